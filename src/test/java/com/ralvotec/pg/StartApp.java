/*
 * Walks the app's screens the way a first launch would. The manifest's launcher activity is built
 * and resumed, and each screen's decor view is drawn to a PNG. Whatever activity that screen or
 * the Application started next becomes the next step. The walk stops when nothing new was started,
 * or after twelve screens, so a screen that keeps starting another cannot loop forever. save is
 * called once per step with the screen's root view.
 */
package com.ralvotec.pg;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start command (see README): launches the manifest's launcher activity as the system would,
 * follows each activity the app opens in turn, prints each screen's class and saves a screenshot
 * of each under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // The first resolved launcher entry is used. NEW_TASK is added as a launcher would add it
        // when starting from outside an activity.
        Intent next = new Intent(main).setClassName(app, launchers.get(0).activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int step = 1; next != null && step <= 12; step++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
            // Runs the tasks the screen posted during setup, so drawing and any start of the next
            // activity see their effects.
            ShadowLooper.idleMainLooper();
            Activity activity = controller.get();
            System.out.println("screen " + step + ": " + type.getName());
            // File names such as 3-WalletActivity.png keep the order of the steps.
            save(activity.getWindow().getDecorView(), new File(dir, step + "-" + type.getSimpleName() + ".png"));
            // getNextStartedActivity removes the intent from the shadow's queue, so each start is
            // taken once. A start made through the Application context is recorded on the
            // Application, hence the second look.
            next = Shadows.shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = Shadows.shadowOf((android.app.Application) app).getNextStartedActivity();
            }
        }
    }

    static void save(View view, File file) throws Exception {
        // Measuring and laying out at exactly 1080 by 1920 gives every screenshot the same size.
        // The PNG is written at that size, and the quality argument does not change a PNG.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
