/*
 * Creates or edits one custom category and its list of fields. An optional byte-array id in the
 * intent switches the view model into edit mode, which then loads that category, fills the field
 * list shared with the adapter, and shows its name. Name edits go straight into the view model's
 * category. Saving checks, in order, that the name is not taken, is not blank, and that every
 * field is valid. The cancel button doubles as a confirmed delete in edit mode.
 */
package com.ralvotec.pg.ui.activities.options;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityCustomCategoryBinding;
import com.ralvotec.pg.pg_objects.PGObjCustomCategory;
import com.ralvotec.pg.ui.activities.BaseActivity;
import com.ralvotec.pg.ui.adapters.CustomCategoryFieldsAdapter;
import com.ralvotec.pg.utils.EmojiFilter;
import com.ralvotec.pg.utils.Utils;
import com.ralvotec.pg.viewmodel.CustomCategoryViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CustomCategoryActivity extends BaseActivity {

    private CustomCategoryViewModel viewModel;
    private ActivityCustomCategoryBinding binding;
    private CustomCategoryFieldsAdapter adapter;

    public static void open(@NonNull Context context) {
        // Passing null leaves the id extra out, which onCreate reads as create mode.
        open(context, null);
    }

    public static void open(@NonNull Context context, @Nullable byte[] objectID) {
        Intent intent = new Intent(context, CustomCategoryActivity.class);
        // The extra is written only for a real id, so containsKey in onCreate is enough to tell
        // edit mode from create mode.
        if (objectID != null) {
            intent.putExtra("object_id", objectID);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        setupToolbar();

        // Check whether an existing custom category is edited or a new one is created
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("object_id")) {
            // Edit mode has to be set before setupListOfFields and setupViewItems, which decide
            // the initial empty field and the cancel button label from it.
            viewModel.setObjectID(getIntent().getExtras().getByteArray("object_id"));
            viewModel.isEditMode = true;
        }

        // Loads every custom category for the duplicate-name check in save; until it emits, only
        // the built-in names are checked.
        getCustomCategories();
        setupListOfFields();

        viewModel.getCustomCategoryLiveData().observe(this, objCategory -> {
            if (objCategory != null) {
                // Fields are loaded only while the retained list is empty, so a re-emission after
                // recreation does not add that category's fields again.
                if (viewModel.getCustomCategoryFields().isEmpty()) {
                    viewModel.getCustomCategoryFields().addAll(objCategory.getCustomCategoryFieldList());
                    adapter.notifyDataSetChanged();
                }

                // LiveData delivers only once the activity is started, so this runs after
                // setupViewItems has attached the watcher. Setting the text therefore also writes
                // the trimmed name back into the view model's category.
                binding.customEditDescription.setText(objCategory.getDisplayName());
            }
        });
        // Called after the edit-mode decision, because the button label depends on it.
        setupViewItems();
    }

    private void getCustomCategories() {
        viewModel.getCustomCategoriesData().observe(this,list -> {
            if (list != null) {
                viewModel.setCustomCategories(list);
            }
        });
    }

    private void setupViewItems() {
        if (viewModel.isEditMode) {
            // In edit mode the cancel button is relabelled Delete; performDelete uses the same
            // flag to choose its behaviour.
            binding.customCancelButton.setText(getString(R.string.delete));
        } else {
            binding.customCancelButton.setText(getString(R.string.cancel));
        }

        binding.customSaveButton.setOnClickListener(v -> save());
        binding.customCancelButton.setOnClickListener(v -> performDelete());
        binding.customEditDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed name is what isCategoryNameTaken later compares: for example, typing
                // "  Pets " stores "Pets".
                viewModel.getCustomCategory().setDisplayName(s.toString().trim());
            }
        });
        // setFilters replaces the field's filter array with the one EmojiFilter supplies.
        binding.customEditDescription.setFilters(EmojiFilter.getFilter());
    }

    private void setupBinding() {
        binding = ActivityCustomCategoryBinding.inflate(getLayoutInflater());
        viewModel = new ViewModelProvider(this).get(CustomCategoryViewModel.class);
        setContentView(binding.getRoot());
    }

    private void setupListOfFields() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        binding.customRecyclerView.setLayoutManager(layoutManager);
        // The adapter works on the list returned by getCustomCategoryFields(), the same list the
        // category observer appends to before notifying.
        adapter = new CustomCategoryFieldsAdapter(viewModel.getCustomCategoryFields());
        binding.customRecyclerView.setAdapter(adapter);
        if (!viewModel.isEditMode) {
            // A new category starts with one blank field; in edit mode the fields come from the
            // loaded category instead.
            viewModel.addField();
        }

        binding.customAddButton.setOnClickListener(v -> {
            viewModel.addField();
            // Reports the insertion at the adapter's last position, treating the new field as the
            // final row.
            adapter.notifyItemInserted(adapter.getItemCount() - 1);
        });
    }

    private void performDelete() {
        if (viewModel.isEditMode) {
            // Deletion happens only on the positive button; the negative button just closes the
            // dialog and keeps the screen open.
            new MaterialAlertDialogBuilder(this).setTitle(R.string.delete)
                    .setMessage(R.string.delete_custom_category)
                    .setPositiveButton(R.string.delete, (dialog, which) -> {
                        viewModel.delete();
                        finish();
                    })
                    .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    })
                    .show();
        } else {
            // In create mode nothing has been saved yet, so cancelling just closes the screen.
            finish();
        }
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(R.string.custom_categories);
        setSupportActionBar(binding.includedToolbar.toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void save() {
        // Checks run in a fixed order and only the first failure is reported. For example, the
        // name "Hotels" is lowercased to "hotels", matches a built-in name, and stops the save
        // here.
        if (isCategoryNameTaken()) {
            Utils.showErrorDialog(
                    this,
                    getString(R.string.save),
                    getString(R.string.category_exists_enter_diff_name)
            );
        } else if (!isValidDescription()) {
            Utils.showErrorDialog(
                    this,
                    getString(R.string.save),
                    getString(R.string.enter_categ_name)
            );
        } else if (!adapter.hasValidFields()) {
            Utils.showErrorDialog(
                    this,
                    getString(R.string.save),
                    getString(R.string.categ_empty_fields)
            );
        } else {
            // The screen closes right after asking the view model to save; no result is awaited.
            viewModel.save();
            finish();
        }
    }

    private boolean isValidDescription() {
        // Reads the EditText rather than the view model, trimming it so a name of only spaces
        // counts as empty.
        String description = binding.customEditDescription.getText().toString().trim();
        return description.length() != 0;
    }

    private boolean isCategoryNameTaken() {
        // Built-in category names, all lowercase, so the comparison below is case-insensitive once
        // the candidate is lowercased.
        List<String> existingDescription = new ArrayList<>();
        existingDescription.add("bank accounts");
        existingDescription.add("birthdays");
        existingDescription.add("car rentals");
        existingDescription.add("credit cards");
        existingDescription.add("frequent flyers");
        existingDescription.add("hotels");
        existingDescription.add("insurances");
        existingDescription.add("notes");
        existingDescription.add("passports");
        existingDescription.add("prescriptions");
        existingDescription.add("vehicles");

        // In edit mode the category being edited is skipped by comparing UUID strings, so saving
        // it under its own name is not a conflict.
        if (viewModel.isEditMode) {
            String currentId = viewModel.getCustomCategory().getObjectId().getUuidAsString();
            if (viewModel.getPgObjCustomCategories() != null) {
                for (PGObjCustomCategory category : viewModel.getPgObjCustomCategories()) {
                    if (!currentId.equals(category.getObjectId().getUuidAsString())) {
                        existingDescription.add(category.getDisplayName().toLowerCase());
                    }
                }
            }
        } else {
            // In create mode every existing custom category name counts as taken; a null list
            // means none have loaded yet.
            if (viewModel.getPgObjCustomCategories() != null) {
                for (PGObjCustomCategory category : viewModel.getPgObjCustomCategories()) {
                    existingDescription.add(category.getDisplayName().toLowerCase());
                }
            }
        }

        // Example: editing a category named "Pets" and typing "pets" skips its own entry, finds no
        // other match, and returns false.
        return existingDescription.contains(viewModel.getCustomCategory().getDisplayName().toLowerCase());
    }

}
