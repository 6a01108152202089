package com.calsadex.sdk.device.pinpad;

import com.calsadex.sdk.device.Device;

/**
 * Constants here are compile-time ints, so Java copies their values into calling code. Changing
 * one has no effect on callers until they are recompiled. The groups also share numbers, so
 * nothing checks that a value comes from the right group.
 */
public abstract class PinPad extends Device {
	/**
	 * Internal PinPad device
	 */
	public static final int PINPAD_BUILTIN		= 0x00;
	/**
	 * External PinPad device
	 */
	public static final int PINPAD_PLUGGABLE	= 0x01;
	
	/** 基础 SDK 密钥 */
	public static class KeyType {
		/**
		 * Key types run 0 to 4. A keyType argument should take one of these, not a KEY_TYPE_*
		 * value; KEY_TYPE_* uses the same numbers for storage areas.
		 */
		public static final int PIN			= 0x00;
		public static final int MAC			= 0x01;
		public static final int TD			= 0x02;
		public static final int MAIN		= 0x03;
		public static final int PTK			= 0x04;
	}
	
	/**
	 * Modes start at 1, so 0 is not a valid mode.
	 */
	public static class Mode {
		public static final int MODE_3DES	= 1;
		public static final int MODE_SM4	= 2;
	}
	
	/**
	 * 用于对对称密钥的算法类型进行设置
	 */
	static final public int   DES_TYPE_DES          = 0;      ///< DES 算法类型
	/**
	 * These match the desType argument of encryptData: 0 selects DES and 1 selects 3DES.
	 */
	static final public int   DES_TYPE_DES3         = 1;      ///< 3DES 算法类型
	
	/**
	 * 对于pinpad的密钥存储区域进行设置
	 */
	static final public int   KEY_TYPE_DUKPT        = 0;      ///< DUKPT 密钥存放区
	/**
	 * Storage areas 0 to 4 overlap KeyType numerically. The documented group of the parameter
	 * decides which meaning a number has.
	 */
	static final public int   KEY_TYPE_TDUKPT       = 1;      ///< TDUKPT 密钥存放区
	static final public int   KEY_TYPE_MASTER       = 2;      ///< 主密钥存放区
	static final public int   KEY_TYPE_PUBLIC       = 3;      ///< 刷卡器存放区
	static final public int   KEY_TYPE_FIX          = 4;      ///< 固定密钥存放区
	
	/**
	 *对密码格式进行设置
	 */
	static final public int   PIN_TYPE_IBM3624      = 1;      ///< IBM3624 算法类型
	/**
	 * PIN formats are numbered from 1. A value of 0 selects none of them.
	 */
	static final public int   PIN_TYPE_ANSI98       = 2;      ///< ANSI98 算法类型
	static final public int   PIN_TYPE_ISO9564_0    = 3;      ///< ISO9564_0 算法类型
	static final public int   PIN_TYPE_ISO9564_1    = 4;      ///< ISO9564_1 算法类型
	static final public int   PIN_TYPE_ISO9564_2    = 5;      ///< ISO9564_2 算法类型
	static final public int   PIN_TYPE_ISO9564_3    = 6;      ///< ISO9564_3 算法类型
	
	/**
	 * 对mac密钥的类型进行设置
	 */
	static final public int   MAC_TYPE_X99          = 1;      ///< X9.9 算法类型
	/**
	 * MAC algorithms are numbered 1, 2, 3 and 5. No constant here uses 4.
	 */
	static final public int   MAC_TYPE_X919         = 2;      ///< X9.19 算法类型
	static final public int   MAC_TYPE_CBC          = 3;      ///< CBC 算法类型
	static final public int   MAC_TYPE_CUP          = 5;      ///< CUP MAC 算法
	
	/**
	 * 用于 pin 按键事件回调
	 */
	public interface OnInputResultListener
	{
		/**
		 * 按键结束或输入取消是输出代码
		 * @param retcode            按键完成信息,0:按键成功并且输入结束；非 0：出错,参照错误定义表
		 * @param pinBlock           密码块数据(16 个字节),未成功按键结束时,数据为控制字符
		 */
		void        onInputResult(int retcode, byte[] pinBlock);
	}
	
	/**
	 * 用于下载密钥事件回调
	 */
	public interface OnSendKeyListerner
	{
		/**
		 * 密钥下载结束后的输出
		 * @param keyIndex           下载密钥索引 index
		 */
		void onSendKey(int keyIndex);
	}
	
	/**
	 * Sets the inherited mType to 5. Printer sets the same field to 2.
	 */
	public PinPad() {
		mType = 5;
	}
	
	/**
	 * 开启 PIN 键盘设备。 在其他方法被调用时，先调用此方法
	 *
	 * @param listener for return result
	 * @return 0,操作成功； 0,非0，操作出错
	 */
	public abstract int	open(OnSendKeyListerner listener);
	
	/**
	 * Obtain the serial number of the PIN pad
	 * @return return serial number，null return error
	 */
	public abstract byte[]	getSerialNo();
	
