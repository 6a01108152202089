/*
 * Declares the operations a caller can run: registering app config, signing in, starting and
 * refunding trades, showing a trade's details, and reading cards. CashboxManager sends each one to
 * the remote service, while CashboxProxy null-checks arguments first and forwards to a held
 * ICashbox, so either can stand behind the same reference.
 */
package com.torderel.cashbox.minisdk;

import com.torderel.cashbox.minisdk.callback.IAuthCallback;
import com.torderel.cashbox.minisdk.callback.IFetchCardInfoCallback;
import com.torderel.cashbox.minisdk.callback.ITradeCallback;
import com.torderel.cashbox.minisdk.exception.ConfigErrorException;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ParcelableMap;
import com.torderel.cashbox.minisdk.model.TradingNo;

/**
 * 定义对外提供的 sdk 方法的接口
 *
 * 由 CashboxManager 和 CashboxProxy 实现
 */
public interface ICashbox {

    public void initAppInfo(final Config config);

    public void initAppInfo(final Config config, final IAuthCallback callback) throws ConfigErrorException;

    public void authCashbox(final IAuthCallback callback) throws ConfigErrorException;

    public void startTrading(final PayType type, final String amount, final String outTradeNo, final String currentTransactionId,
                             final SignType signType, final String sign, ParcelableMap additionalMap,final ITradeCallback tradeCallback) throws ConfigErrorException;


    /**
     * tradingNo holds both the merchant and the cashbox order numbers; the implementations pass
     * both on.
     */
    public void cancelTrading(final String amount,  final String currentTransactionId, final String sign,
                              final SignType signType, final TradingNo tradingNo,final ParcelableMap additionalMap, final ITradeCallback tradeCallback) throws ConfigErrorException;

    /**
     * There is no callback: outcomes show up only as thrown exceptions.
     */
    public void showTradeDetail(final String currentTransactionId, final String outTradeNo,final String cbTradeNo, final SignType signType,
                                final String sign,final ParcelableMap additionalMap) throws ConfigErrorException;

    public void fetchCardInfo(IFetchCardInfoCallback callback);

    public void fetchM1CardInfo(int blockId, String cardId, int keyType, String password,
                                IFetchCardInfoCallback callback);
}
