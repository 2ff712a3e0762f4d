/*
 * Stores and reads user-defined categories, the fields each category owns, the values entered for
 * those fields and the folder of each entry. Each method builds a PGOpenHelperController around a
 * row model of the target table, runs one select, insert, update or delete, closes it and returns
 * plain results, so no connection stays open between calls. Categories live in custom_names, their
 * fields in custom_fields linked by name_id, entry values in custom_data linked by category, field
 * and entry id, and entry folders in custom_data_folder. The one shared instance has no state of
 * its own.
 */
package com.ralvotec.pg.custom;

import android.app.Activity;

import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.model.DescriptionIDTableModel;

import java.util.List;

/**
 * This class contains methods which manipulate categories
 * and their fields; fields for an entry; values for fields; etc.
 *
 */
public class CustomCategoryOperations {
	/**
	 * Created on the first getInstance call and then returned to every later caller.
	 */
	private static CustomCategoryOperations instance = null;
	
	public static CustomCategoryOperations getInstance() {
		if(instance == null)
			instance = new CustomCategoryOperations();
		
		return instance;
	}
	
	private CustomCategoryOperations() { }
	
	
	
	/**
	 * Returns at once if getCategoryID already finds a row whose decrypted description equals the
	 * name exactly, so "Work" and "work" still become two separate categories.
	 */
	public void addCategory(Activity activity, String description) {
		// An existing category with this name is kept as it is, with its fields and data.
		if(getCategoryID(activity, description) != -1)
			return;
		
		PGOpenHelperController phc = new PGOpenHelperController(
				activity, 
				new CustomNamesOpenHelperModel()
		);
		
		// The row to insert; setStringField keeps the description encrypted inside this model, and
		// its id stays at the model default of -1.
		CustomNamesOpenHelperModel cnohm = 
			new CustomNamesOpenHelperModel();
		
		cnohm.setStringField(
				CustomNamesOpenHelperModel.DESCRIPTION, 
				description
		);
		
		// Returning early for an existing name, and deleting any row with the same stored
		// description before the insert, keeps at most one category per name.
		phc.deleteByStringField(
				CustomNamesOpenHelperModel.DESCRIPTION, 
				description
		); // delete the previous category with this name
		
		phc.insert(cnohm);
		
		phc.close();
	}
	
	/**
	 * Removes category rows by description only; the fields in custom_fields and the values in
	 * custom_data that point at that category are not touched by this method.
	 */
	public void deleteCategory(Activity activity, String description) {
		PGOpenHelperController phc = new PGOpenHelperController(
				activity, 
				new CustomNamesOpenHelperModel()
		);
		
		CustomNamesOpenHelperModel cnohm =
			new CustomNamesOpenHelperModel();
		
		cnohm.setStringField(
				CustomNamesOpenHelperModel.DESCRIPTION, 
				description
		);
		
		phc.deleteByStringField(
				CustomNamesOpenHelperModel.DESCRIPTION, 
				description
		);
		
		phc.close();
	}
	
	/**
	 * Returns every custom_names row with no ordering requested; the rows can be cast to
	 * CustomNamesOpenHelperModel, as getCategoryID does.
	 */
	public List<PGOpenHelperModel> getCategoryList(Activity activity) {
		PGOpenHelperController phc = new PGOpenHelperController(
				activity, 
				new CustomNamesOpenHelperModel()
		);
		
		List<PGOpenHelperModel> l =
			phc.select(
					null, 
					null
			);
		
		phc.close();
		
		return l;
	}
	
	/**
	 * Changes the description of the row whose id equals categoryID; the criterion is built from
	 * the long, so categoryID 7 gives "id=7".
	 */
	public void renameCategory(Activity activity, String newName, long categoryID) {
		PGOpenHelperController phc = new PGOpenHelperController(
				activity, 
				new CustomNamesOpenHelperModel()
		);
		
		phc.updateStringFieldByCriteria(
				CustomNamesOpenHelperModel.DESCRIPTION,
				newName,
				CustomNamesOpenHelperModel.ID + "=" + Long.toString(categoryID)
		);
		
		phc.close();
	}
	
