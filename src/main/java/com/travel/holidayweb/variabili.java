/*
 * Public static fields that form global mutable state for the app's classes; several strings start
 * as "0" rather than null, so reads before any assignment do not return null.
 */
package com.travel.holidayweb;

import android.widget.ImageView;

public class variabili {
	public static String tele,txtimg="0",txttitolo="0",idoff="0",txttesto="0",link="0",img="0";
	public static String um,telefono;
	public static String mon,notifica="0";
	public static String lista,struttura,xml="",struttura1,ingredienti,lingua;
	public static String varregid;
	public static ImageView imgb;
	public static String risorsa;
	public static int indice,errore;
	public static int totpro;
	/**
	 * Each banner array has exactly ten slots, so an index outside 0 to 9 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String[] titolobanner=new String[10];
	public static String[] databanner=new String[10];
	public static String[] linkbanner=new String[10];
}
