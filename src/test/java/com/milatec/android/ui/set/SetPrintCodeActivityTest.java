/*
 * Opens the print-code screen after login and drives two of its choosers: the pay-code dialog and
 * the non-oil product dialog. It checks what reaches the backend's print config and the app's
 * current config. The pay-code test reads the seeded switches from the dialog, turns repair on,
 * ticks the merchant box and confirms. After the success toast it reads the backend through
 * oldSettings() and the local config. The second test checks that a non-oil choice writes its own
 * key, leaves the pay-code key alone and is preselected when the dialog opens again.
 */
package com.milatec.android.ui.set;

import static com.milatec.android.host.AppStart.await;
import static com.milatec.android.ui.set.FeedbackActivityTest.oldSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.milatec.android.R;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * C16: the print-code screen of another version, started by its plain intent, shows the pay
 * receipt's print config from the backend and sets it there, with the receipt copies that carry the
 * code. Seeded: default print on, repair off.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPrintCodeActivityTest {

    @Test
    public void theConfigIsShownAndSet() throws Exception {
        MainPageFragmentTest.loggedIn();
        Activity printCode = Robolectric.buildActivity(SetPrintCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetPrintCodeActivity.class)).setup().get();
        // The pay-code dialog is filled from a backend reply, so the test records the latest
        // dialog and waits for a different one that is showing.
        Dialog before = ShadowDialog.getLatestDialog();
        printCode.findViewById(R.id.tv_inSpay_code).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((ToggleButton) dialog.findViewById(R.id.tb_default_switch)).isChecked());
        ToggleButton repair = dialog.findViewById(R.id.tb_repair_switch);
        assertFalse(repair.isChecked());

        repair.setChecked(true);
        // The two boxes are matched by label rather than by id, so the merchant box is ticked
        // whichever of the ids carries 商户联.
        for (int id : new int[] {R.id.cb_business, R.id.cb_customer}) {
            CheckBox box = dialog.findViewById(id);
            if (box.getText().toString().equals("商户联")) {
                box.performClick();
            }
        }
        dialog.findViewById(R.id.btn_confirm).performClick();
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        // Key "1" of printConfig holds the pay receipt's config; after the save, both switches
        // read 1 there and repair_print reads 1 locally.
        JsonObject config = oldSettings().printConfig.get("1");
        assertEquals(1, config.get("default_print").getAsInt());
        assertEquals(1, config.get("repair_print").getAsInt());
        assertEquals(1, BaseApplication.getInstance().getCurrentConfig().getInt("repair_print", 0));
        // the merchant copy carries the code, the customer copy not
        assertTrue(BaseApplication.getInstance().getCurrentConfig().getBoolean("inspay_business", false));
        assertFalse(BaseApplication.getInstance().getCurrentConfig().getBoolean("inspay_customer", true));
    }

    @Test
    public void theNonOilChoiceIsKeptApartFromThePayCode() throws Exception {
        MainPageFragmentTest.loggedIn();
        Activity printCode = Robolectric.buildActivity(SetPrintCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetPrintCodeActivity.class)).setup().get();
        // This dialog is read right after the click with no wait, unlike the pay-code dialog.
        printCode.findViewById(R.id.tv_product_code).performClick();
        CheckBox merchant = ShadowDialog.getLatestDialog().findViewById(R.id.cb_business);
        assertEquals("商户联", merchant.getText().toString());
        merchant.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        await(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(BaseApplication.getInstance().getCurrentConfig().getBoolean("none_oil_business", false));
        // The pay-code dialog is never confirmed in this test, so inspay_business must stay at its
        // default of false.
        assertFalse(BaseApplication.getInstance().getCurrentConfig().getBoolean("inspay_business", false));

        printCode.findViewById(R.id.tv_product_code).performClick();
        // Reopening the dialog reads the saved none_oil_business choice back into the merchant
        // box.
        assertTrue(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.cb_business)).isChecked());
    }
}
