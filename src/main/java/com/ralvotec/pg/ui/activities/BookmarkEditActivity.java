/*
 * Edits one bookmark, or starts from empty fields when no object_id extra is given. The view model
 * loads the data, and this activity mirrors the fields into text inputs and pushes user edits
 * back. It also reacts to the view model's LiveData for the bookmark, the folder list, the chosen
 * folder and the save result. Saving runs updateFields and then validateAndSave, and validation
 * codes come back through onValidate, which is registered as a callback and posted to the UI
 * thread. Back navigation is gated by hasValidDataForSave, and when that check fails the user gets
 * a discard, save or cancel dialog.
 */
package com.ralvotec.pg.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.databinding.ActivityBookmarkEditBinding;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.ui.activities.browser.FormFillGoActivity;
import com.ralvotec.pg.ui.dialogs.MoveToFolderDialog;
import com.ralvotec.pg.ui.listeners.OnFolderSelectedListener;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.viewmodel.BookmarkEditViewModel;

import java.util.Objects;

public class BookmarkEditActivity extends BaseActivity implements OnFolderSelectedListener {

    private ActivityBookmarkEditBinding binding;
    private BookmarkEditViewModel viewModel;
    private MoveToFolderDialog moveToFolderDialog;

    /**
     * A null objectId adds no extra at all. The no-argument overload below takes this path, so the
     * view model receives extras without object_id, or null extras.
     */
    public static void open(Context context, byte[] objectId) {
        Intent intent = new Intent(context, BookmarkEditActivity.class);
        if (objectId != null)
            intent.putExtra("object_id", objectId);
        context.startActivity(intent);
    }

    public static void open(Context context) {
        open(context, null);
    }

    private void setupBinding() {
        binding = ActivityBookmarkEditBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(BookmarkEditViewModel.class);
        // The callback is registered before arguments are read or any save can start, so every
        // validation result has a handler.
        viewModel.setValidation(this::onValidate);
        setContentView(binding.getRoot());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        // setupBinding must run first because it creates viewModel, which the toolbar title, the
        // observers and the view setup all read. getExtras() returns null when the intent carries
        // no extras, and that null is passed on as is.
        viewModel.retrieveArguments(getIntent().getExtras());
        setupToolbar();
        setupObservers();
        setupViewItems();
        setupClickListeners();
        setupTextWatchers();
    }

