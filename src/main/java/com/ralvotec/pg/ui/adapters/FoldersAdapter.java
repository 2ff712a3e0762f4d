/*
 * Lists folders in a RecyclerView, one row per folder showing its name. Tapping a row opens
 * FolderEditActivity with that folder's group id as bytes. The adapter holds the caller's list
 * rather than a copy, so the owner must notify this adapter after changing it.
 */
package com.ralvotec.pg.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralvotec.pg.databinding.FolderItemRowBinding;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.ui.activities.FolderEditActivity;

import java.util.ArrayList;

public class FoldersAdapter extends RecyclerView.Adapter<FoldersAdapter.ViewHolder> {

    /**
     * This is the caller's list, not a copy. Its size and order decide the rows.
     */
    private final ArrayList<PGObjFolder> items;

    public FoldersAdapter(ArrayList<PGObjFolder> items) {
        this.items = items;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        FolderItemRowBinding binding;

        public ViewHolder(FolderItemRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(PGObjFolder pgObj) {
            binding.folderItemRowText.setText(pgObj.getFolderName());
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FolderItemRowBinding binding = FolderItemRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PGObjFolder pgObj = items.get(position);

        holder.bind(pgObj);

        // Folders are identified by their group id, not by an object id. The listener is rebound
        // on each bind, so recycled rows open their current folder.
        holder.binding.getRoot().setOnClickListener(v -> FolderEditActivity.open(holder.itemView.getContext(), pgObj.getGroupId().getAsBytes()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
