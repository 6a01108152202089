package com.milatec.android.ui.main.pingtuan;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import backend.BackendStandIn;

import com.google.gson.JsonObject;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.CouponActivityTest;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

/** A13: 拼团券核销 from the home grid. */
@RunWith(RobolectricTestRunner.class)
public class PingtuanActivityTest {

    @Test
    public void aScannedGroupBuyCodeIsRedeemedAtTheGunForADecimalAmountOnce() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        GridView grid = main.findViewById(R.id.grid_item);
        // Position 3 is the grid's fourth item, the group-buy entry.
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        PingtuanActivity pingtuan = (PingtuanActivity) AppStart.next(main);

        // An unknown gun shows the not-found text; the lookup reruns on each text change, so
        // typing 2 afterwards shows that gun.
        pingtuan.oilGunInput.setText("9");
        await(() -> pingtuan.infoText.getText().toString().equals("未查询到该油枪信息"));
        pingtuan.oilGunInput.setText("2");
        await(() -> pingtuan.infoText.getText().toString().equals("2号油枪 95#汽油"));

        pingtuan.amountInput.setText("88.50");
        // Presses pay, which starts the scanner, and answers it with the given code.
        Intent scanner = CouponActivityTest.scan(pingtuan, pingtuan.payButton, "100200300402");
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals("2", scanner.getStringExtra("oilGun"));
        assertEquals("88.50", scanner.getStringExtra("amount"));
        await(() -> pingtuan.infoText.getText().toString().equals("核销成功：2号油枪 88.50元"));
        // The redeemed order is stored under GP followed by the scanned code, with the gun and
        // amount typed.
        JsonObject order = BackendStandIn.running.orders.get("GP100200300402");
        assertEquals("2", order.get("oil_gun").getAsString());
        assertEquals("88.50", order.get("total_amount").getAsString());

        // the same code again is refused with its reason
        CouponActivityTest.scan(pingtuan, pingtuan.payButton, "100200300402");
        // The second redemption of the same code shows the backend's refusal reason instead of a
        // success.
        await(() -> pingtuan.infoText.getText().toString().contains("不能重复核销"));
    }

    @Test
    public void anAmountTypedFromItsDecimalPointIsTaken() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        GridView grid = main.findViewById(R.id.grid_item);
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        PingtuanActivity pingtuan = (PingtuanActivity) AppStart.next(main);

        // Typing "." then "5" leaves ".5", parsed as 0.5; BigDecimal equals also compares scale,
        // so the amount must keep one decimal place rather than two.
        pingtuan.amountInput.setText(".");
        pingtuan.amountInput.append("5");
        assertEquals(new BigDecimal("0.5"), pingtuan.amount);
    }
}
