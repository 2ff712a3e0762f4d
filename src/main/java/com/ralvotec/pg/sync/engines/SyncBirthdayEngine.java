/*
 * Copies birthday rows between the local and cipher "birthday" tables for performSync. Text is
 * quoted by escapeSQL and flags and reminders are written as bare numbers. Folder id -1 is stored
 * as 0 in the cipher table and turned back into -1 on import. StaticUtils.checkForBdaysEntities
 * runs before export and again after a completed import; an import that fails on a row returns
 * false before that second call.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.model.BirthdayOpenHelperModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncBirthdayEngine extends SyncAbstractEngine {
	@Override
	public boolean exportData(Activity context, PGSQLCipher pg_cipher) {

		StaticUtils.checkForBdaysEntities(context);

		PGOpenHelperController pg_ohc = new PGOpenHelperController(context, new BirthdayOpenHelperModel());
		List<PGOpenHelperModel> pgobjList = pg_ohc.select(null, "id ASC");
		pg_ohc.close();

		for(int i=0;i<pgobjList.size();i++) {
			PGOpenHelperModel pg_ohm = pgobjList.get(i);
			String query = "INSERT INTO "+getSQLCipherTableName()+"(description, bdate, notes, flags, reminders, uuid, folder_id)";
			query += " VALUES("+
					super.escapeSQL(pg_ohm.getStringField("description"))+","+
					super.escapeSQL(pg_ohm.getStringField("bdate"))+","+
					super.escapeSQL(pg_ohm.getStringField("notes"))+","+
					pg_ohm.getLongField("flags")+","+
					pg_ohm.getLongField("reminders")+","+
					super.escapeSQL(pg_ohm.getStringField("uuid"))+","+
					super.transformFolderID(pg_ohm.getLongField("folder_id"))+
					")";

			// The logged text contains the whole INSERT statement with its values.
			StaticUtils.writeLogFile(context, "birthday exportData (from local to cipher)="+query+"; time = "+new Date());

			pg_cipher.pgNativeExecSQL(query);
		}
		return true;
	}

	@Override
	public boolean importData(Activity context, PGSQLCipher pg_cipher) {

		ArrayList<ArrayList<String>> cipherList = pg_cipher.pgSelectResult("SELECT description, bdate, notes, flags, reminders, uuid, folder_id FROM "+getSQLCipherTableName());
		// The log line contains every selected row, not just a count.
		StaticUtils.writeLogFile(context, "birthday importData (select data from cipher)="+cipherList+"; time = "+new Date());

		PGOpenHelperController pg_ohc = new PGOpenHelperController(context, new BirthdayOpenHelperModel());
		pg_ohc.setForceSet(true);
		for(int i=0;i<cipherList.size();i++) {
			try {
				BirthdayOpenHelperModel pg_ohm = new BirthdayOpenHelperModel();
				pg_ohm.setStringField("description", cipherList.get(i).get(0));
				pg_ohm.setStringField("bdate", cipherList.get(i).get(1));
				pg_ohm.setStringField("notes", cipherList.get(i).get(2));
				// Long.valueOf throws NumberFormatException on a non-numeric value; the catch
				// turns that into a false result after closing the controller.
				pg_ohm.setLongField("flags", Long.valueOf(cipherList.get(i).get(3)));
				pg_ohm.setLongField("reminders", Long.valueOf(cipherList.get(i).get(4)));
				// notified is not kept in the cipher table, so each imported birthday starts at 0.
				pg_ohm.setLongField("notified", 0L);
				// Indexes follow the SELECT order, so uuid is 5 and folder_id is 6.
				pg_ohm.setStringField("uuid", cipherList.get(i).get(5));
				pg_ohm.setLongField("folder_id", super.transformFolderID(cipherList.get(i).get(6)));
				pg_ohc.insert(pg_ohm);
			}catch(Exception e) {
				e.printStackTrace();
				pg_ohc.close();
				return false;
			}
		}
		pg_ohc.close();

		StaticUtils.checkForBdaysEntities(context);
		return true;
	}
	@Override
	public String getSqliteTableName() {
		return "birthday";
	}
	@Override
	public String getSQLCipherTableName() {
		return "birthday";
	}
}
