/*
 * Drives the app's push path under Robolectric. A GCM RECEIVE broadcast is sent, and the service
 * the app starts is checked to be gcmintserv. That service's handling is then run directly. Each
 * test judges it by four things: the notification it posts, the activity that notification opens,
 * the article saved in preferences, and the display broadcasts it sends.
 */
package com.travel.holidayweb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/** GCM messages through GcmBroadcastReceiver and gcmintserv. */
public class PushTest extends Base {

	static final String MOSTRA = "com.androidhive.pushnotifications.DISPLAY_MESSAGE";

	/** Runs gcmintserv on the intent; the notification it leaves. */
	private static Notification notifica(Intent i) {
		// Creates the service with the intent, then calls onHandleIntent directly on the test
		// thread rather than through a start request.
		Robolectric.buildService(gcmintserv.class, i).create().get().onHandleIntent(i);
		Application app = RuntimeEnvironment.getApplication();
		List<Notification> n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Only active notifications are counted. So when a test calls this twice, the second call
		// passes only if its notification replaces the first one.
		assertEquals(1, n.size());
		return n.get(0);
	}

	private static String testo(Notification n) {
		return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/**
	 * Class of the activity the notification's content PendingIntent would open, read from the
	 * intent Robolectric saved for it.
	 */
	private static String bersaglio(Notification n) {
		return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
	}

	private static long mostrati() {
		// Counts every broadcast sent so far with the display action, whatever its extras.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().filter(b -> MOSTRA.equals(b.getAction())).count();
	}

	/** A message with an article: after gcmintserv's 25 s wait, notification to the item page, article saved, home told. */
	@Test
	public void messaggioArticolo() {
		Application app = RuntimeEnvironment.getApplication();
		avvia(MainActivity.class, null);
		// The text before "--articolo--" must become the notification text ("Nuova offerta per
		// Capri"), and the part after it the saved article ("Capri a maggio: due notti"). The
		// display broadcast keeps the whole string.
		String msg = "Nuova offerta per Capri--articolo--Capri a maggio: due notti";
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.travel.holidayweb").putExtra("price", msg));
		lascia(0);
		Intent s = shadowOf(app).getNextStartedService();
		assertEquals(gcmintserv.class.getName(), s.getComponent().getClassName());
		Notification n = notifica(s);
		assertEquals("Nuova offerta per Capri", testo(n));
		assertEquals(SingleMenuItemActivity.class.getName(), bersaglio(n));
		assertEquals("Capri a maggio: due notti", preferenze.load_articolo(app));
		Intent d = shadowOf(app).getBroadcastIntents().stream().filter(b -> MOSTRA.equals(b.getAction())).findFirst().get();
		assertEquals(msg, d.getStringExtra("message"));
		lascia(0);
		// home's receiver took it: it wakes the device
		assertEquals("holidayweb:WakeLock", shadowOf(ShadowPowerManager.getLatestWakeLock()).getTag());
	}

	/** Send error and deleted messages: their own notifications, to home, no article, no broadcast. */
	@Test
	public void erroriEdEliminati() {
		// These intents set no action or category, only message_type and one extra. Each expected
		// text is a fixed prefix followed by the extras Bundle's own string form.
		Intent e = new Intent().putExtra("message_type", "send_error").putExtra("price", "x");
		Notification n = notifica(e);
		assertTrue(testo(n).startsWith("Send error: Bundle["));
		assertEquals(MainActivity.class.getName(), bersaglio(n));
		n = notifica(new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		assertTrue(testo(n).startsWith("Deleted messages on server: Bundle["));
		assertEquals(MainActivity.class.getName(), bersaglio(n));
		// Neither message may save an article, so load_articolo still gives "-1".
		assertEquals("-1", preferenze.load_articolo(RuntimeEnvironment.getApplication()));
		assertEquals(0, mostrati());
	}
}
