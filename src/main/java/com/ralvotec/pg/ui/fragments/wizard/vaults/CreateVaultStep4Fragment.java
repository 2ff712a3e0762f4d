/*
 * Later wizard step where the user picks cloud or other storage for the new vault. It shares the
 * activity-scoped CreateVaultViewModel with the other steps, so the radio choice and the next
 * action apply to the same vault being built. Progress hides the content while shown. When the
 * create-vault LiveData emits, the host activity is sent back to step one.
 */
package com.ralvotec.pg.ui.fragments.wizard.vaults;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.databinding.FragmentCreateVaultStep4Binding;
import com.ralvotec.pg.ui.activities.wizard.vaults.CreateVaultActivity;
import com.ralvotec.pg.viewmodel.wizard.vaults.CreateVaultViewModel;

public class CreateVaultStep4Fragment extends Fragment {
    public static CreateVaultStep4Fragment newInstance() {
        Bundle args = new Bundle();
        CreateVaultStep4Fragment fragment = new CreateVaultStep4Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    private FragmentCreateVaultStep4Binding binding;
    private CreateVaultViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken from the activity so the storage choice joins the state collected in earlier
        // steps.
        viewModel = new ViewModelProvider(requireActivity()).get(CreateVaultViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreateVaultStep4Binding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupObservers();
        setupClickListeners();
    }

    private void setupClickListeners() {
        binding.cancelButton.setOnClickListener(v -> {
            viewModel.onCancelClicked(requireContext());
            // Finishes at once, even though the cancel LiveData observer also finishes the
            // activity.
            requireActivity().finish();
        });
        binding.nextButton.setOnClickListener(v -> viewModel.onClickNextStep5(requireContext()));

        // True only when the cloud button is the checked one; any other id, including -1 when the
        // selection is cleared, stores false.
        binding.radioGroup.setOnCheckedChangeListener((group, checkedId) ->
                viewModel.isCloudStorage.set(checkedId == binding.cloudStorageButton.getId()));
    }

    private void setupObservers() {
        // The cast requires the host to be CreateVaultActivity, otherwise ClassCastException is
        // thrown.
        viewModel.getCreateVaultMediatorLiveData().observe(getViewLifecycleOwner(), b -> {
            ((CreateVaultActivity) requireActivity()).showStep1();
        });
        viewModel.getShowProgress().observe(getViewLifecycleOwner(), b -> {
            // Progress and content are toggled opposite each other, so the form cannot be used
            // while work is running.
            binding.progressBarWrapper.setVisibility(b ? View.VISIBLE : View.GONE);
            binding.contentWrapper.setVisibility(b ? View.GONE : View.VISIBLE);
        });
        viewModel.getOnCancelClickedLiveData().observe(getViewLifecycleOwner(), b -> {
            requireActivity().finish();
        });
    }
}
