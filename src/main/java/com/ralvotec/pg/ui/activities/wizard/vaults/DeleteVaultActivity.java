/*
 * Confirms the deletion of a vault that is handed in through the launching intent. The vault goes
 * to the view model, and the layout is data-bound to both. From then on the view model's LiveData
 * streams drive the screen: password errors, the no-connection dialog, the progress overlay and
 * the final success. On success the activity drops the vault from the app's in-memory list, clears
 * the selected vault, the saved vault name and the stored vault password, and then opens the login
 * screen. Cancel closes the screen without deleting anything.
 */
package com.ralvotec.pg.ui.activities.wizard.vaults;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.databinding.ActivityDeleteVaultBinding;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.ui.activities.BaseActivity;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.utils.VaultPreferences;
import com.ralvotec.pg.viewmodel.wizard.DeleteVaultViewModel;

import java.util.Objects;

public class DeleteVaultActivity extends BaseActivity {

    private DeleteVaultViewModel viewModel;
    private ActivityDeleteVaultBinding binding;

    /**
     * Opens current activity
     *
     * @param context can be base activity or application context.
     * @param vault   to delete.
     */
    public static void open(Context context, Vault vault) {
        Intent intent = new Intent(context, DeleteVaultActivity.class);
        // The vault travels as a parcelable under the key "vault". setupBinding reads it back
        // under that same key, so the two must stay in step.
        intent.putExtra("vault", vault);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBinding();
        setupToolbar();
        // Runs after setupBinding, because every observer reads the view model and binding that it
        // creates.
        setupObservers();
    }

    /**
     * Sets content view for current activity
     */
    private void setupBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_delete_vault);
        // ViewModelProvider returns the same view model instance across configuration changes, so
        // a rotation keeps any deletion already in progress.
        viewModel = new ViewModelProvider(this).get(DeleteVaultViewModel.class);
        binding.setViewModel(viewModel);

        // If the activity is started without extras, for example not through open, getExtras
        // returns null and this line throws.
        Vault vault = getIntent().getExtras().getParcelable("vault");

        binding.setVault(vault);
        viewModel.setVaultToDelete(vault);
    }

    /**
     * Sets up all observers for current activity
     */
    private void setupObservers() {
        viewModel.getDeleteVaultMediatorLiveData().observe(this, aBoolean -> {
            if (aBoolean) {
                /* remove deleted vault from local vault list */
                RewriteApp.getInstance().getVaults().remove(viewModel.getVaultToDelete());
                RewriteApp.getInstance().setSelectedVault(null);

                // Both the remembered vault name and the stored vault password are overwritten
                // with an empty string.
                ApplicationPreferences.getInstance().setVaultName("");
                VaultPreferences preferences = new VaultPreferences();
                preferences.setVaultPass("");

                LoginToVaultActivity loginToVaultActivity = new LoginToVaultActivity();
                loginToVaultActivity.open(this);
            }
        });

        // true hides the field error. false shows the empty-token message under the password
        // field.
        viewModel.getIsValidPassword().observe(this, isValid -> {
            if (isValid) {
                binding.passwordLayout.setErrorEnabled(false);
            } else {
                binding.passwordLayout.setErrorEnabled(true);
                binding.passwordLayout.setError(getString(R.string.empty_token));
            }
        });

        viewModel.getErrorNoInternetConnectionData().observe(this, aBoolean -> {
            // The null check guards the unboxing. Only true shows the dialog, and false does
            // nothing.
            if (aBoolean != null) {
                if (aBoolean) {
                    Utils.showErrorDialog(this,
                            getString(R.string.pg_no_internet_connection),
                            getString(R.string.check_connection));
                }
            }
        });

        viewModel.getErrorPasswordNotMatch().observe(this, aBoolean -> {
            // The boolean is applied directly, so false also clears any error that the validity
            // observer set. Both observers write to the same passwordLayout, and whichever fires
            // last decides what is shown.
            binding.passwordLayout.setErrorEnabled(aBoolean);
            if (aBoolean) {
                binding.passwordLayout.setError(getString(R.string.password_is_incorrect));
            }
        });

        viewModel.getShowProgress().observe(this, aBoolean -> {
            // GONE rather than INVISIBLE, so the hidden overlay takes up no layout space.
            int progressVisibility = aBoolean ? View.VISIBLE : View.GONE;
            binding.progressBarWrapper.setVisibility(progressVisibility);
        });

        // Cancel only finishes the activity. The view model is never asked to delete.
        binding.cancelButton.setOnClickListener(v -> finish());
    }

    /**
     * Sets up toolbar
     */
    private void setupToolbar() {

        binding.toolbar.toolbar.setTitle(R.string.delete_vault);

        setSupportActionBar(binding.toolbar.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
