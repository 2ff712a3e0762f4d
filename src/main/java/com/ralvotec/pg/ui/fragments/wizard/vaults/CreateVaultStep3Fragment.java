/*
 * Keeps two password fields in step with the shared CreateVaultViewModel. After each edit, the
 * full text goes to onPasswordChanged or onConfirmPasswordChanged, and the view model's validity
 * LiveData drive the error shown under each field. Next hands the checking and moving on to
 * onClickNextStep3, while Cancel reports to the view model and finishes the activity.
 * onViewCreated registers the observers first, then the watchers, then the buttons.
 */
package com.ralvotec.pg.ui.fragments.wizard.vaults;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.FragmentCreateVaultStep3Binding;
import com.ralvotec.pg.viewmodel.wizard.vaults.CreateVaultViewModel;

/**
 * Third wizard step: the vault password and its confirmation.
 */
public class CreateVaultStep3Fragment extends Fragment {

    public static CreateVaultStep3Fragment newInstance() {
        Bundle args = new Bundle();
        CreateVaultStep3Fragment fragment = new CreateVaultStep3Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    private FragmentCreateVaultStep3Binding binding;
    private CreateVaultViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the activity as owner, this is the same instance the other wizard steps get, so
        // passwords typed here stay in the view model they share.
        viewModel = new ViewModelProvider(requireActivity()).get(CreateVaultViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateVaultStep3Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupObservers();
        setupTextWatchers();
        setupClickListeners();
    }

    private void setupClickListeners() {
        binding.cancelButton.setOnClickListener(v -> {
            viewModel.onCancelClicked(requireContext());
            requireActivity().finish();
        });
        // The view model moves on to step 4 once both fields are valid.
        binding.nextButton.setOnClickListener(v -> viewModel.onClickNextStep3(requireContext()));
    }

    private void setupTextWatchers() {
        binding.vaultPasswordInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so clearing the field sends an empty string.
                viewModel.onPasswordChanged(s.toString());
            }
        });
        binding.vaultPasswordConfirmInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                viewModel.onConfirmPasswordChanged(s.toString());
            }
        });
    }

    private void setupObservers() {
        // Tied to the view's lifecycle, so the observers end with the view and a recreated view
        // does not gain a second observer writing to an old binding.
        viewModel.getValidPasswordData().observe(getViewLifecycleOwner(), valid -> {
            // The error shows only when invalid: true disables the error and removes its message,
            // while false enables it and sets invalid_password.
            binding.passwordLayout.setErrorEnabled(!valid);
            if (!valid) {
                binding.passwordLayout.setError(getString(R.string.invalid_password));
            }
        });
        viewModel.getConfirmedPasswordData().observe(getViewLifecycleOwner(), confirmed -> {
            // Same pattern for the confirmation field, with password_doesnt_match as the message.
            binding.confirmPasswordLayout.setErrorEnabled(!confirmed);
            if (!confirmed) {
                binding.confirmPasswordLayout.setError(getString(R.string.password_doesnt_match));
            }
        });
    }
}
