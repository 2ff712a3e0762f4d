package com.ralvotec.pg.olderapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.view.Window;
import android.widget.TextView;

import com.ralvotec.pg.LockActivity;
import com.ralvotec.pg.PGActivity;
import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.sync.SyncEngine;
import com.ralvotec.pg.wizard.WizardRegisterActivity;
import com.ralvotec.pg.wizard.WizardWelcomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

/**
 * Shared steps of the older-screen tests: the device's part (the installed "legacy" split, the
 * phone-state permission granted, a Play billing service that knows no purchase), starting
 * screens, following the screens they open and typing as a user does.
 */
final class OlderApp {

    static final String PASSWORD = "Vault-2024-pass";

    private OlderApp() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * What the device provides before the older screens start. The older code keeps its sync
     * engine, settings cache, database handle and session in static fields, which outlive one test
     * here; they are reset as a fresh process would have them.
     */
    static void device() throws Exception {
        stopSync();
        drain();
        ApplicationSettings.getInstance().clearCache();
        PGOpenHelperController.closeDbForDelete();
        Configuration.clear();
        LockActivity.isLaunched = false;
        PGActivity.wizardShowed = false;
        Application app = app();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).splitNames = new String[]{"legacy"};
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = store.getPackageName();
        info.serviceInfo.name = store.getClassName();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(store.getPackageName()), info);
        Binder binder = new Binder();
        Class<?> service = Class.forName("com.google.android.gms.internal.play_billing.zze");
        // Every question gets "OK" and every list of purchases is empty: nothing is paid.
        Object unpaid = Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getName().equals("asBinder")) return binder;
            if (method.getReturnType() == int.class) return 0;
            if (method.getReturnType() != Bundle.class) return null;
            Bundle reply = new Bundle();
            reply.putInt("RESPONSE_CODE", 0);
            for (String list : new String[]{"INAPP_PURCHASE_ITEM_LIST", "INAPP_PURCHASE_DATA_LIST", "INAPP_DATA_SIGNATURE_LIST", "DETAILS_LIST"}) {
                reply.putStringArrayList(list, new ArrayList<>());
            }
            return reply;
        });
        binder.attachInterface((IInterface) unpaid, "com.android.vending.billing.IInAppBillingService");
        shadowOf(app).setComponentNameAndServiceForBindService(store, binder);
    }

    /** Ends the sync engine a screen started, as the end of the process does. */
    static void stopSync() throws Exception {
        Field engine = SyncEngine.class.getDeclaredField("instance");
        engine.setAccessible(true);
        SyncEngine running = (SyncEngine) engine.get(null);
        if (running != null) {
            running.stopThread();
            running.join();
        }
    }

    /**
     * Registers a new account through the older wizard's register, passcode and finish steps, as
     * the welcome step's sign-up button starts them, and leaves the user signed in with the PIN.
     */
    static void register(String email, String pin) throws Exception {
        device();
        Activity register = start(WizardRegisterActivity.class);
        type(register, R.id.wizard_register_email, email);
        type(register, R.id.wizard_register_password, PASSWORD);
        type(register, R.id.wizard_verify_password, PASSWORD);
        click(register, R.id.wizard_next_button);
        passcodeAndFinish(follow(next()), pin);
        assertEquals(WizardWelcomeActivity.class.getName(), next().getComponent().getClassName());
        drain();
    }

    /** The passcode and finish steps, which end the wizard with the server's sign-up or sign-in. */
    static void passcodeAndFinish(Activity passcode, String pin) throws Exception {
        typeDigits(passcode, pin + pin, R.id.wizardc1, R.id.wizardc2, R.id.wizardc3, R.id.wizardc4,
                R.id.wizardcc1, R.id.wizardcc2, R.id.wizardcc3, R.id.wizardcc4);
        click(passcode, R.id.wizardCreateMasterRegisterButton);
        Activity finish = follow(next());
        click(finish, R.id.wizardWelcomeNextButton);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(app(), type));
    }

    /** Runs the main looper while background threads of the screens finish their work. */
    static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
        ShadowLooper.idleMainLooper();
    }

    /** The next screen opened (from any screen or the application), waiting up to 20 s. */
    static Intent next() {
        return next(1000);
    }

    static Intent next(int tries) {
        for (int i = 0; i < tries; i++) {
            Intent next = shadowOf(app()).getNextStartedActivity();
            if (next != null) return next;
            settle(20);
        }
        return null;
    }

    /** The dialog on top once it shows the view, waiting up to 20 s. */
    static Dialog dialogWith(int id) {
        for (int i = 0; i < 1000; i++) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
            settle(20);
        }
        throw new AssertionError("no dialog shows " + app().getResources().getResourceName(id));
    }

    /** Forgets the screens opened so far. */
    static void drain() {
        while (next(1) != null) {
        }
    }

    /** Starts the screen the intent names, as the system would. */
    static Activity follow(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(type, intent);
    }

    /** Types into a field the way a user does, giving the field's watchers time to move focus on. */
    static void type(Window screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        settle(150);
    }

    static void type(Activity screen, int id, String text) {
        type(screen.getWindow(), id, text);
    }

    /** Types a PIN one digit per field; each field's watcher empties and focuses the next one. */
    static void typeDigits(Window screen, String digits, int... ids) {
        for (int i = 0; i < ids.length; i++) {
            type(screen, ids[i], digits.substring(i, i + 1));
            for (int wait = 0; i + 1 < ids.length && !screen.findViewById(ids[i + 1]).isFocused() && wait < 250; wait++) {
                settle(20);
            }
        }
    }

    static void typeDigits(Activity screen, String digits, int... ids) {
        typeDigits(screen.getWindow(), digits, ids);
    }

    static void click(Window screen, int id) {
        screen.findViewById(id).performClick();
        settle(50);
    }

    static void click(Activity screen, int id) {
        click(screen.getWindow(), id);
    }
}
