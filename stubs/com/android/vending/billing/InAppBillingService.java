package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Google Play's billing service: unpaid (1, user cancelled) unless a test makes it sell. */
public class InAppBillingService extends Service {
    private static boolean selling;
    public static final List<String> consumedTokens = new ArrayList<>();

    /** Only a test calls this. */
    public static void sellForTest(boolean sell) {
        selling = sell;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IInAppBillingService.Stub() {
            @Override
            public int isBillingSupported(int apiVersion, String packageName, String type) {
                return "inapp".equals(type) ? 0 : 3;
            }

            @Override
            public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
                Bundle bundle = new Bundle();
                // Google Play answers 0 and a purchase screen for a sellable item; this stub
                // answers 1 unless sellForTest(true) was called.
                bundle.putInt("RESPONSE_CODE", selling ? 0 : 1);
                Intent buy = new Intent("com.android.vending.billing.PURCHASE");
                bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, buy, PendingIntent.FLAG_IMMUTABLE));
                return bundle;
            }

            @Override
            public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
                consumedTokens.add(purchaseToken);
                return 0;
            }
        };
    }
}
