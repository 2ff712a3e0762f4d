/*
 * Lists custom categories in a RecyclerView, one row per item showing its display name. Tapping a
 * row opens CustomCategoryActivity for that category, identified by its object id as bytes. The
 * adapter keeps the caller's list rather than a copy, so changes the owner makes appear only after
 * it notifies this adapter.
 */
package com.ralvotec.pg.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.databinding.CustomCategoryExpandItemRowBinding;
import com.ralvotec.pg.pg_objects.PGObjCustomCategory;
import com.ralvotec.pg.ui.activities.options.CustomCategoryActivity;

import java.util.ArrayList;

public class CustomCategoriesAdapter extends RecyclerView.Adapter<CustomCategoriesAdapter.ViewHolder> {

    /**
     * This is the caller's own list, not a copy. Its size and order decide the rows.
     */
    private final ArrayList<PGObjCustomCategory> items;

    public CustomCategoriesAdapter(ArrayList<PGObjCustomCategory> items) {
        this.items = items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CustomCategoryExpandItemRowBinding binding;

        public ViewHolder(CustomCategoryExpandItemRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(PGObjCustomCategory pgObj) {
            binding.folderItemRowText.setText(pgObj.getDisplayName());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CustomCategoryExpandItemRowBinding binding = CustomCategoryExpandItemRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PGObjCustomCategory pgObj = items.get(position);

        holder.bind(pgObj);

        // The listener is set again on each bind, so a recycled row opens the category it
        // currently shows, not the one it showed before.
        holder.binding.getRoot().setOnClickListener(v -> CustomCategoryActivity.open(holder.itemView.getContext(), pgObj.getObjectId().getAsBytes()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
