/*
 * Handles events of the push-server session. messageReceived TLV-decodes each incoming frame and
 * branches on its command: order, notification and scan pushes (2065, 2129, 2145) are acknowledged
 * through SocketController and forwarded to PushController as a JSON envelope, while 258, 260, 514
 * and 516 handle the login reply, logout, heartbeat and time correction. sessionClosed always
 * marks the app logged out and, like exceptionCaught when the network is down, queues a fresh
 * login after a random sleep while SocketController.isConnecting is set.
 */
package com.milatec.android.net.socket;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.Gson;
import com.milatec.android.TLVUtil.LoginRespTag;
import com.milatec.android.TLVUtil.NetworkPackage;
import com.milatec.android.TLVUtil.TLVUtil;
import com.milatec.android.TLVUtil.TimeCorrectRespTag;
import com.milatec.android.TLVUtil.message.NotifyTag;
import com.milatec.android.TLVUtil.message.OrderTag;
import com.milatec.android.TLVUtil.message.ScanTag;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.bean.ResponseBean;
import com.milatec.android.service.SocketService;
import com.milatec.android.service.push.PushController;
import com.milatec.android.tasks.TimeCorrectTask;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.NumUtil;
import com.milatec.android.utils.uiutils.LogoutUtils;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;

public class SocketHandlerAdapter extends IoHandlerAdapter {
    @Override
    public void messageSent(IoSession s, Object object) {
    }

    @Override
    public void messageReceived(IoSession s,
                                Object object) throws InterruptedException {
        // 1. 读取字节
        IoBuffer buffer = (IoBuffer) object;
        byte[] data = new byte[buffer.limit()];
        // The second argument of get is the offset in data, so the whole array is filled only when
        // the buffer position is 0.
        buffer.get(data, buffer.position(), buffer.limit());
        // 2. 解码并按包回调，格式为NetworkPackage
        NetworkPackage newPackage = TLVUtil.decode(data);
        // Frames that do not decode are dropped without a reply.
        if (newPackage == null) return;
        // 3. 回调判定
        if (newPackage.cmd == 2065 || newPackage.cmd == 2145 || newPackage.cmd == 2129) {
            // 3.1 推送通知
            InsPayPushBean insPayPushBean = null;
            switch (newPackage.cmd) {
                case 2145:
                    ScanTag scanTag = (ScanTag) newPackage.tag;
                    // 推送回执
                    SocketController.getInstance().writeAsync(10,
                            newPackage.serialize_number, "", scanTag.send_log_id, 0, 0, 0, "", 0);
                    insPayPushBean = scanTag.beanData();
                    break;
                case 2129:
                    // 通知
                    NotifyTag notify = (NotifyTag) newPackage.tag;
                    SocketController.getInstance().writeAsync(9,
                            newPackage.serialize_number, "", notify.send_log_id, 0, 0, 0, "", 0);
                    insPayPushBean = notify.toPrintBean();
                    break;
                case 2065:
                    // 订单
                    OrderTag orderTag = (OrderTag) newPackage.tag;
                    SocketController.getInstance().writeAsync(8,
                            newPackage.serialize_number, "", orderTag.send_log_id, 0, 0, 0, "", 0);
                    insPayPushBean = orderTag.toPrintBean();
                    LogUtils.d(insPayPushBean);
                    break;
            }
            //3.2 通知传递
            String push_data = null;
            if (newPackage.cmd == 2065 || newPackage.cmd == 2145 || newPackage.cmd == 2129) {
                Gson gson = new Gson();
                push_data = gson.toJson(insPayPushBean);
            }


            // The push bean JSON is wrapped in a ResponseBean with status 200 and empty info,
            // stored under push_content, and sent as message 3 whose obj is the application
            // context.
            ResponseBean rspBean = new ResponseBean();
            rspBean.setData(push_data);
            rspBean.setInfo("");
            rspBean.setStatus(200);
            Gson gson = new Gson();
            String json = gson.toJson(rspBean);
            Bundle bundle = new Bundle();
            bundle.putString("push_content", json);

            Message msg = Message.obtain();
            msg.what = 3;
            msg.obj = BaseApplication.getInstance().getApplicationContext();
            msg.setData(bundle);

            PushController.getInstance().handlePush(msg);
        } else {
            switch (newPackage.cmd) {
                case 258:
                    // Status 10010 redirects: the reply's server_ip and server_port become the
                    // overrides, with null mapped to the values that mean no override. closeSocket
                    // clears isConnecting first so the ensuing close does not reconnect by itself,
                    // and the login posted after it runs later on the same serial thread, so it
                    // reconnects to the new address.
                    if (newPackage.tag.status == 10010) {
                        String host = ((LoginRespTag) newPackage.tag).server_ip;
                        if (host == null) {
                            host = "";
                        }

                        Integer port = ((LoginRespTag) newPackage.tag).server_port;
                        if (port == null) {
                            port = -1;
                        }
                        AsyncSocketClient.getInstance().setHostTemp(host);
                        AsyncSocketClient.getInstance().setPortTemp(port);
                        // 关闭socket, 清除session和connector
                        SocketController.getInstance().closeSocket();
                        Thread.sleep(NumUtil.getRandomNum(100, 200));
                        SocketController.getInstance().requestSocketLogin();
                    } else if (newPackage.tag.status == 200) {
                        Log.d("milatec_log", "自建推送登陆成功");
                        BaseApplication.getInstance().localSocketLogin();
                        SocketController.getInstance().executeCache();
                        AsyncSocketClient.getInstance().setPortTemp(-1);
                        AsyncSocketClient.getInstance().setHostTemp("");


                        long currentTime = System.currentTimeMillis();

                        // If the socket login follows the account login by at most 5000 ms, e.g.
                        // 10000 then 14000, the time-correction broadcast is rescheduled with a 0
                        // to 100 delay.
                        if (currentTime - SocketController.getInstance().getAccountLoginTimeMS() <= 5 * 1000) {

                            SocketService.getInstance().cancelTimeCorrectStartBroadcast();
                            SocketService.getInstance().sendTimeCorrectStartBroadcast(NumUtil.getRandomNum(0, 100));
                        }

                        // Lifts the throttle in requestSocketLogin.
                        AsyncSocketClient.getInstance().setRequestingLogin(false);
                    }
                    break;
                case 260:
                    Log.d("milatec_log", "自建推送退出登陆");
                    BaseApplication.getInstance().localSocketLogout();
                    SocketController.getInstance().closeSocket();
                    SocketService.getInstance().cancelTimeCorrectStartBroadcast();
                    LogoutUtils.getInstance().doCallbacks();
                    break;
                // 心跳回调
                case 514:
                    Log.d("milatec_log", "自建推送--心跳回调");
                    // do nothing
                    break;
                // time correct rsp
                case 516:
                    TimeCorrectRespTag tag = (TimeCorrectRespTag) newPackage.tag;
                    TimeCorrectTask.getInstance().receiveTimeCorrect(tag);
                    break;
            }
        }
    }


