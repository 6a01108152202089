/*
 * Checks that receipts built by PrintWrapper reach PrinterStandIn's printed list, which is emptied
 * before each test so that job 0 is the one the test caused. Two tests send a fixed paid order
 * from order() and look for its code, amount, gun line and copy titles in the text. One of them
 * first stores a bill-type preference. A third test prints through the login screen's test-print
 * view instead.
 */
package com.milatec.android.utils.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.milatec.android.R;
import com.milatec.android.bean.InsPayPushBean;
import com.milatec.android.consts.BillStyle;
import com.milatec.android.consts.VConsts;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Receipts built by PrintWrapper reach the ZT printer (hardware_type 5, the app's value). */
@RunWith(RobolectricTestRunner.class)
public class PrintWrapperTest {

    /** A paid fuel order as the order screens hand it to PrintWrapper. */
    public static InsPayPushBean order(String code) {
        InsPayPushBean bean = new InsPayPushBean();
        bean.order_code = code;
        // Derived from the order code: order("2024050101") gets master code "M2024050101".
        bean.master_code = "M" + code;
        bean.st_name = "测试油站";
        bean.order_time = "2024-05-01 10:00:00";
        bean.oil_name = "92号汽油";
        bean.oil_amount = "25.00";
        bean.oil_gun = "3";
        bean.orig_price = "200.00";
        bean.pay_amt = "190.00";
        return bean;
    }

    @Before
    public void connectDeviceService() {
        // Without this, jobs left by an earlier test would break the size check and the index-0
        // reads below.
        PrinterStandIn.printed().clear();
        // the device service binds on the main looper
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void orderReceiptWithTheAppDefaultsReachesThePrinter() {
        PrintWrapper.sendMessageToPrinter(order("2024050101"), true, VConsts.INSPAY);

        assertEquals(1, PrinterStandIn.printed().size());
        String receipt = PrinterStandIn.printed().get(0).text;
        // The expected code is padded by StringUtils.addSpace to PrintWrapper.COUNT, so changing
        // that width changes the expected text.
        assertTrue(receipt, receipt.contains("油品单号：" + StringUtils.addSpace("2024050101", PrintWrapper.COUNT, " ")));
        assertTrue(receipt, receipt.contains("实    付：190.00元"));
        // Gun "3" and orig_price "200.00" from order() are expected together on one line.
        assertTrue(receipt, receipt.contains("3号   200.00元"));
        // With no bill type stored, both the customer and the merchant copies are expected in the
        // single printed job.
        assertTrue(receipt, receipt.contains("支付小票——顾客联(补)") && receipt.contains("支付小票——商户联(补)"));
    }

    @Test
    public void customerCopyOnlySettingPrintsOneCopy() {
        // what the ticket pages store for "顾客联"
        BaseApplication.getInstance().getPreferenceConfig().setString("inspay_print_bill_type", BillStyle.INSPAY_BILL_FIRST);

        PrintWrapper.sendMessageToPrinter(order("2024050102"), true, VConsts.INSPAY);

        String receipt = PrinterStandIn.printed().get(0).text;
        assertTrue(receipt, receipt.contains("顾客联"));
        assertFalse(receipt, receipt.contains("商户联"));
    }

    @Test
    public void loginScreenTestPrintReachesThePrinter() throws Exception {
        AppStart.launch().findViewById(R.id.ll_testprint).performClick();

        String receipt = PrinterStandIn.printed().get(0).text;
        // startsWith pins the test-print heading as the job's first line.
        assertTrue(receipt, receipt.startsWith("测试打印\n"));
        assertTrue(receipt, receipt.contains("检查下打印字体是否清晰。"));
    }
}
