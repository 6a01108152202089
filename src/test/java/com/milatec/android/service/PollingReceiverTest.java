package com.milatec.android.service;

import static com.milatec.android.host.AppStart.await;
import static com.milatec.android.net.socket.SocketHandlerAdapterTest.alarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.PendingIntent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import backend.BackendStandIn;
import backend.PushAndPolling;

import com.baidu.tts.client.SpeechSynthesizer;
import com.calsadex.sdk.device.server.PrinterStandIn;
import com.google.gson.JsonObject;
import com.milatec.android.R;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.print.PrintWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Collections;

/** B5: order polling with the switch on, its alarm fired as Android fires it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PollingReceiverTest {

    @Before
    public void clearPrinter() {
        PrinterStandIn.printed().clear();
    }

    /** The app's process ends with the run (PollingService keeps its state in statics). */
    @After
    public void endProcess() {
        PollingService.getInstance().stopPolling();
    }

    @Test
    public void anOrderAddedToTheBackendIsPrintedOnceWithinAPollingRound() throws Exception {
        FragmentActivity main = pollingSwitchedOn();
        ShadowAlarmManager.ScheduledAlarm round = alarm("polling_alarm");
        assertNotNull(round);
        long inMillis = round.triggerAtTime - System.currentTimeMillis();
        assertTrue(String.valueOf(inMillis), inMillis > 8000 && inMillis <= 10000);

        newOrder("FC202405010021", 0);
        fire(round);
        await(() -> PrinterStandIn.printed().size() == 1);
        String receipt = PrinterStandIn.printed().get(0).text;
        assertTrue(receipt, receipt.contains("油品单号：" + StringUtils.addSpace("FC202405010021", PrintWrapper.COUNT, " ")));
        assertTrue(receipt, receipt.contains("实    付：195.00元"));
        assertTrue(SpeechSynthesizer.getSpokenTexts().toString(), SpeechSynthesizer.getSpokenTexts().contains("1号油枪已成功加92号油200元,优惠5元"));
        TextView shown = main.findViewById(R.id.tv_main_order_info);
        await(() -> shown.getText().toString().equals("1号油枪 200.00元  92号油"));

        // the next round finds the same newest order, already seen, and asks no more
        fire(alarm("polling_alarm"));
        await(() -> asked(PushAndPolling.LAST_ORDER) == 2);
        Thread.sleep(500);
        assertEquals(1, asked("/api/v1/pos/order_details"));
        assertEquals(1, PrinterStandIn.printed().size());
    }

    @Test
    public void anOrderOlderThanHalfAnHourIsDropped() throws Exception {
        pollingSwitchedOn();
        newOrder("FC202405010022", 31);
        fire(alarm("polling_alarm"));
        await(() -> asked("/api/v1/pos/order_details") == 1);
        Thread.sleep(500);
        assertTrue(PrinterStandIn.printed().isEmpty());
    }

    /** Logs in with order polling left switched on in the settings. */
    private static FragmentActivity pollingSwitchedOn() throws Exception {
        BaseApplication.getInstance().getPreferenceConfig().setBoolean("IS_OPEN_LUNXUN", true);
        return MainPageFragmentTest.loggedIn();
    }

    /** Adds an order to the backend stand-in as the station's newest, paid the given minutes ago, like the seeded FC202405010004. */
    public static JsonObject newOrder(String no, int paidMinutesAgo) {
        synchronized (BackendStandIn.running) {
            JsonObject order = BackendStandIn.running.orders.get("FC202405010004").deepCopy();
            order.addProperty("no", no);
            order.addProperty("id", BackendStandIn.running.orders.size() + 1);
            return polling().addOrder(order, paidMinutesAgo);
        }
    }

    public static PushAndPolling polling() {
        for (BackendStandIn.Group group : BackendStandIn.running.groups) {
            if (group instanceof PushAndPolling) {
                return (PushAndPolling) group;
            }
        }
        throw new AssertionError("no PushAndPolling group");
    }

    /** How often the app asked the backend for this path. */
    private static int asked(String path) {
        synchronized (BackendStandIn.running) {
            return Collections.frequency(BackendStandIn.running.requests, path);
        }
    }

    /** Fires the alarm: AlarmManager sends its PendingIntent when the time comes. */
    private static void fire(ShadowAlarmManager.ScheduledAlarm alarm) throws PendingIntent.CanceledException {
        alarm.operation.send();
    }
}
