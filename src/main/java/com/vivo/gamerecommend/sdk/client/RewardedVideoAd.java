package com.vivo.gamerecommend.sdk.client;

import android.app.Activity;

import com.vivo.gamerecommend.sdk.IRecommendAdListener;

import java.util.Map;

/**
 * Rewarded video ad; the service plays it, so BaseAd's flow serves it.
 */
public final class RewardedVideoAd extends BaseAd {

    /**
     * Adds nothing to BaseAd; the type tells the service which ad to load.
     */
    public RewardedVideoAd(Activity activity, int type, Map<String, String> params, IRecommendAdListener listener) {
        super(activity, type, params, listener);
    }
}
