/*
 * Three tests of the folder and custom-category lists. The first follows one folder from start to
 * end: it is made in the folder list, chosen for a note entry, renamed from the wallet's grouped
 * list and deleted. The note's folder_id is read from the store at each stage. The other two tests
 * make a custom category with field rows through its add and edit screens. They then check that
 * the editor keeps its rows when the activity is recreated.
 */
package com.ralvotec.pg.older;

import static com.ralvotec.pg.older.OlderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotec.pg.CreateWalletEntryActivity;
import com.ralvotec.pg.WalletActivity;
import com.ralvotec.pg.custom.CustomCategoryAddActivity;
import com.ralvotec.pg.custom.CustomCategoryEditActivity;
import com.ralvotec.pg.custom.CustomCategoryListActivity;
import com.ralvotec.pg.custom.CustomCategoryOperations;
import com.ralvotec.pg.folder.FolderAddActivity;
import com.ralvotec.pg.folder.FolderEditActivity;
import com.ralvotec.pg.folder.FolderListActivity;
import com.ralvotec.pg.folder.FolderOperations;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.NoteOpenHelperModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Folders made, used by a wallet entry, renamed and deleted; custom categories made and edited. */
@RunWith(RobolectricTestRunner.class)
public class FoldersCategoriesTest {

    @Test
    public void folderAddedUsedRenamedDeleted() {
        signIn();
        FolderListActivity folders = open(FolderListActivity.class);
        click(folders.getWindow().getDecorView(), R.id.mySettingsHeaderNewButton);
        FolderAddActivity add = follow(folders, FolderAddActivity.class);
        type(add.getWindow().getDecorView(), R.id.folderEditDescription, "Travel");
        click(add.getWindow().getDecorView(), R.id.folderEditSaveButton);
        back(add);
        ListView list = folders.findViewById(R.id.folderprefListView);
        // With one folder, its row is child 0 of the list.
        assertEquals("Travel", ((TextView) list.getChildAt(0).findViewById(R.id.folderItemRowText)).getText().toString());

        WalletActivity wallet = open(WalletActivity.class);
        click(wallet.getWindow().getDecorView(), R.id.myWalletNewButton);
        click(dialog(), R.id.tv_choose_wallet_entry);
        CreateWalletEntryActivity create = follow(wallet, CreateWalletEntryActivity.class);
        click(create.getWindow().getDecorView(), R.id.walletEditChooseCategButton);
        pick((ListView) dialog().findViewById(R.id.entityList), create.getString(R.string.note_title));
        View form = create.getWindow().getDecorView();
        type(form, R.id.noteEditDescription, "Visa");
        click(form, R.id.walletEditMoveFolderButton);
        // The folder chooser lists folders by name, and picking one files the entry under it.
        pick((ListView) dialog().findViewById(R.id.entityList), "Travel");
        click(form, R.id.walletEntry_saveButton);
        back(create);
        click(dialog(), R.id.cancelButton);
        // This is the only folder's id, and the saved note's folder_id must equal it.
        long travel = FolderOperations.getInstance().getFolderList(wallet).get(0).getLongField("id");
        assertEquals(travel, rows(wallet, new NoteOpenHelperModel()).get(0).getLongField("folder_id"));

        // The wallet list shows one row per folder. The row's edit control opens that folder's
        // editor.
        ListView walletList = wallet.findViewById(R.id.pgcategoriesListView);
        click(walletList.getChildAt(0), R.id.ll_edit_folder_item);
        FolderEditActivity edit = follow(wallet, FolderEditActivity.class);
        type(edit.getWindow().getDecorView(), R.id.folderEditDescription, "Trips");
        click(edit.getWindow().getDecorView(), R.id.folderEditSaveButton);
        back(edit);
        // After returning, the new name is shown on the wallet's group row.
        assertEquals("Trips", ((TextView) walletList.getChildAt(0).findViewById(R.id.pgcategoryText)).getText().toString());

        click(walletList.getChildAt(0), R.id.ll_edit_folder_item);
        edit = follow(wallet, FolderEditActivity.class);
        click(edit.getWindow().getDecorView(), R.id.folderEditDeleteButton);
        click(dialog(), R.id.yesButton);
        back(edit);
        assertEquals(0, FolderOperations.getInstance().getFolderList(wallet).size());
        // Deleting the folder keeps the note but sets its folder_id to -1, so the note is no
        // longer filed.
        assertEquals(-1L, rows(wallet, new NoteOpenHelperModel()).get(0).getLongField("folder_id"));
    }

