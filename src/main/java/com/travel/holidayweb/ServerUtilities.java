/*
 * Sends the device's registration and unregistration to the app server as form-encoded POSTs.
 * register and unregister only choose the endpoint and the name/value pairs. post builds the body,
 * sends it on the calling thread, and prints any IOException instead of passing it on.
 */
package com.travel.holidayweb;

import android.content.Context;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class ServerUtilities {

	static final String SERVER_URL = "https://www.holidayweb.example/applicazionetravel/";

	// registra il dispositivo sul server dell'app (da chiamare in un task in background)
	static void register(Context context, String name, String email, String telefono, String indirizzo, String struttura, String regId, String macwlan, String maceth) {
		post(SERVER_URL + "register.php", "name", name, "email", email, "telefono", telefono, "indirizzo", indirizzo,
				"struttura", struttura, "regId", regId, "macwlan", macwlan, "maceth", maceth);
	}

	static void unregister(Context context, String regId, String macwlan, String maceth) {
		post(SERVER_URL + "unregister.php", "regId", regId, "macwlan", macwlan, "maceth", maceth);
	}

	// POST form-encoded delle coppie nome, valore
	private static void post(String endpoint, String... coppie) {
		try {
			StringBuilder body = new StringBuilder();
			// Arguments are read two at a time, with names at even indexes. An odd count puts the
			// last value index out of range.
			for (int i = 0; i < coppie.length; i += 2) {
				if (i > 0) {
					body.append('&');
				}
				// A null value is sent as empty, so a null name gives "name=". Only values are
				// URL-encoded, not names.
				String valore = coppie[i + 1] == null ? "" : coppie[i + 1];
				body.append(coppie[i]).append('=').append(URLEncoder.encode(valore, "UTF-8"));
			}
			byte[] bytes = body.toString().getBytes("UTF-8");
			HttpURLConnection con = (HttpURLConnection) new URL(endpoint).openConnection();
			try {
				con.setDoOutput(true);
				con.setRequestMethod("POST");
				// Fixed-length streaming sends the exact byte count as Content-Length without
				// buffering the body.
				con.setFixedLengthStreamingMode(bytes.length);
				con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = con.getOutputStream();
				out.write(bytes);
				out.close();
				// Reading the status code completes the exchange. The code is discarded, so an
				// error status goes unreported.
				con.getResponseCode();
			} finally {
				con.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
