/*
 * Main screen of a travel-agency app, built around one agency id kept in struttura. onCreate may
 * first ask for an agency code, stops early when offline, and takes the id from the launching
 * intent unless record 1 in DatabaseHandler overrides it. It then shows a cached logo and, when
 * preferences hold no agency data yet, runs Getlista. Getlista posts the id, splits the reply on
 * "--", saves the fields to preferences and shows the agency title. The button handlers open other
 * screens or the stored links. Other screens share state through the static fields of variabili
 * and through preferenze.
 */
package com.travel.holidayweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity{
	/**
	 * Static fields filled from the latest launching intent, so their values outlive this
	 * instance.
	 */
	public static String telefono;
	public static String name;
	public static String email;
	/**
	 * Agency id: "0" means none is chosen. It is replaced by the stored record in onCreate and
	 * onResume, and both tasks send it as idpizza.
	 */
	public static String struttura;
	private String img;
	private String lat;
	private String lng;
	double latitude;
	double longitude;
	/**
	 * Empty by default, so the length checks in sito, face and newsl block any launch until
	 * onCreate loads the saved links.
	 */
	private String linksito = "";
	private String linkface = "";
	private String linknl = "";
	private String indirizzo;
	private String citta;
	public DatabaseHandler db;
	int registrato;
	int indice=0;
	private ProgressDialog pDialog;
	String idtelefono;
	String URL;
	ConnectionDetector cd;
	AsyncTask<Void, Void, Void> mRegisterTask;
	final Handler handler = new Handler();
	Timer timer ;
	TimerTask timerTask ;
	TextView editText;
	TextView lblMessage;
	int numerobanner;
	String clicklinkbanner="1";
	private ImageView foto1;
	private TextView titoage;
	Editable value;
	/**
	 * Raw reply body of Getlista. It is assigned only when a reply is fully read, and
	 * onPostExecute treats null as no reply.
	 */
	String residuo;
	AlertDialogManager alert = new AlertDialogManager();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main1);
		URL="http://www.agency-portal.example/applicazionetravel/preferita_hw.php";
		editText = (TextView) findViewById(R.id.textView1);
		
		
		// Getlista sets errore to 1 when the server does not know the agency and then restarts
		// this screen. Resetting the flag after show() lets the prompt appear once for each such
		// restart.
		if(variabili.errore ==1) {
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Codice Agenzia");
			alert.setMessage("Inserisci il codice della tua agenzia preferita o cercala nella Lista agenzie");

			// Set an EditText view to get user input 
			final EditText input = new EditText(this);
			alert.setView(input);

			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			// The typed code is written into the record with id 1, the same id that onCreate and
			// onResume read back through getreg(1). Nothing here reloads the screen.
			value = input.getText();
			db = new DatabaseHandler(getApplicationContext());
			db.updateContactreg1(1, new Contact(1,  value.toString()));

			}
			
			
			
			});

			alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			
			}
			});

			alert.show();
			
			
			variabili.errore=0;
		}	
			
		cd = new ConnectionDetector(getApplicationContext());	

		// Check if Internet present
		if (!cd.isConnectingToInternet()) {
		// Internet Connection is not present
		alert.showAlertDialog(MainActivity.this, "Errore connessione Internet","Abilitare la connessione internet per utilizzare l'APP", false);
		// stop executing code by return
		return;
		}
		Intent k1 = getIntent();
		telefono = k1.getStringExtra("telefono");
		name = k1.getStringExtra("name");
		email = k1.getStringExtra("email");
		struttura = k1.getStringExtra("struttura");
		variabili.struttura1 = struttura;
		
		
		// database reg utente
		db = new DatabaseHandler (this);
		// controllo se c'è già un utente nel database
		registrato = db.getContactsCount();
		// A stored record takes priority over the struttura extra from the intent.
		if (registrato > 0) {
			
			Contact contacts3 = db.getreg(1);
			struttura = contacts3.getStruttura();
			
			variabili.struttura1=struttura;
			
		}  
		
		// The logo is read from appmenupizza/<struttura>.jpg on external storage, and any failure
		// is swallowed so the layout's default image stays. onResume repeats this with 200 by 100
		// and runs after onCreate, so those sizes are the ones in effect at first layout.
		if (!struttura.equals("0")) {
			try {
				if (new File(Environment.getExternalStorageDirectory().toString()+File.separator+ "appmenupizza"+File.separator+struttura+".jpg").exists()) {
				  Bitmap bitmap = BitmapFactory.decodeFile(android.os.Environment.getExternalStorageDirectory().toString()+File.separator+ "appmenupizza"+File.separator+struttura+".jpg");
				  ImageView img = (ImageView) findViewById(R.id.imageView2);
				  // imposto la foto
				  img.setImageBitmap(bitmap);
				  //imposto la larghezza e l'altezza della foto
				  img.getLayoutParams().height = 90;
				  img.getLayoutParams().width = 120;
				}
			} catch (Exception e) {
			  
			}
		}  
		String versione=  preferenze.load_ver(getApplicationContext());
		// legge da SharedPreferences
		linksito = preferenze.loadsito(getApplicationContext());
		linkface = preferenze.loadface(getApplicationContext());
		linknl= preferenze.loadnl(getApplicationContext());
			
		// Data is fetched when the saved version is "0" or the saved title is "no". A successful
		// Getlista saves version "1" and a real title, so later launches skip the request.
		if (versione.equals("0")) {
				new Getlista().execute();
		} 	else {
			String titolo = preferenze.load_titolo(getApplicationContext());
			
			if (titolo.equals("no")) {
				new Getlista().execute();
			}
	
			}
		 
		// Registered only after the offline check has passed. Broadcasts must use exactly this
		// action string to reach the receiver.
		registerReceiver(mHandleMessageReceiver,new IntentFilter("com.androidhive.pushnotifications.DISPLAY_MESSAGE"));
		String android_id = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
	}
	   
	/**
	 * The lista_ handlers all open listaeventi with a struttura code ("7" or "101") and a search
	 * title. lista below sends a single space as its title.
	 */
	public void lista_ischia(View view) {
		
		Intent i = new Intent(getApplicationContext(),
				listaeventi.class);
		i.putExtra("struttura","7");
		i.putExtra("titolocerca","ischia");
		startActivity(i);
	}
	
	public void lista_mareita(View view) {
		
		Intent i = new Intent(getApplicationContext(),
				listaeventi.class);
		i.putExtra("struttura","7");
		i.putExtra("titolocerca","Mare Italia.");
		startActivity(i);
	}
	
	public void lista_ita(View view) {
		
		Intent i = new Intent(getApplicationContext(),
				listaeventi.class);
		i.putExtra("struttura","101");
		i.putExtra("titolocerca","Viaggi di gruppo Italia.");
		startActivity(i);
	}
	
	public void lista_mondo(View view) {
		
		Intent i = new Intent(getApplicationContext(),
				listaeventi.class);
		i.putExtra("struttura","101");
		i.putExtra("titolocerca","Viaggi di gruppo.");
		startActivity(i);
	}
	
	
	public void lista(View view) {
		
		Intent i = new Intent(getApplicationContext(),
				listaeventi.class);
		i.putExtra("struttura","7");
		i.putExtra("titolocerca"," ");
		startActivity(i);
	}
	
	/**
	 * aziend, aziend1 and azi all open the same azienda screen. Public methods that take a View
	 * are the form that layout android:onClick bindings call.
	 */
	public void aziend(View view) {
		startActivity(new Intent(getApplicationContext(),
				azienda.class));
	
	}
	public void aziend1(View view) {
		
		startActivity(new Intent(getApplicationContext(),
				azienda.class));
	
	}
	public void confi(View view) {
		
		startActivity(new Intent(getApplicationContext(),
				configura.class));
	
	}
	public void segnala(View view) {
		
		startActivity(new Intent(getApplicationContext(),
				segnala.class));
	
	}

	public void lipi(View view) {
		
		startActivity(new Intent(getApplicationContext(),
				listapizzerie.class));
	
	}
	
	public void azi(View view) {
		startActivity(new Intent(getApplicationContext(),
				azienda.class));
	}
	
	
	/**
	 * Confirming opens the system location settings. Cancelling opens listaeventi with lat and lng
	 * both set to the string "-1" in place of a position.
	 */
	public void showSettingsAlert(){
		
		
		
       AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
  	 
        // Setting Dialog Title
        alertDialog.setTitle("Geolocalizzazione");
 
        // Setting Dialog Message
        alertDialog.setMessage("Il servizio di posizione non è attivo, vuoi andare alla pagina di configurazione?");
 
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
            
 			
 			Intent i1 = new Intent(getApplicationContext(),listaeventi.class);
 			
 			i1.putExtra("lat", "-1");
 			i1.putExtra("lng", "-1");
 			
 			startActivity(i1);
            }
        });
 
        // Showing Alert Message
        alertDialog.show();
    
	}

	
	   public void onDestroy() {
			super.onDestroy();
			try {
				unregisterReceiver(mHandleMessageReceiver);
			} catch (IllegalArgumentException e) {
				// not registered: onCreate stopped before it
			}
		}

	   /**
	    * The stored record is read again on each resume, so the shown logo follows whatever record
	    * 1 holds at that moment.
	    */
	   public void onResume() {
			
			super.onResume(); // Always call the superclass method first
			

			// controllo se c'è già un utente nel database
			db = new DatabaseHandler (this);
			registrato = db.getContactsCount();
			if (registrato > 0) {
				
				Contact contacts3 = db.getreg(1);
				struttura = contacts3.getStruttura();
				
			
				variabili.struttura1=struttura;
				
			}  
			
			
			if (!struttura.equals("0")) {
				try {
					if (new File(Environment.getExternalStorageDirectory().toString()+File.separator+ "appmenupizza"+File.separator+struttura+".jpg").exists()) {
					  Bitmap bitmap = BitmapFactory.decodeFile(android.os.Environment.getExternalStorageDirectory().toString()+File.separator+ "appmenupizza"+File.separator+struttura+".jpg");
					  ImageView img = (ImageView) findViewById(R.id.imageView2);
					  // imposto la foto
					  img.setImageBitmap(bitmap);
					  //imposto la larghezza e l'altezza della foto
					  img.getLayoutParams().height = 100;
					  img.getLayoutParams().width = 200;
					}
				} catch (Exception e) {
				  
				}
			}  
			
		}
	
		
		public void galleria(View view) {
			
			Intent i = new Intent(getApplicationContext(),
					listafoto.class);	
			   
			  // Passes the current agency id, which may differ from the intent extra after the
			  // database override.
			  i.putExtra("struttura",struttura);
		    startActivity(i);
		   
		}
		
		/**
		 * Joins all lines with their line terminators dropped. The caller owns the stream and must
		 * close it.
		 */
		private StringBuilder inputStreamToString(InputStream is)
				throws IOException {
		String rLine = "";
		StringBuilder answer = new StringBuilder();
		BufferedReader rd = new BufferedReader(new InputStreamReader(is));


		while ((rLine = rd.readLine()) != null) {
			answer.append(rLine);
			}


		return answer;
		}
		
		public void sito(View view) {
			System.out.println("mmmm");
	    	if (linksito.length() > 7) {
	    		
	    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linksito)));
	    	}	
		}
		public void face(View view) {
	    	if (linkface.length() > 7) {
	    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkface)));
	    	}	
		}
		public void newsl(View view) {
	    	if (linknl.length() > 7) {
	    		
	    		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linknl)));
	    		
	    	}	
		}
		
		
		/**
		 * Shows a modal, non-cancelable progress dialog and posts idpizza=struttura in the
		 * background. The reply goes into residuo, and onPostExecute parses it on the UI thread
		 * and dismisses the dialog on every path.
		 */
		class Getlista extends AsyncTask<String, String, String> {
		    
			  @Override
		        protected void onPreExecute() {
		            super.onPreExecute();
		    	  pDialog = new ProgressDialog(MainActivity.this);
		            pDialog.setMessage("Carico i dati . Attendere...");
		            pDialog.setIndeterminate(false);
		            pDialog.setCancelable(false);
		            pDialog.show();
			  }
		    
			@Override
			
			protected String doInBackground(String ... args) {
				
				String postParameters = "idpizza=" + struttura;
				
				String inputLine;
	            StringBuffer response = new StringBuffer("");
	            HttpURLConnection conn = null;
	            
				try{
					// Defined URL  where to send data
					java.net.URL url = new URL(URL);
					
					// Send POST data request
					 conn = (HttpURLConnection) url.openConnection();
					if (postParameters != null) {
			             conn.setDoOutput(true);
			             conn.setRequestMethod("POST");
			             // getBytes() and OutputStreamWriter both use the platform default
			             // charset, so the declared length matches the bytes actually written.
			             conn.setFixedLengthStreamingMode(postParameters.getBytes().length);
			             conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			             //Send request
			             OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream()); 
			             wr.write( postParameters ); 
			             wr.flush (); 

			             // Get Response   
			             BufferedReader in; 
			             in = new BufferedReader(
			             new InputStreamReader(conn.getInputStream()));
			             // Lines are appended with no separator, so a reply split over several
			             // lines arrives as one string and only "--" delimits fields.
			             while ((inputLine = in.readLine()) != null) {
			                 response.append(inputLine);
			             }
			             residuo = response.toString();
			             wr.close();
			             in.close();
			             
						}
					
				}catch(MalformedURLException e){
					e.printStackTrace();
				}catch(ProtocolException e){
					e.printStackTrace();
				}catch(IOException e){
					e.printStackTrace();
				}finally {
					// Runs on success and failure alike, releasing the connection after the
					// streams are used.
					if (conn != null) {
						conn.disconnect();
					}
				}

				// The result travels through residuo, not through this return value.
				return null;
			}
			
			protected void onPostExecute(String file_url) {
				
				// parsing della risposta, campi separati da "--"
				 if (residuo == null) {
					 pDialog.dismiss();
					 return;
				 }
				 // Expected fields: 0 title, 1 image, 2 city, 3 phone, 4 address, 5 site, 6
				 // facebook, 7 newsletter, 8 latitude, 9 longitude, 11 description. Index 10 is
				 // not read.
				 String[] tokens = residuo.split("--");
				 
				 // risposta di agenzia non trovata: riapre la schermata chiedendo il codice
				 if (residuo.equals("0--0--0--0 0--0--0--0--0--0--0--0--0")) {
					 
					 variabili.errore=1;
						
					 Intent i1 = new Intent(getApplicationContext(),MainActivity.class);
					
					 startActivity(i1);
					 pDialog.dismiss();
					 finish();
						 
				 }	else if (tokens.length < 12) {
					 pDialog.dismiss();
				 }	else {
			    
				  String titolo = tokens[0];
						img = tokens[1];
						
						citta = tokens[2];
						
						// This local variable hides the static telefono field. The phone number
						// reaches variabili.telefono and preferences, not MainActivity.telefono.
						String telefono = tokens[3];
						variabili.telefono=tokens[3];
						
						indirizzo = tokens[4];
						
						
						 String sito = tokens[5];
						 
						 String facebook= tokens[6];
						 
						 String newslett= tokens[7];
						 lat = tokens[8];
						 
						 lng = tokens[9];
	
							String descrizione = tokens[11];
							// The server encodes line breaks in the description as "nnn".
							descrizione = descrizione.replace("nnn", "\n");
							
							String textLocal = new String(descrizione.getBytes(), Charset.forName("UTF-8"));
							
							// Saving version "1" together with a title other than "no" stops
							// onCreate from fetching again.
							preferenze.save_indi(indirizzo +" "+citta,getApplicationContext());
							preferenze.save_lat(lat,getApplicationContext());
							preferenze.save_lng(lng,getApplicationContext());
							preferenze.save_titolo(titolo,getApplicationContext());
							preferenze.save_indirizzo(indirizzo,getApplicationContext());
							preferenze.save_telefono(telefono,getApplicationContext());
							preferenze.save_ver("1",getApplicationContext());
							
							// For any agency other than "1", the logo view is hidden and textView1
							// shows the saved title in its place.
							if (!struttura.equals("1")) {
								foto1 = (ImageView) findViewById(R.id.imageView2);
								foto1.setVisibility(View.INVISIBLE);
								
								titoage = (TextView) findViewById(R.id.textView1);
			
								titoage.setVisibility(View.VISIBLE);
								titoage.setText(preferenze.load_titolo(getApplicationContext()));
							}
						
							pDialog.dismiss();
				 }   
				 
				 }
			}
		
		
	
		
		
					
					// legge i banner dal sito
					class banner extends AsyncTask<String, String, String> {
						
						
						@Override
				        protected void onPreExecute() {
				            super.onPreExecute();
				    	  
					  }
				    
				    
					/**
					 * Posts the same idpizza parameter to the banner endpoint. Records are
					 * separated by "&&&&&" and fields inside a record by "&&&": title, data, link.
					 */
					protected String doInBackground(String ... args) {
						
						String postParameters = "idpizza=" + struttura;
						
						String inputLine;
			            StringBuffer response = new StringBuffer("");
						
						HttpURLConnection urlConnection = null;
						try{
							// Defined URL  where to send data
							java.net.URL url = new URL("http://agency-portal.example/applicazionetravel/visualizzabanner.php");
							
							// Send POST data request
							 urlConnection = (HttpURLConnection) url.openConnection();
							if (postParameters != null) {
					             urlConnection.setDoOutput(true);
					             urlConnection.setRequestMethod("POST");
					             urlConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
					             urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					             //Send request
					             OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream()); 
					             wr.write( postParameters ); 
					             wr.flush (); 

					             // Get Response   
					             BufferedReader in; 
					             in = new BufferedReader(
					             new InputStreamReader(urlConnection.getInputStream()));
					             while ((inputLine = in.readLine()) != null) {
					                 response.append(inputLine);
					             }
					             
					             String residuo = response.toString();
					                String[] tokens = residuo.split("&&&&&");
					             
					             if (tokens.length > 0) {
					                 // An empty reply splits into one empty token and leaves the
					                 // banner arrays untouched.
					                 if (tokens[0].length() > 0) {
					                	    // The limit is the shortest of the three arrays, so
					                	    // every write stays in bounds. Records with fewer than
					                	    // three fields are skipped without taking a slot. For
					                	    // example, "T1&&&D1&&&L1&&&&&bad&&&&&T2&&&D2&&&L2"
					                	    // fills slots 0 and 1 and gives a count of 2.
					                	    int max = Math.min(variabili.titolobanner.length,
					                	    		Math.min(variabili.databanner.length, variabili.linkbanner.length));
					                	    int count = 0;
					                	    for (int i = 0; i < tokens.length && count < max; i++ ) {
					                	    	
					                	    	String[] barra = tokens[i].split("&&&");
					                	    	if (barra.length < 3) {
					                	    		continue;
					                	    	}
					                	    	variabili.titolobanner[count]=barra[0];
					                	    	variabili.databanner[count]=barra[1];
					                	    	variabili.linkbanner[count]=barra[2];
					                	    	count++;
					                	    	
					                	    }
					                	    
					                	    // Entries after the first numerobanner slots keep
					                	    // whatever an earlier run stored there.
					                	    numerobanner=count; 
				                 }
					             }
					             wr.close();
					             in.close();
					             
								}
							
						}catch (SocketTimeoutException e) {
							
						}catch(IOException e){
							
						}
						finally {
							if (urlConnection != null) {
								urlConnection.disconnect();
							}
					}
						return null;
					}
					
			protected void onPostExecute(String file_url) {	
				// Copies the shared index and clears any pending notification flag back to "0".
				indice = variabili.indice;
				if (!variabili.notifica.equals("0")) {
					variabili.notifica = "0";
				}
					}
			}
				
		 
		 /**
		  * Receiving push messages
		  * */
		 private final BroadcastReceiver mHandleMessageReceiver =
		         new BroadcastReceiver() {
		         // Reads the "message" extra and wakes the device through WakeLocker, acquiring
		         // and releasing the lock within this same call.
		         @Override
		         public void onReceive(Context context, Intent intent) {
		             String newMessage = intent.getExtras().getString("message");
		             // Waking up mobile if it is sleeping
		             WakeLocker.acquire(getApplicationContext());
		             
		         // rilascio il lock del wake
		         WakeLocker.release();
		         }
		};
   
   
}