	/**
	 * Returns id and description pairs, ascending by UPPER(description) as the database evaluates
	 * the stored column.
	 */
	public List<DescriptionIDTableModel> getCategoryListDescription(Activity activity) {
		PGOpenHelperController phc =
			new PGOpenHelperController(
				activity, 
				new CustomNamesOpenHelperModel()
			);
		
		List<DescriptionIDTableModel> l =
			phc.selectDescription(
					new String[]{
							CustomNamesOpenHelperModel.ID,
							CustomNamesOpenHelperModel.DESCRIPTION
					},
					null,
					"UPPER(" + CustomNamesOpenHelperModel.DESCRIPTION + ") ASC"
			);
		
		phc.close();
		
		return l;
	}
	
	/**
	 * Scans all categories in memory, decrypting each description through getStringField and
	 * comparing it with equals; the first exact match wins. Returns -1 when nothing matches,
	 * including on an empty table, which is the value addCategory checks for.
	 */
	public long getCategoryID(Activity activity, String description) {
		PGOpenHelperController phc =
			new PGOpenHelperController(
					activity,
					new CustomNamesOpenHelperModel()
			);
		
		List<PGOpenHelperModel> l =
			phc.select(
					null, 
					null
			);
		
		long id = -1;
			
		for(int i = 0; i < l.size(); ++i) {
			CustomNamesOpenHelperModel cnohm = (CustomNamesOpenHelperModel)l.get(i);
			
			if(cnohm.getStringField(CustomNamesOpenHelperModel.DESCRIPTION).equals(description)) {
				id = cnohm.getLongField(CustomNamesOpenHelperModel.ID);
				break;
			}
		}
		
		phc.close();
		
		return id;
	}
	
	/**
	 * Same in-memory scan as getCategoryID but keyed by id; gives an empty string, not null, when
	 * no category has that id.
	 */
	public String getCategoryName(Activity activity, long categoryID) {
		PGOpenHelperController phc =
			new PGOpenHelperController(
					activity,
					new CustomNamesOpenHelperModel()
			);
		
		List<PGOpenHelperModel> l =
			phc.select(
					null, 
					null
			);
		
		String name = "";
			
		for(int i = 0; i < l.size(); ++i) {
			CustomNamesOpenHelperModel cnohm = (CustomNamesOpenHelperModel)l.get(i);
			
			if(cnohm.getLongField(CustomNamesOpenHelperModel.ID) == categoryID) {
				name = cnohm.getStringField(CustomNamesOpenHelperModel.DESCRIPTION);
				break;
			}
		}
		
		phc.close();
		
		return name;
	}
	
	/**
	 * Only custom_data rows of the category flagged is_description=1 come back; categoryID 3 gives
	 * "category_id=3 AND is_description=1". Rows with any other flag value, including the model
	 * default -1, are left out.
	 */
	public List<PGOpenHelperModel> getCategoryItems(Activity activity, long categoryID) {
		PGOpenHelperController phc =
			new PGOpenHelperController(
					activity,
					new CustomOpenHelperModel()
			);
		
		List<PGOpenHelperModel> l =
			phc.select(
					CustomOpenHelperModel.CATEGORY_ID + "=" + Long.toString(categoryID) +
					" AND " + 
					CustomOpenHelperModel.IS_DESCRIPTION + "=1", 
					null
			);
		
		phc.close();
		
		return l;
	}
	
	/**
	 * Same filter as getCategoryItems, but returns id and value pairs; with includeEntryID the
	 * entry id is requested as a third column. No ordering is passed.
	 */
	public List<DescriptionIDTableModel> getCategoryItemsDescription(
			Activity activity, 
			long categoryID,
			boolean includeEntryID
	) {
		String[] returnValue;
		
		if(includeEntryID)
			returnValue = new String[]{
					CustomOpenHelperModel.ID,
					CustomOpenHelperModel.VALUE,
					CustomOpenHelperModel.ENTRY_ID
			};
		else
			returnValue = new String[]{
					CustomOpenHelperModel.ID,
					CustomOpenHelperModel.VALUE
			};
		
		
		PGOpenHelperController phc =
			new PGOpenHelperController(
					activity,
					new CustomOpenHelperModel()
			);
		
		List<DescriptionIDTableModel> l =
			phc.selectDescription(
					returnValue,
					CustomOpenHelperModel.CATEGORY_ID + "=" + Long.toString(categoryID) +
					" AND " + 
					CustomOpenHelperModel.IS_DESCRIPTION + "=1",
					null
			);
		
		phc.close();
		
		return l;
	}
	
