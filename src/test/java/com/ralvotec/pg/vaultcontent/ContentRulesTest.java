/*
 * Each test works on a vault opened through UnlockedVault and stores some objects directly with
 * store() or storeFolder(). It then drives a screen and checks what the app shows or saves.
 * Together the tests cover case-blind search in the logins list and inside a folder, the password
 * strength label, the checks a new login and a new folder must pass, the save prompt on leaving a
 * changed login, and which expiry and birthday alerts the dashboard lists. The builders at the end
 * make the stored objects, while error() and names() read a field's error and the names that an
 * alert's intent carries.
 */
package com.ralvotec.pg.vaultcontent;

import static com.ralvotec.pg.vaultcontent.UnlockedVault.dialog;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.next;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.row;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.start;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.store;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.storeFolder;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.type;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;
import com.ralvotec.pg.pg_objects.PGObjBirthday;
import com.ralvotec.pg.pg_objects.PGObjCreditCard;
import com.ralvotec.pg.pg_objects.PGObjWebLogin;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.storage.repository.LoginsDataRepository;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.FolderEditActivity;
import com.ralvotec.pg.ui.activities.LoginsEditActivity;
import com.ralvotec.pg.ui.activities.WebLoginsActivity;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;
import com.ralvotec.pg.viewmodel.FolderEditViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Calendar;

/** The rules the content jobs rest on: list search, password strength, entry and folder checks, alert dates. */
@RunWith(RobolectricTestRunner.class)
public class ContentRulesTest {

