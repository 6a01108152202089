/*
 * Tests the car list that the camera screen opens, under both bind-gun settings.
 * ScenCameraActivityTest.camera gives the camera screen, carList opens the list from its button
 * and waits for laid-out rows, and plate returns the first row's plate view. Under the seeded
 * setting, picking the car opens SecPayLiteMainActivity. After switching through the settings
 * popup and its confirm dialog, the backend's first bindConfig entry must read is_select 1.
 * Picking the car then offers one gun, and choosing it opens a screen with the car, gun and
 * amount.
 */
package com.milatec.android.ui.seconds_pay;

import static com.milatec.android.host.AppStart.await;
import static com.milatec.android.ui.main.ScenCameraActivityTest.next;
import static com.milatec.android.ui.main.ScenCameraActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.ScenCameraActivityTest;
import com.milatec.android.ui.view.CustomNormalDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A7: the camera screen's "car list": the cars at a gun and the bind-gun setting (seeded 半自动). */
@RunWith(RobolectricTestRunner.class)
public class EnterCarInfoActivityTest {

    @Test
    public void theSettingChosenIsReadBackWhenACarIsPicked() throws Exception {
        Activity camera = ScenCameraActivityTest.camera("3", "200");
        EnterCarInfoActivity cars = carList(camera);
        // The list shows the plate with a middle dot. The created order screen later shows it
        // without one, as 京A12345.
        assertEquals("京A·12345", ((TextView) plate(cars)).getText().toString());
        // 半自动: the attendant types gun and amount for the car
        plate(cars).performClick();
        // next returns the screen that the plate click started.
        Activity lite = next(cars);
        assertTrue(lite instanceof SecPayLiteMainActivity);
        assertEquals("京A·12345", text(lite, R.id.license_plate_tv));

        // 全自动: the car's gun with the amount its pump finished
        cars = carList(camera);
        // shown is an effectively final copy of cars for the lambdas, since cars is assigned
        // twice. The popup appears only after the settings click, so it is awaited before tv1 is
        // pressed.
        cars.settingsImage.performClick();
        EnterCarInfoActivity shown = cars;
        await(() -> shown.popupWindow != null && shown.popupWindow.isShowing());
        shown.popupView.findViewById(R.id.tv1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("确认要切换为全自动创建订单吗?", CustomNormalDialog.customDialog.carTv.getText().toString());
        // Pressing delBtn on the confirm dialog is what switches the setting, as the backend wait
        // that follows shows.
        CustomNormalDialog.customDialog.delBtn.performClick();
        await(() -> ScenCameraActivityTest.secondsPay().bindConfig.get(0).getAsJsonObject().get("is_select").getAsInt() == 1);

        plate(cars).performClick();
        await(() -> shown.gunDialog != null && shown.gunDialog.isShowing());
        // The gun dialog's list needs layOut before it has children. It must offer one gun, shown
        // as gun 2 with 300.00元.
        RecyclerView guns = cars.gunDialog.findViewById(R.id.recycler_car);
        SecondsPayActivityTest.layOut(guns);
        assertEquals(1, guns.getChildCount());
        assertEquals("2\n300.00元", ((TextView) guns.getChildAt(0)).getText().toString());
        guns.getChildAt(0).performClick();
        Activity created = next(cars);
        assertEquals("京A12345", text(created, R.id.tv_car_no));
        assertEquals("2号油枪", text(created, R.id.tv_gun));
        assertEquals("￥300.00", text(created, R.id.tv_amount));
    }

    /**
     * The car list fills its items after loading, so they are awaited. The recycler is then laid
     * out so the getChildAt call in plate finds a row.
     */
    static EnterCarInfoActivity carList(Activity camera) throws Exception {
        camera.findViewById(R.id.btn_car_list).performClick();
        EnterCarInfoActivity cars = (EnterCarInfoActivity) AppStart.next(camera);
        await(() -> cars.items.size() > 0);
        SecondsPayActivityTest.layOut(cars.recyclerView);
        return cars;
    }

    static android.view.View plate(EnterCarInfoActivity cars) {
        return cars.recyclerView.getChildAt(0).findViewById(R.id.tv_car_num);
    }
}
