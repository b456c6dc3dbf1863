/*
 * Stand-in for EasyProtector's EasyProtectorLib: checkIsRunningInEmulator looks in the build's
 * fingerprint, model, hardware, product and maker for the marks that emulator images carry, and
 * hands what it read to the callback when one is given.
 */
package com.lahm.library;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class EasyProtectorLib {

    private static final String[] EMULATOR_MARKS = {"generic", "emulator", "google_sdk", "sdk_gphone",
            "goldfish", "ranchu", "vbox", "genymotion"};

    public static boolean checkIsRunningInEmulator(Context context, EmulatorCheckCallback callback) {
        String info = (Build.FINGERPRINT + " " + Build.MODEL + " " + Build.HARDWARE + " " + Build.PRODUCT
                + " " + Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        for (String mark : EMULATOR_MARKS) {
            if (info.contains(mark)) {
                if (callback != null) {
                    callback.findEmulator(info);
                }
                return true;
            }
        }
        return false;
    }
}
