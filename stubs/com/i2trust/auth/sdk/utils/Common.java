// Stand-in for the i2trust SDK's utilities.
package com.i2trust.auth.sdk.utils;

import android.os.StrictMode;

public class Common {
    /** Lets the SDK do its I/O on the calling thread. */
    public static void ajustPolicy() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
    }
}
