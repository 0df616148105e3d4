/*
 * Starts the ad SDK and the push service when the game activity is created, then turns incoming
 * push payloads into a toast and a status-bar notification. Push data arrives three ways: the
 * launching intent in onCreate, a new intent in onNewIntent, and two broadcast receivers that are
 * registered in onResume and unregistered in onPause. checkMessage picks the first known extra
 * present, and only PUSH_RECEIVE_EVENT reaches showMessage, which reads the "title" field of the
 * JSON payload. Afterwards the matching extra is removed from the activity intent so it is not
 * handled twice.
 */
package com.lormetro.themortalinstruments1st;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;
import com.chartboost.sdk.Chartboost;
import com.lormetro.pfgamelibsx.PFGameActivity;
import com.lormetro.pfgamelibsx.pushwoosh.PFPushWoosh;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class TheMortalInstruments1stActivity extends PFGameActivity {

	//Chartboost app info
	private static final String kChartboostAppId = "YOUR_CHARTBOOST_APP_ID";
	private static final String kChartboostAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	
	//Pushwoosh service info
	private static final String kPushWooshAppId = "YOUR_PUSHWOOSH_APP_ID";
	private static final String kPushWooshSenderId = "YOUR_GCM_SENDER_ID";
	
	private static String TAG ="TheMortalInstruments1stActivity";
	/**
	 * Gates LogD only; LogE always writes to the log.
	 */
	private static boolean isDebug = true;

	private static void LogE(String log, Exception e) {
		Log.e(TAG, log, e);
		e.printStackTrace();
	}
	
	private static void LogD(String log) {
		if(isDebug) {
			Log.d(TAG, log);
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
		LogD("Calling Chartboost onCreate.");
    	Chartboost chartboost = Chartboost.sharedChartboost();
        chartboost.onCreate(this, kChartboostAppId, kChartboostAppSignature, null);
        
		LogD("PushWoosh appId: "+kPushWooshAppId+", senderId: "+kPushWooshSenderId);
		PFPushWoosh.getInstance().createPushManager(this, kPushWooshAppId, kPushWooshSenderId);
		// Must follow createPushManager, since getPushManager returns the manager created on the
		// line before.
		PFPushWoosh.getInstance().getPushManager().onStartup(this);
		
		PFPushWoosh.getInstance().setTags("themortalinstruments1st");
		
		// Covers a launch from a tapped push notification, where the starting intent already
		// carries the event extras.
		checkMessage(getIntent());
    }
    
    public void registerReceivers()
    {
    	// The action is prefixed with the package name, so only broadcasts aimed at this app's
    	// package match.
    	IntentFilter intentFilter = new IntentFilter(getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

		//Register receiver for push notifications
		registerReceiver(mReceiver, intentFilter);
		registerReceiver(mBroadcastReceiver, new IntentFilter(getPackageName() + ".com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));
    }
    
    public void unregisterReceivers()
    {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; each call is wrapped separately so one failure does not skip the other.
		try {
			unregisterReceiver(mReceiver);
		} catch (Exception e) {
			// pass.
		}
		
		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			//pass through
		}
    }
    
	@Override
	public void onResume() 
	{
		super.onResume();
		registerReceivers();
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		unregisterReceivers();
	}
    
	/**
	 * Branches are checked in order and the first match wins: an intent holding both
	 * PUSH_RECEIVE_EVENT and REGISTER_EVENT only shows the message. A null intent does nothing,
	 * including no reset.
	 */
	private void checkMessage(Intent intent) 
	{
        if (null != intent) {
        	if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
        		showMessage(intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
        	} else if (intent.hasExtra("REGISTER_EVENT")) {
        		LogD("register");
        	} else if (intent.hasExtra("UNREGISTER_EVENT")) {
        		LogD("unregister");
        	} else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
        		LogD("register error");
        	} else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
        		LogD("unregister error");
        	}
        	
        	// Resets the activity's own intent, not the argument, so a broadcast handled here
        	// still clears leftover extras from the launching intent.
        	resetIntentValues();
        }
	}

	/**
     * Will check main Activity intent and if it contains any PushWoosh data, will clear it
     */
    private void resetIntentValues() 
    {
        Intent mainAppIntent = getIntent();
        
    	// Removes at most one extra, in the same order checkMessage tests them, so it clears the
    	// one that was just handled.
    	if (mainAppIntent.hasExtra("PUSH_RECEIVE_EVENT")) {
        	mainAppIntent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_EVENT")) {
        	mainAppIntent.removeExtra("REGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_EVENT")) {
        	mainAppIntent.removeExtra("UNREGISTER_EVENT");
        } else if (mainAppIntent.hasExtra("REGISTER_ERROR_EVENT")) {
        	mainAppIntent.removeExtra("REGISTER_ERROR_EVENT");
        } else if (mainAppIntent.hasExtra("UNREGISTER_ERROR_EVENT")) {
        	mainAppIntent.removeExtra("UNREGISTER_ERROR_EVENT");
        }

        setIntent(mainAppIntent);
    }
    
	BroadcastReceiver mBroadcastReceiver = new RegisterBroadcastReceiver() 
	{
        @Override
        public void onRegisterActionReceive(Context context, Intent intent) 
        {
            checkMessage(intent);
        }
    };
	
    private void showMessage(String message) { 
    	
    	try {	  
			JSONTokener tokener     = new JSONTokener(message);
			JSONObject  jsonMessage = 	(JSONObject) tokener.nextValue();
			
			// A payload without "title" throws JSONException here, which the catch below logs
			// instead of showing anything.
			String title = jsonMessage.getString("title");
			
			Toast.makeText( this, title, Toast.LENGTH_LONG ).show();	
			
			Notification noti = new NotificationCompat.Builder(this)
			.setContentTitle("Mortal Instuments")
			.setContentText(title).setSmallIcon(R.drawable.icon)
			.build();
			
			NotificationManager notificationManager = 
			(NotificationManager) this.getSystemService(NOTIFICATION_SERVICE );
			
			// The fixed id 0 makes each new push replace the previous notification instead of
			// adding another.
			notificationManager.notify(0, noti);

			
		} catch (JSONException e) {
			LogE("Exception parsing push message.", e);
		}
	}   

	
	private BroadcastReceiver mReceiver = new BasePushMessageReceiver() 
	{
		@Override
		protected void onMessageReceive(Intent intent) {
			// Broadcast pushes carry their JSON under this key rather than PUSH_RECEIVE_EVENT.
			showMessage(intent.getExtras().getString("pw_data_json_string"));
		}
	};
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Set before checkMessage because resetIntentValues reads getIntent(); the empty intent
		// afterwards leaves no event extras for later reads.
		setIntent(intent);
		checkMessage(intent);
		// clear intent
		setIntent(new Intent());
	}
}
