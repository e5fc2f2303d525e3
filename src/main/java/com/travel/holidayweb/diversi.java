/*
 * Activity that, on creation, checks connectivity, takes contact and structure values from the
 * launching intent or from database row 1, registers the device with Google Cloud Messaging and
 * starts background HTTP tasks. Getlista posts the structure id to a server and caches the
 * returned agency fields through preferenze. The banner task fills the banner arrays in variabili,
 * and posta unregisters an old registration id. The static struttura field is shared by the
 * intent, the database, the tasks and onResume, which reloads it from the database before loading
 * a cached image. Button handlers open other activities or the cached web links.
 */
package com.travel.holidayweb;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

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
import java.util.concurrent.atomic.AtomicInteger;


public class diversi extends Activity {
	
	/**
	 * Overwritten by the intent extra and by database row 1, and copied to variabili.struttura1
	 * each time. Both HTTP tasks post it, and in onCreate the value "1" selects the image view
	 * rather than the title.
	 */
	public static   String   struttura="1"   ;
	
	public static   String telefono;
	public static  String name;
	public static   String email;
	public static   String indirizzo;
	private String img;
	private String citta;
	private String lat;
	private String lng;
	/**
	 * Copied from configura.confi. With a stored contact, 1 takes only struttura and the
	 * registration value from the database; any other value replaces name, email, phone and
	 * address with the stored ones.
	 */
	int conf;
	final Handler handler = new Handler();
	 TimerTask timerTask;
	 Timer timer;
	 String clicklinkbanner="1";
	 StringBuilder residuo =new StringBuilder();
	  int registrato;
	   String androidId;
	   private String linkface = "";
	   private String linknl = "";
		private String linksito = "";
	TextView lblMessage;
	TextView mDisplay;
	
    /**
     * Passed to gcm.register in registerInBackground.
     */
    String SENDER_ID = "YOUR_SENDER_ID";

    static final String TAG = "GCMDemo";
   

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
	static final Integer ACCOUNTS = 0x6;
  
    /**
     * Both are requested together by verifyStoragePermissions.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE };
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    GoogleCloudMessaging gcm;
    AtomicInteger msgId = new AtomicInteger();
    Context context;
    String regid;
    private ImageView foto1;
    private TextView titoage;
    SharedPreferences prefs;
    ConnectionDetector cd;
	 AlertDialogManager alert = new AlertDialogManager();
	   /**
	    * Set in the banner task's doInBackground to the number of banners parsed. It is left
	    * unchanged when the answer is empty.
	    */
	   int numerobanner;
	   int indice;
       String  regindb;
      
      
       public static String   miomacwlan;
       public static String  miomaceth;
       public static  final String EXTRA_MESSAGE = "message";
       /**
        * Key in the SharedPreferences file returned by getGCMPreferences. It is stored together
        * with PROPERTY_APP_VERSION so that getRegistrationId can tell when the app version has
        * changed.
        */
       public static final String PROPERTY_REG_ID = "registration_id";
      private static final String PROPERTY_APP_VERSION = "appVersion";
    public DatabaseHandler db;
    /**
     * Endpoint that Getlista posts the structure id to.
     */
    String     URL = "http://www.agency-server.example/applicazionetravel/preferita_hw.php";
    Intent i;

