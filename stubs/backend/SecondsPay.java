// Stand-in for the backend's plate-pay (秒支付) paths: plate orders, cars and their guns, car stalls, the bind-gun setting.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plate-pay orders (newest first) with the plate, gun and amount the attendant sent, the station's
 * registered cars, the guns each car stands at with the amount the pump finished, the car stalls
 * (one gun each) and the bind-gun setting (全自动: pick the car's gun, 半自动: type gun and amount).
 * A new order waits for the driver to pay (待支付) and shows at its gun's stall until it is paid or
 * voided.
 */
public class SecondsPay implements BackendStandIn.Group {

    /** Order states, as the order list's status filter and the detail's pay_status read them. */
    public static final int PAID = 1;
    public static final int PENDING = 2;
    public static final int VOIDED = 3;

    public final BackendStandIn backend;
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    public final Map<String, JsonObject> cars = new LinkedHashMap<>();
    public JsonArray carGuns;
    public JsonArray stalls;
    public JsonArray bindConfig;
    public int nextId;

    public SecondsPay(BackendStandIn backend) {
        this.backend = backend;
    }

    @Override
    public void reset(JsonObject seed) {
        JsonObject own = seed.getAsJsonObject("secondsPay");
        cars.clear();
        for (JsonElement car : own.getAsJsonArray("cars")) {
            cars.put(car.getAsJsonObject().get("car_no").getAsString(), car.getAsJsonObject());
        }
        carGuns = own.getAsJsonArray("carGuns");
        stalls = own.getAsJsonArray("stalls");
        bindConfig = own.getAsJsonArray("bindConfig");
        for (JsonElement item : bindConfig) {
            long minutes = item.getAsJsonObject().remove("update_minutes_ago").getAsLong();
            item.getAsJsonObject().addProperty("update_time", System.currentTimeMillis() / 1000 - minutes * 60);
        }
        orders.clear();
        nextId = 0;
        for (JsonElement element : own.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            order.addProperty("order_time", BackendStandIn.minutesAgo(order.remove("minutes_ago").getAsInt()));
            orders.put(order.get("order_code").getAsString(), order);
            nextId = Math.max(nextId, order.get("order_id").getAsInt());
        }
    }

    @Override
    public JsonObject answer(String path, Map<String, String> request, JsonObject user) {
        switch (path) {
            case "/api/v1/pos/receiveLicenceAndControl":
                return createOrder(request);
            case "/v1/SecPay/getSecPayOrderList":
                return orderList(request);
            case "/v1/SecPay/getOrderDetail":
                return orderDetail(request);
            case "/v1/SecPay/getCurrentCarStall": {
                JsonObject data = new JsonObject();
                JsonArray items = new JsonArray();
                for (JsonElement stall : stalls) {
                    items.add(stallRow(stall.getAsJsonObject()));
                }
                data.add("items", items);
                return BackendStandIn.reply(200, "ok", data);
            }
            case "/v1/SecPay/refreshCarStall": {
                JsonObject stall = stall(request.get("stall_id"));
                if (stall == null) {
                    return BackendStandIn.reply(400, "车位不存在", null);
                }
                JsonObject data = new JsonObject();
                JsonArray items = new JsonArray();
                items.add(stallRow(stall));
                data.add("items", items);
                return BackendStandIn.reply(200, "刷新成功", data);
            }
            case "/v1/SecPay/invalidateOrder":
                return invalidate(request);
            case "/v1/SecPay/getCarList": {
                // the cars standing at a gun now
                JsonObject data = new JsonObject();
                JsonArray items = new JsonArray();
                for (JsonObject car : cars.values()) {
                    if (!gunsOf(car.get("car_no").getAsString()).isEmpty()) {
                        items.add(car);
                    }
                }
                data.add("item", items);
                return BackendStandIn.reply(200, "ok", data);
            }
            case "/v1/SecPay/getGunListByCarNo": {
                JsonObject data = new JsonObject();
                JsonArray items = new JsonArray();
                for (JsonObject binding : gunsOf(request.get("car_no"))) {
                    JsonObject item = new JsonObject();
                    item.add("select_gun_id", binding.get("gun_no"));
                    item.addProperty("gun_no", binding.get("gun_no").getAsString());
                    item.add("orig_amt", binding.get("orig_amt"));
                    items.add(item);
                }
                data.add("items", items);
                return BackendStandIn.reply(200, "ok", data);
            }
            case "/v1/SecPay/getFinishOilGun": {
                // the amount the pump finished on that gun, 0 when no car stands at it
                JsonObject data = new JsonObject();
                data.addProperty("orig_amt", "0");
                for (JsonElement binding : carGuns) {
                    if (binding.getAsJsonObject().get("gun_no").getAsString().equals(request.get("gun_no"))) {
                        data.add("orig_amt", binding.getAsJsonObject().get("orig_amt"));
                    }
                }
                return BackendStandIn.reply(200, "ok", data);
            }
            case "/v1/secPay/getBindGunConfig": {
                JsonObject data = new JsonObject();
                data.add("item", bindConfig);
                return BackendStandIn.reply(200, "ok", data);
            }
            case "/v1/secPay/setBindGunConfig":
                return setBindConfig(request);
            case "/v1/SecPay/getCarNoFromPos":
                return checkPlate(request);
            case "/v1/invoice/addVoiceInfo": {
                JsonObject order = orders.get(request.get("order_code"));
                if (order == null) {
                    return null;
                }
                if (order.has("is_open_bill")) {
                    return BackendStandIn.reply(400, "该订单已开过发票", null);
                }
                order.addProperty("is_open_bill", 1);
                return BackendStandIn.reply(200, "已确认开票", null);
            }
            default:
                return null;
        }
    }

    /** An order for the plate, gun and amount sent, waiting for the driver to pay. */
    public JsonObject createOrder(Map<String, String> request) {
        if (!String.valueOf(backend.station.get("merchant_id").getAsInt()).equals(request.get("stid"))) {
            return BackendStandIn.reply(400, "油站不存在", null);
        }
        String carNo = request.getOrDefault("car_no", "").trim();
        if (carNo.isEmpty() || carNo.equals("null")) {
            return BackendStandIn.reply(400, "车牌号不能为空", null);
        }
        JsonObject gun = gun(request.get("gun_no"));
        if (gun == null) {
            return BackendStandIn.reply(400, "油枪不存在", null);
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.get("orig_amt")).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) {
            return BackendStandIn.reply(400, "加油金额有误", null);
        }
        nextId++;
        JsonObject order = new JsonObject();
        order.addProperty("order_id", nextId);
        order.addProperty("order_code", "SP" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")) + String.format("%06d", nextId));
        order.addProperty("car_no", carNo);
        JsonObject car = cars.get(carNo);
        order.addProperty("phone", car == null ? "" : car.get("phone").getAsString());
        order.addProperty("gun_no", gun.get("gun_no").getAsInt());
        order.addProperty("orig_amt", amount.toPlainString());
        order.addProperty("status", PENDING);
        order.addProperty("order_time", BackendStandIn.minutesAgo(0));
        Map<String, JsonObject> older = new LinkedHashMap<>(orders);
        orders.clear();
        orders.put(order.get("order_code").getAsString(), order);
        orders.putAll(older);

        JsonObject info = new JsonObject();
        info.add("order_code", order.get("order_code"));
        info.add("car_no", order.get("car_no"));
        info.addProperty("gun_no", order.get("gun_no").getAsString());
        info.add("oil_name", gun.get("oil_name"));
        info.add("create_time", order.get("order_time"));
        info.add("orig_amt", order.get("orig_amt"));
        JsonObject data = new JsonObject();
        data.add("order_info", info);
        return BackendStandIn.reply(200, "订单已创建", data);
    }

    /**
     * The orders in a state (1 finished: paid or voided, 2 waiting for payment), newest first,
     * between start_time and end_time (both may be empty), page_size of them. search_str matches
     * the driver's phone or the end of the order code. An end_time before the newest order is
     * exclusive, as the app passes the last row's time to ask for the next page; a later one means
     * "until now".
     */
    public JsonObject orderList(Map<String, String> request) {
        String search = request.getOrDefault("search_str", "");
        String start = request.getOrDefault("start_time", "");
        String end = request.getOrDefault("end_time", "");
        boolean untilNow = true;
        for (JsonObject order : orders.values()) {
            untilNow &= end.isEmpty() || end.compareTo(order.get("order_time").getAsString()) >= 0;
        }
        int pageSize = Integer.parseInt(request.getOrDefault("page_size", "8"));
        boolean finished = "1".equals(request.get("status"));
        JsonArray items = new JsonArray();
        for (JsonObject order : orders.values()) {
            String time = order.get("order_time").getAsString();
            int status = order.get("status").getAsInt();
            if ((finished ? status == PENDING : status != PENDING)
                    || (!start.isEmpty() && time.compareTo(start) < 0)
                    || (!untilNow && time.compareTo(end) >= 0)
                    || (!search.isEmpty() && !search.equals(order.get("phone").getAsString())
                            && !order.get("order_code").getAsString().endsWith(search))) {
                continue;
            }
            if (items.size() < pageSize) {
                items.add(row(order));
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return BackendStandIn.reply(200, "ok", data);
    }

    /** An order's detail in the shape of the app's pay-record detail. */
    public JsonObject orderDetail(Map<String, String> request) {
        JsonObject order = orders.get(request.get("order_code"));
        if (order == null) {
            return BackendStandIn.reply(400, "订单不存在", null);
        }
        JsonObject gun = gun(order.get("gun_no").getAsString());
        String oilName = gun.get("oil_name").getAsString();
        int status = order.get("status").getAsInt();
        LegacyPay legacyPay = backend.group(LegacyPay.class);
        String oilId = legacyPay.oilOfGun(order.get("gun_no").getAsString()).get("oil_id").getAsString();
        BigDecimal price = new BigDecimal(legacyPay.pricesAt(order.get("order_time").getAsString()).get(oilId));
        JsonObject data = new JsonObject();
        data.add("order_code", order.get("order_code"));
        data.add("master_code", order.get("order_code"));
        data.addProperty("oil_gun", order.get("gun_no").getAsString());
        data.addProperty("oil_name", oilName);
        data.addProperty("oil_type", Integer.parseInt(oilName.substring(0, oilName.indexOf('#'))));
        data.add("orig_price", order.get("orig_amt"));
        data.addProperty("orig_sell_price", LegacyPay.money(price));
        data.addProperty("oil_amount", LegacyPay.money(order.get("orig_amt").getAsBigDecimal().divide(price, 2, RoundingMode.HALF_UP)));
        data.add("order_price", order.get("orig_amt"));
        data.add("pay_amt", order.get("orig_amt"));
        data.addProperty("extra_favor", "0.00");
        data.add("order_time", order.get("order_time"));
        data.add("car_no", order.get("car_no"));
        data.add("phone", order.get("phone"));
        data.add("station_name", backend.station.get("station_name"));
        data.addProperty("pay_type", status == PAID ? order.get("payment_method").getAsString() : "");
        // the app reads pay_status 1 or 2 as waiting for payment
        data.addProperty("pay_status", status == PENDING ? 1 : status == PAID ? 3 : 4);
        data.addProperty("secpay_msg", status == PENDING ? "等待车主支付" : status == VOIDED ? "已作废" : "");
        data.addProperty("is_open_bill", order.has("is_open_bill") ? 1 : 0);
        return BackendStandIn.reply(200, "ok", data);
    }

    /** Voids the order waiting for payment at the stall; refuses a paid or voided one. */
    public JsonObject invalidate(Map<String, String> request) {
        JsonObject stall = stall(request.get("stall_id"));
        JsonObject order = null;
        for (JsonObject candidate : orders.values()) {
            if (candidate.get("order_id").getAsString().equals(request.get("order_id"))) {
                order = candidate;
            }
        }
        if (stall == null || order == null || !order.get("gun_no").getAsString().equals(stall.get("gun_no").getAsString())) {
            return BackendStandIn.reply(400, "订单不存在", null);
        }
        if (order.get("status").getAsInt() != PENDING) {
            return BackendStandIn.reply(400, order.get("status").getAsInt() == PAID ? "订单已支付，不能作废" : "订单已作废", null);
        }
        order.addProperty("status", VOIDED);
        return BackendStandIn.reply(200, "订单已作废", stallRow(stall));
    }

    /** Selects the setting with the value sent. */
    public JsonObject setBindConfig(Map<String, String> request) {
        JsonObject chosen = null;
        for (JsonElement item : bindConfig) {
            if (item.getAsJsonObject().get("value").getAsString().equals(request.get("value"))) {
                chosen = item.getAsJsonObject();
            }
        }
        if (chosen == null) {
            return BackendStandIn.reply(400, "设置项不存在", null);
        }
        for (JsonElement item : bindConfig) {
            item.getAsJsonObject().addProperty("is_select", item == chosen ? 1 : 2);
        }
        chosen.addProperty("update_time", System.currentTimeMillis() / 1000);
        return BackendStandIn.reply(200, "设置成功", null);
    }

    /** A registered plate passes; any other gets the page where the driver registers it. */
    public JsonObject checkPlate(Map<String, String> request) {
        String carNo = request.getOrDefault("car_no", "");
        if (cars.containsKey(carNo)) {
            return BackendStandIn.reply(200, "ok", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("car_no", carNo);
        data.addProperty("title", "车牌未开通秒支付");
        data.addProperty("content", "请车主扫码绑定车牌后再加油");
        data.addProperty("url", "https://wx.example/secpay/bind?car_no=" + carNo + "&st_id=" + backend.station.get("station_id").getAsInt());
        data.addProperty("button_str", "车主已绑定");
        return BackendStandIn.reply(400, "车牌未绑定", data);
    }

    /** A stall with the last order on its gun; an empty stall shows "-" for the time. */
    public JsonObject stallRow(JsonObject stall) {
        JsonObject order = null;
        for (JsonObject candidate : orders.values()) {
            if (order == null && candidate.get("gun_no").getAsString().equals(stall.get("gun_no").getAsString())) {
                order = candidate;
            }
        }
        JsonObject row = order == null ? new JsonObject() : row(order);
        row.add("stall_id", stall.get("stall_id"));
        row.add("car_stall", stall.get("car_stall"));
        if (order == null) {
            row.addProperty("status_str", "空闲");
            row.addProperty("order_time", "-");
        }
        return row;
    }

    public JsonObject row(JsonObject order) {
        int status = order.get("status").getAsInt();
        JsonObject row = new JsonObject();
        row.addProperty("order_id", order.get("order_id").getAsString());
        row.add("order_code", order.get("order_code"));
        row.add("car_no", order.get("car_no"));
        row.addProperty("color_str", status == PENDING ? "#FF9800" : status == PAID ? "#4CAF50" : "#999999");
        row.addProperty("status_str", status == PENDING ? "待支付" : status == PAID ? "已支付" : "已作废");
        row.add("orig_amt", order.get("orig_amt"));
        row.addProperty("oil_gun", order.get("gun_no").getAsString());
        row.addProperty("gun_id", order.get("gun_no").getAsString());
        row.add("oil_name", gun(order.get("gun_no").getAsString()).get("oil_name"));
        row.add("order_time", order.get("order_time"));
        row.addProperty("is_show_del", status == PENDING ? 1 : 0);
        row.addProperty("is_show_refresh", status == PENDING ? 1 : 0);
        row.addProperty("is_show_print", status == PAID ? 1 : 0);
        return row;
    }

    public List<JsonObject> gunsOf(String carNo) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement binding : carGuns) {
            if (binding.getAsJsonObject().get("car_no").getAsString().equals(carNo)) {
                found.add(binding.getAsJsonObject());
            }
        }
        return found;
    }

    /** One of the station's guns, or null. */
    public JsonObject gun(String gunNo) {
        for (JsonElement gun : backend.guns) {
            if (gun.getAsJsonObject().get("gun_no").getAsString().equals(gunNo)) {
                return gun.getAsJsonObject();
            }
        }
        return null;
    }

    public JsonObject stall(String stallId) {
        for (JsonElement stall : stalls) {
            if (stall.getAsJsonObject().get("stall_id").getAsString().equals(stallId)) {
                return stall.getAsJsonObject();
            }
        }
        return null;
    }
}
