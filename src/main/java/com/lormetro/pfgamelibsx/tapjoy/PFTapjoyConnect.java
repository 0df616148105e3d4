/*
 * Exposes one static call that starts Tapjoy Connect with an app id and secret key, routed through
 * a single private instance. The instance stores the Cocos2dxActivity context in mContext and
 * passes it to TapjoyConnect.requestTapjoyConnect. Only the app id is logged. Nothing is caught
 * here, so failures propagate to the caller.
 */
package com.lormetro.pfgamelibsx.tapjoy;

import android.content.Context;
import android.util.Log;

import com.tapjoy.TapjoyConnect;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PFTapjoyConnect {

  private static String TAG = "PFTapjoyConnect";
  private static PFTapjoyConnect sSharedTapjoyConnect = new PFTapjoyConnect();
  private static boolean isDebug = true;
  private Context mContext = null;

  private PFTapjoyConnect() {
  }

  private static void LogE(String msg, Exception e) {  
	Log.e(TAG, msg, e);   
    e.printStackTrace();    
  }
  
  private static void LogD(String msg) {  
    if(isDebug)
	  Log.d(TAG, msg);
  }


  	private void instanceRequestTapjoyConnect(String appId, String secretKey) {
		Log.d(TAG, "Requesting Tapjoy Connect, appId: "+appId);
		mContext = Cocos2dxActivity.getContext();
		TapjoyConnect.requestTapjoyConnect(mContext, appId, secretKey);
	}
  	
	public static void requestTapjoyConnect(String appId, String secretKey) {
			sSharedTapjoyConnect.instanceRequestTapjoyConnect(appId,secretKey);
	}
	

}
