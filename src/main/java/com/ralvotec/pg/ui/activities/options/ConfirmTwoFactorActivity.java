/*
 * Confirms a two-factor change by sending the code the user types to ConfirmTwoFactorViewModel.
 * The launch flags travel as intent extras into the view model. Both text fields push every edit
 * to it, and the confirm button asks it to act. Results come back only through LiveData: success
 * may show recovery codes and then closes the screen, an invalid code marks the field, a missing
 * connection raises a dialog, and a progress overlay tracks the request.
 */
package com.ralvotec.pg.ui.activities.options;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityTwoFactorConfirmBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.viewmodel.ConfirmTwoFactorViewModel;

import java.util.Objects;

public class ConfirmTwoFactorActivity extends BaseActivity {

    private ActivityTwoFactorConfirmBinding binding;
    private ConfirmTwoFactorViewModel viewModel;

    /**
     * The extra keys written here are the ones setupBinding reads back. Launching without extras
     * makes its requireNonNull throw, so this method is the expected way in.
     */
    public static void open(@NonNull Context context, boolean isEnabling, boolean isAddingNewDevice) {
        Intent intent = new Intent(context, ConfirmTwoFactorActivity.class);
        intent.putExtra("enable", isEnabling);
        intent.putExtra("change_details", isAddingNewDevice);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setupBinding must precede setupViewItems, because the field visibility read there comes
        // from the view model after the intent flags have been stored.
        setupBinding();
        setupToolbar();
        setupViewItems();
        setupObservers();
        setupClickListeners();
        setupTextWatchers();
    }

    private void setupTextWatchers() {
        binding.confirmationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Not used
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Not used
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The full current text is passed on every change, so the view model always holds
                // the latest value rather than a diff.
                viewModel.onConfirmationCodeChanged(editable.toString());
            }
        });

        binding.unconfirmedCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                // Not used
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Not used
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same forwarding for the second code field, which setupViewItems may hide.
                viewModel.onUnconfirmedCodeChanged(editable.toString());
            }
        });
    }

    private void setupClickListeners() {
        // The click only triggers the request; its outcome arrives through the observers in
        // setupObservers.
        binding.confirmButton.setOnClickListener(v -> viewModel.onConfirmClicked());
        binding.cancelButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupBinding() {
        binding = ActivityTwoFactorConfirmBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(ConfirmTwoFactorViewModel.class);
        setContentView(binding.getRoot());

        // Bundle.getBoolean returns false for a missing key, so an absent flag means not enabling.
        Bundle extra = getIntent().getExtras();
        Objects.requireNonNull(extra);
        viewModel.setEnabled(extra.getBoolean("enable"));

        extra = getIntent().getExtras();
        Objects.requireNonNull(extra);
        // Missing change_details likewise becomes false, meaning no new device is being added.
        viewModel.setChanged(extra.getBoolean("change_details"));
    }

    private void setupObservers() {
        viewModel.getConfirmTwoFactorData().observe(this, response -> {
            // The recovery screen opens only when the view model holds a non-empty list. finish()
            // runs either way, so this screen is removed and the recovery screen stays on top.
            if (!viewModel.getRecoveryCodes().isEmpty()) {
                TwoFactorRecoveryCodesActivity.open(this, viewModel.getRecoveryCodes());
            }
            finish();
        });

        viewModel.getErrorInvalidTwoFactorCode().observe(this, isInvalid -> {
            // A false value disables the error, which also clears any message shown before.
            binding.confirmationCodeLayout.setErrorEnabled(isInvalid);
            if (isInvalid) {
                binding.confirmationCodeLayout.setError(getString(R.string.invalid_two_factor_code));
            }
        });

        // The event's payload is ignored; each emission shows the same connection dialog.
        viewModel.getErrorNoInternetConnectionData().observe(this, event -> Utils.showErrorDialog(
                this,
                getString(R.string.pg_no_internet_connection),
                getString(R.string.check_connection)
        ));

        // GONE rather than INVISIBLE, so the overlay takes no layout space when hidden.
        viewModel.getShowProgressBar().observe(this, enabled -> binding.progressBarWrapper.setVisibility(enabled ? View.VISIBLE : View.GONE));
    }

    private void setupViewItems() {
        // The value is used as a View visibility constant, taken from the view model once at
        // creation.
        binding.unconfirmedCode.setVisibility(viewModel.getExistingCodeFieldVisibility());
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(R.string.two_factor_confirm);
        setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
