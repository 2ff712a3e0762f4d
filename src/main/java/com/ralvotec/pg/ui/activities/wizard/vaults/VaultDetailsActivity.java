/*
 * Shows a vault's name, linked email address and login count, and offers delete and
 * change-password actions. The vault arrives as a parcelable extra, and setupBinding stores it in
 * the view model. setupViewItems and the login-count observer then read it back from there, which
 * is why setupBinding runs first in onCreate. Both buttons forward to the view model and pass this
 * activity as context, and what happens next is decided there.
 */
package com.ralvotec.pg.ui.activities.wizard.vaults;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityVaultDetailsBinding;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.ui.activities.BaseActivity;
import com.ralvotec.pg.viewmodel.VaultDetailsViewModel;

import java.util.Objects;

public class VaultDetailsActivity extends BaseActivity {

    private ActivityVaultDetailsBinding binding;
    private VaultDetailsViewModel viewModel;

    /**
     * Opens current activity
     *
     * @param context can be base activity or application context.
     * @param vault   to show.
     */
    public static void open(Context context, Vault vault) {
        Intent intent = new Intent(context, VaultDetailsActivity.class);
        intent.putExtra("vault", vault);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBinding();
        setupToolbar();
        setupObservers();
        setupViewItems();
        setupClickListeners();
    }

    /**
     * Sets up click listeners.
     */
    private void setupClickListeners() {
        // Both clicks pass this activity as the context for the view model's handlers.
        binding.deleteButton.setOnClickListener(v -> viewModel.onDeleteClicked(this));

        binding.changeVaultButton.setOnClickListener(v -> viewModel.onChangeVaultPasswordClicked(this));
    }

    /**
     * Sets content view and view model for current activity.
     */
    private void setupBinding() {
        binding = ActivityVaultDetailsBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(VaultDetailsViewModel.class);
        // The vault is stored in the view model before the content view is set. If the activity is
        // started without extras, getExtras returns null and this line throws.
        viewModel.setVault(getIntent().getExtras().getParcelable("vault"));
        setContentView(binding.getRoot());
    }

    /**
     * Configures view items.
     */
    private void setupViewItems() {
        // Reads the vault back from the view model rather than from the intent, so the screen
        // shows whatever vault the view model holds.
        binding.vaulName.setText(viewModel.getVault().getName());
        binding.linkedEmailAddressInputText.setText(viewModel.getVault().getEmail());
    }

    /**
     * Sets up toolbar
     */
    private void setupToolbar() {

        binding.includedToolbar.toolbar.setTitle(R.string.details);

        setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    /**
     * Shows the number of logins in the vault.
     */
    private void setupObservers() {
        // String concatenation turns the count into text, so 12 is shown as "12" and a null count
        // would be shown as "null".
        viewModel.loginsCount.observe(this, integer -> binding.numberOfLogins.setText("" + integer));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
