/*
 * Tests registration reached from the login screen's tv_register link. The link shows only for
 * hardware_type 3, so the static VConsts.hardware_type is set before each test and the saved value
 * restored after. The test fills the form through the activity's public views and watches the
 * submit button's enabled state. It triggers the phone check and the gender popup, then reads what
 * was submitted from the Settings group of BackendStandIn via registrations.
 */
package com.milatec.android.ui.login;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.BackendStandIn;
import backend.Settings;

import com.milatec.android.R;
import com.milatec.android.consts.VConsts;
import com.milatec.android.host.AppStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** A2: registration from the login screen of the devices that show its link (hardware_type 3), before any login. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private int hardwareType;

    @Before
    public void registeringDevice() {
        hardwareType = VConsts.hardware_type;
        VConsts.hardware_type = 3;
    }

    @After
    public void backToTheBuildsDevice() {
        VConsts.hardware_type = hardwareType;
    }

    @Test
    public void submitWaitsForEveryFieldRefusesAMalformedPhoneAndSendsTheGenderPicked() throws Exception {
        Activity login = AppStart.launch();
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_register).getVisibility());
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = (RegisterActivity) AppStart.next(login);

        register.etName.setText("王五");
        register.etPhone.setText("1380000");
        register.etStName.setText("城东加油站");
        // With email still empty the button stays disabled; it enables once email is filled too.
        assertFalse(register.submitButton.isEnabled());
        register.etEmail.setText("wangwu@example.com");
        assertTrue(register.submitButton.isEnabled());

        register.submitButton.performClick();
        await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        // The seven-digit phone 1380000 is refused with a toast, nothing reaches the backend and
        // the screen stays open.
        assertTrue(registrations().isEmpty());
        assertFalse(register.isFinishing());

        // the gender row's popup: the row that reads 先生
        register.findViewById(R.id.rl_sex).performClick();
        ViewGroup rows = (ViewGroup) register.sexPopup.getContentView();
        // Clicks every popup row whose text is 先生; each child is cast to TextView, so any other
        // kind of child fails the test.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i)).getText().toString().equals("先生")) {
                rows.getChildAt(i).performClick();
            }
        }
        assertEquals("先生", register.tvSex.getText().toString());
        register.etPhone.setText("13800000009");
        register.submitButton.performClick();
        // The screen finishing is the sign that the backend accepted the submit.
        await(register::isFinishing);
        assertEquals("13800000009", registrations().get(0).get("phone_number").getAsString());
        // The 先生 choice is sent as gender "1".
        assertEquals("1", registrations().get(0).get("gender").getAsString());
        assertEquals("城东加油站", registrations().get(0).get("st_name").getAsString());
    }

    /**
     * Returns the first Settings group of the running backend; an AssertionError means there is
     * none.
     */
    private static List<com.google.gson.JsonObject> registrations() {
        for (BackendStandIn.Group group : BackendStandIn.running.groups) {
            if (group instanceof Settings) {
                return ((Settings) group).registrations;
            }
        }
        throw new AssertionError("no settings group");
    }
}
