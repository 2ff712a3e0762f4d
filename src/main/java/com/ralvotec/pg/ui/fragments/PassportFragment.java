/*
 * Edits one passport record through a fragment-scoped PassportViewModel: onCreateView inflates the
 * layout and registers the validation callback, and onViewCreated loads a stored record when an
 * object id was passed. It then attaches LiveData observers that fill the inputs, rebuild the
 * folder dialog, show the chosen folder and close the activity once a save completes. Save, delete
 * and back presses read the inputs into the view model and then end the host activity. The back
 * path may show an unsaved-changes dialog.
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
import com.ralvotec.pg.databinding.FragmentPassportBinding;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjPassport;
import com.ralvotec.pg.ui.dialogs.MoveToFolderDialog;
import com.ralvotec.pg.ui.listeners.IOnBackPressed;
import com.ralvotec.pg.ui.listeners.OnFolderSelectedListener;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.utils.ValidationCodes;
import com.ralvotec.pg.viewmodel.PassportViewModel;

import java.util.Objects;

/**
 * A fragment representing edit elements of a {@code com.ralvotec.pg.pg_objects.PGObjPassport}.
 */
public class PassportFragment extends Fragment implements OnFolderSelectedListener, IOnBackPressed {

    private PassportViewModel viewModel;
    FragmentPassportBinding binding;
    /**
     * Stays null until the first folder list arrives and is rebuilt on every later list, so the
     * folder picker does nothing before then.
     */
    private MoveToFolderDialog moveToFolderDialog;

    public PassportFragment() {
    }

    /**
     * A null objectId leaves the bundle without the key, so onViewCreated neither loads an object
     * nor sets isEditMode; a non-null id opens that stored object for editing.
     */
    public static PassportFragment newInstance(byte[] objectId) {
        Bundle args = new Bundle();
        if (objectId != null) {
            args.putByteArray("object_id", objectId);
        }

        PassportFragment fragment = new PassportFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentPassportBinding.inflate(inflater, container, false);
        viewModel = new ViewModelProvider(this).get(PassportViewModel.class);
        // The callback is registered before the view exists to the user, so validation results
        // have a target from the start; onValidate moves the UI work onto the main thread itself.
        viewModel.setValidation(this::onValidate);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only a bundle that carries the key switches the view model to edit mode; an empty bundle
        // from newInstance(null) means a new entry.
        if (getArguments() != null && getArguments().containsKey("object_id")) {
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }

        // Observers are bound to the view lifecycle, so they stop with the view and get the latest
        // value again when a new view is created.
        viewModel.getPgObject().observe(getViewLifecycleOwner(), pgObjPassport -> {
            if (pgObjPassport != null) {
                // The snapshot is taken on every non-null object, before the inputs are written; a
                // null value leaves the inputs as they were.
                viewModel.setInitialSerialize(viewModel.serialize());

                binding.passportHolderNameTextInput.setText(pgObjPassport.getHolderName());
                binding.passportCountryTextInput.setText(pgObjPassport.getCountry());
                binding.passportNumberTextInput.setText(pgObjPassport.getPassportNumber());
                binding.passportNotesTextInput.setText(pgObjPassport.getNotes());
            }
        });

        viewModel.getFolders().observe(getViewLifecycleOwner(), folderList -> {
            // A fresh dialog replaces the old one for each new folder list, and this fragment
            // becomes its selection listener.
            moveToFolderDialog = new MoveToFolderDialog(getActivity(), folderList);
            moveToFolderDialog.setOnFolderSelectedListener(this);
        });

        // A null folder keeps the current label. LiveData delivers only once the view lifecycle is
        // started, so the no_folder text set in setupViewItems comes first and a stored folder
        // then replaces it.
        viewModel.folderData.observe(getViewLifecycleOwner(), folderData -> {
            if (folderData != null) {
                binding.editChooseFolder.setText(folderData.getFolderName());
            }
        });

        // Any emission counts as a finished save, whatever its value: a short toast is shown and
        // the host activity closes.
        viewModel.dataSaved.observe(getViewLifecycleOwner(), unused -> {
            Toast.makeText(getActivity(),
                    getString(R.string.login_saved),
                    Toast.LENGTH_SHORT).show();
            requireActivity().finish();
        });

        setupViewItems();
        setupTextWatchers();
    }

