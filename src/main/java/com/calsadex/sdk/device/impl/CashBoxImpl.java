/*
 * Implements the cash box API by forwarding each call to a remote IX86 service bound through the
 * device manager for type 16, the mType set by CashBox's constructor. Most methods return the
 * service's integer code unchanged and turn any exception into -1. open registers an adapter that
 * relays status events to the listener held in cashListener. The two cassette queries fill a
 * 2048-byte buffer and slice it into fixed-size records, 22 bytes per cassette ID and 65 per
 * cassette info, with parseCassetteId decoding the shared ID part.
 */
package com.calsadex.sdk.device.impl;

import android.util.Log;

import com.calsadex.sdk.device.aidl.IX86;
import com.calsadex.sdk.device.aidl.IX86Listener;
import com.calsadex.sdk.device.cash.CashBox;

public class CashBoxImpl extends CashBox {
    public IX86 ix86Service = null;
    /**
     * Read by CashListenerAdapter at each event, so it holds the listener given to the latest
     * open; while it is null, events are dropped.
     */
    public CashListener cashListener = null;
            
    public CashBoxImpl(DeviceManagerImpl devService) {
        String cashboxTag = "CPos" + CashBoxImpl.class.getSimpleName();
        ix86Service = IX86.Stub.asInterface(devService.getDeviceBinderByType(mType));
    }

    /**
     * An inner class so it can reach cashListener on the enclosing instance; it receives status
     * events from the service and passes the four values through unchanged.
     */
    public class CashListenerAdapter extends IX86Listener.Stub {

        public CashListenerAdapter() {
        }

        @Override
        public void onGetStatus(int order, int type, int upsStatu, int powerStatu) {
            if(cashListener != null) {
                cashListener.onGetStatus(order, type, upsStatu, powerStatu);
            }
        }
    }

    /**
     * get cashbox hardware status
     */
    @Override   
    public int getHwStatus() {
        try {
            // Any exception, including a remote failure or a null service binder, is mapped to -1
            // by the catch below, as in the other forwarding methods.
            int nret = ix86Service.get_hw_status();
            return nret;
        } catch (Exception e) {
            return -1;
        }
    }

