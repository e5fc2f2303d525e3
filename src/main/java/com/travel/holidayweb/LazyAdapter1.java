/*
 * Turns a list of string maps into list rows. riga inflates a row or reuses the recycled one, then
 * fills three text views from the keys title, citta and inizio. getView adds the button strip only
 * for entries that carry a link key. The subclass calls riga with its own layout. Items are
 * identified only by their position.
 */
package com.travel.holidayweb;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

// righe di listapizzerie (con i pulsanti scheda e preferito) e listaeventiparziali (senza)
public class LazyAdapter1 extends BaseAdapter {

	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public LazyAdapter1(Activity a, ArrayList<HashMap<String, String>> d) {
		data = d;
		inflater = a.getLayoutInflater();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the position itself, not the map stored at that position.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	// la riga del layout dato, con titolo, citta e inizio della posizione
	View riga(int layout, int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = inflater.inflate(layout, parent, false);
		}
		HashMap<String, String> elemento = data.get(position);
		((TextView) vi.findViewById(R.id.title)).setText(elemento.get("title"));
		((TextView) vi.findViewById(R.id.artist)).setText(elemento.get("citta"));
		((TextView) vi.findViewById(R.id.duration)).setText(elemento.get("inizio"));
		return vi;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = riga(R.layout.list_row, position, convertView, parent);
		HashMap<String, String> elemento = data.get(position);
		View pulsanti = vi.findViewById(R.id.pulsanti);
		// Rows are recycled, so visibility is set in both branches; otherwise a reused row could
		// keep the buttons of an entry that had a link.
		if (elemento.containsKey("link")) {
			pulsanti.setVisibility(View.VISIBLE);
			vi.findViewById(R.id.btnscheda).setTag(elemento.get("link"));
			// The favourite tag is the 1-based position, so row 0 gets "1".
			vi.findViewById(R.id.btnpreferito).setTag(Integer.toString(position + 1));
		} else {
			pulsanti.setVisibility(View.GONE);
		}
		return vi;
	}
}
