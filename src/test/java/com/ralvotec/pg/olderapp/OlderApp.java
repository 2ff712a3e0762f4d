package com.ralvotec.pg.olderapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

/**
 * Shared steps of the older-screen tests: the device's part (the installed "legacy" split, the
 * phone-state permission granted, a Play billing service that knows no purchase), starting
 * screens, following the screens they open and typing as a user does.
 */
final class OlderApp {

    private OlderApp() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** What the device provides before the older screens start. */
    static void device() throws Exception {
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

    /** The next screen that the activity (or the application, for screens started from it) opened, waiting up to 20 s. */
    static Intent next(Activity from) {
        for (int i = 0; i < 1000; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) next = shadowOf(app()).getNextStartedActivity();
            if (next != null) return next;
            settle(20);
        }
        return null;
    }

    /** Starts the screen the intent names, as the system would. */
    static Activity follow(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return start(type, intent);
    }

    /** Types into a field the way a user does, giving the field's watchers time to move focus on. */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
        settle(150);
    }

    /** Types a PIN one digit per field. */
    static void typeDigits(Activity screen, String digits, int... ids) {
        for (int i = 0; i < ids.length; i++) {
            type(screen, ids[i], digits.substring(i, i + 1));
        }
    }

    static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
        settle(50);
    }
}
