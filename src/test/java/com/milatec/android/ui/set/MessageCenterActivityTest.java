package com.milatec.android.ui.set;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * C14: the message center of another version, started by its plain intent, lists the station's
 * notifications; a row opens MessageDetailActivity in notification mode, a long press deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    @Test
    public void theListOpensANotificationsDetail() throws Exception {
        MainPageFragmentTest.loggedIn();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageCenterActivity.class)).setup().get();
        await(() -> center.adapter.getCount() == 2);
        View first = center.adapter.getView(0, null, center.listView);
        assertEquals("95号汽油调价通知", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

        center.listView.performItemClick(first, 0, 0);
        MessageDetailActivity detail = (MessageDetailActivity) AppStart.next(center);
        assertEquals(MessageDetailActivity.MESSAGE, detail.detailType);
        await(() -> detail.titleView.getText().toString().equals("95号汽油调价通知"));
        assertTrue(detail.timeView.getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(shadowOf(detail.contentWebView).getLastLoadDataWithBaseURL().data.contains("95号汽油每升上调0.12元"));
        assertEquals(1, center.queryReadState(23));

        // a long press asks first: 取消 keeps both rows; 确认 deletes it from the list and from the
        // device, which then counts it unread
        center.listView.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(2, center.adapter.getCount());
        center.listView.getChildAt(0).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> center.queryReadState(23) == 0);
        assertEquals(1, center.adapter.getCount());
        assertTrue(center.uiItems.get(0).notification.id != 23);
    }
}
