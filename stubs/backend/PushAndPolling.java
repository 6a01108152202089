// Stand-in for the backend's side of order polling (the station's newest order code), of the vendor pushes it sends (an order's pass-through content, the push-latency test's order) and of the log upload (unloadErrLog).
package backend;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.milatec.android.ui.BaseApplication;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The newest of the station's orders is the first of BackendStandIn.orders (newest first); an
 * order added here goes first. The app asks for its code without a token (PollingReceiver sends
 * the station alone), so BackendStandIn lets that path through. What the app uploads to
 * unloadErrLog is kept, in order, for a run to read.
 */
public class PushAndPolling implements BackendStandIn.Group {

    public static final String LAST_ORDER = "/v1/order/getLastOrder";
    /** The push-latency test (TestPushActivity): the path ends in the code of the test order to push. */
    public static final String TEST_PUSH = "/v1/test/print_r/order_code/";

    public final BackendStandIn backend;
    /** The log entries received since the last reset: user_name, type, log_data and device_id as the app sent them. */
    public final List<JsonObject> uploads = new ArrayList<>();

    public PushAndPolling(BackendStandIn backend) {
        this.backend = backend;
    }

    @Override
    public void reset(JsonObject seed) {
        uploads.clear();
    }

    @Override
    public JsonObject answer(String path, Map<String, String> request, JsonObject user) {
        if (path.startsWith(TEST_PUSH)) {
            return testPush(path.substring(TEST_PUSH.length()));
        }
        switch (path) {
            case LAST_ORDER:
                return lastOrder(request);
            case "/v1/mp/unloadErrLog":
                JsonObject entry = new JsonObject();
                for (String field : new String[]{"user_name", "type", "log_data", "device_id"}) {
                    entry.addProperty(field, request.get(field));
                }
                uploads.add(entry);
                return BackendStandIn.reply(200, "上传成功", null);
            default:
                return null;
        }
    }

    /** The code of the station's newest order as "o" beside the reply's status; another station's is refused. */
    public JsonObject lastOrder(Map<String, String> request) {
        if (!backend.station.get("station_id").getAsString().equals(request.get("st"))) {
            return BackendStandIn.reply(400, "油站不存在", null);
        }
        JsonObject reply = BackendStandIn.reply(200, "ok", null);
        for (JsonObject order : backend.orders.values()) {
            if (order.get("station_id").getAsString().equals(request.get("st"))) {
                reply.add("o", order.get("no"));
                break;
            }
        }
        return reply;
    }

    /** Adds an order paid the given minutes ago as the station's newest, filled in as BackendStandIn.reset fills the seeded ones. */
    public JsonObject addOrder(JsonObject order, int paidMinutesAgo) {
        String paid = BackendStandIn.minutesAgo(paidMinutesAgo);
        order.addProperty("station_id", backend.station.get("station_id").getAsInt());
        order.addProperty("created_at", paid);
        order.addProperty("paid_at", paid);
        order.addProperty("updated_at", paid);
        synchronized (backend) {
            Map<String, JsonObject> older = new LinkedHashMap<>(backend.orders);
            backend.orders.clear();
            backend.orders.put(order.get("no").getAsString(), order);
            backend.orders.putAll(older);
        }
        return order;
    }

    /**
     * The pass-through content the backend has the vendor push (Xiaomi, JPush) deliver for one of its
     * orders: a status-200 reply whose data is the order in the fields InsPayPushBean reads.
     */
    public String pushContent(String orderCode) {
        JsonObject order;
        synchronized (backend) {
            order = backend.orders.get(orderCode);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", 1);
        data.add("order_code", order.get("no"));
        data.add("order_time", order.get("created_at"));
        data.add("create_time", order.get("created_at"));
        data.add("st_id", order.get("station_id"));
        data.add("st_name", backend.station.get("station_name"));
        data.add("gun_no", order.get("oil_gun"));
        data.add("oil_type", order.get("oil_num"));
        data.add("oil_name", order.get("oil_name"));
        data.add("oil_amount", order.get("liters"));
        data.add("orig_sell_price", order.get("orig_sell_price"));
        data.add("orig_price", order.get("total_amount"));
        data.add("pay_amt", order.get("actual_amount"));
        data.add("extra_favor", order.get("car_owner_favor"));
        data.add("car_owner_favor", order.get("car_owner_favor"));
        data.add("discount_total", order.get("discount_total"));
        data.add("pay_type", order.get("payment_method"));
        data.add("phone", order.get("phone"));
        data.add("station_balance", backend.station.get("station_balance"));
        return BackendStandIn.reply(200, "", data).toString();
    }

    /**
     * Has both vendor pushes (JPush and Xiaomi) deliver to the app, as their SDKs deliver a
     * pass-through message, a test order of the station with this code, made now.
     */
    public JsonObject testPush(String orderCode) {
        JsonObject data = new JsonObject();
        data.addProperty("type", 1);
        data.addProperty("order_code", orderCode);
        data.addProperty("order_time", BackendStandIn.minutesAgo(0));
        data.add("st_id", backend.station.get("station_id"));
        data.add("st_name", backend.station.get("station_name"));
        String content = BackendStandIn.reply(200, "", data).toString();
        Context app = BaseApplication.getInstance();
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_MESSAGE, content));
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE_TYPE, PushMessageReceiver.MESSAGE_TYPE_MESSAGE)
                .putExtra(PushMessageReceiver.KEY_MESSAGE, message));
        return BackendStandIn.reply(200, "推送已发送", null);
    }
}
