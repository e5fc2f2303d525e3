/*
 * Tests the list screens, the item page and the web page by clicking through them and checking the
 * extras of each activity they start. The data comes from ServerSimulato or from intents built by
 * hand. titoli and testi join view texts with "|", and extra joins intent extras the same way.
 * apre waits for a matching started activity, aggiorna waits for a list's adapter to be replaced,
 * and scrivi answers the latest dialog.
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
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.w3c.dom.Element;

import serverstub.ServerSimulato;

/** The event, agency and category lists, the item page, the web page; their rules. */
public class ListeTest extends Base {

	@Test
	public void offertePerTema() {
		// avvia accepts a null intent. The home button is found by its label text.
		MainActivity home = avvia(MainActivity.class, null);
		premi(home, "Tutte le offerte");
		Intent i = apre("listaeventi");
		// Expected extras: struttura "7" and a titolocerca of a single space.
		assertEquals("7| ", extra(i, "struttura titolocerca"));
		avvia(listaeventi.class, i);
		// The test expects listaeventi to start listaeventiparziali, which lists three events from
		// ServerSimulato.
		ListView l = avvia(listaeventiparziali.class, apre("listaeventiparziali")).findViewById(R.id.list);
		assertEquals("Weekend a Ischia|Terme e benessere a Ischia|Settimana a Sorrento", titoli(l));
		// performItemClick(view, position, id) on row 2 opens the item page with that event's
		// fields.
		l.performItemClick(riga(l, 2), 2, 2);
		assertEquals("Settimana a Sorrento|Sorrento|Soggiorno|1|E703|Una settimana in Penisola sorrentina.",
				extra(apre("SingleMenuItemActivity"), "titolo citta tipo ordine id descrizione"));
	}

