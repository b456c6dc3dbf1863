/*
 * Constant identifiers and the two deep links used by the vivo SDK bridge's login initialisation
 * and reward task.
 */
package com.k7k7.sdk.vivo;

public class VivoSdkConfig {

    public static final String APP_ID = "YOUR_VIVO_APP_ID";
    public static final String CP_ID = "YOUR_VIVO_CP_ID";

    public static final String DEEPLINK_FROM_VIVO = "duole.goujihd://example.com/openjump?data=exclusivegift";
    public static final String DEEPLINK_FROM_GAME = "vivogame://game.vivo.com/openjump?j_type=1&pkgName=com.k7k7.goujihd.vivo&t_from=Privilege_com.k7k7.goujihd.vivo";
}
