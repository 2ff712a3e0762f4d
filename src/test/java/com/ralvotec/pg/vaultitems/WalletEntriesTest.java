/*
 * Drives each built-in wallet kind through its editor screens under Robolectric and checks the
 * database rows each step leaves. The first test takes every row of KINDS in turn through a
 * refused empty save, a save, a refused duplicate description, an edit saved on leaving and a
 * delete, so each kind ends with no rows before the next one starts. openFromWallet reaches a
 * stored entry the way a user does, from the category's wallet list. error finds a validation
 * message wherever the fragment placed it. The second test checks that a folder insert arriving
 * mid-edit keeps a spinner choice.
 */
package com.ralvotec.pg.vaultitems;

import static com.ralvotec.pg.vaultitems.VaultSession.await;
import static com.ralvotec.pg.vaultitems.VaultSession.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.storage.local.entities.CustomData;
import com.ralvotec.pg.storage.repository.DataRepository;
import com.ralvotec.pg.ui.activities.WalletActivity;
import com.ralvotec.pg.ui.activities.WalletEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Each built-in wallet kind added through its own fragment (refused without its description
 * and with a description another entry uses), edited (saved on leaving) and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletEntriesTest {

    /** Label in the category chooser, category id, the field the kind's view model validates, its notes (kept encrypted). */
    private static final Object[][] KINDS = {
            {R.string.creditcard_lbl, "FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC", R.id.ccEditDescription, R.id.cc_notes_input},
            {R.string.bank_account, "E65A697B-7619-4659-8FF4-0CB8AB973979", R.id.bank_account_edit_description, R.id.bank_account_notes},
            {R.string.passport, "E74B85BC-8533-4464-8B36-5670287BE3CE", R.id.passport_holder_name_text_input, R.id.passport_notes_text_input},
            {R.string.prescription, "7F635865-CE63-429A-A517-6F204016B6CE", R.id.presctiption_display_name_text_input, R.id.prescription_notes_text_input},
            {R.string.insurance, "BCA2B893-EEE6-4906-B5BA-B9884240D7F1", R.id.insurance_company_name, R.id.insurance_notest_text_input},
            {R.string.car_rental, "973F6580-4984-4291-A959-E228406705CD", R.id.carRentalsEditDescription, R.id.car_rental_notes},
            {R.string.hotel, "4935C6A2-F798-4DF9-AB19-492995C04D7F", R.id.hotel_name_text_input, R.id.hotel_notes_text_input},
            {R.string.freq_flyer, "D264571A-B2F0-4E89-BD61-E4B32E34CC62", R.id.ccEditDescription, R.id.ff_notes_text_input},
            {R.string.vehicle_info, "C2C3BF25-659E-4FB6-91BB-28ADC4575315", R.id.vehicle_description_input_text, R.id.vehicle_notes_input_text},
            {R.string.note_title, "83F5D891-78FB-49B9-8FB8-4E0F58056C11", R.id.notes_description_input_text, R.id.notes_note_input_text},
            {R.string.birthday, "0330A1D9-5ADA-49BB-BF8B-0A254F992309", R.id.birthday_name_text_input, R.id.birthday_notes_input_text},
    };

    @Test
    public void eachKindIsAddedEditedAndDeleted() {
        // unlock runs once, so every kind in the loop works in the same vault session.
        VaultSession.unlock();
        for (Object[] kind : KINDS) {
            String category = (String) kind[1];
            int field = (Integer) kind[2];
            // The first four characters of the category id keep names apart between kinds: the
            // credit-card row gives "Entry FEB8" and "Secret note FEB8".
            String name = "Entry " + category.substring(0, 4);
            String secret = "Secret note " + category.substring(0, 4);

            // Index 0 is a string resource id, so it is resolved to the label text before newEntry
            // gets it.
            WalletEditActivity add = VaultSession.newEntry(VaultSession.string((Integer) kind[0]));
            // Nothing has been typed yet, so this save must be refused; the error appears
            // asynchronously, hence the wait before the comparison.
            add.findViewById(R.id.walletEntry_saveButton).performClick();
            await(() -> error(add.findViewById(R.id.fragment_replacement_wrapper)) != null);
            // The category is the assertion message throughout, so a failure names the kind that
            // broke.
            assertEquals(category, add.getString(R.string.description_empty), error(add.findViewById(R.id.fragment_replacement_wrapper)));
            assertFalse(add.isFinishing());

            // Only the validated field and the notes are filled, so the save has to succeed with
            // every other field of the kind left empty.
            type(add.findViewById(field), name);
            type(add.findViewById((Integer) kind[3]), secret);
            add.findViewById(R.id.walletEntry_saveButton).performClick();
            // Finishing shows the save was accepted, but the row may be written later, which is
            // why the row count has its own wait.
            await(add::isFinishing);
            assertTrue(category, add.isFinishing());
            await(() -> VaultSession.rows(category).size() == 1);
            List<CustomData> rows = VaultSession.rows(category);
            assertEquals(category, 1, rows.size());
            // ISO-8859-1 maps each byte to one char, so any stored bytes become a String without
            // decoding errors; the check shows the note text does not appear as plain bytes in the
            // row.
            assertFalse(category, new String(rows.get(0).getItemData(), StandardCharsets.ISO_8859_1).contains(secret));

            // A second entry with the same description must be refused with the used-description
            // error, and the stored row count must stay at one.
            WalletEditActivity twin = VaultSession.newEntry(VaultSession.string((Integer) kind[0]));
            type(twin.findViewById(field), name);
            twin.findViewById(R.id.walletEntry_saveButton).performClick();
            await(() -> error(twin.findViewById(R.id.fragment_replacement_wrapper)) != null);
            assertEquals(category, twin.getString(R.string.description_used), error(twin.findViewById(R.id.fragment_replacement_wrapper)));
            assertEquals(category, 1, VaultSession.rows(category).size());

            // Opening from the list makes the editor load the stored row rather than start a new
            // entry.
            WalletEditActivity edit = openFromWallet(category, name);
            EditText description = edit.findViewById(field);
            // The fields fill only after the row loads, so reading them earlier would see empty
            // text.
            await(() -> name.equals(description.getText().toString()));
            assertEquals(category, name, description.getText().toString());
            assertEquals(category, secret, ((EditText) edit.findViewById((Integer) kind[3])).getText().toString());
            // leaving with changes offers to save them
            type(description, name + " renamed");
            type(edit.findViewById((Integer) kind[3]), secret + " changed");
            // confirm accepts the save prompt; openFromWallet below then waits for the renamed
            // row, which proves the save reached the database.
            edit.onBackPressed();
            VaultSession.confirm();
            await(edit::isFinishing);
            assertTrue(category, edit.isFinishing());

            // Finding the entry under its new name proves the description change was stored; the
            // notes check below does the same for the notes.
            WalletEditActivity delete = openFromWallet(category, name + " renamed");
            EditText notes = delete.findViewById((Integer) kind[3]);
            // The wait is on the notes field because that is the value the assertion reads.
            await(() -> notes.getText().length() > 0);
            assertEquals(category, secret + " changed", notes.getText().toString());
            // Delete also asks for confirmation, and the row may vanish only later, hence the wait
            // for an empty result.
            delete.findViewById(R.id.walletEntry_deleteButton).performClick();
            VaultSession.confirm();
            await(() -> VaultSession.rows(category).isEmpty());
            assertTrue(category, VaultSession.rows(category).isEmpty());
        }
    }

    /** A folder added while an entry is edited (elsewhere, or by a sync) leaves the edit as it is. */
    @Test
    public void editKeptWhenTheFolderListChanges() throws Exception {
        VaultSession.unlock();
        // Index 10 is the eleventh row of KINDS, the birthday kind, matching the label and field
        // used below.
        String category = (String) KINDS[10][1];
        WalletEditActivity add = VaultSession.newEntry(VaultSession.string(R.string.birthday));
        type(add.findViewById(R.id.birthday_name_text_input), "Grace");
        // The entry has to be in the database before it can be opened from the wallet list.
        add.findViewById(R.id.walletEntry_saveButton).performClick();
        await(add::isFinishing);

        WalletEditActivity edit = openFromWallet(category, "Grace");
        Spinner reminder = edit.findViewById(R.id.reminders_spinner);
        // The spinner gets its adapter only after the screen loads; a selection made earlier would
        // have nothing to select.
        await(() -> reminder.getAdapter() != null);
        // Position 2 is the third reminder choice; idling the main looper lets the selection
        // settle before the folder change arrives.
        reminder.setSelection(2);
        ShadowLooper.idleMainLooper();
        PGObjFolder folder = new PGObjFolder();
        folder.setFolderName("Trips");
        folder.setGroupId(new PGUUID());
        // A separate repository writes straight to the database, outside the screen; the wait
        // confirms the folder LiveData now holds exactly this one folder.
        new DataRepository().insertFolder(folder);
        await(() -> VaultSession.value(new DataRepository().getFolderListLiveData()).size() == 1);
        // the screen's folder list follows the database
        for (int i = 0; i < 100; i++) {
            // One hundred rounds of idling with 10 ms sleeps give about a second for background
            // updates to reach the screen; a fixed loop is needed because keeping the edit shows
            // no change to wait for.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        // Still 2 means the folder refresh neither rebuilt nor reset the edit.
        assertEquals(2, reminder.getSelectedItemPosition());
    }

    /** Opens the wallet list of the category and the details of its entry with this name. */
    private static WalletEditActivity openFromWallet(String category, String name) {
        // The category_id extra makes the wallet screen list just that category.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class,
                new Intent().putExtra("category_id", category)).setup().get();
        RecyclerView list = wallet.findViewById(R.id.pg_categories_recycler_view);
        // the list follows the database, where the edit screen's write may still be on its way
        await(() -> list.getChildCount() > 0 && name.contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.login_item_row_text)).getText()));
        // Only the first row is read, so the category must hold this one entry at the time of the
        // call.
        View row = list.getChildAt(0);
        assertEquals(name, ((TextView) row.findViewById(R.id.login_item_row_text)).getText().toString());
        row.findViewById(R.id.details_button).performClick();
        // Under Robolectric the details click only records the started intent; the editor is built
        // from it by hand.
        Intent next = VaultSession.next(wallet);
        return Robolectric.buildActivity(WalletEditActivity.class, next).setup().get();
    }

    /** The error shown by a TextInputLayout under the view, if any. */
    private static CharSequence error(View view) {
        // The search is depth-first in child order and returns the first error found; a
        // TextInputLayout without an error is still a ViewGroup, so its children are searched too.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getError() != null) {
            return ((TextInputLayout) view).getError();
        }
        // A null view passes neither instanceof check and yields null.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CharSequence error = error(group.getChildAt(i));
                if (error != null) return error;
            }
        }
        return null;
    }
}
