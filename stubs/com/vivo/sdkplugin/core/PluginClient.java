/*
 * Stand-in for vivo's service-app client: keeps the login callback each package registered, through
 * which the service answers.
 */
package com.vivo.sdkplugin.core;

import java.util.HashMap;
import java.util.Map;

public class PluginClient {

    private static final PluginClient INSTANCE = new PluginClient();

    private final Map<String, LoginCallback> callbacks = new HashMap<String, LoginCallback>();

    public static PluginClient getInstance() {
        return INSTANCE;
    }

    public void registerCallback(String packageName, LoginCallback callback, String extra) {
        callbacks.put(packageName, callback);
    }

    public LoginCallback getCallback(String packageName) {
        return callbacks.get(packageName);
    }
}
