// Stand-in for the Android support library's NotificationCompat: Builder and BigTextStyle over the platform Notification ones.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;

public class NotificationCompat {

	public static class Builder {
		private final Notification.Builder b;

		public Builder(Context context) {
			b = new Notification.Builder(context);
		}

		public Builder setSmallIcon(int icona) { b.setSmallIcon(icona); return this; }
		public Builder setContentTitle(CharSequence titolo) { b.setContentTitle(titolo); return this; }
		public Builder setContentText(CharSequence testo) { b.setContentText(testo); return this; }
		/**
		 * Null throws here, unlike the library's setStyle, which accepts any
		 * NotificationCompat.Style, null included.
		 */
		public Builder setStyle(BigTextStyle stile) { b.setStyle(stile.stile); return this; }
		public Builder setSound(Uri suono) { b.setSound(suono); return this; }
		public Builder setContentIntent(PendingIntent intent) { b.setContentIntent(intent); return this; }
		public Notification build() { return b.build(); }
	}

	public static class BigTextStyle {
		final Notification.BigTextStyle stile = new Notification.BigTextStyle();

		public BigTextStyle bigText(CharSequence testo) { stile.bigText(testo); return this; }
	}
}
