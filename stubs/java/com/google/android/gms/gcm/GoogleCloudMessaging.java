// Stand-in for Google Play services' GoogleCloudMessaging: registration ids made on the device, message types read from the intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.io.IOException;

public class GoogleCloudMessaging {
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context);
	}

	public String register(String... senderIds) throws IOException {
		// Builds the id on the device, whereas the library's register asks Google's servers and
		// can throw IOException.
		String dispositivo = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return "reg-" + dispositivo + "-" + String.join("-", senderIds);
	}

	public String getMessageType(Intent intent) {
		String tipo = intent.getStringExtra("message_type");
		return tipo == null ? MESSAGE_TYPE_MESSAGE : tipo;
	}
}
