/*
 * Runs a manual sync against the older gateway from the settings' sync options screen and checks
 * both directions. Entries inserted locally are uploaded, and the local and server timestamps then
 * agree. After the local tables are emptied and the sync timestamps refreshed, a second sync
 * downloads the entries again. A separate test checks that a stopped sync engine thread ends
 * before anyone signs in.
 */
package com.ralvotec.pg.olderapp;

import static com.ralvotec.pg.olderapp.OlderApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.ralvotec.pg.custom.CustomNamesOpenHelperModel;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.BookmarkOpenHelperModel;
import com.ralvotec.pg.preferences.SettingsActivity;
import com.ralvotec.pg.sync.SyncEngine;
import com.ralvotec.pg.sync.SyncOperations;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Sync with the older gateway, started from the settings' sync options. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @After
    public void endSync() throws Exception {
        stopSync();
    }

    /**
     * Selects every bookmark row with no filter. The controller is closed before the list is
     * returned.
     */
    private static List<PGOpenHelperModel> bookmarks(Activity screen) {
        PGOpenHelperController controller = new PGOpenHelperController(screen, new BookmarkOpenHelperModel());
        List<PGOpenHelperModel> rows = controller.select(null, null);
        controller.close();
        return rows;
    }

    @Test
    public void syncUploadsTheVaultAndAnotherInstallDownloadsIt() throws Exception {
        register("kim@example.com", "4321");
        Activity settings = start(SettingsActivity.class);
        drain();
        click(settings, R.id.btnview_syncoptions);
        Activity options = follow(next());
        // A bookmark as the bookmark editor saves it: no icon and no extra.
        BookmarkOpenHelperModel bookmark = new BookmarkOpenHelperModel();
        bookmark.setStringField("description", "News");
        bookmark.setStringField("website", "https://news.example");
        bookmark.setStringField("notes", "");
        PGOpenHelperController controller = new PGOpenHelperController(options, bookmark);
        controller.insert(bookmark);
        controller.close();
        // and a custom category that has no fields yet
        CustomNamesOpenHelperModel category = new CustomNamesOpenHelperModel();
        category.setStringField("description", "Gym");
        controller = new PGOpenHelperController(options, category);
        controller.insert(category);
        controller.close();

        // Four seconds of settling gives the upload time to finish before the timestamps are read.
        click(options, R.id.btn_manual_sync);
        settle(4000);
        String uploaded = SyncOperations.getLocalTimestamp(options, "2");
        // The local timestamp must move off "0" and match the server's, which shows the upload
        // finished.
        assertNotEquals("0", uploaded);
        assertEquals(uploaded, SyncOperations.getServerTimestamp(options, "2"));

        // Another install of the account: no local entries and no sync yet.
        controller = new PGOpenHelperController(options, new BookmarkOpenHelperModel());
        controller.deleteAll();
        controller.close();
        controller = new PGOpenHelperController(options, new CustomNamesOpenHelperModel());
        controller.deleteAll();
        controller.close();
        SyncOperations.refreshSyncTimestamps(options);
        click(options, R.id.btn_manual_sync);
        settle(4000);
        List<PGOpenHelperModel> rows = bookmarks(options);
        // Exactly one row in each table shows the download neither dropped nor duplicated the
        // entries.
        assertEquals(1, rows.size());
        assertEquals("https://news.example", rows.get(0).getStringField("website"));
        controller = new PGOpenHelperController(options, new CustomNamesOpenHelperModel());
        rows = controller.select(null, null);
        controller.close();
        assertEquals(1, rows.size());
        assertEquals("Gym", rows.get(0).getStringField("description"));
    }

    @Test
    public void aStoppedSyncEngineEndsBeforeAnyoneSignsIn() throws Exception {
        device();
        // The engine is obtained with the welcome screen as its context, before any sign-in.
        SyncEngine engine = SyncEngine.getInstance(start(com.ralvotec.pg.wizard.WizardWelcomeActivity.class));
        engine.stopThread();
        // The join waits at most three seconds, so a thread that does not stop fails on isAlive
        // instead of blocking the run.
        engine.join(3000);
        assertFalse(engine.isAlive());
    }
}
