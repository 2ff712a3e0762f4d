/*
 * Edits one hotel entry by binding four text fields to a HotelViewModel. The fields are filled
 * whenever the view model publishes its object. Edits go back through onDescriptionChanged for the
 * name and through updateFields for the other three fields, followed by onSaveClicked. A folder
 * picked in MoveToFolderDialog is stored in the view model's folderData and shown on the folder
 * label. The view model reports validation codes through the callback installed in onCreateView.
 * The activity is closed after a save is reported or a delete is confirmed.
 */
package com.ralvotec.pg.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.FragmentHotelBinding;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjHotel;
import com.ralvotec.pg.ui.dialogs.MoveToFolderDialog;
import com.ralvotec.pg.ui.listeners.IOnBackPressed;
import com.ralvotec.pg.ui.listeners.OnFolderSelectedListener;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.utils.ValidationCodes;
import com.ralvotec.pg.viewmodel.HotelViewModel;

import java.util.Objects;

public class HotelFragment extends Fragment implements OnFolderSelectedListener, IOnBackPressed {

    private HotelViewModel viewModel;
    private FragmentHotelBinding binding;
    private MoveToFolderDialog moveToFolderDialog;

    /**
     * An argument bundle is always attached, but the "object_id" key is added only for a non-null
     * ID, so a null ID gives a fragment for a new entry and onViewCreated leaves edit mode off.
     */
    public static HotelFragment newInstance(byte[] objID) {
        Bundle args = new Bundle();
        if (objID != null)
            args.putByteArray("object_id", objID);
        HotelFragment fragment = new HotelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentHotelBinding.inflate(inflater, container, false);
        // The provider is scoped to this fragment, so the same view model outlives a recreated
        // view, and setValidation is called again with onValidate of the current instance each
        // time the view is made.
        viewModel = new ViewModelProvider(this).get(HotelViewModel.class);
        viewModel.setValidation(this::onValidate);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only an argument carrying "object_id" turns on edit mode, and the ID is handed over
        // before any observer below is registered.
        if (getArguments() != null && getArguments().containsKey("object_id")) {
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }

        viewModel.getPgObject().observe(getViewLifecycleOwner(), hotel -> {
            if (hotel != null) {
                // The baseline is taken from viewModel.serialize() before any field is filled, so
                // it reflects the view model's state, not the text on screen.
                viewModel.setInitialSerialize(viewModel.serialize());
                binding.hotelNameTextInput.setText(hotel.getHotelName());
                binding.hotelMemberNumberTextInput.setText(hotel.getMemberNumber());
                binding.hotelNumberTextInput.setText(hotel.getCustomerServiceNum());
                binding.hotelNotesTextInput.setText(hotel.getNotes());
            }
        });

        viewModel.getFolders().observe(getViewLifecycleOwner(), folders -> {
            // Each new folder list replaces the dialog; until the first list arrives
            // moveToFolderDialog stays null and tapping the folder field does nothing.
            moveToFolderDialog = new MoveToFolderDialog(getActivity(), folders);
            moveToFolderDialog.setOnFolderSelectedListener(this);
        });

        viewModel.folderData.observe(getViewLifecycleOwner(), folderData -> {
            if (folderData != null)
                binding.editChooseFolder.setText(folderData.getFolderName());
        });

        // The emitted value is ignored, so any emission shows the toast and closes the activity.
        viewModel.dataSaved.observe(getViewLifecycleOwner(), saved -> {
            android.widget.Toast
                    .makeText(getActivity(), getString(R.string.login_saved), android.widget.Toast.LENGTH_SHORT)
                    .show();
            requireActivity().finish();
        });

        // LiveData delivers nothing until the view lifecycle is started, so the no-folder label
        // set here comes first and is later replaced by a non-null folderData value.
        setupViewItems();
        setupTextWatchers();
    }

