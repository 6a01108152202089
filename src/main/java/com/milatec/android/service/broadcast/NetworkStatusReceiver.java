/*
 * Reacts to connectivity broadcasts only while a user is logged in and the app is in the
 * foreground, switching the app between online and offline work. On gaining a usable network it
 * broadcasts HAS_NETWORK_INFO, may restart polling, logs the socket in, and reports both the time
 * the network was lost and the current network state. On losing it, it broadcasts NO_NETWORK_INFO,
 * stops polling, records the loss time, closes the socket and logs out locally. The
 * networkConnected flag keeps the online steps from running again while the network stays up.
 */
package com.milatec.android.service.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.milatec.android.net.socket.SocketController;
import com.milatec.android.service.PollingService;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.IntenetUtil;
import com.milatec.android.utils.NetUtils;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.SystemUtil;
import com.milatec.android.utils.db.DbUtils;

/**
 * 此类主要用来广播网络变化状态
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    /**
     * Set true once the online steps have run and false on loss; while it is true, further
     * available-network broadcasts on this instance do nothing.
     */
    public boolean networkConnected = false;
    public Context appContext;

    @Override
    public void onReceive(Context context, Intent intentNetwork) {

        appContext = context;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        String token = BaseApplication.getInstance().getToken();
        /*
         * 未登录或者手机处于后台运行时不处理
		 */

        if (StringUtils.strIsEmtry(token) || SystemUtil.isBackground(context)) {
            return;
        }

        if (activeNetworkInfo != null
                && activeNetworkInfo.isAvailable()) {
            if (!networkConnected && NetUtils.isNetwork(appContext)) {

                networkConnected = true;// 更新网络状态
                // 有网络

                Intent intent = new Intent("HAS_NETWORK_INFO");

                context.sendBroadcast(intent);

                boolean isStartPolling = BaseApplication.getInstance().getPreferenceConfig().getBoolean("IS_OPEN_LUNXUN", false); //是否开启轮询
                if (!PollingService.isPolling && isStartPolling) { //如果轮询没开
                    PollingService.getInstance().startPolling();
                }

                SocketController.getInstance().requestSocketLogin();

                // This is the time saved by DbUtils.saveNetworkTime in the offline branch; when
                // present, it is reported with status 2 before the current state goes out with
                // status 1.
                String statusTime = DbUtils.getNetworkTime(appContext);
                if (!StringUtils.strIsEmtry(statusTime)) {
                    SocketController.getInstance().writeAsync(4, 0, "",
                            0, 2, 0, 0, statusTime, 0);
                }
                SocketController.getInstance().writeAsync(4, 0, "",
                        IntenetUtil.getNetworkState(context), 1, 0,
                        NetUtils.getSignal(context), "", 0);

            }

        } else {
            networkConnected = false;// 更新网络状态
            Intent intent = new Intent("NO_NETWORK_INFO");
            context.sendBroadcast(intent);
            // 无网络
            PollingService.getInstance().stopPolling();
            SocketController.getInstance().isConnecting = false;
            // Recorded before the socket closes so the next reconnect can report when the network
            // went away.
            DbUtils.saveNetworkTime(appContext);
            SocketController.getInstance().closeSocket();
            BaseApplication.getInstance().localSocketLogout();//退出登录
        }
    }
}
