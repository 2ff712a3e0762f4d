/*
 * Lists the user profiles passed in as a Serializable ArrayList and lets the user pick one to sign
 * in with. Each row shows the profile's display name and has a select button that opens
 * WizardMultiUserProfileLoginActivity with that profile under KEY_PROFILE. The back handling sets
 * the same backPressed result as the login screen.
 */
package com.ralvotec.pg.wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotec.pg.entities.UserProfile;
import com.ralvotec.pg.legacy.R;

import java.io.Serializable;
import java.util.ArrayList;

public class WizardMultiUserProfilesActivity extends BaseWizardActivity {

    /**
     * Intent extra key the caller uses to pass the ArrayList of UserProfile objects.
     */
    protected static final String ARR_PROFILES_KEY = "user_profiles";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wizard_step_multiuser_login);
        setupUI();
    }

    private void setupUI() {
        Button backButton = (Button) findViewById(R.id.myLoginSignInHeaderBackButton);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Unchecked cast of the extra; this one list backs the adapter and is read directly by
        // getView.
        final ArrayList<UserProfile> userProfiles = (ArrayList<UserProfile>) getIntent().getSerializableExtra(ARR_PROFILES_KEY);

        final ListView lv = (ListView) findViewById(R.id.multiuserListView);
        if (lv != null) {
            // Overrides getView so each row gets its own name text and select button instead of
            // the default toString text.
            ArrayAdapter<UserProfile> arrayAdapter = new ArrayAdapter<UserProfile>(this, R.layout.user_item_row, userProfiles) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    // A recycled row is reused as is and inflated only when none is given; passing
                    // false leaves attaching to the ListView.
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getContext()).inflate(R.layout.user_item_row, parent, false);
                    }
                    // Reads from the captured list by position; it is the same list the adapter
                    // was built with.
                    final UserProfile userProfile = userProfiles.get(position);

                    final TextView userCode = (TextView) convertView.findViewById(R.id.userItemRowText);

                    if (userCode != null) {
                        userCode.setText(userProfile.getDisplayProfileName());
                    }

                    final Button btnSelectMyUser = (Button) convertView.findViewById(R.id.btn_select_user);
                    if (btnSelectMyUser != null) {
                        // The listener is replaced on every bind, so a recycled row's button
                        // always opens the profile now shown in that row.
                        btnSelectMyUser.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Any exception while starting the login screen is printed and
                                // swallowed, leaving the user on the list.
                                try {
                                    Intent intent = new Intent(WizardMultiUserProfilesActivity.this, WizardMultiUserProfileLoginActivity.class);
                                    intent.putExtra(WizardMultiUserProfileLoginActivity.KEY_PROFILE, (Serializable) userProfile);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    return convertView;

                }
            };
            lv.setAdapter(arrayAdapter);
        }

        // The keyboard is kept hidden because this screen has no text input.
        WizardMultiUserProfilesActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra("backPressed", true);
        setResult(Activity.RESULT_OK, i);
        super.onBackPressed();
    }

    /**
     * Results from activities started here are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
