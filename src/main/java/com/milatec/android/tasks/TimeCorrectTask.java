/*
 * Runs clock calibration against the server in rounds of up to three attempts, shared app-wide
 * through a lazily created singleton. start sends a request only while the socket is logged in.
 * sendTimeCorrectRequest stores the local send time in a TimeCorrectBean under a new serial,
 * writes the request, appends the bean to pendingBeans and requests a 10000 ms timeout broadcast.
 * receiveTimeCorrect matches the reply by serial and fills in the server and receive times, then
 * acts on how many attempts are pending: it either retries or stores an offset from
 * calculateTimeDis and schedules the next round 5 minutes or 4 hours out.
 */
package com.milatec.android.tasks;

import com.milatec.android.TLVUtil.TimeCorrectRespTag;
import com.milatec.android.bean.TimeCorrectBean;
import com.milatec.android.net.socket.SocketController;
import com.milatec.android.service.SocketService;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.NumUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 时间校准类
 */
public class TimeCorrectTask {
    public static TimeCorrectTask instance;
    //请求次数
    public final int maxAttempts = 3;
    //请求时间结构体保存
    public List<TimeCorrectBean> pendingBeans = new ArrayList<>();

    /**
     * Double-checked creation: the unlocked null test skips locking once the instance exists, and
     * the second test inside the lock stops two threads that both saw null from each creating one.
     */
    public static TimeCorrectTask getInstance() {
        if (instance == null) {
            synchronized (TimeCorrectTask.class) {
                if (instance == null) {
                    instance = new TimeCorrectTask();
                }
            }
        }
        return instance;
    }

    //外部调用
    public void start() {
        //确定登录成功后才能执行时间校验，接收到BROADCAST_TIMECORRECT_START校验广播的时候
        if (BaseApplication.getInstance().isSocketLogin()) {
            //执行时间校准
            sendTimeCorrectRequest();
        }
    }

    //内部调用
    public void stop() {
        clearBeans();
    }

    /**
     * 发送时间校准
     */
    public final boolean sendTimeCorrectRequest() {
        //判断请求次数
        if (pendingBeans.size() >= maxAttempts) {
            // 超出最大限制，停止
            clearBeans();
            // A fourth attempt is refused: with three beans pending, the round is dropped and the
            // list emptied so the next start begins again at serial 1, and false tells the caller
            // nothing was written.
            return false;
        } else {
            //构建时间校准实体类
            TimeCorrectBean bean = new TimeCorrectBean();
            bean.setTimeStampSend(System.currentTimeMillis());
            bean.setSerialize_number(nextSerialNumber());
            //发送时间校准请求
            SocketController.getInstance().writeAsync(12, bean.getSerialize_number()
                    , "", 0, 0, 0, 0, "", 0);
            // Beans are only appended here and removed all at once by clearing, so a bean's
            // position in the list is its attempt number within the round, which
            // receiveTimeCorrect relies on.
            pendingBeans.add(bean);
            //添加时间超时处理
            SocketService.getInstance().sendTimeCorrectTimeOutBoradcast(10000L);
            return true;
        }
    }

    //设置请求体序列号
    public final int nextSerialNumber() {
        // The serial is one more than the largest pending serial, so an empty list gives 1 and
        // pending serials 1 and 2 give 3; with at most three attempts per round, serials run from
        // 1 to 3.
        int serNum = 0;
        for (TimeCorrectBean bean : pendingBeans) {
            if (serNum < bean.getSerialize_number()) {
                serNum = bean.getSerialize_number();
            }
        }
        serNum++;
        return serNum;
    }

    public final void clearBeans() {
        pendingBeans.clear();
    }

