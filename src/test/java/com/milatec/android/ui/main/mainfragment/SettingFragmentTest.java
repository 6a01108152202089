/*
 * Tests the settings tab: logout, the about check with its update download, the polling switch and
 * the voice switch. Each test reaches the tab through settingsTab after a login; the tests that
 * need the socket log in through SocketHandlerAdapterTest.socketLoggedIn. SettingFragment.instance
 * and WecarDownloadManage.downloadRequest are static and persist between tests in one process, so
 * both are reset before each test. Download checks read the requests that Robolectric's shadow
 * DownloadManager recorded, looked up by WecarDownloadManage.downloadId.
 */
package com.milatec.android.ui.main.mainfragment;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.ToggleButton;

import backend.BackendStandIn;
import socket.SocketStandIn;

import com.baidu.tts.client.SpeechSynthesizer;
import com.calsadex.sdk.device.server.PrinterStandIn;

import com.milatec.android.R;
import com.milatec.android.net.socket.SocketHandlerAdapterTest;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.login.LoginActivity;
import com.milatec.android.utils.WecarDownloadManage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A19: the settings tab: about, polling switch and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Before
    public void forgetTheTabOfAnEarlierRun() {
        // the app keeps one tab for its process; an earlier test's main screen still holds it
        SettingFragment.instance = null;
        // and the download an earlier run started
        WecarDownloadManage.downloadRequest = null;
    }

    @Test
    public void logoutUnbindsThePushForgetsTheTokenAndReturnsToTheLoginScreen() throws Exception {
        FragmentActivity main = SocketHandlerAdapterTest.socketLoggedIn();
        // Waits for the push binding made at login, so the later emptiness check proves that
        // logout removed it.
        await(() -> !BackendStandIn.running.bindings.isEmpty());
        SettingFragment settings = settingsTab(main);

        settings.getView().findViewById(R.id.tv_logout).performClick();
        // Logout must start the login screen with FLAG_ACTIVITY_CLEAR_TOP and finish the main
        // screen.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(main.isFinishing());
        // Unbinding and clearing the token finish after the click returns, so both are awaited
        // rather than asserted at once.
        await(() -> BackendStandIn.running.bindings.isEmpty());
        await(() -> BaseApplication.getInstance().getToken().isEmpty());
    }

    @Test
    public void aboutOffersTheNewerVersionAtTheBackendAndDownloadsItsFile() throws Exception {
        SettingFragment settings = settingsTab(MainPageFragmentTest.loggedIn());
        settings.getView().findViewById(R.id.btn_about).performClick();
        // The update dialog is created only after the backend's version reply, so the field starts
        // null.
        await(() -> settings.updateDialog != null && settings.updateDialog.isShowing());
        TextView notes = settings.updateDialog.findViewById(R.id.umeng_update_content);
        assertTrue(notes.getText().toString(), notes.getText().toString().startsWith("最新版本:3.4.5_001C\n\n更新内容:"));

        settings.updateDialog.findViewById(R.id.umeng_update_id_ok).performClick();
        // not on WiFi: the app asks before it downloads
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work the confirmation queued, so the download request exists before
        // it is looked up.
        ShadowLooper.idleMainLooper();
        DownloadManager downloads = (DownloadManager) settings.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(WecarDownloadManage.downloadId));
        // The file name carries the version's digits without dots: 3.4.5 gives 345.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Download/Weicheche_345.apk").getPath(), request.getDestination().getPath());
        // Android's download service fetches the address: the backend serves the file there
        try (InputStream file = new URL(request.getUri().toString()).openStream()) {
            assertEquals("package 3.4.5_001C", new String(file.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void updatingKeepsTheOtherFilesOfTheDownloadFolder() throws Exception {
        // A file that is not part of the update, placed in the folder the package is downloaded
        // to.
        File other = new File(Environment.getExternalStorageDirectory(), "Download/invoice.pdf");
        other.getParentFile().mkdirs();
        assertTrue(other.createNewFile());
        downloadTheUpdate(settingsTab(MainPageFragmentTest.loggedIn()));
        assertTrue(other.exists());
    }

    @Test
    public void anUpdateWhoseDownloadFailedDownloadsAgain() throws Exception {
        SettingFragment settings = settingsTab(MainPageFragmentTest.loggedIn());
        DownloadManager downloads = (DownloadManager) settings.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        downloadTheUpdate(settings);
        // Keeps the first request's id, since the second download sets a new one.
        long failed = WecarDownloadManage.downloadId;
        // Marks the first request failed, then broadcasts completion so the app's receiver runs
        // and sees the failure.
        shadowOf(shadowOf(downloads).getRequest(failed)).setStatus(DownloadManager.STATUS_FAILED);
        settings.getContext().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        ShadowLooper.idleMainLooper();

        // Downloading again after a failure must queue a new request, which makes two requests in
        // total.
        downloadTheUpdate(settings);
        assertEquals(2, shadowOf(downloads).getRequestCount());
    }

    /**
     * Runs the same steps as the about test without its checks: open about, accept the update,
     * confirm the non-WiFi prompt, then run the main looper so the request is made.
     */
    private static void downloadTheUpdate(SettingFragment settings) throws Exception {
        settings.getView().findViewById(R.id.btn_about).performClick();
        await(() -> settings.updateDialog != null && settings.updateDialog.isShowing());
        settings.updateDialog.findViewById(R.id.umeng_update_id_ok).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void thePollingSwitchSetsAndCancelsThePollingAlarm() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        SettingFragment settings = settingsTab(main);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        // Opens the dialog holding the polling toggle; the toggle's listener acts at once, so the
        // checks follow each setChecked without a wait.
        settings.getView().findViewById(R.id.btn_bill_switch).performClick();
        ToggleButton toggle = ShadowDialog.getLatestDialog().findViewById(R.id.tb_lunxun_switch);

        toggle.setChecked(true);
        assertTrue(pollingAlarmSet(alarms));
        assertEquals("开启", settings.viewHolder.tv_lunxun_switch.getText().toString());
        toggle.setChecked(false);
        assertFalse(pollingAlarmSet(alarms));
        // The default given here is true, so reading false proves the switch wrote the preference.
        assertFalse(BaseApplication.getInstance().getPreferenceConfig().getBoolean("IS_OPEN_LUNXUN", true));
    }

    /**
     * Finds the polling alarm by the action of its pending intent's saved intent; alarms with no
     * operation are skipped.
     */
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
        // Both recorders are shared across tests, so they are cleared to count only this test's
        // output.
        PrinterStandIn.printed().clear();
        SpeechSynthesizer.clearSpokenTexts();
        SettingFragment settings = settingsTab(SocketHandlerAdapterTest.socketLoggedIn());
        // Opens the dialog holding the speech toggle, which is then switched off.
        settings.getView().findViewById(R.id.btn_voice_set).performClick();
        ((ToggleButton) ShadowDialog.getLatestDialog().findViewById(R.id.tb_speak_switch)).setChecked(false);
        assertEquals("关闭", settings.viewHolder.tv_voice_set.getText().toString());

        // spoken before it is printed, when speech is on
        SocketStandIn.running.push("FC202405010004");
        // Waiting for the print shows the pushed order was handled; because speech comes before
        // printing, an empty spoken list at this point means the order was not spoken.
        await(() -> PrinterStandIn.printed().size() == 1);
        assertTrue(SpeechSynthesizer.getSpokenTexts().isEmpty());
    }

    /**
     * Switches the main screen to the settings tab and returns the fragment once it is attached
     * and resumed.
     */
    public static SettingFragment settingsTab(FragmentActivity main) throws Exception {
        main.findViewById(R.id.btn_setting).performClick();
        SettingFragment[] tab = new SettingFragment[1];
        await(() -> {
            Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.fl_rootview);
            // The last clause stores the tab and is always true once the first two hold.
            return shown instanceof SettingFragment && shown.isResumed() && (tab[0] = (SettingFragment) shown) != null;
        });
        return tab[0];
    }
}