    @Override
    public void sessionCreated(IoSession s) {
        Log.d("milatec_log", "会话建立");
    }

    @Override
    public void sessionOpened(IoSession s) {
    }

    /**
     * The 2500 to 3500 ms sleep blocks the calling thread before the login is queued.
     */
    @Override
    public void sessionClosed(IoSession s) throws InterruptedException {

        BaseApplication.getInstance().localSocketLogout();
        // restart only when needed
        if (SocketController.getInstance().isConnecting) {

            Thread.sleep(NumUtil.getRandomNum(2500, 3500));

            SocketController.getInstance().requestSocketLogin();
        }

    }

    @Override
    public void sessionIdle(IoSession s, IdleStatus is) {
        Log.d("milatec_log", "客户回话休眠");
    }

    @Override
    public void exceptionCaught(IoSession s, Throwable ca) throws InterruptedException {

        // 网络可用时忽略异常
        if (NetUtils.isNetAvailable(BaseApplication.getInstance().getApplicationContext())) {
            return;
        }

        // closeSocket clears isConnecting before the close runs, so the session close it causes
        // will not queue a second login beside the one requested here.
        if (SocketController.getInstance().isConnecting) {
            SocketController.getInstance().closeSocket();
            Thread.sleep(NumUtil.getRandomNum(100, 200));
            BaseApplication.getInstance().localSocketLogout();
            SocketController.getInstance().requestSocketLogin();
        }

        // This sleep runs whenever the network is unavailable, whether or not a reconnect was
        // started.
        Thread.sleep(NumUtil.getRandomNum(100, 200));

    }
}
