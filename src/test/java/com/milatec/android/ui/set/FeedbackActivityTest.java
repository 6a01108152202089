/*
 * After a login, builds the feedback screen straight from an intent and checks both results of its
 * confirm button. With no content, only a toast appears. Filled content is posted and the screen
 * finishes. oldSettings finds the backend group that records posted feedback, and the test reads
 * the sent fields back from it.
 */
package com.milatec.android.ui.set;

import static com.milatec.android.host.AppStart.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import backend.BackendStandIn;
import backend.OldSettings;

import com.google.gson.JsonObject;
import com.milatec.android.R;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** C13: the feedback screen of another version, started by its plain intent. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackIsRecordedByTheBackendAndAnEmptyOneIsNotSent() throws Exception {
        MainPageFragmentTest.loggedIn();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class)).setup().get();
        // Nothing is typed yet, so the press only raises the 请留下您宝贵的建议 toast.
        feedback.findViewById(R.id.btn_refund_comfirm).performClick();
        assertEquals("请留下您宝贵的建议", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("  小票打印太慢  ");
        ((EditText) feedback.findViewById(R.id.et_contact_content)).setText("13800000009");
        // The content has spaces on both sides, and the stored content equals the trimmed text.
        feedback.findViewById(R.id.btn_refund_comfirm).performClick();
        // The screen finishes after the submission, so the checks below wait on isFinishing.
        await(feedback::isFinishing);
        assertEquals("谢谢您的反馈,您的建议已经完成提交!!", ShadowToast.getTextOfLatestToast());
        // Exactly one record also proves that the empty press sent nothing.
        assertEquals(1, oldSettings().feedback.size());
        JsonObject sent = oldSettings().feedback.get(0);
        assertEquals("小票打印太慢", sent.get("content").getAsString());
        assertEquals("13800000009", sent.get("contact").getAsString());
        assertEquals("zhangsan", sent.get("user_name").getAsString());
        // The app version is checked only for being non-empty.
        assertTrue(sent.get("app_version").getAsString().length() > 0);
    }

    /** The backend's group of these screens' paths. */
    public static OldSettings oldSettings() {
        // Scans the running backend's groups and fails the test with an AssertionError when none
        // is an OldSettings.
        for (BackendStandIn.Group group : BackendStandIn.running.groups) {
            if (group instanceof OldSettings) {
                return (OldSettings) group;
            }
        }
        throw new AssertionError("no OldSettings group");
    }
}
