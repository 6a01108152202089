// Stand-in for the backend's paths of the screens of another version, part 3: special-car codes, e-invoices, cashbox card payments and voids, per-gun statistics and the shift rating.
package backend;

import com.briteria.util.CryptUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Seeded under "other_versions_3": the special-car types (each with its sub types), the invoice
 * requests of orders, the cashbox merchant, the share count of the gun statistics and the
 * rating questions. Codes and order numbers are made anew for each request; the invoice
 * submissions, the cashbox orders with their states and the ratings are kept.
 */
public class OtherVersions3 implements BackendStandIn.Group {

    /** Cashbox order states: signed (awaiting the card), paid, void failed, voided, as pay_status sends them. */
    public static final int SIGNED = 0;
    public static final int CARD_PAID = 1;
    public static final int VOID_FAILED = 2;
    public static final int VOIDED = 3;

    public final BackendStandIn backend;
    public final SecureRandom random = new SecureRandom();
    public JsonArray specialCars;
    /** The dynamic code issued last, by sub car type id; the key customer's under "driver". */
    public final Map<String, String> codes = new LinkedHashMap<>();
    /** The invoice requests by order code; a submission adds its fields and sets invoice_status 0 (开票中). */
    public final Map<String, JsonObject> invoices = new LinkedHashMap<>();
    public JsonObject cashbox;
    /** The cashbox orders by out_trade_no, with their pay_status and the card trade's trade_no. */
    public final Map<String, JsonObject> cashboxOrders = new LinkedHashMap<>();
    public int shareCount;
    public JsonArray ratingQuestions;
    public final List<JsonObject> ratings = new ArrayList<>();

    public OtherVersions3(BackendStandIn backend) {
        this.backend = backend;
    }

    @Override
    public void reset(JsonObject seed) {
        JsonObject own = seed.getAsJsonObject("other_versions_3").deepCopy();
        specialCars = own.getAsJsonArray("special_cars");
        codes.clear();
        invoices.clear();
        for (JsonElement element : own.getAsJsonArray("invoices")) {
            invoices.put(element.getAsJsonObject().get("order_code").getAsString(), element.getAsJsonObject());
        }
        cashbox = own.getAsJsonObject("cashbox");
        cashboxOrders.clear();
        shareCount = own.get("share_count").getAsInt();
        ratingQuestions = own.getAsJsonArray("rating_questions");
        ratings.clear();
    }

    @Override
    public JsonObject answer(String path, Map<String, String> request, JsonObject user) {
        switch (path) {
            case "/v1/SpecialCarIdentify/getSubSpecialCarInfo":
                for (JsonElement car : specialCars) {
                    if (car.getAsJsonObject().get("car_id").getAsString().equals(request.get("car_id"))) {
                        JsonObject data = new JsonObject();
                        data.add("items", car.getAsJsonObject().get("types"));
                        return BackendStandIn.reply(200, "ok", data);
                    }
                }
                return BackendStandIn.reply(400, "没有该车辆类型", null);
            case "/v1/SpecialCarIdentify/getDriverDynaCode":
                return carCode(request.get("car_id"));
            case "/v1/SpecialCarIdentify/getDriverCode": {
                String code = newCode("driver");
                JsonObject data = new JsonObject();
                data.addProperty("str_code", code);
                data.addProperty("url", identifyUrl(code));
                data.addProperty("car_imv", "");
                return BackendStandIn.reply(200, "ok", data);
            }
            case "/v1/Invoice/getInvoiceRecords":
                return invoiceRecords(request);
            case "/v1/Invoice/submitInvoiceInfo":
                return submitInvoice(request);
            case "/v1/Hezi/getHeziSignKey":
                if (!cashbox.get("ibox_mcht_no").getAsString().equals(request.get("iboxMchtNo"))) {
                    return BackendStandIn.reply(400, "商户号错误", null);
                }
                return signOrder(request, false);
            case "/v1/PosCard/getZTConfigInfo":
                if (request.getOrDefault("sn", "").isEmpty()) {
                    return BackendStandIn.reply(400, "终端号不能为空", null);
                }
                JsonObject config = cashbox.deepCopy();
                config.remove("ibox_mcht_no");
                config.addProperty("callbackUrl", callbackUrl());
                return BackendStandIn.reply(200, "ok", config);
            case "/v1/PosCard/getZTSignKey":
                if (request.getOrDefault("sn", "").isEmpty()) {
                    return BackendStandIn.reply(400, "终端号不能为空", null);
                }
                return signOrder(request, true);
            case "/v1/mp/submitHeziOrderStatus":
            case "/v1/PosCard/submitZTOrderStatus":
                return orderStatus(request);
            case "/v1/mp/queryOilgunStatics_v1":
                return gunStatistics(request);
            case "/v1/Settle/getSettleFeedbackType": {
                JsonObject data = new JsonObject();
                data.add("str_arr", ratingQuestions);
                return BackendStandIn.reply(200, "ok", data);
            }
            case "/v1/Settle/submitSettleFeedback":
                return rate(request, user);
            default:
                return null;
        }
    }

