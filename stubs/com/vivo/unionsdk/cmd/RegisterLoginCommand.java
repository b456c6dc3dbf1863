/*
 * Stand-in for the vivo union SDK's login registration command: the service answers it through the
 * LoginCallback that the package registered with PluginClient.
 */
package com.vivo.unionsdk.cmd;

import com.vivo.sdkplugin.core.LoginCallback;
import com.vivo.sdkplugin.core.PluginClient;

public class RegisterLoginCommand extends Command {

    public String userId;
    public String token;
    public String nickname;
    public String extra;

    public void setCommandParams(String userId, String token, String nickname, String extra) {
        this.userId = userId;
        this.token = token;
        this.nickname = nickname;
        this.extra = extra;
    }

    @Override
    void execute(String packageName) {
        LoginCallback callback = PluginClient.getInstance().getCallback(packageName);
        if (callback != null) {
            callback.onLoginResult(userId, token, nickname);
        }
    }
}
