/*
 * Copies bookmarks between the local "bookmark" table and the cipher "bookmarks" table, mapping
 * description to profile and website to url on the way out and back. Every text field is
 * URL-encoded before escapeSQL on export and URL-decoded after selection on import, so the cipher
 * table holds the encoded form. No uuid column is exchanged. When the needupdate_trialinstall
 * setting is true, performSync keeps existing local bookmarks, so import adds the cipher rows on
 * top of them.
 */
package com.ralvotec.pg.sync.engines;

import android.app.Activity;

import com.ralvotec.pg.common.URLDecoder;
import com.ralvotec.pg.common.URLEncoder;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.db.PGSQLCipher;
import com.ralvotec.pg.model.BookmarkOpenHelperModel;

import java.util.ArrayList;
import java.util.List;

public class SyncBookmarkEngine extends SyncAbstractEngine {
	@Override
	public boolean exportData(Activity context, PGSQLCipher pg_cipher) {

		PGOpenHelperController pg_ohc = new PGOpenHelperController(context, new BookmarkOpenHelperModel());
		List<PGOpenHelperModel> pgobjList = pg_ohc.select(null, "id ASC");
		pg_ohc.close();

		for(int i=0;i<pgobjList.size();i++) {
			PGOpenHelperModel pg_ohm = pgobjList.get(i);
			// Encoding happens before escapeSQL, so the quoting applies to the encoded text.
			String desc = URLEncoder.encode(pg_ohm.getStringField("description"));
			String web = URLEncoder.encode(pg_ohm.getStringField("website"));
			String notes = URLEncoder.encode(pg_ohm.getStringField("notes"));
			String icon_url = URLEncoder.encode(pg_ohm.getStringField("icon_url"));
			String extra = URLEncoder.encode(pg_ohm.getStringField("extra"));
			String query = "INSERT INTO "+getSQLCipherTableName()+"(profile, notes, url, icon_url, extra, folder_id)";
			query += " VALUES("+
					super.escapeSQL(desc)+","+
					super.escapeSQL(notes)+","+
					super.escapeSQL(web)+","+
					super.escapeSQL(icon_url)+","+
					super.escapeSQL(extra)+","+
					super.transformFolderID(pg_ohm.getLongField("folder_id"))+
					")";
			pg_cipher.pgNativeExecSQL(query);
		}
		return true;
	}
	@Override
	public boolean importData(Activity context, PGSQLCipher pg_cipher) {

		// Indexes 0 to 5 below follow this column order; profile and url are stored locally as
		// description and website.
		ArrayList<ArrayList<String>> cipherList = pg_cipher.pgSelectResult("SELECT profile, notes, url, icon_url, extra, folder_id FROM "+getSQLCipherTableName());

		PGOpenHelperController pg_ohc = new PGOpenHelperController(context, new BookmarkOpenHelperModel());
		pg_ohc.setForceSet(true);
		for(int i=0;i<cipherList.size();i++) {
			try {
				String desc = URLDecoder.decode(cipherList.get(i).get(0));
				String notes = URLDecoder.decode(cipherList.get(i).get(1));
				String url = URLDecoder.decode(cipherList.get(i).get(2));
				String icon_url = URLDecoder.decode(cipherList.get(i).get(3));
				String extra = URLDecoder.decode(cipherList.get(i).get(4));
				BookmarkOpenHelperModel pg_ohm = new BookmarkOpenHelperModel();
				pg_ohm.setStringField("description", desc);
				pg_ohm.setStringField("notes", notes);
				pg_ohm.setStringField("website", url);
				pg_ohm.setStringField("icon_url", icon_url);
				pg_ohm.setStringField("extra", extra);
				pg_ohm.setLongField("folder_id", super.transformFolderID(cipherList.get(i).get(5)));
				// Any row whose decode or folder_id parse throws stops the import with false;
				// earlier rows stay inserted.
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
		return "bookmark";
	}
	@Override
	public String getSQLCipherTableName() {
		// This name differs from the local one, so performSync's DELETE and the SQL here target
		// differently named tables on each side.
		return "bookmarks";
	}
}
