/*
 * Receives the death notice for the server binder, hands channel cleanup to the main thread, then
 * detaches itself from the dead binder.
 */
package com.vivo.gamerecommend.sdk.hybrid;

import android.os.IBinder;

final class DeathRecipientImpl implements IBinder.DeathRecipient {
    private final static String TAG = "SDK.HybridManager";

    final HybridManager manager;

    DeathRecipientImpl(HybridManager manager){
        this.manager = manager;
    }

    @Override
    public void binderDied() {
        LogUtils.i(TAG, "binderDied--");
        if (this.manager.mainHandler != null) {
            this.manager.mainHandler.post(new DeathNotifyTask(this));
        } else {
            LogUtils.i(TAG, "binderDied callback fail,mHandler is null");
        }

        // Unlinks at once, while the posted task runs later on the main looper.
        this.manager.unlinkDeathRecipient();
    }


}
