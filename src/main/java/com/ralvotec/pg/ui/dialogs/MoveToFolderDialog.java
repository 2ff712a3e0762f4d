/*
 * Bottom sheet that lists folders and reports the one the user picks to an
 * OnFolderSelectedListener. Each constructor stores the folder list before calling setView,
 * because the adapter and the click handlers read that field. Picking a row or the no-folder
 * button notifies the listener and dismisses. The create-folder button dismisses and opens
 * FolderEditActivity without notifying the listener.
 */
package com.ralvotec.pg.ui.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.BottomSheetMoveToFolderBinding;
import com.ralvotec.pg.databinding.RowFolderNameBinding;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGUUID;
import com.ralvotec.pg.ui.activities.FolderEditActivity;
import com.ralvotec.pg.ui.listeners.OnFolderSelectedListener;

import java.util.List;

public class MoveToFolderDialog extends BottomSheetDialog {
    /**
     * Not copied; rows and click positions index straight into this list.
     */
    private final List<PGObjFolder> folders;
    private OnFolderSelectedListener onFolderSelectedListener;

    public MoveToFolderDialog(@NonNull Context context, List<PGObjFolder> folders) {
        super(context);
        this.folders = folders;
        setView();
    }

    public MoveToFolderDialog(@NonNull Context context, int themeResId, List<PGObjFolder> folders) {
        super(context, themeResId);
        this.folders = folders;
        setView();
    }

    public MoveToFolderDialog(@NonNull Context context, boolean cancelable, OnCancelListener cancelListener, List<PGObjFolder> folders) {
        super(context, cancelable, cancelListener);
        this.folders = folders;
        setView();
    }

    private void setView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        final BottomSheetMoveToFolderBinding binding = BottomSheetMoveToFolderBinding.inflate(LayoutInflater.from(getContext()));
        setContentView(binding.getRoot());

        // A separate folder object that is not in folders, built with a fixed group id and the
        // no_folder label; the listener receives it when the no-folder button is tapped.
        final PGObjFolder noFolder = new PGObjFolder();
        noFolder.setGroupId(new PGUUID("00000000-0000-0000-0000-000000000000"));
        noFolder.setFolderName(getContext().getString(R.string.no_folder));

        // Create a new ArrayAdapter with the folder list and the row layout
        final ArrayAdapter<PGObjFolder> adapter = new ArrayAdapter<>(getContext(), R.layout.row_folder_name, folders) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                final PGObjFolder folder = folders.get(position);
                RowFolderNameBinding binding;
                View view;

                // A new row is inflated only when no recycled view is offered; a recycled view
                // keeps its binding in its tag, which is set just below.
                if (convertView == null) {
                    binding = RowFolderNameBinding.inflate(LayoutInflater.from(getContext()), parent, false);
                    view = binding.getRoot();
                } else {
                    binding = (RowFolderNameBinding) convertView.getTag();
                    view = convertView;
                }

                view.setTag(binding);
                binding.nameIconRowText.setText(folder.getFolderName());

                return view;
            }
        };

        // Set the adapter as the ListView adapter
        binding.entityList.setAdapter(adapter);

        // Set an item click listener that listens for item clicks in the ListView
        binding.entityList.setOnItemClickListener((parent, itemView, position, id) -> {
            // position is the adapter's list index, so folders.get(position) is the tapped folder;
            // the listener must be set before any tap.
            onFolderSelectedListener.onFolderSelected(folders.get(position));
            dismiss();
        });

        binding.createFolderBtn.setOnClickListener(v -> {
            // Dismisses first, then opens FolderEditActivity with the dialog's context; no folder
            // is reported to the listener on this path.
            dismiss();
            FolderEditActivity.open(getContext());
        });

        binding.noFolderBtn.setOnClickListener(v -> {
            onFolderSelectedListener.onFolderSelected(noFolder);
            dismiss();
        });
    }

    public void setOnFolderSelectedListener(OnFolderSelectedListener onFolderSelectedListener) {
        this.onFolderSelectedListener = onFolderSelectedListener;
    }
}
