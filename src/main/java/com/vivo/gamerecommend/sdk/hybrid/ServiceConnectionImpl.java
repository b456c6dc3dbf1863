/*
 * Receives bind results for the manager. On connect it marks the state connected, wraps the
 * binder, watches it for death, then registers the client and sends the requests queued while
 * binding. On disconnect it drops the server and resets to unbound, so the next execute binds
 * again.
 */
package com.vivo.gamerecommend.sdk.hybrid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.gamerecommend.aidl.IHybridServer;

final class ServiceConnectionImpl implements ServiceConnection {
    private final static String TAG = "SDK.HybridManager";
    final HybridManager manager;

    ServiceConnectionImpl(HybridManager manager){
        this.manager = manager;
    }


    public void onServiceConnected(ComponentName name, IBinder service) {
        this.manager.bindStatus = 2;
        this.manager.hybridServer = IHybridServer.HybridServerStub.asInterface(service);

        try {
            service.linkToDeath(this.manager.deathRecipient, 0);
        } catch (RemoteException e) {
            LogUtils.e(TAG,"linkToDeath exception: ", e);
        }

        LogUtils.i(TAG, "onServiceConnected -- mHybridServer = " + this.manager.hybridServer);
        // Sent before the queued requests so the server gets the client stub that carries replies
        // before those requests arrive.
        Request registerRequest = new Request("registerClient");
        registerRequest.setClientPkg(this.manager.context.getPackageName());
        this.manager.executeRequest(registerRequest);

        for (int i = 0; i < this.manager.queuedRequests.size(); ++i) {
            Request request = this.manager.queuedRequests.get(i);
            this.manager.executeRequest(request);
        }
        // Each queued request was sent or failed above, so the list is emptied to keep a later
        // bind failure from failing them again.
        this.manager.queuedRequests.clear();
        try {
            this.manager.hybridServer.registerClient(new Binder(), this.manager.getClientKey());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onServiceDisconnected(ComponentName name) {
        LogUtils.i(TAG, "onServiceDisconnected");
        this.manager.hybridServer = null;
        this.manager.bindStatus = 0;
    }
}
