/*
 * Static logging helpers that put a fixed prefix on each tag. Only the e and wtf overloads forward
 * to android.util.Log; the v, i, d and w bodies are empty, so those calls produce no output.
 */
package com.vivo.gamerecommend.sdk.hybrid;

import android.util.Log;

public class LogUtils {
    /**
     * Prepended without a separator: tag SDK.Hybrid is logged as gamerecommend.sdk:SDK.Hybrid.
     */
    private static final String TAG_PREFIX = "gamerecommend.sdk:";
    public static void v(String tag, String msg) {
    }

    public static void v(String tag, String msg, Throwable tr) {
    }

    public static void i(String tag, String msg) {
    }

    public static void i(String tag, String msg, Throwable tr) {
    }

    /**
     * Empty body, so debug calls such as those in HybridMessage.build cost only their argument
     * evaluation.
     */
    public static void d(String tag, String msg) {
    }

    static void d(String tag, String msg, Throwable tr) {
    }

    public static void w(String tag, String msg) {
    }

    public static void w(String tag, String msg, Throwable tr) {
    }

    public static void e(String tag, String msg) {
        // One of the few methods that actually writes, so errors in disconnect and
        // generateParamsBundle still reach the log.
        Log.e(TAG_PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(TAG_PREFIX + tag, msg, tr);
    }

    public static void wtf(String tag, String msg) {
        Log.wtf(TAG_PREFIX + tag, msg);
    }


    public static void wtf(String tag, String msg, Throwable tr) {
        Log.wtf(TAG_PREFIX + tag, msg, tr);
    }


}
