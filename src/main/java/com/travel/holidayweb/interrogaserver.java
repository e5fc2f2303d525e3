/*
 * Shows web content chosen by the "evento" intent extra, which carries a type and an address. If
 * there is no internet connection, onCreate shows an alert dialog and stops. Otherwise the type
 * picks how the address is loaded: "ipage" loads it into the layout's WebView, "web" does the same
 * but sends no-cache headers, and "pdf" swaps the layout for a WebView built in code that opens
 * the file through an online viewer. The other listed types do nothing. home() opens MainActivity.
 */
package com.travel.holidayweb;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

public class interrogaserver extends Activity {
	AlertDialogManager alert = new AlertDialogManager();

	// Connection detector class
	ConnectionDetector cd;
	/**
	 * evento holds the raw extra; url holds the address for the "ipage" and "web" cases, while
	 * "pdf" uses its own local variable.
	 */
	String evento,url;

	// Asynctask
	AsyncTask<Void, Void, Void> mRegisterTask;
	public static String name;
	public static String email;
	public static String struttura;
	public static  String telefono;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.visualizza); 
		WebView contentView = (WebView) findViewById(R.id.webView1);
		// Check if Internet present
		cd = new ConnectionDetector(getApplicationContext());
		// When no connection is found, onCreate returns before the intent is read, so the WebView
		// stays blank behind the dialog.
		if (!cd.isConnectingToInternet()) {
		// Internet Connection is not present
			alert.showAlertDialog(interrogaserver.this, "Errore connessione Internet","Abilitare la connessione internet per utilizzare l'APP", false);
		// stop executing code by return
		return;
        }
		Intent i = getIntent();
		// Receiving the Data
		evento = i.getStringExtra("evento");
		// The extra is type and address joined by "---", so "web---X" gives parti[0] "web" and
		// parti[1] "X".
		String[] parti = evento.split("---");
		String tipo=parti[0];

		if (tipo.equals("ipage") ){
			url = parti[1];
			WebView webView = (WebView) findViewById(R.id.webView1);
	        webView.getSettings().setBuiltInZoomControls(true);
	        // A scale of 1 together with overview mode and a wide viewport opens the page zoomed
	        // out to fit the screen width.
	        webView.setInitialScale(1); 

	        webView.getSettings().setJavaScriptEnabled(true);      
	        webView.getSettings().setLoadWithOverviewMode(true); 
	        webView.getSettings().setUseWideViewPort(true);
	        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); 
	        webView.setScrollbarFadingEnabled(false);
			webView.loadUrl(url);
			            
		}
		
		if (tipo.equals("web")){
			url = parti[1];
			WebView webView = (WebView) findViewById(R.id.webView1);
	        webView.getSettings().setBuiltInZoomControls(true);
	        webView.setInitialScale(1); 

	        webView.getSettings().setJavaScriptEnabled(true);      
	        webView.getSettings().setLoadWithOverviewMode(true); 
	        webView.getSettings().setUseWideViewPort(true);
	        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY); 
	        webView.setScrollbarFadingEnabled(false);
	        
	        Map<String,String> noCacheHeaders = new HashMap<String,String>(2); 
	        noCacheHeaders.put("Pragma", "no-cache"); 
	        noCacheHeaders.put("Cache-Control", "no-cache"); 
	        webView.loadUrl(url, noCacheHeaders);

		}
		if (tipo.equals("pdf")){
			// This layout is shown only briefly, because it is replaced by the WebView created
			// below once loading starts.
			setContentView(R.layout.pdf);
			Toast.makeText(getApplicationContext(), parti[1], Toast.LENGTH_LONG).show();
			String url = parti[1];
			WebView mWebView;
			mWebView = new WebView(this);
			  
			mWebView.getSettings().setJavaScriptEnabled(true); 
			Map<String,String> noCacheHeaders = new HashMap<String,String>(2); 
			noCacheHeaders.put("Pragma", "no-cache"); 
			noCacheHeaders.put("Cache-Control", "no-cache"); 
			// The PDF address is encoded with Uri.encode and passed as the url parameter of an
			// embedded viewer page, so a remote viewer renders the file.
			mWebView.loadUrl("https://docs.google.com/gview?embedded=true&url="+Uri.encode(url),noCacheHeaders); 
			setContentView(mWebView); 
		}
		
		if (tipo.equals("news")){
		}
		if (tipo.equals("eventi")){
		}
		if (tipo.equals("ecommerce")){
		}
		if (tipo.equals("mex")){
		}
	
}
	
	
	
	
	 @Override
	    protected void onResume() {
		 super.onResume();
	        
	    }

	/**
	 * Starts MainActivity as a new activity; this one is not finished, so it stays on the back
	 * stack.
	 */
	public void home(View view) {
		Intent i = new Intent(getApplicationContext(), MainActivity.class);
		startActivity(i);
		}
	
	
}
