/*
 * Edits one prescription record through a fragment-scoped PrescriptionViewModel, using the same
 * flow as the other wallet-entry fragments. onCreateView inflates the layout and hooks up
 * validation; onViewCreated loads the stored object when an id argument exists. It then attaches
 * observers that copy six prescription fields into the inputs, rebuild the folder dialog, label
 * the chosen folder and close the activity after a save. Save passes five field values to
 * updateFields, while the display name goes to the view model only through a focus-gated text
 * watcher. Back presses may ask about unsaved changes, except when the display name is empty.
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
import com.ralvotec.pg.databinding.FragmentPrescriptionBinding;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjPrescription;
import com.ralvotec.pg.ui.dialogs.MoveToFolderDialog;
import com.ralvotec.pg.ui.listeners.IOnBackPressed;
import com.ralvotec.pg.ui.listeners.OnFolderSelectedListener;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.utils.ValidationCodes;
import com.ralvotec.pg.viewmodel.PrescriptionViewModel;

import java.util.Objects;

/**
 * A fragment representing edit elements of a {@code com.ralvotec.pg.pg_objects.PGObjPrescription}.
 */
public class PrescriptionFragment extends Fragment implements OnFolderSelectedListener, IOnBackPressed {

    private PrescriptionViewModel viewModel;
    private FragmentPrescriptionBinding binding;
    /**
     * Null until getFolders first emits; each new list replaces it.
     */
    private MoveToFolderDialog moveToFolderDialog;

    public PrescriptionFragment() { }

