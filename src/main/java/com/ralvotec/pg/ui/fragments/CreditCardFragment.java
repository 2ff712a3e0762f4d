/*
 * Edits one credit card entry, stored or new. When the view model's object arrives, an observer
 * fills holder, description, number, security code, notes and card type, builds the card-type
 * adapter and sets up the month and year dropdowns. Description edits go to the view model while
 * that field has focus, and expiration picks are written straight onto the view model's credit
 * card object. The remaining fields are copied together by updateFields on save, from either the
 * Save button or the unsaved-changes dialog. The dataSaved observer closes the activity, and
 * validation codes return through onValidate, registered in onCreateView.
 */
package com.ralvotec.pg.ui.fragments;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.FragmentCreditCardBinding;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.ui.dialogs.MoveToFolderDialog;
import com.ralvotec.pg.ui.listeners.IOnBackPressed;
import com.ralvotec.pg.ui.listeners.OnFolderSelectedListener;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.utils.ValidationCodes;
import com.ralvotec.pg.viewmodel.CreditCardViewModel;

import java.util.Objects;

public class CreditCardFragment extends Fragment implements OnFolderSelectedListener, IOnBackPressed {

    private FragmentCreditCardBinding binding;
    private CreditCardViewModel viewModel;

    private MoveToFolderDialog moveToFolderDialog;

    /**
     * Assigned only in the getPgObject observer, when a non-null object arrives. Both save paths
     * read it to turn the displayed card-type text back into an index.
     */
    private ArrayAdapter<String> creditCardTypesAdapter;

    /**
     * Factory method to create a new instance of
     * this fragment.
     *
     * @param objectId passes the ID of the selected object if any.
     * @return A new instance of fragment CreditCardFragment.
     */
    public static CreditCardFragment newInstance(byte[] objectId) {
        // Without "object_id" in the bundle, onViewCreated sets no ID and leaves isEditMode at its
        // default.
        Bundle args = new Bundle();
        if (objectId != null) {
            args.putByteArray("object_id", objectId);
        }
        CreditCardFragment fragment = new CreditCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCreditCardBinding.inflate(inflater, container, false);
        // Scoped to this fragment, so the loaded data and the chosen folder outlive view
        // recreation while the binding does not.
        viewModel = new ViewModelProvider(this).get(CreditCardViewModel.class);
        viewModel.setValidation(this::onValidate);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The ID and edit flag are set before getPgObject is observed.
        if ((getArguments() != null) && (getArguments().containsKey("object_id"))) {
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }

        viewModel.getPgObject().observe(getViewLifecycleOwner(), pgObjCC -> {
            if (pgObjCC != null) {
                binding.ccHolderNameTextInput.setText(pgObjCC.getHolderName());
                binding.ccEditDescription.setText(pgObjCC.getCardName());
                binding.ccCardNumberInputText.setText(pgObjCC.getCardNumber());
                binding.ccSecurityCodeInput.setText(pgObjCC.getSecurityCode());
                binding.ccNotesInput.setText(pgObjCC.getNotes());
                // The stored card type is shown as text through getCreditCardTypeText. On save it
                // is mapped back to a position in the array_credit_card_types adapter.
                binding.creditCardsAutocomplete.setText(viewModel.getCreditCardTypeText(requireContext(), pgObjCC.getCardType()));
                creditCardTypesAdapter = new ArrayAdapter<>(requireContext(), R.layout.list_item, getResources().getStringArray(R.array.array_credit_card_types));
                binding.creditCardsAutocomplete.setAdapter(creditCardTypesAdapter);
                setExpiration(pgObjCC.getExpMonth(), pgObjCC.getExpYear());
            }
        });

        // The dialog is rebuilt on each folder-list emission. Before the first one it is null and
        // the folder field ignores taps.
        viewModel.getFolders().observe(getViewLifecycleOwner(), pgObjFolders -> {
            moveToFolderDialog = new MoveToFolderDialog(getActivity(), pgObjFolders);
            moveToFolderDialog.setOnFolderSelectedListener(CreditCardFragment.this);
        });

        // Delivery waits until the view lifecycle is started, after setupViewItems writes the
        // no-folder text. A stored folder therefore replaces that default, and a null one leaves
        // it.
        viewModel.folderData.observe(getViewLifecycleOwner(), folder -> {
            if (folder != null)
                binding.editChooseFolder.setText(folder.getFolderName());
        });

        // Any emission shows the toast and finishes the activity; the value is ignored.
        viewModel.dataSaved.observe(getViewLifecycleOwner(), aVoid -> {
            Toast.makeText(getActivity(), getString(R.string.login_saved), Toast.LENGTH_SHORT).show();
            requireActivity().finish();
        });

        setupViewItems();
    }

    /**
     * Months and years are shown with String.valueOf, so a month of 3 appears as "3". The month
     * list comes from array_months and the year list from getCCYearsArray.
     */
    private void setExpiration(long expMonth, long expYear) {
        binding.expMonthAutocomplete.setText(String.valueOf(expMonth));
        ArrayAdapter<String> creditCardMonthsAdapter = new ArrayAdapter<>(requireContext(), R.layout.list_item, getResources().getStringArray(R.array.array_months));
        binding.expMonthAutocomplete.setAdapter(creditCardMonthsAdapter);
        binding.expYearAutocomplete.setText(String.valueOf(expYear));
        ArrayAdapter<String> creditCardYearsAdapter = new ArrayAdapter<>(requireContext(), R.layout.list_item, viewModel.getCCYearsArray());
        binding.expYearAutocomplete.setAdapter(creditCardYearsAdapter);
    }

