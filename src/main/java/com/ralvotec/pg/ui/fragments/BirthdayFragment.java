/*
 * Creates or edits a birthday record held in BirthdayViewModel: a name, a date chosen on a
 * DatePicker with an optional year, a reminder choice, three reminder switches and notes. When
 * getPgObject emits the record, the fragment snapshots the view model's serialized state,
 * schedules the date setup, builds the reminder spinner and then fills the other views. The picker
 * and spinner write straight into the view model's birthday object, and the name goes through a
 * focus-guarded watcher. Save copies the notes and switch states and then calls onSaveClicked. A
 * true saved flag closes the activity, and delete and unsaved changes go through confirmation
 * dialogs.
 */
package com.ralvotec.pg.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.FragmentBirthdayBinding;
import com.ralvotec.pg.pg_objects.PGObjBirthday;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.ui.dialogs.MoveToFolderDialog;
import com.ralvotec.pg.ui.listeners.IOnBackPressed;
import com.ralvotec.pg.ui.listeners.OnFolderSelectedListener;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.utils.ValidationCodes;
import com.ralvotec.pg.viewmodel.BirthdayViewModel;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;

public class BirthdayFragment extends Fragment implements OnFolderSelectedListener, IOnBackPressed {
    private FragmentBirthdayBinding binding;
    private BirthdayViewModel viewModel;
    /**
     * Built only when the folder list arrives, so chooser taps before then are ignored. It is
     * replaced on each folder-list emission.
     */
    private MoveToFolderDialog moveToFolderDialog;

