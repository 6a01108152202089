package com.milatec.android.ui.seconds_pay;

import static com.milatec.android.host.AppStart.await;
import static com.milatec.android.ui.main.ScenCameraActivityTest.requests;
import static com.milatec.android.ui.main.ScenCameraActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.milatec.android.R;
import com.milatec.android.ui.main.ScenCameraActivityTest;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.plateid.MemoryCameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A8: the lite order screen for a plate. Seeded: 京A12345 is registered for plate pay, 京B12345 is not. */
@RunWith(RobolectricTestRunner.class)
public class SecPayLiteMainActivityTest {

    @Test
    public void aPlateTheCheckRejectsSendsNothingUntilItIsCorrected() throws Exception {
        // opened the way ScenCameraActivity opens it for a plate whose check did not pass
        Intent intent = new Intent(MainPageFragmentTest.loggedIn(), SecPayLiteMainActivity.class);
        intent.putExtra("dataStr", ScenCameraActivityTest.secondsPay()
                .checkPlate(Collections.singletonMap("car_no", "京B12345")).get("data").toString());
        intent.putExtra("number", "京B12345");
        intent.putExtra("color", "");
        intent.putExtra("showOilView", false);
        intent.putExtra("isBack", true);
        intent.putExtra("gunno", 3);
        intent.putExtra("originamt", "200");
        SecPayLiteMainActivity lite = Robolectric.buildActivity(SecPayLiteMainActivity.class, intent).setup().get();
        assertEquals("车牌未开通秒支付", text(lite, R.id.status_tv));

        // the driver has not registered: checked again, still the registration code, no order
        lite.getUser_finish_tv().performClick();
        await(() -> lite.getRootView().indexOfChild(lite.loadingView) < 0);
        assertEquals(1, requests("/getCarNoFromPos"));
        assertEquals(View.VISIBLE, lite.getScan_code_scr().getVisibility());
        assertEquals(0, requests("/receiveLicenceAndControl"));

        // the plate corrected in its dialog passes the check and opens the keypad
        lite.getLicense_plate_ll().performClick();
        lite.getMUI().getView_input().inputItemViews.get(1).radioButton.performClick();
        ScenCameraActivityTest.press((View) lite.getMUI().getLl_keyboard_province().getParent(), "A");
        assertEquals("京A·12345", text(lite, R.id.license_plate_tv));
        lite.getUser_finish_tv().performClick();
        await(() -> lite.getInput_info_ll().getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lite.getScan_code_scr().getVisibility());

        lite.getBack_tv().performClick();
        assertTrue(lite.isFinishing());
        assertEquals(MemoryCameraActivity.class.getName(), shadowOf(lite).getNextStartedActivity().getComponent().getClassName());
    }
}
