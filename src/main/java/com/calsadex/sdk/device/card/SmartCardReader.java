package com.calsadex.sdk.device.card;

import com.calsadex.sdk.device.Device;

/**
* 智能卡操作类
* 每一种类型的智能卡独立对应一个slot 如sam卡一个slot
* IC卡一个slot
 */
public abstract class SmartCardReader extends Device {
    /**
     * Event codes delivered as the evt argument of SmartCardReaderForCardListener.onNotify.
     */
    public static final int EVENT_SMARTCARD_READY = 1;
    public static final int EVENT_SMARTCARD_NOT_READY = 2;

    /**
     * Card types reported by getCardType. Its failure value is -1, so no card type may use -1.
     * B_CPU at 0x100 is kept apart from the low values 0 to 2.
     */
    public static final int CONTACT_CARD_TYPE_A_CPU = 0;
    public static final int CONTACT_CARD_TYPE_4442 = 1;
    public static final int CONTACT_CARD_TYPE_4448 = 2;
    public static final int CONTACT_CARD_TYPE_B_CPU = 0x100;

    /**
     * The keyType values that verify accepts.
     */
    public static final int KEY_TYPE_A = 1;
    public static final int KEY_TYPE_B = 2;

    public SmartCardReader() {
        // Sets the inherited device type to 3 for every reader. Impl constructors pass mType to
        // getDeviceBinderByType, and this constructor has already run by then.
        this.mType = 3;
    }

    /**
     * 查询插槽的最大数目.
     * 
     * @return >0 表示插槽数目
     */
    abstract public int queryMaxSlotNumber();

    /**
     * 查询插槽信息。 <br>
     * 
     * @param slot
     *            插槽编号 [in]
     * @return 插槽信息
     */
    abstract public SmartCardSlotInfo getSlotInfo(int slot);

    /**
     * 设置插槽信息。 <br>
     * 
     * @param slot
     *            插槽编号 [in]
     * @param slot_info
     *            插槽信息 [in]
     * @return 0 成功 -1 失败
     */

    abstract public int setSlotInfo(int slot, SmartCardSlotInfo slot_info);

    /**
     * 查询插槽中是否有卡.
     * 
     * @param slot
     *            插槽编号
     * @return 1 表示有 0表示没有 -1 表示失败
     */
    abstract public int queryPresence(int slot);

    /**
     * 等待卡片插入.
     * 
     * @param slot
     *            插槽编号 [in]
     * @param timeout
     *            超时时间 ms
     * @return 1 表示有卡 0表示超时 -1 表示失败
     */
    abstract public int waitForCard(int slot, int timeout);

    /**
     * 打开卡槽。 <br>
     * 
     * @param slot
     *            插槽编号 [in]
     * @param listener
     *            插卡监听回调函数 [in]
     * @return 0 成功 -1 失败
     */
    abstract public int open(int slot, SCReaderListener listener);

    /**
     * 取消打开卡槽插卡监听。 <br>
     * 
     * @param slot
     *            插槽编号 [in]
     */
    abstract public void cancle(int slot);

    /**
     * 关闭卡槽。 <br>
     * 
     * @param slot
     *            插槽编号 [in]
     * @return 0 成功 -1 失败
     */
    abstract public int close(int slot);

    /**
     * 获取当前打开了的卡槽的索引。 <br>
     * 
     * @return 打开的卡槽索引序列
     */
    abstract public int[] getOpenedSlotIndexes();

    /**
     * 上电动作。 <br>
     * 
     * @param opts
     *            参数，目前不用，预留 [in]
     * @return -1表示失败 否则为 ATR 数据长度
     */
    abstract public int powerOn(int slot, byte[] opts);

    /**
     * 下电动作。 <br>
     * 
     * @param slot
     *            插槽编号 [in]
     */
    abstract public int powerOff(int slot);

    /**
     * 获取卡片ATR信息。 <br>
     * 
     * @return 卡片ATR信息
     */
    abstract public ATR getATR();

