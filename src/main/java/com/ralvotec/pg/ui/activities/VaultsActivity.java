/*
 * Shows the currently selected vault in a header and the remaining vaults in a recycler view,
 * inside a drawer layout with a toolbar. onCreate binds the layout and view model first, then sets
 * up the toolbar, drawer, list and progress observer, each of which uses the binding. A tap on the
 * header opens details for the selected vault, and the new-item menu entry opens vault creation.
 * The drawer toggle is kept in sync through the post-create, up-navigation and
 * configuration-change callbacks.
 */
package com.ralvotec.pg.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityVaultsBinding;
import com.ralvotec.pg.ui.activities.wizard.vaults.CreateVaultActivity;
import com.ralvotec.pg.ui.activities.wizard.vaults.VaultDetailsActivity;
import com.ralvotec.pg.ui.adapters.VaultsAdapter;
import com.ralvotec.pg.viewmodel.VaultsViewModel;

import java.util.Objects;

public class VaultsActivity extends BaseActivity {

    private ActivityVaultsBinding binding;
    /**
     * Created in setupMenu during onCreate, before onPostCreate and the menu and configuration
     * callbacks that use it.
     */
    private ActionBarDrawerToggle drawerToggle;
    private VaultsViewModel viewModel;
    /**
     * Built once from the vault list after the selected vault has been removed; this class does
     * not rebuild it afterwards.
     */
    private VaultsAdapter adapter;

    /**
     * <p>
     * Navigates to Vaults activity.
     * </p>
     *
     * @param context -> context used to access to the current activity and the activity context.
     */
    public static void open(Context context) {
        // No extras are passed; the view model provides both the vault list and the selected
        // vault.
        context.startActivity(new Intent(context, VaultsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        setupToolbar();
        setupMenu();
        setupViewItems();
        setupObservers();
    }

    /**
     * <p>
     * Setups binding between layout and activity.
     * </p>
     */
    private void setupBinding() {
        binding = ActivityVaultsBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(VaultsViewModel.class);
        View view = binding.getRoot();
        setContentView(view);
    }

    /**
     * <p>
     * Setups common toolbar for all screens.
     * </p>
     */
    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(getString(R.string.vaults));
        setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    /**
     * <p>
     * Setups elements from activity layout.
     * </p>
     */
    private void setupViewItems() {
        binding.viewCurrentVault.title.setText(viewModel.getSelectedVault().getName());
        // This relies on getVaults() returning the same list on each call, so the adapter below
        // gets the list without the selected vault. For example, three vaults with one of them
        // selected leaves two rows, and the third vault shows only in the header.
        viewModel.getVaults().remove(viewModel.getSelectedVault());
        adapter = new VaultsAdapter(viewModel.getVaults());
        binding.vaultsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.vaultsRecyclerView.setAdapter(adapter);
        // Both the header title and its details button read the selected vault from the view model
        // at tap time, not when the listener is set.
        binding.viewCurrentVault.title.setOnClickListener(v -> VaultDetailsActivity.open(v.getContext(), viewModel.getSelectedVault()));
        binding.viewCurrentVault.detailsButton.setOnClickListener(v -> VaultDetailsActivity.open(v.getContext(), viewModel.getSelectedVault()));
    }

    /**
     * <p>
     * Observes given data.
     * </p>
     */
    private void setupObservers() {
        viewModel.getShowProgress().observe(this, show -> {
            // The two wrappers are switched in opposite directions, so exactly one of the progress
            // bar and the content is visible.
            binding.progressBarWrapper.setVisibility(show ? View.VISIBLE : View.GONE);
            binding.contentWrapper.setVisibility(show ? View.GONE : View.VISIBLE);
        });
    }


    /**
     * <p>
     * Initialize Side menu.
     * </p>
     */
    private void setupMenu() {
        // The listener returns false for every item, so no drawer item is shown as selected and
        // none of them navigates.
        binding.includedNavigationView.navigationView.setNavigationItemSelectedListener(item -> false);
        drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.open, R.string.close);
        binding.drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance so the home icon opens and closes the drawer;
        // only after that is the new-item entry checked.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else if (item.getItemId() == R.id.new_item) {
            CreateVaultActivity.open(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        drawerToggle.syncState();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator after the drawer state has been restored, as
        // ActionBarDrawerToggle expects.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true shows the inflated menu; its new_item entry is handled in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.top_menu, menu);
        return true;
    }
}
