/*
 * Lets a logged-in user pick a wallet entry category from a dialog and shows that category's entry
 * form as a fragment. Sync is paused in onCreate and onResume and resumed in onDestroy, or at once
 * when no user is logged in. A choice flows from displayFolderList through showSelectedEntryFields
 * to changeFragment, which keeps the shown form in _lastFragmentSelected. The back button, back
 * press and footer navigation all go through checkForUnSavedItem, which offers to save when that
 * form holds valid data. Activity results are passed on to the same form.
 */
package com.ralvotec.pg;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.ralvotec.pg.adapters.NameIconModel;
import com.ralvotec.pg.common.ScreenReceiver;
import com.ralvotec.pg.custom.CustomCategoryOperations;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.formfill.BaseFragment;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.sync.SyncEngine;
import com.ralvotec.pg.wallet.fragments.BankAccountNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.BirthdayNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.CarRentalsNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.CreditCardNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.CustomEntryNewItemFragment;
import com.ralvotec.pg.wallet.fragments.FrequentFlyerNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.HotelNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.InsuranceNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.NoteNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.PassportNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.PrescriptionNewEntryFragment;
import com.ralvotec.pg.wallet.fragments.VehicleInfoNewEntryFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CreateWalletEntryActivity extends PGBaseActivity {

	/**
	 * True while the footer is hidden because the root view shrank, so the footer is restored only
	 * once, after the keyboard closes.
	 */
	private boolean isOpened = false;

	// this object holds the reference to the fragment that is actually opened
	private BaseFragment _lastFragmentSelected = null;
	
	/**
	 * Function to initialize each element in the current screen
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The sync engine is fetched with PGActivity.currentInstance as context when it exists,
        // otherwise with this activity; the same choice is repeated wherever sync is paused or
        // resumed here.
        if (PGActivity.currentInstance != null) {
            SyncEngine.getInstance(PGActivity.currentInstance).pauseSync();
        } else {
            SyncEngine.getInstance(CreateWalletEntryActivity.this).pauseSync();
        }
		
		ScreenReceiver.registerReceiver(this);
		// Set the wallet_new_entry View as the current content of this screen
		setContentView(R.layout.wallet_new_entry);
		
		// Set a listener for each option (tabs) of the bottom menu of this screen
		super.setFooterMenuListeners();
		
		// Without a logged-in user the pause is undone and setup stops: the layout and footer are
		// set, but this method wires no entry listeners.
		if (!isUserLogged()){
            if (PGActivity.currentInstance != null) {
                SyncEngine.getInstance(PGActivity.currentInstance).resumeSync();
            } else {
                SyncEngine.getInstance(CreateWalletEntryActivity.this).resumeSync();
            }
			return;
		}
		
		// Initialization of the components in this screen
		initListeners();

		// Hides the footer while the soft keyboard takes screen height.
		setListenerToRootView();
	}

	public void setListenerToRootView(){
		final View activityRootView = getWindow().getDecorView().findViewById(android.R.id.content);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

			@Override
			public void onGlobalLayout() {
				// On tablets the check is skipped, so the footer is never hidden there.
				if(getResources().getBoolean(R.bool.isTablet)){
					return;
				}
			    // Height taken from the whole window minus the content area, in pixels; e.g. a
			    // 1920 px root with 1100 px content gives 820, above 100, so the footer is hidden.
			    int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
			    if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
			    	setFooterNavBarVisibility(false);
			    	isOpened = true;
			    } else if(isOpened == true){
		    		setFooterNavBarVisibility(true);
			        isOpened = false;
			    }
			}
		});
	}
	private void setFooterNavBarVisibility(boolean visible){
		LinearLayout lytFooterNavBar = (LinearLayout) findViewById(R.id.tabs);
		if(lytFooterNavBar != null){
			// GONE rather than INVISIBLE, so the footer's space is given back to the content.
			lytFooterNavBar.setVisibility(visible?View.VISIBLE:View.GONE);
		}
	}
	
	/**
	 * Function to handle the destroy event of the current activity.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		firstTimeEditPressed = true; // Restart the flag to enable the brief instruction screen next time

		// Unregistering is wrapped so a failure there can't stop the sync resume below.
		try {
			ScreenReceiver.unregisterReceiver(this);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

        if (PGActivity.currentInstance != null) {
            SyncEngine.getInstance(PGActivity.currentInstance).resumeSync();
        } else {
            SyncEngine.getInstance(CreateWalletEntryActivity.this).resumeSync();
        }
	}
	
	@Override
	public void onResume() {
		// onCreate already called initListeners; calling it again here only replaces the same
		// click listeners, since setOnClickListener keeps one listener per view.
		super.onResume();
		// Initialization of the components in this screen
		initListeners();

        // Paused again on each resume, even though resume happens only in onDestroy.
        if (PGActivity.currentInstance != null) {
            SyncEngine.getInstance(PGActivity.currentInstance).pauseSync();
        } else {
            SyncEngine.getInstance(CreateWalletEntryActivity.this).pauseSync();
        }
	}
	
	/**
	 * Function to initialize all the listener of the page.
	 */
	private void initListeners() {
		Button btnBack = (Button) findViewById(R.id.myWalletBackButton);
		if (btnBack!=null){
			btnBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// true marks a closable screen: discarding changes finishes this activity.
					checkForUnSavedItem(true);
				}
			});
		}

		TextView btnCategory = (TextView)findViewById(R.id.walletEditChooseCategButton);
		if (btnCategory!=null){
			btnCategory.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The label and the image next to it both open the same category dialog.
					displayFolderList();
				}
			});
		}
		
		ImageView btnCategoryImg = (ImageView)findViewById(R.id.img_btnchoosecateg);
		if(btnCategoryImg != null){
			btnCategoryImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					displayFolderList();
				}
			});
		}
	}

	/**
	 * function used to show the available list of entries for this account.
	 */
	private void displayFolderList(){
		// The dialog and its list are built anew on every opening, so custom categories added
		// since the last opening appear.
		final Dialog dialogFolderList = new Dialog(CreateWalletEntryActivity.this, R.style.DialogTheme);
		dialogFolderList.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogFolderList.setContentView(R.layout.wallet_entry_folder_list);
		dialogFolderList.show();
		ListView folderList = (ListView)dialogFolderList.findViewById(R.id.entityList);
		if(folderList != null){
			folderList.setItemsCanFocus(false);
			// Final so the adapter and the click listener share one list, keeping positions in
			// step: built-ins sorted first, then custom ones sorted.
			final ArrayList<NameIconModel> folderListData = getFolderList();

			ArrayAdapter<NameIconModel> adapter = new ArrayAdapter<NameIconModel> (CreateWalletEntryActivity.this, R.layout.wallet_entry_folder_item, folderListData){
			    @Override
		        public View getView(int position, View convertView, ViewGroup parent) {
		            
			    	// Inflates a row only when the list has no view to reuse; reused rows get
			    	// their text and icon set again below.
			    	if (convertView == null) {
		                LayoutInflater v = (LayoutInflater) 
		                		getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		                convertView = v.inflate(R.layout.wallet_entry_folder_item, null);
	            	}
	
	            	NameIconModel folderItem = folderListData.get(position);
	
	            	TextView entryName = (TextView) convertView.findViewById(R.id.checkableItemText);
	            	if (entryName != null) {
	            		entryName.setText(folderItem.text);
	            	}

	            	ImageView categImg = (ImageView)convertView.findViewById(R.id.checkableItemTick);
	            	if(categImg != null){
	            		categImg.setVisibility(View.VISIBLE);
	            		categImg.setImageResource(folderItem.icon);
	            	}
	            	return convertView;			    	
		    	}
		    };
			folderList.setAdapter(adapter);
			folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					// The tapped position indexes folderListData directly, which matches the
					// adapter's order.
					NameIconModel selectedItem = folderListData.get(position);
					showSelectedEntryFields(selectedItem);
					if(dialogFolderList != null){
						dialogFolderList.dismiss();
					}
				}
			});
			
		}
	}
	
	/**
	 * function used to show the selected field
	 * @param sel NameIconModel item that represent a folder
	 */
	private void showSelectedEntryFields(NameIconModel sel){
		// Done for every selection, before the form is chosen, even when the text matches no
		// category.
		ApplicationSettings.getInstance().put(CreateWalletEntryActivity.this, OperationType.LastItemEdit.name(), null); // set to empty the last item edit tag collection
		String selectedValue = sel.text;
		
		// Custom categories are recognised by their shared icon, not by name, so a custom
		// description equal to a built-in label still opens the custom form; its name is stored
		// under CategoryName.
		if(sel.icon == R.drawable.customcategory_hr){
			try{
				ApplicationSettings.getInstance().put(CreateWalletEntryActivity.this, OperationType.CategoryName.name(), selectedValue);
				changeFragment(new CustomEntryNewItemFragment(), selectedValue);
			}catch (Exception e){
				e.printStackTrace();
			}
			return;
		}
		
		// Built-ins are matched against the localized labels. Every check runs in turn, and a text
		// matching none leaves the current form as it was. Each failure is only printed.
		if (selectedValue.equals(getString(R.string.bank_account))){
			try{
				changeFragment(new BankAccountNewEntryFragment(), getString(R.string.bank_account));
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		
		if (selectedValue.equals(getString(R.string.birthday))){
			try{
				changeFragment(new BirthdayNewEntryFragment(), getString(R.string.birthday));
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		
		if (selectedValue.equals(getString(R.string.creditcard_lbl))){
			try{
				changeFragment(new CreditCardNewEntryFragment(), getString(R.string.creditcard_lbl));
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		if (selectedValue.equals(getString(R.string.freq_flyer))){
			try{
				changeFragment(new FrequentFlyerNewEntryFragment(), getString(R.string.freq_flyer));
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		if (selectedValue.equals(getString(R.string.hotel))){
			try{
				changeFragment(new HotelNewEntryFragment(), getString(R.string.hotel));
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		if (selectedValue.equals(getString(R.string.note_title))){
			try{
				changeFragment(new NoteNewEntryFragment(), getString(R.string.note_title));
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		if (selectedValue.equals(getString(R.string.passport))){
			try{
				changeFragment(new PassportNewEntryFragment(), getString(R.string.passport));
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		if (selectedValue.equals(getString(R.string.prescription))){
			try{
				changeFragment(new PrescriptionNewEntryFragment(), getString(R.string.prescription));
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		if (selectedValue.equals(getString(R.string.vehicle_info))){
			try{
				changeFragment(new VehicleInfoNewEntryFragment(), getString(R.string.vehicle_info));
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		if (selectedValue.equals(getString(R.string.car_rental))){
			try{
				changeFragment(new CarRentalsNewEntryFragment(), getString(R.string.car_rental));
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		if (selectedValue.equals(getString(R.string.insurance))){
			try{
				changeFragment(new InsuranceNewEntryFragment(), getString(R.string.insurance));
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the category label, then swaps the form in fragment_container.
	 */
	private void changeFragment(BaseFragment f, String entryToBeShown){
		TextView lblEntryToBeShown = (TextView)findViewById(R.id.walletEditChooseCategButton);
		if(lblEntryToBeShown != null){
			lblEntryToBeShown.setText(entryToBeShown);
		}
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if(_lastFragmentSelected != null){
			// The previous form is removed explicitly before replace, and the field points at the
			// new form before the transaction runs.
			transaction.remove(_lastFragmentSelected);
		}
		_lastFragmentSelected = f;
	    transaction.replace(R.id.fragment_container, f);
	    // Forms are kept off the back stack, so super.onBackPressed never pops one; with no stack
	    // entries it closes the activity instead.
	    transaction.disallowAddToBackStack();
	    transaction.commit();
	}		

	/**
	 * function to get the list of entry categories, built-in ones first and then the custom ones
	 * @return NameIconModel object list
	 */
	private ArrayList<NameIconModel> getFolderList(){
		// Built-in list of eleven categories, each with its own icon, sorted as one block.
		ArrayList<NameIconModel> folderList = new ArrayList<NameIconModel>();
		
		folderList.add(new NameIconModel(getString(R.string.bank_account),R.drawable.bankaccount_hr));
		folderList.add(new NameIconModel(getString(R.string.birthday),R.drawable.birthday_hr));
		folderList.add(new NameIconModel(getString(R.string.car_rental),R.drawable.carrental_hr));
		folderList.add(new NameIconModel(getString(R.string.creditcard_lbl),R.drawable.creditcard_hr));
		folderList.add(new NameIconModel(getString(R.string.freq_flyer),R.drawable.frequentflyer_hr));
		folderList.add(new NameIconModel(getString(R.string.hotel),R.drawable.hotel_hr));
		folderList.add(new NameIconModel(getString(R.string.insurance),R.drawable.insurance_hr));
		folderList.add(new NameIconModel(getString(R.string.note_title),R.drawable.notes_hr));
		folderList.add(new NameIconModel(getString(R.string.passport),R.drawable.passport_hr));
		folderList.add(new NameIconModel(getString(R.string.prescription),R.drawable.prescription_hr));
		folderList.add(new NameIconModel(getString(R.string.vehicle_info),R.drawable.vehicles_hr));
		// Sorted by each model's lowercased toString, not by the text field directly.
		Collections.sort(folderList, new ToStringItemComparator());
		
		ArrayList<NameIconModel> folderCustomList = new ArrayList<NameIconModel>();
		// Custom categories take their label from the "description" field and all share the
		// customcategory_hr icon, which showSelectedEntryFields relies on.
		List<PGOpenHelperModel> customCategories = CustomCategoryOperations.getInstance().getCategoryList(this);
		for(int i=0; i<customCategories.size(); i++){
			folderCustomList.add(new NameIconModel(customCategories.get(i).getStringField("description"),R.drawable.customcategory_hr));
		}
		// Custom entries are sorted on their own and appended, so they always follow the
		// built-ins.
		if(!folderCustomList.isEmpty()){
			Collections.sort(folderCustomList, new ToStringItemComparator());
			folderList.addAll(folderCustomList);
		}
		return folderList;
	}
	
	/**
	 * Case-insensitive order by lowercasing in the default locale; e.g. "hotel" versus "Insurance"
	 * compares "hotel" to "insurance", so hotel comes first.
	 */
	class ToStringItemComparator implements Comparator<NameIconModel>{
		@Override
		public int compare(NameIconModel first, NameIconModel second) {
			return first.toString().toLowerCase().compareTo(second.toString().toLowerCase());
		}
	}
	
	@Override
	public void onBackPressed(){
		// A hardware back press is handled like the screen's back button, closing the screen after
		// the unsaved-data check.
		checkForUnSavedItem(true);
	}
	
	@Override
	 public boolean hasValidDataItemForSave (Class activityClass){
		try{
			if(_lastFragmentSelected == null){
				return false;
			}
			if(!_lastFragmentSelected.hasValidDataForSave()){
				return false;
			}
			_activityClass = activityClass;
			checkForUnSavedItem(false);
			return true;
		}catch (Exception e){
			return false;
		}
	}
	
	/**
	 * function to check if the current screen has unsaved items
	 */
	private void checkForUnSavedItem(final boolean isClosableScreen){
		
		// With no form chosen there is nothing to lose, so the default back handling runs and
		// closes the screen.
		if(_lastFragmentSelected == null){
			super.onBackPressed();
			return;
		}
		
		// Data the form reports as not valid for saving is dropped without a prompt.
		if(!_lastFragmentSelected.hasValidDataForSave()){
			super.onBackPressed();
			return;
		}
		
		final Dialog dialogConfirmBack = new Dialog(CreateWalletEntryActivity.this, R.style.DialogTheme);
		dialogConfirmBack.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogConfirmBack.setContentView(R.layout.alert_custom_message);
		// Not cancelable, so the user must pick one of the two buttons.
		dialogConfirmBack.setCancelable(false);
		dialogConfirmBack.show();
		
		TextView txtCustomMsg = (TextView)dialogConfirmBack.findViewById(R.id.tv_custom_title_msg);
		if(txtCustomMsg != null){
			txtCustomMsg.setText(R.string.entry_unsaved_changes);
		}
		
		TextView txtCustomSummaryMsg = (TextView)dialogConfirmBack.findViewById(R.id.tv_custom_title_summary);
		if(txtCustomSummaryMsg != null){
			txtCustomSummaryMsg.setText(R.string.entry_unsaved_changes_summary);
		}
		
		Button btnCancel = (Button)dialogConfirmBack.findViewById(R.id.cancelButton);
		if(btnCancel != null){
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Cancel discards the data: on a closable screen it finishes, otherwise it
					// opens the footer target stored by hasValidDataItemForSave.
					if(isClosableScreen){
						finish();
					}else{
						startFooterMenuActivity (_activityClass);
					}
					dialogConfirmBack.dismiss();
				}
			});
		}

		Button btnAccept = (Button)dialogConfirmBack.findViewById(R.id.acceptButton);
		if(btnAccept != null){
			btnAccept.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Accept calls the form's save and closes only the prompt; this activity stays
					// open, and what follows the save is left to the form.
					if(_lastFragmentSelected != null){
						_lastFragmentSelected.save();
					}
					dialogConfirmBack.dismiss();
				}
			});
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// children screens can call the activity for results, so detect it and notify them
		if(_lastFragmentSelected != null){
			// Results go only to the shown form; super.onActivityResult isn't called, and with no
			// form the result is dropped.
			_lastFragmentSelected.onBaseFragmentActivityResult(requestCode, resultCode, data);
		}
	}
}
