/*
 * Runs after a bind attempt starts; if the connection is still pending, resets to unbound and
 * fails every queued request.
 */
package com.vivo.gamerecommend.sdk.hybrid;

final class BindTimeoutTask implements Runnable {
    final HybridManager manager;

    BindTimeoutTask(HybridManager manager) {
        this.manager = manager;
    }

    public void run() {
        // 绑定超时仍未连接则按失败处理
        if (this.manager.bindStatus == 1) {
            this.manager.bindStatus = 0;
            this.manager.failPendingRequests();
        }
    }
}
