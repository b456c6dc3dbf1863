/*
 * Stand-in for ShareSDK's platform for WeChat Moments: shares through the app com.tencent.mm and needs
 * "AppId" in its dev info.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME, "com.tencent.mm", "AppId");
    }
}
