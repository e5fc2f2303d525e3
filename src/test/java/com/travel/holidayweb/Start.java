/*
 * Prints what a user sees on a fresh start. MainActivity is set up, lascia(3000) is called, and
 * its window's visible texts, newly shown dialogs and latest toast go to standard output. If home
 * started MainActivity again, that instance is built from the same intent and printed the same
 * way. mostra returns how many dialogs have been shown, so the second call skips the ones already
 * printed.
 */
package com.travel.holidayweb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: launches the launcher as on a fresh install and prints what the user sees (mvn -q test -Dtest=Start). */
public class Start extends Base {

	@Test
	public void avvio() {
		int prima = 0;
		Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		lascia(3000);
		prima = mostra(home, prima);
		Intent riaperta = shadowOf(home).getNextStartedActivity();
		if (riaperta != null && MainActivity.class.getName().equals(riaperta.getComponent().getClassName())) {
			System.out.println("\n--- MainActivity riaperta ---");
			Activity di_nuovo = Robolectric.buildActivity(MainActivity.class, riaperta).setup().get();
			lascia(3000);
			mostra(di_nuovo, prima);
		}
	}

	static int mostra(Activity a, int prima) {
		System.out.println("== " + a.getClass().getSimpleName());
		vista(a.getWindow().getDecorView());
		List<Dialog> finestre = ShadowDialog.getShownDialogs();
		for (Dialog d : finestre.subList(prima, finestre.size())) {
			if (d.isShowing()) {
				System.out.println("[finestra]");
				vista(d.getWindow().getDecorView());
			}
		}
		// The latest toast is printed whenever any toast exists, even one already printed by the
		// first call.
		if (ShadowToast.getTextOfLatestToast() != null) System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
		return finestre.size();
	}

	static void vista(View v) {
		// A view that is not visible is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		// EditText is tested before TextView because it is one. It prints its text in brackets,
		// then its hint if it has one.
		if (v instanceof EditText) System.out.println("  [" + ((EditText) v).getText() + "]" + (((EditText) v).getHint() != null ? " " + ((EditText) v).getHint() : ""));
		else if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) vista(((ViewGroup) v).getChildAt(i));
	}
}
