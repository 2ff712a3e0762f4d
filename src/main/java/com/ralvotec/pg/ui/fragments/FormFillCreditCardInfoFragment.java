/*
 * Edits the credit card part of a form-fill record inside FormFillEditActivity, through a
 * FormFillCreditCardViewModel scoped to that activity. onViewCreated enters edit mode when an
 * object id argument is present. It then observes the loaded record and copies the record's card
 * link id into creditCardObjectId. setupViewItems observes creditCardLiveData and fills the inputs
 * from the emitted card, or from the record's own card fields when the emission is null. Save and
 * the toolbar's new_item action both push the four text fields into the view model and compare the
 * card before saving. new_item then swaps in the bank account fragment, and any dataSaved emission
 * closes the activity.
 */
package com.ralvotec.pg.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.FragmentFormfillCreditcardEditBinding;
import com.ralvotec.pg.pg_objects.PGObjFormFill;
import com.ralvotec.pg.ui.activities.FormFillEditActivity;
import com.ralvotec.pg.ui.dialogs.SelectExistingCardDialog;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.viewmodel.FormFillCreditCardViewModel;

import java.util.Objects;

public class FormFillCreditCardInfoFragment extends Fragment {

    private FormFillCreditCardViewModel viewModel;
    private FragmentFormfillCreditcardEditBinding binding;
    /**
     * Latest non-null record delivered by getData. The null-card branch of setupViewItems reads
     * its fields.
     */
    private PGObjFormFill formFill;
    /**
     * Rebuilt on each card emission, so it always lists the full card type array again.
     */
    private ArrayAdapter<String> creditCardTypesAdapter;

    /**
     * A null object_id adds no key, so onViewCreated does not switch the view model into edit
     * mode.
     */
    public static FormFillCreditCardInfoFragment newInstance(byte[] object_id) {

        Bundle args = new Bundle();
        if (object_id != null) args.putByteArray("object_id", object_id);

        FormFillCreditCardInfoFragment fragment = new FormFillCreditCardInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public FormFillCreditCardInfoFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = FragmentFormfillCreditcardEditBinding.inflate(inflater, container,false);

        // Scoped to the activity, so this fragment and the others the activity swaps in share one
        // view model instance and its state.
        viewModel = new ViewModelProvider(requireActivity()).get(FormFillCreditCardViewModel.class);

        // Without this call, onCreateOptionsMenu is not invoked and the new_item action never
        // appears.
        setHasOptionsMenu(true);

        return binding.getRoot();
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // When the key is absent, isEditMode is not touched and keeps whatever value the shared
        // view model already holds.
        if (getArguments() != null && getArguments().containsKey("object_id")) {
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }

        // Bound to the view lifecycle, so the observer is removed when the view is destroyed. Null
        // emissions are ignored and leave formFill unchanged.
        viewModel.getData().observe(getViewLifecycleOwner(), pgObjFormFill -> {
            if (pgObjFormFill != null) {
                this.formFill = pgObjFormFill;
                viewModel.creditCardObjectId.setValue(pgObjFormFill.getCcLinkId().getAsBytes());
            }
        });

        // The emitted value is not checked, so both true and false close the activity.
        viewModel.dataSaved.observe(getViewLifecycleOwner(), aBoolean -> requireActivity().finish());

        setupViewItems();
        setupToolbar();
        setupClickListeners();
    }

    /**
     * Writes the numbers as plain text, for example month 3 becomes "3". It then attaches fresh
     * adapters so the dropdowns offer the month array and the view model's year list.
     */
    private void setExpiration(long month, long year) {
        binding.expMonthAutocomplete.setText(String.valueOf(month));

        var expMonthAdapter = new ArrayAdapter<>(requireContext(),
                R.layout.list_item,
                getResources().getStringArray(R.array.array_months));
        binding.expMonthAutocomplete.setAdapter(expMonthAdapter);

        binding.expYearAutocomplete.setText(String.valueOf(year));

        var expYearAdapter = new ArrayAdapter<>(requireContext(),
                R.layout.list_item,
                viewModel.getCCYearsArray());
        binding.expYearAutocomplete.setAdapter(expYearAdapter);

    }

