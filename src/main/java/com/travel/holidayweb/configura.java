/*
 * Runs a registration screen that prefills name, email and phone from the first stored contact,
 * lets the user edit them, and on the register button sends them in the background through
 * ServerUtilities.register with a registration id read from shared preferences. The newsletter
 * checkbox is kept in the "MyPref" preferences under "NEWS" as "1" or "0"; it is restored in
 * onCreate and saved after a registration. When the box is unchecked, the email sent to the server
 * is empty. Empty fields travel as the marker "vuoto", which is turned back into empty text when
 * prefilling. A second background task posts structure, email and registration id as a form to the
 * URL set in onCreate and keeps the reply in residuo.
 */
package com.travel.holidayweb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class configura extends Activity {
	
	/**
	 * Key for the app version code stored next to the registration id; getRegistrationId compares
	 * it with the installed version.
	 */
	private static final String PROPERTY_APP_VERSION = "appVersion";
	public static final String PROPERTY_REG_ID = "registration_id";
	
	AlertDialogManager alert = new AlertDialogManager();
	ConnectionDetector cd;

	
	String nome;
	String email;	
	String number;
	String telefono="";
	
	
	private String URL,residuo;
	
	ProgressDialog pDialog;
	
	EditText txtstruttura,txtnumero,txtName,txtEmail;
	Button btnRegister,btnsalta,cambia;

	int registrato;
	/**
	 * Set to 1 when a registration opens diversi; being static, the value is shared by all
	 * instances for the life of the process.
	 */
	public static int confi =0;
	public DatabaseHandler db ;

    String idtelefono ;
	 String miomacwlan;
	 String miomaceth;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Must come after setContentView, because it looks up the news checkbox, which exists only
		// once the layout is inflated.
		updatePreferencesData();
		
			this.URL="http://www.holidayweb.example/applicazionetravel/salvanewsletter.php";
		
		idtelefono="";
        miomacwlan=Utilsrete.getMACAddress("wlan0");
		miomaceth= Utilsrete.getMACAddress("eth0");
		
		
		// Check if Internet present
		txtName = (EditText) findViewById(R.id.txtName);
		txtEmail =  (EditText) findViewById( R.id.txtEmail);
		txtnumero =  (EditText) findViewById( R.id.txtnumero);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnsalta = (Button) findViewById(R.id.btnsalta);
		cambia = (Button) findViewById(R.id.cambia);
		cd = new ConnectionDetector(getApplicationContext());
		// Without a connection the alert is shown and onCreate returns before any click listener
		// is attached, so none of the buttons react.
		if (!cd.isConnectingToInternet()) {
			
			alert.showAlertDialog(configura.this, "Errore connessione internet ",
					"Connettersi ad internet per utilizzare il software", false);

			return;

		}
		
		// Make sure the PROJECT NUMBER and Server URL have been set before calling
		
			if ( this.URL == null || "YOUR_GCM_SENDER_ID" == null || this.URL.length() == 0 || "YOUR_GCM_SENDER_ID".length() == 0) {
				
				alert.showAlertDialog(configura.this, "Configuration Error!", "Please set your Server URL and GCM Sender ID", false);
				return;
				
			}
	

	     db = new DatabaseHandler(this);
		 // Counts the stored contacts; only when there is at least one is the record from
		 // getreg(1) used to prefill the fields.
		 registrato=db.getContactsCount();
		 if(registrato>0){
			 
			 
				Contact contat=db.getreg(1);
				idtelefono=contat.getRegistrato();
				nome=contat.getNome();
				email=contat.getEmail();	
				telefono=contat.getTelefono();
				// Saved values use "vuoto" for an empty field (see the register handler), so it is
				// mapped back to "" before being shown.
				if(telefono.equals("vuoto"))telefono="";
				if(email.equals("vuoto"))email="";
				if(nome.equals("vuoto"))nome="";
				
				
				txtnumero.setText(telefono);
				txtEmail.setText(email);
				txtName.setText(nome);
					
				
			}
		 
		    cambia.setOnClickListener(new View.OnClickListener() {
		     	
		 		@Override
		 	           public void onClick(View viewFb) {
			 
		    // Finishes after starting listapizzerie, so Back does not return to this screen.
		    Intent intent = new Intent(getApplicationContext(), listapizzerie.class);
            
			startActivity(intent);
			finish();
     
					}
			  });
			 
		 
		 
		// Click event on Register Button
		btnRegister.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View arg0) {
				
				// Empty inputs become "vuoto". The phone is kept in number here, while
				// sendRegistrationIdToBackend rereads it into telefono, so an empty phone gives
				// number "vuoto" but telefono "".
				nome =  txtName.getText().toString();
				 if(nome.length()==0)nome="vuoto";
						
				
				
				email = txtEmail.getText().toString();
				 if(email.length()==0)email="vuoto";
				
				
				number =  txtnumero.getText().toString();
				 if(number.length()==0)number="vuoto";	
			
				 
				System.out.println("prima");	
				
				 // execute returns at once, so "dopo" prints before the background registration
				 // finishes.
				 new registerInBackground().execute();
				 System.out.println("dopo");
				
			}
			
		});
		
		// Click event on Salta
				btnsalta.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Does not call finish, so this screen stays on the back stack under
						// MainActivity.
						Intent intent = new Intent(getApplicationContext(),MainActivity.class);
						startActivity(intent);	
						
					}
				});
		
	}
	
	