    /**
     * 智能卡命令通讯。 <br>
     * 
     * @param in_apdu
     *            输入的指令 [in]
     * @param out_apdu
     *            返回的指令 [out]
     * @return 输出指令长度 -1 表失败 否则返回成功且返回数据长度
     */
    abstract public int transmit(int slot, byte[] in_apdu, byte[] out_apdu);

    /**
     * 判断智能卡是否准备好。 <br>
     * 
     * @return 1 表示准备好 0 表示没准备好
     */
    abstract public int isCardReady(int slot);

    /**
     * 给插槽里的卡上锁。 <br>
     * 
     * @param timeout
     * @return 0 成功 -1 失败,注意：插槽里必须由有卡
     */
    abstract public int lock(int timeout);

    /**
     * 给插槽里的卡解锁 . <br>
     * 
     * @return 0 成功 -1 失败,注意：插槽里必须由有卡
     */
    abstract public int unlock(int slot);

    /**
     * 设置监听器等待插卡成功失败结果. <br>
     * 
     * @param wait_card_max_timeout
     *            最大等待时间 如果为负数则一直等待知道实际结果出来 <br>
     * @param setType
     *            见定义，可用&操作指定多个
     * @return 成功 0 失败 -1
     */
    abstract public int listenerForCard(int wait_card_max_timeout, int setType, SmartCardReaderForCardListener listener);

    /**
     * 芯片卡验证. <br>
     * 
     * @param cardnum
     *            卡号 <br>
     * @param keyType
     *            验证密钥的类型，KEY_TYPE_A或KEY_TYPE_B <br>
     * @return 1 表示有卡 0 表示成功-1 表示失败
     */
    abstract public int verify(int slot, byte[] cardnum, int keyType);

    /**
     * 芯片卡读数据接口. <br>
     * 
     * @param arear
     *            分区选择(0-主存区;1-保护存储器区PM;2-安全存储器区SM) <br>
     * @param address
     *            读操作起始地址选择 <br>
     * @param read_buff
     *            存放读出的数据
     * @return 1 表示有卡 0 表示成功-1 表示失败
     */
    abstract public int read(int slot, int arear, int address, byte[] read_buff);

    /**
     * 芯片卡写数据接口. <br>
     * 
     * @param area
     *            分区选择(0-主存区;1-保护存储器区PM;2-安全存储器区SM) <br>
     * @param address
     *            选择写操作起始地址 <br>
     * @param write_buff
     *            预写入的数据
     * @return 1 表示有卡 0 表示成功-1 表示失败
     */
    abstract public int write(int slot, int area, int address, byte[] write_buff);

    /**
     * 查询当前的智能卡类型. <br>
     * 
     * @return 见定义定义,失败返回 -1
     */
    abstract public int getCardType(int slot);
    
    /**
     * 插卡监听器. <br>
     */
    public interface SmartCardReaderForCardListener {
        /**
         * 插卡是否成功. <br>
         * 
         * @param evt
         *            事件,取值见定义 <br>
         * @param status_code
         *            0x9000 表示成功 -1 表示失败 其它见相关文档
         */
        void onNotify(int slot, int evt, int status_code);
    }

    /**
     * SLE4442 存储区定义. <br>
     */
    public interface SLE4442 {
        /**
         * These match the area argument of read and write: 0 is the main area, 1 the protected
         * area, 2 the security area.
         */
        int MEMORY_CARD_AREA_MAIN = 0;
        int MEMORY_CARD_AREA_PROTECTED = 1;
        int MEMORY_CARD_AREA_SECURITY = 2;
    }

    /**
     * 插卡监听器. <br>
     */
    public static interface SCReaderListener {
        /**
         * 是否插卡成功. <br>
         * 
         * @param slot
         *            插槽编号
         * @param code
         *            0-success; 1-failure
         */
        public void notify(int slot, int code);
    }
}
