/*
 * Tests the plate-pay order list, which is opened from the created-order screen after a hand
 * collection for 京B54321. The list activity holds two tab fragments: stalls at index 0 and orders
 * at index 1. rows reads each recycler row as plate, state, amount and gun after forcing a layout,
 * and the tests await those strings as posted work completes. One test voids the new order at its
 * stall and filters the finished orders. One searches by phone number, reprints, and opens the
 * order detail. One recreates the screen while the date picker is open. The printer record is
 * cleared before each test, so any receipt checked was printed by that test.
 */
package com.milatec.android.ui.seconds_pay;

import static com.milatec.android.host.AppStart.await;
import static com.milatec.android.ui.main.ScenCameraActivityTest.secondsPay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import backend.SecondsPay;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.milatec.android.R;
import com.milatec.android.bean.InsPayRecordBean;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.ScenCameraActivityTest;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.ui.view.CustomDateDialog;
import com.milatec.android.ui.view.CustomDialog;
import com.milatec.android.ui.view.CustomNormalDialog;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.print.PrintWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A9: the plate-pay orders, opened by "order list" on the created-order screen. Seeded: 沪AD12345 on
 * gun 1 waiting for payment, 京A12345 on gun 3 paid (SP20240501000001, phone 13900000001), 沪AD12345
 * on gun 2 paid (SP20240501000003, phone 13900000002).
 */
@RunWith(RobolectricTestRunner.class)
public class SecondsPayActivityTest {

    @Before
    public void clearPrinter() {
        PrinterStandIn.printed().clear();
    }

    @Test
    public void theCollectedOrderIsListedAndVoidedAtItsStall() throws Exception {
        SecondsPayActivity pay = orderList();
        SecondsOrderFragment orders = (SecondsOrderFragment) pay.getTabFragments().get(1);
        // until the list says it has no more
        await(() -> rows(orders.recyclerView).size() == 2 && orders.adapter.noMoreShown);
        // Before any state is chosen, only the two 待支付 orders show: the one just collected on gun
        // 3 and the seeded gun 1 order.
        assertEquals(Arrays.asList("京B54321 待支付 200.00 3", "沪AD12345 待支付 150.00 1"), rows(orders.recyclerView));

        pay.getSeconds_pay_tab().getTabAt(0).select();
        CarPositionFragment stalls = (CarPositionFragment) pay.getTabFragments().get(0);
        await(() -> rows(stalls.recyclerView).size() == 3);
        // The stall tab has three rows. Position 2 is 3号车位, which holds the new order on gun 3.
        View stall = stalls.recyclerView.getLayoutManager().findViewByPosition(2);
        assertEquals("3号车位", ((TextView) stall.findViewById(R.id.car_position_tv)).getText().toString());
        stall.findViewById(R.id.del_tv).performClick();
        // Idling the main looper lets the void dialog appear. CustomNormalDialog.customDialog is
        // the static handle it leaves, read here for the plate and for the gun, oil and amount
        // text.
        ShadowLooper.idleMainLooper();
        CustomNormalDialog dialog = CustomNormalDialog.customDialog;
        assertEquals("京B54321", dialog.carTv.getText().toString());
        assertEquals("3-0#柴油\n200.00", dialog.infoTv.getText().toString());
        // Confirming voids the order. The row turns 已作废, its operation area hides, and the stored
        // order's status equals SecondsPay.VOIDED.
        dialog.delBtn.performClick();

        await(() -> rows(stalls.recyclerView).get(2).equals("京B54321 已作废 200.00 3"));
        assertFalse(stalls.recyclerView.getLayoutManager().findViewByPosition(2).findViewById(R.id.operation_ll).isShown());
        assertEquals(SecondsPay.VOIDED, secondsPay().orders.values().iterator().next().get("status").getAsInt());

        // the finished orders: the one just voided and the seeded paid one
        pay.getSeconds_pay_tab().getTabAt(1).select();
        // status_tv opens the state chooser. Its recycler has no children until it is laid out.
        // The first choice lists the finished orders, with the voided one ahead of the two seeded
        // paid ones.
        orders.getView().findViewById(R.id.status_tv).performClick();
        RecyclerView choices = ShadowDialog.getLatestDialog().findViewById(R.id.info_recycler);
        layOut(choices);
        choices.getChildAt(0).performClick();
        await(() -> rows(orders.recyclerView).size() == 3 && rows(orders.recyclerView).get(0).startsWith("京B54321"));
        assertEquals(Arrays.asList("京B54321 已作废 200.00 3", "京A12345 已支付 180.00 3", "沪AD12345 已支付 300.00 2"),
                rows(orders.recyclerView));
    }

    @Test
    public void aPhoneNumberSearchFindsThePaidOrderWhichReprintsAndShowsItsDetail() throws Exception {
        SecondsPayActivity pay = orderList();
        SecondsOrderFragment orders = (SecondsOrderFragment) pay.getTabFragments().get(1);
        // until the list says it has no more
        await(() -> rows(orders.recyclerView).size() == 2 && orders.adapter.noMoreShown);

        pay.getImv_search().performClick();
        pay.getSearch_edt().setText("13900");
        // Firing IME_ACTION_SEARCH on the edit text runs the search. The five-digit query is
        // rejected with a toast, and no search result is checked.
        pay.getSearch_edt().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入6位以上的数字", ShadowToast.getTextOfLatestToast());
        // two paid orders of different oils: litres from the amount and the oil's price, and their own pay methods
        reprintAndOpen(pay, orders, "13900000001", "京A12345 已支付 180.00 3", "SP20240501000001", "25.00", "7.20", "微信支付");
        // For 沪AD12345, 300.00 at 7.83 per litre gives 38.31 litres after rounding to two places.
        // The first call's 180.00 at 7.20 gives exactly 25.00.
        reprintAndOpen(pay, orders, "13900000002", "沪AD12345 已支付 300.00 2", "SP20240501000003", "38.31", "7.83", "支付宝支付");
    }

