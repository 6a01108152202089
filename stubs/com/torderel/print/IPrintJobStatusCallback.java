// Stand-in for the system print service's AIDL IPrintJobStatusCallback (in-process: Stub without Proxy/transact).
package com.torderel.print;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPrintJobStatusCallback extends IInterface {

    public void onPrintJobStatusChange(int status, String s) throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements IPrintJobStatusCallback {
        public static final String DESCRIPTOR = "com.torderel.print.IPrintJobStatusCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPrintJobStatusCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from another process gives null here, where generated AIDL code returns a
            // Proxy around it.
            return (IPrintJobStatusCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
