/*
 * Exercises the e-invoice list and its invoice dialog after a login. Both tests wait until three
 * invoice rows are laid out, then press the open-invoice button of the row titled 上海顺达物流有限公司; one
 * picks the oil and amount and checks the record the OtherVersions3 group stored for order
 * FC202405010005, the other enters only "." and expects a refusal toast with the dialog still
 * open. layout() forces the RecyclerView to measure and lay out at a fixed 480×4000 size, and both
 * titles() and row() depend on it because they read only the child views that exist.
 */
package com.milatec.android.ui.ele_bill;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.milatec.android.R;
import com.milatec.android.ui.car_certif.CarTypeMainActivityTest;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.ui.view.spinner.NiceSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * C8: e-invoices, a screen of another version started by its plain intent. The records come from
 * INVOICE_RECORD; an order not yet invoiced gets its invoice details through SUBMIT_INVOICE_INFO.
 * The invoice dialog offers the station's oils, which login keeps in the local table t_oil_info.
 */
@RunWith(RobolectricTestRunner.class)
public class ElectronicInvoiceActivityTest {

    @Test
    public void anOrderNotYetInvoicedIsSubmittedWithItsOil() throws Exception {
        MainPageFragmentTest.loggedIn();
        ElectronicInvoiceActivity screen = Robolectric.buildActivity(ElectronicInvoiceActivity.class).setup().get();
        // Polls until titles() sees three invoice rows; each poll lays the list out again, so rows
        // bound after the records arrive are counted.
        await(() -> titles(screen).size() == 3);
        assertEquals(List.of("上海顺达物流有限公司", "杭州远航科技有限公司", "苏州明达贸易有限公司"), titles(screen));
        // This row's button is GONE, so titles() counted it only through its visible status text.
        assertEquals(View.GONE, row(screen, "杭州远航科技有限公司").findViewById(R.id.btn_open_invoice).getVisibility());

        row(screen, "上海顺达物流有限公司").findViewById(R.id.btn_open_invoice).performClick();
        // The dialog opens with the order's taxpayer id already filled in.
        assertEquals("91310115MA1H7XYZ05", ((TextView) screen.invoiceDialog.findViewById(R.id.tv_tax_payer_id)).getText().toString());
        // the order's oil, picked in the dialog's list of the station's oils
        NiceSpinner oils = screen.invoiceDialog.findViewById(R.id.oil_spinner);
        oils.performClick();
        // The item is picked by the index of 95#汽油 in the spinner's items, so the pick follows the
        // list order login loaded instead of a fixed position.
        oils.popupWindow.performItemClick(oils.items.indexOf("95#汽油"));
        ((EditText) screen.invoiceDialog.findViewById(R.id.edit_amt)).setText("200");
        screen.invoiceDialog.findViewById(R.id.btn_confirm).performClick();
        await(() -> "信息提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // The stored record carries the gun, oil id, oil type and both prices that go with the
        // single oil picked, and amt is 200.0 from the "200" typed.
        JsonObject invoice = CarTypeMainActivityTest.group().invoices.get("FC202405010005");
        assertEquals(0, invoice.get("invoice_status").getAsInt());
        assertEquals(200.0, invoice.get("amt").getAsDouble(), 0);
        assertEquals("95#汽油", invoice.get("oil_name").getAsString());
        assertEquals("2号油枪", invoice.get("gun_id").getAsString());
        assertEquals("95#", invoice.get("oil_id").getAsString());
        assertEquals("汽油", invoice.get("oil_type").getAsString());
        assertEquals("7.83", invoice.get("real_price").getAsString());
        assertEquals("8.30", invoice.get("market_price").getAsString());
        // The list is laid out again so the submitted row rebinds before its button is checked as
        // GONE.
        layout(screen);
        assertEquals(View.GONE, row(screen, "上海顺达物流有限公司").findViewById(R.id.btn_open_invoice).getVisibility());
    }

    @Test
    public void anAmountOfALoneDecimalPointIsRefusedInTheDialog() throws Exception {
        MainPageFragmentTest.loggedIn();
        ElectronicInvoiceActivity screen = Robolectric.buildActivity(ElectronicInvoiceActivity.class).setup().get();
        await(() -> titles(screen).size() == 3);
        row(screen, "上海顺达物流有限公司").findViewById(R.id.btn_open_invoice).performClick();
        ((EditText) screen.invoiceDialog.findViewById(R.id.edit_amt)).setText(".");
        // The amount "." is not a number; the toast is read right after the click with no await,
        // so the refusal is expected straight away, and the dialog stays showing with its input.
        screen.invoiceDialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals("金额格式不正确！", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.invoiceDialog.isShowing());
    }

    private static void layout(ElectronicInvoiceActivity screen) {
        ShadowLooper.idleMainLooper();
        // An exact 4000-pixel height gives room for all rows here to get views, since
        // getChildCount() only counts views the layout created.
        screen.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        screen.recyclerView.layout(0, 0, 480, 4000);
    }

    /** The titles of the invoice rows shown, in order (date rows left out). */
    private static List<String> titles(ElectronicInvoiceActivity screen) {
        // Lays out first, so the count reflects the latest bound data.
        layout(screen);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < screen.recyclerView.getChildCount(); i++) {
            View row = screen.recyclerView.getChildAt(i);
            View button = row.findViewById(R.id.btn_open_invoice);
            TextView status = row.findViewById(R.id.tv_invoice_status);
            // Date rows are told apart by having no open-invoice button; an invoice row counts
            // when either its button or its status text is visible, which covers both invoiced and
            // uninvoiced orders.
            if (button != null && (button.getVisibility() == View.VISIBLE || status.getVisibility() == View.VISIBLE)) {
                titles.add(((TextView) row.findViewById(R.id.tv_bill_title)).getText().toString());
            }
        }
        return titles;
    }

    /**
     * Returns the first laid-out row whose title matches exactly, skipping rows with no title
     * view; the caller must have laid the list out, or the row is not found.
     */
    private static View row(ElectronicInvoiceActivity screen, String title) {
        for (int i = 0; i < screen.recyclerView.getChildCount(); i++) {
            View row = screen.recyclerView.getChildAt(i);
            TextView text = row.findViewById(R.id.tv_bill_title);
            if (text != null && text.getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
