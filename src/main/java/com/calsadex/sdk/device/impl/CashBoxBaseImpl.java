/*
 * Forwards open and status queries for the base cash box to a remote service bound by mType, which
 * the superclass constructor sets before this constructor's body runs. Both calls return the
 * service's code, or -1 when the remote call throws.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.ICashBoxBaseWrapper;
import com.calsadex.sdk.device.cash.CashBoxBase;

public class CashBoxBaseImpl extends CashBoxBase {
    public ICashBoxBaseWrapper cashBoxBaseService = null;
            
    public CashBoxBaseImpl(DeviceManagerImpl devService) {
        cashBoxBaseService = ICashBoxBaseWrapper.Stub.asInterface(devService.getDeviceBinderByType(mType));
    }


    /** 
     * 获取设备状态.
     * @return 错误码。
     */
    @Override
    public int getStatus() {
        int ret = -1;
        
        try {
            ret = cashBoxBaseService.getStatus();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        return ret;
    }

    /** 
     * 打开设备.
     * @return 错误码。
     */
    @Override
    public int open() {
        int ret = -1;
        
        try {
        	ret = cashBoxBaseService.open();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        return ret;
    }

}
