/*
 * One test of the bookmarks screen reached from the dashboard. A bookmark is made in its editor,
 * edited inside its expanded list row, opened as a view intent and deleted. The stored rows are
 * read after each change.
 */
package com.ralvotec.pg.older;

import static com.ralvotec.pg.older.OlderScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralvotec.pg.BookmarksActivity;
import com.ralvotec.pg.DashboardActivity;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.BookmarkOpenHelperModel;
import com.ralvotec.pg.view.BookmarkEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Bookmarks added, edited, opened in the browser and deleted from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksTest {

    @Test
    public void bookmarkAddedEditedOpenedDeleted() {
        signIn();
        DashboardActivity dashboard = open(DashboardActivity.class);
        // findViewById returns the view itself when its id matches, so this clicks the dashboard
        // tile.
        click(dashboard.findViewById(R.id.mainBookmarks), R.id.mainBookmarks);
        BookmarksActivity bookmarks = follow(dashboard, BookmarksActivity.class);

        click(bookmarks.getWindow().getDecorView(), R.id.myBookmarksNewButton);
        click(dialog(), R.id.tv_choose_book_entry);
        BookmarkEditActivity edit = follow(bookmarks, BookmarkEditActivity.class);
        View form = edit.getWindow().getDecorView();
        type(form, R.id.bookmarkEditDescription, "News");
        type(form, R.id.bookmarkEditWebsite, "news.example.com");
        click(form, R.id.bookmarkEditSaveButton);
        assertTrue(edit.isFinishing());
        // The website is stored exactly as typed, with no scheme added.
        assertEquals("news.example.com", rows(bookmarks, new BookmarkOpenHelperModel()).get(0).getStringField("website"));

        back(edit);
        // Going back to the list leaves a dialog open; it is dismissed before the list is used.
        click(dialog(), R.id.cancelButton);
        ListView list = bookmarks.findViewById(R.id.pgcategoriesListView);
        // Tapping the first row expands it. Its edit control then turns the row into an inline
        // form, so the row is looked up again before typing.
        list.getChildAt(0).performClick();
        settle();
        click(list.getChildAt(0), R.id.ll_edit_login_item);
        View row = list.getChildAt(0);
        type(row, R.id.bookmarkEditWebsite, "https://news.example.org/Today?Page=Front");
        // The inline form's save button carries a logins id.
        click(row, R.id.loginsEditSaveButton);
        assertEquals("https://news.example.org/Today?Page=Front", rows(bookmarks, new BookmarkOpenHelperModel()).get(0).getStringField("website"));
        click(dialog(), R.id.cancelButton);

        click(list.getChildAt(0), R.id.loginsEditGoToPageButton);
        // peek leaves the intent queued. The view intent carries the edited address unchanged,
        // with its case and query string kept.
        Intent browse = Shadows.shadowOf(bookmarks).peekNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://news.example.org/Today?Page=Front", browse.getDataString());

        click(list.getChildAt(0), R.id.loginsEditDeleteButton);
        click(dialog(), R.id.yesButton);
        // Confirming the delete dialog removes the only row.
        assertEquals(0, rows(bookmarks, new BookmarkOpenHelperModel()).size());
    }
}
