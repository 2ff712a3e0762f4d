/*
 * Edit form for one frequent-flyer record: a number, username, password, notes, a description and
 * a folder, plus three picture slots. onStart prepares a blank form for a new entry, while
 * fillDetails loads an existing HotelOpenHelperModel into the fields and keeps it for save. Both
 * paths store a serialized snapshot of the fields, which hasValidDataForSave compares with the
 * live text. save inserts when no item is loaded and otherwise updates by id. The folder comes
 * from MoveToFolderDialog's static result when the user picked one, and from the item's folder_id
 * otherwise. Thumbnails and pictures are addressed through uuid throughout.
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
import com.ralvotec.pg.model.HotelOpenHelperModel;

import java.util.UUID;

public class HotelNewEntryFragment extends BaseFragment implements IChooseFolderResult, IChooseImage{
	/**
	 * Entry from the wallet list, set by fillDetails. The update branch of save writes the
	 * description and folder id back into it.
	 */
	private EntryListItem entryItem;
	/**
	 * Created anew by startPhoto on each picture tap. Activity results not claimed by the delete
	 * or folder cases are passed to it once it exists.
	 */
	private ImageSelector imgSelector;
	/**
	 * Picture key. It is "-1" for an unsaved entry and the record's stored uuid after
	 * fillEditItem.
	 */
	private String uuid="-1";
	/**
	 * Snapshot of the serialized fields that counts as "unchanged".
	 */
	private String initialSerialize="";
	/**
	 * Set once the folder result and baseline have been taken, so later starts keep them.
	 */
	private boolean baselineTaken=false;
	
	public HotelNewEntryFragment(){
		entryItem = null;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup v = (ViewGroup) inflater.inflate(R.layout.hotel_entry, null);
		// The retained instance keeps baselineTaken and the snapshot across activity recreation.
		setRetainInstance(true); 
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// References are refreshed on every start because a retained fragment can be attached to a
		// new activity and view.
		activity = getActivity();
		selView = getView();
		if (!baselineTaken){
			MoveToFolderDialog.reset();
			// The first start snapshots the empty or default layout text, so typing anything
			// afterwards counts as a change.
			initialSerialize = serialize();
			baselineTaken = true;
		}
		// Binds the save button and uses the white background of the new-entry form.
		initListeners(false);
	}
	
	private Activity activity=null;
	private View selView = null;
	/**
	 * Record under edit. A null value makes save take the insert branch.
	 */
	private HotelOpenHelperModel selectedItem=null;
	/**
	 * Uses the view supplied by the caller rather than the fragment's own. The snapshot is taken
	 * after fillEditItem so that the loaded values are the baseline.
	 */
	@Override
	public void fillDetails(Activity act, Object item, View selView,
			EntryListItem entryItem) {
		this.activity = act;
		this.selView = selView;
		this.entryItem  = entryItem ;
		// Dialog state is static, so a previous form's folder choice is cleared before this item
		// is shown.
		MoveToFolderDialog.reset();
		initListeners(true);
		if (item!=null && item instanceof HotelOpenHelperModel)
			fillEditItem((HotelOpenHelperModel)item);
		initialSerialize = serialize();
	}
	
	private void fillEditItem(HotelOpenHelperModel item){
		this.selectedItem = item;
		uuid = item.getStringField("uuid");
		// Shows thumbnails of the pictures already saved under this record's uuid.
		CameraThumbmail ct = new CameraThumbmail(activity,uuid,new HotelOpenHelperModel().getTableName());
		ct.populateImages();
		((TextView)selView.findViewById(R.id.hotelEditNumber)).setText(item.getStringField("hotelnumber"));
		((TextView)selView.findViewById(R.id.hotelEditPassword)).setText(item.getStringField("password"));
		((TextView)selView.findViewById(R.id.hotelEditNotes)).setText(item.getStringField("notes"));
		((TextView)selView.findViewById(R.id.hotelEditDescription)).setText(item.getStringField("description"));

		TextView folderview = (TextView)selView.findViewById(R.id.walletEditMoveFolderButton);
		if (folderview!=null){
			// Resolves folder_id to a display name. The label feeds serialize, so picking another
			// folder marks the form dirty.
			String folder = FolderOperations.getInstance().getFolderName(activity,item.getLongField("folder_id"));
			folderview.setText(folder);
		}
	}
	
	/**
	 * Four text fields plus the folder label are combined into one string by StaticUtils. Any edit
	 * to them changes the string.
	 */
	private String serialize(){
		return StaticUtils.serializeTextFields(((TextView)selView.findViewById(R.id.hotelEditNumber)).getText().toString(),
				((TextView)selView.findViewById(R.id.hotelEditPassword)).getText().toString(),
				((TextView)selView.findViewById(R.id.hotelEditNotes)).getText().toString(),
				((TextView)selView.findViewById(R.id.hotelEditDescription)).getText().toString(),
				((TextView)selView.findViewById(R.id.walletEditMoveFolderButton)).getText().toString());
	}
	
	private void initListeners(boolean isEdit){
		// Loads thumbnails for whatever uuid is current. In the edit path this runs before
		// fillEditItem sets the item's uuid, and fillEditItem then loads them again with that
		// uuid.
		new CameraThumbmail(activity,uuid,new HotelOpenHelperModel().getTableName()).populateImages();
		LinearLayout ll = (LinearLayout) selView.findViewById(R.id.ll_savededit_item);
		if (ll!=null){
			if (!isEdit)
				ll.setBackgroundColor(Color.WHITE);
			else
				ll.setBackgroundColor(activity.getResources().getColor(R.color.light_background));				
		}
		// Only the new-entry form binds the save button here; the edit form leaves it unbound.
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
			
		// The folder label and the folder icon share one handler. It resets the shared dialog,
		// registers this fragment for onResult and shows the chooser.
		TextView folderview = (TextView)selView.findViewById(R.id.walletEditMoveFolderButton);
		if (folderview!=null){
			folderview.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(HotelNewEntryFragment.this);
					MoveToFolderDialog.showDialog(activity,activity,null);				
				}});		
		}	
		ImageView img_btnfolder = (ImageView)selView.findViewById(R.id.img_btnfolder);
		if (img_btnfolder!=null){
			img_btnfolder.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(HotelNewEntryFragment.this);
					MoveToFolderDialog.showDialog(activity,activity,null);				
				}});		
		}
		// Each of the three slots starts the same selector, and the slot index is not passed.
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
		// The selector stores pictures under the current uuid, so on a new entry they sit under
		// "-1" until save renames them.
		imgSelector = new ImageSelector(activity,uuid,this);
		imgSelector.setHelperModel(new HotelOpenHelperModel());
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
			// folder chooser. Everything else goes to the image selector.
			if (resultCode == Activity.RESULT_OK && requestCode==ImageSelector.DELETE_IMAGE){
				reloadImages();
			}else if (requestCode == MoveToFolderDialog.FROM_MOVE_TO){
				if (resultCode == Activity.RESULT_OK){
					// After the move-to screen reports success, the chooser is shown again with
					// this fragment as receiver.
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(this);
					MoveToFolderDialog.showDialog(activity,activity,null);
				}
			}else if (imgSelector != null)
				imgSelector.onActivityResult(requestCode, resultCode, data,uuid);
			
	}
	
	@Override
	public void reloadImages(){
		new CameraThumbmail(activity,uuid,new HotelOpenHelperModel().getTableName()).populateImages();
	}
	
	@Override
	public void save() {
		// Blocks repeated saves. It is reset when validation or the write fails, so the user can retry.
		if (!firstTimePressed)
			return;
		else
			firstTimePressed = false;
		TextView name = ((TextView)selView.findViewById(R.id.hotelEditDescription));
		// The description serves as the hotel name and must contain non-whitespace text, so "" and
		// " " both stop the save.
		if (name.getText().toString().trim().length() == 0) {
			StaticUtils.showErrorDialog(activity, activity.getString(R.string.save), activity.getString(R.string.enter_hotel_name));
			firstTimePressed = true;
			return;
		}

		// A random uuid for an insert. An edit overwrites it with the record's own.
		String uuidString = java.util.UUID.randomUUID().toString();
		// Used as folder_id when no item is loaded and no folder was picked.
		long folderId = -1;
		long id=0;
		
		if (selectedItem!=null && selectedItem instanceof HotelOpenHelperModel){
			folderId = selectedItem.getLongField("folder_id");
			id = selectedItem.getLongField("id");
			uuidString = selectedItem.getStringField("uuid");
		}

		try{
			String number = ((TextView)selView.findViewById(R.id.hotelEditNumber)).getText().toString();
			String password = ((TextView)selView.findViewById(R.id.hotelEditPassword)).getText().toString();
			String notes = ((TextView)selView.findViewById(R.id.hotelEditNotes)).getText().toString();
			String description = ((TextView)selView.findViewById(R.id.hotelEditDescription)).getText().toString();

			// No loaded item leaves id at 0, which selects the insert. A loaded item's id selects
			// the update.
			if (id==0){
				HotelOpenHelperModel theModel = new HotelOpenHelperModel();
				theModel.setStringField("hotelnumber", number);
				theModel.setStringField("password", password);
				theModel.setStringField("notes", notes);
				theModel.setStringField("description",description);
				theModel.setStringField("uuid", uuidString);
				if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT)
					theModel.setLongField("folder_id", MoveToFolderDialog.getResult());
				else
					theModel.setLongField("folder_id", folderId);

				PGOpenHelperController opener = new PGOpenHelperController(activity, new HotelOpenHelperModel());		
				opener.insert(theModel);
				// Stores the new row id on the model before the controller is closed.
				theModel.setLongField("id", opener.getLastInsertedID());
				opener.close();
				// pictures taken before saving are stored under the temporary uuid; move them to the new entry's uuid
				CameraOperations.renamePicturesByUUID(this.activity,uuid,theModel.getStringField("uuid"),theModel.getTableName());
				// RESULT_OK is reported to the calling activity, and this screen closes.
				this.activity.setResult(Activity.RESULT_OK,new Intent());
				this.activity.finish();
			}else{
				entryItem.setDescription(description);
				PGOpenHelperController opener = new PGOpenHelperController(activity, new HotelOpenHelperModel());
				// One update per column, each matched by text criteria such as "id=7".
				opener.updateStringFieldByCriteria("password", password, "id="+id);
				opener.updateStringFieldByCriteria("notes", notes, "id="+id);
				opener.updateStringFieldByCriteria("description", description, "id="+id);
				opener.updateStringFieldByCriteria("uuid", uuidString, "id="+id);
				opener.updateStringFieldByCriteria("hotelnumber", number, "id="+id);

				long targetFolderId = folderId;
				// A picked folder overrides the stored one. Without a pick, the original folderId
				// is written back unchanged.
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
				// A refresh is requested only on a real move. From folder 2, a pick of 4 gives
				// true; a pick of 2 or no pick gives false.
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
			// Re-arms the guard before the error dialog so the user can press save again.
			firstTimePressed = true;
			StaticUtils.showErrorDialog(activity, activity.getString(R.string.save), ex.toString());
		}
	}

	@Override
	public void deleteItem(Activity act,Object item){
		try {
			CameraOperations.deletePicturesbyUUID(act,((HotelOpenHelperModel)item).getStringField("uuid"),((HotelOpenHelperModel)item).getTableName());		
			PGOpenHelperController pgCon = new PGOpenHelperController(act, new HotelOpenHelperModel());
			pgCon.deleteByLongField("id", ((HotelOpenHelperModel)item).getLongField("id"));
			pgCon.close();
		}catch(Exception ex){ex.printStackTrace();}
	}
	
	@Override
	public boolean hasValidDataForSave(){
		return !initialSerialize.equals(serialize());
	}
}
