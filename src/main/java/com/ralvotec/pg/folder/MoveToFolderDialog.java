/*
 * Shows a folder picker and keeps its state in static fields shared by every caller. `showDialog`
 * lists folders sorted by lowercase name, appends a "no folder" entry tagged -1, and stores the
 * tapped entry's tag in `result`. The overload that takes an item also writes the chosen folder
 * into that item's storage, while the three-argument overload only records and reports the choice.
 * `dialogVisible` stops a second dialog from opening, and each cancel path restores the result
 * that was current before opening. Callers read `getResult` afterwards and call `reset` to clear
 * the result, the flag and the listener.
 */
package com.ralvotec.pg.folder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvotec.pg.PGBaseActivity;
import com.ralvotec.pg.adapters.NameIconModel;
import com.ralvotec.pg.common.IChooseFolderResult;
import com.ralvotec.pg.custom.CustomFolderOpenHelperModel;
import com.ralvotec.pg.custom.CustomOpenHelperModel;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;
import com.ralvotec.pg.model.BookmarkOpenHelperModel;
import com.ralvotec.pg.model.BookmarkOperationsOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOperationsOpenHelperModel;
import com.ralvotec.pg.operations.ApplicationSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MoveToFolderDialog {
	
	/**
	 * -2 marks "nothing chosen", kept apart from -1 ("no folder") and real folder ids.
	 */
	public static int CANCEL_RESULT = -2;
	/**
	 * Request code passed to `startActivityForResult` when the user asks to create a new folder.
	 */
	public static int FROM_MOVE_TO = 15;
	/**
	 * Shared by all dialogs; only the newest selection or restore is kept.
	 */
	private static long result = CANCEL_RESULT; 
	/**
	 * Set when a dialog opens and cleared on each close path: selection, the cancel button, cancel
	 * listener or new-folder button.
	 */
	private static boolean dialogVisible = false;
	private static Dialog dialog = null;
	/**
	 * Stays registered across dialogs until `reset` clears it.
	 */
	private static IChooseFolderResult _iChooseFolderRes = null;
	
	public static Dialog getAlertDialog(){
		return dialog;
	}
	
	public static long getResult(){
		return result;
	}
	
	/**
	 * The `dialog` reference is left as is; only the result, the visibility flag and the listener
	 * are cleared.
	 */
	public static void reset(){
		result = CANCEL_RESULT;
		dialogVisible = false;
		_iChooseFolderRes = null;
	}
	
	/**
	 * Passing a null item means a tap only records `result` and notifies the listener.
	 */
	public static void showDialog(Activity activity){
		showDialog(activity, null);
	}
	public static void setChooseFolderInterface(IChooseFolderResult interf){
		_iChooseFolderRes = interf;
	}
	
	public static void showDialog(final Activity activity, final PGOpenHelperModel item){
		// A call while a dialog is open returns without doing anything.
		if(dialogVisible)
			return;
		dialogVisible = true;
		// The previous result is saved so cancelling restores it; meanwhile `result` reads
		// `CANCEL_RESULT`.
		final long lastResult = result;
		result = CANCEL_RESULT;
		final ArrayList<NameIconModel> itemsList = new ArrayList<NameIconModel>();
		List<PGOpenHelperModel> items = FolderOperations.getInstance().getFolderList(activity);
		for(int i = 0; i < items.size(); i++){
			NameIconModel iconModel = new NameIconModel(
					items.get(i).getStringField(FolderOpenHelperModel.DESCRIPTION),
					R.drawable.folder_pg);
			iconModel.tag = items.get(i).getLongField(FolderOpenHelperModel.ID);
			itemsList.add(iconModel);
		}
		// Sorting happens before "no folder" is appended, so that entry always stays last. For
		// example, "beta" and "Alpha" come out as Alpha, beta, then no folder.
		Collections.sort(itemsList, new ToStringItemComparator());
		NameIconModel iconModel = new NameIconModel(
				activity.getString(R.string.no_folder),
				R.drawable.folder_pg);
		// -1 matches the value `deleteFolder` writes into category tables for entries with no
		// folder.
		iconModel.tag = -1L;
		itemsList.add(iconModel);
		
		dialog = new Dialog(activity, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.folder_popup_item); 
		// Covers back-key or outside-touch cancellation, which restores the earlier result just as
		// the cancel button does.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface d) {
				result = lastResult;
				dialogVisible = false;
			}});
		dialog.show();

		ListView list = (ListView)dialog.findViewById(R.id.entityList);
		if(list!=null){
			list.setItemsCanFocus(false);
			 // пользовательский адаптер
			ArrayAdapter<NameIconModel> arrayAdapter = new ArrayAdapter<NameIconModel>(activity, R.layout.folder_name_row, itemsList){
			@Override
			 public View getView(int position, View convertView, ViewGroup parent) {
				 if(convertView == null) {
				    LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				    convertView = inflater.inflate(R.layout.folder_name_row, null);
				  }
				  NameIconModel entity = itemsList.get(position);
				  if(entity != null) {
				    TextView nameView = (TextView)convertView.findViewById(R.id.nameIconRowText); // текст элемента
				    if(nameView != null) {
				      nameView.setText(entity.text);
				    }
				  }	 
				  return convertView;
			 }
			};
			list.setAdapter(arrayAdapter);
			OnItemClickListener onListItemClick = new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					NameIconModel selected = itemsList.get(position);
					// `result` must be set before saving, because `saveCustomItem` and
					// `saveNormalItem` read `MoveToFolderDialog.result` as the target folder.
					result = selected.tag;
					if(item!=null){
						// Custom entries keep their folder link in a separate table, while other
						// models have a `folder_id` column updated in place.
						if(item instanceof CustomOpenHelperModel){
							saveCustomItem(activity, (CustomOpenHelperModel)item);
						} else {
							saveNormalItem(activity, item);
						}
					}
					if(_iChooseFolderRes!=null){
						dialogVisible = false;
						// The listener receives `selected.toString()`, not the id; the id is
						// available through `getResult`.
						_iChooseFolderRes.onResult(selected.toString());
					}
					dialogVisible = false;
					 try{
						 // A failure to dismiss is printed and ignored, since the flag is already
						 // cleared.
						 dialog.dismiss();
					 } catch(Exception ee){ee.printStackTrace();}
				}
			};
			list.setOnItemClickListener(onListItemClick);
		}
		Button cancelButton = (Button)dialog.findViewById(R.id.cancelButton);
		if(cancelButton!=null){
			cancelButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					result = lastResult;
					dialogVisible = false;
					 try{
						 dialog.dismiss();
					 } catch(Exception ee){
						 dialogVisible = false;
						 ee.printStackTrace();
					 }
				}});
		}
		Button addNewFolderBtn = (Button)dialog.findViewById(R.id.createfolder_btn);
		if(addNewFolderBtn!=null){
			addNewFolderBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Opens `FolderAddActivity` with the `fromMoveTo` extra and request code
					// `FROM_MOVE_TO`. The picker then closes at once with the previous result
					// restored.
					Intent intent = new Intent(activity, FolderAddActivity.class);
					intent.putExtra("fromMoveTo", true);
					activity.startActivityForResult(intent, FROM_MOVE_TO);
					result = lastResult;
					dialogVisible = false;
					 try{
						 dialog.dismiss();
					 } catch(Exception ee){
						 ee.printStackTrace();
					 }
				}});
		}
	}
	
	/**
	 * Builds the same picker from `activity`, but a tap only sets `result` and notifies the
	 * listener; `item` is not saved here.
	 */
	public static void showDialog(final Activity parentActivity, final Activity activity, final PGOpenHelperModel item){
		if(dialogVisible)
			return;
		dialogVisible = true;
		final long lastResult = result;
		result = CANCEL_RESULT;
		final ArrayList<NameIconModel> itemsList = new ArrayList<NameIconModel>();
		List<PGOpenHelperModel> items = FolderOperations.getInstance().getFolderList(activity);
		for(int i = 0; i < items.size(); i++){
			NameIconModel iconModel = new NameIconModel(
					items.get(i).getStringField(FolderOpenHelperModel.DESCRIPTION),
					R.drawable.folder_pg);
			iconModel.tag = items.get(i).getLongField(FolderOpenHelperModel.ID);
			itemsList.add(iconModel);
		}
		Collections.sort(itemsList, new ToStringItemComparator());
		NameIconModel iconModel = new NameIconModel(
				activity.getString(R.string.no_folder),
				R.drawable.folder_pg);
		iconModel.tag = -1L;
		itemsList.add(iconModel);
		dialog = new Dialog(activity, R.style.DialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.folder_popup_item); 
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface d) {
				result = lastResult;
				dialogVisible = false;
			}});
		dialog.show();
		ListView list = (ListView)dialog.findViewById(R.id.entityList);
		if(list!=null){
			list.setItemsCanFocus(false);
			 // пользовательский адаптер
			ArrayAdapter<NameIconModel> arrayAdapter = new ArrayAdapter<NameIconModel>(activity, R.layout.folder_name_row, itemsList){
			@Override
			 public View getView(int position, View convertView, ViewGroup parent) {
				 if(convertView == null) {
				    LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				    convertView = inflater.inflate(R.layout.folder_name_row, null);
				  }
				  NameIconModel entity = itemsList.get(position);
				  if(entity != null) {
				    TextView nameView = (TextView)convertView.findViewById(R.id.nameIconRowText); // текст элемента
				    if(nameView != null) {
				      nameView.setText(entity.text);
				    }
				  }	 
				  return convertView;
			 }
			};
			list.setAdapter(arrayAdapter);
			OnItemClickListener onListItemClick = new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					NameIconModel selected = itemsList.get(position);
					result = selected.tag;
					if(_iChooseFolderRes!=null){
						dialogVisible = false;
						_iChooseFolderRes.onResult(selected.toString());
					}
					dialogVisible = false;
					 try{
						 dialog.dismiss();
					 } catch(Exception ee){ee.printStackTrace();}
				}
			};
			list.setOnItemClickListener(onListItemClick);
		}
		Button cancelButton = (Button)dialog.findViewById(R.id.cancelButton);
		if(cancelButton!=null){
			cancelButton.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					result = lastResult;
					dialogVisible = false;
					 try{
						 dialog.dismiss();
					 } catch(Exception ee){
						 dialogVisible = false;
						 ee.printStackTrace();
					 }
				}});
		}
		Button addNewFolderBtn = (Button)dialog.findViewById(R.id.createfolder_btn);
		if(addNewFolderBtn!=null){
			addNewFolderBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, FolderAddActivity.class);
					intent.putExtra("fromMoveTo", true);
					activity.startActivityForResult(intent, FROM_MOVE_TO);
					result = lastResult;
					dialogVisible = false;
					 try{
						 dialog.dismiss();
					 } catch(Exception ee){
						 ee.printStackTrace();
					 }
				}});
		}
	}
	
	/**
	 * Replaces the entry's link by deleting any row with its `entry_id` and inserting one with the
	 * current `result`. Choosing "no folder" therefore stores a row with `folder_id` -1 rather
	 * than no row at all.
	 */
	private static void saveCustomItem(Activity activity, CustomOpenHelperModel item){
		PGOpenHelperController opc = new PGOpenHelperController(activity, 
				new CustomFolderOpenHelperModel());
		long entryId = item.getLongField("entry_id");
		opc.deleteByLongField("entry_id", entryId);
		CustomFolderOpenHelperModel customFolder = new CustomFolderOpenHelperModel();
		customFolder.setLongField("entry_id", entryId);
		customFolder.setLongField("folder_id", MoveToFolderDialog.result);
		opc.insert(customFolder);
		opc.close();
	}
	
	/**
	 * Runs in this order: update the item's own table, log an edit, update the in-memory item,
	 * then store its id as the last selected item. For example, with `result` 3 and id 12,
	 * `folder_id` is set to "3" where "id=12".
	 */
	private static void saveNormalItem(Activity activity, PGOpenHelperModel item){
		PGOpenHelperController opc = new PGOpenHelperController(activity, item);
		opc.updateStringFieldByCriteria("folder_id", 
				Long.toString(MoveToFolderDialog.result), 
				"id="+Long.toString(item.getLongField("id")));
		opc.close();
		saveNormalItemOperations(activity, item);
		item.setLongField("folder_id", MoveToFolderDialog.result);
		long entityId = item.getLongField("id");
		ApplicationSettings.getInstance().put(
				activity, PGBaseActivity.OperationType.LastItemSelected.name(), 
				Long.toString(entityId));	
	}
	
	static class ToStringItemComparator implements Comparator<NameIconModel>
	{
	   public int compare(NameIconModel item1, NameIconModel item2)
	   {
		   // Both sides are lowercased before comparing, so ordering ignores case.
		   return item1.toString().toLowerCase().compareTo(item2.toString().toLowerCase());
	   }
	}
	
	/**
	 * Only bookmark and saved-login models get an edit log row, and any other type is moved
	 * without one. The bookmark row copies `description`, while the saved-login row copies
	 * `profile_id` into `profile`.
	 */
	private static void saveNormalItemOperations(Activity activity, PGOpenHelperModel item){
		if(item instanceof BookmarkOpenHelperModel){
			PGOpenHelperController opc = new PGOpenHelperController(activity, 
					new BookmarkOperationsOpenHelperModel());
			BookmarkOperationsOpenHelperModel model = new BookmarkOperationsOpenHelperModel();
			model.setStringField("operation", "edit");
			model.setStringField("description", 
					item.getStringField("description"));
			opc.insert(model);
			opc.close();
		} else if(item instanceof SavedLoginsOpenHelperModel){
			PGOpenHelperController opc = new PGOpenHelperController(activity, 
					new SavedLoginsOperationsOpenHelperModel());
			SavedLoginsOperationsOpenHelperModel model = new SavedLoginsOperationsOpenHelperModel();
			model.setStringField("operation", "edit");
			model.setStringField("profile", 
					item.getStringField("profile_id"));
			opc.insert(model);
			opc.close();
		}
	}
}
