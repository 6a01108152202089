/*
 * Turns a pushed order message into app actions for one push channel. processCustomMessage drops
 * the message when no user is logged in, the response status is not 200, no order bean parses, it
 * is an action push, or its order_time lies more than 30 * 60 from now as measured by
 * StringUtils.getBetween. Otherwise it acknowledges the order over the socket and hands the data
 * to a thread pool that runs doPushMessage. doPushMessage passes the data to InspayPushHandler
 * and, for bean type 60, also sends it as a local broadcast. The pool and the last parsed bean are
 * per-instance state, and a logout callback shuts the pool down.
 */
package com.milatec.android.service.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.apkfuns.logutils.LogUtils;
import com.milatec.android.bean.ActionPushBean;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.net.socket.SocketController;
import com.milatec.android.service.push.handler.InspayPushHandler;
import com.milatec.android.service.push.handler.PushHandler;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.DateTime;
import com.milatec.android.utils.PushUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.db.DbUtils;
import com.milatec.android.utils.uiutils.LogoutUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HandlerPushMessage {

    public ExecutorService executor;
    public InsPayPushBean insPayBean;

    public final void doPushMessage(Context context, String originOrderInfo) {
        LogUtils.d("doPushMessage");

        // The type is taken from the bean parsed from this message's own data.
        InsPayPushBean messageBean = InsPayPushBean.getBean(originOrderInfo);
        // Example: bean type 60 maps to 7, which adds the scan-pay broadcast below; types without
        // a mapping give 0.
        int pushType = mapPushTypeToDateType(messageBean.type);

                PushHandler handler = new InspayPushHandler();
        ((InspayPushHandler) handler).handler(context, originOrderInfo, true);

        if (pushType == 7) {
            Intent intent = new Intent("scan_pay_broad_fitlter");
            intent.putExtra("key_order_info", originOrderInfo);
            LocalBroadcastManager mLocalBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getInstance().getApplicationContext());
            mLocalBroadcastManager.sendBroadcast(intent);//发送
        }

    }

    // 将推送类型映射为数据类型
    public final int mapPushTypeToDateType(int type) {
        // Values below 10 and any unlisted value, such as 12, stay 0; 44 and 50 both map to 4.
        int pushType = 0;
        if (type >= 10) {
            switch (type) {
                case 10:
                    pushType = 1;
                    break;
                case 11:
                    pushType = 2;
                    break;
                case 20:
                    pushType = 3;
                    break;
                case 30:
                    pushType = 5;
                    break;
                case 35:
                    pushType = 6;
                    break;
                case 44:
                case 50:
                    pushType = 4;
                    break;
                case 60:
                    pushType = 7;
                    break;
                case 70:
                    pushType = 8;
                    break;
            }
        }

        return pushType;
    }

    public HandlerPushMessage(String pushType) {
        System.currentTimeMillis();
        System.currentTimeMillis();
    }


    /**
     * 处理自定义消息内容
     *
     * @param content
     */
    public void processCustomMessage(final Context context, final String content, final int type, final int scheDateID) {
        // A logged-out app ignores pushes before any parsing.
        if (TextUtils.isEmpty(BaseApplication.getInstance().getToken())) return;

        try {
            ResponseBean responseBean = ResponseBean.getBeanFromJsonObjectString(content);
            final String json_data = responseBean.getData();
            if (200 == responseBean.getStatus()) {
                insPayBean = InsPayPushBean.getBean(json_data);
                if (insPayBean != null) {

                    //如果是动作推送
                    ActionPushBean actionPushBean = ActionPushBean.getBean(json_data);
                    // When PushUtils reports an action push, the message stops here and no
                    // acknowledgement is sent.
                    if (actionPushBean != null && PushUtils.isActionPush(context, actionPushBean))
                        return;

                    try {
                        // Orders more than 30 * 60 apart from now by StringUtils.getBetween are
                        // dropped unacknowledged.
                        if (StringUtils.getBetween(insPayBean.order_time, DateTime.getTimeString()) > 30 * 60) {
                            //比对下单时间
                            return;
                        }
                    } catch (Exception e) {
                        // A failure while comparing times is logged, and the order is still
                        // acknowledged and processed.
                        DbUtils.exceptionHandler(e);
                    }
                    //回应推送消息
                    SocketController.getInstance().writeAsync(3, 1, insPayBean.order_code,
                            0, 0, 0, 0, "", type);

                    // checkExecutor returns true only when it has just built a new pool, so one
                    // logout callback is registered per pool rather than per message.
                    if (checkExecutor()) {
                        LogoutUtils.getInstance().addLogoutCallBack(new LogoutUtils.LogoutCallBack() {
                            @Override
                            public void onLogout() {
                                if (executor != null && !executor.isShutdown()) {
                                    executor.shutdown();
                                    executor = null;
                                }
                            }
                        });
                    }
                    // doPushMessage runs on a pool thread after the acknowledgement has been
                    // queued.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            doPushMessage(context, json_data);
                        }
                    });

                }
            }
        } catch (Exception e) {
            // A parse or handling error anywhere above ends processing of this message and is
            // logged.
            DbUtils.exceptionHandler(e);
            LogUtils.e(e);
        }
    }

    public boolean checkExecutor() {
        if (executor == null || executor.isShutdown()) {
            // Up to 10 messages of this channel can be handled at once.
            executor = Executors.newFixedThreadPool(10);
            return true;
        } else {
            return false;
        }
    }
}
