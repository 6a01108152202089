/*
 * Starts the per-gun statistics screen for the current shift with the extras it reads, waits for
 * the settlement data, and compares the rows shown with the seeded orders. It then prints from the
 * title bar's third button and checks the receipt that PrinterStandIn captured. lines() flattens
 * each row into "first|second|third|fourth", so one list comparison covers all three sections.
 */
package com.milatec.android.ui.statics;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import backend.BackendStandIn;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.google.gson.JsonObject;
import com.milatec.android.bean.LineBean;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * C10: the per-gun statistics of a shift (GET_OIL_GUNS_STATICS_V1), a screen of another version
 * started by the intent SummaryActivityv3 builds, and its receipt. The current shift holds the
 * seeded orders of the last 8 hours: guns 1 (two orders, 195.00 by Alipay and 88.00 group-buy), 2
 * (290.00 by WeChat; its refunded order is left out) and 3 (150.00 by WeChat).
 */
@RunWith(RobolectricTestRunner.class)
public class OilGunsStaticsActivityTest {

    @Before
    public void clearPrinter() {
        // printed() is shared between tests, so it is emptied first; the print check then reads
        // entry 0 as this test's receipt.
        PrinterStandIn.printed().clear();
    }

    @Test
    public void theShiftsOrdersAreSummedPerGunAndPrinted() throws Exception {
        MainPageFragmentTest.loggedIn();
        // The first entry of classes is used as the current shift; its start time and id feed the
        // extras.
        JsonObject shift = BackendStandIn.running.classes.get(0).getAsJsonObject();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OilGunsStaticsActivity.class);
        intent.putExtra(OilGunsStaticsActivity.START_TIME, shift.get("start_time").getAsString());
        // An empty end time together with TYPE_SUMMARY queries the shift that is still open.
        intent.putExtra(OilGunsStaticsActivity.END_TIME, "");
        intent.putExtra(OilGunsStaticsActivity.QUERY_TYPE, OilGunsStaticsActivity.TYPE_SUMMARY);
        intent.putExtra(OilGunsStaticsActivity.ACCOUNT, "zhangsan");
        intent.putExtra(OilGunsStaticsActivity.CLASS_ID, shift.get("id").getAsString());
        OilGunsStaticsActivity screen = Robolectric.buildActivity(OilGunsStaticsActivity.class, intent).setup().get();
        await(() -> screen.orderFragment.getOilGunSettleBean() != null);

        // Worked totals: gun 1 is 195.00 + 88.00 = 283.00 over 2 orders, and the overview is
        // 283.00 + 290.00 + 150.00 = 723.00 over 4. The third section drops the 88.00 group-buy
        // order, which gives 3 orders and 635.00. The card section has no rows, so its total line
        // reads 0 and 0.00.
        assertEquals(List.of(
                "总览|||", "枪号|油品|笔|金额", "1号|92#|2|283.00", "2号|95#|1|290.00", "3号|0#|1|150.00", "合计||4|723.00", "|||",
                "VIP卡支付|||", "枪号|油品|笔|金额", "合计||0|0.00", "|||",
                "微信&支付宝支付|||", "枪号|油品|笔|金额", "1号|92#|1|195.00", "2号|95#|1|290.00", "3号|0#|1|150.00", "合计||3|635.00"),
                lines(screen.orderFragment.lines));
        assertEquals("开始时间：" + shift.get("start_time").getAsString(), screen.views.startTimeView.getText().toString());
        assertEquals("分享数：2", screen.views.shareView.getText().toString());

        screen.views.titleBar.thirdButton.performClick();
        await(() -> !PrinterStandIn.printed().isEmpty());
        String receipt = PrinterStandIn.printed().get(0).text;
        // The receipt pads its columns to these widths, so the expected lines are rebuilt with
        // getDivisionLine instead of being typed with spaces; the gun column prints "1" without 号.
        int[] widths = {6, 6, 6, 12};
        assertTrue(receipt, receipt.contains("上班时间: " + shift.get("start_time").getAsString()));
        assertTrue(receipt, receipt.contains(StringUtils.getDivisionLine(widths, new String[]{"1", "92#", "2", "283.00"})));
        assertTrue(receipt, receipt.contains(StringUtils.getDivisionLine(widths, new String[]{"合计", "", "4", "723.00"})));
        assertTrue(receipt, receipt.contains(StringUtils.getDivisionLine(widths, new String[]{"合计", "", "3", "635.00"})));
    }

    private static List<String> lines(List<LineBean> lines) {
        // Keeps the list's order, so the comparison also checks the order of the sections and
        // rows.
        List<String> shown = new ArrayList<>();
        for (LineBean line : lines) {
            shown.add(line.first + "|" + line.second + "|" + line.third + "|" + line.fourth);
        }
        return shown;
    }
}
