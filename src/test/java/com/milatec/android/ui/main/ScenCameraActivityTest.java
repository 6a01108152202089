/*
 * Walks the 加油收款 flow from the home grid. camera types the gun and a quick amount on
 * ManualInputActivity's keyboard and returns the camera screen; typePlate or simulated preview
 * frames supply the plate; next polls until the created-order screen appears after the backend
 * answers. The order is then read from BackendStandIn's SecondsPay group and compared with the
 * screen's text fields. press and find locate keys by visible label through a depth-first view
 * walk, and requests counts recorded request paths while holding the backend's lock.
 */
package com.milatec.android.ui.main;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import backend.BackendStandIn;
import backend.SecondsPay;

import com.google.gson.JsonObject;
import com.kernal.plateid.PlateRecogService;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.ui.seconds_pay.ChangCarPlateActivity;
import com.milatec.android.ui.view.CustomNormalDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

/** A5 and A6: 加油收款 from the home grid, gun and amount, the plate seen by the camera or typed by hand, the created order. */
@RunWith(RobolectricTestRunner.class)
public class ScenCameraActivityTest {

    /**
     * The plate set in PlateRecogService is static, so it is cleared after each test; a later
     * test's frames would otherwise see the last plate.
     */
    @After
    public void nothingInView() {
        PlateRecogService.setPlateInView(null);
    }

