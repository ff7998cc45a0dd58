/*
 * Bridges Google Play in-app billing to the Unity game through one shared IabHelper. init disposes
 * of any earlier helper, binds a new one and sets isInit when setup answers. pay starts a purchase
 * whose listener consumes the bought item and sends the game PayCallback with a JSON object:
 * result success plus the order fields, or fail plus a message. destory unbinds and resets both
 * fields.
 */
package com.garsalix.legion;

import android.app.Activity;
import android.util.Log;

import com.garsalix.util.IabHelper;
import com.garsalix.util.IabResult;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayUtils {

    // distinct from MainActivity's request codes 1, 2, 3 and 10
    static final int PAY_REQUEST_CODE = 1001;

    public static boolean isInit;
    public static IabHelper mHelper;

    public static void init(Activity activity) {
        // Disposing first keeps a repeated init from leaving an earlier service connection bound.
        destory();
        mHelper = new IabHelper(activity);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.e(MainActivity.TAG, "onIabSetupFinished: " + result);
                // Set later, when the billing service connects, so it is still false right after
                // init returns.
                isInit = result.isSuccess();
            }
        });
    }

    // A bought item is consumed, so that it can be bought again.
    public static void pay(Activity activity, String productID, String callBackInfo) {
        mHelper.launchPurchaseFlow(activity, productID, PAY_REQUEST_CODE, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, JSONObject purchase) {
                JSONObject json = new JSONObject();
                try {
                    if (result.isSuccess()) {
                        mHelper.consume(purchase);
                        json.put("result", "success");
                        // A missing key makes get throw JSONException; the catch only prints it,
                        // so the game still gets the object filled so far.
                        json.put("orderId", purchase.get("orderId"));
                        json.put("productId", purchase.get("productId"));
                        json.put("token", purchase.get("purchaseToken"));
                        json.put("callBackInfo", purchase.get("developerPayload"));
                    } else {
                        json.put("result", "fail");
                        json.put("message", result.getMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UnityPlayer.UnitySendMessage(MainActivity.name, "PayCallback", json.toString());
            }
        }, callBackInfo);
    }

    public static void destory() {
        if (mHelper != null) {
            mHelper.dispose();
        }
        mHelper = null;
        isInit = false;
    }
}
