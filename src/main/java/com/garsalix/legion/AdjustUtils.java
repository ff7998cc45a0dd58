/*
 * Sends events to Adjust through static calls. init builds the config from the fixed app token,
 * with sandbox for a debug build and production otherwise, and starts the SDK; AdjustEvent reports
 * a purchase with its amount and currency under the pay token, and createRole reports a bare event
 * under the role token.
 */
package com.garsalix.legion;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

/**
 * Static wrapper over the Adjust SDK: an app token has 12 characters, an event token 6.
 */
public class AdjustUtils {

    private static final String APP_TOKEN = "YOURAPPTOKEN";
    private static final String PAY_EVENT_TOKEN = "PAYTKN";
    private static final String CREATE_ROLE_EVENT_TOKEN = "ROLETK";

    public static void init(Context context, boolean isdebug) {
        AdjustConfig config = new AdjustConfig(context, APP_TOKEN, isdebug ? AdjustConfig.ENVIRONMENT_SANDBOX : AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.VERBOSE); // Adjust logs nothing in production
        Adjust.onCreate(config);
    }

    public static void AdjustEvent(Double price, String curr) {
        AdjustEvent event = new AdjustEvent(PAY_EVENT_TOKEN);
        event.setRevenue(price, curr);
        Adjust.trackEvent(event);
    }

    public static void createRole() {
        Adjust.trackEvent(new AdjustEvent(CREATE_ROLE_EVENT_TOKEN));
    }
}
