package com.ralvotec.pg.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.google.android.material.textfield.TextInputLayout;
import com.ralvotec.pg.R;
import com.ralvotec.pg.TestApp;
import com.ralvotec.pg.storage.api.NetworkUtils;
import com.ralvotec.pg.stubs.server.Backend;
import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardDeviceNameActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardLoginActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardSignUpActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardSetTokenActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardSetTokenInfoActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardVerifyEmailActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardWelcomeActivity;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * Steps shared by the onboarding tests: start a screen, fill and click its views, and follow the
 * screen that the app opens next, waiting (with the main looper running) for the server's replies.
 */
final class Onboarding {

    static final String PASSWORD = "secret123";
    private static final AtomicInteger accounts = new AtomicInteger();

    private Onboarding() {
    }

    /** A device without an install, before and after each test. */
    static TestRule freshDevice() {
        return new ExternalResource() {
            @Override
            protected void before() {
                newDevice();
            }

            @Override
            protected void after() {
                newDevice();
            }
        };
    }

    /** Another device, or this one with the app's data cleared: the app starts afresh, with no screens pending. */
    static void newDevice() {
        TestApp.forgetEarlierStart();
        shadowOf(app()).clearNextStartedActivities();
    }

    static String newEmail() {
        return "user" + accounts.incrementAndGet() + "." + System.nanoTime() + "@mail.example";
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(new Intent(app(), type));
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next screen the app opens (from an activity or from the application). */
    static Intent next() {
        Intent[] found = new Intent[1];
        await(() -> (found[0] = shadowOf(app()).getNextStartedActivity()) != null, "a screen to open");
        return found[0];
    }

    /** Runs the main looper for a while (the server's replies included) and checks that no screen opens. */
    static void nothingOpens() {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle();
            assertNull(shadowOf(app()).getNextStartedActivity());
            pause();
        }
    }

    /** Opens the screen the app starts next, after checking that it is the expected one. */
    static <T extends Activity> T follow(Class<T> expected) {
        Intent intent = next();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The message of the dialog the app shows next. */
    static String dialogMessage() {
        Dialog[] shown = new Dialog[1];
        await(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing(), "a dialog");
        TextView message = shown[0].findViewById(android.R.id.message);
        assertNotNull(message);
        shown[0].dismiss();
        return message.getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    static void await(BooleanSupplier condition, String what) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The error text a TextInputLayout shows. */
    static String error(Activity activity, int layoutId) {
        CharSequence error = ((TextInputLayout) activity.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    static String text(int stringId) {
        return app().getString(stringId);
    }

    /**
     * Takes the server out of reach (the app then sees what it sees without a network) or back:
     * points the app's server setting at a closed loopback port, or at the server again, and lets
     * the app build its API service anew.
     */
    static void serverReachable(boolean reachable) {
        try {
            String url = Backend.start().url() + "/api/";
            if (!reachable) {
                try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                    url = "http://127.0.0.1:" + closed.getLocalPort() + "/api/";
                }
            }
            System.setProperty(NetworkUtils.API_URL_PROPERTY, url);
            Field service = NetworkUtils.class.getDeclaredField("apiService");
            service.setAccessible(true);
            service.set(null, null);
        } catch (IOException | ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs a new account up through the app's screens, from the welcome screen to the device name screen. */
    static WizardDeviceNameActivity signUp(String email) {
        enterToken(tokenScreen(verifyEmail(email)), "token2024x", "token2024x");
        return follow(WizardDeviceNameActivity.class);
    }

    /** From the welcome screen through sign-up and the e-mail check, to the token info screen. */
    static WizardSetTokenInfoActivity verifyEmail(String email) {
        WizardWelcomeActivity welcome = start(WizardWelcomeActivity.class);
        click(welcome, R.id.wizard_signup_button);
        WizardSignUpActivity signUp = follow(WizardSignUpActivity.class);
        fillSignUp(signUp, email);
        click(signUp, R.id.wizard_sign_up_button);
        WizardVerifyEmailActivity verify = follow(WizardVerifyEmailActivity.class);
        click(verify, R.id.continue_button);
        return follow(WizardSetTokenInfoActivity.class);
    }

    /** The info screen lets the user on only while "I understand" is checked. */
    static WizardSetTokenActivity tokenScreen(WizardSetTokenInfoActivity info) {
        View next = info.findViewById(R.id.next_button);
        assertFalse(next.isEnabled());
        click(info, R.id.understand_check_box);
        assertTrue(next.isEnabled());
        click(info, R.id.next_button);
        return follow(WizardSetTokenActivity.class);
    }

    static void enterToken(WizardSetTokenActivity screen, String token, String confirmation) {
        type(screen, R.id.token_input, token);
        type(screen, R.id.confirm_token_input, confirmation);
        click(screen, R.id.next_button);
    }

    static void fillSignUp(WizardSignUpActivity signUp, String email) {
        type(signUp, R.id.email_input_text, email);
        type(signUp, R.id.first_name_input_text, "Ada");
        type(signUp, R.id.last_name_input_text, "Lovelace");
        type(signUp, R.id.phone_input_text, "+15550100100");
        type(signUp, R.id.password_input_text, PASSWORD);
        type(signUp, R.id.confirm_password_input_text, PASSWORD);
    }

    /** Welcome, sign in: fills the sign-in screen and clicks its button. */
    static void signingIn(String email, String password) {
        WizardWelcomeActivity welcome = start(WizardWelcomeActivity.class);
        click(welcome, R.id.wizard_login_button);
        WizardLoginActivity login = follow(WizardLoginActivity.class);
        type(login, R.id.wizard_signin_email, email);
        type(login, R.id.wizard_signin_password_input, password);
        click(login, R.id.wizard_sign_in_button);
    }

    /** Signs in with an existing account, up to the device name screen. */
    static WizardDeviceNameActivity signIn(String email, String password) {
        signingIn(email, password);
        return follow(WizardDeviceNameActivity.class);
    }

    /** Names this device (installs/register, installs/login); the app then goes back through the splash screen. */
    static SplashActivity register(WizardDeviceNameActivity screen, String deviceName) {
        type(screen, R.id.wizard_signin_device_name, deviceName);
        click(screen, R.id.next_button);
        return follow(SplashActivity.class);
    }
}
