/*
 * Tests the older lock screen after an account is registered through the wizard helpers of
 * OlderApp. lock() clears the session, starts the lock screen and first takes the expired-licence
 * intent it starts, so later calls to next() see what PIN entry opens. The tests cover these
 * cases: wrong PINs lowering the attempts counter until the locked screen opens; unlocking with
 * the code the stub backend sent and setting a new passcode, which then works by typing and by
 * fingerprint; and two-step sign-in routing the right PIN to the emailed-code screens. The sync
 * engine a screen starts is stopped after each test.
 */
package com.ralvotec.pg.olderapp;

import static com.ralvotec.pg.olderapp.OlderApp.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.ralvotec.pg.AppLockedActivity;
import com.ralvotec.pg.DashboardActivity;
import com.ralvotec.pg.LockActivity;
import com.ralvotec.pg.LoginTwoStepMasterAccActivity;
import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.preferences.SettingsTwoStepVerificationActivity;
import com.ralvotec.pg.stubs.server.Backend;
import com.ralvotec.pg.upgrade.PGExpiredActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The lock screen of a registered install. The licence check it starts refuses (the expired
 * screen opens), so the screen is tried as it stands behind that check.
 */
@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {

    /**
     * The sync engine lives in a static field, and its thread is stopped and joined so it cannot
     * run into the next test.
     */
    @After
    public void endSync() throws Exception {
        stopSync();
    }

    /**
     * The four one-digit fields of the lock screen, in order. typeDigits puts one character into
     * each.
     */
    private static final int[] PIN = {R.id.lockc1, R.id.lockc2, R.id.lockc3, R.id.lockc4};

    /** Opens the lock screen of a signed-out user; the account check it starts refuses the licence. */
    private static Activity lock() {
        // Clearing the session makes the lock screen treat the user as signed out.
        Configuration.clear();
        // The system destroys a finished lock screen, which clears this.
        LockActivity.isLaunched = false;
        Activity lock = start(LockActivity.class);
        // This consumes the licence refusal, so the next intent read is the one PIN entry opens.
        assertEquals(PGExpiredActivity.class.getName(), next().getComponent().getClassName());
        return lock;
    }

    private static String attemptsLeft(Activity lock) {
        return ((TextView) lock.findViewById(R.id.tvUnlockAttemptsContor)).getText().toString().trim();
    }

    private static String opened() {
        return next().getComponent().getClassName();
    }

    @Test
    public void wrongPinsAreCountedAndLockTheAppTheRightPinOpensTheDashboard() throws Exception {
        register("lee@example.com", "2580");
        Activity lock = lock();
        // A fresh lock screen shows 3. One wrong PIN lowers it to 2 and shows the
        // incorrect-passcode dialog.
        assertEquals("3", attemptsLeft(lock));
        typeDigits(lock, "1111", PIN);
        assertEquals("2", attemptsLeft(lock));
        assertEquals(app().getString(R.string.passcode_incorrect),
                ((TextView) dialogWith(R.id.tv_custom_title_summary).findViewById(R.id.tv_custom_title_summary)).getText().toString());
        typeDigits(lock, "2580", PIN);
        assertEquals(DashboardActivity.class.getName(), opened());
        // The right PIN also restores the session's user.
        assertEquals("lee@example.com", Configuration.getUser());

        lock = lock();
        assertEquals("3", attemptsLeft(lock));
        // Three wrong PINs from a fresh count of 3 open the locked screen instead of the
        // dashboard.
        for (String wrong : new String[]{"0000", "1111", "2222"}) {
            typeDigits(lock, wrong, PIN);
        }
        assertEquals(AppLockedActivity.class.getName(), opened());
    }

    @Test
    public void theLockedAppUnlocksWithTheEmailedCodeAndANewPasscode() throws Exception {
        register("liv@example.com", "2580");
        Activity lock = lock();
        for (String wrong : new String[]{"0000", "1111", "2222"}) {
            typeDigits(lock, wrong, PIN);
        }
        // The locked screen is started from the intent the lock screen issued.
        Activity locked = follow(next());
        click(locked, R.id.sendUnlockCodeButton);
        dialogWith(R.id.btn_resultClose).dismiss();
        // The unlock code is whatever the stub backend last sent to that address.
        type(locked, R.id.unlock_code, Backend.start().lastCodeSentTo("liv@example.com"));
        click(locked, R.id.unlockApplicationButton);
        Dialog reset = dialogWith(R.id.reset_passcode_save);
        // Eight digits fill the four passcode fields and the four verify fields, the same four
        // digits twice.
        typeDigits(reset.getWindow(), "86428642", R.id.passcode_c1, R.id.passcode_c2, R.id.passcode_c3, R.id.passcode_c4,
                R.id.passcode_verify_c1, R.id.passcode_verify_c2, R.id.passcode_verify_c3, R.id.passcode_verify_c4);
        click(reset.getWindow(), R.id.reset_passcode_save);
        click(dialogWith(R.id.btn_resultClose).getWindow(), R.id.btn_resultClose);
        assertEquals(DashboardActivity.class.getName(), opened());

        lock = lock();
        typeDigits(lock, "8642", PIN);
        assertEquals(DashboardActivity.class.getName(), opened());

        // a fingerprint sign-in after the reset signs in with the new passcode, no try counted
        lock = lock();
        ((LockActivity) lock).onFingerprintAuthenticated(null);
        assertEquals(DashboardActivity.class.getName(), opened());
        assertEquals("3", attemptsLeft(lock));
    }

    @Test
    public void twoStepSignInAsksForTheEmailedCode() throws Exception {
        register("lou@example.com", "2580");
        Activity twoStep = start(SettingsTwoStepVerificationActivity.class);
        ((TextView) twoStep.findViewById(R.id.tb_eachtimelogin)).performClick();
        Activity lock = lock();
        typeDigits(lock, "2580", PIN);
        // With two-step on, the right PIN opens the master-account check instead of the dashboard.
        Intent next = next();
        assertEquals(LoginTwoStepMasterAccActivity.class.getName(), next.getComponent().getClassName());
        Activity account = follow(next);
        type(account, R.id.verif_masteracc_email, "lou@example.com");
        // Sending the code opens the code screen, which is started from the next intent.
        click(account, R.id.sendCodeButton);
        Activity code = follow(next());
        type(code, R.id.verificationcode, Backend.start().lastCodeSentTo("lou@example.com"));
        click(code, R.id.loginButton);
        assertEquals(DashboardActivity.class.getName(), opened());
    }
}
