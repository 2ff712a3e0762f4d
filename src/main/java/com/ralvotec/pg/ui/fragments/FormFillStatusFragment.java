/*
 * Shows a checklist of the five form-fill sections, each row with a validated or unvalidated icon,
 * and opens the matching section fragment when a row is tapped. When the arguments carry an object
 * id, the view model loads that record. Each time the record arrives, validateProfile runs, and
 * five completion LiveData flags drive the row icons. The view model here is scoped to this
 * fragment. Each row hands the record's id on to the section fragment it opens through
 * FormFillEditActivity.
 */
package com.ralvotec.pg.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.FragmentFormFillStatusBinding;
import com.ralvotec.pg.ui.activities.FormFillEditActivity;
import com.ralvotec.pg.viewmodel.FormFillEditViewModel;

import java.util.Objects;

public class FormFillStatusFragment extends Fragment {
    private FragmentFormFillStatusBinding binding;
    private FormFillEditViewModel viewModel;

    /**
     * A null id leaves out the "object_id" key, so the fragment starts without a record and
     * outside edit mode.
     */
    public static FormFillStatusFragment newInstance(byte[] objectId) {
        var fragment = new FormFillStatusFragment();
        Bundle args = new Bundle();
        if (objectId != null) {
            args.putByteArray("object_id", objectId);
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFormFillStatusBinding.inflate(inflater, container, false);
        // Scoped to this fragment itself, so this instance is separate from one obtained through
        // the activity and is cleared along with this fragment.
        viewModel = new ViewModelProvider(this).get(FormFillEditViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Installs the toolbar before the observers are registered. Like the row listeners, it
        // requires the host to be FormFillEditActivity.
        setupToolbar();

        if (getArguments() != null && getArguments().containsKey("object_id")) {
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }

        // Validation runs only after a non-null record has loaded. Its results reach the screen
        // through the completion flags observed below, not through this callback.
        viewModel.getData().observe(getViewLifecycleOwner(), item -> {
            if (item != null) {
                viewModel.validateProfile();
            }
        });

        // Each flag maps true to the validated icon and false to the unvalidated one, with one
        // flag per row.
        viewModel.isProfileCompleted.observe(getViewLifecycleOwner(), completed ->
            binding.profileBtn.formfillRowIcon.setImageResource(completed ?
                    R.drawable.icon_form_fill_validated : R.drawable.icon_form_fill_unvalidated));
        viewModel.isProfileInfoCompleted.observe(getViewLifecycleOwner(), completed ->
                binding.profileInformationBtn.formfillRowIcon.setImageResource(completed ?
                        R.drawable.icon_form_fill_validated : R.drawable.icon_form_fill_unvalidated));
        viewModel.isContactInfoCompleted.observe(getViewLifecycleOwner(), completed ->
                binding.contactInformationBtn.formfillRowIcon.setImageResource(completed ?
                        R.drawable.icon_form_fill_validated : R.drawable.icon_form_fill_unvalidated));
        viewModel.isCreditCardInfoCompleted.observe(getViewLifecycleOwner(), completed ->
                binding.creditCardInformationBtn.formfillRowIcon.setImageResource(completed ?
                        R.drawable.icon_form_fill_validated : R.drawable.icon_form_fill_unvalidated));
        viewModel.isBankAccountCompleted.observe(getViewLifecycleOwner(), completed ->
                binding.bankAccountInformationBtn.formfillRowIcon.setImageResource(completed ?
                        R.drawable.icon_form_fill_validated : R.drawable.icon_form_fill_unvalidated));

        setItems();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(getString(R.string.formfillreskin));
        ((FormFillEditActivity) requireActivity()).setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(((FormFillEditActivity) getActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((FormFillEditActivity) getActivity()).getSupportActionBar()).setDisplayShowHomeEnabled(true);
    }
    /**
     * All five rows expose the same child views, formfillRowText and formfillRowIcon, so only the
     * label set here and the icon set by the observers tell them apart.
     */
    private void setItems() {
        binding.profileBtn.formfillRowText.setText(getString(R.string.profile));
        binding.profileInformationBtn.formfillRowText.setText(getString(R.string.profile_information));
        binding.contactInformationBtn.formfillRowText.setText(getString(R.string.contact_information));
        binding.creditCardInformationBtn.formfillRowText.setText(getString(R.string.credit_card_info));
        binding.bankAccountInformationBtn.formfillRowText.setText(getString(R.string.bank_account_info));

        // Each listener calls getObjectId() when tapped, not when it is set, so it passes the id
        // current at click time. A null id opens the section without a record.
        binding.profileBtn.getRoot().setOnClickListener(view -> ((FormFillEditActivity) requireActivity()).setFragment(FormFillNewProfileFragment.newInstance(viewModel.getObjectId())));

        binding.profileInformationBtn.getRoot().setOnClickListener(view -> ((FormFillEditActivity) requireActivity()).setFragment(FormFillProfileInfoFragment.newInstance(viewModel.getObjectId())));

        binding.contactInformationBtn.getRoot().setOnClickListener(view -> ((FormFillEditActivity) requireActivity()).setFragment(FormFillContactInfoFragment.newInstance(viewModel.getObjectId())));

        binding.creditCardInformationBtn.getRoot().setOnClickListener(view -> ((FormFillEditActivity) requireActivity()).setFragment(FormFillCreditCardInfoFragment.newInstance(viewModel.getObjectId())));

        binding.bankAccountInformationBtn.getRoot().setOnClickListener(view -> ((FormFillEditActivity) requireActivity()).setFragment(FormFillBankAccountFragment.newInstance(viewModel.getObjectId())));
    }
}