	/**
	 * Two-column form, without the entry id.
	 */
	public List<DescriptionIDTableModel> getCategoryItemsDescription(Activity activity, long categoryID) {
		return getCategoryItemsDescription(activity, categoryID, false);
	}
	
	/**
	 * Returns every custom_data row of the entry, whatever its is_description flag.
	 */
	public List<PGOpenHelperModel> getCustomValues(Activity activity, long entryID) {
		PGOpenHelperController phc =
			new PGOpenHelperController(
					activity,
					new CustomOpenHelperModel()
			);
		
		List<PGOpenHelperModel> result =
			phc.select(
					CustomOpenHelperModel.ENTRY_ID + "=" + Long.toString(entryID),
					null
			);
		
		phc.close();
		
		return result;
	}
	
	
	
	
	/**
	 * Inserts a new field for the category with its type always set to "text", which
	 * setStringField encrypts like the description. Nothing checks for an existing field of the
	 * same name, so repeated calls create separate fields.
	 */
	public void addField(Activity activity, long categoryID, String description) {
		PGOpenHelperController phc =
			new PGOpenHelperController(
					activity,
					new CustomFieldsOpenHelperModel()
			);
		
		CustomFieldsOpenHelperModel cfohm = 
			new CustomFieldsOpenHelperModel();
		
		cfohm.setStringField(
				CustomFieldsOpenHelperModel.DESCRIPTION,
				description
		);
		cfohm.setLongField(
				CustomFieldsOpenHelperModel.NAME_ID, 
				categoryID
		);
		cfohm.setStringField(
				CustomFieldsOpenHelperModel.FTYPE,
				"text"
		);
		
		phc.insert(cfohm);
		
		phc.close();
	}
	
	/**
	 * The field row is deleted first, then all of its values in custom_data by field_id; each
	 * controller is closed before the next one is opened.
	 */
	public void deleteField(Activity activity, long categoryID, long fieldID) {
		// delete from fields
		
		PGOpenHelperController phc = 
			new PGOpenHelperController(
				activity,
				new CustomFieldsOpenHelperModel()
			);
		
		phc.deleteByLongField(CustomFieldsOpenHelperModel.ID, fieldID);
		
		phc.close();
		
		// delete from custom_data
		
		PGOpenHelperController phc1 = 
			new PGOpenHelperController(
				activity,
				new CustomOpenHelperModel()
			);
		
		phc1.deleteByLongField(CustomOpenHelperModel.FIELD_ID, fieldID);
		
		phc1.close();
	}
	
	/**
	 * Updates only the description of the field whose id is fieldID.
	 */
	public void renameField(Activity activity, long categoryID, long fieldID,  String newName) {
		PGOpenHelperController phc =
			new PGOpenHelperController(
				activity,
				new CustomFieldsOpenHelperModel()
			);
		
		phc.updateStringFieldByCriteria(
				CustomFieldsOpenHelperModel.DESCRIPTION, 
				newName,
				CustomFieldsOpenHelperModel.ID + "=" + Long.toString(fieldID)
		);
		
		phc.close();
	}
	
	/**
	 * Returns every field row whose name_id equals the category id, in the order the controller
	 * gives them.
	 */
	public List<PGOpenHelperModel> getFieldList(Activity activity, long categoryID) {
		PGOpenHelperController phc =
			new PGOpenHelperController(
				activity,
				new CustomFieldsOpenHelperModel()
			);
		
		List<PGOpenHelperModel> l =
			phc.select(
					CustomFieldsOpenHelperModel.NAME_ID + "=" + Long.toString(categoryID), 
					null
			);
		
		phc.close();
		
		return l;
	}
	
	/**
	 * Selects the custom_data_folder rows of the entry and returns the folder id of the first one,
	 * or -1 when the entry has no folder row.
	 */
	public long getFolderID(
			Activity activity, 
			long entryID
	) {
		PGOpenHelperController phc =
			new PGOpenHelperController(activity, new CustomFolderOpenHelperModel());
		
		List<PGOpenHelperModel> l = 
			phc.select(
					CustomFolderOpenHelperModel.ENTRY_ID + "=" + Long.toString(entryID), 
					null
			);
		
		long id = -1;
		
		if(l.size() > 0) {
			id = l.get(0).getLongField(CustomFolderOpenHelperModel.FOLDER_ID);
		}
		
		phc.close();
		
		return id;
	}
}
