/*
 * Shows the user's custom categories in a list and offers a toolbar action to create a new one.
 * The RecyclerView adapter is built once over the collection the view model exposes. A LiveData
 * observer stores each emitted list in the view model, swaps between the list and an empty-state
 * view, and tells the adapter to redraw. Picking the new-item menu entry opens
 * CustomCategoryActivity in create mode.
 */
package com.ralvotec.pg.ui.activities.options;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityCustomCategoriesBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;
import com.ralvotec.pg.ui.adapters.CustomCategoriesAdapter;
import com.ralvotec.pg.viewmodel.CustomCategoriesViewModel;

import java.util.Objects;

public class CustomCategoriesActivity extends BaseActivity {

    private ActivityCustomCategoriesBinding binding;
    private CustomCategoriesViewModel viewModel;

    public static void open(@NonNull Context context) {
        Intent intent = new Intent(context, CustomCategoriesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBinding();
        setupToolbar();
        // The recycler view must be set up before the observer is registered, because the observer
        // requires a non-null adapter.
        setupRecyclerView();
        getCustomCategories();
    }

    private void getCustomCategories() {
        viewModel.getCustomCategoriesData().observe(this, list -> {
            // A null emission is ignored, leaving both the list and the visibility of the empty
            // view unchanged.
            if (list != null) {
                viewModel.setCustomCategories(list);
                showDataView(list.isEmpty());
                // A full redraw of whatever the adapter holds; the adapter was created over
                // viewModel.getPgObjCustomCategories() in setupRecyclerView.
                Objects.requireNonNull(binding.customRecyclerView.getAdapter()).notifyDataSetChanged();
            }
        });

    }

    private void setupBinding() {
        binding = ActivityCustomCategoriesBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(CustomCategoriesViewModel.class);
        setContentView(binding.getRoot());
    }

    /**
     * Exactly one of the two views is visible: for example, an emitted list of 0 items shows the
     * empty-state view, and 3 items show the list.
     */
    private void showDataView(boolean isDataEmpty) {
        if (!isDataEmpty) {
            binding.customRecyclerView.setVisibility(View.VISIBLE);
            binding.customListEmptyCenterView.setVisibility(View.GONE);
        } else {
            binding.customRecyclerView.setVisibility(View.GONE);
            binding.customListEmptyCenterView.setVisibility(View.VISIBLE);
        }
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(getString(R.string.custom_categories));
        setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.top_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.new_item) {
            // Opened without an object id, so the editor starts in create mode.
            CustomCategoryActivity.open(this);
            return true;
        }
        // Any other item, including the Up arrow, falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.customRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives the view model's collection once; later updates rely on
        // notifyDataSetChanged in the observer.
        CustomCategoriesAdapter adapter = new CustomCategoriesAdapter(viewModel.getPgObjCustomCategories());
        binding.customRecyclerView.setAdapter(adapter);
    }
}
