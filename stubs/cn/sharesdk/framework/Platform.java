/*
 * Stand-in for ShareSDK's Platform: share(params) checks the SDK's state, the platform's dev info
 * and the params, then hands the content to the platform's app with an ACTION_SEND intent started
 * from MobSDK's context (text/plain with EXTRA_TEXT, the link appended, and EXTRA_SUBJECT, or image/*
 * with EXTRA_STREAM; a mini program adds "wx_mini_user_name", "wx_mini_path", "wx_mini_type" and
 * "wx_with_share_ticket"). The listener hears on the main thread: onError when something is
 * missing or the app is not installed, onComplete once the content is handed on.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mob.MobSDK;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class Platform {

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 12;

    public static final int ACTION_SHARE = 9;

    public static class ShareParams {
        private String text, title, url, titleUrl, imageUrl, imagePath, wxUserName, wxPath;
        private int shareType, wxMiniProgramType;
        private boolean wxWithShareTicket;

        public void setText(String text) { this.text = text; }
        public void setTitle(String title) { this.title = title; }
        public void setUrl(String url) { this.url = url; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public void setShareType(int shareType) { this.shareType = shareType; }
        public void setWxUserName(String wxUserName) { this.wxUserName = wxUserName; }
        public void setWxPath(String wxPath) { this.wxPath = wxPath; }
        public void setWxMiniProgramType(int wxMiniProgramType) { this.wxMiniProgramType = wxMiniProgramType; }
        public void setWxWithShareTicket(boolean wxWithShareTicket) { this.wxWithShareTicket = wxWithShareTicket; }
    }

    private final String name;
    private final String appPackage;
    private final String idKey;
    private PlatformActionListener listener;

    protected Platform(String name, String appPackage, String idKey) {
        this.name = name;
        this.appPackage = appPackage;
        this.idKey = idKey;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams sp) {
        Context context = MobSDK.getContext();
        Map<String, Object> info = ShareSDK.getPlatformDevInfo(name);
        String link = TextUtils.isEmpty(sp.url) ? sp.titleUrl : sp.url;
        String image = TextUtils.isEmpty(sp.imagePath) ? sp.imageUrl : sp.imagePath;
        Throwable failure = null;
        if (context == null || !MobSDK.isPolicyGranted()) {
            failure = new IllegalStateException("MobSDK not initialised or policy not granted");
        } else if (info == null || TextUtils.isEmpty((String) info.get(idKey))) {
            failure = new IllegalStateException(name + " has no " + idKey);
        } else if (lacksContent(sp, link, image)) {
            failure = new IllegalArgumentException("share type " + sp.shareType + " lacks its content");
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(appPackage)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            String text = sp.text;
            if (sp.shareType == SHARE_IMAGE) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, TextUtils.isEmpty(sp.imagePath)
                        ? Uri.parse(sp.imageUrl) : Uri.fromFile(new File(sp.imagePath)));
            } else {
                intent.setType("text/plain");
                if (sp.shareType != SHARE_TEXT && !TextUtils.isEmpty(link)) {
                    text = TextUtils.isEmpty(text) ? link : text + " " + link;
                }
                if (sp.shareType == SHARE_WXMINIPROGRAM) {
                    intent.putExtra("wx_mini_user_name", sp.wxUserName);
                    intent.putExtra("wx_mini_path", sp.wxPath);
                    intent.putExtra("wx_mini_type", sp.wxMiniProgramType);
                    intent.putExtra("wx_with_share_ticket", sp.wxWithShareTicket);
                }
            }
            if (!TextUtils.isEmpty(text)) intent.putExtra(Intent.EXTRA_TEXT, text);
            if (!TextUtils.isEmpty(sp.title)) intent.putExtra(Intent.EXTRA_SUBJECT, sp.title);
            if (context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                failure = new IllegalStateException(appPackage + " is not installed");
            } else {
                context.startActivity(intent);
            }
        }

        final Throwable result = failure;
        final PlatformActionListener listener = this.listener;
        // Only onError or onComplete is ever posted; this stub never calls onCancel, whereas
        // ShareSDK calls it when the user cancels the share.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (result != null) {
                    listener.onError(Platform.this, ACTION_SHARE, result);
                } else {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    private static boolean lacksContent(ShareParams sp, String link, String image) {
        switch (sp.shareType) {
            case SHARE_TEXT: return TextUtils.isEmpty(sp.text);
            case SHARE_IMAGE: return TextUtils.isEmpty(image);
            case SHARE_WEBPAGE: return TextUtils.isEmpty(link);
            case SHARE_WXMINIPROGRAM: return TextUtils.isEmpty(sp.wxUserName) || TextUtils.isEmpty(sp.wxPath);
            default: return true;
        }
    }
}
