// Stand-in for the system print service's AIDL ICloudPrintJobStatusCallback (in-process: Stub without Proxy/transact).
package com.torderel.print;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ICloudPrintJobStatusCallback extends IInterface {

    public static abstract class Stub extends android.os.Binder implements ICloudPrintJobStatusCallback {
        public static final String DESCRIPTOR = "com.torderel.print.ICloudPrintJobStatusCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICloudPrintJobStatusCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A remote binder gives null here; generated AIDL code would wrap it in a Proxy.
            return (ICloudPrintJobStatusCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
