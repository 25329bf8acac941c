// Stand-in for the TR OCR camera (a device): takeBitmap is the last picture it took.
package com.turui.android.activity;

import android.app.Activity;
import android.graphics.Bitmap;

public class WCameraActivity extends Activity {
    public static Bitmap takeBitmap;
}
