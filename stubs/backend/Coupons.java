// Stand-in for the backend's coupon paths: group-buy codes (also redeemed at a gun), coupons with products, shop goods orders and the gun info (jobs A13-A16).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The station's group-buy codes, coupons (tickets) with their products and shop goods orders,
 * seeded under "coupons". Each is redeemed once: a used code, a redeemed coupon or a written-off
 * order is refused, and so is an unknown one.
 */
public class Coupons implements BackendStandIn.Group {

    /** Goods order states as the app reads them: waiting to be written off, written off. */
    public static final String GOODS_PENDING = "1140";
    public static final String GOODS_WRITTEN_OFF = "1150";

    public final BackendStandIn backend;
    /** Group-buy codes by code; a used one has verify_time and gun_no. */
    public final Map<String, JsonObject> groupBuy = new LinkedHashMap<>();
    /** Coupons by ticket code, with their products; a redeemed one has redeemed_products. */
    public final Map<String, JsonObject> tickets = new LinkedHashMap<>();
    /** Shop goods orders by order code. */
    public final Map<String, JsonObject> goodsOrders = new LinkedHashMap<>();

    public Coupons(BackendStandIn backend) {
        this.backend = backend;
    }

    @Override
    public void reset(JsonObject seed) {
        JsonObject coupons = seed.getAsJsonObject("coupons");
        groupBuy.clear();
        for (JsonElement code : coupons.getAsJsonArray("group_buy")) {
            groupBuy.put(code.getAsJsonObject().get("gpn_code").getAsString(), code.getAsJsonObject());
        }
        tickets.clear();
        for (JsonElement ticket : coupons.getAsJsonArray("tickets")) {
            tickets.put(ticket.getAsJsonObject().get("ticket_code").getAsString(), ticket.getAsJsonObject());
        }
        goodsOrders.clear();
        for (JsonElement element : coupons.getAsJsonArray("goods_orders")) {
            JsonObject order = element.getAsJsonObject();
            order.addProperty("pay_time", BackendStandIn.minutesAgo(order.remove("paid_minutes_ago").getAsInt()));
            order.addProperty("order_status", GOODS_PENDING);
            goodsOrders.put(order.get("order_code").getAsString(), order);
        }
    }

    @Override
    public JsonObject answer(String path, Map<String, String> request, JsonObject user) {
        switch (path) {
            case "/v1/mp/auth_gpn_info":
                return queryGroupBuy(request);
            case "/v1/mp/get_verify_gpn_info_v1":
                return verifyGroupBuy(request);
            case "/v1/VerificationCoupon/VerificationRequest":
                return ticketDetails(request);
            case "/v1/VerificationCoupon/verificationCouponApply":
                return redeemTicket(request, user);
            case "/v1/goodsApi/getGoodsOrderInfo":
                return goodsOrder(request);
            case "/v1/goodsApi/orderWriteOff":
                return writeOffGoods(request);
            case "/api/v1/get_gun_Info":
                return gunInfo(request);
            case "/api/v1/verification":
                return redeemAtGun(request);
            default:
                return null;
        }
    }

    /** A group-buy code's coupon and whether it is still to be used. */
    public JsonObject queryGroupBuy(Map<String, String> request) {
        JsonObject code = groupBuy.get(request.get("gpn_code"));
        if (code == null) {
            return BackendStandIn.reply(400, "券码不存在", null);
        }
        JsonObject data = new JsonObject();
        for (String field : new String[]{"gpn_code", "oil_type", "oil_amount", "orig_price"}) {
            data.add(field, code.get(field));
        }
        data.add("st_name", backend.station.get("station_name"));
        data.addProperty("state", code.has("verify_time") ? "已核销" : "有效，待使用");
        return BackendStandIn.reply(200, "ok", data);
    }

