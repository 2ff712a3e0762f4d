/*
 * Fills the settings menu with one row per SettingModel and, on tap, opens the settings screen
 * that matches the row's numeric ID. The holder only shows title and description; the click
 * handling sits in onBindViewHolder because it needs the adapter's context.
 */
package com.ralvotec.pg.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.databinding.RowSettingsBinding;
import com.ralvotec.pg.ui.activities.ProductDetailsActivity;
import com.ralvotec.pg.ui.activities.options.CustomCategoriesActivity;
import com.ralvotec.pg.ui.activities.options.LoginSettingsActivity;
import com.ralvotec.pg.ui.activities.options.ManageFoldersActivity;
import com.ralvotec.pg.ui.activities.options.PasswordGeneratorActivity;
import com.ralvotec.pg.ui.activities.options.SecuritySettingsActivity;
import com.ralvotec.pg.ui.activities.options.SyncOptionsActivity;
import com.ralvotec.pg.ui.adapters.model.SettingModel;

import java.util.ArrayList;

/**
 * This adapter populates the Settings activity menu
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.ViewHolder> {

    /**
     * Rows in display order, held as the list passed in.
     */
    private final ArrayList<SettingModel> items;
    /**
     * Context used to start every settings screen, instead of the row view's own context.
     */
    private final Context context;

    public SettingsAdapter(Context context, ArrayList<SettingModel> items) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RowSettingsBinding binding = RowSettingsBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        final SettingModel settingModel = items.get(i);
        viewHolder.bind(settingModel);
        // Each bind sets a fresh listener, so a recycled row opens the screen of the model it now
        // shows, not that of an earlier one.
        viewHolder.binding.getRoot().setOnClickListener(view -> {
            // Dispatch is by getId, not by position: IDs 0 through 6 each open one screen, and a
            // row with any other ID does nothing on tap.
            switch (settingModel.getId()) {
                case 0:
                    ProductDetailsActivity.open(context);
                    break;
                case 1:
                    LoginSettingsActivity.open(context);
                    break;
                case 2:
                    PasswordGeneratorActivity.open(context);
                    break;
                case 3:
                    SecuritySettingsActivity.open(context);
                    break;
                case 4:
                    SyncOptionsActivity.open(context);
                    break;
                case 5:
                    ManageFoldersActivity.open(context);
                    break;
                case 6:
                    CustomCategoriesActivity.open(context);
                    break;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RowSettingsBinding binding;

        ViewHolder(RowSettingsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * Only name and description are copied into the row; the click target is set by the
         * adapter.
         */
        void bind(SettingModel settingModel) {
            binding.title.setText(settingModel.getName());
            binding.description.setText(settingModel.getDescription());
        }
    }
}
