/*
 * Stand-in for EasyProtector's EasyProtectorLib: checkIsRunningInEmulator looks in the build's
 * fingerprint, model, hardware, product and maker for the marks that emulator images carry.
 */
package com.lahm.library;

import android.os.Build;

import java.util.Locale;

public class EasyProtectorLib {

    private static final String[] EMULATOR_MARKS = {"generic", "emulator", "google_sdk", "sdk_gphone",
            "goldfish", "ranchu", "vbox", "genymotion"};

    public static boolean checkIsRunningInEmulator() {
        String info = (Build.FINGERPRINT + " " + Build.MODEL + " " + Build.HARDWARE + " " + Build.PRODUCT
                + " " + Build.MANUFACTURER).toLowerCase(Locale.ROOT);
        for (String mark : EMULATOR_MARKS) {
            if (info.contains(mark)) {
                return true;
            }
        }
        return false;
    }
}
