/*
 * Builds a custom wallet category under Robolectric and then uses it. The category editor first
 * refuses a save with no name and then one with a blank field, then accepts a name and two named
 * fields. The category list reopens the category to show those fields, and a wallet entry of that
 * category is added with a value for each field, edited and deleted. Storage is checked through
 * VaultSession.rows for two category ids, and every screen opened by a click is started from the
 * intent VaultSession.next recorded. Recycler rows are reached through row, which waits until the
 * requested child is laid out.
 */
package com.ralvotec.pg.vaultitems;

import static com.ralvotec.pg.vaultitems.VaultSession.await;
import static com.ralvotec.pg.vaultitems.VaultSession.start;
import static com.ralvotec.pg.vaultitems.VaultSession.text;
import static com.ralvotec.pg.vaultitems.VaultSession.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;
import com.ralvotec.pg.ui.activities.WalletActivity;
import com.ralvotec.pg.ui.activities.WalletEditActivity;
import com.ralvotec.pg.ui.activities.options.CustomCategoriesActivity;
import com.ralvotec.pg.ui.activities.options.CustomCategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;


/** A category with its fields, then an item of it added, edited and deleted in the wallet. */
@RunWith(RobolectricTestRunner.class)
public class CustomCategoriesTest {
    /**
     * Category ids whose stored rows are counted: the first gains a row when the category is
     * saved; the second gains one when a wallet item of it is saved and loses it when that item is
     * deleted.
     */
    private static final String CATEGORIES = "6D36550B-479B-4CE8-9D91-1977204EE3DF";
    private static final String ITEMS = "5462A797-BDC1-4F4F-94E2-9F87E9CD6913";

    @Test
    public void categoryWithFieldsThenAnItemOfItInTheWallet() {
        VaultSession.unlock();
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        Shadows.shadowOf(wallet).clickMenuItem(R.id.new_item);
        VaultSession.dialogView(R.id.add_category_button).performClick();
        CustomCategoryActivity category = start(VaultSession.next(wallet), CustomCategoryActivity.class);

        // A save with no name must show the name prompt; dialogMessage dismisses it, so the next
        // check waits for a new dialog to show.
        category.findViewById(R.id.customSaveButton).performClick();
        assertEquals(category.getString(R.string.enter_categ_name), dialogMessage());
        type(category.findViewById(R.id.customEditDescription), "Gym");
        category.findViewById(R.id.customSaveButton).performClick();
        // A name alone is still refused while the editor's first field row is blank.
        assertEquals(category.getString(R.string.categ_empty_fields), dialogMessage());
        RecyclerView fields = category.findViewById(R.id.custom_recycler_view);
        // The editor starts with one empty field row at position 0; the add button appends a
        // second row, which is awaited before anything is typed into it.
        type(row(fields, 0).findViewById(R.id.customEditFieldName), "Member id");
        category.findViewById(R.id.customAddButton).performClick();
        await(() -> fields.getChildCount() == 2);
        type(row(fields, 1).findViewById(R.id.customEditFieldName), "Locker");
        category.findViewById(R.id.customSaveButton).performClick();
        // The valid save finishes the screen at once, but the stored row appears later, hence the
        // wait on rows.
        assertTrue(category.isFinishing());
        await(() -> VaultSession.rows(CATEGORIES).size() == 1);

        CustomCategoriesActivity list = Robolectric.buildActivity(CustomCategoriesActivity.class).setup().get();
        RecyclerView categories = list.findViewById(R.id.custom_recycler_view);
        assertEquals("Gym", text(row(categories, 0), R.id.folderItemRowText));
        row(categories, 0).performClick();
        CustomCategoryActivity edit = start(VaultSession.next(list), CustomCategoryActivity.class);
        RecyclerView editFields = edit.findViewById(R.id.custom_recycler_view);
        await(() -> editFields.getChildCount() == 2);
        // The description is outside the fields list, so it is looked up from the window's decor
        // view.
        assertEquals("Gym", text(edit.getWindow().getDecorView(), R.id.customEditDescription));
        assertEquals("Locker", text(row(editFields, 1), R.id.customEditFieldName));

        // newEntry opens a WalletEditActivity and picks the Gym kind in its sheet; the editor then
        // shows one value row per field of the category.
        WalletEditActivity add = VaultSession.newEntry("Gym");
        RecyclerView values = add.findViewById(R.id.custom_recycler_view);
        await(() -> values.getChildCount() == 2);
        // Each value row shows its field's name as the input layout hint, so row 0 must carry the
        // first field defined.
        assertEquals("Member id", ((TextInputLayout) row(values, 0).findViewById(R.id.tv_categ_lblname)).getHint().toString());
        type(row(values, 0).findViewById(R.id.customEditFieldName), "M-42");
        type(row(values, 1).findViewById(R.id.customEditFieldName), "17");
        add.findViewById(R.id.save_button).performClick();
        await(add::isFinishing);
        await(() -> VaultSession.rows(ITEMS).size() == 1);
        assertEquals(1, VaultSession.rows(ITEMS).size());

        // Reopened from a new wallet list, the item must keep the second value, and its first
        // value is then changed.
        WalletEditActivity item = openItem("Gym", "M-42");
        RecyclerView itemValues = item.findViewById(R.id.custom_recycler_view);
        assertEquals("17", text(row(itemValues, 1), R.id.customEditFieldName));
        type(row(itemValues, 0).findViewById(R.id.customEditFieldName), "M-43");
        item.findViewById(R.id.save_button).performClick();
        await(item::isFinishing);
        // The item is found again by its edited first value, which openItem waits for, so the
        // delete acts on the saved edit.
        WalletEditActivity delete = openItem("Gym", "M-43");
        delete.findViewById(R.id.delete_button).performClick();
        // confirm presses the alert's positive button and idles the main looper; the stored row
        // count is then awaited down to zero.
        VaultSession.confirm();
        await(() -> VaultSession.rows(ITEMS).isEmpty());
        assertTrue(VaultSession.rows(ITEMS).isEmpty());
    }

