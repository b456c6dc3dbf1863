/*
 * Runs on the main looper after the server binder dies and fails every message-channel callback
 * with ERR_BIND_SERVICE, both the live ones and those still waiting for registration. Each map is
 * emptied entry by entry as it is walked, so each callback is told once and both maps end empty.
 * Ordinary request callbacks and send-message callbacks are left as they are.
 */
package com.vivo.gamerecommend.sdk.hybrid;

import java.util.Iterator;

final class DeathNotifyTask implements Runnable {
    private final static String TAG = "SDK.HybridManager";

    final DeathRecipientImpl owner;

    DeathNotifyTask(DeathRecipientImpl owner) {
        this.owner = owner;
    }

    public void run() {
        if (this.owner.manager.receiveChannelCallbacks.size() > 0) {
            Iterator<String> iterator = this.owner.manager.receiveChannelCallbacks.keySet().iterator();
            while (iterator.hasNext()) {
                String targetChannelId = iterator.next();
                Hybrid.AbsCallback callback = this.owner.manager.receiveChannelCallbacks.get(targetChannelId);
                // Removing through the iterator rather than the map avoids a
                // ConcurrentModificationException while looping.
                iterator.remove();
                HybridManager.invokeCallback(callback, Hybrid.ERR_BIND_SERVICE, null, null);
            }
        } else {
            LogUtils.d(TAG, "no channel need to be callback.");
        }

        if (this.owner.manager.pendingChannelCallbacks.size() > 0) {
            Iterator<String> iterator = this.owner.manager.pendingChannelCallbacks.keySet().iterator();
            while (iterator.hasNext()) {
                Hybrid.AbsCallback callback = this.owner.manager.pendingChannelCallbacks.get(iterator.next());
                iterator.remove();
                HybridManager.invokeCallback(callback, Hybrid.ERR_BIND_SERVICE, null, null);
            }
        } else {
            LogUtils.d(TAG, "no pending need to be callback.");
        }
    }
}
