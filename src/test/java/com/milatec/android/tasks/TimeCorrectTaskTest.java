package com.milatec.android.tasks;

import static com.milatec.android.host.AppStart.await;
import static com.milatec.android.net.socket.SocketHandlerAdapterTest.alarm;
import static com.milatec.android.net.socket.SocketHandlerAdapterTest.alarms;
import static org.junit.Assert.assertTrue;

import com.briteria.util.config.WCCIConfig;
import com.milatec.android.net.socket.SocketHandlerAdapterTest;
import com.milatec.android.ui.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import socket.SocketStandIn;

/** B3: time correction against the socket stand-in's clock. */
@RunWith(RobolectricTestRunner.class)
public class TimeCorrectTaskTest {

    @Test
    public void theServersClockDifferenceIsStoredAndCorrectedAgainFourHoursLater() throws Exception {
        SocketHandlerAdapterTest.socketLoggedIn();
        // the socket login right after the account login starts a correction
        correct(90000);
        // four hours later the next round corrects afresh
        ShadowAlarmManager.ScheduledAlarm next = alarm("time_corrcet_alarm");
        assertTrue(Math.abs(next.triggerAtTime - System.currentTimeMillis() - 4 * 3600 * 1000) < 5000);
        correct(-30000);
    }

    /** Sets the server's clock this far ahead, fires the correction alarm and checks the stored difference. */
    private static void correct(long offset) throws Exception {
        WCCIConfig config = BaseApplication.getInstance().getPreferenceConfig();
        SocketStandIn.running.clockOffset = offset;
        // the app sets it right after it marks the socket logged in
        await(() -> alarm("time_corrcet_alarm") != null);
        alarms().fireAlarm(alarm("time_corrcet_alarm"));
        await(() -> config.getLong("key_timestamp_difference", 0L) != 0 && alarm("time_corrcet_alarm") != null);

        long difference = config.getLong("key_timestamp_difference", 0L);
        long delay = config.getLong("key_timestamp_network_delay", -1L);
        assertTrue(difference + " " + delay, Math.abs(difference - offset) <= delay + 1 && delay >= 0 && delay < 500);
        config.setLong("key_timestamp_difference", 0L);
    }
}
