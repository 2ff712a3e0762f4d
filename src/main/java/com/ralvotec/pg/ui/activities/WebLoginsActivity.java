/*
 * Lists web logins and folders from `LoginsViewModel`, optionally scoped to a parent group id
 * given in the intent. Outside a group (`isMenuVisible`), a navigation drawer with a toggle is
 * wired up. Inside a group, up navigation goes back and the activity finishes when the list
 * becomes empty. The search text is kept in `searchQuery` and reapplied each time an observed list
 * rebuilds the adapter. Weak or expired login lists passed as extras are shown in a
 * `WeakPasswordsFragment` dialog. A "go to page" tap loads that login and opens
 * `SavedLoginsGoActivity` with its URL, username and password.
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityLoginsBinding;
import com.ralvotec.pg.databinding.BottomSheetWebLoginBinding;
import com.ralvotec.pg.ui.activities.browser.SavedLoginsGoActivity;
import com.ralvotec.pg.ui.adapters.PGObjectsAdapter;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;
import com.ralvotec.pg.ui.fragments.WeakPasswordsFragment;
import com.ralvotec.pg.ui.listeners.OnGoToPageClickListener;
import com.ralvotec.pg.viewmodel.LoginsViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WebLoginsActivity extends BaseActivity implements OnGoToPageClickListener {

    private ActivityLoginsBinding binding;
    private LoginsViewModel viewModel;
    /**
     * Created only in drawer mode and null otherwise, so each use is guarded by `isMenuVisible` or
     * a null check.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Replaced on each list emission; the search callbacks filter whichever instance is current.
     */
    private PGObjectsAdapter adapter;
    /**
     * Outlives adapter rebuilds, so a search typed before new data arrives still applies to it.
     */
    private String searchQuery;
    /**
     * The last login lookup, kept so its observers can be removed before the next lookup.
     */
    private LiveData<?> webLoginData;

    public static void open(Context context) {
        Intent intent = new Intent(context, WebLoginsActivity.class);
        context.startActivity(intent);
    }

    public static void open(Context context, byte[] parentGroupId) {
        Intent intent = new Intent(context, WebLoginsActivity.class);
        intent.putExtra("parent_group_id", parentGroupId);
        context.startActivity(intent);
    }

    /**
     * The caller picks the extra key; `onCreate` acts only on the `weak_pass_web_logins` and
     * `is_expired_pass_web_logins` keys.
     */
    public static void open(Context context, ArrayList<PGObjectLite> pgGroups, String key_extra_id) {
        Intent intent = new Intent(context, WebLoginsActivity.class);
        intent.putExtra(key_extra_id, pgGroups);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("parent_group_id")) {
            // Set before `setupMenu` and `setupToolbar`, both of which call `isMenuVisible`.
            viewModel.setParentGroupId(getIntent().getExtras().getByteArray("parent_group_id"));
        }
        setupMenu();
        setupToolbar();
        // Runs only on first creation, because a shown dialog fragment is restored by the fragment
        // manager. If the key maps to null, `requireNonNull` throws.
        if (savedInstanceState == null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("weak_pass_web_logins")) {
            ArrayList<PGObjectLite> weakItems = getIntent().getExtras().getParcelableArrayList("weak_pass_web_logins");
            displayItems(Objects.requireNonNull(weakItems), true);
        }
        if (savedInstanceState == null && getIntent().getExtras() != null && getIntent().getExtras().containsKey("is_expired_pass_web_logins")) {
            ArrayList<PGObjectLite> expiredItems = getIntent().getExtras().getParcelableArrayList("is_expired_pass_web_logins");
            displayItems(Objects.requireNonNull(expiredItems), false);
        }
        getWebLogins();
    }

    private void setupBinding() {
        binding = ActivityLoginsBinding.inflate(getLayoutInflater());
        // Obtained through `ViewModelProvider`, so it and its parent group id survive
        // configuration changes.
        viewModel = new ViewModelProvider(this).get(LoginsViewModel.class);
        setContentView(binding.getRoot());
    }

    private void showAddMenu() {
        BottomSheetWebLoginBinding sheetBinding = BottomSheetWebLoginBinding.inflate(LayoutInflater.from(this));
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(sheetBinding.getRoot());
        sheetBinding.addLoginButton.setOnClickListener(view -> {
            LoginsEditActivity.open(this);
            dialog.dismiss();
        });
        sheetBinding.addFolderMenu.setOnClickListener(view -> {
            FolderEditActivity.open(this);
            dialog.dismiss();
        });
        dialog.show();
    }

    private void getWebLogins() {
        viewModel.getWebLogins().observe(this, elms -> {
            if (elms != null) {
                // An empty group closes the screen; the calls below still run for this emission.
                if (elms.size() == 0 && viewModel.isGroup()) {
                    finish();
                }
                showDataView(elms.isEmpty());
                showFoldersAndItems(elms);
            }
        });
    }

    private void showFoldersAndItems(List<PGObjectLite> pgObjs) {
        // A new adapter per emission loses any filter, so the stored query is applied again.
        adapter = new PGObjectsAdapter(this, pgObjs);
        adapter.setOnGoToPageClickListener(this);
        if (searchQuery != null) adapter.getFilter().filter(searchQuery);
        binding.pgCategoriesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.pgCategoriesRecyclerView.setAdapter(adapter);
    }

    private void showDataView(boolean isDataEmpty) {
        if (!isDataEmpty) {
            binding.pgCategoriesRecyclerView.setVisibility(View.VISIBLE);
            binding.pgCategoriesEmptyCenterView.setVisibility(View.GONE);
        } else {
            binding.pgCategoriesRecyclerView.setVisibility(View.GONE);
            binding.pgCategoriesEmptyCenterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_menu, menu);
        setupSearchView(menu);
        return true;
    }

    private void setupSearchView(Menu menu) {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);

        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Removes the default width cap so the expanded search field can span the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchQuery = query;
                if (adapter != null) adapter.getFilter().filter(query);
                // Returning false leaves the search view's default handling in place; submit and
                // change both store and filter alike.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String text) {
                searchQuery = text;
                if (adapter != null) adapter.getFilter().filter(text);
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // In drawer mode every item other than `new_item` is passed to the toggle and consumed.
        // Otherwise only the search item is, and any remaining item, such as up, goes back.
        if (item.getItemId() == R.id.new_item) {
            showAddMenu();
            return true;
        } else if (isMenuVisible() || item.getItemId() == R.id.action_search) {
            if (drawerToggle != null) drawerToggle.onOptionsItemSelected(item);
            return true;
        } else {
            onBackPressed();
            return super.onOptionsItemSelected(item);
        }
    }

    private void setupMenu() {
        if (isMenuVisible()) {
            binding.includedNavigationView.navigationView.setNavigationItemSelectedListener(item -> {
                boolean isConsumed = false;
                return isConsumed;
            });
            // Ties the drawer to the toolbar's home icon; `syncState` sets the icon to match the
            // drawer's current state.
            drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.open, R.string.close);
            binding.drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(getString(R.string.loginsreskin));
        setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        // The home icon is enabled only inside a group, where it acts as back.
        if (!isMenuVisible()) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (isMenuVisible()) {
            // In drawer mode this only syncs the toggle icon; inside a group it goes back.
            drawerToggle.syncState();
        } else {
            onBackPressed();
        }
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs again once the drawer's restored state is applied.
        if (isMenuVisible()) {
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isMenuVisible()) {
            // Forwards configuration changes so the toggle updates its icon; there is no toggle
            // outside drawer mode.
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    private boolean isMenuVisible() {
        // The drawer appears only when the view model is not showing a group.
        return !viewModel.isGroup();
    }

    private void displayItems(final ArrayList<PGObjectLite> items, boolean isWeakPsw) {
        // An empty list shows no dialog.
        if (items.isEmpty())
            return;
        WeakPasswordsFragment fragment = new WeakPasswordsFragment();
        Bundle bundle = new Bundle();
        // The argument key matches the intent key the items arrived under, which tells the
        // fragment which kind of list it holds.
        bundle.putParcelableArrayList(isWeakPsw ? "weak_pass_web_logins" : "is_expired_pass_web_logins", items);
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), fragment.getTag());
    }

    @Override
    public void onGoToPageClicked(byte[] objectId) {
        viewModel.singleLiveEvent.call();
        // Drops observers on the previous lookup so earlier requests stay inert.
        if (webLoginData != null) webLoginData.removeObservers(this);
        webLoginData = viewModel.getWebLogin(objectId);
        // The empty observer only keeps the new lookup active while this activity is started.
        webLoginData.observe(this, login -> {});
        // Replaces earlier observers so each tap registers one handler, and a non-null login opens
        // the browser screen with its URL and credentials.
        viewModel.singleLiveEvent.removeObservers(this);
        viewModel.singleLiveEvent.observe(this, login -> {
            if (login != null) {
                SavedLoginsGoActivity.open(this, login.getUrl(), login.getBaseUsername(), login.getBasePassword());
            }
        });
    }

}
