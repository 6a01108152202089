// Stand-in for the system print service's GraphParams: layout parameters of an image print item (none are used).
package com.torderel.print.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GraphParams implements Parcelable {
    public static final Creator<GraphParams> CREATOR = new Creator<GraphParams>() {
        @Override
        public GraphParams createFromParcel(Parcel source) {
            return new GraphParams(source);
        }

        @Override
        public GraphParams[] newArray(int size) {
            return new GraphParams[size];
        }
    };

    public GraphParams() {
    }

    public GraphParams(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
