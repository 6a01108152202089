// Stand-in for the cashbox SDK's AIDL FetchCardInfoCallback (in-process: Stub without Proxy/transact).
package com.torderel.cashbox.minisdk.callback;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.torderel.cashbox.minisdk.model.ErrorMsg;

/**
 * Card read callback; asInterface gives null for a remote binder, where generated AIDL code
 * returns a Proxy.
 */
public interface FetchCardInfoCallback extends IInterface {

    public void onFetchCardInfoSuccess(String cardInfo) throws RemoteException;
    public void onFetchCardInfoFail(ErrorMsg msg) throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements FetchCardInfoCallback {
        public static final String DESCRIPTOR = "com.torderel.cashbox.minisdk.callback.FetchCardInfoCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static FetchCardInfoCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (FetchCardInfoCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
