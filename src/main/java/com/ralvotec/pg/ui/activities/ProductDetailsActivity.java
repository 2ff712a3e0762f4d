/*
 * Shows the app version, device name, device model, Android version and a stored email, all
 * supplied by ProductDetailsViewModel, under a toolbar with up navigation. The EULA and
 * delete-account buttons pass the activity to view-model methods. The delete-account row is made
 * visible only when the matching preference allows it.
 */
package com.ralvotec.pg.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityProductDetailsBinding;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.viewmodel.ProductDetailsViewModel;

import java.util.Objects;

public class ProductDetailsActivity extends BaseActivity {

    private ActivityProductDetailsBinding binding;
    private ProductDetailsViewModel viewModel;

    public static void open(Context context) {
        context.startActivity(new Intent(context, ProductDetailsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupBinding must run first because it creates both the binding and the view model that
        // every later step uses.
        setupBinding();
        setupToolbar();
        setupViewItems();
        setupClickListeners();
    }

    private void setupClickListeners() {
        // The activity itself is passed as the context for whatever screen or content the view
        // model opens.
        binding.btnviewEula.setOnClickListener(v -> viewModel.eula(this));
        binding.btnviewDeleteAcc.setOnClickListener(v-> viewModel.openDeleteAccountActivity(this));
    }

    private void setupViewItems() {

        binding.appVersionText.setText(viewModel.getAppVersion(this));
        binding.deviceNameText.setText(viewModel.deviceName());
        binding.deviceModelText.setText(viewModel.getDeviceModel());
        binding.androidVersionText.setText(viewModel.getAndroidVersion());

        // When the preference is off, the row keeps the visibility set in the layout.
        if (ApplicationPreferences.getInstance().isDeleteAccDataAllowed())
            binding.rlDeleteAccData.setVisibility(View.VISIBLE);

        // The email is read once, directly from readData, when the screen is created.
        binding.tvDetEmail.setText(viewModel.readData(this));
    }

    @SuppressLint("SetTextI18n")
    private void setupObservers() {
        viewModel.emailData.observe(this, s -> {
            binding.tvDetEmail.setText(s);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void setupBinding() {
        binding = ActivityProductDetailsBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(ProductDetailsViewModel.class);
        setContentView(binding.getRoot());
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(getString(R.string.product_details));
        setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation goes through the same path as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
