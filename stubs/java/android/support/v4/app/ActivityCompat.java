// Stand-in for the Android support library's ActivityCompat: the permission calls, over the platform's.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;

public class ActivityCompat {

	public static int checkSelfPermission(Context context, String permesso) {
		return context.checkSelfPermission(permesso);
	}

	public static void requestPermissions(Activity activity, String[] permessi, int codice) {
		activity.requestPermissions(permessi, codice);
	}

	public static boolean shouldShowRequestPermissionRationale(Activity activity, String permesso) {
		return activity.shouldShowRequestPermissionRationale(permesso);
	}
}
