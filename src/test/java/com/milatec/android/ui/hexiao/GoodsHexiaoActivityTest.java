/*
 * Checks the goods-order write-off screen reached by scanning GV_SO2024050101 at the coupon hub.
 * The order's code, goods and pickup code show, a write-off sets the order status in the Coupons
 * group to GOODS_WRITTEN_OFF, and a second scan shows it done with no write-off button. The second
 * test marks the order written off in the backend data between display and click, and expects the
 * refusal toast with the loading view removed.
 */
package com.milatec.android.ui.hexiao;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.CouponActivity;
import com.milatec.android.ui.main.CouponActivityTest;

import backend.BackendStandIn;
import backend.Coupons;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A16: a shop goods order scanned on the coupon hub is shown and written off, once. */
@RunWith(RobolectricTestRunner.class)
public class GoodsHexiaoActivityTest {

    @Test
    public void aScannedGoodsOrderIsShownAndWrittenOffOnce() throws Exception {
        CouponActivity hub = CouponActivityTest.hub();
        GoodsHexiaoActivity goods = open(hub);
        // The container turns visible once the order has loaded, so the fields below are filled.
        await(() -> goods.ui.cl_container.getVisibility() == View.VISIBLE);
        assertEquals("SO2024050101", goods.ui.tv_ordercode.getText().toString());
        assertEquals("车载香薰\n玻璃水", goods.ui.tv_goods_list.getText().toString());
        assertEquals("886622", goods.ui.tv_goods_code.getText().toString());

        goods.ui.btn_go_verify.performClick();
        await(() -> goods.ui.ll_container_verify_finished.getVisibility() == View.VISIBLE);
        // The order's stored status becomes GOODS_WRITTEN_OFF after the write-off.
        assertEquals(Coupons.GOODS_WRITTEN_OFF, CouponActivityTest.coupons().goodsOrders.get("SO2024050101").get("order_status").getAsString());

        // scanned again, the order shows as written off before, with no way to write it off again
        GoodsHexiaoActivity again = open(hub);
        await(() -> again.ui.cl_container.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.ui.ll_container_verify_done_before.getVisibility());
        assertEquals(View.GONE, again.ui.btn_go_verify.getVisibility());
    }

    @Test
    public void aWriteOffTheServerRefusesLeavesTheScreenUsable() throws Exception {
        CouponActivity hub = CouponActivityTest.hub();
        GoodsHexiaoActivity goods = open(hub);
        await(() -> goods.ui.cl_container.getVisibility() == View.VISIBLE);
        // another till writes the order off first
        synchronized (BackendStandIn.running) {
            // The status is changed under the lock on BackendStandIn.running, so the write-off
            // request the click sends finds the order already written off.
            CouponActivityTest.coupons().goodsOrders.get("SO2024050101").addProperty("order_status", Coupons.GOODS_WRITTEN_OFF);
        }
        goods.ui.btn_go_verify.performClick();
        await(() -> "该订单已核销".equals(ShadowToast.getTextOfLatestToast()));
        // indexOfChild returns −1 when loadingView is not a child of the root view, so the screen
        // is not left covered after the refusal.
        assertEquals(-1, goods.getRootView().indexOfChild(goods.loadingView));
    }

    private static GoodsHexiaoActivity open(CouponActivity hub) throws Exception {
        CouponActivityTest.scan(hub, "GV_SO2024050101");
        // The next activity is taken right after the scan, with no await on a started intent.
        return (GoodsHexiaoActivity) AppStart.next(hub);
    }
}
