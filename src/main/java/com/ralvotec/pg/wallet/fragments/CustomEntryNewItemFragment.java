/*
 * Builds and saves entries of a user-defined category: one labeled text row per category field,
 * prefilled with stored values when an existing entry is edited. For a new entry, onCreateView
 * reads the category name from settings and onStart builds the rows. For an existing entry,
 * fillDetails does the same from the stored record. Both paths then take an md5 snapshot with
 * serialize, and hasValidDataForSave compares against it. The folder choice comes back through
 * MoveToFolderDialog's static result, which save reads. Pictures are keyed by uuid through
 * CameraThumbmail and ImageSelector. The lists items and itemsTextView are matched by index, and
 * serialize and save both depend on that pairing.
 */
package com.ralvotec.pg.wallet.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.adapters.LabelTextModel;
import com.ralvotec.pg.camera.CameraOperations;
import com.ralvotec.pg.camera.CameraThumbmail;
import com.ralvotec.pg.camera.ImageSelector;
import com.ralvotec.pg.common.IChooseFolderResult;
import com.ralvotec.pg.common.IChooseImage;
import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.custom.CustomCategoryOperations;
import com.ralvotec.pg.custom.CustomFieldsOpenHelperModel;
import com.ralvotec.pg.custom.CustomFolderOpenHelperModel;
import com.ralvotec.pg.custom.CustomOpenHelperModel;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.entities.EntryListItem;
import com.ralvotec.pg.folder.FolderOperations;
import com.ralvotec.pg.folder.MoveToFolderDialog;
import com.ralvotec.pg.formfill.BaseFragment;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.operations.ApplicationSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CustomEntryNewItemFragment extends BaseFragment implements IChooseFolderResult, IChooseImage{

    /**
     * The starting md5 of the serialized object, use for calibrating on differences
     */
    private String initialSerialize = "";

    /**
     * the activity itself
     */
    private Activity activity = null;
    /**
     * the view container of all details
     */
    private View sview = null;

    /**
     * the selected item
     */
    private CustomOpenHelperModel selectedItem = null;

    /**
     * the selected entry item
     */
    private EntryListItem item = null;

    /**
     * the selected category name
     */
    private String categoryName = "";

    /**
     * Stays -1 until initCategoryData looks up the id for categoryName; save writes it into every
     * value row and into its update criteria.
     */
    private long categoryID = -1;

    /**
     * One LabelTextModel per category field, in field-list order; index i belongs to the EditText
     * at index i of itemsTextView.
     */
    private ArrayList<LabelTextModel> items = null;

    /**
     * EditTexts of the built rows, in the same order as items; cleared and refilled whenever the
     * rows are rebuilt.
     */
    private ArrayList<TextView> itemsTextView = new ArrayList<>();

    private List<PGOpenHelperModel> fields = null;

    /**
     * Set only when a picture slot is tapped, so results of unrelated requests reach it only after
     * that.
     */
    private ImageSelector imgSelector = null;

    /**
     * "-1" for an entry not yet saved, so pictures taken before saving are stored under it and
     * renamed to the new uuid in save; fillEditItem replaces it with the stored uuid.
     */
    private String uuid = "-1";

    /**
     * True until onStart has run once for the current view.
     */
    private boolean firstStart = true;

    /***
     * Inflates the entry layout and reads the selected category name
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.custom_item_entry, null);
        // Keeps the fragment instance, and so these fields, across configuration changes.
        this.setRetainInstance(true);
        sview = view;
        // A freshly created view needs a new snapshot, so onStart takes one again.
        firstStart = true;
        categoryName = ApplicationSettings.getInstance().get(getActivity(),
                PGBaseActivity.OperationType.CategoryName.name());
        return sview;
    }


    /***
     * Overriding the on start to allow certain operations
     */
    public void onStart(){
        super.onStart();
        this.activity = getActivity();
        this.sview = getView();
        // On a repeated start this returns early once a row holds text, so rows are not added
        // twice.
        this.initLayout(false);
        // MoveToFolderDialog holds its result statically. Resetting it on the first start stops a
        // folder chosen for an earlier entry from being applied to this one.
        if(firstStart){
            MoveToFolderDialog.reset();
        }
        this.initListeners(false);
        if(firstStart){
            // The snapshot is taken after the rows and folder label exist, so hasValidDataForSave
            // stays false until the user changes something.
            this.initialSerialize = this.serialize();
            firstStart = false;
        }
    }

    /**
     * Edit path: styles the screen for editing and fills it from the stored record. The snapshot
     * comes last so the loaded values count as unchanged.
     */
    public void fillDetails(Activity activity, Object selectedItem, View sview, EntryListItem item){
        this.activity = activity;
        this.sview = sview;
        this.item = item;
        // Clears a folder choice left from an earlier entry, so save keeps the stored folder
        // unless a new one is picked.
        MoveToFolderDialog.reset();
        this.initListeners(true);
        if(selectedItem != null && selectedItem instanceof CustomOpenHelperModel){
            this.fillEditItem((CustomOpenHelperModel)selectedItem);
        }
        this.initialSerialize = this.serialize();
    }

    /**
     * Loads the stored uuid and thumbnails, resolves the category name from the stored
     * category_id, and builds rows holding the stored values.
     */
    private void fillEditItem(CustomOpenHelperModel ocohm){
        selectedItem = ocohm;

        uuid = ocohm.getStringField("uuid");
        new CameraThumbmail(activity, uuid,new CustomOpenHelperModel().getTableName()).populateImages();
        long category_id = ocohm.getLongField("category_id");
        categoryName = CustomCategoryOperations.getInstance().getCategoryName(activity, category_id);
        this.initLayout(true);

        // The folder label shows the name of the folder linked to this entry_id.
        TextView textView = (TextView)sview.findViewById(R.id.walletEditMoveFolderButton);
        if(textView!=null){
            // If the folder lookup fails, folderId stays -1 and that id's folder name is shown.
            long folderId = -1;
            try{
                long log_id=selectedItem.getLongField("entry_id");
                folderId = CustomCategoryOperations.getInstance().getFolderID(activity,log_id);
            }catch(Exception e){e.printStackTrace();}
            String folderName = FolderOperations.getInstance().getFolderName(activity, folderId);
            textView.setText(folderName);
        }
    }

    /**
     * Builds the field rows unless they already exist; a null categoryName builds nothing.
     */
    private void initLayout(boolean isEdit){

        if(categoryName!=null){

            LinearLayout categoryLayout = (LinearLayout) sview.findViewById(R.id.customAddMainLayout);
            LayoutInflater inflater = (LayoutInflater) categoryLayout.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated only to get the row layout's root id, so existing children made from the
            // same layout can be recognised.
            View t = inflater.inflate(R.layout.label_text_row, null);
            boolean isCustomFound = false;
            for(int i=0;i<categoryLayout.getChildCount();i++){
                View v = categoryLayout.getChildAt(i);
                if(v!=null && v.getId()==t.getId()){
                    EditText et = (EditText)v.findViewById(R.id.labelTextText);
                    // Any existing row with non-empty text counts as already built; for example,
                    // returning from the camera with "Card" in the first field skips the rebuild.
                    if(et!=null && !TextUtils.isEmpty(et.getText().toString())){
                        isCustomFound = true;
                        break;
                    }
                }
            }
            if(isCustomFound){
                return;
            }
            this.initCategoryData(isEdit);
        }
    }

    /**
     * Resolves the category id; when it is negative no rows are built and items keeps its previous
     * value.
     */
    private void initCategoryData(boolean isEdit){
        List<PGOpenHelperModel> customValues = new ArrayList<>();
        this.categoryID = CustomCategoryOperations.getInstance().getCategoryID(activity, categoryName);
        if(this.categoryID >=0){
            if(this.selectedItem!=null && this.selectedItem instanceof CustomOpenHelperModel){
                long log_id=selectedItem.getLongField("entry_id");
                if(log_id >= 0){
                    // Stored values are looked up only for an existing entry with a non-negative
                    // entry_id.
                    customValues = CustomCategoryOperations.getInstance().getCustomValues(this.activity, log_id);
                }
            }
            fields = CustomCategoryOperations.getInstance().getFieldList(this.activity, this.categoryID);
            items = new ArrayList<>();
            for(int i=0;i<fields.size();i++){
                CustomFieldsOpenHelperModel field = (CustomFieldsOpenHelperModel)fields.get(i);

                // Each field takes the stored value whose field_id matches the field's id, or ""
                // when none matches. Example: fields Name (5) and Number (7) with one stored value
                // "123" for field 7 give rows "" and "123".
                if(!customValues.isEmpty()){
                    String value = "";
                    for(int j=0;j<customValues.size();j++){
                        CustomOpenHelperModel coh = (CustomOpenHelperModel)customValues.get(j);
                        if(coh.getLongField("field_id") == field.getLongField("id")){
                            value = coh.getStringField("value");
                            break;
                        }
                    }
                    items.add(new LabelTextModel(value, field.getStringField("description"), field.getLongField("id")));
                }else{
                    // Without stored values, the model is built from label and id only, with no
                    // text.
                    items.add(new LabelTextModel(field.getStringField("description"),field.getLongField("id")));
                }
            }

            LinearLayout categoryLayout = (LinearLayout) sview.findViewById(R.id.customAddMainLayout);
            LayoutInflater inflater = (LayoutInflater) categoryLayout.getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Emptied first so that indexes line up again with the new items list.
            itemsTextView.clear();
            for(int i=0; i<items.size(); i++){
                LabelTextModel  ltm = items.get(i);
                View t = inflater.inflate(R.layout.label_text_row, null);
                // Rows are appended after any children already in the layout, in field order.
                categoryLayout.addView(t, categoryLayout.getChildCount());
                EditText et = (EditText) t.findViewById(R.id.labelTextText);
                if(et!=null){
                    if(!isEdit){
                        t.setBackgroundColor(Color.WHITE);
                    }else{
                        t.setBackgroundColor(activity.getResources().getColor(R.color.light_background));
                    }

                    // Edit mode differs only in background colour; the text always comes from the
                    // model.
                    et.setText(ltm.text);
                    itemsTextView.add(et);
                }
                TextView labelTextLabel = (TextView) t.findViewById(R.id.labelTextLabel);
                if(labelTextLabel!=null){
                    labelTextLabel.setText(ltm.label+":");
                }
            }
        }
    }

    /**
     * Serializes the texts of all fields and the selected folder name into an md5 hash.
     * Used to identify whether something has been changed from initial state...
     */
    private String serialize(){
        // The separator keeps field boundaries apart: "ab","" and "a","b" give different strings
        // and so different hashes.
        StringBuffer sb=new StringBuffer();
        for (int i=0; i<items.size(); i++) {
            sb.append((itemsTextView.get(i)).getText().toString());
            sb.append("~\t\r\n~");
        }

        //"Move to Folder" dropdown
        sb.append(((TextView)sview.findViewById(R.id.walletEditMoveFolderButton)).getText().toString()).append("~\t\r\n~");

        return StaticUtils.md5(sb.toString());
    }

    /**
     * isEdit only picks the background colour and whether the save button is wired; the folder and
     * picture listeners are set either way.
     */
    private void initListeners(boolean isEdit){
        LinearLayout mainlay = (LinearLayout)sview.findViewById(R.id.ll_savededit_item);
        if(mainlay!=null){
            if(!isEdit){
                mainlay.setBackgroundColor(Color.WHITE);
            }else{
                mainlay.setBackgroundColor(activity.getResources().getColor(R.color.light_background));
            }
        }

        // Refreshes thumbnails for the current uuid, which is still "-1" for a new entry.
        new CameraThumbmail(activity,uuid,new CustomOpenHelperModel().getTableName()).populateImages();

        if(!isEdit){
            Button but = (Button) sview.findViewById(R.id.walletEntry_saveButton);
            if (but != null) {
                but.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        save();
                    }
                });
            }
        }

        TextView textView = (TextView)sview.findViewById(R.id.walletEditMoveFolderButton);
        if(textView!=null){
            // Resets the shared dialog result before showing it and registers this fragment, so
            // the picked folder comes back through onResult.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                MoveToFolderDialog.reset();
                MoveToFolderDialog.setChooseFolderInterface(CustomEntryNewItemFragment.this);
                MoveToFolderDialog.showDialog(activity, activity, null);
                }
            });
        }
        ImageView foldericon=(ImageView)sview.findViewById(R.id.img_btnfolder);
        if(foldericon!=null){
            // The folder icon opens the same dialog as the folder label.
            foldericon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                MoveToFolderDialog.reset();
                MoveToFolderDialog.setChooseFolderInterface(CustomEntryNewItemFragment.this);
                MoveToFolderDialog.showDialog(activity, activity, null);



                }
            });
        }


        LinearLayout pic1 = (LinearLayout)sview.findViewById(R.id.picture1) ;
        if(pic1!=null){
            // All three picture slots start the same image selection; the slot tapped is not
            // passed on.
            pic1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startPhoto();
                }
            });
        }
        LinearLayout pic2 = (LinearLayout)sview.findViewById(R.id.picture2) ;
        if(pic2!=null){
            pic2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startPhoto();
                }
            });
        }
        LinearLayout pic3 = (LinearLayout)sview.findViewById(R.id.picture3) ;
        if(pic3!=null){
            pic3.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startPhoto();
                }
            });
        }

    }

    private void startPhoto(){
        // Kept in a field so onBaseFragmentActivityResult can forward the later activity result to
        // it, along with uuid.
        imgSelector = new ImageSelector(activity, uuid, this);
        imgSelector.setHelperModel(new CustomOpenHelperModel());
    }

    @Override
    public void onResult(String pass){
        TextView textView = (TextView)sview.findViewById(R.id.walletEditMoveFolderButton);
        if(textView!=null){
            textView.setText(pass);
        }
    }

    @Override
    public void onBaseFragmentActivityResult(int requestCode, int resultCode, Intent data){

        // A DELETE_IMAGE result that is not RESULT_OK falls through to the later checks and,
        // unless it equals FROM_MOVE_TO, goes to imgSelector.
        if (resultCode == Activity.RESULT_OK && requestCode == ImageSelector.DELETE_IMAGE) {
            this.reloadImages();
        } else if (requestCode == MoveToFolderDialog.FROM_MOVE_TO) {

            if (resultCode == Activity.RESULT_OK){
                // An OK result from the move-to request reopens the folder dialog with this
                // fragment registered again.
                MoveToFolderDialog.reset();
                MoveToFolderDialog.setChooseFolderInterface(this);
                MoveToFolderDialog.showDialog(activity, activity, null);
            }
        }else if(imgSelector != null){
            imgSelector.onActivityResult(requestCode, resultCode, data, uuid);
        }

    }

    @Override
    public void reloadImages(){  //Calls recreation of the thumbnails on this page, may always call to refresh the view
        new CameraThumbmail(activity, uuid, new CustomOpenHelperModel().getTableName()).populateImages();
    }

    /**
     * Save the entity to the persistence layer, inserting a new entry or updating the selected one
     */
    @Override
    public void save(){
        // firstTimePressed blocks repeat saves; it is set back to true only when validation or
        // saving fails, so a successful save cannot run twice.
        if( !firstTimePressed)
            return;
        firstTimePressed=false;

        //reject save if there is an empty description;
        if(items.size()>0 && (itemsTextView.get(0)).getText().toString().trim().length()==0){
            StaticUtils.showErrorDialog(activity, activity.getString(R.string.save), activity.getString(R.string.fill_first_field));
            firstTimePressed=true;
            return;
        }

        String rev_uuid = "";

        rev_uuid=UUID.randomUUID().toString();

        // A new entry uses the current time as entry_id, shared by all of its value rows and its
        // folder row.
        long log_id=System.currentTimeMillis();

        long folderId = -1;
        long customId = 0;
        // For an existing entry, its stored entry_id, folder, row id and uuid replace the
        // new-entry defaults.
        if(this.selectedItem!=null && this.selectedItem instanceof CustomOpenHelperModel){
            try{
                // On failure log_id keeps the timestamp and folderId stays -1.
                log_id=selectedItem.getLongField("entry_id");
                folderId = CustomCategoryOperations.getInstance().getFolderID(activity,log_id);
            }catch(Exception e){e.printStackTrace();}
            customId = selectedItem.getLongField("id");
            rev_uuid = selectedItem.getStringField("uuid");
        }

        try{
            // A row id of 0 means there is no stored entry, so value rows are inserted rather than
            // updated.
            if(customId == 0){  //insert new item

                PGOpenHelperController coc = new PGOpenHelperController(activity, new CustomOpenHelperModel());
                for( int i=0; i<items.size(); i++) {
                    LabelTextModel customField = items.get(i);
                    String value = itemsTextView.get(i).getText().toString().trim();
                    CustomOpenHelperModel model = new CustomOpenHelperModel();
                    model.setLongField("category_id", this.categoryID);
                    model.setLongField("field_id", customField.id);
                    model.setLongField("entry_id", log_id);
                    model.setStringField("value", value);
                    // Only the first field's row is marked as the description.
                    if(i==0){
                        model.setLongField("is_description", 1);
                    }
                    model.setStringField("uuid", rev_uuid);
                    coc.insert(model);
                    model.setLongField("id", coc.getLastInsertedID());
                }
                coc.close();

                PGOpenHelperController cofc = new PGOpenHelperController(activity, new CustomFolderOpenHelperModel());
                CustomFolderOpenHelperModel cofm = new CustomFolderOpenHelperModel();
                cofm.setLongField("entry_id", log_id);
                // CANCEL_RESULT means no folder was chosen in the dialog. The new entry then keeps
                // folderId, which is -1 because no stored item exists.
                if(MoveToFolderDialog.getResult()!=MoveToFolderDialog.CANCEL_RESULT){
                    cofm.setLongField("folder_id", MoveToFolderDialog.getResult());
                }else{
                    cofm.setLongField("folder_id", folderId);
                }
                cofc.insert(cofm);
                cofc.close();

                // Moves pictures taken under the placeholder uuid to the entry's new uuid.
                CameraOperations.renamePicturesByUUID(activity, uuid, rev_uuid, new CustomOpenHelperModel().getTableName());

                // Finishes the host activity with RESULT_OK once a new entry is stored.
                activity.setResult(Activity.RESULT_OK,new Intent());
                activity.finish();
            }else{  //update changed item
                PGOpenHelperController coc = new PGOpenHelperController(activity, new CustomOpenHelperModel());
                String description = "";
                for( int i=0; i<items.size(); i++) {
                    LabelTextModel customField = items.get(i);
                    String value = itemsTextView.get(i).getText().toString().trim();
                    if(i==0){
                        description = value;
                    }
                    // The criteria use only numeric values: category, field and entry ids.
                    String whereClause = "category_id="+this.categoryID+" AND field_id="
                        +customField.id+" AND entry_id="+log_id;
                    long coid = coc.updateStringFieldByCriteria("value", value, whereClause);
                    // When no stored row matched this field, a new row is inserted with the
                    // entry's existing uuid.
                    if(coid <=0 ){
                        CustomOpenHelperModel model = new CustomOpenHelperModel();
                        model.setLongField("category_id", this.categoryID);
                        model.setLongField("field_id", customField.id);
                        model.setLongField("entry_id", log_id);
                        model.setStringField("value", value);
                        if(i==0){
                            model.setLongField("is_description", 1);
                        }
                        model.setStringField("uuid", rev_uuid);
                        coc.insert(model);
                    }
                }
                coc.close();
                // The in-memory list item takes the first field's value as its description; item
                // is set only by fillDetails.
                item.setDescription(description);

                PGOpenHelperController cofc = new PGOpenHelperController(activity, new CustomFolderOpenHelperModel());
                long fid = MoveToFolderDialog.getResult();
                // A folder chosen in the dialog wins; otherwise the stored folder id is written
                // back. Either way the item's extra holds the folder id as text.
                if(MoveToFolderDialog.getResult()!=MoveToFolderDialog.CANCEL_RESULT){
                    cofc.updateLongFieldByCriteria("folder_id", fid, "entry_id="+log_id);
                    item.setExtra(String.valueOf(fid));
                }else{
                    cofc.updateLongFieldByCriteria("folder_id", folderId, "entry_id="+log_id);
                    item.setExtra(String.valueOf(folderId));
                }
                cofc.close();

                boolean clearSearchFilterAndSearchAfter=false;
                // The flag is set only when a different folder was chosen: for an entry in folder
                // 3, choosing 5 sets it and choosing 3 does not.
                if(MoveToFolderDialog.getResult()!=MoveToFolderDialog.CANCEL_RESULT && fid!=folderId){
                    clearSearchFilterAndSearchAfter = true;
                }
                if(this.get_walletActivity() != null)
                    this.get_walletActivity().displaySavedItem(clearSearchFilterAndSearchAfter);


            }

        } catch(Exception e) {
            // Any failure shows the exception text in an error dialog and re-enables saving.
            e.printStackTrace();
            StaticUtils.showErrorDialog(activity, activity.getString(R.string.save), e.toString());
            firstTimePressed=true;
        }

    }

    @Override
    public void deleteItem(Activity activity, Object object){
        try{
            CustomOpenHelperModel customItem = (CustomOpenHelperModel)object;
            long log_id = customItem.getLongField("entry_id");
            CameraOperations.deletePicturesbyUUID(activity, ((CustomOpenHelperModel) object).getStringField("uuid"),
                    ((CustomOpenHelperModel) object).getTableName());

            PGOpenHelperController ac = new PGOpenHelperController(activity, new CustomOpenHelperModel());
            ac.deleteByLongField("entry_id", log_id);
            ac.close();
            PGOpenHelperController fc = new PGOpenHelperController(activity, new CustomFolderOpenHelperModel());
            fc.deleteByLongField("entry_id", log_id);
            fc.close();
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Tells whether serialized current object hash is not equal with the initial's
     */
    @Override
    public boolean hasValidDataForSave(){
        // True when the current hash differs from the snapshot; undoing every change restores the
        // same hash and gives false.
        return (!this.initialSerialize.equals(this.serialize()));
    }

}
