/*
 * Lists form fills in a recycler view, with a toolbar search box, a navigation drawer and a menu
 * item to create a new entry. The adapter is built over the list returned by the view model's
 * getFormFills. Each emission of the form-fill live data clears and refills that list and notifies
 * the adapter, and an empty emission switches to the empty-state view instead. Search text goes to
 * the adapter's filter on every change and on submit. setupRecyclerView must run before
 * getFormFills, because the observer uses the adapter.
 */
package com.ralvotec.pg.ui.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityFormfillListBinding;
import com.ralvotec.pg.ui.adapters.FormFillsAdapter;
import com.ralvotec.pg.viewmodel.FormFillsViewModel;

import java.util.Objects;

public class FormFillActivity extends BaseActivity {
    //< Form Fill activities >
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Holds the list the adapter displays, and the live data that refreshes it.
     */
    private FormFillsViewModel viewModel;
    private ActivityFormfillListBinding binding;
    /**
     * Created in setupRecyclerView and used by both the live data observer and the search
     * listener.
     */
    private FormFillsAdapter adapter;

    public static void open(Context context) {
        Intent intent = new Intent(context, FormFillActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        this.setupBinding();
        this.setupMenu();
        this.setupToolbar();
        // The adapter must exist before the observer is registered on the next line, because live
        // data can deliver its current value as soon as it starts observing.
        this.setupRecyclerView();
        this.getFormFills();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getFormFills() {
        this.viewModel.getFormFillsLiveData().observe(this, pgObjFormFills -> {
            if (pgObjFormFills != null) {
                // An empty result shows the empty-state view and hides the list.
                this.showDataView(pgObjFormFills.isEmpty());
                // The list is replaced in place rather than reassigned, so the adapter keeps
                // showing the same list instance that was passed to its constructor.
                this.viewModel.getFormFills().clear();
                this.viewModel.getFormFills().addAll(pgObjFormFills);
                this.adapter.notifyDataSetChanged();
            }
        });
    }

    private void setupBinding() {
        this.binding = ActivityFormfillListBinding.inflate(getLayoutInflater());
        this.viewModel = new ViewModelProvider(this).get(FormFillsViewModel.class);
        setContentView(this.binding.getRoot());
    }

    private void showDataView(boolean showMessage) {
        if (!showMessage) {
            this.binding.folderFormFillRecyclerView.setVisibility(View.VISIBLE);
            this.binding.folderFormFillEmptyCenterView.setVisibility(View.GONE);
        } else {
            this.binding.folderFormFillRecyclerView.setVisibility(View.GONE);
            this.binding.folderFormFillEmptyCenterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.top_menu, menu);
        this.setupSearchView(menu);
        return true;
    }

    private void setupSearchView(Menu menu) {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The cast requires the action_search item in top_menu to use the androidx SearchView as
        // its action view.
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Searchable configuration comes from this activity's component entry, for the search that
        // SearchView runs on submit.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Removing the width cap lets the expanded search box fill the whole toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // listening to search query text change
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false lets SearchView also perform its default submit action after the
                // adapter has been filtered.
                adapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Filtering runs on every keystroke, so clearing the text restores the adapter's
                // full list, as far as its filter allows.
                adapter.getFilter().filter(query);
                return false;
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance at the click, so the home button opens the
        // drawer before the new_item check runs.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == R.id.new_item) {
            FormFillEditActivity.open(FormFillActivity.this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //< Menu >
    private void setupMenu() {
        // Drawer item taps go to the setupMenu overload that takes a MenuItem, not to this
        // no-argument method.
        binding.includedNavigationView.navigationView.setNavigationItemSelectedListener(this::setupMenu);
        //setup drawer toggle
        drawerToggle = new ActionBarDrawerToggle(this, binding.drawerLayout, R.string.open, R.string.close);
        binding.drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    private void setupToolbar() {
        this.binding.includedToolbar.toolbar.setTitle(getString(R.string.formfillreskin));
        setSupportActionBar(this.binding.includedToolbar.toolbar);
        Objects.requireNonNull(this.getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        drawerToggle.syncState();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after state restore, so the drawer indicator matches a drawer that was open
        // before recreation.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle is told about configuration changes so its indicator stays correct after
        // changes such as rotation.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    //< Recycler View >
    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(FormFillActivity.this);
        binding.folderFormFillRecyclerView.setLayoutManager(layoutManager);
        // The adapter shares the view model's list, which the live data observer later fills.
        adapter = new FormFillsAdapter(viewModel.getFormFills());
        binding.folderFormFillRecyclerView.setAdapter(adapter);
    }
}
