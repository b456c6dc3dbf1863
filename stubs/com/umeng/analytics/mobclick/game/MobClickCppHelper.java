/*
 * Stand-in for Umeng's game analytics (MobClickCppHelper): keeps the app key and channel from init
 * and the session, which onResume starts and onPause ends; before init no session starts.
 */
package com.umeng.analytics.mobclick.game;

import android.content.Context;

public class MobClickCppHelper {

    private static boolean inited;
    private static String appKey;
    private static String channel;
    private static boolean sessionActive;
    private static int sessionCount;

    public static void init(Context context, String appKey, String channel) {
        MobClickCppHelper.appKey = appKey;
        MobClickCppHelper.channel = channel;
        inited = true;
    }

    public static void onResume(Context context) {
        if (inited && !sessionActive) {
            sessionActive = true;
            sessionCount++;
        }
    }

    public static void onPause(Context context) {
        sessionActive = false;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    public static boolean isSessionActive() {
        return sessionActive;
    }

    public static int getSessionCount() {
        return sessionCount;
    }
}
