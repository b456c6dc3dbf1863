/*
 * Click handler for the banner's back control; each tap calls the listener's onClose, which in
 * BannerInteractionListener detaches the banner without destroying it.
 */
package com.vivo.gamerecommend.sdk.localbanner;

import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    final BannerView.BannerListener listener;

    final BannerView view;

    public CloseClickListener(final BannerView view, final BannerView.BannerListener listener) {
        this.view = view;
        this.listener = listener;
    }

    @Override
    public final void onClick(final View v) {
        this.listener.onClose();
    }
}
