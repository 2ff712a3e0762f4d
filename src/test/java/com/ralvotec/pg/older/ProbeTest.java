package com.ralvotec.pg.older;

import android.app.Activity;
import android.content.Intent;
import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.operations.ApplicationSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() throws Exception {
        android.content.Context c = RuntimeEnvironment.getApplication();
        ApplicationSettings.getInstance().clearCache();
        ApplicationSettings.getInstance().put(c, "login", "user@example.com");
        ApplicationSettings.getInstance().put(c, "passcode", "1234");
        ApplicationSettings.getInstance().put(c, "password", StaticUtils.md5("1234"));
        ApplicationSettings.getInstance().put(c, "wizardCompleted", "1");
        Configuration.setUser("user@example.com");
        Configuration.setUserPassword(c, "1234");
        for (Class<? extends Activity> cl : new Class[]{com.ralvotec.pg.DashboardActivity.class, com.ralvotec.pg.WalletActivity.class,
                com.ralvotec.pg.LoginsActivity.class, com.ralvotec.pg.BookmarksActivity.class, com.ralvotec.pg.formfill.FormFillActivity.class,
                com.ralvotec.pg.folder.FolderListActivity.class, com.ralvotec.pg.custom.CustomCategoryListActivity.class,
                com.ralvotec.pg.reminders.RemindersActivity.class, com.ralvotec.pg.CreateWalletEntryActivity.class}) {
            try {
                Activity a = Robolectric.buildActivity(cl).setup().get();
                ShadowLooper.idleMainLooper();
                Intent next = Shadows.shadowOf(a).getNextStartedActivity();
                System.out.println("PROBE " + cl.getSimpleName() + " ok, next=" + next);
            } catch (Throwable t) {
                System.out.println("PROBE " + cl.getSimpleName() + " FAIL " + t);
                t.printStackTrace(System.out);
            }
        }
    }
}
