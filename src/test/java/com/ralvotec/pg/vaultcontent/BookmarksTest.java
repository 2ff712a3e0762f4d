/*
 * Walks one bookmark through its whole life: added through the new-item dialog, edited, opened in
 * the browser screen, then deleted after one cancelled attempt. Each step taps the real views and
 * starts the next screen from the intent the previous screen sent. Results are checked both on
 * screen and in the vault database through storedBookmark(), and the checks after a save or a load
 * are polled with until().
 */
package com.ralvotec.pg.vaultcontent;

import static com.ralvotec.pg.vaultcontent.UnlockedVault.await;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.dialog;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.next;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.row;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.start;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.stored;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.type;
import static com.ralvotec.pg.vaultcontent.UnlockedVault.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.R;
import com.ralvotec.pg.pg_objects.PGObjWebBookmark;
import com.ralvotec.pg.storage.repository.BookmarkDataRepository;
import com.ralvotec.pg.ui.activities.BookmarkEditActivity;
import com.ralvotec.pg.ui.activities.BookmarksActivity;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.browser.FormFillGoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** A bookmark added, edited, opened in the browser screen and deleted. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Test
    public void addEditOpenAndDeleteABookmark() throws Exception {
        DashboardActivity dashboard = UnlockedVault.open("Marks");
        dashboard.findViewById(R.id.mainBookmarks).performClick();
        BookmarksActivity bookmarks = start(BookmarksActivity.class, next(dashboard));

        // The new-item menu opens a dialog, and its bookmark button leads to an empty edit screen.
        Shadows.shadowOf(bookmarks).clickMenuItem(R.id.new_item);
        dialog().findViewById(R.id.add_bookmarks_button).performClick();
        BookmarkEditActivity add = start(BookmarkEditActivity.class, next(bookmarks));
        type(add, R.id.bookmark_description_input_text, "News");
        // The address is typed without a scheme, and it is expected to be stored exactly as typed.
        type(add, R.id.bookmark_url_input_text, "news.example.org");
        type(add, R.id.bookmark_notes_text_input, "daily");
        add.findViewById(R.id.save_button).performClick();
        // Saving closes the edit screen; the bookmark is read back from the database only after
        // that.
        until(add::isFinishing);
        PGObjWebBookmark stored = storedBookmark("News");
        assertEquals("news.example.org", stored.getUrl());
        assertEquals("daily", stored.getNotes());

        RecyclerView list = bookmarks.findViewById(R.id.pg_categories_recycler_view);
        // The row's details button opens the same edit screen on the stored bookmark.
        row(list, "News").findViewById(R.id.details_button).performClick();
        BookmarkEditActivity edit = start(BookmarkEditActivity.class, next(bookmarks));
        // The fields are filled from storage after the screen starts, so the test waits for the
        // old address before typing over it.
        until(() -> "news.example.org".contentEquals(((TextView) edit.findViewById(R.id.bookmark_url_input_text)).getText()));
        type(edit, R.id.bookmark_url_input_text, "https://news.example.org/today");
        edit.findViewById(R.id.save_button).performClick();
        until(edit::isFinishing);
        // The edited address is expected in the database under the same description.
        until(() -> "https://news.example.org/today".equals(storedBookmark("News").getUrl()));

        // A tap on the row itself, not on its details button, opens the browser screen; the intent
        // is awaited because it may not be there right after the click.
        row(list, "News").performClick();
        FormFillGoActivity browser = start(FormFillGoActivity.class, await(() -> next(bookmarks)));
        WebView page = browser.findViewById(R.id.formfill_webBrowser);
        // The web view must have loaded the edited address, scheme included.
        assertEquals("https://news.example.org/today", Shadows.shadowOf(page).getLastLoadedUrl());

        row(list, "News").findViewById(R.id.details_button).performClick();
        BookmarkEditActivity delete = start(BookmarkEditActivity.class, next(bookmarks));
        until(() -> "daily".contentEquals(((TextView) delete.findViewById(R.id.bookmark_notes_text_input)).getText()));
        delete.findViewById(R.id.delete_button).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(delete.isFinishing()); // cancelled
        delete.findViewById(R.id.delete_button).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(delete::isFinishing);
        until(() -> new BookmarkDataRepository().getBookmarks().isEmpty());
        until(() -> list.getAdapter().getItemCount() == 0);
    }

    /** The bookmark as stored in the vault database, decrypted with the vault's key. */
    static PGObjWebBookmark storedBookmark(String name) {
        // Looks the bookmark up by its description among all the stored bookmarks.
        return stored(() -> new BookmarkDataRepository().getBookmarks(), name);
    }
}