    // keeps the device awake for a moment when a message broadcast arrives
    private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getExtras().getString(EXTRA_MESSAGE);
            WakeLocker.acquire(getApplicationContext());
            WakeLocker.release();
        }
    };
   
   
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
       
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);
        titoage = (TextView) findViewById(R.id.textView1);
        context = getApplicationContext();
      
        miomacwlan=Utilsrete.getMACAddress("wlan0");
        miomaceth=Utilsrete.getMACAddress("eth0");
        
       
        cd = new ConnectionDetector(getApplicationContext());
  
		// Without a connection the activity shows a dialog and returns at once, so the intent
		// values, GCM setup, database writes and all tasks are skipped; onResume still builds db
		// afterwards.
		if (!cd.isConnectingToInternet()) {
			alert.showAlertDialog(diversi.this, "Errore connessione Internet",
					"Abilitare la connessione internet per utilizzare l'APP", false);
			return;
		}
		

		 i=getIntent();
		 // getStringExtra returns null for a missing extra, so these fields, struttura included,
		 // can be null until database row 1 supplies them.
		 telefono =i.getStringExtra("telefono");
	     name=i.getStringExtra("name");
	     email =i.getStringExtra("email");  	
	     struttura=i.getStringExtra("struttura");
	     variabili.struttura1=struttura;
		 indirizzo=i.getStringExtra("indirizzo");
		 conf=configura.confi;
	   
	      // Any failure is swallowed and leaves androidId null. The value is stored as the last
	      // Contact argument.
	      try{androidId = Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);}
		  catch(Exception e) {
			
	    	  }
			    
		
		  // checkPlayServices may show a dialog or finish the activity. GCM is set up only on
		  // success, and registerInBackground is started even when a stored id exists, so each
		  // launch registers again and sends the id to the backend.
		  if (checkPlayServices()) {
	            gcm = GoogleCloudMessaging.getInstance(diversi.this);
	            regid = getRegistrationId(context);
	            
	            System.out.println(regid);
	          
	            new registerInBackground().execute() ;
	        } else {
	            Log.i(TAG, "No valid Google Play Services APK found.");
	        }
		  
		  
		  
			db = new DatabaseHandler(this);
	        
	   	    // A count above zero is taken to mean that row 1 exists, since getreg(1) is read
	   	    // without further checks.
	   	    registrato =   db.getContactsCount();
	   	    if (registrato > 0){
	   	    	 if(conf==1)
	    		    	{
	           		   Contact  contact =   db.getreg(1);
	           		   struttura =    contact.getStruttura(); variabili.struttura1=struttura;
	           		   regindb=   contact.getRegistrato();
	    		    	
	               	}
	               	else
	               	{
	               		           		   
	             		   Contact  contact =   db.getreg(1);
	             		   name=contact.getNome();
	             		   email =contact.getEmail();  	
	             		   telefono =contact.getTelefono();
	             		  indirizzo =contact.getIndirizzo();
	             		   contact.getRegistrato();
	               		        
	               	}

	   	    } 

	   	 if (registrato > 0){
	   		 
	   		 // Row 1 is rewritten only when the id has more than 10 characters. An empty id, which
	   		 // getRegistrationId returns when none is stored or the version changed, skips the
	   		 // update.
	   		 if (regid != null && regid.length()>10) {
	   		 db.updateContactreg(1, new Contact(1,name,email,telefono ,indirizzo,struttura,androidId));
	   		 }
	   	 idtelefono=db.getreg(1).getRegistrato();
	   	
	   	 } else {
           
	   	 // First launch: inserts the values from the intent, so they become row 1 for later reads.
	   	 db.addreg(new Contact(0,name,email,telefono,indirizzo,struttura,androidId));
	   	 	 		   	       
	   }
	   	 
		 // An empty cached address means no agency data has been saved yet, so Getlista fetches
		 // it. Only the non-empty path starts the banner task.
		 String testo=preferenze.load_indi(getApplicationContext());
		 
		 linksito=preferenze.loadsito(getApplicationContext());
		 linkface=preferenze.loadface(getApplicationContext());
		 linknl=preferenze.loadnl(getApplicationContext());
		
		 if(testo.equals(""))      {
		  
			 new Getlista().execute() ;
	 			
		}

		 else
	   		  {
			 
			 // Exceptions here are swallowed, including the one thrown when struttura is null,
			 // which leaves the view visibility unchanged.
			 try{
				 
				 if(struttura.equals("1")){
					 foto1 = (ImageView) findViewById(R.id.imageView2);
					 foto1.setVisibility(View.VISIBLE);
					 
					 titoage.setVisibility(View.INVISIBLE);
				 
				 
				     new banner().execute() ;
				 }
				 else 
				 {  
					 
					 foto1 = (ImageView) findViewById(R.id.imageView2);
					 foto1.setVisibility(View.INVISIBLE);
					 
					 titoage.setVisibility(View.VISIBLE);
					 
					 
					 String titolo=preferenze.load_titolo(getApplicationContext());
					 preferenze.load_indirizzo(getApplicationContext());
					 
					 titoage.setText(titolo);
					 
					  new banner().execute() ;
				 }
			
				 
			 }catch(Exception e){}
		
	   	}   
		        
		
		  new Getlista().execute() ;  
		  
		  String ver= preferenze.load_ver(getApplicationContext());
		
		  // A successful Getlista saves ver as "1", so "0" asks for another fetch.
		  if(ver.equals("0"))   { new Getlista().execute() ;}
		  
		  String titolo=preferenze.load_titolo(getApplicationContext());
		  if(titolo.equals("no"))   { new Getlista().execute() ;}
		
				// Runtime permission requests apply only from Android M on.
				if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
				 verifyStoragePermissions();
				}
	  

    }
    /**
     * Runs on the registerInBackground worker thread and sends the static contact fields along
     * with regid.
     */
    private void sendRegistrationIdToBackend() {
    	 ServerUtilities.register(context, name, email, telefono,indirizzo,struttura, regid,"","");
    }

  
  
    /**
     * The id is stored with the current versionCode so that an upgrade forces re-registration.
     * commit writes synchronously, which is acceptable here because it runs on the worker thread.
     */
    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);
        Log.i(TAG, "Saving regId on app version " + appVersion);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
		// A new DatabaseHandler is created on every resume. Because onResume follows onCreate, the
		// stored struttura overrides the intent extra even when conf is not 1.
		db = new DatabaseHandler(this);
        
   	    registrato =   db.getContactsCount();
   	    if (registrato > 0){
   	    	 
   		   Contact  contact =   db.getreg(1);
   		   struttura =    contact.getStruttura();variabili.struttura1=struttura;

   	    }
   		 
	  
        if(!struttura.equals("0") ){
        	try{
        	// The image path is built from struttura: for "5" it is <external
        	// storage>/TravelAgency/5.jpg. A missing file leaves the view untouched, and any
        	// decoding or view error is swallowed.
        	File file = new File(Environment.getExternalStorageDirectory().toString() + File.separator + "TravelAgency"+File.separator + struttura+".jpg");
        	if(file.exists()){
				Bitmap myBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + File.separator + "TravelAgency" + File.separator+struttura+".jpg");
				
				
				 foto1 = (ImageView) findViewById(R.id.imageView2);
				 foto1.setImageBitmap(myBitmap);
				 // Layout params are in pixels and are changed after the bitmap is set.
				 foto1.getLayoutParams().height = 90;
				 foto1.getLayoutParams().width = 120;
				
			}
         }catch(Exception e){}
       	}



      }

    /**
     * Returns true only for SUCCESS. A recoverable error shows the Play Services dialog with
     * request code 9000; any other error finishes the activity.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                Log.i(TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

  
    /**
     * Returns "" when no id is stored. When the stored versionCode differs from the current one,
     * for example stored 3 and current 4, it unregisters the old id through posta, starts a new
     * registration and returns "" meanwhile. onCreate then starts a second registration of its
     * own.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            Log.i(TAG, "Registration not found.");
            return "";
        }
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            Log.i(TAG, "App version changed.");
            new posta().execute(registrationId) ;
            new registerInBackground().execute() ;
            return "";
        }
        return registrationId;
    }

    
    /**
     * Private preferences file named after the class's simple name.
     */
    private SharedPreferences getGCMPreferences(Context context) {
        return getSharedPreferences(diversi.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    /**
     * An own package should always resolve, so NameNotFoundException is rethrown unchecked.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Lines are joined with their breaks removed, so "a\nb" becomes "ab". Bytes are decoded with
     * the platform default charset.
     */
    private StringBuilder inputStreamToString(InputStream is) throws IOException {
        StringBuilder total = new StringBuilder();
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = rd.readLine()) != null) {
            total.append(line);
        }
        return total;
    }


   
   public void lipi(View view) {
	    Intent i1 = new Intent(getApplicationContext(),listapizzerie.class);
		startActivity(i1);

	}
   
   
   public void confi(View view) {
	    Intent i1 = new Intent(getApplicationContext(),configura.class);
		startActivity(i1);

	}

   
   /**
    * The list handlers differ only in the struttura code and the titolocerca search text they pass
    * to listaeventi.
    */
   public void lista_ischia(View view) {
	   
	    Intent i1 = new Intent(getApplicationContext(),listaeventi.class);
	    i1.putExtra("struttura", "7");
	    i1.putExtra("titolocerca", "ischia");
		startActivity(i1);

	}
   
   public void lista_mareita(View view) {
	   
	    Intent i1 = new Intent(getApplicationContext(),listaeventi.class);
	    i1.putExtra("struttura", "7");
	    i1.putExtra("titolocerca", "Mare Italia.");
		startActivity(i1);

	}
   
   public void lista_ita(View view) {
	   
	    Intent i1 = new Intent(getApplicationContext(),listaeventi.class);
	    i1.putExtra("struttura", "101");
	    i1.putExtra("titolocerca", "Viaggi di gruppo Italia.");
		startActivity(i1);

	}
