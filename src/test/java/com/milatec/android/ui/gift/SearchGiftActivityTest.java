/*
 * Tests the phone search screen the gift records open. Exchanging from it needs the verification
 * code BackendStandIn.running recorded for that phone: a wrong code gives a toast and no new
 * screen, and the right one opens the gifts screen. A large credit for a new phone needs the
 * operator password plus that code, then prints the change and updates the member. searched() logs
 * in and starts the search with the phone, then waits for the member text; the printer log is
 * cleared before each test.
 */
package com.milatec.android.ui.gift;

import static com.milatec.android.host.AppStart.await;
import static com.milatec.android.ui.gift.GiftsExchangeActivityTest.dialogTitled;
import static com.milatec.android.ui.gift.GiftsExchangeActivityTest.group;
import static com.milatec.android.ui.gift.GiftsExchangeActivityTest.member;
import static com.milatec.android.ui.gift.GiftsExchangeActivityTest.open;
import static com.milatec.android.ui.gift.GiftsExchangeActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import backend.BackendStandIn;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.milatec.android.R;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.ui.view.EditTextM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A18: the search by phone (积分查询), opened with the phone as the gift records open it; the
 * records themselves are reached after an exchange (GiftsExchangeActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchGiftActivityTest {

    @Before
    public void clearPrinter() {
        PrinterStandIn.printed().clear();
    }

    @Test
    public void theExchangeByPhoneNeedsTheCodeSentToThatPhone() throws Exception {
        SearchGiftActivity search = searched("13800000011");
        search.findViewById(R.id.btn_exchange).performClick();
        AlertDialog verify = dialogTitled("会员身份验证");
        touch(verify.findViewById(R.id.btn_send_code));
        // The code is recorded in verifyCodes when the send request is served, so the test waits
        // for the phone's entry before reading it.
        await(() -> BackendStandIn.running.verifyCodes.containsKey("13800000011"));
        EditTextM code = verify.findViewById(R.id.edit_verify_code);
        String sent = BackendStandIn.running.verifyCodes.get("13800000011");

        // The wrong code is made to differ from the sent one whatever it is: 000000, or 111111
        // when 000000 was sent.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        verify.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> ShadowToast.showedToast("验证码错误"));
        // After the refusal no activity has been started, so the gifts screen is not reached.
        assertNull(shadowOf(search).peekNextStartedActivity());

        // The verify dialog is opened again and this time given the code that was sent.
        search.findViewById(R.id.btn_exchange).performClick();
        verify = dialogTitled("会员身份验证");
        ((EditTextM) verify.findViewById(R.id.edit_verify_code)).setText(sent);
        verify.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shadowOf(search).peekNextStartedActivity() != null);
        GiftsExchangeActivity gifts = (GiftsExchangeActivity) open(search);
        assertEquals("可兑换积分：500", text(gifts, R.id.tv_credit));
    }

    @Test
    public void aLargeCreditForANewPhoneNeedsTheOperatorPasswordAndTheCodeSentToItAndPrintsTheChange() throws Exception {
        synchronized (BackendStandIn.running) {
            // bigCredits is set before the search screen opens, while holding the lock on
            // BackendStandIn.running, so the group has it from the first request.
            group().bigCredits = true;
        }
        SearchGiftActivity search = searched("13900000033");
        search.findViewById(R.id.btn_add).performClick();
        Dialog[] shown = new Dialog[1];
        // Waits for a dialog holding an et_credits field, since the latest dialog may still be
        // another one; the array carries the match out of the lambda.
        await(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].findViewById(R.id.et_credits) != null);
        ((EditText) shown[0].findViewById(R.id.et_credits)).setText("1000");
        ((EditText) shown[0].findViewById(R.id.et_remark)).setText("团体客户");
        shown[0].findViewById(R.id.btn_confirm).performClick();

        Dialog password = ShadowDialog.getLatestDialog();
        // The password dialog shows its code row for this credit, so both the password and a sent
        // code are entered.
        assertEquals(View.VISIBLE, password.findViewById(R.id.code_rl).getVisibility());
        ((EditText) password.findViewById(R.id.et_operator_psw)).setText("888888");
        touch(password.findViewById(R.id.btn_send_code));
        await(() -> BackendStandIn.running.verifyCodes.containsKey("13900000033"));
        ((EditText) password.findViewById(R.id.edit_verify_code)).setText(BackendStandIn.running.verifyCodes.get("13900000033"));
        // The confirm click sends the credit with the password and the code read from verifyCodes
        // for this phone.
        password.findViewById(R.id.btn_comfirm).performClick();

        await(() -> !PrinterStandIn.printed().isEmpty());
        String receipt = PrinterStandIn.printed().get(0).text;
        // The receipt carries the remark typed, 团体客户, and the 1000 credits added.
        assertTrue(receipt, receipt.contains("积分变动: 大额积分：团体客户") && receipt.contains("增加积分: 1000分"));
        // The search screen updates to 1000 available, the same as the member's stored credits.
        assertTrue(text(search, R.id.user_msg_tv).endsWith("可用积分：1000"));
        assertEquals(1000, member("13900000033").get("credits").getAsInt());
    }

    /** Logs the seeded cashier in and opens the search with the phone, as the gift records do. */
    private static SearchGiftActivity searched(String phone) throws Exception {
        Activity main = MainPageFragmentTest.loggedIn();
        SearchGiftActivity.startActivity(main, phone);
        SearchGiftActivity search = (SearchGiftActivity) open(main);
        // Waits until the member text starts with the phone, the sign the search has loaded.
        await(() -> text(search, R.id.user_msg_tv).startsWith("手机号：" + phone));
        return search;
    }

    /** The send-code button acts on a touch, as a finger gives it. */
    private static void touch(View button) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, at 0,0 with meta state 0, and no ACTION_UP follows.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }
}
