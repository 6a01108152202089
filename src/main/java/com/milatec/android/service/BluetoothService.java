/*
 * Holds one process-wide Bluetooth RFCOMM connection in static fields: the socket, its two
 * streams, and a state that other classes poll. connect_v2 works through a fixed sequence of
 * socket-creation attempts until one connects. It then stores the socket, opens both streams,
 * marks the state connected and broadcasts success through ConnectBluetoothRunnable. sendData
 * writes strings to the stored output stream. closeBluetooth closes everything and resets the
 * state to none, so a later connect starts fresh. Because the fields are static, every instance
 * shares the same connection.
 */
package com.milatec.android.service;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;

import com.milatec.android.utils.logger.L;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.UUID;

@SuppressLint("NewApi")
public class BluetoothService {
    /**
     * connect_v2 falls back to this UUID once the UUIDs the device advertises have all failed.
     */
    public static final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");// 标准值。
    public static final UUID sppUuidAlt = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    /**
     * Shared socket. When it is non-null, connect_v2 skips every attempt and only reopens the
     * streams from it. closeBluetooth sets it back to null.
     */
    public static BluetoothSocket socket = null;
    public static final int STATE_NONE = 0;// 没有任何链接,没有开始链接任务
    public static final int STATE_FAILED = 3; // 连接失败
    public static final int STATE_CONNECTED = 2; // 已经连接
    /**
     * Shared state, read through isConnected and isConnectNoneOrFailed. This class only ever
     * writes STATE_NONE, STATE_CONNECTED or STATE_FAILED to it.
     */
    public static int state = STATE_NONE;

    /**
     * Constructing an instance resets the shared state to STATE_NONE, even while a connection is
     * open.
     */
    public BluetoothService() {
        state = STATE_NONE;
    }

    public static void setState(int _state) {
        state = _state;
    }
    public static int getState() {
        return state;
    }

    public static InputStream mmInStream = null;
    public static OutputStream outputStream = null;

    public final void markFailed(){
        BluetoothService.setState(STATE_FAILED);
    }

    /**
     * Returns 1 when the bytes were written, 2 when no output stream is open yet, and 3 when the
     * write throws. It is synchronized on the class, so concurrent callers write whole strings one
     * after another. Strings are encoded with the platform default charset.
     */
    public static synchronized int sendData(String param) {
        try {
            StringBuffer resultBuffer = new StringBuffer();
            if (null != BluetoothService.outputStream) {
                BluetoothService.outputStream.write(param.getBytes());
                return 1;
            }
            return 2;
        } catch (Exception e) {
            e.printStackTrace();
            L.i("get data error.");
            return 3;
        }
    }