    /*-----------------------------------------接收并处理时间校准--------------------------------------------*/
    //接收并处理时间校准
    public void receiveTimeCorrect(TimeCorrectRespTag tag) {
        if (tag == null) {
            return;
        }
        //取消广播超时处理
        SocketService.getInstance().cancelTimeCorrectTimeOutBroadcast();
        //接收服务器返回时间
        long timeStampReceive = System.currentTimeMillis();
        //确保TimeCorrectRespTag中的serialize_number存在不为空
        if (tag.serialize_number != null) {
            // Every pending bean with the reply's serial gets the server timestamp and the receive
            // time taken just above; beans whose replies never arrived are left unchanged.
            for (TimeCorrectBean bean : pendingBeans) {
                //通过判断序列号，确定数据对应的请求
                if (bean.getSerialize_number() == tag.serialize_number) {
                    bean.setTimeStampServer(tag.timestamp_ms);
                    bean.setTimeStampReceive(timeStampReceive);
                }
            }
            //拿到保存bean的集合，并根据集合的大小进行判定处理
            int size = pendingBeans.size();
            //长度为0不用管
            if (size == 0) {
                return;
            }
            //集合长度为1的情况下
            if (size == 1) {
                // With one attempt, the offset is kept only when isFast holds for this bean;
                // otherwise a retry is requested after a delay from NumUtil.getRandomNum(0, 100),
                // and a retry through sendTimeCorrectRequest adds a second bean.
                TimeCorrectBean bean = pendingBeans.get(0);
                //结果快的情况下，保存时间差，4小时之后再校准
                if (bean.isFast()) {
                    //计算时间差
                    int timeDis = calculateTimeDis(bean);
                    //保存系统与服务器的时间差，4小时后再校准
                    saveTimeDifferenceLongInterval(timeDis);
                } else {
                    //重新进行时间校准，并发送时间校准请求
                    SocketService.getInstance().sendTimeCorrectStartBroadcast(NumUtil.getRandomNum(0, 100));
                }
            } else if (size == 2) {
                //集合长度为2的情况，重新发起一次时间校准
                SocketService.getInstance().sendTimeCorrectStartBroadcast(NumUtil.getRandomNum(0, 100));
            } else if (size == 3) {
                // With three attempts, the first bean in send order for which isFast holds sets
                // the offset with the 4-hour interval. Failing that, the first for which isSlow
                // holds sets it with the 5-minute interval. If neither holds for any bean, no
                // offset is saved and only a 5-minute round is scheduled.
                TimeCorrectBean bean0 = pendingBeans.get(0);
                int timeDis = 0;
                TimeCorrectBean bean1 = pendingBeans.get(1);
                TimeCorrectBean bean2 = pendingBeans.get(2);
                //往前结果快，4小时之后再校准
                if (bean0.isFast() || bean1.isFast() || bean2.isFast()) {
                    if (bean0.isFast()) {
                        //选第一个值为基准
                        timeDis = calculateTimeDis(bean0);
                    } else if (bean1.isFast()) {
                        timeDis = calculateTimeDis(bean1);
                    } else if (bean2.isFast()) {
                        timeDis = calculateTimeDis(bean2);
                    }
                    //保存系统与服务器的时间差，4小时后再校准
                    saveTimeDifferenceLongInterval(timeDis);
                    //往前结果慢，按5min校准一次，5min后
                } else if (bean0.isSlow() || bean1.isSlow() || bean2.isSlow()) {
                    if (bean0.isSlow()) {
                        timeDis = calculateTimeDis(bean0);
                    } else if (bean1.isSlow()) {
                        timeDis = calculateTimeDis(bean1);
                    } else if (bean2.isSlow()) {
                        timeDis = calculateTimeDis(bean2);
                    }
                    saveTimeDifferenceShortInterval(timeDis);
                } else {
                    //重新校准并和服务器五分钟校准一次
                    resetAndScheduleShortInterval();
                }
            } else {
                //每三个算一组，如果超过三个，则停止并清空三个保存的时间
                stop();
            }
        }
    }

    /*-----------------------------------------封装计算时间差的方法--------------------------------------------*/
    //计算系统与服务器的时间差
    public int calculateTimeDis(TimeCorrectBean bean) {
        // The offset is half the round trip minus (receive - server). With send 1000, server 1600
        // and receive 1200, modifyValue01 is -400 and modifyValue02 is 100, so the result is 500:
        // the server clock is estimated to be 500 ms ahead of the local one.
        long modifyValue01 = bean.getTimeStampReceive() - bean.getTimeStampServer();
        long modifyValue02 = (bean.getTimeStampReceive() - bean.getTimeStampSend()) / 2;
        long differenceValue = modifyValue02 - modifyValue01;
        // Half the round trip is also written as the network delay under
        // key_timestamp_network_delay, as a side effect of every call.
        long networkDelay = modifyValue02;
        //保存到Pureference中，用于其他地方的使用
        BaseApplication.getInstance().getPreferenceConfig().setLong("key_timestamp_network_delay", networkDelay);
        return (int) (differenceValue);
    }

    //保存时间差值
    public final void saveTimeDifferenceShortInterval(int timeDis) {
        // Stores the offset and asks for the next round 300000 ms (5 minutes) later; clearing the
        // list lets that round start again from serial 1.
        BaseApplication.getInstance().getPreferenceConfig().setLong("key_timestamp_difference", timeDis);
        //每隔5分钟进行一次时间差校准
        SocketService.getInstance().sendTimeCorrectStartBroadcast(300000L);
        pendingBeans.clear();
    }

    public final void saveTimeDifferenceLongInterval(int timeDis) {
        // 14400000 ms is 4 hours. The round is over, so the next one starts with no attempts.
        BaseApplication.getInstance().getPreferenceConfig().setLong("key_timestamp_difference", timeDis);
        //设置广播每隔4小时校准一次时间差
        SocketService.getInstance().sendTimeCorrectStartBroadcast(14400000L);
        pendingBeans.clear();
    }

    //重新设置广播时间
    public final void resetAndScheduleShortInterval() {
        //添加到广播的事件之中，自动发送广播通知
        SocketService.getInstance().sendTimeCorrectStartBroadcast(300000L);
        pendingBeans.clear();
    }

}
