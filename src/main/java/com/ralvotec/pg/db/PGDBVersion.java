package com.ralvotec.pg.db;

import android.content.Context;

import com.ralvotec.pg.operations.ApplicationSettings;

public class PGDBVersion {
	public static int getVersion(Context context) {
		int ret = 1;
		try {
		  ret = Integer.parseInt(ApplicationSettings.getInstance().get(context, "dbversion"));
		}
		catch(Exception e) {
			
		}
		return ret;
	}
	
	public static void setVersion(Context context, int version) {
		ApplicationSettings.getInstance().put(context, "dbversion",  Integer.toString(version));
	}
}
