// Stand-in for the Kernal plate-recognition SDK's PlateRecognitionParameter: one camera frame to recognise.
package com.kernal.plateid;

public class PlateRecognitionParameter {

    public String devCode;
    public int height;
    public int width;
    /** The NV21 preview frame. */
    public byte[] picByte;
    public PlateIDCfg plateIDCfg = new PlateIDCfg();
}
