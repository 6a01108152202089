/*
 * Drives the lite order screen with Robolectric. Two tests reach it by picking the seeded car from
 * the car list. They press keypad keys by their labels and check the order that the object
 * returned by secondsPay() stores. A third test builds the screen straight from an intent that
 * carries a failed plate check. That test follows the screen through a repeated check, a plate
 * correction in its dialog, and back. The helpers press, text and next come from
 * ScenCameraActivityTest, and await comes from AppStart.
 */
package com.milatec.android.ui.seconds_pay;

import static com.milatec.android.host.AppStart.await;
import static com.milatec.android.ui.main.ScenCameraActivityTest.requests;
import static com.milatec.android.ui.main.ScenCameraActivityTest.text;
import static com.milatec.android.ui.main.ScenCameraActivityTest.next;
import static com.milatec.android.ui.main.ScenCameraActivityTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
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
    public void aGunOfTheStationAndAnAmountTypedOnTheKeypadCreateTheOrder() throws Exception {
        SecPayLiteMainActivity lite = fromTheCarList();
        View keys = lite.getKey_view();
        // The key 1 by itself sets gun 1, and the station's oil name for that gun appears at once,
        // before any amount is typed.
        press(keys, "1");
        assertEquals("92#汽油", text(lite, R.id.oil_name_tv));
        // 换行 moves input from the gun number to the amount. The three digits after it type 250,
        // which the created-order screen shows as ￥250.00.
        press(keys, "换行");
        press(keys, "2");
        press(keys, "5");
        press(keys, "0");
        // 生成订单 sends the order and starts the created-order screen, which next returns.
        press(keys, "生成订单");

        Activity created = next(lite);
        assertTrue(created instanceof CreateOrderSuccessActivity);
        // Only the first order held by secondsPay() is read, so the check relies on it being the
        // order just created.
        JsonObject order = ScenCameraActivityTest.secondsPay().orders.values().iterator().next();
        assertEquals("京A12345", order.get("car_no").getAsString());
        assertEquals(1, order.get("gun_no").getAsInt());
        assertEquals("1号油枪", text(created, R.id.tv_gun));
        assertEquals("92#汽油", text(created, R.id.tv_oil));
        assertEquals("￥250.00", text(created, R.id.tv_amount));
    }

    @Test
    public void aGunTheStationLacksKeepsTheAmountShut() throws Exception {
        SecPayLiteMainActivity lite = fromTheCarList();
        // Gun 9 is not a gun of the station, so 换行 shows the gun message and leaves the amount
        // field disabled. The button also keeps its 换行 label.
        press(lite.getKey_view(), "9");
        press(lite.getKey_view(), "换行");
        assertEquals(View.VISIBLE, lite.getGun_message_tv().getVisibility());
        assertEquals("该油枪不存在", text(lite, R.id.gun_message_tv));
        assertFalse(lite.getAmt_edit().isEnabled());
        assertEquals("换行", text(lite, R.id.tv_next_line));
    }

    /** Logs in, opens 加油收款's car list and picks the seeded car, which the 半自动 setting sends to the lite screen. */
    private static SecPayLiteMainActivity fromTheCarList() throws Exception {
        // The camera result built by ScenCameraActivityTest.camera opens the car list. Clicking
        // its plate row starts the next screen. The cast fails if the setting sends that screen
        // anywhere but the lite one.
        EnterCarInfoActivity cars = EnterCarInfoActivityTest.carList(ScenCameraActivityTest.camera("3", "200"));
        EnterCarInfoActivityTest.plate(cars).performClick();
        return (SecPayLiteMainActivity) next(cars);
    }

    @Test
    public void aPlateTheCheckRejectsSendsNothingUntilItIsCorrected() throws Exception {
        // opened the way ScenCameraActivity opens it for a plate whose check did not pass
        Intent intent = new Intent(MainPageFragmentTest.loggedIn(), SecPayLiteMainActivity.class);
        // dataStr holds the data member of checkPlate's reply for the unregistered plate. This
        // gives the screen the result it shows as 车牌未开通秒支付.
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
        // Pressing the finish button runs the plate check again. The check counts as done once
        // loadingView is no longer a child of the root view.
        await(() -> lite.getRootView().indexOfChild(lite.loadingView) < 0);
        // Exactly one /getCarNoFromPos request and no /receiveLicenceAndControl request prove that
        // the repeated check sent nothing more. The scan-code area stays visible.
        assertEquals(1, requests("/getCarNoFromPos"));
        assertEquals(View.VISIBLE, lite.getScan_code_scr().getVisibility());
        assertEquals(0, requests("/receiveLicenceAndControl"));

        // the plate corrected in its dialog passes the check and opens the keypad
        lite.getLicense_plate_ll().performClick();
        // This selects the second plate character's input and presses A on the keyboard, reached
        // through the province keyboard's parent. 京B12345 becomes 京A12345, displayed with a dot
        // after the province and letter.
        lite.getMUI().getView_input().inputItemViews.get(1).radioButton.performClick();
        ScenCameraActivityTest.press((View) lite.getMUI().getLl_keyboard_province().getParent(), "A");
        assertEquals("京A·12345", text(lite, R.id.license_plate_tv));
        lite.getUser_finish_tv().performClick();
        // Here the wait is on the input panel, since a passing check shows the keypad and hides
        // the scan-code area.
        await(() -> lite.getInput_info_ll().getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, lite.getScan_code_scr().getVisibility());

        // Back finishes the screen and starts MemoryCameraActivity, read from the shadow's next
        // started activity.
        lite.getBack_tv().performClick();
        assertTrue(lite.isFinishing());
        assertEquals(MemoryCameraActivity.class.getName(), shadowOf(lite).getNextStartedActivity().getComponent().getClassName());
    }
}