	@Test
	public void paginaOfferta() {
		// struttura1 is static; the booking intent below is expected to carry it as struttura.
		variabili.struttura1 = "7";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SingleMenuItemActivity.class);
		String[] v = { "titolo", "Terme a Ischia", "citta", "Ischia", "inizio", "10/10/2025", "fine", "12/10/2025", "descrizione", "Due notti",
				"id", "E702", "img", "http://x.example/t.jpg", "link", "http://x.example/terme", "lat", "40.7", "lng", "13.9" };
		// v holds name/value pairs, so k steps by 2.
		for (int k = 0; k < v.length; k += 2) i.putExtra(v[k], v[k + 1]);
		SingleMenuItemActivity a = avvia(SingleMenuItemActivity.class, i);
		assertEquals("Terme a Ischia|Ischia|10/10/2025|12/10/2025|Due notti", testi(a, R.id.titolo, R.id.citta, R.id.inizio, R.id.fine, R.id.descrizione));
		premi(a, "Prenota");
		assertEquals("E702|Terme a Ischia|7", extra(apre("ordine"), "id titolo struttura"));
		premi(a, "Condividi");
		assertEquals("Terme a Ischia|Due notti|http://x.example/t.jpg|http://x.example/terme|E702", extra(apre("face"), "titolo testo img link idoff"));
		premi(a, "Vedi");
		assertEquals("http://x.example/terme|40.7|13.9", extra(apre("visualizza"), "link lat lng"));
		// from the notification: no extras, the saved article
		preferenze.save_articolo("Articolo salvato", a);
		a = avvia(SingleMenuItemActivity.class, new Intent(a, SingleMenuItemActivity.class));
		assertEquals("Articolo salvato", testi(a, R.id.descrizione));
		premi(a, "Vedi");
		// Without extras, the web page is expected to get an empty link and "-1" for both
		// coordinates.
		assertEquals("|-1|-1", extra(apre("visualizza"), "link lat lng"));
	}

	@Test
	public void listaAgenzie() {
		Context app = RuntimeEnvironment.getApplication();
		// The permission and a last known position near Rome are set before start; that position
		// decides which agency Vicine puts first below.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location roma = new Location("gps");
		roma.setLatitude(41.9);
		roma.setLongitude(12.49);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", roma);
		listapizzerie a = avvia(listapizzerie.class, null);
		ListView l = lista(a);
		assertEquals("HolidayWeb|Ischia Sole Viaggi|Mare Blu Viaggi|Viaggi Insieme|Dolomiti Tour", titoli(l));
		// A row click opens the item page with the agency's title, id and town.
		l.performItemClick(riga(l, 0), 0, 0);
		assertEquals("HolidayWeb|1|Napoli", extra(apre("SingleMenuItemActivity"), "titolo id citta"));
		// btnscheda is expected to open the agency page through ACTION_VIEW.
		riga(l, 0).findViewById(R.id.btnscheda).performClick();
		assertEquals("http://www.holidayweb.example/index.php?pag=home&lingua=it", apre("VIEW").getDataString());
		// A new adapter object is taken as the sign that the reordered list has loaded.
		aggiorna(l, () -> premi(a, "Vicine"));
		assertTrue(titoli(l).startsWith("Viaggi Insieme|"));
		// The search words go into the dialog's EditText; "sole ischia" is expected to leave one
		// agency.
		aggiorna(l, () -> { premi(a, "Cerca"); scrivi("sole ischia"); });
		assertEquals("Ischia Sole Viaggi", titoli(l));
		aggiorna(l, () -> premi(a, "Tutte"));
		assertEquals(5, l.getCount());
		// A known town is expected to reorder the list and put a different agency first.
		aggiorna(l, () -> { premi(a, "Localit"); scrivi("Salerno"); });
		assertTrue(titoli(l).startsWith("Mare Blu Viaggi|"));
		// Register posts received so far; only later ones are scanned below.
		int n = ServerSimulato.ricevuti(HomeTest.REGISTRO).size();
		riga(l, 0).findViewById(R.id.btnpreferito).performClick();
		// scrivi(null) only confirms the favourite dialog and types nothing.
		scrivi(null);
		// The favourite picked after the town search is code 34. It is expected to be passed to
		// diversi, stored in row 1, and saved as the title.
		assertEquals("34", apre("diversi").getStringExtra("struttura"));
		assertEquals("34", new DatabaseHandler(app).getreg(1).getStruttura());
		assertEquals("Mare Blu Viaggi", preferenze.load_titolo(app));
		assertTrue(attendi(() -> {
			List<Map<String, String>> r = ServerSimulato.ricevuti(HomeTest.REGISTRO);
			return r.subList(n, r.size()).stream().anyMatch(m -> "34".equals(m.get("struttura")));
		}));
	}

	@Test
	public void listaCategorie() {
		// Both permissions are granted before start; the phone button is expected to start
		// ACTION_CALL.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION);
		Location bolzano = new Location("gps");
		bolzano.setLatitude(46.5);
		bolzano.setLongitude(11.35);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", bolzano);
		// This static value is expected to come back as the tel: URI of the phone button.
		variabili.telefono = "0895553434";
		listacategorie a = avvia(listacategorie.class, new Intent(RuntimeEnvironment.getApplication(), listacategorie.class));
		ListView l = lista(a);
		assertEquals("Mare Italia|Viaggi di gruppo Italia|Ultime Offerte.|Fai da te.", titoli(l));
		riga(l, 0).findViewById(R.id.btnscheda).performClick();
		// Row 0 searches with its title and code 0. Row 2's search text is expected to be just
		// "."; row 3's button starts nothing.
		assertEquals("0|Mare Italia", extra(apre("listaeventi"), "struttura titolocerca"));
		riga(l, 2).findViewById(R.id.btnscheda).performClick();
		assertEquals("0|.", extra(apre("listaeventi"), "struttura titolocerca"));
		riga(l, 3).findViewById(R.id.btnscheda).performClick();
		assertNull(prossima(a));
		// btningredienti is expected to search with code 34 and the title followed by ".".
		riga(l, 1).findViewById(R.id.btningredienti).performClick();
		assertEquals("34|Viaggi di gruppo Italia.", extra(apre("listaeventi"), "struttura titolocerca"));
		riga(l, 0).findViewById(R.id.btntelefono).performClick();
		assertEquals("tel:0895553434", apre("CALL").getDataString());
		riga(l, 0).findViewById(R.id.btntwitter).performClick();
		assertEquals("https://twitter.com/exampleholidays", apre("VIEW").getDataString());
		riga(l, 0).findViewById(R.id.btnfacebook).performClick();
		assertEquals("https://www.facebook.com/ExampleHolidays/?fref=ts", apre("VIEW").getDataString());
		riga(l, 0).findViewById(R.id.btnpreferito).performClick();
		scrivi(null);
		assertEquals("34", apre("diversi").getStringExtra("struttura"));
		assertEquals("34", new DatabaseHandler(a).getreg(1).getStruttura());
		// Vicine: the agencies nearest the device first
		aggiorna(l, () -> premi(a, "Vicine"));
		assertTrue(titoli(l).startsWith("Dolomiti Tour|"));
	}

	// the web page, and an unknown town: told, nothing opens
	@Test
	public void paginaWeb() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), visualizza.class);
		visualizza a = avvia(visualizza.class, i.putExtra("link", "http://x.example/terme").putExtra("lat", "40.7").putExtra("lng", "13.9"));
		assertEquals("http://x.example/terme", shadowOf((WebView) a.findViewById(R.id.webView1)).getLastLoadedUrl());
		// Menu.FIRST opens a town dialog. An unknown town shows a toast and starts nothing.
		shadowOf(a).clickMenuItem(Menu.FIRST);
		scrivi("Atlantide");
		assertTrue(attendi(() -> "Localit\u00e0 non trovata".equals(ShadowToast.getTextOfLatestToast())));
		assertNull(prossima(a));
		shadowOf(a).clickMenuItem(Menu.FIRST);
		scrivi("Firenze");
		// A found town reaches listaeventi as lat and lng string extras.
		assertEquals("43.7696|11.2558", extra(apre("listaeventi"), "lat lng"));
	}

	// rule: the agency load answers not-found (listapizzerie, listacategorie): back home asking the code
	@Test
	public void agenziaSconosciuta() {
		listapizzerie p = avvia(listapizzerie.class, null);
		ListView l = lista(p);
		// codlista is replaced after the list has loaded, so the favourite requests code 999.
		p.codlista[0] = "999";
		preferita(l);
		listacategorie c = avvia(listacategorie.class, null);
		l = lista(c);
		c.codlista[0] = "999";
		preferita(l);
	}

	// rule: the favourite's load fails (listapizzerie, listacategorie): told, nothing opens
	@Test
	public void preferitaSenzaServer() {
		listapizzerie a = avvia(listapizzerie.class, null);
		ListView p = lista(a), c = lista(avvia(listacategorie.class, null));
		// Both lists load before the server is cut off, so only the favourite's load fails.
		senzaServer();
		for (ListView l : new ListView[] { p, c }) {
			// Reset so the toast read below comes from this round, not from the previous list.
			ShadowToast.reset();
			riga(l, 0).findViewById(R.id.btnpreferito).performClick();
			scrivi(null);
			assertTrue(attendi(() -> "Connessione persa o non attiva".equals(ShadowToast.getTextOfLatestToast())));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		assertNull(prossima(a));
	}

	// rule: a "null" or empty value keeps its event's place (listaeventiparziali)
	@Test
	public void eventiConValoriVuoti() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), listaeventiparziali.class);
		// Each key in listaeventi.KEY_EXTRA gets three values joined by "&&&". citta and desc are
		// then overridden.
		for (String k : listaeventi.KEY_EXTRA) i.putExtra(k, "null&&&a&&&b");
		i.putExtra("citta", "null&&&null&&&Roma").putExtra("desc", "null&&&Prima&&&");
		ListView l = avvia(listaeventiparziali.class, i).findViewById(R.id.list);
		// Event 0 has the title "null" and is dropped, but the others keep their index. Row 1 is
		// b, which pairs with Roma, and because desc has no third value its description is
		// expected to be empty.
		assertEquals("a|b", titoli(l));
		l.performItemClick(riga(l, 1), 1, 1);
		assertEquals("b|Roma|", extra(apre("SingleMenuItemActivity"), "titolo citta descrizione"));
	}

	// rule: an unknown town with no device position (lat -1) gives the plain list
	@Test
	public void localitaSconosciuta() {
		listapizzerie a = avvia(listapizzerie.class, null);
		ListView l = lista(a);
		aggiorna(l, () -> { premi(a, "Localit"); scrivi("Atlantide"); });
		// With no device position and an unknown town, the URL is expected to end in
		// /pizzerie.php, with all 5 agencies shown.
		assertTrue(a.URL.endsWith("/pizzerie.php"));
		assertEquals(5, l.getCount());
	}

	// rule: XMLParser.getValue on an absent tag
	@Test
	public void valoreAssente() {
		XMLParser p = new XMLParser();
		// Only title is present, so link reads as "".
		Element e = p.getDomElement("<elemento><title>Capri</title></elemento>").getDocumentElement();
		assertEquals("Capri|", p.getValue(e, "title") + "|" + p.getValue(e, "link"));
	}

	private static void preferita(ListView l) {
		// Reset so the check below sees only this favourite's result.
		variabili.errore = 0;
		riga(l, 0).findViewById(R.id.btnpreferito).performClick();
		scrivi(null);
		assertNotNull(apre("MainActivity"));
		assertEquals(1, variabili.errore);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static ListView lista(Activity a) {
		ListView l = a.findViewById(R.id.list);
		// The adapter stays null until the async load sets it.
		assertTrue(attendi(() -> l.getAdapter() != null));
		return l;
	}

	private static void aggiorna(ListView l, Runnable azione) {
		// Compares by identity: a reload must install a new adapter object, not refill the old
		// one.
		Object prima = l.getAdapter();
		azione.run();
		assertTrue(attendi(() -> l.getAdapter() != prima));
	}

	private static View riga(ListView l, int n) {
		// Builds a fresh row with no convertView, so it shows the adapter's current data and
		// button tags.
		return l.getAdapter().getView(n, null, l);
	}

	private static String titoli(ListView l) {
		List<String> t = new ArrayList<>();
		for (int n = 0; n < l.getCount(); n++) t.add(testi(riga(l, n), R.id.title));
		return String.join("|", t);
	}

	private static String testi(Object v, int... id) {
		List<String> t = new ArrayList<>();
		// v may be an Activity or a View; each id is looked up in it.
		for (int k : id) t.add(((TextView) (v instanceof Activity ? ((Activity) v).findViewById(k) : ((View) v).findViewById(k))).getText().toString());
		return String.join("|", t);
	}

	private static String extra(Intent i, String chiavi) {
		List<String> t = new ArrayList<>();
		// Keys are separated by spaces. A missing extra joins as "null", so "a b" with only a set
		// to x gives "x|null".
		for (String k : chiavi.split(" ")) t.add(i.getStringExtra(k));
		return String.join("|", t);
	}

	private static void premi(Activity a, String testo) {
		ArrayList<View> v = new ArrayList<>();
		// findViewsWithText matches any text containing testo, ignoring case, which is why
		// "Localit" works. The first match is clicked, and no match throws
		// IndexOutOfBoundsException.
		a.getWindow().getDecorView().findViewsWithText(v, testo, View.FIND_VIEWS_WITH_TEXT);
		v.get(0).performClick();
	}

	// types in the latest dialog (if testo is given) and presses its positive button
	private static void scrivi(String testo) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// When testo is given, the dialog's view must be an EditText.
		if (testo != null) ((EditText) shadowOf(d).getView()).setText(testo);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	// waits for the next started activity whose class or action ends with cosa, skipping the others
	private static Intent apre(String cosa) {
		Intent[] t = new Intent[1];
		attendi(() -> {
			// The queue is application-wide, and intents skipped here are gone for good. Explicit
			// intents match by class name, implicit ones by action.
			for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
				if ((i.getComponent() != null ? i.getComponent().getClassName() : i.getAction()).endsWith(cosa)) return (t[0] = i) != null;
			return false;
		});
		// Fails with cosa as the message when nothing matched within attendi's roughly 10 s.
		assertNotNull(cosa, t[0]);
		return t[0];
	}
}
