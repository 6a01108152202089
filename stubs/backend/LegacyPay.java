// Stand-in for the backend paths of the screens of other versions that pay and price: oil price changes, scan pay, legacy refunds.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Oil prices, which a change with the price password (type 1) alters from its apply time on; each
 * change is a record that can be deleted, with the operator password, until it applies. Scan-pay
 * orders by gun (and quick-pay ones without a gun), paid at once with a customer's payment code
 * that fits the pay type. Refund applications on the station's orders (the core's, statuses kept
 * there) or on quick-pay orders, audited with the refund password (type 2).
 */
public class LegacyPay implements BackendStandIn.Group {

    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    public static final String PENDING = "待审核";

    public final BackendStandIn core;
    public JsonObject seed;
    /** Oils by oil_id, with the price before any change. */
    public final Map<String, JsonObject> oils = new LinkedHashMap<>();
    /** Price changes by id: apply_time and items (oil_id, oil_name, oil_price). */
    public final Map<String, JsonObject> priceRecords = new LinkedHashMap<>();
    /** Amounts the pumps hold for a fill not yet paid, by gun number. */
    public JsonObject pumpAmounts;
    /** Scan-pay and quick-pay orders by order code. */
    public final Map<String, JsonObject> scanOrders = new LinkedHashMap<>();
    /** Refund applications by refund number, oldest first. */
    public final Map<String, JsonObject> refunds = new LinkedHashMap<>();
    public int serial;

    public LegacyPay(BackendStandIn core) {
        this.core = core;
    }

    @Override
    public void reset(JsonObject seed) {
        this.seed = seed.getAsJsonObject("legacy_pay").deepCopy();
        oils.clear();
        for (JsonElement oil : this.seed.getAsJsonArray("oils")) {
            oils.put(oil.getAsJsonObject().get("oil_id").getAsString(), oil.getAsJsonObject());
        }
        pumpAmounts = this.seed.getAsJsonObject("pump_amounts");
        priceRecords.clear();
        scanOrders.clear();
        refunds.clear();
        serial = 0;
    }

    @Override
    public JsonObject answer(String path, Map<String, String> request, JsonObject user) {
        switch (path) {
            case "/v1/ModifyPrice/getOilPrice":
                return "2".equals(request.get("type")) ? priceRecord(request) : currentPrices();
            case "/v1/Password/hasPassword":
                JsonObject state = new JsonObject();
                state.addProperty("has_password", core.passwords.containsKey(request.get("type")) ? 1 : 0);
                return BackendStandIn.reply(200, "ok", state);
            case "/v1/ModifyPrice/addOilPrice":
                return addPriceChange(request, user);
            case "/v1/ModifyPrice/getOilPriceRecordList":
                return priceRecordList(request);
            case "/v1/ModifyPrice/deleteOilPriceRecord":
                return deletePriceRecord(request);
            case "/payment/getOilGunInfo":
                return scanPayConfig();
            case "/v1/payment/getAmtByGun":
                return pumpAmount(request);
            case "/microPay/submitOrderInfo":
                return submitScanOrder(request);
            case "/v1/mp/getInspayOrderDetail":
                return scanOrderDetail(request, false);
            case "/v1/Quickpass/getQuickpassDetail":
                return scanOrderDetail(request, true);
            case "/v1/Order/blurSearchOrder":
                return searchRefundable(request);
            case "/v1/MpRefund/launchRefund":
                return applyRefund(request, user);
            case "/v1/MpRefund/getRefundOrderForCheck":
                return refundList(request, true);
            case "/v1/MpRefund/getRefundOrder":
                return refundList(request, false);
            case "/v1/MpRefund/getRefundOrderDetail":
                return refundDetail(request);
            case "/v1/MpRefund/operateRefundOrder":
                return auditRefund(request, user);
            case "/v1/MpRefund/getRefundProgressBySono":
                return refundProgress(request);
            default:
                return null;
        }
    }