    @Test
    public void categoryAddedEditedDeleted() {
        signIn();
        CustomCategoryListActivity categories = open(CustomCategoryListActivity.class);
        click(categories.getWindow().getDecorView(), R.id.mySettingsHeaderNewButton);
        CustomCategoryAddActivity add = follow(categories, CustomCategoryAddActivity.class);
        View screen = add.getWindow().getDecorView();
        type(screen, R.id.customCategoryEditTitle, "Gym");
        // The add screen starts with one field row, so this text labels the category's first
        // field.
        type(screen, R.id.textIconRowText, "Member number");
        click(screen, R.id.customSaveButton);
        assertTrue(add.isFinishing());
        back(add);
        ListView list = categories.findViewById(R.id.customListListView);
        assertEquals("Gym", ((TextView) list.getChildAt(0).findViewById(R.id.folderItemRowText)).getText().toString());

        click(list.getChildAt(0), R.id.ll_edit_folder_item);
        CustomCategoryEditActivity edit = follow(categories, CustomCategoryEditActivity.class);
        screen = edit.getWindow().getDecorView();
        assertEquals("Member number", ((TextView) screen.findViewById(R.id.textIconRowText)).getText().toString());
        click(screen, R.id.customAddButton);
        // The add button appended a second row to the edit layout, and its label is set directly
        // on child 1.
        TextView second = (TextView) ((android.view.ViewGroup) screen.findViewById(R.id.customCategoryEditMainLayout))
                .getChildAt(1).findViewById(R.id.textIconRowText);
        second.setText("Locker");
        click(screen, R.id.customSaveButton);
        assertTrue(edit.isFinishing());
        CustomCategoryOperations operations = CustomCategoryOperations.getInstance();
        // The saved category, looked up by its title's id, now has two fields.
        assertEquals(2, operations.getFieldList(categories, operations.getCategoryID(categories, "Gym")).size());
        back(edit);

        // The list is opened again so its rows reflect the edit before the category is deleted.
        categories = open(CustomCategoryListActivity.class);
        list = categories.findViewById(R.id.customListListView);
        click(list.getChildAt(0), R.id.ll_edit_folder_item);
        edit = follow(categories, CustomCategoryEditActivity.class);
        click(edit.getWindow().getDecorView(), R.id.customDeleteButton);
        click(dialog(), R.id.yesButton);
        // After confirming, no category is left.
        assertEquals(0, operations.getCategoryList(categories).size());
    }

    @Test
    public void categoryRowsKeptWhenEditorRecreated() {
        // Data is written straight through the operations singleton instead of the screens. The
        // editor gets the category from both the CategoryName setting and the categoryName extra.
        android.app.Application app = signIn();
        CustomCategoryListActivity categories = open(CustomCategoryListActivity.class);
        CustomCategoryOperations operations = CustomCategoryOperations.getInstance();
        operations.addCategory(categories, "Gym");
        long id = operations.getCategoryID(categories, "Gym");
        operations.addField(categories, id, "Member number");
        operations.addField(categories, id, "Locker");
        com.ralvotec.pg.operations.ApplicationSettings.getInstance().put(app, "CategoryName", "Gym");
        org.robolectric.android.controller.ActivityController<CustomCategoryEditActivity> edit = org.robolectric.Robolectric
                .buildActivity(CustomCategoryEditActivity.class, new android.content.Intent(app, CustomCategoryEditActivity.class).putExtra("categoryName", "Gym")).setup();
        // recreate replaces the activity with a new instance, as a configuration change does. The
        // two field rows must come back once each, in the order they were added, neither doubled
        // nor lost.
        edit.recreate();
        android.view.ViewGroup rows = edit.get().findViewById(R.id.customCategoryEditMainLayout);
        assertEquals(2, rows.getChildCount());
        assertEquals("Member number", ((TextView) rows.getChildAt(0).findViewById(R.id.textIconRowText)).getText().toString());
        assertEquals("Locker", ((TextView) rows.getChildAt(1).findViewById(R.id.textIconRowText)).getText().toString());
    }
}
