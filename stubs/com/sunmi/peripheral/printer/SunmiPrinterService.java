// Stand-in for the Sunmi printer library's SunmiPrinterService: the commands of the built-in printer.
package com.sunmi.peripheral.printer;

import android.graphics.Bitmap;
import android.os.RemoteException;

public interface SunmiPrinterService {

    void printerInit(InnerResultCallbcak callback) throws RemoteException;

    /**
     * 1 ready, 4 out of paper, 5 overheated, 6 cover open, 7 cutter fault.
     */
    int updatePrinterState() throws RemoteException;

    /**
     * Commands after this are held until exitPrinterBuffer; clean drops what is held already.
     */
    void enterPrinterBuffer(boolean clean) throws RemoteException;

    /**
     * commit prints what was held; false drops it.
     */
    void exitPrinterBuffer(boolean commit) throws RemoteException;

    void sendRAWData(byte[] data, InnerResultCallbcak callback) throws RemoteException;

    void setAlignment(int alignment, InnerResultCallbcak callback) throws RemoteException;

    void setFontSize(float fontSize, InnerResultCallbcak callback) throws RemoteException;

    void printText(String text, InnerResultCallbcak callback) throws RemoteException;

    void printBitmap(Bitmap bitmap, InnerResultCallbcak callback) throws RemoteException;
}
