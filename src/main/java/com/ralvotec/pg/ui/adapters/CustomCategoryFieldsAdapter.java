/*
 * Edits the field names of a custom category, one text input per row. A TextWatcher writes each
 * edit back into the row's FieldDescriptor in the shared list. The delete button asks for
 * confirmation in a dialog before it removes the descriptor from that list. hasValidFields scans
 * the same list, so it sees every edit and deletion made through the rows.
 */
package com.ralvotec.pg.ui.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.RowCustomCategoryBinding;
import com.ralvotec.pg.pg_objects.FieldDescriptor;

import java.util.ArrayList;

public class CustomCategoryFieldsAdapter extends RecyclerView.Adapter<CustomCategoryFieldsAdapter.ViewHolder> {

    private final ArrayList<FieldDescriptor> items;

    public CustomCategoryFieldsAdapter(ArrayList<FieldDescriptor> items) {
        this.items = items;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RowCustomCategoryBinding binding;
        /**
         * Holds the watcher tied to the currently bound item, so that onBindViewHolder can detach
         * it before the holder is reused for another item.
         */
        TextWatcher fieldNameWatcher;

        ViewHolder(RowCustomCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(FieldDescriptor item) {
            binding.customEditFieldName.setText(item.getFieldName());
        }
    }

    @NonNull
    @Override
    public CustomCategoryFieldsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowCustomCategoryBinding binding = RowCustomCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomCategoryFieldsAdapter.ViewHolder holder, int position) {
        FieldDescriptor item = items.get(position);
        // a recycled holder still carries the watcher of its previous item
        if (holder.fieldNameWatcher != null) {
            holder.binding.customEditFieldName.removeTextChangedListener(holder.fieldNameWatcher);
        }
        // The text is set here and again below while no watcher is attached. Programmatic text is
        // therefore never written back into any descriptor. The watcher is added only after both
        // calls.
        holder.bind(item);
        // The row at position 0 never offers delete, and INVISIBLE keeps the button's space so
        // rows stay aligned. Rows 1 and up show it.
        holder.binding.customDeleteButton.setVisibility((position < 1) ? View.INVISIBLE : View.VISIBLE);
        // The hint numbers fields from one. For example, position 2 gets the label for field 3.
        holder.binding.tvCategLblname.setHint(holder.itemView.getContext().getString(R.string.categ_fieldname1_lbl, position + 1));
        holder.binding.customEditFieldName.setText(item.getFieldName());
        holder.fieldNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change is stored in the descriptor right away, including an empty string.
                // hasValidFields later rejects an empty string.
                item.setFieldName(s.toString());
            }
        };
        holder.binding.customEditFieldName.addTextChangedListener(holder.fieldNameWatcher);
        holder.binding.customDeleteButton.setOnClickListener(v -> {
            new MaterialAlertDialogBuilder(holder.itemView.getContext())
                    .setTitle(R.string.delete)
                    .setMessage(R.string.delete_record)
                    .setPositiveButton(R.string.delete, (dialog, which) -> {
                        // the bound position is stale once earlier rows were removed
                        int index = items.indexOf(item);
                        // A result of -1 means the descriptor is no longer in the list, so nothing
                        // is removed.
                        if (index >= 0) {
                            items.remove(index);
                            notifyItemRemoved(index);
                        }
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    })
                    .show();
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns false as soon as any field name is null or only whitespace, such as "  ". It returns
     * true for an empty list.
     */
    public boolean hasValidFields() {
        for (FieldDescriptor field : items) {
            if (field.getFieldName() == null) {
                return false;
            } else if (field.getFieldName().trim().isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
