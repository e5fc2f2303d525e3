/*
 * Copies five string extras from the launching intent into static fields of variabili, then shows
 * one MainFragment in the content area, either adding it on first creation or looking up the
 * restored one.
 */
package com.travel.holidayweb;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

public class face extends FragmentActivity {

    private static final String TAG = "MainFragment";

    private MainFragment mainFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        Intent i=getIntent();
        
        // A missing extra yields null, and these static fields are overwritten on every onCreate,
        // including recreation.
        variabili.txttitolo=i.getStringExtra("titolo");
        variabili.txttesto=i.getStringExtra("testo");
        variabili.txtimg=i.getStringExtra("img");
        variabili.link=i.getStringExtra("link");
        variabili.idoff=i.getStringExtra("idoff");
        

        // After recreation the fragment manager restores the fragment itself, so adding it here
        // again would stack a second copy.
        if (savedInstanceState == null) {
           	
            mainFragment = new MainFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, mainFragment)
                    .commit();
        } else {
            mainFragment = (MainFragment) getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
        }
    }
}
