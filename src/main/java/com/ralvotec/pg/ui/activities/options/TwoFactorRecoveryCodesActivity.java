/*
 * Shows the two-factor recovery codes a caller hands to open, together with the name of the
 * selected vault. open stores the list as an intent extra, and setupViewItems reads it back into
 * three fixed text views. The layout is data-bound to the activity, so its OK button calls
 * onOKClicked, which closes the screen.
 */
package com.ralvotec.pg.ui.activities.options;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.databinding.ActivityTwoFaRecoveryCodesBinding;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.ui.activities.BaseActivity;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Shows the recovery codes returned when two-factor is enabled, for the selected vault.
 */
public class TwoFactorRecoveryCodesActivity extends BaseActivity {

    /**
     * Extra key shared by open, which writes the list, and setupViewItems, which reads it.
     */
    private static final String KEY_RECOVERY_CODES = "recovery_codes";

    private ActivityTwoFaRecoveryCodesBinding binding;

    public static void open(@NonNull Context context, ArrayList<String> recoveryCodes) {
        Intent intent = new Intent(context, TwoFactorRecoveryCodesActivity.class);
        // setupViewItems also copes with this extra being null or missing.
        intent.putStringArrayListExtra(KEY_RECOVERY_CODES, recoveryCodes);
        context.startActivity(intent);
    }

    /**
     * Called by the layout's OK button.
     */
    public void onOKClicked() {
        // Only closes this screen; the codes are not stored anywhere by it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        setupToolbar();
        setupViewItems();
    }

    private void setupBinding() {
        // Inflates and sets the content view in one call; setActivity then lets the layout's OK
        // button reach onOKClicked.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_two_fa_recovery_codes);
        binding.setActivity(this);
    }

    private void setupViewItems() {
        Vault vault = RewriteApp.getInstance().getSelectedVault();
        // With no selected vault, the name view keeps whatever text the layout gives it.
        if (vault != null) {
            binding.selectedVaultName.setText(vault.getName());
        }
        ArrayList<String> codes = getIntent().getStringArrayListExtra(KEY_RECOVERY_CODES);
        // With two codes, the first two views are filled and the third keeps its layout text; with
        // five, only the first three are shown.
        TextView[] codeViews = {binding.recoveryCode1, binding.recoveryCode2, binding.recoveryCode3};
        // The layout has room for three codes; any further ones are not shown.
        for (int i = 0; codes != null && i < codes.size() && i < codeViews.length; i++) {
            codeViews[i].setText(codes.get(i));
        }
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(R.string.recovery_codes);
        setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // getSupportActionBar was already checked non-null on the line above.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed finishes this screen, the same result as the OK button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
