package com.milatec.android.ui.main.mainfragment;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ToggleButton;

import backend.BackendStandIn;
import socket.SocketStandIn;

import com.baidu.tts.client.SpeechSynthesizer;
import com.calsadex.sdk.device.server.PrinterStandIn;

import com.milatec.android.R;
import com.milatec.android.net.socket.SocketHandlerAdapterTest;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A19: the settings tab: about, polling switch and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Before
    public void forgetTheTabOfAnEarlierRun() {
        // the app keeps one tab for its process; an earlier test's main screen still holds it
        SettingFragment.instance = null;
    }

    @Test
    public void logoutUnbindsThePushForgetsTheTokenAndReturnsToTheLoginScreen() throws Exception {
        FragmentActivity main = SocketHandlerAdapterTest.socketLoggedIn();
        await(() -> !BackendStandIn.running.bindings.isEmpty());
        SettingFragment settings = settingsTab(main);

        settings.getView().findViewById(R.id.tv_logout).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
        await(() -> BackendStandIn.running.bindings.isEmpty());
        await(() -> BaseApplication.getInstance().getToken().isEmpty());
    }

    @Test
    public void aboutAsksTheVersionWhereTheCodeBuildsItsAddressAndShowsTheFailure() throws Exception {
        SettingFragment settings = settingsTab(MainPageFragmentTest.loggedIn());
        settings.getView().findViewById(R.id.btn_about).performClick();

        // URL_HEAD followed by the fleet-card head: a path the backend does not know
        await(() -> "请检查网络连接!".equals(ShadowToast.getTextOfLatestToast()));
        String asked = BackendStandIn.running.requests.get(BackendStandIn.running.requests.size() - 1);
        assertTrue(asked, asked.startsWith("/http:/127.0.0.1:"));
        assertNull(settings.updateDialog);
    }

    @Test
    public void thePollingSwitchSetsAndCancelsThePollingAlarm() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        SettingFragment settings = settingsTab(main);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        settings.getView().findViewById(R.id.btn_bill_switch).performClick();
        ToggleButton toggle = ShadowDialog.getLatestDialog().findViewById(R.id.tb_lunxun_switch);

        toggle.setChecked(true);
        assertTrue(pollingAlarmSet(alarms));
        assertEquals("开启", settings.viewHolder.tv_lunxun_switch.getText().toString());
        toggle.setChecked(false);
        assertFalse(pollingAlarmSet(alarms));
        assertFalse(BaseApplication.getInstance().getPreferenceConfig().getBoolean("IS_OPEN_LUNXUN", true));
    }

    private static boolean pollingAlarmSet(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && "polling_alarm".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return true;
            }
        }
        return false;
    }

    /** Opens the settings tab of the main screen and returns it once it shows. */
    @Test
    public void theVoiceSwitchDecidesWhetherTheNextOrderIsSpoken() throws Exception {
        PrinterStandIn.printed().clear();
        SpeechSynthesizer.clearSpokenTexts();
        SettingFragment settings = settingsTab(SocketHandlerAdapterTest.socketLoggedIn());
        settings.getView().findViewById(R.id.btn_voice_set).performClick();
        ((ToggleButton) ShadowDialog.getLatestDialog().findViewById(R.id.tb_speak_switch)).setChecked(false);
        assertEquals("关闭", settings.viewHolder.tv_voice_set.getText().toString());

        // spoken before it is printed, when speech is on
        SocketStandIn.running.push("FC202405010004");
        await(() -> PrinterStandIn.printed().size() == 1);
        assertTrue(SpeechSynthesizer.getSpokenTexts().isEmpty());
    }

    public static SettingFragment settingsTab(FragmentActivity main) throws Exception {
        main.findViewById(R.id.btn_setting).performClick();
        SettingFragment[] tab = new SettingFragment[1];
        await(() -> {
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_rootview);
            return shown instanceof SettingFragment && shown.isResumed() && (tab[0] = (SettingFragment) shown) != null;
        });
        return tab[0];
    }
}
