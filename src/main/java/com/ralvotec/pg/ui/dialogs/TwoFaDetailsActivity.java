/*
 * Lets the user pick email or SMS as the two-factor method, type the matching address or number,
 * and save it through TwoFaDetailsViewModel. Pressing a radio button sets the method and the input
 * hint. Each text change sends the whole text to the view model, and the save button only calls
 * save. The view model answers through LiveData: format errors appear on the one input layout, a
 * progress flag shows the overlay, and a two-factor-set emission closes this screen and opens
 * ConfirmTwoFactorActivity.
 */
package com.ralvotec.pg.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.BottomSheetChangeTwoFaDetailsBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;
import com.ralvotec.pg.ui.activities.options.ConfirmTwoFactorActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.viewmodel.TwoFaDetailsViewModel;

import java.util.Objects;

public class TwoFaDetailsActivity extends BaseActivity {
    private BottomSheetChangeTwoFaDetailsBinding binding;
    private TwoFaDetailsViewModel viewModel;

    /**
     * Takes no extras, because the screen reads nothing from its intent.
     */
    public static void open(Context context) {
        context.startActivity(new Intent(context, TwoFaDetailsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BottomSheetChangeTwoFaDetailsBinding.inflate(LayoutInflater.from(this));
        setContentView(binding.getRoot());

        // The view model is scoped to this activity, so it survives configuration changes such as
        // rotation.
        viewModel = new ViewModelProvider(this).get(TwoFaDetailsViewModel.class);

        setupCheckListeners();
        viewModel.showKeyboard(binding.twoFaDetailsInputText, this);
        setupClickListeners();
        setupToolbar();
        setupObservers();
    }

    private void setupObservers() {
        // Any emission closes the screen, whatever its value. The confirm screen receives true and
        // the two-factor-enabled preference as read at that moment.
        viewModel.getTwoFactorSet().observe(this, twoFactorSet -> {
            viewModel.hideKeyboard(this);
            finish();
            ConfirmTwoFactorActivity.open(this, true, ApplicationPreferences.getInstance().isTwoFactorEnabled());
        });
        // The email and phone observers share one input layout, so whichever emits last decides
        // the shown error. A false value clears the message by passing null.
        viewModel.emailErrorLiveData().observe(this, aBoolean -> {
            binding.twoFaDetailsInputLayout.setErrorEnabled(aBoolean);
            binding.twoFaDetailsInputLayout.setError(aBoolean ? getString(R.string.invalid_email_format) : null);
        });
        viewModel.phoneErrorLiveData().observe(this, aBoolean -> {
            binding.twoFaDetailsInputLayout.setErrorEnabled(aBoolean);
            binding.twoFaDetailsInputLayout.setError(aBoolean ? getString(R.string.invalid_phone_format) : null);
        });
        viewModel.getShowProgress().observe(this, aBoolean -> binding.progressBarWrapper.setVisibility(aBoolean ? View.VISIBLE : View.GONE));
    }

    private void setupClickListeners() {
        binding.saveButton.setOnClickListener(v -> viewModel.save());
    }

    public void setupCheckListeners() {
        binding.twoFaEmailButton.setOnCheckedChangeListener((b, isChecked) -> {
            // isPressed is true only for a user touch, so programmatic check changes do not reset
            // the hint, the error or the chosen method.
            if (b.isPressed()) {
                binding.twoFaDetailsInputLayout.setErrorEnabled(false);
                binding.twoFaDetailsInputLayout.setHint(getString(R.string.email));
                viewModel.setMethod("email");
            }
        });
        binding.twoFaSmsButton.setOnCheckedChangeListener((b, isChecked) -> {
            if (b.isPressed()) {
                binding.twoFaDetailsInputLayout.setErrorEnabled(false);
                binding.twoFaDetailsInputLayout.setHint(getString(R.string.phone_number));
                viewModel.setMethod("sms");
            }
        });
        binding.twoFaDetailsInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clears a shown format error as soon as an edit begins, before the new text
                // reaches the view model.
                binding.twoFaDetailsInputLayout.setErrorEnabled(false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.setDetails(s.toString());
            }
        });
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(R.string.two_factor_authentication_method);
        setSupportActionBar(binding.includedToolbar.toolbar);
        // setSupportActionBar must run first. requireNonNull throws if there is still no action
        // bar.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled like Back, and the default handling still runs and supplies the return
        // value.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
