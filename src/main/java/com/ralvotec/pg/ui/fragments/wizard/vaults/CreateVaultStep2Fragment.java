/*
 * Shows a checkbox and two buttons. Next stays disabled until the checkbox is checked, and then it
 * asks the host CreateVaultActivity for step 3. Cancel reports to the shared CreateVaultViewModel
 * and closes the activity. The view model is fetched in onCreate, before onViewCreated wires the
 * listeners that use it.
 */
package com.ralvotec.pg.ui.fragments.wizard.vaults;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.databinding.FragmentCreateVaultStep2Binding;
import com.ralvotec.pg.ui.activities.wizard.vaults.CreateVaultActivity;
import com.ralvotec.pg.viewmodel.wizard.vaults.CreateVaultViewModel;

/**
 * Second wizard step: the user confirms they understand the vault password cannot be recovered
 * before choosing it in step 3.
 */
public class CreateVaultStep2Fragment extends Fragment {

    public static CreateVaultStep2Fragment newInstance() {
        // An empty Bundle keeps getArguments() non-null even though this step reads no arguments.
        Bundle args = new Bundle();
        CreateVaultStep2Fragment fragment = new CreateVaultStep2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    private FragmentCreateVaultStep2Binding binding;
    private CreateVaultViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so every wizard step shares one CreateVaultViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(CreateVaultViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateVaultStep2Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupClickListeners();
    }

    private void setupClickListeners() {
        // Next follows the checkbox both ways, so unchecking disables it again.
        binding.nextButton.setEnabled(binding.understandCheckBox.isChecked());
        binding.understandCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> binding.nextButton.setEnabled(isChecked));
        // The cast needs the host to be CreateVaultActivity; any other host throws
        // ClassCastException on tap.
        binding.nextButton.setOnClickListener(v -> ((CreateVaultActivity) requireActivity()).showStep3());
        binding.cancelButton.setOnClickListener(v -> {
            // The view model is told first, while requireContext() still has a live host. finish()
            // then ends the whole wizard, not just this step.
            viewModel.onCancelClicked(requireContext());
            requireActivity().finish();
        });
    }
}
