/*
 * Wraps one shared SQLite database for a single table that a PGOpenHelperModel describes, turning
 * model objects into rows and rows back into model objects. The constructor opens the database
 * once for all instances and creates the table if it is missing. It also compiles insert and
 * delete statements from the model's field list. bindFields and the select methods walk that same
 * field list, so parameter and column positions line up. String fields the model marks as
 * encrypted are encrypted before binding and decrypted on read. Most write methods flag the table
 * through TableChanger, except for table_operations, and close() must be called to release the
 * statements and the in-use flag.
 */
package com.ralvotec.pg.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.ralvotec.pg.common.Configuration;
import com.ralvotec.pg.common.EncryptionOperations;
import com.ralvotec.pg.model.DescriptionIDTableModel;
import com.ralvotec.pg.notification.BdayConfiguration;
import com.ralvotec.pg.operations.TableChanger;

import java.util.ArrayList;
import java.util.List;

public class PGOpenHelperController {

	/**
	 * Shared by every controller instance; it is opened on the first construction and kept until
	 * closeDbForDelete clears it.
	 */
	private static SQLiteDatabase db;
	protected static final int DATABASE_VERSION = 1;
	private SQLiteStatement insertStmt;
	private SQLiteStatement deleteStmt;
	private Context context;
	private PGOpenHelperModel model = null;
	/**
	 * Process-wide busy flag, read and written only through the synchronized static accessors;
	 * close() clears it.
	 */
	private static boolean inUse = false;
	/**
	 * Passed unchanged to TableChanger with each change notification.
	 */
	private boolean forceSet = false;
	
	public PGOpenHelperController(Context context, PGOpenHelperModel model) {
		// Wait a limited time for another user of the database to finish
		int count = 0;
		// Polls every 10 ms while the flag is set and gives up after 301 sleeps (count 0 through
		// 300), roughly 3 s, then proceeds regardless.
		while(this.isInUse() == true && count <= 300) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			count++;
		}
		
		this.context = context;
		this.model = model;

		// Only the first controller, or the first one after closeDbForDelete, opens the database,
		// enables foreign key enforcement on this connection and runs the updater, so these steps
		// happen once per open.
		if (db == null) {
		    db = new PGOpenHelper(this.context).getWritableDatabase();
		    db.execSQL("PRAGMA foreign_keys = ON");
		    
		    PGDBUpdater.update(this.context, db);
		}
		    
