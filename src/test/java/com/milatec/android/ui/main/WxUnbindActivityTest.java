package com.milatec.android.ui.main;

import static com.milatec.android.host.AppStart.await;
import static com.milatec.android.ui.set.FeedbackActivityTest.oldSettings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

/**
 * C15: unbinding a WeChat phone on the screen of another version, started by its plain intent:
 * a verify code is sent to the phone, checked, and the phone unbound. The seeded phone 13800000006
 * is bound.
 */
@RunWith(RobolectricTestRunner.class)
public class WxUnbindActivityTest {

    @Test
    public void aWrongCodeIsShownAndTheRightOneUnbindsThePhone() throws Exception {
        MainPageFragmentTest.loggedIn();
        WxUnbindActivity unbind = Robolectric.buildActivity(WxUnbindActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WxUnbindActivity.class)).setup().get();
        EditText phone = unbind.findViewById(R.id.edit_phone);
        EditText code = unbind.findViewById(R.id.edit_phone_code);
        TextView send = unbind.findViewById(R.id.tv_send_code);
        phone.setText("13800000006");
        send.performClick();
        // The send button switching to its countdown label is the sign that the request was
        // answered and a code stored.
        await(() -> send.getText().toString().equals("60s重新发送"));
        String sent = BackendStandIn.running.verifyCodes.get("13800000006");

        // Picks whichever of two fixed codes differs from the sent one, so the wrong attempt can
        // never match by chance.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        unbind.findViewById(R.id.tv_sure_unbind).performClick();
        await(() -> unbind.findViewById(R.id.tv_hint).getVisibility() == View.VISIBLE);
        // A rejected code must leave the binding in the backend's old settings.
        assertTrue(oldSettings().wxPhones.contains("13800000006"));

        code.setText(sent);
        unbind.findViewById(R.id.tv_sure_unbind).performClick();
        await(() -> unbind.findViewById(R.id.rl_info).getVisibility() == View.VISIBLE);
        // On success the result panel replaces the info panel rather than showing beside it.
        assertEquals(View.GONE, unbind.findViewById(R.id.ll_info).getVisibility());
        assertTrue(oldSettings().wxPhones.isEmpty());
    }
}
