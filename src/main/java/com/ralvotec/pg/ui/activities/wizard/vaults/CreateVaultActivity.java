/*
 * Hosts the vault-creation wizard in a single fragment container and swaps the step fragments in
 * and out of it. onCreate inflates the layout and sets up the toolbar with an up arrow. On a fresh
 * start it shows step 2. Other code moves the wizard along by calling the public showStep methods
 * on this activity. Each call replaces the fragment currently in the container, so only one step
 * is on screen at a time, and none of the switches is added to the back stack.
 */
package com.ralvotec.pg.ui.activities.wizard.vaults;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityCreateVaultBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;
import com.ralvotec.pg.ui.fragments.wizard.vaults.CreateVaultStep1Fragment;
import com.ralvotec.pg.ui.fragments.wizard.vaults.CreateVaultStep2Fragment;
import com.ralvotec.pg.ui.fragments.wizard.vaults.CreateVaultStep3Fragment;
import com.ralvotec.pg.ui.fragments.wizard.vaults.CreateVaultStep4Fragment;

import java.util.Objects;

public class CreateVaultActivity extends BaseActivity {

    /**
     * Set in setupBinding during onCreate. The toolbar setup and every showStep method read the
     * container and toolbar from it, so none of them may run before onCreate has inflated the
     * layout.
     */
    private ActivityCreateVaultBinding binding;

    /**
     * Opens current activity
     *
     * @param context can be base activity or application context.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, CreateVaultActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setupToolbar, because the toolbar is taken from the binding that this
        // call creates.
        setupBinding();
        setupToolbar();
        // The wizard opens at step 2, not step 1. A recreated activity keeps the step the
        // fragment manager restored.
        if (savedInstanceState == null) {
            showStep2();
        }
    }

    /**
     * Sets content view for current activity
     */
    private void setupBinding() {
        binding = ActivityCreateVaultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    /**
     * Sets up toolbar
     */
    private void setupToolbar() {

        binding.includedToolbar.toolbar.setTitle(getString(R.string.create_vault));

        setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like back. The step switches add no back stack entries, so up does not
        // walk back through earlier wizard steps by way of the fragment manager.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Replaces the current step with a new step 1 fragment. The other showStep methods follow the
     * same pattern with their own step.
     */
    public void showStep1() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes whatever step is in the container before adding the new one, so earlier
        // steps are destroyed rather than kept underneath.
        ft.replace(binding.fragmentContainer.getId(), CreateVaultStep1Fragment.newInstance());
        // Allowing state loss lets the step change go through even after the activity has saved
        // its state. In that case the change can be lost if the activity is then recreated.
        ft.commitAllowingStateLoss();
    }

    public void showStep2() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(binding.fragmentContainer.getId(), CreateVaultStep2Fragment.newInstance());
        ft.commitAllowingStateLoss();
    }

    public void showStep3() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(binding.fragmentContainer.getId(), CreateVaultStep3Fragment.newInstance());
        ft.commitAllowingStateLoss();
    }

    public void showStep4() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(binding.fragmentContainer.getId(), CreateVaultStep4Fragment.newInstance());
        ft.commitAllowingStateLoss();
    }
}
