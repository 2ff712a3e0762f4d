package com.ralvotec.pg.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BirthdayBroadcastReceiver extends BroadcastReceiver {

	private static final String BDAY_ACTION = "com.ralvotec.pg.notification.BirthdayNotificationAction";
	
	@Override
	public void onReceive(Context context, Intent intent) {

	    if (BDAY_ACTION.equals(intent.getAction())) {
	        Intent startServiceIntent = new Intent(context, StarterService.class);
	        startServiceIntent.putExtra("isBootComplete", false);
	        context.startService(startServiceIntent);
	    }
	    
	    if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
	        Intent startServiceIntent = new Intent(context, StarterService.class);
	        startServiceIntent.putExtra("isBootComplete", true);
	        context.startService(startServiceIntent);
	    }
	}

}
