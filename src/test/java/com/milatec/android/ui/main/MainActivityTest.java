/*
 * Logs the seeded cashier in, waits for the main screen and for BackendStandIn to record a
 * push-topic binding, then clicks the three tab buttons in turn. After each click it polls until
 * the fragment in fl_rootview is the expected one. The binding's topics are compared as JSON text,
 * so their exact serialisation matters.
 */
package com.milatec.android.ui.main;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import backend.BackendStandIn;

import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragment;
import com.milatec.android.ui.main.mainfragment.OrderTabFragment;
import com.milatec.android.ui.main.mainfragment.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A3: the main screen after login, its three tabs and the push-topic bind. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void theTabsSwitchAndThePushTopicIsBound() throws Exception {
        Activity login = AppStart.launch();
        AppStart.login(login, "zhangsan", "123456");
        Activity[] main = new Activity[1];
        await(() -> (main[0] = next(login)) != null);
        FragmentActivity screen = (FragmentActivity) main[0];
        // The binding arrives asynchronously after login, so the test waits for it here before
        // reading its topics at the end.
        await(() -> !BackendStandIn.running.bindings.isEmpty());

        assertTrue(tab(screen) instanceof MainPageFragment);
        screen.findViewById(R.id.btn_order).performClick();
        await(() -> tab(screen) instanceof OrderTabFragment);
        screen.findViewById(R.id.btn_setting).performClick();
        await(() -> tab(screen) instanceof SettingFragment);
        screen.findViewById(R.id.btn_mainpage).performClick();
        await(() -> tab(screen) instanceof MainPageFragment);
        // Reads the topics of whichever binding the map iterates first.
        assertEquals("[\"1_501_1_0\"]",
                BackendStandIn.running.bindings.values().iterator().next().get("topics").toString());
    }

    /**
     * The fragment currently in fl_rootview tells which tab is shown.
     */
    private static Fragment tab(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fl_rootview);
    }

    /**
     * Wraps the checked exception so the call fits inside an await lambda.
     */
    private static Activity next(Activity from) {
        try {
            return AppStart.next(from);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
