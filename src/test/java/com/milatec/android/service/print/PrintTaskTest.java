/*
 * Sets VConsts.hardware_type to three device types in turn and prints the same order each time
 * with PrintWrapper.sendMessageToPrinter, then looks for the order number in that device's
 * captured output: PrintManagerService.printed(), InnerPrinterManager.getPrintedText(), and the
 * bytes added to the serial port file for /dev/ttyMT1, decoded as GBK. Teardown puts hardware_type
 * back to ZHENGTONG_DEVICE, because it is a static field other tests read, and stops the serial
 * controller's answer listener.
 */
package com.milatec.android.service.print;

import static org.junit.Assert.assertTrue;

import android_serialport_api.SerialPort;

import com.milatec.android.consts.VConsts;
import com.milatec.android.utils.print.PrintWrapper;
import com.milatec.android.utils.print.PrintWrapperTest;
import com.sunmi.peripheral.printer.InnerPrinterManager;
import com.torderel.print.PrintManagerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.RandomAccessFile;

/** PrintTask hands a receipt to the printer of the device's hardware_type. */
@RunWith(RobolectricTestRunner.class)
public class PrintTaskTest {

    @After
    public void restoreHardwareType() {
        VConsts.hardware_type = VConsts.ZHENGTONG_DEVICE;
        // the serial printer's answer listener
        PrintService.HYDeviceController.instance.interruptThread();
    }

    @Test
    public void otherHardwareTypesPrintTheOrderOnTheirPrinters() throws Exception {
        // The receipt prints order 2024050301 in this spaced form, so every check looks for it.
        String number = "2024050 301";

        VConsts.hardware_type = VConsts.HEZI_DEVICE;
        PrintManagerService.printed().clear();
        PrintWrapper.sendMessageToPrinter(PrintWrapperTest.order("2024050301"), true, VConsts.INSPAY);
        assertTrue("torderel print service", PrintManagerService.printed().toString().contains(number));

        VConsts.hardware_type = VConsts.SUNMI_V2;
        InnerPrinterManager.clearPrintedText();
        PrintWrapper.sendMessageToPrinter(PrintWrapperTest.order("2024050301"), true, VConsts.INSPAY);
        // Idled before reading so any printing posted to the main looper has run.
        ShadowLooper.idleMainLooper();
        assertTrue("SunMi printer", InnerPrinterManager.getPrintedText().contains(number));

        VConsts.hardware_type = VConsts.HUAYANG_DEVICE;
        // opened first: the first open of the port empties its file
        PrintService.HYDeviceController.getSerialPort();
        File port = SerialPort.sentFile(new File("/dev/ttyMT1"));
        // The file length before printing marks where this print's bytes start, so earlier content
        // is skipped.
        long sentBefore = port.length();
        PrintWrapper.sendMessageToPrinter(PrintWrapperTest.order("2024050301"), true, VConsts.INSPAY);
        // The length difference sizes the buffer: 120 bytes before and 400 after reads 280 bytes
        // from offset 120.
        byte[] sent = new byte[(int) (port.length() - sentBefore)];
        try (RandomAccessFile file = new RandomAccessFile(port, "r")) {
            file.seek(sentBefore);
            file.readFully(sent);
        }
        assertTrue("serial printer", new String(sent, "GBK").contains(number));
    }
}