	/**
	 * 此函数功能是查询指定的密钥是否存在
	 * @param  keyType           密钥类型,参照KeyType
	 * @param  keyIndex          密钥序号，即 key index
	 * @param  keyTypeIndex      密钥存放区域(0~15)，(0~2) 保留给内置TDUK和DUKPT 密钥使用
	 * @return                   0,密钥已存在 ；0,非0,密钥不存在
	 */
	public abstract int	isKeyExist(int keyType,int keyIndex,int keyTypeIndex);
	
	
	/**
	 *  程序可调用该函数，获取 PinPad 的 KCV 校验值
	 *  @param  keyType          密钥类型,参照 KeyType
	 *  @param  keyTypeIndex     密钥存放区域(0~15)，(0~2) 保留给内置TDUK和DUKPT 密钥使用
     *  @param  keyIndex         密钥序号，即 key index
	 *  @return                  例如：返回buf = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66}, 实际长度为 'length = 3', 显示 112233
	 *                           返回 null 表示获取失败
	 */
	public abstract byte[]	getKCV(int keyType,int keyIndex,int keyTypeIndex);
	
	/**
	 * 此接口可用于下载明文主密钥，但是为实现工作密钥的安全下载，建议使用下述的密文 主密钥的下载的方法
	 * @param mkeyIndex  主密钥的密钥语义号
	 * @param txmCount   新主密钥分量个数，即要存储的全量主密钥个数
	 * @param txmKey     读取到可用的 16 个字节的密钥，txmCount>1 时有效，txmCount=1 时无效
	 * @param key        新添加或全量主密钥分量， txmCount=1 时，txmKey 无效，key=读取到可用的 16 个字节的密钥
	 * @param mkeyKCV    全量主密钥校验值，txmCount=1 时，该值无效
	 * @return           0,操作成功 ；0,非0,操作出错  -1,PinPad 异常 -2，初始化失败
	 *                                               -3，非法参数 -6，未授权应用下载
	 *                                               -20，下载的主密钥非全量，无法下载，需要首先下载一个全量主密钥
	 */
	public abstract int updateMasterKey(int mkeyIndex,int txmCount,byte[] txmKey,byte[] key,int mkeyKCV);
	
	/**
	 * After the main secret key is updated by using a key on the keyboard, the py encrypted and MD5 check data are required. Do not use this method.
	 * @param mkeyIndex          master key KEY INDEX
	 * @param data               Ciphertext + MD5
	 * @param len                data length
	 * @return return SDK error code
	 */
	public abstract int updateMasterKey(int mkeyIndex, byte[] data, byte[] len);
	
	/**
	 *  在完成主密钥更新后,进行 PTK 密钥的更新
	 *  @param  ptkIndex          ptk 密钥索引(0 或 1);
	 *  @param  ptkData           ptk  密钥数据(16 或者 24 字节)；
	 *  @param  ptkKCV            ptk  密钥的加密校验数据(8 字节);
	 *  @param  ptkLen            ptk  密钥长度(16 或者 24);
	 * @return                   0,操作成功 ；非0,操作出错
	 */
	public abstract int updatePTK(int ptkIndex, byte[] ptkData, byte[] ptkKCV, int ptkLen);
	
	/**
	 * 此函数用于更新工作密钥，支持的密钥类型包括: PIN_KEY, MAC_KEY, TD_KEY
	 * @param kindex             下载密钥索引(0~10)
	 * @param ktype              下载密钥类型,参照 KeyType
	 * @param mkeyIndex          加密密钥索引(0/1)。等于-1 时，则加密密钥采用传输密钥
	 * @param keyData            下载密文密钥数据
	 * @return                   下载结果 0,操作成功 ；0,非0,操作出错
	 * 注意：传递参数 index 由 PINPAD 内部决定，其取值范围是 0~15
	 */
	public abstract int updateUserKey(int kindex,int ktype,int mkeyIndex,byte[] keyData);
	
	/**
	 * 此函数用于更新工作密钥，支持的密钥类型包括: PIN_KEY, MAC_KEY, TD_KEY
	 * @param kindex             下载密钥索引(0~10)
	 * @param ktype              下载密钥类型,参照 KeyType
	 * @param mkeyIndex          加密密钥索引(0/1)。等于-1 时，则加密密钥采用传输密钥
	 * @param keyData            下载密钥数据(密文)
	 * @param keyValidityDate    密钥有效期, BCD码, YYYYMMDD,有效期0表示永久密钥
	 * @param maxErrNum          最大失败次数,范围5~30,当密钥使用时,先进行有效期和密钥状态检查,超过报错后增一，等于maxErrNum后,密钥锁定
	 * @return                   下载结果 0,操作成功 ；0,非0,操作出错
	 * 注意：传递参数 kindex 由 PINPAD 内部决定，其取值范围是 0~15
	 */
	public abstract int updateUserKey(int kindex,int ktype,int mkeyIndex,byte[] keyData, byte[] keyValidityDate, int maxErrNum);//updateUserKey 传入有效期
	