    @Test
    public void theDatePickerLeftOpenWhileTheScreenTurnsStillCloses() throws Exception {
        SecondsPayActivity pay = orderList();
        SecondsOrderFragment orders = (SecondsOrderFragment) pay.getTabFragments().get(1);
        await(() -> rows(orders.recyclerView).size() == 2 && orders.adapter.noMoreShown);
        orders.getView().findViewById(R.id.time_tv).performClick();
        // btn_comp_select_date1 opens a CustomDateDialog. datePicker looks for it among the
        // support fragment manager's fragments, so it must still be there after recreate.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_comp_select_date1).performClick();
        ShadowLooper.idleMainLooper();

        // The activity controller is read from the shadow's private controller field, so recreate
        // runs the configuration change on this same activity.
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(pay), "controller");
        SecondsPayActivity turned = (SecondsPayActivity) screen.recreate().get();
        ShadowLooper.idleMainLooper();
        // Confirming the restored picker must close it. datePicker then returns null because no
        // CustomDateDialog is left.
        datePicker(turned).sureTextView.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(datePicker(turned));
    }

    private static CustomDateDialog datePicker(SecondsPayActivity pay) {
        // Returns the first CustomDateDialog among the support fragments, or null when none is
        // attached.
        for (android.support.v4.app.Fragment fragment : pay.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomDateDialog) {
                return (CustomDateDialog) fragment;
            }
        }
        return null;
    }

    /** Searches the phone, reprints its one finished order, then opens its detail over the stopped home page. */
    private static void reprintAndOpen(SecondsPayActivity pay, SecondsOrderFragment orders, String phone, String shown,
            String code, String litres, String price, String payMethod) throws Exception {
        // Clearing first makes get(0) this reprint's receipt, and not the first phone's.
        PrinterStandIn.printed().clear();
        pay.getSearch_edt().setText(phone);
        pay.getSearch_edt().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search result must be exactly this one row, with the state chooser showing 已完成.
        await(() -> rows(orders.recyclerView).equals(Arrays.asList(shown)));
        assertEquals("已完成", ((TextView) orders.getView().findViewById(R.id.status_tv)).getText().toString());

        View row = orders.recyclerView.getLayoutManager().findViewByPosition(0);
        TextView reprint = row.findViewById(R.id.refresh_tv);
        assertTrue(reprint.isShown());
        assertEquals("补打", reprint.getText().toString());
        reprint.performClick();
        await(() -> !PrinterStandIn.printed().isEmpty());
        String receipt = PrinterStandIn.printed().get(0).text;
        // The receipt prints the order code spaced by StringUtils.addSpace with
        // PrintWrapper.COUNT, so the code is looked for in that form.
        assertTrue(receipt, receipt.contains(StringUtils.addSpace(code, PrintWrapper.COUNT, " ")));
        assertTrue(receipt, receipt.contains("油    量：" + litres + "升") && receipt.contains("单    价：" + price + "元/升"));
        // the default two copies show no pay method: the detail the app read holds it
        InsPayRecordBean.InsPayItemsBean read = ReflectionHelpers.getField(orders, "selectedPayRecord");
        assertEquals(payMethod, read.pay_type);

        // A row click opens the detail dialog. The await stores into a one-element array because a
        // lambda cannot assign a local, and it waits for the dialog to resume so its views are
        // filled.
        row.performClick();
        CustomDialog[] detail = new CustomDialog[1];
        await(() -> (detail[0] = MainPageFragmentTest.detailDialog(pay)) != null && detail[0].isResumed());
        // The detail spaces the code by groups of 4, where the receipt uses PrintWrapper.COUNT.
        assertTrue(detail[0].oneTv.getText().toString().contains("订  单  号: " + StringUtils.addSpace(code, 4, " ")));
        String details = detail[0].twoTv.getText().toString();
        assertTrue(details, details.contains("油        量: " + litres + "升") && details.contains("单        价: " + price + "元/升"));
        // Cancel closes the dialog. Waiting until it is gone keeps the next call from finding this
        // same dialog.
        detail[0].cancelBtn.performClick();
        await(() -> MainPageFragmentTest.detailDialog(pay) == null);
    }

    /** Collects 200 on gun 3 for 京B54321 by hand and opens "order list" on the created-order screen. */
    static SecondsPayActivity orderList() throws Exception {
        // collectByHand returns the created-order screen, whose order_list_tv starts the list
        // activity.
        android.app.Activity created = ScenCameraActivityTest.collectByHand("京B54321");
        created.findViewById(R.id.order_list_tv).performClick();
        return (SecondsPayActivity) AppStart.next(created);
    }

    /** Plate, state, amount and gun of each row shown. */
    static List<String> rows(RecyclerView list) {
        // The list is laid out first so the children exist. Rows without a car_no_tv view are
        // skipped. Trimming drops the trailing spaces left by empty fields.
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView plate = row.findViewById(R.id.car_no_tv);
            if (plate != null) {
                rows.add((plate.getText() + " " + text(row, R.id.car_info_tv) + " " + text(row, R.id.left_tv) + " "
                        + text(row, R.id.center_tv)).trim());
            }
        }
        return rows;
    }

    static void layOut(RecyclerView list) {
        // Posted work runs first. The list is then measured and laid out at a fixed 480 by 1600,
        // so the RecyclerView attaches child views for the rows that fit.
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
