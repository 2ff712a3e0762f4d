/*
 * Shows a pick-one dialog that lists the rows of a given table by a description field. It records
 * the chosen row id in static state and passes it to a registered callback. All state is static,
 * so only one dialog can be open at a time. Callers register the callback with
 * setFormFillExistingAccountEvent before showDialog and can read getResult afterwards. reset
 * clears the result, the visible flag and the callback.
 */
package com.ralvotec.pg.formfill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.BankAccountOpenHelperModel;
import com.ralvotec.pg.model.FormFillOpenHelperModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ExistingAccountDialog
{															
	/**
	 * Makes showDialog return at once while a dialog is open; it is cleared on back-key cancel, on
	 * an item click and by the cancel button.
	 */
	private static boolean dialogVisible = false;
	private static Dialog dialog=null;
	public static int CANCEL_RESULT = -2;
	/**
	 * Holds the id of the last row picked, or CANCEL_RESULT (-2) when nothing was picked.
	 */
	private static long result = CANCEL_RESULT;
	private static FormFillExistingAccountResult formFillExistingAccInterface=null;
	public static Dialog getAlertDialog() {
		return dialog;
	}
	public static boolean getDialogVisibleStatus() {
		return dialogVisible;
	}

	public static void setFormFillExistingAccountEvent(FormFillExistingAccountResult result) {
		formFillExistingAccInterface = result;		
	}
	
	 
	/**
	 * Sorts entries by lowercase toString, so "bank" and "Bank" sort together instead of every
	 * capitalised name coming first.
	 */
	static class ToStringItemComparator implements Comparator<NameEntityDialogModel>
	{     
		public int compare(NameEntityDialogModel obj1, NameEntityDialogModel obj2)
		{  
			String s1 = obj1.toString().toLowerCase();
			String s2 = obj2.toString().toLowerCase();
			return s1.compareTo(s2);     
		}     
	}	
	public static long getResult() {
		return result;
	}

	/**
	 * Also drops the callback, so later picks only update result until a new callback is
	 * registered.
	 */
	public static void reset()
	{
		result = CANCEL_RESULT;
		dialogVisible = false;
		formFillExistingAccInterface = null;
	}
	public static void showDialog(final Activity activity, String title) {
		// The short form lists form fill profiles by their default description field.
		showDialog(activity, title, new FormFillOpenHelperModel(), null, true);
	}
	public static void showDialog(final Activity activity, String title, 
			PGOpenHelperModel model, String descFieldName,
			boolean canDismiss)
	{
		if (dialogVisible)
			return;
		dialogVisible = true;
		
		// Keeps the previous pick so the cancel button can restore it. A back-key cancel runs only
		// onCancel and leaves the CANCEL_RESULT set on the next line.
		final long lastResult = result;

		result = CANCEL_RESULT;

		final ArrayList<NameEntityDialogModel> itemsList = new ArrayList<NameEntityDialogModel>();

		PGOpenHelperController controller = new PGOpenHelperController(activity, model);
		// Every row returned is turned into an entry, and the controller is closed before the rows
		// are read.
		List<PGOpenHelperModel> list = controller.select(null, null);
		controller.close();

		String fieldName = "description";

		for (int i = 0; i < list.size(); i++) {	
			// A non-empty descFieldName replaces "description" as the field shown for each row.
			if (!TextUtils.isEmpty(descFieldName))
				fieldName = descFieldName;

			NameEntityDialogModel entityModel = new NameEntityDialogModel(list.get(i).getStringField(fieldName), R.drawable.folder_pg);
			// The row id travels in tag and becomes result when the row is clicked.
			entityModel.tag = list.get(i).getLongField("id");
			itemsList.add(entityModel);
		}
		
    	Collections.sort(itemsList, new ToStringItemComparator());

    	// With no rows, one placeholder whose tag is -1 is shown; clicking it sets result to -1
    	// and passes -1 to the callback.
    	if(itemsList.size() == 0)
		{
    		NameEntityDialogModel emptyEntityModel = new NameEntityDialogModel(activity.getString(R.string.no_existing_acc));
    		emptyEntityModel.tag = -1L;
    		emptyEntityModel.entityId = -1;
    		itemsList.add(emptyEntityModel);
		}
		
		dialog = new Dialog(activity, R.style.DialogTheme);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.formfill_popup_item);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				dialogVisible = false;
			}
		});

		dialog.show(); 

		TextView tv_title = (TextView) dialog.findViewById(R.id.tv_custom_title_msg);
		TextView tv_summary = (TextView) dialog.findViewById(R.id.tv_custom_title_summary);
		// Title and summary depend on the table: the bank-account table gets bank text, the
		// form-fill table gets the caller's title, and any other table gets card text.
		if (model.getTableName().equals(new BankAccountOpenHelperModel().getTableName()))
		{
			if (tv_title!=null)
				tv_title.setText(R.string.choosebank_popup_title);
			if (tv_summary!=null)
				tv_summary.setText(R.string.choosebank_popup_summary);
		}
		else if (model.getTableName().equals(new FormFillOpenHelperModel().getTableName()))
		{
			if (tv_title!=null)
				tv_title.setText(title);
			if (tv_summary!=null)
				tv_summary.setText(R.string.chooseprofile_popup_summary);
		} else
		{
			if (tv_title!=null)
				tv_title.setText(R.string.choosecard_popup_title);
			if (tv_summary!=null)
				tv_summary.setText(R.string.choosecard_popup_summary);
		}
		ListView entityList = (ListView) dialog.findViewById(R.id.entityList);

		if (entityList != null)
		{
			entityList.setItemsCanFocus(false);
			entityList.setAdapter(new ArrayAdapter<NameEntityDialogModel>(activity, R.layout.nameicon_row, itemsList)
			{
				// Reuses convertView when the list offers one; each row shows only the entry
				// description, with its icon hidden.
				public View getView(int position, View convertView, ViewGroup parent)
				{
					if (convertView == null) {
						LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						convertView = inflater.inflate(R.layout.nameicon_row, null);
					}
					
					TextView rowText = (TextView)convertView.findViewById(R.id.nameIconRowText);
					
					if (rowText != null)
					{													
						rowText.setText(itemsList.get(position).getDescription());						
					}
					ImageView icon = (ImageView) convertView.findViewById(R.id.nameIconRowIcon);
					if (icon != null)
						icon.setVisibility(View.GONE);
					return convertView;
				}
			});
	
	    	entityList.setOnItemClickListener(new AdapterView.OnItemClickListener()
	    	{         
				public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
				{
					NameEntityDialogModel entity = itemsList.get(position);								
					result = entity.tag;
					// The visible flag is cleared before the callback runs, so the callback can
					// open another dialog without being blocked by the guard.
					if (formFillExistingAccInterface!=null){								
						dialogVisible = false;
						formFillExistingAccInterface.onResult(entity.getTag());
					}
					dialogVisible = false;						
					// A failure to dismiss is logged and the visible flag stays false.
					try {	
						dialog.dismiss();				
					} catch (Exception e) {
						dialogVisible = false;
						e.printStackTrace();
					}
				}
	    	});
		}

		Button cancelButton = (Button) dialog.findViewById(R.id.noButton);

		if (cancelButton != null) {
			cancelButton.setOnClickListener(new View.OnClickListener(){
            	public void onClick(View v) {
					// Unlike a back-key cancel, this button restores the result from before the
					// dialog opened.
					result = lastResult;					
					dialogVisible = false;
					try {	
						dialog.dismiss();				
					} catch (Exception e) {
						dialogVisible = false;
						e.printStackTrace();
					}
            	}     
			});
		}
	}	
}