    @Test
    public void searchIgnoresCaseAndWorksInsideAFolder() throws Exception {
        DashboardActivity dashboard = UnlockedVault.open("Search");
        // Wiki goes into the Work folder, while Mail and Bank stay at the top level.
        PGUUID work = storeFolder("Work");
        store(login("Mail", "mail.example.org", null));
        store(login("Bank", "bank.example.org", null));
        store(login("Wiki", "wiki.example.org", work));
        dashboard.findViewById(R.id.mainLogins).performClick();
        WebLoginsActivity logins = start(WebLoginsActivity.class, next(dashboard));
        RecyclerView list = logins.findViewById(R.id.pg_categories_recycler_view);
        row(list, "Bank");
        // The top-level list holds three rows.
        assertEquals(3, list.getAdapter().getItemCount());
        SearchView search = (SearchView) ((Toolbar) logins.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        // An upper-case query must still match Mail, so matching ignores case; submit is false, so
        // only the query text changes.
        search.setQuery("MAIL", false);
        until(() -> list.getAdapter().getItemCount() == 1);
        row(list, "Mail");

        // The same screen, opened on the folder's id, lists the folder's logins, Wiki among them.
        WebLoginsActivity.open(dashboard, work.getAsBytes());
        WebLoginsActivity inFolder = start(WebLoginsActivity.class, next(dashboard));
        row(inFolder.findViewById(R.id.pg_categories_recycler_view), "Wiki");
        // Opening search inside the folder must not close the screen.
        Shadows.shadowOf(inFolder).clickMenuItem(R.id.action_search);
        assertFalse(inFolder.isFinishing());
    }

    @Test
    public void passwordStrengthNeedsEachCharacterClass() {
        DashboardActivity dashboard = UnlockedVault.open("Strength");
        LoginsEditActivity.open(dashboard);
        LoginsEditActivity add = start(LoginsEditActivity.class, next(dashboard));
        TextView strength = add.findViewById(R.id.tv_psw_status);
        // abcdef has only lower case, so it is weak. ABCDEF1! has upper case, a digit and a symbol
        // but no lower case, so it is moderate. Abcdef1! has all four classes, so it is strong.
        type(add, R.id.logins_edit_password_input_text, "abcdef");
        assertEquals(add.getString(R.string.strength_s, add.getString(R.string.weak_psw)), strength.getText().toString());
        type(add, R.id.logins_edit_password_input_text, "ABCDEF1!");
        assertEquals(add.getString(R.string.strength_s, add.getString(R.string.moderate_psw)), strength.getText().toString());
        type(add, R.id.logins_edit_password_input_text, "Abcdef1!");
        assertEquals(add.getString(R.string.strength_s, add.getString(R.string.strong_psw)), strength.getText().toString());
    }

    @Test
    public void aLoginNeedsANewDescriptionAndAWebAddress() throws Exception {
        DashboardActivity dashboard = UnlockedVault.open("Checks");
        store(login("Mail", "mail.example.org", null));
        LoginsEditActivity.open(dashboard);
        LoginsEditActivity add = start(LoginsEditActivity.class, next(dashboard));
        // The description Mail is already used by the stored login, so the first save is refused
        // with description_used.
        type(add, R.id.logins_edit_description_input_text, "Mail");
        type(add, R.id.logins_edit_url_input_text, "mail.example.org");
        type(add, R.id.username_input_text, "ana");
        type(add, R.id.logins_edit_password_input_text, "Pass1234");
        add.findViewById(R.id.save_button).performClick();
        until(() -> add.getString(R.string.description_used).equals(error(add, R.id.saved_login_description_input_layout)));
        type(add, R.id.logins_edit_description_input_text, "Mail 2");
        // With a new description the address is checked next: free text that is not a web address
        // is refused.
        type(add, R.id.logins_edit_url_input_text, "not a web address");
        add.findViewById(R.id.save_button).performClick();
        until(() -> add.getString(R.string.enter_valid_website_addr).equals(error(add, R.id.website_address_input_layout)));
        // A short pause leaves time for any late save; after it the screen must still be open,
        // with only the first login stored.
        Thread.sleep(200);
        assertFalse(add.isFinishing());
        assertEquals(1, new LoginsDataRepository().getWebLogins().size());
    }

    @Test
    public void leavingAChangedLoginAsksToSaveIt() throws Exception {
        DashboardActivity dashboard = UnlockedVault.open("Leave");
        // The login's id opens the edit screen on the stored entry.
        PGObjWebLogin mail = login("Mail", "mail.example.org", null);
        store(mail);
        LoginsEditActivity.open(dashboard, mail.getObjectId().getAsBytes());
        LoginsEditActivity unchanged = start(LoginsEditActivity.class, next(dashboard));
        // The fields load after start; waiting for the stored user name keeps the back press from
        // coming before the load.
        until(() -> "ana".contentEquals(((TextView) unchanged.findViewById(R.id.username_input_text)).getText()));
        // Back on an unchanged login closes the screen at once, with no question.
        unchanged.onBackPressed();
        assertTrue(unchanged.isFinishing());

        LoginsEditActivity.open(dashboard, mail.getObjectId().getAsBytes());
        LoginsEditActivity changed = start(LoginsEditActivity.class, next(dashboard));
        until(() -> "ana".contentEquals(((TextView) changed.findViewById(R.id.username_input_text)).getText()));
        type(changed, R.id.username_input_text, "ana.pop");
        type(changed, R.id.notes_text_input, "new notes");
        // Back after changes keeps the screen open and shows a dialog. Its positive button saves
        // both changes and closes the screen.
        changed.onBackPressed();
        assertFalse(changed.isFinishing());
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(changed::isFinishing);
        until(() -> "ana.pop".equals(WebLoginsTest.storedLogin("Mail").getBaseUsername()));
        assertEquals("new notes", WebLoginsTest.storedLogin("Mail").getNotes());
    }

    @Test
    public void aFolderNeedsANameNotYetTaken() {
        DashboardActivity dashboard = UnlockedVault.open("Names");
        storeFolder("Work");
        FolderEditActivity.open(dashboard);
        FolderEditActivity add = start(FolderEditActivity.class, next(dashboard));
        // the screen compares names with the folder list once that has loaded
        FolderEditViewModel folders = new ViewModelProvider(add).get(FolderEditViewModel.class);
        until(() -> !folders.getPgObjFolders().isEmpty());
        // An empty name is refused first.
        add.findViewById(R.id.folderEditSaveButton).performClick();
        assertEquals(add.getString(R.string.empty_folder_name), error(add, R.id.folder_name_input_layout));
        // work differs from the stored Work only in case and is still refused, so the name check
        // ignores case.
        type(add, R.id.folder_name_input, "work");
        add.findViewById(R.id.folderEditSaveButton).performClick();
        assertEquals(add.getString(R.string.folder_exists_enter_diff_name), error(add, R.id.folder_name_input_layout));
        assertFalse(add.isFinishing());
        // A name not yet used passes, and the screen closes.
        type(add, R.id.folder_name_input, "Home");
        add.findViewById(R.id.folderEditSaveButton).performClick();
        until(add::isFinishing);
    }

    @Test
    public void dashboardListsOnlyDueAlerts() throws Exception {
        // unlock() returns the intent that opens the dashboard; the objects below are stored
        // before the dashboard is started with it.
        Intent toDashboard = UnlockedVault.unlock("Due");
        Calendar now = Calendar.getInstance();
        // Calendar months count from 0, so MONTH + 1 is the current month's number. Old expires in
        // the previous month: in March (MONTH 2) it is month 2 of this year, and in January (MONTH
        // 0) it is month 12 of last year.
        store(card("Old", now.get(Calendar.MONTH) == 0 ? 12 : now.get(Calendar.MONTH), now.get(Calendar.YEAR) - (now.get(Calendar.MONTH) == 0 ? 1 : 0)));
        // Current expires this month.
        store(card("Current", now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR)));
        // Both birthdays fall on today's day of the month, one in this month and one in the next,
        // with December wrapping to 1.
        store(birthday("Today", now.get(Calendar.MONTH) + 1));
        store(birthday("Next month", now.get(Calendar.MONTH) == 11 ? 1 : now.get(Calendar.MONTH) + 2));
        // a login from an older version: interval and timestamp in seconds, password set 40 days ago
        PGObjWebLogin old = login("Forum", "forum.example.org", null);
        // 2592000 s is 30 days, and the password is 40 days old, so it is past its interval.
        old.setChangePassNotificationInterval(2592000);
        old.setLastModifiedPasswordTimeStamp(System.currentTimeMillis() / 1000 - 40L * 24 * 60 * 60);
        store(old);
        DashboardActivity dashboard = start(DashboardActivity.class, toDashboard);
        View logins = dashboard.findViewById(R.id.mainLogins);
        View wallet = dashboard.findViewById(R.id.mainWallet);
        // Waits until the logins' second status line and both wallet status lines are shown.
        until(() -> logins.findViewById(R.id.mainMenuItemStatus1).getVisibility() == View.VISIBLE
                && wallet.findViewById(R.id.mainMenuItemStatus).getVisibility() == View.VISIBLE
                && wallet.findViewById(R.id.mainMenuItemStatus1).getVisibility() == View.VISIBLE);
        // Each status line's right-hand text opens a list, and the names in its intent show what
        // that line counts: only the expired card Old, only today's birthday, then only the old
        // login Forum. Current and Next month appear in none of them.
        wallet.findViewById(R.id.mainMenuItemStatusTextRight1).performClick();
        assertEquals("[Old]", names(next(dashboard), "birthday_warnings"));
        wallet.findViewById(R.id.mainMenuItemStatusTextRight).performClick();
        assertEquals("[Today]", names(next(dashboard), "birthday_warnings"));
        logins.findViewById(R.id.mainMenuItemStatusTextRight1).performClick();
        assertEquals("[Forum]", names(next(dashboard), "is_expired_pass_web_logins"));
        // The logins' first status line stays hidden.
        assertEquals(View.GONE, logins.findViewById(R.id.mainMenuItemStatus).getVisibility());
    }

