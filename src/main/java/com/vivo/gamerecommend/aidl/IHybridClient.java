/*
 * Defines a binder callback contract that delivers results back to a client, either as a string
 * pair or as a Bundle. HybridClientStub is the receiving side: its onTransact checks the interface
 * token, unpacks the arguments in the order HybridClientProxy writes them, and passes them to the
 * abstract onMessageEvent or onBundleEvent. HybridClientProxy is the sending side: it wraps a
 * remote IBinder and turns each call into a synchronous transaction. Parcels carry no field names,
 * so the write order in each proxy method must stay identical to the read order in the matching
 * onTransact case.
 */
package com.vivo.gamerecommend.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHybridClient extends IInterface {

    abstract class HybridClientStub extends Binder implements IHybridClient {
        /**
         * Must equal the string that IHybridServer's stub passes to queryLocalInterface when it
         * unpacks a client. Otherwise that lookup never finds an in-process client and always
         * builds a proxy.
         */
        private static final String DESCRIPTOR = "com.vivo.gamerecommend.main.aidl.IHybridClient";

        /**
         * Proxy and stub share these transaction codes, so renumbering one side alone routes calls
         * to the wrong method.
         */
        static final int TRANSACTION_onMessageEvent = 1;
        static final int TRANSACTION_onBundleEvent = 2;

        public HybridClientStub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on this binder
            // returns the object itself and not a proxy.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onMessageEvent:
                    data.enforceInterface(DESCRIPTOR);
                    // Java evaluates arguments left to right, so the reads follow the proxy's
                    // write order: string, int, string.
                    this.onMessageEvent(data.readString(), data.readInt(), data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onBundleEvent:
                    data.enforceInterface(DESCRIPTOR);
                    String requestJson = data.readString();
                    int responseCode = data.readInt();
                    Bundle response;
                    // The proxy writes 1 before a non-null Bundle and 0 for null, so a null
                    // response arrives as null, not as an empty Bundle.
                    if (0 != data.readInt()) {
                        response = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        response = null;
                    }
                    this.onBundleEvent(requestJson, responseCode, response);
                    reply.writeNoException();
                    return true;
                default:
                    // Any code other than the interface query and the two calls goes to Binder's
                    // default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        // Rethrows checked binder exceptions without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        static final class HybridClientProxy implements IHybridClient {
            private IBinder remote;

            HybridClientProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onMessageEvent(String requestJson, int responseCode, String response) {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestJson);
                    parcel.writeInt(responseCode);
                    parcel.writeString(response);
                    remote.transact(TRANSACTION_onMessageEvent, parcel, reply, 0);
                    // Rethrows an exception recorded by the remote side; after the stub's
                    // writeNoException it only consumes the success header.
                    reply.readException();
                } catch (RemoteException ex) {
                    // The RemoteException escapes unwrapped, even though onMessageEvent declares
                    // no throws clause.
                    throw sneakyThrow(ex);
                } finally {
                    // Both parcels go back to the pool whether the transaction succeeded or threw.
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public void onBundleEvent(String requestJson, int responseCode, Bundle response) {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken(DESCRIPTOR);
                    parcel.writeString(requestJson);
                    parcel.writeInt(responseCode);
                    // For example, onBundleEvent(json, 0, null) writes the token, json, 0 and then
                    // 0, and the stub reads that final 0 as "no Bundle".
                    if (response != null) {
                        parcel.writeInt(1);
                        response.writeToParcel(parcel, 0);
                    } else {
                        parcel.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onBundleEvent, parcel, reply, 0);
                    reply.readException();
                } catch (RemoteException ex) {
                    throw sneakyThrow(ex);
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }
            }
        }
    }

    void onMessageEvent(String requestJson, int responseCode, String response);

    void onBundleEvent(String requestJson, int responseCode, Bundle response);
}
