/*
 * Shows the two two-step verification switches and stores each change at once through StaticUtils.
 * onCreate loads the stored values into the toggles, attaches the change listeners, and then links
 * a phrase in the help text to a fixed support page. Loading runs before the listeners exist, so
 * setting the initial checked state does not count as a user change.
 */
package com.ralvotec.pg.preferences;

import android.os.Bundle;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.legacy.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingsTwoStepVerificationActivity extends PGBaseActivity {
	
	/**
	 * Every match of the link pattern opens this address, whatever text was matched.
	 */
	private static final String TWO_STEP_URL = "http://www.vendor.example/support/app/howto.php?id=83";

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		super.setContentView(R.layout.settings_twostep_verif);
		
		// Must run before initListeners; otherwise setChecked here would fire the listeners,
		// rewrite both stored values and trigger the follow-up call for each toggle.
		loadSettingsTwoStepVerif();
		initListeners();
		super.setFooterMenuListeners();
		
	}
	
	private void loadSettingsTwoStepVerif() {
		ToggleButton tb = (ToggleButton) findViewById(R.id.tb_eachtimelogin);
		if (tb != null) {
			tb.setChecked(StaticUtils.getTwoStepForEachLogin(this));
		}
		
		tb = (ToggleButton) findViewById(R.id.tb_eachtimeinstall);
		if (tb != null) {
			tb.setChecked(StaticUtils.getTwoStepForEachInstall(this));
		}
		
		TextView tv_linkmoreinfo = (TextView) findViewById(R.id.tv_link_more_info);
		if (tv_linkmoreinfo != null) {
			// The link phrase is placed into the formatted sentence so that the pattern built from
			// the same string below finds it.
			tv_linkmoreinfo.setText(String.format(getString(R.string.twostep_link_more_info), 
					getString(R.string.twostep_link_more_info_text)));
			
			String scheme = getString(R.string.twostep_link_more_info_text);
			// The filter ignores the match. Together with the empty scheme prefix passed to
			// addLinks, this makes the link target exactly TWO_STEP_URL.
			Linkify.TransformFilter filter = new Linkify.TransformFilter(){
				@Override
				public String transformUrl(Matcher match, String url) {
					return TWO_STEP_URL;
				}
			};
			// The resource text is compiled as a regular expression, so any regex metacharacters
			// in it change what gets linked.
			Pattern pattern = Pattern.compile(scheme); 
			Linkify.addLinks(tv_linkmoreinfo, pattern, "", null, filter);
		}
		
	}
	
	private void initListeners() {
		Button btnbackbtn =  (Button) findViewById(R.id.mySettingsHeaderBackButton);
		if (btnbackbtn != null) {
			btnbackbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
				}
			});
		}
		
		ToggleButton tb_eachtimelogin = (ToggleButton) findViewById(R.id.tb_eachtimelogin);
		if (tb_eachtimelogin != null) {
			tb_eachtimelogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Each toggle writes only its own value, and there is no separate save step;
					// the next line then runs the same follow-up call for both toggles.
					StaticUtils.setTwoStepForEachLogin(SettingsTwoStepVerificationActivity.this, isChecked);
					StaticUtils.simulateFakeLoginChanges(SettingsTwoStepVerificationActivity.this, false);
				}
				
			});
		}
		
		ToggleButton tb_eachtimeinstall = (ToggleButton) findViewById(R.id.tb_eachtimeinstall);
		if (tb_eachtimeinstall != null) {
			tb_eachtimeinstall.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					StaticUtils.setTwoStepForEachInstall(SettingsTwoStepVerificationActivity.this, isChecked);
					StaticUtils.simulateFakeLoginChanges(SettingsTwoStepVerificationActivity.this, false);
				}
				
			});
		}
	}

}
