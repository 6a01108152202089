/*
 * Scans CouponActivityTest.TICKET_QR at the coupon hub and drives TicketHexiaoActivity: the
 * coupon's name and value and its two products show. Picking the first product and confirming
 * stores P101 as the only redeemed product, prints a receipt naming 普通洗车 but not 玻璃水, and finishes
 * the screen. A second scan of the same code only gets the used-coupon toast.
 */
package com.milatec.android.ui.hexiao;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.google.gson.JsonArray;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.CouponActivity;
import com.milatec.android.ui.main.CouponActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A15: a coupon scanned on the coupon hub is redeemed for the products picked. */
@RunWith(RobolectricTestRunner.class)
public class TicketHexiaoActivityTest {

    @Before
    public void clearPrinter() {
        // The receipt is read as get(0), so prints from an earlier test must not remain.
        PrinterStandIn.printed().clear();
    }

    @Test
    public void aScannedCouponIsRedeemedForThePickedProductAndPrinted() throws Exception {
        CouponActivity hub = CouponActivityTest.hub();
        CouponActivityTest.scan(hub, CouponActivityTest.TICKET_QR);
        await(() -> shadowOf(hub).peekNextStartedActivity() != null);
        TicketHexiaoActivity coupon = (TicketHexiaoActivity) AppStart.next(hub);
        assertEquals("券名:洗车套餐券\n面额:50.00元", ((TextView) coupon.findViewById(R.id.ticket_content_tv)).getText().toString());
        // The two adapter rows are the coupon's products; row 0 is the one picked below.
        assertEquals(2, coupon.adapter.getCount());

        // The click on position 0 is given a row view built through getView, which picks the first
        // product before confirming.
        coupon.ticketListView.performItemClick(coupon.adapter.getView(0, null, coupon.ticketListView), 0, 0);
        coupon.findViewById(R.id.btn_sure).performClick();
        await(() -> !PrinterStandIn.printed().isEmpty());

        JsonArray redeemed = CouponActivityTest.coupons().tickets.get("TK2024050101").getAsJsonArray("redeemed_products");
        // Only the picked product, P101, is stored as redeemed.
        assertEquals("[\"P101\"]", redeemed.toString());
        String receipt = PrinterStandIn.printed().get(0).text;
        // The receipt is passed as the failure message so a mismatch shows the whole printed text.
        assertTrue(receipt, receipt.contains("兑换小票") && receipt.contains("普通洗车") && !receipt.contains("玻璃水"));
        assertTrue(coupon.isFinishing());
        // AppStart.back brings the hub forward again so the second scan goes to it.
        AppStart.back(coupon, hub);

        // the coupon is used: scanned again, the hub only says so
        CouponActivityTest.scan(hub, CouponActivityTest.TICKET_QR);
        // The used coupon gets a toast instead of a started redeem screen.
        await(() -> "该券已核销".equals(ShadowToast.getTextOfLatestToast()));
    }
}
