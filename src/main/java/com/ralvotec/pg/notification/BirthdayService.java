package com.ralvotec.pg.notification;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Started and bound by the dashboard. The "BirthdayNotification" action schedules the repeating
 * birthday alarm (StarterService) and runs one birthday check at once.
 */
public class BirthdayService extends Service {

	public static final String ACTION_BIRTHDAY_NOTIFICATION = "BirthdayNotification";

	private final IBinder binder = new BirthdayBinder();

	/**
	 * Hands the bound client this service instance.
	 */
	public class BirthdayBinder extends Binder {
		public BirthdayService getService() {
			return BirthdayService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && ACTION_BIRTHDAY_NOTIFICATION.equals(intent.getAction())) {
			try {
				// isBootComplete false: the first alarm comes after one interval, since the check
				// below covers now.
				Intent starter = new Intent(this, StarterService.class);
				starter.putExtra("isBootComplete", false);
				startService(starter);

				BirthdayNotification.initInstance(getApplicationContext());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The alarm does the later checks, so a killed service need not come back.
		return START_NOT_STICKY;
	}
}
