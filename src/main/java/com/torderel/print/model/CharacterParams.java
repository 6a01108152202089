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
     * Marks vertical scale factors: DEFAULT_FONT_SIZE_HEIGHT (1, normal size) or
     * DOUBLE_DEFAULT_FONT_SIZE_HEIGHT (2, doubled).
     */
    public @interface CharacterParamsHeight {
    }

    /**
     * Marks horizontal scale factors: DEFAULT_FONT_SIZE_WIDTH (1) or
     * DOUBLE_DEFAULT_FONT_SIZE_WIDTH (2). Width and height are set separately, so text can be
     * widened without being made taller.
     */
    public @interface CharacterParamsWidth {
    }

    /**
     * Marks alignment values: FONT_GRAVITY_LEFT (0), FONT_GRAVITY_CENTER (1) or FONT_GRAVITY_RIGHT
     * (2).
     */
    public @interface CharacterParamsGravity {
    }

    public CharacterParams() {
        throw new Error("Unresolved compilation problems: \n\tThe import android.annotation.IntDef cannot be resolved\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n");
    }

    /**
     * Width comes before height. Both are plain ints, so swapping them still compiles. For
     * example, (1, 2) gives tall narrow text, while (2, 1) gives wide flat text.
     */
    public CharacterParams(@CharacterParamsWidth int fontSizeWidth,
                           @CharacterParamsHeight int fontSizeHeight,
                           @CharacterParamsGravity int gravity) {
        throw new Error("Unresolved compilation problems: \n\tThe import android.annotation.IntDef cannot be resolved\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n");
    }

    /**
     * Takes only the two scale factors and has no gravity argument.
     */
    public CharacterParams(@CharacterParamsWidth int fontSizeWidth,
                           @CharacterParamsHeight int fontSizeHeight) {
        throw new Error("Unresolved compilation problems: \n\tThe import android.annotation.IntDef cannot be resolved\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n");
    }

    /**
     * A Parcel carries no field names, so this must read the fields in the exact order
     * writeToParcel writes them.
     */
    public CharacterParams(Parcel in) {
        throw new Error("Unresolved compilation problems: \n\tThe import android.annotation.IntDef cannot be resolved\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n");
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
     * Same ordering rule as the Parcel constructor: the read order must match the write order.
     */
    public void readFromParcel(Parcel in) {
        throw new Error("Unresolved compilation problem: \n");
    }

    @CharacterParamsWidth
    public int getFontSizeWidth() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setFontSizeWidth(@CharacterParamsWidth int fontSizeWidth) {
        throw new Error("Unresolved compilation problem: \n");
    }

    @CharacterParamsHeight
    public int getFontSizeHeight() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setFontSizeHeight(@CharacterParamsHeight int fontSizeHeight) {
        throw new Error("Unresolved compilation problem: \n");
    }

    @CharacterParamsGravity
    public int getFontGravity() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public void setFontGravity(@CharacterParamsGravity int fontGravity) {
        throw new Error("Unresolved compilation problem: \n");
    }
}
