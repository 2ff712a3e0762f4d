/*
 * Settings screen for the password generator. Each of the six toggles writes its option through
 * StaticUtils as soon as it changes, a dialog picks the password length from a fixed list of 4 to
 * 15, and a generate button shows a random password built from the enabled character groups.
 * onCreate attaches listeners before loading stored values into the widgets, so a load that
 * changes a toggle's state also runs its listener, which writes the value back. Reset reuses the
 * load path with defaults. Generating first rebuilds arrSymbols from the current preferences, then
 * generatePassword draws from that pool, and the copy button puts the shown text on the clipboard.
 */
package com.ralvotec.pg.preferences;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.legacy.R;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

/**
 * Hold password generator options
 */
public class SettingsPswGeneratorOptionsActivity extends PGBaseActivity {
	// default values
	private static final boolean DEFAULT_ENABLED_PSW_GENERATOR = true;
	/**
	 * Values applied by a reset; every toggle default is true, so a reset turns all six toggles
	 * on.
	 */
	private static final boolean DEFAULT_ENABLED_LOWERCASE_LETTERS = true;
	private static final boolean DEFAULT_ENABLED_UPPERCASE_LETTERS = true;
	private static final boolean DEFAULT_ENABLED_NUMBERS = true;
	private static final boolean DEFAULT_ENABLED_SPECIAL_CHARS = true;
	private static final boolean DEFAULT_ENABLED_EXCLUDE_SIMILAR_CHARS = true;
	/**
	 * Kept as a string because the length is stored and shown as text; it equals row 6 of
	 * noOfChars, so after a reset the dialog ticks the "10" row.
	 */
	public static final String DEFAULT_PSW_NO_CHARS = "10";
	
	// model
	private ArrayList<String> noOfChars = new ArrayList<String>();
	/**
	 * Row ticked in the no-of-chars dialog. Each opening sets it from the stored value, and a tap
	 * updates it. It is -1 when the stored value matches no row; confirm saves only from 0..11.
	 */
	private int selectedIndex = 0;
	
