/*
 * Saves and reads single values in the app's default SharedPreferences through static save/load
 * pairs, each pair bound to one fixed key. Every saver opens an editor, puts one value and calls
 * commit(), which writes before returning, so a load right after a save sees the new value.
 * Loaders never fail on a missing key; they return a per-key default instead, which differs
 * between keys. The class holds no state of its own, so callers only pass a Context and a load
 * before any save simply yields the default.
 */
package com.travel.holidayweb;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * All members are static, so the public no-argument constructor is never needed to use them.
 */
public class preferenze {
	public preferenze() {}
	
	/**
	 * The only int-typed key here; it must keep being written through save_totpro, because getInt
	 * on a value stored with another type throws ClassCastException. Returns 0 when unset.
	 */
	public static int load_totpro(Context ctx) {
	    return PreferenceManager.getDefaultSharedPreferences(ctx).getInt("totpro", 0);
	}
	public static void save_totpro(int toto,Context ctx) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putInt("totpro",toto);
	    // commit() writes to disk before returning, so calling a saver on the main thread waits
	    // for that write; its boolean success result is not used, so a failed write goes unnoticed
	    // by the caller.
	    editor.commit();
	}
	
	
	public static String load_lista(Context ctx) {
	    // Returns "" when unset, so a caller cannot tell an unset list from one saved as an empty
	    // string.
	    return PreferenceManager.getDefaultSharedPreferences(ctx).getString("lista", "");
	}
	public static void save_lista(String toto,Context ctx) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putString("lista",toto);
	    editor.commit();
	}
	
	public static String load_telefono(Context ctx) {
	    return PreferenceManager.getDefaultSharedPreferences(ctx).getString("telefono", "");
	}
	public static void save_telefono(String toto,Context ctx) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putString("telefono",toto);
	    editor.commit();
	}
	
	public static String load_reg(Context ctx) {
	    return PreferenceManager.getDefaultSharedPreferences(ctx).getString("reg", "");
	}
	public static void save_reg(String toto,Context ctx) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putString("reg",toto);
	    editor.commit();
	}
	
	public static String load_xml(Context ctx) {
	    return PreferenceManager.getDefaultSharedPreferences(ctx).getString("xml", "");
	}
	public static void save_xml(String toto,Context ctx) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putString("xml",toto);
	    editor.commit();
	}
	
	/**
	 * Writes key "indirizzo", which is separate from "indirizzo1" used by save_indirizzo and
	 * load_indirizzo, so the two address values never overwrite each other.
	 */
	public static void save_indi(String toto,Context ctx) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putString("indirizzo",toto);
	    editor.commit();
	}
	public static String load_indi(Context ctx) {
	    return PreferenceManager.getDefaultSharedPreferences(ctx).getString("indirizzo", "");
	}
	
	public static void save_indirizzo(String toto,Context ctx) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putString("indirizzo1",toto);
	    editor.commit();
	}
	public static String load_indirizzo(Context ctx) {
	    return PreferenceManager.getDefaultSharedPreferences(ctx).getString("indirizzo1", "");
	}
	
	public static void save_ver(String toto,Context ctx) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putString("versione",toto);
	    editor.commit();
	}
	public static String load_ver(Context ctx) {
	    // Defaults to "0" rather than "", so an unset version reads the same as one saved as "0".
	    return PreferenceManager.getDefaultSharedPreferences(ctx).getString("versione", "0");
	}
	
	public static void save_titolo(String toto,Context ctx) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putString("titolo",toto);
	    editor.commit();
	}
	public static String load_titolo(Context ctx) {
	    // An unset title reads as the string "no", not as an empty string.
	    return PreferenceManager.getDefaultSharedPreferences(ctx).getString("titolo", "no");
	}
	
	public static void save_lat(String toto,Context ctx) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putString("lat",toto);
	    editor.commit();
	}
	/**
	 * Coordinates are kept as strings and default to ""; a caller parsing them with
	 * Double.parseDouble must handle "" first, since parsing it throws NumberFormatException.
	 */
	public static String load_lat(Context ctx) {
	    return PreferenceManager.getDefaultSharedPreferences(ctx).getString("lat", "");
	}
	
	public static void save_lng(String toto,Context ctx) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putString("lng",toto);
	    editor.commit();
	}
	public static String load_lng(Context ctx) {
	    return PreferenceManager.getDefaultSharedPreferences(ctx).getString("lng", "");
	}	
	
	public static void save_articolo(String toto,Context ctx) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putString("articolo",toto);
	    editor.commit();
	}
	public static String load_articolo(Context ctx) {
	    // "-1" is the unset value here, as for face, sito and newsl, so "-1" saved explicitly
	    // cannot be told apart from never saved.
	    return PreferenceManager.getDefaultSharedPreferences(ctx).getString("articolo", "-1");
	}
	
	public static void saveface(String toto,Context ctx) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putString("face",toto);
	    editor.commit();
	}
	public static String loadface(Context ctx) {
	    return PreferenceManager.getDefaultSharedPreferences(ctx).getString("face", "-1");
	}	
	
	public static void savesito(String toto,Context ctx) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putString("sito",toto);
	    editor.commit();
	}
	public static String loadsito(Context ctx) {
	    return PreferenceManager.getDefaultSharedPreferences(ctx).getString("sito", "-1");
	}	
	
	/**
	 * The method names use "nl" but the stored key is "newsl"; only that key string matters for
	 * stored data.
	 */
	public static void savenl(String toto,Context ctx) {
	    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(ctx);
	    SharedPreferences.Editor editor = settings.edit();
		editor.putString("newsl",toto);
	    editor.commit();
	}
	public static String loadnl(Context ctx) {
	    return PreferenceManager.getDefaultSharedPreferences(ctx).getString("newsl", "-1");
	}	
	


}
