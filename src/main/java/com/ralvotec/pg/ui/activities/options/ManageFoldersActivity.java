/*
 * Lists the user's folders in a RecyclerView and offers a toolbar item that opens
 * FolderEditActivity to create a new one. The adapter is built once over the list from
 * viewModel.getFolders() and never receives another list. Each folder emission is passed to
 * setCustomCategories, and then the whole adapter is redrawn, so what appears depends on the view
 * model updating the list the adapter was given. An empty emission swaps the list for the empty
 * placeholder.
 */
package com.ralvotec.pg.ui.activities.options;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityManageFoldersBinding;
import com.ralvotec.pg.ui.activities.BaseActivity;
import com.ralvotec.pg.ui.activities.FolderEditActivity;
import com.ralvotec.pg.ui.adapters.FoldersAdapter;
import com.ralvotec.pg.viewmodel.MangeFoldersViewModel;

public class ManageFoldersActivity extends BaseActivity {
    private ActivityManageFoldersBinding binding;
    private MangeFoldersViewModel viewModel;

    public static void open(final Context context) {
        final Intent intent = new Intent(context, ManageFoldersActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        setupToolbar();
        // The adapter has to exist before getFolders subscribes, because the observer calls
        // getAdapter() and dereferences the result.
        setupRecyclerView();
        getFolders();
    }

    private void getFolders() {
        viewModel.getFoldersData().observe(this, folders -> {
            // A null emission is skipped entirely, so the previous rows and visibility stay on
            // screen.
            if (folders != null) {
                viewModel.setCustomCategories(folders);
                showDataView(folders.isEmpty());
                //noinspection ConstantConditions
                binding.folderprefRecyclerView.getAdapter().notifyDataSetChanged();
            }
        });
    }

    private void setupBinding() {
        binding = ActivityManageFoldersBinding.inflate(getLayoutInflater());

        viewModel = new ViewModelProvider(this).get(MangeFoldersViewModel.class);
        setContentView(binding.getRoot());
    }

    /**
     * Exactly one of the list and the empty placeholder is visible after each call; true means
     * show the placeholder.
     */
    private void showDataView(final boolean empty) {
        if (!empty) {
            binding.folderprefRecyclerView.setVisibility(View.VISIBLE);
            binding.emptyWrapper.setVisibility(View.GONE);
        } else {
            binding.folderprefRecyclerView.setVisibility(View.GONE);
            binding.emptyWrapper.setVisibility(View.VISIBLE);
        }
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(getString(R.string.manage_folders));
        setSupportActionBar(binding.includedToolbar.toolbar);
        //noinspection ConstantConditions
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back, so it returns to whichever screen opened this one.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.top_menu, menu);
        // Returning true is what makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Any other item id, including ids not in top_menu, is left to the superclass.
        if (item.getItemId() == R.id.new_item) {
            FolderEditActivity.open(this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.folderprefRecyclerView.setLayoutManager(layoutManager);

        // The adapter keeps this list for its whole life, and later updates arrive only through
        // notifyDataSetChanged.
        final FoldersAdapter adapter = new FoldersAdapter(viewModel.getFolders());
        binding.folderprefRecyclerView.setAdapter(adapter);
    }
}
