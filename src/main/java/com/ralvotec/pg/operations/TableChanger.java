/*
 * Records, for each table name, whether the table has local changes, as one database row per
 * table. A listener registered in the constructor watches SyncEngine events. While a sync runs,
 * setTableChanged calls are queued instead of written, and they are replayed in order when the
 * sync ends. The table "table_operations" is never tracked.
 */
package com.ralvotec.pg.operations;

import android.app.Activity;
import android.content.Context;

import com.ralvotec.pg.db.PGOpenHelperController;
import com.ralvotec.pg.db.PGOpenHelperModel;
import com.ralvotec.pg.model.TableChangerOpenHelperModel;
import com.ralvotec.pg.sync.SyncEngine;
import com.ralvotec.pg.sync.SyncEvent;
import com.ralvotec.pg.sync.SyncEventListener;

import java.util.List;
import java.util.Vector;

public class TableChanger {
	
	private static TableChanger instance;
	private static boolean syncInProgress = false;
	/**
	 * Index i across the three vectors is one deferred call, with its flag stored as "1" or "0".
	 */
	private static Vector<String> stackNames = new Vector<String>();
	private static Vector<String> stackValues = new Vector<String>();
	private static Vector<Context> stackActivity = new Vector<Context>();
	private TableChanger() {
		SyncEngine.addSyncEventListener(new SyncEventListener() {
			
			@Override
			public void syncChanged(SyncEvent event) {
				if (event.getStatus() == SyncEvent.SYNC_STARTED) {
					syncInProgress = true;
				} 
				if (event.getStatus() == SyncEvent.SYNC_ENDED) {
					// Uses the same monitor as the synchronized methods, so no call can queue
					// while the queue drains. syncInProgress is cleared first so that replayed
					// calls are written instead of queued again.
					synchronized (TableChanger.this) {
					syncInProgress = false;
					// Apply the changes that were queued while the sync was running
					for (int i = 0; i < stackNames.size(); i++) {
						// Order is kept, so calls (t, true) then (t, false) leave table t
						// unchanged.
						setTableChanged(stackActivity.get(i), stackNames.get(i), stackValues.get(i).equals("1"));
					}
					stackNames.clear();
					stackValues.clear();
					stackActivity.clear();
					}
				}
				
			}
		});
	}
	
	public static TableChanger getInstance() {
		if (instance == null) {
			instance = new TableChanger();
		}
		return instance;
	}
	
	
	public synchronized void setTableChanged(Context context, String tableName, boolean changed) {
		setTableChanged(context, tableName, changed , false);
	}
	
	/**
	 * With ignoreSync true, the write happens even during a sync. A null tableName writes nothing;
	 * during a sync it is queued and then skipped at replay.
	 */
	public synchronized void setTableChanged(Context context, String tableName, boolean changed, boolean ignoreSync) {
		if ("table_operations".equals(tableName)) {
			return;
		}
		if (syncInProgress && !ignoreSync) {
			String mapValue = "0";
			if (changed) {
				mapValue = "1";
			}
			
			
			stackNames.add(tableName);
			stackValues.add(mapValue);
			stackActivity.add(context);
			return;
		}
		PGOpenHelperController controller = new PGOpenHelperController(context, new TableChangerOpenHelperModel());
		if (tableName != null) {
			TableChangerOpenHelperModel model = new TableChangerOpenHelperModel();
			model.setStringField("table_name", tableName);
			model.setLongField("changed", changed ? 1L : 0L);
			// Delete then insert keeps one row per table for isTableChanged to read.
			controller.deleteByStringField("table_name", tableName);
			controller.insert(model);
		}
		controller.close();
	}
	
	/**
	 * Returns false for null, for "table_operations", for a table with no row, and for any stored
	 * value other than 1.
	 */
	public synchronized boolean isTableChanged(Activity activity, String tableName) {
		if (tableName == null) {
			return false;
		}
		if (tableName.equals("table_operations")) {
			return false;
		}
		PGOpenHelperController controller = new PGOpenHelperController(activity, new TableChangerOpenHelperModel());
		boolean changed = false;
		List<PGOpenHelperModel> list = controller.select("table_name='" + tableName + "'", null);
		if (list.size() > 0 && list.get(0).getLongField("changed") == 1L) {
			changed = true;
		}
		controller.close();
		return changed;
	}
}
