/*
 * Edit form for one hotel record: a number, password, notes, a description and a folder, plus
 * three picture slots. A new entry is wired in onStart, while an existing one comes through
 * fillDetails, which fills the fields from a HotelOpenHelperModel and keeps it as selectedItem.
 * Both paths snapshot the serialized fields so that hasValidDataForSave can report unsaved edits.
 * save inserts a row when no item was loaded, and otherwise updates each column by id. It takes
 * the folder from MoveToFolderDialog's static result when one was picked. Pictures are keyed by
 * uuid and are moved to the new record's uuid after an insert.
 */
package com.ralvotec.pg.wallet.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ralvotec.pg.model.FFOpenHelperModel;

import java.util.UUID;

public class FrequentFlyerNewEntryFragment extends BaseFragment implements IChooseFolderResult, IChooseImage {

	/**
	 * List entry passed in by fillDetails. It stays null for a new entry, and only the update
	 * branch of save writes the new description and folder id into it.
	 */
	private EntryListItem entryItem;
	/**
	 * Holds the selector most recently created by startPhoto. onBaseFragmentActivityResult
	 * forwards leftover results to it, and skips them while it is still null.
	 */
	private ImageSelector imgSelector;
	/**
	 * Key under which pictures are stored and thumbnails are loaded. It stays "-1" for a new entry
	 * and becomes the record's uuid once fillEditItem runs.
	 */
	private String uuid="-1";	
	/**
	 * Serialized field text taken as the unchanged baseline, which hasValidDataForSave compares
	 * against.
	 */
	private String initialSerialize="";
	/**
	 * Set after the first onStart so that later starts keep the folder choice and the baseline.
	 */
	private boolean startedOnce=false;
	
