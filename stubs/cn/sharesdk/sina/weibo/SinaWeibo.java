/*
 * Stand-in for ShareSDK's platform for Sina Weibo: shares through the app com.sina.weibo and needs
 * "AppKey" in its dev info.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public SinaWeibo() {
        super(NAME, "com.sina.weibo", "AppKey");
    }
}
