package com.travel.holidayweb;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

// righe di listafoto
public class LazyAdapterfoto extends BaseAdapter {

	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public LazyAdapterfoto(Activity a, ArrayList<HashMap<String, String>> d) {
		data = d;
		inflater = a.getLayoutInflater();
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = inflater.inflate(R.layout.list_row_foto, parent, false);
		}
		HashMap<String, String> song = data.get(position);
		((TextView) vi.findViewById(R.id.title)).setText(song.get("title"));
		((TextView) vi.findViewById(R.id.artist)).setText(song.get("citta"));
		((TextView) vi.findViewById(R.id.duration)).setText(song.get("inizio"));

		String tag = Integer.toString(position + 1);
		vi.findViewById(R.id.btnseleziona).setTag(tag);
		vi.findViewById(R.id.btningredienti).setTag(tag);
		return vi;
	}
}
