/*
 * Picks one ad controller from the numeric ad type at construction and forwards every later
 * lifecycle call to it. Types 1, 10001, 1000 and 10002 get dedicated controllers. Any other value,
 * including 9999 and 10000 from GameRecommendConstants, falls back to BaseAd, so adController is
 * never null once the constructor returns.
 */
package com.vivo.gamerecommend.sdk;

import android.app.Activity;

import com.vivo.gamerecommend.sdk.client.AdController;
import com.vivo.gamerecommend.sdk.client.BaseAd;
import com.vivo.gamerecommend.sdk.client.EmbeddedGameAd;
import com.vivo.gamerecommend.sdk.client.GameRecommendConstants;
import com.vivo.gamerecommend.sdk.client.LocalBannerAd;
import com.vivo.gamerecommend.sdk.client.NativeAd;
import com.vivo.gamerecommend.sdk.client.RewardedVideoAd;

import java.util.Map;

public class RecommendAd {
    private AdController adController;

    public RecommendAd(Activity activity, int type, Map<String, String> params, IRecommendAdListener listener) {
        // type = 1
        if (type == GameRecommendConstants.AD_TYPE_BANNER) {
            adController = new LocalBannerAd(activity, type, params, listener);
        }
        // type = 10001
        else if (type == GameRecommendConstants.AD_TYPE_REWARDED_VIDEO) {
            adController = new RewardedVideoAd(activity, type, params, listener);
        }
        // type = 1000
        else if (type == GameRecommendConstants.AD_TYPE_EMBEDDED_GAME) {
            adController = new EmbeddedGameAd(activity, type, params, listener);
        }
        // type = 10002
        else if (type == GameRecommendConstants.AD_TYPE_NATIVE) {
            adController = new NativeAd(activity, type, params, listener);
        }
        else {
            adController = new BaseAd(activity, type, params, listener);
        }
    }

    /**
     * With LocalBannerAd, show reports ERROR_CODE_LOAD_AD_FAIL unless an earlier load succeeded,
     * so call load before show.
     */
    public void load() {
        adController.load();
    }

    public void show() {
        adController.show();
    }

    public void hide() {
        adController.hide();
    }

    public void destroy() {
        adController.destroy();
    }

    /**
     * act is passed through unchanged to whichever controller was chosen.
     */
    public void click(int act) {
        adController.click(act);
    }

}
