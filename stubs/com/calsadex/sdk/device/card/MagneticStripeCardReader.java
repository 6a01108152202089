// Stand-in for the device SDK's card.MagneticStripeCardReader: the abstract device class its Impl extends.
package com.calsadex.sdk.device.card;

import com.calsadex.sdk.device.Device;

public abstract class MagneticStripeCardReader extends Device {
	public MagneticStripeCardReader() {
		mType = TYPE_MAGSTRIPECARDREADER;
	}

	public abstract int open();
	public abstract byte[] getTrackData(int nTrackIndex);
	public abstract int waitForCard(int nWaitMs);
	public abstract void setCheckLrc(int isCheckLrc);
	public abstract void cancle();
	public abstract void listenForCard(int nWaitMs, MagneticStripeCardListener listener);
}
