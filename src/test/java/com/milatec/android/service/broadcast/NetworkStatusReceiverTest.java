/*
 * Simulates a Wi-Fi outage and recovery on a socket-logged-in main screen by setting the shadow
 * ConnectivityManager's active network and sending CONNECTIVITY_ACTION through the network helper.
 * During the outage it checks the no-network banner, finds the started NoNetworkService and
 * creates it to hear the spoken announcement, and waits for SocketStandIn's connections to drop.
 * After recovery it checks that the banner is hidden, that two network-status frames and a second
 * login arrived, and that the first frame's time lies between clock readings taken around the
 * outage.
 */
package com.milatec.android.service.broadcast;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.tts.client.SpeechSynthesizer;
import com.milatec.android.R;
import com.milatec.android.net.socket.SocketHandlerAdapterTest;
import com.milatec.android.service.NoNetworkService;
import com.milatec.android.ui.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import socket.SocketStandIn;

/** B4 and B8: the network going down and up again, with the socket stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStatusReceiverTest {

    @Test
    public void anOutageIsAnnouncedReportedAfterwardsAndTheSocketLogsInAgain() throws Exception {
        FragmentActivity main = SocketHandlerAdapterTest.socketLoggedIn();
        // Spoken texts are cleared after login so the later assertion sees only the outage
        // announcement.
        SpeechSynthesizer.clearSpokenTexts();

        // Seconds are read before and after the outage so the frame's time field, compared in
        // seconds, can be bracketed: before 100 and after 101 accept 100 or 101.
        long before = System.currentTimeMillis() / 1000;
        network(main, false);
        long after = System.currentTimeMillis() / 1000;
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_no_network).getVisibility());
        Intent announcer;
        // Other services may have been started earlier, so started-service intents are taken in
        // order until the one for NoNetworkService; once the queue is empty the null intent ends
        // the test with an exception.
        do {
            announcer = shadowOf(main.getApplication()).getNextStartedService();
        } while (!announcer.getComponent().getClassName().equals(NoNetworkService.class.getName()));
        // Robolectric only records startService, so the service is built and created from the
        // recorded intent before its spoken text is checked.
        Robolectric.buildService(NoNetworkService.class, announcer).create();
        assertEquals("[当前网络不可用，请检查。]", SpeechSynthesizer.getSpokenTexts().toString());
        // An empty connection list means the app dropped its socket on the outage.
        await(() -> SocketStandIn.running.connections.isEmpty());

        network(main, true);
        assertEquals(View.GONE, main.findViewById(R.id.ll_no_network).getVisibility());
        // Two status frames are expected: one about the outage and one about the current network.
        await(() -> SocketStandIn.running.received(SocketStandIn.NETWORK_STATUS).size() == 2);
        // Two logins: the first socket login and the one after the network returns.
        assertEquals(2, SocketStandIn.running.received(SocketStandIn.LOGIN).size());
        assertTrue(SocketStandIn.running.connections.get(0).loggedIn);
        List<SocketStandIn.Frame> status = SocketStandIn.running.received(SocketStandIn.NETWORK_STATUS);
        // the outage with its time, then the network as it is now
        assertEquals(2L, (long) status.get(0).number(0x0302));
        assertTrue(status.get(0).number(0x10) >= before && status.get(0).number(0x10) <= after);
        assertEquals(1L, (long) status.get(1).number(0x0302));
        // The app's own logged-in flag may be set after the server side marks the login, hence the
        // wait.
        await(() -> BaseApplication.getInstance().isSocketLogin());
    }

    /** Sets the device's network and sends the connectivity broadcast, as Android does on a change. */
    private static void network(Context context, boolean connected) {
        // The same connected flag drives the detailed state, availability and state, so the three
        // always agree; the subtype is 0.
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, connected,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        // The active network is set before broadcasting so a receiver querying ConnectivityManager
        // sees the new state.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so idling it runs the receiver before the
        // caller checks the views.
        ShadowLooper.idleMainLooper();
    }
}
