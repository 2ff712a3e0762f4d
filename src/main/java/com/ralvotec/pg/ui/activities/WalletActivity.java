/*
 * Lists the folders and items of a wallet, either at the top level with a side drawer or inside a
 * group opened by parent group id, where there is no drawer and the toolbar acts as back. The open
 * overloads put a parent group id, a category id and an optional warning list into the intent.
 * onCreate hands the ids to the view model and shows a warning dialog before subscribing to the
 * wallet list. Each list emission rebuilds the adapter that the toolbar search view filters, and
 * the add entry opens a bottom sheet that leads to the wallet, folder or custom category editors.
 */
package com.ralvotec.pg.ui.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityWalletBinding;
import com.ralvotec.pg.databinding.BottomSheetWalletBinding;
import com.ralvotec.pg.ui.activities.options.CustomCategoryActivity;
import com.ralvotec.pg.ui.adapters.PGObjectsAdapter;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;
import com.ralvotec.pg.ui.fragments.CreditCardWarningFragment;
import com.ralvotec.pg.ui.fragments.WalletWarningFragment;
import com.ralvotec.pg.viewmodel.WalletViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WalletActivity extends BaseActivity {

    private ActivityWalletBinding binding;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Its isGroup() decides whether the drawer and home-as-up are set up; see isMenuVisible.
     */
    private WalletViewModel viewModel;
    /**
     * Replaced on every list emission and null until the first one, which is why the search
     * listeners check it before filtering.
     */
    private PGObjectsAdapter adapter;

    public static void open(Context context) {
        context.startActivity(new Intent(context, WalletActivity.class));
    }

    /**
     * The extra keys used by these overloads must match those onCreate reads: "parent_group_id",
     * "category_id" and "birthday_warnings".
     */
    public static void open(Context context, byte[] parentGroupId) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("parent_group_id", parentGroupId);
        context.startActivity(intent);
    }

    public static void open(Context context, String categoryID) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("category_id", categoryID);
        context.startActivity(intent);
    }

    public static void open(Context context, String categoryID, byte[] parentGroupId) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("category_id", categoryID);
        intent.putExtra("parent_group_id", parentGroupId);
        context.startActivity(intent);
    }

    public static void open(Context context, ArrayList<PGObjectLite> warnings, String categoryId) {
        Intent intent = new Intent(context, WalletActivity.class);
        intent.putExtra("birthday_warnings", warnings);
        intent.putExtra("category_id", categoryId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        // The parent group id is set before setupMenu and setupToolbar because both of them branch
        // on isMenuVisible(), which reads viewModel.isGroup().
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("parent_group_id")) {
            viewModel.setParentGroupId(getIntent().getExtras().getByteArray("parent_group_id"));
        }
        setupMenu();
        setupToolbar();

        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("category_id")) {
            viewModel.setCategoryId(getIntent().getExtras().getString("category_id"));
        }
        // Warnings from the extras are shown when the activity is created, using the same
        // "category_id" extra that was handed to the view model above.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("birthday_warnings")) {
            displayItems(Objects.requireNonNull(getIntent().getExtras().getParcelableArrayList("birthday_warnings")), getIntent().getExtras().getString("category_id"));
        }
        getWallet();
    }

    private void getWallet() {
        viewModel.getWalletList().observe(this, list -> {
            if (list != null) {
                // Inside a group, an empty list closes the screen, but the data view is still
                // updated for this emission because finish does not stop the method.
                if (list.size() == 0 && viewModel.isGroup()) {
                    finish();
                }
                showDataView(list.isEmpty());
                // A fresh adapter replaces the old one on each emission, so a search filter typed
                // before an update does not carry over to the new list.
                showFoldersAndItems(list);
            }
        });
    }

    private void setupBinding() {
        binding = ActivityWalletBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(WalletViewModel.class);
        View view = binding.getRoot();
        setContentView(view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_menu, menu);
        setupSearchView(menu);
        return true;
    }

    private void setupSearchView(Menu menu) {
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // getSystemService may return null; in that case the searchable configuration is skipped,
        // but the text listeners are still set.
        if (null != searchManager) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        // Integer.MAX_VALUE lets the expanded search field take the full width of the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                if (adapter != null) adapter.getFilter().filter(query);
                // Returning false leaves the SearchView's default submit handling in place after
                // the filter runs.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (adapter != null) adapter.getFilter().filter(newText);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The add entry is checked first. At the top level, and for the search entry, the item
        // goes to the drawer toggle when there is one and counts as handled. Inside a group, any
        // other item, such as the home arrow, acts as back.
        if (item.getItemId() == R.id.new_item) {
            displayChooseEntry();
            return true;
        } else if (isMenuVisible() || item.getItemId() == R.id.action_search) {
            if (drawerToggle != null) {
                drawerToggle.onOptionsItemSelected(item);
            }
            return true;
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * <p>
     * Shows the empty label when there are no items, otherwise shows the list.
     * </p>
     *
     * @param isDataEmpty -> true if there are no items to display.
     */
    private void showDataView(boolean isDataEmpty) {
        // Exactly one of the list and the empty label is visible at a time.
        if (!isDataEmpty) {
            binding.pgCategoriesRecyclerView.setVisibility(View.VISIBLE);
            binding.pgCategoriesEmptyCenterView.setVisibility(View.GONE);
        } else {
            binding.pgCategoriesRecyclerView.setVisibility(View.GONE);
            binding.pgCategoriesEmptyCenterView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * <p>
     * Displays folders and items called from parent id.
     * </p>
     */
    private void showFoldersAndItems(List<PGObjectLite> items) {
        adapter = new PGObjectsAdapter(this, items);
        binding.pgCategoriesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.pgCategoriesRecyclerView.setAdapter(adapter);
    }

    /**
     * <p>
     * Initialize Side menu.
     * </p>
     */
    private void setupMenu() {
        // Inside a group no toggle is created, so drawerToggle stays null.
        if (isMenuVisible()) {
            binding.includedNavigationView.navigationView.setNavigationItemSelectedListener(item -> false);
            drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.open, R.string.close);
            binding.drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
    }

    /**
     * <p>
     * Setups common toolbar for all screens.
     * </p>
     */
    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(getString(R.string.walletreskin));
        setSupportActionBar(binding.includedToolbar.toolbar);
        // Home-as-up is enabled only at the top level, where the drawer toggle uses that icon.
        if (isMenuVisible()) {
            Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (!isMenuVisible()) {
            drawerToggle.syncState();
        } else {
            onBackPressed();
        }
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Guarded because drawerToggle exists only at the top level; onConfigurationChanged below
        // uses the same guard.
        if (isMenuVisible()) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isMenuVisible()) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    /**
     * The top level means the view model does not report a group; every drawer and toolbar branch
     * in this class goes through this check.
     */
    private boolean isMenuVisible() {
        return !viewModel.isGroup();
    }

    private void displayChooseEntry() {
        // A new sheet and binding are inflated on each tap of the add entry; each button opens its
        // editor and then dismisses the sheet.
        BottomSheetWalletBinding bindingSheet = BottomSheetWalletBinding.inflate(LayoutInflater.from(this));
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(bindingSheet.getRoot());

        bindingSheet.addWalletButton.setOnClickListener(view -> {
            WalletEditActivity.open(this);
            dialog.dismiss();
        });

        bindingSheet.addFolderMenu.setOnClickListener(view -> {
            FolderEditActivity.open(this);
            dialog.dismiss();
        });

        bindingSheet.addCategoryButton.setOnClickListener( view -> {
            CustomCategoryActivity.open(this);
            dialog.dismiss();
        });
        dialog.show();
    }

    private void displayItems(final ArrayList<PGObjectLite> warnings, String categoryId) {

        // An empty warning list shows no dialog.
        if (warnings.isEmpty()) return;

        // One fixed category id selects the wallet warning dialog, and any other id gets the
        // credit card warning dialog; both receive the same warning list and category id as
        // arguments.
        if (categoryId.equals("0330A1D9-5ADA-49BB-BF8B-0A254F992309")) {
            WalletWarningFragment fragment = new WalletWarningFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("birthday_warnings", warnings);
            args.putString("category_id", categoryId);
            fragment.setArguments(args);
            fragment.show(getSupportFragmentManager(), fragment.getTag());
        } else {
            CreditCardWarningFragment fragment = new CreditCardWarningFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList("birthday_warnings", warnings);
            args.putString("category_id", categoryId);
            fragment.setArguments(args);
            fragment.show(getSupportFragmentManager(), fragment.getTag());
        }
    }
}
