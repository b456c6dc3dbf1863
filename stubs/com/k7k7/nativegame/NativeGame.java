/*
 * Stand-in for the game's C++ side (the Cocos2d-x game itself is not rebuilt here). The Robolectric
 * shadows beside this file answer the native methods of PlatformFunction, VivoSdkUtil and
 * AppPermissionUtil: the getters give the game's settings kept here, placeholder values that a test
 * may change, and every callback is recorded with its arguments, in order, and printed.
 */
package com.k7k7.nativegame;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeGame {

    public static final Map<String, String> settings = new HashMap<String, String>();
    public static final List<String> calls = new ArrayList<String>();

    static {
        reset();
    }

    public static void reset() {
        calls.clear();
        settings.clear();
        settings.put("getUmengAppKey", "YOUR_UMENG_APP_KEY");
        settings.put("getUmengChannelId", "YOUR_UMENG_CHANNEL_ID");
        settings.put("getWXAppId", "YOUR_WX_APP_ID");
        settings.put("getWXAppSecret", "YOUR_WX_APP_SECRET");
        settings.put("getQQZoneAppId", "YOUR_QQ_APP_ID");
        settings.put("getQQZoneAppKey", "YOUR_QQ_APP_KEY");
        settings.put("getSinaAppKey", "YOUR_SINA_APP_KEY");
        settings.put("getSinaAppSecret", "YOUR_SINA_APP_SECRET");
        settings.put("getDefaultRedirectLink", "https://example.com/download");
        settings.put("getUdeskAppId", "YOUR_UDESK_APP_ID");
        settings.put("getUdeskAppKey", "YOUR_UDESK_APP_KEY");
        settings.put("getUdeskDomain", "YOUR_UDESK_DOMAIN");
        settings.put("getChannelType", "vivo");
        settings.put("getChannelGroupType", "YOUR_CHANNEL_GROUP");
        settings.put("getFeedbackGameTitle", "Card Game");
        settings.put("getFeedbackUserId", "");
    }

    static String get(String name) {
        return settings.get(name);
    }

    static void record(String name, Object... args) {
        String call = name + "(" + TextUtils.join(", ", args) + ")";
        calls.add(call);
        System.out.println("native <- " + call);
    }
}
