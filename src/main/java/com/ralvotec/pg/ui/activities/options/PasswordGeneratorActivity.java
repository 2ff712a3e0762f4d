/*
 * Lets the user set the password-generator rules, generate a sample password and copy it. The view
 * model exposes one LiveData per rule. Each observer writes the value to ApplicationPreferences,
 * to the shared PasswordGenerator, and to its toggle, so all three agree after each emission.
 * Toggle listeners call only the PasswordGenerator setters, and only on user taps. Length comes
 * from a spinner that is rebuilt on each length emission and selects its item from the stored
 * preference string.
 */
package com.ralvotec.pg.ui.activities.options;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.Snackbar;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityPasswordGeneratorBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;
import com.ralvotec.pg.utils.ApplicationPreferences;
import com.ralvotec.pg.viewmodel.PasswordGeneratorViewModel;

public class PasswordGeneratorActivity extends BaseActivity {
    private ActivityPasswordGeneratorBinding binding;
    private PasswordGeneratorViewModel viewModel;

    public static void open(final Context context) {
        final Intent intent = new Intent(context, PasswordGeneratorActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        setupToolbar();
        // Click handlers and the initial main-switch state are set before the observers, so a
        // passwordGeneratorData emission can then overwrite that initial state.
        setupViewItems();
        setupObservers();
        // Listeners are attached after the observers, and each one also checks isPressed, so
        // setChecked calls from observers do not count as user changes.
        setupOnCheckedListeners();
    }

    private void setupOnCheckedListeners() {
        binding.tbEnableLowercaseLetters.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The guard checks the bound widget rather than buttonView; both refer to the same
            // toggle.
            if (binding.tbEnableLowercaseLetters.isPressed()) {
                viewModel.getPasswordGenerator().setLowerChars(isChecked);
            }
        });

