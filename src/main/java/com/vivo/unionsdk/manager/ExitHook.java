/*
 * Logs a system exit and reports it through UnionManager with the manager's exit target, a zero
 * value and a JVM-exit label.
 */
package com.vivo.unionsdk.manager;

import com.vivo.unionsdk.utils.Logger;

class ExitHook implements Runnable {
    final UnionManager manager;

    ExitHook(UnionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        Logger.log("UnionManager", "HookThread: system exit!");
        UnionManager.reportExit(manager, manager.exitTarget, 0L, "[JVM Exit]");
    }
}
