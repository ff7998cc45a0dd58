package com.uuzuche.lib_zxing.activity;

import android.app.Activity;

/** Stand-in for the QR scanner's screen (the camera is a device); it answers result_type, result_string. */
public class CaptureActivity extends Activity {
}
