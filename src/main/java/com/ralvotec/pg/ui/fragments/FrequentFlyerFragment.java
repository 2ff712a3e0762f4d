/*
 * Edits a frequent-flyer wallet entry: airline, number, username, customer-service number, notes
 * and folder. The fragment-scoped view model loads the entry when an object id is passed. Its
 * LiveData fills the fields, supplies the folder list for the move dialog, shows the chosen folder
 * and closes the screen after a save. The airline text reaches the view model through a
 * focus-gated text watcher, the other text fields are copied in one call before saving, and
 * validation results come back through onValidate. Back presses go through onBackPressed, which
 * can stop on an unsaved-changes dialog.
 */
package com.ralvotec.pg.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.FragmentFrequentFlyerBinding;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjFrequentFlyer;
import com.ralvotec.pg.ui.dialogs.MoveToFolderDialog;
import com.ralvotec.pg.ui.listeners.IOnBackPressed;
import com.ralvotec.pg.ui.listeners.OnFolderSelectedListener;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.utils.ValidationCodes;
import com.ralvotec.pg.viewmodel.FrequentFlyerViewModel;

import java.util.Objects;

public class FrequentFlyerFragment extends Fragment implements OnFolderSelectedListener, IOnBackPressed {

    private FragmentFrequentFlyerBinding binding;
    private FrequentFlyerViewModel viewModel;
    private MoveToFolderDialog moveToFolderDialog;

