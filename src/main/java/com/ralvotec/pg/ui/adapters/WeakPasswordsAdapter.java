/*
 * Adapts a list of PGObjectLite items to a RecyclerView. Each row is inflated from
 * RowWeakPasswordBinding and bound to the item at its position, where it shows the item's name. A
 * click on the row passes the item's object id to LoginsEditActivity.open.
 */
package com.ralvotec.pg.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.databinding.RowWeakPasswordBinding;
import com.ralvotec.pg.ui.activities.LoginsEditActivity;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;

import java.util.ArrayList;

/**
 * Shows one row per web login with a weak or expired password; tapping a row opens that login in
 * LoginsEditActivity.
 */
public class WeakPasswordsAdapter extends RecyclerView.Adapter<WeakPasswordsAdapter.ViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to this list show up only after
     * it notifies the adapter.
     */
    private final ArrayList<PGObjectLite> items;

    public WeakPasswordsAdapter(ArrayList<PGObjectLite> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public WeakPasswordsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToParent is false because the RecyclerView adds the row itself; the parent is
        // still passed so the row gets its layout params.
        RowWeakPasswordBinding binding = RowWeakPasswordBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new WeakPasswordsAdapter.ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull WeakPasswordsAdapter.ViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RowWeakPasswordBinding binding;

        ViewHolder(RowWeakPasswordBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(PGObjectLite item) {
            binding.webLoginName.setText(item.getName());
            // Replaced on every bind, so a recycled row always opens the login it shows.
            itemView.setOnClickListener(view -> LoginsEditActivity.open(view.getContext(), item.getObjectId()));
        }
    }
}
