/*
 * Drives a login settings screen that shows two-factor status and a fingerprint toggle.
 * twoFactorGet maps the server's two-factor settings into a success flag and caches the method and
 * details, and the display getters build their text from that cache. Switching two-factor off
 * sends method "none" and reports through twoFactorSet, while the fingerprint switch writes
 * straight to VaultSettingsData. showProgress starts true in the constructor and is cleared by the
 * server responses.
 */
package com.ralvotec.pg.viewmodel;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import com.ralvotec.pg.R;
import com.ralvotec.pg.storage.api.model.ApiResponse;
import com.ralvotec.pg.storage.api.model.auth.TwoFactorSettings;
import com.ralvotec.pg.storage.repository.VaultRepository;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.VaultSettingsData;

public class LoginSettingsViewModel extends ViewModel {

    /**
     * Declared before twoFactorGet because field initializers run in order and twoFactorGet calls
     * it.
     */
    private final VaultRepository repository = new VaultRepository();

    private final MediatorLiveData<Boolean> twoFactorSet = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> showProgress = new MediatorLiveData<>();
    private final MediatorLiveData<Boolean> forbiddenData = new MediatorLiveData<>();

    /**
     * Stays "none" until a successful response, so the display getters read as disabled before
     * then.
     */
    private String twoFaMethod = "none";
    private String twoFaDetails = "";

    /**
     * Only SUCCESS stores the method and details, and
     * treats any method other than "none" as enabled.
     */
    public LiveData<Boolean> twoFactorGet = Transformations.map(repository.twoFactorGet(), response -> {
        // Every response hides the progress bar, whatever its code; the mapping runs only while
        // the result is observed.
        showProgress.setValue(false);
        switch (response.getCode()) {
            case ApiResponse.SUCCESS:
                twoFaMethod = response.getDetails().getTwoFactorMethod();
                twoFaDetails = response.getDetails().getDetails();
                ApplicationPreferences.getInstance().setTwoFactorEnabled(!twoFaMethod.equals("none"));
                return true;
            // Connection failure is grouped with unauthorized and forbidden, so all three raise
            // forbiddenData.
            case ApiResponse.CONNECTION_FAILED:
            case ApiResponse.CONNECTION_UNAUTHORIZED:
            case ApiResponse.CONNECTION_FORBIDDEN:
                forbiddenData.setValue(true);
                return false;
            default:
                return false;
        }
    });
    /**
     * Read once in the constructor; later toggles update VaultSettingsData but not this field.
     */
    public boolean isFingerPrintEnabled;

    public LoginSettingsViewModel() {
        showProgress.setValue(true);
        isFingerPrintEnabled = VaultSettingsData.getInstance().isFingerPrintEnabled();
    }

    public int getProgressBarVisibility(Boolean show) {
        return show ? View.VISIBLE : View.GONE;
    }

    /**
     * Acts only when the user switches it off; programmatic changes and switching on are ignored.
     * Each call adds the request's LiveData as a new source of twoFactorSet.
     */
    public void disableTwoFactor(boolean isChecked, boolean fromChangeListener) {
        if (fromChangeListener && !isChecked) {
            TwoFactorSettings twoFactorSettings = new TwoFactorSettings();
            twoFactorSettings.setTwoFactorMethod("none");
            showProgress.postValue(true);
            twoFactorSet.addSource(repository.twoFactorSet(twoFactorSettings), response -> {
                if (response != null) {
                    if (response.getCode() == ApiResponse.SUCCESS) {
                        twoFactorSet.postValue(true);
                    }

                    // Progress is hidden for any non-null response, but success is posted only for
                    // SUCCESS.
                    showProgress.postValue(false);
                }
            });
        }
    }

    public void onFingerPrintEnabled(boolean isChecked, boolean fromChangeListener) {
        if (fromChangeListener) {
            VaultSettingsData.getInstance().setFingerPrintEnabled(isChecked);
        }
    }

    public LiveData<Boolean> getTwoFactorSet() {
        return twoFactorSet;
    }

    public MediatorLiveData<Boolean> getShowProgress() {
        return showProgress;
    }

    /**
     * Reads the cached method, whereas getTwoFaDetailsVisibility reads the stored preference,
     * which setTwoFactorEnabled writes only on SUCCESS.
     */
    public boolean isTwoFaEnabled() {
        return !twoFaMethod.equals("none");
    }

    public int getTwoFaDetailsVisibility() {
        return ApplicationPreferences.getInstance().isTwoFactorEnabled() ? View.VISIBLE :
                View.GONE;
    }

    /**
     * Every method other than "email", "none" included, gets the SMS text.
     */
    public int getTwoFaInfoText() {
        if (twoFaMethod.equals("email")) {
            return R.string.your_two_step_verification_code_will_be_sent_to_your_registered_email;
        } else {
            return R.string.sms_two_step;
        }
    }

    /**
     * Methods other than email and sms give an empty string.
     */
    public String getTwoFaDetails() {
        switch (twoFaMethod) {
            case "email":
                return maskEmailAddress();
            case "sms":
                return formatAndMaskPhoneNumber();
        }
        return "";
    }

    private String maskEmailAddress() {
        // Keeps the first three characters before @ and replaces each later one up to @ with *:
        // the first alternative matches three characters plus a fourth, then the \G branch keeps
        // matching adjacent characters. For example abcdef@host gives abc***@host, and a local
        // part of three or fewer characters is left as is.
        return twoFaDetails.replaceAll("(^[^@]{3}|(?!^)\\G)[^@]", "$1*");
    }

    /**
     * Inserts a space before the last four characters and another before the four before them, so
     * +15551234567 becomes +1555 123 4567. Inputs shorter than ten characters throw
     * StringIndexOutOfBoundsException.
     */
    private String formatPhoneNumber(String phoneNumberString) {
        String cleanString = phoneNumberString;
        cleanString = cleanString.substring(0, cleanString.length() - 4) + " " + cleanString.substring(cleanString.length() - 4);
        cleanString = cleanString.substring(0, cleanString.length() - 8) + " " + cleanString.substring(cleanString.length() - 8);
        cleanString = cleanString.substring(0, cleanString.length() - 12) + cleanString.substring(cleanString.length() - 12);
        return cleanString;
    }

    /**
     * Drops the first character, then replaces every character except the last four with #, or
     * with - for spaces: +1555 123 4567 becomes 1555 123 4567 and then ####-###-4567.
     */
    private String formatAndMaskPhoneNumber() {
        String result = formatPhoneNumber(twoFaDetails);
        StringBuilder buffer = new StringBuilder(result);
        buffer.delete(0, 1);
        int i = 0;
        while (i <= buffer.length() - 5) {
            char character = buffer.charAt(i);
            if (!Character.isWhitespace(character)) {
                buffer.setCharAt(i, '#');
            } else {
                buffer.setCharAt(i, '-');
            }
            i++;
        }
        return buffer.toString();
    }

    public MediatorLiveData<Boolean> getForbiddenData() {
        return forbiddenData;
    }
}
