/*
 * Sends the typed two-factor code to the view model when the login button is tapped, and reacts to
 * the view model's results. A login success opens the dashboard and closes this screen. The
 * progress stream swaps the progress bar and the form, so only one of them is visible at a time.
 */
package com.ralvotec.pg.ui.activities.options;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.databinding.ActivityEnterTwoFaCodeBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;
import com.ralvotec.pg.ui.activities.DashboardActivity;
import com.ralvotec.pg.viewmodel.EnterTwoFactorCodeViewModel;

public class EnterTwoFactorCodeActivity extends BaseActivity {
    private EnterTwoFactorCodeViewModel viewModel;
    private ActivityEnterTwoFaCodeBinding binding;

    public static void open(final Context context) {
        final Intent intent = new Intent(context, EnterTwoFactorCodeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes first because the observers and the click listener both use the binding
        // and view model it creates.
        setupBinding();
        setupObservers();
        setupClickListeners();
    }

    private void setupClickListeners() {
        // The field is read at tap time. An empty field is passed on as an empty string.
        binding.loginButton.setOnClickListener(v -> viewModel.onLoginClicked(binding.twoFaCodeInputText.getText().toString()));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupBinding() {
        binding = ActivityEnterTwoFaCodeBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(EnterTwoFactorCodeViewModel.class);
        setContentView(binding.getRoot());
    }

    private void setupObservers() {
        viewModel.loginSuccessMediatorData.observe(this, object -> {
            DashboardActivity.open(this);
            // Finishing after the dashboard opens takes this screen off the back stack, so Back
            // will not return to the code entry.
            finish();
        });

        viewModel.getShowProgress().observe(this, showProgress -> {
            binding.progressBar.setVisibility(showProgress ? View.VISIBLE : View.GONE);
            binding.contentWrapper.setVisibility(showProgress ? View.GONE : View.VISIBLE);
        });
    }
}
