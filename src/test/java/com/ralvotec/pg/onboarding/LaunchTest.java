/*
 * Checks which screen the newer app's launcher opens for a registered device, and what it opens
 * when the server or the network is missing. Each test starts on a fresh device through the rule.
 * A device is registered through the Onboarding sign-up steps, which end in the splash screen. The
 * splash screen's next screen is then followed and checked by class.
 */
package com.ralvotec.pg.onboarding;

import static com.ralvotec.pg.onboarding.Onboarding.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.work.WorkManager;

import com.ralvotec.pg.R;
import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardNoInternetConnectionActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardTrialExpiredActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardWelcomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher (a device without an install opening the welcome screen is LauncherTest). */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The rule resets the device before and after each test, so no screen is left pending from
     * another test.
     */
    @Rule
    public final TestRule device = freshDevice();

    /** A device the app has registered logs its install in and opens the screen of the status the server reports. */
    @Test
    public void anInstalledDeviceOpensTheScreenOfItsStatus() throws Exception {
        // signUp goes from welcome to the device-name screen, and register names the device and
        // follows the splash screen. The splash screen must then open the expired-trial screen.
        register(signUp(newEmail()), "Pixel 8");
        follow(WizardTrialExpiredActivity.class);
        // The getVaults work is counted before the relaunch, so the later assertion shows the
        // relaunch queued no further vault sync.
        int syncs = WorkManager.getInstance(app()).getWorkInfosForUniqueWork("getVaults").get().size();
        start(SplashActivity.class);
        follow(WizardTrialExpiredActivity.class);
        // the expired trial stops the start: no vault sync, no further screen
        assertEquals(syncs, WorkManager.getInstance(app()).getWorkInfosForUniqueWork("getVaults").get().size());
        // A null next screen shows that the expired-trial screen opened nothing after it.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void withoutTheServerTheNoInternetScreenTriesAgain() {
        register(signUp(newEmail()), "Pixel 8");
        follow(WizardTrialExpiredActivity.class);
        WizardNoInternetConnectionActivity noInternet;
        // Points the API at a loopback port that was opened and then closed, so connections are
        // refused. The finally block restores the server even if follow times out.
        serverReachable(false);
        try {
            start(SplashActivity.class);
            noInternet = follow(WizardNoInternetConnectionActivity.class);
        } finally {
            serverReachable(true);
        }
        // The message is the service-unavailable text, since the device still has a network.
        assertEquals(text(R.string.service_is_not_available), ((TextView) noInternet.findViewById(R.id.tv_message)).getText().toString());
        // With the server back, trying again restarts the splash screen, and it reaches the
        // expired-trial screen as before.
        click(noInternet, R.id.try_again_button);
        follow(SplashActivity.class);
        follow(WizardTrialExpiredActivity.class);
    }

    @Test
    public void aNewDeviceWithoutNetworkGetsTheNoInternetScreen() {
        // A null active network stands for no connection. The earlier value is kept so it can be
        // restored before trying again.
        ConnectivityManager connectivity = app().getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start(SplashActivity.class);
        // A device without an install reaches the welcome screen first, and the welcome screen
        // then opens the no-internet screen.
        follow(WizardWelcomeActivity.class);
        WizardNoInternetConnectionActivity noInternet = follow(WizardNoInternetConnectionActivity.class);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        click(noInternet, R.id.try_again_button);
        follow(SplashActivity.class);
        follow(WizardWelcomeActivity.class);
    }
}
