/*
 * Drives the older app's start path under Robolectric: from the newer launcher into the older
 * wizard, then registration, a later refused start, sign-in on a second install, moving an account
 * to the newer service, and an unknown licence key. Each step uses the static helpers imported
 * from OlderApp. A transition is checked by comparing the component class of the next started
 * intent with the expected screen. stopSync is called after every test.
 */
package com.ralvotec.pg.olderapp;

import static com.ralvotec.pg.olderapp.OlderApp.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralvotec.pg.BuildConfig;
import com.ralvotec.pg.DashboardActivity;
import com.ralvotec.pg.InvalidLicenseActivity;
import com.ralvotec.pg.LockActivity;
import com.ralvotec.pg.SplashActivity;
import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.migration.MustMigrateActivity;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.storage.api.NetworkUtils;
import com.ralvotec.pg.storage.api.model.accounts.RequestTrial;
import com.ralvotec.pg.upgrade.PGExpiredActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.wizard.WizardLoginActivity;
import com.ralvotec.pg.wizard.WizardPasscodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The older start, its wizard against the older gateway, the licence check and the way back. */
@RunWith(RobolectricTestRunner.class)
public class OlderStartTest {

    /**
     * Runs after each test, including one whose assertion failed.
     */
    @After
    public void endSync() throws Exception {
        stopSync();
    }

