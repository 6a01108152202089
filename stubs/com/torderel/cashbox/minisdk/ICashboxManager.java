// Stand-in for the cashbox SDK's AIDL ICashboxManager (in-process: Stub without Proxy/transact).
package com.torderel.cashbox.minisdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.torderel.cashbox.minisdk.callback.AuthCallback;
import com.torderel.cashbox.minisdk.callback.FetchCardInfoCallback;
import com.torderel.cashbox.minisdk.callback.TradeCallback;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ParcelableMap;

/**
 * Declares the cashbox auth, trade, trade detail and card read calls; asInterface only finds a
 * Stub in this process, so a binder from another process gives null instead of the Proxy generated
 * AIDL code returns.
 */
public interface ICashboxManager extends IInterface {

    public void initAppInfo(String packageName, Config config) throws RemoteException;
    public void initAppInfoWithAuth(String packageName, Config config, AuthCallback callback) throws RemoteException;
    public int authCashbox(String packageName, AuthCallback callback) throws RemoteException;
    public int startTrading(String packageName, int payType, String amount, String outTradeNo, String transactionId, int signType, String sign, ParcelableMap additionalMap, TradeCallback callback) throws RemoteException;
    public int cancelTrading(String packageName, String amount, String outTradeNo, String cbTradeNo, String transactionId, String sign, int signType, ParcelableMap additionalMap, TradeCallback callback) throws RemoteException;
    public int showTradeDetail(String packageName, String transactionId, String outTradeNo, String cbTradeNo, int signType, String sign, ParcelableMap additionalMap) throws RemoteException;
    public void fetchCardInfo(FetchCardInfoCallback callback) throws RemoteException;
    public void fetchM1CardInfo(int blockId, String cardNo, int pwType, String originPassword, FetchCardInfoCallback callback) throws RemoteException;

    public static abstract class Stub extends android.os.Binder implements ICashboxManager {
        public static final String DESCRIPTOR = "com.torderel.cashbox.minisdk.ICashboxManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICashboxManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            return (ICashboxManager) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
