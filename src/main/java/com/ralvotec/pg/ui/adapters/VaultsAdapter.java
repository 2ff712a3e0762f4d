/*
 * Lists the account's vaults and lets the user switch to one of them. Tapping a row and tapping
 * its details button both call showDialog, which asks for confirmation. On confirm it stores the
 * vault name in preferences, sets the vault as the app's selected one, drops and closes the local
 * database, then opens the splash screen.
 */
package com.ralvotec.pg.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.databinding.RowVaultBinding;
import com.ralvotec.pg.storage.api.model.vaults.Vault;
import com.ralvotec.pg.storage.local.AppDatabase;
import com.ralvotec.pg.ui.activities.SplashActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;

import java.util.List;

/**
 * This is the adapter for the list of Vaults
 * in any given account.
 */
public class VaultsAdapter extends RecyclerView.Adapter<VaultsAdapter.ViewHolder> {

    private final List<Vault> items;

    public VaultsAdapter(List<Vault> items) {
        this.items = items;
    }

    /**
     * Static so the holder can call it too; Cancel only closes the dialog, and all state changes
     * happen in the positive button handler.
     */
    private static void showDialog(Context context, Vault vault) {
        new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.change_vault)
                .setMessage(R.string.vault_redirect_message)
                .setPositiveButton(R.string.change_vault, (di, which) -> {
                    // Both the stored vault name and the in-memory selection are set before the
                    // database is torn down and the splash screen opens.
                    ApplicationPreferences.getInstance().setVaultName(vault.getName());
                    RewriteApp.getInstance().setSelectedVault(vault);

                    // The current database instance is dropped and closed so it is not reused
                    // after the switch to another vault.
                    AppDatabase.destroyInstance();
                    AppDatabase.closeDatabase();

                    new SplashActivity().open(context);
                }).setNegativeButton(R.string.cancel, (di, which) -> {
                }).show();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RowVaultBinding binding = RowVaultBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new ViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final Vault vault = items.get(i);
        viewHolder.bind(vault);
        // The dialog is built on the row view's context, since the adapter holds no context of its
        // own.
        viewHolder.binding.getRoot().setOnClickListener(v -> showDialog(viewHolder.binding.getRoot().getContext(), vault));
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RowVaultBinding binding;

        ViewHolder(RowVaultBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(Vault vault) {
            binding.title.setText(vault.getName());
            // The details button leads to the same confirmation dialog as tapping the row itself.
            binding.detailsButton.setOnClickListener(v -> VaultsAdapter.showDialog(binding.getRoot().getContext(), vault));
        }
    }
}
