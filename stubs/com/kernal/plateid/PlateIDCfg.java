// Stand-in for the Kernal plate-recognition SDK's PlateIDCfg: the frame's rotation and the region to search.
package com.kernal.plateid;

public class PlateIDCfg {

    /** 0, 1, 2, 3 for 0, 90, 180, 270 degrees. */
    public int bRotate;
    public int left;
    public int top;
    public int right;
    public int bottom;
}
