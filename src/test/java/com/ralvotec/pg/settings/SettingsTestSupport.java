package com.ralvotec.pg.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.pg_objects.PGObjSettings;
import com.ralvotec.pg.pg_objects.PGVault;
import com.ralvotec.pg.storage.api.model.vaults.Details;
import com.ralvotec.pg.storage.api.model.vaults.Storage;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.utils.ApplicationPreferences;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** Shared steps of the settings tests: an unlocked vault, taps, waiting and following screens. */
final class SettingsTestSupport {

    static final String VAULT = "Personal";
    static final String PASSWORD = "Vault-Passw0rd!";
    static final String EMAIL = "owner@example.com";
    static final String DEVICE = "Test phone";

    private SettingsTestSupport() {
    }

    /** A vault created and unlocked as the app does it, selected as the current one. */
    static void unlockedVault() {
        ApplicationPreferences.getInstance().clearAll();
        AppDatabase.destroyInstance();
        RewriteApp app = RewriteApp.getInstance();
        new PGVault().createVault(app, VAULT, "api-uuid", "vault-uuid", "owner@example.com", PASSWORD);
        Vault vault = new Vault();
        vault.setName(VAULT);
        Storage storage = new Storage();
        storage.setType("pg_install");
        storage.setDetails(new Details("-"));
        vault.setStorage(storage);
        ArrayList<Vault> vaults = new ArrayList<>();
        vaults.add(vault);
        app.setVaults(vaults);
        app.setSelectedVault(vault);
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RewriteApp.getInstance(), type));
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The screen the given one opened last, started as the system would start it. */
    static Activity follow(Activity from) {
        Intent next = nextStarted(from);
        assertNotNull("no screen was opened", next);
        try {
            return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the given one opened last, left for a later follow or nextStarted. */
    static Intent peekNext(Activity from) {
        Intent next = Shadows.shadowOf(from).peekNextStartedActivity();
        return next != null ? next : Shadows.shadowOf(RewriteApp.getInstance()).peekNextStartedActivity();
    }

    static Intent nextStarted(Activity from) {
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return next != null ? next : Shadows.shadowOf(RewriteApp.getInstance()).getNextStartedActivity();
    }

    /** A finger tap: the activity sees the interaction, the view is pressed while it is clicked. */
    static void tap(Activity activity, View view) {
        activity.onUserInteraction();
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        idle();
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Lets background work and network replies arrive until the condition holds (at most 10 s). */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.nanoTime() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A numeric setting of the current vault as stored in its database. */
    static long setting(int id) {
        PGObjSettings setting = new VaultRepository().getSettingsOld(new PGObjSettings(id, 0).getUniqueId());
        return setting.getLongValue();
    }
}
