/*
 * Creates or edits a bank-account record whose six text fields and folder chooser are backed by
 * BankAccountViewModel. When an object id is passed, the fragment fills the fields once
 * getPgObject emits, after first snapshotting the view model's serialized state. Save copies the
 * field texts into the view model and asks it to save; a dataSaved emission then shows a toast and
 * closes the activity. Description edits reach the view model as they are typed, and its
 * validation codes return through onValidate to show or clear an error. Delete and leaving with
 * unsaved changes both go through confirmation dialogs.
 */
package com.ralvotec.pg.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.FragmentBankAccountBinding;
import com.ralvotec.pg.pg_objects.PGObjBankAccount;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.ui.dialogs.MoveToFolderDialog;
import com.ralvotec.pg.ui.listeners.IOnBackPressed;
import com.ralvotec.pg.ui.listeners.OnFolderSelectedListener;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.utils.ValidationCodes;
import com.ralvotec.pg.viewmodel.BankAccountViewModel;

import java.util.Objects;

public class BankAccountFragment extends Fragment implements OnFolderSelectedListener, IOnBackPressed {
    private FragmentBankAccountBinding binding;
    private BankAccountViewModel viewModel;

    /**
     * Null until the folder list first arrives, so chooser taps before then do nothing. It is
     * rebuilt on each folder-list emission.
     */
    private MoveToFolderDialog moveToFolderDialog;

    /**
     * A null id leaves the key out of the arguments, which onViewCreated treats as a new record.
     * Any non-null array, even an empty one, selects edit mode.
     */
    public static BankAccountFragment newInstance(byte[] objectId) {
        Bundle args = new Bundle();
        if (objectId != null) {
            args.putByteArray("object_id", objectId);
        }
        BankAccountFragment fragment = new BankAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentBankAccountBinding.inflate(inflater, container, false);
        viewModel = new ViewModelProvider(this).get(BankAccountViewModel.class);
        // onValidate moves to the UI thread itself, so the view model can call it from any thread.
        viewModel.setValidation(this::onValidate);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only an id passed to newInstance sets the object id and turns on isEditMode.
        if (getArguments() != null && getArguments().containsKey("object_id")) {
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }
        // Observers are registered before setupViewItems writes the no-folder text. LiveData
        // delivers values only once the view lifecycle has started, so a stored folder name still
        // replaces that default.
        setupObservers();
        setupViewItems();
        setupClickListeners();
        setupTextWatchers();
    }

