/*
 * Loads a structure's product list as XML and shows it in a ListView, where the user can put items
 * in a shared cart or open a detail screen. onCreate checks connectivity and takes the structure
 * id from the intent or, for "0", from the saved registration, then starts Getlista. Getlista
 * downloads and parses the XML in the background and fills elementilista plus parallel per-field
 * arrays on the UI thread. It then calls vediamo, which binds the adapter and starts trovaord, a
 * POST that refreshes phone, order mode and delivery. The button handlers read a 1-based position
 * from the view tag and use it as an index into the parallel arrays.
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
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ArrayAdapter;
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

public class listafoto extends Activity {


    /**
     * One map per listed element, holding the keys the adapter shows; rebuilt on every load or
     * refresh.
     */
    ArrayList<HashMap<String, String>> elementilista;
    /**
     * Raw response body from trovaord, concatenated without line breaks; onPostExecute splits it
     * on "--".
     */
    String residuo;
    String telefono;
    String ordine;
    String domicilio;
    public DatabaseHandler db;
    static int KEY_THUMB_STAR;
    // XML node keys
    static final String KEY_CATEGO = "catego";
    static final String KEY_ID = "id";
    static final String KEY_TITLE = "title";
    static final String KEY_CITTA = "citta";
    static final String KEY_INIZIO = "inizio";
    static final String KEY_FINE = "fine";
    static final String KEY_THUMB_URL = "thumb_url";
    static final String KEY_ELEMENTO  = "elemento";
    static final  String KEY_TIPO  = "tipo";
    static final String KEY_DESC = "desc";
    static final String KEY_LINK = "link";
    /**
     * Not final; set to "cons" in onCreate before any parsing reads it.
     */
    static String KEY_CONS;
    static final String KEY_ORG = "org";
    String xml;
    /**
     * These arrays are parallel: index i holds one field of XML element i, and each one is sized
     * to the full element count.
     */
    String[] titololista;
    String[] desclista;

    String[] iniziolista;
    String[] finelista;
    String[] imglista;
    String[] orglista;
    String[] cittalista;
    String[] linklista;
    String[] conslista;
    String[] tipolista;
    String[] bottone;
    String elencocatego;

    String struttura;
    // XMLParser class object
    XMLParser parser;

    NodeList nl;

    // Listview Adapter
    LazyAdapterfoto adapter;
    String titolocerca;
    String devoagg;
    double lat;
    double lon;
    String address;
    ArrayAdapter<String> adapter1;
    /**
     * Set to 1 only when the background fetch and the parse both finish without an exception.
     */
    int xmlcompletato;
    String prodotto;
    String prezzo;
    ProgressDialog pDialog;
    String URL1 = "";

    // XML data URL
    String URL = "";
    String URL2 = "";
    ConnectionDetector cd;
    AlertDialogManager alertcd = new AlertDialogManager();
    /**
     * Stays 0 until vediamo has run once; xmlrefresh does nothing while it is 0.
     */
    int iniziocra;
    ListView list;


  @Override



    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainfoto);
        cd = new ConnectionDetector(getApplicationContext());

        // When offline, only the dialog is shown and nothing is loaded.
        if (!cd.isConnectingToInternet()) {
            alertcd.showAlertDialog(listafoto.this, "Errore connessione internet ",
                    "Connettersi ad internet per utilizzare il software", false);

        }else{
        iniziocra=0;
        devoagg="0";
        Intent a = getIntent();
        struttura = a.getStringExtra("struttura");
        ordine=a.getStringExtra("ordine");
         domicilio=a.getStringExtra("domicilio");

            // "0" means the structure is taken from the saved registration
            if (struttura.equals("0")) {
                // "1" records that the structure id came from the database; reset to "0" below
                // when the stored value is also "0".
                devoagg="1";
                db = new DatabaseHandler(this);
                // With no stored contacts, struttura stays "0", so the URL below is never built.
                if (db.getContactsCount() > 0) {
                    Contact conestratto = db.getreg(1);
                    struttura = conestratto.getStruttura();
                    // The stored registration has no structure either, so the app flags the error,
                    // returns to MainActivity and stops here before any loading.
                    if (struttura.equals("0")) {
                        devoagg="0";
                        variabili.errore = 1;
                        Intent isuccessivo = new Intent(getApplicationContext(), MainActivity.class);
                        startActivity(isuccessivo);
                        finish();
                        return;
                    }
                }
            }

            variabili.totpro = 0;
            variabili.lista = "";
            KEY_CONS = "cons";
            prodotto = "";
            variabili.lista = "";
            // Category list: "Seleziona-" followed by each category name and a "-" separator.
            elencocatego = "Seleziona-";
            if (!struttura.equals("0")) {
                URL = "http://www.holidayservice.example/applicazionetravel/foto1.php?idstr=" + struttura;

            }
            new Getlista().execute();

    }
}

	    /**
	     * Runs on the UI thread after a load or a refresh. It dismisses the pDialog that
	     * Getlista.onPreExecute created, so Getlista must have run first. Each call starts another
	     * trovaord and sets iniziocra so that xmlrefresh becomes active.
	     */
	    public void vediamo(){
            list = (ListView) findViewById(R.id.list);

            adapter = new LazyAdapterfoto(this, elementilista);
            list.setAdapter(adapter);

            pDialog.dismiss();

            new trovaord().execute();

            iniziocra=1;
        }


    /**
     * Returns true only when the allowed-providers setting is a non-empty string; both null and ""
     * give false.
     */
    public  boolean isLocationServiceAvaiable(Context context)
    {
        String serviceStyle = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        if (serviceStyle != null)
        {
            return !serviceStyle.equals("");
        }
        else
        {
            return false;
        }
    }
    /**
     * Shown when ordine is "1". SI dials telefono, which is filled by trovaord, and NO just closes
     * the dialog.
     */
    public void showSettingsAlert() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(listafoto.this);

        // Setting Dialog Title
        alertDialog.setTitle("Informazione");

        // Setting Dialog Message
        alertDialog.setMessage("Funzione ecommerce non attiva per questa pizzeria, Se vuoi ordinare telefonicamente compongo il numero di telefono?");

        // On pressing SI button: call the phone number
        alertDialog.setPositiveButton("SI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:"+telefono));
                    // Without CALL_PHONE the permission is requested with request code 1, and this
                    // tap returns without dialing.
                    if (ActivityCompat.checkSelfPermission(listafoto.this.getApplicationContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(listafoto.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                        return;
                    }
                    startActivity(callIntent);
                } catch (ActivityNotFoundException activityException) {


                }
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
     * Only ordine values "1", "2" and "3" do anything. "1" offers a phone call, while "2" and "3"
     * add to the cart or open an offer. Because ordine may be replaced by trovaord, the mode can
     * change after the screen loads.
     */
    public void selezionapizza(View view) {

      if (ordine.equals("1")){

         showSettingsAlert();
      }
        if (ordine.equals("3") || ordine.equals("2")){


        // The tag holds a 1-based position, so a tag of 1 reads index 0 of every array.
        int a = Integer.parseInt(view.getTag().toString());


        // A first title of "Nessun prodotto" is treated as the server's empty-list placeholder.
        if (titololista[0].equals("Nessun prodotto")){
            Toast.makeText(getApplicationContext(), "Nessun prodotto da inserire nel carrello", Toast.LENGTH_LONG).show();
        }
        else {
            // Items whose inizio was "999" were rewritten to "OFFERTA" during parsing; they open
            // the detail screen instead of going into the cart.
            if (iniziolista[a - 1].equals("OFFERTA")) {
                Intent in1 = new Intent(getApplicationContext(), SingleMenuItemActivity.class);
                in1.putExtra("titolo", titololista[a-1]);
                // "nnn" marks line breaks. The converted text is stored back in the array, so a
                // second tap finds no more markers.
                desclista[a-1]=desclista[a-1].replace("nnn", "\n");

               // Encodes with the platform default charset and decodes as UTF-8; on Android the
               // default is UTF-8, so the text passes through unchanged.
               in1.putExtra("descrizione", new String(desclista[a-1].getBytes(), Charset.forName("UTF-8")));


                in1.putExtra("inizio", iniziolista[a-1]);
                in1.putExtra("fine", finelista[a-1]);
                in1.putExtra("img", imglista[a-1]);
                in1.putExtra("org", orglista[a-1]);
                in1.putExtra("citta", cittalista[a-1]);
                in1.putExtra("link", linklista[a-1]);
                in1.putExtra("tipo", tipolista[a-1]);
                in1.putExtra("lat", Double.toString(lat));
                in1.putExtra("lng", Double.toString(lon));


                startActivity(in1);
            } else {

                // The cart lives in static variabili fields shared with other screens. Each add
                // appends "+title--inizio+", so title "Margherita" with inizio "5" appends
                // "+Margherita--5+".
                variabili.totpro = variabili.totpro + 1;
                TextView carrello = (TextView) findViewById(R.id.textView1);
                carrello.setText(" " + Integer.toString(variabili.totpro));
                variabili.lista = variabili.lista+"+"+titololista[a-1]+"--"+iniziolista[a-1]+"+";

                Toast.makeText(getApplicationContext(), (titololista[a - 1] + "\n" + "Inserita nel carrello"), Toast.LENGTH_SHORT).show();
            }
        }

    }
    }

    /**
     * Uses the same 1-based tag indexing as selezionapizza but opens the detail screen for any
     * item. The description is passed without the "nnn" conversion.
     */
    public void ingredienti(View view) {
        int a1 = Integer.parseInt(view.getTag().toString());
        if (titololista[0].equals("Nessun prodotto")) {
            Toast.makeText(getApplicationContext(), "Nessun ingrediente da mostrare", Toast.LENGTH_LONG).show();
        } else {
            Intent in1 = new Intent(getApplicationContext(), SingleMenuItemActivity.class);
            in1.putExtra("titolo", titololista[a1-1]);
            in1.putExtra("descrizione", desclista[a1-1]);
            in1.putExtra("inizio", iniziolista[a1-1]);
            in1.putExtra("fine", finelista[a1-1]);
            in1.putExtra("img", imglista[a1-1]);
            in1.putExtra("org", orglista[a1-1]);
            in1.putExtra("citta", cittalista[a1-1]);
            in1.putExtra("link", linklista[a1-1]);
            in1.putExtra("tipo", tipolista[a1-1]);
            in1.putExtra("lat", Double.toString(lat));
            in1.putExtra("lng", Double.toString(lon));

            startActivity(in1);

        }
    }

    public void home(View view) {
        Intent in = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(in);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Posts idpizza=struttura as a form body and leaves the raw reply in residuo for
     * onPostExecute; the task result itself is always null.
     */
    class trovaord extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            URL1 = "http://www.holidayservice.example/applicazione/preferita_hw.php";
        }

        @Override
        protected String doInBackground(String... args1) {
            String urlString = URL1; // URL to call
            String data = "idpizza=" + struttura;

            StringBuffer sb = new StringBuffer("");
            HttpURLConnection connection = null;

            try {
                URL url = new URL(urlString);
                connection = (HttpURLConnection) url.openConnection();
                if (data != null) {
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    // Fixed-length streaming needs the exact byte count; both this count and the
                    // writer use the platform default charset.
                    connection.setFixedLengthStreamingMode(data.getBytes().length);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
                    writer.write(data);
                    writer.flush();
                    String line;
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    // Set only after the full reply is read. On any exception residuo keeps its
                    // previous value, or null on the first run.
                    residuo = sb.toString();// Result from server
                    writer.close();
                    reader.close();
                }


            } catch (
                    MalformedURLException e
                    )

            {
                e.printStackTrace();
            } catch (
                    ProtocolException e
                    )

            {
                e.printStackTrace();
            } catch (
                    IOException e
                    )

            {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return null;
        }

        /**
         * With fields split on "--", index 3 is the phone, 7 the order mode and 10 the delivery
         * flag. Only the first space-separated token of the phone is kept: "0123 456" becomes
         * "0123". Any exception is swallowed after the fields assigned so far. With only 9 fields,
         * telefono and ordine change but domicilio does not.
         */
        protected void onPostExecute(String file_url) {
            try {


                // response fields are separated by "--": phone, order mode and delivery are read from it
                String[] residuoelenco = residuo.split("--");
              String tel = residuoelenco[3];

                String[] parts = tel.split(" ");
                String tel1 = parts[0];

                telefono =  tel1;

                ordine = residuoelenco[7];
                domicilio = residuoelenco[10];
            } catch (Exception e) {

            }

        }

    }



    /**
     * Joins the lines without their terminators, so "a\nb" becomes "ab".
     */
    private StringBuilder inputStreamToString(InputStream is) throws IOException {
        String rLine = "";
        StringBuilder answer = new StringBuilder();
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        while ((rLine = rd.readLine()) != null) {
            answer.append(rLine);
        }

        return answer;
    }


    /**
     * Re-parses the cached xml and keeps only elements whose catego equals titolocerca. The arrays
     * stay sized to all elements, so skipped positions remain null. elementilista then holds only
     * the matches, so an adapter position can differ from the array index of the same element.
     */
    public void xmlrefresh(){
        if (iniziocra==1){
            Document doc = parser.getDomElement(xml);
            nl = doc.getElementsByTagName(KEY_ELEMENTO);
            elementilista = new ArrayList<HashMap<String, String>>();
            titololista=new String[nl.getLength()];
            titololista[0]="";
            desclista=new String[nl.getLength()];
            iniziolista=new String[nl.getLength()];
            finelista=new String[nl.getLength()];
            imglista=new String[nl.getLength()];
            orglista=new String[nl.getLength()];
            cittalista=new String[nl.getLength()];
            linklista=new String[nl.getLength()];
            conslista=new String[nl.getLength()];
            tipolista=new String[nl.getLength()];
            bottone=new String[nl.getLength()];
            for (int i = 0; i < nl.getLength(); i++) {
                // creating new HashMap
                HashMap<String, String> map = new HashMap<String, String>();
                Element e = (Element) nl.item(i);
                bottone[i]="0";

                // only elements of the searched category
                if (parser.getValue(e, KEY_CATEGO).equals(titolocerca)) {

                    // adding each child node to HashMap key => value
                    map.put(KEY_ID, parser.getValue(e, KEY_ID));
                    map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                    map.put(KEY_CITTA, parser.getValue(e, KEY_CITTA));
                    map.put(KEY_INIZIO, parser.getValue(e, KEY_INIZIO));
                    map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
                    map.put(KEY_CONS, parser.getValue(e, KEY_CONS));

                    titololista[i]=parser.getValue(e, KEY_TITLE);
                    desclista[i]=parser.getValue(e, KEY_DESC);
                    iniziolista[i]=parser.getValue(e, KEY_INIZIO);
                    // "999" marks an offer
                    if (iniziolista[i].equals("999")){
                        iniziolista[i]="OFFERTA";
                    }

                    finelista[i]=parser.getValue(e,KEY_FINE);
                    imglista[i]=parser.getValue(e, KEY_THUMB_URL);
                    orglista[i]=parser.getValue(e, KEY_ORG);
                    cittalista[i]=parser.getValue(e, KEY_CITTA);
                    linklista[i]=parser.getValue(e, KEY_LINK);
                    conslista[i]=parser.getValue(e, KEY_CONS);
                    tipolista[i]=parser.getValue(e, KEY_TIPO);

                    // adding HashList to ArrayList
                    elementilista.add(map);
                }
            }

            vediamo();
        }
    }


    /**
     * Fetches the list for URL and fills the screen's list state. Every path through onPostExecute
     * dismisses the non-cancelable dialog, either directly or through vediamo.
     */
    class Getlista extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(listafoto.this);
            pDialog.setMessage("Carico la Lista. Attendere...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            xmlcompletato = 0;
            pDialog.show();
        }
        @Override
        protected String doInBackground(String... args) {
            parser = new XMLParser();
            try {
                // Set before the fetch so that any exception below turns it back to 0; 1 therefore
                // means both the fetch and the parse finished.
                xmlcompletato = 1;
                xml = parser.getXmlFromUrl(URL);
                Document doc = parser.getDomElement(xml);
                // xml and nl are kept in fields: onPostExecute reads nl, and xmlrefresh later
                // re-parses xml.
                nl = doc.getElementsByTagName(KEY_ELEMENTO);
            } catch (Exception e) {
                xmlcompletato = 0;
            }
            return null;
        }
        @Override
        protected void onPostExecute(String args) {
            // An exception anywhere in building the lists, including with an empty element list,
            // ends in the same connection-lost toast as a failed fetch.
            if (xmlcompletato == 1) {
                try {
                    elementilista = new ArrayList<HashMap<String, String>>();
                    titololista = new String[nl.getLength()];
                    titololista[0] = "";
                    desclista = new String[nl.getLength()];
                    iniziolista = new String[nl.getLength()];
                    finelista = new String[nl.getLength()];
                    imglista = new String[nl.getLength()];
                    orglista = new String[nl.getLength()];
                    cittalista = new String[nl.getLength()];
                    linklista = new String[nl.getLength()];
                    conslista = new String[nl.getLength()];
                    tipolista = new String[nl.getLength()];
                    bottone = new String[nl.getLength()];
                    String elementocatego;
                    for (int i = 0; i < nl.getLength(); i++) {
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();
                        Element e = (Element) nl.item(i);
                        bottone[i] = "0";
                        // adding each child node to HashMap key => value
                        map.put(KEY_ID, parser.getValue(e, KEY_ID));
                        map.put(KEY_TITLE, parser.getValue(e, KEY_TITLE));
                        map.put(KEY_CITTA, parser.getValue(e, KEY_CITTA));
                        // The adapter's map gets "OFFERTA" for "999", the same rewrite applied to
                        // iniziolista below.
                        if (parser.getValue(e, KEY_INIZIO).equals("999")) {
                            map.put(KEY_INIZIO, "OFFERTA");
                        } else {
                            map.put(KEY_INIZIO, parser.getValue(e, KEY_INIZIO));
                        }
                        map.put(KEY_THUMB_URL, parser.getValue(e, KEY_THUMB_URL));
                        map.put(KEY_CONS, parser.getValue(e, KEY_CONS));
                        titololista[i] = parser.getValue(e, KEY_TITLE);
                        desclista[i] = parser.getValue(e, KEY_DESC);

                        iniziolista[i] = parser.getValue(e, KEY_INIZIO);
                        if (iniziolista[i].equals("999")) {

                            iniziolista[i] = "OFFERTA";
                        }

                        finelista[i] = parser.getValue(e, KEY_FINE);
                        imglista[i] = parser.getValue(e, KEY_THUMB_URL);
                        orglista[i] = parser.getValue(e, KEY_ORG);
                        cittalista[i] = parser.getValue(e, KEY_CITTA);
                        linklista[i] = parser.getValue(e, KEY_LINK);
                        conslista[i] = parser.getValue(e, KEY_CONS);
                        tipolista[i] = parser.getValue(e, KEY_TIPO);
                        // collect each distinct category once
                        elementocatego = parser.getValue(e, KEY_CATEGO);
                        if (!(elencocatego.contains(elementocatego + "-"))) {
                            elencocatego = elencocatego + elementocatego + "-";
                        }


                        // adding HashList to ArrayList
                        elementilista.add(map);
                    }

// Hook that runs after the lists are built and before the adapter is bound.
allafine();

                    vediamo();
                } catch (Exception e) {
                    pDialog.dismiss();
                    Toast.makeText(getApplicationContext(), "Connessione persa o assente", Toast.LENGTH_LONG).show();
                }

            } else {
                pDialog.dismiss();
                Toast.makeText(getApplicationContext(), "Connessione persa o assente", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Empty body, so the call in Getlista changes nothing.
     */
    public void allafine(){}


}
