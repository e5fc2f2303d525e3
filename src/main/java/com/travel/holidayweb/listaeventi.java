/*
 * Downloads an XML list of events and hands it to listaeventiparziali. onCreate builds the query
 * from lat and lng when the Intent has lat, and otherwise from struttura and titolocerca. Getlista
 * fetches and parses the list off the UI thread into the shared field nl. Back on the UI thread it
 * packs every element's values into one string per tag, starts listaeventiparziali and finishes
 * this activity.
 */
package com.travel.holidayweb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class listaeventi extends Activity {
	// tag dell'elemento e extra letto da listaeventiparziali
	static final String[] KEY_TAG = { "title", "tipo", "ordine", "inizio", "fine", "citta", "thumb_url", "desc", "cod" };
	static final String[] KEY_EXTRA = { "titolo", "tipo", "ordine", "inizio", "fine", "citta", "img", "desc", "id" };
	ProgressDialog pDialog;
	XMLParser parser;
	NodeList nl;
	String URL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		URL = "http://www.agencyportal.example/applicazionetravel/listaeventi.php?";
		if (i.getStringExtra("lat") != null) {
			URL = URL + "lat=" + Uri.encode(i.getStringExtra("lat")) + "&lng=" + Uri.encode(i.getStringExtra("lng"));
		} else {
			URL = URL + "struttura=" + Uri.encode(i.getStringExtra("struttura")) + "&titolocerca=" + Uri.encode(i.getStringExtra("titolocerca"));
		}
		new Getlista().execute();
	}

	class Getlista extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(listaeventi.this);
			pDialog.setMessage("Carico la Lista. Attendere...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			parser = new XMLParser();
			try {
				nl = parser.getDomElement(parser.getXmlFromUrl(URL)).getElementsByTagName("elemento");
			} catch (Exception e) {
				// Any download or parse failure is handled in onPostExecute the same way as an
				// empty list.
				nl = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(String args) {
			pDialog.dismiss();
			if (nl == null || nl.getLength() == 0) {
				Toast.makeText(getApplicationContext(), "Connessione persa o non attiva", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			// Entries start null, so two elements titled A and B give "null&&&A&&&B" under titolo.
			String[] valori = new String[KEY_TAG.length];
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				for (int k = 0; k < KEY_TAG.length; k++) {
					valori[k] = valori[k] + "&&&" + parser.getValue(e, KEY_TAG[k]);
				}
			}
			Intent in = new Intent(getApplicationContext(), listaeventiparziali.class);
			for (int k = 0; k < KEY_TAG.length; k++) {
				in.putExtra(KEY_EXTRA[k], valori[k]);
			}
			startActivity(in);
			// Finishing here keeps this loading screen out of the back stack.
			finish();
		}
	}
}
