/*
 * Starts camera-based code scans on a remote barcode service bound by type 24 and hands results
 * back through an asynchronous listener. setConfig only stores a Bundle. scan passes that stored
 * Bundle, which is null if it was never set, together with the timeout, and returns at once; the
 * result arrives later through a binder callback.
 */
package com.calsadex.sdk.device.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IBarcode;
import com.calsadex.sdk.device.aidl.IBarcodeListener;
import com.calsadex.sdk.device.barcode.CameraScan;

public class CameraScanImpl extends CameraScan {
    public int barcodeType = 24;
    public IBarcode barcodeService = null;
    public Bundle config;
    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread the
     * service uses for its callback.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
            
    public CameraScanImpl(DeviceManagerImpl devService) {
        barcodeService = com.calsadex.sdk.device.aidl.IBarcode.Stub.asInterface(devService.getDeviceBinderByType(barcodeType));
    }

    /** 
     * @param config 
     *            配置
     */
    @Override
    public void setConfig(Bundle config) {
        this.config = config;
    }
    /** 
     * 扫描二维码/条码
     * @param timeout
     *            超时时间，以毫秒为单位。
     * @param listener
     */  
    @Override
    public void scan(int timeout, CameraListener listener) {
        try {
            // A fresh callback stub is created for each scan; if this remote call throws, only a
            // stack trace is printed and the listener is never called.
            barcodeService.barcode_scan_by_type(this.config, timeout, new IBarcodeListener.Stub() {

                @Override
                public void OnNotity(final int retCode, final byte[] data) {
                    // deliver the result on the main thread; empty data is reported as null
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNotify(retCode, (data != null && data.length == 0) ? null : data);
                        }
                    });
                }
                
            });
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /** 
     * 取消条码扫描.
     */
    @Override
    public void cancle() {

        try {
            // Uses the by-type cancel, the counterpart of the by-type scan above.
            barcodeService.barcode_cancle_by_type();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
    }
}
