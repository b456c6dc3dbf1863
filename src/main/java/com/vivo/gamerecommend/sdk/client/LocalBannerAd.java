/*
 * Loads a banner ad whose image arrives as a file descriptor in the load result. It decodes the
 * image into a Bitmap stored on a BannerController and reports load success or failure through the
 * base class. A cached bitmap makes later loads succeed at once. show proceeds only after a
 * successful load, and hide and destroy remove the banner before the base-class handling runs.
 */
package com.vivo.gamerecommend.sdk.client;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.vivo.gamerecommend.sdk.IRecommendAdListener;
import com.vivo.gamerecommend.sdk.localbanner.BannerController;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

public final class LocalBannerAd extends BaseAd {

    private BannerController bannerController;

    public LocalBannerAd(Activity activity, int type, Map<String, String> params, IRecommendAdListener listener) {
        super(activity, type, params, listener);
        bannerController = new BannerController();
    }

    @Override
    public final void load() {
        // A bitmap from an earlier load is reused, so super.load is skipped and success is
        // reported at once.
        if (bannerController.bitmap != null) {
            notifyLoadSuccess();
        } else {
            super.load();
        }
    }

    @Override
    protected final void onDataReceived(Bundle result, ParcelFileDescriptor pfd) {
        // getInt yields 0, which is SUCCESS_CODE, when KEY_CODE is absent.
        int code = result.getInt(GameRecommendConstants.KEY_CODE);
        if (code == SUCCESS_CODE) {
            if (pfd != null) {
                int adGameType = result.getInt(GameRecommendConstants.KEY_AD_GAME_TYPE);
                FileInputStream inputStream = new FileInputStream(pfd.getFileDescriptor());
                // decodeStream returns null for data it cannot decode, and that case is reported
                // as ERROR_CODE_IMAGE_ERROR.
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                if (bitmap != null) {
                    // 图片下载成功后, 需要发送广告加载成功的通知
                    bannerController.bitmap = bitmap;
                    bannerController.gameType = adGameType;
                    notifyLoadSuccess();
                } else {
                    notifyLoadFail(ERROR_CODE_IMAGE_ERROR, "bitmap is null");
                }

                // The stream is closed after either decode outcome; a failure to close is only
                // printed.
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return;
            } else {
                notifyLoadFail(ERROR_CODE_LOAD_AD_FAIL, "pfd is null");
                return;
            }
        }
        // getString gives null for a missing key, and isEmpty treats null the same as an empty
        // string, so either case falls back to "get data fail".
        String errorMessage = result.getString(GameRecommendConstants.KEY_ERROR_MESSAGE);
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "get data fail";
        }
        notifyLoadFail(ERROR_CODE_LOAD_AD_FAIL, errorMessage);
    }

    @Override
    public final void show() {
        // If the inherited loaded flag is false, the listener, when present, gets
        // ERROR_CODE_LOAD_AD_FAIL with a null extra map and nothing is shown.
        if (!loaded) {
            if (listener != null) {
                listener.onAdShow(ERROR_CODE_LOAD_AD_FAIL, null);
            }
            return;
        }

        bannerController.showBanner(activity, getAdParams(), listener);
    }

    @Override
    public final void hide() {
        // The banner is removed first, with false here and true in destroy, and only then does the
        // base class run its own hide.
        bannerController.removeBanner(activity, false);
        super.hide();
    }

    @Override
    public final void destroy() {
        bannerController.removeBanner(activity, true);
        super.destroy();
    }

}
