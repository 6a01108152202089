/*
 * Holds the layout settings for one barcode item: where its text sits, bar width, height, left
 * margin and a type code. It carries them through a Parcel as five ints in a fixed order. The
 * Parcel constructor delegates to readFromParcel, so writeToParcel and readFromParcel must change
 * together when a field is added. The no-argument constructor fills every field from the DEFAULT_
 * constants.
 */
package com.torderel.print.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 条码打印参数。
 */

public class BarCodeParams implements Parcelable {
    public static final Creator<BarCodeParams> CREATOR = null;

    /**
     * 条码显示定位
     */
    public static final int DEFAULT_LOCATION = 2;

    /**
     * 条码宽度
     */
    public static final int DEFAULT_WIDTH_2 = 2;

    /**
     * 条码宽度
     */
    public static final int DEFAULT_WIDTH_3 = 3;

    /**
     * 条码宽度
     */
    public static final int DEFAULT_WIDTH_4 = 4;

    /**
     * 条码高度
     */
    public static final int DEFAULT_HEIGHT = 50;

    /**
     * 条码左边距，默认为0
     */
    public static final int DEFAULT_MAGINLEFT = 0;

    /**
     * 条码类型
     */
    public static final int DEFAULT_CODE_TYPE = 4;

    /**
     * 位于条码的上方
     */
    public static final int LOCATION_UP = 0;

    /**
     * 位于条码的下方
     */
    public static final int LOCATION_DOWN = 1;

    /**
     * 位于条码的上下两端
     */
    public static final int LOCATION_ALL = 2;

    /**
     * CODE128
     */
    public static final int TYPE_CODE128 = 73;

    /**
     * CODE39
     */
    public static final int TYPE_CODE39 = 4;

    /**
     * These annotation types declare no members, so they only mark which group of constants a
     * parameter or getter goes with; nothing stops other int values from being passed.
     */
    public @interface BarCodeParamsLocation {
    }

    public @interface BarCodeParamsTYPE {
    }

    public @interface BarCodeParamsWidth {
    }

    public int contentDisplayLocation;
    public int width;
    public int height;
    public int marginLeft;
    public int barCodeType;

    public BarCodeParams() {
        this(DEFAULT_LOCATION, DEFAULT_WIDTH_2, DEFAULT_HEIGHT, DEFAULT_MAGINLEFT, DEFAULT_CODE_TYPE);
    }

    /**
     * Each value is stored unchecked. For example, a width of 5, outside the DEFAULT_WIDTH_
     * constants, is kept as is.
     */
    public BarCodeParams(@BarCodeParamsLocation int location,
                         @BarCodeParamsWidth int width,
                         int height, int magin_left,
                         @BarCodeParamsTYPE int barCodeType) {
        this.contentDisplayLocation = location;
        this.width = width;
        this.height = height;
        this.marginLeft = magin_left;
        this.barCodeType = barCodeType;
    }

    public BarCodeParams(Parcel in) {
        readFromParcel(in);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @BarCodeParamsLocation
    public int getContentDisplayLocation() {
        return contentDisplayLocation;
    }

    public void setContentDisplayLocation(@BarCodeParamsLocation int contentDisplayLocation) {
        this.contentDisplayLocation = contentDisplayLocation;
    }

    @BarCodeParamsWidth
    public int getWidth() {
        return width;
    }

    public void setWidth(@BarCodeParamsWidth int width) {
        this.width = width;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    @BarCodeParamsTYPE
    public int getBarCodeType() {
        return barCodeType;
    }

    public void setBarCodeType(@BarCodeParamsTYPE int barCodeType) {
        this.barCodeType = barCodeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match readFromParcel exactly: location, width, height, margin,
        // type. All five are ints, so swapping two writes would silently swap the values on the
        // reading side.
        out.writeInt(contentDisplayLocation);
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(marginLeft);
        out.writeInt(barCodeType);
    }

    public void readFromParcel(Parcel in) {
        contentDisplayLocation = in.readInt();
        width = in.readInt();
        height = in.readInt();
        marginLeft = in.readInt();
        barCodeType = in.readInt();
    }
}
