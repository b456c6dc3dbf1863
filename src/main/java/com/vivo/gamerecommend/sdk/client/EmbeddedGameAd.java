package com.vivo.gamerecommend.sdk.client;

import android.app.Activity;

import com.vivo.gamerecommend.sdk.IRecommendAdListener;

import java.util.Map;

/**
 * Embedded game ad; the service runs the game, so BaseAd's flow serves it.
 */
public final class EmbeddedGameAd extends BaseAd {

    /**
     * Adds nothing to BaseAd; the type passed in tells the service which ad this is.
     */
    public EmbeddedGameAd(Activity activity, int type, Map<String, String> params, IRecommendAdListener listener) {
        super(activity, type, params, listener);
    }
}
