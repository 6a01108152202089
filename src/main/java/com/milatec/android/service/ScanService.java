package com.milatec.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.calsadex.sdk.device.Device;
import com.calsadex.sdk.device.barcode.Barcode;
import com.milatec.android.ui.BaseApplication;

/**
 * 扫码枪服务（正通设备）：后台不断从设备的条码扫描模块读取条码，读到后交给当前页面设置的回调。
 * The barcode device comes from BaseApplication.deviceManager, which exists on ZhengTong devices
 * only, the only ones that start this service. Codes are handed over on the main thread; with no
 * callback set they are dropped.
 */
public class ScanService extends Service {
    /**
     * How long one scan call waits for a code, in ms, before it is asked again.
     */
    public static final int SCAN_TIMEOUT = 5000;

    public static ScanOnclick scanOnclick;

    public Barcode barcode;
    public Thread scanThread;
    public volatile boolean scanning = false;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ScanOnclick {
        void scanMessage(String code);
    }

    /**
     * The page that receives the codes from now on; the last one set wins.
     */
    public static void setScanOnclick(ScanOnclick onclick) {
        scanOnclick = onclick;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started again from another page: the running scan loop is kept.
        if (scanThread == null) {
            scanning = true;
            scanThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    scanLoop();
                }
            }, "ScanService");
            scanThread.start();
        }
        return START_STICKY;
    }

    public final void scanLoop() {
        Device[] devices = BaseApplication.getInstance().deviceManager.getDeviceByType(Device.TYPE_BARCODE);
        // No barcode device on this terminal: nothing to read.
        if (devices == null) {
            return;
        }
        barcode = (Barcode) devices[0];
        barcode.open();
        while (scanning) {
            byte[] data = barcode.scan(SCAN_TIMEOUT);
            // An empty result is a timeout without a code.
            if (data != null && data.length > 0) {
                final String code = new String(data).trim();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (scanOnclick != null) {
                            scanOnclick.scanMessage(code);
                        }
                    }
                });
            }
        }
        barcode.close();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        scanning = false;
        // Ends a scan call that is still waiting, so the loop can close the device.
        if (barcode != null) {
            barcode.cancle();
        }
    }
}
