/*
 * Shows a list of categories loaded as XML from a remote server, and lets the user open an entry,
 * search by word, reload the full or nearby list, place a call and mark an agency as favorite.
 * Each load sets the shared URL field and runs Getlista. Getlista fetches and parses on a worker
 * thread, then on the UI thread fills parallel per-field arrays and a list of row maps, and calls
 * vediamo to bind them. Row buttons carry a tag read as a 1-based row number that indexes those
 * arrays. The favorite path runs preferito, then showSettingsAlert1, then Getlista1, which posts
 * position1, saves the reply fields into preferences, starts registerInBackground and opens
 * diversi. The device position lives in lat and lon, with -1 meaning unknown, and location updates
 * refresh it.
 */
package com.travel.holidayweb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Activity that is also its own LocationListener; its provider callbacks only update lat and lon,
 * and the anonymous listener registered in _getLocation forwards to the same onLocationChanged.
 */
public class listacategorie extends Activity implements LocationListener {
	// Alert Dialog Manager

	AlertDialogManager alertcd = new AlertDialogManager();
	// Connection detector
	ConnectionDetector cd;

	
	   /**
	    * Preference key under which getRegistrationId reads a stored registration id.
	    */
	   public static final String PROPERTY_REG_ID = "registration_id";
	   /**
	    * Preference key for the app version code stored with the registration id; a mismatch with
	    * the running version makes the id count as absent.
	    */
	   private static final String PROPERTY_APP_VERSION = "appVersion";
	

	
	
	private String nome;
	private String email;
	private String telefono;
	private String img;
	private String citta;
	private String lng;
	private String idtelefono;
	
	public DatabaseHandler db;
	
	static int KEY_THUMB_STAR;
	/**
	 * Set to "cons" in onCreate rather than declared final; Getlista uses it both as a map key and
	 * as a tag name.
	 */
	static String KEY_CONS;
	static final String KEY_TITLE = "title";
	static final String KEY_INIZIO = "inizio";
	String position1;
	static final String KEY_ID = "id";
	static final String KEY_COD = "cod";
	static final String KEY_DOM = "domicilio";
	static final String KEY_DESC = "desc";
	static final String KEY_FINE = "fine";
	static final String KEY_CITTA = "citta";
	static final String KEY_THUMB_URL = "thumb_url";
	static final String KEY_ORG = "org";
	static final String KEY_TIPO = "tipo";
	static final String KEY_LINK = "link";
	static final String KEY_ELEMENTO = "elemento"; // parent node
	static final String KEY_ORDINE = "ordine";
	static final String KEY_LAT = "lat";
	static final String KEY_LON = "lng";

	
	/**
	 * Parallel arrays filled by Getlista.onPostExecute, each of length nl.getLength(); index i
	 * holds one field of the i-th element in every array, so a list position or a tag minus one
	 * addresses the same row everywhere.
	 */
	String[] desclista;
	String[] titololista;
	String[] domlista;
	String[] latdest;
	String[] londest;
	String[] ordinelista;
	String[] linklista;

	String[] tipolista;
	String[] localitalista;
	String[] codlista;
	String[] iniziolista;
	String[] conslista;
	String[] finelista;
	String[] imglista;
	String[] orglista;

	String[] cittalista;
	String address;
	ListView list;
	LazyAdaptercatego adapter;
	ArrayList<HashMap<String, String>> elementilista;
	XMLParser parser;
	NodeList nl;
	/**
	 * Current position; -1 in lat marks it as unknown, which vicine and onResume test.
	 */
	double lat;
	double lon;
	/**
	 * Listener registered in _getLocation, kept so onDestroy can unregister it.
	 */
	LocationListener ascolto;
	/**
	 * Shared by both fetch tasks: each onPreExecute replaces it, and the completion paths on the
	 * UI thread dismiss it.
	 */
	ProgressDialog pDialog;
	/**
	 * Endpoint for the next task run; callers set it just before executing Getlista or Getlista1,
	 * which read it when they run.
	 */
	String URL="";
	/**
	 * Raw reply body of Getlista1, written on the worker thread and split in its onPostExecute.
	 */
	String residuo;
	
