package com.vivo.gamerecommend.sdk.client;

/**
 * What RecommendAd forwards its calls to.
 */
public interface AdController {
    void load();

    void show();

    void hide();

    void destroy();

    /**
     * act is the click's report type; BaseAd drops clicks made before a successful load.
     */
    void click(int act);
}
