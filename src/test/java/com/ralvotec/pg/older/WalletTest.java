/*
 * Runs one test per wallet kind in the older app. Each parameter row gives the kind's list name as
 * a string resource (0 for a custom category), the table model, the ids of the name and notes
 * fields, and a label. Through the OlderScreens helpers, the test signs in, adds a one-field
 * custom category and goes from the dashboard to the wallet to the create screen. It saves an
 * entry and returns, edits it from the list row, and deletes it. After each step it reads the
 * kind's table directly to check the stored text.
 */
package com.ralvotec.pg.older;

import static com.ralvotec.pg.older.OlderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralvotec.pg.CreateWalletEntryActivity;
import com.ralvotec.pg.DashboardActivity;
import com.ralvotec.pg.WalletActivity;
import com.ralvotec.pg.custom.CustomCategoryOperations;
import com.ralvotec.pg.custom.CustomOpenHelperModel;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.BankAccountOpenHelperModel;
import com.ralvotec.pg.model.BirthdayOpenHelperModel;
import com.ralvotec.pg.model.CCOpenHelperModel;
import com.ralvotec.pg.model.CarRentalsOpenHelperModel;
import com.ralvotec.pg.model.FFOpenHelperModel;
import com.ralvotec.pg.model.HotelOpenHelperModel;
import com.ralvotec.pg.model.InsuranceOpenHelperModel;
import com.ralvotec.pg.model.NoteOpenHelperModel;
import com.ralvotec.pg.model.PassportOpenHelperModel;
import com.ralvotec.pg.model.PrescriptionOpenHelperModel;
import com.ralvotec.pg.model.VehicleOpenHelperModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

/** From the older dashboard, a wallet entry of each built-in kind is added, edited and deleted. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WalletTest {

    /**
     * "{4}" names each run after the fifth element of its row, the label.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{4}")
    public static List<Object[]> kinds() {
        return Arrays.asList(new Object[][]{
                {R.string.bank_account, new BankAccountOpenHelperModel(), R.id.bankAccountEditDescription, R.id.bankAccountEditNotes, "bank"},
                {R.string.birthday, new BirthdayOpenHelperModel(), R.id.birthdayEditDescription, R.id.birthdayEditNotes, "birthday"},
                {R.string.car_rental, new CarRentalsOpenHelperModel(), R.id.carRentalsEditDescription, R.id.carRentalsEditNotes, "car rental"},
                {R.string.creditcard_lbl, new CCOpenHelperModel(), R.id.ccEditDescription, R.id.ccEditNotes, "credit card"},
                {R.string.freq_flyer, new FFOpenHelperModel(), R.id.ffEditDescription, R.id.ffEditNotes, "frequent flyer"},
                {R.string.hotel, new HotelOpenHelperModel(), R.id.hotelEditDescription, R.id.hotelEditNotes, "hotel"},
                {R.string.insurance, new InsuranceOpenHelperModel(), R.id.insuranceEditDescription, R.id.insuranceEditNotes, "insurance"},
                {R.string.note_title, new NoteOpenHelperModel(), R.id.noteEditDescription, R.id.noteEditNotes, "note"},
                {R.string.passport, new PassportOpenHelperModel(), R.id.passportEditName, R.id.passportEditNotes, "passport"},
                {R.string.prescription, new PrescriptionOpenHelperModel(), R.id.prescriptionEditDescription, R.id.prescriptionEditNotes, "prescription"},
                {R.string.vehicle_info, new VehicleOpenHelperModel(), R.id.vehicleEditDescription, R.id.vehicleEditNotes, "vehicle"},
                // a custom category with one field: its value is both the name and the edited text
                {0, new CustomOpenHelperModel(), R.id.labelTextText, R.id.labelTextText, "custom item"},
        });
    }

    /**
     * A string resource naming the kind in the category list. 0 selects the custom category added
     * in the test.
     */
    private final int kind;
    /**
     * The model of the table rows() reads to check what the screens stored.
     */
    private final PGOpenHelperModel table;
    private final int nameField;
    /**
     * For the custom kind this is the same id as the name field. "first notes" then overwrites
     * "Entry one", and that single value lands in the value column.
     */
    private final int notesField;

    public WalletTest(int kind, PGOpenHelperModel table, int nameField, int notesField, String label) {
        this.kind = kind;
        this.table = table;
        this.nameField = nameField;
        this.notesField = notesField;
    }

    @Test
    public void entryAddedEditedDeleted() throws Exception {
        signIn();
        DashboardActivity dashboard = open(DashboardActivity.class);
        CustomCategoryOperations categories = CustomCategoryOperations.getInstance();
        // The category is added for every run, before the wallet opens, so its name is in the list
        // when the custom row picks it.
        categories.addCategory(dashboard, "Club card");
        categories.addField(dashboard, categories.getCategoryID(dashboard, "Club card"), "Member");
        String kindName = kind == 0 ? "Club card" : dashboard.getString(kind);
        // Custom fields keep their text in "value"; the built-in kinds keep it in "notes".
        String column = kind == 0 ? "value" : "notes";
        // The root passed here is the button itself; findViewById on a view returns that view when
        // the id matches.
        click(dashboard.findViewById(R.id.mainWallet), R.id.mainWallet);
        WalletActivity wallet = follow(dashboard, WalletActivity.class);

        click(wallet.getWindow().getDecorView(), R.id.myWalletNewButton);
        // The new-entry button opens a chooser dialog, and its wallet-entry item starts the create
        // screen.
        click(dialog(), R.id.tv_choose_wallet_entry);
        CreateWalletEntryActivity create = follow(wallet, CreateWalletEntryActivity.class);
        click(create.getWindow().getDecorView(), R.id.walletEditChooseCategButton);
        pick((ListView) dialog().findViewById(R.id.entityList), kindName);
        settle(1200); // the birthday form wires its buttons a second after it opens
        View form = create.getWindow().getDecorView();
        type(form, nameField, "Entry one");
        type(form, notesField, "first notes");
        click(form, R.id.walletEntry_saveButton);
        // Saving finishes the create screen with RESULT_OK. The stored row is then read through
        // the wallet's context.
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(create).getResultCode());
        assertEquals("first notes", rows(wallet, table).get(0).getStringField(column));

        // back delivers the create screen's result to the wallet and resumes it. A dialog then
        // shows there, and the next line cancels it.
        back(create);
        click(dialog(), R.id.cancelButton);
        ListView list = wallet.findViewById(R.id.pgcategoriesListView);
        // Tapping the first row opens it, and its edit button makes its fields editable in place.
        list.getChildAt(0).performClick();
        settle();
        click(list.getChildAt(0), R.id.ll_edit_login_item);
        // The picture viewer (request 404) closed with back reaches the open entry before any
        // photo tile was tapped: nothing happens and the edit goes on.
        java.lang.reflect.Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(wallet, 404, Activity.RESULT_CANCELED, null);
        // The row is read again after the result, in case the list rebuilt its children.
        View row = list.getChildAt(0);
        type(row, notesField, "changed notes");
        click(row, R.id.walletEntry_saveButton);
        assertEquals("changed notes", rows(wallet, table).get(0).getStringField(column));

        click(dialog(), R.id.cancelButton);
        // Delete asks for confirmation; yes removes the row, so the table ends empty.
        click(list.getChildAt(0), R.id.walletEntry_deleteButton);
        click(dialog(), R.id.yesButton);
        assertEquals(0, rows(wallet, table).size());
    }
}
