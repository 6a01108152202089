/*
 * Holds text scaling and alignment for a character print item: horizontal and vertical
 * magnification factors and a gravity of left, center or right. It passes through a Parcel as
 * three ints in a fixed order, and PrintItemJobInfo relies on that order when it rebuilds text
 * items. Constructors that leave values out default to factor 1 in both directions and left
 * gravity.
 */
package com.torderel.print.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文字打印参数。
 */

public class CharacterParams implements Parcelable {
    public static final Creator<CharacterParams> CREATOR = null;

    /**
     * 默认字体，水平方向放大1倍
     */
    public static final int DEFAULT_FONT_SIZE_WIDTH = 1;

    /**
     * 默认字体。垂直方向放大1倍
     */
    public static final int DEFAULT_FONT_SIZE_HEIGHT = 1;

    /**
     * 水平方向放大2倍
     */
    public static final int DOUBLE_DEFAULT_FONT_SIZE_WIDTH = 2;

    /**
     * 垂直方向放大2倍
     */
    public static final int DOUBLE_DEFAULT_FONT_SIZE_HEIGHT = 2;

    /**
     * 打印文本位于版面左侧
     */
    public static final int FONT_GRAVITY_LEFT = 0;

    /**
     * 打印文本位于版面中部
     */
    public static final int FONT_GRAVITY_CENTER = 1;

    /**
     * 打印文本位于版面右侧
     */
    public static final int FONT_GRAVITY_RIGHT = 2;

    /**
     * Marker annotations with no members, so the width, height and gravity constants they pair
     * with are not enforced.
     */
    public @interface CharacterParamsHeight {
    }

    public @interface CharacterParamsWidth {
    }

    public @interface CharacterParamsGravity {
    }

    public int fontSizeWidth;
    public int fontSizeHeight;
    public int fontGravity;

    public CharacterParams() {
        this(DEFAULT_FONT_SIZE_WIDTH, DEFAULT_FONT_SIZE_HEIGHT, FONT_GRAVITY_LEFT);
    }

    public CharacterParams(@CharacterParamsWidth int fontSizeWidth,
                           @CharacterParamsHeight int fontSizeHeight,
                           @CharacterParamsGravity int gravity) {
        this.fontSizeWidth = fontSizeWidth;
        this.fontSizeHeight = fontSizeHeight;
        this.fontGravity = gravity;
    }

    /**
     * Fixes gravity to FONT_GRAVITY_LEFT. For example, (2, 2) gives double width and double
     * height, aligned left.
     */
    public CharacterParams(@CharacterParamsWidth int fontSizeWidth,
                           @CharacterParamsHeight int fontSizeHeight) {
        this(fontSizeWidth, fontSizeHeight, FONT_GRAVITY_LEFT);
    }

    public CharacterParams(Parcel in) {
        readFromParcel(in);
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
        // The order must match readFromParcel: width, height, gravity. PrintItemJobInfo reads
        // these values right after the content string, so an extra or missing write here shifts
        // every value read after it.
        out.writeInt(fontSizeWidth);
        out.writeInt(fontSizeHeight);
        out.writeInt(fontGravity);
    }

    public void readFromParcel(Parcel in) {
        fontSizeWidth = in.readInt();
        fontSizeHeight = in.readInt();
        fontGravity = in.readInt();
    }

    @CharacterParamsWidth
    public int getFontSizeWidth() {
        return fontSizeWidth;
    }

    public void setFontSizeWidth(@CharacterParamsWidth int fontSizeWidth) {
        this.fontSizeWidth = fontSizeWidth;
    }

    @CharacterParamsHeight
    public int getFontSizeHeight() {
        return fontSizeHeight;
    }

    public void setFontSizeHeight(@CharacterParamsHeight int fontSizeHeight) {
        this.fontSizeHeight = fontSizeHeight;
    }

    @CharacterParamsGravity
    public int getFontGravity() {
        return fontGravity;
    }

    public void setFontGravity(@CharacterParamsGravity int fontGravity) {
        this.fontGravity = fontGravity;
    }
}
