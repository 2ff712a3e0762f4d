/*
 * Provides the screen for creating a new saved web login or editing an existing one, switching to
 * edit mode when a login id arrives in the launching intent. The LoginsEditViewModel holds the
 * record; its data observer fills the fields once, and after that the text watchers send only the
 * user's own edits back to it. Save sends notes and password to the model and asks it to validate,
 * with results coming back as numeric codes through onValidate. A successful save is reported
 * through loginSavedData, which closes the screen, and leaving with unsaved data first asks
 * whether to discard, save or stay.
 */
package com.ralvotec.pg.ui.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.RewriteApp;
import com.ralvotec.pg.databinding.ActivityWebLoginsEditBinding;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.ui.activities.browser.SavedLoginsGoActivity;
import com.ralvotec.pg.ui.activities.options.PasswordGeneratorActivity;
import com.ralvotec.pg.ui.dialogs.GeneratePasswordDialog;
import com.ralvotec.pg.ui.dialogs.MoveToFolderDialog;
import com.ralvotec.pg.ui.listeners.OnDialogClickListeners;
import com.ralvotec.pg.ui.listeners.OnFolderSelectedListener;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.utils.PasswordStrength;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.viewmodel.LoginsEditViewModel;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class LoginsEditActivity extends BaseActivity implements OnFolderSelectedListener {

    private ActivityWebLoginsEditBinding binding;
    private LoginsEditViewModel viewModel;
    private MoveToFolderDialog moveToFolderDialog;

    /**
     * Adds the "object_id" extra only when slID is non-null, so passing null starts the screen in
     * create mode.
     */
    public static void open(Context context, byte[] slID) {
        Intent intent = new Intent(context, LoginsEditActivity.class);
        if (slID != null) intent.putExtra("object_id", slID);
        context.startActivity(intent);
    }

    public static void open(Context context) {
        open(context, null);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();

        // switch to edit mode when an existing login was passed in
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("object_id")) {
            viewModel.setObjectID(getIntent().getExtras().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }

        setupToolbar();
        setupObservers();
        setupViewItems();
        setupTextWatchers();
        setupClickListeners();
    }

    private void setupClickListeners() {
        binding.deleteButton.setOnClickListener(v -> onDeleteClicked());
        binding.saveButton.setOnClickListener(v -> onSaveClicked());
    }

    /**
     * Each watcher sends text to the view model only while its field has focus, so text set from
     * code, such as in the data observer, does not come back as an edit. Notes has no watcher and
     * is read only at save time.
     */
    private void setupTextWatchers() {
        binding.loginsEditPasswordInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The strength indicator is updated on every change, focused or not, so it also
                // follows text loaded from the record or set by the generator.
                if (editable == null) return;

                String input = editable.toString().trim();
                // Empty or whitespace-only input shows weak. Otherwise WEAK and MODERATE get their
                // own labels, and any other result from calculateStrength shows strong.
                if (!TextUtils.isEmpty(input)) {
                    if (TextUtils.isEmpty(Objects.requireNonNull(binding.loginsEditPasswordInputText.getText()).toString().trim())) {
                        binding.imgpswLevel.setBackgroundResource(R.drawable.weak_psw);
                        binding.tvPswStatus.setText(getString(R.string.strength_s, getString(R.string.weak_psw)));
                        return;
                    } else {
                        switch (PasswordStrength.calculateStrength(input)) {
                            case WEAK:
                                binding.imgpswLevel.setBackgroundResource(R.drawable.weak_psw);
                                binding.tvPswStatus.setText(getString(R.string.strength_s, getString(R.string.weak_psw)));
                                break;

                            case MODERATE:
                                binding.imgpswLevel.setBackgroundResource(R.drawable.moderate_psw);
                                binding.tvPswStatus.setText(getString(R.string.strength_s, getString(R.string.moderate_psw)));
                                break;

                            default:
                                binding.imgpswLevel.setBackgroundResource(R.drawable.strong_psw);
                                binding.tvPswStatus.setText(getString(R.string.strength_s, getString(R.string.strong_psw)));
                        }
                    }
                } else {
                    binding.imgpswLevel.setBackgroundResource(R.drawable.weak_psw);
                    binding.tvPswStatus.setText(getString(R.string.strength_s, getString(R.string.weak_psw)));
                }

                // The untrimmed text is sent for the password, while the other watchers trim what
                // they send.
                if (binding.loginsEditPasswordInputText.hasFocus()) {
                    viewModel.onBasePasswordChanged(editable.toString());
                }
            }
        });

        binding.loginsEditDescriptionInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (binding.loginsEditDescriptionInputText.hasFocus()) {
                    viewModel.onDescriptionChanged(editable.toString().trim());
                }
            }
        });

        binding.loginsEditUrlInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (binding.loginsEditUrlInputText.hasFocus()) {
                    viewModel.onWebSiteAddressChanged(editable.toString().trim());
                }
            }
        });

        binding.usernameInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (binding.usernameInputText.hasFocus()) {
                    viewModel.onUsernameChanged(editable.toString().trim());
                }
            }
        });
    }

    private void setupBinding() {
        binding = ActivityWebLoginsEditBinding.inflate(getLayoutInflater());

        // initialize the view model and register the validation callback
        viewModel = new ViewModelProvider(this).get(LoginsEditViewModel.class);
        viewModel.setValidation(this::onValidate);

        setContentView(binding.getRoot());
    }

    /**
     * Both resource arrays are matched by index: if checkInterval equals displayValues[2], the
     * label shown is displayNames[2]. If no value matches, the field keeps its current text.
     */
    private void setPassIntervalText(int checkInterval) {
        String[] displayNames = getResources().getStringArray(R.array.array_psw_reset_reminder_options);
        int[] displayValues = getResources().getIntArray(R.array.array_psw_reset_reminder_options_values2);
        List<String> displayList = Arrays.asList(displayNames);

        for (int i = 0; i < displayValues.length; i++) {
            if (checkInterval == displayValues[i]) {
                String displayText = displayList.get(i);
                binding.editPassReset.setText(displayText);
                return;
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private void setupViewItems() {
        // show delete button and modified date only in edit mode
        if (!viewModel.isEditMode) {
            binding.deleteButton.setVisibility(View.INVISIBLE);
            binding.loginsLastModified.setVisibility(View.GONE);
        }
        // The indicator starts at weak with the folder label set to "no folder". The password
        // watcher and the folder observer replace these once data arrives.
        binding.imgpswLevel.setBackgroundResource(R.drawable.weak_psw);
        binding.tvPswStatus.setText(getString(R.string.strength_s, getString(R.string.weak_psw)));
        binding.editChooseFolder.setText(getString(R.string.no_folder));
        binding.editChooseFolder.setOnClickListener(view -> showMoveToFolderDialog());
        binding.btnloginGeneratePsw.setOnClickListener(view -> displayGenerateSuggestedPsw());
        binding.editPassReset.setOnClickListener(view -> displaySpinner());

        binding.loginsEditDescriptionInputText.setFilters(EmojiFilter.getFilter());
        binding.loginsEditUrlInputText.setFilters(EmojiFilter.getFilter());
        binding.loginsEditUrlInputText.setFilters(EmojiFilter.getFilter());
        binding.usernameInputText.setFilters(EmojiFilter.getFilter());
        binding.loginsEditPasswordInputText.setFilters(EmojiFilter.getFilter());
        binding.notesTextInput.setFilters(EmojiFilter.getFilter());
    }

    private void redirectGoToPage() {
        SavedLoginsGoActivity.open(this, viewModel.getWebLogin().getUrl(), viewModel.getWebLogin().getBaseUsername(), viewModel.getWebLogin().getBasePassword());
    }

    @SuppressLint("SetTextI18n")
    public void setupObservers() {
        // Runs for each non-null login the model emits, storing the initial password and reminder
        // interval in the model before taking its serialized snapshot.
        viewModel.getData().observe(this, webLogin -> {
            if (webLogin != null) {


                viewModel.setInitialPassword(webLogin.getBasePassword());
                viewModel.setPassNotificationInterval((int) webLogin.getChangePassNotificationInterval());

                // A timestamp of zero or less hides the label, but its text is still set on the
                // next line.
                if (webLogin.getLastModifiedPasswordTimeStamp() <= 0)
                    binding.loginsLastModified.setVisibility(View.GONE);
                binding.loginsLastModified.setText(getString(R.string.last_modified_label, Utils.getDateFromTimeStamp(webLogin.getLastModifiedPasswordTimeStamp())));
                setPassIntervalText((int) webLogin.getChangePassNotificationInterval());
                // The snapshot is taken before the fields are filled. The fields are unfocused at
                // that point, so filling them through setText does not go through the watchers
                // into the model.
                viewModel.setInitialSerialize(viewModel.serialize());
                binding.loginsEditDescriptionInputText.setText(webLogin.getDisplayName());
                binding.loginsEditUrlInputText.setText(webLogin.getUrl());
                binding.usernameInputText.setText(webLogin.getBaseUsername());
                binding.loginsEditPasswordInputText.setText(webLogin.getBasePassword());
                binding.notesTextInput.setText(webLogin.getNotes());
                // Username and password are copied into the model directly, because the watchers
                // ignored the setText calls above.
                viewModel.setBaseUsername(webLogin.getBaseUsername());
                viewModel.setBasePassword(webLogin.getBasePassword());
            }
        });

        // The folder dialog exists only after the folder list has been emitted, and it is rebuilt
        // on each new list.
        viewModel.getFolders().observe(this, folders -> {
            moveToFolderDialog = new MoveToFolderDialog(this, folders);
            moveToFolderDialog.setOnFolderSelectedListener(this);
        });

        viewModel.folderData.observe(this, folder -> {
            if (folder != null) {
                binding.editChooseFolder.setText(folder.getFolderName());
            }
        });

        // Every emission, whatever its value, is treated as a finished save: a toast is shown, the
        // screen finishes, and saveIcons is called.
        viewModel.loginSavedData.observe(this, aBool -> {
            Toast.makeText(this, getString(R.string.login_saved), Toast.LENGTH_SHORT).show();
            finish();
            RewriteApp.getInstance().saveIcons();
        });
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(getString(viewModel.isEditMode ? R.string.edit_login : R.string.create_login));
        setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public void onDeleteClicked() {
        // The screen finishes right after deleteLogin is called, without waiting for any result.
        new MaterialAlertDialogBuilder(this).setTitle(R.string.delete).setMessage(R.string.delete_record).setPositiveButton(R.string.delete, (di, i) -> {
            viewModel.deleteLogin();
            finish();
        }).setNegativeButton(R.string.cancel, (dialog, which) -> {
        }).show();
    }

    /**
     * Notes and password are read at this point, and requireNonNull throws if either field returns
     * null text. The screen does not close here: it closes through the loginSavedData observer, or
     * stays open with errors shown through onValidate.
     */
    public void onSaveClicked() {

        viewModel.updateFields(
                Objects.requireNonNull(binding.notesTextInput.getText()).toString(),
                Objects.requireNonNull(binding.loginsEditPasswordInputText.getText()).toString());

        viewModel.validateAndSave();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.go_to_page_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.go_to_page);
        // The go-to-page item is hidden in create mode, because redirectGoToPage needs the loaded
        // login's url and credentials.
        if (!viewModel.isEditMode) menuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.go_to_page) {
            redirectGoToPage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void displayGenerateSuggestedPsw() {
        // With the generator preference enabled, a dialog is built and shown only when it has a
        // non-empty suggestion. Otherwise the separate generator screen opens.
        if (ApplicationPreferences.getInstance().isPassGeneratorEnabled()) {
            GeneratePasswordDialog generatePasswordDialog = new GeneratePasswordDialog(this);
            if (generatePasswordDialog.getSuggestedPsw() != null && !generatePasswordDialog.getSuggestedPsw().isEmpty())
                generatePasswordDialog.show();
            // The listener is attached after show(), which still works because accept is only
            // pressed after the dialog is visible.
            generatePasswordDialog.setOnDialogClickListeners(new OnDialogClickListeners() {
                @Override
                public void onAcceptPressed() {
                    String password = generatePasswordDialog.getSuggestedPsw();
                    // The model is updated first because the password field may not have focus, so
                    // its watcher would not send the setText value on.
                    viewModel.onBasePasswordChanged(password);
                    binding.loginsEditPasswordInputText.setText(password);
                }

                @Override
                public void onCancelPressed() {
                }
            });
        } else {
            PasswordGeneratorActivity.open(this);
        }
    }

    /**
     * The dialog items come from the same string array as the labels, so the chosen index i picks
     * both the label and displayValues[i].
     */
    private void displaySpinner() {
        String[] displayNames = getResources().getStringArray(R.array.array_psw_reset_reminder_options);
        int[] displayValues = getResources().getIntArray(R.array.array_psw_reset_reminder_options_values2);
        List<String> displayList = Arrays.asList(displayNames);
        new MaterialAlertDialogBuilder(this)
                .setTitle(R.string.psw_rem_popup_title)
                .setItems(R.array.array_psw_reset_reminder_options, (di, i) -> {
                    String displayText = displayList.get(i);
                    binding.editPassReset.setText(displayText);
                    viewModel.setPassNotificationInterval(displayValues[i]);
                })
                .show();
    }

    private void showMoveToFolderDialog() {
        // Does nothing if the folder list has not been emitted yet.
        if (moveToFolderDialog != null) {
            this.moveToFolderDialog.show();
        }
    }

    @Override
    public void onFolderSelected(PGObjFolder folder) {
        // Setting folderData makes its observer show the folder name. A null folder leaves the
        // label as it is.
        viewModel.folderData.setValue(folder);
    }

    @Override
    public void onBackPressed() {
        // The screen leaves only when checkForUnSaved returns true. Otherwise the prompt decides.
        if (checkForUnSaved()) super.onBackPressed();
    }

    @SuppressLint("SetTextI18n")
    private boolean checkForUnSaved() {
        if (viewModel.hasValidDataForSave()) {
            return true;
        }

        new MaterialAlertDialogBuilder(this).setTitle(R.string.entry_unsaved_changes).setMessage(R.string.entry_unsaved_changes_summary).setNegativeButton(R.string.discard, (dialog, which) -> {
            finish();
        }).setPositiveButton(R.string.save, (dialog, which) -> {
            onSaveClicked();
        }).setNeutralButton(R.string.cancel, (dialog, which) -> {
        }).show();
        return false;
    }

    /**
     * Switches to the UI thread so the callback can be called from any thread. Code 0 clears the
     * error on all four layouts. Codes 1 to 5 each set one error and leave the others unchanged,
     * and any other value changes nothing.
     */
    public void onValidate(int result) {

        runOnUiThread(() -> {
            switch (result) {
                case 0:
                    // clear all errors
                    binding.savedLoginDescriptionInputLayout.setErrorEnabled(false);
                    binding.websiteAddressInputLayout.setErrorEnabled(false);
                    binding.usernameInputLayout.setErrorEnabled(false);
                    binding.loginsEditPasswordInputLayout.setErrorEnabled(false);
                    break;
                case 1:
                    binding.savedLoginDescriptionInputLayout.setErrorEnabled(true);
                    binding.savedLoginDescriptionInputLayout.setError(getString(R.string.description_used));
                    break;
                case 2:
                    binding.savedLoginDescriptionInputLayout.setErrorEnabled(true);
                    binding.savedLoginDescriptionInputLayout.setError(getString(R.string.description_empty));
                    break;
                case 3:
                    binding.websiteAddressInputLayout.setErrorEnabled(true);
                    binding.websiteAddressInputLayout.setError(getString(R.string.enter_valid_website_addr));
                    break;
                case 4:
                    binding.usernameInputLayout.setErrorEnabled(true);
                    binding.usernameInputLayout.setError(getString(R.string.empty));
                    break;
                case 5:
                    binding.loginsEditPasswordInputLayout.setErrorEnabled(true);
                    binding.loginsEditPasswordInputLayout.setError(getString(R.string.empty));
                    break;
            }
        });
    }
}
