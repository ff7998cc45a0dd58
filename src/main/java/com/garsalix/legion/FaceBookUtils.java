/*
 * Wraps two Facebook features: purchase logging through a logger that init builds and logPurchas
 * needs first, and a link-share dialog whose outcome reaches the given callback when activity
 * results are passed to the same CallbackManager.
 */
package com.garsalix.legion;

import android.app.Activity;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.math.BigDecimal;
import java.util.Currency;

/**
 * Static wrapper over the Facebook SDK.
 */
public class FaceBookUtils {

    private static AppEventsLogger logger;

    public static void init(Activity activity) {
        logger = AppEventsLogger.newLogger(activity);
    }

    public static void logPurchas(double amount, String currency) {
        // Currency.getInstance throws IllegalArgumentException for a code that is not an ISO 4217
        // code, such as 'usd'.
        logger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency));
    }

    public static void share(Activity activity, String url, CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, callback);
        shareDialog.show(new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build());
    }
}
