/*
 * Shows an invalid-licence message whose trailing phone number is a tappable link; a tap places a
 * call to that number, asking for the call permission first on Android 6.0 and later. Back presses
 * are ignored.
 */
package com.ralvotec.pg.upgrade;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.legacy.R;

public class PGInvalidLKActivity extends Activity {
    private static final String PHONE_NO = "1-800-555-0199";
    /**
     * Request code that lets onRequestPermissionsResult recognise the answer to the
     * call-permission request.
     */
    private static final int REQUEST_PHONE_CALLS_PERMS = 9810;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pg_invalid_license);
        doWork();
    }

    private void doWork() {
        String completeMessage = getString(R.string.pg_not_valid_license_summary2);
        int phoneNoLength = PHONE_NO.length();
        // Example: a 60-character message and the 14-character number give a span from 45 to 59,
        // so the message must be at least 15 characters long or setSpan throws.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(completeMessage);
        // The phone number sits at the end of the message, just before the final character
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onCallTollFreeClick();
            }
        }, completeMessage.length() - phoneNoLength - 1, completeMessage.length() - 1, 0);

        TextView tvInvalidKey = findViewById(R.id.tv_invalidkey_phoneno);
        if (tvInvalidKey != null) {
            tvInvalidKey.setText(spanBuilder);
            // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan; without
            // it the span does not react.
            tvInvalidKey.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void onCallTollFreeClick() {
        // Below API 23 the permission is granted at install time, so the call goes ahead directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            phoneCall();
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            phoneCall();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_PHONE_CALLS_PERMS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Calls only for this request code with the first result granted; a denial or an empty
        // result leaves the screen as it was.
        boolean permsRequestPhoneCallAccepted = (requestCode == REQUEST_PHONE_CALLS_PERMS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        if (permsRequestPhoneCallAccepted) {
            phoneCall();
        }
    }

    private void phoneCall() {
        try {
            StaticUtils.openPhoneAndMakeCall(this, PHONE_NO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Just disable back button here
    }
}
