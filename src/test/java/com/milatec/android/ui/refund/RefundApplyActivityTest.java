/*
 * Drives the legacy refund apply and audit screens against the LegacyPay backend group. The first
 * test applies for a refund of order FC202405010004 from RefundApplyActivity, then checks the
 * backend status and the audit list's row. The second test seeds the application through
 * legacyPay().applyRefund and sets the refund password. It audits with a wrong and then the right
 * password, and finds the refunded order in the record list. auditList hosts RefundInspayFragment
 * in a plain FragmentActivity and waits until its single item is fully loaded; rowText renders
 * that row.
 */
package com.milatec.android.ui.refund;

import static com.milatec.android.host.AppStart.await;
import static com.milatec.android.ui.price.ModifyPriceActivityTest.legacyPay;
import static com.milatec.android.ui.price.ModifyPriceActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import backend.BackendStandIn;

import com.milatec.android.R;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.utils.PasswordUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * C6: legacy refunds (screens of another version), started by the intents their code reads. The
 * audit list, RefundInspayFragment, has no host in the app: a bare activity holds it here. The
 * seeded order FC202405010004 is paid, 195.00.
 */
@RunWith(RobolectricTestRunner.class)
public class RefundApplyActivityTest {

    @Test
    public void aLegacyApplicationShowsInTheAuditList() throws Exception {
        MainPageFragmentTest.loggedIn();
        // The refund_no extra carries the order code the screen looks up.
        RefundApplyActivity apply = start(RefundApplyActivity.class, new Intent().putExtra("refund_no", "FC202405010004"));
        // The adapter stays null until the lookup answers, so both the null and the row count are
        // checked.
        await(() -> apply.adapter != null && apply.adapter.getCount() == 1);
        // The row's second button opens the apply dialog. The first reason option is picked and
        // confirmed, and the success toast then tells the test to check the backend.
        apply.adapter.getView(0, null, apply.listView).findViewById(R.id.btn_comp_query_summary_second).performClick();
        await(() -> apply.dialog != null && apply.dialog.isShowing());
        apply.dialog.findViewById(R.id.apply_refund_rb_one).performClick();
        apply.dialog.findViewById(R.id.btn_comfirm).performClick();
        await(() -> "申请成功，可到待审核退款查看".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (BackendStandIn.running) {
            assertEquals(BackendStandIn.REFUND_APPLIED, BackendStandIn.running.orders.get("FC202405010004").get("status").getAsInt());
        }

        RefundInspayFragment audit = auditList();
        // The audit row shows the order amount as its title and "支" on its first button.
        assertEquals("195.00元", rowText(audit, R.id.btn_comp_title));
        assertEquals("支", rowText(audit, R.id.btn_comp_first));
    }

    @Test
    public void anAuditWithTheRefundPasswordRefundsTheOrderWhichShowsInTheRecords() throws Exception {
        MainPageFragmentTest.loggedIn();
        synchronized (BackendStandIn.running) {
            Map<String, String> application = new HashMap<>();
            application.put("order_code", "FC202405010004");
            application.put("reason", "金额错误");
            // The application is made by user lisi with reason 金额错误. The audit dialog later shows
            // this reason, and its text is checked for it.
            legacyPay().applyRefund(application, BackendStandIn.running.users.get("lisi"));
            // the refund password as the password settings keep it
            BackendStandIn.running.passwords.put("2", PasswordUtils.encrypt("111111"));
        }
        RefundInspayFragment audit = auditList();
        // The row's button opens a details dialog. Its confirm moves on to password entry on the
        // fragment's own passwordEdit and confirmButton.
        audit.auditAdapter.getView(0, null, audit.listView).findViewById(R.id.btn_comp_query_summary_second).performClick();
        await(() -> audit.detailsDialog != null && audit.detailsDialog.isShowing());
        assertTrue(((TextView) audit.detailsDialog.findViewById(R.id.tv_one)).getText().toString().contains("退款原因　金额错误"));
        audit.detailsDialog.findViewById(R.id.btn_comfirm).performClick();

        // The wrong refund password 222222 must be refused with a toast before the right one,
        // 111111, is accepted.
        audit.passwordEdit.setText("222222");
        audit.confirmButton.performClick();
        await(() -> "退款密码错误".equals(ShadowToast.getTextOfLatestToast()));
        audit.passwordEdit.setText("111111");
        audit.confirmButton.performClick();
        await(() -> "审核成功,可到退款记录查看".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (BackendStandIn.running) {
            assertEquals(BackendStandIn.REFUNDED, BackendStandIn.running.orders.get("FC202405010004").get("status").getAsInt());
        }

        RefundRecordActivity records = start(RefundRecordActivity.class, new Intent());
        // The record screen's list fragment sits in android.R.id.content. It is waited on until it
        // holds two items, and the refunded order is the one at index 1.
        RefundRecordInspayFragment list = (RefundRecordInspayFragment) records.getSupportFragmentManager().findFragmentById(android.R.id.content);
        await(() -> list.listItems.size() == 2);
        View row = list.listAdapter.getView(1, null, list.listView);
        assertEquals("金额:195.00元", ((TextView) row.findViewById(R.id.btn_comp_title)).getText().toString());
        assertEquals("已退款", ((TextView) row.findViewById(R.id.tv_refund_green)).getText().toString());
    }

    /** The audit list in a bare activity, loaded. */
    private static RefundInspayFragment auditList() throws InterruptedException {
        // The audit list is shown in a bare FragmentActivity. commitNow attaches the fragment at
        // once, so its views and loading start before the wait below.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RefundInspayFragment audit = new RefundInspayFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, audit).commitNow();
        // The wait requires exactly one item whose auditItem is also filled, since the rows read
        // that nested data.
        await(() -> audit.auditItems.size() == 1 && audit.auditItems.get(0).auditItem != null);
        return audit;
    }

    private static String rowText(RefundInspayFragment audit, int id) {
        // Each call renders row 0 afresh, since getView gets a null convertView.
        return ((TextView) audit.auditAdapter.getView(0, null, audit.listView).findViewById(id)).getText().toString();
    }
}
