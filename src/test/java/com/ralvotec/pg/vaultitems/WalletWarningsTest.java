/*
 * Checks the wallet's two warning sheets, one for expired credit cards and one for birthdays. Each
 * test saves a real entry through its editor, opens WalletActivity with that entry passed as a
 * warning, waits for the sheet fragment and follows the sheet's list to the entry's editor. The
 * helpers must run in the order saved, walletWith, sheet, opensEntry: the row has to exist before
 * its item id is read, and the sheet exists only once the wallet activity is set up.
 */
package com.ralvotec.pg.vaultitems;

import static com.ralvotec.pg.vaultitems.VaultSession.await;
import static com.ralvotec.pg.vaultitems.VaultSession.text;
import static com.ralvotec.pg.vaultitems.VaultSession.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.R;
import com.ralvotec.pg.storage.local.entities.CustomData;
import com.ralvotec.pg.ui.activities.WalletActivity;
import com.ralvotec.pg.ui.activities.WalletEditActivity;
import com.ralvotec.pg.ui.activities.options.SecuritySettingsActivity;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;
import com.ralvotec.pg.ui.fragments.CreditCardWarningFragment;
import com.ralvotec.pg.ui.fragments.WalletWarningFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The wallet's warning sheets (expired cards, birthdays) list their entries and open them. */
@RunWith(RobolectricTestRunner.class)
public class WalletWarningsTest {
    /**
     * These are the same category ids as the credit-card and birthday rows of KINDS in
     * WalletEntriesTest.
     */
    private static final String CARDS = "FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC";
    private static final String BIRTHDAYS = "0330A1D9-5ADA-49BB-BF8B-0A254F992309";

    @Test
    public void cardWarningListsTheCardAndOpensIt() {
        VaultSession.unlock();
        ArrayList<PGObjectLite> expired = saved(R.string.creditcard_lbl, R.id.ccEditDescription, "Old card", CARDS);
        WalletActivity wallet = walletWith(expired, CARDS);
        View sheet = sheet(wallet, CreditCardWarningFragment.class);

        // The settings button only records the SecuritySettingsActivity start, so the sheet stays
        // and the next clicks still act on the same view.
        sheet.findViewById(R.id.alertSettingsButton).performClick();
        assertEquals(SecuritySettingsActivity.class.getName(), VaultSession.next(wallet).getComponent().getClassName());
        // The first button switches the sheet to its list; the recycler exists only after that, so
        // its presence is what the test waits for.
        sheet.findViewById(R.id.first_button).performClick();
        await(() -> sheet.findViewById(R.id.weak_passwords_recycler) != null);
        assertEquals(wallet.getString(R.string.below_are_your_expired_credit_cards), text(sheet, R.id.tv_message));
        opensEntry(wallet, sheet, "Old card", R.id.ccEditDescription);

        // Going back shows the first page again, which the reappearing first button marks.
        sheet.findViewById(R.id.custom_back_button).performClick();
        await(() -> sheet.findViewById(R.id.first_button) != null);
        assertEquals(wallet.getString(R.string.cc_info_expired), text(sheet, R.id._message));
    }

    @Test
    public void birthdayWarningListsTheBirthdayAndOpensIt() {
        VaultSession.unlock();
        ArrayList<PGObjectLite> birthdays = saved(R.string.birthday, R.id.birthday_name_text_input, "Ann", BIRTHDAYS);
        WalletActivity wallet = walletWith(birthdays, BIRTHDAYS);
        View sheet = sheet(wallet, WalletWarningFragment.class);

        assertEquals(wallet.getString(R.string.birthdays), text(sheet, R.id.tv_title));
        // With one saved birthday, the single-entry form of the message is expected.
        assertEquals(wallet.getString(R.string.single_birthday_messages), text(sheet, R.id.tv_message));
        opensEntry(wallet, sheet, "Ann", R.id.birthday_name_text_input);
    }

    /** Saves an entry through its editor; returns it as the dashboard lists it. */
    private static ArrayList<PGObjectLite> saved(int kind, int field, String name, String category) {
        WalletEditActivity add = VaultSession.newEntry(VaultSession.string(kind));
        type(add.findViewById(field), name);
        add.findViewById(R.id.walletEntry_saveButton).performClick();
        await(add::isFinishing);
        ArrayList<PGObjectLite> list = new ArrayList<>();
        for (CustomData row : VaultSession.rows(category)) {
            // Every row of the category gets the given name; each test saves just one entry, so
            // this list has one element.
            list.add(new PGObjectLite(name, row.getItemId(), category));
        }
        return list;
    }

    /** The wallet as the dashboard's warning opens it. */
    private static WalletActivity walletWith(ArrayList<PGObjectLite> warnings, String category) {
        // Both tests pass their list under the same extra key, together with the category the
        // wallet screen opens on.
        Intent intent = new Intent().putExtra("birthday_warnings", warnings).putExtra("category_id", category);
        return Robolectric.buildActivity(WalletActivity.class, intent).setup().get();
    }

    private static View sheet(WalletActivity wallet, Class<? extends DialogFragment> type) {
        // The sheet is added asynchronously; the first fragment of the type is taken, and
        // requireView throws if its view does not exist yet.
        await(() -> wallet.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        DialogFragment sheet = (DialogFragment) wallet.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
        return sheet.requireView();
    }

    private static void opensEntry(WalletActivity wallet, View sheet, String name, int field) {
        RecyclerView list = sheet.findViewById(R.id.weak_passwords_recycler);
        await(() -> list.getChildCount() > 0);
        // Only the first row is checked, since each test saved exactly one entry.
        assertEquals(name, text(list.getChildAt(0), R.id.wallet_item_name));
        list.getChildAt(0).performClick();
        // The row click records an intent; the editor built from it must show the same name once
        // the row loads.
        WalletEditActivity edit = Robolectric.buildActivity(WalletEditActivity.class, VaultSession.next(wallet)).setup().get();
        EditText description = edit.findViewById(field);
        await(() -> name.equals(description.getText().toString()));
        assertEquals(name, description.getText().toString());
    }
}
