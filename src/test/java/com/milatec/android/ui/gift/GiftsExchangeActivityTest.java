/*
 * Covers the points-and-gifts flow end to end: a member code scanned at the coupon hub opens
 * GiftsExchangeActivity, an exchange is printed and stored, the records screen lists credit
 * changes and exchanges and reprints them, its scanner opens another member, and its phone search
 * leads to adding credit with the operator password. The static helpers are shared with the other
 * gift tests. State lives in the Gifts group of BackendStandIn.running and in
 * PrinterStandIn.printed(), which is cleared before each test so receipt indices start at 0.
 */
package com.milatec.android.ui.gift;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;


import backend.BackendStandIn;
import backend.Gifts;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.google.gson.JsonObject;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.CouponActivity;
import com.milatec.android.ui.main.CouponActivityTest;
import com.zxing.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * A18: points and gifts, from a member's JF_ code scanned at the coupon hub. The seeded member
 * 13800000011 holds 500 credits; the gifts sort as 矿泉水 (20), 洗车券 (150, five in stock), 机油
 * (out of stock).
 */
@RunWith(RobolectricTestRunner.class)
public class GiftsExchangeActivityTest {

    @Before
    public void clearPrinter() {
        // Receipts are read by index, e.g. get(0) for the first print, so prints left from an
        // earlier test would shift them.
        PrinterStandIn.printed().clear();
    }

