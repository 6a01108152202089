package com.calsadex.sdk.device.cash;

import com.calsadex.sdk.device.Device;

/**
* 现金模块设备操作类
 */
public abstract class CashBox extends Device {
    public CashBox() {
        // Sets the device type to 16. The superclass constructor runs before CashBoxImpl's
        // constructor body, so mType is ready when CashBoxImpl uses it to look up the binder.
        this.mType = 16;
    }
    
    /**
     * LED灯动作.
     * @param device
     *            灯类型（取值见定义 LED）
     * @param action
     *            灯动作（取值见定义 LED）
     * @return 0表示成功,int错误码
     */
    abstract public int LedControl(int device, int action);

    
    /** 
     * 获取设备句柄.
     * @param param 状态回调
     */
    abstract public int open(CashListener param);

    /** 
     * 获取循环模块出钞状态
     */
    @Override
    abstract public int getStatus();

    /** 
     * 获取硬件状态
     */
    abstract public int getHwStatus();

    /** 
     * 关闭设备句柄，执行返回函数
     */
    @Override
    abstract public int close();

    /**
     * 解锁模块进入工作模式
     * @return 0表示成功，小于0表示失败
     */
    abstract public int cashUnlock();

    /**
     * 锁模块进入非工作模式
     * @return 0表示成功，小于0表示失败
     */
    abstract public int cashLock();

    /**
     * 出钞
     * @param money 出钞金额
     * @param timeout 超时时间
     * @return 小于0表示失败
     */
    abstract public int cashOut(int money, int timeout);

    /** 
     * 获取序列号
     * @param timeout  超时时间
     * @param SN 加密后字符串
     * @return 0表示成功，小于0表示失败
     */
    abstract public int cashGetSN(int timeout, byte[] SN);

    /** 
     * 播放广告
     * @param index 传入值为1或者2，根据箱体所配置的一级二级播放
     * @return 0表示成功播放一级 1表示播放二级，小于0表示失败
     */
    abstract public int advPlay(int index);

    /** 
     * 停止Advertise流程
     * @return 0表示成功，小于0表示失败
     */
    abstract public int advStop();

    /** 
     * 播放音频文件
     * @param index 传入值为1或者2
     */
    abstract public int audioPlay(int index);

    /** 
     * 停止语音播放流程
     * @return 0表示成功，小于0表示失败
     */
    abstract public int audioStop();

    /**
     * CashBoxImpl returns null when the service call fails or the reply cannot be parsed.
     */
    abstract public CASSETTEINFO[] getCassetteInfo();

    abstract public CASSETTEID[] getCassetteID();

    /**
     * 缓存区收钞.
     * 
     * @param Amount
     * @return 返回收钞张数，-1表示失败
     */
    abstract public int cashAdd(int Amount);

    /** 
     * 清空缓存区.
     * @return 0表示成功，<0表示异常
     */
    abstract public int cashClear();

    /**
     * Start monitoring function.
     * 
     * @param identify
     *            input identify.
     * @return 0:success to start success; -1:fail to start fail.
     */
    abstract public int monitorStart(byte[] identify);

    /**
     * Finish monitoring function.
     * 
     * @return 0:success to stop success; -1:fail to stop fail.
     */
    abstract public int monitorEnd();

    abstract public int loadMkey(byte[] mkey);

    abstract public int loadWkey(byte[] wkey);

    abstract public int encryptCashOut(byte[] amount, int len, int timeout);
    
    /**
     * monitor listener definition.
     * 
     */
    public static interface CashListener { 
        /**
         * get machine status.
         * @param order
         *        0x01: get Success status.
         * @param type
         *        when nCode = 10(cash rest).
         * @param upsStatu
        *         ups status, 0 is machine on power, 1 is machine in ups.
         * @param powerStatu
        *         7 is in charging    8 is charged full and machine on power     9 is charged full and machine in ups   10 is in electricity
         */
        abstract void onGetStatus(int order, int type, int upsStatu, int powerStatu);
        
    }

    public static class LED {
        /**
         * Device and action values share codes: 0x31 is both LED_OFF and LED_READ_CARD, and 0x30
         * is both LED_ON and LED_PRINT. Only the argument position of LedControl tells them apart.
         */
        public static final int LED_OFF = 0x31;
        public static final int LED_ON = 0x30;

        public static final int LED_READ_CARD = 0x31;
        public static final int LED_PRINT = 0x30;

        public static final int LED_EPP = 50;
    }
    
    public static class CASSETTEID
    {
        public String cCurrency;
        public String cID;       
        public int    nBillHorizontal;
        public int    nBillThickness;
        public int    nBillVertical;
        public int    nDenomination;
        public int    nHopper;
        public int    nID;
        public static int getCassettleIDLen() { return cassetteIdLength; }
        /**
         * Record size of one cassette ID, 22 bytes: 8 currency bytes, 8 ID bytes and 6 single-byte
         * fields, the order parseCassetteId reads. CashBoxImpl steps through the reply by this
         * value, so it must match the bytes the service packs.
         */
        public static int cassetteIdLength = 22;
    }
    
    public static class CASSETTEINFO
    {
        public CASSETTEID sCassetteID;       
        public int    eStatus;
        public int    eType;
        public int    nInvalidCount;
        public int    nLogicID;
        public int    nOutCount;
        public int    nRejectCount;
        public int    nRemainCount;
        public int    nTotalCount;
        public static int getCassettleInfoLen() { return cassetteInfoLength; }
        /**
         * Record size of one cassette info entry, 65 bytes: 22 ID bytes, 2 status/type bytes, an
         * 8-byte invalid count, 1 logic ID byte and four 8-byte counts (22 + 2 + 8 + 1 + 32 = 65).
         */
        public static int cassetteInfoLength = 65;
    }
}
