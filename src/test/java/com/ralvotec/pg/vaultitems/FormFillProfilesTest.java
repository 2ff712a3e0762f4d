/*
 * Walks the form-fill profile flow under Robolectric. After unlocking, the drawer's web-browser
 * entry must start the form-fill browser, and a credit card and a bank account are saved in the
 * wallet so the profile editor can import them. The editor is stepped through with its toolbar
 * action, covering name, address, contact, card and bank account, and the saved row must not hold
 * the city or the card number as plain text. The profile is reopened to edit the city and to check
 * that each section reloads. Finally it answers a page's request through the browser's JavaScript
 * bridge, and the injected answer must carry the profile's values.
 */
package com.ralvotec.pg.vaultitems;

import static com.ralvotec.pg.vaultitems.VaultSession.await;
import static com.ralvotec.pg.vaultitems.VaultSession.start;
import static com.ralvotec.pg.vaultitems.VaultSession.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.Drawer;
import com.ralvotec.pg.R;
import com.ralvotec.pg.pg_objects.PGGeneralCategories;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.FormFillActivity;
import com.ralvotec.pg.ui.activities.FormFillEditActivity;
import com.ralvotec.pg.ui.activities.WalletEditActivity;
import com.ralvotec.pg.ui.activities.browser.ExistingAccountDialog;
import com.ralvotec.pg.ui.activities.browser.FormFillGoActivity;
import com.ralvotec.pg.ui.activities.browser.FormFillJSInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/**
 * The drawer opens the form-fill browser; a form-fill profile with name, address, contact, a
 * wallet card and a wallet account, saved step by step, edited, then used to fill a local page in
 * the form-fill browser.
 */
@RunWith(RobolectricTestRunner.class)
public class FormFillProfilesTest {

