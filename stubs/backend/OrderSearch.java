// Stand-in for the backend's order search and phone-code look-up (screens of another version: SearchResultActivity, SearchOrderActivity, SearchCodeActivity).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the station's orders by part of their code or of the payer's phone, the pay orders and the
 * group-buy ones apart, in the fields SearchBean reads; and looks up the code a phone was sent,
 * seeded under "phone_codes".
 */
public class OrderSearch implements BackendStandIn.Group {

    public final BackendStandIn backend;
    /** The code each phone was sent, by phone. */
    public final Map<String, String> phoneCodes = new HashMap<>();

    public OrderSearch(BackendStandIn backend) {
        this.backend = backend;
    }

    @Override
    public void reset(JsonObject seed) {
        phoneCodes.clear();
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("phone_codes").entrySet()) {
            phoneCodes.put(entry.getKey(), entry.getValue().getAsString());
        }
    }

    @Override
    public JsonObject answer(String path, Map<String, String> request, JsonObject user) {
        switch (path) {
            case "/v1/mp/blurSearchOrderDetails":
                return search(request.getOrDefault("order_code", "").replace(" ", ""));
            case "/v1/PhoneCode/getPhoneCode":
                String code = phoneCodes.get(request.get("phone"));
                if (code == null) {
                    return BackendStandIn.reply(400, "该手机号没有可查询的码", null);
                }
                JsonObject data = new JsonObject();
                data.addProperty("code", code);
                return BackendStandIn.reply(200, "ok", data);
            default:
                return null;
        }
    }

    /** The orders whose code or phone holds the keyword, newest first. */
    public JsonObject search(String keyword) {
        if (keyword.isEmpty()) {
            return BackendStandIn.reply(400, "请输入订单号或手机号", null);
        }
        JsonArray inspay = new JsonArray();
        JsonArray groups = new JsonArray();
        for (JsonObject order : backend.orders.values()) {
            if (!order.get("no").getAsString().contains(keyword) && !order.get("phone").getAsString().contains(keyword)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.add("order_code", order.get("no"));
            item.addProperty("oil_type", order.get("oil_num").getAsInt());
            item.add("oil_amount", order.get("liters"));
            item.add("orig_sell_price", order.get("orig_sell_price"));
            item.add("order_price", order.get("actual_amount"));
            item.add("station_name", backend.station.get("station_name"));
            item.add("status", order.get("status"));
            if (order.get("is_group").getAsInt() == 1) {
                item.addProperty("gpn_type", order.get("total_amount").getAsBigDecimal().intValue());
                item.add("verify_time", order.get("paid_at"));
                groups.add(item);
            } else {
                item.addProperty("oil_gun", order.get("oil_gun").getAsInt());
                item.add("order_time", order.get("paid_at"));
                item.add("orig_price", order.get("total_amount"));
                item.add("pay_amt", order.get("actual_amount"));
                item.add("extra_favor", order.get("discount_total"));
                BigDecimal paid = order.get("actual_amount").getAsBigDecimal();
                item.addProperty("wcc_sell_price", paid.divide(order.get("liters").getAsBigDecimal(), 2, RoundingMode.HALF_UP).toPlainString());
                inspay.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("inspay_items", inspay);
        data.add("gpn_items", groups);
        return BackendStandIn.reply(200, "ok", data);
    }
}
