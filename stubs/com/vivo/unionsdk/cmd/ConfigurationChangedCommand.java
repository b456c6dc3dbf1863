/*
 * Stand-in for the vivo union SDK's command telling the service that the app's configuration
 * changed; the service only takes note of it.
 */
package com.vivo.unionsdk.cmd;

public class ConfigurationChangedCommand extends Command {

    @Override
    void execute(String packageName) {
    }
}
