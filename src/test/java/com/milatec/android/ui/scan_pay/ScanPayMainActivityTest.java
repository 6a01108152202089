/*
 * Tests the scan pay screens on the device build. The first test reads LegacyPay's scan pay config
 * and picks guns 2 and 3 in GunsSelectActivity, which stores them in preferences. It then starts
 * ScanPayMainActivity with the config as scanData, along with the ScanService that screen asks
 * for. Gun 3 and amount 200 are typed on the keypad, a code is fed through BarcodeStandIn, and the
 * success screen must show the order. The second test feeds a code to the camera screen through
 * CaptureActivity.scan. Both wait with awaitAdvancing, which moves the main looper's clock so the
 * screens' polling runs.
 */
package com.milatec.android.ui.scan_pay;

import static com.milatec.android.ui.price.ModifyPriceActivityTest.legacyPay;
import static com.milatec.android.ui.price.ModifyPriceActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import backend.BackendStandIn;

import com.calsadex.sdk.device.server.BarcodeStandIn;
import com.google.gson.JsonObject;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.service.ScanService;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.main.GunsSelectActivity;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** C4: scan pay (screens of another version), started by the intents their code reads, on the ZT device the app runs as. */
@RunWith(RobolectricTestRunner.class)
public class ScanPayMainActivityTest {

    @Test
    public void aCodeReadByTheBarcodeUnitPaysAtTheGunPickedForTheDeviceAndReachesTheSuccessScreen() throws Exception {
        MainPageFragmentTest.loggedIn();
        String config;
        synchronized (BackendStandIn.running) {
            config = legacyPay().scanPayConfig().get("data").toString();
        }
        // an attendant (the default role) takes payments on the guns picked for the device, from the
        // station's guns that the login stored
        GunsSelectActivity picker = start(GunsSelectActivity.class, new Intent());
        // The picker lists three guns. Clicking children 1 and 2 selects guns 2 and 3, which
        // confirm stores as ["2","3"] under selected_guns before finishing.
        assertEquals(3, picker.recyclerView.getChildCount());
        picker.recyclerView.getChildAt(1).performClick();
        picker.recyclerView.getChildAt(2).performClick();
        picker.confirmButton.performClick();
        assertTrue(picker.isFinishing());
        assertEquals("[\"2\",\"3\"]", BaseApplication.getInstance().getPreferenceConfig().getString("selected_guns", ""));
        ScanPayMainActivity pay = start(ScanPayMainActivity.class, new Intent().putExtra("scanData", config));
        // The service intent the pay screen started is built into ScanService, created and given a
        // start command with flags 0 and start id 1. The finally block destroys it even when an
        // assertion fails.
        ServiceController<ScanService> scanner =
                Robolectric.buildService(ScanService.class, shadowOf(pay).getNextStartedService()).create().startCommand(0, 1);
        try {
            ScanInspayFragment tab = (ScanInspayFragment) pay.fragments.get(0);
            // Typing 1 for the gun gives "请输入正确油枪号", because gun 1 is not among the picked guns.
            // Deleting it and typing 3 selects gun 3.
            tab.views.gunInput.et_input.performClick();
            tab.rootView.findViewById(R.id.tv_1).performClick();
            assertEquals("请输入正确油枪号", tab.views.oilDescView.getText().toString());
            tab.rootView.findViewById(R.id.ll_del).performClick();
            tab.rootView.findViewById(R.id.tv_3).performClick();
            // Keys 2, 0, 0 enter an amount of 200, which the success screen shows as ￥200.00.
            tab.views.amountInput.et_input.performClick();
            for (int key : new int[] {R.id.tv_2, R.id.tv_0, R.id.tv_0}) {
                tab.rootView.findViewById(key).performClick();
            }
            BarcodeStandIn.scan("134567890123456789");

            Activity[] success = new Activity[1];
            awaitAdvancing(() -> (success[0] = next(pay)) != null);
            JsonObject order;
            synchronized (BackendStandIn.running) {
                // The first scan order in the map is taken as the order this scan created.
                order = legacyPay().scanOrders.values().iterator().next();
            }
            // The order went to gun 3, and the success screen shows its order code, amount, gun
            // and product, and the pay type.
            assertEquals("3", order.get("gun_no").getAsString());
            assertEquals(order.get("order_code").getAsString(), text(success[0], R.id.tv_order_code));
            assertEquals("￥200.00", text(success[0], R.id.tv_real_pay));
            assertEquals("3号枪0#柴油", text(success[0], R.id.tv_product_name));
            assertEquals("微信支付", text(success[0], R.id.tv_pay_type));
        } finally {
            scanner.destroy();
        }
    }

    @Test
    public void aQuickPayScannedByTheCameraReachesTheSuccessScreen() throws Exception {
        MainPageFragmentTest.loggedIn();
        // The pay type, gun number and amount reach the camera screen as extras. The success
        // screen then shows the amount 58 as ￥58.00 for both the real and the original price.
        ScanCodeActivity camera = start(ScanCodeActivity.class, new Intent()
                .putExtra("SCAN_PAY_TYPE", "ALIPAY").putExtra("gun_no", "-1000").putExtra("amount", "58"));
        CaptureActivity.scan("284567890123456789");

        Activity[] success = new Activity[1];
        awaitAdvancing(() -> (success[0] = next(camera)) != null);
        assertEquals("￥58.00", text(success[0], R.id.tv_real_pay));
        assertEquals("￥58.00", text(success[0], R.id.tv_orig_price));
        assertEquals("支付宝支付", text(success[0], R.id.tv_pay_type));
    }

    /** Runs the main looper, its clock going on (the screens poll every 2 s), until the condition holds. */
    private static void awaitAdvancing(BooleanSupplier condition) throws InterruptedException {
        // The wait is limited to 10 s of real time. Each round sleeps 20 ms, then runs the looper
        // through 200 ms of its clock, so a 2 s poll falls due on the tenth round.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Wraps the checked exception so next can be called in the awaitAdvancing condition.
     */
    private static Activity next(Activity from) {
        try {
            return AppStart.next(from);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
