/*
 * Runs card payments and voids end to end on the cashbox device under Robolectric. pay() switches
 * the static device fields to the cashbox, logs the cashier in, enters an amount on
 * HeziInspayActivity and polls the backend's cashbox orders until one reaches CARD_PAID. repeal()
 * opens HeziRepealActivity for that order with its numbers and amount as extras and confirms with
 * a password, and trade() reads the cashbox's trade record for the order. The tests then await the
 * order's pay_status, because the payment and the void finish on other threads and looper turns.
 */
package com.milatec.android.hezi;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.DeadObjectException;
import android.os.RemoteException;

import backend.BackendStandIn;
import backend.OtherVersions3;

import com.briteria.util.CryptUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milatec.android.bean.ZtPosBean;
import com.milatec.android.consts.VConsts;
import com.milatec.android.ui.car_certif.CarTypeMainActivityTest;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.torderel.cashbox.minisdk.CashboxManager;
import com.torderel.cashbox.minisdk.CashboxProxy;
import com.torderel.cashbox.minisdk.callback.TradeCallback;
import com.torderel.cashbox.minisdk.model.Config;
import com.torderel.cashbox.minisdk.model.ParcelableMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.CashboxServiceLocator;
import unnamed.CashboxStandIn;

/**
 * C9: card payment and void on the cashbox, screens of another version started by the intents
 * their code reads. On the cashbox device (hardware_type 2) MainActivity signs in to the cashbox
 * when a merchant number is set; nothing in this version sets HeziUtils.mIboxMchtNo, so the test
 * gives the device its merchant number (the seeded one) before the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class HeziInspayActivityTest {

    /**
     * The hardware type, merchant number, app code and Config.config are static and outlive a
     * test, so they are reset here; a test that never calls pay() therefore runs as the ZT
     * terminal.
     */
    @After
    public void restoreTheDevice() {
        VConsts.hardware_type = VConsts.ZHENGTONG_DEVICE;
        HeziUtils.mIboxMchtNo = "";
        HeziUtils.mAppCode = "";
        Config.config = null;
    }

    @Test
    public void aCardPaymentIsRecordedAndItsVoidReversesIt() throws Exception {
        // The screen takes yuan and the order stores cents: "100" becomes 100 × 100 = "10000".
        JsonObject order = pay("100");
        assertEquals("10000", order.get("amount").getAsString());
        String tradeNo = order.get("trade_no").getAsString();
        // The backend order and the cashbox's trade record must carry the same trade number.
        assertEquals(tradeNo, trade(order).get(ParcelableMap.CB_TRADE_NO));

        // "888888" is a password the void accepts; the wrong-password test shows "123456" being
        // refused.
        HeziRepealActivity repeal = repeal(order, "100.00", "888888").get();
        await(() -> order.get("pay_status").getAsInt() == OtherVersions3.VOIDED);
        // Once the void goes through, the cashbox holds no trade for the order's out_trade_no.
        assertEquals(null, trade(order));
        assertTrue(repeal.isFinishing());
    }

    @Test
    public void anAmountWithCentsIsPaidAndVoidedToTheCent() throws Exception {
        JsonObject order = pay("19.99");
        // Cents are kept exactly: "19.99" becomes 1999, with no rounding through a float.
        assertEquals("1999", order.get("amount").getAsString());

        repeal(order, "19.99", "888888");
        await(() -> order.get("pay_status").getAsInt() == OtherVersions3.VOIDED);
    }

    @Test
    public void aNonFuelAmountThatIsNoNumberIsRefused() throws Exception {
        MainPageFragmentTest.loggedIn();
        // There is no pay() here, so the device is the ZT terminal set by restoreTheDevice.
        HeziInspayActivity screen = Robolectric.buildActivity(HeziInspayActivity.class).setup().get();
        screen.amountInput.setText("100");
        screen.productMoneyCheckBox.setChecked(true);
        // With the product-money box checked, its input is read as well, and "." is not a number,
        // so the screen refuses the payment with the invalid-number toast.
        screen.productMoneyInput.setText(".");
        screen.btnPay.performClick();
        assertEquals("输入的数字不合法", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPasswordStopsTheVoidAndAVoidTheCashboxRefusesIsReportedSo() throws Exception {
        JsonObject order = pay("100");
        ActivityController<HeziRepealActivity> refused = repeal(order, "100.00", "123456");
        await(() -> "操作密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused void leaves the order paid.
        assertEquals(OtherVersions3.CARD_PAID, order.get("pay_status").getAsInt());
        // The refused screen is cancelled and its controller taken through pause, stop and
        // destroy, so the second void starts with only one repeal screen alive.
        refused.get().cancelButton.performClick();
        refused.pause().stop().destroy();

        // This time the password is right but the amount (50.00) is not the paid 100.00. The order
        // ends VOID_FAILED and the cashbox's trade record stays in place.
        repeal(order, "50.00", "888888");
        await(() -> order.get("pay_status").getAsInt() == OtherVersions3.VOID_FAILED);
        assertEquals(order.get("trade_no").getAsString(), trade(order).get(ParcelableMap.CB_TRADE_NO));
    }

    @Test
    public void aVoidTheCashboxServiceDropsIsReportedAsFailed() throws Exception {
        JsonObject order = pay("100");
        // the cashbox's service dies while the void is asked of it
        CashboxManager manager = (CashboxManager) CashboxProxy.getCurrentInstance().cashbox;
        manager.boxManager = new CashboxStandIn() {
            @Override
            public int cancelTrading(String packageName, String amount, String outTradeNo, String cbTradeNo, String transactionId,
                                     String sign, int signType, ParcelableMap additionalMap, TradeCallback callback) throws RemoteException {
                throw new DeadObjectException();
            }
        };
        try {
            repeal(order, "100.00", "888888");
            await(() -> order.get("pay_status").getAsInt() == OtherVersions3.VOID_FAILED);
        } finally {
            // Restored in finally, so later tests get the shared cashbox back even when the await
            // times out.
            manager.boxManager = CashboxServiceLocator.cashbox;
        }
    }

    @Test
    public void onTheZtTerminalThePaymentIsHandedToItsPayApp() throws Exception {
        MainPageFragmentTest.loggedIn();
        HeziInspayActivity screen = Robolectric.buildActivity(HeziInspayActivity.class).setup().get();
        screen.amountInput.setText("100");
        screen.btnPay.performClick();
        Intent[] started = new Intent[1];
        // A one-element array serves as the holder because the lambda cannot assign a local
        // variable; the loop runs until the screen has started an activity.
        await(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);

        assertEquals("wcc.szzt.start.trans", started[0].getAction());
        ZtPosBean trade = new Gson().fromJson(started[0].getStringExtra("JsonInfo"), ZtPosBean.class);
        // The out call id is the key of the order in the backend group's cashbox orders.
        JsonObject order = CarTypeMainActivityTest.group().cashboxOrders.get(trade.mOutCallId);
        assertEquals("10000", trade.mTransamount);
        assertEquals(order.get("amount").getAsString(), trade.mTransamount);
        String key = CarTypeMainActivityTest.group().cashbox.get("md5key").getAsString();
        // The sign is CryptUtil.getDefaultSign over the out call id with the md5key from the
        // group's cashbox settings.
        assertEquals(CryptUtil.getDefaultSign(trade.mOutCallId, key), trade.mSign);
        assertEquals(4, trade.mTranstype);
        assertFalse(trade.supportRF);
    }

    /** Signs in on the cashbox device, pays the amount by card and returns the backend's order once paid. */
    private static JsonObject pay(String amount) throws Exception {
        // These must be set before loggedIn(), because MainActivity signs in to the cashbox as the
        // app starts. The sign-in toast shows that the sign-in happened.
        VConsts.hardware_type = VConsts.HEZI_DEVICE;
        HeziUtils.mIboxMchtNo = "832290000000088";
        HeziUtils.mAppCode = "WCC";
        MainPageFragmentTest.loggedIn();
        assertTrue(ShadowToast.showedToast("签到成功"));

        HeziInspayActivity screen = Robolectric.buildActivity(HeziInspayActivity.class).setup().get();
        screen.amountInput.setText(amount);
        screen.btnPay.performClick();
        JsonObject[] paid = new JsonObject[1];
        await(() -> {
            // The scan holds the lock of the running backend object, so it does not overlap other
            // code that locks the same object.
            synchronized (BackendStandIn.running) {
                for (JsonObject order : CarTypeMainActivityTest.group().cashboxOrders.values()) {
                    // If several orders are card-paid, the last one iterated is the one returned.
                    if (order.get("pay_status").getAsInt() == OtherVersions3.CARD_PAID) {
                        paid[0] = order;
                    }
                }
            }
            return paid[0] != null;
        });
        return paid[0];
    }

    /** Opens the void screen the way the records open it, and confirms with the operator password. */
    private static ActivityController<HeziRepealActivity> repeal(JsonObject order, String money, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HeziRepealActivity.class);
        intent.putExtra(HeziRepealActivity.WCC_ORDER_NO, order.get("out_trade_no").getAsString());
        intent.putExtra(HeziRepealActivity.TRANS_ORDER_NO, order.get("trade_no").getAsString());
        intent.putExtra(HeziRepealActivity.TRADE_MONEY, money);
        // setup() takes the screen through create, start and resume. The controller is returned so
        // that a caller can tear the screen down.
        ActivityController<HeziRepealActivity> repeal = Robolectric.buildActivity(HeziRepealActivity.class, intent).setup();
        repeal.get().passwordInput.setText(password);
        repeal.get().okButton.performClick();
        return repeal;
    }

    private static ParcelableMap trade(JsonObject order) {
        // The trade is looked up by the order's out_trade_no, and the first test expects null once
        // the void has gone through.
        return CashboxServiceLocator.cashbox.trades.get(order.get("out_trade_no").getAsString());
    }
}
