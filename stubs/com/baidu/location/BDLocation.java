// Stand-in for the Baidu location SDK's BDLocation: one location result.
package com.baidu.location;

public class BDLocation {

    /** A fix from satellites. */
    public static final int TypeGpsLocation = 61;
    /** A fix from the network (cell or wifi). */
    public static final int TypeNetWorkLocation = 161;

    public int locType;
    public double latitude;
    public double longitude;
    /** Accuracy in metres. */
    public float radius;

    public BDLocation(int locType, double latitude, double longitude, float radius) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }
}
