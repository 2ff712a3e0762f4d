/*
 * Creates, renames, deletes and lists folders through short-lived `PGOpenHelperController`
 * instances, each opened for one task and closed before the method returns. Each of add, delete
 * and edit is followed by a second controller on `folders_operations`, which inserts a row holding
 * the operation word and the folder id. That log row is written only after the folder table change
 * has been made. Reads return models whose descriptions decrypt on access, and `getInstance` hands
 * out one lazily created shared object.
 */
package com.ralvotec.pg.folder;

import android.app.Activity;

import com.ralvotec.pg.adapters.NameIconModel;
import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.legacy.R;

import java.util.ArrayList;
import java.util.List;

public class FolderOperations {

	private static FolderOperations instance = null;
	
	private FolderOperations(){
	}
	
	/**
	 * The first call creates the instance, and later calls return that same object.
	 */
	public static FolderOperations getInstance(){
		if (instance == null)
			instance = new FolderOperations();
		return instance;
	}
	
	public List<PGOpenHelperModel> getFolderList(Activity activity){
		PGOpenHelperController opc = new PGOpenHelperController(activity, 
				new FolderOpenHelperModel());
		// Passing null, null selects without criteria, so every folder row is returned; the list
		// is handed back after the controller is closed.
		List<PGOpenHelperModel> items = opc.select(null,null);
		opc.close();
		return items;
	}
	
	/**
	 * Loads every folder and compares decrypted names with `equals`, so the match is exact and
	 * case-sensitive. For example, "Work" does not match a stored "work", and a null name always
	 * gives false.
	 */
	public boolean folderExists(Activity activity, String name){
		PGOpenHelperController opc = new PGOpenHelperController(activity, 
				new FolderOpenHelperModel());
		List<PGOpenHelperModel> items = opc.select(null,null);
		boolean exists = false;
		for(int i = 0; i < items.size(); i++){
			if(name != null && name.equals(items.get(i).getStringField(FolderOpenHelperModel.DESCRIPTION))){
				exists = true;
				break;
			}
		}
		opc.close();
		return exists;
	}
	
	public void addFolder(Activity activity, String name){
		PGOpenHelperController opc = new PGOpenHelperController(activity, 
				new FolderOpenHelperModel());
		FolderOpenHelperModel model = new FolderOpenHelperModel();
		model.setStringField(FolderOpenHelperModel.DESCRIPTION, name);
		// The insert must come before `getLastInsertedID`, because that id is what the log row
		// below refers to. Setting it on `model` afterwards only updates the local object.
		opc.insert(model);
		long folderId = opc.getLastInsertedID();
		model.setLongField(FolderOpenHelperModel.ID, folderId);
		opc.close();
		
		//record the add operation
		opc = new PGOpenHelperController(activity, 
				new FolderOperationsOpenHelperModel());
		FolderOperationsOpenHelperModel folderModel = new FolderOperationsOpenHelperModel();
		folderModel.setStringField(FolderOperationsOpenHelperModel.OPERATION, "add");
		folderModel.setLongField(FolderOperationsOpenHelperModel.FOLDER_ID, folderId);
		opc.insert(folderModel);
		opc.close();
	}
	
	public void deleteFolder(Activity activity, long id){
		PGOpenHelperController opc = new PGOpenHelperController(activity, 
				new FolderOpenHelperModel());
		// Before the folder row goes, every table in `Configuration.CATEGORY_TABLES` moves its
		// entries out of the folder. For id 7 each table runs "UPDATE <table> SET folder_id=-1
		// WHERE folder_id=7", and -1 is the value the move dialog uses for "no folder".
		for(int i = 0; i < Configuration.CATEGORY_TABLES.length; i++){
			opc.executeQuery("UPDATE " + Configuration.CATEGORY_TABLES[i] +
					" SET folder_id=-1 WHERE folder_id="+Long.toString(id));
		}
		opc.deleteByLongField(FolderOpenHelperModel.ID, id);
		opc.close();
		
		//record the delete operation
		opc = new PGOpenHelperController(activity, 
				new FolderOperationsOpenHelperModel());
		FolderOperationsOpenHelperModel folderModel = new FolderOperationsOpenHelperModel();
		folderModel.setStringField(FolderOperationsOpenHelperModel.OPERATION, "delete");
		folderModel.setLongField(FolderOperationsOpenHelperModel.FOLDER_ID, id);
		opc.insert(folderModel);
		opc.close();
	}

	public void updateFolderName(Activity activity, long folderId, String newFolderName){
		PGOpenHelperController opc = new PGOpenHelperController(activity, 
				new FolderOpenHelperModel());
		// Updates only the row matching "id=<folderId>"; if no row matches, nothing changes but an
		// edit entry is still logged.
		opc.updateStringFieldByCriteria(FolderOpenHelperModel.DESCRIPTION, 
				newFolderName, FolderOpenHelperModel.ID+"="+Long.toString(folderId));
		opc.close();

		//record the edit operation
		opc = new PGOpenHelperController(activity, 
				new FolderOperationsOpenHelperModel());
		FolderOperationsOpenHelperModel folderModel = new FolderOperationsOpenHelperModel();
		folderModel.setStringField(FolderOperationsOpenHelperModel.OPERATION, "edit");
		folderModel.setLongField(FolderOperationsOpenHelperModel.FOLDER_ID, folderId);
		opc.insert(folderModel);
		opc.close();
	}
	
	public String getFolderName(Activity activity, long folderId){
		// Starts from the "no folder" string, so an id with no row, such as -1, yields that text.
		// A matching row whose decryption fails yields null instead.
		String folderName=activity.getString(R.string.no_folder);
		PGOpenHelperController opc = new PGOpenHelperController(activity, 
				new FolderOpenHelperModel());
		List<PGOpenHelperModel> items = opc.select(
				FolderOpenHelperModel.ID+"="+Long.toString(folderId), null);
		if(items.size() > 0)
			folderName = items.get(0).getStringField(FolderOpenHelperModel.DESCRIPTION);
		opc.close();
		return folderName;	
	}

	public ArrayList<NameIconModel> getFolderListContent(Activity activity){
		ArrayList<NameIconModel> list = new ArrayList<NameIconModel>();
		PGOpenHelperController opc = new PGOpenHelperController(activity, 
					new FolderOpenHelperModel());
		// The controller is closed before the loop; each model decrypts its name when
		// `getStringField` is called. Unlike the move dialog, this list is not sorted.
		List<PGOpenHelperModel> folders = opc.select(null, null);
		opc.close();
		
		for(PGOpenHelperModel folder: folders){
			String name = folder.getStringField(FolderOpenHelperModel.DESCRIPTION);
			long id = folder.getLongField(FolderOpenHelperModel.ID);
			NameIconModel item = new NameIconModel(name, R.drawable.folder_pg);
			// The folder id travels in `tag` so a tapped row can be mapped back to its folder.
			item.tag = id;
			list.add(item);
		}	
		return list;
	}
}
