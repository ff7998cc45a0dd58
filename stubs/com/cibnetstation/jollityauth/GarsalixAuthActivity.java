/*
 * Launches this screen for a result, with action, game code and service id as intent extras.
 */
package com.cibnetstation.jollityauth;

import android.app.Activity;
import android.content.Intent;

/** Stand-in for the sign-in SDK's screen; it answers a JSON text as the extra "result". */
public class GarsalixAuthActivity extends Activity {
    public static void startLogin(Activity activity, String gameCode, int serviceId, int requestCode) {
        start(activity, "login", gameCode, serviceId, requestCode);
    }

    public static void startLogout(Activity activity, String gameCode, int serviceId, int requestCode) {
        start(activity, "logout", gameCode, serviceId, requestCode);
    }

    public static void startBindAccount(Activity activity, String gameCode, int serviceId, int requestCode) {
        start(activity, "bindAccount", gameCode, serviceId, requestCode);
    }

    static void start(Activity activity, String action, String gameCode, int serviceId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GarsalixAuthActivity.class)
                .putExtra("gameCode", gameCode).putExtra("action", action).putExtra("serviceId", serviceId), requestCode);
    }
}
