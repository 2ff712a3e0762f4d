/*
 * Edits the email and phone-number step of a form-fill record shown inside FormFillEditActivity.
 * The fragment shares a FormFillEditViewModel scoped to the activity. An optional object id
 * argument puts that view model into edit mode, and the record it publishes fills the fields.
 * Phone numbers are typed in separate parts, and text watchers move focus to the next part once a
 * part reaches its length. Save and the toolbar menu item both push every field's text into the
 * view model before persisting, and delete asks for confirmation first.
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

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.FragmentFormfillContactinfoEditBinding;
import com.ralvotec.pg.ui.activities.FormFillEditActivity;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.viewmodel.FormFillEditViewModel;

import java.util.Objects;

/**
 * Built through newInstance so the object id travels in the arguments bundle, which the platform
 * restores when it recreates the fragment.
 */
public class FormFillContactInfoFragment extends Fragment {

    /**
     * Created in onCreateView; every other method reads views through it, so they only work once
     * the view exists.
     */
    private FragmentFormfillContactinfoEditBinding binding;
    /**
     * Comes from the activity's ViewModelProvider, so this fragment and the next step's fragment
     * see the same object id, edit flag and record.
     */
    private FormFillEditViewModel viewModel;

    // Required empty public constructor
    public FormFillContactInfoFragment() {}

    /**
     * The "object_id" key is added only for a non-null id. A null id leaves the bundle empty, so
     * onViewCreated skips edit mode and the form starts as a new record.
     */
    public static FormFillContactInfoFragment newInstance(byte[] objectId) {
        Bundle args = new Bundle();
        if (objectId != null) {
            args.putByteArray("object_id", objectId);
        }
        FormFillContactInfoFragment fragment = new FormFillContactInfoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentFormfillContactinfoEditBinding.inflate(inflater, container, false);
        viewModel = new ViewModelProvider(requireActivity()).get(FormFillEditViewModel.class);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            // The key's presence alone decides edit mode, which is why newInstance omits the key
            // for a null id rather than storing null.
            if (getArguments().containsKey("object_id")) {
                viewModel.setObjectID(getArguments().getByteArray("object_id"));
                viewModel.isEditMode = true;
            }
        }

