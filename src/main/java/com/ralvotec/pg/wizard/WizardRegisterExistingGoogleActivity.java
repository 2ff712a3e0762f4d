package com.ralvotec.pg.wizard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.ralvotec.pg.legacy.R;

/**
 * Wizard screen shown to describe signing in to an existing account.
 */
public class WizardRegisterExistingGoogleActivity extends BaseWizardActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setupUI looks up the back button.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.wizard_step_existing_google);
        this.setupUI();
    }

    /**
     * Method which is used to setup the target UI.
     *
     * <p>This method is called in onCreate to create the main target GUI.</p>
     */
    private void setupUI() {
        // IF we have a back button, configure to close this screen
        Button backButton = (Button) this.findViewById(R.id.myExistGoogleHeaderBackButton);
        // The back button is optional; without it, only the system back action closes this screen.
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WizardRegisterExistingGoogleActivity.this.finish();
                }
            });
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
