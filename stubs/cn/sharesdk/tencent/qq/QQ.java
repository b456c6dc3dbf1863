/*
 * Stand-in for ShareSDK's platform for QQ chat: shares through the app com.tencent.mobileqq and needs
 * "AppId" in its dev info.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME, "com.tencent.mobileqq", "AppId");
    }
}
