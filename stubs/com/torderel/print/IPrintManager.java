// Stand-in for the system print service's AIDL IPrintManager (in-process: Stub without Proxy/transact).
package com.torderel.print;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.torderel.print.model.PrintJobInfo;
import com.torderel.print.model.PrintJobStatusResponse;

import java.util.List;

public interface IPrintManager extends IInterface {

    public PrintJobStatusResponse printLocaleJob(PrintJobInfo printJobInfo, IPrintJobStatusCallback callback) throws RemoteException;
    public int getPrintStatus() throws RemoteException;
    public void printCloudJob(PrintJobInfo printJobInfo, ICloudPrintJobStatusCallback callback, List<String> jobID) throws RemoteException;
    public void registerCallback(IPrintStatusCallback printStatusCallback) throws RemoteException;
    public void unregisterCallback(IPrintStatusCallback printStatusCallback) throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements IPrintManager {
        public static final String DESCRIPTOR = "com.torderel.print.IPrintManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPrintManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A remote binder gives null here, where generated AIDL code wraps it in a Proxy; with
            // no onTransact, remote calls reach none of these methods.
            return (IPrintManager) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
