/*
 * A FrameLayout that holds an inflated banner layout with its image and action text, which
 * BannerController fills in after construction; BannerListener defines the show, click and close
 * events its handlers send.
 */
package com.vivo.gamerecommend.sdk.localbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class BannerView extends FrameLayout {
    public Context context;

    public View contentView;

    public ImageView imageView;

    public TextView textView;


    public BannerView(Context context) {
        super(context);
        this.context = context;
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * onClick receives a report type, such as the ad-area or install click constants.
     */
    public interface BannerListener {
        void onShow();

        void onClick(int type);

        void onClose();
    }
}
