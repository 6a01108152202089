/*
 * Checks that a wrong operator password blocks adding credit: the AddCreditActivity opened from
 * the main screen gets a phone, an amount of 300 and the password 123456 through the shared
 * addCredit helper. The test then expects the password toast, no doAddCreditByOper request, the
 * member still at 500 credits, no new credit change and the password dialog still showing.
 */
package com.milatec.android.ui.gift;

import static com.milatec.android.host.AppStart.await;
import static com.milatec.android.ui.gift.GiftsExchangeActivityTest.addCredit;
import static com.milatec.android.ui.gift.GiftsExchangeActivityTest.group;
import static com.milatec.android.ui.gift.GiftsExchangeActivityTest.member;
import static com.milatec.android.ui.gift.GiftsExchangeActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.BackendStandIn;

import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A18: adding credit (添加积分), opened as the search by phone opens it; the whole way in is in GiftsExchangeActivityTest. */
@RunWith(RobolectricTestRunner.class)
public class AddCreditActivityTest {

    @Test
    public void aWrongOperatorPasswordAddsNoCredit() throws Exception {
        Activity main = MainPageFragmentTest.loggedIn();
        AddCreditActivity.startActivity(main);
        AddCreditActivity add = (AddCreditActivity) open(main);
        // The number of credit changes is read before the attempt, so the later check needs no
        // fixed count.
        int changes = group().creditChanges.size();
        addCredit(add, "13800000011", "300", "123456");
        await(() -> ShadowToast.showedToast("密码不正确，请重试!"));
        assertFalse(BackendStandIn.running.requests.contains("/v1/mp/doAddCreditByOper"));
        assertEquals(500, member("13800000011").get("credits").getAsInt());
        assertEquals(changes, group().creditChanges.size());
        // The dialog staying open lets the operator retry the password without entering the credit
        // again.
        assertTrue(add.passwordDialog.isShowing());
    }
}
