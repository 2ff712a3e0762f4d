/*
 * Screen for creating or editing one prescription entry, with its text fields, folder choice and
 * up to three photos. onStart sets up a new entry: it wires the Save button and uses a white
 * background. fillDetails sets up an edit: it fills the fields from a stored model and uses a
 * light background. Both paths finish by taking a text snapshot of the form, and
 * hasValidDataForSave compares the form against that snapshot to detect changes. save either
 * inserts a new row or updates the existing row, and it reads the folder choice from
 * MoveToFolderDialog's static state. Photos are keyed by the entry uuid and the table name, and
 * activity results are routed to the folder dialog or the ImageSelector.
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
import com.ralvotec.pg.model.PrescriptionOpenHelperModel;

import java.util.UUID;

public class PrescriptionNewEntryFragment extends BaseFragment implements
		IChooseFolderResult, IChooseImage {
	private EntryListItem entryItem = null;
	/**
	 * Stays "-1" until fillEditItem loads a stored uuid, so photos taken for an unsaved entry are
	 * stored under "-1" until save renames them.
	 */
	private String uuid = "-1";
	/**
	 * Form text captured after setup; hasValidDataForSave compares the current form against it.
	 */
	private String initialSerialize = "";
	private Activity activity = null;
	private View selView = null;
	/**
	 * Set only in edit mode; save takes id, uuid and folder_id from it, and a non-zero id selects
	 * update instead of insert.
	 */
	private PrescriptionOpenHelperModel selectedItem = null;
	/**
	 * A new selector is created on each picture tap; activity results reach it only once one
	 * exists.
	 */
	private ImageSelector imgSelector;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.prescription_entry, null);
		// Keeps this fragment instance across configuration changes, so uuid, selectedItem and the
		// snapshot survive recreation.
		setRetainInstance(true);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		activity = getActivity();
		selView = getView();
		// The dialog's state is static and shared, so it is reset before save reads its result for
		// this entry.
		MoveToFolderDialog.reset();
		initialSerialize = serialize();
		initListeners(false);
	}

	@Override
	public void fillDetails(Activity activity, Object result, View view,
			EntryListItem item) {
		this.activity = activity;
		this.selView = view;
		entryItem = item;
		MoveToFolderDialog.reset();
		initListeners(true);
		// Only a PrescriptionOpenHelperModel switches the form to edit data; otherwise fields stay
		// empty and save inserts.
		if (result != null && result instanceof PrescriptionOpenHelperModel) {
			fillEditItem((PrescriptionOpenHelperModel) result);
		}
		// Taken after the fields are filled so loaded values are not counted as user changes.
		initialSerialize = serialize();
	}

	private void fillEditItem(PrescriptionOpenHelperModel model) {
		selectedItem = model;
		// Must be set before loading thumbnails, since CameraThumbmail looks images up by this
		// uuid; initListeners ran earlier with the previous uuid.
		uuid = selectedItem.getStringField("uuid");
		CameraThumbmail tum = new CameraThumbmail(activity, uuid,
				new PrescriptionOpenHelperModel().getTableName());
		tum.populateImages();
		((TextView) selView.findViewById(R.id.prescriptionEditNumber))
				.setText(selectedItem.getStringField("pnumber"));
		((TextView) selView.findViewById(R.id.prescriptionEditDoctor))
				.setText(selectedItem.getStringField("doctor"));
		((TextView) selView.findViewById(R.id.prescriptionEditPharmacy))
				.setText(selectedItem.getStringField("pharmacy"));
		((TextView) selView.findViewById(R.id.prescriptionEditPhone))
				.setText(selectedItem.getStringField("phone"));
		((TextView) selView.findViewById(R.id.prescriptionEditNotes))
				.setText(selectedItem.getStringField("notes"));
		((TextView) selView.findViewById(R.id.prescriptionEditDescription))
				.setText(selectedItem.getStringField("description"));

		TextView btn = (TextView) selView
				.findViewById(R.id.walletEditMoveFolderButton);
		if (btn != null) {
			// The button shows the stored folder's name, which serialize also captures.
			long fid = selectedItem.getLongField("folder_id");
			btn.setText(FolderOperations.getInstance().getFolderName(activity,
					fid));
		}
	}

	/**
	 * Joins seven texts, including the folder button label, so changing only the folder still
	 * counts as an edit.
	 */
	private String serialize() {
		String number = ((TextView) selView
				.findViewById(R.id.prescriptionEditNumber)).getText().toString();
		String doctor = ((TextView) selView
				.findViewById(R.id.prescriptionEditDoctor)).getText()
				.toString();
		String pharmacy = ((TextView) selView
				.findViewById(R.id.prescriptionEditPharmacy)).getText()
				.toString();
		String phone = ((TextView) selView
				.findViewById(R.id.prescriptionEditPhone)).getText().toString();
		String notes = ((TextView) selView
				.findViewById(R.id.prescriptionEditNotes)).getText().toString();
		String description = ((TextView) selView
				.findViewById(R.id.prescriptionEditDescription)).getText()
				.toString();
		String folder = ((TextView) selView
				.findViewById(R.id.walletEditMoveFolderButton)).getText()
				.toString();
		return StaticUtils.serializeTextFields(number, doctor, pharmacy, phone,
				notes, description, folder);
	}

	/**
	 * bEdit is false from onStart and true from fillDetails; only the new-entry path wires the
	 * Save button here.
	 */
	private void initListeners(boolean bEdit) {

		CameraThumbmail tum = new CameraThumbmail(activity, uuid,
				new PrescriptionOpenHelperModel().getTableName());
		tum.populateImages();

		LinearLayout ll = (LinearLayout) selView
				.findViewById(R.id.ll_savededit_item);

		if (ll != null) {
			if (!bEdit)
				ll.setBackgroundColor(Color.WHITE);
			else
				ll.setBackgroundColor(activity.getResources().getColor(
						R.color.light_background));
		}

		if (!bEdit) {
			Button save = (Button) selView
					.findViewById(R.id.walletEntry_saveButton);
			if (save != null) {
				save.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						save();
					}
				});
			}
		}

		TextView btn = (TextView) selView
				.findViewById(R.id.walletEditMoveFolderButton);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					MoveToFolderDialog.reset();
					// Registers this fragment so onResult receives the chosen folder's name.
					MoveToFolderDialog.setChooseFolderInterface(PrescriptionNewEntryFragment.this);
					MoveToFolderDialog.showDialog(activity, activity, null);
				}
			});
		}
		// The folder icon opens the same dialog as the folder button.
		ImageView btn2 = (ImageView) selView.findViewById(R.id.img_btnfolder);
		if (btn2 != null) {
			btn2.setOnClickListener(new View.OnClickListener()

			{
				public void onClick(View v) {
					MoveToFolderDialog.reset();
					MoveToFolderDialog.setChooseFolderInterface(PrescriptionNewEntryFragment.this);
					MoveToFolderDialog.showDialog(activity, activity, null);
				}
			});
		}

		// All three picture slots start the same ImageSelector flow.
		LinearLayout clk = (LinearLayout) selView.findViewById(R.id.picture1);
		if (clk != null) {
			clk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startPhoto();
				}
			});
		}

		clk = (LinearLayout) selView.findViewById(R.id.picture2);
		if (clk != null) {
			clk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startPhoto();
				}
			});
		}

		clk = (LinearLayout) selView.findViewById(R.id.picture3);
		if (clk != null) {
			clk.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startPhoto();
				}
			});
		}
	}

	private void startPhoto() {
		// Replaces any earlier selector and uses the current uuid, which is "-1" for an entry not
		// yet saved.
		imgSelector = new ImageSelector(activity, uuid, this);
		imgSelector.setHelperModel(new PrescriptionOpenHelperModel());
	}

	@Override
	public void onResult(String result) {
		TextView btn = (TextView) selView
				.findViewById(R.id.walletEditMoveFolderButton);
		if (btn != null) {
			btn.setText(result);
		}
	}

	@Override
	public void onBaseFragmentActivityResult(int requestCode, int resultCode,
			Intent imageReturnedIntent) {
		// Request code DELETE_IMAGE with RESULT_OK only reloads the thumbnails. Other requests go on to the
		// folder or image handling below.
		if (resultCode == activity.RESULT_OK
				&& requestCode == ImageSelector.DELETE_IMAGE) {
			reloadImages();
			return;
		}
		// FROM_MOVE_TO with RESULT_OK reopens the folder dialog; any other result for that request
		// is ignored, and every other request goes to the image selector.
		if (requestCode == MoveToFolderDialog.FROM_MOVE_TO) {
			if (resultCode == Activity.RESULT_OK) {
				MoveToFolderDialog.reset();
				MoveToFolderDialog.setChooseFolderInterface(this);
				MoveToFolderDialog.showDialog(activity, activity, null);
			}
		} else if (imgSelector != null)
			imgSelector.onActivityResult(requestCode, resultCode,
					imageReturnedIntent, uuid);
	}

	@Override
	public void reloadImages() {
		CameraThumbmail tum = new CameraThumbmail(activity, uuid,
				new PrescriptionOpenHelperModel().getTableName());
		tum.populateImages();
	}

	/**
	 * The flag blocks a second save from a repeated tap. It is set back to true when validation
	 * or the database write fails, so the user can correct the field and press Save again.
	 */
	@Override
	public void save() {
		// firstTimePressed is inherited; clearing it here makes a second tap return at once.
		if (!firstTimePressed)
			return;
		firstTimePressed = false;
		String sPresc = ((TextView) selView
				.findViewById(R.id.prescriptionEditDescription)).getText()
				.toString().trim();
		// The check uses the trimmed text, so spaces alone count as empty, but the untrimmed text
		// is what gets stored.
		if (sPresc.length() == 0) {
			StaticUtils.showErrorDialog(activity,
					activity.getString(R.string.save),
					activity.getString(R.string.enter_presc_type));
			firstTimePressed = true;
			return;
		}

		long id = 0;
		long folderid = -1;

		// The fresh UUID is used only for a new row; an edit keeps the stored uuid.
		String uid = UUID.randomUUID().toString();
		if (selectedItem != null
				&& selectedItem instanceof PrescriptionOpenHelperModel) {
			folderid = selectedItem.getLongField("folder_id");
			id = selectedItem.getLongField("id");
			uid = selectedItem.getStringField("uuid");
		}
		try {
			String pnumber = ((TextView) selView
					.findViewById(R.id.prescriptionEditNumber)).getText()
					.toString();
			String doctor = ((TextView) selView
					.findViewById(R.id.prescriptionEditDoctor)).getText()
					.toString();
			String pharmacy = ((TextView) selView
					.findViewById(R.id.prescriptionEditPharmacy)).getText()
					.toString();
			String phone = ((TextView) selView
					.findViewById(R.id.prescriptionEditPhone)).getText()
					.toString();
			String notes = ((TextView) selView
					.findViewById(R.id.prescriptionEditNotes)).getText()
					.toString();
			String btype = ((TextView) selView
					.findViewById(R.id.prescriptionEditDescription)).getText()
					.toString();

			// id stays 0 when no stored model was loaded, which means insert.
			if (id == 0) {
				PrescriptionOpenHelperModel model = new PrescriptionOpenHelperModel();
				model.setStringField("pnumber", pnumber);
				model.setStringField("doctor", doctor);
				model.setStringField("pharmacy", pharmacy);
				model.setStringField("phone", phone);
				model.setStringField("notes", notes);
				model.setStringField("description", btype);
				model.setStringField("uuid", uid);

				// Folder stays -1 unless the dialog holds a choice other than CANCEL_RESULT.
				if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT) {
					folderid = MoveToFolderDialog.getResult();
				}
				model.setLongField("folder_id", folderid);

				PGOpenHelperController helper = new PGOpenHelperController(
						activity, new PrescriptionOpenHelperModel());
				helper.insert(model);
				// Records the new row id from the helper before it is closed.
				model.setLongField("id", helper.getLastInsertedID());
				helper.close();
				// Moves photos taken under the temporary uuid ("-1") to the new UUID so they
				// belong to the inserted row.
				CameraOperations.renamePicturesByUUID(activity, uuid,
						model.getStringField("uuid"),
						model.getTableName());
				activity.setResult(Activity.RESULT_OK, new Intent());
				activity.finish();
			} else {
				entryItem.setDescription(btype);
				PGOpenHelperController helper = new PGOpenHelperController(
						activity, new PrescriptionOpenHelperModel());
				// Each field is a separate update on the row matching "id=<id>"; id is a long, so
				// the criteria stay numeric.
				helper.updateStringFieldByCriteria("description", btype, "id="
						+ id);
				helper.updateStringFieldByCriteria("notes", notes, "id=" + id);
				helper.updateStringFieldByCriteria("uuid", uid, "id=" + id);
				helper.updateStringFieldByCriteria("pnumber", pnumber, "id="
						+ id);
				helper.updateStringFieldByCriteria("doctor", doctor, "id="
						+ id);
				helper.updateStringFieldByCriteria("pharmacy", pharmacy, "id="
						+ id);
				helper.updateStringFieldByCriteria("phone", phone, "id=" + id);
				long result = MoveToFolderDialog.getResult();

				// Example: stored folder 3, user picks 5, so folder_id becomes 5, extra becomes
				// "5" and a reload is requested. With no pick, 3 is rewritten and no reload is
				// requested. Picking 3 again also skips the reload.
				if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT) {
					helper.updateLongFieldByCriteria("folder_id", result, "id="
							+ id);
					entryItem.setExtra(String.valueOf(result));
				} else {
					helper.updateLongFieldByCriteria("folder_id", folderid,
							"id=" + id);
					entryItem.setExtra(String.valueOf(folderid));
				}
				helper.close();
				boolean bNeedsReload = false;
				if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT
						&& result != folderid)
					bNeedsReload = true;
				// The host may not be a wallet activity, in which case no refresh happens.
				if (get_walletActivity() != null)
					get_walletActivity().displaySavedItem(bNeedsReload);
			}

		} catch (Exception e) {
			// Any failure while saving shows the exception text and re-enables Save.
			e.printStackTrace();
			StaticUtils.showErrorDialog(activity,
					activity.getString(R.string.save), e.toString());
			firstTimePressed = true;
		}
	}

	@Override
	public void deleteItem(Activity activity, Object result) {
		try {
			// Deletes the photos before the row. A wrong result type or a database error is only
			// printed, so the caller gets no failure signal.
			CameraOperations.deletePicturesbyUUID(activity,
					((PrescriptionOpenHelperModel) result)
							.getStringField("uuid"),
					((PrescriptionOpenHelperModel) result).getTableName());

			PGOpenHelperController helper = new PGOpenHelperController(activity,
					new PrescriptionOpenHelperModel());
			helper.deleteByLongField("id",
					((PrescriptionOpenHelperModel) result).getLongField("id"));
			helper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean hasValidDataForSave() {
		// Returns false when the form text matches the snapshot taken after setup.
		if (initialSerialize.equals(serialize()))
			return false;
		return true;
	}
}
