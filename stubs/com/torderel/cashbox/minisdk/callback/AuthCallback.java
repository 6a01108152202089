// Stand-in for the cashbox SDK's AIDL AuthCallback (in-process: Stub without Proxy/transact).
package com.torderel.cashbox.minisdk.callback;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.torderel.cashbox.minisdk.model.ErrorMsg;

/**
 * Auth result callback; asInterface gives null for a remote binder, unlike generated AIDL's Proxy.
 */
public interface AuthCallback extends IInterface {

    public void onAuthSuccess() throws RemoteException;
    public void onAuthFail(ErrorMsg msg) throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements AuthCallback {
        public static final String DESCRIPTOR = "com.torderel.cashbox.minisdk.callback.AuthCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static AuthCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (AuthCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
