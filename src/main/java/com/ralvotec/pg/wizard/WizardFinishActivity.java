/*
 * Shows the wizard's final step and records it as the current step. The step offers opening the
 * getting-started guide in a browser or finishing the wizard.
 */
package com.ralvotec.pg.wizard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.utils.ApplicationPreferences;

/**
 * Final wizard step: opens the getting-started guide or completes the wizard
 *
 */
public class WizardFinishActivity extends BaseWizardActivity
{
	private static final String URL_GUIDE  = "http://www.vendor.example/support/guide/gettingstarted-mobile.php";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wizard_step_finish);

		// Stores this step's name under wizardCurrentStep each time the screen is created.
		ApplicationSettings.getInstance().put(this, "wizardCurrentStep", "WFinishController");
		
		initUI();
	}

	private void initUI()
	{
		TextView urlTxt = (TextView) findViewById(R.id.wizardWelcomeGuideButton);
		urlTxt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(URL_GUIDE));
				startActivity(intent);
				// Passing 0 for both animations turns off the transition when leaving for the
				// browser.
				overridePendingTransition(0, 0);
			}
		});

		Button nextButton = (Button) findViewById(R.id.wizardWelcomeNextButton);
		nextButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Marks the legacy install as done before calling commit(false).
				ApplicationPreferences.getInstance().setIsLegacyInstalled(true);
				commit(false);
			}
		});
	}
}