    @Test
    public void profileIsSavedWithWalletCardAndAccountThenEditedAndFillsAPage() {
        DashboardActivity dashboard = VaultSession.unlock();
        // Only checks that the drawer item starts FormFillGoActivity; start asserts the intent's
        // target class before building it.
        start(Drawer.pick(dashboard, R.string.web_browser), FormFillGoActivity.class);
        WalletEditActivity card = VaultSession.newEntry(VaultSession.string(R.string.creditcard_lbl));
        set(card, R.id.ccEditDescription, "Gold card");
        set(card, R.id.cc_card_number_input_text, "5500000000000004");
        // The card type is set with filtering off, so no dropdown opens; the month goes through
        // choose, which also runs the dropdown's item-click listener.
        card.<AutoCompleteTextView>findViewById(R.id.credit_cards_autocomplete).setText("Mastercard", false);
        choose(card.findViewById(R.id.exp_month_autocomplete), "5");
        card.findViewById(R.id.walletEntry_saveButton).performClick();
        await(card::isFinishing);
        // Saves a bank account entry whose description is later used to import it into the
        // profile.
        walletEntry(R.string.bank_account, R.id.bank_account_edit_description, "Checking", R.id.bank_account_edit_account_number, "12345678");

        FormFillActivity list = Robolectric.buildActivity(FormFillActivity.class).setup().get();
        Shadows.shadowOf(list).clickMenuItem(R.id.new_item);
        // The list's new-item action starts the editor; inside the editor the same menu id moves
        // on to the next step.
        FormFillEditActivity edit = start(VaultSession.next(list), FormFillEditActivity.class);

        // With an empty description the step must not advance and the description layout shows an
        // error; because the title view then stays the same, nextStep's wait runs its full 1500
        // rounds of at least 10 ms sleep, about 15 s, before returning.
        nextStep(edit);
        assertEquals(edit.getString(R.string.description_empty), ((TextInputLayout) edit.findViewById(R.id.saved_login_description_input_layout)).getError().toString());
        set(edit, R.id.form_fill_name_text_input, "Home profile");
        set(edit, R.id.form_fill_first_name_text_input, "Ann");
        set(edit, R.id.form_fill_last_name_input_text, "Lee");
        nextStep(edit);
        set(edit, R.id.form_fill_address1_input_text, "1 Main St");
        set(edit, R.id.form_fill_city_input_text, "Springfield");
        nextStep(edit);
        set(edit, R.id.form_fill_email_text_input, "ann@example.org");
        set(edit, R.id.mobile_phone_3_text_edit, "4567");
        nextStep(edit);
        // The card is imported by its wallet description; the editor fills the number after the
        // pick, so the number is awaited before the description is compared.
        edit.findViewById(R.id.formfillUseExistingCreditCardButton).performClick();
        pick("Gold card");
        await(() -> "5500000000000004".equals(text(edit, R.id.cc_number_input)));
        assertEquals("Gold card", text(edit, R.id.cc_description_input));
        nextStep(edit);
        edit.findViewById(R.id.import_btn).performClick();
        pick("Checking");
        await(() -> "12345678".equals(text(edit, R.id.ba_account_number_input)));
        // On the last step the same toolbar action saves and finishes the editor at once; the
        // stored row appears later, hence the wait.
        Shadows.shadowOf(edit).clickMenuItem(R.id.new_item);
        assertTrue(edit.isFinishing());
        await(() -> VaultSession.rows(PGGeneralCategories.FORM_FILLS).size() == 1);
        // ISO-8859-1 maps each byte to one char, so a plain copy of the city or card number in the
        // stored bytes would show up as a substring; neither may.
        String stored = new String(VaultSession.rows(PGGeneralCategories.FORM_FILLS).get(0).getItemData(), StandardCharsets.ISO_8859_1);
        assertFalse(stored.contains("Springfield"));
        assertFalse(stored.contains("5500000000000004"));

        FormFillEditActivity profile = openProfile("Home profile");
        profile.findViewById(R.id.profile_information_btn).performClick();
        await(() -> "Springfield".equals(text(profile, R.id.form_fill_city_input_text)));
        assertEquals("1 Main St", text(profile, R.id.form_fill_address1_input_text));
        set(profile, R.id.form_fill_city_input_text, "Shelbyville");
        profile.findViewById(R.id.save_button).performClick();
        await(profile::isFinishing);
        assertTrue(profile.isFinishing());

        FormFillEditActivity again = openProfile("Home profile");
        again.findViewById(R.id.profile_information_btn).performClick();
        await(() -> "Shelbyville".equals(text(again, R.id.form_fill_city_input_text)));
        assertEquals("Shelbyville", text(again, R.id.form_fill_city_input_text));
        // Back leaves the open section and returns to the editor's section buttons, so the next
        // section can be opened on the same activity.
        again.onBackPressed();
        again.findViewById(R.id.contact_information_btn).performClick();
        await(() -> "ann@example.org".equals(text(again, R.id.form_fill_email_text_input)));
        assertEquals("4567", text(again, R.id.mobile_phone_3_text_edit));
        again.onBackPressed();
        again.findViewById(R.id.credit_card_information_btn).performClick();
        await(() -> "5500000000000004".equals(text(again, R.id.cc_number_input)));
        again.onBackPressed();
        again.findViewById(R.id.bank_account_information_btn).performClick();
        await(() -> "12345678".equals(text(again, R.id.ba_account_number_input)));
        assertEquals("Checking", text(again, R.id.ba_description_input));

        fillsPage(again);
    }

