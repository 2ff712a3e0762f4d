/*
 * Builds the signed-in state of the older sign-in and then drives Robolectric screens the way the
 * system would. signIn resets the static settings, session, database handle and this class's three
 * maps, then writes the login, passcode, its MD5 and the finished-wizard flag. open builds and
 * resumes a screen and records its controller. follow checks the intent a screen started, stops
 * that screen once and opens the new one, remembering which screen called it. back undoes one
 * follow. settle, click, type and pick run the main looper and wait briefly so work posted by
 * worker threads lands before the next check.
 */
package com.ralvotec.pg.older;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.notification.BirthdayService;
import com.ralvotec.pg.operations.ApplicationSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the older-screen tests: the state the older sign-in leaves (user and passcode
 * set as the wizard's passcode screen does), opening screens and following what they start.
 */
final class OlderScreens {

    static final String USER = "owner@example.com";
    static final String PIN = "2468";
    /**
     * One controller for each screen opened here, keyed by the instance. This lets follow and back
     * drive the lifecycle of screens the tests only hold as Activity.
     */
    private static final Map<Activity, ActivityController<?>> CONTROLLERS = new HashMap<>();
    /**
     * For each screen opened by follow, an array of the calling screen and the intent it started
     * for a result, or null if it did not ask for one. back reads this entry and removes it.
     */
    private static final Map<Activity, Object[]> CALLERS = new HashMap<>();
    /**
     * Callers already paused and stopped. Set.add returns false for a screen already here, so a
     * second follow from the same screen does not stop it twice. back takes the caller out again
     * once it restarts.
     */
    private static final Set<Activity> STOPPED = new HashSet<>();

    private OlderScreens() {
    }

    /** Fresh older database and the signed-in session of WizardPasscodeActivity and LockActivity. */
    static Application signIn() {
        Application app = RuntimeEnvironment.getApplication();
        // These static maps outlive a test. They are emptied so follow and back never act on
        // screens of an earlier test.
        CONTROLLERS.clear();
        CALLERS.clear();
        STOPPED.clear();
        PGOpenHelperController.closeDbForDelete();
        ApplicationSettings.getInstance().clearCache();
        Configuration.clear();
        PGBaseActivity.activityStack.clear();
        ApplicationSettings.getInstance().put(app, "login", USER);
        ApplicationSettings.getInstance().put(app, "passcode", PIN);
        // The passcode is stored twice: as typed under "passcode" and as its MD5 hash under
        // "password".
        ApplicationSettings.getInstance().put(app, "password", StaticUtils.md5(PIN));
        ApplicationSettings.getInstance().put(app, "wizardCompleted", "1");
        Configuration.setUser(USER);
        Configuration.setUserPassword(app, PIN);
        // The system's part of bindService: the dashboard binds the birthday service.
        BirthdayService service = Robolectric.buildService(BirthdayService.class).create().get();
        // Any bindService for this component now gets the binder from the created service's
        // onBind, so the dashboard's connection receives a live service.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BirthdayService.class), service.onBind(new Intent()));
        return app;
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start, postCreate, resume and makes the window visible. The settle
        // after it lets the screen's worker threads post their results.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        settle();
        return controller.get();
    }

    /** Opens the screen the given one started last, checking its class; the caller is stopped. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        ShadowActivity.IntentForResult forResult = Shadows.shadowOf(from).peekNextStartedActivityForResult();
        Intent next = started(from);
        // A missing intent, or one naming another class, fails the test with both names in the
        // message.
        if (next == null || !type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getName() + " to start, got " + next);
        }
        // The caller is stopped only if this class opened it and it is not already stopped.
        if (CONTROLLERS.containsKey(from) && STOPPED.add(from)) {
            CONTROLLERS.get(from).pause().stop();
        }
        T child = open(type, next);
        CALLERS.put(child, new Object[]{from, forResult != null && forResult.intent == next ? next : null});
        return child;
    }

    /** The system's part when a screen finishes: its caller restarts and gets the result. */
    static void back(Activity child) {
        // The child must come from follow; otherwise caller is null and the next line throws.
        Object[] caller = CALLERS.remove(child);
        Activity parent = (Activity) caller[0];
        // This follows Android's order. The child pauses, then the parent restarts, then the
        // parent gets onActivityResult before onResume, and only then is the child stopped and
        // destroyed.
        CONTROLLERS.get(child).pause();
        CONTROLLERS.get(parent).restart();
        STOPPED.remove(parent);
        if (caller[1] != null) {
            // receiveResult matches the stored request intent to its request code, so the parent
            // sees the code it asked with.
            Shadows.shadowOf(parent).receiveResult((Intent) caller[1], Shadows.shadowOf(child).getResultCode(),
                    Shadows.shadowOf(child).getResultIntent());
        }
        CONTROLLERS.get(parent).resume();
        CONTROLLERS.remove(child).stop().destroy();
        settle();
    }

    static Intent started(Activity from) {
        // The screen's own started intents come first. Then the application's are checked, for
        // screens started from the application context.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        return next != null ? next : Shadows.shadowOf(from.getApplication()).getNextStartedActivity();
    }

    /** Lets the screens' worker threads finish and runs what they post to the main thread. */
    static void settle() {
        settle(300);
    }

    static void settle(long millis) {
        // Each pass idles the main looper and sleeps 20 ms. For example, settle(100) makes about
        // five passes and one last idle. With 0 ms the loop body never runs, but the final idle
        // still does.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Settles until the condition holds (worker threads of the screen), for at most ten seconds. */
    static void waitFor(BooleanSupplier condition) {
        // At most 100 rounds of settle(100) before the condition is checked one last time.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    static Dialog dialog() {
        // This is the most recently created dialog of any screen, which may already be dismissed.
        return ShadowDialog.getLatestDialog();
    }

    static void click(View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + root.getResources().getResourceEntryName(id));
        }
        // The click's handlers run at once, and the settle then drains what they post.
        view.performClick();
        settle();
    }

    static void click(Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    /**
     * setText alone, without a settle. Watchers run at once, but posted work waits for the next
     * click or settle.
     */
    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Clicks the list row whose text is the given one. */
    static void pick(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            // Rows match on the adapter item's toString, and the first match wins.
            if (text.equals(list.getItemAtPosition(i).toString())) {
                // A fresh row view is built from the adapter for the click, and the position
                // doubles as the row id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    static List<PGOpenHelperModel> rows(Activity context, PGOpenHelperModel model) {
        PGOpenHelperController controller = new PGOpenHelperController(context, model);
        // A null selection and null arguments read every row of the model's table. The controller
        // is closed right after.
        List<PGOpenHelperModel> rows = controller.select(null, null);
        controller.close();
        return rows;
    }
}