    @Test
    public void aScannedMemberExchangesAGiftThatIsPrintedAndRecordedAndGetsCreditAddedWithTheOperatorPassword() throws Exception {
        GiftsExchangeActivity gifts = scanned("JF_13800000011");
        assertEquals("可兑换积分：500", text(gifts, R.id.tv_credit));
        // Row 1 is 洗车券 at 150 credits; two of them cost 300, leaving 500 − 300 = 200 credits and 5
        // − 2 = 3 in stock, as checked below.
        exchange(gifts, 1, 2);
        await(() -> !PrinterStandIn.printed().isEmpty());
        String receipt = PrinterStandIn.printed().get(0).text;
        // The receipt is passed as the failure message so a mismatch shows the whole printed text.
        assertTrue(receipt, receipt.contains("兑换礼品: 洗车券") && receipt.contains("消耗积分: 300分") && receipt.contains("剩余积分: 200分"));
        assertEquals(200, member("13800000011").get("credits").getAsInt());
        assertEquals(3, group().gifts.get("2").get("stock").getAsInt());

        // 确定 opens the records: the credit changes first, then the exchanges, where it shows and reprints
        gifts.resultDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GiftRecordsActivity records = (GiftRecordsActivity) open(gifts);
        // Three briefs must be loaded before row 0 is read; row 0 is the −300 change this exchange
        // made.
        await(() -> records.giftBriefs.size() == 3);
        assertEquals("-300积分 礼品兑换", rowTitle(records, 0));
        // The click needs a view for the row, so one is built through the adapter's getView.
        records.listView.performItemClick(records.adapter.getView(0, null, records.listView), 0, 0);
        // The detail dialog's positive button reprints the credit change, giving the second
        // receipt.
        dialogTitled("积分详情").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> PrinterStandIn.printed().size() == 2);
        assertTrue(PrinterStandIn.printed().get(1).text.contains("扣减积分: -300分"));
        records.components.exchangeCheckBox.performClick();
        // The await also needs a non-empty exc_id on the first brief, so it cannot pass on the
        // credit-change list still loaded.
        await(() -> records.giftBriefs.size() == 2 && !records.giftBriefs.get(0).exc_id.isEmpty());
        assertEquals("150积分 洗车券", rowTitle(records, 0));
        records.listView.performItemClick(records.adapter.getView(0, null, records.listView), 0, 0);
        AlertDialog detail = dialogTitled("兑换详情");
        // The exchange detail shows the 300 spent in this exchange; its positive button prints the
        // third receipt, a customer copy marked as a reprint.
        assertTrue(shadowOf(detail).getMessage().toString().contains("消耗积分：300分"));
        detail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> PrinterStandIn.printed().size() == 3);
        assertTrue(PrinterStandIn.printed().get(2).text.contains("兑换小票---顾客联(补)"));

        // the records' scanner opens another member's gifts
        records.findViewById(R.id.scan_ll).performClick();
        // The scan button starts the scanner for a result; its intent is kept so the scanner's
        // result can be handed back to records by hand through receiveResult.
        Intent asked = shadowOf(records).peekNextStartedActivityForResult().intent;
        Activity scanner = AppStart.next(records);
        // CaptureActivity.scan gives the scanner another member's JF_ code; idling the looper lets
        // the scanner set its result before records receives it.
        CaptureActivity.scan("JF_13800000022");
        ShadowLooper.idleMainLooper();
        shadowOf(records).receiveResult(asked, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        // Control returns to records, which then starts the gifts screen for the scanned member.
        AppStart.back(scanner, records);
        await(() -> shadowOf(records).peekNextStartedActivity() != null);
        Activity other = AppStart.next(records);
        // The second member's screen shows 30 credits.
        assertEquals("可兑换积分：30", text(other, R.id.tv_credit));
        other.finish();
        AppStart.back(other, records);

        // the member's phone in the records' search, then 添加积分 with the operator password
        records.components.giftEdit.setText("13800000011");
        records.components.findButton.performClick();
        SearchGiftActivity search = (SearchGiftActivity) open(records);
        // The available 200 already reflects the 300 spent in this exchange.
        await(() -> text(search, R.id.user_msg_tv).endsWith("已兑换积分：320\n可用积分：200"));
        search.findViewById(R.id.btn_add).performClick();
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        AddCreditActivity add = (AddCreditActivity) open(search);
        // With 92# selected, an amount of "300.50" adds 300 credits, so the balance goes 200 + 300
        // = 500.
        addCredit(add, "13800000011", "300.50", "888888");
        assertEquals("添加用户：13800000011\n添加积分：300\n剩余积分：500",
                shadowOf(dialogTitled("添加积分成功！")).getMessage().toString());
        assertEquals(500, member("13800000011").get("credits").getAsInt());
    }

    @Test
    public void anExchangeBeyondTheMembersCreditsIsRefused() throws Exception {
        GiftsExchangeActivity gifts = scanned("JF_13800000011");
        // four car washes need 600 credits; the count dialog warns, and the backend refuses
        exchange(gifts, 1, 4);
        await(() -> ShadowToast.showedToast("积分不足，兑换失败"));
        assertNull(gifts.resultDialog);
        assertTrue(PrinterStandIn.printed().isEmpty());
        assertEquals(500, member("13800000011").get("credits").getAsInt());
        assertEquals(5, group().gifts.get("2").get("stock").getAsInt());
    }

    @Test
    public void withoutCreditsExchangeOnlyTheManualExchangeDeductsAndPrints() throws Exception {
        // lisi holds handExchange but neither creditsExchange nor the scanner: the screen opened as ScanCodeUtils opens it
        Activity main = loggedIn("lisi", "654321");
        // The gift list is read while holding the lock on BackendStandIn.running, the object other
        // tests also lock before touching group state.
        synchronized (BackendStandIn.running) {
            // The member's gift list is passed to the screen as a JSON string, so no scan or
            // request is needed to open it.
            GiftsExchangeActivity.startActivity(main, group().giftList(member("13800000011")).get("data").toString());
        }
        GiftsExchangeActivity gifts = (GiftsExchangeActivity) open(main);
        gifts.adapter.getView(0, null, gifts.mainComponent.listView).findViewById(R.id.item_btn).performClick();
        // Without the exchange right, pressing 兑换 on row 0 opens no count dialog, so selectDialog
        // stays null.
        assertNull(gifts.selectDialog);

        // The third title button opens the manual exchange dialog; 120 goes into phoneEdit and 保温杯
        // into amountEdit, and the receipt and record below show them as credits spent and gift
        // name.
        gifts.mainComponent.titleBar.thirdButton.performClick();
        gifts.exchangeComponent.phoneEdit.setText("120");
        gifts.exchangeComponent.amountEdit.setText("保温杯");
        gifts.exchangeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !PrinterStandIn.printed().isEmpty());
        String receipt = PrinterStandIn.printed().get(0).text;
        // 500 − 120 = 380 credits remain.
        assertTrue(receipt, receipt.contains("消耗积分: 120分") && receipt.contains("剩余积分: 380分"));
        assertEquals(380, member("13800000011").get("credits").getAsInt());
        // Record 0 is the manual exchange, stored with exc_type Gifts.MANUAL.
        JsonObject record = group().exchanges.get(0);
        assertEquals("保温杯", record.get("gift_name").getAsString());
        assertEquals(Gifts.MANUAL, record.get("exc_type").getAsInt());
    }

    /** The gifts screen the member's code opens at the coupon hub. */
    static GiftsExchangeActivity scanned(String code) throws Exception {
        // The hub is opened by CouponActivityTest, the scan is fed to it, and the started screen
        // is taken once an intent is recorded.
        CouponActivity hub = CouponActivityTest.hub();
        CouponActivityTest.scan(hub, code);
        await(() -> shadowOf(hub).peekNextStartedActivity() != null);
        return (GiftsExchangeActivity) open(hub);
    }

    /** Presses 兑换 on the gift in the row, types the count and confirms it. */
    private static void exchange(GiftsExchangeActivity gifts, int row, int count) {
        // The row is built through the adapter's getView and its 兑换 button clicked; the count is
        // typed into the dialog that click opened before its positive button confirms.
        gifts.adapter.getView(row, null, gifts.mainComponent.listView).findViewById(R.id.item_btn).performClick();
        gifts.selectComponent.countEdit.setText(String.valueOf(count));
        gifts.selectDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Types the phone and the amount of fuel, picks 92#, confirms and gives the operator password. */
    static void addCredit(AddCreditActivity add, String phone, String amount, String password) {
        add.viewHolder.phoneInput.setText(phone);
        add.viewHolder.amountInput.setText(amount);
        add.viewHolder.oil92View.performClick();
        add.viewHolder.confirmButton.performClick();
        // The password dialog is taken as the latest dialog shown, so it must be the one the
        // confirm click opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_operator_psw)).setText(password);
        dialog.findViewById(R.id.btn_comfirm).performClick();
    }

    /** Logs the cashier in from the app's start and returns the main screen. */
    static Activity loggedIn(String name, String password) throws Exception {
        // Starts the app at its login screen, logs in with the given name and password, waits
        // until the next activity is started, then returns it.
        Activity login = AppStart.launch();
        AppStart.login(login, name, password);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        return AppStart.next(login);
    }

    /** Opens the screen the given one started. */
    static Activity open(Activity from) throws Exception {
        // Idles the main looper so a start posted by the previous step is recorded before
        // AppStart.next looks for it; a null result fails the test.
        ShadowLooper.idleMainLooper();
        Activity next = AppStart.next(from);
        assertFalse(next == null);
        return next;
    }

    /** Waits for the alert dialog with the title and returns it. */
    static AlertDialog dialogTitled(String title) throws InterruptedException {
        // Polls until the latest alert dialog has the title; String.valueOf turns a null title
        // into "null", so equals never throws.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String rowTitle(GiftRecordsActivity records, int row) {
        return text(records.adapter.getView(row, null, records.listView), R.id.tv_title);
    }

    /**
     * Reads a TextView of an activity; the overload below reads one inside a list row.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first Gifts group registered in BackendStandIn.running, or fails the test when
     * there is none.
     */
    static Gifts group() {
        for (BackendStandIn.Group group : BackendStandIn.running.groups) {
            if (group instanceof Gifts) {
                return (Gifts) group;
            }
        }
        throw new AssertionError("no gifts group");
    }

    /**
     * members maps a phone to its member JSON, from which tests read credits.
     */
    static JsonObject member(String phone) {
        return group().members.get(phone);
    }
}
