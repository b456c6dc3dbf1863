/*
 * Part of the stand-in for the game's C++ side (see NativeGame): answers PlatformFunction's native
 * methods under Robolectric.
 */
package com.k7k7.nativegame;

import com.k7k7.jniutil.PlatformFunction;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Under Robolectric each body here replaces the matching PlatformFunction method: the getters
 * return the NativeGame.settings value (null once a test removes that key), and the on* callbacks
 * only append to NativeGame.calls and print, reaching no game code.
 */
@Implements(PlatformFunction.class)
public class ShadowPlatformFunction {

    @Implementation
    protected static void onShareFinish(boolean bResult) {
        NativeGame.record("onShareFinish", bResult);
    }

    @Implementation
    protected static void onSaveImageFinish(boolean bSaveResult) {
        NativeGame.record("onSaveImageFinish", bSaveResult);
    }

    @Implementation
    protected static void onSaveSchemesData(String sCode, String params) {
        NativeGame.record("onSaveSchemesData", sCode, params);
    }

    @Implementation
    protected static void onLaunchAppParams(String params) {
        NativeGame.record("onLaunchAppParams", params);
    }

    @Implementation
    protected static String getUmengAppKey() {
        return NativeGame.get("getUmengAppKey");
    }

    @Implementation
    protected static String getUmengChannelId() {
        return NativeGame.get("getUmengChannelId");
    }

    @Implementation
    protected static String getWXAppId() {
        return NativeGame.get("getWXAppId");
    }

    @Implementation
    protected static String getWXAppSecret() {
        return NativeGame.get("getWXAppSecret");
    }

    @Implementation
    protected static String getQQZoneAppId() {
        return NativeGame.get("getQQZoneAppId");
    }

    @Implementation
    protected static String getQQZoneAppKey() {
        return NativeGame.get("getQQZoneAppKey");
    }

    @Implementation
    protected static String getSinaAppKey() {
        return NativeGame.get("getSinaAppKey");
    }

    @Implementation
    protected static String getSinaAppSecret() {
        return NativeGame.get("getSinaAppSecret");
    }

    @Implementation
    protected static String getDefaultRedirectLink() {
        return NativeGame.get("getDefaultRedirectLink");
    }

    @Implementation
    protected static String getUdeskAppId() {
        return NativeGame.get("getUdeskAppId");
    }

    @Implementation
    protected static String getUdeskAppKey() {
        return NativeGame.get("getUdeskAppKey");
    }

    @Implementation
    protected static String getUdeskDomain() {
        return NativeGame.get("getUdeskDomain");
    }

    @Implementation
    protected static String getChannelType() {
        return NativeGame.get("getChannelType");
    }

    @Implementation
    protected static String getChannelGroupType() {
        return NativeGame.get("getChannelGroupType");
    }

    @Implementation
    protected static String getFeedbackGameTitle() {
        return NativeGame.get("getFeedbackGameTitle");
    }

    @Implementation
    protected static String getFeedbackUserId() {
        return NativeGame.get("getFeedbackUserId");
    }
}
