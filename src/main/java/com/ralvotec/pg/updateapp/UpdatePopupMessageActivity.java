/*
 * Shows a non-cancellable dialog announcing an available app version, taken from the UpdateItem
 * that CheckAppUpdateService sends under the updateItem key. The dialog's only action opens
 * GoogleMarketPlaceActivity and then hides this activity.
 */
package com.ralvotec.pg.updateapp;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.entities.UpdateItem;
import com.ralvotec.pg.legacy.R;

import java.util.regex.Pattern;

public class UpdatePopupMessageActivity extends PGBaseActivity {
    private UpdateItem update = null;

    private Dialog m_dialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updaterequired_layout);

        closeCountDown();

        Intent intent = getIntent();
        update = (UpdateItem) intent.getSerializableExtra("updateItem");

        displayUpdatePopup();


    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void displayUpdatePopup() {
        m_dialog = new Dialog(this, R.style.Dialog_No_Border);
        m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = LayoutInflater.from(this);
        View mLayout = inflater.inflate(R.layout.update_dialog, null);

        if (mLayout == null) {
            return;
        }
        TextView oldVer = mLayout.findViewById(R.id.tv_ver_info);
        if (oldVer != null) {
            String pFullVer = update.get_latestVersion();
            // split takes a regex, so the '.' must be quoted to match literally
            String[] vArr = pFullVer.split(Pattern.quote("."));
            if (vArr == null || vArr.length != 3) {
                oldVer.setText(getString(R.string.pg_ver_available, pFullVer));
            } else {
                oldVer.setText(getString(R.string.pg_ver_available, vArr[0].concat(".").concat(vArr[1])));
            }
        }

        Button downloadApp = mLayout.findViewById(R.id.download_app);
        if (downloadApp != null) {
            downloadApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent it = new Intent(UpdatePopupMessageActivity.this, GoogleMarketPlaceActivity.class);
                        startActivity(it);
                        // Zero animation IDs make the switch to the store screen instant.
                        overridePendingTransition(0, 0);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Runs even if the start failed; the activity is hidden, not finished, so it
                    // stays alive.
                    UpdatePopupMessageActivity.this.setVisible(false);

                }
            });
        }

        m_dialog.setContentView(mLayout);
        // Not cancellable, so back presses and outside touches do not close it; the download
        // button is the only way on.
        m_dialog.setCancelable(false);
        m_dialog.setOwnerActivity(this);
        m_dialog.show();

    }
}
