/*
 * Lists bookmarks and folders at the top level, or inside one folder chosen by the optional
 * parent_group_id extra. The view model's isGroup flag decides the mode. At the top level, the
 * navigation drawer is wired to BaseActivity's setupMenu and a drawer toggle. Inside a folder
 * there is no drawer, and the toolbar's home and menu items act as Back. Each bookmark-list
 * emission rebuilds the adapter, the search view filters whatever adapter is current, and
 * go-to-page clicks look up the bookmark and open its URL in the browser screen.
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
import com.ralvotec.pg.databinding.ActivityBookmarksBinding;
import com.ralvotec.pg.databinding.BottomSheetBookmarksBinding;
import com.ralvotec.pg.ui.activities.browser.FormFillGoActivity;
import com.ralvotec.pg.ui.adapters.PGObjectsAdapter;
import com.ralvotec.pg.ui.adapters.model.PGObjectLite;
import com.ralvotec.pg.ui.listeners.OnGoToPageClickListener;
import com.ralvotec.pg.viewmodel.BookmarksViewModel;

import java.util.List;
import java.util.Objects;

public class BookmarksActivity extends BaseActivity implements OnGoToPageClickListener {
    private ActivityBookmarksBinding binding;
    private BookmarksViewModel viewModel;
    private PGObjectsAdapter adapter;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Holds the LiveData from the last go-to-page lookup, so the next click can remove its
     * observers.
     */
    private LiveData<?> bookmarkLiveData;

    public static void open(Context context) {
        Intent intent = new Intent(context, BookmarksActivity.class);
        context.startActivity(intent);
    }

    public static void open(Context context, byte[] parentGroupId) {
        Intent intent = new Intent(context, BookmarksActivity.class);
        intent.putExtra("parent_group_id", parentGroupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("parent_group_id")) {
            // The parent id is set before setupMenu and setupToolbar, which read isGroup through
            // isMenuVisible.
            viewModel.setParentGroupId(getIntent().getExtras().getByteArray("parent_group_id"));
        }
        setupMenu();
        setupToolbar();
        getBookmarks();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getBookmarks() {
        viewModel.getBookmarks().observe(this, pgObjectLites -> {
            if (pgObjectLites != null) {
                // Inside a folder, an empty list finishes the screen. The calls after this still
                // run on the finishing activity.
                if (pgObjectLites.size() == 0 && viewModel.isGroup()) {
                    finish();
                }
                showDataView(pgObjectLites.isEmpty());
                showFoldersAndItems(pgObjectLites);
            }
        });
    }

    private void setupBinding() {
        binding = ActivityBookmarksBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(BookmarksViewModel.class);
        setContentView(binding.getRoot());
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

    private void showFoldersAndItems(List<PGObjectLite> lites) {
        // A new adapter is created on every emission. The search listeners read the field, so they
        // always filter the latest list.
        adapter = new PGObjectsAdapter(this, lites);
        binding.pgCategoriesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.pgCategoriesRecyclerView.setAdapter(adapter);
        adapter.setOnGoToPageClickListener(this);
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(getString(R.string.bookmarksreskin));
        setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        if (!isMenuVisible()) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_menu, menu);
        setupSearchView(menu);
        return true;
    }

    private void setupSearchView(Menu menu) {
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);

        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(Objects.requireNonNull(searchManager).getSearchableInfo(getComponentName()));
        // Integer.MAX_VALUE lets the expanded search view take the full toolbar width.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // adapter stays null until the first list emission, so a query typed before then
                // is ignored.
                if (adapter != null) adapter.getFilter().filter(query);
                // Returning false keeps SearchView's default submit handling. The filter runs both
                // on submit and on each text change.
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
        if (item.getItemId() == R.id.new_item) {
            displayChooseEntry();
            return true;
        }
        // Inside a folder, any item other than search acts as Back. At the top level, the item
        // goes to the drawer toggle, which handles the home button by opening or closing the
        // drawer. Either way this branch returns true.
        if (!isMenuVisible() && item.getItemId() != R.id.action_search) {
            onBackPressed();
            return super.onOptionsItemSelected(item);
        } else {
            if (drawerToggle != null) drawerToggle.onOptionsItemSelected(item);
            return true;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (isMenuVisible()) {
            // drawerToggle was created by setupMenu in this mode. Calling syncState keeps the
            // toggle icon matched to the drawer's open state.
            drawerToggle.syncState();
        } else {
            onBackPressed();
        }
        return super.onSupportNavigateUp();
    }

    private void setupMenu() {
        if (isMenuVisible()) {
            // This passes BaseActivity's setupMenu(MenuItem) as the listener; the no-argument
            // setupMenu here only wires the drawer.
            binding.includedNavigationView.navigationView.setNavigationItemSelectedListener(this::setupMenu);
            drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.open, R.string.close);
            binding.drawerLayout.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isMenuVisible()) {
            // The configuration change is forwarded so the toggle keeps its icon in step with the
            // new configuration.
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    private boolean isMenuVisible() {
        return !viewModel.isGroup();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isMenuVisible()) {
            // Syncing after onPostCreate aligns the toggle icon with any drawer state restored
            // from savedInstanceState.
            drawerToggle.syncState();
        }
    }

    private void displayChooseEntry() {
        // This local binding shadows the activity's binding field and belongs only to the bottom
        // sheet.
        BottomSheetBookmarksBinding binding = BottomSheetBookmarksBinding.inflate(LayoutInflater.from(this));
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(binding.getRoot());
        binding.addBookmarksButton.setOnClickListener(view -> {
            BookmarkEditActivity.open(this);
            dialog.dismiss();
        });
        binding.addFolderMenu.setOnClickListener(view -> {
            FolderEditActivity.open(this);
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void onGoToPageClicked(byte[] objectId) {
        // Each click replaces the previous pair of observers tied to this activity. The getBookmark result
        // is observed only to keep that LiveData active; the URL is taken from singleLiveEvent.
        if (bookmarkLiveData != null) bookmarkLiveData.removeObservers(this);
        viewModel.singleLiveEvent.removeObservers(this);
        viewModel.singleLiveEvent.call();
        bookmarkLiveData = viewModel.getBookmark(objectId);
        bookmarkLiveData.observe(this, webBookmark -> {
        });
        // Null values are ignored. Each non-null bookmark opens the browser screen with its URL.
        viewModel.singleLiveEvent.observe(this, webBookmark -> {
            if (webBookmark != null)
                FormFillGoActivity.open(this, webBookmark.getUrl());
        });
    }
}
