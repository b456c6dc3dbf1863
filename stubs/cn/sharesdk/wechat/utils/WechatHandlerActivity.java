/*
 * Stand-in for ShareSDK's WechatHandlerActivity, the activity WeChat starts in the app. In onCreate
 * it reads WeChat's request from the starting intent, hands a "show message" request to
 * onShowMessageFromWXReq, and finishes. The intent's extras:
 *   EXTRA_COMMAND ("wx_command", int): COMMAND_SHOW_MESSAGE (4) for a "show message" request;
 *   EXTRA_EXT_INFO ("wx_appextend_extinfo", String): present when the message carries an
 *   app-extend object, whose extInfo it gives (may be null); absent, the message has no media
 *   object.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    public static final String EXTRA_COMMAND = "wx_command";
    public static final String EXTRA_EXT_INFO = "wx_appextend_extinfo";
    public static final int COMMAND_SHOW_MESSAGE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getIntExtra(EXTRA_COMMAND, 0) == COMMAND_SHOW_MESSAGE) {
            WXMediaMessage msg = new WXMediaMessage();
            if (intent.hasExtra(EXTRA_EXT_INFO)) {
                WXAppExtendObject object = new WXAppExtendObject();
                object.extInfo = intent.getStringExtra(EXTRA_EXT_INFO);
                msg.mediaObject = object;
            }
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
