/*
 * Walks the folder screens from an empty vault. It adds Home and Work, renames Home to Family,
 * files a new bookmark under Family, and moves it to Work. Finally it deletes Work and checks that
 * the bookmark is back at the top level. The folders list and the top-level bookmarks list are
 * found once and checked again after later steps, because their activities stay alive while the
 * screens started from them open and close.
 */
package com.ralvotec.pg.vaultcontent;

import static com.ralvotec.pg.vaultcontent.UnlockedVault.dialog;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.next;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.pickFolder;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.row;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.start;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.type;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.until;
import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.R;
import com.ralvotec.pg.ui.activities.BookmarkEditActivity;
import com.ralvotec.pg.ui.activities.BookmarksActivity;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.FolderEditActivity;
import com.ralvotec.pg.ui.activities.options.ManageFoldersActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Folders added, renamed and deleted in Manage folders; an entry moves between them. */
@RunWith(RobolectricTestRunner.class)
public class FoldersTest {

    @Test
    public void addRenameDeleteFoldersAndMoveAnEntry() {
        DashboardActivity dashboard = UnlockedVault.open("Folders");
        // The intent this starts is taken from the dashboard's queue by next(dashboard).
        ManageFoldersActivity.open(dashboard);
        ManageFoldersActivity manage = start(ManageFoldersActivity.class, next(dashboard));
        RecyclerView folders = manage.findViewById(R.id.folderprefRecyclerView);
        // Confirms the new vault starts with no folders, which the later counts of 2 and then 1
        // rely on.
        until(() -> manage.findViewById(R.id.empty_wrapper).getVisibility() == View.VISIBLE);
        addFolder(manage, "Home");
        addFolder(manage, "Work");

        row(folders, "Home").performClick();
        FolderEditActivity rename = start(FolderEditActivity.class, next(manage));
        // The stored name arrives after the screen starts, so the test waits for it before typing
        // the new one.
        until(() -> "Home".contentEquals(((TextView) rename.findViewById(R.id.folder_name_input)).getText()));
        type(rename, R.id.folder_name_input, "Family");
        rename.findViewById(R.id.folderEditSaveButton).performClick();
        until(rename::isFinishing);
        // Waits until the list shows the new name; it fails with "timed out" if the rename never
        // shows.
        row(folders, "Family");
        // Renaming must not add a folder, so the count stays 2.
        assertEquals(2, folders.getAdapter().getItemCount());

        // a bookmark filed in one folder, then moved to the other
        dashboard.findViewById(R.id.mainBookmarks).performClick();
        BookmarksActivity bookmarks = start(BookmarksActivity.class, next(dashboard));
        Shadows.shadowOf(bookmarks).clickMenuItem(R.id.new_item);
        // The new-item menu shows a chooser dialog, and its bookmark button starts the edit
        // screen.
        dialog().findViewById(R.id.add_bookmarks_button).performClick();
        BookmarkEditActivity add = start(BookmarkEditActivity.class, next(bookmarks));
        type(add, R.id.bookmark_description_input_text, "Docs");
        type(add, R.id.bookmark_url_input_text, "docs.example.org");
        add.findViewById(R.id.edit_choose_folder).performClick();
        // Clicks the row named "Family" in the folder sheet, which is the latest dialog.
        pickFolder("Family");
        add.findViewById(R.id.save_button).performClick();
        until(add::isFinishing);
        RecyclerView list = bookmarks.findViewById(R.id.pg_categories_recycler_view);
        // A folder appears as a row in the top-level list, and clicking it opens a nested
        // bookmarks screen for that folder.
        row(list, "Family").performClick();
        BookmarksActivity family = start(BookmarksActivity.class, next(bookmarks));
        // The details button opens the entry's edit screen; a plain row click is not used for that
        // here.
        row(family.findViewById(R.id.pg_categories_recycler_view), "Docs").findViewById(R.id.details_button).performClick();
        BookmarkEditActivity move = start(BookmarkEditActivity.class, next(family));
        // The folder button shows the entry's current folder once it has loaded, which confirms
        // the earlier save filed it under Family.
        until(() -> "Family".contentEquals(((TextView) move.findViewById(R.id.edit_choose_folder)).getText()));
        move.findViewById(R.id.edit_choose_folder).performClick();
        pickFolder("Work");
        move.findViewById(R.id.save_button).performClick();
        until(move::isFinishing);
        until(family::isFinishing); // its folder is empty now
        row(list, "Work");
        // A count of 1 means the top level holds only the Work folder: Docs sits inside Work, and
        // the emptied Family folder is not listed.
        assertEquals(1, list.getAdapter().getItemCount());

        // deleting the folder leaves its entry at the top level
        row(folders, "Work").performClick();
        FolderEditActivity delete = start(FolderEditActivity.class, next(manage));
        until(() -> "Work".contentEquals(((TextView) delete.findViewById(R.id.folder_name_input)).getText()));
        delete.findViewById(R.id.folderEditDeleteButton).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(delete::isFinishing);
        // Only Family is left in the folders list.
        until(() -> folders.getAdapter().getItemCount() == 1);
        row(list, "Docs");
        // With Work gone, Docs is the only top-level item.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * Each call opens one folder edit screen from the new-item menu, saves the name and waits for
     * the screen to close. It returns only once the list shows the new row, so the next call
     * starts from the refreshed list.
     */
    private static void addFolder(ManageFoldersActivity manage, String name) {
        Shadows.shadowOf(manage).clickMenuItem(R.id.new_item);
        FolderEditActivity edit = start(FolderEditActivity.class, next(manage));
        type(edit, R.id.folder_name_input, name);
        edit.findViewById(R.id.folderEditSaveButton).performClick();
        until(edit::isFinishing);
        row(manage.findViewById(R.id.folderprefRecyclerView), name);
    }
}