	/**
	 * 显示文本信息
	 * @param type               文本显示位置类型: 0 为单位行显示文本; 1 为单位屏显示文本
	 * @param textInf            字符串数据信息
	 * @param wait               文本显示有效时间控制，为 0 时则显示立即停留后返回,非 0，则显示后延时相应的时间后返回。(单位为毫秒)
	 * @return                   0,操作成功 ；0,非0,操作出错
	 */
	public abstract int	showText(int type,byte[] textInf,boolean wait);
	
	/**
	 * 设定输入 PIN 的限制，主要是控制在取消、清除或确定键按下时，是否可中断输入 PIN 的操作
	 * @param reason      最低 1 个字节有效，其它字节保留
     *          reason的bit
     * 			bit0: 0/1  不可退格/可退格
     * 			bit1: 0/1  可按取消/不可按取消
     * 			bit2: 0/1  可按clear/不可按clear
     * 			bit3: 0/1  可按enter/不可按enter
     * 			bit4: 0/1  退回的时候不删除密文/退回的时候删除密文
     * 			其他预留
     * @return 0 设定输入 PIN 限制成功
     */
    public abstract int	setPinLimit(byte[] reason);
    
    /**
     * 取消输入 PIN
     */
    public abstract int	cancleInput();
    
    /**
     * 确定输入 PIN，随时按 enter 键输入完成。则此函数终止密码键盘输入。
     */
    public abstract int	confirmInput();
    
    /**
     *  Calculation requires PIN to be sent. If both pan and pinLimit are null,
     *  there are no account IDS, that is, 0000000000000000 is used by default
     *  @param  savedIndex        主密钥的密钥语义号
     *  @param  pan               固定长度16个字节账号数据，超出的数据由程序自己截取
     *  @param  pinTypeINDEX      密码类型
     *  @param  x                 初始光标位置X，从0开始，0<X<20 ;
     *  @param  y                 初始光标位置Y，从0开始，0<Y<8;
     *  @param  pwdLen            PIN密码长度(4~12之间)
     *  @param  listener          异步输入接口
     */
    public abstract void calculatePinBlock(int savedIndex, byte[] pan, int pinTypeINDEX, int x, int y, int pwdLen, OnInputResultListener listener);
    
    /**
     *  计算 PIN 块
     *  @param  savedIndex        主密钥的密钥语义号
     *  @param  pan               账号数据
     *  @param  pinTypeINDEX      密码类型
     *  @param  timeOut           超时时间
     *  @param  listener          异步输入接口
     */
    public abstract void calculatePinBlock(int savedIndex, byte[] pan, int pinTypeINDEX, int timeOut, OnInputResultListener listener);
    
    /**
     *  脱机 PIN 输入
     *  @param  keyIndex          密钥索引
     *  @param  timeOut           超时时间
     *  @param  confirm           输入标志
     *  @param  listener          异步输入接口
     */
    public abstract int calculateOfflinePin(int keyIndex, int timeOut, boolean confirm, OnInputResultListener listener);
    
    /**
	 * 此函数功能是 CBC 加密或解密
	 * @param keyType           密钥类型 (0:PIN; 1:MAC; 2:TDK; 3:MK)
	 * @param ret               加密或解密: 1:加密； 0：解密
	 * @param iv                对于被加密或解密的数据进行做 XOR 的数据,8 字节
	 * @param data              原始数据
	 * @param result            加密或解密的数据
	 * @param desType           des 算法 0,代表 DES 算法；1,代表 3DES 算法。  (3des 可以兼容 des)
     * @return 0 加密或解密指定的数据
     *         非 0 加密或解密指定的数据失败 
     */
    public abstract int	encryptData(int keyType, boolean ret, byte[] iv, byte[] data, byte[] result, int desType);
    
    /**
     * 使用指定密钥加密数据
     * @param keyIndex          密钥索引
     * @param data              原始数据
     * @param result            加密后的数据
     */
    public abstract int	encryptData(int keyIndex, byte[] data, byte[] result);
    
	/**
	 * 设置指定账号和限制密钥信息，计算该密钥下指定数据的 MAC 值，并将计算得出的 MAC 值下返回,MAC len=8：Base MAC , lzp MAC; MAC len=16: 中国人银联 MAC
	 * @param macLen             MAC长度
	 * @param keyIndexTypedata   该函数的输入数据,包括: 密钥类型(1:TPK (TD),2:DPK (MAIN); )+密钥索引
     * @param data               该函数输入为 MAC 计算的源数据
     * @param len                源数据长度
     * @param mac                返回计算出的 MAC 值数据
     * @param type               MAC 算法类型
     */
    public abstract int	calculateMac(int macLen, byte[] keyIndexTypedata, byte[] data, int len, byte[] mac, int type);

    /**
     * Takes only a key index, with no key type, MAC length or algorithm argument. The return value
     * is an int status, so the MAC can only come back through the caller-allocated mac array.
     */
    public abstract int  calculateMac(int key_index, byte[] data, int len,byte[] mac);

}
