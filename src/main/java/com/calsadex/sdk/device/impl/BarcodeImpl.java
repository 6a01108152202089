/*
 * Wraps a remote barcode service, reached through the device manager's binder for type 18, behind
 * the Barcode API. Each method forwards one call to the service. A RemoteException is printed and
 * turned into a failure value: -1 for the int methods and null for scan.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IBarcode;
import com.calsadex.sdk.device.barcode.Barcode;

public class BarcodeImpl extends Barcode {
    /**
     * Holds the same type number that the constructor passes as a literal; the constructor does
     * not read this field.
     */
    public int barcodeType = 18;
    public IBarcode barcodeService = null;
            
    public BarcodeImpl(DeviceManagerImpl devService) {
        barcodeService = com.calsadex.sdk.device.aidl.IBarcode.Stub.asInterface(devService.getDeviceBinderByType(18));
    }

    /** 
     * 扫描条码
     * 
     * @param timeout
     *            超时时间，以毫秒为单位。
     * @return 条码信息
     */
    @Override
    public byte[] scan(int timeout) {
        try {
            // The service fills this fixed 256-byte buffer and returns how many bytes it wrote.
            byte[] barcodeData = new byte[256];
            int ret = barcodeService.barcode_scan(barcodeData, timeout);
            // A result of 0 yields an empty array rather than null; for example, ret 12 copies the
            // first 12 bytes into a new array of length 12.
            if (0 <= ret) {
                byte[] data = new byte[ret];
                System.arraycopy(barcodeData, 0, data, 0, ret);
                return data;
            }

        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 
     * 打开条码扫描设备。
     * @return 错误码。
     */
    @Override
    public int open() {
        int ret = -1;
        
        try {
            ret = barcodeService.barcode_open();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        return ret;
    }

    /** 
     * 获取设备状态.
     * @return 错误码。
     */
    @Override
    public int getStatus() {
        int ret = -1;
        
        try {
            ret = barcodeService.barcode_get_status();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        return ret;
    }

    /** 
     * 关闭设备打开句柄与取消回调函数。
     * @return 错误码。
     */
    @Override
    public int close() {
        int ret = -1;

        try {
            ret = barcodeService.barcode_close();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        return ret;
    }

    /** 
     * 取消条码扫描.
     * @return 错误码。
     */
    @Override
    public int cancle() {
        int ret = -1;

        try {
            ret = barcodeService.barcode_cancle();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        return ret;
    }
}
