/*
 * Stand-in for vivo's service-app login callback: how the service answers a registered login.
 */
package com.vivo.sdkplugin.core;

public interface LoginCallback {

    void onLoginResult(String userId, String token, String nickname);
}
