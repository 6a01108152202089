// Stand-in for the cashbox SDK's ParcelableBitmap: the signature image a trade result can carry.
package com.torderel.cashbox.minisdk.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableBitmap implements Parcelable {

    public Bitmap bitmap;

    public ParcelableBitmap(Parcel in) {
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(bitmap, flags);
    }

    public static final Creator<ParcelableBitmap> CREATOR = new Creator<ParcelableBitmap>() {

        @Override
        public ParcelableBitmap createFromParcel(Parcel source) {
            return new ParcelableBitmap(source);
        }

        @Override
        public ParcelableBitmap[] newArray(int size) {
            return new ParcelableBitmap[size];
        }
    };
}
