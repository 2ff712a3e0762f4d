/*
 * Shows the screen used when installation is restricted, leaving all of its content and actions to
 * a WizardRestrictedInstallViewModel bound into the layout.
 */
package com.ralvotec.pg.ui.activities.wizard.installation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.ralvotec.pg.R;
import com.ralvotec.pg.databinding.ActivityRestrictedInstallBinding;
import com.ralvotec.pg.viewmodel.wizard.installation.WizardRestrictedInstallViewModel;

public class WizardRestrictedInstall extends AppCompatActivity {

    public static void open(Context context) {
        context.startActivity(new Intent(context, WizardRestrictedInstall.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupBinding();
    }

    private void setupBinding() {
        ActivityRestrictedInstallBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_restricted_install);

        WizardRestrictedInstallViewModel viewModel = new ViewModelProvider(this).get(WizardRestrictedInstallViewModel.class);
        // The layout reads everything from this view model; the activity keeps no reference to
        // either the binding or the view model after setup.
        binding.setViewModel(viewModel);
    }

}
