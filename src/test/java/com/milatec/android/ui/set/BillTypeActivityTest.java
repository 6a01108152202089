/*
 * Walks from the settings tab to the receipt settings, then the receipt styles, then the one-key
 * style's lines. It checks that edited lines reach both the test print and a reprint of the last
 * order from the main page. open presses a button and returns the activity it started. goBack
 * finishes each given screen from the top and returns control to the one below. lines and
 * phoneLine read every copy's line texts, so the phone line is found by its [手机号] field. The
 * before-step clears the printer record and SettingFragment.instance, so the settings tab is
 * rebuilt for each test.
 */
package com.milatec.android.ui.set;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.ui.main.mainfragment.SettingFragment;
import com.milatec.android.ui.main.mainfragment.SettingFragmentTest;
import com.milatec.android.ui.view.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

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
        Activity ticketSetting = ticketSetting(main);
        Activity styles = open(ticketSetting, R.id.btn_ticket_style);
        BillTypeActivity lines = (BillTypeActivity) open(styles, R.id.btn_onekey);

        // each copy's phone line: its 操作 menu, 删除
        for (int copy = 0; copy < 2; copy++) {
            // Each copy has a phone line. Each pass deletes the first one found by confirming its
            // operation dialog, so after two passes phoneLine finds none.
            phoneLine(lines).findViewById(R.id.btn_bill_type_item_add).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        assertNull(phoneLine(lines));
        // The title bar's third button saves the lines before the test print. The print therefore
        // uses the saved lines, which no longer have 手 机 号.
        lines.titleBar.thirdButton.performClick();
        lines.findViewById(R.id.btn_bill_type_print).performClick();
        await(() -> !PrinterStandIn.printed().isEmpty());
        String testPrint = PrinterStandIn.printed().get(0).text;
        assertTrue(testPrint, testPrint.contains("油站：测试加油站") && !testPrint.contains("手 机 号"));

        // goBack takes the screens top first. The main page comes last because it stays open to
        // reprint.
        goBack(lines, styles, ticketSetting, main);
        String receipt = reprint(main);
        // Other lines, such as the 290.00 paid amount, remain, while the seeded phone number is
        // gone.
        assertTrue(receipt, receipt.contains("实    付：290.00元"));
        assertFalse(receipt, receipt.contains("13800000005"));
    }

    @Test
    public void aLineEditedUnderTwoCopiesIsPrintedOnTheNextReprintAndRestoringShowsTheDefault() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        Activity ticketSetting = ticketSetting(main);
        // 两联 is chosen before the styles are opened, so the edit is stored under that copy count.
        chooseTwoCopies(ticketSetting);
        Activity styles = open(ticketSetting, R.id.btn_ticket_style);
        BillTypeActivity lines = (BillTypeActivity) open(styles, R.id.btn_onekey);

        // the customer copy's phone line becomes the gun field, picked from the editor's fields
        phoneLine(lines).findViewById(R.id.tv_bill_type_item_txt).performClick();
        // Tapping the line text starts the editor for a result. The request intent is kept so the
        // editor's result can be handed back by hand with receiveResult.
        Intent asked = shadowOf(lines).peekNextStartedActivityForResult().intent;
        BillEditLineActivity editor = (BillEditLineActivity) AppStart.next(lines);
        editor.editText.setText("");
        // The editor's text is cleared, then the [油枪号] field is pressed, found by scanning each
        // row of the editor's first child layout.
        ViewGroup fields = (ViewGroup) editor.itemsLayout.getChildAt(0);
        for (int i = 0; i < fields.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) fields.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (((TextView) row.getChildAt(j)).getText().toString().equals("[油枪号]")) {
                    row.getChildAt(j).performClick();
                }
            }
        }
        // The editor's third title button confirms the line and sets its result, which is then
        // passed to lines before it is resumed.
        editor.titleView.thirdButton.performClick();
        shadowOf(lines).receiveResult(asked, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        AppStart.back(editor, lines);
        lines.titleBar.thirdButton.performClick();
        // 两联 chosen again takes the style saved under it
        goBack(lines, styles, ticketSetting);
        chooseTwoCopies(ticketSetting);
        goBack(ticketSetting, main);

        String receipt = reprint(main);
        // The reprint prints the gun as 油枪号：2号 in place of the field name.
        assertTrue(receipt, receipt.contains("油枪号：2号") && !receipt.contains("[油枪号]"));

        // the styles opened again under 两联 show the edit, 恢复默认 the default
        lines = (BillTypeActivity) open(open(ticketSetting(main), R.id.btn_ticket_style), R.id.btn_onekey);
        assertTrue(lineTexts(lines).contains("[油枪号]"));
        lines.titleBar.secondButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // itemsContainer has one child per copy, so two copies remain after the restore.
        assertEquals(2, lines.itemsContainer.getChildCount());
        assertFalse(lineTexts(lines).contains("[油枪号]"));
    }

    /** The receipt settings screen, opened from the settings tab. */
    private static Activity ticketSetting(FragmentActivity main) throws Exception {
        SettingFragment settings = SettingFragmentTest.settingsTab(main);
        settings.getView().findViewById(R.id.btn_bill_set).performClick();
        // The settings fragment starts the receipt settings from main, so the started activity is
        // taken from main.
        return AppStart.next(main);
    }

    /** Presses the screen's button and returns the screen it opens. */
    private static Activity open(Activity screen, int button) throws Exception {
        screen.findViewById(button).performClick();
        return AppStart.next(screen);
    }

    /** Leaves each screen but the last, from the top, for the one below it. */
    private static void goBack(Activity... stack) {
        // The loop stops one short of the end because the last screen has nothing below it. For
        // example, goBack(lines, styles, ticketSetting) finishes lines and then styles. With a
        // single screen it does nothing.
        for (int i = 0; i + 1 < stack.length; i++) {
            stack[i].finish();
            AppStart.back(stack[i], stack[i + 1]);
        }
    }

    /** The copy-count screen's one-key count: 两联, and back to the receipt settings. */
    private static void chooseTwoCopies(Activity ticketSetting) throws Exception {
        Activity pages = open(ticketSetting, R.id.btn_ticket_page);
        pages.findViewById(R.id.btn_onekey).performClick();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The view for position 1, which is 两联, comes from the adapter because the dialog's list
        // may not be laid out yet.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        goBack(pages, ticketSetting);
    }

    /** Reprints the last order from the main page and returns what the printer printed. */
    private static String reprint(FragmentActivity main) throws Exception {
        PrinterStandIn.printed().clear();
        main.findViewById(R.id.btn_mainpage).performClick();
        // The last-order text on the main page loads asynchronously. Waiting until it is non-empty
        // makes sure rl_last_order opens an order.
        await(() -> main.findViewById(R.id.tv_main_order_info) != null
                && ((TextView) main.findViewById(R.id.tv_main_order_info)).getText().length() > 0);
        main.findViewById(R.id.rl_last_order).performClick();
        CustomDialog[] detail = new CustomDialog[1];
        await(() -> (detail[0] = MainPageFragmentTest.detailDialog(main)) != null && detail[0].isResumed());
        // The detail's confirm button prints. After the clear above, the first printed record is
        // this receipt.
        detail[0].confirmBtn.performClick();
        await(() -> !PrinterStandIn.printed().isEmpty());
        return PrinterStandIn.printed().get(0).text;
    }

    /** The text of every copy's lines, in order. */
    private static List<String> lineTexts(BillTypeActivity screen) {
        List<String> texts = new ArrayList<>();
        for (TextView line : lines(screen)) {
            texts.add(line.getText().toString());
        }
        return texts;
    }

    private static List<TextView> lines(BillTypeActivity screen) {
        List<TextView> lines = new ArrayList<>();
        ViewGroup copies = screen.itemsContainer;
        for (int i = 0; i < copies.getChildCount(); i++) {
            // Each copy's view holds its rows in ll_bill_type_item, and each row shows its text in
            // tv_bill_type_item_txt.
            ViewGroup rows = copies.getChildAt(i).findViewById(R.id.ll_bill_type_item);
            for (int j = 0; j < rows.getChildCount(); j++) {
                lines.add(rows.getChildAt(j).findViewById(R.id.tv_bill_type_item_txt));
            }
        }
        return lines;
    }

    /** The row of the first line that still shows the phone field, or null. */
    private static View phoneLine(BillTypeActivity screen) {
        for (TextView line : lines(screen)) {
            if (line.getText().toString().contains("[手机号]")) {
                // The parent row is returned because it holds the btn_bill_type_item_add operation
                // button and the tappable text.
                return (View) line.getParent();
            }
        }
        return null;
    }
}
