// Stand-in for the system print service's AIDL IPrintStatusCallback (in-process: Stub without Proxy/transact).
package com.torderel.print;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPrintStatusCallback extends IInterface {

    public static abstract class Stub extends android.os.Binder implements IPrintStatusCallback {
        public static final String DESCRIPTOR = "com.torderel.print.IPrintStatusCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPrintStatusCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A remote binder gives null here; generated AIDL code wraps it in a Proxy.
            return (IPrintStatusCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
