/*
 * Copies every bank account row between the local "bank_account" table and the cipher table of the
 * same name, for the base class's performSync. Export reads local rows by ascending id and inserts
 * each into the cipher table, quoting text with escapeSQL and writing folder id -1 as 0. Import
 * selects the same eight columns and inserts them locally, reading 0 back as -1. performSync
 * empties the target first, and because this table is neither folders nor bookmark, the local side
 * is cleared on every download.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.model.BankAccountOpenHelperModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncBankAccountEngine extends SyncAbstractEngine {
	@Override
	public boolean exportData(Activity context, PGSQLCipher pg_cipher) {

		PGOpenHelperController pg_ohc = new PGOpenHelperController(context, new BankAccountOpenHelperModel());
		// A null selection returns all rows; the controller is closed before the loop, which works
		// only on the returned list.
		List<PGOpenHelperModel> pgobjList = pg_ohc.select(null, "id ASC");
		pg_ohc.close();

		for(int i=0;i<pgobjList.size();i++) {
			PGOpenHelperModel pg_ohm = pgobjList.get(i);
			// The id column is not sent; the VALUES below must follow this column order.
			String query = "INSERT INTO "+getSQLCipherTableName()+"(description, accno, pinno, branch, phone, notes, uuid, folder_id) ";
			query += "VALUES("+
					super.escapeSQL(pg_ohm.getStringField("description"))+","+
					super.escapeSQL(pg_ohm.getStringField("accno"))+","+
					super.escapeSQL(pg_ohm.getStringField("pinno"))+","+
					super.escapeSQL(pg_ohm.getStringField("branch"))+","+
					super.escapeSQL(pg_ohm.getStringField("phone"))+","+
					super.escapeSQL(pg_ohm.getStringField("notes"))+","+
					super.escapeSQL(pg_ohm.getStringField("uuid"))+","+
					super.transformFolderID(pg_ohm.getLongField("folder_id"))+
					")";

			StaticUtils.writeLogFile(context,  "bank account exportData (from local to cipher); time = "+new Date());

			// Each row is its own statement and its outcome is not checked, so export returns true
			// whenever no exception is thrown.
			pg_cipher.pgNativeExecSQL(query);
		}
		return true;
	}
	@Override
	public boolean importData(Activity context, PGSQLCipher pg_cipher) {

		ArrayList<ArrayList<String>> cipherList = pg_cipher.pgSelectResult("SELECT description, accno, pinno, branch, phone, notes, uuid, folder_id FROM "+getSQLCipherTableName());
		StaticUtils.writeLogFile(context, "bank account importData (select data from cipher), rows="+cipherList.size()+"; time = "+new Date());

		PGOpenHelperController pg_ohc = new PGOpenHelperController(context, new BankAccountOpenHelperModel());
		pg_ohc.setForceSet(true);
		for(int i=0;i<cipherList.size();i++) {
			// The first row that fails, for example a folder_id that Long.parseLong rejects,
			// closes the controller and returns false; rows inserted before it remain.
			try {
				BankAccountOpenHelperModel pg_ohm = new BankAccountOpenHelperModel();
				pg_ohm.setStringField("description", cipherList.get(i).get(0));
				pg_ohm.setStringField("accno", cipherList.get(i).get(1));
				pg_ohm.setStringField("pinno", cipherList.get(i).get(2));
				pg_ohm.setStringField("branch", cipherList.get(i).get(3));
				pg_ohm.setStringField("phone", cipherList.get(i).get(4));
				pg_ohm.setStringField("notes", cipherList.get(i).get(5));
				pg_ohm.setStringField("uuid", cipherList.get(i).get(6));
				pg_ohm.setLongField("folder_id", super.transformFolderID(cipherList.get(i).get(7)));
				pg_ohc.insert(pg_ohm);
			}catch(Exception e) {
				e.printStackTrace();
				pg_ohc.close();
				return false;
			}
		}
		pg_ohc.close();

		return true;
	}
	@Override
	public String getSqliteTableName() {
		return "bank_account";
	}
	@Override
	public String getSQLCipherTableName() {
		return "bank_account";
	}

}
