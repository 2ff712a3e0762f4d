/*
 * Edits one car rental entry, either a stored one named by an ID or a new one. The view model
 * supplies the entry, the folder list, the chosen folder and a save signal through LiveData, and
 * observers copy each of these into the form or the folder dialog. Data goes back by two routes:
 * the description is sent on each focused edit, while number, phone and notes are copied together
 * by updateFields when Save is pressed. Validation codes come back through the callback registered
 * in onCreateView, before any observer or listener in onViewCreated exists. Back presses go
 * through onBackPressed, which may hold the user in a save-or-discard dialog.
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
import com.ralvotec.pg.databinding.FragmentCarRentalBinding;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.ui.dialogs.MoveToFolderDialog;
import com.ralvotec.pg.ui.listeners.IOnBackPressed;
import com.ralvotec.pg.ui.listeners.OnFolderSelectedListener;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.utils.PGLogger;
import com.ralvotec.pg.utils.ValidationCodes;
import com.ralvotec.pg.viewmodel.CarRentalViewModel;

import java.util.Objects;

public class CarRentalFragment extends Fragment implements OnFolderSelectedListener, IOnBackPressed {

    private FragmentCarRentalBinding binding;
    private CarRentalViewModel viewModel;
    private MoveToFolderDialog moveToFolderDialog;

    /**
     * A null objectId leaves the bundle without "object_id". onViewCreated then treats the entry
     * as new: no ID is set on the view model and isEditMode keeps its default.
     */
    public static CarRentalFragment newInstance(byte[] objectId) {
        Bundle args = new Bundle();
        if (objectId != null) {
            args.putByteArray("object_id", objectId);
        }
        CarRentalFragment fragment = new CarRentalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCarRentalBinding.inflate(inflater, container, false);
        // The view model is scoped to this fragment, so it outlives configuration changes. The
        // binding is rebuilt each time the view is created.
        viewModel = new ViewModelProvider(this).get(CarRentalViewModel.class);
        // Validation codes from the view model are routed to onValidate from here on. onValidate
        // switches to the UI thread itself before touching the binding.
        viewModel.setValidation(this::onValidate);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only arguments built by newInstance with a non-null ID contain this key. The ID and edit
        // flag are set before getPgObject is observed.
        if ((getArguments() != null) && (getArguments().containsKey("object_id"))) {
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }

                viewModel.getPgObject().observe(getViewLifecycleOwner(), pgObjCarRental -> {
                    if (pgObjCarRental != null) {
                        PGLogger.logError("carRental: " + pgObjCarRental.getCompanyName());
                        // The snapshot comes from viewModel.serialize() when the object arrives,
                        // before any widget is filled from it.
                        viewModel.setInitialSerialize(viewModel.serialize());
                        binding.carRentalsEditDescription.setText(pgObjCarRental.getCompanyName());
                        binding.carRentalNumberInput.setText(pgObjCarRental.getNumber());
                        binding.carRentalPhoneInput.setText(pgObjCarRental.getPhone());
                        binding.carRentalNotes.setText(pgObjCarRental.getNotes());
                    }
                });


                viewModel.getFolders().observe(getViewLifecycleOwner(), pgObjFolders -> {
                    // The dialog is rebuilt on every folder-list emission. Until the first one,
                    // moveToFolderDialog is null and tapping the folder field does nothing.
                    moveToFolderDialog = new MoveToFolderDialog(getActivity(), pgObjFolders);
                    moveToFolderDialog.setOnFolderSelectedListener(CarRentalFragment.this);
                });

                // LiveData delivers to these observers only once the view lifecycle is started.
                // That happens after setupViewItems has written the no-folder text, so a stored
                // folder replaces that default, while a null folder leaves it.
                viewModel.folderData.observe(getViewLifecycleOwner(), folder -> {
                    if(folder != null)
                        binding.editChooseFolder.setText(folder.getFolderName());
                });

                // Any emission shows the toast and closes the hosting activity; the emitted value
                // itself is ignored.
                viewModel.dataSaved.observe(getViewLifecycleOwner(), aVoid -> {
                    Toast.makeText(getActivity(), getString(R.string.login_saved), Toast.LENGTH_SHORT).show();
                    requireActivity().finish();
                });

        setupViewItems();
        setupTextWatchers();
    }


    private void setupTextWatchers() {
        binding.carRentalsEditDescription.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            // The description is sent live here and is not part of updateFields. Focus gating
            // keeps programmatic setText calls, such as the one in the getPgObject observer on an
            // unfocused field, from being reported as edits.
            @Override public void afterTextChanged(Editable editable) {
                if(binding.carRentalsEditDescription.hasFocus())
                    viewModel.onDescriptionChanged(editable.toString());
            }
        });
    }


    private void setupViewItems() {
        binding.editChooseFolder.setOnClickListener(v -> showMoveToFolderDialog());
        binding.editChooseFolder.setText(getString(R.string.no_folder)); //if object is new, no folder is assign initially
        binding.walletEntryDeleteButton.setOnClickListener(v -> performDelete());
        // requireNonNull turns a null Editable into a NullPointerException at the click rather
        // than inside the view model.
        binding.walletEntrySaveButton.setOnClickListener(v -> {
            // The save runs on another thread, so the fields are copied first.
            viewModel.updateFields(Objects.requireNonNull(binding.carRentalNumberInput.getText()).toString(),
                    Objects.requireNonNull(binding.carRentalPhoneInput.getText()).toString(),
                    Objects.requireNonNull(binding.carRentalNotes.getText()).toString()  );
            // Closing the screen is left to the dataSaved observer, so the form stays open until
            // the view model posts there.
            viewModel.onSaveClicked();
        });

        //text filters to forbid emojis as input
        binding.carRentalsEditDescription.setFilters(EmojiFilter.getFilter());
        binding.carRentalNumberInput.setFilters(EmojiFilter.getFilter());
        binding.carRentalPhoneInput.setFilters(EmojiFilter.getFilter());
        binding.carRentalNotes.setFilters(EmojiFilter.getFilter());
    }

    private void showMoveToFolderDialog() {
        if (moveToFolderDialog != null) {
            moveToFolderDialog.show();
        }
    }

    @Override
    public void onFolderSelected(PGObjFolder selectedFolder) {
        // LiveData.setValue requires the main thread, so this listener must be invoked from it.
        // The folderData observer then writes the folder name into the folder field.
        viewModel.folderData.setValue(selectedFolder);
    }


    private void performDelete() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // The activity is finished straight after delete() is called, without waiting
                    // for any result from the view model.
                    viewModel.delete();
                    requireActivity().finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {})
                .show();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when hasValidDataForSave() is true, and true when the unsaved-changes
        // dialog was shown instead.
        return !checkForUnSaved();
    }

    private boolean checkForUnSaved() {
        if(viewModel.hasValidDataForSave())
            return true;

        // Save reuses the Save button's listener through performClick, so the same fields are
        // copied and the screen closes only via dataSaved. Discard finishes the activity without
        // saving, and Cancel only dismisses the dialog.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.entry_unsaved_changes)
                .setMessage(R.string.entry_unsaved_changes_summary)
                .setNegativeButton(R.string.discard, (dialog, which) -> requireActivity().finish())
                .setPositiveButton(R.string.save, (dialog, which) -> binding.walletEntrySaveButton.performClick())
                .setNeutralButton(R.string.cancel, (dialog, which) -> {})
                .show();

        return false;
    }

    private void onValidate(int validate) {
        // Posted to the UI thread whichever thread the view model calls from, because the
        // binding's views may only be changed there.
        requireActivity().runOnUiThread(() -> {
            switch (validate) {
                // VALID and ERROR_INVALID_URL clear the error. Any other code leaves the field unchanged.
                case ValidationCodes.ERROR_USED_DESCRIPTION:
                    // Both description errors show on savedLoginDescriptionInputLayout and differ
                    // only in the message string.
                    binding.savedLoginDescriptionInputLayout.setErrorEnabled(true);
                    binding.savedLoginDescriptionInputLayout.setError(getString(R.string.description_used));
                    break;
                case ValidationCodes.ERROR_INVALID_DESCRIPTION:
                    binding.savedLoginDescriptionInputLayout.setErrorEnabled(true);
                    binding.savedLoginDescriptionInputLayout.setError(getString(R.string.description_empty));
                    break;
                case ValidationCodes.ERROR_INVALID_URL:
                case ValidationCodes.VALID:
                    binding.savedLoginDescriptionInputLayout.setErrorEnabled(false);
                    break;
            }
        });
    }
}
