/*
 * Tracks one heartbeat by serial number, with send and receive times and a received flag that
 * calling code sets through plain setters.
 */
package com.milatec.android.bean;

public class HeartBeatBean {

    /**
     * The only field set by the constructor.
     */
    public int mSerialNumber;
    /**
     * The three times start at 0 until their setters run, so a 0 means not yet recorded.
     */
    public long mSendTimeLocal;
    public long mReceiveTimeLocal;
    public long mSendTimeServer;
    /**
     * Starts false, and setReceived is the only method here that changes it.
     */
    public boolean isReceived;

    public HeartBeatBean(int serialNumber) {
        this.mSerialNumber = serialNumber;
    }

    public int getmSerialNumber() {
        return mSerialNumber;
    }

    public void setmSerialNumber(int mSerialNumber) {
        this.mSerialNumber = mSerialNumber;
    }

    public long getmSendTimeLocal() {
        return mSendTimeLocal;
    }

    public void setmSendTimeLocal(long mSendTimeLocal) {
        this.mSendTimeLocal = mSendTimeLocal;
    }

    public long getmReceiveTimeLocal() {
        return mReceiveTimeLocal;
    }

    public void setmReceiveTimeLocal(long mReceiveTimeLocal) {
        this.mReceiveTimeLocal = mReceiveTimeLocal;
    }

    public long getmSendTimeServer() {
        return mSendTimeServer;
    }

    public void setmSendTimeServer(long mSendTimeServer) {
        this.mSendTimeServer = mSendTimeServer;
    }

    public boolean isReceived() {
        return isReceived;
    }

    public void setReceived(boolean isReceived) {
        this.isReceived = isReceived;
    }
}
