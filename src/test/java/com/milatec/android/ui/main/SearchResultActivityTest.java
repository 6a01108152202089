package com.milatec.android.ui.main;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import backend.BackendStandIn;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.ui.main.mainfragment.OrderTabFragment;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.print.PrintWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A12: the orders tab's search, whose reply (28) opens the search result. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Before
    public void clearPrinter() {
        PrinterStandIn.printed().clear();
    }

    @Test
    public void theOrdersOfAPhoneAreListedAndOneReprints() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        // Holds the running backend's monitor while the seeded order is edited, so the change does
        // not interleave with other code that synchronizes on the same object.
        synchronized (BackendStandIn.running) {
            // the payer of order 05 also redeemed the group-buy order 03
            BackendStandIn.running.orders.get("FC202405010003").addProperty("phone", "13800000005");
        }
        // After the edit above, the phone matches two orders, which is why two rows are expected.
        SearchResultActivity result = search(main, "13800000005");
        assertEquals("搜索结果(13800000005)", result.titleBar.titleText.getText().toString());
        // Each entry is the badge text, one space, then the title, as rows builds it; the trailing
        // space in the first entry belongs to that row's title.
        assertEquals(Arrays.asList("支 2号油枪95#汽油 ", "团 92#汽油100元团购券"), rows(result));

        // The row view is built fresh by the adapter; the position arguments are what identify the
        // clicked item.
        result.listView.performItemClick(row(result, 0), 0, 0);
        AlertDialog detail = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog groups the order number in fours, so FC202405010005 is matched as FC20 2405
        // 0100 05.
        assertTrue(shadowOf(detail).getMessage().toString(), shadowOf(detail).getMessage().toString().contains("订单　FC20 2405 0100 05"));
        detail.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !PrinterStandIn.printed().isEmpty());
        String receipt = PrinterStandIn.printed().get(0).text;
        // The expected order number is padded with the same StringUtils.addSpace call and
        // PrintWrapper.COUNT the receipt uses, so a change in the padding width cannot break the
        // match.
        assertTrue(receipt, receipt.contains("油品单号：" + StringUtils.addSpace("FC202405010005", PrintWrapper.COUNT, " ")));
        assertTrue(receipt, receipt.contains("实    付：290.00元") && receipt.contains("\n2号   300.00元"));
        assertTrue(receipt, receipt.contains("油    品：95#汽油"));

        // The second row's reprint becomes the second receipt, so the wait below is for a count of
        // two rather than for a non-empty list.
        result.listView.performItemClick(row(result, 1), 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> PrinterStandIn.printed().size() == 2);
        assertTrue(PrinterStandIn.printed().get(1).text, PrinterStandIn.printed().get(1).text.contains("油品：92#汽油"));
    }

    @Test
    public void aGroupOrderWithoutOilAmountStillShowsItsDetail() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        synchronized (BackendStandIn.running) {
            BackendStandIn.running.orders.get("FC202405010003").addProperty("liters", "");
        }
        // Searching by order number instead of by phone lists that single order at row 0.
        SearchResultActivity result = search(main, "FC202405010003");
        result.listView.performItemClick(row(result, 0), 0, 0);
        String detail = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        // With liters emptied the detail still opens, and its liters line shows the label and unit
        // with no number.
        assertTrue(detail, detail.contains("订单　FC20 2405 0100 03") && detail.contains("油量　升"));
    }

    @Test
    public void aKeywordNothingMatchesShowsNoRecord() throws Exception {
        SearchResultActivity result = search(MainPageFragmentTest.loggedIn(), "4321");
        // An empty result shows the fail layout and hides the list, rather than showing an empty
        // list.
        assertEquals(View.VISIBLE, result.failLayout.getVisibility());
        assertEquals("未找到记录", result.failTextView1.getText().toString());
        assertEquals(View.GONE, result.listView.getVisibility());
    }

    /** Types the keyword into the orders tab's search field and opens the result screen. */
    private static SearchResultActivity search(FragmentActivity main, String keyword) throws Exception {
        // Switching tabs replaces the fragment in fl_rootview, which takes effect only after the
        // transaction runs, hence the wait below.
        main.findViewById(R.id.btn_order).performClick();
        // One-element array so the await lambda can hand the found fragment out; a lambda can only
        // capture effectively final locals.
        OrderTabFragment[] tab = new OrderTabFragment[1];
        // The fragment must be both present and resumed before its search field is used; the
        // assignment inside the condition keeps the instance that passed the check.
        await(() -> main.getSupportFragmentManager().findFragmentById(R.id.fl_rootview) instanceof OrderTabFragment
                && (tab[0] = (OrderTabFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_rootview)).isResumed());
        tab[0].searchEditText.setText(keyword);
        // The search is triggered by the editor's send action, as the keyboard's send key would
        // trigger it.
        tab[0].searchEditText.onEditorAction(EditorInfo.IME_ACTION_SEND);
        Activity[] result = new Activity[1];
        // Repeats while next returns null, so the result screen is returned only once it has been
        // started.
        await(() -> (result[0] = next(main)) != null);
        return (SearchResultActivity) result[0];
    }

    /**
     * Passes no recycled view, so each call builds a row from the adapter's current data.
     */
    private static View row(SearchResultActivity result, int position) {
        return result.adapter.getView(position, null, result.listView);
    }

    /** Each row's badge and title. */
    private static List<String> rows(SearchResultActivity result) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < result.adapter.getCount(); i++) {
            View row = row(result, i);
            // Joins the badge and title with one space, the form the expected lists use.
            rows.add(((TextView) row.findViewById(R.id.btn_comp_first)).getText() + " "
                    + ((TextView) row.findViewById(R.id.btn_comp_title)).getText());
        }
        return rows;
    }

    /**
     * Turns the checked ClassNotFoundException into an AssertionError, so the lambda in search has
     * no checked exception to handle and a missing class fails the test.
     */
    private static Activity next(Activity from) {
        try {
            return AppStart.next(from);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
