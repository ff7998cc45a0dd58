/*
 * Each call only logs; connect calls back at once, failing only on an empty key.
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

/** Stand-in for the Tapjoy SDK (not served): logs what it is given; connect needs a key. */
public class Tapjoy {
    public static void setDebugEnabled(boolean enabled) {
        Log.i("Tapjoy", "setDebugEnabled " + enabled);
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, ?> connectFlags, TJConnectListener listener) {
        Log.i("Tapjoy", "connect " + sdkKey + " " + connectFlags);
        if (sdkKey.isEmpty()) {
            listener.onConnectFailure();
        } else {
            listener.onConnectSuccess();
        }
    }

    public static void trackPurchase(String skuDetails, String purchaseData, String dataSignature, String campaignId) {
        Log.i("Tapjoy", "trackPurchase " + skuDetails + " " + purchaseData + " " + dataSignature + " " + campaignId);
    }

    public static void setUserLevel(int userLevel) {
        Log.i("Tapjoy", "setUserLevel " + userLevel);
    }
}
