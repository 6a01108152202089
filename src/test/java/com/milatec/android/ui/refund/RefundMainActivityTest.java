/*
 * Covers the refund review screen and the refund records reached from it. The first test requests
 * a refund from the order tab, approves it in RefundMainActivity with a user's name and password,
 * closes the review screen and reads the records list. The second test seeds a requested refund
 * straight into the backend and checks that a wrong password changes nothing. refundScreen opens
 * the review from the home grid, and list waits until an InspayFragment shows rows. row renders
 * one row, rows collects each record's title and state, approve fills the approval dialog, and
 * status reads an order's status from the backend.
 */
package com.milatec.android.ui.refund;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackendStandIn;

import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.ui.main.orderFragment.InspayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A11: the refund review (退款, InspayFragment list 1) and the refund records (退款记录, list 2). */
@RunWith(RobolectricTestRunner.class)
public class RefundMainActivityTest {

    @Test
    public void aRequestedRefundApprovedByAUserIsFoundInTheRefundRecords() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        // The order tab's list is in order_fragment_container. Row 0's second button asks for a
        // refund, and the dialog's positive button confirms it.
        main.findViewById(R.id.btn_order).performClick();
        InspayFragment orders = list(main, R.id.order_fragment_container);
        row(orders, 0).findViewById(R.id.btn_comp_query_summary_second2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The request is confirmed by the backend status of FC202405010005 rather than by the
        // screen.
        await(() -> status("FC202405010005") == BackendStandIn.REFUND_APPLIED);

        // The controller is kept so the review screen can be put through pause, stop and destroy
        // once it has finished.
        ActivityController<RefundMainActivity> reviewing = refundScreen(main);
        RefundMainActivity review = reviewing.get();
        InspayFragment requested = list(review, 0);
        // In the review list the same row button reads "审核退款", which shows that the requested
        // order is listed there for approval.
        assertEquals("审核退款", ((TextView) row(requested, 0).findViewById(R.id.btn_comp_query_summary_second2)).getText().toString());
        // User lisi with password 654321 is accepted. The toast appears and the order becomes
        // REFUNDED.
        approve(requested, "lisi", "654321");
        await(() -> ShadowToast.showedToast("退款成功"));
        assertEquals(BackendStandIn.REFUNDED, status("FC202405010005"));

        // The third button finishes the review screen and starts the records screen. After the
        // lifecycle is closed, next builds that screen from its intent.
        review.findViewById(R.id.btn_comp_third).performClick();
        assertTrue(review.isFinishing());
        reviewing.pause().stop().destroy();
        FragmentActivity records = (FragmentActivity) AppStart.next(review);
        List<String> shown = rows(list(records, 0));
        // Both gun 2 refunds must appear, 300.00 and 100.00. The assertion message prints all
        // collected rows on failure.
        assertTrue(shown.toString(), shown.contains("2号油枪 300.00元 退款成功"));
        assertTrue(shown.toString(), shown.contains("2号油枪 100.00元 退款成功"));
    }

    @Test
    public void aWrongPasswordLeavesTheRefundRequested() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        synchronized (BackendStandIn.running) {
            // Setting the status directly puts FC202405010004 into the review list without going
            // through the request flow.
            BackendStandIn.running.orders.get("FC202405010004").addProperty("status", BackendStandIn.REFUND_APPLIED);
        }
        InspayFragment requested = list(refundScreen(main).get(), 0);
        approve(requested, "lisi", "123456");
        await(() -> ShadowToast.showedToast("用户名或密码错误"));
        // After the refusal the order is still requested and the list still holds its one row.
        assertEquals(BackendStandIn.REFUND_APPLIED, status("FC202405010004"));
        assertEquals(1, requested.orderAdapter.getCount());
    }

    /** Presses 退款 on the home grid and starts the screen it asks for, as Android would. */
    private static ActivityController<RefundMainActivity> refundScreen(FragmentActivity main) throws Exception {
        // The home tab fills its grid after the click, so the grid is awaited before item 2, 退款,
        // is clicked.
        main.findViewById(R.id.btn_mainpage).performClick();
        await(() -> main.findViewById(R.id.grid_item) != null);
        GridView grid = main.findViewById(R.id.grid_item);
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        // The grid only records a start request. Its intent is checked to name RefundMainActivity,
        // then used to build and set up the screen, and the main looper is idled.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(RefundMainActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<RefundMainActivity> screen = Robolectric.buildActivity(RefundMainActivity.class, started).setup();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /** Presses the row's 审核退款, types the user's name and password and confirms. */
    private static void approve(InspayFragment list, String name, String password) {
        // The row button shows the dialog, and its name and password fields are the fragment's
        // refundUsername and refundPassword, so they are filled before the positive button is
        // pressed.
        row(list, 0).findViewById(R.id.btn_comp_query_summary_second2).performClick();
        list.refundUsername.setText(name);
        list.refundPassword.setText(password);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The screen's order list (in the given container, or its only one when 0), once it shows rows. */
    private static InspayFragment list(FragmentActivity screen, int container) throws InterruptedException {
        // The loop keeps the last InspayFragment that matches: any one when container is 0, or the
        // one with that id otherwise. The wait ends only when it has an adapter with at least one
        // row.
        InspayFragment[] list = new InspayFragment[1];
        await(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof InspayFragment && (container == 0 || fragment.getId() == container)) {
                    list[0] = (InspayFragment) fragment;
                }
            }
            return list[0] != null && list[0].orderAdapter != null && list[0].orderAdapter.getCount() > 0;
        });
        return list[0];
    }

    private static View row(InspayFragment list, int position) {
        return list.orderAdapter.getView(position, null, list.listView);
    }

    /** Each record row's title and refund state. */
    private static List<String> rows(InspayFragment list) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.orderAdapter.getCount(); i++) {
            View row = row(list, i);
            // Rows without a textView_status view are skipped, so only record rows with a refund
            // state are collected, as "<title> <state>".
            if (row.findViewById(R.id.textView_status) != null) {
                shown.add(((TextView) row.findViewById(R.id.btn_comp_title)).getText() + " "
                        + ((TextView) row.findViewById(R.id.textView_status)).getText());
            }
        }
        return shown;
    }

    /**
     * Reads the backend order's status without taking the running lock.
     */
    private static int status(String code) {
        return BackendStandIn.running.orders.get(code).get("status").getAsInt();
    }
}
