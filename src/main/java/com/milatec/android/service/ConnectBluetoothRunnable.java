/*
 * Runs on a worker thread to connect to one Bluetooth device given by MAC address, with
 * BluetoothService doing the socket work. connectLoop makes sure the adapter is enabled and
 * refreshes the bonded-device list. When some device is bonded and the link is down, it calls
 * connectOBDInList to make repeated attempts on that address. Progress and results reach the UI as
 * broadcasts through the static send methods, which need the context stored by the constructor.
 * Context, address, adapter, device name and stop flag are static, so the most recently
 * constructed runnable's values apply everywhere.
 */
package com.milatec.android.service;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.milatec.android.utils.logger.L;

import java.util.ArrayList;
import java.util.Set;

public class ConnectBluetoothRunnable implements Runnable{

    /**
     * Each constructor resets this to false, and connectLoop keeps looping while it stays false.
     */
    public static boolean isStopConnectBluetooth = false;
    public BluetoothService btService = null;
    public static String connectedDeviceName = "";
    /**
     * May be null on hardware without Bluetooth; connectLoop asks for the adapter again before
     * starting.
     */
    public static BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    public int bondedDeviceCount;
    public static String deviceAddress = "";
    public static Context context;
    /**
     * The context and address are static, so creating a second runnable replaces them for the
     * first as well.
     */
    public ConnectBluetoothRunnable(Context context, String deviceAddress){
        this.context = context;
        this.deviceAddress = deviceAddress;
        //重置停止连接标志
        isStopConnectBluetooth = false;
    }

    public ArrayList<BluetoothDevice> bondedDevices = new ArrayList<BluetoothDevice>();
    @Override
    public void run() {
        try {
            connectLoop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void connectLoop() throws InterruptedException{
        if(null == bluetoothAdapter)
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(null==btService)
            btService = new BluetoothService();
        //刷新配对设备列表
        refreshBondedDevices();
        if(null != bluetoothAdapter)
            bondedDeviceCount = bluetoothAdapter.getBondedDevices().size();

        while(!isStopConnectBluetooth){
            if(BluetoothService.isConnectNoneOrFailed())
            {
                try {
                    L.i("准备连接...");
                    // Enabling is asynchronous, so the loop sleeps 800 ms and continues. The
                    // continue skips the stop flag set at the end of the body, so polling repeats
                    // until the adapter reports enabled.
                    if (!bluetoothAdapter.isEnabled()) {
                        sendMyBroadcast("蓝牙未开启，开启中...");
                        bluetoothAdapter.enable();
                        Thread.sleep(800);
                        continue;
                    } else {
                        refreshBondedDevices();
                        if (BluetoothService.isConnectNoneOrFailed()) {
                            // At least one bonded device is required, but the attempt targets
                            // deviceAddress, not the listed devices. Ongoing discovery is
                            // cancelled first because it slows connection attempts.
                            if (bondedDevices != null && bondedDevices.size() > 0 ){
                                if(bluetoothAdapter.isDiscovering())
                                    bluetoothAdapter.cancelDiscovery();
                                connectOBDInList(deviceAddress, 4);
                            } else {
                                sendMyBroadcast("请先配对设备!");
                            }
                        } else {
                            //OBD已连接
                        }
                    }
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Thread.sleep(1000);
            // Setting the flag here ends the loop after this pass. A run therefore makes a single
            // round of connectOBDInList attempts once the adapter is on.
            isStopConnectBluetooth = true;
        }
        // After the loop, a failure message is broadcast whenever the shared state is not
        // connected.
        if (!BluetoothService.isConnected()) {
            sendMyBroadcast("连接失败，请稍候再试！");
        }
        logThread("退出蓝牙连接线程！！！");

    }

    public boolean findAndConnectOBD(boolean isStopConnectBluetooth) {
        // When the link is down and the bonded count differs from the last stored count, the count
        // and list are refreshed. The method returns false on every path.
        if (BluetoothService.isConnectNoneOrFailed() && bondedDeviceCount != bluetoothAdapter.getBondedDevices().size()) {
            bondedDeviceCount = bluetoothAdapter.getBondedDevices().size();
            refreshBondedDevices();
        }
        return false;
    }



    /**
     * 连接OBD（当指定mac地址时连接此地址）
     * @param deviceAddress MAC地址
     * @param count	连接次数
     * @return 是否启动连接
     */
    public  synchronized boolean connectOBDInList(String deviceAddress, int count) throws InterruptedException{
        BluetoothDevice bluetoothDevice;
            // Attempts run only while the link is down and an address is given. h runs from 0 to
            // count inclusive, so count 4 allows up to 5 connect_v2 calls, with 500 ms between
            // failures and an early stop once connected. Every path returns false, so callers read
            // the outcome from BluetoothService state.
            if (BluetoothService.isConnectNoneOrFailed() && (deviceAddress != null && !deviceAddress.isEmpty())) {
                for (int h = 0; h <= count; h++) {
                    logThread("h:" + h);
                    bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceAddress);
                    if (BluetoothService.isConnectNoneOrFailed()) {
                        // Stored so that the success broadcast can report this device's name.
                        connectedDeviceName = bluetoothDevice.getName();
                        logThread("进行连接2:" + connectedDeviceName + ":" + deviceAddress);
                        sendMyBroadcast("正在连接'" + connectedDeviceName + "'设备...");
                        btService.connect_v2(bluetoothDevice);
                        if (BluetoothService.isConnected()) {
                            break;
                        }
                    } else {
                        logThread("已经连接上！");
                    }

                    if (BluetoothService.isConnected()) {
                        break;
                    }
                    Thread.sleep(500);
                }

            } else {
                return false;
            }
        return false;
    }

    /**
     * 更新要搜索的列表
     */
    public final void refreshBondedDevices() {
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        int count = bondedDevices.size();
        // With no bonded devices, the previous list contents are kept rather than cleared.
        if (count <= 0 || bondedDevices==null) {
            return;
        }
        if (this.bondedDevices.size()>0) {
            this.bondedDevices.clear();
        }
        for (BluetoothDevice bluetoothDevice : bondedDevices) {
            this.bondedDevices.add(bluetoothDevice);
        }
    }

    /**
     * 向ui线程发送连接信息
     */
    public static void sendMyBroadcast(String info){
        // Nothing is sent until a constructor has stored a context.
        Intent it = new Intent("BLUE_CONNECT_STATE_INFO");
        it.putExtra("Info", info);
        if(null!=context)
            context.sendBroadcast(it);
    }
    /**
     * 向ui线程发送连接信息
     */
    public static void sendConnectSuccessBroadcast(){
        Intent it = new Intent("BLUE_CONNECT_SUCCESS");
        it.putExtra("deviceName", connectedDeviceName);
        if(null!=context)
            context.sendBroadcast(it);
    }
    /**
     * 向ui线程发送连接信息
     */
    public static void sendConnectLostBroadcast(){
        Intent it = new Intent("BLUE_CONNECT_LOST");
        if(null!=context)
            context.sendBroadcast(it);
    }
    public static void logThread(String msg){
        L.i( "Thread:" + msg);
    }
    /**
     * Reads the named column from the cursor's current row.
     */
    public static String getStr(Cursor cursor, String key) {
        return cursor.getString(cursor.getColumnIndex(key));
    }
    public static int getInt(Cursor cursor, String key) {
        return cursor.getInt(cursor.getColumnIndex(key));
    }
}
