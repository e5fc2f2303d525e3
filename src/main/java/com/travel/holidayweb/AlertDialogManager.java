package com.travel.holidayweb;

import android.app.AlertDialog;
import android.content.Context;

public class AlertDialogManager {

	// shows a dialog with title, message and an OK button that closes it
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton("OK", null)
				.show();
	}
}
