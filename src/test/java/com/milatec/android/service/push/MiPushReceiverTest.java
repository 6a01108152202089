/*
 * Exercises MiPush pass-through messages, broadcast the way the SDK's PushMessageReceiver expects
 * them. An order added to the backend and pushed must be printed once, spoken, shown as the last
 * order, and leave the keyguard enabled afterwards. An action push asking for a database upload
 * must be ignored when either the password or the device id does not match, and with both matching
 * it must lead to log uploads recorded by the backend's polling group. miPush and the order
 * helpers are shared with the other push tests.
 */
package com.milatec.android.service.push;

import static com.milatec.android.host.AppStart.await;
import static com.milatec.android.service.PollingReceiverTest.newOrder;
import static com.milatec.android.service.PollingReceiverTest.polling;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import backend.BackendStandIn;

import com.baidu.tts.client.SpeechSynthesizer;
import com.calsadex.sdk.device.server.PrinterStandIn;
import com.google.gson.JsonObject;
import com.milatec.android.R;
import com.milatec.android.host.HostApplication;
import com.milatec.android.ui.main.mainfragment.MainPageFragmentTest;
import com.milatec.android.utils.StringUtils;
import com.milatec.android.utils.print.PrintWrapper;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** B6: Xiaomi pass-through pushes delivered to the manifest's receiver as the SDK delivers them. */
@RunWith(RobolectricTestRunner.class)
public class MiPushReceiverTest {

    @Before
    public void clearDevices() {
        PrinterStandIn.printed().clear();
        SpeechSynthesizer.clearSpokenTexts();
    }

    @Test
    public void aPassThroughOrderIsPrintedSpokenAndShownAsTheLastOrder() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        TextView lastOrder = main.findViewById(R.id.tv_main_order_info);
        // Waits for the last-order line from login, which names another nozzle, so the later wait
        // cannot pass on stale text.
        await(() -> lastOrder.getText().toString().startsWith("2号油枪"));

        // Paid one minute ago, well inside the half-hour limit after which polling drops an order.
        newOrder("FC202405010011", 1);
        miPush(main, polling().pushContent("FC202405010011"));
        await(() -> lastOrder.getText().toString().equals("1号油枪 200.00元  92号油"));

        // Exactly one receipt shows that the push handled the order once.
        assertEquals(1, PrinterStandIn.printed().size());
        String receipt = PrinterStandIn.printed().get(0).text;
        assertTrue(receipt, receipt.contains("油品单号：" + StringUtils.addSpace("FC202405010011", PrintWrapper.COUNT, " ")));
        assertTrue(receipt, receipt.contains("实    付：195.00元"));
        assertEquals("[1号油枪已成功加92号油200元,优惠5元]", SpeechSynthesizer.getSpokenTexts().toString());
        // the keyguard that the wake-up set aside is back once the order is done
        KeyguardManager keyguard = (KeyguardManager) main.getSystemService(Context.KEYGUARD_SERVICE);
        // newKeyguardLock returns a lock whose shadow reports whether the keyguard is enabled.
        assertTrue(shadowOf(keyguard.newKeyguardLock("check")).isEnabled());
    }

    @Test
    public void theUploadActionUploadsTheDatabaseOnlyForThisDeviceWithTheActionPassword() throws Exception {
        FragmentActivity main = MainPageFragmentTest.loggedIn();
        newOrder("FC202405010012", 1);
        miPush(main, polling().pushContent("FC202405010012"));
        // Waiting for the print ensures the pushed order is in the order cache before any upload
        // is requested.
        await(() -> PrinterStandIn.printed().size() == 1);

        // A wrong password with this device's id, then the right password with another device's
        // id: neither may upload.
        miPush(main, action("wcc_001", HostApplication.IMEI));
        miPush(main, action("YOUR_ACTION_PASSWORD", "864271030000017"));
        // A fixed sleep gives a wrongly accepted action time to upload before asserting none did,
        // since waiting on an empty list would pass at once.
        Thread.sleep(500);
        assertTrue(uploads().isEmpty());

        miPush(main, action("YOUR_ACTION_PASSWORD", HostApplication.IMEI));
        // the order code the push left in the order cache arrives after the cashier's login
        await(() -> uploads().stream().anyMatch(entry -> entry.get("type").getAsString().equals("5")
                && entry.get("log_data").getAsString().contains("\"orderCode\":\"FC202405010012\"")));
        // One snapshot is taken so both assertions read the same list.
        List<JsonObject> uploads = uploads();
        // Besides the order entry awaited above, a type 1 entry with the cashier's user name must
        // exist.
        assertTrue(uploads.toString(), uploads.stream().anyMatch(entry -> entry.get("type").getAsString().equals("1")
                && entry.get("log_data").getAsString().contains("\"userName\":\"zhangsan\"")));
        // Every uploaded entry must carry this device's IMEI and the logged-in user.
        assertTrue(uploads.stream().allMatch(entry -> entry.get("device_id").getAsString().equals(HostApplication.IMEI)
                && entry.get("user_name").getAsString().equals("zhangsan")));
    }

    /** Sends a pass-through message to the app as the Xiaomi push SDK does. */
    public static void miPush(Context context, String content) {
        // Only the content is set; other MiPushMessage fields keep their defaults.
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        // setPackage limits the broadcast to this app, and MESSAGE_TYPE_MESSAGE selects the
        // pass-through kind among the SDK's message types.
        context.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE_TYPE, PushMessageReceiver.MESSAGE_TYPE_MESSAGE)
                .putExtra(PushMessageReceiver.KEY_MESSAGE, message));
        // Idling the main looper delivers the broadcast before the helper returns.
        ShadowLooper.idleMainLooper();
    }

    /** The content of an action push to the device with this id. */
    private static String action(String password, String deviceId) {
        JsonObject data = new JsonObject();
        data.addProperty("action", "upload_weiche_db");
        data.addProperty("device_id", deviceId);
        data.addProperty("wcc_psw", password);
        // BackendStandIn.reply wraps the data in the backend's reply form with status 200, the
        // same shape as other backend answers.
        return BackendStandIn.reply(200, "", data).toString();
    }

    private static List<JsonObject> uploads() {
        synchronized (BackendStandIn.running) {
            // Copied inside the lock so callers can stream over the copy while the app keeps
            // appending to the original.
            return new ArrayList<>(polling().uploads);
        }
    }
}