    private void setupTextWatchers() {
        binding.hotelNameTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only typing while the name field has focus reaches onDescriptionChanged, so text
                // set by the load observer while the field is unfocused is not validated.
                if (binding.hotelNameTextInput.hasFocus())
                    viewModel.onDescriptionChanged(s.toString());
            }
        });
    }

    private void setupViewItems() {
        binding.editChooseFolder.setOnClickListener(v -> showMoveToFolderDialog());
        binding.editChooseFolder.setText(getString(R.string.no_folder));
        binding.walletEntryDeleteButton.setOnClickListener(v -> performDelete());
        binding.walletEntrySaveButton.setOnClickListener(v -> {
            // requireNonNull throws if a field returns null text. The name is not in this call; in
            // this fragment it reaches the view model only through onDescriptionChanged.
            viewModel.updateFields(
                    Objects.requireNonNull(binding.hotelMemberNumberTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.hotelNumberTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.hotelNotesTextInput.getText()).toString());
            viewModel.onSaveClicked();
        });

        // setFilters replaces the field's filter array; the customer service number field gets no
        // emoji filter here.
        binding.hotelNameTextInput.setFilters(EmojiFilter.getFilter());
        binding.hotelMemberNumberTextInput.setFilters(EmojiFilter.getFilter());
        binding.hotelNotesTextInput.setFilters(EmojiFilter.getFilter());
    }

    private void showMoveToFolderDialog() {
        if (moveToFolderDialog != null) {
            moveToFolderDialog.show();
        }
    }

    @Override
    public void onFolderSelected(PGObjFolder selectedFolder) {
        // setValue notifies the folderData observer at once, which updates the folder label.
        viewModel.folderData.setValue(selectedFolder);
    }

    private void performDelete() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // delete is called and the activity is finished straight away, without waiting
                    // for any result from delete.
                    viewModel.delete();
                    requireActivity().finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .show();
    }

    @Override
    public boolean onBackPressed() {
        // Returns true exactly when the unsaved-changes dialog was shown, and false when
        // hasValidDataForSave lets the user leave directly.
        return !checkForUnSaved();
    }

    private boolean checkForUnSaved() {
        // When hasValidDataForSave is false the dialog offers three choices: discard finishes the
        // activity, save repeats the save button's steps, and cancel only dismisses.
        if (!viewModel.hasValidDataForSave()) {
            new MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.entry_unsaved_changes)
                    .setMessage(R.string.entry_unsaved_changes_summary)
                    .setNegativeButton(R.string.discard, (dialog, which) -> requireActivity().finish())
                    .setPositiveButton(R.string.save, (dialog, which) -> {
                        // Saving from here does not finish the activity itself; the activity
                        // closes only if the view model then emits dataSaved.
                        viewModel.updateFields(
                                Objects.requireNonNull(binding.hotelMemberNumberTextInput.getText()).toString(),
                                Objects.requireNonNull(binding.hotelNumberTextInput.getText()).toString(),
                                Objects.requireNonNull(binding.hotelNotesTextInput.getText()).toString());
                        viewModel.onSaveClicked();
                    })
                    .setNeutralButton(R.string.cancel, (dialog, which) -> {
                    })
                    .show();
            return false;
        }
        return true;
    }

    private void onValidate(int validationCode) {
        // The switch runs on the UI thread, so the view model may call back from any thread.
        // requireActivity throws if the fragment is no longer attached.
        requireActivity().runOnUiThread(() -> {
            switch (validationCode) {
                case ValidationCodes.ERROR_USED_DESCRIPTION:
                    binding.ccEditDescriptionInputLayout.setErrorEnabled(true);
                    binding.ccEditDescriptionInputLayout.setError(getString(R.string.description_used));
                    break;
                case ValidationCodes.ERROR_INVALID_DESCRIPTION:
                    binding.ccEditDescriptionInputLayout.setErrorEnabled(true);
                    binding.ccEditDescriptionInputLayout.setError(getString(R.string.description_empty));
                    break;
                // A URL error clears the description error just as VALID does, and any other code
                // leaves the error state unchanged.
                case ValidationCodes.VALID:
                case ValidationCodes.ERROR_INVALID_URL:
                    binding.ccEditDescriptionInputLayout.setErrorEnabled(false);
                    break;
            }
        });
    }
}
