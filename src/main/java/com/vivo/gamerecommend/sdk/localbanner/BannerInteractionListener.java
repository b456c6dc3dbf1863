/*
 * Reacts to a banner's lifecycle. onShow attaches the view to the window's root at the top or
 * bottom and reports the show. onClick forwards ad clicks and reports them. onClose detaches the
 * banner through its controller. All three share one Bundle whose report type is rewritten before
 * each report, so it holds the last event's type.
 */
package com.vivo.gamerecommend.sdk.localbanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.gamerecommend.sdk.IRecommendAdListener;
import com.vivo.gamerecommend.sdk.client.GameRecommendConstants;
import com.vivo.gamerecommend.sdk.client.RecommendClient;
import com.vivo.gamerecommend.sdk.hybrid.Hybrid;

import java.util.HashMap;

public final class BannerInteractionListener implements BannerView.BannerListener {
    final Activity activity;

    final Bundle bundle;

    final BannerController controller;

    final IRecommendAdListener listener;

    /**
     * 0 puts the banner at the top and any other value at the bottom; BannerController passes 0
     * only for the up position.
     */
    final int position;

    final BannerView view;

    public BannerInteractionListener(
            final BannerController controller, final Activity activity, final IRecommendAdListener listener, final Bundle bundle,
            final BannerView view, final int position) {
        this.controller = controller;
        this.activity = activity;
        this.listener = listener;
        this.bundle = bundle;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void onClose() {
        // false keeps the view and bitmap in the controller, so the banner can be shown again.
        controller.removeBanner(this.activity, false);
        listener.onAdClose(new HashMap());
    }

    @Override
    public final void onClick(int type) {
        listener.onAdClick();
        // The type overwrites whatever the shared bundle held, such as the show type set by
        // onShow.
        bundle.putInt(GameRecommendConstants.KEY_REPORTTYPE, type);
        RecommendClient.report(this.activity, bundle, new Hybrid.Callback() {
            @Override
            public final void callback(int code, String message) {

            }
        });
    }

    @Override
    public final void onShow() {
        if ((activity != null) && (!activity.isFinishing())) {
            // The decor root is cast to FrameLayout so that the gravity in
            // FrameLayout.LayoutParams can pin the banner.
            FrameLayout rootView = ((FrameLayout) activity.getWindow().getDecorView().getRootView());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            if (position == 0) {
                params.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.TOP);
            } else {
                params.gravity = (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            }

            rootView.addView(view, params);
        }

        if (listener != null) {
            listener.onAdShow(GameRecommendConstants.SUCCESS_CODE, null);
        }

        this.view.setVisibility(View.VISIBLE);
        // Recording the view lets showBanner detect a banner already on screen and lets
        // removeBanner find it.
        controller.bannerView = this.view;
        bundle.putInt(GameRecommendConstants.KEY_REPORTTYPE, GameRecommendConstants.ORIGIN_SHOW_AD);
        RecommendClient.report(this.activity, bundle, new Hybrid.Callback() {
            @Override
            public final void callback(int code, String message) {

            }
        });
    }
}
