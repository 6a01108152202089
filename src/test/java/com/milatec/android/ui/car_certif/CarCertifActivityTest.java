/*
 * Checks the driver-code screen after a login: it waits until the code text fills, then compares
 * that text with the masked, space-grouped form of the OtherVersions3 group's "driver" code and
 * decodes the shown QR image against that group's identify URL.
 */
package com.milatec.android.ui.car_certif;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;

import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.utils.StringUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** C7: the key customer's driver code (GET_DRIVER_CODE), a screen of another version started by its plain intent. */
@RunWith(RobolectricTestRunner.class)
public class CarCertifActivityTest {

    @After
    public void stopTheRefresh() {
        // refreshTimer is a static field, so it outlives the activity; cancelling it here keeps
        // its refresh from carrying into the next test, and the null check covers a run where none
        // was set.
        if (CarCertifActivity.refreshTimer != null) {
            CarCertifActivity.refreshTimer.cancel();
        }
    }

    @Test
    public void theDriverCodeShowsMaskedAndAsItsQrCode() throws Exception {
        MainPageFragmentTest.loggedIn();
        CarCertifActivity screen = Robolectric.buildActivity(CarCertifActivity.class).setup().get();
        await(() -> screen.codeText.getText().length() > 0);

        String code = CarTypeMainActivityTest.group().codes.get("driver");
        // The expected text is built from the raw code with the same StringUtils calls rather than
        // a literal, so the check follows whatever code the group issued.
        assertEquals(StringUtils.addSpace(StringUtils.getStarString(code, 4), 4, " "), screen.codeText.getText().toString());
        assertEquals(CarTypeMainActivityTest.group().identifyUrl(code), CarTypeMainActivityTest.qrText(screen.codeImage));
    }
}
