package com.milatec.android.ui.statics;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.BackendStandIn;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
 * C10: the statistics screen of another version, started by the intent its code reads (queryType
 * and the class's ID): in shift-end mode the operator password closes the class, in history mode
 * it prints the class's record. The seeded open class 8 holds the paid orders 05, 04, 03 and 02
 * and the refunded 01.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryActivityv3Test {

    @Before
    public void clearPrinter() {
        PrinterStandIn.printed().clear();
    }

    @Test
    public void closingTheShiftWithTheOperatorPasswordEndsTheClassAndItsRecordPrints() throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(MainPageFragmentTest.loggedIn());
        SummaryActivityv3 summary = open(SummaryActivityv3.TYPE_SUMMARY, null);
        assertEquals("油品", summary.tabLayout.getTabAt(0).getText().toString());
        List<String> shown = rows(((SummaryContentFragment) summary.fragments.get(0)).listView);
        assertTrue(shown.toString(), shown.containsAll(List.of("收款|4|99.90|723.00", "退款|1|12.77|100.00",
                "1号枪|2|40.76|283.00", "微信支付|2|59.14|440.00")));

        confirmPassword(summary);
        await(() -> !shift(8).get("end_time").isJsonNull());
        String end = shift(8).get("end_time").getAsString();
        synchronized (BackendStandIn.running) {
            assertEquals(end, shift(9).get("start_time").getAsString());
            assertTrue(shift(9).get("end_time").isJsonNull());
            assertEquals(1001, shift(9).get("user_id").getAsInt());
        }

        // shift-end mode prints nothing itself (its message 10010 is sent by nothing): the record prints
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(summary);
        SummaryActivityv3 record = open(SummaryActivityv3.TYPE_HISTORY_SUMMARY, "zhangsan");
        confirmPassword(record);
        await(() -> !PrinterStandIn.printed().isEmpty());
        String slip = PrinterStandIn.printed().get(0).text;
        int[] widths = {2, 1, 1, 1};
        assertTrue(slip, slip.contains(end));
        assertTrue(slip, slip.contains(StringUtils.getDivisionLine(widths, new String[]{"收款", "4", "99.90", "723.00"})));
        assertTrue(slip, slip.contains(StringUtils.getDivisionLine(widths, new String[]{"2号枪", "1", "38.31", "290.00"})));
        assertTrue(slip, slip.contains("班结账号: zhangsan"));
    }

    /** Starts v3 for class 8 in the mode given (the screen below paused) and waits for its tab. */
    private static SummaryActivityv3 open(int mode, String account) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryActivityv3.class);
        intent.putExtra(SummaryActivityv3.queryType, mode);
        intent.putExtra(SummaryActivityv3.ID, "8");
        intent.putExtra(SummaryActivityv3.ACCOUNT, account);
        SummaryActivityv3 screen = Robolectric.buildActivity(SummaryActivityv3.class, intent).setup().get();
        await(() -> screen.hasSummaryData && !screen.fragments.isEmpty() && screen.fragments.get(0).isResumed());
        return screen;
    }

    /** Presses print, ticks the tab's box and confirms the station's operator password. */
    private static void confirmPassword(SummaryActivityv3 screen) {
        screen.printButton.performClick();
        screen.passwordViews.oilCheck.performClick();
        screen.passwordViews.passwordEdit.setText("888888");
        screen.passwordViews.confirmButton.performClick();
    }

    /** Each table row of the tab, its cells joined by "|". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ViewGroup table = (ViewGroup) list.getAdapter().getView(i, null, list);
            for (int j = 0; j < table.getChildCount(); j++) {
                View row = table.getChildAt(j);
                if (row instanceof ViewGroup) {
                    List<String> cells = new ArrayList<>();
                    for (int k = 0; k < ((ViewGroup) row).getChildCount(); k++) {
                        cells.add(((TextView) ((ViewGroup) row).getChildAt(k)).getText().toString());
                    }
                    rows.add(String.join("|", cells));
                }
            }
        }
        return rows;
    }

    private static JsonObject shift(int id) {
        synchronized (BackendStandIn.running) {
            for (JsonElement shift : BackendStandIn.running.classes) {
                if (shift.getAsJsonObject().get("id").getAsInt() == id) {
                    return shift.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no class " + id);
    }
}
