package com.ralvotec.pg.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the legacy "pg.db". Tables are not made here: each PGOpenHelperController creates its
 * model's table on first use, and PGDBUpdater applies the schema changes after opening.
 */
public class PGOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "pg.db";

	public PGOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, PGOpenHelperController.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