    /**
     * A null id leaves the key out of the arguments, which onViewCreated treats as a new record.
     */
    public static BirthdayFragment newInstance(byte[] objectId) {
        Bundle args = new Bundle();
        if (objectId != null) {
            args.putByteArray("object_id", objectId);
        }
        BirthdayFragment fragment = new BirthdayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentBirthdayBinding.inflate(inflater, container, false);
        viewModel = new ViewModelProvider(this).get(BirthdayViewModel.class);
        // Name errors come back through onValidate, which moves to the UI thread itself.
        viewModel.setValidation(this::onValidate);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("object_id")) {
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }
        // setupViewItems writes the no-folder text before the observers are attached. A loaded
        // folder name replaces it once LiveData delivers after the view lifecycle starts.
        setupViewItems();
        setupObservers();
        setupTextWatchers();
    }

    private void setupTextWatchers() {
        binding.birthdayNameTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The focus check skips the setText call made by the load observer, so only typing
                // by the user triggers validation.
                if (binding.birthdayNameTextInput.hasFocus()) {
                    viewModel.onDescriptionChanged(editable.toString());
                }
            }
        });
    }

    private void setupViewItems() {
        binding.editChooseFolder.setOnClickListener(view -> showMoveToFolderDialog());
        binding.editChooseFolder.setText(getString(R.string.no_folder));

        binding.walletEntryDeleteButton.setOnClickListener(view -> performDelete());

        binding.walletEntrySaveButton.setOnClickListener(v -> {
            // The name, date and reminder choice are not passed here because the watcher, date
            // picker and spinner have already written them into the view model.
            viewModel.updateFields(
                    Objects.requireNonNull(binding.birthdayNotesInputText.getText()).toString(),
                    binding.birthdayDisplayReminder.isChecked(),
                    binding.birthdayDisplayAgeReminder.isChecked(),
                    binding.birthdayEmailReminder.isChecked());
            viewModel.onSaveClicked(requireContext());
        });

        binding.birthdayNameTextInput.setFilters(EmojiFilter.getFilter());
        binding.birthdayNotesInputText.setFilters(EmojiFilter.getFilter());
    }

    /**
     * Runs on every record emission, so each time a new adapter replaces the old one. The stored
     * reminder value is used directly as the spinner position, and each selection writes its
     * position back, so the order of R.array.reminder defines the stored values.
     */
    private void setupReminderSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                requireContext(),
                android.R.layout.simple_spinner_dropdown_item,
                getResources().getStringArray(R.array.reminder));
        binding.remindersSpinner.setAdapter(adapter);
        binding.remindersSpinner.setSelection(viewModel.getBirthday().getReminder());

        binding.remindersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                viewModel.setReminder(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    private void setDate() {
        // The no-argument Handler uses the calling thread's looper, here the main thread. It runs
        // the block 5 ms later, after the observer's synchronous setText calls.
        new Handler().postDelayed(() -> {

            // A stored year of 0 means no year. The picker still needs a year, so it shows 2021
            // while the record keeps 0.
            int year = viewModel.getBirthday().getYear() == 0 ? 2021 : viewModel.getBirthday().getYear();

            // The stored month is 1-based and the picker's month is 0-based. A stored 7 opens at
            // picker month 6, and picking month 6 stores 7 again.
            binding.datePicker.init(year, viewModel.getBirthday().getMonth() - 1, viewModel.getBirthday().getDay(), (datePicker, year1, month, day) -> {
                Calendar date = new GregorianCalendar(year1, month, day);
                viewModel.getBirthday().setDay(day);
                viewModel.getBirthday().setMonth(month + 1);
                // With the box unchecked, the picked year is discarded and 0 is stored. The age
                // text is still computed from the picked year.
                if (!binding.includeYearCheckbox.isChecked()) {
                    viewModel.getBirthday().setYear(0);
                } else {
                    viewModel.getBirthday().setYear(year1);
                }
                binding.birthdayAgeDescription.setText(String.valueOf(viewModel.calculateAge(date.getTimeInMillis())));
            });

            // Set before the listener below is attached, so this initial state does not run it and
            // leaves the age reminder untouched; the age text is hidden here when there is no year.
            if (viewModel.getBirthday().getYear() == 0) {
                binding.includeYearCheckbox.setChecked(false);
                binding.birthdayAgeDescription.setVisibility(View.GONE);
                // The year column is found through the platform's "year" id inside the DatePicker.
                // Hiding it leaves day and month visible.
                binding.datePicker.findViewById(getResources().getIdentifier("year", "id", "android")).setVisibility(View.GONE);
            } else {
                binding.includeYearCheckbox.setChecked(true);
                binding.datePicker.findViewById(getResources().getIdentifier("year", "id", "android")).setVisibility(View.VISIBLE);
            }

            // Toggling the box only changes visibility and enables or disables the age-reminder
            // switch. The stored year changes on the next date pick, not here.
            binding.includeYearCheckbox.setOnCheckedChangeListener((compoundButton, checked) -> {
                binding.datePicker.findViewById(getResources().getIdentifier("year", "id", "android")).setVisibility(checked ? View.VISIBLE : View.GONE);
                binding.birthdayDisplayAgeReminder.setEnabled(checked);
                binding.birthdayAgeDescription.setVisibility(checked ? View.VISIBLE : View.GONE);
            });

            // the stored month is 1-based, Calendar months are 0-based
            Calendar dateOfBirth = new GregorianCalendar(viewModel.getBirthday().getYear(), viewModel.getBirthday().getMonth() - 1, viewModel.getBirthday().getDay());
            binding.birthdayAgeDescription.setText(String.valueOf(viewModel.calculateAge(dateOfBirth.getTimeInMillis())));

        }, 5L);
    }

    private void setupObservers() {

        // Each non-null emission repeats the snapshot, the delayed date setup and the spinner
        // build. The posted setDate block runs after the setText calls below.
        viewModel.getPgObject().observe(getViewLifecycleOwner(), birthday -> {
            if (birthday != null) {
                viewModel.setInitialSerialize(viewModel.serialize());
                setDate();
                setupReminderSpinner();
                binding.birthdayNameTextInput.setText(birthday.getName());
                // This stored age is replaced a moment later, when the delayed setDate block
                // writes the value from calculateAge.
                binding.birthdayAgeDescription.setText(String.valueOf(birthday.getAge()));
                binding.birthdayDisplayReminder.setChecked(birthday.isDisplayReminder());
                binding.birthdayDisplayAgeReminder.setChecked(birthday.isDisplayAgeReminder());
                binding.birthdayEmailReminder.setChecked(birthday.isEmailReminder());
                binding.birthdayNotesInputText.setText(birthday.getNotes());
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

        // Only a true value closes the screen.
        viewModel.getBirthdaySavedLivaData().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean) {
                requireActivity().finish();
            }
        });
    }

    private void showMoveToFolderDialog() {
        if (moveToFolderDialog != null) {
            moveToFolderDialog.show();
        }
    }

    @Override
    public void onFolderSelected(PGObjFolder selectedFolder) {
        viewModel.folderData.setValue(selectedFolder);
    }

    private void performDelete() {
        new MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.delete)
            .setMessage(R.string.delete_record)
            .setPositiveButton(R.string.delete, (dialog, which) -> {
                // The activity finishes right after deletion is requested and does not wait for a
                // result.
                viewModel.delete();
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

        // Only the view model check decides whether to prompt; unlike the bank-account form, an
        // empty name does not skip the dialog.
        if (viewModel.hasValidDataForSave()) {
            return true;
        }

        // Discard closes without saving. Save repeats the save-button path and relies on the saved
        // flag to close the screen. Cancel only dismisses the dialog.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.entry_unsaved_changes)
                .setMessage(R.string.entry_unsaved_changes_summary)
                .setNegativeButton(R.string.discard, (dialog, which) -> requireActivity().finish())
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    viewModel.updateFields(
                            Objects.requireNonNull(binding.birthdayNotesInputText.getText()).toString(),
                            binding.birthdayDisplayReminder.isChecked(),
                            binding.birthdayDisplayAgeReminder.isChecked(),
                            binding.birthdayEmailReminder.isChecked());
                    viewModel.onSaveClicked(requireContext());
                })
                .setNeutralButton(R.string.cancel, (dialog, which) -> { }).show();

        return false;
    }

    // 1: description already used, 2: description empty, 0 and 3: description valid
    private void onValidate(int value) {
        // Errors appear on savedLoginDescriptionInputLayout. ERROR_INVALID_URL clears the error
        // just as VALID does, and unknown codes change nothing.
        requireActivity().runOnUiThread(() -> {
            switch (value) {
                case ValidationCodes.ERROR_USED_DESCRIPTION -> {
                    binding.savedLoginDescriptionInputLayout.setErrorEnabled(true);
                    binding.savedLoginDescriptionInputLayout.setError(getString(R.string.description_used));
                }
                case ValidationCodes.ERROR_INVALID_DESCRIPTION -> {
                    binding.savedLoginDescriptionInputLayout.setErrorEnabled(true);
                    binding.savedLoginDescriptionInputLayout.setError(getString(R.string.description_empty));
                }
                case ValidationCodes.VALID, ValidationCodes.ERROR_INVALID_URL -> binding.savedLoginDescriptionInputLayout.setErrorEnabled(false);
                default -> { }
            }
        });
    }
}
