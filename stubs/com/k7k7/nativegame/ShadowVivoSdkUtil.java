/*
 * Part of the stand-in for the game's C++ side (see NativeGame): records VivoSdkUtil's native
 * callbacks under Robolectric.
 */
package com.k7k7.nativegame;

import com.k7k7.sdk.vivo.VivoSdkUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(VivoSdkUtil.class)
public class ShadowVivoSdkUtil {

    @Implementation
    protected static void onLoginComplete(String authToken, boolean isRealNameVerified, boolean isRealNameShouldLimit, boolean fromCache) {
        NativeGame.record("onLoginComplete", authToken, isRealNameVerified, isRealNameShouldLimit, fromCache);
    }

    @Implementation
    protected static void onPayComplete() {
        NativeGame.record("onPayComplete");
    }

    @Implementation
    protected static void onRewardTaskComplete() {
        NativeGame.record("onRewardTaskComplete");
    }
}
