package com.vivo.gamerecommend.sdk.localbanner;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.gamerecommend.sdk.IRecommendAdListener;
import com.vivo.gamerecommend.sdk.R;
import com.vivo.gamerecommend.sdk.client.GameRecommendConstants;

public final class BannerController {
    public BannerView bannerView;

    public Bitmap bitmap;

    public int gameType;

    // Builds the banner around the cached bitmap and puts it on the window; params is the ad's
    // bundle, which the banner's reports carry.
    public final void showBanner(Activity activity, Bundle params, IRecommendAdListener listener) {
        ViewGroup rootView = ((ViewGroup) activity.getWindow().getDecorView().getRootView());
        if ((bannerView != null) && (rootView.indexOfChild(bannerView) >= 0)) {
            if (listener != null) {
                listener.onAdShow(GameRecommendConstants.ERROR_CODE_BANNER_EXIST, null);
            }
            return;
        }

        boolean landscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        BannerView view = new BannerView(activity);
        view.contentView = LayoutInflater.from(activity).inflate(
                landscape ? R.layout.game_recommend_banner_landscape : R.layout.game_recommend_banner, view, false);
        view.addView(view.contentView);
        view.imageView = (ImageView) view.contentView.findViewById(R.id.game_commend_banner_img);
        view.imageView.setImageBitmap(bitmap);
        view.textView = (TextView) view.contentView.findViewById(R.id.game_recommend_tv_install_click);
        // A mini game opens at once; a native game has to be installed first.
        view.textView.setText(gameType == GameRecommendConstants.GAME_TYPE_MINI ? R.string.start_game : R.string.game_recommend_install);

        int position = GameRecommendConstants.POSITION_UP.equals(params.getString(GameRecommendConstants.KEY_POSITION)) ? 0 : 1;
        BannerInteractionListener bannerListener = new BannerInteractionListener(this, activity, listener, params, view, position);
        view.contentView.findViewById(R.id.game_commend_banner_back).setOnClickListener(new CloseClickListener(view, bannerListener));
        view.imageView.setOnClickListener(new FirstActionClickListener(view, bannerListener));
        view.textView.setOnClickListener(new SecondActionClickListener(view, bannerListener));
        bannerListener.onShow();
    }

    // Detaches the banner from the window; when destroy is set, also drops its game type and bitmap.
    public final void removeBanner(Activity activity, boolean destroy) {
        // The banner is attached to the decor view's root, so removal must look there.
        ViewGroup rootView = ((ViewGroup) activity.getWindow().getDecorView().getRootView());
        // Removing only when present keeps repeated calls harmless.
        if ((bannerView != null) && (rootView.indexOfChild(bannerView) >= 0)) {
            rootView.removeView(bannerView);
        }

        // Without destroy the view, game type and bitmap survive so the banner can be shown again.
        if (destroy) {
            bannerView = null;
            gameType = 0;
            if (bitmap != null) {
                // The bitmap is recycled here, so it must not be drawn after a destroying call.
                bitmap.recycle();
                bitmap = null;
            }
        }
    }
}
