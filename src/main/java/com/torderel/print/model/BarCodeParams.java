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
     * Marks ints meant to be LOCATION_UP (0), LOCATION_DOWN (1) or LOCATION_ALL (2).
     * DEFAULT_LOCATION is 2, which is the same value as LOCATION_ALL. The annotation declares no
     * members, so nothing checks the value.
     */
    public @interface BarCodeParamsLocation {
    }

    /**
     * Marks ints meant to be TYPE_CODE128 (73) or TYPE_CODE39 (4). DEFAULT_CODE_TYPE is 4, so the
     * default equals TYPE_CODE39.
     */
    public @interface BarCodeParamsTYPE {
    }

    /**
     * Marks ints meant to be DEFAULT_WIDTH_2, DEFAULT_WIDTH_3 or DEFAULT_WIDTH_4, whose values
     * match their suffixes (2, 3, 4).
     */
    public @interface BarCodeParamsWidth {
    }

    public BarCodeParams() {
        throw new Error("Unresolved compilation problems: \n\tThe import android.annotation.IntDef cannot be resolved\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n");
    }

    /**
     * The order is location, width, height, left margin, then type. All five are plain ints, so
     * swapped arguments still compile. For example, DEFAULT_HEIGHT (50) passed as width is not
     * rejected here. The defaults are DEFAULT_LOCATION, a DEFAULT_WIDTH_n, DEFAULT_HEIGHT,
     * DEFAULT_MAGINLEFT (0) and DEFAULT_CODE_TYPE.
     */
    public BarCodeParams(@BarCodeParamsLocation int location,
                         @BarCodeParamsWidth int width,
                         int height, int magin_left,
                         @BarCodeParamsTYPE int barCodeType) {
        throw new Error("Unresolved compilation problems: \n\tThe import android.annotation.IntDef cannot be resolved\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n");
    }

    /**
     * A Parcel carries no field names, so this must read the fields in the exact order
     * writeToParcel writes them.
     */
    public BarCodeParams(Parcel in) {
        throw new Error("Unresolved compilation problems: \n\tThe import android.annotation.IntDef cannot be resolved\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n");
    }

    /**
     * Height and left margin carry no value annotation, so any int is accepted.
     */
    public int getHeight() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setHeight(int height) {
        throw new Error("Unresolved compilation problem: \n");
    }

    @BarCodeParamsLocation
    public int getContentDisplayLocation() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setContentDisplayLocation(@BarCodeParamsLocation int contentDisplayLocation) {
        throw new Error("Unresolved compilation problem: \n");
    }

    @BarCodeParamsWidth
    public int getWidth() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setWidth(@BarCodeParamsWidth int width) {
        throw new Error("Unresolved compilation problem: \n");
    }

    public int getMarginLeft() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setMarginLeft(int marginLeft) {
        throw new Error("Unresolved compilation problem: \n");
    }

    @BarCodeParamsTYPE
    public int getBarCodeType() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setBarCodeType(@BarCodeParamsTYPE int barCodeType) {
        throw new Error("Unresolved compilation problem: \n");
    }

    @Override
    public int describeContents() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * This must read the fields in the same order writeToParcel writes them, just like the Parcel
     * constructor.
     */
    public void readFromParcel(Parcel in) {
        throw new Error("Unresolved compilation problem: \n");
    }
}
