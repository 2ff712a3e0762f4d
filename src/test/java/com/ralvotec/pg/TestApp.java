package com.ralvotec.pg;

import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.stubs.server.Backend;
import com.ralvotec.pg.utils.ApplicationPreferences;

import java.io.IOException;
import java.lang.reflect.Field;

/**
 * Robolectric uses this in place of {@link App} (its "Test" prefix convention). It does what a
 * device does before the app starts and Robolectric leaves out: gives the device an ANDROID_ID and
 * creates the manifest's content providers (WorkManager starts from one). It also starts the
 * replacement backend on loopback and points the app's server settings at it. Robolectric gives
 * each test a new Application but keeps static state; as each test is a new start of the app, the
 * preferences singleton is emptied and the view-model factory that holds the old Application dropped.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        if (RewriteApp.getInstance() != null) {
            forgetEarlierStart();
        }
        try {
            Backend.start();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d5a1b2c3d4");
        try {
            for (ProviderInfo provider : getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    /**
     * What a new start finds in a device's process: empty preferences, and no factory that hands
     * AndroidViewModels an earlier Application (on a device one process has one Application).
     */
    public static void forgetEarlierStart() {
        try {
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ApplicationPreferences.getInstance().clearAll();
    }
}
