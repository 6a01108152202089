package com.torderel.print.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.NonNull;

/**
 * 每个单独的打印任务
 */

public class PrintItemJobInfo implements Parcelable {
    public static final Creator<PrintItemJobInfo> CREATOR = null;

    /**
     * 文本
     */
    public static final int TYPE_CHARACTER = 1;

    /**
     * 条码
     */
    public static final int TYPE_BARCODE = 2;

    /**
     * 图像
     */
    public static final int TYPE_GRAPH = 3;

    /**
     * Marks ints meant to be TYPE_CHARACTER (1), TYPE_BARCODE (2) or TYPE_GRAPH (3).
     */
    public @interface PrintItemJobType {
    }

    /**
     * A literal null as the second argument matches both this constructor and the BarCodeParams
     * one. The call then fails to compile, so cast the null to the intended params type.
     */
    public PrintItemJobInfo(String content, CharacterParams characterParams) {
        throw new Error("Unresolved compilation problems: \n\tThe import android.annotation.IntDef cannot be resolved\n\tThe import android.annotation.NonNull cannot be resolved\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tNonNull cannot be resolved to a type\n");
    }

    public PrintItemJobInfo(String content, BarCodeParams barCodeParams) {
        throw new Error("Unresolved compilation problems: \n\tThe import android.annotation.IntDef cannot be resolved\n\tThe import android.annotation.NonNull cannot be resolved\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tNonNull cannot be resolved to a type\n");
    }

    /**
     * The bitmap is annotated as non-null. This is the only constructor that takes image content
     * instead of a String.
     */
    public PrintItemJobInfo(@NonNull Bitmap bitmap, GraphParams graphParams) {
        throw new Error("Unresolved compilation problems: \n\tThe import android.annotation.IntDef cannot be resolved\n\tThe import android.annotation.NonNull cannot be resolved\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tNonNull cannot be resolved to a type\n");
    }

    public PrintItemJobInfo(Parcel in) {
        throw new Error("Unresolved compilation problems: \n\tThe import android.annotation.IntDef cannot be resolved\n\tThe import android.annotation.NonNull cannot be resolved\n\tIntDef cannot be resolved to a type\n\tThe attribute flag is undefined for the annotation type IntDef\n\tThe attribute value is undefined for the annotation type IntDef\n\tNonNull cannot be resolved to a type\n");
    }

    @PrintItemJobType
    public int getType() {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * getContent and getParams both return Object, so callers must cast. getType is the declared
     * way to tell the three kinds apart.
     */
    public Object getContent() {
        throw new Error("Unresolved compilation problem: \n");
    }

    public Object getParams() {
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


}
