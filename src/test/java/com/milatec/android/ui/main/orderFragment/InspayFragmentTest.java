package com.milatec.android.ui.main.orderFragment;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import backend.BackendStandIn;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.ui.refund.RefundStatusActivity;
import com.milatec.android.ui.view.CustomDialog;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.print.PrintWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A12: the orders tab (InspayFragment, list type 0). The seeded pay orders, newest first: 05, 04, 02 (95 min), 01 (refunded). */
@RunWith(RobolectricTestRunner.class)
public class InspayFragmentTest {

    @Before
    public void clearPrinter() {
        PrinterStandIn.printed().clear();
    }

    @Test
    public void theOrdersAreListedAndAFreshOneIsRefundedWhileAnOldOneIsRefused() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        InspayFragment list = ordersTab(main);
        // Titles follow the list order 05, 04, 02, 01.
        assertEquals(Arrays.asList("2号油枪 300.00元", "1号油枪 200.00元", "3号油枪 150.00元", "2号油枪 100.00元"), titles(list));

        list.listView.performItemClick(row(list, 0), 0, 0);
        CustomDialog[] detail = new CustomDialog[1];
        await(() -> (detail[0] = MainPageFragmentTest.detailDialog(main)) != null && detail[0].isResumed());
        // The order number is shown grouped in fours, as FC20 2405 0100 05.
        assertTrue(detail[0].twoTv.getText().toString().contains("油品单号: FC20 2405 0100 05"));
        detail[0].confirmBtn.performClick();
        await(() -> !PrinterStandIn.printed().isEmpty());
        assertTrue(PrinterStandIn.printed().get(0).text.contains(StringUtils.addSpace("FC202405010005", PrintWrapper.COUNT, " ")));

        askRefund(list, 0);
        // The backend records the refund after the confirm click returns, so its status is
        // awaited.
        await(() -> status("FC202405010005") == BackendStandIn.REFUND_APPLIED);
        // booked to the station's current class, the one without an end time
        assertEquals("8", order("FC202405010005").get("refund_class_id").getAsString());

        // Counts the backend's requests before pressing refund on row 2, the order paid 95 minutes
        // ago.
        int asked = BackendStandIn.running.requests.size();
        row(list, 2).findViewById(R.id.btn_comp_query_summary_second2).performClick();
        assertEquals("超过30分钟，无法使用手持机退款~", ShadowToast.getTextOfLatestToast());
        // Gives any request the click might start time to arrive and runs queued main-thread work,
        // so the count below would change if one were sent.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(asked, BackendStandIn.running.requests.size());
        // The refused order stays paid in the backend.
        assertEquals(BackendStandIn.PAID, status("FC202405010002"));

        // The group-buy button reloads the list with the group-buy orders: one row, whose badge is
        // checked below.
        list.pintuanButton.performClick();
        await(() -> titles(list).equals(Arrays.asList("1号油枪 100.00元")));
        assertEquals("核", ((TextView) row(list, 0).findViewById(R.id.btn_comp_first)).getText().toString());
    }

    @Test
    public void aSecondRefundRequestIsRefusedByTheBackend() throws Exception {
        InspayFragment list = ordersTab(MainPageFragmentTest.loggedIn());
        askRefund(list, 1);
        await(() -> "退款申请已提交".equals(ShadowToast.getTextOfLatestToast()));

        // The repeated request reaches the backend, whose refusal text is shown as a toast; the
        // status stays at REFUND_APPLIED.
        askRefund(list, 1);
        await(() -> "该订单已申请过退款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(BackendStandIn.REFUND_APPLIED, status("FC202405010004"));
    }

    @Test
    public void theRefundWindowClosesThirtyMinutesAfterPayment() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        synchronized (BackendStandIn.running) {
            // Order 05 is placed 10 seconds inside the window (30 * 60 - 10 = 1790 seconds ago)
            // and order 04 at the 30-minute mark, so row 0 is accepted and row 1 refused.
            order("FC202405010005").addProperty("updated_at", LocalDateTime.now().minusSeconds(30 * 60 - 10).format(format));
            order("FC202405010004").addProperty("updated_at", LocalDateTime.now().minusMinutes(30).format(format));
        }
        InspayFragment list = ordersTab(main);

        row(list, 0).findViewById(R.id.btn_comp_query_summary_second2).performClick();
        // Inside the window the refund button opens a confirmation dialog instead of a toast.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ShadowDialog.getLatestDialog().dismiss();
        row(list, 1).findViewById(R.id.btn_comp_query_summary_second2).performClick();
        assertEquals("超过30分钟，无法使用手持机退款~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRefundedOrderOpensItsRefundProgress() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        InspayFragment list = ordersTab(main);
        // Row 3 is order 01, the refunded one.
        list.listView.performItemClick(row(list, 3), 3, 3);
        Dialog[] shown = new Dialog[1];
        // Waits for the dialog that has button1, since it appears after the click returns.
        await(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].findViewById(R.id.button1) != null);
        assertEquals("已退款", ((TextView) shown[0].findViewById(R.id.message1)).getText().toString());

        shown[0].findViewById(R.id.button1).performClick();
        // button1 starts the refund progress screen, taken here as the next started activity.
        Activity progress = AppStart.next(main);
        assertTrue(progress instanceof RefundStatusActivity);
        TextView amount = progress.findViewById(R.id.tv_refund_status_amt);
        // The amount is filled after the screen's data arrives, so it is polled until non-empty.
        await(() -> amount.getText().length() > 0);
        assertEquals("100.00元", amount.getText().toString());
        // The third child of the steps layout is the refund step, shown as done.
        assertEquals("✓ 退款", ((TextView) ((RefundStatusActivity) progress).stepsLayout.getChildAt(2)).getText().toString());
    }

    /** Opens the orders tab and waits for the first page. */
    private static InspayFragment ordersTab(FragmentActivity main) throws InterruptedException {
        main.findViewById(R.id.btn_order).performClick();
        InspayFragment[] list = new InspayFragment[1];
        // The tab counts as ready when the fragment is attached, its adapter set and at least one
        // row loaded.
        await(() -> (list[0] = (InspayFragment) main.getSupportFragmentManager().findFragmentById(R.id.order_fragment_container)) != null
                && list[0].orderAdapter != null && list[0].orderAdapter.getCount() > 0);
        return list[0];
    }

    /** Presses the row's 申请退款 and confirms. */
    private static void askRefund(InspayFragment list, int position) {
        row(list, position).findViewById(R.id.btn_comp_query_summary_second2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static View row(InspayFragment list, int position) {
        // Passes no recycled view, so each call builds the row from the adapter's current data.
        return list.orderAdapter.getView(position, null, list.listView);
    }

    private static List<String> titles(InspayFragment list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.orderAdapter.getCount(); i++) {
            titles.add(((TextView) row(list, i).findViewById(R.id.btn_comp_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Returns the object stored in the backend's map, so edits to it change what the backend
     * serves.
     */
    private static com.google.gson.JsonObject order(String code) {
        return BackendStandIn.running.orders.get(code);
    }

    private static int status(String code) {
        return order(code).get("status").getAsInt();
    }
}