		// A failed CREATE is only logged, and construction continues.
		if (this.tableExists(model.getTableName()) == false) {
			try {
				db.execSQL(model.getCreateSQL());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// For fields id (autoincrement), name and age on table people, the loops below yield
		// INSERT INTO people(name,age) VALUES(?,?) and DELETE FROM people WHERE name=? AND age=?
		// with autoincrement fields left out of both.
		String insertQuery = "INSERT INTO " + model.getTableName() + "(";
		String deleteQuery = "DELETE FROM " + model.getTableName() + " WHERE ";
		for (int i = 0; i < model.getFieldsNames().length; i++) {
			if (model.getFieldsTypes()[i] != PGOpenHelperModel.AUTOINCREMENT_FIELD) {
				insertQuery += model.getFieldsNames()[i] + ",";
				deleteQuery += model.getFieldsNames()[i] + "=? AND ";
			}
		}
		
		if (model.getFieldsNames().length > 0) {
			// Drops the trailing comma from the column list and the trailing AND from the WHERE
			// clause; cutting 4 characters removes "AND " and keeps the space before it.
			insertQuery = insertQuery.substring(0, insertQuery.length() - 1);
			deleteQuery = deleteQuery.substring(0, deleteQuery.length() - 4);
		}
		
		insertQuery += ") VALUES(";
		
		for (int i = 0; i < model.getFieldsNames().length; i++) {
			if (model.getFieldsTypes()[i] != PGOpenHelperModel.AUTOINCREMENT_FIELD) {
				insertQuery += "?,";
			}
		}
		
		if (model.getFieldsNames().length > 0) {
			insertQuery = insertQuery.substring(0, insertQuery.length() - 1);
		}
		
		insertQuery += ")";
		// Compiled once per controller and reused by insert and delete, which rebind the
		// parameters on each call.
		this.insertStmt = db.compileStatement(insertQuery);
		this.deleteStmt = db.compileStatement(deleteQuery);
		
	}
	
	public PGOpenHelperModel getModel() {
		return model;
	}
	
	private static synchronized boolean isInUse() {
		return inUse;
	}
	
	private static synchronized void setInUse(boolean in) {
		inUse = in;
	}
	
	public void setForceSet(boolean forceSet) {
		this.forceSet = forceSet;
	}
	
	/**
	 * Closes and drops the shared reference; the next controller constructed opens the database again
	 * and reruns the update step.
	 */
	public static void closeDbForDelete() {
		if (db != null) {
			db.close();
		}
		db = null;
	}

	/**
	 * The statements cannot be used afterwards, so the controller must not be used after close;
	 * the shared database itself stays open.
	 */
	public void close() {
		insertStmt.close();
		deleteStmt.close();
		
		PGOpenHelperController.setInUse(false);
	}

	public void deleteAll() {
		// A null where clause deletes every row.
		db.delete(this.model.getTableName(), null, null);
		
		// Change notifications are skipped for table_operations; any other table is flagged
		// together with the current forceSet value.
		if (this.model.getTableName().equals("table_operations") == false) {
			TableChanger.getInstance().setTableChanged(this.context, this.model.getTableName(), true, this.forceSet);
		}
	}

	public long insert(PGOpenHelperModel model) {

		// The passed model supplies the values while this.model supplies the field names and
		// types, so both must describe the same table.
		bindFields(insertStmt, model);

		if (this.model.getTableName().equals("table_operations") == false) {
			TableChanger.getInstance().setTableChanged(this.context, this.model.getTableName(), true, this.forceSet);
		}		
		
		// Returns the new row id, or -1 when the insert does not succeed.
		return insertStmt.executeInsert();
	}

	/**
	 * Binds the fields of model to stmt in this.model's field order, encrypting the string fields
	 * that the model marks encrypted. Autoincrement fields take no parameter.
	 */
	private void bindFields(SQLiteStatement stmt, PGOpenHelperModel model) {
		// i walks every field while j is the 1-based parameter index, advanced only for bound
		// fields; for id (autoincrement), name and age, name binds to 1 and age to 2.
		for (int i = 0, j = 1; i < this.model.getFieldsNames().length; i++) {
			
			int type = this.model.getFieldsTypes()[i];
			String fieldName = this.model.getFieldsNames()[i];

			switch (type) {
			case PGOpenHelperModel.BLOB_FIELD:
				stmt.bindBlob(j, model.getBlobField(fieldName));
				break;
			case PGOpenHelperModel.STRING_FIELD:
				// Encrypts with Configuration's password, so selectByStringField and
				// deleteByStringField must encrypt the same way to match the stored value.
				if (model.isFieldEncrypted(fieldName)) {
					try {
						String encrypted = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), model.getStringField(fieldName));
						stmt.bindString(j, encrypted);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					stmt.bindString(j, model.getStringField(fieldName));
				}
				break;
			case PGOpenHelperModel.LONG_FIELD:
				stmt.bindLong(j, model.getLongField(fieldName));
				break;
			case PGOpenHelperModel.DOUBLE_FIELD:
				stmt.bindDouble(j, model.getDoubleField(fieldName));
				break;
			case PGOpenHelperModel.NULL_FIELD:
				stmt.bindNull(j);
				break;
			case PGOpenHelperModel.AUTOINCREMENT_FIELD:
			default:
				// continue skips the j++ below, so autoincrement and unknown types take no
				// parameter slot.
				continue;
			}
			
			j++;
		}
	}

	/**
	 * last_insert_rowid() is per connection, so with the shared db it reports the most recent
	 * insert made through any controller; -1 means the query failed or returned no row.
	 */
	public int getLastInsertedID() {
		int lastInserted = -1;
		Cursor rawQuery = null;
		try {
			rawQuery = db.rawQuery("SELECT last_insert_rowid()", null);

			if (rawQuery.moveToFirst()) {
				lastInserted = rawQuery.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rawQuery != null && rawQuery.isClosed() == false)
				rawQuery.close();
		}

		return lastInserted;
	}

	public List<PGOpenHelperModel> selectByStringField(String name, String value, String order) {
		
		String query;
		
		// Encrypted columns are matched by comparing the stored ciphertext with a fresh encryption
		// of value.
		if (this.model.createNewObject().isFieldEncrypted(name)) {
			try {
				String encrypted = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
				query = name + "=" + "'" + encrypted + "'";
			} catch (Exception e) {
				query = name + "=";
				e.printStackTrace();
			}
		}
		else
			query = name + "=" + DatabaseUtils.sqlEscapeString(value);

		return this.select(query, order);
		
	}
	
