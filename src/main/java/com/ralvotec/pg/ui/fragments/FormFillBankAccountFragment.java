/*
 * Edits the bank-account part of a form-fill record through a FormFillBankAccountViewModel scoped
 * to the host activity. An object id from the arguments puts the view model in edit mode. The
 * loaded form fill is cached, and its linked bank account id is pushed into bankAccountObjectId,
 * the same path the import dialog uses. bankAccountLiveData fills the five inputs either from a
 * bank account or from the form fill's own values. The save button and the toolbar's Finish item
 * both copy the inputs into the view model, compare bank accounts and save, and every path out
 * finishes the activity.
 */
package com.ralvotec.pg.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.FragmentFormfillBankaccountEditBinding;
import com.ralvotec.pg.pg_objects.PGObjFormFill;
import com.ralvotec.pg.ui.activities.FormFillEditActivity;
import com.ralvotec.pg.ui.dialogs.SelectExistingBankAccountDialog;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.viewmodel.FormFillBankAccountViewModel;

import java.util.Objects;

public class FormFillBankAccountFragment extends Fragment {
    private FragmentFormfillBankaccountEditBinding binding;
    private FormFillBankAccountViewModel viewModel;
    /**
     * This holds the latest non-null form fill from getData; the no-account branch in
     * setupViewItems reads it.
     */
    private PGObjFormFill formFill;

    public static FormFillBankAccountFragment newInstance(byte[] objectID) {
        Bundle args = new Bundle();
        if (objectID != null) {
            args.putByteArray("object_id", objectID);
        }

        FormFillBankAccountFragment fragment = new FormFillBankAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public FormFillBankAccountFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = FragmentFormfillBankaccountEditBinding.inflate(inflater, container, false);
        // The view model is taken from the activity's store, and setupToolbar casts the host to
        // FormFillEditActivity, so this fragment needs that activity.
        viewModel = new ViewModelProvider(requireActivity()).get(FormFillBankAccountViewModel.class);
        // Without this call onCreateOptionsMenu is never invoked, and the Finish item would not
        // appear.
        this.setHasOptionsMenu(true);
        return binding.getRoot();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Check if we are in "edit mode"
        if (getArguments() != null && getArguments().containsKey("object_id")) {
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }

        // The activity is the lifecycle owner here, not the view, so this observer stays
        // registered until the activity is destroyed.
        viewModel.getData().observe(requireActivity(), formFill -> {
            if(formFill != null) {
                this.formFill = formFill;
                viewModel.bankAccountObjectId.setValue(formFill.getBaLinkId().getAsBytes());
            }
        });

        //Live Data
        viewModel.dataSaved.observe(getViewLifecycleOwner(), saved -> {
            // Any dataSaved emission finishes the activity; no toast is shown here.
            requireActivity().finish();
        });

        setupViewItems();
        setupToolbar();
        setupClickListeners();
    }

    private void setupClickListeners() {
        binding.saveButton.setOnClickListener(v -> {
            // The inputs are passed in the order description, account number, routing, pin,
            // branch, and the comparison runs before the save is triggered.
            viewModel.updateFieldsBankAccount(
                    binding.baDescriptionInput.getText().toString(),
                    binding.baAccountNumberInput.getText().toString(),
                    binding.baRoutingNumberInput.getText().toString(),
                    binding.baPinInput.getText().toString(),
                    binding.baBranchInput.getText().toString());

            viewModel.compareBankAccounts();
            viewModel.onSaveClicked(false); // Trigger the save operation
        });

        binding.deleteButton.setOnClickListener(v -> onDeleteClicked());

        binding.importBtn.setOnClickListener(v -> {
            // The dialog is built from the current bankAccounts() list on each click, and the
            // chosen id is fed back through bankAccountObjectId.
            SelectExistingBankAccountDialog dialog =  new SelectExistingBankAccountDialog(getActivity(), viewModel.bankAccounts());
            dialog.show();
            dialog.setOnPGObjectSelectedListener(bankAccountID -> viewModel.bankAccountObjectId.setValue(bankAccountID));
        });
    }

    private void setupToolbar() {
        // The included toolbar becomes the activity's action bar; requireNonNull throws if the
        // activity reports no support action bar.
        binding.includedToolbar.toolbar.setTitle(getString(R.string.formfillreskin));
        ((FormFillEditActivity) requireActivity()).setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(((FormFillEditActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((FormFillEditActivity) requireActivity()).getSupportActionBar()).setDisplayShowHomeEnabled(true);
    }
    private void setupViewItems(){
        viewModel.bankAccountLiveData.observe(requireActivity(), bankAccount -> {
            if (bankAccount != null){   //update the fields with those of bank account
                binding.baDescriptionInput.setText(bankAccount.getBankAccountName());
                binding.baAccountNumberInput.setText(bankAccount.getAccountNumber());
                binding.baRoutingNumberInput.setText(bankAccount.getPhoneNumber());
                binding.baPinInput.setText(bankAccount.getPinNumber());
                binding.baBranchInput.setText(bankAccount.getBranch());
            } else {
                // With no bank account, the inputs show the values stored on the form fill itself.
                binding.baDescriptionInput.setText(formFill.getBaDescription());
                binding.baAccountNumberInput.setText(formFill.getBaNumber());
                binding.baRoutingNumberInput.setText(formFill.getBaRoutingNum());
                binding.baPinInput.setText(formFill.getBaPin());
                binding.baBranchInput.setText(formFill.getBaBranch());
            }
        });


        // Add Emoji Filter to inputs
        binding.baDescriptionInput.setFilters(EmojiFilter.getFilter());
        // The description, account number, routing and branch inputs get the emoji filter; the pin
        // input does not.
        binding.baAccountNumberInput.setFilters(EmojiFilter.getFilter());
        binding.baRoutingNumberInput.setFilters(EmojiFilter.getFilter());
        binding.baBranchInput.setFilters(EmojiFilter.getFilter());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.form_fill_top_menu, menu);
        // The shared form-fill menu is reused, with its new_item entry retitled to Finish.
        menu.findItem(R.id.new_item).setTitle(getString(R.string.finish));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // This does the same collection and comparison as the save button, but calls save(false)
        // directly and finishes at once instead of waiting on dataSaved.
        if (itemId == R.id.new_item) {
            viewModel.updateFieldsBankAccount(
                    binding.baDescriptionInput.getText().toString(),
                    binding.baAccountNumberInput.getText().toString(),
                    binding.baRoutingNumberInput.getText().toString(),
                    binding.baPinInput.getText().toString(),
                    binding.baBranchInput.getText().toString());

            viewModel.compareBankAccounts();
            viewModel.save(false); // Trigger the save operation
            requireActivity().finish();
            return true;
        }
        // Any other item, such as the up arrow, goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Displays an AlertDialog to confirm the deletion of the bank account.
     * Deletes the Bank Account record and finishes the activity if confirmed.
     */
    public void onDeleteClicked() {
        // Deletion happens only on confirmation, and the activity finishes right after delete is
        // called.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // Perform deletion
                    viewModel.delete();
                    requireActivity().finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .show();
    }
}
