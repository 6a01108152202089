/*
 * Forwards beep requests and status queries to a remote beep service bound by mType. That type
 * number is set by the superclass constructor, which runs before this constructor's body, and
 * remote failures are printed and treated as failure.
 */
package com.calsadex.sdk.device.impl;

import android.os.RemoteException;

import com.calsadex.sdk.device.aidl.IBeepWrapper;
import com.calsadex.sdk.device.beep.Beep;

public class BeepImpl extends Beep {
    public IBeepWrapper beepService = null;
            
    public BeepImpl(DeviceManagerImpl devService) {
        beepService = IBeepWrapper.Stub.asInterface(devService.getDeviceBinderByType(mType));
    }

    /** 
     * 蜂鸣.
     * @param delay_ms
     *            蜂鸣时长
     * @return 操作结果 true 成功 false 失败
     */
    @Override
    public boolean beep(int delay_ms) {
        int ret = -1;
        try {
            ret = beepService.beep(delay_ms);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        
        // Any non-negative service result counts as success, so a failing remote call, which
        // leaves ret at -1, yields false.
        return ret >= 0;
    }
    
    /** 
     * 获取蜂鸣状态
     * @return 状态，-1表示失败
     */
    @Override
    public int getAdapterStatus() {
        int ret = -1;
        try {
            ret = beepService.get_adapter_status();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ret;
    }
}
