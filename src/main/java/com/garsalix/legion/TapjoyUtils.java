/*
 * Static wrappers around the Tapjoy SDK. inittapjoy connects with debug and logging on and writes
 * success or failure to the log. The other two methods pass the user level and purchase data
 * straight through, and MainActivity.setTapJoyUserLever reaches setUserLevel.
 */
package com.garsalix.legion;

import android.content.Context;
import android.util.Log;

import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyUtils {

    // tapjoy连接SDK Key
    private static final String tapjoySDKKey = "YOUR_TAPJOY_SDK_KEY";
    /**
     * Reuses MainActivity's tag so Tapjoy messages appear under the same log filter.
     */
    private static final String TAG = MainActivity.TAG;

    public static void inittapjoy(Context context) {
        // Debug output is turned on here no matter what MainActivity.isdebug holds.
        Tapjoy.setDebugEnabled(true);

        Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
        connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

        // The connect call reports back through this listener; both callbacks only log, so the
        // caller never learns whether the connection succeeded.
        Tapjoy.connect(context, tapjoySDKKey, connectFlags, new TJConnectListener() {
            @Override
            public void onConnectSuccess() {
                Log.e(TAG, "TapJoyonConnectSuccess" );
            }

            @Override
            public void onConnectFailure() {
                Log.e(TAG, "TapJoyonConnectFailure" );
            }
        });
    }

    public static void setUserLevel(int level) {
        Tapjoy.setUserLevel(level);
    }


    /*
     * Call Tapjoy trackPurchase API
     * @param skuDetails  skuDetails details
     * @param purchaseData purchase data
     * @param dataSignature google play signature data
     * @param campaignID the advertiser measurement ID
     * */
    public static void trackPurchase(final String skuDetails,
                                     final String purchaseData,
                                     final String dataSignature,
                                     final String campaignID) {
        Tapjoy.trackPurchase(skuDetails,purchaseData,dataSignature,campaignID);
    }


}
