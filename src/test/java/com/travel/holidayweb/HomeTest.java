/*
 * Tests the home screen, diversi and azienda against ServerSimulato. Its static helpers are shared
 * with ConfiguraTest and ListeTest: registrato checks register.php posts, ultima drains started
 * activities, and finestra and clic find dialogs and labelled views. The static variabili.errore
 * and configura.confi are reset before each test. Several checks depend on draining older
 * activities before the click whose activity is checked.
 */
package com.travel.holidayweb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import serverstub.ServerSimulato;

/** The home (MainActivity), diversi, azienda and the links; configura is in ConfiguraTest. */
public class HomeTest extends Base {
	/**
	 * This is the URL passed to ServerSimulato.ricevuti. It equals ServerUtilities.SERVER_URL plus
	 * register.php.
	 */
	static final String REGISTRO = "https://www.holidayweb.example/applicazionetravel/register.php";

	@Before
	public void azzera() {
		variabili.errore = 0;
		configura.confi = 0;
	}

	@Test
	public void homeChiedeIlCodiceEMostraLAgenzia() {
		MainActivity home = avvia(MainActivity.class, new Intent());
		// With no stored code, errore reaching 1 is the signal that the first load ended and home
		// restarted itself.
		assertTrue(attendi(() -> variabili.errore == 1));
		// the reopened home takes its place: this one ends, its loading dialog closed
		assertTrue(home.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Contact riga = db().getreg(1);
		// Before any code is entered, row 1 is expected to hold "vuoto" and "0".
		assertEquals("vuoto", riga.getNome());
		assertEquals("0", riga.getStruttura());
		Intent di_nuovo = ultima(home);
		assertEquals(MainActivity.class.getName(), di_nuovo.getComponent().getClassName());
		avvia(MainActivity.class, di_nuovo);
		// The reopened home asks for the code in a dialog whose view is an EditText.
		AlertDialog codice = finestra("Codice Agenzia");
		((EditText) shadowOf(codice).getView()).setText("7");
		codice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// lascia(0) idles the main looper once, so the work posted by the click runs.
		lascia(0);
		riga = db().getreg(1);
		assertEquals("7", riga.getStruttura());
		assertEquals("vuoto", riga.getNome());
		// After the code is saved, errore is expected to reach 1 again. It is then cleared so the
		// next start's check begins from 0.
		assertTrue(attendi(() -> variabili.errore == 1));
		variabili.errore = 0;
		MainActivity dopo = avvia(MainActivity.class, new Intent());
		TextView nome = dopo.findViewById(R.id.textView1);
		// Waits until the agency name loaded from ServerSimulato appears in the header.
		assertTrue(attendi(() -> nome.getText().toString().equals("Ischia Sole Viaggi")));
		// the agency page from the three home buttons
		for (String b : new String[] { "Agenzia", "Chi siamo", "Contatti" }) {
			ultima(dopo);
			clic(dopo, b);
			Intent i = ultima(dopo);
			assertEquals(azienda.class.getName(), i.getComponent().getClassName());
			azienda a = avvia(azienda.class, i);
			assertEquals("Ischia Sole Viaggi", testo(a, R.id.titolo));
			assertEquals("Via Roma 7 Ischia", testo(a, R.id.indirizzo));
			assertEquals("0815550707", testo(a, R.id.telefono));
		}
	}

	@Test
	public void senzaReteLAvviso() {
		// With no active network, home is expected to show the connection error dialog.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		MainActivity home = avvia(MainActivity.class, new Intent());
		assertNotNull(finestra("Errore connessione Internet"));
		// the links were never loaded: the link buttons open nothing
		diversi d = avvia(diversi.class, new Intent());
		for (Activity a : new Activity[] { home, d })
			for (String b : new String[] { "Sito", "Facebook", "Newsletter" }) clic(a, b);
		assertNull(prossima(home));
	}

	@Test
	public void diversiSenzaServer() {
		// Connections go to a closed local port until Base's @After restores the default proxy.
		senzaServer();
		avvia(diversi.class, new Intent().putExtra("struttura", "7"));
		lascia(1000);
		// With the server unreachable, the saved title is expected to remain "no".
		assertEquals("no", preferenze.load_titolo(app()));
	}

	@Test
	public void diversiRegistraESalvaLAgenziaEIlink() {
		Intent i = new Intent().putExtra("struttura", "7");
		int prima = ServerSimulato.ricevuti(REGISTRO).size();
		diversi d = avvia(diversi.class, i);
		assertEquals("android.permission.GET_ACCOUNTS", shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
		// A single wait covers three async results: a "reg-" id is stored, a register post carries
		// this code and id, and the newsletter link is saved.
		assertTrue(attendi(() -> regid(d).startsWith("reg-") && registrato(prima, "struttura", "7", "regId", regid(d))
				&& preferenze.loadnl(app()).equals("http://www.ischiasole.example/news")));
		assertEquals("Ischia Sole Viaggi", preferenze.load_titolo(app()));
		assertEquals("0815550707", preferenze.load_telefono(app()));
		// registered: the next start stores the registration and loads the banners
		variabili.titolobanner[0] = null;
		// The test expects this second start, now registered, to store code 7 in row 1 and load
		// the banners.
		avvia(diversi.class, i);
		assertEquals("7", db().getreg(1).getStruttura());
		assertTrue(attendi(() -> "Terme in offerta".equals(variabili.titolobanner[0])));
		assertEquals("10/03/2025", variabili.databanner[0]);
		assertEquals("http://www.ischiasole.example/terme", variabili.linkbanner[0]);
		// home opens the saved links
		MainActivity home = avvia(MainActivity.class, new Intent());
		String[][] link = { { "Sito", "http://www.ischiasole.example" }, { "Facebook", "https://www.facebook.com/IschiaSole" },
				{ "Newsletter", "http://www.ischiasole.example/news" } };
		for (String[] l : link) {
			ultima(home);
			clic(home, l[0]);
			Intent v = ultima(home);
			assertEquals(Intent.ACTION_VIEW, v.getAction());
			assertEquals(l[1], v.getDataString());
		}
	}

	@Test
	public void diversiAgenziaSconosciutaRiapreLaHome() {
		diversi d = avvia(diversi.class, new Intent().putExtra("struttura", "999"));
		// Code 999 is unknown to ServerSimulato, so errore is expected to be set and home started
		// again.
		assertTrue(attendi(() -> variabili.errore == 1));
		assertEquals(MainActivity.class.getName(), ultima(d).getComponent().getClassName());
	}

	@Test
	public void linkCortiNonApronoNulla() {
		// With a site link that is only a scheme, none of the three link buttons is expected to
		// start anything.
		preferenze.savesito("http://", app());
		MainActivity home = avvia(MainActivity.class, new Intent());
		ultima(home);
		clic(home, "Sito");
		clic(home, "Facebook");
		clic(home, "Newsletter");
		assertNull(prossima(home));
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/**
	 * Each call builds a new handler, so every read goes to the stored database.
	 */
	static DatabaseHandler db() {
		return new DatabaseHandler(app());
	}

	/** Whether register.php got a registration with these fields since its first prima ones. */
	static boolean registrato(int prima, String... campi) {
		List<Map<String, String>> r = ServerSimulato.ricevuti(REGISTRO);
		// Only posts from index prima on are scanned, and every name/value pair in campi must
		// match exactly. With prima 3 and 5 posts, posts 3 and 4 are checked.
		return r.subList(prima, r.size()).stream().anyMatch(m -> {
			for (int i = 0; i < campi.length; i += 2) if (!campi[i + 1].equals(m.get(campi[i]))) return false;
			return true;
		});
	}

	static String regid(Activity a) {
		// Reads the registration id that diversi keeps in its own preferences file, or "" if there
		// is none yet.
		return a.getSharedPreferences("diversi", 0).getString("registration_id", "");
	}

	static String testo(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The last activity started so far; the earlier ones are dropped. */
	static Intent ultima(Activity a) {
		Intent u = prossima(a);
		while (prossima(a) != null);
		return u;
	}

	static AlertDialog finestra(String titolo) {
		for (Dialog d : ShadowDialog.getShownDialogs())
			if (d instanceof AlertDialog && titolo.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) return (AlertDialog) d;
		return null;
	}

	static void clic(Activity a, String etichetta) {
		// If no view has the label, trova returns null and the click throws NullPointerException.
		trova(a.getWindow().getDecorView(), etichetta).performClick();
	}

	static View trova(View v, String etichetta) {
		// Depth-first search that returns the first TextView, buttons included, whose text equals
		// the label exactly.
		if (v instanceof TextView && etichetta.contentEquals(((TextView) v).getText())) return v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View t = trova(((ViewGroup) v).getChildAt(i), etichetta);
			if (t != null) return t;
		}
		return null;
	}
}
