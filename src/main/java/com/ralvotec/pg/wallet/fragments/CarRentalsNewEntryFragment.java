/*
 * Backs the form that creates or edits one car rental entry: description, number, phone, notes,
 * folder and attached pictures. A new entry goes through onStart, which snapshots the empty form
 * and wires the save button. An existing entry goes through fillDetails, which copies the model's
 * fields into the views and then snapshots them. save() validates the description and either
 * inserts a new row and finishes the activity, or updates the existing row field by field. Folder
 * choice travels through the static state of MoveToFolderDialog, and pictures are keyed by the
 * uuid field.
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
import com.ralvotec.pg.model.CarRentalsOpenHelperModel;

import java.util.UUID;

public class CarRentalsNewEntryFragment extends BaseFragment 
implements IChooseFolderResult, IChooseImage
{
	/**
	 * Set in both onStart and fillDetails, so dialogs, resources and database controllers all work
	 * whichever entry path ran first.
	 */
	private Activity activity = null;
	/**
	 * Root view that every findViewById lookup in this class goes through; it must be set before
	 * serialize, initListeners or save run.
	 */
	private View selView = null;
	/**
	 * Stays null for a new entry, and save() reads that to choose insert over update.
	 */
	private CarRentalsOpenHelperModel selectedItem = null;
	/**
	 * Created only by startPhoto, so activity results that fall through to it are ignored until a
	 * picture area has been tapped.
	 */
	private ImageSelector imgSelector;
	/**
	 * Baseline form text that hasValidDataForSave compares against to detect unsaved edits.
	 */
	private String initialSerialize = "";
	/**
	 * Key under which pictures are stored and looked up. It keeps "-1" until an existing entry is
	 * loaded, so pictures for a new entry collect under "-1" until save() renames them.
	 */
	private String uuid = "-1";
	private EntryListItem entryItem = null;
	/**
	 * Survives configuration changes because the instance is retained, so the baseline snapshot is
	 * taken only on the first start.
	 */
	private boolean firstStartDone = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		/*
		 * Inflate the layout for this fragment
		 */
		View rootView = 
			(ViewGroup)inflater.inflate(R.layout.carrental_entry, null);
		// Retaining the instance keeps selectedItem, uuid, initialSerialize and firstStartDone
		// across activity recreation instead of rebuilding them from scratch.
		setRetainInstance(true);
		return rootView;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		
		this.activity = getActivity();
		selView = this.getView();
		// onStart runs every time the fragment becomes visible; without this guard a later start
		// would overwrite the baseline with edited text and hide unsaved changes.
		if ( !firstStartDone )
		{
			MoveToFolderDialog.reset();
			
			/*
			 * Update the serialized fields
			 */
			initialSerialize = this.serialize();
			firstStartDone = true;
		}
		
		/*
		 * Init the listeners
		 */
		this.initListeners(false);
	}

	/*
	 * 
	 * Fill in the details if there is an object passed
	 */
	@Override
	public void fillDetails(Activity activity, Object passedObject, 
	 		View view, EntryListItem entryItem)
	{
		this.activity = activity;
		this.selView = view;
		this.entryItem = entryItem;
		
		// Clears any folder result left by an earlier screen, so save() treats the folder as
		// unchanged until the user picks one here.
		MoveToFolderDialog.reset();
		
		/*
		 * Init the listeners
		 */
		this.initListeners(true);
		
		// A null or foreign object leaves the form empty, but the snapshot below is still taken.
		if ( passedObject != null )
		{
			if (passedObject instanceof CarRentalsOpenHelperModel )
			{
				this.fillEditItem((CarRentalsOpenHelperModel)passedObject);
			}
		}
		
		/*
		 * Update the serialized fields
		 */
		initialSerialize = this.serialize();
	}

	/*
	 * Fill in the details of the selected item
	 */
	private void fillEditItem(CarRentalsOpenHelperModel selectedItem)
	{
		this.selectedItem = selectedItem;
		
		// Replaces the "-1" default so that thumbnails, new photos and the saved row all use this
		// entry's own uuid.
		uuid = this.selectedItem.getStringField("uuid");
		
		/*
		 * Get the images and show them in the pictures areas
		 */
		CameraThumbmail thumbList = new CameraThumbmail(activity, uuid, 
				(new CarRentalsOpenHelperModel()).getTableName());
		// initListeners has already populated thumbnails with the earlier uuid, so they are
		// populated again now that the real uuid is known.
		thumbList.populateImages();
		
		/*
		 * Grab the textviews and place the values in them.
		 */
		TextView tv = null;
		
		tv = (TextView)selView.findViewById(R.id.carRentalsEditDescription);
		tv.setText(this.selectedItem.getStringField("description"));
		
		tv = (TextView)selView.findViewById(R.id.carRentalsEditNumber);
		tv.setText(this.selectedItem.getStringField("number"));
		
		tv = (TextView)selView.findViewById(R.id.carRentalsEditPhone);
		tv.setText(this.selectedItem.getStringField("phone"));
		
		tv = (TextView)selView.findViewById(R.id.carRentalsEditNotes);
		tv.setText(this.selectedItem.getStringField("notes"));

		/*
		 * Folder name
		 */
		TextView folderNameTextView = (TextView)selView.findViewById(
											R.id.walletEditMoveFolderButton);
		// The folder view is looked up with a null check, so a layout without it simply shows no
		// folder name.
		if ( folderNameTextView != null )
		{
			FolderOperations fo = FolderOperations.getInstance();
			
			folderNameTextView.setText(fo.getFolderName(this.activity, 
									this.selectedItem.getLongField("folder_id")));
		}
	}
	
	/*
	 * Serialize the fields into a string.
	 */
	private String serialize()
	{
		String serializedRetVal = "";
		
		TextView tv = null;

		tv = (TextView)selView.findViewById(R.id.carRentalsEditDescription);
		String v1 = tv.getText().toString();

		tv = (TextView)selView.findViewById(R.id.carRentalsEditNumber);
		String v2 = tv.getText().toString();

		tv = (TextView)selView.findViewById(R.id.carRentalsEditPhone);
		String v3 = tv.getText().toString();

		tv = (TextView)selView.findViewById(R.id.carRentalsEditNotes);
		String v4 = tv.getText().toString();


		// The displayed folder name is part of the snapshot, so choosing another folder counts as
		// a change even when no text field was edited.
		tv = (TextView)selView.findViewById(R.id.walletEditMoveFolderButton);
		String v5 = tv.getText().toString();
		
		// The five texts are joined in a fixed order, so the baseline and any later snapshot
		// compare equal only when every field matches.
		serializedRetVal = StaticUtils.serializeTextFields(v1,v2,v3,v4,v5);
		
		return serializedRetVal;
	}
	
	/*
	 * Init Listeners
	 */
	private void initListeners(boolean editMode)
	{
		LinearLayout ll = (LinearLayout)this.selView.findViewById(R.id.ll_savededit_item);
		if ( ll != null )
		{
			// White marks the new-entry form; edit mode uses the lighter themed background.
			if (editMode == false )
			{
				ll.setBackgroundColor(Color.WHITE);
			}
			else
			{
				ll.setBackgroundColor(this.activity.getResources().getColor(R.color.light_background));
			}
		}
		
		/*
		 * Get the images and show them in the pictures areas
		 */
		CameraThumbmail thumbList = new CameraThumbmail(this.activity, this.uuid,
				(new CarRentalsOpenHelperModel()).getTableName());
		// Populated with the current uuid, which is "-1" for a new entry.
		thumbList.populateImages();
		
		
		/*
		 * Only if in non-edit mode
		 */
		if ( !editMode )
		{
			// Only the new-entry path wires the save button here; in edit mode save() is reached
			// through the BaseFragment contract instead.
			Button entrySaveButton = (Button)this.selView.
					findViewById(R.id.walletEntry_saveButton);
			if ( entrySaveButton != null )
			{
				entrySaveButton.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						CarRentalsNewEntryFragment.this.save();
					}
				});
			}
		}

		TextView folderNameTextButton = (TextView)this.
				selView.findViewById(R.id.walletEditMoveFolderButton);
		if ( folderNameTextButton != null )
		{
			folderNameTextButton.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					// Resetting before each show discards a previous choice, so getResult reflects
					// only the latest pick.
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(
											CarRentalsNewEntryFragment.this);
					
					MoveToFolderDialog.showDialog(
												CarRentalsNewEntryFragment.this.activity, 
												CarRentalsNewEntryFragment.this.activity,
												null);
				}
			});
		}
		
		ImageView editFolderImageView = (ImageView)this.
				selView.findViewById(R.id.img_btnfolder);
		if ( editFolderImageView != null )
		{
			editFolderImageView.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(
											CarRentalsNewEntryFragment.this);
					
					MoveToFolderDialog.showDialog(
												CarRentalsNewEntryFragment.this.activity, 
												CarRentalsNewEntryFragment.this.activity,
												null);
				}
			});
		}

		// All three picture areas start the same flow; ImageSelector decides where the image goes.
		LinearLayout ll1 = (LinearLayout)this.selView.findViewById(R.id.picture1);
		if ( ll1 != null )
		{
			ll1.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View arg0)
				{
					CarRentalsNewEntryFragment.this.startPhoto();
				}
			});
		}
		
		LinearLayout ll2 = (LinearLayout)this.selView.findViewById(R.id.picture2);
		if ( ll2 != null )
		{
			ll2.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View arg0)
				{
					CarRentalsNewEntryFragment.this.startPhoto();
				}
			});
		}
		
		LinearLayout ll3 = (LinearLayout)this.selView.findViewById(R.id.picture3);
		if ( ll3 != null )
		{
			ll3.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View arg0)
				{
					CarRentalsNewEntryFragment.this.startPhoto();
				}
			});
		}
	}
	
	/*
	 * Onclick Save entry
	 */
	@Override
	public void save()
	{
		// Guards against double taps. Once a save has begun, later presses return at once unless
		// validation or a failed write re-arms the flag.
		if ( !this.firstTimePressed)
		{
			return;
		}
		
		this.firstTimePressed = false;
		
		/*
		 * SOME VALIDATION
		 */
		TextView tv = (TextView)selView.findViewById(R.id.carRentalsEditDescription);
		// The value is trimmed, so a description made only of spaces fails this check.
		String description = tv.getText().toString().trim();
		/*
		 * If there is no description, get out, since there has to be one.
		 */
		if ( description.length() == 0 )
		{
			StaticUtils.showErrorDialog(this.activity, 
						this.activity.getString(R.string.save), 
						this.activity.getString(R.string.enter_car_rent_company_name) );
			
			this.firstTimePressed = true;
			return;
		}
		
		// The random value is used only for a new entry; an existing entry overwrites it below
		// with its stored uuid, folder and id.
		String uuid = UUID.randomUUID().toString();
		long folder_id = -1;
		long id = 0;
		if ( this.selectedItem != null )
		{
			if ( this.selectedItem instanceof CarRentalsOpenHelperModel )
			{
				id = this.selectedItem.getLongField("id");
				uuid = this.selectedItem.getStringField("uuid");
				folder_id = this.selectedItem.getLongField("folder_id");
			}
		}
		
		try
		{
			
			TextView myTView = null;
			myTView = (TextView)selView.findViewById(R.id.carRentalsEditDescription);
			String v1 = myTView.getText().toString().trim();

			TextView theTextView = null;
			theTextView = (TextView)selView.findViewById(R.id.carRentalsEditNumber);
			String v2 = theTextView.getText().toString().trim();

			TextView tView = null;
			tView = (TextView)selView.findViewById(R.id.carRentalsEditPhone);
			String v3 = tView.getText().toString().trim();

			TextView tMyView = null;
			tMyView = (TextView)selView.findViewById(R.id.carRentalsEditNotes);
			String v4 = tMyView.getText().toString().trim();
			
			// An id of 0 means no stored row was loaded, so a new row is inserted; any other id
			// updates that row.
			if ( id == 0 )
			{
				CarRentalsOpenHelperModel coh2 = 
											new CarRentalsOpenHelperModel();
				
				/*
				 * Set the fields
				 */
				coh2.setStringField("description", v1);
				coh2.setStringField("number", v2);
				coh2.setStringField("phone", v3);
				coh2.setStringField("notes", v4);
				coh2.setStringField("uuid", uuid);
				
				/*
				 * Get the selected folder, if it was clicked, and set it
				 * on the model.
				 * 
				 * If it was not selected, keep the original folder id
				 */
				if ( MoveToFolderDialog.getResult() != 
							MoveToFolderDialog.CANCEL_RESULT )
				{
					coh2.setLongField("folder_id", 
							MoveToFolderDialog.getResult());
				}
				else
				{
					// Send it back with the original value
					coh2.setLongField("folder_id", folder_id);
				}
				
				/*
				 * Create the car rental object and save it to the DB.
				 */
				PGOpenHelperController cohController =
						new PGOpenHelperController(this.activity, 
								new CarRentalsOpenHelperModel());
				
				cohController.insert(coh2);
				
				// The controller's last inserted id is copied into coh2 so the model carries its
				// row id. The pictures taken before saving sit under this.uuid ("-1" for a new
				// form) and are renamed next to the generated uuid.
				coh2.setLongField("id", cohController.getLastInsertedID());
				
				// Close the controller
				cohController.close();
				
				/*
				 * Now change all of the the UUID in the CameraThumbnail 
				 * objects. 
				 */
				CameraOperations.renamePicturesByUUID(this.activity, 
												this.uuid, coh2.getStringField("uuid"),
												coh2.getTableName());

				// An empty OK result tells the calling activity that an entry was added before
				// this screen closes.
				Intent rIntent = new Intent();
				this.activity.setResult(Activity.RESULT_OK, rIntent);
				
				this.activity.finish();
				return;
			}
			else
			{
				/*
				 * Update the description of the list entry
				 */
				
				this.entryItem.setDescription(v1);

				/*
				 * Open the control
				 */
				PGOpenHelperController cohController = new PGOpenHelperController(
						activity, new CarRentalsOpenHelperModel());
				
				// Each column is written by its own update keyed on "id=" + id, and uuid is
				// rewritten with the stored value, so it stays unchanged.
				cohController.updateStringFieldByCriteria("description", 
						v1, "id=" + id);
				
				cohController.updateStringFieldByCriteria("number", 
						v2, "id=" + id);
				
				cohController.updateStringFieldByCriteria("phone", 
						v3, "id=" + id);
				
				cohController.updateStringFieldByCriteria("notes", 
						v4, "id=" + id);
				
				cohController.updateStringFieldByCriteria("uuid", 
						uuid, "id=" + id);
				
				/*
				 * DIALOG AND FOLDER
				 */
				long newFolderId = MoveToFolderDialog.getResult();
				// For example, with a stored folder 3 and the user picking 5, the row and
				// entryItem's extra become "5"; if no folder was picked, the original 3 is written
				// back.
				if ( MoveToFolderDialog.getResult() != 
							MoveToFolderDialog.CANCEL_RESULT )
				{
					cohController.updateLongFieldByCriteria("folder_id", 
							newFolderId, "id=" + id);
					this.entryItem.setExtra(String.valueOf(newFolderId));
				}
				else
				{
					cohController.updateLongFieldByCriteria("folder_id", 
							folder_id, "id=" + id);
					this.entryItem.setExtra(String.valueOf(folder_id));
				}
				
				// Close the controller
				cohController.close();
				
				// The flag is true only when a folder was picked and it differs from the stored
				// one: picking 5 over 3 gives true, and picking 3 again gives false.
				boolean changeFolder = false;
				if ( ( MoveToFolderDialog.getResult() != 
						MoveToFolderDialog.CANCEL_RESULT ) &&
						( newFolderId != folder_id ))
				{
					changeFolder = true;
				}
				
				// The edit path stays on screen and lets the wallet activity refresh the saved
				// item, passing whether the entry moved folders.
				if ( this.get_walletActivity() != null )
				{
					this.get_walletActivity().displaySavedItem(changeFolder);
				}
				
			}
		}
		catch ( Exception e )
		{
			// Any failure in either branch is shown to the user and re-arms the save guard so
			// another attempt is possible.
			e.printStackTrace();
			StaticUtils.showErrorDialog(this.activity, this.activity.getString(R.string.save), e.toString());
			this.firstTimePressed = true;
		}	
	}

	/*
	 * Camera and add picture
	 */
	private void startPhoto()
	{
		// A new selector is made on each tap, bound to the current uuid and to the car rental
		// table through the helper model.
		imgSelector = new ImageSelector(this.activity,
								uuid, this);
		imgSelector.setHelperModel(new CarRentalsOpenHelperModel());
	}
	
	@Override
	public void onResult(String folderName)
	{
		/*
		 * Now set the button text
		 */
		TextView tView = (TextView)selView.findViewById(R.id.walletEditMoveFolderButton);
		// Called back by MoveToFolderDialog with the chosen folder's name. The text is only
		// displayed here; the folder id itself is read from the dialog in save().
		if ( tView != null )
		{
			tView.setText(folderName);
		}
	}

	@Override
	public void onBaseFragmentActivityResult(int requestCode,
		int resultCode, Intent data)
	{
		/*
		 * If we are coming from the camera activity, then simple reload the
		 * images, else we may come back from other activities, i.e. from pick
		 * image and these need to be handled.
		 */
		if ( ( resultCode == Activity.RESULT_OK ) && ( requestCode == ImageSelector.DELETE_IMAGE ) )
		{
			// With request DELETE_IMAGE it only reloads the thumbnails.
			this.reloadImages();
		}
		else
		{
			// Returning OK from the move-to flow reopens the folder dialog with this fragment
			// again as its receiver.
			if ( requestCode == MoveToFolderDialog.FROM_MOVE_TO )
			{
				if ( resultCode == Activity.RESULT_OK )
				{
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(
											this);
					
					MoveToFolderDialog.showDialog(
												CarRentalsNewEntryFragment.this.activity, 
												CarRentalsNewEntryFragment.this.activity,
												null);
				}
			}
			else
			{
				// Any other result, such as a camera or gallery pick, is handed to the selector
				// with the current uuid, but only after startPhoto has created one.
				if ( this.imgSelector != null )
				this.imgSelector.onActivityResult(requestCode, 
							resultCode, data, this.uuid);
			}
		}
	}

	@Override
	public void reloadImages()
	{
		// Rebuilds the thumbnails from storage for the current uuid, as after a deletion.
		CameraThumbmail thumbList = new CameraThumbmail(this.activity, this.uuid,
				(new CarRentalsOpenHelperModel()).getTableName());
		thumbList.populateImages();
	}

	/*
	 * Delete the item
	 */
	@Override
	public void deleteItem(Activity activity, Object entryModel)
	{
		try
		{
			/*
			 * Just delete the camera assets and the entry.
			 */
			CameraOperations.deletePicturesbyUUID(activity, 
								((CarRentalsOpenHelperModel)entryModel).getStringField("uuid"), 
								((CarRentalsOpenHelperModel)entryModel).getTableName());
			
			
			/*
			 * Open the control
			 */
			PGOpenHelperController cohController = new PGOpenHelperController(
					activity, new CarRentalsOpenHelperModel());

			// Pictures are removed by uuid first, then the row by id. An exception in either step
			// is printed and swallowed, so the caller gets no failure signal.
			cohController.deleteByLongField("id", 
					((CarRentalsOpenHelperModel)
					entryModel).getLongField("id"));

			// Close the controller
			cohController.close();
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean hasValidDataForSave()
	{
		// A fresh snapshot is taken through the same serialize call as the baseline, so any
		// differing field, including the folder name, makes this return true.
		String newSerializedString = this.serialize();
		
		/*
		 * If there has been any changes, return true
		 */
		if ( !this.initialSerialize.equals(newSerializedString) )
		{
			return true;
		}
		
		/*
		 * If we are here, then there has been no changes.
		 */
		return false;
	}
}
