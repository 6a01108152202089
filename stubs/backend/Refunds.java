// Stand-in for the backend's refund paths: the station's review of refund requests (退款, 退款记录) and the refund of an order by the code a customer shows (INS_…).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Works on the station's orders (BackendStandIn.orders) and keeps no state of its own: a refund
 * moves an order to REFUNDED (from REFUND_APPLIED after a review, or from PAID or REFUND_APPLIED by
 * its code) and notes when, by whom and to which class. The review checks a user's name and
 * password; the refund by code checks the station's operate password as the app hashes it.
 */
public class Refunds implements BackendStandIn.Group {

    /** The refund states as the refunded list reads them (InspayFragment list 2): 3 refunded. */
    public static final int LISTED_REFUNDED = 3;
    /** A customer's refund code is this before the order code. */
    public static final String CODE_PREFIX = "INS_";

    public final BackendStandIn backend;

    public Refunds(BackendStandIn backend) {
        this.backend = backend;
    }

    @Override
    public void reset(JsonObject seed) {
    }

    @Override
    public JsonObject answer(String path, Map<String, String> request, JsonObject user) {
        switch (path) {
            case "/api/v1/station_order/refund_list":
                return arrayReply(listed(request, BackendStandIn.REFUND_APPLIED));
            case "/api/v1/station_order/refund":
                return review(request);
            case "/api/v1/station_order/all_refund":
                return refunded(request);
            case "/v1/mp/getRefundOrderInfo":
                return orderInfo(request);
            case "/v1/mp/refundInspayOrder":
                return refundByCode(request);
            default:
                return null;
        }
    }

    /** The station's orders in the given state, most recently changed first, each with its oil_list. */
    public List<JsonObject> listed(Map<String, String> request, int status) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject order : backend.orders.values()) {
            if (order.get("station_id").getAsString().equals(request.get("station_id"))
                    && order.get("status").getAsInt() == status) {
                JsonObject item = order.deepCopy();
                JsonObject oilList = new JsonObject();
                oilList.add("oil_gun", order.get("oil_gun"));
                oilList.add("oil_num", order.get("oil_num"));
                item.add("oil_list", oilList);
                found.add(item);
            }
        }
        found.sort((a, b) -> b.get("updated_at").getAsString().compareTo(a.get("updated_at").getAsString()));
        return found;
    }

    public static JsonObject arrayReply(List<JsonObject> items) {
        JsonArray data = new JsonArray();
        items.forEach(data::add);
        return BackendStandIn.reply(200, "ok", data);
    }

    /** Approves a requested refund when the user name and password are a user's. */
    public JsonObject review(Map<String, String> request) {
        JsonObject order = backend.orders.get(request.get("order_code"));
        if (order == null) {
            return BackendStandIn.reply(400, "订单不存在", null);
        }
        if (order.get("status").getAsInt() != BackendStandIn.REFUND_APPLIED) {
            return BackendStandIn.reply(400, "该订单没有待审核的退款", null);
        }
        JsonObject reviewer = backend.users.get(request.get("username"));
        if (reviewer == null || !reviewer.get("password").getAsString().equals(request.get("password"))) {
            return BackendStandIn.reply(400, "用户名或密码错误", null);
        }
        refund(order, reviewer.get("user_id").getAsInt());
        return BackendStandIn.reply(200, "退款成功", null);
    }

    /** The refunded orders in sections by the date of their refund, newest first, in the list's refund states. */
    public JsonObject refunded(Map<String, String> request) {
        Map<String, JsonArray> byDate = new LinkedHashMap<>();
        for (JsonObject order : listed(request, BackendStandIn.REFUNDED)) {
            order.addProperty("status", LISTED_REFUNDED);
            byDate.computeIfAbsent(order.get("updated_at").getAsString().substring(0, 10), date -> new JsonArray()).add(order);
        }
        JsonArray sections = new JsonArray();
        for (Map.Entry<String, JsonArray> day : byDate.entrySet()) {
            JsonObject section = new JsonObject();
            section.addProperty("date", day.getKey());
            section.add("data", day.getValue());
            sections.add(section);
        }
        return BackendStandIn.reply(200, "ok", sections);
    }

    /** The order a refund code names, or null. */
    public JsonObject byCode(String code) {
        return code == null || !code.startsWith(CODE_PREFIX) ? null : backend.orders.get(code.substring(CODE_PREFIX.length()));
    }

    /** The order behind a refund code, as RefundActivity shows it; refuses an unknown or refunded one. */
    public JsonObject orderInfo(Map<String, String> request) {
        JsonObject order = byCode(request.get("refund_code"));
        if (order == null) {
            return BackendStandIn.reply(400, "退款码无效", null);
        }
        if (order.get("status").getAsInt() == BackendStandIn.REFUNDED) {
            return BackendStandIn.reply(400, "该订单已退款", null);
        }
        JsonObject data = new JsonObject();
        data.add("pay_time", order.get("paid_at"));
        data.add("order_code", order.get("no"));
        data.add("orig_price", order.get("total_amount"));
        data.add("payed_amt", order.get("actual_amount"));
        data.add("refund_amt", order.get("actual_amount"));
        data.add("oil_gun", order.get("oil_gun"));
        data.add("oil_type", order.get("oil_num"));
        data.add("oil_amount", order.get("liters"));
        data.add("payment", order.get("payment_method"));
        data.addProperty("refundment", "原路退回");
        data.add("st_name", backend.station.get("station_name"));
        data.addProperty("st_thumbnail", "");
        return BackendStandIn.reply(200, "ok", data);
    }

    /** Refunds an order by its code when the operate password is the station's; replies its refund progress. */
    public JsonObject refundByCode(Map<String, String> request) {
        String operate = backend.passwords.get("0");
        if (operate == null || !operate.equals(request.get("operate_password"))) {
            return BackendStandIn.reply(400, "操作密码错误", null);
        }
        JsonObject order = backend.orders.get(request.get("order_code"));
        if (order == null) {
            return BackendStandIn.reply(400, "订单不存在", null);
        }
        if (order.get("status").getAsInt() == BackendStandIn.REFUNDED) {
            return BackendStandIn.reply(400, "该订单已退款", null);
        }
        order.addProperty("refund_reason", request.get("refund_reason"));
        refund(order, null);
        JsonObject reply = backend.refundProgress(request);
        reply.addProperty("info", "退款成功");
        return reply;
    }

    /** Marks the order refunded now, booked to the current class when no refund request booked it yet. */
    public void refund(JsonObject order, Integer userId) {
        if (!order.has("refund_class_id")) {
            for (JsonElement shift : backend.classes) {
                if (shift.getAsJsonObject().get("end_time").isJsonNull()) {
                    order.addProperty("refund_class_id", shift.getAsJsonObject().get("id").getAsString());
                    break;
                }
            }
        }
        String now = BackendStandIn.minutesAgo(0);
        order.addProperty("status", BackendStandIn.REFUNDED);
        order.addProperty("refunded_at", now);
        order.addProperty("updated_at", now);
        if (userId != null) {
            order.addProperty("refund_user_id", userId);
        }
    }
}
