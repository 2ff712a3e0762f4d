/*
 * Adds or edits a vehicle record (plate number, VIN, year, notes, description and folder) with
 * attached photos. fillDetails loads an existing record into the view and wires it without a save
 * action, while onStart wires the editable form with a white background and a save button. Both
 * paths take a text snapshot through serialize so that hasValidDataForSave can report whether
 * anything changed. The folder choice moves through the static MoveToFolderDialog state: onResult
 * writes the chosen name onto the folder button, and save reads getResult. Photos go through
 * ImageSelector and CameraThumbmail, keyed by the uuid field, and save either inserts a new row
 * and finishes the activity or updates the existing row column by column.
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
import com.ralvotec.pg.model.VehicleOpenHelperModel;

import java.util.UUID;

/**
 * Registers itself with MoveToFolderDialog as the folder-choice callback and passes itself to
 * ImageSelector as the image callback.
 */
public class VehicleInfoNewEntryFragment extends BaseFragment implements IChooseFolderResult, IChooseImage {
	private Activity activity = null;
	private View selView = null;
	private VehicleOpenHelperModel selectedItem = null;
	/**
	 * Stays "-1" until fillEditItem loads a record; photos taken for a new entry are keyed by this
	 * value, and save then renames them to the new record's UUID.
	 */
	private String uuid = "-1";
	private ImageSelector imgSelector;
	private String initialSerialize = "";
	/**
	 * Because the instance is retained, this flag survives configuration changes, so the reset and
	 * snapshot in onStart run once per instance.
	 */
	private boolean startedOnce = false;

