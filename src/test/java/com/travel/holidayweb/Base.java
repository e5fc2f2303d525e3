package com.travel.holidayweb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import serverstub.ServerSimulato;

/** Starts the server stand-in once; lets the screens' AsyncTasks finish. */
@RunWith(RobolectricTestRunner.class)
public abstract class Base {
	/**
	 * Read at class load, before any test changes it, so rete() can put it back.
	 */
	static final ProxySelector RETE = ProxySelector.getDefault();

	@BeforeClass
	public static void server() throws Exception {
		ServerSimulato.avvia();
	}

	/** The server can't be reached: every connection goes through a closed port. */
	static void senzaServer() {
		// Applies to every connection opened after this call, until rete() restores the selector.
		ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", 1)));
	}

	@After
	public void rete() {
		// Runs after every test, so a senzaServer() never carries over to the next one.
		ProxySelector.setDefault(RETE);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	static boolean attendi(BooleanSupplier fatto) {
		for (int i = 0; i < 200; i++) {
			// The condition is checked right after idling, so work that is already finished costs
			// no sleep.
			shadowOf(Looper.getMainLooper()).idle();
			if (fatto.getAsBoolean()) return true;
			try { Thread.sleep(50); } catch (InterruptedException e) { return false; }
		}
		return false;
	}

	/** Runs the main looper for a while, for tasks whose end shows nothing. */
	static void lascia(int millis) {
		// millis / 50 rounds, e.g. 1000 gives 20. lascia(0) idles once, running only what is
		// already posted.
		for (int i = 0; i < millis / 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try { Thread.sleep(50); } catch (InterruptedException e) { return; }
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T avvia(Class<T> classe, Intent intent) {
		// setup() takes the activity through create, start and resume, so its views exist on
		// return.
		return Robolectric.buildActivity(classe, intent).setup().get();
	}

	/** The next activity the given one started. */
	static Intent prossima(Activity a) {
		return shadowOf(a).getNextStartedActivity();
	}
}