    /** Opens the category's group in the wallet and the details of its item. */
    private static WalletEditActivity openItem(String category, String name) {
        // A new WalletActivity is built on each call, so the list is loaded from the database as
        // it is now; the first group row must be the category, and clicking it starts a second
        // WalletActivity for that group.
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        RecyclerView groups = wallet.findViewById(R.id.pg_categories_recycler_view);
        View group = row(groups, 0);
        assertEquals(category, text(group, R.id.login_item_row_text));
        group.performClick();
        WalletActivity inGroup = start(VaultSession.next(wallet), WalletActivity.class);
        RecyclerView entries = inGroup.findViewById(R.id.pg_categories_recycler_view);
        // the list follows the database, where the edit screen's write may still be on its way
        await(() -> name.equals(text(row(entries, 0), R.id.login_item_row_text)));
        View entry = row(entries, 0);
        entry.findViewById(R.id.details_button).performClick();
        WalletEditActivity edit = start(VaultSession.next(inGroup), WalletEditActivity.class);
        RecyclerView values = edit.findViewById(R.id.custom_recycler_view);
        // The editor loads its values after it opens; waiting for both rows and for the expected
        // first value keeps the assertion and the caller from reading an empty form.
        await(() -> values.getChildCount() == 2 && name.equals(text(row(values, 0), R.id.customEditFieldName)));
        assertEquals(name, text(row(values, 0), R.id.customEditFieldName));
        return edit;
    }

    private static View row(RecyclerView list, int position) {
        // Waits until more children than position are laid out, then returns the attached child at
        // that index.
        await(() -> list.getChildCount() > position);
        return list.getChildAt(position);
    }

    private static String dialogMessage() {
        // Waits for the newest dialog to be showing, reads the standard message view, then
        // dismisses it; a later call then waits until a newer dialog shows, because the dismissed
        // one is no longer showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        String text = message.getText().toString();
        ShadowDialog.getLatestDialog().dismiss();
        return text;
    }
}
