/*
 * Keeps one process-wide CashboxProxy that callers use in place of the remote manager: it checks
 * required arguments for null, then forwards to the ICashbox held in cashbox. The manager arrives
 * asynchronously from an ICashboxService found through CashboxServiceLocator. getInstance(Context)
 * returns a proxy at once and fills in cashbox later. getInstance(Context, callback) publishes the
 * singleton only after the manager is ready, and queues callers who ask while a request is
 * pending. Until cashbox is set, each forwarding method logs an error and returns without calling
 * anything or notifying callbacks. destory clears the singleton and shuts the service; static
 * helpers read device properties.
 */
package com.torderel.cashbox.minisdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.torderel.cashbox.minisdk.callback.GetCashboxProxyCallback;
import com.torderel.cashbox.minisdk.callback.IAuthCallback;
import com.torderel.cashbox.minisdk.callback.IFetchCardInfoCallback;
import com.torderel.cashbox.minisdk.callback.ITradeCallback;
import com.torderel.cashbox.minisdk.exception.ConfigErrorException;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ParcelableMap;
import com.torderel.cashbox.minisdk.model.TradingNo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import unnamed.CashboxServiceLocator;

/**
 * CashboxProxy 代理类
 *
 * <P>
 * 代理类：创建和获取 CashboxManager，getInstance(context) 为单例模式
 * 提供此类方法给用户使用
 * 本类重点提供检测参数功能
 * </p>
 */
public class CashboxProxy implements ICashbox {

    /**
     * Receives the outcome of the asynchronous manager request: the manager on success, or a bare
     * error signal.
     */
    public static interface ManagerCallback {
        void onCashboxManagerReady(CashboxManager manager);

        void onCashboxManagerError();
    }

    /**
     * volatile so the unlocked first read in both getInstance methods sees a fully built proxy;
     * destory and setInstance write it without taking the class lock.
     */
    public static volatile CashboxProxy instance;
    /**
     * The service this proxy came from; destory shuts it down.
     */
    public ICashboxService service;

    /**
     * Callbacks waiting on the manager request in progress; null when no request is pending.
     */
    private static List<GetCashboxProxyCallback> pendingCallbacks;

    /**
     * Used when the manager is already in hand, so cashbox is ready at construction; the service
     * is still looked up so destory has something to shut.
     */
    public CashboxProxy(Context context, CashboxManager manager) {
        service = CashboxServiceLocator.getService(context);
        this.cashbox = manager;
    }

    /**
     * cashbox stays null until onCashboxManagerReady runs, so calls made on a fresh proxy before
     * then are logged and dropped; on error it stays null unless setCashbox is used.
     */
    public CashboxProxy(Context context) {
        service = CashboxServiceLocator.getService(context);
        service.getCashboxManager(new ManagerCallback() {

            @Override
            public void onCashboxManagerReady(CashboxManager manager) {
                Log.e("CashboxProxy", "get CashboxManager ok !!!");
                cashbox = manager;
            }

            @Override
            public void onCashboxManagerError() {
                Log.e("CashboxProxy", "get CashboxManager error !!!");
            }
        });
    }

    /**
     * Returns the singleton without creating one; it is null before the first proxy is published
     * and after destory.
     */
    public static CashboxProxy getCurrentInstance() {
        return instance;
    }

    /**
     * 单例设计模式获取代理类实例对象
     * @param context
     * @return
     */
    public static CashboxProxy getInstance(Context context) {
        // Checked before any locking, so a null context fails at once with NullPointerException.
        if(!areAllNotNull(context)){
            throw new NullPointerException("params can't be null ,please check the params");
        }
        // Double-checked locking: the outer read skips the lock once the singleton is set, and the
        // inner read keeps two threads from both constructing one.
        if (instance == null) {
            synchronized (CashboxProxy.class) {
                if (instance == null) {
                    // The singleton is published here before its manager exists, unlike the
                    // callback form below.
                    instance = new CashboxProxy(context);
                }
            }
        }
        return instance;
    }

