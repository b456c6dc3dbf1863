/*
 * Stand-in for ShareSDK's platform for WeChat chat: shares through the app com.tencent.mm and needs
 * "AppId" in its dev info.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME, "com.tencent.mm", "AppId");
    }
}
