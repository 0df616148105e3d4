/*
 * Bridges game code to the Swrve analytics SDK. Public static entry points each forward to one
 * private instance and catch any Throwable, so failures are logged with their stack trace instead
 * of reaching the caller. onCreate initialises SwrveInstance with the Cocos2dxActivity context,
 * and the other calls go to that SDK singleton. The pause, resume and destroy calls toggle
 * appAvailable. The resource-diff callback checks that flag before handing JSON to the native
 * returnUserResourcesDiff.
 */
package com.lormetro.pfgamelibsx.swrve;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.swrve.sdk.SwrveInstance;
import com.swrve.sdk.UIThreadSwrveUserResourcesDiffListener;
import com.swrve.sdk.config.SwrveConfig;
import com.swrve.sdk.runnable.UIThreadSwrveResourcesDiffRunnable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AnalyticsSwrve {

  private static String TAG = "PLAYFIRST";
  /**
   * Eagerly built single instance; the constructor is private, so every static entry point shares
   * this object and its appAvailable flag.
   */
  private static AnalyticsSwrve sSharedAnalyticsSwrve = new AnalyticsSwrve();
  private static boolean isDebug = true;
  private Context mContext = null;
  /**
   * Starts true; set false by pause and destroy and true by resume. It is read later inside the
   * resource-diff callback, not when the request is made.
   */
  private boolean appAvailable = true;

  private AnalyticsSwrve() {
	  
  }

  /**
   * Writes the full stack trace into the message text as well as passing t to Log.e. A null t
   * would throw a NullPointerException at printStackTrace.
   */
  private static void LogE(String msg, Throwable t) {
	  StringWriter stringWriter = new StringWriter();
	  t.printStackTrace(new PrintWriter(stringWriter));
	  String exceptionAsString = stringWriter.toString();
        Log.e(TAG, "[Swrve] "+msg+'\n'+'\n'+exceptionAsString, t );
  }

  private static void LogD(String msg) {
	Log.d(TAG, "[Swrve] "+msg);
  }

  
  
  /**
   * The events URL is set on the config before init so that init receives it; the context comes
   * from Cocos2dxActivity, not from mContext.
   */
  private void instanceOnCreate(String apiKey, String userId, int gameID)
  {
      SwrveConfig swrveConfig = new SwrveConfig();
      swrveConfig.setEventsUrl("https://api.swrve.com/");

      Context context = Cocos2dxActivity.getContext();
      LogD("instanceOnCreate called with userId: "+userId+", gameID: "+gameID);
      SwrveInstance.init(context, gameID, apiKey, userId, swrveConfig);
  }
  
  private void instanceOnPause()
  {
	  LogD("instanceOnPause invoked!" );
	  // Clearing the flag here makes any resource diff that arrives while paused get dropped
	  // instead of sent to native code.
	  appAvailable = false;
	  SwrveInstance.onPause();
  }
  
  private void instanceOnResume()
  {
	  LogD("instanceOnResume invoked!");
	  appAvailable = true;
	  SwrveInstance.onResume();
  }

  private void instanceOnDestroy()
  {

	  LogD("instanceOnDestroy invoked!");
	  // As with pause, a diff arriving after destroy is not forwarded.
	  appAvailable = false;
	  SwrveInstance.onDestroy();
  }
   
  private void instanceLogEvent(String eventName, HashMap<String,String> paramMap) {
      LogD("instanceLogEvent invoked with eventName: "+eventName+", paramMap: "+paramMap);
	  // SDK exceptions are caught here; the public wrapper also catches Errors and anything thrown
	  // before this point.
	  try {
			SwrveInstance.event(eventName,paramMap);
		} catch (Exception e) {
			LogE("Exception in instanceLogEvent", e);
		}
  }
  
  private void instanceLogPurchaseEventWithItemId(String itemName, String currencyName, int cost, int quantity) {
      LogD("instanceLogPurchaseEventWithItemId invoked with itemName: "+itemName+", currencyName: "+currencyName+", cost: "+cost+", quantity: "+quantity);
	  try {
		  SwrveInstance.purchase(itemName,currencyName,cost,quantity);
		} catch (Exception e) {
			LogE("Exception in logPurchaseEventWithItemId", e);
		}
  }
  
  private void instanceLogCurrencyGivenEvent(String currencyName, double givenAmount) {
	  LogD("logCurrencyGivenEvent invoked with currencyName: "+currencyName+", givenAmount: "+givenAmount);
	  try {
		SwrveInstance.currencyGiven(currencyName,givenAmount);
	} catch (Exception e) {
		LogE("Exception in logCurrencyGivenEvent", e);
	}
  }

  private void instanceLogUserUpdateEvent(HashMap<String,String> paramMap) {
      LogD("instanceLogUserUpdateEvent invoked with paramMap: "+paramMap);
	  try {
		  SwrveInstance.userUpdate(paramMap);
		} catch (Exception e) {
			LogE("Exception in logUserUpdateEvent", e);
		}
  }

  /**
   * The SDK call takes its arguments in a different order than this method: rewardCurrency,
   * rewardAmount, localCost, then localCurrency.
   */
  private void instanceLogBuyInEventWithRewardCurrency(String rewardCurrency, String localCurrency, int rewardAmount, double localCost) {
      LogD("instanceLogBuyInEventWithRewardCurrency invoked with rewardCurrency: "+rewardCurrency+", localCurrency: "+localCurrency+", rewardAmount: "+rewardAmount+", localCost: "+localCost);
      try {
          // Store the purchase came from
          SwrveInstance.buyIn(rewardCurrency, rewardAmount, localCost, localCurrency, "Google");
      } catch (Exception e) {
          LogE("Exception in logUserUpdateEvent", e);
      }
  }

  private void instanceGetResourcesDiffs() {

      // Casts the Cocos2dx context to Activity for the SDK's UI-thread listener; if it is not an
      // Activity, the ClassCastException is caught by getResourcesDiffs.
      SwrveInstance.getUserResourcesDiff(new UIThreadSwrveUserResourcesDiffListener((Activity)(Cocos2dxActivity.getContext()), new UIThreadSwrveResourcesDiffRunnable() {
          @Override
          public void onUserResourcesDiffSuccess(Map<String, Map<String, String>> oldResourcesValues, Map<String, Map<String, String>> newResourcesValues, String resourcesAsJSON) {
              // Forwards only when appAvailable is true and the JSON is non-null. For example, a
              // diff that completes after onPause sends nothing to native code and logs nothing.
              if (appAvailable == true && resourcesAsJSON != null)
              {
                  LogD("invoking returnUserResourcesDiff with AB test difference JSON: " + resourcesAsJSON);
                  returnUserResourcesDiff(resourcesAsJSON);
              }
          }

          @Override
          public void onUserResourcesDiffError(Exception exception) {
              // On failure the native side gets no call at all, only a log entry.
              LogE("Exception in logUserUpdateEvent", exception);
          }
      }));
  }

  // Implemented in native code
  private native void returnUserResourcesDiff(String resourcesAsJSON);


    //Public Static Methods

  public static void onCreate(String apiKey, String userId, int gameID) {
	  // Catching Throwable means no exception or error, from the SDK or from this class, escapes
	  // to whoever called the static method.
	  try {
			sSharedAnalyticsSwrve.instanceOnCreate(apiKey,userId,gameID);
		} catch (final Throwable t) {
			LogE("Uncaught exception in AnalyticsSwrve.java : onCreate!",t);
		}
  }
   
  public static void onPause() {
	  try {
			sSharedAnalyticsSwrve.instanceOnPause();
		} catch (final Throwable t) {
			LogE("Uncaught exception in AnalyticsSwrve.java : onPause!",t);
		}
  }
  
  public static void onResume() {
	  try {
			sSharedAnalyticsSwrve.instanceOnResume();
		} catch (final Throwable t) {
			LogE("Uncaught exception in AnalyticsSwrve.java : onResume!",t);
		}
  }

  public static void onDestroy() {
	  try {
		  sSharedAnalyticsSwrve.instanceOnDestroy();
	  } catch (final Throwable t) {
		  LogE("Uncaught exception in AnalyticsSwrve.java : onDestroy!",t);
	  }
  }
   
  public static void logEvent(String eventName, HashMap<String,String> paramMap) {
	  try {
			sSharedAnalyticsSwrve.instanceLogEvent(eventName,paramMap);
		} catch (final Throwable t) {
			LogE("Uncaught exception in AnalyticsSwrve.java : logEvent!",t);
		}
  }
  
  public static void logPurchaseEventWithItemId(String itemName, String currencyName, int cost, int quantity) {
	  try {
			sSharedAnalyticsSwrve.instanceLogPurchaseEventWithItemId(itemName,currencyName,cost,quantity);
		} catch (final Throwable t) {
			LogE("Uncaught exception in AnalyticsSwrve.java : logPurchaseEventWithItemId!",t);
		}
  }

  public static void logCurrencyGivenEvent(String currencyName, double givenAmount) {
	  try {
			sSharedAnalyticsSwrve.instanceLogCurrencyGivenEvent(currencyName,givenAmount);
		} catch (final Throwable t) {
			LogE("Uncaught exception in AnalyticsSwrve.java : logCurrencyGivenEvent!",t);
		}
  }

  public static void logUserUpdateEvent(HashMap<String,String> paramMap) {
	  try {
			sSharedAnalyticsSwrve.instanceLogUserUpdateEvent(paramMap);
		} catch (final Throwable t) {
			LogE("Uncaught exception in AnalyticsSwrve.java : logUserUpdateEvent!",t);
		}
  }

  public static void logBuyInEventWithRewardCurrency(String rewardCurrency, String localCurrency, int rewardAmount, double localCost) {
      try {
          sSharedAnalyticsSwrve.instanceLogBuyInEventWithRewardCurrency(rewardCurrency, localCurrency, rewardAmount, localCost);
      } catch (final Throwable t) {
          LogE("Uncaught exception in AnalyticsSwrve.java : logBuyInEventWithRewardCurrency!", t);
      }
  }

  public static void getResourcesDiffs() {
      try {
          sSharedAnalyticsSwrve.instanceGetResourcesDiffs();
      } catch (final Throwable t) {
          LogE("Uncaught exception in AnalyticsSwrve.java : getResourcesDiffs!", t);
      }
  }
}
