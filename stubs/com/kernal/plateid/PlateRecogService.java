// Stand-in for the Kernal plate-recognition SDK's PlateRecogService: it cannot read a plate from camera bytes; it "sees" the plate a run sets with setPlateInView(String).
package com.kernal.plateid;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound service of the plate recognition. This stand-in recognises no image: each doRecogDetail
 * reports the plate a run has put "in front of the camera" with
 * PlateRecogService.setPlateInView("京A12345") (null: no plate), until it is changed. With a
 * plate in view, nRet is 0, result[0] is the plate, result[4] its confidence (100), result[11]
 * the time taken in ms, and getRecogData() returns the frame it was seen in. With none, nRet is
 * also 0 (the recognition ran) and result[0] is empty, which the app treats as "no plate"; a
 * non-zero nRet is an SDK error.
 */
public class PlateRecogService extends Service {

    /** true: the SDK is set up from the local authorisation. */
    public static boolean initializeType;

    public static volatile String plateInView;

    public static void setPlateInView(String plate) {
        plateInView = plate;
    }

    public final MyBinder binder = new MyBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public class MyBinder extends Binder {

        public PlateCfgParameter cfgParameter;
        public int plateType;
        public int colorType;
        public int level;
        public int nRet = -1;
        public byte[] recogData;

        /**
         * 0 when the recognition is ready.
         */
        public int getInitPlateIDSDK() {
            return 0;
        }

        public void setRecogArgu(PlateCfgParameter cfgParameter, int plateType, int colorType, int level) {
            this.cfgParameter = cfgParameter;
            this.plateType = plateType;
            this.colorType = colorType;
            this.level = level;
        }

        public String[] doRecogDetail(PlateRecognitionParameter parameter) {
            long begin = System.currentTimeMillis();
            String[] result = new String[14];
            String plate = plateInView;
            nRet = 0;
            if (plate == null || plate.length() == 0) {
                result[0] = "";
                recogData = null;
                return result;
            }
            result[0] = plate;
            result[4] = "100";
            recogData = parameter.picByte == null ? null : parameter.picByte.clone();
            result[11] = String.valueOf(System.currentTimeMillis() - begin);
            return result;
        }

        public int getnRet() {
            return nRet;
        }

        /**
         * The frame of the last recognition that found a plate.
         */
        public byte[] getRecogData() {
            return recogData;
        }
    }
}
