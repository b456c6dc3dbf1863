package com.vivo.gamerecommend.sdk.localbanner;

import android.view.View;

import com.vivo.gamerecommend.sdk.client.GameRecommendConstants;

/**
 * Second action handler; always reports a click on install, which ends up as the report type.
 */
public final class SecondActionClickListener implements View.OnClickListener {
    final BannerView.BannerListener listener;

    final BannerView view;

    public SecondActionClickListener(final BannerView view, final BannerView.BannerListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void onClick(final View v) {
        this.listener.onClick(GameRecommendConstants.ORIGIN_CLICK_AD_INSTALL);
    }
}
