/*
 * Chooses a bonded Bluetooth device and starts a ConnectBluetoothRunnable thread for it, keeping
 * at most one such thread alive. startConnect asks selectDeviceAddress for an address. A single
 * bonded device is used directly, while several open a chooser whose click starts the connection
 * later. closeConnect closes the link through BluetoothService. The instance, adapter and context
 * are static and shared.
 */
package com.milatec.android.service;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;

import com.milatec.android.utils.ToastUtils;

import java.util.Set;

/**
 * 链接蓝牙设备，连接功能
 */
@SuppressLint("NewApi")
public class MyBluetoothClient {

    public static BluetoothAdapter adapter = null;
    public static Context context;
    public static MyBluetoothClient instance = null;
    public Thread connectThread;
    public AlertDialog deviceDialog;
    public String selectedAddress = "";


    /**
     * adapter is captured on the first call only; each call's context replaces the last, so the
     * chooser is built on a live screen.
     */
    public static MyBluetoothClient getInstance(Context context1) {
        context = context1;
        if (instance == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
            instance = new MyBluetoothClient();
        }
        return instance;
    }

    public final boolean checkAdapter() {
        if (adapter == null) {
            ToastUtils.toastShort(context, "设备蓝牙不可用！请检查后再试！");
            return false;
        } else {
            return true;
        }
    }


    /**
     * Returns the address only when exactly one device is bonded, and an empty string otherwise.
     * With several devices the chooser is shown and the choice arrives through its click handler.
     * With none, a toast asks for pairing.
     */
    public final String selectDeviceAddress() {
        if (checkAdapter()) {
            Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
            if (bondedDevices != null && bondedDevices.size() != 0) {
                if (bondedDevices.size() == 1) {
                    BluetoothDevice bluetoothDevice = bondedDevices.iterator().next();
                    String address = bluetoothDevice.getAddress();
                    return address;
                }
                if (bondedDevices.size() > 1) {
                    showDeviceChooser(bondedDevices);
                }
            } else {
                ToastUtils.toastShort(context, "请先配对蓝牙设备！");
            }
        }
        return "";
    }

    public final void showDeviceChooser(Set<BluetoothDevice> devices) {
        // An open chooser is cancelled before a new one is built, so only one is shown at a time.
        if (this.deviceDialog != null && this.deviceDialog.isShowing()) {
            this.deviceDialog.cancel();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        // Both arrays are filled in the set's iteration order: entry i shows a device's name and
        // address, and arCharSequence[i] holds that same device's address.
        final String[] displayCharSequence = new String[devices.size()];
        final String[] arCharSequence = new String[devices.size()];
        int i = 0;
        int currentSelectedIndex = 0;
        for (BluetoothDevice device : devices) {
            displayCharSequence[i] = device.getName() + "\n" + device.getAddress();
            arCharSequence[i] = device.getAddress();
            // Preselects the previously chosen device. For example, if selectedAddress matches the
            // second device, currentSelectedIndex becomes 1; otherwise it stays 0.
            if (this.selectedAddress != null && this.selectedAddress.length() > 0 && this.selectedAddress.equals(device.getAddress())) {
                currentSelectedIndex = i;
            }
            ++i;
        }
        this.deviceDialog = builder.setTitle("选择蓝牙设备").
                setSingleChoiceItems(displayCharSequence, currentSelectedIndex, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The choice is remembered so the next chooser preselects it.
                                MyBluetoothClient.this.selectedAddress = arCharSequence[whichButton];
                                connectToAddress(selectedAddress);
                                dialog.dismiss();//选择后关闭对话框
                            }
                        }
                )
                .setOnDismissListener(
                        new DialogInterface.OnDismissListener() {
                            // Also runs after a click or cancel. It warns when no connection
                            // thread exists or the thread has already ended.
                            public void onDismiss(DialogInterface dialog) {
                                if (connectThread == null) {
                                    ToastUtils.toastShort(context, "未启动连接！");
                                } else {
                                    if (!connectThread.isAlive()) {
                                        ToastUtils.toastShort(context, "未启动连接，请重新连接！");
                                    }
                                }
                            }
                        }
                ).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                }).create();
        deviceDialog.show();
    }

    public void startConnect() {
        if (this.connectThread != null && this.connectThread.isAlive()) {
            ToastUtils.toastShort(context, "线程已启动！");
        } else {
            String address = selectDeviceAddress();
            if (address != null && address.length() > 0) {
                connectToAddress(address);
            }
        }
    }


    /**
     * A new thread starts only when none is alive; a finished thread is replaced.
     */
    public final void connectToAddress(String address) {
        if (this.connectThread != null && this.connectThread.isAlive()) {
            ToastUtils.toastShort(context, "线程已启动！");
        } else {
            this.connectThread = new Thread(new ConnectBluetoothRunnable(context, address));
            this.connectThread.start();
            ToastUtils.toastShort(context, "开启连接线程！");
        }
    }


    /**
     * isShow decides whether a connection-lost broadcast follows the close.
     */
    public void closeConnect(boolean isShow) {
        BluetoothService.closeBluetooth();
        if (isShow)
            ConnectBluetoothRunnable.sendConnectLostBroadcast();
    }
}