    private static PGObjWebLogin login(String name, String url, PGUUID folder) {
        PGObjWebLogin login = new PGObjWebLogin();
        login.setDisplayName(name);
        login.setUrl(url);
        login.setBaseUsername("ana");
        login.setBasePassword("Str0ng-Pass");
        login.setCredentials();
        // A null folder leaves the login at the top level.
        if (folder != null) {
            login.setParentGroupId(folder);
        }
        return login;
    }

    private static PGObjCreditCard card(String name, int month, int year) {
        PGObjCreditCard card = new PGObjCreditCard();
        card.setDisplayName(name);
        card.setExpMonth(month);
        card.setExpYear(year);
        return card;
    }

    private static PGObjBirthday birthday(String name, int month) {
        PGObjBirthday birthday = new PGObjBirthday();
        birthday.setDisplayName(name);
        birthday.setName(name);
        // Today's day of the month; the two birthdays differ only in their month.
        birthday.setDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        birthday.setMonth(month);
        birthday.setReminder(3);
        birthday.setDisplayReminder(true);
        return birthday;
    }

    private static String error(android.app.Activity activity, int layout) {
        // Returns null when the layout shows no error, so the checks can compare with equals().
        CharSequence error = ((TextInputLayout) activity.findViewById(layout)).getError();
        return error == null ? null : error.toString();
    }

    private static String names(Intent intent, String key) {
        ArrayList<String> names = new ArrayList<>();
        // Reads the objects passed under the key and keeps their names in order; the list's
        // toString gives the bracketed form the tests compare.
        for (PGObjectLite item : intent.<PGObjectLite>getParcelableArrayListExtra(key)) {
            names.add(item.getName());
        }
        return names.toString();
    }
}
