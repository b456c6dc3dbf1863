package com.vivo.gamerecommend.sdk.localbanner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

public final class BannerController {
    public BannerView bannerView;

    public Bitmap bitmap;

    public int state;

    // Detaches the banner from the window; when destroy is set, also drops its state and bitmap.
    public final void removeBanner(Activity activity, boolean destroy) {
        // The banner is attached to the decor view's root, so removal must look there.
        ViewGroup rootView = ((ViewGroup) activity.getWindow().getDecorView().getRootView());
        // Removing only when present keeps repeated calls harmless.
        if ((bannerView != null) && (rootView.indexOfChild(bannerView) >= 0)) {
            rootView.removeView(bannerView);
        }

        // Without destroy the view, state and bitmap survive so the banner can be shown again.
        if (destroy) {
            bannerView = null;
            state = 0;
            if (bitmap != null) {
                // The bitmap is recycled here, so it must not be drawn after a destroying call.
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}
