/*
 * Represents one element of a print job (text, barcode or image) as a type code plus an untyped
 * content object and an untyped params object. Each constructor sets the type and pairs a content
 * class with a params class: String with CharacterParams, String with BarCodeParams, and Bitmap
 * with GraphParams. writeToParcel writes the type first, so the Parcel constructor can choose
 * which classes to rebuild. The casts in writeToParcel depend on that pairing holding.
 */
package com.torderel.print.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import android.annotation.NonNull;

/**
 * 每个单独的打印任务
 */

public class PrintItemJobInfo implements Parcelable {
    public static final Creator<PrintItemJobInfo> CREATOR = new Creator<PrintItemJobInfo>() {
        @Override
        public PrintItemJobInfo createFromParcel(Parcel in) {
            return new PrintItemJobInfo(in);
        }

        @Override
        public PrintItemJobInfo[] newArray(int size) {
            return new PrintItemJobInfo[size];
        }
    };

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

    public @interface PrintItemJobType {
    }

    /**
     * Set by each constructor; it decides how content and params are read back from a Parcel and
     * how content is cast when written.
     */
    public int type;
    public Object content;
    public Object params;

    public PrintItemJobInfo(String content, CharacterParams characterParams) {
        this.type = TYPE_CHARACTER;
        this.content = content;
        this.params = characterParams;
    }

    public PrintItemJobInfo(String content, BarCodeParams barCodeParams) {
        this.type = TYPE_BARCODE;
        this.content = content;
        this.params = barCodeParams;
    }

    public PrintItemJobInfo(@NonNull Bitmap bitmap, GraphParams graphParams) {
        this.type = TYPE_GRAPH;
        this.content = bitmap;
        this.params = graphParams;
    }

    public PrintItemJobInfo(Parcel in) {
        // Same order as writeToParcel: type, content, then the params of that type.
        type = in.readInt();
        if (type == TYPE_GRAPH) {
            content = in.readParcelable(Bitmap.class.getClassLoader());
            params = new GraphParams(in);
        } else if (type == TYPE_BARCODE) {
            content = in.readString();
            params = new BarCodeParams(in);
        } else {
            content = in.readString();
            params = new CharacterParams(in);
        }
    }

    @PrintItemJobType
    public int getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }

    public Object getParams() {
        return params;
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
        out.writeInt(type);
        // Graph items write content as a Parcelable Bitmap and all other types write it as a
        // String. A content that is not a String on a text or barcode item would throw
        // ClassCastException here.
        if (type == TYPE_GRAPH) {
            out.writeParcelable((Bitmap) content, flags);
        } else {
            out.writeString((String) content);
        }
        ((Parcelable) params).writeToParcel(out, flags);
    }


}
