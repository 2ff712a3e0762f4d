/*
 * Shows a list of PGObjectLite entries in a RecyclerView, one row per entry, each with its name
 * and a start icon chosen by category. onCreateViewHolder inflates a row binding, and
 * onBindViewHolder hands the entry at that position to ViewHolder.bind. Tapping a row opens
 * WalletEditActivity with that entry's object and category ids.
 */
package com.ralvotec.pg.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.RowWalletReminderBinding;
import com.ralvotec.pg.ui.activities.WalletEditActivity;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;

import java.util.ArrayList;

public class WalletRemindersAdapter extends RecyclerView.Adapter<WalletRemindersAdapter.ViewHolder> {

    /**
     * The caller's list, kept by reference and not copied; size and positions are read from it
     * live on every call.
     */
    private final ArrayList<PGObjectLite> items;

    public WalletRemindersAdapter(ArrayList<PGObjectLite> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public WalletRemindersAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowWalletReminderBinding binding = RowWalletReminderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new WalletRemindersAdapter.ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull WalletRemindersAdapter.ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RowWalletReminderBinding binding;

        ViewHolder(RowWalletReminderBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(PGObjectLite item) {
            binding.walletItemName.setText(item.getName());
            // Entries whose category id matches this fixed id get the birthday drawable, and all
            // others get the credit card drawable; a null category id throws here.
            if (item.getCategoryId().equals("0330A1D9-5ADA-49BB-BF8B-0A254F992309")) {
                binding.walletItemName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_menu_birthday, 0, 0, 0);
            } else {
                binding.walletItemName.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.icon_menu_credit_card, 0, 0, 0);
            }
            // Set again on every bind, so a recycled row opens the entry it now shows rather than
            // the one it showed before.
            itemView.setOnClickListener(view -> {
                WalletEditActivity.open(binding.getRoot().getContext(), item.getObjectId(), item.getCategoryId());
            });
        }
    }
}
