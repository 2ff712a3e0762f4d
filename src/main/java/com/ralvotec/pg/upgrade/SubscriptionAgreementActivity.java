/*
 * Shows the subscription agreement with its terms-of-use and privacy-policy phrases turned into
 * links. Cancel closes the screen; accept opens PremiumFeatureUpgrade with the trialExpired and
 * isExpiredFromWizard extras copied from this activity's intent and then finishes, and back
 * presses are ignored.
 */
package com.ralvotec.pg.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.legacy.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubscriptionAgreementActivity extends PGBaseActivity {
    private static final String PP_URL = "https://privacy-policy.vendor.example";
    private static final String TOS_URL = "http://www.vendor.example/terms_of_use.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already false while the base class's onCreate
        // runs.
        requireToBeLogged = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pg_subs_agreement);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, so the text and listeners are rebuilt each time the screen becomes
        // visible; setting a click listener again replaces the old one.
        initUI();
        initListeners();
    }

    private void initListeners() {
        findViewById(R.id.purchase_agreement_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(0, 0);
                finish();
                // The call after finish keeps the closing transition unanimated.
                overridePendingTransition(0, 0);
            }
        });

        findViewById(R.id.purchase_agreement_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPurchaseFlow();
            }
        });
    }

    private void initUI() {
        TextView agreement_content = findViewById(R.id.tv_subs_agreement_content);
        if (agreement_content != null) {
            String template = getString(R.string.subs_agreement_content);
            // The template's two format slots receive the two link labels, which are then found
            // again below to attach the links.
            agreement_content.setText(String.format(template, getString(R.string.wizard_register_tos), getString(R.string.wizard_register_pp)));
            String pattern = getString(R.string.wizard_register_tos);
            String wizard_register_pp = getString(R.string.wizard_register_pp);
            Linkify.TransformFilter mTransform = new Linkify.TransformFilter() {

                @Override
                public String transformUrl(Matcher match, String url) {
                    return TOS_URL;
                }
            };
            Linkify.TransformFilter mTransform2 = new Linkify.TransformFilter() {

                @Override
                public String transformUrl(Matcher match, String url) {
                    return PP_URL;
                }
            };
            try {
                // Each label text is compiled as a regex; the empty scheme and the transform
                // filter make every match link to the fixed address, whatever text matched. If a
                // label fails to compile as a regex, the exception is printed and the text stays
                // without links.
                Linkify.addLinks(agreement_content, Pattern.compile(pattern), "", null, mTransform);
                Linkify.addLinks(agreement_content, Pattern.compile(wizard_register_pp), "", null, mTransform2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startPurchaseFlow() {
        overridePendingTransition(0, 0);
        boolean trialExpired = getIntent().getBooleanExtra(PGExpiredActivity.TRIAL_EXPIRED_KEY, false);
        boolean expiredFromWizard = getIntent().getBooleanExtra(PGExpiredActivity.EXPIRE_FROM_WIZARD, false);
        try {
            Intent intent = new Intent(this, PremiumFeatureUpgrade.class);
            intent.putExtra(PGExpiredActivity.EXPIRE_FROM_WIZARD, expiredFromWizard);
            intent.putExtra(PGExpiredActivity.TRIAL_EXPIRED_KEY, trialExpired);
            startActivity(intent);
            // Finished right after starting the purchase screen, so returning from it does not
            // land back on the agreement.
            finish();
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Just disable back button here
    }
}
