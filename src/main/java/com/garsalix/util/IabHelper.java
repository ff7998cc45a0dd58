/*
 * Talks to Play's billing service over a bound binder. startSetup binds and reports whether in-app
 * billing version 3 is supported, launchPurchaseFlow gets a buy intent and opens its screen, and
 * handleActivityResult hands that screen's result to the listener with the purchase JSON; consume
 * spends a token and dispose unbinds. One purchase is pending at a time, kept in mRequestCode and
 * mPurchaseListener. Calls made before the service connects throw inside their try and report
 * -1001.
 */
package com.garsalix.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

/** Google Play billing, version 3, in-app items. */
public class IabHelper {
    static final int IABHELPER_ERROR = -1001;
    /**
     * Indexed by response code 0 to 8, e.g. 7 gives 'Item Already Owned'.
     */
    static final String[] DESCRIPTIONS = ("OK/User Canceled/Unknown/Billing Unavailable/Item unavailable/Developer Error/Error/"
            + "Item Already Owned/Item not owned").split("/");

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, JSONObject purchase);
    }

    Context mContext;
    IInAppBillingService mService;
    ServiceConnection mServiceConn;
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx) {
        // Binding and unbinding go through this application context, which outlives the activity
        // passed in.
        mContext = ctx.getApplicationContext();
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
                } catch (Exception e) {
                    response = IABHELPER_ERROR;
                }
                listener.onIabSetupFinished(new IabResult(response, response == 0 ? "Setup successful." : "No billing."));
            }
        };
        // Android requires an explicit package for a service bind intent; this one limits the bind
        // to the Play Store app.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData) {
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", extraData);
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            // A nonzero code, e.g. 1 for user canceled, ends the flow here with no purchase and no
            // screen.
            if (response != 0) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            // If the screen fails to start after the listener was stored, clearing it keeps a
            // later result from calling the listener a second time.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_ERROR, "Failed to send intent."), null);
        }
    }

    /** False for any result but the pending purchase's, whose INAPP_PURCHASE_DATA goes to the listener. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the callback so a flow the listener starts itself survives, and a second
        // result for this request is ignored.
        mPurchaseListener = null;
        int response = 1; // a cancelled screen is the user's cancel
        JSONObject purchase = null;
        try {
            if (resultCode == Activity.RESULT_OK) {
                response = data.getIntExtra("RESPONSE_CODE", 0);
                // Missing or bad purchase JSON throws into the catch, giving -1001 and no
                // purchase.
                purchase = response == 0 ? new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA")) : null;
            }
        } catch (Exception e) {
            response = IABHELPER_ERROR;
        }
        listener.onIabPurchaseFinished(new IabResult(response, response == 0 ? "Success" : "Purchase failed."), purchase);
        return true;
    }

    public int consume(JSONObject purchase) {
        try {
            // Returns the service's code, 0 when consumed; a remote failure or a missing service
            // gives -1001.
            return mService.consumePurchase(3, mContext.getPackageName(), purchase.optString("purchaseToken"));
        } catch (Exception e) {
            return IABHELPER_ERROR;
        }
    }

    public void dispose() {
        if (mServiceConn != null) {
            // unbindService throws for a connection never bound, so a dispose before startSetup
            // skips it.
            mContext.unbindService(mServiceConn);
        }
        mServiceConn = null;
        mService = null;
    }

    public static String getResponseDesc(int code) {
        // E.g. 1 gives '1:User Canceled', -1001 gives '-1001:Billing error' and 12 gives
        // '12:Unknown'.
        return code + ":" + (code >= 0 && code < 9 ? DESCRIPTIONS[code] : code == IABHELPER_ERROR ? "Billing error" : "Unknown");
    }
}