    /**
     * A null id leaves out "object_id", so the screen starts empty and outside edit mode.
     */
    public static FrequentFlyerFragment newInstance(byte[] objectID) {
        var fragment = new FrequentFlyerFragment();
        Bundle args = new Bundle();
        if (objectID != null) {
            args.putByteArray("object_id", objectID);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentFrequentFlyerBinding.inflate(inflater, container, false);
        // Scoped to this fragment. onValidate is registered at once so that validation results can
        // reach the description field.
        viewModel = new ViewModelProvider(this).get(FrequentFlyerViewModel.class);
        viewModel.setValidation(this::onValidate);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("object_id")) {
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }

        viewModel.getPgObject().observe(getViewLifecycleOwner(), object -> {
            PGObjFrequentFlyer data = (PGObjFrequentFlyer) object;
            if (data != null) {
                // Stores the view model's serialized state as its initial snapshot when a record
                // arrives, before the fields are filled from it.
                viewModel.setInitialSerialize(viewModel.serialize());
                // The airline goes into the description field. This programmatic setText does not
                // reach the view model, because the text watcher ignores changes made while the
                // field lacks focus.
                binding.ccEditDescription.setText(data.getAirline());
                binding.ffNumberTextInput.setText(data.getNumber());
                binding.ffUsernameTextInput.setText(data.getUsername());
                binding.ffCustomerServiceNumberInputText.setText(data.getCustomerServiceNum());
                binding.ffNotesTextInput.setText(data.getNotes());
            }
        });

        // A new dialog is built for each emitted folder list, so it shows the latest folders.
        // Until the first emission, tapping the folder field does nothing.
        viewModel.getFolders().observe(getViewLifecycleOwner(), folders -> {
            moveToFolderDialog = new MoveToFolderDialog(getActivity(), folders);
            moveToFolderDialog.setOnFolderSelectedListener(this);
        });

        // A null folder leaves the text as it is, so the "no folder" label set in setupViewItems
        // stays.
        viewModel.folderData.observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                binding.editChooseFolder.setText(data.getFolderName());
            }
        });

        // After a save is reported, the user sees a short toast and the activity closes.
        viewModel.dataSaved.observe(getViewLifecycleOwner(), data -> {
            Toast.makeText(getActivity(), getString(R.string.login_saved), Toast.LENGTH_SHORT).show();
            requireActivity().finish();
        });

        setupViewItems();
        setupTextWatchers();
    }

    private void setupTextWatchers() {
        binding.ccEditDescription.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override public void afterTextChanged(Editable s) {
                // Only edits made while the field has focus are forwarded, so text filled in by
                // the data observer is not treated as a user change to the description.
                if (binding.ccEditDescription.hasFocus()) {
                    viewModel.onDescriptionChanged(s.toString());
                }
            }
        });
    }

    private void setupViewItems() {
        binding.editChooseFolder.setOnClickListener(view -> showMoveToFolderDialog());
        // This default is set during onViewCreated, before LiveData delivers to the observers
        // above; they only become active once the view lifecycle is started, so a loaded folder
        // name replaces it.
        binding.editChooseFolder.setText(getString(R.string.no_folder));
        binding.walletEntryDeleteButton.setOnClickListener(view -> performDelete());

        binding.walletEntrySaveButton.setOnClickListener(view -> {
            // The airline is not part of this call; it reaches the view model only through
            // onDescriptionChanged.
            viewModel.updateFields(
                    Objects.requireNonNull(binding.ffNumberTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.ffUsernameTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.ffCustomerServiceNumberInputText.getText()).toString(),
                    Objects.requireNonNull(binding.ffNotesTextInput.getText()).toString());

            viewModel.onSaveClicked();
        });

        binding.ccEditDescription.setFilters(EmojiFilter.getFilter());
        binding.ffNumberTextInput.setFilters(EmojiFilter.getFilter());
        binding.ffUsernameTextInput.setFilters(EmojiFilter.getFilter());
        binding.ffCustomerServiceNumberInputText.setFilters(EmojiFilter.getFilter());
        binding.ffNotesTextInput.setFilters(EmojiFilter.getFilter());
    }

    private void showMoveToFolderDialog() {
        if (moveToFolderDialog != null) {
            moveToFolderDialog.show();
        }
    }

    @Override
    public void onFolderSelected(PGObjFolder pgObjFolder) {
        viewModel.folderData.setValue(pgObjFolder);
    }

    private void performDelete() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record)
                .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                    viewModel.deleteObject();
                    requireActivity().finish();
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {
                })
                .show();
    }

    @Override
    public boolean onBackPressed() {
        // Inverts checkForUnSaved: it returns false when the view model reports data valid for
        // saving, and true once the unsaved-changes dialog has been shown.
        return !checkForUnSaved();
    }

    /**
     * Returns true without a dialog when hasValidDataForSave is true. Otherwise it shows a
     * three-button dialog and returns false at once, before the user answers. Discard closes the
     * activity; save copies the fields and calls onSaveClicked, so closing then waits on
     * dataSaved; cancel only dismisses.
     */
    private boolean checkForUnSaved() {
        if (viewModel.hasValidDataForSave()) {
            return true;
        }

        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.entry_unsaved_changes)
                .setMessage(R.string.entry_unsaved_changes_summary)
                .setNegativeButton(R.string.discard, (dialog, which) -> requireActivity().finish())
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    viewModel.updateFields(
                            Objects.requireNonNull(binding.ffNumberTextInput.getText()).toString(),
                            Objects.requireNonNull(binding.ffUsernameTextInput.getText()).toString(),
                            Objects.requireNonNull(binding.ffCustomerServiceNumberInputText.getText()).toString(),
                            Objects.requireNonNull(binding.ffNotesTextInput.getText()).toString());

                    viewModel.onSaveClicked();
                })
                .setNeutralButton(R.string.cancel, (dialog, which) -> {
                })
                .show();

        return false;
    }

    private void onValidate(int errorCode) {
        // Posted to the UI thread so the callback can be invoked from any thread. Codes VALID and ERROR_INVALID_URL
        // clear the error, and any other code leaves the field as it is.
        requireActivity().runOnUiThread(() -> {
            switch (errorCode) {
                case ValidationCodes.ERROR_INVALID_URL:
                    binding.ffEditDescription.setErrorEnabled(false);
                    break;
                case ValidationCodes.VALID:
                    binding.ffEditDescription.setErrorEnabled(false);
                    break;
                // A description already in use and an empty or invalid one each turn the error on,
                // with their own message on the ffEditDescription layout.
                case ValidationCodes.ERROR_USED_DESCRIPTION:
                    binding.ffEditDescription.setErrorEnabled(true);
                    binding.ffEditDescription.setError(getString(R.string.description_used));
                    break;
                case ValidationCodes.ERROR_INVALID_DESCRIPTION:
                    binding.ffEditDescription.setErrorEnabled(true);
                    binding.ffEditDescription.setError(getString(R.string.description_empty));
                    break;
            }
        });
    }
}
