// Stand-in for the cashbox payment device's service (ICashboxManager): keeps each app's config and what it asked for.
package unnamed;

import android.os.RemoteException;

import com.torderel.cashbox.minisdk.ICashboxManager;
import com.torderel.cashbox.minisdk.callback.AuthCallback;
import com.torderel.cashbox.minisdk.callback.FetchCardInfoCallback;
import com.torderel.cashbox.minisdk.callback.TradeCallback;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This cashbox is not bound to a merchant and has no card reader here: auth, trades, voids and
 * card reads are all refused with CODE_DEVICE_AUTH_HAVENT_BIND. Calls from a package that never
 * sent its config answer -1 (config error), as the SDK expects. Every request is kept in
 * requests() so a run can read what the app asked for.
 */
public class CashboxStandIn extends ICashboxManager.Stub {

    public static final String NOT_BOUND = "设备未绑定商户";

    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public static List<String> requests() {
        return requests;
    }

    public final Map<String, Config> configs = Collections.synchronizedMap(new HashMap<String, Config>());

    public ErrorMsg notBound() {
        return new ErrorMsg(ErrorMsg.CODE_DEVICE_AUTH_HAVENT_BIND, NOT_BOUND);
    }

    @Override
    public void initAppInfo(String packageName, Config config) {
        configs.put(packageName, config);
    }

    @Override
    public void initAppInfoWithAuth(String packageName, Config config, AuthCallback callback) throws RemoteException {
        configs.put(packageName, config);
        callback.onAuthFail(notBound());
    }

    @Override
    public int authCashbox(String packageName, AuthCallback callback) throws RemoteException {
        if (!configs.containsKey(packageName)) {
            return -1;
        }
        callback.onAuthFail(notBound());
        return 0;
    }

    @Override
    public int startTrading(String packageName, int payType, String amount, String outTradeNo, String transactionId,
                            int signType, String sign, ParcelableMap additionalMap, TradeCallback callback) throws RemoteException {
        if (!configs.containsKey(packageName)) {
            return -1;
        }
        requests.add("startTrading payType=" + payType + " amount=" + amount + " outTradeNo=" + outTradeNo
                + " transactionId=" + transactionId + " extra=" + (additionalMap == null ? null : additionalMap.getMap()));
        callback.onTradeFail(notBound());
        return 0;
    }

    @Override
    public int cancelTrading(String packageName, String amount, String outTradeNo, String cbTradeNo, String transactionId,
                             String sign, int signType, ParcelableMap additionalMap, TradeCallback callback) throws RemoteException {
        if (!configs.containsKey(packageName)) {
            return -1;
        }
        requests.add("cancelTrading amount=" + amount + " outTradeNo=" + outTradeNo + " cbTradeNo=" + cbTradeNo
                + " transactionId=" + transactionId + " extra=" + (additionalMap == null ? null : additionalMap.getMap()));
        callback.onTradeFail(notBound());
        return 0;
    }

    @Override
    public int showTradeDetail(String packageName, String transactionId, String outTradeNo, String cbTradeNo,
                               int signType, String sign, ParcelableMap additionalMap) {
        if (!configs.containsKey(packageName)) {
            return -1;
        }
        requests.add("showTradeDetail outTradeNo=" + outTradeNo + " cbTradeNo=" + cbTradeNo + " transactionId=" + transactionId);
        return 0;
    }

    @Override
    public void fetchCardInfo(FetchCardInfoCallback callback) throws RemoteException {
        requests.add("fetchCardInfo");
        callback.onFetchCardInfoFail(notBound());
    }

    @Override
    public void fetchM1CardInfo(int blockId, String cardNo, int pwType, String originPassword,
                                FetchCardInfoCallback callback) throws RemoteException {
        requests.add("fetchM1CardInfo blockId=" + blockId + " cardNo=" + cardNo);
        callback.onFetchCardInfoFail(notBound());
    }
}
