// Stand-in for the Baidu location SDK's LocationClientOption: how often to locate and whether satellites may be used.
package com.baidu.location;

public class LocationClientOption {

    /** Milliseconds between fixes; below 1000 the client locates once. */
    public int scanSpan = 0;
    public boolean openGps = false;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }
}
