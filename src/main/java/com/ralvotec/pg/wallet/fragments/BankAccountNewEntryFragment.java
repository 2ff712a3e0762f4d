/*
 * Edits a single bank-account record: the form is inflated here, filled from an existing model by
 * fillDetails, and written back through PGOpenHelperController by save. A text snapshot of the
 * form (initialSerialize) is taken once the form is set up, and hasValidDataForSave compares it
 * with the current form to detect unsaved edits. The folder choice lives in MoveToFolderDialog's
 * static state, which is reset during setup, set by the dialog and read in save; onResult only
 * changes the button label. Photos are keyed by uuid, which stays "-1" for a new entry until save
 * passes the new record's uuid to renamePicturesByUUID.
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
import com.ralvotec.pg.model.BankAccountOpenHelperModel;

import java.util.UUID;

public class BankAccountNewEntryFragment extends BaseFragment implements IChooseFolderResult,IChooseImage {

    /**
     * List row for the record being edited; it is set only by fillDetails, and the update branch
     * of save dereferences it, so that branch assumes fillDetails ran.
     */
    private EntryListItem entryItem = null;
    /**
     * Picture key; "-1" until fillEditItem loads a record's own uuid, so photos taken for a new
     * entry are stored under "-1".
     */
    private String uuid = "-1";
    private ImageSelector imgSelector;
    /**
     * Form text captured by serialize right after setup; an empty string until onStart or
     * fillDetails runs.
     */
    private String initialSerialize = "";
    /**
     * Because setRetainInstance(true) keeps this instance across activity recreation, this flag
     * makes the folder reset and the snapshot happen on the first start only, so a rotation does
     * not discard the chosen folder or mark current edits as the baseline.
     */
    private boolean startedOnce = false;

    private Activity activity = null;
    private View selView = null;
    /**
     * Null for a new entry; save reads its id, uuid and folder_id to choose between update and
     * insert.
     */
    private BankAccountOpenHelperModel selectedItem = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.bankaccount_entry, null);
        // Keeps this fragment and its fields alive when the hosting activity is recreated.
        setRetainInstance(true);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Both references are refreshed on every start because the activity and view may have been
        // recreated.
        activity = getActivity();
        selView = getView();
        if (!startedOnce) {
            startedOnce = true;
            MoveToFolderDialog.reset();
            initialSerialize = serialize();
        }
        // Standalone mode: white background and a wired save button.
        initListeners(false);


    }

    /**
     * List/detail mode: the caller supplies the view, the background is the light list colour and
     * no save listener is set; the snapshot is taken after the fields are filled, so loaded values
     * do not count as edits.
     */
    @Override
    public void fillDetails(Activity activity, Object item, View selView, EntryListItem entryItem) {
        this.activity = activity;
        this.selView = selView;
        this.entryItem = entryItem;
        MoveToFolderDialog.reset();
        initListeners(true);
        if (item!=null && item instanceof BankAccountOpenHelperModel)
            fillEditItem((BankAccountOpenHelperModel) item);
        initialSerialize = serialize();


    }

    private void fillEditItem(BankAccountOpenHelperModel selectedItem){
        this.selectedItem = selectedItem;
        uuid = selectedItem.getStringField("uuid");
        // Thumbnails are loaded only after uuid is set so they belong to this record.
        new CameraThumbmail(activity, uuid, new BankAccountOpenHelperModel().getTableName()).populateImages();
        ((TextView)selView.findViewById(R.id.bankAccountEditAccount)).setText(selectedItem.getStringField("accno"));
        ((TextView)selView.findViewById(R.id.bankAccountEditBranch)).setText(selectedItem.getStringField("branch"));
        ((TextView)selView.findViewById(R.id.bankAccountEditDescription)).setText(selectedItem.getStringField("description"));
        ((TextView)selView.findViewById(R.id.bankAccountEditPhone)).setText(selectedItem.getStringField("phone"));
        ((TextView)selView.findViewById(R.id.bankAccountEditPIN)).setText(selectedItem.getStringField("pinno"));
        ((TextView)selView.findViewById(R.id.bankAccountEditNotes)).setText(selectedItem.getStringField("notes"));

        TextView folderButton = (TextView) selView.findViewById(R.id.walletEditMoveFolderButton);

        if (folderButton != null) {
            // The folder label is also part of serialize, so changing folders counts as an edit.
            folderButton.setText(FolderOperations.getInstance().getFolderName(activity,selectedItem.getLongField("folder_id")));
        }
    }

    /**
     * Joins the six text fields and the folder label; the exact format is defined by
     * StaticUtils.serializeTextFields.
     */
    private String serialize(){
        return StaticUtils.serializeTextFields(((TextView)selView.findViewById(R.id.bankAccountEditAccount)).getText().toString(),
                ((TextView)selView.findViewById(R.id.bankAccountEditBranch)).getText().toString(),
                ((TextView)selView.findViewById(R.id.bankAccountEditDescription)).getText().toString(),
                ((TextView)selView.findViewById(R.id.bankAccountEditPhone)).getText().toString(),
                ((TextView)selView.findViewById(R.id.bankAccountEditPIN)).getText().toString(),
                ((TextView)selView.findViewById(R.id.bankAccountEditNotes)).getText().toString(),
                ((TextView)selView.findViewById(R.id.walletEditMoveFolderButton)).getText().toString());

    }

    /**
     * isList selects list styling and skips the save button; the folder and picture listeners are
     * attached in both modes.
     */
    private void initListeners(boolean isList) {
        LinearLayout listItemLayout = (LinearLayout) selView.findViewById(R.id.ll_savededit_item);
        if (listItemLayout!=null) {
            if (!isList) {
                listItemLayout.setBackgroundColor(Color.WHITE);
            }
            else {
                listItemLayout.setBackgroundColor(activity.getResources().getColor(R.color.light_background));
            }

        }

        TextView folderButton = (TextView) selView.findViewById(R.id.walletEditMoveFolderButton);
        if (folderButton != null) {
            folderButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MoveToFolderDialog.reset();
                    MoveToFolderDialog.setChooseFolderInterface(BankAccountNewEntryFragment.this);
                    // The chosen folder name comes back through onResult and the id through
                    // MoveToFolderDialog.getResult in save.
                    MoveToFolderDialog.showDialog(activity,activity,null);
                }
            });
        }

        ImageView folderImageButton = (ImageView) selView.findViewById(R.id.img_btnfolder);
        if (folderImageButton != null) {
            folderImageButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MoveToFolderDialog.reset();
                    MoveToFolderDialog.setChooseFolderInterface(BankAccountNewEntryFragment.this);
                    MoveToFolderDialog.showDialog(activity,activity,null);

                }
            });
        }

        // In list mode saving is triggered externally through the overridden save method.
        if (!isList) {
            Button saveButton = (Button) selView.findViewById(R.id.walletEntry_saveButton);

            if (saveButton != null) {
                saveButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        save();
                    }
                });

            }
        }

        LinearLayout picture1Layout = (LinearLayout) selView.findViewById(R.id.picture1);
        if (picture1Layout != null) {

            picture1Layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // All three picture slots call the same method, so which slot was tapped is
                    // not passed on.
                    startPhoto();
                }
            });

        }
        LinearLayout picture2Layout = (LinearLayout) selView.findViewById(R.id.picture2);
        if (picture2Layout != null) {
            picture2Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPhoto();
                }
            });

        }
        LinearLayout picture3Layout = (LinearLayout) selView.findViewById(R.id.picture3);
        if (picture3Layout != null) {
            picture3Layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startPhoto();
                }
            });

        }


    }

    private void startPhoto() {
        // A new selector per tap, kept in a field so onBaseFragmentActivityResult can forward the
        // camera or gallery result to it.
        imgSelector = new ImageSelector(activity, uuid, this);
        imgSelector.setHelperModel(new BankAccountOpenHelperModel());
    }




    @Override
    public void save() {
        // A blank or whitespace-only description stops the save with an error dialog; other fields
        // may be empty.
        if (((TextView) selView.findViewById(R.id.bankAccountEditDescription)).getText().toString().trim().length() == 0) {
            StaticUtils.showErrorDialog(activity, activity.getString(R.string.save), activity.getString(R.string.enter_bnkacc_name));
            return;
        }
        // Fresh uuid for an insert; replaced by the record's own uuid when editing.
        String folderUuid = UUID.randomUUID().toString();

        // The defaults -1 and 0 describe a new record; rowId 0 selects the insert branch.
        long currentFolderID = -1L;
        long rowId = 0L;

        if (selectedItem!=null && selectedItem instanceof BankAccountOpenHelperModel) {
            currentFolderID = selectedItem.getLongField("folder_id");
            rowId = selectedItem.getLongField("id");
            folderUuid = selectedItem.getStringField("uuid");

        }

        try {
            String accno = ((TextView) selView.findViewById(R.id.bankAccountEditAccount)).getText().toString();
            String branch = ((TextView) selView.findViewById(R.id.bankAccountEditBranch)).getText().toString();
            String description = ((TextView) selView.findViewById(R.id.bankAccountEditDescription)).getText().toString();
            String phone = ((TextView) selView.findViewById(R.id.bankAccountEditPhone)).getText().toString();
            String pinno = ((TextView) selView.findViewById(R.id.bankAccountEditPIN)).getText().toString();
            String notes = ((TextView) selView.findViewById(R.id.bankAccountEditNotes)).getText().toString();

            if (rowId == 0L) {

                BankAccountOpenHelperModel folderModel = new BankAccountOpenHelperModel();
                folderModel.setStringField("accno", accno);
                folderModel.setStringField("branch", branch);
                folderModel.setStringField("description", description);
                folderModel.setStringField("phone", phone);
                folderModel.setStringField("pinno", pinno);
                folderModel.setStringField("notes", notes);
                folderModel.setStringField("uuid", folderUuid);
                // The dialog result wins unless it is CANCEL_RESULT; for a new entry with no
                // choice folder_id becomes -1.
                if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT) {
                    folderModel.setLongField("folder_id", MoveToFolderDialog.getResult());
                } else {
                    folderModel.setLongField("folder_id",  currentFolderID);
                }

                PGOpenHelperController pgOpenHelperController = new PGOpenHelperController(activity,new BankAccountOpenHelperModel());
                pgOpenHelperController.insert(folderModel);
                // The new row id is read from the same controller right after insert, before it is
                // closed.
                folderModel.setLongField("id",pgOpenHelperController.getLastInsertedID());
                pgOpenHelperController.close();
                // Moves pictures saved under the working uuid (for example "-1") to the inserted
                // record's uuid.
                CameraOperations.renamePicturesByUUID(activity, uuid, folderModel.getStringField("uuid"),folderModel.getTableName());
                // Reports success to the caller and closes the standalone editor.
                activity.setResult(Activity.RESULT_OK, new Intent());

                activity.finish();

            } else {

                // Each column is updated with its own call using the criterion "id=" + rowId; uuid
                // is rewritten with the value the record already had.
                entryItem.setDescription(description);
                PGOpenHelperController pgOpenHelperController = new PGOpenHelperController(activity,new BankAccountOpenHelperModel());

                pgOpenHelperController.updateStringFieldByCriteria("accno", accno, "id=" + rowId);
                pgOpenHelperController.updateStringFieldByCriteria("branch", branch, "id=" + rowId);
                pgOpenHelperController.updateStringFieldByCriteria("description", description, "id=" + rowId);
                pgOpenHelperController.updateStringFieldByCriteria("phone", phone, "id=" + rowId);
                pgOpenHelperController.updateStringFieldByCriteria("pinno", pinno, "id=" + rowId);
                pgOpenHelperController.updateStringFieldByCriteria("notes", notes, "id=" + rowId);
                pgOpenHelperController.updateStringFieldByCriteria("uuid", folderUuid, "id=" + rowId);

                long resultFolderId =MoveToFolderDialog.getResult();

                // Same choice as the insert branch, and entryItem's extra mirrors the stored
                // folder id so the list can place the item.
                if (MoveToFolderDialog.getResult()!=MoveToFolderDialog.CANCEL_RESULT) {

                    pgOpenHelperController.updateLongFieldByCriteria("folder_id", resultFolderId, "id=" + rowId);
                    entryItem.setExtra(String.valueOf(resultFolderId));
                }
                else {
                    pgOpenHelperController.updateLongFieldByCriteria("folder_id",  currentFolderID, "id=" + rowId);
                    entryItem.setExtra(String.valueOf(currentFolderID));
                }
                pgOpenHelperController.close();

                // True only when a folder was chosen and it differs from the current one: current
                // 3, chosen 5 gives true; chosen 3 or cancelled gives false.
                boolean resultFromAnotherFolder =  (MoveToFolderDialog.getResult()!=MoveToFolderDialog.CANCEL_RESULT) && (resultFolderId != currentFolderID);
                if (get_walletActivity()!=null) {
                    get_walletActivity().displaySavedItem(resultFromAnotherFolder);
                }
            }
        } catch (Exception e) {
            // Any failure is only printed; no message is shown and the activity stays open.
            e.printStackTrace();
        }

    }

    @Override
    public void onResult(String folderName) {
        // Only the label changes here; the folder id itself is read from MoveToFolderDialog during
        // save.
        TextView folderButton = (TextView) selView.findViewById(R.id.walletEditMoveFolderButton);
        if (folderButton != null) {

            folderButton.setText(folderName);
        }
    }

    @Override
    public void onBaseFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return with request code DELETE_IMAGE only refreshes the thumbnails.
        if (resultCode == Activity.RESULT_OK && requestCode == ImageSelector.DELETE_IMAGE) {
            reloadImages();
        } else if (requestCode == MoveToFolderDialog.FROM_MOVE_TO) {
            if (resultCode == Activity.RESULT_OK) {

                MoveToFolderDialog.reset();
                MoveToFolderDialog.setChooseFolderInterface(this);
                MoveToFolderDialog.showDialog(activity,activity,null);
            }

        } else if (imgSelector != null) {
            // Other request codes go to the image selector only if a photo flow was started;
            // otherwise they are ignored.
            imgSelector.onActivityResult(requestCode, resultCode, data, uuid);
        }
    }

    @Override
    public void reloadImages() {

        // Rebuilds thumbnails for the current uuid, for example after an image is deleted.
        new CameraThumbmail(activity, uuid, new BankAccountOpenHelperModel().getTableName()).populateImages();
    }

    @Override
    public void deleteItem(Activity activity, Object selectedItem) {
        try {
            // Pictures are removed by uuid before the row is deleted by id; a failure in either
            // step is printed and the remaining steps are skipped.
            CameraOperations.deletePicturesbyUUID(activity,((BankAccountOpenHelperModel)selectedItem).getStringField("uuid"),((BankAccountOpenHelperModel)selectedItem).getTableName());
            PGOpenHelperController pgOpenHelperController = new PGOpenHelperController(activity,new BankAccountOpenHelperModel());
            pgOpenHelperController.deleteByLongField("id", ((BankAccountOpenHelperModel)selectedItem).getLongField("id"));
            pgOpenHelperController.close();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasValidDataForSave() {
        // True only when the form text differs from the snapshot; typing a character and deleting
        // it again gives false.
        return !(initialSerialize.equals(serialize()));
    }


}
