package com.ralvotec.pg.utils;

import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;

/**
 * Builds the biometric prompt of the vault login. The negative button ends the prompt with
 * BiometricPrompt.ERROR_NEGATIVE_BUTTON, so the password can be typed instead.
 */
public class BiometricUtils {

    public BiometricUtils() {
    }

    public BiometricPrompt.PromptInfo buildBiometricPrompt() {
        RewriteApp app = RewriteApp.getInstance();
        return new BiometricPrompt.PromptInfo.Builder()
                .setTitle(app.getString(R.string.fp_auth_card_title))
                .setNegativeButtonText(app.getString(R.string.cancel))
                .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                .build();
    }
}
