/*
 * Creates or edits one vehicle record through a fragment-scoped VehicleInformationViewModel. The
 * presence of an object id in the arguments switches the view model into edit mode, and observers
 * then copy the loaded vehicle, the chosen folder and the folder list into the views. Saving is
 * split in two: the description reaches the view model on every focused edit, while plate, VIN,
 * year and notes are pushed in one updateFields call just before onSaveClicked. Validation results
 * come back through a callback and are shown on the description layout. The back handler may block
 * leaving and ask whether to save or discard.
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
import com.ralvotec.pg.databinding.FragmentVehicleInfoBinding;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjVehicle;
import com.ralvotec.pg.ui.dialogs.MoveToFolderDialog;
import com.ralvotec.pg.ui.listeners.IOnBackPressed;
import com.ralvotec.pg.ui.listeners.OnFolderSelectedListener;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.utils.ValidationCodes;
import com.ralvotec.pg.viewmodel.VehicleInformationViewModel;

import java.util.Objects;

public class VehicleInfoFragment extends Fragment implements OnFolderSelectedListener, IOnBackPressed {

    private VehicleInformationViewModel viewModel;
    private FragmentVehicleInfoBinding binding;
    /**
     * Stays null until the folder list first emits, so the folder field does nothing when tapped
     * before then.
     */
    private MoveToFolderDialog moveToFolderDialog;

    /**
     * A null id leaves the bundle without the key, which later keeps the fragment in create mode.
     */
    public static VehicleInfoFragment newInstance(@Nullable byte[] objectID) {
        Bundle bundle = new Bundle();
        if (objectID != null) {
            bundle.putByteArray("object_id", objectID);
        }
        VehicleInfoFragment fragment = new VehicleInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentVehicleInfoBinding.inflate(inflater, container, false);
        viewModel = new ViewModelProvider(this).get(VehicleInformationViewModel.class);
        // Registered before any view exists; onValidate reaches the activity and the binding only
        // when a result is delivered.
        viewModel.setValidation(this::onValidate);
        return binding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id must be set before observing getPgObject so that the load targets this record.
        if ((getArguments() != null) && getArguments().containsKey("object_id")) {
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }
        viewModel.getPgObject().observe(getViewLifecycleOwner(), pgObject -> {
            if (pgObject != null) {
                // The cast assumes the view model only emits vehicles; any other object type would
                // throw ClassCastException.
                PGObjVehicle pgObjVehicle = (PGObjVehicle) pgObject;

                // Set all text fields from the loaded vehicle
                binding.vehicleDescriptionInputText.setText(pgObjVehicle.getVehicleName());
                binding.vehicleLicencePlateNumTextInput.setText(pgObjVehicle.getLicencePlateNum());
                binding.vehicleVinInputText.setText(pgObjVehicle.getVin());
                binding.vehicleYearInputText.setText(pgObjVehicle.getYear());
                binding.vehicleNotesInputText.setText(pgObjVehicle.getNotes());
            }
        });
        viewModel.getFolders().observe(getViewLifecycleOwner(), folders -> {
            // A new dialog is built on each emission of the folder list, so the listener is
            // attached again every time.
            moveToFolderDialog = new MoveToFolderDialog(getActivity(), folders);
            moveToFolderDialog.setOnFolderSelectedListener(VehicleInfoFragment.this);
        });

        viewModel.folderData.observe(getViewLifecycleOwner(), pgObjFolder -> {
            // A null folder leaves the label as it is, so the no-folder text from setupViewItems
            // stays in place.
            if (pgObjFolder != null) {
                binding.editChooseFolder.setText(pgObjFolder.getFolderName());
            }
        });

        // Any emission, true or false, shows the saved toast and closes the activity.
        viewModel.dataSaved.observe(getViewLifecycleOwner(), aBoolean -> {
            Toast.makeText(getActivity(), getString(R.string.login_saved),
                    Toast.LENGTH_SHORT).show();
            requireActivity().finish();
        });
        // These run after the observers are registered, but observers on the view lifecycle
        // deliver only once it starts, so a stored folder still replaces the no-folder default set
        // here.
        setupViewItems();
        setupTextWatchers();
    }

    private void setupTextWatchers() {

        binding.vehicleDescriptionInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus check keeps text filled in by the pgObject observer, while the field
                // is unfocused, from being reported as a user edit.
                if (binding.vehicleDescriptionInputText.hasFocus()) {
                    viewModel.onDescriptionChanged(s.toString());
                }
            }
        });
    }

    /**
     * This will setup the view items
     * <p>
     * You can add other common view items here
     */
    private void setupViewItems() {
        // set click listener for the choose folder
        binding.editChooseFolder.setOnClickListener(view -> {
            showMoveToFolderDialog();
        });
        binding.editChooseFolder.setText(getString(R.string.no_folder));
        // set click listener for the delete button
        binding.walletEntryDeleteButton.setOnClickListener(view -> {
            performDelete();
        });
        // set click listener for the save button
        binding.walletEntrySaveButton.setOnClickListener(view -> {
            // The description is left out because the text watcher has already sent it;
            // requireNonNull throws if any field returns null text.
            viewModel.updateFields(Objects.requireNonNull(binding.vehicleLicencePlateNumTextInput.getText()).toString(), Objects.requireNonNull(binding.vehicleVinInputText.getText()).toString(), Objects.requireNonNull(binding.vehicleYearInputText.getText()).toString(), Objects.requireNonNull(binding.vehicleNotesInputText.getText()).toString());
            viewModel.onSaveClicked();
        });
//        All Edit Text fields
        binding.vehicleDescriptionInputText.setFilters(EmojiFilter.getFilter());
        binding.vehicleLicencePlateNumTextInput.setFilters(EmojiFilter.getFilter());
        binding.vehicleVinInputText.setFilters(EmojiFilter.getFilter());
        binding.vehicleYearInputText.setFilters(EmojiFilter.getFilter());
        binding.vehicleNotesInputText.setFilters(EmojiFilter.getFilter());
    }

    private void showMoveToFolderDialog() {
        if (moveToFolderDialog != null) {
            moveToFolderDialog.show();
        }
    }

    @Override
    public void onFolderSelected(PGObjFolder folder) {
        // Must run on the main thread; the folderData observer then updates the folder label.
        viewModel.folderData.setValue(folder);
    }

    /**
     * This will ask the user to confirm
     * <p>
     * This will inform the view model that the user wants to delete the current item
     */
    private void performDelete() {
        // Nothing is deleted unless the positive button is pressed; the activity then finishes
        // right after the delete call.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    viewModel.delete();
                    requireActivity().finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                }).show();
    }

    @Override
    public boolean onBackPressed() {
        // Inverted result: true when the unsaved-changes dialog was shown, false when leaving
        // needs no prompt.
        return !checkForUnSaved();
    }

    private boolean checkForUnSaved() {
        // An empty description means nothing to keep, so leaving is allowed at once.
        if (Objects.requireNonNull(binding.vehicleDescriptionInputText.getText()).toString().isEmpty()) {
            return true;
        }

        // When the view model reports this, the method allows leaving without a prompt.
        if (viewModel.hasValidDataForSave()) {
            return true;
        }

        // Otherwise three choices are offered: discard closes the activity, save runs the same
        // path as the save button, and cancel only dismisses.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.entry_unsaved_changes)
                .setMessage(R.string.entry_unsaved_changes_summary)
                .setNegativeButton(R.string.discard, (dialog, which) -> {
                    requireActivity().finish();
                })
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    viewModel.updateFields(Objects.requireNonNull(binding.vehicleLicencePlateNumTextInput.getText()).toString(), Objects.requireNonNull(binding.vehicleVinInputText.getText()).toString(), Objects.requireNonNull(binding.vehicleYearInputText.getText()).toString(), Objects.requireNonNull(binding.vehicleNotesInputText.getText()).toString());
                    viewModel.onSaveClicked();
                })
                .setNeutralButton(R.string.cancel, (dialog, which) -> {
                })
                .show();
        return false;
    }

    // Validation codes: 1 = description already used, 2 = description empty, 0 and 3 = no error
    private void onValidate(int validate) {
        // Posted to the UI thread because the callback may arrive from another thread;
        // requireActivity throws if the fragment is detached by then.
        requireActivity().runOnUiThread(() -> {
            // Codes other than these four leave the description error state unchanged.
            switch (validate) {
                case ValidationCodes.ERROR_INVALID_DESCRIPTION:
                    binding.ccEditDescriptionInputLayout.setErrorEnabled(true);
                    binding.ccEditDescriptionInputLayout.setError(getString(R.string.description_empty));
                    break;
                case ValidationCodes.ERROR_USED_DESCRIPTION:
                    binding.ccEditDescriptionInputLayout.setErrorEnabled(true);
                    binding.ccEditDescriptionInputLayout.setError(getString(R.string.description_used));
                    break;
                case ValidationCodes.VALID:
                case ValidationCodes.ERROR_INVALID_URL:
                    binding.ccEditDescriptionInputLayout.setErrorEnabled(false);
                    break;
            }
        });
    }

}