	/**
	 * Pool of single-character strings that a password is drawn from. generateSymbols appends to
	 * it and generatePassword reads it; with all four groups on it holds 26 + 26 + 10 + 14 = 76
	 * entries.
	 */
	private ArrayList<String> arrSymbols = new ArrayList<String>();
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_pswgenerator_option);
		// Listeners go on before the load below, so a setChecked that changes a toggle's state
		// runs its listener and writes the just-read value back to preferences.
		this.initListeners();
		// Fills the length list that displaySpinner searches and displays; the load below reads
		// only preferences, not this list.
		this.initGuiElements();
		this.loadPasswordGeneratorDetails(false);
		
		super.setFooterMenuListeners();
	}
	
	 private void initGuiElements() {
		 // Cleared first so repeated calls do not duplicate entries. The dialog ticks the row
		 // whose text equals the stored value.
		 noOfChars.clear();
		 noOfChars.add("4");
		 noOfChars.add("5");
		 noOfChars.add("6");
		 noOfChars.add("7");
		 noOfChars.add("8");
		 noOfChars.add("9");
		 noOfChars.add("10");
		 noOfChars.add("11");
		 noOfChars.add("12");
		 noOfChars.add("13");
		 noOfChars.add("14");
		 noOfChars.add("15");
	 }
	
	@Override
    public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Each toggle persists its state on every change, and the buttons and the length row open
	 * dialogs or trigger a reset.
	 */
	private void initListeners() {
		// header
		final Button backButton =  (Button)findViewById(R.id.mySettingsHeaderBackButton);
		if(backButton != null) {
			backButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v){
					finish();
				}
			});
		}
		
		// check to see if password generator is enabled or not
		final ToggleButton b_pswgenerator = (ToggleButton)findViewById(R.id.tb_enable_pswgenerator);
		if(b_pswgenerator != null) { 
			// Runs on user taps and also on any setChecked call that changes the state, including
			// the reset path; that is how a reset stores the main generator default.
			b_pswgenerator.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged (CompoundButton buttonView, boolean checkedState) {
				    StaticUtils.setPasswordGenerator(SettingsPswGeneratorOptionsActivity.this, checkedState);
				}
			});
		}
		
		// check to see if lowercase letters are enabled
		final ToggleButton tb_enable_lowercase_letters = (ToggleButton)findViewById(R.id.tb_enable_lowercase_letters);
		if(tb_enable_lowercase_letters != null) { 
			tb_enable_lowercase_letters.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged (CompoundButton buttonView, boolean checkedState) {
				    StaticUtils.setEnableLowerCaseLetters(SettingsPswGeneratorOptionsActivity.this, checkedState);
				}
			});
		}
		
		// check to see if uppercase letters are enabled
		final ToggleButton tb_enable_uppercase_letters = (ToggleButton)findViewById(R.id.tb_enable_uppercase_letters);
		if(tb_enable_uppercase_letters != null) { 
			tb_enable_uppercase_letters.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged (CompoundButton buttonView, boolean checkedState) {
				    StaticUtils.setEnableUpperCaseLetters(SettingsPswGeneratorOptionsActivity.this, checkedState);
				}
			});
		}
		
		// check to see if numbers are enabled
		final ToggleButton tb_enable_numbers = (ToggleButton)findViewById(R.id.tb_enable_numbers);
		if(tb_enable_numbers != null) { 
			tb_enable_numbers.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged (CompoundButton buttonView, boolean checkedState) {
				    StaticUtils.setEnableNumerics(SettingsPswGeneratorOptionsActivity.this, checkedState);
				}
			});
		}
		
		// check to see if special chars are enabled
		final ToggleButton tb_enable_special_chars = (ToggleButton)findViewById(R.id.tb_enable_special_chars);
		if(tb_enable_special_chars != null) { 
			tb_enable_special_chars.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged (CompoundButton buttonView, boolean checkedState) {
				    StaticUtils.setEnableSpecialChars(SettingsPswGeneratorOptionsActivity.this, checkedState);
				}
			});
		}
		
		// check to see if similar chars are enabled
		final ToggleButton tb_enable_similar_chars = (ToggleButton)findViewById(R.id.tb_enable_similar_chars);
		if(tb_enable_similar_chars != null) { 
			tb_enable_similar_chars.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				public void onCheckedChanged (CompoundButton buttonView, boolean checkedState) {
				    StaticUtils.setEnableSimilarChars(SettingsPswGeneratorOptionsActivity.this, checkedState);
				}
			});
		}
		
		// reset default button
		final Button reset_default_button = (Button)findViewById(R.id.btn_pswgen_reset_rules);
		if(reset_default_button != null) {
			reset_default_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					resetDefaultData();
				}
			});
		}
		
		// generate suggested button
		final Button generate_button = (Button)findViewById(R.id.btn_pswgen_generate);
		if(generate_button != null) {
			generate_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					displayGenerateSuggestedPsw();
				}
			});
		}
		
		// no. of characters
		final LinearLayout ll_noofchars_interval = (LinearLayout) findViewById(R.id.ll_noofchars_interval);
		if(ll_noofchars_interval != null) {
			ll_noofchars_interval.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the stored length on every tap, so the dialog ticks the current value
					// rather than the one from onCreate.
					String selectedValue = StaticUtils.getNumberOfChars(SettingsPswGeneratorOptionsActivity.this);
					displaySpinner(selectedValue);
				}
			});
		}
	}
	
	 /**
     * Load app password generator rules
     * 
     * @param reset - true - if reset button is pressed, so load default values; false - take values from app prefs
     */
	private void loadPasswordGeneratorDetails(boolean reset) { 
		// main password generator
		final ToggleButton b_pswgenerator = (ToggleButton)findViewById(R.id.tb_enable_pswgenerator);
		if(b_pswgenerator != null) { 
			if(!reset) {
				b_pswgenerator.setChecked(StaticUtils.getPasswordGenerator(SettingsPswGeneratorOptionsActivity.this));
			}
			else {
				// Unlike the other toggles, reset does not write this default directly; the change
				// listener stores it when setChecked actually changes the state.
				b_pswgenerator.setChecked(DEFAULT_ENABLED_PSW_GENERATOR);
			}
		}
		
		// lowercase letters
		final ToggleButton tb_enable_lowercase_letters = (ToggleButton)findViewById(R.id.tb_enable_lowercase_letters);
		if(tb_enable_lowercase_letters != null) { 
			if(!reset) {
				tb_enable_lowercase_letters.setChecked(StaticUtils.getEnableLowerCaseLetters(SettingsPswGeneratorOptionsActivity.this));
			}
			else {
				// reset lowercase letters  
				StaticUtils.setEnableLowerCaseLetters(SettingsPswGeneratorOptionsActivity.this, DEFAULT_ENABLED_LOWERCASE_LETTERS);
				
				// The preference is written first, so the listener that setChecked may trigger
				// writes the same value again.
				tb_enable_lowercase_letters.setChecked(DEFAULT_ENABLED_LOWERCASE_LETTERS);
			}
		}
		
		// uppercase letters 
	    	final ToggleButton tb_enable_uppercase_letters = (ToggleButton)findViewById(R.id.tb_enable_uppercase_letters);
		if(tb_enable_uppercase_letters != null) { 
			if(!reset) {
				tb_enable_uppercase_letters.setChecked(StaticUtils.getEnableUpperCaseLetters(SettingsPswGeneratorOptionsActivity.this));
			}
			else {
				// reset uppercase letters
				StaticUtils.setEnableUpperCaseLetters(SettingsPswGeneratorOptionsActivity.this, DEFAULT_ENABLED_UPPERCASE_LETTERS);
				
				tb_enable_uppercase_letters.setChecked(DEFAULT_ENABLED_UPPERCASE_LETTERS);
			}
		}
		
		// numbers
		final ToggleButton tb_enable_numbers = (ToggleButton)findViewById(R.id.tb_enable_numbers);
		if(tb_enable_numbers != null) { 
			if(!reset) {
				tb_enable_numbers.setChecked(StaticUtils.getEnableNumerics(SettingsPswGeneratorOptionsActivity.this));
			}
			else {
				// reset numbers
				StaticUtils.setEnableNumerics(SettingsPswGeneratorOptionsActivity.this, DEFAULT_ENABLED_NUMBERS);

				tb_enable_numbers.setChecked(DEFAULT_ENABLED_NUMBERS);
			}
		}
		
		// special characters
		final ToggleButton tb_enable_special_chars = (ToggleButton)findViewById(R.id.tb_enable_special_chars);
		if(tb_enable_special_chars != null) { 
			if(!reset) {
				tb_enable_special_chars.setChecked(StaticUtils.getEnableSpecialChars(SettingsPswGeneratorOptionsActivity.this));
			}
			else {
				// reset special characters
				StaticUtils.setEnableSpecialChars(SettingsPswGeneratorOptionsActivity.this, DEFAULT_ENABLED_SPECIAL_CHARS);

				tb_enable_special_chars.setChecked(DEFAULT_ENABLED_SPECIAL_CHARS);
			}
		}
		
		// similar characters
		final ToggleButton tb_enable_similar_chars = (ToggleButton)findViewById(R.id.tb_enable_similar_chars);
		if(tb_enable_similar_chars != null) { 
			if(!reset) {
				tb_enable_similar_chars.setChecked(StaticUtils.getEnableSimilarChars(SettingsPswGeneratorOptionsActivity.this));
			}
			else {
				// reset similar characters
				StaticUtils.setEnableSimilarChars(SettingsPswGeneratorOptionsActivity.this, DEFAULT_ENABLED_EXCLUDE_SIMILAR_CHARS);

				tb_enable_similar_chars.setChecked(DEFAULT_ENABLED_EXCLUDE_SIMILAR_CHARS);
			}
		}
		
		// no of characters
		final TextView tv_noofchars = (TextView)findViewById(R.id.btn_noOfChars);
		if(tv_noofchars != null) { 
			if(!reset) {
				// Shows the stored text as is; it is not checked against noOfChars here.
				tv_noofchars.setText(StaticUtils.getNumberOfChars(SettingsPswGeneratorOptionsActivity.this));
			}
			else {
				// reset number of characters
				StaticUtils.setNumberOfChars(SettingsPswGeneratorOptionsActivity.this, DEFAULT_PSW_NO_CHARS);

				tv_noofchars.setText(DEFAULT_PSW_NO_CHARS);
			}
		}
	}
	
	// -----------------------------------------------------------------------------------------
    // NO OF CHARS dialogbox
    // -----------------------------------------------------------------------------------------
    private void displaySpinner(String selectedNoOfChars) {
		// indexOf matches by string equality; e.g. a stored "12" gives row 8.
		selectedIndex = noOfChars.indexOf(selectedNoOfChars);
		// A new dialog is built on each opening; its listeners reach it through this final local.
		final Dialog dialog = new Dialog(SettingsPswGeneratorOptionsActivity.this, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.settings_options);
        dialog.show();
        
        // list of the available numbers of characters
        final ListView entityList = (ListView) dialog.findViewById(R.id.entityList);
        if(entityList != null) {
           entityList.setItemsCanFocus(false);
           // getView is overridden to inflate checkable_item itself and to set the tick from
           // selectedIndex each time a row is bound.
           entityList.setAdapter(new ArrayAdapter<String>(SettingsPswGeneratorOptionsActivity.this, R.layout.checkable_item, noOfChars) {
		        public View getView(int position, View convertView, ViewGroup parent) {
		            // Rows can be recycled, so the tick is set on both branches below to clear one
		            // left by another position.
		            if (convertView == null) {
		                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                convertView = inflater.inflate(R.layout.checkable_item, null);
		            }
		            
		            final TextView textView = (TextView) convertView.findViewById(R.id.checkableItemText);
		            if(textView != null) {
		                textView.setText(noOfChars.get(position));
		            }
		            
		            // selection display
		            final ImageView tickImage = (ImageView) convertView.findViewById(R.id.checkableItemTick);
		            if(tickImage != null) {
		            	// tick the row currently selected in this dialog; -1 ticks no row
			            if(selectedIndex == position) {
			        		tickImage.setVisibility(View.VISIBLE);
			        	}
			        	else {
			        		tickImage.setVisibility(View.INVISIBLE);
			        	}
		            }
		            return convertView;
		        }
			});
			// A tap updates selectedIndex and redraws ticks only on rows currently attached to the
			// list; rows scrolled in later get their tick from getView.
			entityList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
					// remember selected item
					selectedIndex = position;
						
					// set tick and untick visibility for other items
					int childCount = entityList.getChildCount(); 
					for(int count = 0; count < childCount; count++) {
						View v = entityList.getChildAt(count);
						if(v != null) {
							ImageView tickImage = (ImageView) v.findViewById(R.id.checkableItemTick);
							if(tickImage != null) {
								tickImage.setVisibility(View.INVISIBLE);
							}
						}
					}
				
					// view is the tapped row, so its tick is shown after every attached row's tick
					// was hidden.
					final ImageView tickImage = (ImageView) view.findViewById(R.id.checkableItemTick);
					if(tickImage != null) {
						tickImage.setVisibility(View.VISIBLE);
					}
				}
		    });
        }
        
        // handle cancel button
        final Button noButton = (Button) dialog.findViewById(R.id.noButton);
        if(noButton != null) {
        	noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Cancel stores nothing; a tapped selectedIndex is discarded because the next
                	// opening resets it from preferences.
                	dialog.dismiss();
                }
            });
        }
        
        // handle confirm button
        final Button yesButton = (Button) dialog.findViewById(R.id.yesButton);
        if(yesButton != null) {
        	yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Looked up on the activity, not the dialog: this is the length label on the
                	// settings screen.
                	final TextView tv = (TextView)findViewById(R.id.btn_noOfChars);
		    		if(tv != null && selectedIndex >= 0) { 
		    			// Uses the row ticked in this opening of the dialog; with no row
		    			// ticked the stored value is kept.
		    			String selectedNoOfCharsValue = noOfChars.get(selectedIndex);
		    			StaticUtils.setNumberOfChars(SettingsPswGeneratorOptionsActivity.this, selectedNoOfCharsValue);
		    			// set text in button
		    			tv.setText(selectedNoOfCharsValue);
		    		}
		    		
		    		if(dialog != null) {
		    			dialog.dismiss();
		    		}
                }
            });
        }
		
		return;
	}
	
	 /**
     * Reset password generator rules to default values
     */
	private void resetDefaultData() {
		// reset all metadata to default values
		this.loadPasswordGeneratorDetails(true);
	}
	 
	 /**
     * Display generated password value
     */
	private void displayGenerateSuggestedPsw() {
		// nothing to generate when password generator is off
		if(StaticUtils.getPasswordGenerator(SettingsPswGeneratorOptionsActivity.this) == false) {
			return;
		}
		else {
			// generate symbols
			arrSymbols.clear();
			// generateSymbols only appends, so without the clear above repeated clicks would
			// duplicate entries and skew the odds of each character.
			generateSymbols();
			
			// Empty only when lowercase, uppercase, numbers and special characters are all off;
			// generatePassword would then call nextInt(0), which throws IllegalArgumentException.
			if(arrSymbols.size() == 0) {
				StaticUtils.showErrorDialog(SettingsPswGeneratorOptionsActivity.this, getString(R.string.alert_msg_title), getString(R.string.pswgenerator_no_options_checked));
				return;
			}
			
			final Dialog dialog = new Dialog(SettingsPswGeneratorOptionsActivity.this, R.style.DialogTheme);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			dialog.setContentView(R.layout.alertdialog_suggested_psw);
			// Not cancelable, so back and outside taps leave it open; only the close or copy
			// button dismisses it.
			dialog.setCancelable(false);
	        dialog.show();
	        
	        // custom title text
		    final TextView tv_custom_title_summary = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
		    if(tv_custom_title_summary != null) {
		    	tv_custom_title_summary.setText(R.string.suggested_copy_psw_summary);
		    }
		    
		    // close button
	        final Button closeButton = (Button) dialog.findViewById(R.id.closeButton);
		    if(closeButton != null) {
		    	closeButton.setVisibility(View.VISIBLE);
		    	closeButton.setOnClickListener(new View.OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
		    			dialog.dismiss();
		    		}
		    	});
		    }
		    
		    // display suggested password
			final TextView tv_custom_content_msg = (TextView) dialog.findViewById(R.id.tv_custom_content_msg);
			if(tv_custom_content_msg != null) {
				// One password per dialog; pressing generate again builds a new dialog with a
				// fresh password.
				String psw = generatePassword();
				tv_custom_content_msg.setText(psw);
			}
			
			// handle copy button
			final Button copyButton = (Button) dialog.findViewById(R.id.acceptButton);
		    if(copyButton != null) {
		    	copyButton.setText(R.string.copy);
		    	copyButton.setOnClickListener(new View.OnClickListener() {
		    		@Override
		    		public void onClick(View v) {
		    			// copy to clipboard 
		    			if(tv_custom_content_msg != null) {
			        		// Copies the text shown, so the clipboard gets exactly the displayed
			        		// password.
			        		String psw = tv_custom_content_msg.getText().toString();
				        	onClickCopy(psw);
		    			}
		    			
		    			dialog.dismiss();
		    			return;
		    		}
		    	});
		    }
		}
		return;
	}
	
	 /**
     * Generate symbols depending on the rules being set up.
     */
	private void generateSymbols() {
		// The pool is decided only by the four group preferences read below and is appended in
		// fixed order: lowercase, uppercase, digits, symbols.
		String[] digitChars = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9" };
		
		// Fourteen symbols, including the single and double quote.
		String[] symbolChars = {
				"&", "!", "#", "$", "%", "^", "*", ":", ";", ".", ",", "?", "'", "\""
        };
		
		char[] charArray = {
                    'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h',
                    'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
                    'q', 'r', 's', 't', 'u', 'v', 'w', 'x',
                    'y', 'z'
		};
		
		boolean blnEnableLowercaseLetters =  StaticUtils.getEnableLowerCaseLetters(SettingsPswGeneratorOptionsActivity.this);
		boolean blnEnableUppercaseLetters = StaticUtils.getEnableUpperCaseLetters(SettingsPswGeneratorOptionsActivity.this);
		boolean blnEnableNumbers = StaticUtils.getEnableNumerics(SettingsPswGeneratorOptionsActivity.this);
		boolean blnEnableSpecialChars = StaticUtils.getEnableSpecialChars(SettingsPswGeneratorOptionsActivity.this);
		
		// add lowercase letters
		if(blnEnableLowercaseLetters) 
        {
        	// 26 is the length of charArray.
        	for(int iCount = 0; iCount < 26; iCount++){
            	char currentChar = charArray[iCount];
            	arrSymbols.add(Character.toString(currentChar));
            }
        }
		
		// add uppercase letters
		if(blnEnableUppercaseLetters) 
        {
        	for(int iCount = 0; iCount < 26; iCount++){
        		char currentChar = charArray[iCount];
        		// Uppercase letters come from the same array through toUpperCase, e.g. "q" becomes
        		// "Q".
        		arrSymbols.add(Character.toString(currentChar).toUpperCase());
        	}	
        }
		
		// add numbers
		if(blnEnableNumbers)
		{
			for(String currentDigitChar : digitChars)
			{
				arrSymbols.add(currentDigitChar);
			}
		}
		
		// add special characters 
		if(blnEnableSpecialChars)
		{
			for(String currentSymbolChar : symbolChars)
			{
				arrSymbols.add(currentSymbolChar);
			}
		}

		return;
	}
	
	/**
	 * Generate password secure
	 * 
	 * @return return password
	 */
	private String generatePassword() {
		// Array copy of the pool for indexed access; its length is the bound passed to nextInt.
		String[] charactersArray = arrSymbols.toArray(new String[arrSymbols.size()]);
		
		// get number of characters from preferences
		int numberOfCharacters = Integer.valueOf(StaticUtils.getNumberOfChars(SettingsPswGeneratorOptionsActivity.this));
		
		// Each pick is uniform over the pool, e.g. nextInt(76) with all groups on, and picks are
		// independent, so characters can repeat.
		Random random = new SecureRandom();
	 
		StringBuilder stringBuilder = new StringBuilder(numberOfCharacters);
		for (int iCount = 0; iCount < numberOfCharacters; iCount++) {
			stringBuilder.append(charactersArray[random.nextInt(charactersArray.length)]);
		}
	 
		String password = stringBuilder.toString();
		return password;
	}
	
	/**
     * Copy text to clipboard
     */
	private void onClickCopy(final String copiedWord) {
		int sdk = android.os.Build.VERSION.SDK_INT;
		
		// Below API level 11 android.content.ClipboardManager is unavailable, so the older
		// android.text one is used there.
		if(sdk < 11) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(copiedWord);
			// notify user
		    Toast.makeText(getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
		}
		else {
		    android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		    // newPlainText takes a label and the text; the label is fixed and the password is the
		    // clip's only item.
		    android.content.ClipData clip = android.content.ClipData.newPlainText("Text Label", copiedWord);
		    clipboard.setPrimaryClip(clip);
		    // notify user
		    Toast.makeText(getApplicationContext(), "Copied to Clipboard!", Toast.LENGTH_SHORT).show();
		}
		
		return;
	}
}
