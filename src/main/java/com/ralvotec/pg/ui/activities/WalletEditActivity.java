/*
 * Hosts a single form fragment for creating or editing one wallet entry. The `open` methods put an
 * optional object id and category into the intent. `onCreate` reads them only when an object id is
 * present, which switches on edit mode, hides the folder chooser and picks the toolbar title.
 * `setViewByCategory` maps the current category id to a form fragment and swaps it into the
 * wrapper. In create mode the id is unset at start, so no form appears until a folder is picked in
 * the bottom-sheet chooser. Back presses are offered first to the hosted fragment.
 */
package com.ralvotec.pg.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityDataEditBinding;
import com.ralvotec.pg.databinding.DialogWalletCategoriesBinding;
import com.ralvotec.pg.databinding.RowWalletCategoryBinding;
import com.ralvotec.pg.ui.adapters.model.NameIconModel;
import com.ralvotec.pg.ui.fragments.BankAccountFragment;
import com.ralvotec.pg.ui.fragments.BirthdayFragment;
import com.ralvotec.pg.ui.fragments.CarRentalFragment;
import com.ralvotec.pg.ui.fragments.CreditCardFragment;
import com.ralvotec.pg.ui.fragments.CustomItemFragment;
import com.ralvotec.pg.ui.fragments.FrequentFlyerFragment;
import com.ralvotec.pg.ui.fragments.HotelFragment;
import com.ralvotec.pg.ui.fragments.InsuranceFragment;
import com.ralvotec.pg.ui.fragments.NoteFragment;
import com.ralvotec.pg.ui.fragments.PassportFragment;
import com.ralvotec.pg.ui.fragments.PrescriptionFragment;
import com.ralvotec.pg.ui.fragments.VehicleInfoFragment;
import com.ralvotec.pg.ui.listeners.IOnBackPressed;
import com.ralvotec.pg.viewmodel.WalletEditViewModel;

import java.util.ArrayList;
import java.util.Objects;

public class WalletEditActivity extends BaseActivity {

    private ActivityDataEditBinding binding;
    private WalletEditViewModel viewModel;
    /**
     * Comes from the intent only in edit mode, or from the chooser in create mode; while null, no
     * form fragment is shown.
     */
    private String categoryId;
    /**
     * A non-null value means an existing entry is being edited; it is handed to whichever form
     * fragment is built.
     */
    private byte[] objectId;
    /**
     * Set only by the chooser and read only by the custom-item branch, so in edit mode a custom
     * entry's fragment receives null here.
     */
    private byte[] customItemCategoryId;

    /**
     * Each extra is added only when non-null, so `onCreate`'s `containsKey` test tells create from
     * edit; a category passed without an object id is stored but never read.
     */
    public static void open(Context context, byte[] objectId, String category) {
        Intent intent = new Intent(context, WalletEditActivity.class);
        if (objectId != null) {
            intent.putExtra("object_id", objectId);
        }
        if (category != null) {
            intent.putExtra("category_id", category);
        }
        context.startActivity(intent);
    }

    /**
     * Starts in create mode with neither extra present.
     */
    public static void open(Context context) {
        open(context, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("object_id")) {
            // The category is read only inside this branch, so it is taken from the intent only
            // together with an object id.
            categoryId = getIntent().getExtras().getString("category_id");
            objectId = getIntent().getExtras().getByteArray("object_id");
            // Must be set before `setupToolbar`, which reads it to choose the title.
            viewModel.isEditMode = true;
        }
        setupToolbar();
        setupViewItems();
        // After recreation the fragment manager restores the fragment already in the wrapper, so
        // the form is built only on first creation.
        if (savedInstanceState == null) {
            setViewByCategory();
        }

        // Null emissions are skipped, so the last non-null list stays stored in the view model.
        viewModel.getCustomCategoriesData().observe(this, elm -> {
            if (elm != null) {
                viewModel.setCustomCategoriesArrayList(elm);
            }
        });
    }

    private void setupViewItems() {
        binding.editChooseFolder.setOnClickListener(view -> {
            showCategoriesDialog();
        });
        if (objectId != null) {
            // An existing entry keeps its category, so the chooser is hidden.
            binding.editChooseFolder.setVisibility(View.GONE);
        }
    }

