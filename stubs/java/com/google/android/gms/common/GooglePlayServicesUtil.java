// Stand-in for Google Play services' GooglePlayServicesUtil: the services are always available.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		// Fixed SUCCESS, unlike the library, which checks the installed services.
		return ConnectionResult.SUCCESS;
	}

	public static boolean isUserRecoverableError(int codice) {
		return false;
	}

	public static Dialog getErrorDialog(int codice, Activity activity, int richiesta) {
		return new AlertDialog.Builder(activity).setMessage("Google Play services: " + codice).create();
	}
}
