/*
 * Stand-in for ShareSDK's platform for QQ's QZone: shares through the app com.tencent.mobileqq and needs
 * "AppId" in its dev info.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME, "com.tencent.mobileqq", "AppId");
    }
}
