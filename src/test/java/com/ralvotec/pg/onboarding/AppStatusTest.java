package com.ralvotec.pg.onboarding;

import static com.ralvotec.pg.onboarding.Onboarding.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.ralvotec.pg.R;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.repository.UsersRepository;
import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardDownloadUpdateActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardInvalidInstallActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardRestrictedInstall;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardSignUpActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionAgreementActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardSubscriptionExpiredActivity;
import com.ralvotec.pg.ui.activities.wizard.installation.WizardTrialExpiredActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.viewmodel.SplashViewModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/**
 * The launch's status check (SplashViewModel) for the statuses the replacement server never
 * reports (it reports every trial as expired): each install-login reply below is the server's JSON,
 * handed to the splash screen in place of the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStatusTest {

    @Rule
    public final TestRule device = freshDevice();

    @Before
    public void setUp() {
        ApplicationPreferences.getInstance().setInstaleld(true);
    }

    @Test
    public void eachStatusOpensItsScreen() {
        assertEquals(WizardInvalidInstallActivity.class.getName(), screenFor("sc_pg_show_invalid_install_popup"));
        // being on trial does not end the check: the expired trial after it still counts
        assertEquals(WizardTrialExpiredActivity.class.getName(), screenFor("sc_pg_show_on_trial_popup", "sc_pg_show_on_expired_trial_popup"));
        assertTrue(ApplicationPreferences.getInstance().isOnTrial());
    }

    /** The expired-subscription screen: restore and purchase go to Play Billing, which answers unpaid. */
    @Test
    public void anExpiredSubscriptionIsNotRestored() {
        WizardSubscriptionExpiredActivity expired = start(statusReply("sc_pg_show_on_expired_subscription"));
        click(expired, R.id.restore_sub_button);
        assertEquals(text(R.string.no_subs_for_restore_msg), dialogMessage());
        click(expired, R.id.purchase_button);
        follow(WizardSubscriptionAgreementActivity.class);
    }

    /** An update comes before every other status; an optional one with no stored vault offers only the download. */
    @Test
    public void anUpdateComesFirst() {
        Intent update = statusReply("sc_pg_show_on_expired_trial_popup", "sc_pg_show_update_available_popup");
        assertEquals(WizardDownloadUpdateActivity.class.getName(), update.getComponent().getClassName());
        assertFalse(update.getBooleanExtra("is_critical", true));
        WizardDownloadUpdateActivity screen = start(update);
        assertEquals("Version 2 is out", ((TextView) screen.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.offline_mode_button).getVisibility());
        click(screen, R.id.download_button);
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        assertTrue(statusReply("sc_pg_show_unsupported_version_popup").getBooleanExtra("is_critical", false));
    }

    /** The restricted-install screen (an account with no entitlement here) leads to a trial request. */
    @Test
    public void aRestrictedInstallRequestsATrial() {
        WizardRestrictedInstall screen = start(WizardRestrictedInstall.class);
        click(screen, R.id.close_button);
        follow(WizardSignUpActivity.class);
    }

    private static String screenFor(String... features) {
        return statusReply(features).getComponent().getClassName();
    }

    /** Starts the splash screen of an installed device whose install login answers with these features. */
    private static Intent statusReply(String... features) {
        StringBuilder enabled = new StringBuilder();
        for (String feature : features) {
            enabled.append(enabled.length() == 0 ? "" : ",")
                    .append("{\"id\":\"").append(feature).append("\",\"details\":{\"message\":\"Version 2 is out\"}}");
        }
        ApiResponse reply = new Gson().fromJson("{\"code\":0,\"details\":{\"token\":\"t\",\"refreshToken\":\"r\","
                + "\"profile\":{\"general\":{\"features\":{\"enabled\":[" + enabled + "]}}}}}", ApiResponse.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        try {
            Field repository = SplashViewModel.class.getDeclaredField("repository");
            repository.setAccessible(true);
            repository.set(new ViewModelProvider(splash.get()).get(SplashViewModel.class), new UsersRepository() {
                @Override
                public MutableLiveData<ApiResponse> installs_login(String uuid, String apiuuid) {
                    return new MutableLiveData<>(reply);
                }
            });
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        splash.start().resume();
        return next();
    }
}
