/*
 * Writes debug and verbose messages to the Android log under one fixed tag.
 */
package com.dordadex.whoinsta.utils.loging;

import android.util.Log;

public class L {
    private static final String TAG = "whoinsta";

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void v(String message) {
        Log.v(TAG, message);
    }
}