    /**
     * Matches by class name, because a started intent records only the target component's name.
     */
    private static void assertOpened(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void launcherLoadsTheOlderWizardWhichRegistersAndTheNextStartIsRefused() throws Exception {
        device();
        // Marks the older app as installed, which sends the newer splash on to the older
        // SplashActivity that the next assertion expects.
        ApplicationPreferences.getInstance().setIsLegacyInstalled(true);
        // The newer splash finishes in onCreate, so the system never starts it further.
        Activity screen = Robolectric.buildActivity(com.ralvotec.pg.ui.activities.SplashActivity.class).create().get();
        assertTrue(screen.isFinishing());
        Intent next = next();
        assertOpened(SplashActivity.class, next);
        // Each pass starts the screen just opened and checks which one it opens. The first pass
        // starts the older splash and expects PGActivity, the second expects the welcome step, and
        // the third expects sign-in. After the loop, `screen` holds the welcome step and `next`
        // holds the sign-in intent.
        for (String step : new String[]{"PGActivity", "wizard.WizardWelcomeActivity", "wizard.WizardLoginActivity"}) {
            screen = follow(next);
            next = next();
            assertEquals("com.ralvotec.pg." + step, next.getComponent().getClassName());
        }
        // Back from the sign-in step shows the welcome step, whose sign-up button opens the register step.
        Activity login = follow(next);
        login.onBackPressed();
        // receiveResult passes the sign-in screen's result to the welcome step's onActivityResult
        // with RESULT_OK, so the welcome step is back in front before its sign-up button is
        // clicked.
        shadowOf(screen).receiveResult(next, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        click(screen, R.id.wizard_signup_button);
        Activity register = follow(next());
        type(register, R.id.wizard_register_email, "ann@example.com");
        // Both password fields get the same value, so the register step's comparison passes.
        type(register, R.id.wizard_register_password, PASSWORD);
        type(register, R.id.wizard_verify_password, PASSWORD);
        click(register, R.id.wizard_next_button);
        passcodeAndFinish(follow(next()), "1234");
        next = next();
        // After the passcode is set, the wizard goes back through the welcome step, and that step
        // opens the dashboard.
        assertOpened(com.ralvotec.pg.wizard.WizardWelcomeActivity.class, next);
        follow(next);
        assertOpened(DashboardActivity.class, next());

        // The next start checks the account: the trial has expired.
        Configuration.clear();
        start(SplashActivity.class);
        next = next();
        assertOpened(PGExpiredActivity.class, next);
        // The extra defaults to false, so a missing TRIAL_EXPIRED_KEY fails this assertion as
        // well.
        assertTrue(next.getBooleanExtra(PGExpiredActivity.TRIAL_EXPIRED_KEY, false));
    }

    /** Registers the account, then starts the older sign-in on another install with what the newer sign-in hands over. */
    private static Activity signInOnAnotherInstall(String email, String pin, String password) throws Exception {
        // The account is registered first on this install, then device() and removing pg.db give
        // an empty second install for the same account.
        register(email, pin);
        // Another install: the app's data starts empty.
        device();
        app().deleteDatabase("pg.db");
        // The newer sign-in hands the account's e-mail and password to the older screens.
        return start(WizardLoginActivity.class, new Intent(app(), WizardLoginActivity.class)
                .putExtra("email", email).putExtra("password", password));
    }

    @Test
    public void signingInOnAnotherInstallIsRefusedByTheLicenceCheck() throws Exception {
        // A different passcode is used on the second install. The refusal comes only after the
        // wizard's last step.
        signInOnAnotherInstall("ben@example.com", "2468", PASSWORD);
        passcodeAndFinish(follow(next()), "1357");
        Intent next = next();
        assertOpened(PGExpiredActivity.class, next);
        // Here the expired screen is told it was opened from the wizard, unlike the expired trial
        // on the plain restart above.
        assertTrue(next.getBooleanExtra(PGExpiredActivity.EXPIRE_FROM_WIZARD, false));
    }

    @Test
    public void aHandedOverPasswordTheOlderRulesRefuseLeavesTheSignInFormOpen() throws Exception {
        // "pass" is the password handed over. The e-mail arrives prefilled, but the passcode step
        // opens only after the test types PASSWORD and clicks sign-in.
        Activity login = signInOnAnotherInstall("eve@example.com", "2580", "pass");
        assertEquals("eve@example.com", ((TextView) login.findViewById(R.id.wizard_signin_email)).getText().toString());
        type(login, R.id.wizard_signin_password, PASSWORD);
        click(login, R.id.wizard_signin_button);
        assertOpened(WizardPasscodeActivity.class, next());
    }

    @Test
    public void anAccountMovedToTheNewerServiceGoesBackToTheNewerScreens() throws Exception {
        register("cal@example.com", "9753");
        // setup() runs the screen through create, start and resume, carrying the migration status
        // extra as given.
        ActivityController<MustMigrateActivity> migrate = Robolectric.buildActivity(MustMigrateActivity.class,
                new Intent(app(), MustMigrateActivity.class).putExtra("migrationStatusExtra", "1")).setup();
        click(migrate.get(), R.id.migrate_button);
        // The migrate button opens an external view intent, which the test does not follow.
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        // On the website the account moves to the newer service.
        RequestTrial trial = new RequestTrial();
        trial.setEmail("cal@example.com");
        trial.setPassword(PASSWORD);
        // Requesting a trial for the same e-mail and password straight through the API service
        // takes the place of the website step. A code of 0 is asserted before the screen is
        // resumed.
        assertEquals(0, NetworkUtils.getAPIService().requestTrial(BuildConfig.BUILD_TIME.toString(), trial).execute().body().getCode());
        // Pausing and resuming acts as the return from the browser. On resume the screen opens the
        // newer splash.
        migrate.pause().resume();
        Intent next = next();
        assertOpened(com.ralvotec.pg.ui.activities.SplashActivity.class, next);
        assertEquals(StaticUtils.getDeviceID(app()), next.getStringExtra("pid"));

        // An account check (the lock screen starts one) takes the same way back.
        register("cal2@example.com", "9753");
        trial.setEmail("cal2@example.com");
        NetworkUtils.getAPIService().requestTrial(BuildConfig.BUILD_TIME.toString(), trial).execute();
        start(LockActivity.class);
        next = next();
        assertOpened(com.ralvotec.pg.ui.activities.SplashActivity.class, next);
        // Only the presence of the extra is checked, not its value.
        assertTrue(next.hasExtra("skey"));
    }

    @Test
    public void aLicenceKeyTheServerDoesNotKnowOpensTheInvalidLicenceScreen() throws Exception {
        register("dee@example.com", "1470");
        // The server never issued this key, as after the account was removed there.
        ApplicationSettings.getInstance().put(app(), "syncLK", "removed-key");
        Configuration.clear();
        start(SplashActivity.class);
        Intent next = next();
        assertOpened(InvalidLicenseActivity.class, next);
        // The invalid-licence screen is also started, so it has to be created without error.
        follow(next);
    }
}
