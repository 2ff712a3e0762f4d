/*
 * Edits one custom-category record in a fragment whose state lives in a CustomItemViewModel scoped
 * to this fragment. The optional object and category ids from the launch arguments go into the
 * view model, the buttons are wired, and then the fragment observes the view model's live data.
 * Each record or category load refreshes the field list and stores a serialized snapshot through
 * setInitialSerialize. A save signal shows a toast and finishes the activity, and each folder-list
 * emission rebuilds the move-to-folder dialog. A back press asks the view model whether it may
 * leave, and may show a discard/save/cancel prompt instead.
 */
package com.ralvotec.pg.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.FragmentCustomItemBinding;
import com.ralvotec.pg.pg_objects.PGObjCustomCategory;
import com.ralvotec.pg.pg_objects.PGObjFolder;
import com.ralvotec.pg.ui.adapters.CustomItemFieldsAdapter;
import com.ralvotec.pg.ui.dialogs.MoveToFolderDialog;
import com.ralvotec.pg.ui.listeners.IOnBackPressed;
import com.ralvotec.pg.ui.listeners.OnFolderSelectedListener;
import com.ralvotec.pg.viewmodel.CustomItemViewModel;

/**
 * Fragment to open existing or create a new CustomItem record.
 * It displays editable fields based on the custom category fields template.
 */