    private void setupViewItems() {
        binding.editChooseFolder.setOnClickListener(v -> showMoveToFolderDialog());
        binding.editChooseFolder.setText(getString(R.string.no_folder)); //if object is new, no folder is assigned initially
        binding.walletEntryDeleteButton.setOnClickListener(v -> performDelete());

        binding.ccEditDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only edits made while the field has focus are forwarded, so the observer's
                // setText on an unfocused field is not reported as an edit.
                if (binding.ccEditDescription.hasFocus())
                    viewModel.onDescriptionChanged(editable.toString());
            }
        });

        //text filters to forbid emojis as inputs
        binding.ccEditDescription.setFilters(EmojiFilter.getFilter());
        binding.ccCardNumberInputText.setFilters(EmojiFilter.getFilter());
        binding.ccSecurityCodeInput.setFilters(EmojiFilter.getFilter());
        binding.ccNotesInput.setFilters(EmojiFilter.getFilter());

        binding.walletEntrySaveButton.setOnClickListener(v -> {
            // The card type is sent as its adapter index: with the box showing the third entry,
            // getPosition returns 2, and text matching no entry exactly returns -1. Expiration is
            // not passed here; only the item-click handlers below write it.
            viewModel.updateFields(Objects.requireNonNull(binding.ccHolderNameTextInput.getText()).toString(),
                    creditCardTypesAdapter.getPosition(binding.creditCardsAutocomplete.getText().toString()),
                    Objects.requireNonNull(binding.ccCardNumberInputText.getText()).toString(),
                    Objects.requireNonNull(binding.ccSecurityCodeInput.getText()).toString(),
                    Objects.requireNonNull(binding.ccNotesInput.getText()).toString());
            // The activity closes only when the dataSaved observer fires.
            viewModel.onSaveClicked();
        });

        // Only a dropdown pick updates the month, by parsing the box text and setting it directly
        // on getCreditCard(). Every entry in array_months must parse as a long, or Long.parseLong
        // throws NumberFormatException.
        binding.expMonthAutocomplete.setOnItemClickListener((parent, view, position, id) ->
                viewModel.getCreditCard().setExpMonth(Long.parseLong(binding.expMonthAutocomplete.getText().toString())));

        // Same rule for the year: each entry from getCCYearsArray must parse as a long. Typed text
        // that is never picked from the list is not written.
        binding.expYearAutocomplete.setOnItemClickListener((parent, view, position, id) ->
                viewModel.getCreditCard().setExpYear(Long.parseLong(binding.expYearAutocomplete.getText().toString())));

    }

    private void showMoveToFolderDialog() {
        // Null until getFolders has emitted at least once.
        if (moveToFolderDialog != null) {
            moveToFolderDialog.show();
        }
    }

    @Override
    public void onFolderSelected(PGObjFolder selectedFolder) {
        // setValue must run on the main thread. The folderData observer then shows the folder
        // name.
        viewModel.folderData.setValue(selectedFolder);
    }

    private void performDelete() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // The activity is finished right after delete() is called, without waiting on
                    // any result.
                    viewModel.delete();
                    requireActivity().finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .show();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when hasValidDataForSave() is true, and true when the dialog was shown.
        return !checkForUnSaved();
    }

    private boolean checkForUnSaved() {
        if (viewModel.hasValidDataForSave())
            return true;

        // Save copies the fields exactly as the Save button does and calls onSaveClicked, so the
        // screen then closes only through dataSaved. Discard finishes without saving, and Cancel
        // only dismisses.
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.entry_unsaved_changes)
                .setMessage(R.string.entry_unsaved_changes_summary)
                .setNegativeButton(R.string.discard, (dialog, which) -> requireActivity().finish())
                .setPositiveButton(R.string.save, (dialog, which) -> {
                    viewModel.updateFields(Objects.requireNonNull(binding.ccHolderNameTextInput.getText()).toString(),
                            creditCardTypesAdapter.getPosition(binding.creditCardsAutocomplete.getText().toString()),
                            Objects.requireNonNull(binding.ccCardNumberInputText.getText()).toString(),
                            Objects.requireNonNull(binding.ccSecurityCodeInput.getText()).toString(),
                            Objects.requireNonNull(binding.ccNotesInput.getText()).toString());
                    viewModel.onSaveClicked();
                })
                .setNeutralButton(R.string.cancel, (dialog, which) -> {
                })
                .show();

        return false;
    }

    private void onValidate(int validate) {
        // Posted to the UI thread whatever thread the callback arrives on, because the binding's
        // views may only be changed there.
        requireActivity().runOnUiThread(() -> {
            switch (validate) {
                // VALID or ERROR_INVALID_URL clear the error. Any other value changes nothing.
                case ValidationCodes.ERROR_USED_DESCRIPTION:
                    // Both description errors use ccEditDescriptionInputLayout and differ only in
                    // their message string.
                    binding.ccEditDescriptionInputLayout.setErrorEnabled(true);
                    binding.ccEditDescriptionInputLayout.setError(getString(R.string.description_used));
                    break;
                case ValidationCodes.ERROR_INVALID_DESCRIPTION:
                    binding.ccEditDescriptionInputLayout.setErrorEnabled(true);
                    binding.ccEditDescriptionInputLayout.setError(getString(R.string.description_empty));
                    break;
                case ValidationCodes.ERROR_INVALID_URL:
                case ValidationCodes.VALID:
                    binding.ccEditDescriptionInputLayout.setErrorEnabled(false);
                    break;
            }
        });
    }

}
