/*
 * Hosts the form-fill editing flow in one fragment container and picks the first fragment by
 * whether the launch intent carries an object id. The open methods put the id bytes under
 * "object_id" only when an id is given. onCreate copies that id into the activity-scoped view
 * model and sets edit mode, so an existing object opens on the status fragment and a new one opens
 * on the new-profile fragment. Later screens swap fragments through setFragment, which adds them
 * to the back stack by default.
 */
package com.ralvotec.pg.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.databinding.ActivityFormfillEditBinding;
import com.ralvotec.pg.ui.fragments.FormFillNewProfileFragment;
import com.ralvotec.pg.ui.fragments.FormFillStatusFragment;
import com.ralvotec.pg.viewmodel.FormFillEditViewModel;

public class FormFillEditActivity extends BaseActivity {

    private ActivityFormfillEditBinding binding;
    private FormFillEditViewModel viewModel;

    /**
     * Leaving the extra out for a null id is what selects new-profile mode, because onCreate tests
     * only whether the key is present.
     */
    public static void open(Context context, byte[] objectId) {
        Intent intent = new Intent(context, FormFillEditActivity.class);
        if (objectId != null) {
            intent.putExtra("object_id", objectId);
        }
        context.startActivity(intent);
    }

    public static void open(Context context) {
        FormFillEditActivity.open(context, null);
    }

    private void setupBinding() {
        binding = ActivityFormfillEditBinding.inflate(getLayoutInflater());
        // ViewModelProvider scopes the view model to this activity, so it survives configuration
        // changes along with the id and mode stored in it.
        viewModel = new ViewModelProvider(this).get(FormFillEditViewModel.class);
        setContentView(binding.getRoot());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupBinding();
        setupBottomNavigation();

        // This runs on every creation, including recreation, so the id and edit flag are set again
        // from the intent each time.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("object_id")) {
                viewModel.setObjectID(getIntent().getExtras().getByteArray("object_id"));
                viewModel.isEditMode = true;
            }
        }
        // On recreation the fragment manager restores the previous fragment, so the initial one is
        // added only on first creation. It is not put on the back stack, so back leaves the
        // activity instead of showing an empty container.
        if (savedInstanceState == null) {
            if (viewModel.isEditMode) {
                setFragment(FormFillStatusFragment.newInstance(viewModel.getObjectId()), false);
            }
            else {
                setFragment(FormFillNewProfileFragment.newInstance(viewModel.getObjectId()), false);
            }
        }

    }

    private void setupBottomNavigation() {
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }


    public void setFragment(Fragment fragment) {
        setFragment(fragment, true);
    }

    /**
     * replace removes whatever fragment is in the container. With addToBackStack, pressing back
     * reverses the transaction and brings the previous fragment back.
     */
    public void setFragment(Fragment fragment, boolean addToBackStack) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(binding.fragmentContainer.getId(), fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        fragmentTransaction.commit();
    }
}
