/*
 * Confirms that the user wants their account data deleted, then hands the deletion off to a web
 * page. The delete button is enabled only while the acknowledgement checkbox is checked. Pressing
 * it sends a view intent for the delete-account page to whichever app handles it, so no data is
 * removed inside this app. Cancel or Up simply closes the screen.
 */
package com.ralvotec.pg.ui.activities.options;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityDeleteAccountDataBinding;

import java.util.Objects;

public class DeleteAccountDataActivity extends AppCompatActivity {

    private ActivityDeleteAccountDataBinding binding;

    private static final String URL_DELETE_ACC_DATA = "https://qa.vault-service.example/profile/delete-account/";

    public static void open(@NonNull Context context) {
        Intent intent = new Intent(context, DeleteAccountDataActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        // The toolbar has to be set before the action bar is configured inside setupToolbar.
        setupToolbar();
        setupViewItems();
        setupClickListeners();
    }

    private void setupToolbar() {
        binding.toolbarWrapper.toolbar.setTitle(getString(R.string.delete_acc));
        setSupportActionBar(binding.toolbarWrapper.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves exactly like the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void setupBinding() {
        binding = ActivityDeleteAccountDataBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void setupViewItems() {
        // The button follows the checkbox both ways: unchecking disables it again. Its state
        // before the first toggle comes from the layout.
        binding.understandCheckBox.setOnCheckedChangeListener((button, checked) -> binding.deleteButton.setEnabled(checked));
    }

    private void setupClickListeners() {
        binding.cancelButton.setOnClickListener(v -> finish());
        binding.deleteButton.setOnClickListener(v -> {
            try {
                // ACTION_VIEW passes the page to an external handler such as a browser; this
                // activity stays open underneath.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.vault-service.example/profile/delete-account/"));
                startActivity(intent);
                // Passing 0 for both animations suppresses the transition animation when switching
                // to the handler.
                overridePendingTransition(0, 0);
            } catch (Exception e) {
                // A failure such as no app being able to open the link is only logged, and the
                // user stays on this screen.
                e.printStackTrace();
            }
        });
    }
}
