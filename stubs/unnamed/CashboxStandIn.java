// Stand-in for the cashbox payment device's service (ICashboxManager): signs the app in, takes card payments and voids them.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A cashbox whose card trades go through at once, answering through the callbacks. Sign-in
 * succeeds for a config that names a merchant number (cbMchtNo), else it is refused with
 * CODE_DEVICE_AUTH_HAVENT_BIND. A trade of the amount sent succeeds and is kept under its
 * outTradeNo with a new cbTradeNo; a void succeeds for a kept trade of that amount, which it
 * removes, and fails for any other. Calls from a package that never sent its config answer -1
 * (config error), as the SDK expects. Card reads outside a trade find no card. Every request is kept in
 * requests() so a run can read what the app asked for.
 */
public class CashboxStandIn extends ICashboxManager.Stub {

    public static final String NOT_BOUND = "设备未绑定商户";

    private static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    public static List<String> requests() {
        return requests;
    }

    public final Map<String, Config> configs = Collections.synchronizedMap(new HashMap<String, Config>());
    /** The trades paid and not voided, by outTradeNo. */
    public final Map<String, ParcelableMap> trades = Collections.synchronizedMap(new LinkedHashMap<String, ParcelableMap>());

    public ErrorMsg notBound() {
        return new ErrorMsg(ErrorMsg.CODE_DEVICE_AUTH_HAVENT_BIND, NOT_BOUND);
    }

    public void auth(Config config, AuthCallback callback) throws RemoteException {
        if (config.getIboxMchtNo() == null || config.getIboxMchtNo().isEmpty()) {
            callback.onAuthFail(notBound());
        } else {
            callback.onAuthSuccess();
        }
    }

    @Override
    public void initAppInfo(String packageName, Config config) {
        configs.put(packageName, config);
    }

    @Override
    public void initAppInfoWithAuth(String packageName, Config config, AuthCallback callback) throws RemoteException {
        configs.put(packageName, config);
        auth(config, callback);
    }

    @Override
    public int authCashbox(String packageName, AuthCallback callback) throws RemoteException {
        if (!configs.containsKey(packageName)) {
            return -1;
        }
        auth(configs.get(packageName), callback);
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
        if (trades.containsKey(outTradeNo)) {
            callback.onTradeFail(new ErrorMsg(ErrorMsg.CODE_TRADING_FAILED_ALREADY_IN_TRADING_STATE, "该订单已支付"));
            return 0;
        }
        ParcelableMap trade = new ParcelableMap();
        trade.put(ParcelableMap.PARTNER_TRADE_NO, outTradeNo);
        trade.put(ParcelableMap.CB_TRADE_NO, "CB" + System.nanoTime());
        trade.put(ParcelableMap.TRANS_AMOUNT, amount);
        trade.put(ParcelableMap.TRANSACTION_ID, transactionId);
        trade.put(ParcelableMap.PAY_TYPE, String.valueOf(payType));
        trades.put(outTradeNo, trade);
        callback.onTradeSuccess(trade);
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
        ParcelableMap trade = null;
        for (ParcelableMap kept : trades.values()) {
            if ((outTradeNo == null || outTradeNo.equals(kept.get(ParcelableMap.PARTNER_TRADE_NO)))
                    && (cbTradeNo == null || cbTradeNo.equals(kept.get(ParcelableMap.CB_TRADE_NO)))) {
                trade = kept;
            }
        }
        if (trade == null || !trade.get(ParcelableMap.TRANS_AMOUNT).equals(amount)) {
            callback.onTradeFail(new ErrorMsg(ErrorMsg.CODE_GET_TRANSACTION_DETAIL_EXCEPTION, "原交易不存在"));
            return 0;
        }
        trades.remove(trade.get(ParcelableMap.PARTNER_TRADE_NO));
        trade.put(ParcelableMap.TRANSACTION_ID, transactionId);
        callback.onTradeSuccess(trade);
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
        callback.onFetchCardInfoFail(new ErrorMsg(ErrorMsg.CODE_UNKNOW_EXCEPTION, "未读到卡片"));
    }

    @Override
    public void fetchM1CardInfo(int blockId, String cardNo, int pwType, String originPassword,
                                FetchCardInfoCallback callback) throws RemoteException {
        requests.add("fetchM1CardInfo blockId=" + blockId + " cardNo=" + cardNo);
        callback.onFetchCardInfoFail(new ErrorMsg(ErrorMsg.CODE_UNKNOW_EXCEPTION, "未读到卡片"));
    }
}