    /** Uses a group-buy code at the gun the app sends (none at the counter); a used code is refused. */
    public JsonObject verifyGroupBuy(Map<String, String> request) {
        JsonObject code = groupBuy.get(request.get("gpn_code"));
        if (code == null) {
            return BackendStandIn.reply(400, "券码不存在", null);
        }
        if (code.has("verify_time")) {
            return BackendStandIn.reply(400, "该券码已于" + code.get("verify_time").getAsString() + "核销，不能重复核销", null);
        }
        code.addProperty("verify_time", BackendStandIn.minutesAgo(0));
        code.addProperty("gun_no", request.getOrDefault("gun_no", ""));
        JsonObject data = code.deepCopy();
        data.addProperty("order_code", "GP" + code.get("gpn_code").getAsString());
        data.add("st_name", backend.station.get("station_name"));
        return BackendStandIn.reply(200, "核销成功", data);
    }

    /**
     * Uses a group-buy code at the gun the app sends (station_id, oil_gun, total_amount, code). An
     * unknown code is refused, a used one as verifyGroupBuy refuses it, and so are a gun of another
     * oil and an amount above the code's price. The fill is recorded as the station's newest
     * group-buy order.
     */
    public JsonObject redeemAtGun(Map<String, String> request) {
        JsonObject code = groupBuy.get(request.get("code"));
        if (code == null || !backend.station.get("station_id").getAsString().equals(request.get("station_id"))) {
            return BackendStandIn.reply(400, "券码不存在", null);
        }
        if (code.has("verify_time")) {
            return verifyGroupBuy(Map.of("gpn_code", request.get("code")));
        }
        JsonObject gun = null;
        for (JsonElement element : backend.guns) {
            if (element.getAsJsonObject().get("gun_no").getAsString().equals(request.get("oil_gun"))) {
                gun = element.getAsJsonObject();
            }
        }
        if (gun == null || !gun.get("oil_name").getAsString().startsWith(code.get("oil_type").getAsString() + "#")) {
            return BackendStandIn.reply(400, "该券码不能用于" + request.get("oil_gun") + "号油枪", null);
        }
        BigDecimal amount = new BigDecimal(request.get("total_amount")).setScale(2, RoundingMode.HALF_UP);
        BigDecimal price = new BigDecimal(code.get("orig_price").getAsString());
        if (amount.signum() <= 0 || amount.compareTo(price) > 0) {
            return BackendStandIn.reply(400, "金额须大于0且不超过券码的" + price + "元", null);
        }
        verifyGroupBuy(Map.of("gpn_code", request.get("code"), "gun_no", request.get("oil_gun")));
        JsonObject order = new JsonObject();
        order.addProperty("no", "GP" + code.get("gpn_code").getAsString());
        order.addProperty("status", 1);
        order.addProperty("is_group", 1);
        order.addProperty("oil_gun", request.get("oil_gun"));
        order.add("oil_num", code.get("oil_type"));
        order.add("oil_name", gun.get("oil_name"));
        order.add("orig_sell_price", code.get("orig_sell_price"));
        BigDecimal sellPrice = new BigDecimal(code.get("orig_sell_price").getAsString());
        order.addProperty("liters", amount.divide(sellPrice, 2, RoundingMode.HALF_UP).toPlainString());
        order.addProperty("total_amount", amount.toPlainString());
        order.addProperty("actual_amount", amount.toPlainString());
        order.addProperty("car_owner_favor", "0.00");
        order.addProperty("discount_total", "0.00");
        order.addProperty("payment_method", "GroupBuy");
        order.addProperty("phone", "");
        backend.group(PushAndPolling.class).addOrder(order, 0);
        return BackendStandIn.reply(200, "核销成功：" + request.get("oil_gun") + "号油枪 " + amount + "元", order.deepCopy());
    }

    /** A coupon that can still be redeemed, with its products. */
    public JsonObject ticketDetails(Map<String, String> request) {
        JsonObject ticket = tickets.get(request.get("ticket_code"));
        if (ticket == null) {
            return BackendStandIn.reply(400, "券码不存在", null);
        }
        if (ticket.has("redeemed_products")) {
            return BackendStandIn.reply(400, "该券已核销", null);
        }
        JsonObject data = new JsonObject();
        data.add("ticket_name", ticket.get("ticket_name"));
        data.add("ticket_amt", ticket.get("ticket_amt"));
        data.add("items", ticket.get("products"));
        return BackendStandIn.reply(200, "ok", data);
    }

