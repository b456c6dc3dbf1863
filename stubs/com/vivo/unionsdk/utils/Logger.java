/*
 * Stand-in for the vivo union SDK's logger: writes to android.util.Log.
 */
package com.vivo.unionsdk.utils;

import android.util.Log;

public class Logger {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
