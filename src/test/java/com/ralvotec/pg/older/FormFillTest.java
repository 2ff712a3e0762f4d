/*
 * One test of a form-fill profile from start to end. The profile is entered across five tabs: each
 * Next press moves on, and the last press saves. It is then edited again from the list, used to
 * answer a fill request made through the page's JavaScript bridge, and deleted. The stored data
 * string is checked after each save.
 */
package com.ralvotec.pg.older;

import static com.ralvotec.pg.older.OlderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.ralvotec.pg.DashboardActivity;
import com.ralvotec.pg.formfill.FormFillActivity;
import com.ralvotec.pg.formfill.FormFillEditActivity;
import com.ralvotec.pg.formfill.FormFillGoActivity;
import com.ralvotec.pg.formfill.FormFillJSInterface;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.FormFillOpenHelperModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A form-fill profile made through its five tabs, edited, used to fill a page, deleted. */
@RunWith(RobolectricTestRunner.class)
public class FormFillTest {

    @Test
    public void profileAddedEditedFilledDeleted() {
        signIn();
        DashboardActivity dashboard = open(DashboardActivity.class);
        click(dashboard.findViewById(R.id.mainFormFill), R.id.mainFormFill);
        FormFillActivity formFill = follow(dashboard, FormFillActivity.class);

        click(formFill.getWindow().getDecorView(), R.id.myFormFillNewButton);
        FormFillEditActivity edit = follow(formFill, FormFillEditActivity.class);
        View screen = edit.getWindow().getDecorView();
        type(screen, R.id.formfillEditProfileName, "Home");
        // a quote in a name is kept through a later edit
        type(screen, R.id.formfillEditFirstName, "Ada \"Al\"");
        click(screen, R.id.formfillNewProfileNextButton);
        type(screen, R.id.formfillEditCity, "Springfield");
        click(screen, R.id.formfillNewProfileNextButton);
        type(screen, R.id.formfillEditContactInfoEmail, "ada@example.com");
        click(screen, R.id.formfillNewProfileNextButton);
        // The fourth tab is passed over with nothing typed.
        click(screen, R.id.formfillNewProfileNextButton);
        type(screen, R.id.formfillEditAccountNumber, "1111");
        click(screen, R.id.formfillNewProfileNextButton);
        // After the fifth Next the editor finishes with RESULT_OK. The values from all tabs sit in
        // the one data column.
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(edit).getResultCode());
        String data = rows(formFill, new FormFillOpenHelperModel()).get(0).getStringField("data");
        assertTrue(data, data.contains("Ada") && data.contains("Springfield") && data.contains("ada@example.com") && data.contains("1111"));

        back(edit);
        click(dialog(), R.id.cancelButton);
        ListView list = formFill.findViewById(R.id.folderFormFillListView);
        click(list.getChildAt(0), R.id.myFormFillViewEditButton);
        edit = follow(formFill, FormFillEditActivity.class);
        screen = edit.getWindow().getDecorView();
        type(screen, R.id.formfillEditAccountNumber, "2222");
        click(screen, R.id.formfillNewProfileNextButton);
        back(edit);
        click(dialog(), R.id.cancelButton);
        data = rows(formFill, new FormFillOpenHelperModel()).get(0).getStringField("data");
        // The Java literal reads Ada \"Al\". After the re-save the stored data keeps the quotes
        // backslash-escaped, and the new account number has replaced the old one.
        assertTrue(data, data.contains("2222") && data.contains("Ada \\\"Al\\\""));

        click(dashboard.getWindow().getDecorView(), R.id.webBrowserButton);
        FormFillGoActivity go = follow(dashboard, FormFillGoActivity.class);
        WebView page = go.findViewById(R.id.formfill_webBrowser);
        // This is the bridge object the page sees under the name PGAndroid. Calling processCommand
        // directly stands for the page's script asking for form data with request id req-1.
        FormFillJSInterface bridge = (FormFillJSInterface) Shadows.shadowOf(page).getJavascriptInterface("PGAndroid");
        bridge.processCommand("req-1", "https://shop.example.com", "getFormFill", "");
        settle();
        // The profile chooser lists profiles by name.
        pick((ListView) dialog().findViewById(R.id.entityList), "Home");
        String fill = Shadows.shadowOf(page).getLastLoadedUrl();
        // The answer goes back by loading a URL into the page. That URL must carry the request id
        // and the profile's current account number.
        assertTrue(fill, fill.contains("req-1") && fill.contains("2222"));

        click(list.getChildAt(0), R.id.myFormFillViewEditButton);
        edit = follow(formFill, FormFillEditActivity.class);
        click(edit.getWindow().getDecorView(), R.id.deleteButton);
        // Delete asks for confirmation through the accept button. After that the editor finishes
        // and no profile rows remain.
        click(dialog(), R.id.acceptButton);
        assertTrue(edit.isFinishing());
        assertEquals(0, rows(formFill, new FormFillOpenHelperModel()).size());
    }
}