	/**
	 * Set only in fillDetails; the update branch of save writes to it, and that branch needs
	 * selectedItem, which is also set only on that path.
	 */
	private EntryListItem entryItem = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle extras) {
		ViewGroup view = (ViewGroup) inflater.inflate(R.layout.vehicleinfo_entry, null);
		// Keeps the fields, including the snapshot and folder state, when the activity is
		// recreated.
		setRetainInstance(true);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Re-read on every start because a retained fragment can be attached to a new activity and
		// view after recreation.
		activity = this.getActivity();
		selView = this.getView();

		if (!startedOnce) {
			startedOnce = true;
			// Clears the shared static dialog state so a folder picked on an earlier screen is not
			// saved with this entry.
			MoveToFolderDialog.reset();
			// The baseline is taken on the first start only, so a folder choice and edits survive a
			// return from another screen.
			initialSerialize = serialize();
		}
		// false selects the editable mode: white background and a wired save button.
		initListeners(false);

	}

	@Override
	public void fillDetails(Activity act, Object selectedItem, View view, EntryListItem item) {
		this.activity = act;
		this.selView = view;
		this.entryItem = item;

		// Same reset as onStart, so this record starts with no pending folder choice.
		MoveToFolderDialog.reset();

		initListeners(true);
		// The instanceof test already rejects null, so without an item the fields keep their
		// current text.
		if ((selectedItem != null) && (selectedItem instanceof VehicleOpenHelperModel))
			fillEditItem((VehicleOpenHelperModel)selectedItem); //repopulate individual fields 
		// Taken after the fields are filled, so an untouched record compares equal and
		// hasValidDataForSave returns false.
		initialSerialize = serialize();
	}

	private void fillEditItem(VehicleOpenHelperModel item) {
		String tableName;

		selectedItem = item;
		// From here on, thumbnails and new photos use the record's own UUID instead of "-1".
		uuid = item.getStringField("uuid");

		tableName = new VehicleOpenHelperModel().getTableName();
		new CameraThumbmail(activity, uuid, tableName).populateImages();

		((TextView)selView.findViewById(R.id.vehicleEditNumber)).setText(item.getStringField("pnumber"));
		((TextView)selView.findViewById(R.id.vehicleEditVIN)).setText(item.getStringField("vin"));
		((TextView)selView.findViewById(R.id.vehicleEditYear)).setText(item.getStringField("year"));
		((TextView)selView.findViewById(R.id.vehicleEditNotes)).setText(item.getStringField("notes"));
		((TextView)selView.findViewById(R.id.vehicleEditDescription)).setText(item.getStringField("description"));

		TextView moveFolderBtn = (TextView)selView.findViewById(R.id.walletEditMoveFolderButton);
		if (moveFolderBtn != null) {
			// The folder name is part of serialize, so a later folder change also counts as an
			// edit.
			moveFolderBtn.setText(FolderOperations.getInstance().getFolderName(activity, item.getLongField("folder_id")));
		}
	}

	private String serialize() {
		// Reads six views in a fixed order; the folder button's text is included, so picking a
		// folder alone changes the result.
		return StaticUtils.serializeTextFields(
				((TextView)selView.findViewById(R.id.vehicleEditNumber)).getText().toString(),
				((TextView)selView.findViewById(R.id.vehicleEditVIN)).getText().toString(),
				((TextView)selView.findViewById(R.id.vehicleEditYear)).getText().toString(),
				((TextView)selView.findViewById(R.id.vehicleEditNotes)).getText().toString(),
				((TextView)selView.findViewById(R.id.vehicleEditDescription)).getText().toString(),
				((TextView)selView.findViewById(R.id.walletEditMoveFolderButton)).getText().toString()
				);
	}

	private void initListeners(boolean viewEdit) {
		String tableName;

		//populate thumbmail
		tableName = new VehicleOpenHelperModel().getTableName();
		// Uses the current uuid, so a new entry shows thumbnails under "-1" until a record is
		// loaded.
		new CameraThumbmail(activity, uuid, tableName).populateImages();

		LinearLayout ll = (LinearLayout)selView.findViewById(R.id.ll_savededit_item);
		if (ll != null) {
			if (!viewEdit)
				ll.setBackgroundColor(Color.WHITE);
			else
				ll.setBackgroundColor(activity.getResources().getColor(R.color.light_background));
		}

		// In viewEdit mode the save button gets no listener here.
		if (!viewEdit) {
			Button saveBtn = (Button)selView.findViewById(R.id.walletEntry_saveButton);
			if (saveBtn != null) {
				saveBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						save();
					}
				});
			}
		}

		TextView moveFolderBtn = (TextView)selView.findViewById(R.id.walletEditMoveFolderButton);
		if (moveFolderBtn != null) {
			moveFolderBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Resets before registering the callback so an earlier result cannot leak into
					// this choice; the image button below repeats the same three calls.
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(VehicleInfoNewEntryFragment.this);
					MoveToFolderDialog.showDialog(activity, activity, null);
				}
			});
		}

		final ImageView imgBtnFolder = (ImageView)selView.findViewById(R.id.img_btnfolder);
		if (imgBtnFolder != null) {
			imgBtnFolder.setOnClickListener(new ImageView.OnClickListener() {
				public void onClick(View v) {
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(VehicleInfoNewEntryFragment.this);
					MoveToFolderDialog.showDialog(activity, activity, null);
				}
			});
		}

		// All three picture tiles call startPhoto, and which tile was tapped is not passed on.
		LinearLayout img = (LinearLayout)selView.findViewById(R.id.picture1);
		if (img != null) {
			img.setOnClickListener(new LinearLayout.OnClickListener() {
				public void onClick(View arg0) {
					startPhoto();
				}
			});
		}

		img = (LinearLayout)selView.findViewById(R.id.picture2);
		if (img != null) {
			img.setOnClickListener(new LinearLayout.OnClickListener() {
				public void onClick(View arg0) {
					startPhoto();
				}
			});
		}

		img = (LinearLayout)selView.findViewById(R.id.picture3);
		if (img != null) {
			img.setOnClickListener(new LinearLayout.OnClickListener() {
				public void onClick(View arg0) {
					startPhoto();
				}
			});
		}

	}

	private void startPhoto() {
		// A new selector is built on each tap with the current uuid, so
		// onBaseFragmentActivityResult forwards results to the latest one.
		imgSelector = new ImageSelector(activity, uuid, this);
		imgSelector.setHelperModel(new VehicleOpenHelperModel());
	}

	@Override
	public void onResult(String result) {
		TextView moveFolderBtn = (TextView)selView.findViewById(R.id.walletEditMoveFolderButton);
		if (moveFolderBtn != null) {
			// Changing this text changes the serialize output, which hasValidDataForSave then sees
			// as an edit.
			moveFolderBtn.setText(result);
		}

	}

	@Override
	public void onBaseFragmentActivityResult(int requestCode, int resultCode, Intent data) {
		// A successful result for request code DELETE_IMAGE only refreshes thumbnails and skips the image
		// selector.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == ImageSelector.DELETE_IMAGE)) {
			reloadImages();
			return;
		}

		if (requestCode == MoveToFolderDialog.FROM_MOVE_TO) {
			if (resultCode == Activity.RESULT_OK) {
				// move to folder button was pressed
				MoveToFolderDialog.reset();
				MoveToFolderDialog.setChooseFolderInterface(this);
				// A successful return from the FROM_MOVE_TO request reopens the folder dialog
				// instead of reaching the image selector.
				MoveToFolderDialog.showDialog(activity, activity, null);
			}

			return;
		}

		// imgSelector is assigned only in startPhoto; before a photo tile is tapped the result is
		// dropped.
		if (imgSelector != null)
		imgSelector.onActivityResult(requestCode, resultCode, data, uuid);  // for all other result codes call the common Image Selector control
	}

	@Override
	public void reloadImages() {
		// Refreshes the thumbnails the same way initListeners does, using the current uuid.
		new CameraThumbmail(activity, uuid, new VehicleOpenHelperModel().getTableName()).populateImages();
	}

	@Override
	public void save() {
		// Guards against repeated taps. This method re-arms the flag on the empty-description
		// path and when the write fails.
		if (firstTimePressed == false)
			return;

		// Cleared before validation, so a second tap while this save is running returns at once.
		firstTimePressed = false;

		// Trimming makes a description of only spaces, such as "   ", count as empty.
		if (((TextView)selView.findViewById(R.id.vehicleEditDescription)).getText().toString().trim().length() == 0) {  // throw up an error
			StaticUtils.showErrorDialog(activity, activity.getString(R.string.save), activity.getString(R.string.enter_veh_name));
			firstTimePressed = true;
			return;
		}

		//folder id and associated fields to keep
		long id = 0;
		long folderId = -1;
		// This local shadows the uuid field: a new entry gets a fresh random UUID, and an existing
		// record keeps its stored one.
		String uuid = java.util.UUID.randomUUID().toString();

		if ((selectedItem != null) && (selectedItem instanceof VehicleOpenHelperModel)) {
			folderId = selectedItem.getLongField("folder_id");
			id = selectedItem.getLongField("id");
			uuid = selectedItem.getStringField("uuid");			
		}

		try {
			String number = ((TextView)selView.findViewById(R.id.vehicleEditNumber)).getText().toString();
			String vin = ((TextView)selView.findViewById(R.id.vehicleEditVIN)).getText().toString();
			String year = ((TextView)selView.findViewById(R.id.vehicleEditYear)).getText().toString();
			String notes = ((TextView)selView.findViewById(R.id.vehicleEditNotes)).getText().toString();
			String desc = ((TextView)selView.findViewById(R.id.vehicleEditDescription)).getText().toString();

			// An id of 0 means no record was loaded, so a new row is inserted.
			if (id == 0) {  //if add entry
				VehicleOpenHelperModel m = new VehicleOpenHelperModel();
				m.setStringField("pnumber", number);
				m.setStringField("vin", vin);
				m.setStringField("year", year);				
				m.setStringField("notes", notes);
				m.setStringField("description", desc);
				m.setStringField("uuid", uuid);				

				// A folder picked in the dialog wins; otherwise folderId is kept, which is -1 for a
				// brand-new entry.
				if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT)
					m.setLongField("folder_id", MoveToFolderDialog.getResult());
				else
					m.setLongField("folder_id", folderId);

				// Add item to database and close this fragment
				PGOpenHelperController dbController = new PGOpenHelperController(activity, new VehicleOpenHelperModel());
				dbController.insert(m);
				m.setLongField("id", dbController.getLastInsertedID());
				dbController.close();

				//rename Pictures
				CameraOperations.renamePicturesByUUID(activity, this.uuid, m.getStringField("uuid"), m.getTableName());

				//close the current view
				activity.setResult(Activity.RESULT_OK, new Intent());
				activity.finish();
			} else {   //if update
				// Updated before the database writes so the list shows the new description at
				// once.
				entryItem.setDescription(desc); //update current Entry list to reflect the new description immediately				

				PGOpenHelperController dbController = new PGOpenHelperController(activity, new VehicleOpenHelperModel());
				// Each column is written with its own call, filtered by a criteria string; for
				// example, id 42 gives "id=42".
				dbController.updateStringFieldByCriteria("description", desc, "id=" + id);
				dbController.updateStringFieldByCriteria("notes", notes, "id=" + id);
				dbController.updateStringFieldByCriteria("uuid", uuid, "id=" + id);

				dbController.updateStringFieldByCriteria("pnumber", number, "id=" + id);
				dbController.updateStringFieldByCriteria("vin", vin, "id=" + id);
				dbController.updateStringFieldByCriteria("year", year, "id=" + id);

				// Example: stored folder 3 and dialog pick 5 writes 5 and sets folderChanged to
				// true; a cancelled dialog rewrites 3 with false; picking 3 again writes 3 with
				// false.
				long newFolderId = MoveToFolderDialog.getResult();
				if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT) {				
					dbController.updateLongFieldByCriteria("folder_id", newFolderId, "id=" + id);
					entryItem.setExtra(String.valueOf(newFolderId)); //update folder_id
				} else {
					dbController.updateLongFieldByCriteria("folder_id", folderId, "id=" + id);
					entryItem.setExtra(String.valueOf(folderId)); //update folder_id					
				}

				dbController.close();				
				boolean folderChanged = (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT) && (newFolderId != folderId);

				//refresh the display
				if ((get_walletActivity() != null))					
					get_walletActivity().displaySavedItem(folderChanged);
			}

		} catch (Exception e) {
			// Any failure during the writes shows the message and re-arms the flag so the user can
			// try again.
			e.printStackTrace();
			StaticUtils.showErrorDialog(activity, activity.getString(R.string.save), e.toString());
			firstTimePressed = true;
		}

	}

	@Override
	public void deleteItem(Activity act, Object item) {
		//clean images
		try {
			// Pictures are removed before the row; the cast assumes a vehicle model, and any
			// exception, including a failed cast, is only logged.
			CameraOperations.deletePicturesbyUUID(act, ((VehicleOpenHelperModel)item).getStringField("uuid"), ((VehicleOpenHelperModel)item).getTableName());

			PGOpenHelperController dbController = new PGOpenHelperController(act, new VehicleOpenHelperModel());
			dbController.deleteByLongField("id", ((VehicleOpenHelperModel)item).getLongField("id"));
			dbController.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean hasValidDataForSave() {
		// Compares against the snapshot, so typing a change and then reverting it returns false.
		if (initialSerialize.equals(serialize()))
			return false;
		return true;
	}

}