    /** 
     * 获取设备句柄.
     * @param listener 状态回调
     */
    @Override   
    public int open(CashBox.CashListener listener) {
        try {            
            // The listener is stored before the service call so that an event delivered while open
            // is still running already finds it; each call registers a new adapter.
            cashListener = listener;
            int nret = ix86Service.open(new CashListenerAdapter());
            return nret;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * 关闭设备句柄，执行返回函数
     */
    @Override
    public int close() {
        try {
            int nret = ix86Service.close();
            return nret;
        } catch (Exception e) {
            return -1;
        } 
    }

    /**
     * 解锁模块进入工作模式
     * @return 
     */
    @Override
    public int cashUnlock() {
        try {
            int nret = ix86Service.cash_start();
            return nret;
        } catch (Exception e) {
            return -1;
        } 
    }

    /**
     * 锁模块进入非工作模式
     * @return 
     */
    @Override
    public int cashLock() {
        try {
            int nret = ix86Service.cash_stop();
            return nret;
        } catch (Exception e) {
            return -1;
        } 
    }

    /** 
     * 获取循环模块出钞状态
     */
    @Override
    public int getStatus() {
        try {
            int nret = ix86Service.cash_status();
            return nret;
        } catch (Exception e) {
            return -1;
        }     
    }

    /**
     * 从循环单元中出钞
     * @param money
     * @param timeout 取值返回超时阀值，
     * @return 
     */
    @Override
    public int cashOut(int money, int timeout) {
        try {
            int nret = ix86Service.cash_out(money, timeout);
            return nret;
        } catch (Exception e) {
            return -1;
        } 
    }

    /** 
     * 查询设备信息
     * @param SN 加密后字符串
     * @return 0表示成功，小于0表示失败
     */
    @Override
    public int cashGetSN(int timeout, byte[] SN) { 
        try {
            // SN is an output buffer that the service fills; it is passed through unchanged, so
            // the caller must size it.
            int nret = ix86Service.cash_get_sn(timeout, SN);
            return nret;
        } catch (Exception e) {
            return -1;
        }          
    }

    /** 
     * 播放广告
     * @param index 传入值为1或者2，根据箱体所配置的一级二级播放
     * @return 0表示成功播放一级 1表示播放二级，小于0表示失败
     */
    @Override
    public int advPlay(int index) {
        try {
            int nret = ix86Service.adv_play(index);
            return nret;
        } catch (Exception e) {
            return -1;
        }    
    }

    /** 
     * 停止Advertise流程
     * @return 0表示成功，小于0表示失败
     */
    @Override
    public int advStop() {
        try {
            int nret = ix86Service.adv_stop();
            return nret;
        } catch (Exception e) {
            return -1;
        } 
    }

    /** 
     * 播放音频文件
     * @param index 传入值为1或者2
     */
    @Override
    public int audioPlay(int index) {
        try {
            int nret = ix86Service.audio_play(index);
            return nret;
        } catch (Exception e) {
            return -1;
        } 
    }

    /** 
     * 停止语音播放流程
     * @return 0表示成功，小于0表示失败
     */
    @Override
    public int audioStop() {
        try {
            int nret = ix86Service.audio_stop();
            return nret;
        } catch (Exception e) {
            return -1;
        } 
    }

    /** 
     * 清空缓存区
     */
    @Override
    public int cashClear() {
        try {
            int nret = ix86Service.cash_clear();
            return nret;
        } catch (Exception e) {
            return -1;
        } 
    }

    @Override   
    public CASSETTEID[] getCassetteID()
    {
        try {
            // The service writes packed cassette ID records into this buffer and returns the byte
            // count; a negative count means failure.
            byte[] data = new byte[2048];
            int ret = ix86Service.getcassetteID(data);
            if (ret < 0) {
                return null;
            }
            
            // Only whole records count: with 22-byte records, ret 44 gives 2 entries, ret 50 also
            // gives 2 with the last 6 bytes ignored, and ret 0 gives an empty array.
            int len = ret / CASSETTEID.getCassettleIDLen();
            CASSETTEID[] mCASSETTEID = new CASSETTEID[len];
            int index = 0;            
                       
            for (int i = 0; i < mCASSETTEID.length; i++) {
                CASSETTEID nCASSETTEID;
                byte[] cassettleId = new byte[CASSETTEID.getCassettleIDLen()];
                // Copies one 22-byte record starting at index, which then advances by the record
                // length so the next pass reads the following record.
                System.arraycopy(data, index, cassettleId, 0, cassettleId.length);
                nCASSETTEID = parseCassetteId(cassettleId, cassettleId.length);    
                index += cassettleId.length;
                mCASSETTEID[i] = nCASSETTEID;
            }
            return mCASSETTEID;                       
        } catch (Exception e) {
            // Any exception during the call or the slicing returns null for the whole list.
            return null;
        }        
    }
    
    @Override   
    public CASSETTEINFO[] getCassetteInfo() 
    {
        try {
            byte[] data = new byte[2048];
            int ret = ix86Service.getcassetteInfo(data);
            // A negative ret means the service failed, and null is returned.
            if (ret < 0) {
                return null;
            }
            // Each info record is 65 bytes, so ret 130 gives 2 records, and a trailing partial
            // record is ignored.
            int len = ret / CASSETTEINFO.getCassettleInfoLen();
            Log.e(null, "len-->" + len);
            int index = 0;
                       
            CASSETTEINFO[] mCASSETTEINFO = new CASSETTEINFO[len];
                       
            for (int i = 0; i < len; i++) {
                CASSETTEINFO nCASSETTEINFO = new CASSETTEINFO();
                // The record starts with a 22-byte cassette ID laid out as parseCassetteId
                // expects.
                byte[] cassettleId = new byte[CASSETTEID.getCassettleIDLen()];
                System.arraycopy(data, index, cassettleId, 0, cassettleId.length);
                nCASSETTEINFO.sCassetteID = parseCassetteId(cassettleId, cassettleId.length);
                index += cassettleId.length;
                
                // Status and type are single bytes widened as signed values, so bytes above 0x7F
                // come out negative.
                nCASSETTEINFO.eStatus = data[index++];
                nCASSETTEINFO.eType = data[index++];
                // Counts are 8-byte text fields of decimal digits, trimmed of padding before
                // parsing; for example, the text "     120" gives 120.
                byte[] nInvalidCount = new byte[8];
                System.arraycopy(data, index, nInvalidCount, 0, nInvalidCount.length);
                index += nInvalidCount.length;
                // A field that is not a number after trimming throws NumberFormatException, which
                // the catch turns into a null result for the whole array.
                nCASSETTEINFO.nInvalidCount = Integer.parseInt(new String(nInvalidCount).trim());
                
                // The logic ID is a single byte between the invalid count and the out count. The
                // record therefore totals 22 + 1 + 1 + 8 + 1 + 8 + 8 + 8 + 8 = 65 bytes, matching
                // getCassettleInfoLen.
                nCASSETTEINFO.nLogicID = data[index++];
                
                byte[] nOutCount = new byte[8];
                System.arraycopy(data, index, nOutCount, 0, nOutCount.length);
                index += nOutCount.length;
                nCASSETTEINFO.nOutCount = Integer.parseInt(new String(nOutCount).trim());               
                
                byte[] nRejectCount = new byte[8];
                System.arraycopy(data, index, nRejectCount, 0, nRejectCount.length);
                index += nRejectCount.length;
                nCASSETTEINFO.nRejectCount = Integer.parseInt(new String(nRejectCount).trim());
                
                byte[] nRemainCount = new byte[8];
                System.arraycopy(data, index, nRemainCount, 0, nRemainCount.length);
                index += nRemainCount.length;
                nCASSETTEINFO.nRemainCount = Integer.parseInt(new String(nRemainCount).trim());
                
                byte[] nTotalCount = new byte[8];
                System.arraycopy(data, index, nTotalCount, 0, nTotalCount.length);
                index += nTotalCount.length;
                nCASSETTEINFO.nTotalCount = Integer.parseInt(new String(nTotalCount).trim());
                
                mCASSETTEINFO[i] = nCASSETTEINFO;
            }
            
            Log.e(null, "mCASSETTEINFO-->" + mCASSETTEINFO);
            
            return mCASSETTEINFO;
                    
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses one cassette ID record: 8 bytes of currency text, 8 bytes of ID text, then six
     * single-byte fields, 22 bytes in all. length is not read, so data must hold at least 22
     * bytes.
     */
    public final CASSETTEID parseCassetteId(byte[] data, int length) {
        CASSETTEID nCASSETTEID=new CASSETTEID();
        int index = 0;
               
        byte[] cCurrency = new byte[8];
        // Using index as the destination offset works only because index is still 0 here.
        System.arraycopy(data, index, cCurrency, index, cCurrency.length);
        index += cCurrency.length;
        // Decoded with the platform default charset and not trimmed, so any padding bytes stay in
        // the string.
        nCASSETTEID.cCurrency = new String(cCurrency);
        
        byte[] cID = new byte[8];
        System.arraycopy(data, index, cID, 0, cID.length);
        index += cID.length;
        nCASSETTEID.cID = new String(cID);
        
        // Each single-byte field is widened as a signed byte, in the order horizontal size,
        // thickness, vertical size, denomination, hopper and ID.
        nCASSETTEID.nBillHorizontal = data[index++];
        nCASSETTEID.nBillThickness = data[index++];
        nCASSETTEID.nBillVertical = data[index++];
        nCASSETTEID.nDenomination = data[index++];
        nCASSETTEID.nHopper = data[index++];
        nCASSETTEID.nID = data[index++]; 
        
        return nCASSETTEID;
    }

    @Override
    public int cashAdd(int Amount)
    {
        try {
            /*返回收钞张数，-1表示失败*/
            return ix86Service.cash_add(Amount);
        } catch (Exception e) {
            return -1;
        } 
    }
    
    @Override
    public int monitorStart(byte[] identify)
    {
        try {
            return ix86Service.monitor_start(identify);
        } catch (Exception e) {
            return -1;
        } 
    }
    @Override
    public int monitorEnd() 
    {
        try {
            return ix86Service.monitor_end();
        } catch (Exception e) {
            return -1;
        }    
    }
    
    @Override
    public int LedControl(int device, int action)
    {
        try {
            // device and action take the values in CashBox.LED. LED_OFF and LED_READ_CARD share
            // 0x31, and LED_ON and LED_PRINT share 0x30, so the same number has a different
            // meaning depending on whether it is passed as device or as action.
            return ix86Service.led_control(device, action);
        } catch (Exception e) {
            return -1;
        }           
    }
    
    @Override
    public int loadMkey(byte[] mkey)
    {
    	try {
            return ix86Service.load_mkey(mkey);
        } catch (Exception e) {
            return -1;
        }           
    }
    
    @Override
    public int loadWkey(byte[] wkey)
    {
    	try {
            return ix86Service.load_wkey(wkey);
        } catch (Exception e) {
            return -1;
        }           
    }
    
    @Override
    public int encryptCashOut(byte[] amount, int len, int timeout)
    {
        try {
            return ix86Service.encrypt_cash_out(amount, len, timeout);
        } catch (Exception e) {
            return -1;
        }   
    }
    
}
