/*
 * Stand-in for MobSDK (the base of ShareSDK): keeps the application context from init and the
 * user's answer to the privacy policy; ShareSDK shares only after both.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    public interface PolicyGrantCallback {
        void onSubmitted(boolean granted);
    }

    private static Context context;
    private static boolean policyGranted;

    public static void init(Context context) {
        MobSDK.context = context.getApplicationContext();
    }

    public static void submitPolicyGrantResult(boolean granted, PolicyGrantCallback callback) {
        policyGranted = granted;
        if (callback != null) callback.onSubmitted(granted);
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isPolicyGranted() {
        return policyGranted;
    }
}
