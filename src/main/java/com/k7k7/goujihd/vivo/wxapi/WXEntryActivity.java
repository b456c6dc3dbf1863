/*
 * WeChat handler activity that accepts only app-extend messages, passes their extInfo to the
 * native platform layer and then brings the game to the front. Messages that are null, have no
 * media object or carry another media type are ignored.
 */
package com.k7k7.goujihd.vivo.wxapi;

import android.content.Intent;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.k7k7.jniutil.PlatformFunction;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage openMessage) {
        if (openMessage == null || openMessage.mediaObject == null || !(openMessage.mediaObject instanceof WXAppExtendObject)) {
            return;
        }
        WXAppExtendObject appdata = (WXAppExtendObject) openMessage.mediaObject;
        PlatformFunction.onLaunchAppParamsResult(appdata.extInfo);
        // The launch intent of this package, so the game's main entry is started or brought
        // forward.
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }
}