//Classe salvata per memorizzare le preferenze
	
		public void savePreferencesData() {
		    
			// commit writes synchronously; the checkbox is then reloaded from the stored value.
			SharedPreferences sp = getSharedPreferences("MyPref", MODE_PRIVATE);
		    SharedPreferences.Editor editor = sp.edit();
		   
		    CheckBox newsletter = (CheckBox) findViewById(R.id.news);
		    if (newsletter.isChecked()==true) {	    	
		    editor.putString("NEWS", "1");
		    editor.commit();	    
		    }
		    else{
		    	editor.putString("NEWS", "0");
			    editor.commit();
		    }
		    updatePreferencesData();
		}
		
		private void updatePreferencesData() {
		    SharedPreferences sp = getSharedPreferences("MyPref", MODE_PRIVATE);
		    // Defaults to "0", so the box starts unchecked until something is saved; any value
		    // other than "0" checks it.
		    String   Saveddata = sp.getString("NEWS", "0");
		    CheckBox newsletter = (CheckBox) findViewById(R.id.news);

		    if (Saveddata.equals("0")){
		        newsletter.setChecked(false);
		    }else{
		        newsletter.setChecked(true);
		    }  
		}

		
		

		
class registerInBackground extends AsyncTask<String, String, String> {
	@Override
	protected void onPreExecute() {
		super.onPreExecute();	
	}
	@Override
	protected String doInBackground(String... args) {
		
		// The arguments are ignored and "" is returned; there is no onPostExecute, so the result
		// goes nowhere.
		sendRegistrationIdToBackend();
		return "";
	}
}

//Recuperare il registration ID salvato nelle preferenze

private String getRegistrationId(Context context) {
    final SharedPreferences prefs = getGCMPreferences(context);
    // Returns "" when no id is stored or when the stored version differs from the installed one,
    // e.g. stored 3 and installed 4. An id saved without a version reads as Integer.MIN_VALUE and
    // so never matches a positive version code.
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

private SharedPreferences getGCMPreferences(Context context) {
 
    // The preferences file is named after the simple name of diversi, so it is shared with any
    // code that opens that name.
    return getSharedPreferences(diversi.class.getSimpleName(),
            Context.MODE_PRIVATE);
}

private static int getAppVersion(Context context) {
    try {
        PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0);
        return packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
        // Wraps the checked exception; it arises only if the app's own package name cannot be
        // resolved.
        throw new RuntimeException("Could not get package name: " + e);
    }
}
//fine recupero

 
//Inviare la registrazione al server GCM

