/*
 * Watches configuration changes for a UnionManager. While the manager is active, it applies the
 * new configuration locally and then sends a ConfigurationChangedCommand to the server under the
 * app's package name; low-memory calls are ignored.
 */
package com.vivo.unionsdk.manager;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;

class ConfigurationListener implements ComponentCallbacks {
    final UnionManager manager;

    ConfigurationListener(UnionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (UnionManager.isActive(manager, false)) {
            manager.configurationHandler.applyConfiguration(newConfig);
            CommandClient.getInstance().sendCommandToServer(manager.context.getPackageName(), new ConfigurationChangedCommand());
        }
    }

    @Override
    public void onLowMemory() {

    }
}
