/*
 * Builds an unlocked vault, stores a login with the password "abc", a card that expired last year
 * and a birthday that falls today, then waits for the dashboard's logins and wallet tiles to show
 * their status strips and checks each strip's message. It then clicks the logins strip, finds the
 * weak-password sheet in the logins screen, and follows its first row to the edit screen, which
 * must show the stored password. Each step waits on the app's background work through the helper's
 * polling.
 */
package com.ralvotec.pg.vaultcontent;

import static com.ralvotec.pg.vaultcontent.UnlockedVault.await;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.next;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.start;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.store;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.until;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.R;
import com.ralvotec.pg.pg_objects.PGObjBirthday;
import com.ralvotec.pg.pg_objects.PGObjCreditCard;
import com.ralvotec.pg.pg_objects.PGObjWebLogin;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.LoginsEditActivity;
import com.ralvotec.pg.ui.activities.WebLoginsActivity;
import com.ralvotec.pg.ui.fragments.WeakPasswordsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * The dashboard of an unlocked vault shows its alerts for a weak password, an expired card and a
 * birthday; the weak-password alert leads to the weak-password sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardAlertsTest {

    @Test
    public void alertsShowForWeakPasswordExpiredCardAndBirthday() throws Exception {
        // Any activity starts queued while the dashboard opens are drained, so each later
        // next(dashboard) returns only what a click in this test starts.
        DashboardActivity dashboard = UnlockedVault.open("Alerts");
        // Both tiles use the same strip ids, so each strip is looked up inside its own tile.
        View logins = dashboard.findViewById(R.id.mainLogins);
        View wallet = dashboard.findViewById(R.id.mainWallet);

        PGObjWebLogin login = new PGObjWebLogin();
        login.setDisplayName("Mail");
        login.setUrl("mail.example.org");
        login.setBaseUsername("me");
        login.setBasePassword("abc");
        login.setCredentials();
        store(login);
        PGObjCreditCard card = new PGObjCreditCard();
        card.setDisplayName("Old card");
        card.setCardNumber("4111111111111111");
        card.setExpMonth(1);
        // Month 1 of the previous year is in the past on any day of the current year, so the card
        // counts as expired whenever the test runs.
        card.setExpYear(Calendar.getInstance().get(Calendar.YEAR) - 1);
        store(card);
        PGObjBirthday birthday = new PGObjBirthday();
        Calendar today = Calendar.getInstance();
        birthday.setDisplayName("Ana");
        birthday.setName("Ana");
        birthday.setDay(today.get(Calendar.DAY_OF_MONTH));
        // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 form passed here; with
        // today's day of the month, the birthday falls today.
        birthday.setMonth(today.get(Calendar.MONTH) + 1);
        birthday.setYear(1990);
        birthday.setReminder(3);
        birthday.setDisplayReminder(true);
        store(birthday);

        // The strips appear only after the dashboard reads the stored entries, so the test polls
        // until all three are visible. It fails with "timed out" after 1000 rounds.
        until(() -> logins.findViewById(R.id.mainMenuItemStatus).getVisibility() == View.VISIBLE
                && wallet.findViewById(R.id.mainMenuItemStatus1).getVisibility() == View.VISIBLE
                && wallet.findViewById(R.id.mainMenuItemStatus).getVisibility() == View.VISIBLE);
        assertEquals(dashboard.getString(R.string.weak_psw_found_msgs_lbl), text(logins, R.id.mainMenuItemStatusTextLeft));
        assertEquals(dashboard.getString(R.string.credit_card_info_expired), text(wallet, R.id.mainMenuItemStatusTextLeft1));
        // In the wallet tile, the second strip carries the card message and the first strip
        // carries the birthday message.
        assertEquals(dashboard.getString(R.string.single_birthday_messages), text(wallet, R.id.mainMenuItemStatusTextLeft));
        // Only one login alert applies, so the logins tile's second strip stays hidden.
        assertEquals(View.GONE, logins.findViewById(R.id.mainMenuItemStatus1).getVisibility());

        // the weak-password strip opens the logins with the weak-password sheet; its row opens the login
        logins.findViewById(R.id.mainMenuItemStatusTextRight).performClick();
        WebLoginsActivity list = start(WebLoginsActivity.class, next(dashboard));
        // The sheet is added after the activity starts, so the test polls until the fragment
        // manager holds one.
        WeakPasswordsFragment sheet = await(() -> (WeakPasswordsFragment) list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof WeakPasswordsFragment).findFirst().orElse(null));
        RecyclerView weak = sheet.requireView().findViewById(R.id.weak_passwords_recycler);
        View row = await(() -> {
            // The recycler creates no child rows until it is measured and laid out. Until its
            // adapter has items, getChildAt(0) is null and await tries again.
            weak.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            weak.layout(0, 0, 1080, 1920);
            return weak.getChildAt(0);
        });
        assertEquals("Mail", text(row, R.id.web_login_name));
        row.performClick();
        LoginsEditActivity edit = start(LoginsEditActivity.class, next(list));
        // The field fills after the screen loads the login, so the test polls until it reads
        // "abc".
        until(() -> "abc".contentEquals(((TextView) edit.findViewById(R.id.logins_edit_password_input_text)).getText()));
    }

    /**
     * Throws if the id is missing from the tile or does not name a TextView.
     */
    private static String text(View tile, int id) {
        return ((TextView) tile.findViewById(id)).getText().toString();
    }
}