	public FrequentFlyerNewEntryFragment(){
		entryItem = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.fflyer_entry, null);
		// Keeps this instance across activity recreation, which is why startedOnce and the
		// baseline survive a restart.
		setRetainInstance(true); 
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// A retained instance can be attached to a new activity and view, so both references are
		// refreshed on every start before any listener uses them.
		activity = getActivity();
		selView = getView();
		if (!startedOnce){
			MoveToFolderDialog.reset();
			// Taken before the user types, so the baseline is the layout's initial text.
			initialSerialize = serialize();
			startedOnce = true;
		}
		// New-entry wiring, with a white background and a listener on the save button.
		initListeners(false);
	}
	
	private Activity activity=null;
	private View selView = null;
	/**
	 * Record being edited. While it is null, save inserts a new row.
	 */
	private FFOpenHelperModel selectedItem=null;
	/**
	 * Edit path. It stores the caller's activity and view in place of the fragment's own, wires
	 * listeners without the save button, and loads the item if it is an FFOpenHelperModel. The
	 * baseline is taken last, so the loaded values count as unchanged.
	 */
	@Override
	public void fillDetails(Activity act, Object item, View selView,
			EntryListItem entryItem) {
		this.activity = act;
		this.selView = selView;
		this.entryItem  = entryItem ;
		// The dialog state is static and shared by every form, so it is reset before this item is
		// shown.
		MoveToFolderDialog.reset();
		initListeners(true);
		if (item!=null && item instanceof FFOpenHelperModel)
			fillEditItem((FFOpenHelperModel)item);
		initialSerialize = serialize();
	}
	
	private void fillEditItem(FFOpenHelperModel item){
		this.selectedItem = item;
		uuid = item.getStringField("uuid");
		// Loads thumbnails for the pictures already stored under this record's uuid.
		CameraThumbmail ct = new CameraThumbmail(activity,uuid,new FFOpenHelperModel().getTableName());
		ct.populateImages();
		((TextView)selView.findViewById(R.id.ffEditNumber)).setText(item.getStringField("ffnumber"));
		((TextView)selView.findViewById(R.id.ffEditUsername)).setText(item.getStringField("username"));
		((TextView)selView.findViewById(R.id.ffEditPassword)).setText(item.getStringField("password"));
		((TextView)selView.findViewById(R.id.ffEditNotes)).setText(item.getStringField("notes"));
		((TextView)selView.findViewById(R.id.ffEditDescription)).setText(item.getStringField("description"));
		
		TextView folderview = (TextView)selView.findViewById(R.id.walletEditMoveFolderButton);
		if (folderview!=null){
			// Shows the folder's name on the button. That label is part of serialize, so a later
			// folder pick marks the form as changed.
			String folder = FolderOperations.getInstance().getFolderName(activity,item.getLongField("folder_id"));
			folderview.setText(folder);
		}
	}
	
	/**
	 * Joins the five text fields and the folder button's label into one string through
	 * StaticUtils. An edit to any field or to the folder label changes the result.
	 */
	private String serialize(){
		return StaticUtils.serializeTextFields(((TextView)selView.findViewById(R.id.ffEditNumber)).getText().toString(),
				((TextView)selView.findViewById(R.id.ffEditUsername)).getText().toString(),
				((TextView)selView.findViewById(R.id.ffEditPassword)).getText().toString(),
				((TextView)selView.findViewById(R.id.ffEditNotes)).getText().toString(),
				((TextView)selView.findViewById(R.id.ffEditDescription)).getText().toString(),
				((TextView)selView.findViewById(R.id.walletEditMoveFolderButton)).getText().toString());
	}
	
	/**
	 * isEdit picks the background colour. Only when it is false does this bind the save button;
	 * the folder and picture controls are wired in both cases.
	 */
	private void initListeners(boolean isEdit){
		LinearLayout ll = (LinearLayout) selView.findViewById(R.id.ll_savededit_item);
		if (ll!=null){
			if (!isEdit)
				ll.setBackgroundColor(Color.WHITE);
			else
				ll.setBackgroundColor(activity.getResources().getColor(R.color.light_background));				
		}
		if (!isEdit){
			Button saveButton = (Button) selView.findViewById(R.id.walletEntry_saveButton);
			if (saveButton!=null){
				saveButton.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View view) {
						save();					
					}});
			}		
		}
	
		// The folder label and the folder icon open the same chooser, and the picked name comes
		// back through onResult.
		TextView folderview = (TextView)selView.findViewById(R.id.walletEditMoveFolderButton);
		if (folderview!=null){
			folderview.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(FrequentFlyerNewEntryFragment.this);
					MoveToFolderDialog.showDialog(activity,activity,null);				
				}});		
		}
		ImageView img_btnfiolder = (ImageView)selView.findViewById(R.id.img_btnfolder);
		if (img_btnfiolder!=null){
			img_btnfiolder.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(FrequentFlyerNewEntryFragment.this);
					MoveToFolderDialog.showDialog(activity,activity,null);				
				}});		
		}	
		
		// All three picture slots call startPhoto, and which slot was tapped is not passed on.
		LinearLayout lpicture1 = (LinearLayout) selView.findViewById(R.id.picture1);
		if (lpicture1!=null){
			lpicture1.setOnClickListener(new View.OnClickListener(){				
				@Override
				public void onClick(View view) {
					startPhoto();					
				}});
		}
		LinearLayout lpicture2 = (LinearLayout) selView.findViewById(R.id.picture2);
		if (lpicture2!=null){
			lpicture2.setOnClickListener(new View.OnClickListener(){				
				@Override
				public void onClick(View view) {
					startPhoto();					
				}});
		}
		LinearLayout lpicture3 = (LinearLayout) selView.findViewById(R.id.picture3);
		if (lpicture3!=null){
			lpicture3.setOnClickListener(new View.OnClickListener(){				
				@Override
				public void onClick(View view) {
					startPhoto();					
				}});
		}		
	}
	
	private void startPhoto(){
		// Each tap creates a fresh selector tied to the current uuid. A new entry's pictures
		// therefore go under "-1" until save renames them.
		imgSelector = new ImageSelector(activity,uuid,this);
		imgSelector.setHelperModel(new FFOpenHelperModel());
	}

	@Override
	public void onResult(String folderName) {
		TextView folderview = (TextView)selView.findViewById(R.id.walletEditMoveFolderButton);
		if (folderview!=null){
			folderview.setText(folderName);
		}		
	}

	@Override
	public void onBaseFragmentActivityResult(int requestCode, int resultCode,
			Intent data) {
			// DELETE_IMAGE with RESULT_OK reloads thumbnails, and FROM_MOVE_TO with RESULT_OK reopens the
			// folder chooser. Any other result goes to the image selector with the current uuid.
			if (resultCode == Activity.RESULT_OK && requestCode==ImageSelector.DELETE_IMAGE){
				reloadImages();
			}else if (requestCode == MoveToFolderDialog.FROM_MOVE_TO){
				if (resultCode == Activity.RESULT_OK){
					// Reopens the chooser with the same reset-and-register steps the folder button
					// uses.
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(this);
					MoveToFolderDialog.showDialog(activity,activity,null);
				}
			}else if (imgSelector != null)
				imgSelector.onActivityResult(requestCode, resultCode, data,uuid);		
	}

	@Override
	public void reloadImages(){
		new CameraThumbmail(activity,uuid,new FFOpenHelperModel().getTableName()).populateImages();
	}
	
	
	@Override
	public void save() {
		// Blocks repeated saves. It is set back to true when validation or the write fails, so
		// the user can retry.
		if (!firstTimePressed)
			return;
		else
			firstTimePressed = false;
		TextView name = ((TextView)selView.findViewById(R.id.ffEditDescription));
		// The description is the only required field. Text that is blank or whitespace only, such
		// as "  ", fails the check.
		if (name.getText().toString().trim().length() == 0) {
			StaticUtils.showErrorDialog(activity, activity.getString(R.string.save), activity.getString(R.string.enter_an_airline));
			firstTimePressed = true;
			return;
		}


		// A fresh uuid for a new record. When editing, it is replaced below by the stored uuid.
		String uuidString = java.util.UUID.randomUUID().toString();
		// -1 is the folder a new entry falls back to when no folder was picked.
		long folderId = -1;
		long id=0;
		
		if (selectedItem!=null && selectedItem instanceof FFOpenHelperModel){
			folderId = selectedItem.getLongField("folder_id");
			id = selectedItem.getLongField("id");
			uuidString = selectedItem.getStringField("uuid");
		}
		
		try{
			String number = ((TextView)selView.findViewById(R.id.ffEditNumber)).getText().toString();
			String username = ((TextView)selView.findViewById(R.id.ffEditUsername)).getText().toString();
			String password = ((TextView)selView.findViewById(R.id.ffEditPassword)).getText().toString();
			String notes = ((TextView)selView.findViewById(R.id.ffEditNotes)).getText().toString();
			String description = ((TextView)selView.findViewById(R.id.ffEditDescription)).getText().toString();
			
			// id stays 0 only when no item was loaded, so 0 selects insert and a stored id selects
			// update.
			if (id==0){
				FFOpenHelperModel theModel = new FFOpenHelperModel();
				theModel.setStringField("ffnumber",number);
				theModel.setStringField("username", username);
				theModel.setStringField("password", password);
				theModel.setStringField("notes", notes);
				theModel.setStringField("description",description);
				theModel.setStringField("uuid", uuidString);
				if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT)
					theModel.setLongField("folder_id", MoveToFolderDialog.getResult());
				else
					theModel.setLongField("folder_id", folderId);
				
				PGOpenHelperController opener = new PGOpenHelperController(activity, new FFOpenHelperModel());		
				opener.insert(theModel);
				// Copies the generated row id back into the model before the controller is closed.
				theModel.setLongField("id", opener.getLastInsertedID());
				opener.close();
				// pictures taken before saving are stored under the temporary uuid; move them to the new entry's uuid
				CameraOperations.renamePicturesByUUID(this.activity,uuid,theModel.getStringField("uuid"),theModel.getTableName());
				// Returning RESULT_OK and closing the activity ends the new-entry flow.
				this.activity.setResult(Activity.RESULT_OK,new Intent());
				this.activity.finish();
			}
			else{
				entryItem.setDescription(description);
				PGOpenHelperController opener = new PGOpenHelperController(activity, new FFOpenHelperModel());
				// Each column is written by its own update. The criteria are built as text, for
				// example "id=42".
				opener.updateStringFieldByCriteria("ffnumber", number, "id="+id);
				opener.updateStringFieldByCriteria("username", username, "id="+id);
				opener.updateStringFieldByCriteria("password", password, "id="+id);
				opener.updateStringFieldByCriteria("notes", notes, "id="+id);
				opener.updateStringFieldByCriteria("description", description, "id="+id);
				opener.updateStringFieldByCriteria("uuid", uuidString, "id="+id);
				
				long targetFolderId = folderId;
				if (MoveToFolderDialog.getResult()!=MoveToFolderDialog.CANCEL_RESULT){
					opener.updateLongFieldByCriteria("folder_id", MoveToFolderDialog.getResult(), "id="+id);
					targetFolderId = MoveToFolderDialog.getResult();
					entryItem.setExtra(String.valueOf(MoveToFolderDialog.getResult()));
				}
				else{
					opener.updateLongFieldByCriteria("folder_id", folderId, "id="+id);
					entryItem.setExtra(String.valueOf(folderId));
				}
				opener.close();
				// A refresh is requested only when a folder was picked and it differs from the
				// original. With original 3, a pick of 5 gives true, a pick of 3 gives false, and
				// no pick gives false.
				boolean needRefresh = false;
				if (MoveToFolderDialog.getResult()!=MoveToFolderDialog.CANCEL_RESULT)
					if (targetFolderId!=folderId)
						needRefresh = true;
				if (get_walletActivity()!=null)
					get_walletActivity().displaySavedItem(needRefresh);
			}
		}
		catch(Exception ex){
			ex.printStackTrace();
			// Shows the exception text in the error dialog and re-arms the save guard.
			StaticUtils.showErrorDialog(activity, activity.getString(R.string.save), ex.toString());
			firstTimePressed = true;
		}
	}

	@Override
	public void deleteItem(Activity act,Object item){
		try {
			CameraOperations.deletePicturesbyUUID(act,((FFOpenHelperModel)item).getStringField("uuid"),((FFOpenHelperModel)item).getTableName());		
			PGOpenHelperController pgCon = new PGOpenHelperController(act, new FFOpenHelperModel());
			pgCon.deleteByLongField("id", ((FFOpenHelperModel)item).getLongField("id"));
			pgCon.close();
		}catch(Exception ex){ex.printStackTrace();}
	}
	
	@Override
	public boolean hasValidDataForSave(){
		return !initialSerialize.equals(serialize());
	}	
}
