/*
 * Collects a booking request on an Android screen, checks that the required fields are filled, and
 * posts them as a URL-encoded form to a remote script on a background task. onCreate reads the
 * item id, title and structure from the launching intent. When the local database holds any
 * contact, onCreate prefills name, email and phone from the record fetched with key 1. spedisci
 * reads every field, shows a toast for each empty required one, and starts Getlista only when none
 * is empty. Getlista sends the request and stores the reply in the shared field residuo. Its
 * completion step either shows that reply and opens MainActivity, or asks the user to retry.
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
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

public class ordine extends Activity {
	String valore;
	String nome;
	String telefono;
	String eta;
	String email;
	String indirizzo;
	String cellulare;
	String annotazioni;
	String riga;
	private String titolo;
	String struttura;
	String URL ;
	public DatabaseHandler db ;
	String alt;
	String dec;
	String umon;
	String uvol;
	ProgressDialog pDialog;
	Double prezzo ;
	Double tot ;
	String regId;
	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	String residuo;
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the layout is set; it is empty when no id is stored or the id was saved
		// under another version code, and that empty value is still sent as regid.
		regId = getRegistrationId(getApplicationContext());
		tot=0.0;
		setContentView(R.layout.ordine);
  
		Intent i = getIntent();
		Bundle e = i.getExtras();
		// The intent must carry extras: getExtras returns null when there are none, and the get
		// call would then throw.
		valore = (String) e.get("id"); 
		titolo = (String) e.get("titolo");
		struttura = (String) e.get("struttura");
		riga = " " + titolo ;
		URL = "https://www.agenzia-vacanze.example/applicazionetravel/ordine.php";
		db = new DatabaseHandler(this);
		// Prefilling happens only when at least one contact is stored; otherwise the fields keep
		// whatever the layout gives them.
		if(db.getContactsCount() > 0) {
	        Contact contatto = db.getreg(1);
	        contatto.getRegistrato();
	        nome = contatto.getNome();
	        email = contatto.getEmail();
	        telefono = contatto.getTelefono();

			TextView txtName = (TextView) findViewById(R.id.txtName);
			TextView txtnumero = (TextView) findViewById(R.id.txtnumero);
			TextView txtEmail = (TextView) findViewById(R.id.txtEmail);
			TextView txtindirizzo = (TextView) findViewById(R.id.txtindirizzo);
			TextView txteta = (TextView) findViewById(R.id.txteta);
	    	TextView txtnote = (TextView) findViewById(R.id.txtnote);

	        
	   		// "vuoto" marks an empty stored value, so it is turned into a blank field instead of
	   		// being shown as text.
	   		if(telefono.equals("vuoto") ){
				telefono = "";
	       }
	   		if(email.equals("vuoto") ){
				email = "";
	       }
	   		if(nome.equals("vuoto") ){
				nome = "";
	       }
	   		
			txtnumero.setText(telefono);
			
			txtEmail.setText(email);
			
			txtName.setText(nome);
		}

		
	}
 

	
	public void spedisci(View cell){
		// error stays 1 while the form is valid. Every check runs, so each missing field gets its
		// own toast: empty email and phone give two toasts and no request.
		int error=1;
		TextView txtName = (TextView) findViewById(R.id.txtName);
		TextView txtnumero = (TextView) findViewById(R.id.txtnumero);
		TextView txtEmail = (TextView) findViewById(R.id.txtEmail);
		TextView txtindirizzo = (TextView) findViewById(R.id.txtindirizzo);
		TextView txtnote = (TextView) findViewById(R.id.txtnote);
		TextView txteta = (TextView) findViewById(R.id.txteta);
		nome = txtName.getText().toString(); 
		email = txtEmail.getText().toString();
		telefono = txtnumero.getText().toString();
		indirizzo = txtindirizzo.getText().toString();

		annotazioni = txtnote.getText().toString();
		eta = txteta.getText().toString();
		if(email.equals("")){
			Toast toast = Toast.makeText(getApplicationContext(), "Email Mancante", Toast.LENGTH_LONG);
			toast.show();
			error=0;
		}
		
		// The indirizzo field is reported and labelled as the number of people; annotazioni is the
		// only text field that may stay empty.
		if(indirizzo.equals("")){
			Toast toast = Toast.makeText(getApplicationContext(), "Numero persone Mancante", Toast.LENGTH_LONG);
			toast.show();
			error=0;
		}
		
		if(eta.equals("")){
			Toast toast = Toast.makeText(getApplicationContext(), "Et\u00e0 partecipanti Mancante", Toast.LENGTH_LONG);
			toast.show();
			error=0;
		}
	
		if(nome.equals("")){
			Toast toast = Toast.makeText(getApplicationContext(), "Nome Mancante", Toast.LENGTH_LONG);
			toast.show();
			error=0;
		}
		
		if(telefono.equals("")){
			Toast toast = Toast.makeText(getApplicationContext(), "Telefono Mancante", Toast.LENGTH_LONG);
			toast.show();
			error=0;
		}

		
		// A new Getlista is created on each valid submit because an AsyncTask instance can be
		// executed only once.
		if(error==1){
			new Getlista().execute();
		}
	}

	// Encodes a value for the application/x-www-form-urlencoded body
	static String codifica(String testo) {
		// String.valueOf turns null into the text "null", so a missing value never throws; for
		// example "a b&c" becomes "a+b%26c".
		try {
			return URLEncoder.encode(String.valueOf(testo), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(testo);
		}
	}
	
	/**
	 * Runs the upload off the main thread and hands its outcome to onPostExecute through the
	 * residuo field rather than through the return value.
	 */
	class Getlista extends AsyncTask<String, String, String> {
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(ordine.this);
			pDialog.setMessage("Invio ordine . Attendere...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
			// Reset before each send so that a null residuo after the request means no reply was
			// read.
			residuo = null;
		}
	
		protected String doInBackground(String... args) {
			String riga1="ID " + valore+ " "+titolo+"\n"+"Numero persone:"+indirizzo+"\n"+"Et\u00e0 partecipanti"+eta+"\n"; 
			// Each value is encoded on its own, so a note such as "A&B" is sent as "A%26B" and
			// cannot split into extra parameters.
			String parametri = "struttura=" + codifica(struttura)
					+ "&nome=" + codifica(nome)
					+ "&telefono=" + codifica(telefono)
					+ "&email=" + codifica(email)
					+ "&annotazioni=" + codifica(annotazioni)
					+ "&indirizzo=" + codifica(indirizzo)
					+ "&eta=" + codifica(eta)
					+ "&regid=" + codifica(regId)
					+ "&riga=" + codifica(riga1)
					;
													

			URL url;
			HttpURLConnection urlConnection = null;
			StringBuffer sb = new StringBuffer("");
			
			try {
				url = new URL(URL);
				urlConnection = (HttpURLConnection) url.openConnection();
				// parametri was just built by concatenation and cannot be null, so this branch
				// always runs.
				if(parametri != null) {
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("POST");
					// URLEncoder output is ASCII only, so the default-charset byte count equals
					// the character count the writer sends and matches the fixed length.
					urlConnection.setFixedLengthStreamingMode(parametri.getBytes().length);
					urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

					OutputStreamWriter wr = new OutputStreamWriter(urlConnection.getOutputStream());
					wr.write(parametri);
					wr.flush();

					// Lines are joined with no separator, so a reply "OK" then "Grazie" becomes
					// "OKGrazie".
					BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
					String line;
					while ((line = br.readLine()) != null){
						sb.append(line);
					}
					// Set only after the whole reply is read; any exception before this point
					// leaves residuo null.
					residuo = sb.toString();
					
					
					wr.close();
					br.close();
				}
				
			} catch (MalformedURLException e) {
			// Exceptions are only logged; the failure reaches the user through the null residuo in
			// onPostExecute.
			e.printStackTrace();

			} catch (ProtocolException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();

			} finally {
				// Runs on success and on every caught failure, so the connection is released
				// either way.
				if (urlConnection != null) {
					urlConnection.disconnect();
				}
			}

			return null;
		}
		protected void onPostExecute(String file_url) {
			// With no reply the user stays on the form with the entered data and a retry message.
			if (residuo == null) {
				pDialog.dismiss();
				Toast.makeText(getApplicationContext(), "Invio non riuscito, riprovare", Toast.LENGTH_LONG).show();
				return;
			}
			pDialog.dismiss();
			// The server reply is shown verbatim, then MainActivity starts with the contact and
			// structure values.
			Toast.makeText(getApplicationContext(), residuo, Toast.LENGTH_LONG).show();
			Intent i = new Intent(getApplicationContext(), MainActivity.class);   
			i.putExtra("telefono", telefono);
			i.putExtra("name", nome);
			i.putExtra("email", email);
			i.putExtra("indirizzo", indirizzo);
			i.putExtra("struttura", struttura);
			startActivity(i);
			
			
		}
		
		/**
		 * Reads all lines of the stream into one builder without line breaks.
		 */
		private StringBuilder inputStreamToString(InputStream is) 
		throws IOException{
			String line = "";
			StringBuilder total = new StringBuilder();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			while ((line = rd.readLine()) != null) { 
			total.append(line); 
		}
		return total;
	}

}
	
 private String getRegistrationId(Context context) {
	    final SharedPreferences prefs = getGCMPreferences(context);
	    String registrationId = prefs.getString(PROPERTY_REG_ID, "");
	    if (registrationId.isEmpty()) {
	        Log.i("AndroidHive GCM", "Registration not found.");
	        return "";
	    }
	    // A missing version entry defaults to Integer.MIN_VALUE. Example: an id saved under
	    // version code 3 is discarded when the app now reports 4.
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
	    // Any code opening preferences under this class name reads and writes the same file.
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
	       
	        // A missing own package is turned into an unchecked exception, which ends onCreate.
	        throw new RuntimeException("Could not get package name: " + e);
	   }
	}
	
	
	
	
	
}
