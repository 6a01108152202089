package com.milatec.android.ui.main.pingtuan;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;

import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A13: 拼团券核销 from the home grid. */
@RunWith(RobolectricTestRunner.class)
public class PingtuanActivityTest {

    @Test
    public void aGunNumberShowsItsOilAndPayOpensTheScannerWithGunAndAmount() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        GridView grid = main.findViewById(R.id.grid_item);
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        PingtuanActivity pingtuan = (PingtuanActivity) AppStart.next(main);

        pingtuan.oilGunInput.setText("9");
        await(() -> pingtuan.infoText.getText().toString().equals("未查询到该油枪信息"));
        pingtuan.oilGunInput.setText("2");
        await(() -> pingtuan.infoText.getText().toString().equals("2号油枪 95#汽油"));

        pingtuan.amountInput.setText("200");
        pingtuan.payButton.performClick();
        Intent scanner = shadowOf(pingtuan).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        assertEquals("2", scanner.getStringExtra("oilGun"));
        assertEquals("200", scanner.getStringExtra("amount"));
    }
}
