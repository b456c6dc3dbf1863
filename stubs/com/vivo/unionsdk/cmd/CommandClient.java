/*
 * Stand-in for the vivo union SDK's command channel to vivo's service app. The service side is the
 * stand-in's: every command sent is kept in `sent`, and the service handles it after the call
 * returns (posted to the main looper), as a reply over binder would come.
 */
package com.vivo.unionsdk.cmd;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CommandClient {

    private static final CommandClient INSTANCE = new CommandClient();

    public final List<Command> sent = new ArrayList<Command>();

    public static CommandClient getInstance() {
        return INSTANCE;
    }

    public void sendCommandToServer(final String packageName, final Command command) {
        sent.add(command);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                command.execute(packageName);
            }
        });
    }
}
