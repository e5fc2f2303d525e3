/*
 * Builds each list row from list_row_foto through the inherited riga and tags the row's
 * btnseleziona and btningredienti with its position plus one, so position 2 gets tag "3".
 */
package com.travel.holidayweb;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;

// righe di listafoto
public class LazyAdapterfoto extends LazyAdapter1 {

	public LazyAdapterfoto(Activity a, ArrayList<HashMap<String, String>> d) {
		super(a, d);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = riga(R.layout.list_row_foto, position, convertView, parent);
		String tag = Integer.toString(position + 1);
		vi.findViewById(R.id.btnseleziona).setTag(tag);
		vi.findViewById(R.id.btningredienti).setTag(tag);
		return vi;
	}
}