public void lista_mondo(View view) {
	   
	    Intent i1 = new Intent(getApplicationContext(),listaeventi.class);
	    i1.putExtra("struttura", "101");
	    i1.putExtra("titolocerca", "Viaggi di gruppo.");
		startActivity(i1);

	}
   
   
   public void aziend(View view) {
	    Intent i1 = new Intent(getApplicationContext(),azienda.class);
		startActivity(i1);

	}
   public void aziend1(View view) {
	    Intent i1 = new Intent(getApplicationContext(),azienda.class);
		startActivity(i1);

	}
   

   
   public void lista(View view) {
	   
	    Intent i1 = new Intent(getApplicationContext(),listaeventi.class);
	    i1.putExtra("struttura", "7");
	    // A single space is passed as the search text.
	    i1.putExtra("titolocerca", " ");
	   
		startActivity(i1);

	}
   
   public void azi(View view) {
	   
	    Intent i1 = new Intent(getApplicationContext(),azienda.class);
	   
		startActivity(i1);

	}
   

	/**
	 * Set in onCreate from the registration value of row 1, and only when that row exists.
	 */
	String idtelefono;
	
	   
	 
	    /**
	     * The id is stored locally only after both gcm.register and the backend call succeed, so
	     * an IOException keeps the previously stored id. gcm is created here if onCreate did not
	     * create it.
	     */
	    class registerInBackground extends AsyncTask<String, String, String> {
	        @Override
	        protected void onPreExecute() {
	                super.onPreExecute();
	            
	        }

			@Override
			protected String doInBackground(
					String... aurl) {

					String msg = "";
		            try {
		                if (gcm == null) {
		                    gcm = GoogleCloudMessaging.getInstance(context);
		                }
		                // regid is written from this worker thread.
		                regid = gcm.register(SENDER_ID);
		                msg = "Device registered, registration ID=" + regid;

		               
		                sendRegistrationIdToBackend();


		                storeRegistrationId(context, regid);
		            } catch (IOException ex) {
		                msg = "Error :" + ex.getMessage();
		            }
		        
				return msg;
			}

			@Override
			protected void onPostExecute(String result) {
			
				 System.out.println ("fine"+result+"\n");

			}

}
	    
	    class Getlista extends AsyncTask<String, String, String> {
	    	/**
	    	 * This is the buffer that onPostExecute parses.
	    	 */
	    	StringBuilder residuo =new StringBuilder(); // each run reads its own answer
	        @Override
	        protected void onPreExecute() {
	                super.onPreExecute();
	            
	        }

			@Override
			protected String doInBackground(
					String... aurl) {

				 // Form body: for struttura "12" it is "idpizza=12", and the fixed streaming
				 // length is its 10 bytes.
				 String parameters="idpizza="+struttura;
				    URL url;
				    HttpURLConnection urlConnection = null;
				    
				 StringBuffer buffer = new StringBuffer();
				 try {
					 
					 System.out.println("uuu1"+URL);
				         url = new URL(URL);
				         urlConnection = (HttpURLConnection) url.openConnection();
				       
				        
				         if(parameters!=null){
				        	 urlConnection.setDoOutput(true);
							 urlConnection.setRequestMethod("POST");
							 urlConnection.setFixedLengthStreamingMode(parameters.getBytes().length);
				             urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				             OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
				             out.write(parameters);
				             out.flush();    
				             // Response lines are appended without separators, so fields that span
				             // lines join directly.
				             BufferedReader  reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					         String inputLine;
					         while ((inputLine = reader.readLine()) != null) {
					         		residuo.append(inputLine);

					         }
						         
							     out.close();
							     reader.close();
						} 
					} catch (MalformedURLException e) {
					        
					         // Errors are only printed; residuo keeps whatever had already been
					         // read, and onPostExecute still parses it.
					         e.printStackTrace();
					    } catch (ProtocolException e) {

					         e.printStackTrace();
					    } catch (IOException e) {
					         
					         e.printStackTrace();
					    } finally {
					         if(urlConnection != null) {
					              urlConnection.disconnect();
					         }
					    }
				
		       return null;


			}

			@Override
			protected void onPostExecute(String result) {
				
					// the server answers with the agency fields separated by "--"
					String[] campi = residuo.toString().split("--");
					
				// The exact all-zero answer sets variabili.errore to 1 and opens MainActivity. Any
				// other answer needs at least 15 fields; shorter ones, including the empty text
				// left by a failed request, change nothing.
				if (residuo.toString().equals("0--0--0--0 0--0--0--0--0--0--0--0--0"))
					   {  
						   variabili.errore=1;
						   Intent i = new Intent(getApplicationContext(), MainActivity.class);
						  
		           	       startActivity(i);
		   
		        }
		       else if (campi.length >= 15)
		       {
		       
		        // Example: "T--img--City--tel--Addr--8--20--5--40.1--14.2--c--txt--f--s--n" gives
		        // 15 fields, with titolo "T", citta "City", lat "40.1" and linknl "n".
		        String titolo=campi[0];
		        img=campi[1];
		        citta=campi[2];
		        String telefono=campi[3];variabili.telefono=campi[3];
		        String indirizzo=campi[4];
		        String orario_ini=campi[5];
		        String orario_fine=campi[6];
		        // This local shadows the static struttura, so the static field is not changed
		        // here. telefono and indirizzo shadow their static fields in the same way.
		        String struttura=campi[7];
		        lat=campi[8];
		        lng=campi[9];
		        String linkcondto=campi[10];
		        String testo= campi[11];
		        linkface= campi[12];
		        linksito= campi[13];
		        linknl= campi[14];
		       
				// Each "nnn" in the text becomes a line break.
				String unicodeString = testo.replace("nnn", "\n");
				String unicodeString1 = new String(unicodeString.getBytes(), Charset.forName("UTF-8"));
						 
						 // The address followed by a space and the city is what onCreate reads
						 // through load_indi to decide whether to fetch again.
						 preferenze.save_indi(indirizzo+" "+citta,getApplicationContext());
						 preferenze.save_indirizzo(indirizzo,getApplicationContext());
						 preferenze.save_ver("1",getApplicationContext());
						 preferenze.save_lat(lat,getApplicationContext());
						 preferenze.save_lng(lng,getApplicationContext());
						 preferenze.save_telefono(telefono,getApplicationContext());
						 preferenze.save_titolo(titolo,getApplicationContext());
						 preferenze.saveface(linkface,getApplicationContext());
						 preferenze.savesito(linksito,getApplicationContext());
						 preferenze.savenl(linknl,getApplicationContext());
						 
						 // Reads the static field, not the local copy from campi[7].
						 if(!diversi.struttura.equals("1") )
			      	     {
			      	    	 System.out.println("ciao ciao");
			      	     }
		          
		       }	
				

			}

		}
	    
	    
	    
	 /**
	  * Posts the same idpizza body as Getlista to the banner endpoint and stores each banner's
	  * title, date and link at the same index of the variabili arrays.
	  */
	 class banner extends AsyncTask<String, String, String> {
		    @Override
		    protected void onPreExecute() {
		            super.onPreExecute();
		        
		    }

			@Override
			protected String doInBackground(
					String... aurl) {

		              String URLATOCALL   = "http://agency-server.example/applicazionetravel/visualizzabanner.php";
		 			 String parameters="idpizza="+struttura;
		 			    URL url;
		 			    HttpURLConnection urlConnection = null;
		 			    
		 			 StringBuffer buffer = new StringBuffer();
		 			 try {
		 				        
		 				         url = new URL(URLATOCALL);
		 				         urlConnection = (HttpURLConnection) url.openConnection();
		 				       
		 				        
		 				         if(parameters!=null){
		 				          	   
		 				        	 urlConnection.setDoOutput(true);
		 							 urlConnection.setRequestMethod("POST");
		 							 urlConnection.setFixedLengthStreamingMode(parameters.getBytes().length);
		 				             urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		 				             OutputStreamWriter out = new OutputStreamWriter(urlConnection.getOutputStream());
		 				             out.write(parameters);
		 				             out.flush();
		 				              
		 					         BufferedReader  reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
		 					         String inputLine;
		 					         	while ((inputLine = reader.readLine()) != null) {
		 					        	 buffer.append(inputLine);

		 					         	}
		 					         	
		 					         		String  allrisultato=buffer.toString();
		 						         
		 					         		// banners are separated by "&&&&&", their fields by "&&&"
		 					         		String[] dati = allrisultato.split("&&&&&");
		 					         		
		 					         		// An empty answer splits into one empty string, so it
		 					         		// is skipped. Each banner present must carry all three
		 					         		// fields.
		 					         		if(dati.length>0 && dati[0].length()>0)
		 					         		{
			 					         		for(int i=0;i< dati.length;i++)
												  {
			 					         		
			 					         			String[] realt = dati[i].split("&&&");
													variabili.titolobanner[i]=realt[0];variabili.databanner[i]=realt[1];variabili.linkbanner[i]=realt[2];
													
												  }
			 					         		
			 					         		numerobanner=dati.length;
		 					         		}
		 						         
		 							     // Closing happens only after a full read, and timeout and
		 							     // IO errors are ignored silently.
		 							     out.close();
		 							     reader.close();
		 						} 
		 					} catch (SocketTimeoutException e) {
		 					
		 					    } catch (IOException e) {
		 					        
		 					 } finally {
		 					         if(urlConnection != null) {
		 					              urlConnection.disconnect();
		 					         }

		 					    }


		 			       return null;

			}

			@Override
			protected void onPostExecute(String result) {
			
		        
				 // Copies variabili.indice and resets any pending notifica flag to "0".
				 indice= variabili.indice;
				 if(!variabili.notifica.equals("0") )
				 {  
					
					 variabili.notifica="0";
				 }  
					

			}

	  }	    
	 
	 
	 
	 /**
	  * Unregisters the id passed as the first argument, on a worker thread.
	  */
	 class posta extends AsyncTask<String, String, String> {
		    @Override
		    protected void onPreExecute() {
		            super.onPreExecute();
		        
		    }

			@Override
			protected String doInBackground(
					String... aurl) {
				
				  ServerUtilities.unregister(context, aurl[0],"","");
				
				return "";
	        
				}
		 }
	 
	 
	 public void segnala(View view) {
		   
		    Intent i1 = new Intent(getApplicationContext(),segnala.class);
		  
			startActivity(i1);
           
		}
	 public void galleria(View view) {
		   
		 Intent i1 = new Intent(getApplicationContext(),listafoto.class);
	    // The gallery receives the current struttura.
	    i1.putExtra("struttura",struttura);
		startActivity(i1);
           
		}
	/**
	 * GET_ACCOUNTS is requested on both paths with request code 6 (ACCOUNTS). When storage
	 * permission is missing, the storage request and the accounts request are both issued.
	 */
	public void verifyStoragePermissions() {
		    int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

		    if (permission != PackageManager.PERMISSION_GRANTED) {
		        ActivityCompat.requestPermissions(
		                this,
		                PERMISSIONS_STORAGE,
		                REQUEST_EXTERNAL_STORAGE
		        );
		        
		        askForPermission(Manifest.permission.GET_ACCOUNTS,ACCOUNTS);
		        
		    }
		    else
		    {
				 askForPermission(Manifest.permission.GET_ACCOUNTS,ACCOUNTS);
		    }
		    
	    }
	

	 /**
	  * Requests only a permission that is not yet granted. Both branches issue the same request,
	  * so no separate rationale is shown.
	  */
	 private void askForPermission(String permission, Integer requestCode) {
		 
	        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
	 
	            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
	 
	                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
	 
	            } else {
	 
	                ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
	            }
	        } 
	    }

	 
	 public void sito(View view) {
		 
	        if(!(linksito.length() >7))
	 		{
	 			
	 		}
	 		else
	 		{	
	 			startActivity(new Intent(Intent.ACTION_VIEW, 
	 			        Uri.parse(linksito))); 
	 			
	 		}

		}
	 
	 
	 public void face(View view) {
		 
		  if(!(linkface.length() >7))
	 		{
	 			
	 		}
	 		else
	 		{	
	 			startActivity(new Intent(Intent.ACTION_VIEW, 
	 			        Uri.parse(linkface))); 
	 			
	 		}

		}
	
	 public void newsl(View view) {
		 
		  if(!(linknl.length() >7))
	 		{
	 			
	 		}
	 		else
	 		{	
	 			startActivity(new Intent(Intent.ACTION_VIEW, 
	 			        Uri.parse(linknl))); 
	 			
	 		}

		}
	
	 
	 public void llv(View view) {
		 
		  // The check is on linknl, but the target opened is the azienda activity.
		  if(!(linknl.length() >7))
	 		{
	 			
	 		}
	 		else
	 		{	
	 			  Intent i = new Intent(getApplicationContext(), azienda.class);
			      
	           	     startActivity(i);
	 			
	 		}

		}
	 
	 
	 public void lhw(View view) {
		 
	  Intent i = new Intent(getApplicationContext(), azienda.class);
	      
        	     startActivity(i);

		}
	
}
