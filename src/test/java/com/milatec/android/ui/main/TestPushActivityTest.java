package com.milatec.android.ui.main;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/**
 * C11: the push-latency test of the old settings, started by its plain intent after a demo login:
 * the server pushes its test order through both vendor pushes, and the screen shows when each came.
 */
@RunWith(RobolectricTestRunner.class)
public class TestPushActivityTest {

    @Test
    public void aDemoLoginsTestRecordsBothPushesWithTheirTime() throws Exception {
        Activity login = AppStart.launch();
        AppStart.login(login, "demo", "demo123");
        // Waits until the login screen has started its next screen, and the next line moves to it,
        // so the session exists before the test screen is built.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        AppStart.next(login);
        PrinterStandIn.printed().clear();
        // setup() drives the activity through create, start and resume, so its views can be
        // clicked right away.
        TestPushActivity test = Robolectric.buildActivity(TestPushActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestPushActivity.class)).setup().get();
        test.findViewById(R.id.btn_start_test).performClick();
        ListView list = test.findViewById(R.id.lv_test_push_data);
        // Only rows 1 and 2 are checked; each counts as complete once its latency text is
        // non-empty.
        await(() -> list.getAdapter().getCount() == 3 && !text(list, 1, R.id.take_test_push).isEmpty()
                && !text(list, 2, R.id.take_test_push).isEmpty());

        for (int row = 1; row <= 2; row++) {
            assertEquals("demo", text(list, row, R.id.userName_test_push));
            // The latency text must parse as a non-negative integer; parseInt throws on anything
            // else, which also fails the test.
            assertTrue(text(list, row, R.id.take_test_push), Integer.parseInt(text(list, row, R.id.take_test_push)) >= 0);
            // Nineteen characters is the length of a yyyy-MM-dd HH:mm:ss value: 10 for the date, 1
            // space, 8 for the time.
            assertEquals(19, text(list, row, R.id.orderTime_test_push).length());
        }
        // Compared as sets because the order of the two rows is not fixed.
        assertEquals(new HashSet<>(Arrays.asList("极光", "BAIDU")),
                new HashSet<>(Arrays.asList(text(list, 1, R.id.typeStr_test_push), text(list, 2, R.id.typeStr_test_push))));
        // test orders are no station's orders: nothing printed
        assertTrue(PrinterStandIn.printed().isEmpty());
    }

    /**
     * A null text becomes an empty string, so the emptiness checks inside the wait never throw.
     */
    private static String text(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row, null, list);
        CharSequence text = ((TextView) view.findViewById(id)).getText();
        return text == null ? "" : text.toString();
    }
}
