/*
 * Checks the phone-code lookup on two screens, each built straight from its intent with
 * Robolectric after a login. find types the phone into edt_phone and clicks btn_find. The tests
 * then poll tv_code or the latest toast for the reply. They compare the backend's request count
 * before and after a malformed phone to show it is never sent.
 */
package com.milatec.android.ui.main;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendStandIn;

import com.milatec.android.R;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * C3: the code a phone was sent, looked up by the phone (GET_PHONE_CODE), on SearchOrderActivity and
 * its copy SearchCodeActivity, screens of another version started by their plain intent. The seeded
 * phone 13800000005 was sent 583021.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCodeActivityTest {

    @Test
    public void theSeededPhoneFindsItsCodeOnBothScreens() throws Exception {
        MainPageFragmentTest.loggedIn();
        // The same steps run on SearchOrderActivity, then SearchCodeActivity, and each must end
        // with the toast 查询成功.
        for (Class<? extends Activity> screen : Arrays.asList(SearchOrderActivity.class, SearchCodeActivity.class)) {
            Activity search = find(screen, "13800000005");
            TextView code = search.findViewById(R.id.tv_code);
            await(() -> "583021".equals(code.getText().toString()));
            assertEquals(View.VISIBLE, search.findViewById(R.id.lts_code_msg).getVisibility());
            assertEquals("查询成功", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void anUnknownPhoneIsReportedAndAMalformedOneIsNotSent() throws Exception {
        MainPageFragmentTest.loggedIn();
        Activity search = find(SearchCodeActivity.class, "13900000000");
        await(() -> "该手机号没有可查询的码".equals(ShadowToast.getTextOfLatestToast()));
        // With nothing found, lts_code_msg stays GONE.
        assertEquals(View.GONE, search.findViewById(R.id.lts_code_msg).getVisibility());

        // Counted after the first lookup was answered, so only a request from the malformed try
        // could change it.
        int asked = BackendStandIn.running.requests.size();
        ((EditText) search.findViewById(R.id.edt_phone)).setText("1380000");
        search.findViewById(R.id.btn_find).performClick();
        // The seven-digit 1380000 is refused on the click itself, so the toast is there without
        // waiting.
        assertEquals("亲，手机号不正确！", ShadowToast.getTextOfLatestToast());
        // Sleeping and then idling the main looper lets any request sent by mistake be recorded
        // before the count is compared.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertEquals(asked, BackendStandIn.running.requests.size());
    }

    /** Starts the screen by its intent, types the phone and presses 查询. */
    private static Activity find(Class<? extends Activity> screen, String phone) {
        // setup() takes the screen through create, start and resume, so its views can be typed
        // into and clicked at once.
        Activity search = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
        ((EditText) search.findViewById(R.id.edt_phone)).setText(phone);
        search.findViewById(R.id.btn_find).performClick();
        return search;
    }
}
