/*
 * Lists form fills and lets the user search them by name through Filterable. items is the list the
 * rows currently show. itemsFilter keeps the full list given at construction and is the source for
 * every search. A search builds a fresh list of matches in performFiltering, and publishResults
 * swaps that list into items and redraws every row.
 */
package com.ralvotec.pg.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.databinding.RowFormFillBinding;
import com.ralvotec.pg.pg_objects.PGObjFormFill;
import com.ralvotec.pg.ui.activities.FormFillEditActivity;

import java.util.ArrayList;
import java.util.List;

public class FormFillsAdapter extends RecyclerView.Adapter<FormFillsAdapter.ViewHolder> implements Filterable {

    private List<PGObjFormFill> items;
    /**
     * Always the constructor's list. Searches read from it but never replace it, so clearing the
     * query can bring back every item.
     */
    private final List<PGObjFormFill> itemsFilter;

    public FormFillsAdapter(List<PGObjFormFill> items) {
        this.items = items;
        this.itemsFilter = items;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RowFormFillBinding binding;

        ViewHolder(RowFormFillBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(PGObjFormFill formFill) {
            binding.formfillRowText.setText(formFill.getDisplayName());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowFormFillBinding binding = RowFormFillBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PGObjFormFill formFill = items.get(position);
        holder.bind(formFill);
        // Opens the editor for the form fill by its object id as bytes. The listener is rebound on
        // each bind, so recycled rows open their current item.
        holder.itemView.setOnClickListener(v -> FormFillEditActivity.open(holder.itemView.getContext(), formFill.getObjectId().getAsBytes()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            // Android's Filter runs this method off the main thread, so it only builds a new list
            // and never touches items.
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String field = charSequence.toString();
                List<PGObjFormFill> result;

                if (field.isEmpty()) {
                    // An empty query returns the full list itself rather than a copy, so items and
                    // itemsFilter become the same list again.
                    result = itemsFilter;
                } else {
                    List<PGObjFormFill> filteredList = new ArrayList<>();
                    for (PGObjFormFill item : itemsFilter) {
                        // Both the name and the query are lowercased, so "bank" and "Bank" both
                        // match "My Bank". Matching uses the name, while rows display
                        // getDisplayName.
                        if (item.getName().toLowerCase().contains(field.toLowerCase())) {
                            filteredList.add(item);
                        }
                    }

                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            // Android's Filter calls this method on the main thread, so it can safely replace
            // items and redraw the rows.
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                items = (List<PGObjFormFill>) filterResults.values;
                // The whole data set is refreshed because a new query can add and drop any mix of
                // rows.
                notifyDataSetChanged();
            }
        };
    }
}
