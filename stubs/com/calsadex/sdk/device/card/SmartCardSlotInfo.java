// Stand-in for the device SDK's card.SmartCardSlotInfo: the slot settings the reader service takes.
package com.calsadex.sdk.device.card;

import android.os.Parcel;
import android.os.Parcelable;

public class SmartCardSlotInfo implements Parcelable {

	public SmartCardSlotInfo() {
	}

	public SmartCardSlotInfo(Parcel in) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	public static final Creator<SmartCardSlotInfo> CREATOR = new Creator<SmartCardSlotInfo>() {

		@Override
		public SmartCardSlotInfo createFromParcel(Parcel source) {
			return new SmartCardSlotInfo(source);
		}

		@Override
		public SmartCardSlotInfo[] newArray(int size) {
			return new SmartCardSlotInfo[size];
		}
	};
}