	/**
	 * query is a raw WHERE clause (null selects every row) and order is a raw ORDER BY clause.
	 */
	public List<PGOpenHelperModel> select(String query, String order) {

		Cursor cursor = null;

		List<PGOpenHelperModel> list = new ArrayList<PGOpenHelperModel>();
		
		// The password is read once per call rather than once per row.
		String tmppass = Configuration.getEncryptionPassword();

		try {
			// Requesting the columns in getFieldsNames() order makes cursor index i line up with
			// field i in the loop below.
			cursor = db.query(this.model.getTableName(), this.model.getFieldsNames(), query, null, null, null, order);

			if (cursor.moveToFirst()) {
				do {

					PGOpenHelperModel item = this.model.createNewObject();

					for (int i = 0; i < this.model.getFieldsNames().length; i++) {

						int type = this.model.getFieldsTypes()[i];
						String name = this.model.getFieldsNames()[i];

						// NULL_FIELD has no case here, so such fields keep whatever
						// createNewObject gave them.
						switch (type) {
						case PGOpenHelperModel.BLOB_FIELD:
							item.setBlobField(name, cursor.getBlob(i));
							break;
						case PGOpenHelperModel.STRING_FIELD:
							// A failed decryption is logged and leaves that field as
							// createNewObject produced it.
							if (item.isFieldEncrypted(name)) {
								try {
									String decrypted = EncryptionOperations.decrypt(
											tmppass, 
											cursor.getString(i));
									
									item.setStringField(name, decrypted);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							else
								item.setStringField(name, cursor.getString(i));
							
							break;
						case PGOpenHelperModel.LONG_FIELD:
							item.setLongField(name, cursor.getLong(i));
							break;
						case PGOpenHelperModel.DOUBLE_FIELD:
							item.setDoubleField(name, cursor.getDouble(i));
							break;
						case PGOpenHelperModel.AUTOINCREMENT_FIELD:
							// Autoincrement ids are read back as longs.
							item.setLongField(name, cursor.getLong(i));
							break;
						}							
					}					
					
					list.add(item);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			// Any other exception ends the reading, and the rows gathered so far are returned.
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
		}

		return list;
	}
	
	/**
	 * Works the same as select(query, order), but decrypts with the password that
	 * BdayConfiguration returns for context instead of Configuration's.
	 */
	public List<PGOpenHelperModel> select(Context context, String query, String order) {

		Cursor cursor = null;

		List<PGOpenHelperModel> list = new ArrayList<PGOpenHelperModel>();
		
		String tmppass = BdayConfiguration.getEncryptionPassword(context);
		Log.d("PGDB", "select 3 params");

		try {
			cursor = db.query(this.model.getTableName(), this.model.getFieldsNames(), query, null, null, null, order);

			if (cursor.moveToFirst()) {
				do {

					PGOpenHelperModel item = this.model.createNewObject();

					for (int i = 0; i < this.model.getFieldsNames().length; i++) {

						int type = this.model.getFieldsTypes()[i];
						String name = this.model.getFieldsNames()[i];

						switch (type) {
						case PGOpenHelperModel.BLOB_FIELD:
							item.setBlobField(name, cursor.getBlob(i));
							break;
						case PGOpenHelperModel.STRING_FIELD:
							if (item.isFieldEncrypted(name)) {
								try {
									String decrypted = EncryptionOperations.decrypt(
											tmppass, 
											cursor.getString(i));
									
									item.setStringField(name, decrypted);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							else
								item.setStringField(name, cursor.getString(i));
							
							break;
						case PGOpenHelperModel.LONG_FIELD:
							item.setLongField(name, cursor.getLong(i));
							break;
						case PGOpenHelperModel.DOUBLE_FIELD:
							item.setDoubleField(name, cursor.getDouble(i));
							break;
						case PGOpenHelperModel.AUTOINCREMENT_FIELD:
							item.setLongField(name, cursor.getLong(i));
							break;
						}							
					}					
					
					list.add(item);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
		}

		return list;
	}

	/**
	 * fields must list the id column first and an encrypted display column second; optional third
	 * and fourth columns fill extra and additionalData unchanged.
	 */
	public List<DescriptionIDTableModel> selectDescription(String[] fields, String query, String order) {

		Cursor cursor = null;

		List<DescriptionIDTableModel> list = new ArrayList<DescriptionIDTableModel>();
		
		String tmppass = Configuration.getEncryptionPassword();

		try {
			cursor = db.query(this.model.getTableName(), fields, query, null, null, null, order);

			if (cursor.moveToFirst()) {
				do {

					DescriptionIDTableModel item = new DescriptionIDTableModel(this.model.getTableName());
					
					item.id = cursor.getLong(0);
					
					// Decryption here has no try of its own, so one failing row ends the loop and
					// the list holds only the rows before it.
					String decrypted = EncryptionOperations.decrypt(
							tmppass, 
							cursor.getString(1));
					
					item.display = decrypted;
					
					if (fields.length >= 3)
						item.extra = cursor.getString(2);

					if (fields.length >= 4)
						item.additionalData = cursor.getString(3);
					
					list.add(item);
				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
		}

		return list;
	}
	
	/**
	 * name is concatenated into the SQL while value is bound as a parameter, encrypted first if
	 * the model marks name as encrypted; returns the number of rows deleted, or -1 if compiling or
	 * running failed.
	 */
	public long deleteByStringField(String name, String value) {
	
		SQLiteStatement deleteFromStmt = null;
		
		long result = -1;
		try {
			deleteFromStmt = db.compileStatement("DELETE FROM " + this.model.getTableName() + " WHERE " + name + "=?");
			
			if (model.isFieldEncrypted(name)) {
				try {
					String encrypted = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
					deleteFromStmt.bindString(1, encrypted);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else
				deleteFromStmt.bindString(1, value);
			
			result = deleteFromStmt.executeUpdateDelete();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (deleteFromStmt != null) {
				deleteFromStmt.close();
			}
		}
		
		// The table is flagged even when the delete failed.
		if (this.model.getTableName().equals("table_operations") == false) {
			TableChanger.getInstance().setTableChanged(this.context, this.model.getTableName(), true, this.forceSet);
		}
		
		return result;
	}
	
	public long deleteByLongField(String name, long value) {
		
		SQLiteStatement deleteFromStmt = null;
		
		long result = -1;
		try {
			deleteFromStmt = db.compileStatement("DELETE FROM " + this.model.getTableName() + " WHERE " + name + "=?");
			
			deleteFromStmt.bindLong(1, value);
			result = deleteFromStmt.executeUpdateDelete();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (deleteFromStmt != null) {
				deleteFromStmt.close();
			}
		}
		
		if (this.model.getTableName().equals("table_operations") == false) {
			TableChanger.getInstance().setTableChanged(this.context, this.model.getTableName(), true, this.forceSet);
		}
		
		return result;

	}
	
	/**
	 * criteria is inserted verbatim after WHERE, so it must be a complete SQL condition.
	 */
	public long deleteByCriteria(String criteria) {
		
		SQLiteStatement deleteFromStmt = null;
		
		long result = -1;
		try {
			deleteFromStmt = db.compileStatement("DELETE FROM " + this.model.getTableName() + " WHERE " + criteria);

			result = deleteFromStmt.executeUpdateDelete();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (deleteFromStmt != null) {
				deleteFromStmt.close();
			}
		}
		
		if (this.model.getTableName().equals("table_operations") == false) {
			TableChanger.getInstance().setTableChanged(this.context, this.model.getTableName(), true, this.forceSet);
		}
		
		return result;

	}
	
	/**
	 * Matches rows on every non-autoincrement field of model, in the same field order as insert.
	 */
	public long delete(PGOpenHelperModel model) {

		// The delete statement has no parameters for autoincrement fields
		bindFields(deleteStmt, model);

		if (this.model.getTableName().equals("table_operations") == false) {
			TableChanger.getInstance().setTableChanged(this.context, this.model.getTableName(), true, this.forceSet);
		}	
		
		return deleteStmt.executeInsert();
	}

	/**
	 * Returns 0 if the count query fails.
	 */
	public long getCount() {

		long count = 0;

		Cursor rawQuery = null;
		try {
			rawQuery = db.rawQuery("SELECT COUNT(*) FROM " + this.model.getTableName(), null);

			if (rawQuery.moveToFirst()) {
				count = rawQuery.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rawQuery != null && rawQuery.isClosed() == false)
				rawQuery.close();
		}

		return count;
	}

	/**
	 * Only the new value is encrypted when needed; criteria is used verbatim, so it cannot match
	 * encrypted columns by plaintext.
	 */
	public long updateStringFieldByCriteria(String name, String value, String criteria) {
		
		if (model.createNewObject().isFieldEncrypted(name)) {
				try {
					value = EncryptionOperations.encrypt(Configuration.getEncryptionPassword(), value);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		
		SQLiteStatement updateStmt = null;

		long result = -1;
		try {
			updateStmt = db.compileStatement("UPDATE " + this.model.getTableName() + " SET " + name + "=? WHERE " + criteria);
			updateStmt.bindString(1, value);
			result = updateStmt.executeUpdateDelete();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (updateStmt != null) {
				updateStmt.close();
			}
		}
		
		if (this.model.getTableName().equals("table_operations") == false) {
			TableChanger.getInstance().setTableChanged(this.context, this.model.getTableName(), true, this.forceSet);
		}
		
		return result;
	}
	
	/**
	 * Unlike the string variant, this does not flag the table through TableChanger.
	 */
	public long updateLongFieldByCriteria(String name, long value, String criteria) {

		SQLiteStatement updateStmt = null;

		long result = -1;
		try {
			updateStmt = db.compileStatement("UPDATE " + this.model.getTableName() + " SET " + name + "=? WHERE " + criteria);
			updateStmt.bindLong(1, value);
			result = updateStmt.executeUpdateDelete();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (updateStmt != null) {
				updateStmt.close();
			}
		}

		return result;
	}
	
	/**
	 * The table is flagged only if execSQL succeeds.
	 */
	public void executeQuery(String query) {
		try {
			db.execSQL(query);

			if (this.model.getTableName().equals("table_operations") == false) {
				TableChanger.getInstance().setTableChanged(this.context, this.model.getTableName(), true, this.forceSet);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs any SQL without flagging the table as changed; errors are logged and swallowed.
	 */
	public void executeQueryWithoutTableChanges(String query) {
		try {
			db.execSQL(query);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Assumes the table has a column named id.
	 */
	public boolean itemExists(long id) {
		boolean exists = false;

		Cursor rawQuery = null;
		try {
			rawQuery = db.rawQuery("SELECT COUNT(*) FROM " + this.model.getTableName() + " WHERE id=" + Long.toString(id), null);

			long count = 0;

			if (rawQuery.moveToFirst()) {
				count = rawQuery.getInt(0);
			}

			if (count > 0)
				exists = true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rawQuery != null && rawQuery.isClosed() == false)
				rawQuery.close();
		}

		return exists;
	}

	public boolean itemExists(String criteria) {
		boolean exists = false;

		Cursor rawQuery = null;
		try {
			rawQuery = db.rawQuery("SELECT COUNT(*) FROM " + this.model.getTableName() + " WHERE " + criteria, null);

			long count = 0;

			if (rawQuery.moveToFirst()) {
				count = rawQuery.getInt(0);
			}

			if (count > 0)
				exists = true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rawQuery != null && rawQuery.isClosed() == false)
				rawQuery.close();
		}

		return exists;			
	}

	/**
	 * fieldValue is escaped and quoted but compared as plaintext, so it cannot match encrypted
	 * fields.
	 */
	public boolean itemExists(String fieldName, String fieldValue) {
		boolean exists = false;

		Cursor rawQuery = null;
		try {
			rawQuery = db.rawQuery("SELECT COUNT(*) FROM " + this.model.getTableName() + " WHERE "
					+ fieldName
					+ "="
					+ DatabaseUtils.sqlEscapeString(fieldValue), null);

			long count = 0;

			if (rawQuery.moveToFirst()) {
				count = rawQuery.getInt(0);
			}

			if (count > 0)
				exists = true;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (rawQuery != null && rawQuery.isClosed() == false)
				rawQuery.close();
		}

		return exists;			
	}
	
	/**
	 * Looks the name up in sqlite_master; returns false both when the query fails and when no such
	 * table exists.
	 */
	private boolean tableExists(String tableName) {

		boolean exists = false;

		Cursor cursor = null;
		try {
			cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' and name= ?", new String[] { tableName });
			exists = cursor.moveToFirst();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
		}
		
		return exists;
	}

}