    /**
     * Without an id the bundle is empty, which onViewCreated reads as a new entry; with one it
     * loads that stored prescription.
     */
    public static PrescriptionFragment newInstance(byte[] objectId) {
        Bundle args = new Bundle();
        if (objectId != null) {
            args.putByteArray("object_id", objectId);
        }

        PrescriptionFragment fragment = new PrescriptionFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is not attached here; the fragment manager places it into the container.
        binding = FragmentPrescriptionBinding.inflate(inflater, container,false);
        viewModel = new ViewModelProvider(this).get(PrescriptionViewModel.class);
        // Hooked up before the view is returned so every validation result from the view model
        // lands in onValidate.
        viewModel.setValidation(this::onValidate);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Object id and edit mode are set only when the key is present in the arguments.
        if (getArguments() != null && getArguments().containsKey("object_id")) {
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }

        // Tied to the view lifecycle owner, so the observer is dropped with the view and
        // resubscribes with a new one.
        viewModel.getPgObject().observe(getViewLifecycleOwner(), pgObject -> {
            if (pgObject != null) {
                // The cast assumes getPgObject carries a PGObjPrescription; any other type throws
                // ClassCastException here.
                PGObjPrescription pgObjPrescription = (PGObjPrescription) pgObject;
                // The baseline snapshot is recorded before the six inputs are filled, once per
                // non-null object.
                viewModel.setInitialSerialize(viewModel.serialize());

                binding.presctiptionDisplayNameTextInput.setText(pgObjPrescription.getPrescriptionType());
                binding.prescriptionNumberTextInput.setText(pgObjPrescription.getPrescriptionNum());
                binding.prescriptionDoctorTextInput.setText(pgObjPrescription.getDoctor());
                binding.prescriptionPharmacyTextInput.setText(pgObjPrescription.getPharmacy());
                binding.prescriptionPhoneNoTextInput.setText(pgObjPrescription.getPhoneNo());
                binding.prescriptionNotesTextInput.setText(pgObjPrescription.getNotes());
            }
        });

        viewModel.getFolders().observe(getViewLifecycleOwner(), folderList -> {
            // Each folder list builds a new dialog with this fragment as its listener.
            moveToFolderDialog = new MoveToFolderDialog(getActivity(), folderList);
            moveToFolderDialog.setOnFolderSelectedListener(this);
        });

        // Null folders keep the current label text.
        viewModel.folderData.observe(getViewLifecycleOwner(), folderData -> {
            if (folderData != null) {
                binding.editChooseFolder.setText(folderData.getFolderName());
            }
        });

        // The emitted value is ignored: every emission shows the saved toast and ends the
        // activity.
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
        binding.presctiptionDisplayNameTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Gating on focus means the setText call in the pgObject observer is not sent back
                // as a user edit unless the field happens to have focus.
                if (binding.presctiptionDisplayNameTextInput.hasFocus()) {
                    viewModel.onDescriptionChanged(editable.toString());
                }
            }
        });
    }

    private void setupViewItems() {
        binding.editChooseFolder.setOnClickListener(v -> {
            showMoveToFolderDialog();
        });

        // Starts as no_folder; because LiveData dispatches only after the view is started, a
        // non-null folderData value later overwrites it.
        binding.editChooseFolder.setText(getString(R.string.no_folder));
        binding.walletEntryDeleteButton.setOnClickListener(view -> performDelete());
        binding.walletEntrySaveButton.setOnClickListener(view -> {
            // Five fields are passed in this order: number, doctor, pharmacy, phone, notes. The
            // display name is not included, and requireNonNull throws if any getText returns null.
            viewModel.updateFields(Objects.requireNonNull(binding.prescriptionNumberTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.prescriptionDoctorTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.prescriptionPharmacyTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.prescriptionPhoneNoTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.prescriptionNotesTextInput.getText()).toString());

            viewModel.onSaveClicked();
        });

        // Each call replaces the input's filter array with the emoji filter.
        binding.presctiptionDisplayNameTextInput.setFilters(EmojiFilter.getFilter());
        binding.prescriptionNumberTextInput.setFilters(EmojiFilter.getFilter());
        binding.prescriptionDoctorTextInput.setFilters(EmojiFilter.getFilter());
        binding.prescriptionPharmacyTextInput.setFilters(EmojiFilter.getFilter());
        binding.prescriptionPhoneNoTextInput.setFilters(EmojiFilter.getFilter());
        binding.prescriptionNotesTextInput.setFilters(EmojiFilter.getFilter());
    }

    private void showMoveToFolderDialog() {
        // Does nothing until the folder list has produced a dialog.
        if (moveToFolderDialog != null) {
            moveToFolderDialog.show();
        }
    }

    @Override
    public void onFolderSelected(PGObjFolder selectedFolder) {
        // The folderData observer reflects the chosen folder in the label; setValue requires the
        // main thread.
        viewModel.folderData.setValue(selectedFolder);
    }

    private void performDelete() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record)
                .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                    // Deletion is followed at once by closing the activity; Cancel just dismisses.
                    viewModel.delete();
                    requireActivity().finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .show();
    }

    @Override
    public boolean onBackPressed() {
        // Inverts checkForUnSaved, so it returns true only while the unsaved-changes dialog is
        // showing.
        return !checkForUnSaved();
    }

    private boolean checkForUnSaved() {
        // An empty display name skips the dialog entirely and reports nothing unsaved, even if
        // other fields were typed in.
        if (Objects.requireNonNull(binding.presctiptionDisplayNameTextInput.getText()).toString().isEmpty()) {
            return true;
        }

        // Discard closes the activity, Save pushes the inputs and saves, and Cancel leaves the
        // user editing.
        if (!viewModel.hasValidDataForSave()) {
            new MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.entry_unsaved_changes)
                    .setMessage(R.string.entry_unsaved_changes_summary)
                    .setNegativeButton(R.string.discard, (dialog, which) -> requireActivity().finish())
                    .setPositiveButton(R.string.save, (dialog, which) -> {
                        viewModel.updateFields(Objects.requireNonNull(binding.prescriptionNumberTextInput.getText()).toString(),
                                Objects.requireNonNull(binding.prescriptionDoctorTextInput.getText()).toString(),
                                Objects.requireNonNull(binding.prescriptionPharmacyTextInput.getText()).toString(),
                                Objects.requireNonNull(binding.prescriptionPhoneNoTextInput.getText()).toString(),
                                Objects.requireNonNull(binding.prescriptionNotesTextInput.getText()).toString());

                        viewModel.onSaveClicked();
                    })
                    .setNeutralButton(R.string.cancel, (dialog, which) -> {
                    })
                    .show();

            // The dialog is still open at this point; the buttons decide what happens next.
            return false;
        }

        return true;
    }

    private void onValidate(int errorCode) {
        // Layout changes are posted to the main thread because the callback may come from another
        // thread; this throws if the fragment has been detached.
        requireActivity().runOnUiThread(() -> {
            switch (errorCode) {
                // Codes VALID and ERROR_INVALID_URL clear the error; codes outside 0 to 3 change nothing.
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
