package com.facebook;

import android.app.Activity;

/** Stand-in for the Facebook SDK's screen (not served whole). */
public class FacebookActivity extends Activity {
}
