/*
 * Opens the help centre from the settings tab and waits for its four items. It then filters them
 * with a submitted search and opens the second match in the detail screen. The check covers the
 * detail's title and the HTML loaded into its web view. titles reads the adapter's items and
 * returns an empty list while the adapter is null, so the awaits can poll before the list loads.
 */
package com.milatec.android.ui.set;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SearchView;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.bean.NotificationBean;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.ui.main.mainfragment.SettingFragment;
import com.milatec.android.ui.main.mainfragment.SettingFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A21: the help centre lists the items, searches them by key word and opens one in the detail's web view. */
@RunWith(RobolectricTestRunner.class)
public class HelpCenterActivityTest {

    @Before
    public void forgetTheTabOfAnEarlierRun() {
        // Clearing the static instance makes settingsTab build a fresh settings fragment for this
        // login.
        SettingFragment.instance = null;
    }

    @Test
    public void aSearchListsTheMatchingItemsAndOneOpensItsText() throws Exception {
        SettingFragment settings = SettingFragmentTest.settingsTab(MainPageFragmentTest.loggedIn());
        settings.getView().findViewById(R.id.btn_help_center).performClick();
        HelpCenterActivity help = (HelpCenterActivity) AppStart.next(settings.getActivity());
        await(() -> titles(help).size() == 4);

        ((SearchView) help.findViewById(R.id.sv_search_order)).setQuery("补打", true);
        await(() -> titles(help).equals(Arrays.asList("如何补打小票", "打印机缺纸怎么办")));

        // getView builds the row for position 1, the second match 打印机缺纸怎么办, and its title button
        // opens the detail.
        help.adapter.getView(1, null, help.listView).findViewById(R.id.btn_title).performClick();
        MessageDetailActivity detail = (MessageDetailActivity) AppStart.next(help);
        await(() -> detail.titleView.getText().toString().equals("打印机缺纸怎么办"));
        // The web view renders nothing under Robolectric, so the loaded HTML is read from the
        // shadow's last loadDataWithBaseURL call.
        assertTrue(shadowOf(detail.contentWebView).getLastLoadDataWithBaseURL().data.contains("装入新纸卷"));
        assertEquals("帮助详情", ((TextView) detail.findViewById(R.id.btn_comp_title)).getText().toString());
    }

    private static List<String> titles(HelpCenterActivity help) {
        List<String> titles = new ArrayList<>();
        if (help.adapter != null) {
            for (NotificationBean item : help.adapter.items) {
                titles.add(item.title);
            }
        }
        return titles;
    }
}
