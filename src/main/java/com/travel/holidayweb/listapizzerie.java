/*
 * Shows a list of places loaded as XML from a web service and lets the user narrow it by keyword,
 * by device position or by a geocoded locality, opening a detail screen or a web link for a row.
 * Every list load sets the shared URL field and then runs Getlista, whose background step fetches
 * and parses the XML and whose UI step fills parallel arrays and calls vediamo to bind the adapter
 * and dismiss the shared progress dialog. Position lives in lat and lon, with -1 in lat meaning no
 * fix. Marking a favourite stores its code in position1, posts it with Getlista1, saves the reply
 * in preferences and then registers the device through registerInBackground.
 */
package com.travel.holidayweb;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.util.Log;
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

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class listapizzerie extends Activity {
	
	/**
	 * Code of the row chosen as favourite by preferito; sent as the idpizza form field by
	 * Getlista1, passed as the structure argument on registration and handed to diversi.
	 */
	String position1;
	/**
	 * Contact details read from local database row 1 in sendRegistrationIdToBackend; they stay
	 * null while that table is empty.
	 */
	private String nome;
	private String telefono;
	private String img;
	private String citta;
	private	String email;
	/**
	 * Longitude string taken from field 9 of the favourite reply and saved to preferences.
	 */
	private String lng;
	
	String address;
	// Connection detector class
	ConnectionDetector cd;
	/**
	 * Parallel arrays filled by Getlista, one slot per XML element in document order; a list
	 * position indexes all of them, so they must be rebuilt together.
	 */
	String[] desclista;
	String[] titololista;
	String[] codlista;
	String[] localitalista;
	String[] ordinelista;
	String[] domlista;
	String[] latdest;
	String[] londest;
	String[] iniziolista;
	String[] finelista;
	String[] imglista;
	String[] orglista;
	String[] cittalista;
	String[] linklista;
	/**
	 * Not final: onCreate assigns "cons" before the first load, and Getlista uses it both as a map
	 * key and as the child tag to read.
	 */
	static String KEY_CONS;
	static int KEY_THUMB_STAR;
	static final String KEY_ELEMENTO = "elemento";
	static final String KEY_TITLE = "title";
	static final String KEY_CITTA = "citta";
	static final String KEY_INIZIO = "inizio";
	static final String KEY_TIPO = "tipo";
	static final String KEY_ORDINE = "ordine";
	static final String KEY_LAT = "lat";
	static final String KEY_LON = "lng";
	static final String KEY_DOM = "domicilio";
	static final String KEY_FINE = "fine";
	static final String KEY_DESC = "desc";
	static final String KEY_COD = "cod";
	static final String KEY_THUMB_URL = "thumb_url";
	static final String KEY_ID = "id";
	static final String KEY_ORG = "org";
	static final String KEY_LINK = "link";
	String[] conslista;
	ListView list;
	/**
	 * Current position; -1 in lat means no fix, and vicine and trovaindirizzo then fall back to
	 * the full list.
	 */
	double lon;
	double lat;
	LazyAdapter1 adapter;
	/**
	 * Shared by all tasks: each onPreExecute replaces the reference with a new dialog, and the
	 * completion path dismisses whatever the field holds at that moment.
	 */
	ProgressDialog pDialog;
	String xml;
	/**
	 * Set to 1 once Getlista's background fetch starts and back to 0 if it throws; onPostExecute
	 * builds the list only when it is still 1.
	 */
	int xmlcompletato;
	/**
	 * Endpoint for the next Getlista or Getlista1 run; it is set just before each execute.
	 */
	String URL = "";
	XMLParser parser;
	/**
	 * Elements named elemento from the last parsed reply, read by Getlista.onPostExecute.
	 */
	NodeList nl;
	/**
	 * Row maps for LazyAdapter1; only id, title, citta, inizio, thumb_url, link and the cons key
	 * go here, while the other fields live in the parallel arrays.
	 */
	ArrayList<HashMap<String, String>> elementilista;
	AlertDialogManager alertcd = new AlertDialogManager();
	 StringBuilder residuo = new StringBuilder();
	public DatabaseHandler db;
	 private String idtelefono;
	 String[] tipolista;
	 /**
	  * Registered in _getLocation and removed in onPause; its callbacks do nothing, so the
	  * position comes only from the last known location.
	  */
	 LocationListener listener;
	    

	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.main1);    
	        
	        cd = new ConnectionDetector(getApplicationContext());
	       
	        // check for Internet status
	        if (!cd.isConnectingToInternet()) {
	            // Internet connection is not present
	            alertcd.showAlertDialog(this, "Errore connessione internet ", "Connettersi ad internet per utilizzare il software", false);
	            // stop executing code by return
	            return;
	        }
	      
	        // Must be set before any load, because Getlista reads it in onPostExecute.
	        KEY_CONS = "cons";
	        // Marks no fix, so the first onResume calls _getLocation.
	        lat = -1.0;
	        xmlcompletato = 0;
	          URL = "http://www.travel-portal.example/applicazionetravel/loccilista.php";
	          // The list appears only when this task finishes and calls vediamo.
	          new Getlista().execute();
	          
	    }
		 
		/**
		 * Binds the rows built by Getlista to the ListView and closes the progress dialog that
		 * task opened; it must run after the parallel arrays are filled, because the click handler
		 * indexes them by the clicked position.
		 */
		public void vediamo() {
			
			  // Getting listview
			 list = (ListView) findViewById(R.id.list);
			      // Getting adapter by passing xml data ArrayList
			  adapter = new LazyAdapter1(this, elementilista);
			  list.setAdapter(adapter);
		        // Click event for single list row
		        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			             public void onItemClick(AdapterView<?> parent, View view,
			                int position, long id) {
			                // getting values from selected ListItem
			                String title = ((TextView) view.findViewById(R.id.title)).getText()
			                        .toString();
			                String artist = ((TextView) view.findViewById(R.id.artist)).getText()
			                        .toString();
			         
			                // Starting single contact activity
			                Intent in = new Intent(getApplicationContext(),
			                        SingleMenuItemActivity.class);
			             	    // Each extra comes from the array slot matching the clicked
			             	    // position; the arrays and the adapter rows share one index
			             	    // because both were filled in the same loop.
			             	    in.putExtra("titolo",titololista[position]);
			             	    in.putExtra("descrizione",desclista[position]);
			                	in.putExtra("inizio",iniziolista[position]);
								in.putExtra("fine",finelista[position]);
								in.putExtra("img",imglista[position]);
								in.putExtra("org",orglista[position]);
								in.putExtra("citta",cittalista[position]);
								
								in.putExtra("domicilio",domlista[position]);
								in.putExtra("link",linklista[position]);
								in.putExtra("tipo",tipolista[position]);
								// The position is sent as strings; lat is "-1.0" when there is no
								// fix.
								in.putExtra("lat", Double.toString(lat));
		        			  	in.putExtra("lng", Double.toString(lon));
								// Same key as the city extra above; Intent extras keep one value
								// per key, so this locality value is the one the detail screen
								// receives.
								in.putExtra("citta",localitalista[position]);
								in.putExtra("ordine",ordinelista[position]);
								in.putExtra("id",codlista[position]);
								// Destination coordinates of the row, read from its lat and lng
								// tags.
								in.putExtra("latdest",latdest[position]);
								in.putExtra("lngdest",londest[position]);
			                 startActivity(in);
			            }
			        });
		        // Dismisses the dialog Getlista showed in onPreExecute.
		        pDialog.dismiss();	
		}
		      
		 /**
		  * Returns true only when the secure setting listing allowed location providers is
		  * non-empty: a value such as "gps,network" gives true, and an empty or missing value
		  * gives false.
		  */
		 public boolean isLocationServiceAvaiable(Context baseContext)
			{
				String provider;
				boolean retval = false;
				provider = Settings.Secure.getString(baseContext.getContentResolver(),   Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			    if (provider!=null)
			     {
			        if(provider.equals(""))
			        {
			            retval = false; // GPS is off
			        } 
			        else
			        {
			            retval = true; // GPS is on
			        }                
			    }
			    else
			    {
			        retval = false; // No GPS provider installed or available. 
			    }
			    return retval;
			}
			
		 /**
		  * Registers a listener on the best provider, enabled or not, and copies the last known
		  * fix into lat and lon. Without either location permission it returns before touching
		  * them; with no last known fix the null location throws and both become -1.0.
		  */
		 private void _getLocation()
			{
				// Reference to the LocationManager service
				LocationManager locationManager;
				// Grab pointer to the Location Manager
				locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
				// Obtain the current best location provider.
			 	String bp = locationManager.getBestProvider(new Criteria(), false);
			 	Location l1 = locationManager.getLastKnownLocation(bp);       
			 	
			 	listener = new LocationListener() {
	                
	                @Override
	                public void onStatusChanged(String provider, int status, Bundle extras) {
	                }
	                
	                @Override
	                public void onProviderEnabled(String provider) {
	                }
	                
	                @Override
	                public void onProviderDisabled(String provider) {
	                }
	                

					@Override
					public void onLocationChanged(Location location) {
					}
	            };
				// Check permission on Android 6.0 and above
				if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
		            return;
		        }  
				// Zero minimum time and distance; onPause removes this listener again.
				locationManager.requestLocationUpdates(bp, 0, 0,listener);
				// May be null when the provider has no fix yet, which the catch below turns into
				// -1.0.
				Location currentLocation = locationManager.getLastKnownLocation(bp);
				
				try {
					 lat = currentLocation.getLatitude();
					 lon = currentLocation.getLongitude();
					
		        
				} catch(NullPointerException ne) {
					lat = -1.0;
					lon = -1.0;
				}
				
			}
		 
		/**
		 * Offers to open the system location settings; Cancel only closes the dialog.
		 */
		public void showSettingsAlert(){
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			// Setting Dialog Title
			alertDialog.setTitle("Geolocalizzazione");

			// Setting Dialog Message
			alertDialog.setMessage("Il servizio di posizione non \ufffd attivo, vuoi andare alla pagina di configurazione? \nPer vedere tutte le Agenzie clicca su Tutte"  );

			// On pressing Settings button
			alertDialog.setPositiveButton("Configura", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                	        startActivity(intent);
				}
				
			});

			// on pressing cancel button
			alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				}
			});

			// Showing Alert Message
			alertDialog.show();
		}
		
		/**
		 * Asks for a locality, stores it in address and runs trovaindirizzo, which geocodes it and
		 * reloads the list around the result.
		 */
		public void trovaind(View view) {
			
			AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(this);

			// Setting Dialog Title
			alertDialog1.setTitle("Cerca per localit\ufffd");

			// Setting Dialog Message
			alertDialog1.setMessage("Inserisci una Localit\ufffd");

			// Set an EditText view to get user input 
			final EditText input = new EditText(this);
			alertDialog1.setView(input);

			alertDialog1.setPositiveButton("Ok",
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			String inputText = input.getText().toString();

			address = inputText;
			
			new trovaindirizzo().execute();
			}
			});

			alertDialog1.setNegativeButton("Cancel",
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			// Canceled.
			}
			});
			alertDialog1.show();
		}
	
		/**
		 * Opens the row's link from the view tag in a browser. Tags encode & as ----, so a tag
		 * "page.php?a=1----b=2" becomes "page.php?a=1&b=2".
		 */
		public void scheda(View view) {

			String link = view.getTag().toString();
			link = link.replace("----", "&");
			System.out.println(link);
			  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
	    		startActivity(browserIntent);
			
		}
		
		/**
		 * The tag holds a 1-based row number: tag "3" selects codlista[2], and tag "0" gives -1
		 * and does nothing. A non-numeric tag makes parseInt throw.
		 */
		public void preferito(View v) {
			int i = Integer.parseInt(v.getTag().toString())-1;

			if (i > -1) {
				position1 = codlista[i];
				// Opened here and used by the SI button of the dialog shown next.
				db = new DatabaseHandler(this);

				showSettingsAlert1();
			}

		}
		
		/**
		 * On SI, stores the chosen code in local database row 1, then posts it to the favourite
		 * endpoint with Getlista1; NO just closes the dialog.
		 */
		public void showSettingsAlert1(){
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			// Setting Dialog Title
			alertDialog.setTitle("Configurazione");

			// Setting Dialog Message
			alertDialog.setMessage("Vuoi che questa Agenzia sia impostata come la tua preferita?"  );

			// On pressing Settings button
			alertDialog.setPositiveButton("SI", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int which) {
				
					  db.updateContactreg1(1, new Contact(1, position1)); 
					  URL = "http://www.travel-portal.example/applicazionetravel/preferita_hw.php";
					  new Getlista1().execute();
				
				}
				
			});

			// on pressing cancel button
			alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				}
			});

			// Showing Alert Message
			alertDialog.show();
		}
		

		
		/**
		 * Posts the favourite code, turns the "--"-separated reply into saved preferences, then
		 * starts registration and the diversi screen.
		 */
		class Getlista1 extends AsyncTask<String, String, String>  {
			StringBuilder residuo = new StringBuilder(); // each run reads its own answer
		       /**
		        * Before starting background thread Show Progress Dialog
		        * */
		       @Override
		       protected void onPreExecute() {
		           super.onPreExecute();
		           pDialog = new ProgressDialog(listapizzerie.this);
		           pDialog.setMessage("Carico i dati . Attendere...");
		           pDialog.setIndeterminate(false);
		           pDialog.setCancelable(false);
		           pDialog.show();
		           
		       }
			@Override
			protected String doInBackground(String... urls) {
		          HttpURLConnection urlConnection = null;
		          URL url = null;
		    
		          // Form body sent by POST; for example, code 12 gives idpizza=12.
		          String urlParameters =  "idpizza=" + position1;
		          try {
		              url = new URL(URL);
		              urlConnection = (HttpURLConnection) url.openConnection();
		              
		              
		              if(urlParameters!=null){
		                  // Send the post data
		                  urlConnection.setDoOutput(true);
		                  urlConnection.setRequestMethod("POST");
		                  
		                  
		                  // The fixed length is the body's byte count in the default charset,
		                  // which matches what the writer below sends, since it uses the same
		                  // charset.
		                  urlConnection.setFixedLengthStreamingMode(urlParameters.getBytes().length);
		                  urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded"); 
		       		
		                OutputStreamWriter printout = new OutputStreamWriter(urlConnection.getOutputStream ());
		                printout.write(urlParameters);
		                printout.flush ();

		                

		                // Reading the response completes the request; lines are joined without
		                // separators, so the reply becomes one string.
		                BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
		           String line = "";
		          
		           
		           while ((line = rd.readLine()) != null) {
		       	    residuo.append(line);
		       	    
		           }
		               
		                printout.close();
		                rd.close();
		               
		              }
		               
		          } catch (MalformedURLException e) {
		              e.printStackTrace();
		          } catch (ProtocolException e) {
		              e.printStackTrace();
		          } catch (IOException e) {
		              e.printStackTrace();
		          } finally {
		              // Runs after success or any caught failure; on failure residuo stays partial
		              // or empty, and onPostExecute reports it.
		              if (urlConnection != null) {
		                  urlConnection.disconnect();
		              }
		          }
				return null;
			}
			  @Override
		 protected void onPostExecute(String result) {
				
			// Fields 0 to 9 are title, image, city, phone, address, province, region, postal code,
			// latitude and longitude; field 11 holds the conditions text.
			String res = residuo.toString();
			String[] separated = res.split("--");
		
			// A reply exactly equal to this literal sets the error flag in variabili and returns
			// to MainActivity.
			if(residuo.toString().equals("0--0--0--0 0--0--0--0--0--0--0--0--0")){
				variabili.errore = 1;
				Intent in = new Intent(getApplicationContext(),
		                        MainActivity.class);
			    startActivity(in);
			    pDialog.dismiss();
			    
			} else if (separated.length < 12) {
				pDialog.dismiss();
				Toast.makeText(getApplicationContext(), "Connessione persa o non attiva", Toast.LENGTH_LONG).show();
			} else {
				
		    String titolo = separated[0];
	        img = separated[1];
	        citta = separated[2];
	        String telefonoStruttura = separated[3];
	        variabili.telefono = separated[3];
	        String indirizzo = separated[4];
	        String provincia = separated[5];
	        String regione = separated[6];
	        String cap = separated[7];
	         String lat1 = separated[8];
	         lng = separated[9];
	        String condizioni = separated[11];
	        
	        // The server marks line breaks as nnn, so "Aperto nnn Chiuso" becomes two lines.
	        String sub = condizioni.replace("nnn", "\n");
            String condizioniUtf8 = new String(sub.getBytes(), Charset.forName("UTF-8"));
	        
		   // Later screens read these values through preferenze; the first one joins address and
		   // city with a space.
		   preferenze.save_indi(indirizzo +" "+citta, getApplicationContext());
		   preferenze.save_titolo(titolo, getApplicationContext());
		   preferenze.save_indirizzo(indirizzo, getApplicationContext());
		   preferenze.save_lat(lat1, getApplicationContext());
		   preferenze.save_lng(lng, getApplicationContext());
		   preferenze.save_telefono(variabili.telefono, getApplicationContext());
		   
		   
		   pDialog.dismiss();
		   
		   // Runs device registration off the UI thread; it reads position1, so the favourite must
		   // already be set at this point.
		   new registerInBackground().execute();
		   
		   // i dati del contatto non sono disponibili qui: si inviano segnaposto
		   String nomeContatto = "vuoto";
		   String telefonoContatto = "vuoto";
		   ConnectionDetector cd = new ConnectionDetector(getApplicationContext());			       	   
		   // Both placeholders are non-empty, so connectivity alone decides whether diversi opens.
		   if (cd.isConnectingToInternet()&& nomeContatto.trim().length() > 0 && telefonoContatto.trim().length() > 0 ) {
			   Intent in = new Intent(getApplicationContext(),
						diversi.class);
			   in.putExtra("telefono",telefonoContatto);
			   in.putExtra("name",nomeContatto);
			   in.putExtra("email","vuoto");
			   in.putExtra("indirizzo","vuoto");
			   in.putExtra("struttura",position1);
			   in.putExtra("macwlan","0");
 			  	in.putExtra("maceth","0");
 			  	
			    startActivity(in);
				
			   }  
			
			}
		
			    }
			  }
	
		   /**
		    * Background Async Task to Load all product by making HTTP Request
		    * */
		   class Getlista extends AsyncTask<String, String, String>  {
		       /**
		        * Before starting background thread Show Progress Dialog
		        * */
		       @Override
		       protected void onPreExecute() {
		           super.onPreExecute();
		           pDialog = new ProgressDialog(listapizzerie.this);
		           pDialog.setMessage("Carico la Lista. Attendere...");
		           pDialog.setIndeterminate(false);
		           pDialog.setCancelable(false);
		           pDialog.show();
		       }

				@Override
				protected String doInBackground(String... arg0) {
				      try {
						 // Set before the fetch so that any exception below resets it to 0 for
						 // onPostExecute.
						 parser = new XMLParser();
						  xmlcompletato = 1;
						 // Fetches from whatever URL holds at this moment.
						 xml = parser.getXmlFromUrl(URL);
				         System.out.println(xml);
				          Document doc = parser.getDomElement(xml); // getting DOM element
				          nl = doc.getElementsByTagName(KEY_ELEMENTO);
				      } catch (Exception e) {
				    	   System.out.println(e.getMessage());
				    	   xmlcompletato = 0;
				      }
			           
					return null;
				}
				
				  @Override
			 protected void onPostExecute(String result) {
					 // Only a completed parse builds the list; otherwise the dialog closes with a
					 // lost-connection message.
					 if(xmlcompletato == 1) {
						 try {
							 
							 elementilista = new ArrayList<HashMap<String, String>>();
								
							 // Every array is sized to the element count, so an empty reply gives
							 // zero rows, and vediamo still runs to bind the empty list.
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
							 tipolista = new String[nl.getLength()];
							 latdest = new String[nl.getLength()];
							 londest = new String[nl.getLength()];
							 
						          // Slot i of every array and map i of elementilista describe the
						          // same element.
						          for (int i = 0; i < nl.getLength(); i++) {

						               // creating new HashMap
						               HashMap<String, String> map = new HashMap<String, String>();
						               Element e = (Element) nl.item(i);
						               // adding each child node to HashMap key => value
						               
						               map.put(KEY_ID, parser.getValue(e, KEY_ID));
						               map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
						               map.put(KEY_CITTA, parser.getValue(e, KEY_CITTA));
						               map.put(KEY_INIZIO, parser.getValue(e, KEY_INIZIO));
						               map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
						               map.put(KEY_LINK, parser.getValue(e, KEY_LINK));
						               map.put(KEY_CONS, parser.getValue(e, KEY_CONS));
						               
						               titololista[i] = parser.getValue(e, KEY_TITLE);
							    		localitalista[i] = parser.getValue(e, KEY_CITTA);
							    		desclista[i] = parser.getValue(e, "desc");
							    		iniziolista[i] = parser.getValue(e, "inizio");
							    		finelista[i] = parser.getValue(e, "fine");
							    		imglista[i] = parser.getValue(e, "thumb_url");
							    		orglista[i] = parser.getValue(e, "org");
							    		cittalista[i] = parser.getValue(e, "citta");
							    		linklista[i] = parser.getValue(e, "link");
							    		conslista[i] = parser.getValue(e, KEY_CONS);
							    		tipolista[i] = parser.getValue(e, "tipo");
							    		codlista[i] =parser.getValue(e, KEY_COD);
							    		ordinelista[i] =parser.getValue(e, KEY_ORDINE);
							    		latdest[i] =parser.getValue(e, KEY_LAT);
							    		londest[i] =parser.getValue(e, KEY_LON);
							    		domlista[i] =parser.getValue(e, KEY_DOM);
						               // adding HashList to ArrayList
						               elementilista.add(map);
						            
						          }
						          
						          // Binds the list and dismisses the dialog; an exception anywhere
						          // in this block skips it, and the catch closes the dialog
						          // instead.
						          vediamo();
						          
							 
						} catch (Exception e) {
							pDialog.dismiss();
							Toast.makeText(getApplicationContext(), "Connessione persa o non attiva", Toast.LENGTH_LONG).show();
			            	
			    		}
					 }
					 else {
					         pDialog.dismiss();
					    	
					         Toast.makeText(getApplicationContext(), "Connessione persa o non attiva", Toast.LENGTH_LONG).show();
					 }
				}
			}
	
		/**
		 * Opens MainActivity; this activity is not finished here.
		 */
		public void home(View v) {

    		Intent confIntent = new Intent(getApplicationContext(),
                    MainActivity.class);
    		startActivity(confIntent);

    	}
		
		/**
		 * Loads the full list.
		 */
		public void italia(View v) {
			
			 URL = "http://www.travel-portal.example/applicazionetravel/pizzerie.php";
			 new Getlista().execute();
    		
    	}

		/**
		 * Uses the position when one is known, so lat 45.0 and lon 9.0 become the query values
		 * "45.0" and "9.0"; with lat at -1 it loads the full list.
		 */
		public void vicine(View v) {
			
			 if(lat != -1)
				 URL = "http://www.travel-portal.example/applicazionetravel/pizzeriecoord.php?lat="+lat+"&lon="+lon;
			 else 
				 URL = "http://www.travel-portal.example/applicazionetravel/pizzerie.php";
			 
			 new Getlista().execute();
    		
    	}

		/**
		 * Searches by keyword: spaces become dashes before URL-encoding, so "pizza napoli" is sent
		 * as "pizza-napoli".
		 */
		public void cercaparola(View v) {
			
			AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(this);

			// Setting Dialog Title
			alertDialog1.setTitle("Cerca Agernzia");

			// Setting Dialog Message
			alertDialog1.setMessage("Inserisci una parola");

			// Set an EditText view to get user input 
			final EditText input = new EditText(this);
			alertDialog1.setView(input);

			alertDialog1.setPositiveButton("Ok",
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			String inputText = input.getText().toString();

				
				address = inputText;
				 address = address.replace(" ", "-");
				 URL = "http://www.travel-portal.example/applicazionetravel/cercalista.php?pchiave="+Uri.encode(address);
				 new Getlista().execute();
			
			}
			});

			alertDialog1.setNegativeButton("Cancel",
			new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			// Canceled.
			}
			});
			alertDialog1.show();
    		
    	}

	   
	/**
	 * Retries the position only while no fix is stored; once lat holds another value, later
	 * resumes keep it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (lat == -1) {
			_getLocation();
		}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		if (listener != null) {
			((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(listener);
		}
	}

	   

    /**
     * Reads the whole stream line by line and returns it without line breaks, then closes the
     * reader and with it the stream.
     */
    private StringBuilder inputStreamToString(InputStream is) throws IOException {
	    String rLine = "";
	    StringBuilder answer = new StringBuilder();
	    BufferedReader rd = new BufferedReader(new InputStreamReader(is));

	    while ((rLine = rd.readLine()) != null) {
	        answer.append(rLine);
	    }
	    rd.close();

	    return answer;
	}

	
	/**
	 * Runs sendRegistrationIdToBackend on a background thread and returns an empty string.
	 */
	class registerInBackground extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		protected String doInBackground(String... arg0) {
				String msg = "";
				
				sendRegistrationIdToBackend();
			return msg;
		}

	}
	
	/** Variabili statiche */
    public static final String PROPERTY_REG_ID = "registration_id";
    /**
     * Preference key for the version code under which the stored ID was saved.
     */
    private static final String PROPERTY_APP_VERSION = "appVersion";
    
	 /**
	  * Reads name, email and phone from contact row 1 when the table has rows, then sends them
	  * with position1 and the stored registration ID; with an empty table the fields keep earlier
	  * values, which are null at first.
	  */
	 private void sendRegistrationIdToBackend() {
		 
		  db = new DatabaseHandler(this);
		  if(db.getContactsCount()>0){
			  Contact contact = db.getreg(1);
					
					nome = contact.getNome();
					email = contact.getEmail();
					telefono = contact.getTelefono();
			 
		  }
	        ServerUtilities.register(getApplicationContext(), nome, email,
	        		telefono, "", position1, getRegistrationId(getApplicationContext()),"","");
	       
	    }
	 
	 /**
     * Legge l'ID registrazione dalle SharedPreferences
     */
	 private String getRegistrationId(Context context) {
	        // Returns the stored ID only when it was saved under the current version code; a
	        // missing ID, a missing version (read as Integer.MIN_VALUE) or a different version all
	        // give an empty string.
	        final SharedPreferences prefs = getGCMPreferences(context);
	        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
	        if (registrationId.isEmpty()) {
	            Log.i("AndroidHive GCM", "Registration not found.");
	            return "";
	        }
	        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
	        int currentVersion = getAppVersion(context);
	        if (registeredVersion != currentVersion) {
	            return "";
	        }
	        return registrationId;
	    }
	 
	 /**
     * @return Application's {@code SharedPreferences}.
     */
    private SharedPreferences getGCMPreferences(Context context) {
    	// Private preferences file named after the diversi class's simple name; any code in this
    	// app that opens the same name reads the same values.
    	return getSharedPreferences(diversi.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }
    
    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Turns the checked exception into an unchecked one, so callers need no handler.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
	 
	 
	    /**
	     * Geocodes the typed locality with the Google geocoding web service, then reloads the list
	     * near the first match.
	     */
	    class trovaindirizzo extends AsyncTask<String, String, String> {
	    	
	    	 @Override
		    protected void onPreExecute() {
		      super.onPreExecute();
		        pDialog = new ProgressDialog(listapizzerie.this);
		        pDialog.setMessage("Sto cercando la località. Please wait...");
		        pDialog.setIndeterminate(false);
		        pDialog.setCancelable(false);
		        pDialog.show();
		      }

	    	 @Override
	  		protected String doInBackground(String... urls) {
	  		    StringBuilder answer = new StringBuilder();
	  		    try {
	  		    	// The locality goes URL-encoded into the address query.
	  		    	HttpURLConnection urlConnection = (HttpURLConnection) new URL("http://maps.googleapis.com/maps/api/geocode/json?address="+Uri.encode(address)+"&sensor=false").openConnection();
	  		    	answer.append(inputStreamToString(urlConnection.getInputStream()));
	  		    	urlConnection.disconnect();
	  		    	JSONArray results = new JSONObject(answer.toString()).getJSONArray("results");
	  		    	// Only the first result is used; with no results or any error, lat and lon
	  		    	// keep their earlier values, which may be a device fix or -1.
	  		    	if (results.length() > 0) {
	  		    		JSONObject location = results.getJSONObject(0).getJSONObject("geometry").getJSONObject("location");
	  		    		lat = location.getDouble("lat");
	  		    		lon = location.getDouble("lng");
	  		    	}
	  		    } catch (Exception e) {
	  		    	e.printStackTrace();
	  		    }
	  	         
	  			return null;
	  		}
	    	
	    	 @Override
	  		protected void onPostExecute(String result) {
	    		 pDialog.dismiss();
	  			
	  			// With a known position the list loads by coordinates; otherwise it loads in full.
	  			if(lat != -1) {
	  			URL = "http://www.travel-portal.example/applicazionetravel/pizzeriecoord.php?lat="+lat+"&lon="+lon;
	  			
	  			}
	  			if(lat == -1){
	  				
	  				URL = "http://www.travel-portal.example/applicazionetravel/pizzerie.php";
	  					
	  			}
	  			new Getlista().execute();		
	  		}
	     
	       }
	
}
