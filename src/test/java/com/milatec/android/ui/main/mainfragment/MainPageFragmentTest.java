package com.milatec.android.ui.main.mainfragment;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.view.CustomDialog;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.print.PrintWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A4: the home page after login. */
@RunWith(RobolectricTestRunner.class)
public class MainPageFragmentTest {

    @Before
    public void clearPrinter() {
        PrinterStandIn.printed().clear();
    }

    @Test
    public void theLastOrderShowsAndItsDetailReprints() throws Exception {
        FragmentActivity main = loggedIn();
        TextView lastOrder = main.findViewById(R.id.tv_main_order_info);
        // The summary arrives from the backend after the screen shows, so its text is polled
        // rather than read once.
        await(() -> lastOrder.getText().toString().equals("2号油枪 300.00元  95号油"));
        assertEquals("测试加油站", ((TextView) main.findViewById(R.id.tv_st_name)).getText().toString());

        main.findViewById(R.id.rl_last_order).performClick();
        CustomDialog[] detail = new CustomDialog[1];
        // The detail is a dialog fragment shown through a transaction, so it is awaited until
        // attached and resumed before its views are read.
        await(() -> (detail[0] = detailDialog(main)) != null && detail[0].isResumed());
        assertTrue(detail[0].oneTv.getText().toString().contains("订  单  号: FC20 2405 0100 05"));
        detail[0].confirmBtn.performClick();
        await(() -> !PrinterStandIn.printed().isEmpty());

        String receipt = PrinterStandIn.printed().get(0).text;
        assertTrue(receipt, receipt.contains("油品单号：" + StringUtils.addSpace("FC202405010005", PrintWrapper.COUNT, " ")));
        // The receipt holds more than one copy; cutting at the merchant copy's heading limits the
        // checks to the customer copy.
        String customerCopy = receipt.substring(0, receipt.indexOf("商户联"));
        // Expects 300.00 less the 10.00 discount, which gives the 290.00 paid.
        assertTrue(receipt, customerCopy.contains("实    付：290.00元") && customerCopy.contains("共 优 惠：10.00元"));
    }

    @Test
    public void theGridButtonsAndTheCouponEntryOpenDeclaredScreens() throws Exception {
        FragmentActivity main = loggedIn();
        GridView grid = main.findViewById(R.id.grid_item);
        // getNextStartedActivity removes the intent it returns, so each check sees only the intent
        // from the click just made.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            assertDeclared(main, shadowOf(main).getNextStartedActivity());
        }
        main.findViewById(R.id.tv_logout).performClick();
        assertDeclared(main, shadowOf(main).getNextStartedActivity());
    }

    /** The started screen is one the manifest declares, so that Android can open it. */
    private static void assertDeclared(Activity from, Intent started) {
        assertNotNull(started);
        // resolveActivity returns null for a component the manifest does not declare; the class
        // name serves as the failure message.
        assertNotNull(started.getComponent().getClassName(), from.getPackageManager().resolveActivity(started, 0));
    }

    /**
     * Returns the first CustomDialog among the screen's fragments, or null while none is attached,
     * which is what callers poll on.
     */
    public static CustomDialog detailDialog(FragmentActivity screen) {
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomDialog) {
                return (CustomDialog) fragment;
            }
        }
        return null;
    }

    /** Logs the seeded cashier in and returns the main screen. */
    public static FragmentActivity loggedIn() throws Exception {
        Activity login = AppStart.launch();
        AppStart.login(login, "zhangsan", "123456");
        Activity[] main = new Activity[1];
        // Repeats while next returns null, so the main screen is returned once login has started
        // it.
        await(() -> (main[0] = next(login)) != null);
        return (FragmentActivity) main[0];
    }

    /**
     * Wraps the checked exception so the await lambda above has none to handle; a missing class
     * fails as an AssertionError.
     */
    private static Activity next(Activity from) {
        try {
            return AppStart.next(from);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
