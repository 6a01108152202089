// Stand-in for the cashbox SDK's AIDL TradeCallback (in-process: Stub without Proxy/transact).
package com.torderel.cashbox.minisdk.callback;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableBitmap;
import com.torderel.cashbox.minisdk.model.ParcelableMap;

public interface TradeCallback extends IInterface {

    public void onTradeSuccess(ParcelableMap map) throws RemoteException;
    public void onTradeSuccessWithSign(ParcelableMap map, ParcelableBitmap bitmap) throws RemoteException;
    public void onTradeFail(ErrorMsg msg) throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements TradeCallback {
        public static final String DESCRIPTOR = "com.torderel.cashbox.minisdk.callback.TradeCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static TradeCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from another process gives null here, whereas generated AIDL code would
            // wrap it in a Proxy and return that.
            return (TradeCallback) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