    /**
     * Each resource is closed in its own try block, so a failure closing one still lets the others
     * close. The state ends as STATE_NONE either way, which the connect loop treats as ready for a
     * new attempt.
     */
    public static void closeBluetooth(){
        try {
            if(null!=mmInStream) {
                mmInStream.close();
                L.i("关闭mmInStream" + mmInStream);
                mmInStream = null;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        try {
            if(null!=outputStream) {
                outputStream.close();
                L.i("关闭mmOutStream" + outputStream);
                outputStream = null;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        try {
            if(null!=socket) {
                socket.close();
                L.i("关闭mmSocket" + socket);
                socket = null;
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        setState(STATE_NONE);
    }

    /**
     * 依次尝试多种方式连接蓝牙设备，成功后打开输入输出流。
     * @param device 要连接的设备
     * @return 2 表示已连接，3 表示连接失败
     */
    public int connect_v2(BluetoothDevice device) {
        // Set only after a connect call returns normally. Every later stage is skipped once it is
        // true.
        boolean connected = false;
        BluetoothSocket tmpSocket = null;

        try {
            // A socket left from an earlier connect is reused as is, and control goes straight to
            // opening its streams.
            if(null!=socket) {
                logMessage("已经获取socket");
            }else {
                try {
                    UUID mUUID = sppUuid;
                    // The device's advertised UUIDs may be null or empty. In that case both
                    // per-UUID loops are skipped and only the fixed fallbacks run.
                    ParcelUuid[] uuids = device.getUuids();
                    if (uuids != null && uuids.length > 0) {
                        for (int i = 0; i<uuids.length; i++) {
                            try {
                                // The first advertised UUID gets two insecure attempts: if this
                                // inner try fails, control falls through to the general attempt
                                // below with the same UUID. Later UUIDs get one attempt each.
                                if(i==0) {
                                    // 第一个UUID失败时再重试一次
                                    try {
                                        mUUID = uuids[i].getUuid();
                                        tmpSocket = device.createInsecureRfcommSocketToServiceRecord(mUUID);
                                        tmpSocket.connect();
                                        connected = true;
                                        break;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        closeSocket(tmpSocket);
                                    }
                                }
                                mUUID = uuids[i].getUuid();
                                tmpSocket = device.createInsecureRfcommSocketToServiceRecord(mUUID);
                                tmpSocket.connect();
                                connected = true;
                                break;
                            } catch (Exception e) {
                                e.printStackTrace();
                                closeSocket(tmpSocket);
                                // A failed attempt closes its half-made socket before the 300 ms
                                // pause, so no stale socket stays open for the next try.
                                Thread.sleep(300);
                            }
                        }
                        // A second pass over the same UUIDs, this time with secure (authenticated)
                        // sockets.
                        if (!connected) {
                            for (int i = 0; i < uuids.length; i++) {
                                try {
                                    mUUID = uuids[i].getUuid();
                                    tmpSocket = device.createRfcommSocketToServiceRecord(mUUID);
                                    tmpSocket.connect();
                                    connected = true;
                                    break;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    closeSocket(tmpSocket);
                                    Thread.sleep(300);
                                }
                            }
                        }
                    }

                    // After the UUID loops the fallbacks run in order: a secure socket on sppUuid,
                    // reflective createRfcommSocket on channel 1, then channel 2, sppUuid again,
                    // then sppUuidAlt. Each failure closes its socket and waits 500 ms.
                    if(!connected) {
                        try {
                            tmpSocket = device.createRfcommSocketToServiceRecord(sppUuid);
                            tmpSocket.connect();
                            connected = true;
                        }catch (Exception e) {
                            e.printStackTrace();
                            closeSocket(tmpSocket);
                            Thread.sleep(500);
                        }
                    }

                    if(!connected) {
                        try {
                            // createRfcommSocket(int) is not public BluetoothDevice API, so it is
                            // looked up by reflection. The int argument is the RFCOMM channel.
                            Method m = device.getClass().getMethod("createRfcommSocket", new Class[]{int.class});
                            tmpSocket = (BluetoothSocket)m.invoke(device, 1);
                            tmpSocket.connect();
                            connected = true;
                        }catch (Exception e) {
                            e.printStackTrace();
                            closeSocket(tmpSocket);
                            Thread.sleep(500);
                        }
                    }

                    if(!connected) {
                        try {
                            Method m2 = device.getClass().getMethod("createRfcommSocket",
                                    new Class[]{int.class});
                            tmpSocket = (BluetoothSocket) m2.invoke(device, 2);
                            tmpSocket.connect();
                            connected = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeSocket(tmpSocket);
                            Thread.sleep(500);
                        }
                    }

                    if(!connected) {
                        try {
                            tmpSocket = device.createRfcommSocketToServiceRecord(sppUuid);
                            tmpSocket.connect();
                            connected = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeSocket(tmpSocket);
                            Thread.sleep(500);
                        }
                    }

                    if(!connected){
                        try {
                            tmpSocket = device.createRfcommSocketToServiceRecord(sppUuidAlt);
                            tmpSocket.connect();
                            connected = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeSocket(tmpSocket);
                            Thread.sleep(500);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Thread.sleep(300);
                }
                logMessage("连接状态："+tmpSocket);
                // When no attempt succeeded, the state becomes STATE_FAILED, an error is broadcast
                // and 3 is returned. The shared socket stays null.
                if(!connected) {
                    setState(STATE_FAILED);
                    ConnectBluetoothRunnable.sendMyBroadcast("连接异常!");
                    return 3;
                }
                socket = tmpSocket;
            }
        } catch (Exception e) {
            markFailed();
            try {
                // getMessage can return null; the nested catch keeps the resulting exception from
                // escaping.
                L.i("connect device fail." + e.getMessage().toString());
            } catch (Exception e2) {
                e2.printStackTrace();
            }

            try {
                if(null!=socket) {
                    socket.close();
                }
            } catch (Exception e1) {
                // 关闭失败时忽略
            }
            return 3;
        }

        // Runs both for a fresh socket and for a reused one. The success broadcast carries
        // ConnectBluetoothRunnable.connectedDeviceName.
        try {
            mmInStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
            setState(STATE_CONNECTED);
            ConnectBluetoothRunnable.sendConnectSuccessBroadcast();
            logMessage("连接成功------mmInStream：" + mmInStream + ",mmSocket:" + socket);
        } catch (Exception e) {
            // Failing to open the streams counts as a failed connect: the state becomes
            // STATE_FAILED, an error is broadcast, and 3 is returned.
            markFailed();
            ConnectBluetoothRunnable.sendMyBroadcast("连接出错!");
            e.printStackTrace();
            return 3;
        }
        return 2;
    }

    public static boolean isConnected(){
        return BluetoothService.getState() == BluetoothService.STATE_CONNECTED;
    }

    /**
     * True for STATE_NONE and STATE_FAILED, the two states from which the connect code will start
     * a new attempt.
     */
    public static boolean isConnectNoneOrFailed(){
        return (BluetoothService.getState() == BluetoothService.STATE_NONE) ||
                (BluetoothService.getState() == BluetoothService.STATE_FAILED);
    }

    public final void logMessage(String message) {
        L.i( "BluetoothService:" + message);
    }

    /**
     * Null-tolerant close used after each failed attempt. Close errors are only printed.
     */
    private static void closeSocket(BluetoothSocket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
