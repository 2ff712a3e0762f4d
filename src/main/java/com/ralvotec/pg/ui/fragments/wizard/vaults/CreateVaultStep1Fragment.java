/*
 * First step of the vault creation wizard, collecting an email address and a vault name. Each edit
 * is forwarded to a CreateVaultViewModel scoped to the activity, so later steps read the same
 * state. Observers turn the view model's LiveData into errors on the two input layouts, error
 * dialogs and a progress overlay. Next only notifies the view model, and any result comes back
 * through those observers. When the create-vault LiveData emits, the login screen is opened. Both
 * cancel paths finish the activity.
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
import com.ralvotec.pg.databinding.FragmentCreateVaultStep1Binding;
import com.ralvotec.pg.ui.activities.LoginToVaultActivity;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.viewmodel.wizard.vaults.CreateVaultViewModel;

public class CreateVaultStep1Fragment extends Fragment {

    /**
     * No arguments are read, so the bundle stays empty.
     */
    public static CreateVaultStep1Fragment newInstance() {
        Bundle args = new Bundle();
        CreateVaultStep1Fragment fragment = new CreateVaultStep1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    private FragmentCreateVaultStep1Binding binding;
    private CreateVaultViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity rather than the fragment so that every wizard step gets the same
        // view model instance.
        viewModel = new ViewModelProvider(requireActivity()).get(CreateVaultViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateVaultStep1Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setObservers();
        setupTextWatchers();
        setupClickListeners();
    }

    private void setupClickListeners() {
        binding.cancelButton.setOnClickListener(view -> {
            viewModel.onCancelClicked(requireContext());
            requireActivity().finish();
        });
        binding.nextButton.setOnClickListener(v -> viewModel.onClickNextStep1());
    }

    private void setupTextWatchers() {

        binding.emailInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change is forwarded, including an empty field, with no focus check.
                viewModel.emailChanged(s.toString());
            }
        });
        binding.vaultNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The vault name is sent on each edit, so name checks can update as the user
                // types.
                viewModel.vaultNameChanged(s.toString());
            }
        });
    }

    private void setObservers() {
        // Only a true value sets the error and also opens a dialog; a false value leaves any
        // earlier error shown.
        viewModel.getErrorDuplicateVaultNameData().observe(getViewLifecycleOwner(), b -> {
            if (b) {
                binding.vaultNameLayout.setErrorEnabled(true);
                binding.vaultNameLayout.setError(getString(R.string.duplicate_vault_name));
                Utils.showErrorDialog(getContext(), getString(R.string.error), getString(R.string.duplicate_vault_name));
            }
        });
        // A false value disables the error on vaultNameLayout, which also hides errors set by the
        // other observers that share that layout.
        viewModel.getErrorSpecialCharsInVaultName().observe(getViewLifecycleOwner(), b -> {
            if (b) {
                binding.vaultNameLayout.setErrorEnabled(true);
                binding.vaultNameLayout.setError(getString(R.string.error_special_char_in_vault_name));
            } else {
                binding.vaultNameLayout.setErrorEnabled(false);
            }
        });
        viewModel.getErrorMaximumVaultsReached().observe(getViewLifecycleOwner(), b -> {
            // The enabled state follows the value directly, so a false value clears whatever name
            // error is showing.
            binding.vaultNameLayout.setErrorEnabled(b);
            if (b) {
                binding.vaultNameLayout.setError(getString(R.string.max_vaults_reached));
            }
        });
        viewModel.getErrorNoInternetConnectionData().observe(getViewLifecycleOwner(), b -> {
            // The null check lets this observer tolerate a null emission, unlike the ones that use
            // the value directly.
            if (b != null && b) {
                Utils.showErrorDialog(getContext(), getString(R.string.pg_no_internet_connection), getString(R.string.check_connection));
            }
        });
        viewModel.getIsValidEmail().observe(getViewLifecycleOwner(), b -> {
            // A valid email clears the email error; an invalid one shows the enter-valid-email
            // message.
            if (b) {
                binding.emailLayout.setErrorEnabled(false);
            } else {
                binding.emailLayout.setErrorEnabled(true);
                binding.emailLayout.setError(getString(R.string.ff_enter_valid_email_addr));
            }
        });
        viewModel.getIsValidVaultName().observe(getViewLifecycleOwner(), b -> {
            // A false value is reported with the empty-name message.
            if (b) {
                binding.vaultNameLayout.setErrorEnabled(false);
            } else {
                binding.vaultNameLayout.setErrorEnabled(true);
                binding.vaultNameLayout.setError(getString(R.string.empty_vault_name));
            }
        });
        // Fires on any emission without looking at its value, and opens the login screen through a
        // newly built activity object.
        viewModel.getCreateVaultMediatorLiveData().observe(getViewLifecycleOwner(), b -> {
            LoginToVaultActivity loginToVaultActivity = new LoginToVaultActivity();
            loginToVaultActivity.open(getActivity());
        });
        viewModel.getOnCancelClickedLiveData().observe(getViewLifecycleOwner(), b -> {
            requireActivity().finish();
        });
        viewModel.getShowProgress().observe(getViewLifecycleOwner(), b -> {
            // The progress overlay is visible while the value is true.
            binding.progressBarWrapper.setVisibility(b ? View.VISIBLE : View.GONE);
        });
    }

}
