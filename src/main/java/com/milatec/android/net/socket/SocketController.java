/*
 * Runs socket work on one background looper thread: its request methods post numbered messages,
 * and the handler calls the matching AsyncSocketClient method, so connects, sleeps and writes
 * happen one at a time off the caller's thread. It also holds the pending-payload cache that
 * AsyncSocketClient fills while it cannot send and that executeCache replays, two serial counters
 * that only rise except when wrapping and can be saved to preferences, and the isConnecting flag
 * that decides whether a closed session reconnects.
 */
package com.milatec.android.net.socket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.NetUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class SocketController {
    public HandlerThread handlerThread;
    public Handler handler;
    public int commonSerNum = 0;
    public int heartBeatSerNum = 0;
    public long accountLoginTimeMs;
    public static SocketController instance;
    public ArrayList<byte[]> pendingData;
    /**
     * Set by AsyncSocketClient.connect and cleared by closeSocket; the session handler reconnects
     * after a close or error only while it is true.
     */
    public boolean isConnecting = false;

    public static SocketController getInstance() {
        if (instance == null) {
            synchronized (SocketController.class) {
                if (instance == null) {
                    instance = new SocketController();
                }
            }
        }
        return instance;
    }


    public SocketController() {
        super();
        accountLoginTimeMs = 0;
        pendingData = new ArrayList<>();

        if (handlerThread == null) {
            handlerThread = new HandlerThread("socket_thread");
            handlerThread.start();
        }
        if (handler == null) {
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // 4112 carries a payload in obj; the other codes carry nothing, and unlisted
                    // codes are ignored.
                    switch (msg.what) {
                        case 4112:
                            byte[] content = (byte[]) msg.obj;
                            AsyncSocketClient.getInstance().write(content);
                            break;
                        case 4128:
                            AsyncSocketClient.getInstance().close();
                            break;
                        case 4144:
                            AsyncSocketClient.getInstance().requestSocketLogout();
                            break;
                        case 4145:
                            AsyncSocketClient.getInstance().requestSocketLogin();
                            break;
                    }
                }
            };
        }
    }

    /**
     * Each cached payload is reposted as a write and removed; if the session is still not ready
     * when that write runs, write puts it back in the cache.
     */
    public void executeCache() {
        Iterator<byte[]> iterator = pendingData.iterator();
        while (iterator.hasNext()) {
            byte[] data = iterator.next();
            writeAsync(data);
            iterator.remove();
        }
    }

    /**
     * contains compares arrays by reference, so the same array object is cached once but two
     * distinct arrays with equal bytes are both kept.
     */
    public void save2Cache(byte[] content) {
        if (content != null && !pendingData.contains(content)) {
            pendingData.add(content);
        }
    }


    public void writeAsync(byte[] data) {
        if (data == null) return;
        Message message = Message.obtain();
        message.obj = data;
        message.what = 4112;
        handler.sendMessage(message);
    }

    public void writeAsync(int requestType, int pushType, String code, int networkType, int networkStatus,
                           int JpushOnlineType, int strength, String logContent, int pushChannel) {
        byte[] bytes = NetUtils.getRequestSocket(requestType, pushType, code, networkType, networkStatus,
                JpushOnlineType, strength, logContent, pushChannel);
        writeAsync(bytes);
    }

    /**
     * isConnecting is cleared before the close is queued so the resulting sessionClosed does not
     * schedule a reconnect.
     */
    public void closeSocket() {
        isConnecting = false;
        handler.sendEmptyMessage(4128);
    }

    public void requestSocketLogout() {
        handler.sendEmptyMessage(4144);
    }

    public void requestSocketLogin() {
        handler.sendEmptyMessage(4145);
    }


    /**
     * Returns the current value then increments it; at Integer.MAX_VALUE it resets to 0 first, so
     * e.g. 5 is returned and 6 kept, and MAX_VALUE itself is never returned.
     */
    public int getCommonSerNum() {

        if (commonSerNum == Integer.MAX_VALUE) {
            commonSerNum = 0;
        }

        return commonSerNum++;

    }

    /**
     * Only raises the counter: with 10 stored, 7 is ignored and 12 is kept.
     */
    public void setCommonSerNum(int serialize_number_common) {

        // only update when needed
        if (serialize_number_common > commonSerNum) {
            commonSerNum = serialize_number_common;
        }

    }

    public int getHeartBeatSerNum() {

        if (heartBeatSerNum == Integer.MAX_VALUE) {
            heartBeatSerNum = 0;
        }

        return heartBeatSerNum++;

    }

    /**
     * Equals the value last returned by getHeartBeatSerNum when nothing changed the counter since;
     * -1 before any call.
     */
    public int getCurrentHeartBeatSerNum() {
        return heartBeatSerNum - 1;
    }

    public void setHeartBeatSerNum(int serialize_number_heartbeat) {

        // only update when needed
        if (serialize_number_heartbeat > heartBeatSerNum) {
            heartBeatSerNum = serialize_number_heartbeat;
        }

    }

    /**
     * Writes to preferences only when the live counter exceeds the stored one (0 if absent), so
     * the stored value never falls.
     */
    public void cacheHeartBeatSerNum() {

        int cachedSerNum = getCachedHeartBeatSerNum();

        if (heartBeatSerNum > cachedSerNum) {

            BaseApplication.getInstance().getPreferenceConfig().setInt("serialize_number_heart_beat", heartBeatSerNum);

        }

    }

    public int getCachedHeartBeatSerNum() {

        return BaseApplication.getInstance().getPreferenceConfig().getInt("serialize_number_heart_beat", 0);

    }

    public void cacheCommonSerNum() {

        int cachedSerNum = getCachedCommonSerNum();

        if (commonSerNum > cachedSerNum) {

            BaseApplication.getInstance().getPreferenceConfig().setInt("serialize_number_common", commonSerNum);

        }

    }

    public int getCachedCommonSerNum() {

        return BaseApplication.getInstance().getPreferenceConfig().getInt("serialize_number_common", 0);

    }

    public void setAccountLoginTimeMS(long l) {
        accountLoginTimeMs = l;
    }

    public long getAccountLoginTimeMS() {
        return accountLoginTimeMs;
    }

}
