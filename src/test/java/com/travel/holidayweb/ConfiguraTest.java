/*
 * Drives configura end to end. It fills the form and presses register, then checks the post that
 * ServerSimulato received and the intent that opens diversi. It starts diversi twice so that row 1
 * holds the typed data. Finally it reopens configura to see the saved values and to try its two
 * navigation buttons.
 */
package com.travel.holidayweb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;

import serverstub.ServerSimulato;

/** configura, and the full update of the registration row by the diversi it opens. */
public class ConfiguraTest extends Base {

	@Test
	public void configuraRegistraEApreDiversi() {
		// confi is static, so it is reset here to avoid carrying a value over from an earlier test
		// in the same JVM.
		configura.confi = 0;
		configura c = avvia(configura.class, new Intent());
		assertEquals("", HomeTest.testo(c, R.id.txtName));
		((EditText) c.findViewById(R.id.txtName)).setText("Mario");
		((EditText) c.findViewById(R.id.txtEmail)).setText("mario@configura.it");
		((EditText) c.findViewById(R.id.txtnumero)).setText("3331234567");
		((CheckBox) c.findViewById(R.id.news)).setChecked(true);
		// Counts the register posts received so far, so registrato checks only the ones this test
		// sends.
		int prima = ServerSimulato.ricevuti(HomeTest.REGISTRO).size();
		// Drains activities started earlier, so that the ultima call after the click sees only
		// what the click started.
		HomeTest.ultima(c);
		c.findViewById(R.id.btnRegister).performClick();
		assertTrue(attendi(() -> shadowOf(c).peekNextStartedActivity() != null));
		assertTrue(HomeTest.registrato(prima, "name", "Mario", "email", "mario@configura.it", "telefono", "3331234567"));
		Intent d = HomeTest.ultima(c);
		assertEquals(diversi.class.getName(), d.getComponent().getClassName());
		assertEquals("Mario", d.getStringExtra("name"));
		assertEquals("1", c.getSharedPreferences("MyPref", 0).getString("NEWS", ""));
		// diversi registers the device; once registered it stores the registration in row 1
		diversi dv = avvia(diversi.class, d);
		assertTrue(attendi(() -> HomeTest.regid(dv).startsWith("reg-")));
		// The test expects this second start, after the registration id exists, to copy the
		// registration into row 1.
		avvia(diversi.class, d);
		Contact riga = HomeTest.db().getreg(1);
		assertEquals("Mario", riga.getNome());
		assertEquals("mario@configura.it", riga.getEmail());
		assertEquals("3331234567", riga.getTelefono());
		// configura shows it, with the newsletter choice kept
		configura c2 = avvia(configura.class, new Intent());
		assertEquals("Mario", HomeTest.testo(c2, R.id.txtName));
		assertEquals("3331234567", HomeTest.testo(c2, R.id.txtnumero));
		assertTrue(((CheckBox) c2.findViewById(R.id.news)).isChecked());
		HomeTest.ultima(c2);
		c2.findViewById(R.id.btnsalta).performClick();
		assertEquals(MainActivity.class.getName(), HomeTest.ultima(c2).getComponent().getClassName());
		c2.findViewById(R.id.cambia).performClick();
		assertEquals(listapizzerie.class.getName(), HomeTest.ultima(c2).getComponent().getClassName());
	}
}