private void sendRegistrationIdToBackend() {
	
			// email2 is what the server receives and is cleared when the newsletter box is
			// unchecked, while the full email still goes to diversi.
			String email2=email;

			txtnumero =  (EditText) findViewById( R.id.txtnumero);
			telefono = txtnumero.getText().toString();
			
			CheckBox newsletter =  (CheckBox) findViewById(R.id.news);
	     	if(!newsletter.isChecked())email2="";
	        		 	// Passes name, email2, the phone text, two empty strings,
	        		 	// variabili.struttura1, the registration id ("" when missing or stale) and
	        		 	// two more empty strings.
	        		 	ServerUtilities.register(getApplicationContext(), nome,email2,telefono,"",variabili.struttura1, getRegistrationId(getApplicationContext()),"","");
						
						
							// Because blanks became "vuoto", this fails only when a field holds
							// spaces alone: "  " has length 2, so it is not replaced, but it trims
							// to length 0.
							if(nome.trim().length() >0 && email.trim().length() > 0){ 
							
								Intent retn = new Intent(getApplicationContext(), diversi.class);
				                retn.putExtra("telefono", number);
							    retn.putExtra("name", nome);
							    retn.putExtra("email", email);
							    // The flag and the newsletter preference are stored before diversi
							    // starts and this screen finishes.
							    confi=1;			    
				                savePreferencesData();
							    startActivity(retn); 
						        finish();
							
							
		
							}

}		


class Getlista extends AsyncTask<String, String, String> {
	@SuppressWarnings("deprecation")
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog can be cancelled by the user and stays up until onPostExecute dismisses it.
		pDialog.setMessage("Invio ordine . Attendere...");
		pDialog.setIndeterminate(false);
		pDialog.setCancelable(true);
		pDialog.show();
		System.out.println("aaa");
	}
	@Override
	protected String doInBackground(String... args) {		
	 
	URL url;
    String regid= getRegistrationId(getApplicationContext());
  
	// Builds a form body such as struttura=S&email=E&regid=R; its byte length is declared below,
	// so it must be written exactly as built.
	String urlParametri="struttura="+variabili.struttura1+"&email="+email+"&regid="+regid;
	StringBuffer respuesta = new StringBuffer("");
	try {
	url = new URL(URL);
	HttpURLConnection connection = (HttpURLConnection) url.openConnection(); 
	  
	if(urlParametri!=null){
	connection.setDoOutput(true);
	connection.setRequestMethod("POST");
	// getBytes and the OutputStreamWriter both use the default charset, so the declared length
	// matches the bytes sent.
	connection.setFixedLengthStreamingMode(urlParametri.getBytes().length);
	connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
//Envio de peticion POST
	OutputStreamWriter writer  = new OutputStreamWriter(connection.getOutputStream()); 

	writer.write(urlParametri);  
	writer.flush();
	
	// Reading the response finishes the request; the lines are joined without separators and
	// stored in residuo.
	BufferedReader reader1 = new BufferedReader(new InputStreamReader(connection.getInputStream())); 
	String line; 
	while ((line = reader1.readLine()) != null) { 
	respuesta.append(line); 
	} 
	residuo=respuesta.toString();
	writer.close();  
	reader1.close(); 
	}
	} catch (MalformedURLException e) {
	e.printStackTrace();
	} catch (ProtocolException e) {
	e.printStackTrace();
	} catch (IOException e) {
	e.printStackTrace();
	}    

	
	return null;
	}	

	
	@Override
	protected void onPostExecute(String file_url) {	
			
					pDialog.dismiss();
		
	}

	/**
	 * Reads the whole stream line by line into one builder and drops the line breaks.
	 */
	private StringBuilder inputStreamToString(InputStream is) throws IOException { 
		String line = ""; 
		StringBuilder total = new StringBuilder(); 

		// Wrap a BufferedReader around the InputStream
		BufferedReader rd = new BufferedReader(new InputStreamReader(is)); 

		// Read response until the end
		while ((line = rd.readLine()) != null) { 
		total.append(line); 
		} 
	return total; 
	} 

	
	}
		
}
