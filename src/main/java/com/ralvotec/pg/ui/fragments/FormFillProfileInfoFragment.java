/*
 * Edits the profile-information section of a form-fill record inside FormFillEditActivity: gender,
 * birth date, company and address fields. The view model comes from the hosting activity, so this
 * fragment shares the loaded record and pending edits with the other section fragments the
 * activity swaps in. When the arguments carry an object id, the record is loaded and its LiveData
 * fills the widgets. Edits flow back through the picker and dropdown callbacks, plus one bulk copy
 * of the text fields just before saving. Saving closes the activity once dataSaved fires, while
 * the menu action saves and moves on to the contact-information fragment.
 */
package com.ralvotec.pg.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.FragmentFormfillProfileinfoEditBinding;
import com.ralvotec.pg.ui.activities.FormFillEditActivity;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.viewmodel.FormFillEditViewModel;

import java.util.Objects;

public class FormFillProfileInfoFragment extends Fragment {
    private FragmentFormfillProfileinfoEditBinding binding;

    private FormFillEditViewModel viewModel;

    /**
     * Builds the fragment with its arguments. A null id leaves the bundle without the "object_id"
     * key, so onViewCreated skips loading and does not enter edit mode.
     */
    public static FormFillProfileInfoFragment newInstance(byte[] objectID) {
        var fragment = new FormFillProfileInfoFragment();
        Bundle args = new Bundle();
        if (objectID != null) {
            args.putByteArray("object_id", objectID);
        }
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFormfillProfileinfoEditBinding.inflate(inflater, container, false);
        // Scoped to requireActivity() rather than to this fragment, so the same view model
        // instance and its state outlive this fragment when the activity replaces it with another
        // section.
        viewModel = new ViewModelProvider(requireActivity()).get(FormFillEditViewModel.class);
        // Registers onValidate as the view model's validation callback. setHasOptionsMenu makes
        // the fragment's onCreateOptionsMenu add the top menu while it is shown.
        viewModel.setValidation(this::onValidate);
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only an id passed through newInstance points the shared view model at the stored record
        // and switches it into edit mode.
        if (getArguments() != null && getArguments().containsKey("object_id")) {
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }

        viewModel.getData().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                // Passing false to setText fills each dropdown without filtering its suggestion
                // list, so loading the data does not pop a dropdown open.
                binding.genderAutocompleteText.setText(viewModel.getGender(requireContext()), false);
                binding.countryAutocompleteText.setText(data.getCountry(), false);
                binding.stateAutocompleteText.setText(data.getState(), false);
                // The state field is enabled or disabled from the loaded country, using the same
                // rule as when the user picks a country below.
                binding.stateTextInputLayout.setEnabled(viewModel.isStateFieldEnabled(requireContext(), data.getCountry()));
                binding.formFillCompanyTextInput.setText(data.getCompany());
                binding.formFillAddress1InputText.setText(data.getAddress1());
                binding.formFillAddress2InputText.setText(data.getAddress2());
                binding.formFillCityInputText.setText(data.getCity());
                binding.formFillCountyInputText.setText(data.getCounty());
                binding.formFillZipInputText.setText(data.getZip());
                // DatePicker months count from 0 while the view model keeps them from 1, hence the
                // minus one: a stored month 3 becomes picker month 2.
                binding.datePickeaswqer.updateDate(viewModel.getBirthYear(), viewModel.getBirthMonth() - 1, viewModel.getBirthDay());
            }
        });

        // Fires when the view model reports a save, and closes the whole edit activity instead of
        // returning to another section.
        viewModel.dataSaved.observe(getViewLifecycleOwner(), data -> {
            requireActivity().finish();
        });

        setupToolbar();
        setupClickListeners();

        // setOnDateChangedListener is only available from API 26, so on older devices picker
        // changes are not sent to the view model here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.datePickeaswqer.setOnDateChangedListener((datePicker, yearNumber, monthNumber, dayOfMonth) -> {
                // Adds one to turn the picker's 0-based month back into the 1-based month the view
                // model stores, mirroring the load step above.
                viewModel.onDateChanged(yearNumber, monthNumber + 1, dayOfMonth);
            });
        }

        ArrayAdapter<String> genderAdapter =
                new ArrayAdapter<>(requireContext(), R.layout.list_item, 
                getResources().getStringArray(R.array.array_gender));

        binding.genderAutocompleteText.setAdapter(genderAdapter);
        binding.genderAutocompleteText.setOnItemClickListener((parent, view1, position, id) -> {
            // Passes the row index in array_gender, not its text, so the view model's reading of
            // gender depends on the order of that array.
            viewModel.onGenderChanged(position);
        });

        ArrayAdapter<String> countryAdapter =
                new ArrayAdapter<>(requireContext(), R.layout.list_item, getResources().getStringArray(R.array.array_countries));
        binding.countryAutocompleteText.setAdapter(countryAdapter);

        // The state list is set once from array_usa_provinces whatever country is chosen; the
        // country only enables or disables the field.
        ArrayAdapter<String> stateAdapter =
                new ArrayAdapter<>(requireContext(), R.layout.list_item, getResources().getStringArray(R.array.array_usa_provinces));
        binding.stateAutocompleteText.setAdapter(stateAdapter);

        // Re-evaluates the state field from the text now in the country box each time a suggestion
        // is picked. Typing a country without picking one does not run this.
        binding.countryAutocompleteText.setOnItemClickListener((adapterView, view1, i, l) ->
                binding.stateTextInputLayout.setEnabled(viewModel.isStateFieldEnabled(requireContext(),
                        binding.countryAutocompleteText.getText().toString())));

        setupViewItems();
    }


    /**
     * Applies the emoji filter to each free-text field. The gender, country and state dropdowns
     * and the date picker get no filter.
     */
    private void setupViewItems() {
        binding.formFillCompanyTextInput.setFilters(EmojiFilter.getFilter());
        binding.formFillAddress1InputText.setFilters(EmojiFilter.getFilter());
        binding.formFillAddress2InputText.setFilters(EmojiFilter.getFilter());
        binding.formFillCityInputText.setFilters(EmojiFilter.getFilter());
        binding.formFillCountyInputText.setFilters(EmojiFilter.getFilter());
        binding.formFillZipInputText.setFilters(EmojiFilter.getFilter());
    }

    private void setupClickListeners() {
        binding.deleteButton.setOnClickListener(view -> onDeleteClicked());

        binding.saveButton.setOnClickListener(view -> {
            // Copies all text fields into the view model in one call just before saving, because
            // these fields have no change listeners. requireNonNull throws if an editable's text
            // is null.
            viewModel.updateFieldsProfileInfo(
                    binding.countryAutocompleteText.getText().toString(),
                    binding.stateAutocompleteText.getText().toString(),
                    Objects.requireNonNull(binding.formFillCompanyTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.formFillAddress1InputText.getText()).toString(),
                    Objects.requireNonNull(binding.formFillAddress2InputText.getText()).toString(),
                    Objects.requireNonNull(binding.formFillCityInputText.getText()).toString(),
                    Objects.requireNonNull(binding.formFillCountyInputText.getText()).toString(),
                    Objects.requireNonNull(binding.formFillZipInputText.getText()).toString());

            // Only the view model knows what the false flag selects. The activity closes later,
            // and only when dataSaved emits.
            viewModel.onSaveClicked(false);
        });
    }

    private void setupToolbar() {
        // Installs this fragment's own toolbar as the activity's action bar and shows the up
        // arrow. The cast fails with ClassCastException if the host is not FormFillEditActivity.
        binding.includedToolbar.toolbar.setTitle(getString(R.string.formfillreskin));
        ((FormFillEditActivity) requireActivity()).setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(((FormFillEditActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((FormFillEditActivity) requireActivity()).getSupportActionBar()).setDisplayShowHomeEnabled(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.form_fill_top_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The new_item action saves the current values and then moves on to the
        // contact-information section of the same record.
        if (item.getItemId() == R.id.new_item) {
            viewModel.updateFieldsProfileInfo(
                    binding.countryAutocompleteText.getText().toString(),
                    binding.stateAutocompleteText.getText().toString(),
                    Objects.requireNonNull(binding.formFillCompanyTextInput.getText()).toString(),
                    Objects.requireNonNull(binding.formFillAddress1InputText.getText()).toString(),
                    Objects.requireNonNull(binding.formFillAddress2InputText.getText()).toString(),
                    Objects.requireNonNull(binding.formFillCityInputText.getText()).toString(),
                    Objects.requireNonNull(binding.formFillCountyInputText.getText()).toString(),
                    Objects.requireNonNull(binding.formFillZipInputText.getText()).toString());

            // Unlike the save button, this path does not close the activity. The next section is
            // created with whatever id the shared view model holds right after save returns.
            viewModel.save(false);
            ((FormFillEditActivity) requireActivity()).setFragment(FormFillContactInfoFragment.newInstance(viewModel.getObjectId()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks for confirmation first. Only the positive button deletes through the view model and
     * closes the activity; cancel just dismisses the dialog.
     */
    public void onDeleteClicked() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record)
                .setPositiveButton(R.string.delete, (dialogInterface, i) -> {
                    viewModel.delete();
                    requireActivity().finish();
                })
                .setNegativeButton(R.string.cancel, (dialogInterface, i) -> {

                })
                .show();
    }

    private void onValidate(int errorCode) {
        requireActivity().runOnUiThread(() -> {
        });
    }

}
