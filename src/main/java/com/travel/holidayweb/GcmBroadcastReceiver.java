package com.travel.holidayweb;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

// riceve i messaggi GCM e li passa a gcmintserv tenendo il dispositivo sveglio
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName comp = new ComponentName(context.getPackageName(), gcmintserv.class.getName());
		startWakefulService(context, intent.setComponent(comp));
	}
}
