/*
 * Shows a credit card entry form, either blank for a new card or filled from an existing
 * CCOpenHelperModel, and writes it to the database. New entries come in through onStart and
 * existing ones through fillDetails; both build the spinners, wire the click listeners and then
 * take a snapshot of the form with serialize, which hasValidDataForSave later compares against.
 * save reads every field and either inserts a new row or updates the existing row column by
 * column, taking the folder from MoveToFolderDialog's static result, which is reset at the start
 * so an earlier choice is not carried over. Pictures are keyed by the item's uuid through
 * ImageSelector and CameraThumbmail, and activity results are routed to them in
 * onBaseFragmentActivityResult.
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
import com.ralvotec.pg.model.CCOpenHelperModel;

import java.util.Calendar;
import java.util.UUID;

public class CreditCardNewEntryFragment extends BaseFragment implements IChooseFolderResult, IChooseImage {

    /**
     * Set only by fillDetails, so it stays null for a new entry; the update branch of save writes
     * the new description and folder id back into it.
     */
    private EntryListItem entryItem = null;
    /**
     * Stays "-1" until an existing item is loaded; pictures are stored under this value, and an
     * insert renames them to the newly generated uuid.
     */
    private String uuid = "-1";
    /**
     * Form snapshot from serialize; the empty string means no snapshot has been taken yet, which
     * onStart treats as the first start.
     */
    private String initialSerialize = "";
    /**
     * Both this and selView are set either in onStart or in fillDetails, and every field lookup
     * goes through selView.
     */
    private Activity activity = null;
    private View selView = null;
    /**
     * Non-null only when editing; save reads the row id, folder_id and uuid from it to choose an
     * update over an insert.
     */
    private CCOpenHelperModel selectedItem = null;
    /**
     * Created on each picture click; the most recent one receives the forwarded activity results.
     */
    private ImageSelector imgSelector = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = (ViewGroup) inflater.inflate(R.layout.creditcard_entry, null);
        // Keeping the instance across configuration changes preserves initialSerialize, so a
        // restart is not treated as a first start and does not re-snapshot edited fields.
        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void onStart() {

        super.onStart();

        this.activity = getActivity();
        selView = getView();

        boolean first_start = initialSerialize.length() == 0;
        // The folder dialog keeps its result in static state, so it is cleared on the first start
        // to stop a choice made for another item from being saved with this one.
        if (first_start) {
            MoveToFolderDialog.reset();
        }
        // A missing adapter means the spinners have not been built for this view yet; the check
        // stops a restart, or a start after fillDetails, from rebuilding them and losing the
        // selected items.
        if (((Spinner) selView.findViewById(R.id.ccEditCardType)).getAdapter() == null) {
            initGUI();
            //call listeners
            initListeners(false);
        }
        // The snapshot is taken after the spinners are built, so their default selections count as
        // unchanged.
        if (first_start) {
            initialSerialize = serialize();
        }
    }

    @Override
    public void fillDetails(Activity currentactivity, Object helperModel, View selectedView, EntryListItem list_item_object) {
        // Editing path: after filling the fields it snapshots the form, so hasValidDataForSave
        // reports only changes the user made.
        activity = currentactivity;
        selView = selectedView;
        entryItem = list_item_object;

        MoveToFolderDialog.reset();
        initGUI();
        //call listeners
        initListeners(true);
        //fill the fields of the item being edited
        if (helperModel != null && helperModel instanceof CCOpenHelperModel) {
            fillEditItem((CCOpenHelperModel) helperModel);
        }

        initialSerialize = serialize();

    }

    private void fillEditItem(CCOpenHelperModel email_item) {
        selectedItem = email_item;

        // The uuid must be set before the thumbnails load, because CameraThumbmail looks up
        // pictures by this uuid and the table name.
        uuid = selectedItem.getStringField("uuid");
        CameraThumbmail camera_thumbnail = new CameraThumbmail(activity, uuid, new CCOpenHelperModel().getTableName());
        camera_thumbnail.populateImages();

        ((TextView) selView.findViewById(R.id.ccEditNumber)).setText(selectedItem.getStringField("ccnumber"));
        ((TextView) selView.findViewById(R.id.ccEditSecurity)).setText(selectedItem.getStringField("ccsecurity"));
        ((TextView) selView.findViewById(R.id.ccEditName)).setText(selectedItem.getStringField("name"));
        ((TextView) selView.findViewById(R.id.ccEditNotes)).setText(selectedItem.getStringField("notes"));
        ((TextView) selView.findViewById(R.id.ccEditDescription)).setText(selectedItem.getStringField("description"));
        ((TextView) selView.findViewById(R.id.ccEditServiceNumber)).setText(selectedItem.getStringField("service_number"));

        // Spinners are restored by matching the stored text, not an index; see fillSpinner for
        // values that do not match.
        fillSpinner(R.id.ccEditCardType, selectedItem.getStringField("card_type"));
        fillSpinner(R.id.ccEditExpDateMonth, selectedItem.getStringField("exp_month"));
        fillSpinner(R.id.ccEditExpDateYear, selectedItem.getStringField("exp_year"));

        TextView folder_view = (TextView) selView.findViewById(R.id.walletEditMoveFolderButton);
        if (folder_view != null) {
            // The label shows the folder's name looked up from the stored folder_id; serialize
            // includes this text, so the loaded name becomes part of the snapshot.
            folder_view.setText(FolderOperations.getInstance().getFolderName(activity, selectedItem.getLongField("folder_id")));
        }
    }

    /**
     * Selects the adapter entry equal to the value, falling back to index 0. For example, a stored
     * exp_year that is earlier than the current year is not in the list, so getPosition returns -1
     * and the current year is selected.
     */
    private void fillSpinner(int spinner_resource_id, String value) {
        Spinner spinner = (Spinner) selView.findViewById(spinner_resource_id);
        ArrayAdapter spinnerAdapter = (ArrayAdapter) spinner.getAdapter();
        int spinnerSelectedIndex = spinnerAdapter.getPosition(value);
        spinner.setSelection((spinnerSelectedIndex < 0) ? 0 : spinnerSelectedIndex);
    }

    /**
     * The array sizes match the counts initGUI fills in: 5 card types, 12 months and 25 years.
     */
    protected String[] ccEditCardTypeModel = new String[5];

    protected String[] ccEditExpDateMonthModel = new String[12];

    protected String[] ccEditExpDateYearModel = new String[25];

    /**
     * Builds three spinner adapters over the model arrays; each call rebuilds them, which resets
     * any selection.
     */
    public void initGUI() {
        //Credit Card CardType
        ccEditCardTypeModel[0] = "Visa";
        ccEditCardTypeModel[1] = "Mastercard";
        ccEditCardTypeModel[2] = "American Express";
        ccEditCardTypeModel[3] = "Discover";
        ccEditCardTypeModel[4] = "Other";
        Spinner sel = (Spinner) selView.findViewById(R.id.ccEditCardType);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, ccEditCardTypeModel);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sel.setAdapter(adapter);

        //Credit Card ExpDateMonth
        ccEditExpDateMonthModel[0] = "01";
        ccEditExpDateMonthModel[1] = "02";
        ccEditExpDateMonthModel[2] = "03";
        ccEditExpDateMonthModel[3] = "04";
        ccEditExpDateMonthModel[4] = "05";
        ccEditExpDateMonthModel[5] = "06";
        ccEditExpDateMonthModel[6] = "07";
        ccEditExpDateMonthModel[7] = "08";
        ccEditExpDateMonthModel[8] = "09";
        ccEditExpDateMonthModel[9] = "10";
        ccEditExpDateMonthModel[10] = "11";
        ccEditExpDateMonthModel[11] = "12";
        Spinner sel_ccEditExpDateMonth = (Spinner) selView.findViewById(R.id.ccEditExpDateMonth);
        ArrayAdapter<String> adapter_ccEditExpDateMonth = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, ccEditExpDateMonthModel);
        adapter_ccEditExpDateMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sel_ccEditExpDateMonth.setAdapter(adapter_ccEditExpDateMonth);

        //Credit Card ExpDateYear
        Calendar today = Calendar.getInstance();
        // The year list always starts at the current year, so a current year of Y gives the
        // choices Y to Y+24.
        int start_year = today.get(Calendar.YEAR);
        for (int year_counter = 0; year_counter < 25; year_counter++) {
            ccEditExpDateYearModel[year_counter] = Integer.toString(start_year + year_counter);
        }
        Spinner sel_ccEditExpDateYear = (Spinner) selView.findViewById(R.id.ccEditExpDateYear);
        ArrayAdapter<String> adapter_ccEditExpDateYear = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, ccEditExpDateYearModel);
        adapter_ccEditExpDateYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sel_ccEditExpDateYear.setAdapter(adapter_ccEditExpDateYear);
    }

    /**
     * Sets the background by mode and makes both the folder label and the folder icon open the
     * folder dialog; all three picture areas start photo selection.
     */
    private void initListeners(boolean isEditing) {
        LinearLayout main_layout = (LinearLayout) selView.findViewById(R.id.ll_savededit_item);
        if (main_layout != null) {
            if (isEditing == false) {
                main_layout.setBackgroundColor(Color.WHITE);
            } else {
                main_layout.setBackgroundColor(activity.getResources().getColor(R.color.light_background));
            }
        }

        TextView folder_view = (TextView) selView.findViewById(R.id.walletEditMoveFolderButton);
        if (folder_view != null) {
            folder_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Resetting before showing the dialog clears any earlier choice, and
                    // registering this fragment means onResult updates the label once a folder is
                    // chosen.
                    MoveToFolderDialog.reset();
                    MoveToFolderDialog.setChooseFolderInterface(CreditCardNewEntryFragment.this);
                    MoveToFolderDialog.showDialog(activity, activity, null);
                }
            });
        }

        ImageView folder_image = (ImageView) selView.findViewById(R.id.img_btnfolder);
        if (folder_image != null) {
            folder_image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    MoveToFolderDialog.reset();
                    MoveToFolderDialog.setChooseFolderInterface(CreditCardNewEntryFragment.this);
                    MoveToFolderDialog.showDialog(activity, activity, null);
                }
            });
        }
        LinearLayout picture1 = (LinearLayout) selView.findViewById(R.id.picture1);
        if (picture1 != null) {
            picture1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startPhoto();
                }
            });
        }
        LinearLayout picture2 = (LinearLayout) selView.findViewById(R.id.picture2);
        if (picture2 != null) {
            picture2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startPhoto();
                }
            });
        }
        LinearLayout picture3 = (LinearLayout) selView.findViewById(R.id.picture3);
        if (picture3 != null) {
            picture3.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    startPhoto();
                }
            });
        }

        // Only the new-entry mode wires the save button here; in edit mode save is not connected
        // to any button by this method.
        if (isEditing == false) {
            Button piSavaButton = (Button) selView.findViewById(R.id.walletEntry_saveButton);
            if (piSavaButton != null) {
                piSavaButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        save();
                    }
                });
            }
        }
    }

    /**
     * Spinners are captured by position rather than text, and the folder label is included so that
     * choosing another folder counts as a change.
     */
    private String serialize() {
        String all = StaticUtils.serializeTextFields(
                ((TextView) selView.findViewById(R.id.ccEditNumber)).getText().toString(),
                ((TextView) selView.findViewById(R.id.ccEditSecurity)).getText().toString(),
                ((TextView) selView.findViewById(R.id.ccEditName)).getText().toString(),
                ((TextView) selView.findViewById(R.id.ccEditNotes)).getText().toString(),
                ((TextView) selView.findViewById(R.id.ccEditDescription)).getText().toString(),
                ((TextView) selView.findViewById(R.id.ccEditServiceNumber)).getText().toString(),
                Integer.toString(((Spinner) selView.findViewById(R.id.ccEditCardType)).getSelectedItemPosition()) ,
                Integer.toString(((Spinner) selView.findViewById(R.id.ccEditExpDateMonth)).getSelectedItemPosition()),
                Integer.toString(((Spinner) selView.findViewById(R.id.ccEditExpDateYear)).getSelectedItemPosition()),
                ((TextView) selView.findViewById(R.id.walletEditMoveFolderButton)).getText().toString());
        return all;
    }

    private void startPhoto() {
        // Passing the current uuid ties new pictures to it; for a new entry this is the "-1"
        // placeholder until save renames them.
        imgSelector = new ImageSelector(activity, uuid, this);
        imgSelector.setHelperModel(new CCOpenHelperModel());
    }

    @Override
    public void onResult(String result_folder_name) {
        TextView view = (TextView) selView.findViewById(R.id.walletEditMoveFolderButton);
        if (view != null) {
            view.setText(result_folder_name);
        }
    }

    @Override
    public void onBaseFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code DELETE_IMAGE with success reloads the thumbnails; other unmatched codes go to the
        // image selector created by startPhoto.
        if (resultCode == Activity.RESULT_OK && requestCode == ImageSelector.DELETE_IMAGE) {
            reloadImages();
        } else if (requestCode == MoveToFolderDialog.FROM_MOVE_TO) {
            if (resultCode == Activity.RESULT_OK) {
                MoveToFolderDialog.reset();
                MoveToFolderDialog.setChooseFolderInterface(CreditCardNewEntryFragment.this);
                MoveToFolderDialog.showDialog(activity, activity, null);
            }
        } else if (imgSelector != null) {
            imgSelector.onActivityResult(requestCode, resultCode, data, uuid);
        }
    }

    @Override
    public void reloadImages() {
        // Reloads the thumbnails under the current uuid after an image has been deleted.
        CameraThumbmail camera_thumbnail = new CameraThumbmail(activity, uuid, new CCOpenHelperModel().getTableName());
        camera_thumbnail.populateImages();
    }

    @Override
    public void save() {
        // Blocks a second save while one is in progress; the flag is set back to true when
        // validation or the write fails, so the user can correct the description and retry.
        if (firstTimePressed == false) {
            return;
        }
        firstTimePressed = false;

        TextView etDescription = (TextView) selView.findViewById(R.id.ccEditDescription);
        String description = etDescription.getText().toString().trim();
        if (description.length() == 0) {
            StaticUtils.showErrorDialog(activity, activity.getString(R.string.save), activity.getString(R.string.enter_cc_name));
            firstTimePressed = true;
            return;
        }

        String itemUUID = "";
        long old_folder_id = -1;
        // A fresh uuid is used for new items only; editing replaces it with the item's stored uuid
        // so its pictures stay linked.
        itemUUID = UUID.randomUUID().toString();
        // An editID of 0 selects the insert branch, and it stays 0 whenever no existing item was
        // loaded.
        long editID = 0;
        if (selectedItem != null && selectedItem instanceof CCOpenHelperModel) {
            old_folder_id = selectedItem.getLongField("folder_id");
            editID = selectedItem.getLongField("id");
            itemUUID = selectedItem.getStringField("uuid");
        }
        long new_folder_id = -1;
        try {
            String ccnumber = ((TextView) selView.findViewById(R.id.ccEditNumber)).getText().toString();
            String ccsecurity = ((TextView) selView.findViewById(R.id.ccEditSecurity)).getText().toString();
            String ccname = ((TextView) selView.findViewById(R.id.ccEditName)).getText().toString();
            String ccnotes = ((TextView) selView.findViewById(R.id.ccEditNotes)).getText().toString();
            String ccdescription = ((TextView) selView.findViewById(R.id.ccEditDescription)).getText().toString();
            String ccService = ((TextView) selView.findViewById(R.id.ccEditServiceNumber)).getText().toString();
            // The spinner text, not the index, is stored, which is what fillSpinner matches on
            // when the item is loaded again.
            String ccCardType = ((Spinner)(selView.findViewById(R.id.ccEditCardType))).getSelectedItem().toString();
            String ccExpDateMonth = ((Spinner)(selView.findViewById(R.id.ccEditExpDateMonth))).getSelectedItem().toString();
            String ccExpDateYear = ((Spinner)(selView.findViewById(R.id.ccEditExpDateYear))).getSelectedItem().toString();
            if (editID == 0) {
                CCOpenHelperModel cc_model = new CCOpenHelperModel();
                cc_model.setStringField("ccnumber", ccnumber);
                cc_model.setStringField("ccsecurity", ccsecurity);
                cc_model.setStringField("name", ccname);
                cc_model.setStringField("service_number", ccService);
                cc_model.setStringField("card_type", ccCardType);
                cc_model.setStringField("exp_month", ccExpDateMonth);
                cc_model.setStringField("exp_year", ccExpDateYear);
                cc_model.setStringField("notes", ccnotes);
                cc_model.setStringField("description", ccdescription);
                cc_model.setStringField("uuid", itemUUID);
                // CANCEL_RESULT means no folder was picked in this session; a new item then gets
                // old_folder_id, which is still -1.
                if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT) {
                    cc_model.setLongField("folder_id", MoveToFolderDialog.getResult());
                } else {
                    cc_model.setLongField("folder_id", old_folder_id);
                }

                PGOpenHelperController controller = new PGOpenHelperController(activity, new CCOpenHelperModel());
                controller.insert(cc_model);
                // The generated row id is copied onto the model after the insert so the in-memory
                // model matches the stored row.
                long lastinserted = controller.getLastInsertedID();
                cc_model.setLongField("id", lastinserted);
                controller.close();

                // Pictures taken before the save are stored under the placeholder uuid, so they
                // are renamed to the stored uuid before the activity closes with RESULT_OK.
                CameraOperations.renamePicturesByUUID(activity, uuid, cc_model.getStringField("uuid"), cc_model.getTableName());
                activity.setResult(Activity.RESULT_OK, new Intent());
                activity.finish();
            } else {
                //update item
                entryItem.setDescription(ccdescription);
                PGOpenHelperController controller = new PGOpenHelperController(activity, new CCOpenHelperModel());
                controller.updateStringFieldByCriteria("ccnumber", ccnumber, "id=" + editID);
                controller.updateStringFieldByCriteria("ccsecurity", ccsecurity, "id=" + editID);
                controller.updateStringFieldByCriteria("name", ccname, "id=" + editID);
                controller.updateStringFieldByCriteria("service_number", ccService, "id=" + editID);
                controller.updateStringFieldByCriteria("card_type", ccCardType, "id=" + editID);
                controller.updateStringFieldByCriteria("exp_month", ccExpDateMonth, "id=" + editID);
                controller.updateStringFieldByCriteria("exp_year", ccExpDateYear, "id=" + editID);
                controller.updateStringFieldByCriteria("description", ccdescription, "id=" + editID);
                controller.updateStringFieldByCriteria("notes", ccnotes, "id=" + editID);
                controller.updateStringFieldByCriteria("uuid", itemUUID, "id=" + editID);
                // The folder result is read and compared against CANCEL_RESULT again; the chosen
                // id, or the old one when nothing was picked, goes to both the row and entryItem's
                // extra.
                new_folder_id = MoveToFolderDialog.getResult();
                if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT) {
                    controller.updateLongFieldByCriteria("folder_id", new_folder_id, "id=" + editID);
                    entryItem.setExtra(String.valueOf(new_folder_id));
                } else {
                    controller.updateLongFieldByCriteria("folder_id", old_folder_id, "id=" + editID);
                    entryItem.setExtra(String.valueOf(old_folder_id));
                }
                controller.close();
                // The icon is refreshed only when a folder was picked and it differs from the old
                // one: with old 3, picking 3 gives false and picking 5 gives true.
                boolean update_folder_icon = false;
                if (MoveToFolderDialog.getResult() != MoveToFolderDialog.CANCEL_RESULT) {
                    if (new_folder_id != old_folder_id) {
                        update_folder_icon = true;
                    }
                }
                // The hosting wallet activity, if present, shows the saved item and learns whether
                // the folder changed; the fragment stays open in this branch.
                if (get_walletActivity() != null) {
                    get_walletActivity().displaySavedItem(update_folder_icon);
                }
            }
        } catch (Exception e) {
            // Any failure in reading, inserting or updating is shown in a dialog and the save flag
            // is reopened, so the user can retry.
            e.printStackTrace();
            StaticUtils.showErrorDialog(activity, activity.getString(R.string.save), e.toString());
            firstTimePressed = true;
        }
    }

    @Override
    public void deleteItem(Activity activity, Object helper_model_object) {
        try {
            CameraOperations.deletePicturesbyUUID(activity, ((CCOpenHelperModel) helper_model_object).getStringField("uuid"), ((CCOpenHelperModel) helper_model_object).getTableName());
            PGOpenHelperController controller = new PGOpenHelperController(activity, new CCOpenHelperModel());
            controller.deleteByLongField("id", ((CCOpenHelperModel) helper_model_object).getLongField("id"));
            controller.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean hasValidDataForSave() {
        // True only when the form differs from the last snapshot; typing a character and then
        // deleting it returns false again.
        if (initialSerialize.equals(serialize())) {
            return false;
        }
        return true;
    }

}
