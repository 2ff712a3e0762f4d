/*
 * Edits one note entry, which has a description and a note body, backed by a NotesViewModel. The
 * fragment fills both fields from the object the view model publishes. The description is sent
 * back through onDescriptionChanged as the user types. The note body is sent through updateFields
 * when saving. Folder choice moves from MoveToFolderDialog into folderData and back to the folder
 * label. Validation codes set or clear the error on the description layout. A reported save or a
 * confirmed delete closes the hosting activity.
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
import com.ralvotec.pg.databinding.FragmentNoteBinding;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.pg_objects.PGObjNotes;
import com.ralvotec.pg.ui.dialogs.MoveToFolderDialog;
import com.ralvotec.pg.ui.listeners.IOnBackPressed;
import com.ralvotec.pg.ui.listeners.OnFolderSelectedListener;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.utils.ValidationCodes;
import com.ralvotec.pg.viewmodel.NotesViewModel;

import java.util.Objects;

public class NoteFragment extends Fragment implements OnFolderSelectedListener, IOnBackPressed {

    private NotesViewModel viewModel;
    private FragmentNoteBinding binding;
    private MoveToFolderDialog moveToFolderDialog;

    // Factory method to create a new instance of this fragment with a specific
    // object ID
    public static NoteFragment newInstance(byte[] objID) {
        // The "object_id" key is added only for a non-null ID, so onViewCreated treats a missing
        // key as a new note.
        Bundle args = new Bundle();
        if (objID != null)
            args.putByteArray("object_id", objID);
        NoteFragment fragment = new NoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            Bundle savedInstanceState) {
        // Not attached to the container; the fragment manager attaches the returned root.
        binding = FragmentNoteBinding.inflate(inflater, container, false);
        // The view model is scoped to this fragment and survives view recreation, and each new
        // view installs its own onValidate as the validation callback.
        viewModel = new ViewModelProvider(this).get(NotesViewModel.class);
        viewModel.setValidation(this::onValidate);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Edit mode and the object ID are handed over before the observers are attached.
        if (getArguments() != null && getArguments().containsKey("object_id")) {
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }

        // Observe PGObject
        viewModel.getPgObject().observe(getViewLifecycleOwner(), object -> {
            if (object != null) {
                // The cast throws ClassCastException if the view model publishes anything other
                // than a PGObjNotes.
                PGObjNotes notes = (PGObjNotes) object;
                // The baseline comes from viewModel.serialize() before the fields are filled, not
                // from the text on screen.
                viewModel.setInitialSerialize(viewModel.serialize());
                binding.notesDescriptionInputText.setText(notes.getDescription());
                binding.notesNoteInputText.setText(notes.getNotes());
            }
        });

        // Observe folders
        viewModel.getFolders().observe(getViewLifecycleOwner(), folders -> {
            // A fresh dialog is built for each folder list; before the first list the dialog is
            // null.
            moveToFolderDialog = new MoveToFolderDialog(getActivity(), folders);
            moveToFolderDialog.setOnFolderSelectedListener(this);
        });

        // Observe selected folder
        viewModel.folderData.observe(getViewLifecycleOwner(), folderData -> {
            if (folderData != null) {
                binding.editChooseFolder.setText(folderData.getFolderName());
            }
        });

        // Observe save result
        viewModel.dataSaved.observe(getViewLifecycleOwner(), saved -> {
            // Data has been saved successfully
            android.widget.Toast
                    .makeText(getActivity(), getString(R.string.login_saved), android.widget.Toast.LENGTH_SHORT).show();
            // The emitted value is not checked, so any emission closes the activity.
            requireActivity().finish();
        });

        // LiveData delivers only after the view lifecycle starts, so the no-folder label set in
        // setupViewItems is later replaced by a non-null folderData value.
        setupViewItems();
        setupTextWatchers();
    }

    private void setupTextWatchers() {
        binding.notesDescriptionInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The focus check keeps text set by the load observer on an unfocused field from
                // triggering description validation.
                if (binding.notesDescriptionInputText.hasFocus()) {
                    viewModel.onDescriptionChanged(s.toString());
                }
            }
        });

    }

    /**
     * The save button passes only the note body to updateFields, so in this fragment the
     * description reaches the view model only through onDescriptionChanged; requireNonNull throws
     * if the body's text is null.
     */
    private void setupViewItems() {
        // editChooseFolder
        binding.editChooseFolder.setOnClickListener(v -> showMoveToFolderDialog());
        binding.editChooseFolder.setText(getString(R.string.no_folder));

        // walletEntryDeleteButton
        binding.walletEntryDeleteButton.setOnClickListener(v -> performDelete());

        // walletEntrySaveButton
        binding.walletEntrySaveButton.setOnClickListener(v -> {
            // Capture edited values
            viewModel.updateFields(
                    Objects.requireNonNull(binding.notesNoteInputText.getText()).toString());
            // Trigger save
            viewModel.onSaveClicked();
        });

        // setFilters replaces each field's filter array with the emoji filter.
        binding.notesDescriptionInputText.setFilters(EmojiFilter.getFilter());
        binding.notesNoteInputText.setFilters(EmojiFilter.getFilter());
    }

    private void showMoveToFolderDialog() {
        // The tap is ignored until a folder list has built the dialog.
        if (moveToFolderDialog != null)
            moveToFolderDialog.show();
    }

    @Override
    public void onFolderSelected(PGObjFolder selectedFolder) {
        // setValue notifies the folderData observer synchronously, updating the label at once.
        viewModel.folderData.setValue(selectedFolder);
    }

    // --- Delete Logic ---

    // Called when the delete button is clicked
    private void performDelete() {
        // Show a confirmation dialog
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // The activity is finished right after delete is called, without waiting for
                    // any result.
                    viewModel.delete();
                    requireActivity().finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    // Do nothing, just dismiss the dialog
                })
                .show();
    }

    @Override
    public boolean onBackPressed() {
        // True exactly when the unsaved-changes dialog was shown; false when hasValidDataForSave
        // allows leaving directly.
        return !checkForUnSaved();
    }

    private boolean checkForUnSaved() {
        // The save choice calls performClick on the save button, so it follows the same
        // updateFields and onSaveClicked path, and the activity closes only if dataSaved is then
        // emitted.
        if (!viewModel.hasValidDataForSave()) {
            // Show alert dialog unsaved data here
            new MaterialAlertDialogBuilder(requireContext())
                    .setTitle(R.string.entry_unsaved_changes)
                    .setMessage(R.string.entry_unsaved_changes_summary)
                    .setNegativeButton(R.string.discard, (dialog, which) -> requireActivity().finish())
                    .setPositiveButton(R.string.save, (dialog, which) -> binding.walletEntrySaveButton.performClick())
                    .setNeutralButton(R.string.cancel, (dialog, which) -> {
                        // Do nothing, just dismiss the dialog
                    })
                    .show();
            return false;
        }
        return true;
    }

    private void onValidate(int validationCode) {
        // Runs on the UI thread, so the callback may arrive from any thread; requireActivity
        // throws if the fragment is detached.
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
                // VALID and the invalid-URL code both clear the error; any other code leaves it as
                // it was.
                case ValidationCodes.VALID:
                case ValidationCodes.ERROR_INVALID_URL:
                    binding.ccEditDescriptionInputLayout.setErrorEnabled(false);
                    break;
            }
        });
    }

}
