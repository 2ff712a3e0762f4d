/*
 * Drives the web-logins screens end to end under Robolectric: a folder is made from the list's add
 * sheet, then a login with a generated password is saved into that folder, edited to change its
 * username and to leave the folder, and finally deleted. After each save the login is read back
 * through LoginsDataRepository, so the checks cover what reached storage and not only what the
 * screens show. The order matters: the folder must exist before the folder picker is opened, and
 * the same outer list activity is used for the top-level row lookups and for the final empty
 * check.
 */
package com.ralvotec.pg.vaultcontent;

import static com.ralvotec.pg.vaultcontent.UnlockedVault.dialog;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.next;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.row;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.start;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.stored;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.type;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.R;
import com.ralvotec.pg.pg_objects.PGObjWebLogin;
import com.ralvotec.pg.storage.repository.LoginsDataRepository;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.FolderEditActivity;
import com.ralvotec.pg.ui.activities.LoginsEditActivity;
import com.ralvotec.pg.ui.activities.WebLoginsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Web logins added with a generated password, edited, moved between folders and deleted. */
@RunWith(RobolectricTestRunner.class)
public class WebLoginsTest {
    /**
     * Parent group id a login carries when it is in no folder; compared with the stored id's
     * string form, so the add step expects any other value and the edit step, after the no-folder
     * button, expects exactly this one.
     */
    private static final String NO_FOLDER = "00000000-0000-0000-0000-000000000000";

    @Test
    public void addEditMoveAndDeleteALogin() throws Exception {
        DashboardActivity dashboard = UnlockedVault.open("Logins");
        dashboard.findViewById(R.id.mainLogins).performClick();
        // Under Robolectric a click only records the intent to start an activity, so each screen
        // here is built from the intent its predecessor recorded.
        WebLoginsActivity logins = start(WebLoginsActivity.class, next(dashboard));

        // a folder, made from the list's add sheet
        Shadows.shadowOf(logins).clickMenuItem(R.id.new_item);
        dialog().findViewById(R.id.add_folder_menu).performClick();
        FolderEditActivity folder = start(FolderEditActivity.class, next(logins));
        type(folder, R.id.folder_name_input, "Work");
        folder.findViewById(R.id.folderEditSaveButton).performClick();
        // The folder save is checked right after the click, with no wait, unlike the login saves
        // below.
        assertTrue(folder.isFinishing());

        // a login with a generated password, filed in that folder
        Shadows.shadowOf(logins).clickMenuItem(R.id.new_item);
        dialog().findViewById(R.id.add_login_button).performClick();
        LoginsEditActivity add = start(LoginsEditActivity.class, next(logins));
        type(add, R.id.logins_edit_description_input_text, "Mail");
        type(add, R.id.logins_edit_url_input_text, "mail.example.org");
        type(add, R.id.username_input_text, "ana");
        add.findViewById(R.id.btnlogin_generate_psw).performClick();
        // The generated password is read from the dialog before it is accepted, so the same string
        // can be compared with the password field and later with the stored login.
        String generated = ((TextView) dialog().findViewById(R.id.tv_custom_content_msg)).getText().toString();
        dialog().findViewById(R.id.acceptButton).performClick();
        assertEquals(generated, ((TextView) add.findViewById(R.id.logins_edit_password_input_text)).getText().toString());
        // The folder chooser is clicked only once it is clickable.
        until(() -> add.findViewById(R.id.edit_choose_folder).isClickable());
        add.findViewById(R.id.edit_choose_folder).performClick();
        ListView folders = dialog().findViewById(R.id.entityList);
        // Only the folder made above is expected in the chooser, so item 0 is that folder and its
        // name must then appear on the chooser.
        until(() -> folders.getAdapter().getCount() == 1);
        folders.performItemClick(null, 0, 0);
        assertEquals("Work", ((TextView) add.findViewById(R.id.edit_choose_folder)).getText().toString());
        add.findViewById(R.id.save_button).performClick();
        until(add::isFinishing);

        // The stored login must hold the typed username and URL, the generated password, and a
        // parent group other than NO_FOLDER, which shows the folder choice was saved.
        PGObjWebLogin stored = storedLogin("Mail");
        assertEquals("ana", stored.getBaseUsername());
        assertEquals(generated, stored.getBasePassword());
        assertEquals("mail.example.org", stored.getUrl());
        assertNotEquals(NO_FOLDER, stored.getParentGroupId().getUuidAsString());

        // the list shows the folder; inside it, the login opens for editing
        row(logins.findViewById(R.id.pg_categories_recycler_view), "Work").performClick();
        // Clicking the folder row starts a second WebLoginsActivity, which lists the login inside
        // that folder.
        WebLoginsActivity inFolder = start(WebLoginsActivity.class, next(logins));
        row(inFolder.findViewById(R.id.pg_categories_recycler_view), "Mail").findViewById(R.id.details_button).performClick();
        LoginsEditActivity edit = start(LoginsEditActivity.class, next(inFolder));
        // The edit screen fills its fields after opening; waiting for the stored username means
        // the new one is typed over loaded data and not into an empty field.
        until(() -> "ana".contentEquals(((TextView) edit.findViewById(R.id.username_input_text)).getText()));
        type(edit, R.id.username_input_text, "ana.pop");
        edit.findViewById(R.id.edit_choose_folder).performClick();
        dialog().findViewById(R.id.no_folder_btn).performClick();
        edit.findViewById(R.id.save_button).performClick();
        until(edit::isFinishing);
        // The screen can finish before the repository shows the edit, so the stored username is
        // polled before the other fields are asserted.
        until(() -> "ana.pop".equals(storedLogin("Mail").getBaseUsername()));
        stored = storedLogin("Mail");
        // Changing the username and folder must leave the generated password unchanged.
        assertEquals(generated, stored.getBasePassword());
        assertEquals(NO_FOLDER, stored.getParentGroupId().getUuidAsString());

        // delete it from its edit screen
        row(logins.findViewById(R.id.pg_categories_recycler_view), "Mail").findViewById(R.id.details_button).performClick();
        LoginsEditActivity delete = start(LoginsEditActivity.class, next(logins));
        until(() -> "ana.pop".contentEquals(((TextView) delete.findViewById(R.id.username_input_text)).getText()));
        delete.findViewById(R.id.delete_button).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(delete::isFinishing);
        // Deletion is checked twice: the repository must return no logins, and the outer list's
        // adapter, which may still be null, must drop to zero items.
        until(() -> new LoginsDataRepository().getWebLogins().isEmpty());
        RecyclerView list = logins.findViewById(R.id.pg_categories_recycler_view);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 0);
    }

    /** The login as stored in the vault database, decrypted with the vault's key. */
    static PGObjWebLogin storedLogin(String name) {
        return stored(() -> new LoginsDataRepository().getWebLogins(), name);
    }
}
