/*
 * Drives MyBluetoothClient against Robolectric's shadow Bluetooth adapter, with the static
 * MyBluetoothClient.instance cleared after each test so the next getInstance builds a client on
 * that test's adapter. The first test bonds one device, connects through startConnect, waits for
 * BluetoothService to report the connection, sends one receipt line and reads the same bytes back
 * from the shadow socket's output sink. The second bonds two devices and checks that the chooser
 * dialog is built on the activity passed to the latest getInstance call, not on the destroyed
 * first one.
 */
package com.milatec.android.service;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.ContextWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * C18: Bluetooth printing, with Robolectric's Bluetooth as the device: one bonded printer, whose
 * socket's output a run reads as the printer would.
 */
@RunWith(RobolectricTestRunner.class)
public class MyBluetoothClientTest {

    /** The client is one per process and keeps the adapter of the run that made it. */
    @After
    public void forgetTheClient() {
        MyBluetoothClient.instance = null;
    }

    @Test
    public void aPrintReachesTheBondedPrinter() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is enabled and its bonded set holds exactly one device, the case where no
        // chooser is expected (the second test bonds two).
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:AA:BB:CC");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        MyBluetoothClient client = MyBluetoothClient.getInstance(RuntimeEnvironment.getApplication());
        client.startConnect();
        // startConnect returns before the link is up, so the test waits for BluetoothService to
        // report it before calling sendData.
        await(BluetoothService::isConnected);
        assertEquals(1, BluetoothService.sendData("加油小票 95# 300.00元\n"));

        // the printer's one RFCOMM socket, the one the app connected
        BluetoothSocket socket = printer.createRfcommSocketToServiceRecord(BluetoothService.sppUuid);
        // getOutputStreamSink is an InputStream over everything written to that socket's output
        // stream, so reading it sees the app's bytes in order.
        InputStream printed = shadowOf(socket).getOutputStreamSink();
        // The expected bytes use the default charset, so the comparison passes only if the app
        // wrote the same encoding.
        byte[] expected = "加油小票 95# 300.00元\n".getBytes();
        byte[] received = new byte[expected.length];
        // read may return fewer bytes than asked, so the offset advances until the array is full,
        // e.g. 30 of 40 bytes, then the last 10.
        for (int read = 0; read < received.length; ) {
            read += printed.read(received, read, received.length - read);
        }
        assertArrayEquals(expected, received);
        // The connect thread is joined before closeConnect so closing does not overlap its work.
        client.connectThread.join();
        client.closeConnect(false);
    }

    @Test
    public void theChooserOfSeveralPrintersOpensOnTheScreenThatAsks() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        // Two bonded devices make startConnect ask which printer to use instead of connecting
        // directly.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(
                adapter.getRemoteDevice("00:11:22:AA:BB:CC"), adapter.getRemoteDevice("00:11:22:AA:BB:DD"))));
        // The first activity creates the client and is then destroyed.
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        MyBluetoothClient.getInstance(first.get());
        first.pause().stop().destroy();

        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        // getInstance is called again with the live activity before startConnect, and the dialog
        // must use this newer context even though the instance already existed.
        MyBluetoothClient.getInstance(second).startConnect();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's context is a ContextWrapper, so its base context is compared by identity
        // with the second activity.
        assertSame(second, ((ContextWrapper) chooser.getContext()).getBaseContext());
    }
}
