/*
 * Tests the refund screen that is opened for a scanned code made of "INS_" plus an order code.
 * scanned starts the screen through RefundActivity.startActivity, takes the started activity from
 * AppStart.next and waits until the order is shown. confirm types the reason, presses confirm,
 * fills the operator password dialog and confirms it. With 888888 the status screen follows and
 * the backend order becomes REFUNDED with the reason stored. With a wrong password a toast
 * appears, no screen follows and the order stays PAID.
 */
package com.milatec.android.ui.refund;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendStandIn;

import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A17: the refund of a scanned INS_ code (RefundActivity, started as ScanCodeUtils starts it) and its outcome. */
@RunWith(RobolectricTestRunner.class)
public class RefundActivityTest {

    @Test
    public void anInsCodeRefundsItsOrderAndTheStatusScreenShowsItRefunded() throws Exception {
        // Once loaded, the screen shows the order's amount and its gun and oil for order
        // FC202405010004.
        RefundActivity refund = scanned(MainPageFragmentTest.loggedIn(), "INS_FC202405010004");
        assertEquals("195.00元", ((TextView) refund.findViewById(R.id.tv_refund_refund_amt)).getText().toString());
        assertEquals("1号油枪92号汽油", ((TextView) refund.findViewById(R.id.tv_refund_oil_gun_and_type)).getText().toString());

        confirm(refund, "加错油品", "888888");
        Activity[] shown = new Activity[1];
        // The status screen is started only after the backend answers, so it is awaited through
        // the one-element holder.
        await(() -> (shown[0] = next(refund)) != null);
        RefundStatusActivity status = (RefundStatusActivity) shown[0];
        assertEquals("195.00元", ((TextView) status.findViewById(R.id.tv_refund_status_amt)).getText().toString());
        // The third step row, at index 2, is the one that must read as done.
        assertEquals("✓ 退款", ((TextView) status.stepsLayout.getChildAt(2)).getText().toString());
        assertEquals(BackendStandIn.REFUNDED, BackendStandIn.running.orders.get("FC202405010004").get("status").getAsInt());
        assertEquals("加错油品", BackendStandIn.running.orders.get("FC202405010004").get("refund_reason").getAsString());
    }

    @Test
    public void aWrongOperatorPasswordIsRefusedAndTheScreenStays() throws Exception {
        RefundActivity refund = scanned(MainPageFragmentTest.loggedIn(), "INS_FC202405010005");
        // The reason is left empty, so the refusal seen next comes only from the password check.
        confirm(refund, "", "123456");
        await(() -> ShadowToast.showedToast("操作密码错误"));
        // A null next means no further screen was started after the refusal.
        assertNull(next(refund));
        assertTrue(!refund.isFinishing());
        assertEquals(BackendStandIn.PAID, BackendStandIn.running.orders.get("FC202405010005").get("status").getAsInt());
    }

    /** Opens the refund screen for a scanned code the way ScanCodeUtils does, once it shows the order. */
    private static RefundActivity scanned(Activity from, String code) throws Exception {
        // startActivity only records the start request; AppStart.next then builds the activity
        // from it.
        RefundActivity.startActivity(from, code);
        RefundActivity refund = (RefundActivity) AppStart.next(from);
        TextView orderCode = refund.findViewById(R.id.tv_refund_order_code);
        // The order code view shows the code without its prefix, so it is loaded when "INS_" plus
        // that text equals the scanned code: showing FC202405010004 matches INS_FC202405010004.
        await(() -> code.equals("INS_" + orderCode.getText()));
        return refund;
    }

    /** Types the reason, presses 确认退款, types the operator password and confirms. */
    private static void confirm(RefundActivity refund, String reason, String password) {
        refund.reasonEdit.setText(reason);
        refund.findViewById(R.id.btn_refund_comfirm).performClick();
        // The password dialog is whichever dialog the confirm click showed last.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_operator_psw)).setText(password);
        dialog.findViewById(R.id.btn_comfirm).performClick();
    }

    /**
     * Wraps the checked exception so next can be called from await lambdas and assertions.
     */
    private static Activity next(Activity from) {
        try {
            return AppStart.next(from);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
