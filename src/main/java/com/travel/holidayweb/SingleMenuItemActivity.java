/*
 * Shows one offer from the extras of the launching Intent and passes them on to ordine, face or
 * visualizza through the View handlers prenota, condividi and vedi. onCreate stores the Intent in
 * the field in, which valore and every handler read, so they work only after onCreate has run.
 */
package com.travel.holidayweb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class SingleMenuItemActivity extends Activity {
	Intent in;
	String descrizione;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_list_item_view);
		in = getIntent();
		descrizione = in.getStringExtra("descrizione");
		// Only when the Intent has no extras at all does the description come from preferenze;
		// titolo, citta, inizio and fine are then all null.
		if (in.getExtras() == null) {
			// aperta dalla notifica: l'articolo salvato da gcmintserv
			descrizione = preferenze.load_articolo(getApplicationContext());
		}
		((TextView) findViewById(R.id.titolo)).setText(in.getStringExtra("titolo"));
		((TextView) findViewById(R.id.citta)).setText(in.getStringExtra("citta"));
		((TextView) findViewById(R.id.inizio)).setText(in.getStringExtra("inizio"));
		((TextView) findViewById(R.id.fine)).setText(in.getStringExtra("fine"));
		((TextView) findViewById(R.id.descrizione)).setText(descrizione);
	}

	/**
	 * Returns the extra or the given default, so with no lat extra vedi sends "-1".
	 */
	String valore(String chiave, String vuoto) {
		String v = in.getStringExtra(chiave);
		return v == null ? vuoto : v;
	}

	public void prenota(View v) {
		Intent i = new Intent(getApplicationContext(), ordine.class);
		i.putExtra("id", in.getStringExtra("id"));
		i.putExtra("titolo", in.getStringExtra("titolo"));
		// struttura comes from the static variabili.struttura1, not from this Intent.
		i.putExtra("struttura", variabili.struttura1);
		startActivity(i);
	}

	public void condividi(View v) {
		Intent i = new Intent(getApplicationContext(), face.class);
		i.putExtra("titolo", in.getStringExtra("titolo"));
		i.putExtra("testo", descrizione);
		i.putExtra("img", valore("img", ""));
		i.putExtra("link", valore("link", ""));
		i.putExtra("idoff", in.getStringExtra("id"));
		startActivity(i);
	}

	public void vedi(View v) {
		Intent i = new Intent(getApplicationContext(), visualizza.class);
		i.putExtra("link", valore("link", ""));
		i.putExtra("lat", valore("lat", "-1"));
		i.putExtra("lng", valore("lng", "-1"));
		startActivity(i);
	}
}
