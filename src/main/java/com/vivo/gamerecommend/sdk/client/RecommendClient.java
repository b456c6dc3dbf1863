package com.vivo.gamerecommend.sdk.client;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.gamerecommend.sdk.hybrid.Hybrid;
import com.vivo.gamerecommend.sdk.hybrid.Request;

/**
 * Sends an ad's reports to the service.
 */
public final class RecommendClient {

    private RecommendClient() {
    }

    /**
     * The bundle's values travel as the request's params; its ad type picks the banner or the
     * native report.
     */
    public static void report(Activity activity, Bundle bundle, Hybrid.Callback callback) {
        // Any type other than AD_TYPE_BANNER takes the native report, including a missing type,
        // which getInt reads as 0.
        String requestKey = bundle.getInt(GameRecommendConstants.KEY_AD_TYPE) == GameRecommendConstants.AD_TYPE_BANNER
                ? GameRecommendConstants.AD_BANNER_CLICK_OR_REPORT : GameRecommendConstants.AD_NATIVE_CLICK_OR_REPORT;
        Hybrid.execute(activity, toRequest(requestKey, bundle), callback);
    }

    static Request toRequest(String requestKey, Bundle bundle) {
        Request request = new Request(requestKey);
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            // Integers keep their type, null values are skipped, and everything else goes as its
            // string.
            if (value instanceof Integer) {
                request.addParam(key, ((Integer) value).intValue());
            } else if (value != null) {
                request.addParam(key, String.valueOf(value));
            }
        }
        return request;
    }
}