    private void setupTextWatchers() {
        binding.bookmarkDescriptionInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // intentionally blank
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // intentionally blank
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus check skips changes made by setText in the data observer. Only the
                // user's typing reaches the view model, so loading a bookmark is not reported as
                // an edit.
                if (binding.bookmarkDescriptionInputText.hasFocus()) {
                    viewModel.onDescriptionChanged(s.toString());
                }
            }
        });
        binding.bookmarkUrlInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // intentionally blank
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // intentionally blank
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same focus guard as the description field: programmatic setText calls are not
                // forwarded as address changes.
                if (binding.bookmarkUrlInputText.hasFocus()) {
                    viewModel.onWebSiteAddressChanged(s.toString());
                }
            }
        });
    }

    private void setupClickListeners() {
        binding.deleteButton.setOnClickListener(view -> onDeleteClicked());
        binding.saveButton.setOnClickListener(view -> onSaveClicked());
    }

    private void setupObservers() {
        viewModel.getData().observe(this, webBookmark -> {
            if (webBookmark != null) {
                // The serialized bookmark, as loaded, is stored before the fields are filled.
                viewModel.setInitialSerialize(viewModel.serialize(webBookmark));
                binding.bookmarkDescriptionInputText.setText(webBookmark.getDisplayName());
                binding.bookmarkUrlInputText.setText(webBookmark.getUrl());
                binding.bookmarkNotesTextInput.setText(webBookmark.getNotes());
            }
        });
        // The dialog is rebuilt on each folder-list emission. Until the first emission, tapping
        // the folder field does nothing, because showMoveToFolderDialog checks for null.
        viewModel.getFolders().observe(this, pgObjFolders -> {
            moveToFolderDialog = new MoveToFolderDialog(this, pgObjFolders);
            moveToFolderDialog.setOnFolderSelectedListener(this);
        });
        // A null folder leaves the text set in setupViewItems, so the field keeps showing the
        // no-folder string.
        viewModel.folderData.observe(this, folder -> {
            if (folder != null)
                binding.editChooseFolder.setText(folder.getFolderName());
        });
        // Any emission counts as a completed save, whatever the Boolean value: it shows the toast,
        // finishes the screen, then calls saveIcons.
        viewModel.loginSavedData.observe(this, aBoolean -> {
            Toast.makeText(BookmarkEditActivity.this, getString(R.string.bookmark_saved), Toast.LENGTH_SHORT).show();
            finish();
            RewriteApp.getInstance().saveIcons();
        });
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(viewModel.getScreenTitle(this));
        setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The back handling runs the unsaved-changes check. If that check shows its dialog, the
        // screen stays open until the user picks an option.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.go_to_page_menu, menu);
        MenuItem item = menu.findItem(R.id.go_to_page);

        // The go-to-page item is hidden unless the view model is in edit mode.
        if (!viewModel.isEditMode)
            item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.go_to_page) {
            // The URL comes from the bookmark held by the view model, not from the text currently
            // in the URL field.
            FormFillGoActivity.open(this, viewModel.getWebBookmark().getUrl());
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void setupViewItems() {
        binding.deleteButton.setVisibility(viewModel.getDeleteButtonVisibility());
        // This default text is replaced when folderData emits a non-null folder.
        binding.editChooseFolder.setText(getString(R.string.no_folder));
        binding.editChooseFolder.setOnClickListener(view -> showMoveToFolderDialog());
        // The same emoji filter is applied to all three text fields.
        binding.bookmarkDescriptionInputText.setFilters(EmojiFilter.getFilter());
        binding.bookmarkNotesTextInput.setFilters(EmojiFilter.getFilter());
        binding.bookmarkUrlInputText.setFilters(EmojiFilter.getFilter());
    }

    private void showMoveToFolderDialog() {
        if (moveToFolderDialog != null) {
            moveToFolderDialog.show();
        }
    }

    @Override
    public void onFolderSelected(PGObjFolder selectedFolder) {
        // Setting folderData triggers the folder observer, which updates the folder field's text.
        viewModel.folderData.setValue(selectedFolder);
    }

    @Override
    public void onBackPressed() {
        // Back proceeds only when checkForUnSaved returns true. Otherwise the dialog it shows
        // decides what happens.
        if (checkForUnSaved()) {
            super.onBackPressed();
        }
    }

    /**
     * Returns true when hasValidDataForSave passes. Otherwise it shows the dialog and returns
     * false: Discard finishes the screen, Save runs onSaveClicked, and Cancel leaves the screen
     * open. After Save the screen closes only if loginSavedData emits.
     */
    private boolean checkForUnSaved() {
        if (viewModel.hasValidDataForSave()) {
            return true;
        } else {
            new MaterialAlertDialogBuilder(this)
                    .setTitle(R.string.entry_unsaved_changes)
                    .setMessage(R.string.entry_unsaved_changes_summary)
                    .setNegativeButton(R.string.discard, (dialog, which) -> {
                        finish();
                    })
                    .setPositiveButton(R.string.save, (dialog, which) -> {
                        onSaveClicked();
                    })
                    .setNeutralButton(R.string.cancel, (dialog, which) -> {
                    })
                    .show();
        }
        return false;
    }

    public void onDeleteClicked() {
        // Delete removes the bookmark and finishes the screen; Cancel leaves the screen as it is.
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record)
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // The screen is finished right after the delete request is handed to the view
                    // model.
                    viewModel.deleteBookmark();
                    finish();
                })
                .show();
    }

    public void onSaveClicked() {
        // The notes text is passed here because the notes field has no text watcher. Description
        // and URL were already pushed while the user typed. requireNonNull throws if getText
        // returns null.
        viewModel.updateFields(Objects.requireNonNull(binding.bookmarkNotesTextInput.getText()).toString());
        viewModel.validateAndSave();
    }

    /**
     * A code outside 0 to 3 changes nothing. Code 0 clears the errors on both layouts, while codes
     * 1 and 2 touch only the description layout and code 3 only the URL layout. For example, code
     * 2 followed by code 3 leaves both errors showing until a 0 arrives.
     */
    public void onValidate(final int validateCode) {
        runOnUiThread(() -> {
                    // 0: valid, 1: description used, 2: description empty, 3: invalid URL
                    switch (validateCode) {
                        case 0:
                            binding.savedBookmarkDescriptionInputLayout.setErrorEnabled(false);
                            binding.savedBookmarkUrlInputLayout.setErrorEnabled(false);
                            break;

                        case 1:
                            binding.savedBookmarkDescriptionInputLayout.setErrorEnabled(true);
                            binding.savedBookmarkDescriptionInputLayout.setError(getString(R.string.description_used));
                            break;

                        case 2:
                            binding.savedBookmarkDescriptionInputLayout.setErrorEnabled(true);
                            binding.savedBookmarkDescriptionInputLayout.setError(getString(R.string.description_empty));
                            break;

                        case 3:
                            binding.savedBookmarkUrlInputLayout.setErrorEnabled(true);
                            binding.savedBookmarkUrlInputLayout.setError(getString(R.string.enter_valid_website_addr));
                            break;
                    }
                }
        );
    }
}
