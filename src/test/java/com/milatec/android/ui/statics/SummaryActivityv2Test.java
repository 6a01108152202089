/*
 * Tests shift settlement: opening it from the home grid, closing the current class, reopening a
 * closed class from the history, and a close sent twice. Screens are reached by a click followed
 * by AppStart.next, because only the top screen hears the backend's replies. The results checked
 * are the printed slip and the backend's classes and request log, read from
 * BackendStandIn.running; closes() counts the close requests.
 */
package com.milatec.android.ui.statics;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;


import backend.BackendStandIn;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.google.gson.JsonObject;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A10: shift settlement (班结) from the home grid, and its history. The seeded open class 8 holds
 * the paid orders 05, 04, 03 (group-buy) and 02, and the refunded 01; class 7 is closed and empty.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryActivityv2Test {

    @Before
    public void clearPrinter() {
        PrinterStandIn.printed().clear();
    }

    @Test
    public void settlingTheCurrentClassPrintsItsTotalsAndTheClassShowsInTheHistory() throws Exception {
        SummaryActivityv2 summary = openSettlement(MainPageFragmentTest.loggedIn());
        assertEquals("班结ID：8", text(summary, R.id.tv_summary_name));
        assertEquals("750.00", text(summary, R.id.textView5));
        assertEquals("723.00", text(summary, R.id.textView7));
        // Worked numbers: 750.00 listed minus 723.00 agreed leaves the 27.0 discount shown.
        assertEquals("27.0", text(summary, R.id.textView_youhui));
        assertEquals("5000.0", text(summary, R.id.textView9));

        settle(summary);
        await(() -> !PrinterStandIn.printed().isEmpty());
        // end_time is read only after the slip is printed, because it is set by the close that
        // settle() sent.
        String end = shift(8).get("end_time").getAsString();
        String slip = PrinterStandIn.printed().get(0).text;
        for (String line : Arrays.asList("下班时间：" + end, "收款    4    99.90    723.00", "退款    1    12.77    100.00",
                "1号枪    2    40.76    283.00", "微信支付    2    59.14    440.00", "挂牌总价 750.00", "协议总价 723.00", "总优惠 27.0")) {
            assertTrue(slip, slip.contains(line));
        }
        // the screen reloads with the class the close opened, which holds no order yet
        await(() -> text(summary, R.id.tv_summary_name).equals("班结ID：9") && text(summary, R.id.textView7).equals("0.00"));
        // Class 9 is the class the close opened, so its end_time is still JSON null.
        assertTrue(shift(9).get("end_time").isJsonNull());

        // The history lists the two closed classes, titled by end time with class 8 before class
        // 7.
        SummaryRecordActivity history = (SummaryRecordActivity) open(summary, R.id.btn_comp_third);
        await(() -> history.items.size() == 2);
        assertEquals(Arrays.asList(end, shift(7).get("end_time").getAsString()), titles(history));
    }

    @Test
    public void aClosedClassOpenedFromTheHistoryShowsItsTotalsAndReprints() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        // Other threads read and write the backend, so the order is changed while holding its
        // lock.
        synchronized (BackendStandIn.running) {
            // Moving order 02's payment 600 minutes back puts it in the closed class 7, which then
            // totals 150.00, as the later waits expect.
            BackendStandIn.running.orders.get("FC202405010002").addProperty("paid_at", BackendStandIn.minutesAgo(600));
        }
        SummaryRecordActivity history = (SummaryRecordActivity) open(openSettlement(main), R.id.btn_comp_third);
        // A set timeBean means the row's data has arrived, so clicking it opens a filled record.
        await(() -> history.items.size() == 1 && history.items.get(0).timeBean != null);
        // performItemClick needs a row view, so one is built from the adapter for position 0.
        history.listView.performItemClick(history.adapter.getView(0, null, history.listView), 0, 0);
        SummaryActivityv2 record = (SummaryActivityv2) open(history, 0);
        await(() -> text(record, R.id.textView7).equals("150.00"));
        assertEquals("班结ID：7", text(record, R.id.tv_summary_name));
        assertEquals("下班时间：" + shift(7).get("end_time").getAsString(), text(record, R.id.tv_summary_currenttime));
        // For a closed class the button reads 打印记录 and reprints; closes() being 0 shows that no
        // close request was sent.
        assertEquals("打印记录", text(record, R.id.btn_summary_print_summary));

        record.findViewById(R.id.btn_summary_print_summary).performClick();
        await(() -> !PrinterStandIn.printed().isEmpty());
        assertTrue(PrinterStandIn.printed().get(0).text.contains("3号枪    1    20.83    150.00"));
        assertEquals(0, closes());
    }

    @Test
    public void aSecondCloseOfTheSameClassIsRefused() throws Exception {
        SummaryActivityv2 summary = openSettlement(MainPageFragmentTest.loggedIn());
        summary.printButton.performClick();
        // Each press shows a new dialog, so both dialogs are kept before either is confirmed.
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        summary.printButton.performClick();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        // a double tap: both confirmed within one second, before any reply
        while (System.currentTimeMillis() % 1000 > 100) {
            Thread.sleep(5);
        }
        first.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both requests reach the backend; the checks below show that only one of them took
        // effect.
        await(() -> closes() == 2);

        synchronized (BackendStandIn.running) {
            // Three classes (7, 8 and 9) means the second close did not open another class.
            assertEquals(3, BackendStandIn.running.classes.size());
            assertEquals(shift(8).get("end_time").getAsString(), shift(9).get("start_time").getAsString());
            assertTrue(shift(9).get("end_time").isJsonNull());
        }
    }

    /** Presses the home grid's 班结 and waits for the current class's totals. */
    private static SummaryActivityv2 openSettlement(FragmentActivity main) throws Exception {
        GridView grid = main.findViewById(R.id.grid_item);
        // Grid position 1 is the 班结 item; the row view passed in is built from the adapter.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        SummaryActivityv2 summary = (SummaryActivityv2) open(main, 0);
        // hasSummary and outWork are both set once the totals reply has been handled.
        await(() -> summary.hasSummary && summary.outWork != null);
        return summary;
    }

    /** Presses the print button and confirms "是否确定班结". */
    private static void settle(SummaryActivityv2 summary) {
        summary.printButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The title check fails early if a different dialog is the newest.
        assertEquals("是否确定班结", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Presses the view (none for 0) and opens the screen it starts: only the top screen then hears the replies. */
    private static Activity open(Activity from, int view) throws Exception {
        // A view of 0 means the click that starts the screen has already happened.
        if (view != 0) {
            from.findViewById(view).performClick();
        }
        Activity next = AppStart.next(from);
        // null here means the click started no activity.
        assertFalse(next == null);
        return next;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> titles(SummaryRecordActivity history) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < history.items.size(); i++) {
            titles.add(((TextView) history.adapter.getView(i, null, history.listView).findViewById(R.id.btn_comp_title)).getText().toString());
        }
        return titles;
    }

    /** How many closes the backend was asked for. */
    private static long closes() {
        synchronized (BackendStandIn.running) {
            // requests logs each path asked for, so filtering on the close endpoint counts close
            // requests, including refused ones.
            return BackendStandIn.running.requests.stream().filter("/api/v1/pos/set_station_class"::equals).count();
        }
    }

    private static JsonObject shift(int id) {
        // Returns the first class with the id; a missing class fails the test with an
        // AssertionError rather than returning null.
        for (com.google.gson.JsonElement shift : BackendStandIn.running.classes) {
            if (shift.getAsJsonObject().get("id").getAsInt() == id) {
                return shift.getAsJsonObject();
            }
        }
        throw new AssertionError("no class " + id);
    }
}