    public static void getInstance(final Context context, final GetCashboxProxyCallback callback) {

        if(!areAllNotNull(context,callback)){
            throw new NullPointerException("params can't be null ,please check the params");
        }

        // Read once, so the null test and the success call below use the same proxy even if
        // destory runs in between.
        CashboxProxy current = instance;
        if (current == null) {
            synchronized (CashboxProxy.class) {
                // instance is set only when the manager arrives, so a call made while an earlier
                // request is still pending waits for that request instead of sending its own.
                if (instance == null) {
                    if (pendingCallbacks != null) {
                        pendingCallbacks.add(callback);
                        return;
                    }
                    pendingCallbacks = new ArrayList<GetCashboxProxyCallback>();
                    pendingCallbacks.add(callback);
                    // Only the first waiter's context is used to find the service and build the
                    // proxy.
                    ICashboxService service = CashboxServiceLocator.getService(context);
                    service.getCashboxManager(new ManagerCallback() {
                        @Override
                        public void onCashboxManagerReady(CashboxManager manager) {
                            List<GetCashboxProxyCallback> waiting;
                            CashboxProxy proxy;
                            // Publishing the proxy and taking the waiting list happen under one
                            // lock, so a later call sees instance set and never joins a list that
                            // will not be drained.
                            synchronized (CashboxProxy.class) {
                                proxy = setInstance(new CashboxProxy(context, manager));
                                waiting = pendingCallbacks;
                                pendingCallbacks = null;
                            }
                            // Callbacks run outside the lock, so a waiter may call getInstance
                            // again without blocking; every waiter gets the same proxy, in the
                            // order it joined the list.
                            for (GetCashboxProxyCallback waiter : waiting) {
                                waiter.getCashboxProxySuccess(proxy);
                            }
                        }

                        @Override
                        public void onCashboxManagerError() {
                            List<GetCashboxProxyCallback> waiting;
                            synchronized (CashboxProxy.class) {
                                // Clearing both instance and the list lets the next call start a
                                // fresh request.
                                setInstance(null);
                                waiting = pendingCallbacks;
                                pendingCallbacks = null;
                            }
                            for (GetCashboxProxyCallback waiter : waiting) {
                                waiter.getCashboxProxyFail();
                            }
                        }
                    });
                }
            }
        } else {
            // Fast path: the callback is answered at once on the calling thread.
            callback.getCashboxProxySuccess(current);
        }
    }


    /**
     * The target of every forwarding method: a CashboxManager in normal use, or any ICashbox
     * installed through setCashbox.
     */
    public ICashbox cashbox;

    /**
     * Replaces the singleton without locking and returns the same value, so it can be used inline
     * as in onCashboxManagerReady.
     */
    public static CashboxProxy setInstance(CashboxProxy instance) {
        CashboxProxy.instance = instance;
        return instance;
    }

    public static ICashbox setCashbox(CashboxProxy proxy, ICashbox cashbox) {
        proxy.cashbox = cashbox;
        return cashbox;
    }

    @Override
    public void initAppInfo(final Config config) {
        // Only config is checked; with no manager yet, the call is logged and dropped.
        if(!areAllNotNull(config)){
            throw new NullPointerException("params can't be null ,please check the params");
        }
        if(null != cashbox){
            cashbox.initAppInfo(config);

        }else{
            Log.e("CashboxProxy", "get CashboxSevice error !!!");
            return;
        }
    }

    @Override
    public void initAppInfo(final Config config, final IAuthCallback callback) throws ConfigErrorException {
        // The callback is not checked here, and if cashbox is still null it is never called.
        if(!areAllNotNull(config)){
            throw new NullPointerException("params can't be null ,please check the params");
        }
        if(null != cashbox){
            cashbox.initAppInfo(config,callback);
        }else{
            Log.e("CashboxProxy", "get CashboxSevice error !!!");
            return;
        }
    }
    /**
     * 认证授权
     * @param callback
     * @throws ConfigErrorException
     */
    @Override
    public void authCashbox(final IAuthCallback callback)
            throws ConfigErrorException {
        if(null != cashbox){
            cashbox.authCashbox(callback);

        }else{
            Log.e("CashboxProxy", "get CashboxSevice error !!!");
            return;
        }
    }

    /**
     * 交易
     * @param type  启动交易类型：默认为 PayType.TYPE_CARD  微信启动聚合商户码，传 PayType.TYPE_WEIPAY_QRCODE
     * @param amount 交易金额
     * @param outTradeNo 商户交易的唯一标识
     * @param currentTransactionId 委托交易唯一标识
     * @param signType 签名类型
     * @param sign  签名
     * @param additionalMap 透传参数
     * @param tradeCallback 交易回调
     * @throws ConfigErrorException
     */
    @Override
    public void startTrading(final PayType type,final String amount,final String outTradeNo,final String currentTransactionId,
                             final SignType signType,final String sign,ParcelableMap additionalMap,final ITradeCallback tradeCallback) throws ConfigErrorException {

        // These six must be non-null; additionalMap and tradeCallback are passed as given.
        if(!areAllNotNull(type,amount,outTradeNo,currentTransactionId,signType,sign)){
            throw new NullPointerException("params can't be null ,please check the params");
        }

        if(null != cashbox){
            cashbox.startTrading(type,amount,outTradeNo,currentTransactionId,signType,sign,additionalMap,tradeCallback);
        }else{
            Log.e("CashboxProxy", "get CashboxSevice error !!!");
            return;
        }
    }

