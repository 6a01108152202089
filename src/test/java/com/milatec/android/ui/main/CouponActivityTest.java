package com.milatec.android.ui.main;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import backend.BackendStandIn;
import backend.Coupons;

import com.baidu.tts.client.SpeechSynthesizer;
import com.calsadex.sdk.device.server.PrinterStandIn;
import com.google.gson.JsonObject;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.gift.GiftsExchangeActivity;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.ui.refund.RefundActivity;
import com.zxing.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A14: the coupon hub (券码核销) from the home page. */
@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {

    @Before
    public void clearPrinter() {
        PrinterStandIn.printed().clear();
    }

    @Test
    public void aTypedGroupBuyCodeIsVerifiedOncePrintedAndSpoken() throws Exception {
        CouponActivity hub = hub();
        AlertDialog query = typeAndQuery(hub, "100200300401");
        assertTrue(shadowOf(query).getMessage().toString().contains("有效，待使用"));
        query.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !PrinterStandIn.printed().isEmpty());

        assertTrue(code("100200300401").has("verify_time"));
        String receipt = PrinterStandIn.printed().get(0).text;
        assertTrue(receipt, receipt.contains("团购验证小票") && receipt.contains("原价：200.00元\n实付：180.00元") && receipt.contains("测试加油站"));
        assertTrue(receipt, receipt.contains("油品：92#\n") && !receipt.contains("[发票]"));
        List<String> spoken = SpeechSynthesizer.getSpokenTexts();
        assertTrue(spoken.toString(), spoken.get(spoken.size() - 1).endsWith("92号油200元团购券已成功核销，优惠5元"));

        // the same code again: the query shows it used, and the verification is refused
        ShadowAlertDialog.reset();
        query = typeAndQuery(hub, "1002 0030 0401");
        assertTrue(shadowOf(query).getMessage().toString().contains("已核销"));
        query.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(latestDialog()).getMessage().toString().contains("不能重复核销"));
        assertEquals(1, PrinterStandIn.printed().size());
    }

    @Test
    public void withSeveralGunsChosenTheCashierPicksTheGunTheCodeIsUsedAt() throws Exception {
        CouponActivity hub = hub();
        // the attendant's guns, as the gun selection stores them
        BaseApplication.getInstance().getPreferenceConfig().setString("selected_guns", "[\"1\",\"2\"]");
        typeAndQuery(hub, "100200300402").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        AlertDialog guns = latestDialog();
        assertEquals("选择加油枪号", shadowOf(guns).getTitle().toString());
        assertEquals("2号油枪", shadowOf(guns).getItems()[1].toString());
        shadowOf(guns).clickOnItem(1);
        await(() -> !PrinterStandIn.printed().isEmpty());
        assertEquals("2", code("100200300402").get("gun_no").getAsString());
        // the gun once, beside the code's oil
        assertTrue(PrinterStandIn.printed().get(0).text.contains("油品：95#(2号枪)\n"));
    }

    /** The ticket and GV_ routes are the first steps of TicketHexiaoActivityTest and GoodsHexiaoActivityTest. */
    @Test
    public void eachScannedCodeGoesWhereItsPrefixSays() throws Exception {
        CouponActivity hub = hub();
        scan(hub, "INS_FC202405010005");
        Intent refund = shadowOf(hub).getNextStartedActivity();
        assertEquals(RefundActivity.class.getName(), refund.getComponent().getClassName());
        assertEquals("INS_FC202405010005", refund.getStringExtra("refund_code"));

        // JF_ asks for the station's gift list, and the gifts screen opens on its reply
        scan(hub, "JF_13800000011");
        await(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertEquals(GiftsExchangeActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // any other code is a group-buy code, checked by the app before it is asked for
        int asked = BackendStandIn.running.requests.size();
        scan(hub, "10020030040");
        assertEquals("扫描信息：10020030040,不符合券码规则", ShadowToast.getTextOfLatestToast());
        scan(hub, "100200300402");
        await(() -> latestDialog() != null && shadowOf(latestDialog()).getMessage().toString().contains("95#号油"));
        assertEquals(asked + 1, BackendStandIn.running.requests.size());
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** What the customer's coupon shows as its QR code. */
    public static final String TICKET_QR = "{\"type\":\"ticket\",\"ticket_number\":\"TK2024050101\",\"mobile\":\"13800000011\","
            + "\"valid_time\":\"2099-12-31\",\"verification_code\":\"5821\"}";

    /** The home page's 券码核销 entry after the seeded cashier's login. */
    public static CouponActivity hub() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        main.findViewById(R.id.tv_logout).performClick();
        Activity hub = AppStart.next(main);
        // a login screen of an earlier run also opens the main screen on this login's reply
        shadowOf(hub).clearNextStartedActivities();
        return (CouponActivity) hub;
    }

    /** Scans the code with the hub's scanner and hands the scanner's result back to the hub, as Android does. */
    public static void scan(Activity hub, String code) throws Exception {
        scan(hub, hub.findViewById(R.id.ll_showtips), code);
    }

    /** Presses the screen's button that opens the scanner, scans the code and hands the result back; returns the scanner's intent. */
    public static Intent scan(Activity screen, View button, String code) throws Exception {
        button.performClick();
        Intent asked = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity scanner = AppStart.next(screen);
        CaptureActivity.scan(code);
        ShadowLooper.idleMainLooper();
        assertTrue(scanner.isFinishing());
        shadowOf(screen).receiveResult(asked, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        AppStart.back(scanner, screen);
        return asked;
    }

    /** Types the code into the hub, asks for it, and returns the coupon dialog that the reply opens. */
    private static AlertDialog typeAndQuery(CouponActivity hub, String typed) throws InterruptedException {
        hub.viewHolder.edit_text_gpn_code.setContent(typed);
        hub.findViewById(R.id.btn_query_qr_code).performClick();
        await(() -> latestDialog() != null && "喂车券信息".equals(shadowOf(latestDialog()).getTitle().toString()));
        return latestDialog();
    }

    private static AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The backend stand-in's coupon group. */
    public static Coupons coupons() {
        for (BackendStandIn.Group group : BackendStandIn.running.groups) {
            if (group instanceof Coupons) {
                return (Coupons) group;
            }
        }
        throw new AssertionError("no coupon group");
    }

    private static JsonObject code(String gpnCode) {
        return coupons().groupBuy.get(gpnCode);
    }
}