    public static String now() {
        return LocalDateTime.now().format(TIME);
    }

    public static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---- oil prices

    /** Each oil's price at the given time: the seeded one, changed by every record applied by then, in apply order. */
    public Map<String, String> pricesAt(String time) {
        Map<String, String> prices = new LinkedHashMap<>();
        oils.forEach((id, oil) -> prices.put(id, oil.get("oil_price").getAsString()));
        for (JsonObject record : byApplyTime(false)) {
            if (record.get("apply_time").getAsString().compareTo(time) <= 0) {
                for (JsonElement item : record.getAsJsonArray("items")) {
                    prices.put(item.getAsJsonObject().get("oil_id").getAsString(), item.getAsJsonObject().get("oil_price").getAsString());
                }
            }
        }
        return prices;
    }

    public List<JsonObject> byApplyTime(boolean newestFirst) {
        List<JsonObject> records = new ArrayList<>(priceRecords.values());
        Comparator<JsonObject> order = Comparator.comparing(record -> record.get("apply_time").getAsString());
        records.sort(newestFirst ? order.reversed() : order);
        return records;
    }

    /** The price table (its first row the column titles), with the next change's prices while one is waiting. */
    public JsonObject currentPrices() {
        String now = now();
        String next = null;
        for (JsonObject record : byApplyTime(false)) {
            if (next == null && record.get("apply_time").getAsString().compareTo(now) > 0) {
                next = record.get("apply_time").getAsString();
            }
        }
        Map<String, String> prices = pricesAt(now);
        Map<String, String> nextPrices = pricesAt(next == null ? now : next);
        JsonArray items = new JsonArray();
        items.add(priceItem("", "油品", "当前价格", "调整后价格"));
        oils.forEach((id, oil) -> items.add(priceItem(id, oil.get("oil_name").getAsString(), prices.get(id), nextPrices.get(id))));
        JsonObject data = new JsonObject();
        data.addProperty("is_support_modify", 1);
        data.addProperty("has_next_price", next == null ? 0 : 1);
        data.addProperty("next_apply_time", next == null ? "" : next);
        JsonArray notes = new JsonArray();
        notes.add("新价格在所选的生效时间起执行");
        notes.add("生效前可在调价记录中删除");
        data.add("str_arr", notes);
        data.add("items", items);
        return BackendStandIn.reply(200, "ok", data);
    }

    public static JsonObject priceItem(String id, String name, String price, String nextPrice) {
        JsonObject item = new JsonObject();
        item.addProperty("oil_id", id);
        item.addProperty("oil_name", name);
        item.addProperty("oil_price", price);
        item.addProperty("next_oil_price", nextPrice);
        return item;
    }

    /** One change's new prices, after a row of column titles. */
    public JsonObject priceRecord(Map<String, String> request) {
        JsonObject record = priceRecords.get(request.get("record_id"));
        if (record == null) {
            return BackendStandIn.reply(400, "调价记录不存在", null);
        }
        JsonArray items = new JsonArray();
        items.add(priceItem("", "油品", "调整后价格", ""));
        record.getAsJsonArray("items").forEach(items::add);
        JsonObject data = new JsonObject();
        data.add("items", items);
        return BackendStandIn.reply(200, "ok", data);
    }

