/*
 * The email and password reach the view model as Intent extras before the content view is set.
 * Continue triggers the view model, which reports success or failure through its login mediator
 * LiveData. Only success saves the email and moves on. Connection errors and the progress state
 * come from separate view-model LiveData. onCreate must create the binding first, because the
 * toolbar, observers and click listener all use it.
 */
package com.ralvotec.pg.ui.activities.wizard.installation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.WizardVerifyEmailActivityBinding;
import com.ralvotec.pg.utils.AES;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardVerifyEmailViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * Waits for the user to confirm their email. Continue asks the view model to log in with the email
 * and password from the extras. On success the encrypted email is stored and the wizard moves on
 * to setting the token, then to naming the device.
 */
public class WizardVerifyEmailActivity extends AppCompatActivity {

    private WizardVerifyEmailActivityBinding binding;
    private WizardVerifyEmailViewModel viewModel;

    /**
     * open writes extras under these keys and setupBinding reads them back; changing one side
     * alone would leave the view model with null values.
     */
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PASSWORD = "password";

    public static void open(Context context, String email, String password) {
        Intent intent = new Intent(context, WizardVerifyEmailActivity.class);
        intent.putExtra(KEY_EMAIL, email);
        intent.putExtra(KEY_PASSWORD, password);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        setupToolbar();
        setupObservers();
        setupClickListeners();
    }

    /**
     * Takes care of toolbar setup and back button
     */
    private void setupToolbar() {
        binding.toolbarWrapper.toolbar.setTitle(getString(R.string.verify_email));
        setSupportActionBar(binding.toolbarWrapper.toolbar);

        ActionBar supportActionBar = getSupportActionBar();
        // requireNonNull throws if there is no action bar; the setSupportActionBar call just above
        // is what installs one.
        Objects.requireNonNull(supportActionBar).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the toolbar's up arrow act like the back button, returning to the previous screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void setupBinding() {
        binding = WizardVerifyEmailActivityBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(WizardVerifyEmailViewModel.class);
        // With no extras, neither setter is called, so the view model keeps whatever email and
        // password it started with.
        if (getIntent().getExtras() != null) {
            viewModel.setEmail(getIntent().getExtras().getString(KEY_EMAIL));
            viewModel.setPassword(getIntent().getExtras().getString(KEY_PASSWORD));
        }
        setContentView(binding.getRoot());

    }

    private void setupClickListeners() {
        binding.continueButton.setOnClickListener(view -> viewModel.onClickContinue());
    }

    private void setupObservers() {
        viewModel.getLoginRequestMediator().observe(this, done -> {
            // On false, the user stays on this screen with an error and can tap continue again
            // once the email is confirmed.
            if (done) {
                // The literal "email" matches KEY_EMAIL, so this reads the same extra that
                // setupBinding passed to the view model.
                String email = getIntent().getExtras().getString("email");
                writeEmailToInternalStorage(email);
                showNextScreen();
            } else {
                Utils.showErrorDialog(this, getString(R.string.error), getString(R.string.email_verification_incomplete));
            }
        });
        viewModel.getNoInternetConnection().observe(this, hasNoConnection -> {
            if (hasNoConnection != null && hasNoConnection) {
                Utils.showErrorDialog(this, getString(R.string.connection_error), getString(R.string.check_connection));
            }
        });

        viewModel.getShowProgress().observe(this, showProgress ->
                binding.progressBarWrapper.setVisibility(showProgress ? View.VISIBLE : View.GONE));
    }

    /**
     * Writes the AES.encrypt result as UTF-8 bytes to data.txt in the app's private files
     * directory. The stream opens without append, so each call replaces the earlier content. Any
     * exception is printed and swallowed, so a failed write does not stop the move to the next
     * screen.
     */
    private void writeEmailToInternalStorage(String email) {
        File dir = getApplication().getApplicationContext().getFilesDir();

        try {
            File file = new File(dir, "data.txt");
            FileOutputStream stream = new FileOutputStream(file);
            String encrypted_email = AES.encrypt(email);
            byte[] toWrite = encrypted_email.getBytes(StandardCharsets.UTF_8);
            stream.write(toWrite);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This activity is not finished, so back from the token screen returns here.
     */
    private void showNextScreen() {
        WizardSetTokenInfoActivity.open(this);
    }
}
