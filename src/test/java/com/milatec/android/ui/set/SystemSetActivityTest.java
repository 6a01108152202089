/*
 * Opens the system settings screen from the settings tab of a logged-in main screen, then checks
 * that the Wi-Fi row starts the platform's Wi-Fi settings action. The tab is reached through
 * SettingFragmentTest.settingsTab, and AppStart.next turns the intent the tab started into the
 * next activity.
 */
package com.milatec.android.ui.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;

import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.ui.main.mainfragment.SettingFragment;
import com.milatec.android.ui.main.mainfragment.SettingFragmentTest;
import com.milatec.android.ui.view.SetItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A23: the system settings screen opens the Android settings page of a row. */
@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest {

    @Before
    public void forgetTheTabOfAnEarlierRun() {
        // SettingFragment.instance is static and outlives a test; clearing it keeps a tab from an
        // earlier run from being used again.
        SettingFragment.instance = null;
    }

    @Test
    public void theWifiRowOpensTheWifiSettings() throws Exception {
        SettingFragment settings = SettingFragmentTest.settingsTab(MainPageFragmentTest.loggedIn());
        settings.getView().findViewById(R.id.ll_set_system).performClick();
        Activity system = AppStart.next(settings.getActivity());
        assertTrue(system instanceof SystemSetActivity);

        ((SetItem) system.findViewById(R.id.item_wifi)).views.itemLayout.performClick();
        // getNextStartedActivity gives back the intent the screen started, not a running activity,
        // so only its action is compared.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(system).getNextStartedActivity().getAction());
    }
}