    private void setupTextWatchers() {
        binding.passportHolderNameTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // The focus check skips text written by the pgObject observer while the field is
                // unfocused, so only typing reaches onDescriptionChanged.
                if (binding.passportHolderNameTextInput.hasFocus()) {
                    viewModel.onDescriptionChanged(editable.toString());
                }
            }
        });
    }

    private void setupViewItems() {
        binding.editChooseFolder.setOnClickListener(v -> {
            showMoveToFolderDialog();
        });

        // Default label; the folderData observer overwrites it when a non-null folder is
        // delivered.
        binding.editChooseFolder.setText(getString(R.string.no_folder));
        binding.walletEntryDeleteButton.setOnClickListener(view -> performDelete());
        binding.walletEntrySaveButton.setOnClickListener(view -> {
            // The holder name is not passed here; it reaches the view model only through the text
            // watcher. requireNonNull throws if an input has no Editable.
            viewModel.updateFields(Objects.requireNonNull(binding.passportCountryTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.passportNumberTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.passportNotesTextInput.getText()).toString());

            viewModel.onSaveClicked();
        });

        // setFilters replaces any filters already on the input with the emoji filter array.
        binding.passportHolderNameTextInput.setFilters(EmojiFilter.getFilter());
        binding.passportCountryTextInput.setFilters(EmojiFilter.getFilter());
        binding.passportNumberTextInput.setFilters(EmojiFilter.getFilter());
        binding.passportNotesTextInput.setFilters(EmojiFilter.getFilter());
    }

    private void showMoveToFolderDialog() {
        // Clicks before the first folder list arrives are ignored.
        if (moveToFolderDialog != null) {
            moveToFolderDialog.show();
        }
    }

    @Override
    public void onFolderSelected(PGObjFolder selectedFolder) {
        // LiveData.setValue must run on the main thread; the folderData observer then updates the
        // folder label.
        viewModel.folderData.setValue(selectedFolder);
    }

    private void performDelete() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record)
                .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                    // The record is deleted and the activity closed right away; the negative
                    // button only dismisses the dialog.
                    viewModel.delete();
                    requireActivity().finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .show();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when the unsaved-changes dialog was shown and false when checkForUnSaved
        // found nothing to ask about.
        return !checkForUnSaved();
    }

    private boolean checkForUnSaved() {
        // When hasValidDataForSave is false, the user chooses: Discard closes the activity, Save
        // stores the inputs, and Cancel keeps editing.
        if (!viewModel.hasValidDataForSave()) {
            new MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.entry_unsaved_changes)
                    .setMessage(R.string.entry_unsaved_changes_summary)
                    .setNegativeButton(R.string.discard, (dialog, which) -> requireActivity().finish())
                    .setPositiveButton(R.string.save, (dialog, which) -> {
                        viewModel.updateFields(Objects.requireNonNull(binding.passportCountryTextInput.getText()).toString(),
                                Objects.requireNonNull(binding.passportNumberTextInput.getText()).toString(),
                                Objects.requireNonNull(binding.passportNotesTextInput.getText()).toString());

                        viewModel.onSaveClicked();
                    })
                    .setNeutralButton(R.string.cancel, (dialog, which) -> {
                    })
                    .show();

            // Returns false right after showing the dialog; the result of the user's choice
            // arrives later through the button callbacks.
            return false;
        }

        return true;
    }

    private void onValidate(int errorCode) {
        // Results may arrive off the main thread, so the layout is changed inside runOnUiThread.
        // requireActivity throws if the fragment is no longer attached.
        requireActivity().runOnUiThread(() -> {
            switch (errorCode) {
                // Codes VALID and ERROR_INVALID_URL both clear the error, and unknown codes leave the layout
                // unchanged.
                case ValidationCodes.VALID:
                case ValidationCodes.ERROR_INVALID_URL:
                    binding.ccEditDescriptionInputLayout.setErrorEnabled(false);
                    break;

                case ValidationCodes.ERROR_USED_DESCRIPTION:
                    binding.ccEditDescriptionInputLayout.setErrorEnabled(true);
                    binding.ccEditDescriptionInputLayout.setError(getString(R.string.description_used));
                    break;

                case ValidationCodes.ERROR_INVALID_DESCRIPTION:
                    binding.ccEditDescriptionInputLayout.setErrorEnabled(true);
                    binding.ccEditDescriptionInputLayout.setError(getString(R.string.description_empty));
                    break;

                default:
                    break;
            }
        });
    }
}
