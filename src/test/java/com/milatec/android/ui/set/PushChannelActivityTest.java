/*
 * Drives the push-channel screen after login and reads the backend's bindings map, keyed by
 * registration id, to check that turning one channel on binds its id and turning the other off
 * removes its binding. The test first waits for the JPush id to be bound, so the later removal
 * check starts from a known state. Each switch press opens a reminder dialog that confirm()
 * accepts, and each step waits on the saved preference before it reads the bindings.
 */
package com.milatec.android.ui.set;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import backend.BackendStandIn;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.milatec.android.R;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * C12: the push-channel screen of another version, started by its plain intent. After login the
 * JPush id is bound (MainActivity) and the Xiaomi one is not.
 */
@RunWith(RobolectricTestRunner.class)
public class PushChannelActivityTest {

    @Test
    public void theSwitchesBindTheChosenChannelToTheStationsTopicAndUnbindTheOther() throws Exception {
        MainPageFragmentTest.loggedIn();
        // Both ids are read before any switch is pressed, since the later lookups in the bindings
        // map use them as keys.
        String jPushId = JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication());
        String xmPushId = BaseApplication.getInstance().getPreferenceConfig().getString("xm_push_id", "");
        // The JPush binding is made asynchronously after login; without this wait, the final
        // assertFalse could pass even if it was never bound.
        await(() -> BackendStandIn.running.bindings.containsKey(jPushId));
        PushChannelActivity channels = Robolectric.buildActivity(PushChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PushChannelActivity.class)).setup().get();

        channels.findViewById(R.id.imv_MPush_switch).performClick();
        confirm("确认开启");
        // Waiting for IS_OPEN_MPUSH makes sure the bind request has finished before the binding
        // for the xm id is read.
        await(() -> BaseApplication.getInstance().getPreferenceConfig().getBoolean("IS_OPEN_MPUSH", false));
        JsonObject binding = BackendStandIn.running.bindings.get(xmPushId);
        assertEquals("1", binding.get("type").getAsString());
        assertEquals("[\"1_501_1_0\"]", binding.get("topics").toString());

        channels.findViewById(R.id.imv_JPush_switch).performClick();
        // Closing is confirmed by a different label, so the newest dialog must be the one this
        // click opened.
        confirm("确认关闭");
        await(() -> !BaseApplication.getInstance().getPreferenceConfig().getBoolean("IS_OPEN_JPUSH", true));
        assertFalse(BackendStandIn.running.bindings.containsKey(jPushId));
    }

    /** Presses the reminder's confirming button, which names what it does. */
    private static void confirm(String label) {
        // getLatestAlertDialog returns the most recently shown dialog, so this must run right
        // after the click that opens it.
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        // The label check fails fast if some other dialog came up instead of the expected
        // reminder.
        assertEquals(label, reminder.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        reminder.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
