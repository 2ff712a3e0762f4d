/*
 * Provides the screen for creating or editing a note that has a description, free-text notes, a
 * folder and three picture slots. The host either lets onStart wire a blank form, or calls
 * fillDetails with an existing model, which fills the fields and switches the listeners to edit
 * mode. Both paths take a serialized snapshot of the fields so that hasValidDataForSave can report
 * unsaved changes. The folder choice travels through static state in MoveToFolderDialog, which is
 * reset before use and read back in save. Picture results flow through
 * onBaseFragmentActivityResult into an ImageSelector. save either inserts a new row and finishes
 * the activity, or updates the existing row column by column and asks the wallet activity to show
 * it.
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
import com.ralvotec.pg.model.NoteOpenHelperModel;

import java.util.UUID;

/**
 * Shows add new note Entry UI
 */
public class NoteNewEntryFragment extends BaseFragment implements IChooseFolderResult, IChooseImage {
	/**
	 * List entry for the item being edited, set by fillDetails; the edit path of save updates its
	 * description and stores the saved folder id as text in its extra. Stays null for a new note.
	 */
	private EntryListItem item = null;
	
	/**
	 * Root view that every field lookup searches; it comes from getView in onStart or is passed to
	 * fillDetails, and must be set before serialize, initListeners or save run.
	 */
	private View _selView = null;
	private ImageSelector imgSelector;
	/**
	 * Key under which pictures are stored and shown. For a new note it stays "-1", so pictures
	 * taken before the first save sit under that key until save renames them to the fresh UUID;
	 * fillEditItem replaces it with the stored uuid.
	 */
	private String uuid = "-1";
	/**
	 * Result of serialize() taken when the form is first shown, which hasValidDataForSave compares
	 * against.
	 */
	private String _intialValueSerialized = "";
	/**
	 * setRetainInstance keeps this instance across activity recreation, so onStart runs again with
	 * these fields intact; this flag limits the folder reset and the snapshot to the first start,
	 * so text typed before a rotation still counts as a change.
	 */
	private boolean _initialStateTaken = false;
	private Activity _activity = null;
	/**
	 * Model loaded for editing; when it is non-null, save takes the row id, folder id and uuid
	 * from it and updates the row instead of inserting one.
	 */
	private NoteOpenHelperModel _selectedItem = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.note_entry, null);

		// Keeps this fragment instance, and with it its fields and imgSelector, when the activity
		// is recreated.
		setRetainInstance(true);

		return (ViewGroup) v;
	}

	@Override
	public void onStart() {
		super.onStart();

		_activity = this.getActivity();
		_selView = this.getView();

		if (!_initialStateTaken) {
			_initialStateTaken = true;

			// reset the folder static class variables
			MoveToFolderDialog.reset();

			_intialValueSerialized = serialize();
		}

		// Runs on every start to rebind listeners on the current view in new-entry mode; this is
		// the only path that wires the save button.
		initListeners(false);
	}

	/**
	 * Inflates the details page based on the data.
	 * 
	 * @param activity
	 * @param item
	 *            Selected item for editing
	 * @param view
	 *            Main view
	 */
	@Override
	public void fillDetails(Activity activity, Object item, View view, EntryListItem selected) {
		_activity = activity;
		_selView = view;
		this.item = selected;

		// Clears any folder picked earlier, so save falls back to the item's own folder unless the
		// user picks a new one.
		MoveToFolderDialog.reset();
		initListeners(true);

		if (item != null && item instanceof NoteOpenHelperModel) {
			// Fields are filled before the snapshot below, so loaded values are not counted as
			// changes.
			fillEditItem((NoteOpenHelperModel) item);
		}
		
		//store current values
		_intialValueSerialized = serialize();
	}

	/**
	 * Serializes the fields into a string based on which decision can be made
	 * if user has changed data
	 */
	private String serialize() {
		// Joins the notes, the description and the folder label; because the label is included,
		// picking a different folder also makes the form differ from its snapshot.
		String val = StaticUtils.serializeTextFields(
				((TextView) _selView.findViewById(R.id.noteEditNotes)).getText().toString(),
				((TextView) _selView.findViewById(R.id.noteEditDescription)).getText().toString(),
				((TextView) _selView.findViewById(R.id.walletEditMoveFolderButton)).getText().toString());
		
		return val;
	}

	/**
	 * Item selected for editing initialize the views with the details
	 * 
	 * @param selectedItem
	 *            Selected Item for editing
	 */
	private void fillEditItem(NoteOpenHelperModel selectedItem) {
		_selectedItem = selectedItem;
		// Switching uuid to the stored value makes the thumbnails, the image selector and
		// reloadImages work on this note's pictures.
		uuid = selectedItem.getStringField("uuid");

		// show any existing images
		new CameraThumbmail(_activity, uuid, new NoteOpenHelperModel().getTableName()).populateImages();

		((TextView) _selView.findViewById(R.id.noteEditNotes)).setText(selectedItem
				.getStringField("notes"));
		((TextView) _selView.findViewById(R.id.noteEditDescription)).setText(selectedItem
				.getStringField("description"));

		TextView moveToButton = (TextView) _selView.findViewById(R.id.walletEditMoveFolderButton);

		if (moveToButton != null) {
			// Shows the name of the stored folder_id, and that name becomes part of the snapshot.
			moveToButton.setText(FolderOperations.getInstance().getFolderName(_activity,
					selectedItem.getLongField("folder_id")));
		}
	}

	/**
	 * Initialize click listeners for all screen elements
	 * 
	 * @param isEdit
	 *            True when an existing item is being edited
	 */
	private void initListeners(boolean isEdit) {
		// New entries get a white background; edit mode gets the light background colour.
		LinearLayout itemToSave = (LinearLayout) _selView.findViewById(R.id.ll_savededit_item);
		if (itemToSave != null) {
			if (!isEdit) {
				itemToSave.setBackgroundColor(Color.WHITE);
			} else {
				itemToSave.setBackgroundColor(_activity.getResources().getColor(R.color.light_background));
			}
		}

		// show any existing images
		new CameraThumbmail(_activity, uuid, new NoteOpenHelperModel().getTableName()).populateImages();

		Button saveButton = null;
		// Only the new-entry path binds save here; in edit mode, save() must be called from
		// outside this fragment.
		if (!isEdit) {
			saveButton = (Button) _selView.findViewById(R.id.walletEntry_saveButton);
			if (saveButton != null) {
				saveButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						save();
					}
				});
			}
		}

		TextView moveToButton = (TextView) _selView.findViewById(R.id.walletEditMoveFolderButton);
		if (moveToButton != null) {
			moveToButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Resets first so an earlier choice does not linger, then registers this
					// fragment so onResult receives the chosen folder name.
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(NoteNewEntryFragment.this);
					MoveToFolderDialog.showDialog(_activity, _activity, null);
				}
			});
		}

		ImageView moveToIconButton = (ImageView) _selView.findViewById(R.id.img_btnfolder);
		if (moveToIconButton != null) {
			moveToIconButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The folder icon starts the same flow as the folder label.
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(NoteNewEntryFragment.this);
					MoveToFolderDialog.showDialog(_activity, _activity, null);
				}
			});
		}

		// All three picture slots start the same capture flow; which slot was tapped is not passed
		// on.
		LinearLayout picture = (LinearLayout) _selView.findViewById(R.id.picture1);
		if (picture != null) {
			picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startPhoto();
				}
			});
		}

		picture = (LinearLayout) _selView.findViewById(R.id.picture2);
		if (picture != null) {
			picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startPhoto();
				}
			});
		}

		picture = (LinearLayout) _selView.findViewById(R.id.picture3);
		if (picture != null) {
			picture.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startPhoto();
				}
			});
		}
	}

	/**
	 * Starts activity to click an image Triggered by image click
	 */
	private void startPhoto() {
		// The selector is kept so that onBaseFragmentActivityResult can forward later camera and
		// gallery results to it together with the current uuid.
		imgSelector = new ImageSelector(_activity, uuid, this);
		imgSelector.setHelperModel(new NoteOpenHelperModel());
	}

	/**
	 * Called when user selects a folder and presses ok
	 */
	@Override
	public void onResult(String oName) {
		TextView moveToButton = (TextView) _selView.findViewById(R.id.walletEditMoveFolderButton);

		if (moveToButton != null) {
			// Only the label changes here; save reads the chosen folder id itself from
			// MoveToFolderDialog.getResult().
			moveToButton.setText(oName);
		}
	}

	/**
	 * Result from another Activity Triggered by Gallery or Camera Capture
	 */
	@Override
	public void onBaseFragmentActivityResult(int requestCode, int resultCode, Intent data) {
		// request code DELETE_IMAGE: image capture finished
		if (resultCode == Activity.RESULT_OK && requestCode == ImageSelector.DELETE_IMAGE) {
			reloadImages();
			return;
		}

		// A successful return from the move-to flow reopens the folder dialog with this fragment
		// as receiver; other results for that request code are ignored.
		if (requestCode == MoveToFolderDialog.FROM_MOVE_TO) {
			if (resultCode == Activity.RESULT_OK) {
				MoveToFolderDialog.reset();
				MoveToFolderDialog.setChooseFolderInterface(NoteNewEntryFragment.this);
				MoveToFolderDialog.showDialog(_activity, _activity, null);
			}
		} else if (imgSelector != null) {
			// Every other request code goes to the image selector, including DELETE_IMAGE when the result
			// is not RESULT_OK.
			imgSelector.onActivityResult(requestCode, resultCode, data, uuid);
		}
	}

	@Override
	public void reloadImages() {
		// Redraws the thumbnails stored under the current uuid, which is "-1" until an existing
		// note is loaded.
		new CameraThumbmail(_activity, uuid, new NoteOpenHelperModel().getTableName()).populateImages();
	}

	/**
	 * Starts the save data operation
	 */
	@Override
	public void save() {
		// Blocks a second tap from inserting twice. The flag is set back when validation or
		// the write fails, so the user can retry.
		if (!firstTimePressed) {
			return;
		}
		firstTimePressed = false;
		
		// do save
		long folderId = -1, lastInsertedId = 0;

		// The description is required, and whitespace-only input such as "  " trims to length 0
		// and is rejected.
		if (((TextView) _selView.findViewById(R.id.noteEditDescription)).getText().toString().trim().length() == 0) {
			StaticUtils.showErrorDialog(_activity, _activity.getString(R.string.save),
					_activity.getString(R.string.enter_name_desc));
			firstTimePressed = true;
			return;
		}

		// random uuid that keys the item's images
		String id = UUID.randomUUID().toString();

		// if old item get its folder id and uuid
		if (_selectedItem != null && _selectedItem instanceof NoteOpenHelperModel) {
			folderId = _selectedItem.getLongField("folder_id");
			lastInsertedId = _selectedItem.getLongField("id");
			// Editing keeps the stored uuid, so the note's pictures keep their key.
			id = _selectedItem.getStringField("uuid");
		}

		try {
			String notes = ((TextView) _selView.findViewById(R.id.noteEditNotes)).getText().toString().trim();
			String description = ((TextView) _selView.findViewById(R.id.noteEditDescription)).getText().toString()
					.trim();

			if (lastInsertedId == 0) {
				NoteOpenHelperModel helperModel = new NoteOpenHelperModel();
				helperModel.setStringField("notes", notes);
				helperModel.setStringField("description", description);
				helperModel.setStringField("uuid", id);

				// A folder picked in the dialog wins; otherwise the note goes into folderId, which
				// is -1 for a new note.
				if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT) {
					helperModel.setLongField("folder_id", MoveToFolderDialog.getResult());
				} else {
					helperModel.setLongField("folder_id", folderId);
				}

				PGOpenHelperController controller = new PGOpenHelperController(_activity, new NoteOpenHelperModel());
				controller.insert(helperModel);
				helperModel.setLongField("id", controller.getLastInsertedID());
				// The controller is closed after reading the new row id; the rename below then
				// moves pictures from the temporary key in uuid ("-1" for a new note) to the saved
				// UUID.
				controller.close();

				// rename the pictures
				CameraOperations.renamePicturesByUUID(_activity, uuid,
						helperModel.getStringField("uuid"), helperModel.getTableName());

				// A new entry ends the activity with RESULT_OK and an empty intent.
				_activity.setResult(Activity.RESULT_OK, new Intent());
				_activity.finish();

			} else {
				this.item.setDescription(description);

				PGOpenHelperController controller = new PGOpenHelperController(_activity, new NoteOpenHelperModel());
				// Each column is written by its own call filtered on the row id; for example, id
				// 42 gives the criteria "id=42".
				controller.updateStringFieldByCriteria("description", description,
						"id=" + lastInsertedId);
				controller.updateStringFieldByCriteria("notes", notes,
						"id=" + lastInsertedId);
				controller.updateStringFieldByCriteria("uuid", id,
						"id=" + lastInsertedId);

				// check folder id
				long fld = MoveToFolderDialog.getResult();
				if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT) {
					controller.updateLongFieldByCriteria("folder_id", fld,
							"id=" + lastInsertedId);
					// Keeps the list entry's extra in step with the folder id just written.
					this.item.setExtra(String.valueOf(fld));
				} else {
					controller.updateLongFieldByCriteria("folder_id", folderId,
							"id=" + lastInsertedId);
					this.item.setExtra(String.valueOf(folderId));
				}

				controller.close();

				boolean hasFolderChanged = false;
				// True only when a folder was picked and differs from the stored one: stored 3 and
				// picked 5 gives true, picked 3 gives false, and nothing picked gives false.
				if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT && fld != folderId) {
					hasFolderChanged = true;
				}

				// Edit results go back to the hosting wallet activity instead of finishing it.
				if (this.get_walletActivity() != null) {
					this.get_walletActivity().displaySavedItem(hasFolderChanged);
				}
			}
		} catch (Exception ex) {
			// Any failure during the write shows the exception text and re-enables save.
			ex.printStackTrace();
			StaticUtils.showErrorDialog(_activity, _activity.getString(R.string.save), ex.toString());
			firstTimePressed = true;
		}
	}

	@Override
	public void deleteItem(Activity _activity, Object item) {
		// Works on the activity passed in, not the field. The item must be a NoteOpenHelperModel;
		// a cast error or any other failure is only printed, so the caller gets no signal.
		try {
			// delete images first
			CameraOperations.deletePicturesbyUUID(_activity,
					((NoteOpenHelperModel) item).getStringField("uuid"),
					((NoteOpenHelperModel) item).getTableName());

			PGOpenHelperController controller = new PGOpenHelperController(_activity, new NoteOpenHelperModel());
			// The row is removed by its numeric id after its pictures are deleted.
			controller.deleteByLongField("id",
					((NoteOpenHelperModel) item).getLongField("id"));
			controller.close();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns true if there is any data to be saved
	 */
	@Override
	public boolean hasValidDataForSave() {
		// True whenever any serialized field differs from the snapshot, including the folder
		// label; it does not check that the description is filled in.
		return !_intialValueSerialized.equals(serialize());
	}	
}