    private void setupClickListeners() {
        binding.deleteButton.setOnClickListener(v -> onDeleteClicked());

        binding.saveButton.setOnClickListener(view -> {
            // Objects.requireNonNull throws if a field returns null text. The call order fixes
            // which value is description, name, number and security code.
            viewModel.updateFieldsCreditCard(Objects.requireNonNull(binding.ccDescriptionInput.getText()).toString(),
                    Objects.requireNonNull(binding.ccInputName.getText()).toString(),
                    Objects.requireNonNull(binding.ccNumberInput.getText()).toString(),
                    Objects.requireNonNull(binding.ccSecurityCodeInput.getText()).toString());

            // Runs after the fields are updated, so the comparison sees the values just typed.
            viewModel.compareCreditCard();
            viewModel.onSaveClicked(false);
        });

        binding.formfillUseExistingCreditCardButton.setOnClickListener(v -> {
            // The selected card id is written into creditCardObjectId, the same value the getData
            // observer sets from the record's link.
            var dialog = new SelectExistingCardDialog(getActivity(), viewModel.creditCards());
            dialog.show();
            dialog.setOnCreditCardSelectedListener(selectedCreditCardObjectId -> {
                viewModel.creditCardObjectId.setValue(selectedCreditCardObjectId);
            });
        });

        // The picked item's text is read back from the field and parsed, for example "12" becomes
        // 12L. It is stored on the view model's record directly rather than through
        // updateFieldsCreditCard.
        binding.expMonthAutocomplete.setOnItemClickListener((adapterView, view, i, l) ->
                viewModel.getFormFill().setCcExpMonth(Long.parseLong(binding.expMonthAutocomplete.getText().toString()))
        );
        binding.expYearAutocomplete.setOnItemClickListener((adapterView, view, i, l) ->
                viewModel.getFormFill().setCcExpYear(Long.parseLong(binding.expYearAutocomplete.getText().toString()))
        );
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

    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater MInflater) {
        MInflater.inflate(R.menu.form_fill_top_menu, menu);
        super.onCreateOptionsMenu(menu, MInflater);
    }

    /**
     * Same field push and comparison as the Save button, but it calls save(false) instead of
     * onSaveClicked. It then replaces this fragment with the bank account step, using the view
     * model's object id.
     */
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.new_item) {
            viewModel.updateFieldsCreditCard(Objects.requireNonNull(binding.ccDescriptionInput.getText()).toString(),
                    Objects.requireNonNull(binding.ccInputName.getText()).toString(),
                    Objects.requireNonNull(binding.ccNumberInput.getText()).toString(),
                    Objects.requireNonNull(binding.ccSecurityCodeInput.getText()).toString());

            viewModel.compareCreditCard();
            viewModel.save(false);
            FormFillEditActivity activity = (FormFillEditActivity)requireActivity();
            activity.setFragment(FormFillBankAccountFragment.newInstance(viewModel.getObjectId()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupViewItems() {
        // A non-null card fills every input from that card. Null falls back to the card fields
        // stored on formFill.
        viewModel.creditCardLiveData.observe(getViewLifecycleOwner(), card -> {
            if (card != null) {
                binding.ccDescriptionInput.setText(card.getDisplayName());
                binding.ccInputName.setText(card.getHolderName());
                binding.ccNumberInput.setText(card.getCardNumber());
                binding.ccSecurityCodeInput.setText(card.getSecurityCode());

                // The stored type code is converted to display text by the view model.
                binding.creditCardsAutocomplete.setText(viewModel.getCreditCardTypeText(requireContext(), card.getCardType()));
                creditCardTypesAdapter = new ArrayAdapter<>(requireContext(),
                        R.layout.list_item,
                        getResources().getStringArray(R.array.array_credit_card_types));
                binding.creditCardsAutocomplete.setAdapter(creditCardTypesAdapter);

                setExpiration(card.getExpMonth(), card.getExpYear());
            }else{
                setExpiration(formFill.getCcExpMonth(), formFill.getCcExpYear());
                binding.ccDescriptionInput.setText(formFill.getCcDescription());
                binding.ccInputName.setText(formFill.getCcName());
                binding.ccNumberInput.setText(formFill.getCcNumber());
                binding.ccSecurityCodeInput.setText(formFill.getCcSecurity());

                binding.creditCardsAutocomplete.setText(viewModel.getCreditCardTypeText(requireContext(), formFill.getCcType()));
                creditCardTypesAdapter = new ArrayAdapter<>(requireContext(),
                        R.layout.list_item,
                        getResources().getStringArray(R.array.array_credit_card_types));
                binding.creditCardsAutocomplete.setAdapter(creditCardTypesAdapter);
            }

        });

        // The position i indexes array_credit_card_types and is passed to the view model as the
        // type selection.
        binding.creditCardsAutocomplete.setOnItemClickListener((adapterView, view, i, l) -> {
            viewModel.onCreditCardTypeChanged(i);
        });

        // setFilters replaces any filters already on these four inputs with the emoji filter.
        binding.ccDescriptionInput.setFilters(EmojiFilter.getFilter());
        binding.ccInputName.setFilters(EmojiFilter.getFilter());
        binding.ccNumberInput.setFilters(EmojiFilter.getFilter());
        binding.ccSecurityCodeInput.setFilters(EmojiFilter.getFilter());
    }



    /**
     * Asks for confirmation first. Only the positive button deletes and closes the activity, and
     * cancel just dismisses the dialog.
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
