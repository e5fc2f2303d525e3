/*
 * Collects five text fields from a form, checks that none is empty, and posts them with the stored
 * registration id as a URL-encoded form to a remote script in a background task. onCreate reads
 * the id once. spedisci, a click handler taking a View, copies the fields into instance strings
 * that Getlista then reads off the UI thread. The server's reply comes back through the shared
 * field residuo rather than the task's return value. onPostExecute shows that reply as a toast and
 * then opens MainActivity.
 */
package com.travel.holidayweb;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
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

public class segnala extends Activity {
	/**
	 * Form values are copied here by spedisci and read by the background task; regId is filled
	 * once in onCreate.
	 */
	String regId,struttura,nome,email,valore,telefono,indirizzo,annotazioni;
	Double tot,prezzo;
	String URL,dec,uvol,umon,residuo,riga,cellulare,alt;
	ProgressDialog pDialog;
	TextView txtnome,txtemail,txtpizz,txtnum,txtind;
	public DatabaseHandler db;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		tot=0.0;

		this.setContentView(R.layout.segnala);
		// The id is read from diversi's private preferences file; when none is stored it falls
		// back to an empty string, which is still sent as regid.
		regId = getSharedPreferences(diversi.class.getSimpleName(), MODE_PRIVATE).getString(diversi.PROPERTY_REG_ID, "");

    }
	
	
	
	public void spedisci(View view) {
		txtnome=(TextView)findViewById(R.id.txtname);
		txtemail=(TextView)findViewById(R.id.txtemail);
		txtpizz=(TextView)findViewById(R.id.txtpizzeria);
		txtnum=(TextView)findViewById(R.id.txtnumero);
		txtind=(TextView)findViewById(R.id.txtindirizzo);
		
		nome=txtnome.getText().toString();
		email=txtemail.getText().toString();
		telefono=txtnum.getText().toString();
		indirizzo=txtind.getText().toString();
		// The txtpizzeria field ends up in annotazioni and is posted as idpizza.
		annotazioni=txtpizz.getText().toString();
		// ok drops to 0 on any empty field, but every check still runs, so each missing field gets
		// its own toast; a blank email and a blank name give two toasts and no request.
		int ok=1;
		
		if(email.equals("")){
			Toast.makeText(getApplicationContext(), "Email Mancante", Toast.LENGTH_LONG).show();
			ok=0;
		}
			

		if(indirizzo.equals("")) {
			Toast.makeText(getApplicationContext(), "Indirizzo Mancante", Toast.LENGTH_LONG).show();
			ok=0;
		}
		
		if(nome.equals("")) {
			Toast.makeText(getApplicationContext(), "Nome Mancante", Toast.LENGTH_LONG).show();
			ok=0;
		}
		
		if(telefono.equals("")) {
			Toast.makeText(getApplicationContext(), "Telefono Mancante", Toast.LENGTH_LONG).show();
			ok=0;
		}
		
		if(annotazioni.equals("")) {
			Toast.makeText(getApplicationContext(), "Nome Pizzeria Mancante", Toast.LENGTH_LONG).show();
			ok=0;
		}
		
		if(ok==1) {
			 // A new task is built on each send because an AsyncTask instance can be executed only
			 // once.
			 new Getlista().execute();
		}
	}

			
	
	class Getlista extends AsyncTask<String, String, String> {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				pDialog = new ProgressDialog(segnala.this);
				pDialog.setMessage("Invio ordine . Attendere...");
				pDialog.setIndeterminate(false);
				pDialog.setCancelable(true);
				pDialog.show();
				// residuo is cleared before each send so onPostExecute can tell a request that
				// produced no reply, still null, from one that did.
				residuo = null;
			}
			
		   protected String doInBackground(String... params) {
			   URL="https://www.travelapp.example/app/segnala.php";
		        // Each value passes through ordine.codifica before being joined as name=value
		        // pairs separated by &.
		        String dati = "idpizza=" + ordine.codifica(annotazioni) +"&nome="+ordine.codifica(nome)+"&telefono="+ordine.codifica(telefono)+"&email="+ordine.codifica(email)+"&indirizzo="+ordine.codifica(indirizzo)+"&regid="+ordine.codifica(regId);
		        StringBuffer sb = new StringBuffer("");
		        URL url;
		        HttpURLConnection con = null;

		        try {
		            url = new URL(URL);

		            con = (HttpURLConnection) url
		                    .openConnection();
		            if (dati != null) {
		                con.setDoOutput(true);
		                con.setRequestMethod("POST");
		                // The declared length is the byte count in the platform default charset,
		                // the same charset the OutputStreamWriter uses, so it matches the bytes
		                // actually written.
		                con.setFixedLengthStreamingMode(dati.getBytes().length);
		                con.setRequestProperty("Content-Type",
		                        "application/x-www-form-urlencoded");
		                OutputStreamWriter out = new OutputStreamWriter(
		                        con.getOutputStream());
		                out.write(dati);
		                out.flush();

		                BufferedReader in = new BufferedReader(new InputStreamReader(
		                        con.getInputStream()));
		                String inputLine;
		                // Lines are joined without separators, so a reply of "ok" then "sent"
		                // becomes "oksent".
		                while ((inputLine = in.readLine()) != null) {
		                    sb.append(inputLine);
		                }
		                residuo=sb.toString();
		                out.close();
		                in.close();
		            }

		        } catch (MalformedURLException e) {
		            // Errors are only logged; if they occur before the reply is stored, residuo
		            // stays null and the user sees the retry toast.
		            e.printStackTrace();
		        } catch (ProtocolException e) {
		            e.printStackTrace();
		        } catch (IOException e) {
		            e.printStackTrace();
		        } finally {
		            // The connection is released whether the request succeeded or threw.
		            if (con != null) {
		                con.disconnect();
		            }
		        }

		        // The return value is ignored; the reply reaches onPostExecute through residuo.
		        return null;
		   }
		   protected void onPostExecute(String file_url) {
			   // A null residuo means no reply was read, so the dialog is closed and a retry
			   // message is shown instead of navigating.
			   if (residuo == null) {
				   pDialog.dismiss();
				   Toast.makeText(getApplicationContext(), "Invio non riuscito, riprovare", Toast.LENGTH_LONG).show();
				   return;
			   }
			   pDialog.dismiss();
			   Toast.makeText(getApplicationContext(), residuo, Toast.LENGTH_LONG).show();
	
			    Intent i = new Intent(getApplicationContext(), MainActivity.class);
				startActivity(i);
				
			} 
		   /**
		    * Reads the stream line by line into one builder, dropping the line breaks.
		    */
		   private StringBuilder inputStreamToString(InputStream is)throws IOException {
			 String rLine = "";
			 StringBuilder answer = new StringBuilder();
			 BufferedReader rd = new BufferedReader(new InputStreamReader(is));

			 while ((rLine = rd.readLine()) != null) {
			  answer.append(rLine);
			 }

			return answer;
			}

		   }
	
}
