package com.vivo.gamerecommend.sdk.client;

import android.app.Activity;

import com.vivo.gamerecommend.sdk.IRecommendAdListener;

import java.util.Map;

/**
 * Native ad: the caller draws it from the loaded fields, so showing it is only reported.
 */
public final class NativeAd extends BaseAd {

    public NativeAd(Activity activity, int type, Map<String, String> params, IRecommendAdListener listener) {
        super(activity, type, params, listener);
    }

    @Override
    public void show() {
        if (!checkLoaded()) {
            return;
        }
        // The show report goes out first, and success is reported without waiting for any answer
        // from the service.
        report(ORIGIN_SHOW_AD);
        if (listener != null) {
            listener.onAdShow(SUCCESS_CODE, null);
        }
    }
}
