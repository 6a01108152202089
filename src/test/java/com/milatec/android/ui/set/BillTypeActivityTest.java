package com.milatec.android.ui.set;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.ui.main.mainfragment.SettingFragment;
import com.milatec.android.ui.main.mainfragment.SettingFragmentTest;
import com.milatec.android.ui.view.CustomDialog;
import com.milatec.android.ui.view.TitleCustom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A20: receipt settings → receipt styles → the one-key receipt's lines, test print and the next receipt. */
@RunWith(RobolectricTestRunner.class)
public class BillTypeActivityTest {

    @Before
    public void clear() {
        PrinterStandIn.printed().clear();
        SettingFragment.instance = null;
    }

    @Test
    public void aLineDeletedAndSavedIsMissingFromTheTestPrintAndTheNextReceipt() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        SettingFragment settings = SettingFragmentTest.settingsTab(main);
        settings.getView().findViewById(R.id.btn_bill_set).performClick();
        Activity ticketSetting = AppStart.next(main);
        ticketSetting.findViewById(R.id.btn_ticket_style).performClick();
        Activity styles = AppStart.next(ticketSetting);
        styles.findViewById(R.id.btn_onekey).performClick();
        BillTypeActivity lines = (BillTypeActivity) AppStart.next(styles);

        // each copy's phone line: its 操作 menu, 删除
        for (int copy = 0; copy < 2; copy++) {
            phoneLine(lines).findViewById(R.id.btn_bill_type_item_add).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertNull(phoneLine(lines));
        ((TitleCustom) lines.findViewById(R.id.rl_bill_type_title)).thirdButton.performClick();
        lines.findViewById(R.id.btn_bill_type_print).performClick();
        await(() -> !PrinterStandIn.printed().isEmpty());
        String testPrint = PrinterStandIn.printed().get(0).text;
        assertTrue(testPrint, testPrint.contains("油站：测试加油站") && !testPrint.contains("手 机 号"));

        PrinterStandIn.printed().clear();
        // back to the main screen
        for (Activity[] step : new Activity[][] {{lines, styles}, {styles, ticketSetting}, {ticketSetting, main}}) {
            step[0].finish();
            AppStart.back(step[0], step[1]);
        }
        main.findViewById(R.id.btn_mainpage).performClick();
        await(() -> main.findViewById(R.id.tv_main_order_info) != null
                && ((TextView) main.findViewById(R.id.tv_main_order_info)).getText().length() > 0);
        main.findViewById(R.id.rl_last_order).performClick();
        CustomDialog[] detail = new CustomDialog[1];
        await(() -> (detail[0] = MainPageFragmentTest.detailDialog(main)) != null && detail[0].isResumed());
        detail[0].confirmBtn.performClick();
        await(() -> !PrinterStandIn.printed().isEmpty());
        String receipt = PrinterStandIn.printed().get(0).text;
        assertTrue(receipt, receipt.contains("实    付：290.00元"));
        assertFalse(receipt, receipt.contains("13800000005"));
    }

    /** The row of the first line that still shows the phone field, or null. */
    private static View phoneLine(BillTypeActivity screen) {
        ViewGroup copies = screen.itemsContainer;
        for (int i = 0; i < copies.getChildCount(); i++) {
            ViewGroup rows = copies.getChildAt(i).findViewById(R.id.ll_bill_type_item);
            for (int j = 0; j < rows.getChildCount(); j++) {
                TextView text = rows.getChildAt(j).findViewById(R.id.tv_bill_type_item_txt);
                if (text.getText().toString().contains("[手机号]")) {
                    return rows.getChildAt(j);
                }
            }
        }
        return null;
    }
}
