/*
 * Runs the price-change flow end to end with Robolectric against the in-process backend. The first
 * test logs in and opens the price list, then the modify screen it starts. It sets a new price and
 * an effective date, confirms with a wrong and then the right operator password, and checks the
 * backend prices and the record list. The second test seeds a waiting change straight into the
 * LegacyPay group and deletes it from its details screen. The public static start and legacyPay
 * helpers are also imported by the refund and scan pay tests, and backend state is read here only
 * while holding the BackendStandIn.running lock.
 */
package com.milatec.android.ui.price;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendStandIn;
import backend.LegacyPay;

import com.google.gson.JsonObject;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

/** C5: price change (a screen of another version), started by the intents its code reads. 92#汽油 is seeded at 7.36. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPriceActivityTest {

    @Test
    public void aChangeWithThePricePasswordSetsThePriceFromItsTimeAndShowsInTheRecordsAWrongOneIsRefused() throws Exception {
        // The session has to exist before any screen is built. await then polls until priceData is
        // set, so the modify button is only pressed on a loaded list.
        MainPageFragmentTest.loggedIn();
        PriceMainActivity prices = start(PriceMainActivity.class, new Intent());
        await(() -> prices.priceData != null);
        prices.modifyButton.performClick();
        // AppStart.next returns the activity that the price list asked Android to start, built
        // from that intent.
        ModifyPriceActivity modify = (ModifyPriceActivity) AppStart.next(prices);

        ((EditText) modify.priceListView.getChildAt(1).findViewById(R.id.oil_price_edt)).setText("7.50");
        // The second row's price field now holds 7.50, which is read back later as oil id "1" at
        // the effective time.
        modify.effectTimeTv.performClick();
        // A date of tomorrow keeps the change pending, so the current price stays 7.36 and 7.50
        // applies only from the chosen time. DatePicker months are zero-based, hence
        // getMonthValue() - 1: a March date passes 2.
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        ((DatePicker) modify.timePickerDialog.findViewById(R.id.datePicker1))
                .updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        modify.timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the callback the positive button posted, so effectTime is filled before it
        // is read on the next line.
        ShadowLooper.idleMainLooper();
        // The chosen time is kept because both the backend lookup and the record row text are
        // compared against it.
        String effect = modify.effectTime;
        // The first confirm only opens the password dialog, which is captured right after so its
        // state can be checked once the wrong password is refused.
        modify.confirmBtn.performClick();

        Dialog password = ShadowDialog.getLatestDialog();
        // A wrong password must produce the error toast, leave the dialog open and write no price
        // record.
        modify.operatorPwdEdt.setText("123456");
        modify.confirmBtn.performClick();
        await(() -> "改价密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(password.isShowing());
        // The lock on the running backend is held while its records are read, as every backend
        // read in this file does.
        synchronized (BackendStandIn.running) {
            assertTrue(legacyPay().priceRecords.isEmpty());
        }

        // With the accepted password the screen finishes, which is the signal that the change was
        // stored.
        modify.operatorPwdEdt.setText("666666");
        modify.confirmBtn.performClick();
        await(modify::isFinishing);
        synchronized (BackendStandIn.running) {
            // At the current time the seeded 7.36 still holds, while from the effective time the
            // same oil reads 7.50.
            assertEquals("7.36", legacyPay().pricesAt(LegacyPay.now()).get("1"));
            assertEquals("7.50", legacyPay().pricesAt(effect).get("1"));
        }

        PriceRecordActivity records = start(PriceRecordActivity.class, new Intent());
        // A single record is expected, and its title carries the effective time, e.g. "预计:" +
        // effect + "生效".
        await(() -> records.adapter.getCount() == 1);
        TextView row = records.adapter.getView(0, null, records.listView).findViewById(R.id.tv_price_record_title);
        assertEquals("预计:" + effect + "生效", row.getText().toString());
    }

    @Test
    public void aWaitingChangeIsDeletedFromItsDetailsWithTheOperatorPassword() throws Exception {
        MainPageFragmentTest.loggedIn();
        // The change is seeded with the operator password stored under key "1". Its apply time is
        // the last minute of next year, so it is still waiting. It holds one item, oil 2 at 8.10,
        // added for user zhangsan, and a status of 200 is expected.
        synchronized (BackendStandIn.running) {
            Map<String, String> change = new HashMap<>();
            change.put("op_password", BackendStandIn.running.passwords.get("1"));
            change.put("apply_time", (LocalDate.now().getYear() + 1) + "-12-31 23:59:00");
            change.put("items", "[{\"oil_id\":\"2\",\"oil_price\":\"8.10\"}]");
            JsonObject user = BackendStandIn.running.users.get("zhangsan");
            assertEquals(200, legacyPay().addPriceChange(change, user).get("status").getAsInt());
        }
        PriceRecordActivity records = start(PriceRecordActivity.class, new Intent());
        await(() -> records.adapter.getCount() == 1);
        // Clicking row 0 starts the details screen. next returns null until that start is
        // recorded, so it is awaited, and a one-element array lets the lambda hand the activity
        // out.
        records.listView.performItemClick(records.adapter.getView(0, null, records.listView), 0, 0);
        PriceRecordDetailsActivity[] details = new PriceRecordDetailsActivity[1];
        await(() -> (details[0] = (PriceRecordDetailsActivity) next(records)) != null);

        // Deleting asks for the operator password in a dialog. After 888888 is confirmed, the
        // screen finishes and no price record remains.
        details[0].findViewById(R.id.btn_delete).performClick();
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_operator_psw)).setText("888888");
        password.findViewById(R.id.btn_comfirm).performClick();
        await(details[0]::isFinishing);
        synchronized (BackendStandIn.running) {
            assertTrue(legacyPay().priceRecords.isEmpty());
        }
    }

    /** Starts a screen by the intent its code reads, as Android would. */
    public static <T extends android.app.Activity> T start(Class<T> screen, Intent intent) {
        // Setting the class gives the intent a component, so the screen receives it exactly as one
        // Android started.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        // setup takes the activity through creation to a resumed, visible state, and idling the
        // main looper then runs whatever those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static LegacyPay legacyPay() {
        // Returns the first backend group that is a LegacyPay. If there is none, the
        // AssertionError fails the test with a plain message instead of a null.
        for (BackendStandIn.Group group : BackendStandIn.running.groups) {
            if (group instanceof LegacyPay) {
                return (LegacyPay) group;
            }
        }
        throw new AssertionError("no LegacyPay group");
    }

    /**
     * Wraps the checked ClassNotFoundException so next can be called inside await lambdas.
     */
    private static android.app.Activity next(android.app.Activity from) {
        try {
            return AppStart.next(from);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
