/*
 * Handles the sign-in step of the wizard. Credentials either arrive as intent extras, which starts
 * sign-in at once and blocks backing out, or are typed into the form. Every sign-in first passes
 * validateForm, whose rules come from RegistrationOperations, then stores the device name and
 * calls beginSignIn. A forgot-password link validates the typed e-mail and runs
 * ForgotPasswordTask, which calls the gateway off the UI thread and reports the result with a
 * toast.
 */
package com.ralvotec.pg.wizard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.gateway.Gateway;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;

public class WizardLoginActivity extends BaseWizardActivity
{
	/**
	 * Intent extra keys read in onCreate; both must be present for sign-in to start automatically.
	 */
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_EMAIL = "email";
	private String emailAddress;
	private String password;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		this.emailAddress = intent.getStringExtra(KEY_EMAIL);
		this.password = intent.getStringExtra(KEY_PASSWORD);

		// With both extras present, sign-in starts before the layout is set, and the form is then
		// built the same way as when they are absent.
		if (this.emailAddress != null && this.password != null)
		{
			signIn(this.emailAddress, this.password);
			setContentView(R.layout.wizard_step_login);
			setupUI();
		}
		else
		{
			setContentView(R.layout.wizard_step_login);
			setupUI();
		}
	}

	@Override
	public void onBackPressed()
	{
		// Ignore back when an e-mail address was passed in
		if (!TextUtils.isEmpty(this.emailAddress))
		{
			return;
		}

		// When no e-mail was passed in, the caller receives RESULT_OK with backPressed set to
		// true.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("backPressed", true);
		setResult(Activity.RESULT_OK, returnIntent);

		super.onBackPressed();
	}

	private void setupUI()
	{
		Button btn = (Button) findViewById(R.id.myLoginSignInHeaderBackButton);
		if (btn != null)
		{
			if (!TextUtils.isEmpty(this.emailAddress))
			{
				// INVISIBLE hides the header back button but keeps its space in the layout.
				btn.setVisibility(View.INVISIBLE);
			}
			else
			{
				btn.setVisibility(View.VISIBLE);
			}

			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onBackPressed();
				}
			});
		}

		final TextView emailView = (TextView) findViewById(R.id.wizard_signin_email);
		final TextView passView = (TextView) findViewById(R.id.wizard_signin_password);

		if (emailView != null)
		{
			if (!TextUtils.isEmpty(this.emailAddress))
			{
				// Prefills the passed e-mail and moves focus to the password field.
				emailView.setText(this.emailAddress.toString());
				passView.requestFocus();
			}
		}

		TextView tv = (TextView) findViewById(R.id.forgot_password);
		SpannableString ss = SpannableString.valueOf(tv.getText());
		// The link span covers the whole text of the view.
		ss.setSpan(new URLSpan(getString(R.string.wizard_existing_forgot_password)), 0, ss.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		tv.setText(ss);
		tv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String email = emailView.getText().toString().trim();

				// The forgot-password flow checks the trimmed e-mail, first for blankness and then
				// for format, each with its own message.
				if (!RegistrationOperations.validateEmptyString(email))
				{
					StaticUtils.showErrorDialog(WizardLoginActivity.this, getString(R.string.login_failed), "Please fill out E-mail before proceeding.");
					return;
				}

				if (!RegistrationOperations.checkEmail(email))
				{
					StaticUtils.showErrorDialog(WizardLoginActivity.this, getString(R.string.login_failed), "Please fill out a valid E-mail");
					return;
				}

				if (RegistrationOperations.checkEmail(email))
				{
					(new ForgotPasswordTask(WizardLoginActivity.this, email)).execute();
				}
				else
				{
					Toast.makeText(WizardLoginActivity.this, getString(R.string.forgot_pass_fail), Toast.LENGTH_LONG).show();
				}
			}
		});

		Button buttonSignIn = (Button) findViewById(R.id.wizard_signin_button);
		buttonSignIn.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The fields are read untrimmed here; the checks in validateForm decide whether
				// they are usable.
				String email = emailView.getText().toString();
				String passcode = passView.getText().toString();

				signIn(email, passcode);
			}
		});

		EditText device = (EditText) findViewById(R.id.wizard_login_devname);
		if (device != null)
		{
			// The device name field starts with the phone model, and the user can edit it.
			device.setText(Build.MODEL);
		}

		// Keeps the soft keyboard in whatever state it already had when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
	}

	private void signIn(String email, String password)
	{
		if (validateForm(email,  password))
		{
			// The device name is saved only when that field exists in the current layout.
			EditText devName = (EditText) findViewById(R.id.wizard_login_devname);
			if (devName != null)
			{
				String name = devName.getText().toString();
				ApplicationSettings.getInstance().put(this, "defaultDeviceName", name);
			}
			
			beginSignIn(email, password, false, "");
		}
	}

	/**
	 * The checks run in a fixed order: blank e-mail, blank password, e-mail format, password
	 * rules. The first failure shows its own dialog and returns false, so blank fields are
	 * reported before format errors.
	 */
	private boolean validateForm(String email, String password)
	{
		// Verify is empty User string
		if (!RegistrationOperations.validateEmptyString(email))
		{
			StaticUtils.showErrorDialog(this, getString(R.string.login_failed), getString(R.string.wizard_new1_fill_email_error));
			return false;
		}

		// Verify is empty Password
		if (!RegistrationOperations.validateEmptyString(password))
		{
			StaticUtils.showErrorDialog(this, getString(R.string.login_failed), getString(R.string.wizard_new1_fill_pass_error));
			return false;
		}

		// Check the valid email rules
		if (!RegistrationOperations.checkEmail(email))
		{
			StaticUtils.showErrorDialog(this, getString(R.string.login_failed), getString(R.string.wizard_new1_fill_email_valid_error));
			return false;
		}

		// Check the valid password rules
		if (!RegistrationOperations.checkPassword(password))
		{
			StaticUtils.showErrorDialog(this, getString(R.string.login_failed), getString(R.string.wizard_new1_fill_pass_valid_error));
			return false;
		}

		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	/**
	 * Runs the forgot-password request in the background while a progress dialog blocks the
	 * screen.
	 */
	private class ForgotPasswordTask extends AsyncTask<Void, Void, Boolean>
	{
		private Activity mActivity;
		private String mEmail;
		private ProgressDialog forgotpswProgressDialog;

		public ForgotPasswordTask(Activity activity, String email)
		{
			super();
			mActivity = activity;
			mEmail = email;
		}

		@Override
		protected void onPreExecute()
		{
			forgotpswProgressDialog = new ProgressDialog(mActivity);
			forgotpswProgressDialog.setMessage(getString(R.string.forgot_pass_progress));
			// The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
			forgotpswProgressDialog.setCancelable(false);
			forgotpswProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params)
		{
			boolean success = false;

			// Without a connection no request is made, and the task reports failure.
			if (StaticUtils.isPhoneConnected(mActivity))
			{
				success = Gateway.forgotPassword(mEmail);
			}

			return success;
		}

		@Override
		protected void onPostExecute(Boolean success)
		{
			forgotpswProgressDialog.dismiss();

			if (success)
			{
				Toast.makeText(mActivity, getString(R.string.forgot_pass_success).concat(" ").concat(mEmail).concat("."), Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(mActivity, getString(R.string.forgot_pass_fail), Toast.LENGTH_LONG).show();
			}
		}
	}
}