        binding.tbEnableUppercaseLetters.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (binding.tbEnableUppercaseLetters.isPressed()) {
                viewModel.getPasswordGenerator().setUpperChars(isChecked);
            }
        });

        binding.tbEnableNumbers.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (binding.tbEnableNumbers.isPressed()) {
                viewModel.getPasswordGenerator().setNumericChars(isChecked);
            }
        });

        binding.tbEnableSpecialChars.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (binding.tbEnableSpecialChars.isPressed()) {
                viewModel.getPasswordGenerator().setSpecialChars(isChecked);
            }
        });

        binding.tbEnableSimilarChars.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (binding.tbEnableSimilarChars.isPressed()) {
                viewModel.getPasswordGenerator().setSimilarChars(isChecked);
            }
        });

        binding.tbEnablePswgenerator.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (binding.tbEnablePswgenerator.isPressed()) {
                // The main switch sets two flags on the generator, while its observer below sets
                // only setPasswordGenerator and the preference.
                viewModel.getPasswordGenerator().setEnabled(isChecked);
                viewModel.getPasswordGenerator().setPasswordGenerator(isChecked);
            }
        });
    }

    private void setupObservers() {
        viewModel.charsLengthData.observe(this, length -> {
            // The spinner is rebuilt on every length emission. Like the other observers, the
            // vault's length is copied to the preference the spinner selects from.
            ApplicationPreferences.getInstance().setPassGeneratorNoOfChars(String.valueOf(length));
            viewModel.getPasswordGenerator().setNumberOfChars(length);
            // Each rebuild installs a new adapter and listener and then reselects from the
            // preference just written.
            setupSpinner();
        });

        viewModel.lowerCharsData.observe(this, enable -> {
            ApplicationPreferences.getInstance().enablePassGeneratorLowerChars(enable);
            viewModel.getPasswordGenerator().setLowerChars(enable);
            // setChecked here is not a press, so the listener above does not call setLowerChars a
            // second time.
            binding.tbEnableLowercaseLetters.setChecked(enable);
        });

        viewModel.upperCharsData.observe(this, enable -> {
            ApplicationPreferences.getInstance().enablePassGeneratorUpperChars(enable);
            viewModel.getPasswordGenerator().setUpperChars(enable);
            binding.tbEnableUppercaseLetters.setChecked(enable);
        });

        viewModel.numericCharsData.observe(this, enable -> {
            ApplicationPreferences.getInstance().enablePassGeneratorNumeric(enable);
            viewModel.getPasswordGenerator().setNumericChars(enable);
            binding.tbEnableNumbers.setChecked(enable);
        });

        viewModel.specialsCharsData.observe(this, enable -> {
            ApplicationPreferences.getInstance().enablePassGeneratorSpecialChars(enable);
            viewModel.getPasswordGenerator().setSpecialChars(enable);
            binding.tbEnableSpecialChars.setChecked(enable);
        });

        viewModel.passwordGeneratorData.observe(this, enable -> {
            ApplicationPreferences.getInstance().enablePassGenerator(enable);
            viewModel.getPasswordGenerator().setPasswordGenerator(enable);
            binding.tbEnablePswgenerator.setChecked(enable);
        });

        viewModel.similarCharsData.observe(this, enable -> {
            ApplicationPreferences.getInstance().enableExcludeSimilarChars(enable);
            viewModel.getPasswordGenerator().setSimilarChars(enable);
            // With this observer the generator, the preference and the toggle all hold the same
            // similar-characters value.
            binding.tbEnableSimilarChars.setChecked(enable);
        });
    }

    private void setupBinding() {
        binding = ActivityPasswordGeneratorBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(PasswordGeneratorViewModel.class);
        setContentView(binding.getRoot());
    }

    private void setupViewItems() {
        binding.btnPswgenGenerate.setOnClickListener(v -> {
            // Each tap generates a new password from the generator's current rules and shows it in
            // place of the dots placeholder.
            binding.generatedPasswordWrapper.setVisibility(View.VISIBLE);
            binding.suggestedPasswordText.setText(viewModel.getPasswordGenerator().generatePassword(this, true));
            binding.dotsWrapper.setVisibility(View.GONE);
        });

        binding.btnPswgenResetRules.setOnClickListener(v -> {
            // Reset only swaps the placeholder back in. It changes no rule, and the last password
            // stays in the hidden text view.
            binding.dotsWrapper.setVisibility(View.VISIBLE);
            binding.generatedPasswordWrapper.setVisibility(View.GONE);
        });

        // Whatever the suggestion view holds at tap time is copied, including a password from an
        // earlier generation that is now hidden by reset.
        binding.copyBtn.setOnClickListener(v -> onClickCopy(binding.suggestedPasswordText.getText().toString()));

        // This initial state comes from the generator object and may be replaced once the
        // passwordGeneratorData observer delivers its value.
        binding.tbEnablePswgenerator.setChecked(viewModel.getPasswordGenerator().isEnabled());
    }

    private void setupSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.password_no_chars, R.layout.textview);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        binding.noOfCharsSpinner.setAdapter(adapter);
        // getPosition matches on exact text and returns -1 when the stored string is not one of
        // the array's entries.
        binding.noOfCharsSpinner.setSelection(adapter.getPosition(ApplicationPreferences.getInstance().getPasswordGeneratorNoOfChars()));
        binding.noOfCharsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The chosen entry's text is stored unchanged, keeping the preference in the same
                // string form that getPosition matches above.
                ApplicationPreferences.getInstance().setPassGeneratorNoOfChars(String.valueOf(adapter.getItem(position)));
                // Each array entry must be plain digits, because Long.parseLong throws
                // NumberFormatException on anything else.
                viewModel.getPasswordGenerator().setNumberOfChars(Long.parseLong(adapter.getItem(position).toString()));
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(getString(R.string.generate_password_lbl));
        setSupportActionBar(binding.includedToolbar.toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void onClickCopy(final String suggestedPsw) {
        // Gets a handle to the clipboard service.
        ClipboardManager clipboard = (ClipboardManager)
                getSystemService(Context.CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("Text Label", suggestedPsw);
        // Set the clipboard's primary clip.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }

        // The snackbar is anchored to the coordinator view in this layout and is shown after every
        // copy tap.
        Snackbar.make(findViewById(R.id.coordinator), R.string.copied_to_clipboard, Snackbar.LENGTH_SHORT).show();
    }
}
