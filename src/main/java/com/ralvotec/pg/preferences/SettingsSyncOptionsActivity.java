/*
 * Sync settings screen: a manual sync button and a dialog that picks the sync interval from three
 * fixed choices. The interval is stored through StaticUtils as the string form of a row index into
 * syncIntervalTimeModel, and the label shown is looked up by that index. The model must therefore
 * be filled before loadSettingsSyncOptions runs, as onCreate does. The dialog starts selectedIndex
 * at the stored row, updates it on taps and writes it back only on confirm.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.sync.SyncEngine;

import java.util.ArrayList;

/**
 * Hold synchronization settings
 */
public class SettingsSyncOptionsActivity extends PGBaseActivity {
	// model
	protected ArrayList<String> syncIntervalTimeModel = new ArrayList<String>();
	/**
	 * Row selected in the interval dialog. The confirm button stores it, and each dialog opening
	 * starts it at the stored row.
	 */
	private int selectedIndex = 0;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_synxoptions);
		
		// init gui
		this.initGuiInfos();
		
		this.initListeners();
		
		// load preferences
		this.loadSettingsSyncOptions();
		
		super.setFooterMenuListeners();
	}
	
	/**
	 * Load sync options
	 */
	private void loadSettingsSyncOptions() {
		// sync interval time
		final TextView tv_sync_interval_time = (TextView)findViewById(R.id.btn_syncinterval_time);
				
		if(tv_sync_interval_time != null) { 
			// This local hides the field and leaves it unchanged. The stored value must parse as
			// an int in 0..2, e.g. "1" shows "5 Minutes"; a non-numeric value throws
			// NumberFormatException and an index past 2 throws IndexOutOfBoundsException.
			int selectedIndex = Integer.valueOf(StaticUtils.getSyncIntervalTime(SettingsSyncOptionsActivity.this));
			tv_sync_interval_time.setText(syncIntervalTimeModel.get(selectedIndex));
		}
	}
	
	private void initGuiInfos() {
		 // Cleared first so a repeat call adds no duplicates; row order defines the stored
		 // indices, so reordering changes what saved values mean.
		 syncIntervalTimeModel.clear();
		 syncIntervalTimeModel.add("1 Minute");
		 syncIntervalTimeModel.add("5 Minutes");
		 syncIntervalTimeModel.add("10 Minutes");
	 }

	@Override
    public void onDestroy() {
		super.onDestroy();
	}
	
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
		
		// synchronize manually
		final Button btnManualSync = (Button)findViewById(R.id.btn_manual_sync);
		// Runs a sync on demand through the SyncEngine instance from getInstance, passing this
		// activity to both calls.
		btnManualSync.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// do manual synchronize
				SyncEngine.getInstance(SettingsSyncOptionsActivity.this).doManualSync(SettingsSyncOptionsActivity.this);
			}
		});
		
		// sync interval time
		final LinearLayout ll_synxinterval_option = (LinearLayout)findViewById(R.id.ll_synctime_interval);
		if(ll_synxinterval_option != null) { 
			ll_synxinterval_option.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Parses the stored index on each tap, so the dialog opens on the current
					// setting.
					int selectedIntervalIndex = Integer.valueOf(StaticUtils.getSyncIntervalTime(SettingsSyncOptionsActivity.this));
					displaySpinner(selectedIntervalIndex);
				}
			});
		}
	}
	
	
	// -----------------------------------------------------------------------------------------
    // SYNCHRONIZATION TIMER dialogbox
    // -----------------------------------------------------------------------------------------
    private void displaySpinner(int selectedIntervalIndex) {
		// start from the stored row so confirming without a tap keeps the setting
		selectedIndex = selectedIntervalIndex;
		final Dialog dialog = new Dialog(SettingsSyncOptionsActivity.this, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialog.setContentView(R.layout.settings_options);
        dialog.show();
        
        // list of the available sync intervals
        final ListView entityList = (ListView) dialog.findViewById(R.id.entityList);
        if(entityList != null) {
           entityList.setItemsCanFocus(false);
           // Rows are inflated here and the tick follows selectedIndex each time a row is bound,
           // as in the length picker.
           entityList.setAdapter(new ArrayAdapter<String>(SettingsSyncOptionsActivity.this, R.layout.checkable_item, syncIntervalTimeModel) {
		        public View getView(int position, View convertView, ViewGroup parent) {
		            // Recycled rows keep their old tick visibility, so both branches below must
		            // set it.
		            if (convertView == null) {
		                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                convertView = inflater.inflate(R.layout.checkable_item, null);
		            }
		            
		            final TextView textView = (TextView) convertView.findViewById(R.id.checkableItemText);
		            if(textView != null) {
		                textView.setText(syncIntervalTimeModel.get(position));
		            }
		            
		            // selection display
		            final ImageView tickImage = (ImageView) convertView.findViewById(R.id.checkableItemTick);
		            if(tickImage != null) {
		            	// tick the row currently selected in this dialog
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
			// Only rows attached to the list are redrawn here; others get the tick from getView
			// when they appear.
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
                	// Cancel stores nothing; the next opening resets selectedIndex from
                	// preferences.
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
                	final TextView tv = (TextView)findViewById(R.id.btn_syncinterval_time);
		    		if(tv != null) { 
		    			// Stores the index, not the label; e.g. tapping "10 Minutes" stores "2",
		    			// and confirming with no tap writes back the index the dialog opened with.
		    			StaticUtils.setSyncIntervalTime(SettingsSyncOptionsActivity.this, String.valueOf(selectedIndex));
		    			// set text in button
		    			tv.setText(syncIntervalTimeModel.get(selectedIndex));
		    		}
		    		
		    		if(dialog != null) {
		    			dialog.dismiss();
		    		}
                }
            });
        }
		
		return;
	}
}
