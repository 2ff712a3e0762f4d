/*
 * Runs the form for creating or editing one insurance record: description, a type from six fixed
 * choices, number, phone, notes, a folder and three photo slots. A new entry is set up through
 * onStart and init on the fragment's own view, while fillDetails sets up a view passed in by the
 * caller and fills it from the selected record. Both paths clear the static MoveToFolderDialog
 * state, build the spinner, attach listeners and then snapshot the form, so hasValidDataForSave
 * can report edits. save inserts a new row and finishes the activity, or updates the existing row
 * by id.
 */
package com.ralvotec.pg.wallet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralvotec.pg.camera.CameraOperations;
import com.ralvotec.pg.camera.CameraThumbmail;
import com.ralvotec.pg.camera.ImageSelector;
import com.ralvotec.pg.common.IChooseFolderResult;
import com.ralvotec.pg.common.IChooseImage;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.entities.EntryListItem;
import com.ralvotec.pg.folder.FolderOperations;
import com.ralvotec.pg.folder.MoveToFolderDialog;
import com.ralvotec.pg.formfill.BaseFragment;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.InsuranceOpenHelperModel;

import java.util.UUID;

public class InsuranceNewEntryFragment extends BaseFragment implements IChooseFolderResult, IChooseImage {
	private ImageSelector imgSelector;
	/**
	 * Filled by initGUI and used as the spinner adapter's backing array, so the saved "type" is
	 * the display text, not an index.
	 */
	protected String[] insuranceTypeModel = new String[6];
	private EntryListItem entryItem = null;
	/**
	 * Stays "-1" until fillEditItem loads a record's uuid; photos for a new entry are kept under
	 * this value until save renames them.
	 */
	private String uuid = "-1";
	/**
	 * Form state captured right after setup; hasValidDataForSave compares it with the current
	 * form.
	 */
	private String initialSerialize="";
	private Activity activity=null;
	private View selView = null;
	/**
	 * The view that init last set up; onStart skips init when getView still returns it.
	 */
	private View initView = null;