	/**
	 * 1 when the XML fetch in Getlista succeeded, 0 after a failure; onPostExecute builds the list
	 * only when it is 1.
	 */
	int xmlcompletato;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main1);
		// The same value is sent as idpizza in the first request and as struttura by ingredienti.
		variabili.struttura="34"        ;

		getIntent();
		telefono = variabili.telefono;

		cd = new ConnectionDetector(getApplicationContext());
		// Without a connection the dialog is shown and no fetch starts, so the list stays empty.
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			alertcd.showAlertDialog(listacategorie.this,
					"Errore connessione internet ",
					"Connettersi ad internet per utilizzare il software", false);
			// stop executing code by return using activity
			return;
		}

		KEY_CONS = "cons";
		// -1 marks the position as unknown until onResume or a location update fills it in.
		lat = -1;

		xmlcompletato = 0;
		// Getlista reads URL later on its worker thread, so it has to be set before execute.
		URL = "http://www.agencyportal.example/applicazionetravel/listacatego.php?idpizza="+variabili.struttura;
		new Getlista().execute();

	}

	/**
	 * Binds the parsed rows to the list view and dismisses the progress dialog. It must run on the
	 * UI thread after Getlista has filled elementilista and the arrays, because the click handler
	 * indexes those arrays by row position.
	 */
	public void vediamo() {
		list = (ListView) findViewById(R.id.list);
		adapter = new LazyAdaptercatego(this, elementilista);
		list.setAdapter(adapter);
		// Click event for single list row
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getting values from selected ListItem
				String title = ((TextView) view.findViewById(R.id.title))
						.getText().toString();
				String artist = ((TextView) view.findViewById(R.id.artist))
						.getText().toString();
				Intent in = new Intent(getApplicationContext(),
						SingleMenuItemActivity.class);

				// position indexes the parallel arrays directly, because elementilista was built
				// in the same order as them.
				in.putExtra("titolo", titololista[position]);
				in.putExtra("descrizione", desclista[position]);
				in.putExtra("inizio", iniziolista[position]);
				in.putExtra("fine", finelista[position]);
				in.putExtra("img", imglista[position]);
				in.putExtra("org", orglista[position]);
				in.putExtra("citta", cittalista[position]);
				in.putExtra("domicilio", domlista[position]);
				in.putExtra("link", linklista[position]);
				in.putExtra("tipo", tipolista[position]);
				// The device position is sent as text, giving "-1.0" when no location is known.
				in.putExtra("lat", Double.toString(lat));
				in.putExtra("lng", Double.toString(lon));
				// Replaces the citta extra put above; both arrays come from the citta tag, so the
				// value is the same.
				in.putExtra("citta", localitalista[position]);
				in.putExtra("ordine", ordinelista[position]);
				in.putExtra("id", codlista[position]);
				in.putExtra("latdest", latdest[position]);
				in.putExtra("lngdest", londest[position]);

				startActivity(in);
			}
		});
		pDialog.dismiss();
		
	}
	
	
	
	/**
	 * Loads the XML list from URL off the UI thread and turns each KEY_ELEMENTO element into one
	 * row.
	 */
	class Getlista extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(listacategorie.this);
			pDialog.setMessage("Carico la Lista. Attendere...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		protected String doInBackground(String... args) {
			parser = new XMLParser();
			try {

				// Marked as successful first; any exception from fetching or parsing resets it to
				// 0, so onPostExecute sees 1 only when nl was assigned.
				xmlcompletato = 1;
				String xml = parser.getXmlFromUrl(URL); // getting XML from URL
				Document doc = parser.getDomElement(xml); // getting DOM element
				nl = doc.getElementsByTagName(KEY_ELEMENTO);
			} catch (Exception e) {
				xmlcompletato = 0;
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String args) {
			if (xmlcompletato == 1) {

				try {

					elementilista = new ArrayList<HashMap<String, String>>();

					// Every array gets the length of nl so that index i lines up across them; with
					// zero elements all arrays are empty and the list shows no rows.
					desclista = new String[nl.getLength()];
					titololista = new String[nl.getLength()];
					localitalista = new String[nl.getLength()];
					codlista = new String[nl.getLength()];
					ordinelista = new String[nl.getLength()];
					domlista = new String[nl.getLength()];
					iniziolista = new String[nl.getLength()];
					finelista = new String[nl.getLength()];
					imglista = new String[nl.getLength()];
					orglista = new String[nl.getLength()];
					cittalista = new String[nl.getLength()];
					linklista = new String[nl.getLength()];
					conslista = new String[nl.getLength()];
					tipolista= new String[nl.getLength()];
					latdest= new String[nl.getLength()];
					londest= new String[nl.getLength()];					
					
					for (int i = 0; i < nl.getLength(); i++) {
						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();
						Element e = (Element) nl.item(i);
						// adding each child node to HashMap key => value
						map.put(KEY_ID, Integer.toString(i + 1));
						map.put(KEY_TITLE,
								parser.getValue(e, KEY_TITLE));
						map.put(KEY_CITTA,
								parser.getValue(e, KEY_CITTA));
						map.put(KEY_INIZIO,
								parser.getValue(e, KEY_INIZIO));
						map.put(KEY_THUMB_URL,
								parser.getValue(e, KEY_THUMB_URL));
						map.put(KEY_CONS, parser.getValue(e, KEY_CONS));

						titololista[i] = parser.getValue(e, KEY_TITLE);
						localitalista[i] = parser.getValue(e, KEY_CITTA);
						desclista[i] = parser.getValue(e, KEY_DESC);

						iniziolista[i] = parser.getValue(e, KEY_INIZIO);
						finelista[i] = parser.getValue(e, KEY_FINE);
						imglista[i] = parser.getValue(e, KEY_THUMB_URL);
						orglista[i] = parser.getValue(e, KEY_ORG);
						cittalista[i] = parser.getValue(e, KEY_CITTA);
						linklista[i] = parser.getValue(e, KEY_LINK);
						conslista[i] = parser.getValue(e, KEY_CONS);
						tipolista[i] = parser.getValue(e, KEY_TIPO);
						codlista[i] = parser.getValue(e, KEY_COD);
						ordinelista[i] = parser.getValue(e, KEY_ORDINE);
						latdest[i] = parser.getValue(e, KEY_LAT);
						londest[i] = parser.getValue(e, KEY_LON);					
						domlista[i] = parser.getValue(e, KEY_DOM);
												
						// adding HashList to ArrayList
						elementilista.add(map);
					}
					// Reached only after every row has parsed; an exception in any getValue call
					// skips binding and shows the connection message instead.
					vediamo();
				} catch (Exception e) {
					pDialog.dismiss();
					Toast.makeText(getApplicationContext(),
							"Connessione persa o non attiva", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				pDialog.dismiss();
				Toast.makeText(getApplicationContext(),
						"Connessione persa o non attiva", Toast.LENGTH_LONG)
						.show();
			}

		}
	}

	/**
	 * LOCATION_PROVIDERS_ALLOWED holds the enabled providers as text; a missing or empty value
	 * means no provider is on, and both cases return false.
	 */
	public boolean isLocationServiceAvaiable(Context context) {
		String settings = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (settings != null)
			return !settings.equals("");
		else
			return false;

	}
	
	/**
	 * Reads a last known position from the best provider and subscribes to updates from it. It
	 * exits early without touching lat or lon when neither fine nor coarse location permission is
	 * granted.
	 */
	private void _getLocation() {
					
		// Get the location manager
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		
		Criteria criteria = new Criteria();
		// With false, providers that are currently disabled are also considered.
		String bestProvider = locationManager.getBestProvider(criteria,
				false);
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&& ActivityCompat
						.checkSelfPermission(
								this,
								Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		Location location = locationManager
				.getLastKnownLocation(bestProvider);

		// A minimum time and distance of zero ask for every update; the listener is stored in
		// ascolto so onDestroy can remove it.
		locationManager.requestLocationUpdates(bestProvider, 0, 0,
				ascolto = new LocationListener() {					

				
					@Override
					public void onLocationChanged(Location location) {
						listacategorie.this.onLocationChanged(location);
					}

					@Override
					public void onStatusChanged(String provider, int status,
							Bundle extras) {

					}

					@Override
					public void onProviderEnabled(String provider) {

					}

					@Override
					public void onProviderDisabled(String provider) {

					}
				});
		Location myLocation = locationManager
				.getLastKnownLocation(bestProvider);
		// getLastKnownLocation may return null, so the NullPointerException below is the no-fix
		// case and resets both coordinates to -1.
		try {
			// Get latitude of the current location
			double latitude = myLocation.getLatitude();
			// Get longitude of the current location
			double longitude = myLocation.getLongitude();

			lat = latitude;
			lon = longitude;
		} catch (NullPointerException e) {
			// no last known location
			lat = -1;
			lon = -1;
		}

	}
	
	/**
	 * Offers to open the system location settings screen; Cancel only closes the dialog.
	 */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle("Geolocalizzazione");

		// Setting Dialog Message
		alertDialog
				.setMessage("Il servizio di posizione non \ufffd attivo, vuoi andare alla pagina di configurazione? \nPer vedere tutte le Agenzie clicca su Tutte");

		// On pressing Settings button
		alertDialog.setPositiveButton("Configura",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(
								Settings.ACTION_LOCATION_SOURCE_SETTINGS);
						startActivity(intent);
					}
				});

		// on pressing cancel button
		alertDialog.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();

	}

	/**
	 * Stores the typed text in address when Ok is pressed and starts no request.
	 */
	public void trovaind(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Cerca per localit\ufffd");
		alert.setMessage("Inserisci una Localit\ufffd");

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				address = value;
			}
		});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});

		alert.show();

	}
	

	/**
	 * The view tag holds the 1-based row id, so tag 3 reads row index 2. A row titled "Fai da te."
	 * opens nothing; any other title starts listaeventi with struttura "0".
	 */
	public void scheda(View v) {
		int i = Integer.parseInt(v.getTag().toString())-1;

		System.out.println("bb1");
		if (titololista[i].equals("Fai da te.") == false) {
			Intent in = new Intent(getApplicationContext(), listaeventi.class);
			in.putExtra("struttura", "0");

			// "Ultime Offerte." is replaced by "." inside the shared array, so the change stays
			// for later taps on the same row.
			if (titololista[i].equals("Ultime Offerte.")) {
				titololista[i] = ".";
			}

			in.putExtra("titolocerca", titololista[i]);
			startActivity(in);
		}

	}

	/**
	 * Tag 0 gives -1 and is ignored. Otherwise the row's cod is kept in position1, which the
	 * favorite dialog, Getlista1 and sendRegistrationIdToBackend read later.
	 */
	public void preferito(View v) {
		int i = Integer.parseInt(v.getTag().toString())-1;

		if (i > -1) {
			position1 = codlista[i];
			// db must exist before the dialog's SI handler calls updateContactreg1 on it.
			db = new DatabaseHandler(this);

			showSettingsAlert1();
		}

	}
	
	/**
	 * Posts the chosen favorite to URL, stores the details from the reply in preferences, then
	 * starts registration and opens diversi.
	 */
	class Getlista1 extends AsyncTask<String, String, String> {
		private String lat1;
		private String indirizzo;
		private String struttura;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(listacategorie.this);
			pDialog.setMessage("Carico i dati . Attendere...");
			pDialog.setIndeterminate(false);
			// Not cancelable, so the dialog stays until onPostExecute dismisses it.
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(String... params) {

			// Form body; with position1 "12" it is idpizza=12, ten bytes.
			String data = "idpizza="+position1;			
			// Cleared first so that a failed request leaves an empty reply, which onPostExecute
			// rejects, rather than an earlier one.
			residuo = "";
		
			StringBuffer response = new StringBuffer("");
				URL mUrl = null;
				try {
					mUrl = new  URL(URL);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
					return null;
				}

				HttpURLConnection httpConnection = null;
				try {
					httpConnection = (HttpURLConnection)mUrl.openConnection();
				} catch (IOException e1) {
					e1.printStackTrace();
					return null;
				}
				if (data != null) {				
					httpConnection.setDoOutput(true);
					try {
						httpConnection.setRequestMethod("POST");
					} catch (ProtocolException e) {
						e.printStackTrace();
					}
					// The declared length comes from getBytes in the default charset, the same
					// charset the OutputStreamWriter below encodes with, so the two counts agree.
					httpConnection.setFixedLengthStreamingMode(data.getBytes().length);
					httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStreamWriter wr = null;
					try {
						wr = new OutputStreamWriter(httpConnection.getOutputStream());
					} catch (IOException e) {
						e.printStackTrace();
						httpConnection.disconnect();
						return null;
					}
					try {
						wr.write(data);
					} catch (IOException e) {
						e.printStackTrace();
					}

					try {
						wr.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					 BufferedReader rd = null;
					try {
						rd = new BufferedReader(new InputStreamReader(httpConnection.getInputStream()));
					} catch (IOException e) {
						e.printStackTrace();
						httpConnection.disconnect();
						return null;
					}  
					 String line;
					    try {
							// readLine drops line breaks, so a reply of several lines is joined
							// into one string with no separators.
							while ((line = rd.readLine()) != null) {
							      response.append(line);	      
							}
							wr.close();
							rd.close();
						} catch (IOException e) {
							e.printStackTrace();
						}  
					    httpConnection.disconnect();
					    
					    
					    residuo=response.toString();
					    
					    
	            
				}        
		
			
			
			
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String args) {
				
			
			 // Fields are separated by "--"; a usable reply needs at least twelve fields, read by
			 // position below.
			 String[] parts = residuo.split("--");
			
			 // This exact sentinel reply sets variabili.errore to 1 and returns to MainActivity
			 // without saving anything.
			 if (residuo.equals("0--0--0--0 0--0--0--0--0--0--0--0--0") == true){
				 variabili.errore = 1 ;
				 Intent in = new Intent( getApplicationContext(), MainActivity.class);
				 startActivity(in);
				 pDialog.dismiss();
				 return;
			 }
			 else if (parts.length < 12) {
				 pDialog.dismiss();
				 Toast.makeText(getApplicationContext(), "Connessione persa o non attiva", Toast.LENGTH_LONG).show();
				 return;
			 }
			 else {
			 // Fields by position: 0 title, 1 image, 2 city, 3 structure, 4 address, 5 org, 6
			 // phone, 7 email, 8 latitude, 9 longitude, 10 date, 11 description; only some of them
			 // are saved below.
			 String titolo = parts[0];
		
			  img = parts[1];
			 citta = parts[2];
			 
			 String struttura = parts[3];
			 indirizzo = parts[4];
			 
			 String org = parts[5] ; 
			 String telefono = parts[6] ; 
			 String email = parts[7] ;
			 
			  lat1 = parts[8] ; 
			  lng = parts[9] ;
			 
			 String data = parts[10] ; 
			 String desc = parts[11] ;
			 		
			 
		
			 // Line breaks travel as "nnn", so "AnnnB" becomes A and B on two lines.
			 desc = desc.replace("nnn","\n");
			 // getBytes uses the default charset; decoding those bytes as UTF-8 returns the same
			 // text when that default is UTF-8, as it is on Android.
			 byte[] bytes = desc.getBytes();
			 desc = new String(bytes, Charset.forName("UTF-8"));
			 
				
			 // Joins street and city with one space, so "Via Roma 1" and "Torino" are saved as
			 // "Via Roma 1 Torino".
			 preferenze.save_indi(indirizzo+" "+citta, getApplicationContext());
			 preferenze.save_titolo(titolo, getApplicationContext());
			 preferenze.save_indirizzo(indirizzo, getApplicationContext());
			 preferenze.save_lat(lat1, getApplicationContext());
			 preferenze.save_lng(lng, getApplicationContext());				 
			 }
			 
			
			
		
				// Reached only by the successful branch, since the other two return.
				pDialog.dismiss();
				
				// Registration runs as its own task and reads position1, which still holds the
				// chosen favorite.
				new registerInBackground().execute();

				// These placeholders are all non-empty, so whenever the connection check passes,
				// the length test below holds and diversi is started.
				String id = "vuoto";
				String name = "vuoto";
				String email = "vuoto";
				String indirizzo = "vuoto";
				String tel = "vuoto";

				ConnectionDetector cd;
				cd = new ConnectionDetector(getApplicationContext());
				if (cd.isConnectingToInternet() == true) {
						if (tel.trim().length() > 0
								&& name.trim().length() > 0 && id.trim().length() > 0) {
							// Starting diversi
							Intent i = new Intent(getApplicationContext(),
									diversi.class);
							i.putExtra("telefono", tel);
							i.putExtra("name", name);
							i.putExtra("email", email);
							i.putExtra("indirizzo", indirizzo);
							i.putExtra("struttura", position1);
							i.putExtra("macwlan","0");
							i.putExtra("maceth","0");
							startActivity(i);
						}
					}
					
		}

		
		
		
	}
	
	/**
	 * On SI the favorite is written as contact 1 in the local database, then URL is switched to
	 * the favorite endpoint before Getlista1 runs; on NO nothing changes.
	 */
	public void showSettingsAlert1() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		// Setting Dialog Title
		alertDialog.setTitle("Configurazione");

		// Setting Dialog Message
		alertDialog
				.setMessage("Vuoi che questa Agenzia sia impostata come la tua preferita?");

		// On pressing Settings button
		alertDialog.setPositiveButton("SI",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						int id = 1;
						db.updateContactreg1(id,
								new Contact(1, position1));
						URL = "http://www.agencyportal.example/applicazionetravel/preferita_hw.php";
						new Getlista1().execute();
					}
				});

		// on pressing cancel button
		alertDialog.setNegativeButton("NO",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		// Showing Alert Message
		alertDialog.show();

	}
	

	/**
	 * Opens MainActivity without finishing this activity.
	 */
	public void home(View v) {
		Intent in = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(in);
	}

	/**
	 * Reloads the list from the full-list endpoint; the rows are replaced when the task completes.
	 */
	public void italia(View v) {
		URL = "http://www.agencyportal.example/applicazionetravel/pizzerie.php";
		new Getlista().execute();
	}

	/**
	 * Uses the coordinates endpoint only when a position is known; lat 45.0 and lon 9.5 give the
	 * query lat=45.0&lon=9.5. Otherwise it falls back to the full list.
	 */
	public void vicine(View v) {

		if (lat != -1) {
			URL = "http://www.agencyportal.example/applicazionetravel/pizzeriecoord.php?lat="
					+ lat + "&lon=" + lon;
		} else {
			URL = "http://www.agencyportal.example/applicazionetravel/pizzerie.php";
		}
		new Getlista().execute();
	}

	public void cercaparola(View v) {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Cerca Agernzia");
		alert.setMessage("Inserisci una parola");

		// Set an EditText view to get user input
		final EditText input = new EditText(this);
		alert.setView(input);

		alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String value = input.getText().toString();
				address = value;
				// Spaces become hyphens before encoding, so "lago blu" is sent as lago-blu;
				// Uri.encode leaves the hyphen unescaped.
				address = address.replace(" ", "-");
				URL = "http://www.agencyportal.example/applicazionetravel/cercalista.php?pchiave="
						+ Uri.encode(address);
				new Getlista().execute();
			}
		});

		alert.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Canceled.
					}
				});

		alert.show();

	}
	
	/**
	 * Tries to obtain a position on each resume until one is known.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (lat == -1) {
			_getLocation();
		}
	}

	/**
	 * Stops the updates requested in _getLocation; ascolto is null when that method returned
	 * early.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (ascolto != null) {
			((LocationManager) getSystemService(LOCATION_SERVICE)).removeUpdates(ascolto);
		}
	}

	/**
	 * Also receives the updates forwarded by the listener from _getLocation; an exception, such as
	 * one from a null location, is ignored and the last values stay.
	 */
	@Override
	public void onLocationChanged(Location location) {
		try {
			lat = location.getLatitude();
			lon = location.getLongitude();
		} catch (Exception e) {

		}
	}	

	/**
	 * Reads the whole stream line by line and joins the lines without separators.
	 */
	private StringBuilder inputStreamToString(InputStream is)
			throws IOException {
		String rLine = "";
		StringBuilder answer = new StringBuilder();
		BufferedReader rd = new BufferedReader(
				new InputStreamReader(is));

		while ((rLine = rd.readLine()) != null) {
			answer.append(rLine);
		}

		return answer;
	}

	/**
	 * Runs sendRegistrationIdToBackend off the UI thread; its result string is not used.
	 */
	class registerInBackground extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected String doInBackground(String... args) {

			
			sendRegistrationIdToBackend();

			return "";
		}	
	}

	/**
	 * Takes name, email and phone from contact 1 when the local database has any contact;
	 * otherwise the current field values are sent, with telefono first set from variabili in
	 * onCreate. The chosen favorite position1 and the stored registration id, or "" when stale, go
	 * with them.
	 */
	private void sendRegistrationIdToBackend() {
		db = new DatabaseHandler(this);

		// Informazioni preferenza;
		if (db.getContactsCount() > 0) {
			Contact contact = db.getreg(1);
			nome = contact.getNome();
			email = contact.getEmail();
			telefono = contact.getTelefono();
		}
		
		

		ServerUtilities.register(getApplicationContext(), nome, email,telefono, "", position1,getRegistrationId(getApplicationContext()),"","");

	}

	/**
	 * Returns "" when no id is stored, or when the id was stored under a different app version
	 * code; a missing version reads as Integer.MIN_VALUE and so counts as different.
	 */
	private String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGCMPreferences(context);
		String registrationId = prefs.getString(PROPERTY_REG_ID, "");
		if (registrationId.isEmpty()) {
			return "";
		}
		int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION,
				Integer.MIN_VALUE);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			return "";
		}
		return registrationId;
	}

	/**
	 * Preferences file named after the diversi class, so it shares stored values with any code
	 * that uses that same name.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences(diversi.class.getSimpleName(),
				Context.MODE_PRIVATE);
	}

	/**
	 * Version code of the installed package; a NameNotFoundException is rethrown as a
	 * RuntimeException.
	 */
	private static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}	

	
	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}
	
	
	/**
	 * Like scheda, but it sends struttura "34" and appends "." to the title, so "Mare" is searched
	 * as "Mare."; a row titled "Fai da te" opens nothing.
	 */
	public void ingredienti(View v) {
		int i = Integer.parseInt(v.getTag().toString())-1;

		System.out.println(titololista[i]);
		if (titololista[i].equals("Fai da te") == false) {
			Intent in = new Intent(getApplicationContext(), listaeventi.class);

			in.putExtra("struttura", "34");

			in.putExtra("titolocerca", titololista[i] + ".");
			startActivity(in);
		}

	}

	
	
	/**
	 * Without CALL_PHONE permission it only requests it, and this tap places no call. With the
	 * permission it dials telefono, which sendRegistrationIdToBackend may have replaced with the
	 * saved contact's phone.
	 */
	public void telefono(View v) {
		try {
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:" + telefono));
			if (ActivityCompat.checkSelfPermission(this,
					android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.CALL_PHONE}, 1);
				return;
			}

			startActivity(intent);

		} catch (ActivityNotFoundException ex) {

		}
	}
	
	/**
	 * Opens the fixed social page in whatever app handles a VIEW intent for that address.
	 */
	public void twitter(View v) {
		Intent viewIntent = new Intent(
				"android.intent.action.VIEW",
				Uri.parse("https://twitter.com/exampleholidays"));

		startActivity(viewIntent);

	}
	
	/**
	 * Same as twitter, with a different fixed page address.
	 */
	public void facebook(View v) {

		Intent viewIntent = new Intent(
				"android.intent.action.VIEW",
				Uri.parse("https://www.facebook.com/ExampleHolidays/?fref=ts"));

		startActivity(viewIntent);

	}	
	
	
	
	

}
