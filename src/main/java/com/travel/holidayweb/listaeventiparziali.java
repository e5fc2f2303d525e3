/*
 * Rebuilds a list of events from parallel intent extras. Each extra holds one value per event,
 * joined by "&&&". onCreate splits every extra into an array and builds one map per title for
 * LazyAdapter1. A row click sends that position's values to SingleMenuItemActivity: title and city
 * are read from the row's views and the rest from the arrays. isLocationServiceAvaiable reports
 * whether any location provider is allowed.
 */
package com.travel.holidayweb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class listaeventiparziali extends Activity{
	LazyAdapter1 adapter;
	ListView list;
	String URL="";
	/**
	 * Key names for the row maps; only KEY_TITLE, KEY_CITTA, KEY_INIZIO and KEY_THUMB_URL are
	 * filled in onCreate.
	 */
	static final String KEY_TIPO = "tipo"; 
	static final String KEY_ID = "id"; 
	static final String KEY_CITTA = "citta";
	static final String KEY_TITLE = "title";
	static final String KEY_INIZIO = "inizio";
	static final String KEY_FINE = "fine";
	static final String KEY_ELEMENTO = "elemento";
	static final String KEY_THUMB_URL = "thumb_url";
	static final String KEY_LINK = "link"; 
	static String KEY_CONS; 
	static int KEY_THUMB_STAR; 
	static final String KEY_ORG = "org"; 
	static final String KEY_DESC = "desc";
	double lat;
	double lon;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listaeventiparziali);
		Intent i =getIntent();
		// A leading "null&&&" is removed, so "null&&&A&&&B" becomes "A&&&B" and no row is made
		// from that prefix.
		String tit=i.getStringExtra("titolo").replaceFirst("^null&&&", "");
		String tip=i.getStringExtra("tipo").replaceFirst("^null&&&", "");
		String ordi=i.getStringExtra("ordine").replaceFirst("^null&&&", "");
		String inizio=i.getStringExtra("inizio").replaceFirst("^null&&&", "");
		String fine=i.getStringExtra("fine").replaceFirst("^null&&&", "");
		String citta=i.getStringExtra("citta").replaceFirst("^null&&&", "");
		String img=i.getStringExtra("img").replaceFirst("^null&&&", "");
		String desc=i.getStringExtra("desc").replaceFirst("^null&&&", "");
		String id=i.getStringExtra("id").replaceFirst("^null&&&", "");
			
		
		
		// Receiving the Data
		String[] titolo = tit.split("&&&", -1); 
		// The limit -1 keeps trailing empty strings, so "A&&&" gives two entries and the arrays
		// stay aligned by position even when the last values are empty.
		String[] tipo = tip.split("&&&", -1); 
		String[] ordine = ordi.split("&&&", -1); 
		String[] inizioo = inizio.split("&&&", -1); 
		String[] finee = fine.split("&&&", -1); 
		String[] cittaa= citta.split("&&&", -1);
		String[] imgg = img.split("&&&", -1); 
		String[] descc = desc.split("&&&", -1);
		String[] idd = id.split("&&&", -1);

		ArrayList<HashMap<String, String>> elementilista = new ArrayList<HashMap<String, String>>();
		

			  // The row count comes from titolo, and the other arrays are read at the same index
			  // h, so each must have at least as many entries as titolo.
			  for (int h = 0; h < titolo.length; h++) {// loop per l'elenco degli eventi
				HashMap<String, String> map = new HashMap<String, String>();
				// "id" holds the row position, while the event's own id from the extra goes under
				// "idp".
				map.put("id", String.valueOf(h)); // uso il valore d id per la
													// posizione
				map.put(KEY_TITLE, titolo[h]);
				map.put(KEY_CITTA, cittaa[h]);
				map.put(KEY_INIZIO, inizioo[h]);
				map.put(KEY_THUMB_URL, imgg[h]);
				map.put("idp", idd[h]);
				elementilista.add(map);
		
			 
			  }   
				

		list = (ListView) findViewById(R.id.list);

		adapter = new LazyAdapter1(this, elementilista); 
		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()  // gestisco proprio il click su ogni singola row
		{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows were added in array order, so position matches the index h used to build this row.
		String titoloScelto = ((TextView)view.findViewById(R.id.title)).getText().toString();
		String cittaScelta = ((TextView)view.findViewById(R.id.artist)).getText().toString();
		
		// Starting new intent
		Intent in = new Intent(getApplicationContext(), SingleMenuItemActivity.class);
		in.putExtra("titolo", titoloScelto);
		in.putExtra("citta", cittaScelta);
		// tipo, ordine, fine and descc are not stored in the row maps; they are read from the
		// arrays captured by this listener.
		in.putExtra("tipo", tipo[position]);
		in.putExtra("inizio", inizioo[position]);
		in.putExtra("ordine", ordine[position]);
		in.putExtra("fine", finee[position]);
		in.putExtra("img", imgg[position]);
		// The description is forwarded under "descrizione", although it arrived here as "desc".
		in.putExtra("descrizione", descc[position]);
		in.putExtra("id", idd[position]);
		
		startActivity(in);
		}
		});	
		
	}
    
	public boolean isLocationServiceAvaiable(Context context)
    {
    // The setting is a comma-separated list of enabled providers, so "gps,network" returns true,
    // while an empty string or null returns false.
    String gpsConfig = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
     if(gpsConfig!=null){
        return !gpsConfig.equals("");
    }else{
        return false;
       }
     }
	
}
