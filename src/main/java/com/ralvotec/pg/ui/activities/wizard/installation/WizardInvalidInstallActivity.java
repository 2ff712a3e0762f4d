package com.ralvotec.pg.ui.activities.wizard.installation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.ralvotec.pg.R;

/**
 * Shown when the service reports this install as invalid. It offers no way on; the title and
 * message come from the layout.
 */
public class WizardInvalidInstallActivity extends AppCompatActivity {

    public static void open(Context context) {
        Intent intent = new Intent(context, WizardInvalidInstallActivity.class);
        // Started from the application context; CLEAR_TASK keeps Back from reaching earlier
        // screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.activity_invalid_install);
    }
}