    /** Refuses a change without the right price password, with a time already past, or with an unknown oil or a bad price. */
    public JsonObject addPriceChange(Map<String, String> request, JsonObject user) {
        String password = core.passwords.get("1");
        if (password == null) {
            return BackendStandIn.reply(400, "请先设置改价密码", null);
        }
        if (!password.equals(request.get("op_password"))) {
            return BackendStandIn.reply(400, "改价密码错误", null);
        }
        String applyTime = request.getOrDefault("apply_time", "");
        if (!applyTime.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d") || applyTime.compareTo(now()) <= 0) {
            return BackendStandIn.reply(400, "生效时间须晚于当前时间", null);
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : JsonParser.parseString(request.getOrDefault("items", "[]")).getAsJsonArray()) {
            JsonObject oil = oils.get(element.getAsJsonObject().get("oil_id").getAsString());
            BigDecimal price;
            try {
                price = new BigDecimal(element.getAsJsonObject().get("oil_price").getAsString());
            } catch (RuntimeException e) {
                price = BigDecimal.ZERO;
            }
            if (oil == null || price.signum() <= 0) {
                return BackendStandIn.reply(400, "油品或价格有误", null);
            }
            items.add(priceItem(oil.get("oil_id").getAsString(), oil.get("oil_name").getAsString(), money(price), ""));
        }
        if (items.size() == 0) {
            return BackendStandIn.reply(400, "至少要修改一个油号的挂牌价", null);
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", String.valueOf(++serial));
        record.addProperty("apply_time", applyTime);
        record.addProperty("user", user.get("name").getAsString());
        record.add("items", items);
        priceRecords.put(record.get("id").getAsString(), record);
        return BackendStandIn.reply(200, "提交成功", null);
    }

    /**
     * One page (page_size) of the changes, latest apply time first. The app sends the apply time
     * of the last record it holds as end_time, and the page goes on after that record; any other
     * time (the app starts with the present) starts from the latest.
     */
    public JsonObject priceRecordList(Map<String, String> request) {
        List<JsonObject> records = byApplyTime(true);
        String cursor = request.getOrDefault("end_time", "");
        int start = 0;
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).get("apply_time").getAsString().equals(cursor)) {
                start = i + 1;
            }
        }
        int size = Integer.parseInt(request.getOrDefault("page_size", "10"));
        JsonArray items = new JsonArray();
        for (JsonObject record : records.subList(start, Math.min(records.size(), start + size))) {
            JsonObject item = new JsonObject();
            item.add("id", record.get("id"));
            item.add("apply_time", record.get("apply_time"));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return BackendStandIn.reply(200, "ok", data);
    }

    /** Deletes a change that has not applied yet, with the operator password (type 0). */
    public JsonObject deletePriceRecord(Map<String, String> request) {
        JsonObject record = priceRecords.get(request.get("record_id"));
        if (record == null) {
            return BackendStandIn.reply(400, "调价记录不存在", null);
        }
        if (!request.getOrDefault("op_password", "").equals(core.passwords.get("0"))) {
            return BackendStandIn.reply(400, "操作密码错误", null);
        }
        if (record.get("apply_time").getAsString().compareTo(now()) <= 0) {
            return BackendStandIn.reply(400, "调价已生效，无法删除", null);
        }
        priceRecords.remove(request.get("record_id"));
        return BackendStandIn.reply(200, "删除成功", null);
    }

    // ---- scan pay

    public JsonObject oilOfGun(String gunNo) {
        for (JsonElement gun : core.guns) {
            if (gun.getAsJsonObject().get("gun_no").getAsString().equals(gunNo)) {
                for (JsonObject oil : oils.values()) {
                    if (oil.get("oil_name").equals(gun.getAsJsonObject().get("oil_name"))) {
                        return oil;
                    }
                }
            }
        }
        return null;
    }

    /** Each of the station's guns with its oil, the oil's number and kind, its price now and its market price, as login sends them. */
    public JsonArray oilInfo() {
        Map<String, String> prices = pricesAt(now());
        JsonArray guns = new JsonArray();
        for (JsonElement element : core.guns) {
            String gunNo = element.getAsJsonObject().get("gun_no").getAsString();
            JsonObject oil = oilOfGun(gunNo);
            String name = oil.get("oil_name").getAsString();
            JsonObject gun = new JsonObject();
            gun.addProperty("gun_no", Integer.parseInt(gunNo));
            gun.add("oil_id", oil.get("oil_id"));
            gun.add("oil_number", oil.get("oil_type"));
            gun.addProperty("oil_name", name);
            gun.addProperty("oil_type", name.substring(name.indexOf('#') + 1));
            gun.addProperty("real_price", prices.get(oil.get("oil_id").getAsString()));
            gun.add("market_price", oil.get("market_price"));
            guns.add(gun);
        }
        return guns;
    }

    /** The station's guns with their oil and price, and the pay types (is_bpos: the pumps report their amounts). */
    public JsonObject scanPayConfig() {
        Map<String, String> prices = pricesAt(now());
        JsonArray guns = new JsonArray();
        for (JsonElement element : core.guns) {
            String gunNo = element.getAsJsonObject().get("gun_no").getAsString();
            JsonObject oil = oilOfGun(gunNo);
            String price = prices.get(oil.get("oil_id").getAsString());
            JsonObject gun = new JsonObject();
            gun.addProperty("gun_no", Integer.parseInt(gunNo));
            gun.addProperty("gun_id", Integer.parseInt(gunNo));
            gun.addProperty("oil_id", oil.get("oil_id").getAsInt());
            gun.add("oil_type", oil.get("oil_type"));
            gun.addProperty("oil_short_desc", oil.get("oil_name").getAsString() + " " + price + "元/升");
            gun.addProperty("orig_price", price);
            guns.add(gun);
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_bpos", 1);
        data.add("gun_descs", guns);
        data.add("payment_arr", seed.getAsJsonArray("payments"));
        return BackendStandIn.reply(200, "ok", data);
    }

    /** The amount the gun's pump holds for a fill not yet paid; is_input 1 when there is none. */
    public JsonObject pumpAmount(Map<String, String> request) {
        if (oilOfGun(request.get("gun")) == null) {
            return BackendStandIn.reply(400, "油枪不存在", null);
        }
        JsonElement amount = pumpAmounts.get(request.get("gun"));
        JsonObject data = new JsonObject();
        data.addProperty("orig_amt", amount == null ? "" : amount.getAsString());
        data.addProperty("is_input", amount == null ? 1 : 0);
        return BackendStandIn.reply(200, "ok", data);
    }

    /**
     * Charges the customer's payment code for the amount, on a gun (or quick pay): a WeChat code
     * is 18 digits from 10 to 15, an Alipay one 16 to 24 digits from 25 to 30. The same app order
     * code sent again gets the order it made.
     */
    public JsonObject submitScanOrder(Map<String, String> request) {
        boolean quickPay = request.containsKey("quickpay");
        String appCode = request.getOrDefault("order_code", "");
        JsonObject order = null;
        for (JsonObject made : scanOrders.values()) {
            if (made.get("app_code").getAsString().equals(appCode)) {
                order = made;
            }
        }
        if (order == null) {
            if (!core.station.get("station_id").getAsString().equals(request.get("station_id"))) {
                return BackendStandIn.reply(400, "油站不存在", null);
            }
            JsonObject oil = quickPay ? null : oilOfGun(request.get("gun_no"));
            if (!quickPay && oil == null) {
                return BackendStandIn.reply(400, "油枪不存在", null);
            }
            BigDecimal amount;
            try {
                amount = new BigDecimal(request.getOrDefault("amount", ""));
            } catch (RuntimeException e) {
                amount = BigDecimal.ZERO;
            }
            if (amount.signum() <= 0) {
                return BackendStandIn.reply(400, "金额有误", null);
            }
            String payType = request.getOrDefault("pay_type", "");
            String payCode = request.getOrDefault("auth_code", "");
            if (!(payType.equals("WECHAT") && payCode.matches("1[0-5]\\d{16}")
                    || payType.equals("ALIPAY") && payCode.matches("(2[5-9]|30)\\d{14,22}"))) {
                return BackendStandIn.reply(400, "付款码无效", null);
            }
            order = new JsonObject();
            order.addProperty("order_code", String.format("SP%s%04d", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")), ++serial));
            order.addProperty("app_code", appCode);
            order.addProperty("quickpay", quickPay);
            order.addProperty("status", BackendStandIn.PAID);
            order.addProperty("pay_type", payType);
            order.addProperty("amount", money(amount));
            order.addProperty("order_time", now());
            order.addProperty("phone", "");
            if (!quickPay) {
                String price = pricesAt(now()).get(oil.get("oil_id").getAsString());
                order.addProperty("gun_no", request.get("gun_no"));
                order.add("oil_type", oil.get("oil_type"));
                order.add("oil_name", oil.get("oil_name"));
                order.addProperty("price", price);
                order.addProperty("liters", money(amount.divide(new BigDecimal(price), 2, RoundingMode.HALF_UP)));
                // the fill the pump held is paid
                if (pumpAmounts.has(request.get("gun_no")) && new BigDecimal(pumpAmounts.get(request.get("gun_no")).getAsString()).compareTo(amount) == 0) {
                    pumpAmounts.remove(request.get("gun_no"));
                }
            }
            scanOrders.put(order.get("order_code").getAsString(), order);
        }
        JsonObject data = new JsonObject();
        data.addProperty("order_code", appCode);
        data.add("out_trade_no", order.get("order_code"));
        data.add("wx_order", order.get("order_code"));
        data.add("sale_price", order.get("amount"));
        data.add("pay_price", order.get("amount"));
        data.addProperty("coupon_price", "0.00");
        return BackendStandIn.reply(200, "下单成功", data);
    }

    /** A scan-pay order (or, for quick, a quick-pay one) in the shape of the payment push. */
    public JsonObject scanOrderDetail(Map<String, String> request, boolean quick) {
        JsonObject order = scanOrders.get(request.get("order_code"));
        if (order == null || order.get("quickpay").getAsBoolean() != quick) {
            return BackendStandIn.reply(400, "订单不存在", null);
        }
        JsonObject data = new JsonObject();
        data.add("order_code", order.get("order_code"));
        data.add("out_trade_no", order.get("order_code"));
        data.add("order_time", order.get("order_time"));
        data.add("pay_type", order.get("pay_type"));
        data.add("st_name", core.station.get("station_name"));
        data.add("orig_amt", order.get("amount"));
        data.add("orig_price", order.get("amount"));
        data.add("pay_amt", order.get("amount"));
        data.addProperty("status", "1");
        if (!quick) {
            data.add("gun_no", order.get("gun_no"));
            data.add("oil_gun", order.get("gun_no"));
            data.addProperty("oil_type", order.get("oil_type").getAsString());
            data.add("oil_amount", order.get("liters"));
            data.add("orig_sell_price", order.get("price"));
        }
        return BackendStandIn.reply(200, "ok", data);
    }

    // ---- legacy refunds

    /** The order a refund is made on: the core's order, or a quick-pay one. */
    public JsonObject refundedOrder(JsonObject refund) {
        return refund.get("quickpay").getAsBoolean()
                ? scanOrders.get(refund.get("order_code").getAsString())
                : core.orders.get(refund.get("order_code").getAsString());
    }

    /** Orders whose code contains the one asked for: the station's pay orders, or with tag the quick-pay ones. */
    public JsonObject searchRefundable(Map<String, String> request) {
        String code = request.getOrDefault("order_code", "");
        JsonArray items = new JsonArray();
        if (request.containsKey("tag")) {
            for (JsonObject order : scanOrders.values()) {
                if (order.get("quickpay").getAsBoolean() && !code.isEmpty() && order.get("order_code").getAsString().contains(code)) {
                    items.add(searchItem(order, order.get("order_code"), order.get("amount"), order.get("order_time")));
                }
            }
        } else {
            for (JsonObject order : core.orders.values()) {
                if (order.get("is_group").getAsInt() == 0 && !code.isEmpty() && order.get("no").getAsString().contains(code)) {
                    JsonObject item = searchItem(order, order.get("no"), order.get("total_amount"), order.get("paid_at"));
                    item.addProperty("oil_gun", order.get("oil_gun").getAsInt());
                    item.addProperty("oil_type", order.get("oil_num").getAsInt());
                    item.add("oil_amount", order.get("liters"));
                    item.add("pay_amt", order.get("actual_amount"));
                    items.add(item);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("inspay_items", items);
        return BackendStandIn.reply(200, "ok", data);
    }

    public JsonObject searchItem(JsonObject order, JsonElement code, JsonElement amount, JsonElement time) {
        int status = order.get("status").getAsInt();
        JsonObject item = new JsonObject();
        item.add("order_code", code);
        item.add("orig_price", amount);
        item.add("order_time", time);
        item.add("verify_time", time);
        item.add("station_name", core.station.get("station_name"));
        item.addProperty("disable_refund", status == BackendStandIn.PAID ? 0 : 1);
        // 55: refunded already
        item.addProperty("refund_status", status == BackendStandIn.REFUNDED ? 55 : 0);
        item.addProperty("label_1", status == BackendStandIn.REFUND_APPLIED ? "退款中" : status == BackendStandIn.REFUNDED ? "已退款" : "");
        return item;
    }

    /** A paid order goes to refund asked for, with an application waiting for the audit. */
    public JsonObject applyRefund(Map<String, String> request, JsonObject user) {
        boolean quickPay = request.containsKey("tag");
        String code = request.getOrDefault("order_code", "");
        JsonObject order = quickPay ? scanOrders.get(code) : core.orders.get(code);
        if (order == null || quickPay && !order.get("quickpay").getAsBoolean()) {
            return BackendStandIn.reply(400, "订单不存在", null);
        }
        if (order.get("status").getAsInt() != BackendStandIn.PAID) {
            return BackendStandIn.reply(400, "该订单已申请过退款", null);
        }
        order.addProperty("status", BackendStandIn.REFUND_APPLIED);
        JsonObject refund = new JsonObject();
        refund.addProperty("refund_no", String.format("RF%s%04d", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")), ++serial));
        refund.addProperty("order_code", code);
        refund.addProperty("quickpay", quickPay);
        refund.add("amt", order.get(quickPay ? "amount" : "actual_amount"));
        refund.add("pay_time", order.get(quickPay ? "order_time" : "paid_at"));
        refund.add("phone", order.get("phone"));
        refund.addProperty("prod", quickPay ? "闪付" : order.get("oil_name").getAsString() + " " + order.get("liters").getAsString() + "升");
        refund.addProperty("refund_time", now());
        refund.addProperty("reason", request.getOrDefault("reason", ""));
        refund.addProperty("applier", user.get("name").getAsString());
        refunds.put(refund.get("refund_no").getAsString(), refund);
        return BackendStandIn.reply(200, "申请成功", null);
    }

    /** Waiting while its order stays in refund asked for and no audit settled it; then refunded, refused or withdrawn. */
    public String progress(JsonObject refund) {
        if (refund.has("result")) {
            return refund.get("result").getAsString();
        }
        JsonObject order = refundedOrder(refund);
        int status = order == null ? BackendStandIn.PAID : order.get("status").getAsInt();
        return status == BackendStandIn.REFUND_APPLIED ? PENDING : status == BackendStandIn.REFUNDED ? "已退款" : "已撤销";
    }

    /**
     * One page (page_size) of the applications waiting for the audit, or of the settled ones,
     * latest first, applied before end_time (the app pages on with the last one's time; the
     * present, its first page, takes all: a time of the last few seconds, as the app's clock and
     * this one's may stand a second apart); quick-pay ones when order_type is sent.
     */
    public JsonObject refundList(Map<String, String> request, boolean waiting) {
        String end = request.getOrDefault("end_time", "");
        String present = LocalDateTime.now().minusSeconds(5).format(TIME);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject refund : refunds.values()) {
            if (refund.get("quickpay").getAsBoolean() == request.containsKey("order_type")
                    && progress(refund).equals(PENDING) == waiting
                    && (end.compareTo(present) >= 0 || refund.get("refund_time").getAsString().compareTo(end) < 0)) {
                found.add(0, refund);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject refund : found.subList(0, Math.min(found.size(), Integer.parseInt(request.getOrDefault("page_size", "10"))))) {
            JsonObject item = new JsonObject();
            item.add("refund_id", refund.get("refund_no"));
            item.add("amt", refund.get("amt"));
            item.add("refund_time", refund.get("refund_time"));
            item.addProperty("refund_type", refund.get("quickpay").getAsBoolean() ? 4 : 2);
            item.addProperty("refund_progress", progress(refund));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return BackendStandIn.reply(200, "ok", data);
    }

    public JsonObject refundDetail(Map<String, String> request) {
        JsonObject refund = refunds.get(request.get("refund_id"));
        if (refund == null) {
            return BackendStandIn.reply(400, "退款单不存在", null);
        }
        JsonObject data = refund.deepCopy();
        JsonArray prod = new JsonArray();
        prod.add(refund.get("prod"));
        data.add("prod", prod);
        data.addProperty("refund_type", refund.get("quickpay").getAsBoolean() ? "闪付" : "油品");
        data.addProperty("refund_progress", progress(refund));
        return BackendStandIn.reply(200, "ok", data);
    }

    /** operate 1 refunds the order, 2 refuses (with a reason) and the order is paid again; the refund password (type 2) must match. */
    public JsonObject auditRefund(Map<String, String> request, JsonObject user) {
        JsonObject refund = refunds.get(request.get("refund_id"));
        if (refund == null) {
            return BackendStandIn.reply(400, "退款单不存在", null);
        }
        String password = core.passwords.get("2");
        if (password == null) {
            return BackendStandIn.reply(400, "请先设置退款密码", null);
        }
        if (!password.equals(request.get("op_password"))) {
            return BackendStandIn.reply(400, "退款密码错误", null);
        }
        if (!progress(refund).equals(PENDING)) {
            return BackendStandIn.reply(400, "该退款已处理", null);
        }
        boolean agreed = "1".equals(request.get("operate"));
        if (!agreed && request.getOrDefault("reason", "").isEmpty()) {
            return BackendStandIn.reply(400, "请输入拒绝原因", null);
        }
        refundedOrder(refund).addProperty("status", agreed ? BackendStandIn.REFUNDED : BackendStandIn.PAID);
        refund.addProperty("result", agreed ? "已退款" : "已拒绝");
        refund.addProperty("verifier", user.get("name").getAsString());
        refund.addProperty("remarks", request.getOrDefault("reason", ""));
        return BackendStandIn.reply(200, agreed ? "退款成功" : "已拒绝退款", null);
    }

    /** The steps of a refund, as RefundStatusActivity lists them. */
    public JsonObject refundProgress(Map<String, String> request) {
        JsonObject refund = refunds.get(request.get("refund_id"));
        if (refund == null) {
            return BackendStandIn.reply(400, "退款单不存在", null);
        }
        String progress = progress(refund);
        boolean refunded = progress.equals("已退款");
        JsonArray steps = new JsonArray();
        String[] names = {"提交申请", "油站审核", refunded || progress.equals(PENDING) ? "退款" : progress};
        int[] states = {3, progress.equals(PENDING) ? 1 : 3, refunded ? 3 : 2};
        for (int i = 0; i < names.length; i++) {
            JsonObject step = new JsonObject();
            step.addProperty("step_name", names[i]);
            step.addProperty("iscurrent", states[i]);
            step.addProperty("position", i);
            steps.add(step);
        }
        JsonObject data = new JsonObject();
        data.add("st_name", core.station.get("station_name"));
        data.addProperty("st_thumbnail", "");
        data.add("amt", refund.get("amt"));
        data.add("phone", refund.get("phone"));
        data.addProperty("get_money_time", refunded ? "已到账" : "预计3个工作日内到账");
        data.add("refund_status", steps);
        return BackendStandIn.reply(200, "ok", data);
    }
}
