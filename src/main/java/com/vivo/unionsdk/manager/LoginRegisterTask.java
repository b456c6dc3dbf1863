/*
 * Runs a login registration for a UnionManager. It registers the login callback with the plugin
 * client and sends the user's id, token, nickname and extra data as a RegisterLoginCommand. It
 * then records the activity, marks login as registered and notifies the manager.
 */
package com.vivo.unionsdk.manager;

import android.app.Activity;

import com.vivo.sdkplugin.core.LoginCallback;
import com.vivo.sdkplugin.core.PluginClient;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;

class LoginRegisterTask implements Runnable {
    final UnionManager manager;

    final LoginCallback callback;

    final String userId;

    final String token;

    final String nickname;

    final String extra;

    final Activity activity;

    LoginRegisterTask(
            final UnionManager manager, final LoginCallback callback, final String userId, final String token,
            final String nickname, final String extra, final Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.userId = userId;
        this.token = token;
        this.nickname = nickname;
        this.extra = extra;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The callback is registered under the package name before the command is sent, so it is
        // in place when the request goes out.
        PluginClient.getInstance().registerCallback(manager.context.getPackageName(), callback, null);
        RegisterLoginCommand command = new RegisterLoginCommand();
        command.setCommandParams(userId, token, nickname, extra);
        CommandClient.getInstance().sendCommandToServer(manager.context.getPackageName(), command);

        // Both fields are set before onLoginRegistered runs, so that call sees the new activity
        // and flag.
        manager.currentActivity = activity;
        manager.loginRegistered = true;
        UnionManager.onLoginRegistered(manager, activity);
    }
}
