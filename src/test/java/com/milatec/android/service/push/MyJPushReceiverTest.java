/*
 * Chooses JPush as the push channel on the login screen, logs in, then sends one order through a
 * MiPush broadcast and another through a JPush custom-message broadcast. Only the JPush order may
 * be printed and spoken, which shows the receiver of the channel not chosen ignores its message.
 * jPush builds the SDK's custom message with ACTION_MESSAGE_RECEIVED, the app's package as both
 * category and package, and the content as EXTRA_MESSAGE, then idles the main looper so the
 * receiver has run when it returns.
 */
package com.milatec.android.service.push;

import static com.milatec.android.host.AppStart.await;
import static com.milatec.android.service.PollingReceiverTest.newOrder;
import static com.milatec.android.service.PollingReceiverTest.polling;
import static com.milatec.android.service.push.MiPushReceiverTest.miPush;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.baidu.tts.client.SpeechSynthesizer;
import com.calsadex.sdk.device.server.PrinterStandIn;
import com.milatec.android.R;
import com.milatec.android.host.AppStart;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.print.PrintWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import cn.jpush.android.api.JPushInterface;

/** B6: the push channel chosen on the login screen, and JPush custom messages delivered as the SDK delivers them. */
@RunWith(RobolectricTestRunner.class)
public class MyJPushReceiverTest {

    @Before
    public void clearDevices() {
        PrinterStandIn.printed().clear();
        SpeechSynthesizer.clearSpokenTexts();
    }

    @Test
    public void withJPushChosenAJPushOrderIsPrintedAndAXiaomiOneIsNot() throws Exception {
        Activity login = AppStart.launch();
        // btn_select opens the channel list; item 0 must be the JPush entry, and it is clicked
        // before login so the choice applies to this session.
        login.findViewById(R.id.btn_select).performClick();
        AlertDialog channels = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("极光推送", shadowOf(channels).getItems()[0].toString());
        shadowOf(channels).clickOnItem(0);
        AppStart.login(login, "zhangsan", "123456");
        // Login ends by starting the main activity, and waiting for it keeps next from reading an
        // empty started-activity queue.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = AppStart.next(login);

        // Both orders exist in the backend, so either push could lead to a print if its channel
        // were used.
        newOrder("FC202405010013", 1);
        newOrder("FC202405010014", 1);
        miPush(main, polling().pushContent("FC202405010013"));
        jPush(main, polling().pushContent("FC202405010014"));
        // Waits for the first print, then sleeps so a late print of the MiPush order would still
        // show up as a second receipt.
        await(() -> PrinterStandIn.printed().size() == 1);
        Thread.sleep(500);

        assertEquals(1, PrinterStandIn.printed().size());
        String receipt = PrinterStandIn.printed().get(0).text;
        // The one receipt must be the JPush order.
        assertTrue(receipt, receipt.contains("油品单号：" + StringUtils.addSpace("FC202405010014", PrintWrapper.COUNT, " ")));
        assertEquals("[1号油枪已成功加92号油200元,优惠5元]", SpeechSynthesizer.getSpokenTexts().toString());
    }

    /** Sends a custom message to the app as the JPush SDK does. */
    private static void jPush(Context context, String content) {
        context.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(context.getPackageName())
                .setPackage(context.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, content));
        ShadowLooper.idleMainLooper();
    }
}
