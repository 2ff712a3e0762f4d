/*
 * Copies the ff table in either direction between the local store and the PGSQLCipher database,
 * one INSERT per row. exportData reads all local rows in id order and writes them to the cipher
 * table. importData reads all cipher rows and inserts them locally, letting the local side assign
 * new ids. folder_id passes through transformFolderID in both directions, and the log records only
 * each row's uuid or the row count.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.StaticUtils;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.model.FFOpenHelperModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncFFEngine extends SyncAbstractEngine {

	@Override
	public String getSqliteTableName() {
		return "ff";
	}
	
	@Override
	public String getSQLCipherTableName() {
		return "ff";
	}
	
	@Override
	public boolean exportData(Activity ctx, PGSQLCipher db) {
		PGOpenHelperController con = new PGOpenHelperController(ctx,new FFOpenHelperModel());
		List<PGOpenHelperModel> list = con.select(null,"id ASC");
		con.close();
        for(int i=0;i<list.size();i++) {
        	PGOpenHelperModel model = list.get(i);
            // id is left out of the column list, so the cipher side assigns its own ids; each
            // escapeSQL result is concatenated with no quotes added.
            String str = "INSERT INTO "+this.getSQLCipherTableName()+"(description, ffnumber, username, password, notes, uuid, folder_id) VALUES(";
    	    str+=this.escapeSQL(model.getStringField("description"))+",";
    	    str+=this.escapeSQL(model.getStringField("ffnumber"))+",";
    	    str+=this.escapeSQL(model.getStringField("username"))+",";
    	    str+=this.escapeSQL(model.getStringField("password"))+",";
    	    str+=this.escapeSQL(model.getStringField("notes"))+",";
    	    str+=this.escapeSQL(model.getStringField("uuid"))+",";
    	    // The long overload of transformFolderID is used here, and the String overload is used
    	    // on import.
    	    str+=this.transformFolderID(model.getLongField("folder_id"))+")";
    	    //zapisz do logow operacji (bez hasel i innych danych wrazliwych)
    	    StaticUtils.writeLogFile(ctx, "FF exportData (from local to cipher) uuid="+model.getStringField("uuid")+"; time = "+new Date());
    	    //wykonaj
    	    db.pgNativeExecSQL(str);
        }
        return true;
	}
	
	@Override
	public boolean importData(Activity ctx, PGSQLCipher db) {
		//pobierz dane
		String query = "SELECT description, ffnumber, username, password, notes, uuid, folder_id FROM "+this.getSQLCipherTableName();
		// The column order of this SELECT fixes the get(0) to get(6) indexes used below.
		ArrayList<ArrayList<String>> sel_result = db.pgSelectResult(query);
		//zapisz do logow operacji (tylko liczba wierszy, bez hasel)
		StaticUtils.writeLogFile(ctx, "FF importData (select data from cipher) rows="+sel_result.size()+"; time = "+new Date());
		//wykonaj (uzyte force_set by zapis nastapil do sqlite)
        PGOpenHelperController con = new PGOpenHelperController(ctx,new FFOpenHelperModel());
        con.setForceSet(true);
		for(int i=0;i<sel_result.size();i++) {
			try {
				//wiersze wpisywane bez ID, baza sqlite nadaje wlasne
				FFOpenHelperModel model = new FFOpenHelperModel();
				model.setStringField("description", sel_result.get(i).get(0));
				model.setStringField("ffnumber", sel_result.get(i).get(1));
				model.setStringField("username", sel_result.get(i).get(2));
				model.setStringField("password", sel_result.get(i).get(3));
				model.setStringField("notes", sel_result.get(i).get(4));
				model.setStringField("uuid", sel_result.get(i).get(5));
				model.setLongField("folder_id", this.transformFolderID(sel_result.get(i).get(6)));
				//wykonaj
				con.insert(model);
			} catch(Exception e) {
				// The first failing row closes the controller and returns false; rows already
				// inserted before it stay in the local table.
				e.printStackTrace();
				con.close();
				return false;
			}
		}
        con.close();
        return true;
	}
}
