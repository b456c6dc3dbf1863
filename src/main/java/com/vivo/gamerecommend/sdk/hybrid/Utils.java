/*
 * Two static helpers: one finds the calling process's name by matching its pid against the running
 * app processes, the other pulls an open id out of a JSON account string.
 */
package com.vivo.gamerecommend.sdk.hybrid;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
    public static String getCurrentProcessName(Context context) {
        if(context == null) {
            return null;
        }

        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null list falls through to return null, as does a list with no entry for the current
        // pid.
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = activityManager.getRunningAppProcesses();
        if(runningAppProcessInfoList != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfoList) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }

        return null;
    }


    /**
     * Reads union_account.openId from the JSON text; a missing object or key, an empty id, or text
     * that fails to parse all give an empty string rather than null.
     */
    public static String parseOpenId(String strInfo) {
        String openId = "";
        try {
            final JSONObject jsonInfo = new JSONObject(strInfo);
            if (jsonInfo.has("union_account")) {
                final JSONObject unionAcc = jsonInfo.getJSONObject("union_account");
                if (unionAcc != null && unionAcc.has("openId")) {
                    String getOpenId = unionAcc.optString("openId");
                    if (!TextUtils.isEmpty(getOpenId)) {
                        openId = getOpenId;
                    }
                }
            }
        } catch (JSONException e) {
            // malformed input yields an empty open id
        }
        return openId;
    }
}