    /**
     * 退货
     * @param amount 退货金额   必传
     * @param currentTransactionId 委托交易唯一标识  必传
     * @param sign 签名 必传
     * @param signType 签名类型 必传
     * @param tradingNo 交易单号 必传
     * @param additionalMap  透传参数
     * @param tradeCallback 退货回调
     * @throws ConfigErrorException
     */
    @Override
    public void cancelTrading(final String amount, final String currentTransactionId, final String sign,
                              final SignType signType, TradingNo tradingNo,final ParcelableMap additionalMap, final ITradeCallback tradeCallback) throws ConfigErrorException {

        if(!areAllNotNull(amount,currentTransactionId,sign,signType,tradingNo)){
            throw new NullPointerException("params can't be null ,please check the params");
        }
        // At least one order number must be present: cbTradeNo null with outTradeNo "A1" passes,
        // while both null throws.
        if(!(areAllNotNull(tradingNo.getCbTradeNo()) || areAllNotNull(tradingNo.getOutTradeNo()))){
            throw new NullPointerException("params can't be null ,please check the params");
        }

        if(null != cashbox){

            cashbox.cancelTrading(amount,currentTransactionId,sign,signType,tradingNo,additionalMap,tradeCallback);

        }else{
            Log.e("CashboxProxy", "get CashboxSevice error !!!");
            return;
        }
    }

    /**
     * 展示账单详情
     * @param currentTransactionId
     * @param signType
     * @param sign
     * @param additionalMap
     * @throws ConfigErrorException
     */
    @Override
    public void showTradeDetail(String currentTransactionId, String outTradeNo, String cbTradeNo, SignType signType, String sign, ParcelableMap additionalMap) throws ConfigErrorException {

        // cbTradeNo and additionalMap may be null; the other four may not.
        if(!areAllNotNull(currentTransactionId,outTradeNo,sign,signType)){
            throw new NullPointerException("params can't be null ,please check the params");
        }

        if(null != cashbox){
            cashbox.showTradeDetail(currentTransactionId,outTradeNo,cbTradeNo,signType,sign,additionalMap);
        }else{
            Log.e("CashboxProxy", "get CashboxSevice error !!!");
            return;
        }

    }

    /**
     * 读卡
     * @param callback 读卡回调
     */
    @Override
    public void fetchCardInfo(IFetchCardInfoCallback callback) {
        // No arguments are checked for card reads; without a manager, the call logs and returns
        // without calling back.
        if(null != cashbox){
            cashbox.fetchCardInfo(callback);
        }else{
            Log.e("CashboxProxy", "fetch CardInfo error !!!");
            return;
        }
    }

    /**
     * 读取M1卡
     * @param blockId 块号
     * @param cardId 卡号
     * @param keyType 命令字
     * @param password 密码
     * @param callback IFetchCardInfoCallback 读卡回调
     */
    @Override
    public void fetchM1CardInfo(int blockId, String cardId, int keyType, String password, IFetchCardInfoCallback callback){

        if(null != cashbox){
            cashbox.fetchM1CardInfo(blockId,cardId,keyType,password,callback);
        }else{
            Log.e("CashboxProxy", "fetch CardInfo error !!!");
            return;
        }
    }

    /**
     * 判断多个参数是否为空
     * @param objects
     * @return
     */
    public static boolean areAllNotNull(Object... objects) {
        // An empty argument list yields true; the first null found ends the scan.
        for (Object object : objects) {
            if(null == object){
                return false;
            }
        }
        return true;
    }
    /**
     * Clears the singleton without the lock, then shuts this proxy's service; the next getInstance
     * builds a new proxy, which looks up the service again.
     */
    public void destory() {
        instance = null;
        service.destory();
    }

    /**
     * 获取盒子SN号
     *
     * @return 盒子SN号，非 torderel 设备返回 "false"
     */
    public static String getBoxSn(Context context) {
        // Reads the serial from system settings only on devices with the flag set;
        // Settings.System.getString returns null if the setting is absent.
        if (isTorderelDevice()) {
            return Settings.System.getString(context.getContentResolver(), "mpos_sn");
        }
        return "false";
    }

    /**
     * 是否为配置了 ro.torderel.device 标签的机器
     *
     * @return true 表示已配置该标签
     */
    public static boolean isTorderelDevice() {
        Class<?> spClazz = null;
        try {
            // SystemProperties is a hidden platform class reached by reflection; getBoolean with a
            // default of false makes an unset property read as false.
            spClazz = Class.forName("android.os.SystemProperties");
            if (spClazz == null) {
                return false;
            }
            Method method = spClazz.getMethod("getBoolean",
                    new Class[]{String.class, boolean.class});
            if (method == null) {
                return false;
            }
            return (Boolean) method.invoke(null, new Object[]{
                    "ro.torderel.device", false});
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Any reflection failure counts as not being an torderel device.
        return false;
    }

}
