/*
 * Exercises the app's screens against the simulated server under Robolectric. Small helpers fill
 * fields and click buttons. The tests then check the posts ServerSimulato kept, the toasts and
 * dialogs shown, and the next activity started. The server keeps every post for the whole run, so
 * tests count posts before acting and read only the new ones. Tests that read the static fields of
 * variabili or vari set the fields they need first.
 */
package com.travel.holidayweb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import serverstub.ServerSimulato;

/** Booking, report, gallery, push event page, share, map quadrants. */
public class ServiziTest extends Base {

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void scrivi(Activity a, int id, String testo) {
		((TextView) a.findViewById(id)).setText(testo);
	}

	private static String testo(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the button showing that label. */
	private static void clic(Activity a, String etichetta) {
		ArrayList<View> v = new ArrayList<>();
		// findViewsWithText matches, ignoring case, every view in the window whose text contains
		// the label. The first match in tree order is clicked, and no match throws
		// IndexOutOfBoundsException.
		a.getWindow().getDecorView().findViewsWithText(v, etichetta, View.FIND_VIEWS_WITH_TEXT);
		v.get(0).performClick();
	}

	/** Clicks a button of row n of listafoto's list. */
	private static void riga(listafoto f, int n, int bottone) {
		ListView l = f.findViewById(R.id.list);
		// Asks the adapter for a new row view instead of using the list's children, so the click
		// does not depend on the list having laid out its rows.
		l.getAdapter().getView(n, null, l).findViewById(bottone).performClick();
	}

	/** Whether an alert with that title was shown. */
	private static boolean finestra(String titolo) {
		// getShownDialogs keeps every dialog shown in the test, including dismissed ones. A null
		// title compares as the text "null".
		return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && titolo.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle())));
	}

	private static listafoto galleria(Intent i) {
		listafoto f = avvia(listafoto.class, i);
		// Waits until ordine is set, which the gallery tests take as the list being loaded. If
		// attendi gives false, the test fails here.
		assertTrue(attendi(() -> f.ordine != null));
		return f;
	}

	@Test
	public void ordine() {
		// Record 1 gets a filled-in contact, which the booking copies into its name, phone and
		// email fields.
		new DatabaseHandler(app()).updateContactreg(1, new Contact(1, "Mario Rossi", "mario@example.it", "3331234567", "vuoto", "1", "1"));
		// Posts from earlier tests stay on the server, so this test's post is read at index prima.
		int prima = ServerSimulato.ricevuti("ordine.php").size();
		ordine o = avvia(ordine.class, new Intent().putExtra("id", "E101").putExtra("titolo", "Capri e Positano").putExtra("struttura", "1"));
		assertEquals("Mario Rossi", testo(o, R.id.txtName));
		assertEquals("3331234567", testo(o, R.id.txtnumero));
		assertEquals("mario@example.it", testo(o, R.id.txtEmail));
		// txtindirizzo holds the number of people and txteta the ages. They reach riga as "Numero
		// persone:2" and "Età partecipanti30 e 32", each line ending in a newline.
		scrivi(o, R.id.txtindirizzo, "2");
		scrivi(o, R.id.txteta, "30 e 32");
		scrivi(o, R.id.txtnote, "Camera doppia");
		clic(o, "Invia");
		// residuo carries the server's reply, as its "ricevuta da" text shows. The wait ends once
		// residuo exists and has been toasted.
		assertTrue(attendi(() -> o.residuo != null && ShadowToast.showedToast(o.residuo)));
		List<Map<String, String>> r = ServerSimulato.ricevuti("ordine.php");
		assertEquals(prima + 1, r.size());
		Map<String, String> p = r.get(prima);
		assertEquals("1", p.get("struttura"));
		assertEquals("Camera doppia", p.get("annotazioni"));
		assertEquals("ID E101 Capri e Positano\nNumero persone:2\nEt\u00e0 partecipanti30 e 32\n", p.get("riga"));
		// The server's reply to a post is "Prenotazione n. N ricevuta da" followed by the nome or
		// name parameter, then the riga with newlines turned into spaces.
		assertTrue(o.residuo.contains("ricevuta da Mario Rossi"));
		Intent h = prossima(o);
		assertEquals(MainActivity.class.getName(), h.getComponent().getClassName());
		// Home is reopened with the booking's agency passed as struttura.
		assertEquals("1", h.getStringExtra("struttura"));
	}

	/**
	 * Full address, so only posts to this https host and path count. campiMancanti, by contrast,
	 * matches any host by page name.
	 */
	static final String SEGNALA = "https://www.travelapp.example/app/segnala.php";

	@Test
	public void segnala() {
		int prima = ServerSimulato.ricevuti(SEGNALA).size();
		segnala s = avvia(segnala.class, null);
		scrivi(s, R.id.txtname, "Anna Bianchi");
		scrivi(s, R.id.txtemail, "anna@example.it");
		// txtpizzeria is sent as idpizza, alongside nome, telefono, email and indirizzo.
		scrivi(s, R.id.txtpizzeria, "Sole & Mare Viaggi");
		scrivi(s, R.id.txtnumero, "0815550999");
		scrivi(s, R.id.txtindirizzo, "Via Roma 5 Forl\u00ec");
		clic(s, "Invia");
		assertTrue(attendi(() -> s.residuo != null && ShadowToast.showedToast(s.residuo)));
		List<Map<String, String>> r = ServerSimulato.ricevuti(SEGNALA);
		assertEquals(prima + 1, r.size());
		Map<String, String> p = r.get(prima);
		assertEquals("Sole & Mare Viaggi", p.get("idpizza"));
		assertEquals("Anna Bianchi", p.get("nome"));
		assertEquals("0815550999", p.get("telefono"));
		assertEquals("anna@example.it", p.get("email"));
		assertEquals("Via Roma 5 Forl\u00ec", p.get("indirizzo"));
		assertTrue(s.residuo.contains("ricevuta da Anna Bianchi"));
		assertEquals(MainActivity.class.getName(), prossima(s).getComponent().getClassName());
	}

	/** The server can't be reached: the booking and the report say so and stay open. */
	@Test
	public void invioSenzaServer() {
		new DatabaseHandler(app()).updateContactreg(1, new Contact(1, "Mario Rossi", "mario@example.it", "3331234567", "vuoto", "1", "1"));
		// senzaServer is called before either screen opens. Each send must then end in the retry
		// toast, with no activity started.
		senzaServer();
		ordine o = avvia(ordine.class, new Intent().putExtra("id", "E101").putExtra("titolo", "Capri").putExtra("struttura", "1"));
		scrivi(o, R.id.txtindirizzo, "2");
		scrivi(o, R.id.txteta, "30");
		clic(o, "Invia");
		assertTrue(attendi(() -> ShadowToast.showedToast("Invio non riuscito, riprovare")));
		assertNull(prossima(o));
		// Clears the toast record, so the report's check cannot be met by the booking's toast.
		ShadowToast.reset();
		segnala s = avvia(segnala.class, null);
		for (int id : new int[] { R.id.txtname, R.id.txtemail, R.id.txtpizzeria, R.id.txtnumero, R.id.txtindirizzo }) scrivi(s, id, "Anna");
		clic(s, "Invia");
		assertTrue(attendi(() -> ShadowToast.showedToast("Invio non riuscito, riprovare")));
		assertNull(prossima(s));
	}

	/** Fresh registration ("vuoto"): the booking opens empty; every missing field is toasted, nothing sent. */
	@Test
	public void campiMancanti() {
		int ordini = ServerSimulato.ricevuti("ordine.php").size(), segnalazioni = ServerSimulato.ricevuti("segnala.php").size();
		ordine o = avvia(ordine.class, new Intent().putExtra("id", "E101").putExtra("titolo", "Capri").putExtra("struttura", "1"));
		assertEquals("", testo(o, R.id.txtName) + testo(o, R.id.txtnumero) + testo(o, R.id.txtEmail));
		clic(o, "Invia");
		// One click toasts every missing field, so all five texts must be in the toast record;
		// their order is not checked.
		for (String t : new String[] { "Email", "Numero persone", "Et\u00e0 partecipanti", "Nome", "Telefono" })
			assertTrue(t, ShadowToast.showedToast(t + " Mancante"));
		ShadowToast.reset();
		segnala s = avvia(segnala.class, null);
		clic(s, "Invia");
		for (String t : new String[] { "Email", "Indirizzo", "Nome", "Telefono", "Nome Pizzeria" })
			assertTrue(t, ShadowToast.showedToast(t + " Mancante"));
		// After lascia(500), neither page may have received a post and neither screen may have
		// started anything.
		lascia(500);
		assertEquals(ordini, ServerSimulato.ricevuti("ordine.php").size());
		assertEquals(segnalazioni, ServerSimulato.ricevuti("segnala.php").size());
		assertNull(prossima(o));
		assertNull(prossima(s));
	}

	/** Home's galleria on agency 1 (order mode 2): a product goes to the cart, an offer and ingredienti open the item page. */
	@Test
	public void galleria() {
		// Stores agency 1 in record 1, the agency home's Galleria opens.
		new DatabaseHandler(app()).updateContactreg1(1, new Contact(1, "1"));
		// variabili.errore is static and can keep a value set elsewhere, so it is cleared before
		// home opens.
		variabili.errore = 0;
		MainActivity home = avvia(MainActivity.class, null);
		clic(home, "Galleria");
		listafoto f = galleria(prossima(home));
		assertEquals("2", f.ordine);
		assertEquals(3, ((ListView) f.findViewById(R.id.list)).getAdapter().getCount());
		riga(f, 0, R.id.btnseleziona);
		// Selecting the product in row 0 puts it in the cart. The counter shows " 1", and
		// variabili.lista holds "+title--price+", here "+Weekend a Capri--349+".
		assertEquals(" 1", testo(f, R.id.textView1));
		assertEquals("+Weekend a Capri--349+", variabili.lista);
		// Row 1 is an offer. Its select button opens the item page with inizio "OFFERTA" and
		// leaves the counter at " 1".
		riga(f, 1, R.id.btnseleziona);
		Intent i = prossima(f);
		assertEquals(SingleMenuItemActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("Crociera nel Mediterraneo", i.getStringExtra("titolo"));
		assertEquals("OFFERTA", i.getStringExtra("inizio"));
		assertEquals("Offerta: sette giorni, tutto compreso.\nPartenza da Napoli.", i.getStringExtra("descrizione"));
		assertEquals(" 1", testo(f, R.id.textView1));
		// The ingredienti button of row 2 opens the item page with the row's price, "199", as
		// inizio.
		riga(f, 2, R.id.btningredienti);
		i = prossima(f);
		assertEquals(SingleMenuItemActivity.class.getName(), i.getComponent().getClassName());
		assertEquals("Tour della Costiera", i.getStringExtra("titolo"));
		assertEquals("199", i.getStringExtra("inizio"));
	}

	/** Order mode 1 (agency 7): the call alert, whose SI calls the agency; "Nessun prodotto" (agency 101): its toasts; no agency chosen: home asks the code; "0" with one chosen: its gallery. */
	@Test
	public void galleriaCasi() {
		// CALL_PHONE is granted up front, so the alert's positive button can start ACTION_CALL.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		listafoto f = galleria(new Intent().putExtra("struttura", "7"));
		riga(f, 0, R.id.btnseleziona);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(d).getMessage().toString().startsWith("Funzione ecommerce non attiva"));
		// Order mode 1 adds nothing to the cart: totpro is still 0 after the click.
		assertEquals(0, variabili.totpro);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		lascia(0);
		Intent c = prossima(f);
		assertEquals(Intent.ACTION_CALL, c.getAction());
		assertEquals("tel:0815550707", c.getDataString());

		// For agency 101 the server sends one placeholder row, "Nessun prodotto" with id "0". Both
		// buttons on that row only toast and start nothing.
		listafoto n = galleria(new Intent().putExtra("struttura", "101"));
		riga(n, 0, R.id.btnseleziona);
		assertEquals("Nessun prodotto da inserire nel carrello", ShadowToast.getTextOfLatestToast());
		riga(n, 0, R.id.btningredienti);
		assertEquals("Nessun ingrediente da mostrare", ShadowToast.getTextOfLatestToast());
		assertNull(prossima(n));

		// errore is cleared first, so the 1 read below can only come from this start with
		// struttura "0".
		variabili.errore = 0;
		listafoto z = avvia(listafoto.class, new Intent().putExtra("struttura", "0"));
		assertEquals(1, variabili.errore);
		Intent h = prossima(z);
		assertEquals(MainActivity.class.getName(), h.getComponent().getClassName());
		avvia(MainActivity.class, h);
		assertTrue(finestra("Codice Agenzia"));

		// Once agency 7 is stored, struttura "0" shows agency 7's gallery, which has two rows.
		new DatabaseHandler(app()).updateContactreg1(1, new Contact(1, "7"));
		listafoto r = galleria(new Intent().putExtra("struttura", "0"));
		assertEquals(2, ((ListView) r.findViewById(R.id.list)).getAdapter().getCount());
	}

	@Test
	public void interrogaserver() {
		// evento is "tipo---address". Both web and ipage load the address unchanged into webView1.
		String u = "http://www.holidayweb.example/capri";
		for (String tipo : new String[] { "web", "ipage" }) {
			interrogaserver a = avvia(interrogaserver.class, new Intent().putExtra("evento", tipo + "---" + u));
			assertEquals(u, shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl());
		}
		// A pdf goes through Google's document viewer in the WebView at the root of the content
		// view. The address is URL-encoded (":" as %3A, "/" as %2F) and loaded with Cache-Control:
		// no-cache.
		interrogaserver p = avvia(interrogaserver.class, new Intent().putExtra("evento", "pdf---" + u + ".pdf"));
		WebView w = (WebView) ((ViewGroup) p.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://docs.google.com/gview?embedded=true&url=http%3A%2F%2Fwww.holidayweb.example%2Fcapri.pdf", shadowOf(w).getLastLoadedUrl());
		assertEquals("no-cache", shadowOf(w).getLastAdditionalHttpHeaders().get("Cache-Control"));
	}

	@Test
	public void interrogaserverSenzaRete() {
		// With no active network, the alert must appear and webView1 must load nothing.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		interrogaserver a = avvia(interrogaserver.class, new Intent().putExtra("evento", "web---http://www.holidayweb.example/"));
		assertTrue(finestra("Errore connessione Internet"));
		assertNull(shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl());
	}

	@Test
	public void face() {
		// variabili.struttura is static and becomes str in the shared link.
		variabili.struttura = "7";
		face f = avvia(face.class, new Intent().putExtra("titolo", "Capri e Positano").putExtra("testo", "In barca da Napoli.")
				.putExtra("img", "").putExtra("link", "").putExtra("idoff", "E101"));
		assertEquals("Capri e Positano", testo(f, R.id.textView0));
		assertEquals("In barca da Napoli.", testo(f, R.id.textView1));
		f.findViewById(R.id.shareButton).performClick();
		Intent s = prossima(f);
		assertEquals(Intent.ACTION_SEND, s.getAction());
		assertEquals("text/plain", s.getType());
		assertEquals("Capri e Positano", s.getStringExtra(Intent.EXTRA_SUBJECT));
		// Worked case: the testo, a newline, then the offer page link with idoff=E101 and str=7.
		assertEquals("In barca da Napoli.\nhttp://agency-portal.example/showoff.php?idoff=E101&str=7", s.getStringExtra(Intent.EXTRA_TEXT));
		// esci ends the process: caught here before the JVM goes
		System.setSecurityManager(new SecurityManager() {
			// An empty checkPermission passes every permission check, so only exits are stopped
			// and the restore in finally is not refused.
			public void checkPermission(Permission p) {}
			// Turns System.exit into an exception carrying the status, so the test reads "exit 0"
			// instead of the JVM ending.
			public void checkExit(int stato) { throw new SecurityException("exit " + stato); }
		});
		try {
			f.findViewById(R.id.esci).performClick();
			// Reached only if esci did not call System.exit.
			fail();
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removes the manager even when the assertion fails, so System.exit works again for
			// the rest of the run.
			System.setSecurityManager(null);
		}
	}

	/** The cell holding the position is marked when free (true); a filled cell marks nothing (false). */
	@Test
	public void quadranti() throws Exception {
		// Every public int field of vari is zeroed, so the sum at the end counts only this test's
		// marks.
		for (Field c : vari.class.getFields())
			if (c.getType() == int.class) c.setInt(null, 0);
		// Visible region 40–41° N, 13–14° E on a 1280×600 screen. The stub projection is linear: x
		// = (lon − 13) × 1280 and y = (41 − lat) × 600.
		GoogleMap m = new GoogleMap(new VisibleRegion(new LatLng(40, 13), new LatLng(41, 14)), 1280, 600);
		// Screen points: secondo (512, 60), primo (128, 60), ultimo (1216, 570).
		LatLng secondo = new LatLng(40.9, 13.4), primo = new LatLng(40.9, 13.1), ultimo = new LatLng(40.05, 13.95);
		// The mark at (512, 60) must fill riempitor2 and leave riempitor1 at 0.
		assertTrue(quadranti.addSound(secondo, m, 0));
		assertEquals(0, vari.riempitor1);
		assertEquals(1, vari.riempitor2);
		// A second mark in a filled cell returns false and changes no field.
		assertFalse(quadranti.addSound(secondo, m, 0));
		assertTrue(quadranti.addSound(ultimo, m, 0));
		assertEquals(1, vari.riempitor16);
		assertTrue(quadranti.addSound(primo, m, 0));
		assertFalse(quadranti.addSound(primo, m, 0));
		int pieni = 0;
		for (Field c : vari.class.getFields())
			if (c.getType() == int.class) pieni += c.getInt(null);
		// Three cells were filled, each to 1, and the repeated calls added nothing.
		assertEquals(3, pieni);
	}
}
