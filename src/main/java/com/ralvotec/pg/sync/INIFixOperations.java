/*
 * Two repair routines that make each login identifier equal "<profile> <url>". fixINISections
 * renames the parsed INI sections in place, leaving "DataSecurity" alone, and returns the same
 * parser. fixProfileIDLogins rewrites the profile_id column of stored login rows through a
 * PGOpenHelperController and closes the controller after the loop.
 */
package com.ralvotec.pg.sync;

import android.app.Activity;

import com.ralvotec.pg.common.INIParser;
import com.ralvotec.pg.common.INISection;
import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.model.SavedLoginsOpenHelperModel;

import java.util.List;
import java.util.Vector;

public class INIFixOperations {

	public static INIParser fixINISections(INIParser ini) {
		Vector<INISection> sections = ini.getSections();
		for (int i = 0; i < sections.size(); i++) {
			String _name = sections.get(i).name;
			if(_name.equals("DataSecurity")) //we should not modify this section
				continue;
			String _profile = sections.get(i).getStringValue("profile", "");
			String _url = sections.get(i).getStringValue("url", "");
			// Missing keys read as empty strings, so a section lacking both becomes the single
			// space " ".
			String _profileUrl = _profile + " " + _url;
			// The comparison ignores case, so "Bank Site" is kept as the name when the keys give
			// "bank site".
			if(!_name.toLowerCase().equals(_profileUrl.toLowerCase()))
				sections.get(i).name = _profileUrl;
		}
		return ini;
	}

	public static void fixProfileIDLogins(Activity activity) {
		PGOpenHelperController controller = new PGOpenHelperController(activity, new SavedLoginsOpenHelperModel());
		List<PGOpenHelperModel> modelList = controller.select(null, null);
		for (int i = 0; i < modelList.size(); i++) {
			SavedLoginsOpenHelperModel model = (SavedLoginsOpenHelperModel)modelList.get(i);
			String profile_id = model.getStringField("profile_id");
			String allInfo = model.getStringField("profile") + " " + model.getStringField("url");
			// Unlike the INI rename, this comparison is case-sensitive, so a case-only difference
			// is rewritten.
			if(!allInfo.equals(profile_id)) {
				// The criteria string is "id=<row id>", so each update touches one row.
				controller.updateStringFieldByCriteria("profile_id", allInfo, "id" + "=" + Long.toString(model.getLongField("id")));
			}
		}
		controller.close();
	}

}
