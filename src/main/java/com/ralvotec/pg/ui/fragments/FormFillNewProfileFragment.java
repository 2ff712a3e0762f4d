/*
 * Edits the profile part of a form-fill record inside FormFillEditActivity, through an
 * activity-scoped FormFillEditViewModel. onCreateView registers onValidate as the view model's
 * validation callback, which sets or clears the error on the description input layout.
 * onViewCreated sets up the toolbar and enters edit mode when an object id argument is present. It
 * then fills seven text inputs whenever getData emits a record. Edits to the name input are
 * reported through onDescriptionChanged. Save pushes six fields and calls onSaveClicked(true). The
 * new_item action saves only when the description is valid and unused, then moves to the profile
 * info fragment. Any dataSaved emission closes the activity.
 */
package com.ralvotec.pg.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.FragmentFormfillNewprofileEditBinding;
import com.ralvotec.pg.ui.activities.FormFillEditActivity;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.utils.ValidationCodes;
import com.ralvotec.pg.viewmodel.FormFillEditViewModel;

import java.util.Objects;

public class FormFillNewProfileFragment extends Fragment {

    private FormFillEditViewModel viewModel;
    private FragmentFormfillNewprofileEditBinding binding;

    /**
     * A null object_id adds no key, so the fragment does not switch the view model into edit mode.
     */
    public static FormFillNewProfileFragment newInstance(byte[] object_id) {

        Bundle args = new Bundle();
        if (object_id != null) args.putByteArray("object_id", object_id);

        FormFillNewProfileFragment fragment = new FormFillNewProfileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentFormfillNewprofileEditBinding.inflate(inflater, container, false);

        // Shared with the activity's other fragments, so edit mode, object id and loaded data
        // carry over between steps.
        viewModel = new ViewModelProvider(requireActivity()).get(FormFillEditViewModel.class);
        // Registered again each time the view is created, so validation results reach the current
        // binding.
        viewModel.setValidation(this::onValidate);

        // Needed for onCreateOptionsMenu to be called and the new_item action to show.
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Unlisted codes are ignored. The work is posted to the UI thread so the callback can be called
     * from any thread.
     */
    private void onValidate(int error) {
        requireActivity().runOnUiThread(()-> {
            switch (error) {
                // VALID turns off the error display. The two error codes turn it on and set the
                // matching message text.
                case ValidationCodes.VALID:
                    binding.savedLoginDescriptionInputLayout.setErrorEnabled(false);
                    break;
                case ValidationCodes.ERROR_USED_DESCRIPTION:
                    binding.savedLoginDescriptionInputLayout.setErrorEnabled(true);
                    binding.savedLoginDescriptionInputLayout.setError(getString(R.string.description_used));
                    break;
                case ValidationCodes.ERROR_INVALID_DESCRIPTION:
                    binding.savedLoginDescriptionInputLayout.setErrorEnabled(true);
                    binding.savedLoginDescriptionInputLayout.setError(getString(R.string.description_empty));
                    break;
            }
        });

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar();

        // When the key is absent, isEditMode is not touched and keeps the shared view model's
        // current value.
        if (getArguments() != null && getArguments().containsKey("object_id")) {
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }

        // Null emissions leave the inputs unchanged. Each non-null record overwrites all seven
        // fields, including any unsaved typing.
        viewModel.getData().observe(getViewLifecycleOwner(), pgObjFormFill -> {
            if (pgObjFormFill != null) {
                binding.formFillNameTextInput.setText(pgObjFormFill.getDisplayName());
                binding.formFillDescriptionTextInput.setText(pgObjFormFill.getDescription());
                binding.formFillFirstNameTextInput.setText(pgObjFormFill.getFirstName());
                binding.formFillMiddleNameTextInput.setText(pgObjFormFill.getMiddleName());
                binding.formFillLastNameInputText.setText(pgObjFormFill.getLastName());
                binding.formFillUsernameTextInput.setText(pgObjFormFill.getUsername());
                binding.formFillSsnInputText.setText(pgObjFormFill.getSsn());
            }
        });

        // Fires on any emitted value, true or false.
        viewModel.dataSaved.observe(getViewLifecycleOwner(), aBoolean -> requireActivity().finish());

        // The watcher is attached here, before LiveData delivers to the observer, which waits
        // until the view lifecycle starts. The name set by the getData observer therefore also
        // reaches onDescriptionChanged.
        setupTextWatchers();
        setupClickListeners();
        setupViewItems();
    }

    private void setupViewItems() {
        // setFilters replaces any existing filters with the emoji filter. The name input is not in
        // this list.
        binding.formFillLastNameInputText.setFilters(EmojiFilter.getFilter());
        binding.formFillDescriptionTextInput.setFilters(EmojiFilter.getFilter());
        binding.formFillFirstNameTextInput.setFilters(EmojiFilter.getFilter());
        binding.formFillMiddleNameTextInput.setFilters(EmojiFilter.getFilter());
        binding.formFillUsernameTextInput.setFilters(EmojiFilter.getFilter());
        binding.formFillSsnInputText.setFilters(EmojiFilter.getFilter());
    }

    private void setupClickListeners() {
        binding.deleteButton.setOnClickListener(v -> onDeleteClicked());

        binding.saveButton.setOnClickListener(view -> {
            // Sends six fields in this fixed order: description, first, middle and last name,
            // username, SSN. The name input is not among them.
            viewModel.updateFieldsProfile(Objects.requireNonNull(binding.formFillDescriptionTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.formFillFirstNameTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.formFillMiddleNameTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.formFillLastNameInputText.getText()).toString(),
                    Objects.requireNonNull(binding.formFillUsernameTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.formFillSsnInputText.getText()).toString());

            // Passes true here, while the credit card fragment passes false.
            viewModel.onSaveClicked(true);
        });
    }

    private void setupTextWatchers() {
        // Only afterTextChanged does work. It reports the whole current text on every edit, for
        // example typing "Al" calls onDescriptionChanged twice.
        binding.formFillNameTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.onDescriptionChanged(s.toString());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater MInflater) {
        MInflater.inflate(R.menu.form_fill_top_menu, menu);
        super.onCreateOptionsMenu(menu, MInflater);
    }

    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.new_item) {
            // Both checks must pass before anything is saved. When either fails, the item is still
            // reported as handled and the fragment stays open.
            if ((viewModel.validateDescription()) && (!viewModel.isDescriptionUsed())){
                viewModel.updateFieldsProfile(Objects.requireNonNull(binding.formFillDescriptionTextInput.getText()).toString(),
                        Objects.requireNonNull(binding.formFillFirstNameTextInput.getText()).toString(),
                        Objects.requireNonNull(binding.formFillMiddleNameTextInput.getText()).toString(),
                        Objects.requireNonNull(binding.formFillLastNameInputText.getText()).toString(),
                        Objects.requireNonNull(binding.formFillUsernameTextInput.getText()).toString(),
                        Objects.requireNonNull(binding.formFillSsnInputText.getText()).toString());
                viewModel.save(false);
                FormFillEditActivity activity = (FormFillEditActivity)requireActivity();
                // Moves to the profile info step, using the object id the view model holds after
                // the save call.
                activity.setFragment(FormFillProfileInfoFragment.newInstance(viewModel.getObjectId()));
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The casts require the host activity to be FormFillEditActivity.
     */
    private void setupToolbar(){
        binding.includedToolbar.toolbar.setTitle(getString(R.string.formfillreskin));
        ((FormFillEditActivity) requireActivity()).setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(((FormFillEditActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((FormFillEditActivity) requireActivity()).getSupportActionBar()).setDisplayShowHomeEnabled(true);
    }

    /**
     * Deletes and closes the activity only after the positive button is pressed. Cancel just
     * dismisses the dialog.
     */
    public void onDeleteClicked() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    viewModel.delete();
                    requireActivity().finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    //cancel
                })
                .show();
    }
}
