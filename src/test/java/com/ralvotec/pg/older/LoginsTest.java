/*
 * One test of saved logins reached from the dashboard. A login is made in its editor, its password
 * is changed inside the expanded list row, and it is opened in the login browser and deleted.
 * Passwords are read back through the model's getPassword, which takes a context.
 */
package com.ralvotec.pg.older;

import static com.ralvotec.pg.older.OlderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralvotec.pg.DashboardActivity;
import com.ralvotec.pg.LoginsActivity;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.SavedLoginsOpenHelperModel;
import com.ralvotec.pg.view.SavedLoginsEditActivity;
import com.ralvotec.pg.view.SavedLoginsGoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Saved logins added, edited, opened in the login browser and deleted from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class LoginsTest {

    @Test
    public void loginAddedEditedOpenedDeleted() {
        signIn();
        DashboardActivity dashboard = open(DashboardActivity.class);
        click(dashboard.findViewById(R.id.mainLogins), R.id.mainLogins);
        LoginsActivity logins = follow(dashboard, LoginsActivity.class);

        click(logins.getWindow().getDecorView(), R.id.myLoginsNewButton);
        click(dialog(), R.id.tv_choose_login_entry);
        SavedLoginsEditActivity edit = follow(logins, SavedLoginsEditActivity.class);
        View form = edit.getWindow().getDecorView();
        type(form, R.id.loginsEditProfile, "Mail");
        type(form, R.id.loginsEditURL, "mail.example.com");
        type(form, R.id.loginsEditUsername, "owner");
        type(form, R.id.loginsEditPassword, "first-Secret1");
        click(form, R.id.loginsEditSaveButton);
        assertTrue(edit.isFinishing());
        SavedLoginsOpenHelperModel saved = (SavedLoginsOpenHelperModel) rows(logins, new SavedLoginsOpenHelperModel()).get(0);
        // The stored row gives back exactly the typed password.
        assertEquals("first-Secret1", saved.getPassword(logins));

        back(edit);
        click(dialog(), R.id.cancelButton);
        ListView list = logins.findViewById(R.id.pgcategoriesListView);
        // Tapping the row expands it. After its edit control is clicked, the row is read again to
        // reach the inline fields.
        list.getChildAt(0).performClick();
        settle();
        click(list.getChildAt(0), R.id.ll_edit_login_item);
        View row = list.getChildAt(0);
        type(row, R.id.loginsEditPassword, "second-Secret2");
        click(row, R.id.loginsEditSaveButton);
        saved = (SavedLoginsOpenHelperModel) rows(logins, new SavedLoginsOpenHelperModel()).get(0);
        assertEquals("second-Secret2", saved.getPassword(logins));
        click(dialog(), R.id.cancelButton);

        click(list.getChildAt(0), R.id.loginsEditGoToPageButton);
        // peek leaves the intent queued, so follow below can check its target.
        Intent go = Shadows.shadowOf(logins).peekNextStartedActivity();
        assertEquals("http://mail.example.com", go.getStringExtra("url"));
        assertEquals("second-Secret2", go.getStringExtra("pass"));
        follow(logins, SavedLoginsGoActivity.class);

        click(list.getChildAt(0), R.id.loginsEditDeleteButton);
        click(dialog(), R.id.yesButton);
        // Confirming the delete removes the only saved login.
        assertEquals(0, rows(logins, new SavedLoginsOpenHelperModel()).size());
    }
}
