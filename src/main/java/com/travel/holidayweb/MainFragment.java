/*
 * Shows a title and body text read from static fields of variabili, and wires two buttons: one
 * packs those same fields into a plain-text ACTION_SEND intent, and the other ends the process.
 * The pendingPublishReauthorization flag is written to the saved-instance bundle in
 * onSaveInstanceState and read back in onCreateView when the view is rebuilt.
 */
package com.travel.holidayweb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MainFragment extends Fragment {

    private static final String TAG = "MainFragment";
    private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
    private static final List<String> PERMISSIONS = Arrays.asList("publish_actions");
    private boolean pendingPublishReauthorization = false;
    private Button shareButton,escib;
    
    private String mondoattivo;
    private int record;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    
}

@Override
public View onCreateView(LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
    // Passing false for attach lets the fragment manager add the returned view to the container
    // itself.
    View view = inflater.inflate(R.layout.mainfb, container, false);
    
    TextView t0 = (TextView) view.findViewById(R.id.textView0);
    TextView t1 = (TextView) view.findViewById(R.id.textView1);
    
    // The texts are copied once, when the view is created, so later changes to variabili appear
    // only after the view is rebuilt.
    t0.setText(variabili.txttitolo);
    t1.setText(variabili.txttesto);
    
    
    shareButton = (Button) view.findViewById(R.id.shareButton);
    shareButton.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
        	publishStory();
        }
    });
    
    escib= (Button) view.findViewById(R.id.esci);
    escib.setOnClickListener(new View.OnClickListener() {
        public void onClick(View view) {
        	esci();
        }
    });
    
    
   
    // Restore the state for the pending publish action
    if (savedInstanceState != null) {
        // Falls back to false when the bundle lacks the key, matching the field's initial value.
        pendingPublishReauthorization = 
            savedInstanceState.getBoolean(PENDING_PUBLISH_KEY, false);
    }
    return view;
}

@Override
public void onResume() {
    super.onResume();
    
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
   
}

@Override
public void onPause() {
    super.onPause();
}

@Override
public void onDestroy() {
    super.onDestroy();
    
}

@Override
public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Uses the same key that onCreateView reads, so the flag survives recreation of the fragment.
    outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
}

/**
 * Collects values in a bundle; the intent then takes the caption as its subject, and the
 * description plus the link, separated by a newline, as its text.
 */
private void publishStory() {
	
	 Bundle params = new Bundle();
     params.putString("name", "HolidayWeb");
     params.putString("caption", variabili.txttitolo);
    
     params.putString("description", variabili.txttesto);
    
     // A link shorter than five characters, including an empty one, counts as missing, so a portal
     // URL is built from idoff and struttura; link must not be null.
     if (variabili.link.length() < 5) {
     params.putString("link", "http://agency-portal.example/showoff.php?idoff="+variabili.idoff+"&str="+variabili.struttura);
     } else {
		  params.putString("link", variabili.link);
	  }
  // Same five-character rule: a short or empty image value falls back to the default image
  // address.
  if (variabili.txtimg.length() < 5) {
    	  
    	  params.putString("picture", "http://agency-portal.example/travelagency512.png");
     } else {
         params.putString("picture", variabili.txtimg);
     }
     // Any installed app that accepts text/plain can handle this; with none, startActivity throws
     // ActivityNotFoundException.
     Intent share = new Intent(Intent.ACTION_SEND);
     share.setType("text/plain");
     share.putExtra(Intent.EXTRA_SUBJECT, params.getString("caption"));
     share.putExtra(Intent.EXTRA_TEXT, params.getString("description") + "\n" + params.getString("link"));
     startActivity(share);
    
}

/**
 * Stops at the first element of subset that superset lacks; an empty subset yields true.
 */
private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
    for (String string : subset) {
        if (!superset.contains(string)) {
            return false;
        }
    }
    return true;
}



public void esci() {
	
	// Terminates the whole process with status 0 instead of finishing the activity through its
	// lifecycle.
	System.exit(0);
	
}

}