    private void setupBinding() {
        // Built directly rather than through a provider, so a fresh instance, with `isEditMode`
        // false, exists after each `onCreate` until the intent check sets it.
        viewModel = new WalletEditViewModel();
        binding = ActivityDataEditBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    private void setupToolbar() {
        binding.includedToolbar.toolbar.setTitle(getString(viewModel.isEditMode ? R.string.edit_entry : R.string.create_entry_lbl));
        setSupportActionBar(binding.includedToolbar.toolbar);
        // `requireNonNull` throws if no action bar is set; the toolbar was installed on the line
        // above.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes through this activity's `onBackPressed`, so the hosted fragment gets the first
        // chance to handle up navigation too.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    private void setViewByCategory() {
        Fragment fragmentToShow = null;
        if (categoryId != null) {
            // Upper-casing makes the match case-insensitive, so a lower-case spelling of a listed
            // id selects the same fragment; any non-null id not listed falls to the custom-item
            // form.
            switch (categoryId.toUpperCase()) {
                case "E74B85BC-8533-4464-8B36-5670287BE3CE":
                    fragmentToShow = PassportFragment.newInstance(objectId);
                    break;
                case "7F635865-CE63-429A-A517-6F204016B6CE":
                    fragmentToShow = PrescriptionFragment.newInstance(objectId);
                    break;
                case "E65A697B-7619-4659-8FF4-0CB8AB973979":
                    fragmentToShow = BankAccountFragment.newInstance(objectId);
                    break;
                case "FEB8E7D4-DEB2-4C93-AAA4-E77C005AEEBC":
                    fragmentToShow = CreditCardFragment.newInstance(objectId);
                    break;
                case "0330A1D9-5ADA-49BB-BF8B-0A254F992309":
                    fragmentToShow = BirthdayFragment.newInstance(objectId);
                    break;
                case "BCA2B893-EEE6-4906-B5BA-B9884240D7F1":
                    fragmentToShow = InsuranceFragment.newInstance(objectId);
                    break;
                case "973F6580-4984-4291-A959-E228406705CD":
                    fragmentToShow = CarRentalFragment.newInstance(objectId);
                    break;
                case "4935C6A2-F798-4DF9-AB19-492995C04D7F":
                    fragmentToShow = HotelFragment.newInstance(objectId);
                    break;
                case "83F5D891-78FB-49B9-8FB8-4E0F58056C11":
                    fragmentToShow = NoteFragment.newInstance(objectId);
                    break;
                case "D264571A-B2F0-4E89-BD61-E4B32E34CC62":
                    fragmentToShow = FrequentFlyerFragment.newInstance(objectId);
                    break;
                case "C2C3BF25-659E-4FB6-91BB-28ADC4575315":
                    fragmentToShow = VehicleInfoFragment.newInstance(objectId);
                    break;
                default:
                    fragmentToShow = CustomItemFragment.newInstance(objectId, customItemCategoryId);
                    break;
            }
            // `replace` drops whatever form was shown, so picking another folder discards the
            // current form.
            getSupportFragmentManager().beginTransaction().replace(binding.fragmentReplacementWrapper.getId(), fragmentToShow).commit();
        }
    }

    private void showCategoriesDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        DialogWalletCategoriesBinding dialogBinding = DialogWalletCategoriesBinding.inflate(LayoutInflater.from(this));
        dialog.setContentView(dialogBinding.getRoot());
        dialog.show();
        // Rows are plain clickable entries with no focusable children competing for clicks.
        dialogBinding.entityList.setItemsCanFocus(false);
        ArrayList<NameIconModel> folderList = viewModel.getFolderList(this);
        // Each row shows a model's text and icon; the row binding is kept in the view's tag so
        // recycled views skip inflation.
        ArrayAdapter<NameIconModel> adapter = new ArrayAdapter<NameIconModel>(this, R.layout.row_wallet_category, folderList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                RowWalletCategoryBinding rowBinding;
                View v;
                // A new view is inflated here; a recycled one already carries its binding in the
                // tag set below.
                if (convertView == null) {
                    rowBinding = RowWalletCategoryBinding.inflate(LayoutInflater.from(getContext()), parent, false);
                    v = rowBinding.getRoot();
                } else {
                    v = convertView;
                    rowBinding = (RowWalletCategoryBinding) v.getTag();
                }
                NameIconModel entityModel = folderList.get(position);
                rowBinding.checkableItemText.setText(entityModel.getText());
                ViewGroup.LayoutParams layoutParams = rowBinding.checkableItemTick.getLayoutParams();
                // Layout params are in pixels, so the icon is always 96 by 96 pixels whatever the
                // screen density.
                layoutParams.width = 96;
                layoutParams.height = 96;
                rowBinding.checkableItemTick.setLayoutParams(layoutParams);
                rowBinding.checkableItemTick.setVisibility(View.VISIBLE);
                rowBinding.checkableItemTick.setImageResource(entityModel.getIcon());
                v.setTag(rowBinding);

                return v;
            }
        };
        dialogBinding.entityList.setAdapter(adapter);

        dialogBinding.entityList.setOnItemClickListener((adapterView, view, i, l) -> {
            NameIconModel entityModel = folderList.get(i);
            // Both ids are set before `setViewByCategory` because its default branch reads
            // `customItemCategoryId`.
            categoryId = entityModel.getCategoryId();
            customItemCategoryId = entityModel.getObjectID();
            setViewByCategory();
            binding.editChooseFolder.setText(entityModel.getText());
            dialog.dismiss();
        });
    }

    @Override
    public void onBackPressed() {
        // The fragment in the wrapper may consume the press; default back runs if it does not
        // implement `IOnBackPressed` or returns false.
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(binding.fragmentReplacementWrapper.getId());
        if (!(currentFragment instanceof IOnBackPressed) || !((IOnBackPressed)currentFragment).onBackPressed())
            super.onBackPressed();
    }

}