    /**
     * Redeems a coupon for the products the app picked (prd_id), when the verification code the
     * customer's QR code carries matches; the reply is the redemption record the receipt prints.
     */
    public JsonObject redeemTicket(Map<String, String> request, JsonObject user) {
        JsonObject ticket = tickets.get(request.get("ticket_code"));
        if (ticket == null) {
            return BackendStandIn.reply(400, "券码不存在", null);
        }
        if (ticket.has("redeemed_products")) {
            return BackendStandIn.reply(400, "该券已核销", null);
        }
        if (!ticket.get("verification_code").getAsString().equals(request.get("verification_code"))) {
            return BackendStandIn.reply(400, "验证码错误", null);
        }
        JsonArray picked = JsonParser.parseString(request.getOrDefault("products", "[]")).getAsJsonArray();
        JsonArray names = new JsonArray();
        BigDecimal orig = BigDecimal.ZERO;
        BigDecimal pay = BigDecimal.ZERO;
        for (JsonElement product : ticket.getAsJsonArray("products")) {
            JsonObject item = product.getAsJsonObject();
            if (picked.contains(item.get("prd_id"))) {
                names.add(item.get("prd_name"));
                orig = orig.add(new BigDecimal(item.get("orig_amt").getAsString()));
                pay = pay.add(new BigDecimal(item.get("pay_amt").getAsString()));
            }
        }
        if (names.size() == 0 || names.size() != picked.size()) {
            return BackendStandIn.reply(400, "请选择该券的商品", null);
        }
        ticket.add("redeemed_products", picked);
        JsonObject data = new JsonObject();
        data.add("ticket_code", ticket.get("ticket_code"));
        data.add("ticket_name", ticket.get("ticket_name"));
        data.add("ticket_amt", ticket.get("ticket_amt"));
        data.addProperty("time", BackendStandIn.minutesAgo(0));
        data.add("products", names);
        data.addProperty("orig_amt", orig.toPlainString());
        data.addProperty("pay_amt", pay.toPlainString());
        data.add("st_name", backend.station.get("station_name"));
        data.addProperty("bill_title", "");
        data.add("opera_name", user.get("name"));
        return BackendStandIn.reply(200, "核销成功", data);
    }

    public JsonObject goodsOrder(Map<String, String> request) {
        JsonObject order = goodsOrders.get(request.get("data[order_code]"));
        if (order == null) {
            return BackendStandIn.reply(400, "订单不存在", null);
        }
        return BackendStandIn.reply(200, "ok", order.deepCopy());
    }

    /** Writes a goods order off; one written off already, or unknown, is refused. */
    public JsonObject writeOffGoods(Map<String, String> request) {
        JsonObject order = goodsOrders.get(request.get("data[order_code]"));
        if (order == null) {
            return BackendStandIn.reply(400, "订单不存在", null);
        }
        if (!GOODS_PENDING.equals(order.get("order_status").getAsString())) {
            return BackendStandIn.reply(400, "该订单已核销", null);
        }
        order.addProperty("order_status", GOODS_WRITTEN_OFF);
        order.addProperty("update_time", BackendStandIn.minutesAgo(0));
        return BackendStandIn.reply(200, "核销成功", null);
    }

    /** The gun's number and oil at the app's station, or empty data for a gun the station lacks. */
    public JsonObject gunInfo(Map<String, String> request) {
        if (backend.station.get("station_id").getAsString().equals(request.get("station_id"))) {
            for (JsonElement gun : backend.guns) {
                if (gun.getAsJsonObject().get("gun_no").getAsString().equals(request.get("oil_gun"))) {
                    JsonObject data = new JsonObject();
                    data.addProperty("info", request.get("oil_gun") + "号油枪 " + gun.getAsJsonObject().get("oil_name").getAsString());
                    return BackendStandIn.reply(200, "ok", data);
                }
            }
        }
        return BackendStandIn.reply(200, "未查询到该油枪", new JsonPrimitive(""));
    }
}
