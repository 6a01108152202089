/*
 * Checks the app's cold start in Robolectric. AppStart.launch must return the login screen with
 * its name and password fields visible and a btn_login entry reading 登录 in AppStart.screen's text.
 * The application's deviceServiceConnected flag must already be true when launch returns.
 */
package com.milatec.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the Application from the manifest, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsTheLoginScreenWithTheDeviceServiceConnected() throws Exception {
        Activity activity = AppStart.launch();

        assertTrue(activity instanceof LoginActivity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_text_user_name).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.edit_text_password).getVisibility());
        assertTrue(AppStart.screen(activity).contains("[btn_login] 登录"));
        assertTrue(BaseApplication.getInstance().deviceServiceConnected);
    }
}
