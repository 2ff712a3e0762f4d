/*
 * Four rule tests over the older screens. A bank account needs a name, and unsaved changes are
 * offered on back. A new form-fill profile starts empty after another profile was edited. Two
 * saved logins cannot share a description. The wallet search narrows its grouped list, and cards
 * that expire this month flag the dashboard. newEntry reaches a wallet entry form of a chosen
 * kind, and message reads the dialog showing at that moment.
 */
package com.ralvotec.pg.older;

import static com.ralvotec.pg.older.OlderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotec.pg.CreateWalletEntryActivity;
import com.ralvotec.pg.DashboardActivity;
import com.ralvotec.pg.WalletActivity;
import com.ralvotec.pg.formfill.FormFillActivity;
import com.ralvotec.pg.formfill.FormFillEditActivity;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.BankAccountOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOpenHelperModel;
import com.ralvotec.pg.view.SavedLoginsEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the older content screens rest on: required names, unique descriptions, search, alerts. */
@RunWith(RobolectricTestRunner.class)
public class OlderRulesTest {

    /**
     * kind is the string id of a label in the category chooser, such as R.string.bank_account; the
     * picker row is matched by that string's text.
     */
    private static CreateWalletEntryActivity newEntry(WalletActivity wallet, int kind) {
        click(wallet.getWindow().getDecorView(), R.id.myWalletNewButton);
        click(dialog(), R.id.tv_choose_wallet_entry);
        CreateWalletEntryActivity create = follow(wallet, CreateWalletEntryActivity.class);
        click(create.getWindow().getDecorView(), R.id.walletEditChooseCategButton);
        pick((ListView) dialog().findViewById(R.id.entityList), create.getString(kind));
        return create;
    }

    /**
     * Reads the summary line of the dialog on top, where these screens show refusals and
     * questions.
     */
    private static String message() {
        return ((TextView) dialog().findViewById(R.id.tv_custom_title_summary)).getText().toString();
    }

    @Test
    public void entryWithoutNameIsRefusedAndUnsavedChangesAreOffered() {
        signIn();
        WalletActivity wallet = open(WalletActivity.class);
        CreateWalletEntryActivity create = newEntry(wallet, R.string.bank_account);
        View form = create.getWindow().getDecorView();
        type(form, R.id.bankAccountEditAccount, "12345678");
        // Saving with an account number but no description is refused: the form stays open and
        // nothing is stored.
        click(form, R.id.walletEntry_saveButton);
        assertEquals(create.getString(R.string.enter_bnkacc_name), message());
        assertFalse(create.isFinishing());
        assertEquals(0, rows(create, new BankAccountOpenHelperModel()).size());

        click(dialog(), R.id.cancelButton);
        type(form, R.id.bankAccountEditDescription, "Savings");
        // Back with a typed description brings up the unsaved-changes question, and accepting
        // saves the entry.
        create.onBackPressed();
        settle();
        assertEquals(create.getString(R.string.entry_unsaved_changes_summary), message());
        click(dialog(), R.id.acceptButton);
        assertEquals("Savings", rows(create, new BankAccountOpenHelperModel()).get(0).getStringField("description"));
    }

    @Test
    public void newProfileAfterEditingOneStartsEmpty() {
        signIn();
        FormFillActivity formFill = open(FormFillActivity.class);
        click(formFill.getWindow().getDecorView(), R.id.myFormFillNewButton);
        FormFillEditActivity edit = follow(formFill, FormFillEditActivity.class);
        type(edit.getWindow().getDecorView(), R.id.formfillEditProfileName, "Home");
        // Five Next presses move through the five tabs and save the profile on the last one.
        for (int tab = 0; tab < 5; tab++) {
            click(edit.getWindow().getDecorView(), R.id.formfillNewProfileNextButton);
        }
        back(edit);
        click(dialog(), R.id.cancelButton);
        click(((ListView) formFill.findViewById(R.id.folderFormFillListView)).getChildAt(0), R.id.myFormFillViewEditButton);
        edit = follow(formFill, FormFillEditActivity.class);
        click(edit.getWindow().getDecorView(), R.id.myFormFillCancelButton); // back through the tabs
        // Together with the click above, five Cancel presses walk back from the last tab to the
        // first.
        for (int tab = 0; tab < 4; tab++) {
            click(edit.getWindow().getDecorView(), R.id.myFormFillCancelButton);
        }
        back(edit);
        // The selection was cleared by putting null: the next new profile must not edit "Home".
        click(formFill.getWindow().getDecorView(), R.id.myFormFillNewButton);
        edit = follow(formFill, FormFillEditActivity.class);
        TextView name = edit.findViewById(R.id.formfillEditProfileName);
        assertNotNull("a new profile opens on its first tab, not on the edited one's last", name);
        // The name field exists only on the first tab, so a null would mean the editor opened on
        // the earlier profile's last tab. Empty text shows that no data was carried over.
        assertEquals("", name.getText().toString());
    }

    @Test
    public void loginDescriptionMustBeUnique() {
        signIn();
        SavedLoginsEditActivity edit = null;
        // The same description is saved twice. The second editor must refuse, stay open and leave
        // exactly one row.
        for (int attempt = 0; attempt < 2; attempt++) {
            edit = open(SavedLoginsEditActivity.class);
            View form = edit.getWindow().getDecorView();
            type(form, R.id.loginsEditProfile, "Mail");
            type(form, R.id.loginsEditURL, "mail.example.com");
            click(form, R.id.loginsEditSaveButton);
        }
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.desc_already_exists), message());
        assertEquals(1, rows(edit, new SavedLoginsOpenHelperModel()).size());
    }

    @Test
    public void walletSearchNarrowsTheListAndAnExpiredCardIsFlagged() {
        signIn();
        WalletActivity wallet = open(WalletActivity.class);
        for (String name : new String[]{"Travel card", "Gym card"}) {
            CreateWalletEntryActivity create = newEntry(wallet, R.string.creditcard_lbl);
            type(create.getWindow().getDecorView(), R.id.ccEditDescription, name);
            click(create.getWindow().getDecorView(), R.id.walletEntry_saveButton);
            back(create);
            click(dialog(), R.id.cancelButton);
        }
        View screen = wallet.getWindow().getDecorView();
        ListView list = wallet.findViewById(R.id.pgcategoriesListView);
        // The query is lower case while the entry's description is Gym card, so matching ignores
        // case. The result is one group whose expanded holder has one card.
        type(screen, R.id.edit_search_items, "gym");
        click(screen, R.id.img_btnsearch);
        list.getChildAt(0).performClick();
        settle();
        ViewGroup entries = list.getChildAt(0).findViewById(R.id.ll_folderHolder); // one group, one card
        assertEquals(1, entries.getChildCount());
        assertEquals("Gym card", ((TextView) entries.getChildAt(0).findViewById(R.id.loginItemRowText)).getText().toString());
        type(screen, R.id.edit_search_items, "none such");
        click(screen, R.id.img_btnsearch);
        // A query that matches nothing leaves the list empty and keeps the search bar visible.
        assertEquals(0, list.getCount());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.searchmodule_included).getVisibility()); // to search again

        // The cards expire this month (the form's first month and year), which the dashboard flags.
        DashboardActivity dashboard = open(DashboardActivity.class);
        TextView strip = dashboard.findViewById(R.id.mainWallet).findViewById(R.id.mainMenuItemStatusTextLeft);
        // The strip's text is awaited rather than read at once.
        waitFor(() -> dashboard.getString(R.string.cc_info_expired).equals(strip.getText().toString()));
    }
}
