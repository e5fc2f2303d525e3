/*
 * Reports whether the device has a connected active network, asking ConnectivityManager through
 * the context kept at construction.
 */
package com.travel.holidayweb;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		}
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		// No active network comes back as null, so that case and a known but unconnected network
		// both give false.
		return info != null && info.isConnected();
	}
}
