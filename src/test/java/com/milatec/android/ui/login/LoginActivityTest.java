/*
 * Drives the login screen end to end against BackendStandIn. Each test starts the app with
 * AppStart.launch, fills the fields through AppStart.login, then polls with AppStart.await until
 * the asynchronous reply has acted. Success is judged by four things: the activity started next,
 * the token and station name in the preference config, the t_account row, and the backend's
 * recorded sessions. Failures are judged by the latest toast, field state and the recorded
 * requests. nextOrNull adapts AppStart.next for use inside await lambdas by turning its checked
 * exception into an AssertionError.
 */
package com.milatec.android.ui.login;

import static com.milatec.android.host.AppStart.await;
import static com.milatec.android.host.AppStart.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import backend.BackendStandIn;

import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.BaseApplication;
import com.milatec.android.ui.main.CouponActivity;
import com.milatec.android.ui.main.MainActivity;
import com.milatec.android.utils.db.DbUtils;
import com.zxing.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A1: login against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void aSeededUserLogsInToTheMainScreenAndTheTokenIsStored() throws Exception {
        Activity screen = AppStart.launch();
        login(screen, "zhangsan", "123456");
        Activity[] next = new Activity[1];
        // A lambda can only capture effectively final locals, so the one-slot array carries the
        // found activity out; await keeps polling until nextOrNull returns non-null.
        await(() -> (next[0] = nextOrNull(screen)) != null);

        assertTrue(next[0] instanceof MainActivity);
        String token = BaseApplication.getInstance().getPreferenceConfig().getString("user_token", "");
        // The stored token must be a key of the backend's sessions, and that session must name
        // zhangsan, which ties the token to this login.
        assertEquals("zhangsan", BackendStandIn.running.sessions.get(token).get("name").getAsString());
        assertEquals("测试加油站", BaseApplication.getInstance().getPreferenceConfig().getString("st_name", ""));
        try (Cursor account = DbUtils.getDb(screen).rawQuery(
                "select * from t_account where userName = ?", new String[]{"zhangsan"})) {
            // Exactly one account row for the user; none or a duplicate fails.
            assertEquals(1, account.getCount());
        }
    }

    @Test
    public void aWrongPasswordMarksThePasswordField() throws Exception {
        Activity screen = AppStart.launch();
        login(screen, "zhangsan", "wrong");
        // The rejection is only visible as a toast after the reply arrives, so the test waits for
        // that text instead of asserting at once.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        EditText password = screen.findViewById(R.id.edit_text_password);
        assertEquals("", password.getText().toString());
        assertTrue(password.hasFocus());
        // No activity was started, so a refused login leaves the cashier on the login screen.
        assertNull(nextOrNull(screen));
    }

    @Test
    public void aTooShortNameIsRefusedBeforeAnyRequest() throws Exception {
        Activity screen = AppStart.launch();
        login(screen, "z", "123456");

        // The one-character name "z" is caught on the click itself, so ll_usererror is visible
        // without any wait.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_usererror).getVisibility());
        // The pause gives a request sent by mistake time to reach the backend; without it the
        // empty-requests check could pass too early.
        Thread.sleep(200);
        assertTrue(BackendStandIn.running.requests.isEmpty());
    }

    @Test
    public void theCashiersPrivilegesFromLoginGateTheCouponHubsScanner() throws Exception {
        Activity hub = couponHubAfterLogin("zhangsan", "123456");
        hub.findViewById(R.id.ll_showtips).performClick();
        // For zhangsan the ll_showtips click starts CaptureActivity; for lisi below the same click
        // starts nothing.
        assertEquals(CaptureActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // the next cashier lacks scanQrCode: the last one's flag does not carry over
        hub = couponHubAfterLogin("lisi", "654321");
        hub.findViewById(R.id.ll_showtips).performClick();
        assertNull(shadowOf(hub).getNextStartedActivity());
    }

    /** Logs the cashier in from the app's start and opens the coupon hub from the home page. */
    private static Activity couponHubAfterLogin(String name, String password) throws Exception {
        Activity screen = AppStart.launch();
        login(screen, name, password);
        Activity[] main = new Activity[1];
        await(() -> (main[0] = nextOrNull(screen)) != null);
        // Here tv_logout opens the coupon hub, as the assertion below requires.
        main[0].findViewById(R.id.tv_logout).performClick();
        Activity hub = AppStart.next(main[0]);
        assertTrue(hub instanceof CouponActivity);
        // a login screen of an earlier run also opens the main screen on this login's reply
        shadowOf(hub).clearNextStartedActivities();
        return hub;
    }

    /**
     * Returns null when nothing was started yet, so it can be polled inside await.
     */
    private static Activity nextOrNull(Activity from) {
        try {
            return AppStart.next(from);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
