/*
 * Drives the form for creating or editing a birthday entry: three wheels pick month, year and day,
 * an age box and the year wheel update each other, toggles and a spinner set reminder options, and
 * the entry can be given a folder and pictures. A new entry is set up in onStart, while an
 * existing one is loaded through fillDetails, which also installs the listeners and copies the
 * stored model into the widgets. serialize snapshots the form after setup so hasValidDataForSave
 * can tell whether anything changed. save turns the widgets into a model row, inserting it or
 * updating it by id, and deleteItem removes the row, its pictures and its reminder rows.
 */
package com.ralvotec.pg.wallet.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralvotec.pg.camera.CameraOperations;
import com.ralvotec.pg.camera.CameraThumbmail;
import com.ralvotec.pg.camera.ImageSelector;
import com.ralvotec.pg.common.Age;
import com.ralvotec.pg.common.IChooseFolderResult;
import com.ralvotec.pg.common.IChooseImage;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.entities.EntryListItem;
import com.ralvotec.pg.folder.FolderOperations;
import com.ralvotec.pg.folder.MoveToFolderDialog;
import com.ralvotec.pg.formfill.BaseFragment;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.BdayReminderOpenHelperModel;
import com.ralvotec.pg.model.BirthdayOpenHelperModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class BirthdayNewEntryFragment extends BaseFragment implements IChooseFolderResult, IChooseImage{

	/**
	 * Created anew each time a picture area is tapped; activity results that are not image
	 * deletions or folder moves are passed to it.
	 */
	private ImageSelector imgSelector;
	/**
	 * Reminder flag bit kept as a long: 1 when the display reminder toggle is on, else 0. It is
	 * updated by the toggle listener, the spinner listener, serialize and save.
	 */
	private long displayReminder;
	private long emailReminder;
	private long displayAgeReminder;
	/**
	 * True once the year wheel was set from the typed age; while true, wheel changes do not
	 * overwrite the age box. Any touch on a wheel clears it.
	 */
	private boolean lastAgeManualEntered = false;
	/**
	 * True only while the Enter key in the age box is being handled, and passed to every Age
	 * object built here.
	 */
	private boolean keyDownPressed = false;
	/**
	 * Set when save starts and passed to every Age object built afterwards.
	 */
	private boolean saveState=false;
	private EntryListItem entryItem=null;
	/**
	 * Key used for the entry's pictures; "-1" until an existing entry is loaded, and save renames
	 * pictures stored under this key to the new uuid.
	 */
	private String uuid = "-1";
	/**
	 * Form snapshot taken after setup; hasValidDataForSave compares a fresh serialize result with
	 * it.
	 */
	private String initialSerialize = "";
	private Activity activity=null;
	private View selView = null;
	private BirthdayOpenHelperModel selectedItem=null;
	/**
	 * The view most recently initialised; onStart skips setup when the fragment's view is still
	 * this one.
	 */
	private View loadedView = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.birthday_entry, null);

		// Retain this fragment for configuration changes
		setRetainInstance(true);
		
		return rootView;
	}

	/**
	 * Runs the shared setup: wheels and spinner adapter first, because the spinner needs its
	 * adapter before any position can be set.
	 */
	private void loadBirthdayFormData(boolean createNew, boolean editFlag) {
		initCalendar();
		initSpinnerAdapter();
		
		Spinner displayReminderOption = (Spinner)selView.findViewById(R.id.birthdayDisplayReminderOption);
		if(displayReminderOption != null){
			// With no matching item, setSpinnerPosition leaves the selection unchanged.
			setSpinnerPosition(displayReminderOption, "Day of reminder");
		}

		// New entries start with "No reminder" selected and the age reminder disabled, matching
		// the year wheel's starting index 101 (no year).
		if(createNew){
			ToggleButton displayReminder = (ToggleButton) selView.findViewById(R.id.birthdayDisplayReminder);
			if(displayReminder != null){
				displayReminderOption = (Spinner)selView.findViewById(R.id.birthdayDisplayReminderOption);
				if(displayReminderOption != null){
					setSpinnerPosition(displayReminderOption, "No reminder");
				}
			}
			ToggleButton displayAgeReminder = (ToggleButton) selView.findViewById(R.id.birthdayDisplayAgeReminder);
			if(displayAgeReminder != null){
				displayAgeReminder.setEnabled(false);
			}
		}
		// For a new entry, listeners are attached only after a one second delay, so they are not
		// yet in place while this method sets the initial spinner and toggle states; edit mode
		// attaches them from fillDetails instead.
		if(!editFlag){
			new Thread(){

				@Override
				public void run() {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Widget listeners are attached on the UI thread, hence the hop back from the
					// sleeping thread.
					activity.runOnUiThread(new Runnable(){
						@Override
						public void run() {
							initListeners(editFlag);
							initSpinnerDisplayRemOptions();
						}
					});
				}
			}.start();
		}
		// Snapshot taken here before any listener runs; callers take it again after their own
		// changes.
		initialSerialize = serialize();
	}
	/**
	 * Builds a string from every editable field, used only to detect changes. It also copies the
	 * toggle states into the three flag fields as a side effect.
	 */
	private String serialize() {
		long def = 0;
		ToggleButton displayReminder = (ToggleButton)selView.findViewById(R.id.birthdayDisplayReminder);
		if(displayReminder != null){
			// Each toggle owns one bit: display 1, age 2, email 4, so OR-ing them gives a value
			// from 0 to 7.
			this.displayReminder = displayReminder.isChecked() ? 1: def;
		}
		
		ToggleButton emailReminder = (ToggleButton)selView.findViewById(R.id.birthdayEmailReminder);
		if(emailReminder != null){
			this.emailReminder = emailReminder.isChecked() ? 4: def;
		}
		ToggleButton displayAgeReminder = (ToggleButton)selView.findViewById(R.id.birthdayDisplayAgeReminder);
		if(displayAgeReminder != null){
			this.displayAgeReminder = displayAgeReminder.isChecked() ? 2: def;
		}
		int flags = 0;
		flags |= ((int)this.displayReminder) & 0xff; 
		flags |= ((int)this.emailReminder) & 0xff;
		flags |= ((int)this.displayAgeReminder) & 0xff;
		// Example: display and email on, age off gives 1 | 4 = 5, stored as "5".
		String displayAgeReminderPeriod = Integer.toString(flags);
		
		WheelView monthView = (WheelView) selView.findViewById(R.id.kmonth);

		WheelView yearView = ((WheelView)selView.findViewById(R.id.kyear));

		WheelView dayView = ((WheelView)selView.findViewById(R.id.kday));

		String displayReminderOption = "";
		Spinner spinner = (Spinner)selView.findViewById(R.id.birthdayDisplayReminderOption);

		if(spinner != null){
			String selItem = (String)spinner.getSelectedItem();
			if(!TextUtils.isEmpty(selItem)){
				displayReminderOption = selItem.trim();
			}
		}
		
		String notes = ((TextView) selView.findViewById(R.id.birthdayEditNotes)).getText().toString();
		String desc = ((TextView) selView.findViewById(R.id.birthdayEditDescription)).getText().toString();
		// This label shows the folder name (set by fillEditItem and onResult), so a folder change
		// counts as a form change.
		TextView txtDate = ((TextView) selView.findViewById(R.id.walletEditMoveFolderButton));
		
		String dateString =txtDate.getText().toString();
				
		// Wheel positions are indices, not values: the year is 0..100 for the past hundred years
		// up to the current one, or 101 for no year.
		return StaticUtils.serializeTextFields(notes,desc,Integer.toString(monthView.getCurrentItem()),
				Integer.toString(yearView.getCurrentItem()), Integer.toString(dayView.getCurrentItem()),dateString,displayAgeReminderPeriod,displayReminderOption);
	}
	/**
	 * Entry point for a new entry; the fragment is retained across configuration changes, so the
	 * guard below keeps a restart from wiping entered data.
	 */
	@Override
	public void onStart(){
		super.onStart();
		
		activity=getActivity();
		// Same view as last time means the form is already filled, so nothing is reset.
		if(loadedView != null && loadedView == getView()){
			return;
		}
		this.selView=getView();
		loadedView = selView;
		
		// Clears any folder choice left in the dialog's shared state, because save reads
		// MoveToFolderDialog.getResult().
		MoveToFolderDialog.reset();
		loadBirthdayFormData(true, false);
		
		CameraThumbmail cam = new CameraThumbmail(activity, uuid,new BirthdayOpenHelperModel().getTableName());
		cam.populateImages();
		
		// Taken again after the pictures are populated, replacing the snapshot made in
		// loadBirthdayFormData.
		initialSerialize = serialize();
	}
	/**
	 * Entry point for editing an existing item: the host passes the view and list item, listeners
	 * are attached immediately, then the model is copied into the widgets.
	 */
	@Override
	public void fillDetails(Activity activity, Object selectedItem,View selView,EntryListItem entryItem) {
		this.activity=activity;
		this.selView=selView;
		this.entryItem = entryItem;
		loadedView = selView;
		
		MoveToFolderDialog.reset();
		loadBirthdayFormData(false, true);
		
		// Listeners are attached before fillEditItem, so the toggle changes it makes run through
		// them and can move the spinner.
		initListeners(true);
		initSpinnerDisplayRemOptions();
		
		if(selectedItem != null && selectedItem instanceof BirthdayOpenHelperModel){
			fillEditItem((BirthdayOpenHelperModel)selectedItem);
		}
		// Snapshot after the stored values are shown, so an unchanged form reports no changes.
		initialSerialize = serialize();
	}
	
	/**
	 * Copies a stored birthday into the widgets and remembers it as selectedItem, which makes save
	 * update rather than insert.
	 */
	private void fillEditItem(BirthdayOpenHelperModel birthdayModel){
		this.selectedItem=birthdayModel;
		this.uuid = birthdayModel.getStringField("uuid");
		
		CameraThumbmail cam = new CameraThumbmail(activity, uuid,new BirthdayOpenHelperModel().getTableName());
		cam.populateImages();
		
        // bdate is read in GMT because save writes it as midnight GMT of the chosen day.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"),Locale.getDefault());
        int baseYear = c.get(Calendar.YEAR);

        long bdate=0;
        // If bdate cannot be parsed, c keeps the current date and the wheels show today.
        try{
        	 bdate = Long.parseLong(birthdayModel.getStringField("bdate"));

             c.setTimeInMillis(bdate);
        }catch(Exception ex){
        	ex.printStackTrace();
        }
        
		WheelView month = (WheelView) selView.findViewById(R.id.kmonth);
		WheelView year = (WheelView) selView.findViewById(R.id.kyear);
		WheelView day = (WheelView) selView.findViewById(R.id.kday);
		
        month.setCurrentItem(c.get(Calendar.MONTH));
        int currentYear=0;
        currentYear=baseYear-c.get(Calendar.YEAR);
        // Year index is 100 minus the entry's age in calendar years; a birth year 30 years before
        // the current one gives index 70.
        int yearIndex = 100-currentYear;
        year.setCurrentItem(yearIndex);
        
		int yearSelIndex = year.getCurrentItem();
        ToggleButton display_age_reminder = ((ToggleButton) selView.findViewById(R.id.birthdayDisplayAgeReminder));
        if(display_age_reminder != null){
    		// Index 101 is the "-" item, meaning no year, so the age reminder only makes sense for
    		// the other indices.
    		if(yearSelIndex != 101){
    			if(!display_age_reminder.isEnabled()){
    				display_age_reminder.setEnabled(true);
    			}
    		}else{
    			if(display_age_reminder.isEnabled()){
    				display_age_reminder.setEnabled(false);
    			}
    		}
    	}
        
        // Day count is rebuilt for the loaded month and year before the day is chosen, so the 31st
        // is not clamped against a shorter month.
        updateDays(year,month,day);
        day.setCurrentItem(c.get(Calendar.DAY_OF_MONTH) -1);
		
		((TextView) selView.findViewById(R.id.birthdayEditNotes)).setText(birthdayModel.getStringField("notes"));
		

		((TextView) selView.findViewById(R.id.birthdayEditDescription)).setText(birthdayModel.getStringField("description"));
	
		
		// Same bit layout as serialize: 1 display, 2 age, 4 email.
		int flags = (int) birthdayModel.getLongField("flags");
		ToggleButton emailReminder = (ToggleButton) selView.findViewById(R.id.birthdayEmailReminder);
		if(emailReminder != null){
			emailReminder.setChecked((flags & 0x04) == 0x04 ? true: false);
		}
		
		ToggleButton displayAgeReminder = (ToggleButton) selView.findViewById(R.id.birthdayDisplayAgeReminder);
		if(displayAgeReminder != null){
			displayAgeReminder.setChecked((flags & 0x02) == 0x02 ? true: false);
		}
		
		Spinner displayReminderOption = (Spinner)selView.findViewById(R.id.birthdayDisplayReminderOption);
		if(displayReminderOption != null){
			Map<String,Integer> reminderDictionary = getReminderDictionary();
			
			
			// Reverse lookup from the stored day count to its label; a value not in the map leaves
			// "No reminder".
			long reminders = birthdayModel.getLongField("reminders");
			String periodReminder = "No reminder";
			
			Iterator sampleIterator = reminderDictionary.entrySet().iterator();
		    while (sampleIterator.hasNext()) {
		        Map.Entry<String,Integer> entry = (Map.Entry<String,Integer>)sampleIterator.next();
		        
		        if(reminders == entry.getValue()){
		        	periodReminder = entry.getKey();
		        	break;
		        }
		    }
		    
			setSpinnerPosition(displayReminderOption, periodReminder);
		}
		
		// The display toggle is set after the spinner; turning it on while the spinner says "No
		// reminder" makes its listener switch to "Day of reminder".
		ToggleButton reminder = (ToggleButton) selView.findViewById(R.id.birthdayDisplayReminder);
		if(reminder != null){
			reminder.setChecked(((flags & 0x01) == 0x01) ? true : false);
		}
		
		TextView date = (TextView) selView.findViewById(R.id.walletEditMoveFolderButton);
		
		if(date != null){
			// The label shows the folder's name, not the id; save reads the id from selectedItem
			// or the dialog result.
			String folderName = FolderOperations.getInstance().getFolderName(activity, birthdayModel.getLongField("folder_id"));
			date.setText(folderName);
		}
	}
	
	/**
	 * Wires every widget of the form; editFlag picks the background colour and decides whether the
	 * form's own save button is wired.
	 */
	private void initListeners(boolean editFlag){
		LinearLayout ll_savededit_item = (LinearLayout)selView.findViewById(R.id.ll_savededit_item);
		if(ll_savededit_item != null){
			if(!editFlag){
				ll_savededit_item.setBackgroundColor(Color.WHITE);
			}else{
				ll_savededit_item.setBackgroundColor(activity.getResources().getColor(R.color.light_background));
			}
		}
		ToggleButton displayReminder = (ToggleButton)selView.findViewById(R.id.birthdayDisplayReminder);
		
		if(displayReminder != null){
			// Keeps toggle and spinner consistent: on with "No reminder" picks "Day of reminder",
			// off forces "No reminder".
			displayReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					Spinner displayReminderOption = (Spinner)selView.findViewById(R.id.birthdayDisplayReminderOption);
					if(displayReminderOption != null){
						if(isChecked){
							Object selObj = displayReminderOption.getSelectedItem();
							if(selObj != null){
								if(selObj.toString().equals("No reminder")){
									setSpinnerPosition(displayReminderOption, "Day of reminder");
								}
							}
						}else{
							setSpinnerPosition(displayReminderOption, "No reminder");
						}
					}
					// Field updated here too, so serialize and save see the change even before
					// they read the toggle.
					BirthdayNewEntryFragment.this.displayReminder = isChecked ? 1: 0;
				}
			});
		}
		ToggleButton emailReminder = (ToggleButton)selView.findViewById(R.id.birthdayEmailReminder);
		if(emailReminder != null){
			emailReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					BirthdayNewEntryFragment.this.emailReminder = isChecked ? 4: 0;
				}
			});
		}
		ToggleButton displayAgeReminder = (ToggleButton)selView.findViewById(R.id.birthdayDisplayAgeReminder);
		
	

		// Stores bit 2 for the flags word.
		displayAgeReminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				BirthdayNewEntryFragment.this.displayAgeReminder = isChecked ? 2: 0;
			}
		});
		

		EditText txtAgeDescription = (EditText) selView.findViewById(R.id.birthdayAgeDescription);
		
		if(txtAgeDescription != null){
			// Enter in the age box sets the year wheel from the typed age; any other key is passed
			// on by returning false.
			txtAgeDescription.setOnKeyListener(new OnKeyListener() {
			    public boolean onKey(View v, int keyCode, KeyEvent event) {
			    // If the event is a key-down event for the "enter" button
			        if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
			            (keyCode == KeyEvent.KEYCODE_ENTER)) {
			        	// Raised just for the duration of changeManualDate so the Age objects it
			        	// builds get true.
			        	keyDownPressed = true;
			        	changeManualDate(true,false);
			        	keyDownPressed=false;
			            return true;
			        }
			        return false;
			    }
			});
		}
		
		TextView walletEditMoveFolderButton = (TextView) selView.findViewById(R.id.walletEditMoveFolderButton);
		
		if(walletEditMoveFolderButton != null){
			// Tapping the folder label opens the folder dialog with this fragment as receiver, so
			// onResult updates the label.
			walletEditMoveFolderButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(BirthdayNewEntryFragment.this);
					MoveToFolderDialog.showDialog(activity, activity, null);
				}
			});
		}
		

		// Only new entries wire this button to save; in edit mode this listener is not set.
		if(!editFlag){
			Button saveButton = (Button) selView.findViewById(R.id.walletEntry_saveButton);
			
			if(saveButton != null){
				saveButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						save();
					}
				});
			}
		}
		ImageView imgBtn = (ImageView)selView.findViewById(R.id.img_btnfolder);
		if(imgBtn != null){
			imgBtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(BirthdayNewEntryFragment.this);
					MoveToFolderDialog.showDialog(activity, activity, null);
				}
			});
		}
		// All three picture areas start the same picture flow.
		LinearLayout layout = (LinearLayout) selView.findViewById(R.id.picture1);
		if(layout != null){
			layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startPhoto();
				}
			});
		}
		
		LinearLayout layout2 = (LinearLayout) selView.findViewById(R.id.picture2);
		if(layout2 != null){
			layout2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startPhoto();
				}
			});
		}
		LinearLayout layout3 = (LinearLayout) selView.findViewById(R.id.picture3);
		if(layout3 != null){
			layout3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startPhoto();
				}
			});
		}
	}
	/**
	 * Each tap replaces the previous selector; its result arrives through
	 * onBaseFragmentActivityResult.
	 */
	private void startPhoto(){
		imgSelector = new ImageSelector(activity,uuid,this);
		imgSelector.setHelperModel(new BirthdayOpenHelperModel());
	}
	/**
	 * Shows the folder name chosen in the dialog; the chosen id is read later by save from
	 * MoveToFolderDialog.
	 */
	@Override
	public void onResult(String folderResultText) {
		TextView view = (TextView) selView.findViewById(R.id.walletEditMoveFolderButton);
		
		if(view != null){
			view.setText(folderResultText);
		}
	}
	/**
	 * Checks run in order: a successful image deletion reloads thumbnails, a folder-move result
	 * reopens the dialog when OK, anything else goes to the picture selector if one exists.
	 */
	@Override
	public void onBaseFragmentActivityResult(int requestCode, int resultCode, Intent data) {
		// DELETE_IMAGE: picture operation finished
		if(resultCode == Activity.RESULT_OK && requestCode == ImageSelector.DELETE_IMAGE){
			reloadImages();
		}else if(requestCode == MoveToFolderDialog.FROM_MOVE_TO){
			if(resultCode == Activity.RESULT_OK){
				MoveToFolderDialog.reset();
				MoveToFolderDialog.setChooseFolderInterface(this);
				MoveToFolderDialog.showDialog(activity, activity, null);
			}
		}else if(imgSelector != null){
			imgSelector.onActivityResult(requestCode, resultCode, data, uuid);
		}
	}
	/**
	 * Rebuilds the thumbnails for the current uuid.
	 */
	@Override
	public void reloadImages() {
		CameraThumbmail cam = new CameraThumbmail(activity, uuid,new BirthdayOpenHelperModel().getTableName());
		cam.populateImages();		
	}
	/**
	 * Sets up the month, year and day wheels with today's month and day and the no-year index, and
	 * one listener shared by all three.
	 */
	public void initCalendar(){
		
        final Calendar currentDate = Calendar.getInstance();
        
        final WheelView month = (WheelView) selView.findViewById(R.id.kmonth);
        
	        	// Touching any wheel clears lastAgeManualEntered, so changes the user makes on the
	        	// wheels recompute the age.
	        	month.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						lastAgeManualEntered=false;
						return false;
					}
				});
		        
		        final WheelView year = (WheelView) selView.findViewById(R.id.kyear);
		        

		        year.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						lastAgeManualEntered=false;
						return false;
					}
				});
		        
				final WheelView day = (WheelView) selView.findViewById(R.id.kday);

				day.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						lastAgeManualEntered=false;
						return false;
					}
				});

		
		       // On any wheel change, enables the age reminder for a real year and disables it for
		       // index 101; days and age are only recalculated when a year is chosen.
		       OnWheelChangedListener listener = new OnWheelChangedListener() {
		            public void onChanged(WheelView wheel, int oldValue, int newValue) {
		            	int yearSelIndex = year.getCurrentItem();
		            	
		            	ToggleButton display_age_reminder = ((ToggleButton) selView.findViewById(R.id.birthdayDisplayAgeReminder));
		            	if(display_age_reminder != null){
			        		if(yearSelIndex != 101){
			        			if(!display_age_reminder.isEnabled()){
			        				display_age_reminder.setEnabled(true);
			        			}
			        		}else{
			        			if(display_age_reminder.isEnabled()){
			        				display_age_reminder.setEnabled(false);
			        			}
			        		}
		            	}
		            	if(yearSelIndex != 101){
		    	            updateDays(year, month, day);
		    	            updateAgeByYear(year, month, day,lastAgeManualEntered);
		            	}
		            }
		        };
		        String[] months_array = {"January","February","March","April","May","June","July","August","September","October","November","December"};

		        int curMonth = currentDate.get(Calendar.MONTH);
		        
				// The current month is highlighted.
				month.setViewAdapter(new DateArrayAdapter(activity,months_array, curMonth));
			
		        month.setCurrentItem(curMonth);
		        month.addChangingListener(listener);
		        

		        int curYear = currentDate.get(Calendar.YEAR);
		        
		        // Builds 101 year labels, from 100 years ago up to the current year, so index i
		        // means current year minus (100 - i).
		        ArrayList<String> yearsArr = new ArrayList<String>();
		        int yearUntil = curYear-100;
		        
		        while(yearUntil <= curYear){
		        	yearsArr.add(String.valueOf(yearUntil));
		        	yearUntil++;
		        }
		        // index 101: no year selected
		        yearsArr.add("-");
		        
		        String[] years_array = yearsArr.toArray(new String[yearsArr.size()]);

				// Highlight value 101 marks the "-" item.
				year.setViewAdapter(new DateArrayAdapter(activity, years_array, 101));
		    	        
		        // New forms start with no year selected.
		        year.setCurrentItem(101);
		        year.addChangingListener(listener);
		        
		        
		        // day
		        updateDays(year, month, day);
		        // Day wheel index is day of month minus one.
		        day.setCurrentItem(currentDate.get(Calendar.DAY_OF_MONTH) - 1);
		        day.addChangingListener(listener);
	}
	
    /**
     * Updates day wheel. Sets max days according to selected month and year
     */
    private void updateDays(WheelView year, WheelView month, WheelView day) {
              
    	// Converts wheel indices to a real date to find the month length; with no year selected
    	// (index 101) this is the following year.
    	Calendar calendar = Calendar.getInstance();
    	int today = calendar.get(Calendar.DAY_OF_MONTH);
    	// Day is set to 1 first so setting the month cannot roll over, e.g. on the 31st, setting
    	// February would move to March.
    	calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Year index 70 gives current year minus 30.
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + year.getCurrentItem() - 100);
        calendar.set(Calendar.MONTH, month.getCurrentItem());
        
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Today's day is highlighted in the day list.
        day.setViewAdapter(new DateNumericAdapter(activity, 1, maxDays, today - 1));
        // Keeps the selected day within the new month: day 31 in a 30-day month becomes 30.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
    }
    /**
     * Updates the age text box from the date selected in the wheels
     */
	private void updateAgeByYear(WheelView year, WheelView month, WheelView day,boolean ageManualEntered){
		
		// A typed age wins over the wheels until a wheel is touched again.
		if(ageManualEntered){
			return;
		}
		
		int selectedYear = year.getCurrentItem();
		int selectedMonth = month.getCurrentItem();
		int selectedDay = day.getCurrentItem();
				
		Calendar c = Calendar.getInstance();
        // Same conversion as updateDays: index minus 100 years from now.
        c.set(Calendar.YEAR, c.get(Calendar.YEAR) + (selectedYear-100));
        c.set(Calendar.MONTH, selectedMonth);
        c.set(Calendar.DATE, selectedDay+1);
		
        int diffYrs = getDiffYears(c);

		EditText txtbox = (EditText) selView.findViewById(R.id.birthdayAgeDescription);
		if(txtbox != null){
			txtbox.setText(String.valueOf(diffYrs));
		}
	}
	/**
	 * Age in whole years from the given date to today, as computed by Age with the current key and
	 * save states.
	 */
	private int getDiffYears(Calendar c){
        int diffYrs = new Age(keyDownPressed, saveState).calculateAgeUptoToday(c.getTime().getTime());

        return diffYrs;
	}
	/**
	 * Fills the reminder spinner from the array_bday_reminders resource; labels must match
	 * getReminderDictionary keys, ignoring case, for save to store the right period.
	 */
	private void initSpinnerAdapter(){
		
		Spinner spinner = (Spinner)selView.findViewById(R.id.birthdayDisplayReminderOption);
		
		if(spinner != null){
			ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.activity, R.array.array_bday_reminders, android.R.layout.simple_spinner_item);

			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
		}
	}
	/**
	 * Spinner drives the toggle: "no reminder" turns the display reminder off and any other choice
	 * turns it on, keeping displayReminder in step.
	 */
	private void initSpinnerDisplayRemOptions(){
		Spinner spinner = (Spinner)selView.findViewById(R.id.birthdayDisplayReminderOption);
		
		if(spinner != null){
			spinner.setOnItemSelectedListener( new OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					
					String selValue = parent.getItemAtPosition(position).toString();
					
					if(TextUtils.isEmpty(selValue))
						return;
					selValue = selValue.trim().toLowerCase();
					
					ToggleButton selButton = (ToggleButton)selView.findViewById(R.id.birthdayDisplayReminder);
					
					if(selButton != null){
						// Compared in lower case after trimming, so resource capitalisation does
						// not matter.
						if(selValue.equals("no reminder") ){
							selButton.setChecked(false);
							displayReminder = 0;
						}else{
							selButton.setChecked(true);
							displayReminder = 1;
						}
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}
	/**
	 * Selects the first item whose text matches value, ignoring case and surrounding spaces; with
	 * no match the selection stays as it was.
	 */
	private void setSpinnerPosition(Spinner spinner, String value){
		SpinnerAdapter a = spinner.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			if(a.getItem(i).toString().toLowerCase().trim().equalsIgnoreCase(value.trim().toLowerCase())){
				spinner.setSelection(i);
				break;
			}
		}
	}
	/**
	 * Maps lower-case spinner labels to stored reminder periods: days before the birthday, 0 for
	 * the day itself, -1 for none. A new map is built on each call.
	 */
	private Map<String,Integer> getReminderDictionary(){
		Map<String,Integer> reminderDictionary=new HashMap<String,Integer>();
		reminderDictionary.put("5 days before", 5);
		reminderDictionary.put("4 days before", 4);
		reminderDictionary.put("3 days before", 3);
		reminderDictionary.put("2 days before", 2);
		reminderDictionary.put("1 day before", 1);
		reminderDictionary.put("day of reminder", 0);
		reminderDictionary.put("no reminder", -1);
		
		return reminderDictionary;
	}
    /**
     * Updates the year wheel from the age text box, going back the entered number of years from the current date.
     */
	private void changeManualDate(boolean allowDecade, boolean displayAlert){
		// Turns the typed age into a year index. An empty box does nothing.
		EditText txtbox = (EditText) selView.findViewById(R.id.birthdayAgeDescription);
		if(txtbox != null){
			String txtValue = txtbox.getText().toString();
			if(!TextUtils.isEmpty(txtValue)){
				int yearSelIndex = ((WheelView)selView.findViewById(R.id.kyear)).getCurrentItem();
				// Runs when a year is selected; allowDecade lets it run even at index 101.
				if (yearSelIndex != 101 || allowDecade == true) {
					int intTxtValue = Integer.valueOf(txtValue);
					WheelView month = (WheelView) selView.findViewById(R.id.kmonth);

					WheelView day = (WheelView) selView.findViewById(R.id.kday);

					int selectedMonth = month.getCurrentItem();
					int selectedDay = day.getCurrentItem();
					Calendar c = Calendar.getInstance();
					// Example: age 30 puts c 30 years back, on the wheel month and day.
					c.set(Calendar.YEAR, c.get(Calendar.YEAR) - intTxtValue);
					c.set(Calendar.MONTH, selectedMonth);
					c.set(Calendar.DATE, selectedDay + 1);

					boolean isHigher =false;
					isHigher = new Age(keyDownPressed, saveState).isAgeDownToday(c.getTimeInMillis());
					int diffYrs = getDiffYears(c);
					// Stops the wheel listener from overwriting the typed age.
					lastAgeManualEntered=true;
					
					// one year further back when Age reports the age as down today
					if (isHigher) {
						yearSelIndex = 100 - diffYrs-1;
					} else {
						yearSelIndex = 100 - diffYrs;
					}
					((WheelView) selView.findViewById(R.id.kyear)).setCurrentItem(yearSelIndex);
				}
			}
		}
	}
	/**
	 * Year and month wheel adapter that colours the item at index currentValue in blue;
	 * currentItem is the index of the item being drawn.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String>{
	        // Index of current item
	        int currentItem;
	        // Index of item to be highlighted
	        int currentValue;
		
		public DateArrayAdapter(Context context, String[] items, int current){
			super(context,items);
			currentValue = current;
			setTextSize(20);
			
		}
		protected void configureTextView(TextView view){
			super.configureTextView(view);
            // configureTextView sees the index stored by getItem just before it, which is how the
            // highlighted item is found.
            if(currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
		}
        /**
         * Records the index before the superclass builds the view.
         */
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
	}
    
	
	
	/**
	 * Day wheel adapter with the same highlight rule as DateArrayAdapter, for values minValue to
	 * maxValue.
	 */
	private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;
        
		/**
		 * Constructor
		 */
		public DateNumericAdapter(Context context, int minValue, int maxValue, int current) {
			super(context, minValue, maxValue);
			currentValue = current;
			setTextSize(20);
		}
		
		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
		}
		
		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
			return super.getItem(index, cachedView, parent);
		}
	}
	/**
	 * Validates the name, builds the birthday date and flags from the widgets, then inserts a new
	 * row (dateId 0) or updates the loaded one by id.
	 */
	@Override
	public void save() {
		// firstTimePressed blocks a second save while one is running. It is re-armed when
		// validation or the write fails.
		if(!firstTimePressed){
			return;
		}
		firstTimePressed=false;
		
		TextView eddesc = (TextView) selView.findViewById(R.id.birthdayEditDescription);
		String strDesc = eddesc.getText().toString().trim();
		
		
		if(strDesc.length() == 0){
			StaticUtils.showErrorDialog(activity, activity.getString(R.string.save), activity.getString(R.string.bday_enter_a_name));
			firstTimePressed=true;
			return;
		}
		
		

		// New entries get a fresh uuid; for an edit the stored one is kept.
		String strUuid = UUID.randomUUID().toString();
		long selFolder = -1;
		long dateId=0;
		// selectedItem is only set by fillEditItem, so a non-null value means edit mode with the
		// row's id and folder.
		if (selectedItem != null && selectedItem instanceof BirthdayOpenHelperModel) {
			selFolder = selectedItem.getLongField("folder_id");
			dateId = selectedItem.getLongField("id");
			strUuid = selectedItem.getStringField("uuid");
		}

		try {
			// From here on every Age object is built with saveState true.
			saveState = true;
			WheelView month = (WheelView) selView.findViewById(R.id.kmonth);

			WheelView year = (WheelView) selView.findViewById(R.id.kyear);

			WheelView day = (WheelView) selView.findViewById(R.id.kday);

			// Midnight GMT for the date, so the stored millis match the GMT reading in
			// fillEditItem.
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"),Locale.getDefault());
	        c.set(Calendar.HOUR_OF_DAY, 0); 
	        c.set(Calendar.MINUTE, 0);
	        c.set(Calendar.SECOND, 0);
	        c.set(Calendar.MILLISECOND, 0);
	        
	        Calendar cCurrent = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"),Locale.getDefault());
	        cCurrent.set(Calendar.HOUR_OF_DAY, 0); 
	        cCurrent.set(Calendar.MINUTE, 0);
	        cCurrent.set(Calendar.SECOND, 0);
	        cCurrent.set(Calendar.MILLISECOND, 0);
			
	        // The date is only derived from the wheels when a year is selected.
	        if(year.getCurrentItem() != 101){
		        //First change date
		        changeDate(true, false);
		        
				// The first call resets the year wheel from the age; the second only reports
				// whether Age.isAgeDownToday holds.
				boolean todaysBirthday=changeDate(true, true);
				
				int selectedDate = year.getCurrentItem(); 
		        
				if(todaysBirthday){
					
			        int baseYear = cCurrent.get(Calendar.YEAR);
			        
			        baseYear = baseYear-100;
			        
			        
			        // baseYear + index is the year shown on the wheel; when todaysBirthday is true
			        // the stored year is one earlier.
			        c.set(baseYear+selectedDate-1,
			        		  month.getCurrentItem(),day.getCurrentItem() + 1);
			        
			        year.setCurrentItem(baseYear+selectedDate-1);
			        year.invalidate();
			        
				}else{
					
			        int baseYear = cCurrent.get(Calendar.YEAR);
			        
			        baseYear = baseYear-100;
			        
			        // Stores the year shown at the wheel index with the selected month and day.
			        c.set(baseYear+selectedDate,
			        		  month.getCurrentItem(),day.getCurrentItem() + 1);

			        int newBaseYear = baseYear+selectedDate;
			        
			        int sel_year = newBaseYear-100+selectedDate;
					
			        year.setCurrentItem(sel_year);
				}
			}else{
				// placeholder year when no year is selected
				c.set(1604,
		        		  month.getCurrentItem(),day.getCurrentItem() + 1);
			}
			// Flags are rebuilt from the toggles, not from the cached fields, so the widgets
			// decide the stored value.
			ToggleButton displayReminder = (ToggleButton)selView.findViewById(R.id.birthdayDisplayReminder);
			if(displayReminder != null){
				this.displayReminder = displayReminder.isChecked() ? 1: 0;
			}
			
			ToggleButton emailReminder = (ToggleButton)selView.findViewById(R.id.birthdayEmailReminder);
			if(emailReminder != null){
				this.emailReminder = emailReminder.isChecked() ? 4: 0;
			}
			ToggleButton displayAgeReminder = (ToggleButton)selView.findViewById(R.id.birthdayDisplayAgeReminder);
			if(displayAgeReminder != null){
				this.displayAgeReminder = displayAgeReminder.isChecked() ? 2: 0;
			}
			int flags = 0;
			flags |= ((int)this.displayReminder) & 0xff; 
			flags |= ((int)this.emailReminder) & 0xff; 
			flags |= ((int)this.displayAgeReminder) & 0xff; 

			// A label missing from the dictionary stores 0, the same as "day of reminder".
			int displayReminderPeriod = 0;
			Spinner displayReminderOption = (Spinner)selView.findViewById(R.id.birthdayDisplayReminderOption);
			if(displayReminderOption != null){
				String strVal = (String)displayReminderOption.getSelectedItem();
				if(!TextUtils.isEmpty(strVal)){
					strVal = strVal.trim().toLowerCase();
					Map<String,Integer> reminderDictionary = getReminderDictionary();
					if(reminderDictionary.containsKey(strVal)){
						displayReminderPeriod = reminderDictionary.get(strVal);
					}
				}
			}
			
			TextView editDesc = ((TextView) selView.findViewById(R.id.birthdayEditDescription));
			String strEditDesc = editDesc.getText().toString().trim();
			
			TextView editNotes = (TextView)selView.findViewById(R.id.birthdayEditNotes);
			
			String strEditNotes = editNotes.getText().toString().trim();
			
			// Insert path: the row gets the date, texts, flags, period and notified reset to 0.
			if(dateId == 0){
				BirthdayOpenHelperModel user = new BirthdayOpenHelperModel();
				user.setStringField("bdate", Long.toString(c.getTimeInMillis()));
				user.setStringField("notes", strEditNotes);
				user.setStringField("description", strEditDesc);
				user.setStringField("uuid", strUuid);
				user.setLongField("flags", flags);
				user.setLongField("reminders", displayReminderPeriod);
				user.setLongField("notified", 0);
				
				// A folder chosen in the dialog wins; otherwise selFolder, which is -1 for a new
				// entry.
				if(MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT){
					user.setLongField("folder_id", MoveToFolderDialog.getResult());
				}else{
					user.setLongField("folder_id", selFolder);
				}
				
				PGOpenHelperController userDB = new PGOpenHelperController(activity, new BirthdayOpenHelperModel());
				userDB.insert(user);
				// The new row id is copied into the model after the insert.
				user.setLongField("id", userDB.getLastInsertedID());
				
				userDB.close();
				
				// Pictures added before saving were stored under the old uuid and are moved to the
				// saved one.
				CameraOperations.renamePicturesByUUID(activity, uuid, user.getStringField("uuid"),user.getTableName());
				
				// A new entry closes the activity with RESULT_OK.
				activity.setResult(Activity.RESULT_OK, new Intent());
				activity.finish();
			}else{
				// Update path: the list item is updated in memory too, then each column is written
				// by id.
				entryItem.setDescription(strEditDesc);
				
				PGOpenHelperController userDB = new PGOpenHelperController(activity, new BirthdayOpenHelperModel());
				userDB.updateStringFieldByCriteria("description", strEditDesc, "id="+dateId);
				userDB.updateStringFieldByCriteria("notes", strEditNotes, "id="+dateId);
				userDB.updateStringFieldByCriteria("uuid", strUuid, "id="+dateId);
				userDB.updateStringFieldByCriteria("bdate", Long.toString(c.getTimeInMillis()), "id="+dateId);
				userDB.updateLongFieldByCriteria("flags", flags, "id="+dateId);
				userDB.updateLongFieldByCriteria("reminders", displayReminderPeriod, "id="+dateId);
				// notified goes back to 0 on every edit.
				userDB.updateLongFieldByCriteria("notified", 0, "id="+dateId);
				long folderId = MoveToFolderDialog.getResult();
				
				if(MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT){
					userDB.updateLongFieldByCriteria("folder_id", folderId, "id="+dateId);
					entryItem.setExtra(String.valueOf(folderId));
				}else{
					userDB.updateLongFieldByCriteria("folder_id", selFolder, "id="+dateId);
					entryItem.setExtra(String.valueOf(selFolder));
				}
				
				userDB.close();
				boolean isFolderChanged=false;
				
				// Counts as a move only when a folder was picked and differs from the stored one.
				if(MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT && folderId != selFolder){
					isFolderChanged=true;
				}
				
				// Lets the host refresh the display, passing whether the folder changed.
				if(get_walletActivity() !=null){
					get_walletActivity().displaySavedItem(isFolderChanged);
				}
			}
		} catch (Exception e) {
			// Any failure shows the error text and re-arms firstTimePressed so the user can retry.
			e.printStackTrace();
			StaticUtils.showErrorDialog(activity, activity.getString(R.string.save), e.toString());
			firstTimePressed=true;
		}

	}
	
    /**
     * Recomputes the year wheel from the selected year; with needCheck, only reports
     * whether Age.isAgeDownToday holds for the selected date.
     */
	private boolean changeDate(boolean allowDecade, boolean needCheck){
		EditText txtbox = (EditText) selView.findViewById(R.id.birthdayAgeDescription);
		if(txtbox != null){
			String txtValue = txtbox.getText().toString();
			if(!TextUtils.isEmpty(txtValue)){
				int yearSelIndex = ((WheelView)selView.findViewById(R.id.kyear)).getCurrentItem();
				// Runs only when the age box is not empty.
				if (yearSelIndex != 101 || allowDecade == true) {
					int intTxtValue = Integer.valueOf(txtValue);
					WheelView month = (WheelView) selView.findViewById(R.id.kmonth);

					WheelView day = (WheelView) selView.findViewById(R.id.kday);

					int selectedMonth = month.getCurrentItem();
					int selectedDay = day.getCurrentItem();
					yearSelIndex = ((WheelView)selView.findViewById(R.id.kyear)).getCurrentItem();
					
					Calendar cCurrent = Calendar.getInstance();
			        int baseYear = cCurrent.get(Calendar.YEAR);
			        
			        int birthYear = baseYear-(100-yearSelIndex);
			        
			        // The typed number only gates this method; the age is recomputed from the
			        // wheel, e.g. index 70 gives 30.
			        intTxtValue = baseYear-birthYear;
					
					Calendar c = Calendar.getInstance();
					c.set(Calendar.YEAR, c.get(Calendar.YEAR) - intTxtValue);
					c.set(Calendar.MONTH, selectedMonth);
					c.set(Calendar.DATE, selectedDay + 1);
					
					// Without needCheck, the wheel is reset to 100 minus the age from Age, and the
					// typed age is marked as in control.
					if(!needCheck){
						int diffYrs = getDiffYears(c);
						lastAgeManualEntered=true;
						
						yearSelIndex = 100 - diffYrs;
						((WheelView) selView.findViewById(R.id.kyear)).setCurrentItem(yearSelIndex);
						return false;
					}
					// With needCheck, only the Age check is returned; the wheels are left alone.
					return new Age(keyDownPressed, saveState).isAgeDownToday(c.getTimeInMillis());
				}
			}
		}
		return false;
	}
	/**
	 * Deletes the entry's pictures, its row by id, then reminder rows sharing its uuid; failures
	 * are only printed.
	 */
	@Override
	public void deleteItem(Activity activity, Object selectedItem) {
		try {
			String uuid = ((BirthdayOpenHelperModel) selectedItem).getStringField("uuid");
			CameraOperations.deletePicturesbyUUID(activity, uuid,((BirthdayOpenHelperModel) selectedItem).getTableName());
			PGOpenHelperController userDB = new PGOpenHelperController(activity, new BirthdayOpenHelperModel());
			userDB.deleteByLongField("id", ((BirthdayOpenHelperModel) selectedItem).getLongField("id"));
			userDB.close();
			// Reminder rows are a separate table linked by uuid.
			userDB = new PGOpenHelperController(activity, new BdayReminderOpenHelperModel(activity));
			// escape quotes so the uuid stays inside the SQL string literal
			userDB.deleteByCriteria(" uuid IN ('".concat(uuid.replace("'", "''")).concat("')"));
			userDB.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when the form differs from the snapshot taken after setup, i.e. there is something to
	 * save.
	 */
	@Override
	public boolean hasValidDataForSave() {
		String afterChangeSerialize = serialize();
		
		if(!initialSerialize.equals(afterChangeSerialize)){
			return true;
		}
		return false;
	}
}
