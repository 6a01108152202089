/*
 * Follows the operator password from unset to set to changed, through the settings tab, password
 * management and the operator password screen. Before the screens open, the backend's entry under
 * key 0 is removed while holding the running backend's monitor, so the set row leads to the create
 * screen. The checks compare that entry with PasswordUtils.encrypt of the expected password.
 * change fills and confirms the change dialog. click presses a SetItem row through its inner
 * layout.
 */
package com.milatec.android.ui.set;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import backend.BackendStandIn;

import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.ui.main.mainfragment.SettingFragment;
import com.milatec.android.ui.main.mainfragment.SettingFragmentTest;
import com.milatec.android.ui.view.SetItem;
import com.milatec.android.utils.PasswordUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A22: password management → the operator password: created once, then changed only with the old one. */
@RunWith(RobolectricTestRunner.class)
public class OperatePasswordActivityTest {

    @Before
    public void forgetTheTabOfAnEarlierRun() {
        SettingFragment.instance = null;
    }

    @Test
    public void theOperatorPasswordIsSetOnceAndChangedOnlyWithTheOldOne() throws Exception {
        SettingFragment settings = SettingFragmentTest.settingsTab(MainPageFragmentTest.loggedIn());
        synchronized (BackendStandIn.running) {
            BackendStandIn.running.passwords.remove("0");
        }
        settings.getView().findViewById(R.id.btn_password_set).performClick();
        Activity manage = AppStart.next(settings.getActivity());
        click(manage, R.id.item_set_op_password);
        Activity operate = AppStart.next(manage);

        click(operate, R.id.item_set_operate_password);
        Activity[] create = new Activity[1];
        // The create screen starts after the row's request returns, so next is polled until it
        // yields an activity. The array lets the lambda keep it.
        await(() -> (create[0] = next(operate)) != null);
        ((EditText) create[0].findViewById(R.id.et_password_txt1)).setText("12345678");
        ((EditText) create[0].findViewById(R.id.et_password_txt2)).setText("12345678");
        create[0].findViewById(R.id.btn_ok).performClick();
        await(() -> create[0].isFinishing());
        // The create screen finishes after saving, and back returns control to the operator
        // password screen.
        AppStart.back(create[0], operate);
        assertEquals(PasswordUtils.encrypt("12345678"), BackendStandIn.running.passwords.get("0"));

        // set once: asking again only tells that it is set
        click(operate, R.id.item_set_operate_password);
        await(() -> "已设置了操作密码".equals(ShadowToast.getTextOfLatestToast()));

        change(operate, "11111111", "87654321");
        // A wrong old password gets 原始密码错误, and the stored value stays that of 12345678.
        await(() -> "原始密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PasswordUtils.encrypt("12345678"), BackendStandIn.running.passwords.get("0"));
        change(operate, "12345678", "87654321");
        // With the right old password the change goes through, and the stored value becomes that
        // of 87654321.
        await(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PasswordUtils.encrypt("87654321"), BackendStandIn.running.passwords.get("0"));
    }

    /** Fills the change dialog with the old password and the new one twice, and confirms it. */
    private static void change(Activity operate, String old, String changed) {
        click(operate, R.id.item_change_operate_password);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_comp_password_txt1)).setText(old);
        ((EditText) dialog.findViewById(R.id.et_comp_password_txt2)).setText(changed);
        ((EditText) dialog.findViewById(R.id.et_comp_password_txt3)).setText(changed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A settings row takes its clicks on its inner layout. */
    private static void click(Activity screen, int row) {
        // performClick returns true only when a click listener ran, so the assert fails if the
        // row's inner layout has none.
        assertTrue(((SetItem) screen.findViewById(row)).views.itemLayout.performClick());
    }

    private static Activity next(Activity from) {
        // Wraps AppStart.next so it can run inside an await lambda, turning its checked
        // ClassNotFoundException into an AssertionError.
        try {
            return AppStart.next(from);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
