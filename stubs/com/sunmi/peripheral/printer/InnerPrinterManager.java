// Stand-in for the Sunmi printer library's InnerPrinterManager with a built-in printer that keeps what it prints (getPrintedText()).
package com.sunmi.peripheral.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

/**
 * bindService hands the printer to the callback's onConnected on the main thread, as the SDK does
 * once its service is bound. The printer keeps the text it prints, with "[bitmap WxH]" lines for
 * images; a run reads it with InnerPrinterManager.getPrintedText() and empties it with
 * clearPrintedText(). setPrinterState(int) sets what updatePrinterState reports (1 ready,
 * 4 out of paper, 5 overheated, 6 cover open, 7 cutter fault); only a ready printer prints.
 * Raw ESC/POS data, alignment and font size change no text and are not kept.
 */
public class InnerPrinterManager {

    public static final String TAG = "InnerPrinter";

    public static final InnerPrinterManager instance = new InnerPrinterManager();

    public static final StringBuilder printed = new StringBuilder();

    public static int printerState = 1;

    public final InnerPrinter printer = new InnerPrinter();

    public static InnerPrinterManager getInstance() {
        return instance;
    }

    public boolean bindService(Context context, final InnerPrinterCallback callback) throws InnerPrinterException {
        if (context == null || callback == null) {
            throw new InnerPrinterException("context and callback are required");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onConnected(printer);
            }
        });
        return true;
    }

    public void unBindService(Context context, InnerPrinterCallback callback) throws InnerPrinterException {
        if (context == null || callback == null) {
            throw new InnerPrinterException("context and callback are required");
        }
        // The printer needs nothing released when the app lets go of it.
    }

    public static String getPrintedText() {
        synchronized (printed) {
            return printed.toString();
        }
    }

    public static void clearPrintedText() {
        synchronized (printed) {
            printed.setLength(0);
        }
    }

    public static void setPrinterState(int state) {
        printerState = state;
    }

    public static class InnerPrinter implements SunmiPrinterService {

        public boolean buffering = false;
        public final StringBuilder held = new StringBuilder();

        @Override
        public void printerInit(InnerResultCallbcak callback) throws RemoteException {
            synchronized (held) {
                buffering = false;
                held.setLength(0);
            }
            done(callback);
        }

        @Override
        public int updatePrinterState() throws RemoteException {
            return printerState;
        }

        @Override
        public void enterPrinterBuffer(boolean clean) throws RemoteException {
            synchronized (held) {
                buffering = true;
                if (clean) {
                    held.setLength(0);
                }
            }
        }

        @Override
        public void exitPrinterBuffer(boolean commit) throws RemoteException {
            String text;
            synchronized (held) {
                buffering = false;
                text = held.toString();
                held.setLength(0);
            }
            if (commit) {
                print(text);
            }
        }

        @Override
        public void sendRAWData(byte[] data, InnerResultCallbcak callback) throws RemoteException {
            done(callback);
        }

        @Override
        public void setAlignment(int alignment, InnerResultCallbcak callback) throws RemoteException {
            done(callback);
        }

        @Override
        public void setFontSize(float fontSize, InnerResultCallbcak callback) throws RemoteException {
            done(callback);
        }

        @Override
        public void printText(String text, InnerResultCallbcak callback) throws RemoteException {
            take(text);
            done(callback);
        }

        @Override
        public void printBitmap(Bitmap bitmap, InnerResultCallbcak callback) throws RemoteException {
            if (bitmap != null) {
                take("[bitmap " + bitmap.getWidth() + "x" + bitmap.getHeight() + "]\n");
            }
            done(callback);
        }

        public void take(String text) {
            synchronized (held) {
                if (buffering) {
                    held.append(text);
                    return;
                }
            }
            print(text);
        }

        public void print(String text) {
            if (printerState != 1) {
                return;
            }
            synchronized (printed) {
                printed.append(text);
            }
            Log.i(TAG, text);
        }

        /**
         * Commands held in the buffer report nothing until it is printed.
         */
        public void done(InnerResultCallbcak callback) {
            if (callback != null && !buffering) {
                callback.onRunResult(true);
            }
        }
    }
}