    /** A new dynamic code for a sub car type, with the link its QR code carries. */
    public JsonObject carCode(String carId) {
        for (JsonElement car : specialCars) {
            for (JsonElement type : car.getAsJsonObject().getAsJsonArray("types")) {
                if (type.getAsJsonObject().get("car_id").getAsString().equals(carId)) {
                    String code = newCode(carId);
                    JsonObject data = new JsonObject();
                    data.addProperty("car_code", code);
                    data.addProperty("car_code_url", identifyUrl(code));
                    return BackendStandIn.reply(200, "ok", data);
                }
            }
        }
        return BackendStandIn.reply(400, "没有该车辆类型", null);
    }

    public String newCode(String key) {
        String code = String.format("%012d", Math.floorMod(random.nextLong(), 1000000000000L));
        codes.put(key, code);
        return code;
    }

    public String head() {
        return "http://127.0.0.1:" + backend.server.getAddress().getPort();
    }

    public String identifyUrl(String code) {
        return head() + "/v1/SpecialCarIdentify/identify?code=" + code;
    }

    /** Where the card platform reports a trade: the cashbox order-status path. */
    public String callbackUrl() {
        return head() + "/v1/mp/submitHeziOrderStatus";
    }

    /** One page (page_size) of the invoice requests of orders paid before end_time, newest first. */
    public JsonObject invoiceRecords(Map<String, String> request) {
        int pageSize = Integer.parseInt(request.getOrDefault("page_size", "10"));
        String end = request.getOrDefault("end_time", "");
        JsonArray items = new JsonArray();
        for (JsonObject order : backend.orders.values()) {
            JsonObject invoice = invoices.get(order.get("no").getAsString());
            if (invoice != null && order.get("paid_at").getAsString().compareTo(end) < 0 && items.size() < pageSize) {
                JsonObject item = invoice.deepCopy();
                item.add("order_time", order.get("paid_at"));
                items.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return BackendStandIn.reply(200, "ok", data);
    }

    /** Takes the invoice details of an order not yet invoiced, for at most what was paid. */
    public JsonObject submitInvoice(Map<String, String> request) {
        JsonObject invoice = invoices.get(request.get("order_code"));
        if (invoice == null) {
            return BackendStandIn.reply(400, "该订单没有开票申请", null);
        }
        if (invoice.get("invoice_status").getAsInt() != -1) {
            return BackendStandIn.reply(400, "该订单已开票", null);
        }
        BigDecimal amount = new BigDecimal(request.get("amt"));
        BigDecimal paid = backend.orders.get(request.get("order_code")).get("actual_amount").getAsBigDecimal();
        if (amount.signum() <= 0 || amount.compareTo(paid) > 0) {
            return BackendStandIn.reply(400, "开票金额不能超过实付金额" + paid + "元", null);
        }
        for (String field : new String[]{"amt", "oil_name", "real_price", "market_price", "oil_type", "gun_id", "oil_id"}) {
            invoice.addProperty(field, request.get(field));
        }
        invoice.addProperty("invoice_status", 0);
        return BackendStandIn.reply(200, "提交成功", null);
    }

    /**
     * A new cashbox order for the amount in fen, signed with the merchant's md5 key: for the
     * cashbox SDK over amount, out_trade_no, transactionId and orderTime; for the ZT terminal over
     * out_trade_no alone.
     */
    public JsonObject signOrder(Map<String, String> request, boolean zt) {
        String amount = request.getOrDefault("amount", "");
        if (!amount.matches("[1-9][0-9]*")) {
            return BackendStandIn.reply(400, "金额错误", null);
        }
        String outTradeNo = String.format("HZ%d%03d", System.currentTimeMillis(), cashboxOrders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("out_trade_no", outTradeNo);
        order.addProperty("amount", amount);
        order.addProperty("gun_no", request.get("gun_no"));
        order.addProperty("retail_amount", request.get("retail_amount"));
        order.addProperty("pay_status", SIGNED);
        order.addProperty("trade_no", "");
        cashboxOrders.put(outTradeNo, order);

        JsonObject data = new JsonObject();
        data.addProperty("out_trade_no", outTradeNo);
        data.addProperty("amount", amount);
        data.addProperty("callbackUrl", callbackUrl());
        String key = cashbox.get("md5key").getAsString();
        if (zt) {
            data.addProperty("sign", CryptUtil.getDefaultSign(outTradeNo, key));
        } else {
            Map<String, String> signed = new TreeMap<>();
            signed.put("transactionId", request.get("transactionId"));
            signed.put("orderTime", request.get("orderTime"));
            data.addProperty("transactionId", request.get("transactionId"));
            data.addProperty("orderTime", request.get("orderTime"));
            JsonObject resv = new JsonObject();
            resv.add("gun_no", order.get("gun_no"));
            resv.add("retail_amount", order.get("retail_amount"));
            data.addProperty("resv", URLEncoder.encode(resv.toString(), StandardCharsets.UTF_8));
            data.addProperty("sign", CryptUtil.getDefaultSign(amount, outTradeNo, null, key, signed));
        }
        return BackendStandIn.reply(200, "ok", data);
    }

    /** A signed order is paid once; a paid order (or one whose void failed) is voided with its trade number. */
    public JsonObject orderStatus(Map<String, String> request) {
        JsonObject order = cashboxOrders.get(request.get("out_trade_no"));
        if (order == null) {
            return BackendStandIn.reply(400, "订单不存在", null);
        }
        int state = order.get("pay_status").getAsInt();
        int next = Integer.parseInt(request.getOrDefault("pay_status", "-1"));
        if (next == CARD_PAID && state == SIGNED) {
            order.addProperty("trade_no", request.get("trade_no"));
        } else if ((next == VOID_FAILED || next == VOIDED) && (state == CARD_PAID || state == VOID_FAILED)) {
            if (!order.get("trade_no").getAsString().equals(request.get("trade_no"))) {
                return BackendStandIn.reply(400, "交易号不符", null);
            }
        } else {
            return BackendStandIn.reply(400, "订单状态不能变更", null);
        }
        order.addProperty("pay_status", next);
        return BackendStandIn.reply(200, "ok", null);
    }

    /**
     * The orders paid in a period, per gun: the count ("笔") and the sum paid, for all orders, those
     * paid by VIP card and those paid by WeChat or Alipay. Paid and refund-asked orders count,
     * refunded ones not. The period is the class with class_id (to now while it runs), else
     * last_time to cur_time.
     */
    public JsonObject gunStatistics(Map<String, String> request) {
        String from = request.get("last_time");
        String to = request.get("cur_time");
        for (JsonElement element : backend.classes) {
            JsonObject shift = element.getAsJsonObject();
            if (shift.get("id").getAsString().equals(request.get("class_id"))) {
                from = shift.get("start_time").getAsString();
                to = shift.get("end_time").isJsonNull() ? BackendStandIn.minutesAgo(0) : shift.get("end_time").getAsString();
            }
        }
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return BackendStandIn.reply(400, "请选择统计时间段", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("query_type", Integer.parseInt(request.getOrDefault("query_type", "0")));
        data.addProperty("last_settle_time", from);
        data.addProperty("cur_settle_time", to);
        String[] lists = {"allItems", "vipItems", "thirdItems"};
        String[] totals = {"", "_vip", "_third"};
        for (int i = 0; i < lists.length; i++) {
            Map<String, JsonObject> guns = new TreeMap<>();
            int count = 0;
            BigDecimal sum = new BigDecimal("0.00");
            for (JsonObject order : backend.orders.values()) {
                String paidAt = order.get("paid_at").getAsString();
                String method = order.get("payment_method").getAsString();
                int status = order.get("status").getAsInt();
                if (paidAt.compareTo(from) < 0 || paidAt.compareTo(to) > 0
                        || (status != BackendStandIn.PAID && status != BackendStandIn.REFUND_APPLIED)
                        || (i == 1 && !method.contains("会员")) || (i == 2 && !method.equals("微信支付") && !method.equals("支付宝"))) {
                    continue;
                }
                JsonObject gun = guns.computeIfAbsent(order.get("oil_gun").getAsString(), no -> {
                    JsonObject item = new JsonObject();
                    item.addProperty("oil_gun", no);
                    item.add("oil_type", order.get("oil_num"));
                    item.addProperty("order_amt", "0");
                    item.addProperty("money_amt", "0.00");
                    return item;
                });
                BigDecimal paid = order.get("actual_amount").getAsBigDecimal();
                gun.addProperty("order_amt", String.valueOf(gun.get("order_amt").getAsInt() + 1));
                gun.addProperty("money_amt", gun.get("money_amt").getAsBigDecimal().add(paid).toPlainString());
                count++;
                sum = sum.add(paid);
            }
            JsonArray items = new JsonArray();
            guns.values().forEach(items::add);
            data.add(lists[i], items);
            data.addProperty("t" + totals[i] + "_order_amt", String.valueOf(count));
            data.addProperty("t" + totals[i] + "_money_amt", sum.toPlainString());
        }
        data.addProperty("share_count", shareCount);
        return BackendStandIn.reply(200, "ok", data);
    }

    /** A shift rating of 1 to 5 stars; under 5 it needs the questions picked and a comment. */
    public JsonObject rate(Map<String, String> request, JsonObject user) {
        float rate = Float.parseFloat(request.getOrDefault("rate", "0"));
        if (rate < 1 || rate > 5) {
            return BackendStandIn.reply(400, "请评分", null);
        }
        if (rate < 5 && (request.getOrDefault("type", "").isEmpty() || request.getOrDefault("desc", "").isEmpty())) {
            return BackendStandIn.reply(400, "请选择问题项并填写反馈", null);
        }
        JsonObject rating = new JsonObject();
        rating.add("user_id", user.get("user_id"));
        rating.addProperty("rate", rate);
        rating.addProperty("type", request.getOrDefault("type", ""));
        rating.addProperty("desc", request.getOrDefault("desc", ""));
        ratings.add(rating);
        return BackendStandIn.reply(200, "感谢您的评分", null);
    }
}
