/*
 * Forwards each SDK call to a remote ICashboxManager, tags most calls with the app's package name,
 * and passes results back to the caller. Each method that takes a callback wraps the caller's
 * callback in a stub that passes every result straight through, so the service's replies reach the
 * caller unchanged. A returned check code of -1 becomes ConfigErrorException; for refunds and
 * detail views, -2 becomes IllegalArgumentException. RemoteException handling differs by method:
 * some only print it, some report a disconnect error to the callback, and initAppInfo with a
 * callback and startTrading also tear down the CashboxProxy singleton.
 */
package com.torderel.cashbox.minisdk;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.torderel.cashbox.minisdk.callback.AuthCallback;
import com.torderel.cashbox.minisdk.callback.FetchCardInfoCallback;
import com.torderel.cashbox.minisdk.callback.IAuthCallback;
import com.torderel.cashbox.minisdk.callback.IFetchCardInfoCallback;
import com.torderel.cashbox.minisdk.callback.ITradeCallback;
import com.torderel.cashbox.minisdk.callback.TradeCallback;
import com.torderel.cashbox.minisdk.exception.ConfigErrorException;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ErrorMsg;
import com.torderel.cashbox.minisdk.model.ParcelableBitmap;
import com.torderel.cashbox.minisdk.model.ParcelableMap;
import com.torderel.cashbox.minisdk.model.TradingNo;

/**
 * CashboxManager 管理类
 *
 * @Package com.torderel.cashbox.minisdk
 */
public class CashboxManager implements ICashbox {
    /**
     * Used only for the debug log in showTradeDetail.
     */
    public static String TAG = CashboxManager.class.getSimpleName();
    public Context context;
    /**
     * The remote end that every method calls; it is set once in the constructor and never
     * reassigned in this class.
     */
    public ICashboxManager boxManager;
    /**
     * Taken from the application context, so the same name is sent whatever Context the caller
     * passes; it goes to the service with every call except the two card reads.
     */
    public String packageName;

    /**
     * context must be non-null because its application context is read at once; it is kept so
     * failure paths can reach the CashboxProxy singleton.
     */
    public CashboxManager(Context context, ICashboxManager manager) {
        this.context = context;
        this.boxManager = manager;
        this.packageName = context.getApplicationContext().getPackageName();
    }