        // Tied to the view lifecycle so updates stop once the view is destroyed. LiveData delivers
        // only after the view lifecycle has started, which is after setupTextWatchers has run.
        // Filling a part here therefore also fires its watcher and can move focus.
        viewModel.getData().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                binding.formFillEmailTextInput.setText(data.getEmail());
                // Each part goes through String.valueOf, so a numeric part such as 555 shows as
                // the text "555"; the email is set as returned.
                binding.homePhone1TextEdit.setText(String.valueOf(data.getHomePhone1()));
                binding.homePhone2TextEdit.setText(String.valueOf(data.getHomePhone2()));
                binding.homePhone3TextEdit.setText(String.valueOf(data.getHomePhone3()));
                binding.mobilePhone1TextEdit.setText(String.valueOf(data.getMobilePhone1()));
                binding.mobilePhone2TextEdit.setText(String.valueOf(data.getMobilePhone2()));
                binding.mobilePhone3TextEdit.setText(String.valueOf(data.getMobilePhone3()));
                binding.workPhone1TextEdit.setText(String.valueOf(data.getWorkPhone1()));
                binding.workPhone2TextEdit.setText(String.valueOf(data.getWorkPhone2()));
                binding.workPhone3TextEdit.setText(String.valueOf(data.getWorkPhone3()));
                binding.workPhoneExtTextEdit.setText(String.valueOf(data.getWorkPhoneExt()));
                binding.faxPhone1TextEdit.setText(String.valueOf(data.getFaxPhone1()));
                binding.faxPhone2TextEdit.setText(String.valueOf(data.getFaxPhone2()));
                binding.faxPhone3TextEdit.setText(String.valueOf(data.getFaxPhone3()));
                binding.faxPhoneExtTextEdit.setText(String.valueOf(data.getFaxPhoneExt()));
            }
        });
        // Closes the activity on any emission, whatever the value of isSaved; this is how a Save
        // press ends the screen.
        viewModel.dataSaved.observe(getViewLifecycleOwner(), isSaved -> {
            requireActivity().finish();
        });
        // Called after both observers are registered; the watchers and listeners need the binding
        // created in onCreateView.
        setupToolbar();
        setupClickListeners();
        setupTextWatchers();
        setupViewItems();
    }

    private void setupViewItems() {
        // setFilters replaces any input filters declared in the layout for this field, so the
        // email keeps only the emoji filter.
        binding.formFillEmailTextInput.setFilters(EmojiFilter.getFilter());
    }

    /**
     * Ten watchers are added: home and mobile parts 1 and 2, plus work and fax parts 1 to 3. Home
     * part 3 and mobile part 3 have none, so focus stays there when they fill up. Only
     * afterTextChanged does work, reading the field's final text.
     */
    private void setupTextWatchers() {
        binding.homePhone1TextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                homePhone1Changed();
            }
        });
        binding.homePhone2TextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                homePhone2Changed();
            }
        });
        binding.mobilePhone1TextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mobilePhone1Changed();
            }
        });
        binding.mobilePhone2TextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mobilePhone2Changed();
            }
        });
        binding.workPhone1TextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                workPhone1Changed();
            }
        });
        binding.workPhone2TextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                workPhone2Changed();
            }
        });
        binding.workPhone3TextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                workPhone3Changed();
            }
        });
        binding.faxPhone1TextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fax1Changed();
            }
        });
        binding.faxPhone2TextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fax2Changed();
            }
        });
        binding.faxPhone3TextEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                fax3Changed();
            }
        });
    }

    private void setupClickListeners() {
        // Deletion goes through onDeleteClicked's confirmation dialog instead of deleting straight
        // away.
        binding.deleteButton.setOnClickListener(v -> {
            onDeleteClicked();
        });
        binding.saveButton.setOnClickListener(v -> {
            // Sends fifteen strings in this order: email, home 1–3, mobile 1–3, work 1–3, work
            // extension, fax 1–3, fax extension. Reordering the arguments would store values under
            // the wrong parts. requireNonNull throws if a field returns null text.
            viewModel.updateFieldsContact(Objects.requireNonNull(binding.formFillEmailTextInput.getText()).toString(),
                    binding.homePhone1TextEdit.getText().toString(), Objects.requireNonNull(binding.homePhone2TextEdit.getText()).toString(),
                    Objects.requireNonNull(binding.homePhone3TextEdit.getText()).toString(), Objects.requireNonNull(binding.mobilePhone1TextEdit.getText()).toString(),
                    Objects.requireNonNull(binding.mobilePhone2TextEdit.getText()).toString(), Objects.requireNonNull(binding.mobilePhone3TextEdit.getText()).toString(),
                    Objects.requireNonNull(binding.workPhone1TextEdit.getText()).toString(), Objects.requireNonNull(binding.workPhone2TextEdit.getText()).toString(),
                    Objects.requireNonNull(binding.workPhone3TextEdit.getText()).toString(), Objects.requireNonNull(binding.workPhoneExtTextEdit.getText()).toString(),
                    Objects.requireNonNull(binding.faxPhone1TextEdit.getText()).toString(), Objects.requireNonNull(binding.faxPhone2TextEdit.getText()).toString(),
                    Objects.requireNonNull(binding.faxPhone3TextEdit.getText()).toString(), Objects.requireNonNull(binding.faxPhoneExtTextEdit.getText()).toString());
            // The activity is not closed here; the dataSaved observer finishes it once the view
            // model reports the save.
            viewModel.onSaveClicked(false);
        });
    }

    /**
     * Uses the field's maxEms as the part length and compares it with the character count. With
     * maxEms 3, typing the third digit moves focus to home part 2. Only an exact match advances,
     * so pasting four characters does not move focus, while deleting from four down to three does.
     */
    public void homePhone1Changed() {
        if (binding.homePhone1TextEdit.length() == binding.homePhone1TextEdit.getMaxEms()) {
            binding.homePhone2TextEdit.requestFocus();
        }
    }

    /**
     * Same rule, moving from home part 2 to part 3, which ends the home chain.
     */
    public void homePhone2Changed() {
        if (binding.homePhone2TextEdit.length() == binding.homePhone2TextEdit.getMaxEms()) {
            binding.homePhone3TextEdit.requestFocus();
        }
    }

    /**
     * Same rule for the mobile number, moving from part 1 to part 2.
     */
    public void mobilePhone1Changed() {
        if (binding.mobilePhone1TextEdit.length() == binding.mobilePhone1TextEdit.getMaxEms()) {
            binding.mobilePhone2TextEdit.requestFocus();
        }
    }

    /**
     * Advances mobile part 2 to part 3; mobile part 3 has no watcher, so the chain stops there.
     */
    public void mobilePhone2Changed() {
        if (binding.mobilePhone2TextEdit.length() == binding.mobilePhone2TextEdit.getMaxEms()) {
            binding.mobilePhone3TextEdit.requestFocus();
        }
    }

    /**
     * Work part 1 full moves focus to work part 2, using that field's own maxEms.
     */
    public void workPhone1Changed() {
        if (binding.workPhone1TextEdit.length() == binding.workPhone1TextEdit.getMaxEms()) {
            binding.workPhone2TextEdit.requestFocus();
        }
    }

    public void workPhone2Changed() {
        if (binding.workPhone2TextEdit.length() == binding.workPhone2TextEdit.getMaxEms()) {
            binding.workPhone3TextEdit.requestFocus();
        }
    }

    /**
     * The last work part hands focus to the work extension field, which has no watcher of its own.
     */
    public void workPhone3Changed() {
        if (binding.workPhone3TextEdit.length() == binding.workPhone3TextEdit.getMaxEms()) {
            binding.workPhoneExtTextEdit.requestFocus();
        }
    }

    /**
     * The fax chain mirrors the work chain: part 1 to 2, then 2 to 3, then to the extension.
     */
    public void fax1Changed() {
        if (binding.faxPhone1TextEdit.length() == binding.faxPhone1TextEdit.getMaxEms()) {
            binding.faxPhone2TextEdit.requestFocus();
        }
    }

    public void fax2Changed() {
        if (binding.faxPhone2TextEdit.length() == binding.faxPhone2TextEdit.getMaxEms()) {
            binding.faxPhone3TextEdit.requestFocus();
        }
    }

    /**
     * Fax part 3 full moves focus to the fax extension, ending the fax chain.
     */
    public void fax3Changed() {
        if (binding.faxPhone3TextEdit.length() == binding.faxPhone3TextEdit.getMaxEms()) {
            binding.faxPhoneExtTextEdit.requestFocus();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds form_fill_top_menu; handling of its items happens in onOptionsItemSelected.
        inflater.inflate(R.menu.form_fill_top_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Collects the same fifteen values as Save, then calls save directly rather than
        // onSaveClicked. It then replaces this fragment with the credit card step, passing on the
        // view model's current object id. Returning true marks the item as handled; other items go
        // to the default handling.
        if (item.getItemId() == R.id.new_item) {
            viewModel.updateFieldsContact(Objects.requireNonNull(binding.formFillEmailTextInput.getText()).toString(),
                    binding.homePhone1TextEdit.getText().toString(), Objects.requireNonNull(binding.homePhone2TextEdit.getText()).toString(),
                    Objects.requireNonNull(binding.homePhone3TextEdit.getText()).toString(), Objects.requireNonNull(binding.mobilePhone1TextEdit.getText()).toString(),
                    Objects.requireNonNull(binding.mobilePhone2TextEdit.getText()).toString(), Objects.requireNonNull(binding.mobilePhone3TextEdit.getText()).toString(),
                    Objects.requireNonNull(binding.workPhone1TextEdit.getText()).toString(), Objects.requireNonNull(binding.workPhone2TextEdit.getText()).toString(),
                    Objects.requireNonNull(binding.workPhone3TextEdit.getText()).toString(), Objects.requireNonNull(binding.workPhoneExtTextEdit.getText()).toString(),
                    Objects.requireNonNull(binding.faxPhone1TextEdit.getText()).toString(), Objects.requireNonNull(binding.faxPhone2TextEdit.getText()).toString(),
                    Objects.requireNonNull(binding.faxPhone3TextEdit.getText()).toString(), Objects.requireNonNull(binding.faxPhoneExtTextEdit.getText()).toString());
            viewModel.save(false);
            ((FormFillEditActivity) requireActivity()).setFragment(FormFillCreditCardInfoFragment.newInstance(viewModel.getObjectId()));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setupToolbar() {
        // The fragment's own toolbar becomes the activity's action bar. This is why
        // getSupportActionBar is expected to be non-null in the next two lines.
        binding.includedToolbar.toolbar.setTitle(getString(R.string.formfillreskin));
        ((FormFillEditActivity) requireActivity()).setSupportActionBar(binding.includedToolbar.toolbar);
        // Shows the up arrow. Pressing it reaches the activity's handling through
        // super.onOptionsItemSelected, since only new_item is consumed here.
        Objects.requireNonNull(((FormFillEditActivity) requireActivity()).getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(((FormFillEditActivity) requireActivity()).getSupportActionBar()).setDisplayShowHomeEnabled(true);
    }

    public void onDeleteClicked() {
        // Nothing is deleted until the positive button is pressed. Delete removes the record
        // through the view model and then closes the activity. Cancel's empty listener just lets
        // the dialog dismiss, leaving the form untouched.
        MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(requireContext());
        materialAlertDialogBuilder.setTitle(R.string.delete).
                setMessage(R.string.delete_record).
                setPositiveButton(R.string.delete, (dialog, itemId) -> {
                    viewModel.delete();
                    requireActivity().finish();
                }).
                setNegativeButton(R.string.cancel, (dialog, itemId) -> {

                }).show();
    }
}