public class CustomItemFragment extends Fragment
        implements OnFolderSelectedListener, IOnBackPressed {

    private FragmentCustomItemBinding binding;
    private CustomItemFieldsAdapter adapter;
    private CustomItemViewModel viewModel;
    private MoveToFolderDialog moveToFolderDialog;

    /**
     * Creates a new existing instance of the CustomItem fragment.
     * @return A new instance of CustomItem fragment.
     */
    public static CustomItemFragment newInstance(byte[] objId, byte[] catId) {
        // A null id leaves its key out of the bundle, so onViewCreated treats the fragment as
        // having no category or as creating a new record.
        Bundle args = new Bundle();
        if (objId != null) {
            args.putByteArray("object_id", objId);
        }
        if (catId != null) {
            args.putByteArray("category_id", catId);
        }

        CustomItemFragment fragment = new CustomItemFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public CustomItemFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = FragmentCustomItemBinding.inflate(inflater, container, false);
        // Passing this scopes the view model to the fragment, so it survives configuration changes
        // but is not shared with the activity.
        viewModel = new ViewModelProvider(this).get(CustomItemViewModel.class);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("category_id")) {
            viewModel.setCategoryId(getArguments().getByteArray("category_id"));
        }
        // Check if we are in "edit mode"
        if (getArguments() != null && getArguments().containsKey("object_id")) {
            // Edit mode is flagged only when an object id was passed; a new record keeps the view
            // model's default.
            viewModel.isEditMode = true;
            viewModel.setObjectID(getArguments().getByteArray("object_id"));
        }

        // The folder button gets its no-folder default here, before the folderData observer is
        // registered, so a folder already held by the view model replaces the default once that
        // observer fires.
        setupViewItems();

        // Initialize RecyclerView
        binding.customRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is built once from the list returned here, and later refreshes only call
        // notifyDataSetChanged, so changes appear only if they reach this same list object.
        adapter = new CustomItemFieldsAdapter(viewModel.getCustomItemFields());
        binding.customRecyclerView.setAdapter(adapter);

        // Every record emission takes a fresh serialized snapshot and then redraws the whole list.
        viewModel.getData().observe(getViewLifecycleOwner(), pwItem -> {
            viewModel.setInitialSerialize(viewModel.serialize());
            adapter.notifyDataSetChanged();
        });
        // A category id emission is what starts observing the category data itself.
        viewModel.getCategoryId().observe(getViewLifecycleOwner(), catId -> {
            observerCategory();
        });

        // Save
        viewModel.dataSaved.observe(getViewLifecycleOwner(), saved -> {
            // Any dataSaved emission, whatever its value, shows the toast and finishes the host
            // activity.
            Toast.makeText(getActivity(), getString(R.string.login_saved),//Saved
                    Toast.LENGTH_SHORT).show();
            requireActivity().finish();
        });

        /////prepare the Folder chooser
        // Observe Folder changes
        viewModel.getFolders().observe(getViewLifecycleOwner(), folders -> {
            // Prepare move to folder dialog.
            moveToFolderDialog = new MoveToFolderDialog(getActivity(), folders);
            // Until the first folder list arrives the dialog is null, and showMoveToFolderDialog
            // does nothing.
            moveToFolderDialog.setOnFolderSelectedListener(this);
        });
        // Update UI when folderData changes
        viewModel.folderData.observe(getViewLifecycleOwner(), folder -> {
            // A null folder leaves the current button text unchanged.
            if (folder != null) {
                binding.editChooseFolder.setText(folder.getFolderName());
            }
        });
    }

    private void setupViewItems(){
        //moving to a folder button press.
        binding.editChooseFolder.setOnClickListener(v -> showMoveToFolderDialog());
        binding.editChooseFolder.setText(getString(R.string.no_folder));//initial default

        ///Delete
        binding.deleteButton.setOnClickListener(v -> performDelete());

        ///SAVE
        binding.saveButton.setOnClickListener(v -> onClickSave());
    }

    /**
     * Deletion runs only from the positive button, and the activity finishes straight after delete
     * is called, without waiting for any result.
     */
    private void performDelete() {
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.delete)
                .setMessage(R.string.delete_record)
                .setPositiveButton(R.string.delete, (dialog, which) -> {
                    // Perform deletion
                    viewModel.delete();
                    requireActivity().finish();
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                })
                .show();
    }
    private void showMoveToFolderDialog() {
        if (moveToFolderDialog != null) {
            moveToFolderDialog.show();
        }
    }
    @Override
    public void onFolderSelected(PGObjFolder selectedFolder) {
        // Setting folderData feeds the observer in onViewCreated, which writes the folder's name
        // onto the button.
        viewModel.folderData.setValue(selectedFolder);
    }

    ////CATEGORY custom fields..
    private void observerCategory() {
        ///category is observed.
        viewModel.getCustomCategoryData().observe(getViewLifecycleOwner(), this::onCustomCategoryLoaded);
    }
    private void onCustomCategoryLoaded(PGObjCustomCategory customCategory){
        // The category is applied before serialize is called, so the snapshot reflects the
        // category just loaded.
        viewModel.setCustomCategory(customCategory);
        viewModel.setInitialSerialize(viewModel.serialize());
        adapter.notifyDataSetChanged();
    }

    public void onClickSave() {
        // The fragment closes only through the dataSaved observer, not here.
        viewModel.save();
    }

    @Override
    public boolean onBackPressed() {
        // This returns the negation, so it is true when the unsaved-changes dialog was shown and
        // false when leaving is allowed.
        return !checkForUnSaved();
    }

    /**
     * Checks for unsaved changes and, if there are any, offers to discard or save them.
     *
     * @return if true, ok to leave. if false, stay...
     */
    private boolean checkForUnSaved() {
        // When hasValidDataForSave returns true, the fragment leaves with no dialog.
        if (viewModel.hasValidDataForSave()) return true;
        new MaterialAlertDialogBuilder(requireContext())
                .setTitle(R.string.entry_unsaved_changes)
                .setMessage(R.string.entry_unsaved_changes_summary)
                .setNegativeButton(R.string.discard, (dialog, which) -> {
                    requireActivity().finish();
                })
                .setPositiveButton(R.string.save, (dialog, which) -> viewModel.save())
                .setNeutralButton(R.string.cancel, (dialog, which) -> {
                })
                .show();
        // The dialog is asynchronous, so false is returned at once; Discard finishes the activity,
        // Save closes it through dataSaved, and Cancel stays.
        return false;
    }
}
