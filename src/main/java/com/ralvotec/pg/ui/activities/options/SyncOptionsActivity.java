package com.ralvotec.pg.ui.activities.options;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivitySyncOptionsBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;
import com.ralvotec.pg.ui.activities.ImportVaultPasswordActivity;
import com.ralvotec.pg.viewmodel.SyncOptionsViewModel;

import java.util.Objects;

/**
 * Storage and sync options of the selected vault: sync interval, export and import of a vault
 * file, and the switch between cloud and device storage.
 */
public class SyncOptionsActivity extends BaseActivity {

    private ActivitySyncOptionsBinding binding;
    private SyncOptionsViewModel viewModel;

    public static void open(Context context) {
        context.startActivity(new Intent(context, SyncOptionsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        setupToolbar();
        setupViewItems();
        setupObservers();
        setupClickListeners();
    }

    private void setupBinding() {
        binding = ActivitySyncOptionsBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(SyncOptionsViewModel.class);
        setContentView(binding.getRoot());
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(R.string.storage_sync_options);
        setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Both depend on the storage type, so they are refreshed after a storage change.
     */
    private void setupViewItems() {
        binding.exportVaultWrapper.setVisibility(viewModel.getExportButtonVisibility());
        binding.storageSwitchText.setText(viewModel.getChangeStorageMessage());
        // The view model has no manual sync; cloud vaults sync when they are unlocked.
        binding.titleLlManualsync.setVisibility(View.GONE);
        binding.llManualsync.setVisibility(View.GONE);
    }

    private void setupClickListeners() {
        binding.btnExport.setOnClickListener(v -> viewModel.exportVault(this));
        binding.btnImport.setOnClickListener(v -> ImportVaultPasswordActivity.open(this));
        binding.storageSwitchBtn.setOnClickListener(v -> viewModel.onStorageChanged());
        // Positions follow the adapter built below: one, five and ten minutes.
        binding.syncIntervalAutocomplete.setOnItemClickListener((parent, view, position, id) -> viewModel.syncIntervalSelected(position));
    }

    private void setupObservers() {
        viewModel.syncIntervalLiveData.observe(this, interval -> {
            binding.syncIntervalAutocomplete.setText(viewModel.getSyncIntervalText(interval));
            // Installed after setText, so the dropdown lists every interval rather than those
            // matching the new text.
            String[] intervals = {getString(R.string.one_minute), getString(R.string.five_minutes), getString(R.string.ten_minutes)};
            binding.syncIntervalAutocomplete.setAdapter(new ArrayAdapter<>(this, R.layout.list_item, intervals));
        });

        viewModel.getShowProgressMediatorLiveData().observe(this, show -> {
            binding.progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            binding.storageSwitchBtn.setEnabled(!show);
        });

        viewModel.getStorageChangeMediatorLiveData().observe(this, changed -> {
            if (changed != null && changed) {
                setupViewItems();
            }
        });
    }
}
