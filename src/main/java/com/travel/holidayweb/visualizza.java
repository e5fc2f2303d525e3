/*
 * Shows a web page in an embedded WebView, using the link and coordinates passed in the starting
 * intent, and offers an options menu to search events by place name. The search item opens a text
 * dialog. On Ok the typed text is stored in address, and trovaindirizzo geocodes it through a
 * public geocoding web service, writing the first match into latitude and longitude. When a match
 * is found the coordinates are passed as strings to listaeventi; otherwise a toast reports that
 * the place was not found.
 */
package com.travel.holidayweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class visualizza extends Activity {
	ProgressDialog pDialog;
    String address;
	double latitude;
	double longitude;
	
	private static final int MENUITEM_COMANDO_1  = Menu.FIRST;
	private static final int MENUITEM_COMANDO_2  = Menu.FIRST +1;
	private static final int MENUITEM_COMANDO_3  = Menu.FIRST +2;
	private static final int MENUITEM_COMANDO_4  = Menu.FIRST +3;
	 
	   @Override
	   public boolean onCreateOptionsMenu(Menu menu){

	    //Adicionando a opção ao Menu
		menu.add(Menu.NONE, MENUITEM_COMANDO_1, 1, "Cerca Eventi per localit\u00e0");
		menu.add(Menu.NONE, MENUITEM_COMANDO_2, 2, "Mappa");
        return true;
		
}
	   @Override 
	   public boolean onOptionsItemSelected(final MenuItem item) {
	 
	    DatabaseHandler db;
	    db = new DatabaseHandler(this); 	
	    
	    switch(item.getItemId()) {

	    case MENUITEM_COMANDO_1:
	    	
	    	AlertDialog.Builder alert = new AlertDialog.Builder(this);

	    	alert.setTitle("Cerca eventi per localit\u00e0");
	    	alert.setMessage("Inserisci una Localit\u00e0");

	    	// Inserisci il campo di testo
	    	final EditText input = new EditText(this);
	    	alert.setView(input);

	    	alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int whichButton) {
	    	 String value = input.getText().toString();
	    	 // The text reaches the background task through the address field; an empty entry is
	    	 // still sent and simply finds no result.
	    	 address=value;
	    	 new trovaindirizzo().execute();
	    	 

	    	  
	    	  }
	    	});

	    	alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	    	public void onClick(DialogInterface dialog, int whichButton) {
	    	// Annullato.	  
	    	  }
	    	});

	    	alert.show();
	    	
	    	
// Returning true marks the selection handled; the search itself continues only when Ok is pressed.
return true;
		
	    // The Mappa item is consumed with no further action.
	    case MENUITEM_COMANDO_2:
	    	
return true;
	
	    case MENUITEM_COMANDO_3:

return true;

	    case MENUITEM_COMANDO_4:

return true;

	    default: //Outro identificador de Menu não identificado
	     // False lets the framework pass unknown item ids to other handlers.
	     return false;
	    }
	   }
	 
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.visualizza);
        
		Intent intent=getIntent();
		final String indirizzo=intent.getStringExtra("link");
		// The lat and lng extras must be numeric strings; Double.parseDouble throws on null or
		// non-numeric text, so onCreate would not complete.
		latitude=Double.parseDouble(intent.getStringExtra("lat"));
		longitude=Double.parseDouble(intent.getStringExtra("lng"));

		
		
		WebView myWebView = (WebView) findViewById(R.id.webView1);
		myWebView.getSettings().setBuiltInZoomControls(true);
		// Scale 1 together with overview mode and a wide viewport starts the page zoomed out to
		// fit the screen width, and the zoom controls let the user enlarge it.
		myWebView.setInitialScale(1);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setLoadWithOverviewMode(true);
		myWebView.getSettings().setUseWideViewPort(true);
		myWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		myWebView.setScrollbarFadingEnabled(false);
		myWebView.loadUrl(indirizzo);



    }
	
	class trovaindirizzo extends AsyncTask<String, String, String>{

		 protected String doInBackground(String... params) { 
				final StringBuilder builder = new StringBuilder();      
				try {
					// The place name is URI-encoded into the query, and the fetched text is then
					// parsed as JSON.
					builder.append(new XMLParser().getXmlFromUrl("http://maps.googleapis.com/maps/api/geocode/json?address="+Uri.encode(address)+"&sensor=false"));
					JSONArray results = new JSONObject(builder.toString()).getJSONArray("results");
					// Only the first result's geometry.location is used; for lat 41.9 and lng 12.5
					// those values overwrite the fields, and an empty list falls through to null.
					if (results.length() > 0) {
						JSONObject location = results.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
						latitude = location.getDouble("lat");
						longitude = location.getDouble("lng");
						return "trovata";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
		 }
		 
		 protected void onPostExecute(String result) {    
		    // pDialog was created in onPreExecute, so it is set before this runs.
		    pDialog.dismiss();
		    if (result == null) {
		    	Toast.makeText(getApplicationContext(), "Localit\u00e0 non trovata", Toast.LENGTH_LONG).show();
		    	return;
		    }
		    Intent i = new Intent(getApplicationContext(), listaeventi.class);
		    // The coordinates are sent as strings, the same form this activity parses from its own
		    // lat and lng extras.
		    i.putExtra("lat", String.valueOf(latitude));
		    i.putExtra("lng", String.valueOf(longitude));
		    startActivity(i);
		 }
	
		 @Override
		 protected void onPreExecute() {
		  super.onPreExecute();
		  pDialog = new ProgressDialog(visualizza.this);
		  pDialog.setMessage("Sto cercando la localit\u00e0. Please wait...");
		  pDialog.setIndeterminate(false);
		  // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
		  pDialog.setCancelable(false);
		  pDialog.show();
		 }

	}

}
