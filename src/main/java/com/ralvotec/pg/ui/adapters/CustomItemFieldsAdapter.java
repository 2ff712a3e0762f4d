package com.ralvotec.pg.ui.adapters;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.databinding.RowCustomItemFieldBinding;
import com.ralvotec.pg.ui.adapters.model.CustomItem;

import java.util.ArrayList;

/**
 * Edits the values of a custom item in place: each row is labelled with the field name, and
 * typing writes straight into the CustomItem objects of the caller's list.
 */
public class CustomItemFieldsAdapter extends RecyclerView.Adapter<CustomItemFieldsAdapter.ViewHolder> {

    private final ArrayList<CustomItem> items;

    public CustomItemFieldsAdapter(ArrayList<CustomItem> items) {
        this.items = items;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RowCustomItemFieldBinding binding;
        TextWatcher fieldValueWatcher;

        ViewHolder(RowCustomItemFieldBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(CustomItem item) {
            binding.tvCategLblname.setHint(item.getFieldName());
            binding.customEditFieldName.setText(item.getFieldValue());
        }
    }

    @NonNull
    @Override
    public CustomItemFieldsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RowCustomItemFieldBinding binding = RowCustomItemFieldBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomItemFieldsAdapter.ViewHolder holder, int position) {
        CustomItem item = items.get(position);
        // a recycled holder still carries the watcher of its previous item
        if (holder.fieldValueWatcher != null) {
            holder.binding.customEditFieldName.removeTextChangedListener(holder.fieldValueWatcher);
        }
        // Filled before the new watcher is added, so showing the row never writes into an item.
        holder.bind(item);
        holder.fieldValueWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                item.setFieldValue(s.toString());
            }
        };
        holder.binding.customEditFieldName.addTextChangedListener(holder.fieldValueWatcher);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
