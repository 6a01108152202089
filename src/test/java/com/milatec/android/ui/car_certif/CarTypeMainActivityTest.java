/*
 * Drives the car-certification flow from a CarTypeMainActivity intent that carries a JSON list of
 * two car types. Clicking the first row must start a CarTypeActivity whose title, kind names,
 * selected kind name, masked code and QR image match what the OtherVersions3 group holds for kind
 * "11". group() and qrText() are public so the driver-code and invoice tests reuse them to reach
 * that group's state and to read a QR bitmap. The static refresh timer of CarTypeActivity is
 * cancelled after each test.
 */
package com.milatec.android.ui.car_certif;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendStandIn;
import backend.OtherVersions3;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * C7: special-car certification, a screen of another version, started by the intent its code
 * reads: the big car types in "carDataList". A type opens its kinds (GET_CAR_TYPE_DATA) and the
 * first kind's dynamic code (GET_CAR_CODE) is shown masked and as a QR code.
 */
@RunWith(RobolectricTestRunner.class)
public class CarTypeMainActivityTest {

    @After
    public void stopTheRefresh() {
        if (CarTypeActivity.refreshTimer != null) {
            CarTypeActivity.refreshTimer.cancel();
        }
    }

    @Test
    public void aCarTypeOpensItsKindsWithTheDynamicCodeOfTheFirst() throws Exception {
        MainPageFragmentTest.loggedIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarTypeMainActivity.class);
        // carDataList is passed as a JSON string with an items array; car_url is empty for both
        // types, and the first item, car_id 1, is the one clicked below.
        intent.putExtra("carDataList", "{\"items\":[{\"car_id\":\"1\",\"car_name\":\"专车\",\"car_url\":\"\"},"
                + "{\"car_id\":\"2\",\"car_name\":\"出租车\",\"car_url\":\"\"}]}");
        CarTypeMainActivity main = Robolectric.buildActivity(CarTypeMainActivity.class, intent).setup().get();
        // Runs pending main-looper work before the holder at position 0 is looked up and clicked.
        ShadowLooper.idleMainLooper();
        main.carTypeRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        // A one-element array lets the lambda store the activity it found, since a lambda may only
        // capture effectively final locals; await keeps polling next(main) until it returns
        // non-null.
        Activity[] next = new Activity[1];
        await(() -> (next[0] = next(main)) != null);
        CarTypeActivity kinds = (CarTypeActivity) next[0];

        assertEquals("请选择要提供认证的专车类型", kinds.titleText.getText().toString());
        List<String> names = new ArrayList<>();
        for (int i = 0; i < kinds.carTypeAdapter.getCount(); i++) {
            // Each row view is built fresh through the adapter's getView with no recycled view, so
            // the names are read without the list being laid out.
            TextView name = kinds.carTypeAdapter.getView(i, null, kinds.carTypeList).findViewById(R.id.small_car_name_tv);
            names.add(name.getText().toString());
        }
        assertEquals(List.of("舒适型专车", "豪华型专车"), names);
        // The code arrives after the kind list is shown, so the test waits for codeText to fill
        // before comparing it with the group's code under key "11".
        await(() -> kinds.codeText.getText().length() > 0);
        String code = group().codes.get("11");
        assertEquals("舒适型专车", kinds.carNameText.getText().toString());
        assertEquals(StringUtils.addSpace(StringUtils.getStarString(code, 4), 4, " "), kinds.codeText.getText().toString());
        assertEquals(group().identifyUrl(code), qrText(kinds.codeImage));
    }

    /**
     * Wraps AppStart.next so it can run inside the await lambda, which cannot throw the checked
     * ClassNotFoundException; that exception becomes an AssertionError that fails the test.
     */
    private static Activity next(Activity from) {
        try {
            return AppStart.next(from);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Scans the groups of BackendStandIn.running in order and returns the first one that is an
     * OtherVersions3; tests read its codes and invoices maps to get the values the screens should
     * show.
     */
    public static OtherVersions3 group() {
        for (BackendStandIn.Group group : BackendStandIn.running.groups) {
            if (group instanceof OtherVersions3) {
                return (OtherVersions3) group;
            }
        }
        // Fails the test instead of returning null when no such group is registered.
        throw new AssertionError("no OtherVersions3 group");
    }

    /** What the QR code shown in the view reads. */
    public static String qrText(ImageView view) throws Exception {
        // Works only when the view holds a BitmapDrawable; any other drawable throws
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // getPixels fills the ARGB ints row by row with a stride equal to the width, e.g. a
        // 300×300 image gives 90000 ints, which RGBLuminanceSource then turns into grey levels.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // PURE_BARCODE tells the reader the image holds only the code, unrotated, so it skips
        // locating it; if no code is found decode throws and the test fails.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Map.of(DecodeHintType.PURE_BARCODE, true)).getText();
    }
}
