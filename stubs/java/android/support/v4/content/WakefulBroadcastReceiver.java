// Stand-in for the Android support library's WakefulBroadcastReceiver: holds a wake lock from startWakefulService until completeWakefulIntent.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
	private static final String EXTRA_ID = "android.support.content.wakelockid";
	private static final HashMap<Integer, PowerManager.WakeLock> attivi = new HashMap<>();
	private static int prossimo = 1;

	public static synchronized ComponentName startWakefulService(Context context, Intent intent) {
		int id = prossimo++;
		intent.putExtra(EXTRA_ID, id);
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "holidayweb:wakeful");
		wl.acquire(60 * 1000);
		attivi.put(id, wl);
		// The lock is kept even if startService returns null; the library starts the service first
		// and then takes no lock.
		return context.startService(intent);
	}

	public static synchronized boolean completeWakefulIntent(Intent intent) {
		PowerManager.WakeLock wl = attivi.remove(intent.getIntExtra(EXTRA_ID, 0));
		if (wl == null)
			return false;
		wl.release();
		return true;
	}
}
