/*
 * Fills the azienda layout's titolo, indirizzo and telefono views with values loaded from
 * preferenze; it reads nothing from the Intent and makes no network call.
 */
package com.travel.holidayweb;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class azienda extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.azienda);
		((TextView) findViewById(R.id.titolo)).setText(preferenze.load_titolo(getApplicationContext()));
		((TextView) findViewById(R.id.indirizzo)).setText(preferenze.load_indi(getApplicationContext()));
		((TextView) findViewById(R.id.telefono)).setText(preferenze.load_telefono(getApplicationContext()));
	}
}