    /**
     * The browser injects pg.android.js into a local page; the page's request for a profile (as the
     * script makes it when a form field takes focus) is answered with the profile the user picks.
     */
    private static void fillsPage(Activity from) {
        // ShadowWebView only records the URLs loaded into it, so the page-finished callback and
        // the page's bridge call are driven by hand below.
        String url = "http://127.0.0.1:8080/signup.html";
        FormFillGoActivity.open(from, url);
        // FormFillGoActivity.open starts the browser from the given activity, so the intent is
        // taken from that activity's recorded starts.
        FormFillGoActivity browser = start(Shadows.shadowOf(from).getNextStartedActivity(), FormFillGoActivity.class);
        WebView web = browser.findViewById(R.id.formfill_webBrowser);
        ShadowWebView shadow = Shadows.shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(web, url);
        // Once the page has finished, the browser loads a javascript: URL, and that script must
        // set up the getFormFill request.
        await(() -> shadow.getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadow.getLastLoadedUrl().contains("ask('getFormFill'"));

        // Acts as the page script would: calls the bridge with callback id pg1, the page URL and
        // an empty JSON argument.
        FormFillJSInterface bridge = (FormFillJSInterface) shadow.getJavascriptInterface("PGAndroid");
        bridge.processCommand("pg1", url, "getFormFill", "{}");
        await(() -> ExistingAccountDialog.getDialogVisibleStatus() && ExistingAccountDialog.getAlertDialog().isShowing());
        pick("Home profile");
        // The answer is another javascript: URL that sets p to the profile object and passes it to
        // the callback registered as pg1; the loop checks values from each section, including the
        // card type and month picked earlier.
        await(() -> shadow.getLastLoadedUrl().startsWith("javascript:(function(){var p="));
        String answer = shadow.getLastLoadedUrl();
        for (String value : new String[] {"\"first\":\"Ann\"", "\"city\":\"Shelbyville\"", "\"cc_number\":\"5500000000000004\"",
                "\"cc_type\":\"Mastercard\"", "\"cc_exp_month\":\"5\"", "\"number\":\"12345678\""}) {
            assertTrue(value, answer.contains(value));
        }
        assertTrue(answer.endsWith("$pgmain.ipcProxy().callCallback(\"pg1\",p);})();"));
    }

    private static void walletEntry(int kind, int nameField, String name, int field, String value) {
        // Adds a wallet entry of the kind whose label the string id names, types its name and one
        // other field, saves, and waits for the editor to finish.
        WalletEditActivity add = VaultSession.newEntry(VaultSession.string(kind));
        type(add.findViewById(nameField), name);
        type(add.findViewById(field), value);
        add.findViewById(R.id.walletEntry_saveButton).performClick();
        await(add::isFinishing);
    }

    /** The profile's screen as its row in the form-fill list opens it. */
    private static FormFillEditActivity openProfile(String name) {
        FormFillActivity list = Robolectric.buildActivity(FormFillActivity.class).setup().get();
        RecyclerView profiles = list.findViewById(R.id.folderFormFillRecyclerView);
        // Waits for a row, requires the first row to be the named profile, opens it, and returns
        // the editor once its section buttons exist.
        await(() -> profiles.getChildCount() > 0);
        assertEquals(name, ((TextView) profiles.getChildAt(0).findViewById(R.id.formfillRowText)).getText().toString());
        profiles.getChildAt(0).performClick();
        FormFillEditActivity edit = start(VaultSession.next(list), FormFillEditActivity.class);
        await(() -> edit.findViewById(R.id.profile_information_btn) != null);
        return edit;
    }

    /** The step's "next" in the toolbar, then waits for the step to change. */
    private static void nextStep(FormFillEditActivity edit) {
        // The title view is compared by identity, so a new view object marks a new step.
        View before = edit.findViewById(R.id.myFormFillTabTitleText);
        Shadows.shadowOf(edit).clickMenuItem(R.id.new_item);
        await(() -> edit.findViewById(R.id.myFormFillTabTitleText) != before);
    }

    private static void pick(String name) {
        // Builds each row of the newest dialog's list from its adapter and reads its name; the
        // matching row is clicked with that built view, and if no row matches the test fails.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.entityList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView text = row.findViewById(R.id.nameIconRowText);
            if (name.equals(text.getText().toString())) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** Picks a value from a dropdown, as a tap on its list item does. */
    private static void choose(AutoCompleteTextView view, String value) {
        view.setText(value, false);
        // Because setText with filtering off opens no dropdown, the listener is called directly,
        // as a tap would; it always gets position 0, whatever value was set.
        view.getOnItemClickListener().onItemClick(null, view, 0, 0);
    }

    private static void set(Activity activity, int id, String value) {
        type(activity.findViewById(id), value);
    }

    /**
     * Searches the window's decor view and returns null while the view does not exist yet, which
     * the awaits in this test rely on.
     */
    private static String text(Activity activity, int id) {
        return VaultSession.text(activity.getWindow().getDecorView(), id);
    }
}
