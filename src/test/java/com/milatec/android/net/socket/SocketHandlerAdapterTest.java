/*
 * Drives the push socket from the app's start against SocketStandIn. socketLoggedIn() logs the
 * seeded cashier in and waits for the app's socket login flag. The tests then read the frames the
 * socket side received (login, heartbeat, order ack, push status), the printed receipts and the
 * spoken texts. alarm() finds a scheduled alarm by the action of its broadcast intent, which is
 * how the heartbeat scheduling is checked. A TLV round trip of a nested object is tested on its
 * own.
 */
package com.milatec.android.net.socket;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import backend.BackendStandIn;

import com.baidu.tts.client.SpeechSynthesizer;
import com.calsadex.sdk.device.server.PrinterStandIn;
import com.milatec.android.R;
import com.milatec.android.TLVUtil.BaseTag;
import com.milatec.android.TLVUtil.TLV;
import com.milatec.android.TLVUtil.TLVUtil;
import com.milatec.android.TLVUtil.message.invoice.ItemsTag;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.print.PrintWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import socket.SocketStandIn;

import java.nio.ByteBuffer;

/** B1, B2 and pushed orders: the push socket against the socket stand-in, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SocketHandlerAdapterTest {

    /**
     * Printed receipts and spoken texts are kept in static lists, so they are cleared first, and
     * counts such as one printed receipt only see this test.
     */
    @Before
    public void clearDevices() {
        PrinterStandIn.printed().clear();
        SpeechSynthesizer.clearSpokenTexts();
    }

    @Test
    public void socketLoginIsAcceptedAndTheHeartbeatAlarmSendsHeartbeats() throws Exception {
        socketLoggedIn();
        SocketStandIn.Frame login = SocketStandIn.running.received(SocketStandIn.LOGIN).get(0);
        // The socket login carries the app's token under tag 0x03.
        assertEquals(BaseApplication.getInstance().getToken(), login.text(0x03));
        assertEquals(501L, (long) login.number(0x0103));

        ShadowAlarmManager.ScheduledAlarm heartbeat = alarm("heart_beat_alarm");
        assertNotNull(heartbeat);
        // Firing the alarm sends its broadcast; the await waits for exactly one heartbeat frame.
        alarms().fireAlarm(heartbeat);
        await(() -> SocketStandIn.running.received(SocketStandIn.HEARTBEAT).size() == 1);
        // each beat arms the next one
        assertNotNull(alarm("heart_beat_alarm"));
    }

    /** A message with a nested object, which the frame format's "object" type carries. */
    public static class WithItem extends BaseTag {
        /**
         * The "object" type nests a whole ItemsTag under one tag, while device_id comes from
         * BaseTag.
         */
        @TLV(tag = 0x2001, sub_tag = 0x0073, type = "object")
        public ItemsTag item;
    }

    @Test
    public void aNestedObjectIsDecodedAsItWasEncoded() {
        WithItem sent = new WithItem();
        sent.device_id = "POS-01";
        sent.item = new ItemsTag();
        sent.item.item_name = "机油";
        sent.item.price = "45.00";
        // The message is encoded to bytes and decoded into a fresh instance, so both the nested
        // fields and the inherited one must survive the trip.
        WithItem back = (WithItem) TLVUtil.bodyDecode(ByteBuffer.wrap(TLVUtil.bodyEncode(sent)), new WithItem());
        assertEquals("机油", back.item.item_name);
        assertEquals("45.00", back.item.price);
        assertEquals("POS-01", back.device_id);
    }

    @Test
    public void aPushedOrderIsAcknowledgedPrintedSpokenAndShownAsTheLastOrder() throws Exception {
        FragmentActivity main = socketLoggedIn();
        TextView lastOrder = main.findViewById(R.id.tv_main_order_info);
        // The earlier order (gun 2) must show first, so that the change to gun 1 proves the push
        // was handled.
        await(() -> lastOrder.getText().toString().startsWith("2号油枪"));

        // push() returns the frame's serial, which the order ack must echo.
        int serial = SocketStandIn.running.push("FC202405010004");
        await(() -> lastOrder.getText().toString().equals("1号油枪 200.00元  92号油"));

        SocketStandIn.Frame ack = SocketStandIn.running.received(SocketStandIn.ORDER_ACK).get(0);
        assertEquals(serial, ack.serial);
        // The ack carries the sendLogId of the push under tag 2145.
        assertEquals(SocketStandIn.running.sendLogId, (long) ack.number(2145));
        SocketStandIn.Frame received = SocketStandIn.running.received(SocketStandIn.PUSH_STATUS).get(0);
        // The push status frame names the pushed order and carries 1 under tag 0x0203.
        assertEquals("FC202405010004", received.text(0x0202));
        assertEquals(1L, (long) received.number(0x0203));
        assertEquals(1, PrinterStandIn.printed().size());
        String receipt = PrinterStandIn.printed().get(0).text;
        // The order number on the receipt is padded with StringUtils.addSpace to
        // PrintWrapper.COUNT. The amount paid is 200 minus the 5 off, 195.00, as the spoken text
        // confirms.
        assertTrue(receipt, receipt.contains("油品单号：" + StringUtils.addSpace("FC202405010004", PrintWrapper.COUNT, " ")));
        assertTrue(receipt, receipt.contains("实    付：195.00元"));
        assertEquals("[1号油枪已成功加92号油200元,优惠5元]", SpeechSynthesizer.getSpokenTexts().toString());
    }

    @Test
    public void aLoginWithATokenTheBackendNoLongerKnowsIsRefused() throws Exception {
        Activity login = AppStart.launch();
        AppStart.login(login, "zhangsan", "123456");
        // The app login has succeeded once the login screen asks for its next activity, which is
        // not yet started.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // the server lets go of the session between the app's login and its socket login
        synchronized (BackendStandIn.running) {
            // Clearing the sessions before the next screen starts leaves the token unknown when
            // the socket login is sent.
            BackendStandIn.running.sessions.clear();
        }
        AppStart.next(login);
        await(() -> !SocketStandIn.running.received(SocketStandIn.LOGIN).isEmpty());
        // A refusal leaves no state to await, so a fixed wait gives it time to arrive.
        Thread.sleep(500);

        assertFalse(SocketStandIn.running.connections.stream().anyMatch(connection -> connection.loggedIn));
        assertFalse(BaseApplication.getInstance().isSocketLogin());
        assertNull(alarm("heart_beat_alarm"));
    }

    /** Logs the seeded cashier in from the app's start and waits until the stand-in accepted the socket login. */
    public static FragmentActivity socketLoggedIn() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        await(() -> BaseApplication.getInstance().isSocketLogin());
        assertTrue(SocketStandIn.running.connections.stream().anyMatch(connection -> connection.loggedIn));
        return main;
    }

    public static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) BaseApplication.getInstance().getSystemService(Context.ALARM_SERVICE));
    }

    /** The alarm set for a broadcast with this action, or null. */
    public static ShadowAlarmManager.ScheduledAlarm alarm(String action) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            // The first alarm whose PendingIntent carries this action is the one returned.
            if (action.equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }
}