	/**
	 * Set only by fillEditItem; save reads its id, uuid and folder_id to choose an update over an
	 * insert.
	 */
	private InsuranceOpenHelperModel selectedItem=null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.insurance_entry, null);
		// A retained instance keeps these fields, but the framework still builds a new view, so
		// initView no longer matches and onStart runs init again.
		setRetainInstance(true);
		return rootView;
	}

	@Override
	public void onStart(){
		super.onStart();
		if (initView != null && initView == getView()) return;
		init();
	}
	/**
	 * Called from onStart when the fragment has a view not yet set up, so the form and the change
	 * snapshot are rebuilt only for a new view.
	 */
	private void init(){
		activity = getActivity();
		selView=this.getView();
		initView=selView;
		MoveToFolderDialog.reset();
		initGUI();
		initListeners(false);
		
		initialSerialize = serialize();
	}
	@Override
	public void fillDetails(Activity activity, Object selectedItem,View view, EntryListItem entryItem) {
		this.activity=activity;
		this.selView=view;
		this.entryItem = entryItem;
		MoveToFolderDialog.reset();
		initGUI();
		initListeners(true);
		
		if(selectedItem!=null && selectedItem instanceof InsuranceOpenHelperModel)
			fillEditItem((InsuranceOpenHelperModel)selectedItem);
		
		// Taken after fillEditItem so values loaded from the record do not count as user changes.
		initialSerialize = serialize();
	}
	private void fillEditItem(InsuranceOpenHelperModel item){	
		selectedItem=item;
		uuid = item.getStringField("uuid");
		new CameraThumbmail(activity, uuid, new InsuranceOpenHelperModel().getTableName()).populateImages();
		((TextView)selView.findViewById(R.id.insuranceEditDescription)).setText(item.getStringField("description"));
		fillSpinner(R.id.insuranceType, item.getStringField("type"));
		((TextView)selView.findViewById(R.id.insuranceEditNumber)).setText(item.getStringField("number"));
		((TextView)selView.findViewById(R.id.insuranceEditPhone)).setText(item.getStringField("phone"));
		((TextView)selView.findViewById(R.id.insuranceEditNotes)).setText(item.getStringField("notes"));
		TextView folderButton = (TextView)selView.findViewById(R.id.walletEditMoveFolderButton);
		if(folderButton!=null)
			folderButton.setText(FolderOperations.getInstance().getFolderName(activity,item.getLongField("folder_id")));
	}
	
	private void fillSpinner(int spinnerId, String value){
		Spinner spinner = (Spinner) selView.findViewById(spinnerId);
		ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinner.getAdapter(); 
		// getPosition gives -1 for a value not in the six choices; a stored type such as "Life"
		// would then select index 0, "Auto".
		int pos=adapter.getPosition(value);
		if (pos<0) pos=0;
		spinner.setSelection(pos);		
	}
	
	public void initGUI(){
		insuranceTypeModel[0]="Auto";
		insuranceTypeModel[1]="Home";
		insuranceTypeModel[2]="Renters";
		insuranceTypeModel[3]="Medical";
		insuranceTypeModel[4]="Dental";
		insuranceTypeModel[5]="Other";
		
		
		Spinner spinnerAccountType = (Spinner) selView.findViewById(R.id.insuranceType);
		ArrayAdapter<String> accountTypeAdapter = new ArrayAdapter<String>(
				activity, android.R.layout.simple_spinner_item, insuranceTypeModel);
		accountTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerAccountType.setAdapter(accountTypeAdapter);
		
	}
	
	private String serialize(){
		// The spinner enters as its position, so "Dental" becomes "4"; the folder button label is
		// included so picking a folder counts as a change.
		return StaticUtils.serializeTextFields(
				((TextView) selView.findViewById(R.id.insuranceEditDescription)).getText().toString(),
				Integer.toString(((Spinner) selView.findViewById(R.id.insuranceType)).getSelectedItemPosition()),
				((TextView) selView.findViewById(R.id.insuranceEditNumber)).getText().toString(),
				((TextView) selView.findViewById(R.id.insuranceEditPhone)).getText().toString(),
				((TextView) selView.findViewById(R.id.insuranceEditNotes)).getText().toString(),
				((TextView) selView.findViewById(R.id.walletEditMoveFolderButton)).getText().toString());		
	}
	
	private void initListeners(boolean editMode){
		//set the background to white
				LinearLayout lBackground = (LinearLayout)selView.findViewById(R.id.ll_savededit_item);
				// White for a new item, light background for an edit.
				if (lBackground != null) {
					//NEW ITEM
					if (!editMode) {
						lBackground.setBackgroundColor(Color.WHITE);
					}
					//EDIT ITEM
					else {
						lBackground.setBackgroundColor(activity.getResources().getColor(R.color.light_background));
					}
				}
				
		new CameraThumbmail(activity, uuid, new InsuranceOpenHelperModel().getTableName()).populateImages();
		// The save button gets a listener only for new entries; in edit mode this class attaches
		// none.
		if(!editMode){
			Button b = ((Button)selView.findViewById(R.id.walletEntry_saveButton));
			if(b!=null)
				b.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						save();												
					}});
		}
		TextView btn = (TextView) selView.findViewById(R.id.walletEditMoveFolderButton);
		if(btn!=null){
			// Clearing before showing drops any earlier pick, and registering this fragment sends
			// the chosen folder name to onResult.
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(InsuranceNewEntryFragment.this);
					MoveToFolderDialog.showDialog(activity, activity, null);
				}
			});
		}
		
		//Move to folder image button
		ImageView ib = (ImageView) selView.findViewById(R.id.img_btnfolder);

		if(ib!=null){
			ib.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(InsuranceNewEntryFragment.this);
					MoveToFolderDialog.showDialog(activity, activity, null);
				}
			});
		}
		// All three photo slots start the same image selection.
		LinearLayout b1 = (LinearLayout) selView.findViewById(R.id.picture1);
		if(b1!=null){
			b1.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
		        	startPhoto();
				}
			});
		}
		LinearLayout b2 = (LinearLayout) selView.findViewById(R.id.picture2);
		if(b2!=null){
			b2.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
		        	startPhoto();
				}
			});
		}
		LinearLayout b3 = (LinearLayout) selView.findViewById(R.id.picture3);
		if(b3!=null){
			b3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
		        	startPhoto();
				}
			});
		}
	}
	
	private void startPhoto(){
		// Kept in a field so onBaseFragmentActivityResult can pass the camera or gallery result to
		// this selector; the uuid links the photo to this record.
		imgSelector = new ImageSelector(activity, uuid, this);
		imgSelector.setHelperModel(new InsuranceOpenHelperModel());		
	}
	
	@Override
	public void onResult(String result) {
		// Only the label changes here; save reads the folder id itself from
		// MoveToFolderDialog.getResult.
		TextView btn = (TextView) selView.findViewById(R.id.walletEditMoveFolderButton);
		if(btn!=null){
			btn.setText(result);
		}
	}
	
	@Override
	public void onBaseFragmentActivityResult(int requestCode, int resultCode, Intent intent) {
		// A successful result for request DELETE_IMAGE only needs the thumbnails redrawn. Everything except
		// the folder request goes on to the image selector.
		if(resultCode==Activity.RESULT_OK && requestCode==ImageSelector.DELETE_IMAGE){
			reloadImages();
			return;
		}
		
		// A successful return from the folder screen opens the picker again; any other result code
		// is ignored. Photo results that arrive before startPhoto has run are dropped because
		// imgSelector is null.
		if(requestCode == MoveToFolderDialog.FROM_MOVE_TO){
			if(resultCode==Activity.RESULT_OK){
				MoveToFolderDialog.reset();
				MoveToFolderDialog.setChooseFolderInterface(this);
				MoveToFolderDialog.showDialog(activity, activity, null);
			}
		}else if(imgSelector != null){
			imgSelector.onActivityResult(requestCode, resultCode, intent, uuid);
		}
	}
	@Override
	public void reloadImages(){
		new CameraThumbmail(activity, uuid, new InsuranceOpenHelperModel().getTableName()).populateImages();
	}


	/**
	 * Runs once per press: the flag is cleared here and set again when validation or the write
	 * fails, so a second tap during a save returns at once.
	 */
	@Override
	public void save() {
		if (!firstTimePressed)return;
		
		firstTimePressed = !firstTimePressed;
		

		// A description of only spaces trims to length 0 and is rejected before anything is
		// written.
		if(((TextView) selView
				.findViewById(R.id.insuranceEditDescription)).getText()
				.toString().trim().length() == 0) {
			StaticUtils.showErrorDialog(activity,activity.getString(R.string.save),activity.getString(R.string.enter_insurance_comp_name));
			firstTimePressed = !firstTimePressed;
			return;
		}
		
		// New rows get this fresh uuid; edits replace it with the stored one.
		String lu = UUID.randomUUID().toString();
		// Staying 0 means no record was loaded, so the insert branch runs.
		long lINewId = 0;
		// A new entry goes to folder -1 when no folder was picked in the dialog.
		long lIFolderId = -1;
		//Is this an edit?
		if(selectedItem!=null && selectedItem instanceof InsuranceOpenHelperModel){
			lIFolderId=selectedItem.getLongField("folder_id");
			lINewId=selectedItem.getLongField("id");
			lu = selectedItem.getStringField("uuid");
		}
		try{
			String description = ((TextView) selView.findViewById(R.id.insuranceEditDescription))
					.getText().toString().trim();
			String type = ((Spinner) selView.findViewById(R.id.insuranceType)).getSelectedItem().toString();
			String number = ((TextView) selView.findViewById(R.id.insuranceEditNumber))
					.getText().toString().trim();
			String phone = ((TextView) selView.findViewById(R.id.insuranceEditPhone))
					.getText().toString().trim();
			String notes = ((TextView) selView.findViewById(R.id.insuranceEditNotes))
					.getText().toString().trim();
			
			if(lINewId == 0){
				InsuranceOpenHelperModel insuranceDateItem = new InsuranceOpenHelperModel();
				insuranceDateItem.setStringField("description", description);
				insuranceDateItem.setStringField("type", type);
				insuranceDateItem.setStringField("number", number);
				insuranceDateItem.setStringField("phone", phone);
				insuranceDateItem.setStringField("notes", notes);
				insuranceDateItem.setStringField("uuid", lu);
				//Use the folder chosen in the dialog; otherwise keep the item's folder id
				if(MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT){
					insuranceDateItem.setLongField("folder_id",MoveToFolderDialog.getResult());
				}
				else{
					insuranceDateItem.setLongField("folder_id",lIFolderId);
				}
				
				PGOpenHelperController controller = new PGOpenHelperController(activity,new InsuranceOpenHelperModel());
				controller.insert(insuranceDateItem);
				// The model takes the row id that the controller gives back after the insert.
				insuranceDateItem.setLongField("id", controller.getLastInsertedID());
				controller.close();
				
				// Moves photos taken under the old uuid, "-1" for a new entry, to the uuid of the
				// inserted row.
				CameraOperations.renamePicturesByUUID(activity,uuid,insuranceDateItem.getStringField("uuid"),insuranceDateItem.getTableName());
				
				// The activity closes, so firstTimePressed is left cleared.
				activity.setResult(Activity.RESULT_OK, new Intent());
				activity.finish();
				
				

				
			}else{
				// Needs entryItem from fillDetails; the list item's description and folder are
				// updated along with the row.
				entryItem.setDescription(description);
				PGOpenHelperController controller = new PGOpenHelperController(activity,new InsuranceOpenHelperModel());
				// Each column is updated in its own call, matched by a criteria string such as
				// "id=42" for row 42.
				controller.updateStringFieldByCriteria("description", description, "id=" + lINewId);
				controller.updateStringFieldByCriteria("type", type, "id=" + lINewId);
				controller.updateStringFieldByCriteria("number", number, "id=" + lINewId);
				controller.updateStringFieldByCriteria("phone", phone, "id=" + lINewId);
				controller.updateStringFieldByCriteria("notes", notes, "id=" + lINewId);
				controller.updateStringFieldByCriteria("uuid", lu, "id=" + lINewId);
				
				// The dialog's pick wins; CANCEL_RESULT means keep the record's original folder.
				long lIFolder=MoveToFolderDialog.getResult();
				if(MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT){
					controller.updateLongFieldByCriteria("folder_id", lIFolder,"id=" + lINewId);
					entryItem.setExtra(String.valueOf(lIFolder));
				}
				else{
					controller.updateLongFieldByCriteria("folder_id",lIFolderId,"id=" + lINewId);
					entryItem.setExtra(String.valueOf(lIFolderId));
				}
				controller.close();

				// True only when a folder was picked and it differs: moving from folder 3 to 5
				// gives true, while picking 3 again gives false.
				boolean displayedFirstLevel=(MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT 
						&& lIFolder != lIFolderId) ? true:false;
				if (get_walletActivity()!=null) get_walletActivity().displaySavedItem(displayedFirstLevel);;
				
			}
		}catch(Exception e){
			// The error is shown and the flag is set back, so the user can press save again.
			e.printStackTrace();
			StaticUtils.showErrorDialog(activity, activity.getString(R.string.save), e.toString());
			firstTimePressed = true;
		}				
	}


	@Override
	public void deleteItem(Activity activity, Object item){
		try{
			// Photos go first; if that throws, the catch skips the row delete and only prints the
			// trace.
			CameraOperations.deletePicturesbyUUID(activity, 
					((InsuranceOpenHelperModel)item).getStringField("uuid"),
					((InsuranceOpenHelperModel)item).getTableName());
			PGOpenHelperController controller = new PGOpenHelperController(activity,new InsuranceOpenHelperModel());
			controller.deleteByLongField("id",((InsuranceOpenHelperModel)item).getLongField("id"));
			controller.close();
		}catch(Exception e){e.printStackTrace();}
		
	}
	@Override
	public boolean hasValidDataForSave() {
		// Compares the whole serialized form, so changing the type and changing it back still
		// returns false.
		boolean retVal = !initialSerialize.equals(serialize());
		return retVal;
	}
}
