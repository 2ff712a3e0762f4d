/*
 * Shows the list of settings entries that SettingsViewModel builds, in a vertical RecyclerView run
 * by SettingsAdapter, under a toolbar and a navigation drawer. onCreate must inflate the binding
 * and get the view model first, because the toolbar, drawer and list setup all read them. The
 * drawer toggle made in setupMenu is then kept in step by onOptionsItemSelected, onPostCreate and
 * onConfigurationChanged.
 */
package com.ralvotec.pg.ui.activities.options;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivitySettingsBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;
import com.ralvotec.pg.ui.adapters.SettingsAdapter;
import com.ralvotec.pg.viewmodel.SettingsViewModel;

import java.util.Objects;

/**
 * Lists the settings screens; SettingsAdapter opens the chosen one.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Set in setupBinding; every other setup step dereferences it, so that step has to run first.
     */
    private ActivitySettingsBinding binding;
    /**
     * Created in setupMenu during onCreate; the three lifecycle overrides below use it without a
     * null check.
     */
    private ActionBarDrawerToggle drawerToggle;
    private SettingsViewModel viewModel;

    public static void open(Context context) {
        context.startActivity(new Intent(context, SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        setupToolbar();
        setupMenu();
        setupViewItems();
    }

    private void setupBinding() {
        binding = ActivitySettingsBinding.inflate(getLayoutInflater());
        // Scoped to this activity, so the same view model instance is returned after a
        // configuration change.
        viewModel = new ViewModelProvider(this).get(SettingsViewModel.class);
        setContentView(binding.getRoot());
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(getString(R.string.settings));
        setSupportActionBar(binding.includedToolbar.toolbar);
        // setSupportActionBar just before this installs the action bar, so requireNonNull is not
        // expected to throw here.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    private void setupViewItems() {
        binding.settingsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is built once per onCreate, with this activity passed as the context the view
        // model reads from.
        binding.settingsRecyclerView.setAdapter(new SettingsAdapter(this, viewModel.getSettingModels(this)));
    }

    private void setupMenu() {
        // Resolves to BaseActivity.setupMenu(MenuItem), so drawer taps open the chosen screen.
        binding.includedNavigationView.navigationView.setNavigationItemSelectedListener(this::setupMenu);
        drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.open, R.string.close);
        binding.drawerLayout.addDrawerListener(drawerToggle);
        // Makes the toolbar's home icon match the drawer's current open or closed state.
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the home-button tap to open or close the drawer; any other item
        // falls through to the base class.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced again after state restore, since the drawer may have come back already open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lets the toggle reload its drawable and state for the new configuration.
        drawerToggle.onConfigurationChanged(newConfig);
    }
}
