package com.ralvotec.pg.sync.engines;

import android.app.Activity;
import android.database.DatabaseUtils;

import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.model.TableChangerOpenHelperModel;
import com.ralvotec.pg.operations.ApplicationSettings;
import com.ralvotec.pg.operations.TableChanger;

/**
 * Base for per-table sync between a local SQLite table and a SQLCipher table; subclasses name both
 * tables and copy the rows.
 */
public abstract class SyncAbstractEngine {

	public abstract String getSqliteTableName();
	public abstract String getSQLCipherTableName();
	protected abstract boolean importData(Activity context, PGSQLCipher pg_cipher);
	protected abstract boolean exportData(Activity context, PGSQLCipher pg_cipher);
	
	public boolean operationsExists(Activity context) {
		return TableChanger.getInstance().isTableChanged(context, getSqliteTableName());
	}
	
	public void setOperations(Activity context, boolean ischanged) {
		TableChanger.getInstance().setTableChanged(context, getSqliteTableName(), ischanged, true);
	}
	
	/**
	 * DO_UPLOAD replaces the cipher table with local rows, DO_DOWNLOAD clears local rows and
	 * imports, and any other action returns true. Exceptions are swallowed and false is returned.
	 */
	public boolean performSync(Activity context, PGSQLCipher pg_cipher, int action) {
		boolean result = false;
		try {
			//local sqlite -> cipher
			if(action == SyncChain.DO_UPLOAD) {
				if(!ApplicationSettings.getInstance().getBoolean(context, "fresh_trial_install")) {
					//The "if" statement ensures it won't be set to false if the trial is started as fresh install.
					ApplicationSettings.getInstance().putBoolean(context, "needupdate_trialinstall", false); 
				}
				// The cipher table is emptied first, so the export is a full replacement rather
				// than a merge.
				String query = "DELETE FROM " + getSQLCipherTableName();
				pg_cipher.pgNativeExecSQL(query);
				result = exportData(context, pg_cipher); 
			} else {
				result = true;
			}

			//cipher -> local sqlite
			if(action == SyncChain.DO_DOWNLOAD) {
				// A missing setting defaults to true, which takes the branch that keeps local
				// folders and bookmarks.
				if(!ApplicationSettings.getInstance().getBoolean(context, "needupdate_trialinstall", true)) {
					//No update needed: delete everything locally and import all data from the cipher
					String query = "DELETE FROM " + getSqliteTableName();
					PGOpenHelperController pg_ohc = new PGOpenHelperController(context, new TableChangerOpenHelperModel());
					pg_ohc.setForceSet(true);
					pg_ohc.executeQuery(query);
					pg_ohc.close();
				} else {
					if(!getSqliteTableName().equals("folders") && !getSqliteTableName().equals("bookmark")) {
						//Update needed: folders and bookmarks are kept locally, every other table is cleared before the import
						String query = "DELETE FROM " + getSqliteTableName();
						PGOpenHelperController pg_ohc = new PGOpenHelperController(context, new TableChangerOpenHelperModel());
						pg_ohc.setForceSet(true);
						pg_ohc.executeQuery(query);
						pg_ohc.close();						
					}
				}
				result = importData(context, pg_cipher);
			}			
		}catch(Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	/**
	 * Returns the value quoted for inlining in SQL, e.g. O'Neil becomes 'O''Neil'; null gives a
	 * quoted empty string.
	 */
	protected String escapeSQL(String string) {
		if(string == null) {
			return DatabaseUtils.sqlEscapeString("");
		}
		return DatabaseUtils.sqlEscapeString(string);
	}

	/**
	 * Cipher folder "0" maps to local -1; other values must parse as a long or this throws.
	 */
	protected long transformFolderID(String folder_id) {
		if(folder_id.equals("0")) {
			return -1;
		}
		return Long.parseLong(folder_id);
	}

	/**
	 * Inverse of the mapping above: local -1 becomes "0".
	 */
	protected String transformFolderID(long folder_id) {
		if(folder_id == -1) {
			return "0";
		}
		return Long.toString(folder_id);
	}
}
