/*
 * Sends events to AppsFlyer through static calls that share the application context saved by
 * initAppsFlyer, so before that call they pass null. appFlyerTrackEvent puts its one value in a
 * map keyed by the event name, e.g. (level_up, 5) sends {level_up=5}.
 */
package com.garsalix.legion;

import android.app.Activity;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;

import java.util.Collections;
import java.util.Map;

/**
 * Static wrapper over the AppsFlyer SDK.
 */
public class AppsFlyerUtils {

    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    private static Context context;

    public static void initAppsFlyer(Activity activity) {
        context = activity.getApplicationContext();
        AppsFlyerLib.getInstance().startTracking(activity.getApplication(), AF_DEV_KEY);
    }

    public static void appFlyerPay(Map<String, Object> eventValue) {
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);
    }

    public static void appFlyerTrackEvent(String eventName, String eventValue) {
        AppsFlyerLib.getInstance().trackEvent(context, eventName, Collections.<String, Object>singletonMap(eventName, eventValue));
    }
}
