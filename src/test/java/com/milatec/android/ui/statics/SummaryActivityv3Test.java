/*
 * Tests the shift-end mode of the statistics screen, started directly for class 8. It checks the
 * class's rows in the first tab. Confirming the operator password must end class 8, open class 9
 * at the same instant, print the slip and show a rating dialog. The rating is then filled in, and
 * what it sent is read from the backend returned by CarTypeMainActivityTest.group(). rows()
 * flattens table rows into "|"-joined strings, and shift() finds a class under the backend lock.
 */
package com.milatec.android.ui.statics;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import backend.BackendStandIn;
import backend.OtherVersions3;

import com.calsadex.sdk.device.server.PrinterStandIn;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milatec.android.ui.car_certif.CarTypeMainActivityTest;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.utils.StringUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * C10: the statistics screen of another version, started by the intent its code reads (queryType
 * and the class's ID): in shift-end mode the operator password closes the class, which prints and
 * asks for a rating. The seeded open class 8 holds the paid orders 05, 04, 03 and 02
 * and the refunded 01.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryActivityv3Test {

    @Before
    public void clearPrinter() {
        PrinterStandIn.printed().clear();
    }

    @Test
    public void closingTheShiftWithTheOperatorPasswordEndsTheClassPrintsItAndTakesARating() throws Exception {
        // Pausing the logged-in main screen leaves this screen as the only resumed one, and only
        // that screen handles the replies.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(MainPageFragmentTest.loggedIn());
        SummaryActivityv3 summary = open(SummaryActivityv3.TYPE_SUMMARY);
        assertEquals("油品", summary.tabLayout.getTabAt(0).getText().toString());
        // containsAll is used because the tab shows more rows than these four.
        List<String> shown = rows(((SummaryContentFragment) summary.fragments.get(0)).listView);
        assertTrue(shown.toString(), shown.containsAll(List.of("收款|4|99.90|723.00", "退款|1|12.77|100.00",
                "1号枪|2|40.76|283.00", "微信支付|2|59.14|440.00")));

        confirmPassword(summary);
        await(() -> !PrinterStandIn.printed().isEmpty());
        String end = shift(8).get("end_time").getAsString();
        // The lock keeps the reads of classes consistent while other threads may still write them;
        // class 9 must belong to user 1001.
        synchronized (BackendStandIn.running) {
            assertEquals(end, shift(9).get("start_time").getAsString());
            assertTrue(shift(9).get("end_time").isJsonNull());
            assertEquals(1001, shift(9).get("user_id").getAsInt());
        }
        String slip = PrinterStandIn.printed().get(0).text;
        // The slip's columns are laid out with these weights, which differ from the per-gun
        // receipt's widths.
        int[] widths = {2, 1, 1, 1};
        assertTrue(slip, slip.contains(end));
        assertTrue(slip, slip.contains(StringUtils.getDivisionLine(widths, new String[]{"收款", "4", "99.90", "723.00"})));
        // Gun 2's single 290.00 order must be on the slip with its own row.
        assertTrue(slip, slip.contains(StringUtils.getDivisionLine(widths, new String[]{"2号枪", "1", "38.31", "290.00"})));

        // the rating asks its questions under five stars; one picked and a comment are sent
        assertTrue(summary.scoreDialog.isShowing());
        // ScoreDialogViews looks up the dialog's views, so the test can drive the stars, the
        // question grid, the comment and the send button.
        SummaryActivityv3.ScoreDialogViews rating = new SummaryActivityv3.ScoreDialogViews(summary.scoreDialog);
        rating.ratingBar.setRating(3);
        // The question grid fills after the stars are set; four questions are expected for a
        // rating of 3.
        await(() -> rating.scoreGrid.getAdapter() != null && rating.scoreGrid.getAdapter().getCount() == 4);
        // Item 1 is the question that is sent as 打印太慢, built from the adapter because
        // performItemClick needs a view.
        View slow = rating.scoreGrid.getAdapter().getView(1, null, rating.scoreGrid);
        rating.scoreGrid.performItemClick(slow, 1, 1);
        rating.feedbackEdit.setText("小票出得慢");
        rating.scoreButton.performClick();
        OtherVersions3 backend = CarTypeMainActivityTest.group();
        await(() -> !backend.ratings.isEmpty());
        // The request carries the user id, the rate as the float 3.0, the text of the question
        // picked and the comment.
        assertEquals("{\"user_id\":1001,\"rate\":3.0,\"type\":\"打印太慢\",\"desc\":\"小票出得慢\"}",
                backend.ratings.get(0).toString());
    }

    /** Starts v3 for class 8 in the mode given (the screen below paused) and waits for its tab. */
    private static SummaryActivityv3 open(int mode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SummaryActivityv3.class);
        intent.putExtra(SummaryActivityv3.queryType, mode);
        intent.putExtra(SummaryActivityv3.ID, "8");
        SummaryActivityv3 screen = Robolectric.buildActivity(SummaryActivityv3.class, intent).setup().get();
        // rows() reads the first fragment's list, so the wait needs the data, the fragments and a
        // resumed first tab.
        await(() -> screen.hasSummaryData && !screen.fragments.isEmpty() && screen.fragments.get(0).isResumed());
        return screen;
    }

    /** Presses print, ticks the tab's box and confirms the station's operator password. */
    private static void confirmPassword(SummaryActivityv3 screen) {
        screen.printButton.performClick();
        // The box is ticked and the password typed before confirm is pressed, because confirm
        // reads both.
        screen.passwordViews.oilCheck.performClick();
        screen.passwordViews.passwordEdit.setText("888888");
        screen.passwordViews.confirmButton.performClick();
    }

    /** Each table row of the tab, its cells joined by "|". */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a table; only its ViewGroup children count as rows, and every
            // cell is cast to TextView.
            ViewGroup table = (ViewGroup) list.getAdapter().getView(i, null, list);
            for (int j = 0; j < table.getChildCount(); j++) {
                View row = table.getChildAt(j);
                if (row instanceof ViewGroup) {
                    List<String> cells = new ArrayList<>();
                    for (int k = 0; k < ((ViewGroup) row).getChildCount(); k++) {
                        cells.add(((TextView) ((ViewGroup) row).getChildAt(k)).getText().toString());
                    }
                    rows.add(String.join("|", cells));
                }
            }
        }
        return rows;
    }

    private static JsonObject shift(int id) {
        // Unlike the other class's helper, this one searches classes while holding the backend
        // lock.
        synchronized (BackendStandIn.running) {
            for (JsonElement shift : BackendStandIn.running.classes) {
                if (shift.getAsJsonObject().get("id").getAsInt() == id) {
                    return shift.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("no class " + id);
    }
}
