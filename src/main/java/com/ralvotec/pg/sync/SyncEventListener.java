/*
 * Callback that SyncEngine invokes with each SyncEvent of a pass.
 */
package com.ralvotec.pg.sync;

import java.util.EventListener;

public interface SyncEventListener extends EventListener {
	
	public void syncChanged(SyncEvent event);
}
