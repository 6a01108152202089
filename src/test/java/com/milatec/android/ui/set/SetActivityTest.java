/*
 * Checks three behaviours of the settings screen, each on a fresh SetActivity built by settings().
 * Logout must end the backend session, remove the push binding and clear the login flag. The voice
 * row's dialog must write the speech setting, and the bill-copies chooser must show the choice and
 * remember it. Only the logout test logs in first, because the other two read and write only local
 * preferences and views.
 */
package com.milatec.android.ui.set;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import backend.BackendStandIn;

import cn.jpush.android.api.JPushInterface;

import com.milatec.android.R;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** C11: the old settings screen, started by its plain intent. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void logoutUnbindsThePushAndEndsTheSession() throws Exception {
        MainPageFragmentTest.loggedIn();
        String jPushId = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        // Waiting for the binding first means the later wait for its removal shows that logout
        // removed it, not that it was never made.
        await(() -> BackendStandIn.running.bindings.containsKey(jPushId));
        SetActivity settings = settings();
        settings.findViewById(R.id.ll_set_finish).performClick();
        // Logout closes the screen; sessions are checked only after that, while the unbinding is
        // awaited because it may finish later.
        await(settings::isFinishing);
        assertTrue(BackendStandIn.running.sessions.isEmpty());
        await(() -> !BackendStandIn.running.bindings.containsKey(jPushId));
        // The default is true, so a login flag that was never written fails the check.
        assertFalse(BaseApplication.getInstance().getPreferenceConfig().getBoolean("is_login", true));
    }

    @Test
    public void theVoiceRowSwitchesSpeechOff() throws Exception {
        SetActivity settings = settings();
        TextView state = settings.findViewById(R.id.tv_btn_xunfeiyuyin_switch);
        assertEquals("开启", state.getText().toString());
        settings.findViewById(R.id.btn_xunfeiyuyin_switch).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((ToggleButton) dialog.findViewById(R.id.tb_speak_switch)).setChecked(false);
        assertEquals("关闭", state.getText().toString());
        // 2 is the value stored for off; the default of 1 makes a missing write fail.
        assertEquals(2, BaseApplication.getInstance().getPreferenceConfig().getInt("IS_SPEECH", 1));
    }

    @Test
    public void theGroupCopiesChosenShowAndArePreselectedNextTime() {
        SetActivity settings = settings();
        assertEquals("开启", ((TextView) settings.findViewById(R.id.tv_bill_switch)).getText().toString());
        settings.groupBillNumButton.performClick();
        // List item 1 is the choice the row then shows as 三联.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("三联", settings.groupPrintBillNumValue.getText().toString());
        settings.groupBillNumButton.performClick();
        // Reopening the chooser checks that the stored choice comes back as the list's checked
        // position.
        assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
    }

    private static SetActivity settings() {
        // setup() runs create, start and resume, so views are laid out and their listeners
        // attached when the activity is returned.
        return Robolectric.buildActivity(SetActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetActivity.class)).setup().get();
    }
}
