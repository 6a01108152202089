package com.calsadex.sdk.device.card;

import android.graphics.Bitmap;

import com.calsadex.sdk.device.Device;

public abstract class IDCardReader extends Device {
	public static final String TAG = IDCardReader.class.getSimpleName();
	public IDCardReader() {
		mType = TYPE_IDCARDREADER;
	}

	public static class IDCardInfo {
		public String name;
		public String sex;
		public String nation;
		public String brithDay;
		public String address;
		public String idCardNo;
		public String startTime;
		public String endTime;
		public String sina;
		public Bitmap bitmap;

		public IDCardInfo() {
			name = null;
			sex = null;
			nation = null;
			brithDay = null;
			address = null;
			idCardNo = null;
			startTime = null;
			endTime = null;
			sina = null;
			bitmap = null;
		}
	}

	public interface OnIDCardListener {
		/**
		 * @param error
		 */
		public void onNotify(int error); // more info should be supplied is case
											// of error

	}

	/**
	 * open the id card device
	 * 
	 * @param portInfo
	 *            reserved field to specify port info
	 * @param portInfoLen
	 *            reserved field to specify the length of <code>portInfo</code>
	 * @return 成功返回0，失败返回返回错误码Eg:-1
	 */
	public abstract int open(byte[] portInfo, int portInfoLen);

	public abstract void readCard(int timeout, OnIDCardListener listener);

	public abstract int cancle();

	/**
	 * 关闭设备，该接口是关闭设备的最后调用函数
	 * 
	 * @return 成功返回0，参考API_xxx
	 */
	@Override
	public abstract int close();

	/**
	 * get idcard info
	 * 
	 * @param info
	 * @return
	 */
	public abstract int getCardInfo(byte[] info);
	
	public abstract IDCardInfo getCardInfo();

}
