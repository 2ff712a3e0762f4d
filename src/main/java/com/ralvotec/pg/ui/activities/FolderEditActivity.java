/*
 * Creates or edits a single folder. open stores a FOLDER_ID extra, and onCreate passes it to the
 * view model before the toolbar title and delete button read the view model's isEditMode flag.
 * When folder data arrives, the folder is stored, its serialized name is kept as the baseline for
 * detecting unsaved changes, and the name is shown in the input. Saving requires a non-empty name
 * that no other folder already uses, ignoring case. Back and up compare the current serialized
 * name with the baseline and offer discard, save or cancel when they differ.
 */
package com.ralvotec.pg.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityFolderEditBinding;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.viewmodel.FolderEditViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FolderEditActivity extends BaseActivity {
    private ActivityFolderEditBinding binding;
    private FolderEditViewModel viewModel;

    /**
     * A null folderId is allowed; the no-argument open calls this with null to create a new
     * folder.
     */
    public static void open(Context context, byte[] folderId) {
        Intent intent = new Intent(context, FolderEditActivity.class);
        intent.putExtra("FOLDER_ID", folderId);
        context.startActivity(intent);
    }

    public static void open(Context context) {
        open(context, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setupBinding();
        // putExtra with a null array still stores the key, so a launch through open(context)
        // reaches setFolderId with null.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("FOLDER_ID")) {
            byte[] folderId = getIntent().getExtras().getByteArray("FOLDER_ID");
            viewModel.setFolderId(folderId);
        }
        // setFolderId has already run here, and setupToolbar and setupViewItems read isEditMode
        // only once, during setup.
        this.getFolderList();
        this.setupToolbar();
        this.setupViewItems();
        this.viewModel.folderData.observe(this, pgObjFolder -> {
            if (pgObjFolder != null) {
                this.viewModel.setFolder(pgObjFolder);
                // The baseline is taken after setFolder but before setText, so it reflects the
                // loaded name. setText does not change the folder, because the watcher ignores the
                // unfocused input.
                this.viewModel.setInitialSerialize(this.serialize());
                binding.folderNameInput.setText(pgObjFolder.getFolderName());
            }
        });
    }

    private void getFolderList() {
        this.viewModel.getFolders().observe(this, pgObjFolders -> {
            if (pgObjFolders != null) {
                this.viewModel.setCustomFolders(pgObjFolders);
            }
        });
    }

    private void setupBinding() {
        this.binding = ActivityFolderEditBinding.inflate(getLayoutInflater());
        this.viewModel = new ViewModelProvider(this).get(FolderEditViewModel.class);
        setContentView(binding.getRoot());
        // The emoji filter is installed before any text is set, so loaded names and typed names
        // both pass through it.
        binding.folderNameInput.setFilters(EmojiFilter.getFilter());
    }

    private void setupViewItems() {
        binding.folderEditSaveButton.setOnClickListener(v -> this.save());
        // Delete is shown only in edit mode, and this is decided once when the screen is created.
        binding.folderEditDeleteButton.setVisibility(viewModel.isEditMode ? View.VISIBLE : View.GONE);
        binding.folderEditDeleteButton.setOnClickListener(v -> this.performDelete());
        //folder name
        binding.folderNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus check ignores the programmatic setText made when the folder loads, so
                // only the user's own edits reach the view model.
                if (binding.folderNameInput.hasFocus()) {
                    // The view model stores the trimmed name, but the error check uses the
                    // untrimmed length. Typing "   " clears the error here, yet save still rejects
                    // the empty stored name.
                    viewModel.onFolderNameChanged(s.toString().trim());
                    if (s.length() > 0) {
                        binding.folderNameInputLayout.setErrorEnabled(false);
                    } else {
                        binding.folderNameInputLayout.setErrorEnabled(true);
                        binding.folderNameInputLayout.setError(getString(R.string.empty_folder_name));
                    }
                }
            }
        });
    }

    private void setupToolbar() {
        this.binding.includedToolbar.toolbar.setTitle(viewModel.isEditMode ? R.string.edit_folder : R.string.new_folder);
        setSupportActionBar(this.binding.includedToolbar.toolbar);
        Objects.requireNonNull(this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed, so the unsaved-changes dialog also covers the toolbar
        // arrow.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void save() {
        // An empty name shows the error and stops before the duplicate check, which would
        // lower-case the name.
        if (viewModel.getFolder().getFolderName() == null || viewModel.getFolder().getFolderName().isEmpty()) {
            binding.folderNameInputLayout.setErrorEnabled(true);
            binding.folderNameInputLayout.setError(getString(R.string.empty_folder_name));
            return;
        }
        if (this.isFolderNameTaken()) {
            binding.folderNameInputLayout.setErrorEnabled(true);
            binding.folderNameInputLayout.setError(getString(R.string.folder_exists_enter_diff_name));
        } else {
            if (!viewModel.getFolder().getFolderName().isEmpty()) {
                binding.folderNameInputLayout.setErrorEnabled(false);
                // The activity closes only after a name that passes both checks is saved, so a
                // rejected save leaves the screen open for correction.
                viewModel.saveFolder();
                finish();
            }
        }
    }

    /**
     * Builds lower-cased names of the other folders and checks the current name against them. In
     * edit mode, the folder whose group id matches the one being edited is left out. For example,
     * with folders "Work" and "Home", renaming "Work" to "work" is allowed, while a new folder
     * named "HOME" is taken. A null folder list means no name is taken.
     */
    private boolean isFolderNameTaken() {
        List<String> folderNamesInList = new ArrayList<>();
        if (viewModel.isEditMode) {
            String oldFolderGroup = viewModel.getFolder().getGroupId().getUuidAsString();
            if (viewModel.getPgObjFolders() != null) {
                for (PGObjFolder pgObjFolder : viewModel.getPgObjFolders()) {
                    if (!oldFolderGroup.equals(pgObjFolder.getGroupId().getUuidAsString())) {
                        folderNamesInList.add(pgObjFolder.getFolderName().toLowerCase());
                    }
                }
            }
        } else {
            if (viewModel.getPgObjFolders() != null) {
                for (PGObjFolder pgObjFolder : viewModel.getPgObjFolders()) {
                    folderNamesInList.add(pgObjFolder.getFolderName().toLowerCase());
                }
            }
        }
        return folderNamesInList.contains(viewModel.getFolder().getFolderName().toLowerCase());
    }

    @Override
    public void onBackPressed() {
        // Back proceeds only when nothing changed. Otherwise the dialog from checkForUnSaved
        // decides what happens.
        if (this.checkForUnSaved()) {
            super.onBackPressed();
        }
    }

    private void performDelete() {
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.delete_folder_lbl)
                .setMessage(R.string.delete_selected_folder)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // The delete is requested before finish, so the screen closes right after
                    // confirmation. Cancel just dismisses the dialog.
                    viewModel.deleteFolder();
                    dialog.dismiss();
                    finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .show();
    }

    private String serialize() {
        // Only the folder name feeds the snapshot, so it is the only field that counts as an
        // unsaved change.
        return Utils.serializeTextFields(viewModel.getFolder().getFolderName());
    }

    private boolean hasValidDataForSave() {
        // True when the current name serializes the same as the baseline taken at load, meaning
        // there is nothing to save.
        return (viewModel.getInitialSerialize().equals(this.serialize()));
    }

    private boolean checkForUnSaved() {
        if (this.hasValidDataForSave()) {
            return true;
        } else {
            new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.entry_unsaved_changes)
                    .setMessage(R.string.entry_unsaved_changes_summary)
                    .setNegativeButton(R.string.discard, (dialog, which) -> {
                        // Discard finishes the screen and drops the edited name.
                        this.finish();
                    })
                    .setPositiveButton(R.string.save, (dialog, which) -> {
                        // Save may fail validation and show an error, which leaves the screen
                        // open. A successful save finishes it.
                        this.save();
                    })
                    .setNeutralButton(R.string.cancel, (dialog, which) -> {
                        //Do nothing, dismiss dialog
                    })
                    .show();
        }
        // Returning false holds back the default back action while the dialog is open; the chosen
        // button then acts.
        return false;
    }
}
