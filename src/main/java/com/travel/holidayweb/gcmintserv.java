/*
 * IntentService that handles GCM intents on its worker thread. Send-error and deleted types post a
 * notification with the extras text. A normal message waits 25 seconds, then posts a notification
 * with its "price" extra and broadcasts that extra as a display-message intent. sendNotification
 * splits off an optional "--articolo--" part, saves it through preferenze and makes the
 * notification open SingleMenuItemActivity instead of MainActivity. Each intent ends by releasing
 * its wake lock through GcmBroadcastReceiver.completeWakefulIntent.
 */
package com.travel.holidayweb;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class gcmintserv extends IntentService {
	 String  articolo;
	public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    NotificationCompat.Builder builder;
    
    
    public static final String TAG = "GCM Demo";

    public gcmintserv() {
        super("Test");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        // With empty extras nothing is posted, but the wake lock is still released below.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                sendNotification("Send error: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                sendNotification("Deleted messages on server: " + extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            	
                // Five sleeps of 5000 ms block the service thread for 25 seconds. An interruption
                // is ignored and the loop continues.
                for (int i = 0; i < 5; i++) {
                    try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						  
					}
                  
                }
                sendNotification(extras.getString("price"));
                Intent display = new Intent("com.androidhive.pushnotifications.DISPLAY_MESSAGE");
                display.putExtra("message", extras.getString("price"));
                sendBroadcast(display);
                
            }
        }
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(String msg) {
    	
    	 Integer israccolta   =0;
    	// Example: "Offer--articolo--42" shows "Offer" and saves "42" as the article.
    	if(msg.contains( "--articolo--"))
    	{
    		israccolta   =1;
    		String[] arrayMsgD = msg.split("--articolo--");
    		
    		msg = arrayMsgD[0];
    		  articolo = arrayMsgD[1];
    	}
    	
		mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

		 PendingIntent contentIntent =null;
	
		if (israccolta==0 )
    	{
    
    	// Request code 0 with flags 0 for both targets.
    	contentIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, MainActivity.class), 0);
    	}
    	else
    	{
    		   preferenze.save_articolo(articolo,this.getApplicationContext());
    		 contentIntent = PendingIntent.getActivity(this, 0,
                  	              new Intent(this, SingleMenuItemActivity.class), 0);
    		
    	}
        
       
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.info)
        .setContentTitle("Notifiche Agenzia Viaggi")
        .setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
        .setContentText(msg);
        
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder.setSound(soundUri);
        mBuilder.setContentIntent(contentIntent);
        
        // Every notification uses id 1, so each one replaces the previous one.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
       
    }
    
    
}
