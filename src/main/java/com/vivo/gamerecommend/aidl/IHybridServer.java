/*
 * Defines the binder contract a client uses to load an ad, send a JSON message, or register a
 * binder under a client key. asInterface turns a raw IBinder into an IHybridServer.
 * HybridServerProxy marshals each call, and HybridServerStub.onTransact unmarshals it and forwards
 * it to the abstract methods. loadAd is synchronous and carries an IHybridClient binder that the
 * receiver can call back through, while sendMessage and registerClient are one-way. The field
 * order in each proxy method must match the reads in the corresponding case.
 */
package com.vivo.gamerecommend.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHybridServer extends IInterface {

    abstract class HybridServerStub extends Binder implements IHybridServer {
        private static final String DESCRIPTOR = "com.vivo.gamerecommend.main.aidl.IHybridServer";

        static final int TRANSACTION_loadAd = 1;
        static final int TRANSACTION_sendMessage = 2;
        static final int TRANSACTION_registerClient = 3;

        /**
         * Returns null for a null binder, the in-process object when one is registered under
         * DESCRIPTOR, and otherwise a new HybridServerProxy wrapping the binder.
         */
        public static IHybridServer asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IHybridServer) {
                return (IHybridServer) iface;
            }
            return new HybridServerProxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_loadAd:
                    data.enforceInterface(DESCRIPTOR);
                    String clientKey = data.readString();
                    Bundle params;
                    // A flag of 0 means the proxy sent a null params Bundle.
                    if (0 != data.readInt()) {
                        params = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        params = null;
                    }
                    IHybridClient client = null;
                    // A null binder gives a null client. Otherwise the stub makes the same
                    // local-or-proxy choice as asInterface, using the client descriptor, so an
                    // in-process client is called directly.
                    IBinder clientBinder = data.readStrongBinder();
                    if (clientBinder != null) {
                        IInterface clientIface = clientBinder
                                .queryLocalInterface("com.vivo.gamerecommend.main.aidl.IHybridClient");
                        client = clientIface != null && clientIface instanceof IHybridClient
                                ? (IHybridClient) clientIface
                                : new IHybridClient.HybridClientStub.HybridClientProxy(clientBinder);
                    }
                    // The trailing int is read last, matching the proxy writing sdkVersion after the
                    // binder.
                    this.loadAd(clientKey, params, client, data.readInt());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendMessage:
                    data.enforceInterface(DESCRIPTOR);
                    // No reply is written, because the proxy sends this transaction one-way with a
                    // null reply parcel.
                    this.sendMessage(data.readString(), data.readString());
                    return true;
                case TRANSACTION_registerClient:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the binder before the key, mirroring registerClient's write order;
                    // this is also one-way, so no reply header is written.
                    this.registerClient(data.readStrongBinder(), data.readString());
                    return true;
                default:
                    // Codes not handled above fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        // Rethrows checked binder exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        static final class HybridServerProxy implements IHybridServer {
            private IBinder remote;

            HybridServerProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void loadAd(String clientKey, Bundle params, IHybridClient client, int sdkVersion) {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(clientKey);
                    if (params != null) {
                        parcel.writeInt(1);
                        params.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    // A null client goes over as a null binder, which the stub turns back into a
                    // null client.
                    parcel.writeStrongBinder(client != null ? client.asBinder() : null);
                    parcel.writeInt(sdkVersion);
                    remote.transact(TRANSACTION_loadAd, parcel, reply, 0);
                    // Because this call waits for a reply, an exception raised by the receiving
                    // loadAd is rethrown here.
                    reply.readException();
                } catch (RemoteException ex) {
                    // The RemoteException is rethrown unchanged, not wrapped.
                    throw sneakyThrow(ex);
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void sendMessage(String clientKey, String requestJson) {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(clientKey);
                    parcel.writeString(requestJson);
                    // FLAG_ONEWAY returns without waiting for the receiver, so no reply parcel is
                    // obtained. Any failure inside the receiving sendMessage is not reported back
                    // here.
                    remote.transact(TRANSACTION_sendMessage, parcel, null, FLAG_ONEWAY);
                } catch (RemoteException ex) {
                    throw sneakyThrow(ex);
                } finally {
                    // Only the request parcel exists on the one-way path, so it is the only one
                    // recycled.
                    parcel.recycle();
                }
            }

            @Override
            public void registerClient(IBinder binder, String clientKey) {
                Parcel parcel = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeStrongBinder(binder);
                    parcel.writeString(clientKey);
                    // One-way like sendMessage, so only a transport failure can surface here as a
                    // RemoteException.
                    remote.transact(TRANSACTION_registerClient, parcel, null, FLAG_ONEWAY);
                } catch (RemoteException ex) {
                    throw sneakyThrow(ex);
                } finally {
                    parcel.recycle();
                }
            }
        }
    }

    void loadAd(String clientKey, Bundle params, IHybridClient client, int sdkVersion) throws RemoteException;

    void sendMessage(String clientKey, String requestJson) throws RemoteException;

    void registerClient(IBinder binder, String clientKey) throws RemoteException;
}
