/*
 * Checks how PrintService reacts to printer states set on PrinterStandIn: out of paper, busy, and
 * normal printing with an invoice QR image. Each test prints an order from PrintWrapperTest.order
 * through PrintWrapper.sendMessageToPrinter and inspects PrinterStandIn.printed(), the latest
 * toast and, through reported, the status frames queued in SocketController's pendingData. Setup
 * clears printed receipts and idles the main looper, and teardown clears the no-paper and busy
 * flags so one test's printer state does not reach the next.
 */
package com.milatec.android.service.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.net.socket.SocketController;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.print.PrintWrapper;
import com.milatec.android.utils.print.PrintWrapperTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/** The ZT printer's answers as PrintService handles them. */
@RunWith(RobolectricTestRunner.class)
public class PrintServiceTest {

    @Before
    public void connectDeviceService() {
        PrinterStandIn.printed().clear();
        // Runs the main-looper tasks queued so far, so work left from setup is done before the
        // test prints.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void resetPrinter() {
        PrinterStandIn.setNoPaper(false);
        PrinterStandIn.setBusy(false);
    }

    /** Whether a socket status frame for the order with this text waits in the socket's queue (no socket login here). */
    public static boolean reported(String orderCode, String text) {
        SocketController socket = SocketController.getInstance();
        // Frames are queued on the controller's handler thread, so its looper is idled first to
        // run any pending enqueue before the scan.
        shadowOf(socket.handlerThread.getLooper()).idle();
        // Each frame is decoded as UTF-8 and must contain both the order code and the text; the
        // first match returns true, and an empty queue returns false.
        for (byte[] frame : socket.pendingData) {
            String s = new String(frame, StandardCharsets.UTF_8);
            if (s.contains(orderCode) && s.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void noPaperPrintsNothingAndIsReported() {
        PrinterStandIn.setNoPaper(true);

        // Every test here passes false and VConsts.INSPAY; only the printer state or settings
        // differ.
        PrintWrapper.sendMessageToPrinter(PrintWrapperTest.order("2024050201"), false, VConsts.INSPAY);
        // Idled so main-looper work from the print, such as the toast, runs before the asserts.
        ShadowLooper.idleMainLooper();

        assertEquals(0, PrinterStandIn.printed().size());
        assertEquals("打印机缺纸了", ShadowToast.getTextOfLatestToast());
        assertTrue(reported("2024050201", "打印机缺纸了"));
    }

    @Test
    public void busyPrinterKeepsTheReceiptUntilTheNextPrintIsDone() {
        // Only the first print meets a busy printer; busy is cleared before the second print.
        PrinterStandIn.setBusy(true);
        PrintWrapper.sendMessageToPrinter(PrintWrapperTest.order("2024050202"), false, VConsts.INSPAY);
        PrinterStandIn.setBusy(false);
        assertEquals(0, PrinterStandIn.printed().size());

        PrintWrapper.sendMessageToPrinter(PrintWrapperTest.order("2024050203"), false, VConsts.INSPAY);

        // The second print outputs both receipts, and index 1 carries the earlier order's number
        // in its spaced form, so the held receipt comes out after the new one.
        assertEquals(2, PrinterStandIn.printed().size());
        assertTrue(PrinterStandIn.printed().get(1).text.contains("2024050 202"));
        // The done status is checked for the second order only.
        assertTrue(reported("2024050203", "打印完成"));
    }

    @Test
    public void invoiceQrCodeReachesThePrinterAsAnImage() {
        // the print-code settings: customer copy, first prints
        BaseApplication.getInstance().getCurrentConfig().setBoolean("inspay_customer", true);
        BaseApplication.getInstance().getCurrentConfig().setInt("default_print", 1);

        PrintWrapper.sendMessageToPrinter(PrintWrapperTest.order("2024050204"), false, VConsts.INSPAY);

        // The QR code must arrive as exactly one image on the first receipt.
        assertEquals(1, PrinterStandIn.printed().get(0).images.size());
        assertTrue(PrinterStandIn.printed().get(0).text.contains("前微信扫码开电子发票"));
    }

    @Test
    public void anOrderWithoutTimeGetsNoValidityTextOfTheOrderBefore() {
        BaseApplication.getInstance().getCurrentConfig().setBoolean("inspay_customer", true);
        BaseApplication.getInstance().getCurrentConfig().setInt("default_print", 1);
        // A timed order is printed first, so the second receipt's text shows whether the validity
        // text carries over to an order without a time.
        PrintWrapper.sendMessageToPrinter(PrintWrapperTest.order("2024050205"), false, VConsts.INSPAY);
        InsPayPushBean untimed = PrintWrapperTest.order("2024050206");
        // An empty order_time is the case under test; the image is still expected, only the
        // validity text must be absent.
        untimed.order_time = "";

        PrintWrapper.sendMessageToPrinter(untimed, false, VConsts.INSPAY);

        assertEquals(1, PrinterStandIn.printed().get(1).images.size());
        assertFalse(PrinterStandIn.printed().get(1).text.contains("前微信扫码开电子发票"));
    }
}