    /**
     * 初始化支付信息
     *
     * @param config
     */
    @Override
    public void initAppInfo(final Config config) {

        // There is no callback here, so a RemoteException is only printed and the caller is never
        // told.
        try {
            boxManager.initAppInfo(packageName, config);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化支付信息就进行认证授权
     *
     * @param config
     * @param callback
     */
    @Override
    public void initAppInfo(final Config config, final IAuthCallback callback) {
        try {
            // The anonymous stub is what crosses to the service; it holds the caller's callback
            // and passes both outcomes through untouched.
            boxManager.initAppInfoWithAuth(packageName, config, new AuthCallback.Stub() {
                @Override
                public void onAuthSuccess() {
                    callback.onAuthSuccess();
                }

                @Override
                public void onAuthFail(ErrorMsg msg) {
                    callback.onAuthFail(msg);
                }
            });
        } catch (RemoteException e) {
            // Unlike initAppInfo(Config), a remote failure here also clears the proxy singleton
            // and destroys its service, so the next getInstance builds a new proxy, and the
            // caller hears of it as a failed sign-in.
            e.printStackTrace();
            CashboxProxy.getInstance(context).destory();
            // The error carries CODE_SERVICE_BIND_DISCONNECT and the exception's text, so the
            // caller can tell a transport failure from a rejection sent by the service.
            callback.onAuthFail(new ErrorMsg(ErrorMsg.CODE_SERVICE_BIND_DISCONNECT, e.toString()));
        }
    }

    /**
     * 认证授权
     *
     * @param callback 认证授权结果回调
     * @throws ConfigErrorException
     */
    @Override
    public void authCashbox(final IAuthCallback callback) throws ConfigErrorException {
        try {
            // The service returns a check code at once, while the sign-in result arrives later
            // through the stub.
            int checkCode = boxManager.authCashbox(packageName, new AuthCallback.Stub() {
                @Override
                public void onAuthSuccess() {
                    callback.onAuthSuccess();
                }

                @Override
                public void onAuthFail(ErrorMsg msg) {
                    callback.onAuthFail(msg);
                }
            });
            // -1 means the stored config (app code and user id) was rejected; ConfigErrorException
            // is not a RemoteException, so it escapes the catch below and reaches the caller; any
            // other code, 0 included, counts as accepted.
            if (checkCode == -1) {
                throw new ConfigErrorException("Config Error please check the Config of AppCode&&UserId");
            }
        } catch (RemoteException e) {
            // A remote failure here leaves the proxy singleton in place; the caller hears of it
            // as a failed sign-in.
            e.printStackTrace();
            callback.onAuthFail(new ErrorMsg(ErrorMsg.CODE_SERVICE_BIND_DISCONNECT, e.toString()));
        }
    }

    /**
     * 开始交易
     *
     * @param amount              交易的金额
     * @param outTradeNo          商户交易的唯一标识
     * @param sign                验签的签名
     * @param tradeCallback       交易结果回调
     * @param codeType            默认值为 0 ，如若传申请的微信的聚合码收钱就是可以设置为 1
     * @param currentTransactionId 客户唯一标识
     * @throws ConfigErrorException
     */
    @Override
    public void startTrading(final PayType codeType, final String amount, final String outTradeNo, final String currentTransactionId,
                             final SignType signType, final String sign, final ParcelableMap parcelableMap, final ITradeCallback tradeCallback) throws ConfigErrorException {
        try {
            // The enums are sent as ints through getType, so PayType.TYPE_WEIPAY_QRCODE goes
            // across as 1; parcelableMap is passed as given and may be null, since the proxy does
            // not check it.
            int checkCode = boxManager.startTrading(packageName, codeType.getType(), amount, outTradeNo, currentTransactionId, signType.getType(), sign, parcelableMap, new TradeCallback.Stub() {
                @Override
                public void onTradeSuccess(ParcelableMap map) {
                    tradeCallback.onTradeSuccess(map);
                }

                @Override
                public void onTradeSuccessWithSign(ParcelableMap map, ParcelableBitmap bitmap) {
                    tradeCallback.onTradeSuccessWithSign(map, bitmap);
                }

                @Override
                public void onTradeFail(ErrorMsg msg) {
                    tradeCallback.onTradeFail(msg);
                }
            });
            // Same check-code rule as authCashbox: only -1 throws.
            if (checkCode == -1) {
                throw new ConfigErrorException("Config Error please check the Config of AppCode&&UserId");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed trade start clears the singleton, the same as initAppInfo with a callback,
            // and the caller hears of it as a failed trade.
            CashboxProxy.getInstance(context).destory();
            tradeCallback.onTradeFail(new ErrorMsg(ErrorMsg.CODE_SERVICE_BIND_DISCONNECT, e.toString()));
        }
    }

    /**
     * 退货
     *
     * @param amount              交易的金额
     * @param tradingNo           商户订单号
     * @param currentTransactionId 客户唯一标识
     * @param sign                验签的签名
     * @throws ConfigErrorException
     */
    @Override
    public void cancelTrading(final String amount, final String currentTransactionId, final String sign,
                              final SignType signType, final TradingNo tradingNo,final ParcelableMap parcelableMap,
                              final ITradeCallback tradeCallback) throws ConfigErrorException {
        try {
            // TradingNo is split into its merchant number and its cashbox number; the proxy only
            // requires one of them to be non-null, so the other may arrive as null.
            int checkCode = boxManager.cancelTrading(packageName, amount, tradingNo.getOutTradeNo(),
                    tradingNo.getCbTradeNo(), currentTransactionId, sign, signType.getType(),parcelableMap, new TradeCallback.Stub() {
                        @Override
                        public void onTradeSuccess(ParcelableMap map) {
                            tradeCallback.onTradeSuccess(map);
                        }

                        @Override
                        public void onTradeSuccessWithSign(ParcelableMap map, ParcelableBitmap bitmap) {
                            tradeCallback.onTradeSuccessWithSign(map, bitmap);
                        }

                        @Override
                        public void onTradeFail(ErrorMsg msg) {
                            tradeCallback.onTradeFail(msg);
                        }
                    });
            if (checkCode == -1) {
                throw new ConfigErrorException("Config Error please check the Config of AppCode&&UserId");
            }
            // -2 signals bad refund parameters and is thrown as an unchecked
            // IllegalArgumentException, which also passes through the RemoteException catch.
            if (checkCode == -2) {
                throw new IllegalArgumentException("please check the cancelTradingParams is right ? ");
            }
        } catch (RemoteException e) {
            // A refund failure is reported to the callback but, unlike startTrading, leaves the
            // proxy singleton alone.
            e.printStackTrace();
            tradeCallback.onTradeFail(new ErrorMsg(ErrorMsg.CODE_SERVICE_BIND_DISCONNECT, e.toString()));
        }
    }

    @Override
    public void showTradeDetail(final String currentTransactionId,final String outTradeNo,final String cbTradeNo,final SignType signType,final String sign,final ParcelableMap parcelableMap) throws ConfigErrorException {
        try {
            // Logs the transaction id and the extra map at debug level before the remote call.
            Log.d(TAG,"transactionId=" + currentTransactionId + "   additionalMap=" + parcelableMap);
            // There is no callback, so the check code is the only answer; -1 and -2 turn into the
            // same exceptions as in cancelTrading.
            int checkCode = boxManager.showTradeDetail(packageName,currentTransactionId,outTradeNo,cbTradeNo,signType.getType(),sign,parcelableMap);
            if(checkCode == -1){
                throw new ConfigErrorException("Config Error please check the Config of AppCode&&UserId");
            }
            if(checkCode == -2){
                throw new IllegalArgumentException("please check the cancelTradingParams is right ? ");
            }
        } catch (RemoteException e) {
            // With no callback to report to, a remote failure is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 读卡
     *
     * @param callback 读卡结果回调
     */
    @Override
    public void fetchCardInfo(final IFetchCardInfoCallback callback) {
        try {
            // Card reads send no package name. A remote failure reaches the callback as a failed
            // read and does not reset the proxy.
            boxManager.fetchCardInfo(new FetchCardInfoCallback.Stub() {
                @Override
                public void onFetchCardInfoSuccess(String cardInfo) {
                    callback.onFetchCardInfoSuccess(cardInfo);
                }

                @Override
                public void onFetchCardInfoFail(ErrorMsg msg) {
                    callback.onFetchCardInfoFail(msg);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            callback.onFetchCardInfoFail(new ErrorMsg(ErrorMsg.CODE_SERVICE_BIND_DISCONNECT, e.toString()));
        }
    }

    /**
     * 读取M1卡
     *
     * @param blockId        块号
     * @param cardNo         卡号
     * @param pwType         命令字
     * @param originPassword 密码
     * @param callback
     */
    @Override
    public void fetchM1CardInfo(int blockId, String cardNo, final int pwType, final String originPassword, final IFetchCardInfoCallback callback) {
        try {
            // blockId, cardNo, pwType and originPassword are passed as given, again without the
            // package name; failures are handled as in fetchCardInfo.
            boxManager.fetchM1CardInfo(blockId, cardNo, pwType, originPassword, new FetchCardInfoCallback.Stub() {
                @Override
                public void onFetchCardInfoSuccess(String cardInfo) {
                    callback.onFetchCardInfoSuccess(cardInfo);
                }

                @Override
                public void onFetchCardInfoFail(ErrorMsg msg) {
                    callback.onFetchCardInfoFail(msg);
                }
            });
        } catch (RemoteException e) {
            e.printStackTrace();
            callback.onFetchCardInfoFail(new ErrorMsg(ErrorMsg.CODE_SERVICE_BIND_DISCONNECT, e.toString()));
        }
    }

}
