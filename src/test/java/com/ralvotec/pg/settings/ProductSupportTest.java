/*
 * Drives the product details, delete-account and support screens with taps, each test starting on
 * a vault unlocked beforehand, then checks the text shown and the intents each screen starts. The
 * details test follows the delete link into the delete page and checks the web page that page
 * opens. The support test opens the support screen with the intent the dashboard's drawer gives,
 * then checks the two help pages and the phone call, which waits on the CALL_PHONE permission.
 * Started screens are read back through SettingsTestSupport, which takes the next intent from the
 * screen or else from the application.
 */
package com.ralvotec.pg.settings;

import static com.ralvotec.pg.settings.SettingsTestSupport.follow;
import static com.ralvotec.pg.settings.SettingsTestSupport.nextStarted;
import static com.ralvotec.pg.settings.SettingsTestSupport.start;
import static com.ralvotec.pg.settings.SettingsTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.ralvotec.pg.BuildConfig;
import com.ralvotec.pg.Drawer;
import com.ralvotec.pg.R;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.ui.activities.ProductDetailsActivity;
import com.ralvotec.pg.ui.activities.options.DeleteAccountDataActivity;
import com.ralvotec.pg.ui.activities.options.SupportActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Product details, support (from the dashboard's drawer), and the page that deletes the account's data. */
@RunWith(RobolectricTestRunner.class)
public class ProductSupportTest {

    /**
     * Runs before each test, so every test starts from a new account and a vault that is already
     * unlocked.
     */
    @Before
    public void unlock() {
        SettingsTestSupport.unlockedVault();
    }

    @Test
    public void detailsAndDeletePage() {
        // What the start-up check stores for an account whose profile lists sc_acct_allow_deletion
        // (the replacement server's accounts lack that feature, and its trial check ends the
        // start-up before the vault screens).
        ApplicationPreferences.getInstance().setKeyAllowDeleteAccData(true);
        // The flag is stored before the screen starts, and the delete row is expected to be
        // visible as soon as the screen opens.
        ProductDetailsActivity details = start(ProductDetailsActivity.class);
        // The version, the device name given at registration, the device model and the account's
        // e-mail are all shown as plain text; text() reads each field.
        assertEquals(BuildConfig.VERSION_NAME, text(details, R.id.app_version_text));
        assertEquals(SettingsTestSupport.DEVICE, text(details, R.id.device_name_text));
        assertEquals(Build.MODEL, text(details, R.id.device_model_text));
        assertEquals(SettingsTestSupport.email(), text(details, R.id.tv_det_email));
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_delete_acc_data).getVisibility());

        // follow() starts the screen the tap opened with that same intent, as the system would.
        tap(details, details.findViewById(R.id.btnview_delete_acc));
        Activity delete = follow(details);
        assertEquals(DeleteAccountDataActivity.class, delete.getClass());
        View deleteButton = delete.findViewById(R.id.delete_button);
        // The delete button stays disabled until the confirmation box is ticked, and only after
        // that does a tap open a web page.
        assertFalse(deleteButton.isEnabled());
        tap(delete, delete.findViewById(R.id.understand_check_box));
        tap(delete, deleteButton);
        Intent page = nextStarted(delete);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The data string is also the failure message, so a wrong address shows in the report;
        // only the end of the path is checked, not the host.
        assertTrue(page.getDataString(), page.getDataString().endsWith("/profile/delete-account/"));
    }

    @Test
    public void supportOpensGuidesFaqAndCalls() {
        DashboardActivity dashboard = start(DashboardActivity.class);
        // Drawer.pick gives the intent the drawer's support item opens; starting with it and
        // checking its component shows that the item leads to this screen.
        SupportActivity support = start(SupportActivity.class, Drawer.pick(dashboard, R.string.support));
        assertEquals(SupportActivity.class.getName(), support.getIntent().getComponent().getClassName());
        // Each help button opens its page as the next started intent, and the full address is
        // compared.
        tap(support, support.findViewById(R.id.btnview_guides));
        assertEquals("http://www.vendor.example/support/app/howto.php", nextStarted(support).getDataString());
        tap(support, support.findViewById(R.id.btnview_faqtips));
        assertEquals("http://www.vendor.example/support/app/faq.php", nextStarted(support).getDataString());

        // The call button first asks for CALL_PHONE: the last request names it, the started intent
        // is the system's permission request, and no call follows yet.
        tap(support, support.findViewById(R.id.btn_callfree));
        ShadowActivity shadow = Shadows.shadowOf(support);
        assertEquals(Manifest.permission.CALL_PHONE, shadow.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(support).getAction());
        assertNull(nextStarted(support));
        // Granting the permission and then delivering the result with the same request code lets
        // the screen place the call.
        shadow.grantPermissions(Manifest.permission.CALL_PHONE);
        support.onRequestPermissionsResult(shadow.getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = nextStarted(support);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:1-800-555-0199", call.getDataString());
    }

    /**
     * Casts the view to TextView, so an id that belongs to another kind of view fails with a cast
     * error.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
