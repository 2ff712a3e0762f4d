/*
 * Carries one sync status code, which SyncEngine.fireSyncEvent hands to each listener; the code
 * also serves as the event source.
 */
package com.ralvotec.pg.sync;

import java.util.EventObject;

public class SyncEvent extends EventObject {

	public static final int SYNC_STARTED = 0;
	
	public static final int SYNC_ENDED = 1;
	
	public static final int SYNC_PROFILES_CHANGED = 2;
	
	public static final int SYNC_FOLDERS_CHANGED = 3;
	
	public static final int SYNC_NOT_SYNCED = 4;
	
	public static final int SYNC_STATE_CHANGED = 5;
	
	public static final int SYNC_V2_START = 6;
	
	public static final int SYNC_V2_END = 7;
	
	private int status = -1;
	
	private static final long serialVersionUID = 78628763248L;
	
	public SyncEvent(int status) {
		// The int is boxed to become the EventObject source, which has to be non-null.
		super(status);
		this.status = status;
	}
	
	public int getStatus() {
		
		return status;
	}
}
