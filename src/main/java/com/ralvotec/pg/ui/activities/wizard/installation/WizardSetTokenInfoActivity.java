/*
 * Shows an information step before token creation. Next is enabled only while the acknowledgement
 * checkbox is ticked and opens the token form, while both Cancel and the toolbar up arrow return
 * to the welcome screen and close this one.
 */
package com.ralvotec.pg.ui.activities.wizard.installation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.WizardSetTokenInfoBinding;

import java.util.Objects;

public class WizardSetTokenInfoActivity extends AppCompatActivity {

    private WizardSetTokenInfoBinding binding;

    public static void open(Context context) {
        context.startActivity(new Intent(context, WizardSetTokenInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBinding();
        setupToolbar();
        setupViewItems();
        setupClickListeners();
    }

    private void setupToolbar() {
        binding.toolbarWrapper.toolbar.setTitle(getString(R.string.create_token));
        setSupportActionBar(binding.toolbarWrapper.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        exitActivity();
        return super.onSupportNavigateUp();
    }

    private void setupBinding() {
        binding = WizardSetTokenInfoBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void setupViewItems() {
        // Next follows the checkbox on every change; before the first change, its enabled state is
        // whatever the layout sets.
        binding.understandCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> binding.nextButton.setEnabled(isChecked));
    }

    private void setupClickListeners() {
        binding.cancelButton.setOnClickListener((view) -> exitActivity());

        // This screen stays on the back stack, so back from the token form returns here.
        binding.nextButton.setOnClickListener((view) -> WizardSetTokenActivity.open(this));
    }

    /**
     * Opens the welcome screen first and then finishes, so this step is not left behind it on the
     * back stack.
     */
    private void exitActivity() {
        WizardWelcomeActivity.open(this);
        finish();
    }

}
