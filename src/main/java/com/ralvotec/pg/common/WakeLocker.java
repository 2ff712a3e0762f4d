/*
 * Keeps at most one static wake lock that turns the screen on and wakes the device. acquire
 * releases any earlier lock before creating a new one. release nulls the field, so repeated calls
 * are harmless.
 */
package com.ralvotec.pg.common;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker {
	private static PowerManager.WakeLock wakeLock;
	
	public static void acquire(Context context) {
		
		if (wakeLock != null) {
			wakeLock.release();
		}
		
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		
		int levelAndFlags = PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE;
		String tag = "WakeLocker";
		
		wakeLock = pm.newWakeLock(levelAndFlags, tag);
		if (wakeLock != null) {
			wakeLock.acquire();
		}
	}
	
	public static void release() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