    private void setupTextWatchers() {
        binding.bankAccountEditDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // setText from the load observer also fires this watcher. The focus check forwards
                // only edits made while the field is focused, so filling in a loaded record does
                // not start description validation.
                if (binding.bankAccountEditDescription.hasFocus()) {
                    viewModel.onDescriptionChanged(s.toString());
                }
            }
        });
    }

    private void setupClickListeners() {
        binding.walletEntrySaveButton.setOnClickListener(view -> {
            // The description is not passed here because the text watcher already sends it. Each
            // getText is wrapped in requireNonNull, so a null Editable throws instead of saving.
            viewModel.updateFields(
                    Objects.requireNonNull(binding.bankAccountEditAccountNumber.getText()).toString(),
                    Objects.requireNonNull(binding.bankAccountEditPIN.getText()).toString(),
                    Objects.requireNonNull(binding.bankAccountBranchTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.bankAccountPhoneTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.bankAccountNotes.getText()).toString());
            // The save runs on another thread, so the fields are copied first.
            viewModel.onSaveClicked();
        });

        binding.walletEntryDeleteButton.setOnClickListener(view -> performDelete());
    }

    private void setupObservers() {

        // Null emissions are ignored. The snapshot is taken before any setText runs, so it
        // reflects the view model's state as loaded rather than anything the user typed.
        viewModel.getPgObject().observe(getViewLifecycleOwner(), pgObject -> {
            if (pgObject != null) {
                PGObjBankAccount bankAccount = (PGObjBankAccount) pgObject;
                viewModel.setInitialSerialize(viewModel.serialize());
                binding.bankAccountEditDescription.setText(bankAccount.getBankAccountName());
                binding.bankAccountEditAccountNumber.setText(bankAccount.getAccountNumber());
                binding.bankAccountEditPIN.setText(bankAccount.getPinNumber());
                binding.bankAccountBranchTextInput.setText(bankAccount.getBranch());
                binding.bankAccountPhoneTextInput.setText(bankAccount.getPhoneNumber());
                binding.bankAccountNotes.setText(bankAccount.getNotes());
            }
        });

        viewModel.getFolders().observe(getViewLifecycleOwner(), folders -> {
            moveToFolderDialog = new MoveToFolderDialog(getActivity(), folders);
            moveToFolderDialog.setOnFolderSelectedListener(this);
        });

        viewModel.folderData.observe(getViewLifecycleOwner(), folder -> {
            if (folder != null) {
                binding.editChooseFolder.setText(folder.getFolderName());
            }
        });

        // Shows the toast and finishes on any emission, whatever its Boolean value.
        viewModel.dataSaved.observe(getViewLifecycleOwner(), aBoolean -> {
            Toast.makeText(getActivity(), getString(R.string.login_saved), Toast.LENGTH_SHORT).show();
            requireActivity().finish();
        });
    }

    private void setupViewItems() {
        binding.editChooseFolder.setOnClickListener(view -> showMoveToFolderDialog());
        binding.editChooseFolder.setText(getString(R.string.no_folder));

        // setFilters replaces any filters the layout declared, so every field ends up with only
        // the emoji filter.
        binding.bankAccountEditDescription.setFilters(EmojiFilter.getFilter());
        binding.bankAccountEditAccountNumber.setFilters(EmojiFilter.getFilter());
        binding.bankAccountEditPIN.setFilters(EmojiFilter.getFilter());
        binding.bankAccountBranchTextInput.setFilters(EmojiFilter.getFilter());
        binding.bankAccountPhoneTextInput.setFilters(EmojiFilter.getFilter());
        binding.bankAccountNotes.setFilters(EmojiFilter.getFilter());
    }

    private void showMoveToFolderDialog() {
        if (moveToFolderDialog != null) {
            moveToFolderDialog.show();
        }
    }

    @Override
    public void onFolderSelected(PGObjFolder selectedFolder) {
        // setValue must run on the main thread. The folderData observer then updates the chooser
        // text.
        viewModel.folderData.setValue(selectedFolder);
    }

    private void performDelete() {
        // The activity finishes right after deletion is requested and does not wait for any result
        // from the view model.
        new MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.delete)
            .setMessage(R.string.delete_record)
            .setPositiveButton(R.string.delete, (dialog, which) -> {
                viewModel.deleteBankAccount();
                requireActivity().finish();
            })
            .setNegativeButton(R.string.cancel, (dialog, which) -> {})
            .show();
    }

    @Override
    public boolean onBackPressed() {
        return !checkForUnSaved();
    }

    private boolean checkForUnSaved() {

        // An empty description skips the prompt, so a new entry with no description can be left
        // without a dialog.
        if (Objects.requireNonNull(binding.bankAccountEditDescription.getText()).toString().isEmpty()) {
            return true;
        }

        // If the view model returns true, no dialog is shown either. The user is prompted only
        // when both checks fail.
        if (viewModel.hasValidDataForSave()) {
            return true;
        }

        // Discard closes without saving. Save repeats the save-button path and relies on dataSaved
        // to close the screen. Cancel only dismisses the dialog.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.entry_unsaved_changes)
                .setMessage(R.string.entry_unsaved_changes_summary)
                .setNegativeButton(R.string.discard, (dialog, which) -> requireActivity().finish())
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    viewModel.updateFields(
                            Objects.requireNonNull(binding.bankAccountEditAccountNumber.getText()).toString(),
                            Objects.requireNonNull(binding.bankAccountEditPIN.getText()).toString(),
                            Objects.requireNonNull(binding.bankAccountBranchTextInput.getText()).toString(),
                            Objects.requireNonNull(binding.bankAccountPhoneTextInput.getText()).toString(),
                            Objects.requireNonNull(binding.bankAccountNotes.getText()).toString()
                    );
                    viewModel.onSaveClicked();
                })
                .setNeutralButton(R.string.cancel, (dialog, which) -> { }).show();

        return false;
    }

    // 1: description already used, 2: description empty, 0 and 3: description valid
    private void onValidate(int value) {
        // Views are touched only on the UI thread. ERROR_INVALID_URL clears the error just as
        // VALID does, and unknown codes leave the layout as it was.
        requireActivity().runOnUiThread(() -> {
            switch (value) {
                case ValidationCodes.ERROR_USED_DESCRIPTION -> {
                    binding.bankAccountEditDescriptionInputLayout.setErrorEnabled(true);
                    binding.bankAccountEditDescriptionInputLayout.setError(getString(R.string.description_used));
                }
                case ValidationCodes.ERROR_INVALID_DESCRIPTION -> {
                    binding.bankAccountEditDescriptionInputLayout.setErrorEnabled(true);
                    binding.bankAccountEditDescriptionInputLayout.setError(getString(R.string.description_empty));
                }
                case ValidationCodes.VALID, ValidationCodes.ERROR_INVALID_URL -> binding.bankAccountEditDescriptionInputLayout.setErrorEnabled(false);
                default -> { }
            }
        });
    }
}