    @Test
    public void aPlateTypedByHandCreatesTheOrderAndFinishGoesBackToTheMainScreen() throws Exception {
        Activity created = collectByHand("京B54321");
        JsonObject order = secondsPay().orders.values().iterator().next();
        assertEquals("京B54321", order.get("car_no").getAsString());
        // Gun 3 and quick amount 200 arrive as gun_no 3 and orig_amt "200.00", and the new order
        // is PENDING.
        assertEquals(3, order.get("gun_no").getAsInt());
        assertEquals("200.00", order.get("orig_amt").getAsString());
        assertEquals(SecondsPay.PENDING, order.get("status").getAsInt());
        assertEquals(order.get("order_code").getAsString(), text(created, R.id.tv_order_code));
        assertEquals("京B54321", text(created, R.id.tv_car_no));
        assertEquals("3号油枪", text(created, R.id.tv_gun));
        assertEquals("0#柴油", text(created, R.id.tv_oil));
        assertEquals("￥200.00", text(created, R.id.tv_amount));

        // finish_tv leads back by starting MainActivity.
        created.findViewById(R.id.finish_tv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(created).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPlateSeenByTheCameraCreatesTheOrder() throws Exception {
        ScenCameraActivity camera = (ScenCameraActivity) camera("3", "200");
        // the preview size of the POS camera; Android then creates the preview surface
        ShadowCamera.ShadowParameters parameters = Shadow.extract(camera.camera.getParameters());
        // The shadow camera lists no preview sizes until one is added, so 1920×1080 is added
        // before the surface callbacks are fired by hand.
        parameters.addSupportedPreviewSize(1920, 1080);
        for (SurfaceHolder.Callback callback : shadowOf(camera.surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(camera.surfaceView.getHolder());
        }
        // A YUV 4:2:0 preview frame takes 1.5 bytes per pixel: 1920 × 1080 × 3 / 2 = 3,110,400
        // bytes; its content does not matter, only the plate set below.
        byte[] frame = new byte[1920 * 1080 * 3 / 2];
        shadowOf(camera.camera).invokePreviewCallback(frame);
        // The first two frames arrive with no plate, with the looper idled between them so queued
        // work runs; only the third frame, after setPlateInView, reports 京A12345.
        ShadowLooper.idleMainLooper();
        shadowOf(camera.camera).invokePreviewCallback(frame);
        PlateRecogService.setPlateInView("京A12345");
        shadowOf(camera.camera).invokePreviewCallback(frame);

        Activity created = next(camera);
        assertEquals("京A12345", text(created, R.id.tv_car_no));
        assertEquals("￥200.00", text(created, R.id.tv_amount));
        // the frames without a plate sent nothing
        assertEquals(1, requests("/receiveLicenceAndControl"));
        assertEquals("京A12345", secondsPay().orders.values().iterator().next().get("car_no").getAsString());
    }

    @Test
    public void aGunTheStationLacksIsRefusedAndNoOrderIsMade() throws Exception {
        Activity camera = camera("9", "200");
        typePlate(camera, "京B54321");
        // customDialog is static, so the test waits until it is resumed and shows this plate's
        // failure title before reading its text.
        await(() -> CustomNormalDialog.customDialog != null && CustomNormalDialog.customDialog.isResumed()
                && "京B54321，创建订单失败".equals(CustomNormalDialog.customDialog.titleTv.getText().toString()));
        assertEquals("油枪不存在", CustomNormalDialog.customDialog.carTv.getText().toString());
        // The backend still holds 3 orders, so the refused gun 9 added none.
        assertEquals(3, secondsPay().orders.size());
    }

    /** Logs in, opens 加油收款 and enters the gun and a quick amount (100 … 400) on its keyboard; returns the camera screen. */
    public static Activity camera(String gun, String quickAmount) throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        GridView grid = main.findViewById(R.id.grid_item);
        // performItemClick needs the item's view, so position 0 is built from the grid's adapter
        // first.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        ManualInputActivity manual = (ManualInputActivity) AppStart.next(main);
        View keyboard = manual.keyboardClient.keyboard.getContentView();
        // The gun is typed one key per character: "12" presses 1 then 2.
        for (int i = 0; i < gun.length(); i++) {
            press(keyboard, gun.substring(i, i + 1));
        }
        // Focus moves to the price field before the quick-amount key is pressed.
        manual.priceInput.requestFocus();
        press(keyboard, quickAmount);
        press(keyboard, "确定");
        // 确定 confirms the entry and starts the camera screen.
        return AppStart.next(manual);
    }

    /** Gun 3, amount 200 and the plate typed by hand; returns the created-order screen. */
    public static Activity collectByHand(String plate) throws Exception {
        Activity camera = camera("3", "200");
        typePlate(camera, plate);
        return next(camera);
    }

    /** Types the plate on the camera screen's "input plate" keyboards and hands the result back. */
    public static void typePlate(Activity camera, String plate) throws Exception {
        camera.findViewById(R.id.btn_input).performClick();
        // The result request is only peeked so its intent can be handed back with receiveResult
        // once the plate is typed.
        Intent asked = shadowOf(camera).peekNextStartedActivityForResult().intent;
        ChangCarPlateActivity input = (ChangCarPlateActivity) AppStart.next(camera);
        // The province keyboard's parent holds all the plate keyboards; because find matches only
        // shown views, each character hits whichever keyboard is showing, e.g. 京 then B, 5, 4, 3,
        // 2, 1.
        View keyboards = (View) input.views.provinceKeyboard.getParent();
        for (int i = 0; i < plate.length(); i++) {
            press(keyboards, plate.substring(i, i + 1));
        }
        // The input screen's result code and intent are copied to the camera screen by hand, then
        // AppStart.back returns to it.
        shadowOf(camera).receiveResult(asked, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
        AppStart.back(input, camera);
    }

    /** How many requests the backend answered on a path ending so. */
    public static long requests(String path) {
        // Counting under the backend's lock keeps the stream from reading requests while they are
        // being appended.
        synchronized (BackendStandIn.running) {
            return BackendStandIn.running.requests.stream().filter(p -> p.endsWith(path)).count();
        }
    }

    /**
     * Returns the first SecondsPay group of the running backend; an AssertionError means there is
     * none.
     */
    public static SecondsPay secondsPay() {
        for (BackendStandIn.Group group : BackendStandIn.running.groups) {
            if (group instanceof SecondsPay) {
                return (SecondsPay) group;
            }
        }
        throw new AssertionError("no plate-pay group");
    }

    /** Presses the shown key with that label under root. */
    public static void press(View root, String label) {
        View key = find(root, label);
        // A missing key fails with its label rather than a NullPointerException.
        if (key == null) {
            throw new AssertionError("no key " + label);
        }
        key.performClick();
    }

    public static View find(View view, String label) {
        // A Button is a TextView too; only shown views whose text equals the label exactly match,
        // so hidden keys with the same label are skipped.
        if (view instanceof TextView && view.isShown() && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched depth-first in index order, and the first match wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The created-order screen (or whatever the screen starts next), once the backend answered. */
    public static Activity next(Activity from) throws InterruptedException {
        Activity[] next = new Activity[1];
        // Polls until AppStart.next returns a started activity, turning its checked exception into
        // an AssertionError.
        await(() -> {
            try {
                return (next[0] = AppStart.next(from)) != null;
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        });
        return next[0];
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
