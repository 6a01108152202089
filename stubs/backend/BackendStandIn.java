// Stand-in for the app's HTTP backend (the fleet-card API and the API under Software.URL_HEAD): one small server on 127.0.0.1.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the station, its users and the rest in memory, seeded from seed.json, and answers the
 * paths the app calls in the app's own reply shape, {status, info, data}, computed from that state
 * and the request. A request's fields are its form fields and query parameters; a "data" field
 * holding JSON (task kinds 2 and 9) adds its members. Every path but login needs a token that
 * login issued. Seeded times are minutes before the reset.
 */
public class BackendStandIn {

    /** Order states: paid, refund asked for (退款中), refunded (已退款). */
    public static final int PAID = 1;
    public static final int REFUND_APPLIED = 5;
    public static final int REFUNDED = 6;

    public static BackendStandIn running;

    public final HttpServer server;
    public JsonObject station;
    public final Map<String, JsonObject> users = new HashMap<>();
    public final Map<String, JsonObject> sessions = new HashMap<>();
    public JsonArray guns;
    public final Map<String, JsonObject> bindings = new HashMap<>();
    /** The station's orders by order code, in the seed's order (newest first). */
    public final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** The station's shift classes, newest first; the current one has no end_time. */
    public JsonArray classes;
    /** The station's passwords by the type the app sends (0 operate, 1 price change, 2 refund), as the app hashes them. */
    public final Map<String, String> passwords = new HashMap<>();
    /** The verify code last sent to each phone; a run reads it here, as the customer reads the text message. */
    public final Map<String, String> verifyCodes = new HashMap<>();
    /** The path of each request answered since the last reset, in order. */
    public final List<String> requests = new ArrayList<>();
    /** The groups of jobs whose paths and state stand in files of their own beside this one. */
    public final List<Group> groups = new ArrayList<>();

    /** One group of jobs' paths and state, seeded from seed.json with the rest. */
    public interface Group {
        /** Back to the seeded state. */
        void reset(JsonObject seed);

        /** The reply to one of the group's paths for the logged-in user, or null for a path not its own. */
        JsonObject answer(String path, Map<String, String> request, JsonObject user);
    }

    /** The group of that class. */
    public <T extends Group> T group(Class<T> type) {
        for (Group group : groups) {
            if (type.isInstance(group)) {
                return type.cast(group);
            }
        }
        throw new IllegalStateException("no group " + type.getSimpleName());
    }

    /**
     * Starts the server once for this process, seeded, and points the app at it: the app reads
     * these properties where it defines its server addresses.
     */
    public static synchronized BackendStandIn start() throws IOException {
        if (running == null) {
            running = new BackendStandIn();
            String head = "http://127.0.0.1:" + running.server.getAddress().getPort();
            System.setProperty("url_head_fleet_card", head);
            System.setProperty("url_head", head + "/");
            System.setProperty("url_scan", head);
            System.setProperty("license_plate_check", head + "/v1/SecPay/getCarNoFromPos");
        }
        running.reset();
        return running;
    }

    public BackendStandIn() throws IOException {
        // each group's paths, from the files beside this one
        groups.add(new OrderSearch(this));
        groups.add(new Refunds(this));
        groups.add(new Settlement(this));
        groups.add(new LegacyPay(this));
        groups.add(new Coupons(this));
        groups.add(new OtherVersions3(this));
        groups.add(new SecondsPay(this));
        groups.add(new PushAndPolling(this));
        groups.add(new OldSettings(this));
        groups.add(new Settings(this));
        groups.add(new Gifts(this));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        // the app's update file, fetched without a token as Android's download manager fetches it
        server.createContext(Settings.DOWNLOADS, group(Settings.class)::download);
        server.start();
    }

    /** Back to the seeded state: no sessions, nothing bound, the orders and classes as seeded. */
    public synchronized void reset() {
        JsonObject seed;
        try (InputStream in = BackendStandIn.class.getResourceAsStream("seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        station = seed.getAsJsonObject("station");
        users.clear();
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("name").getAsString(), user.getAsJsonObject());
        }
        guns = seed.getAsJsonArray("guns");
        orders.clear();
        for (JsonElement element : seed.getAsJsonArray("orders")) {
            JsonObject order = element.getAsJsonObject();
            String paid = minutesAgo(order.remove("paid_minutes_ago").getAsInt());
            order.addProperty("station_id", station.get("station_id").getAsInt());
            order.addProperty("created_at", paid);
            order.addProperty("paid_at", paid);
            order.addProperty("updated_at", paid);
            orders.put(order.get("no").getAsString(), order);
        }
        classes = seed.getAsJsonArray("classes");
        for (JsonElement element : classes) {
            JsonObject shift = element.getAsJsonObject();
            shift.addProperty("station_id", station.get("station_id").getAsInt());
            shift.addProperty("start_time", minutesAgo(shift.remove("start_minutes_ago").getAsInt()));
            JsonElement end = shift.remove("end_minutes_ago");
            shift.addProperty("end_time", end == null ? null : minutesAgo(end.getAsInt()));
        }
        passwords.clear();
        for (Map.Entry<String, JsonElement> password : seed.getAsJsonObject("passwords").entrySet()) {
            passwords.put(password.getKey(), password.getValue().getAsString());
        }
        verifyCodes.clear();
        sessions.clear();
        bindings.clear();
        requests.clear();
        for (Group group : groups) {
            group.reset(seed);
        }
    }

    public void handle(HttpExchange exchange) throws IOException {
        JsonObject reply;
        try {
            Map<String, String> request = fields(exchange);
            // the app joins "…/" and "/v1/…": a path starting "//" must not read as a host
            String path = exchange.getRequestURI().toString().split("\\?")[0].replaceAll("/+", "/");
            synchronized (this) {
                requests.add(path);
                reply = answer(path, request);
            }
        } catch (RuntimeException e) {
            reply = reply(500, "服务器错误: " + e, null);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public JsonObject answer(String path, Map<String, String> request) {
        if (path.equals("/api/v1/pos/login")) {
            return login(request);
        }
        JsonObject user = sessions.get(request.get("token"));
        // the app asks for the newest order code with the station alone (PollingReceiver), registers
        // before any login, and unbinds a push id while its logout ends the session
        if (user == null && !path.equals(PushAndPolling.LAST_ORDER) && !path.equals("/v1/MpUser/saveRegisterInfo")
                && !path.equals("/v1/push/unbindRegId")) {
            return reply(401, "登录已失效，请重新登录", null);
        }
        switch (path) {
            case "/v1/mp/return_true":
                return reply(200, "ok", null);
            case "/v1/push/bindTopicsRegId":
                return bindTopics(request);
            case "/v1/push/unbindRegId":
                bindings.remove(request.get("reg_id"));
                return reply(200, "解绑成功", null);
            case "/v1/mp/op_logout":
                sessions.remove(request.get("token"));
                return reply(200, "退出成功", null);
            case "/api/v1/pos/order_list":
                return orderList(request);
            case "/api/v1/pos/order_details":
                return orderDetails(request);
            case "/api/v1/pos/class_record":
                return classRecord(request);
            case "/api/v1/station_order/apply_refund":
                return applyRefund(request);
            case "/v1/mp/getRefundProgressBySono":
                return refundProgress(request);
            case "/v1/mp/requestVerifyCode":
                verifyCodes.put(request.get("phone"), String.format("%06d", new java.util.Random().nextInt(1000000)));
                return reply(200, "验证码已发送", null);
            case "/v1/mp/checkVerifyCode":
                return request.getOrDefault("verify_code", "").equals(verifyCodes.get(request.get("phone")))
                        ? reply(200, "验证成功", null) : reply(400, "验证码错误", null);
            case "/v1/mp/checkOperatePassword":
                return request.getOrDefault("operate_password", "").equals(passwords.get("0"))
                        ? reply(200, "验证成功", null) : reply(400, "操作密码错误", null);
            default:
                for (Group group : groups) {
                    JsonObject reply = group.answer(path, request, user);
                    if (reply != null) {
                        return reply;
                    }
                }
                return reply(404, "未知接口 " + path, null);
        }
    }

    public JsonObject login(Map<String, String> request) {
        JsonObject user = users.get(request.get("name"));
        if (user == null) {
            return reply(516, "用户名不存在", null);
        }
        if (!user.get("password").getAsString().equals(request.get("password"))) {
            return reply(515, "密码错误", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, user);
        JsonObject data = station.deepCopy();
        data.addProperty("token", token);
        data.addProperty("user_id", user.get("user_id").getAsInt());
        data.addProperty("user_name", user.get("name").getAsString());
        // the cashier's privileges, each as a flag of its own beside the station's fields
        for (JsonElement privilege : user.getAsJsonArray("privileges")) {
            data.addProperty(privilege.getAsString(), 1);
        }
        // the station's guns with their oils and prices, which the app keeps in t_oil_info
        data.add("oil_info", group(LegacyPay.class).oilInfo());
        return reply(200, "登录成功", data);
    }

    /** Binds a push registration id to the station's topics; refuses another station's id. */
    public JsonObject bindTopics(Map<String, String> request) {
        if (!String.valueOf(station.get("merchant_id").getAsInt()).equals(request.get("st_id"))) {
            return reply(400, "油站不存在", null);
        }
        JsonObject binding = new JsonObject();
        binding.addProperty("type", request.get("type"));
        binding.add("topics", JsonParser.parseString(request.get("topics")));
        bindings.put(request.get("reg_id"), binding);
        JsonObject data = new JsonObject();
        data.addProperty("is_open_certif", 0);
        data.addProperty("has_certif", 0);
        return reply(200, "绑定成功", data);
    }

    /**
     * One page (page, perpage) of the station's orders, newest first: the group-buy ones when
     * is_group is 1, the others without it. Each order carries its oil_list.
     */
    public JsonObject orderList(Map<String, String> request) {
        List<JsonElement> found = new ArrayList<>();
        for (JsonObject order : orders.values()) {
            if (order.get("station_id").getAsString().equals(request.get("station_id"))
                    && order.get("is_group").getAsString().equals(request.getOrDefault("is_group", "0"))) {
                JsonObject item = order.deepCopy();
                JsonObject oilList = new JsonObject();
                oilList.add("oil_gun", order.get("oil_gun"));
                oilList.add("oil_num", order.get("oil_num"));
                item.add("oil_list", oilList);
                found.add(item);
            }
        }
        return reply(200, "ok", page(found, request));
    }

    public JsonObject orderDetails(Map<String, String> request) {
        JsonObject order = orders.get(request.get("order_code"));
        if (order == null) {
            return reply(400, "订单不存在", null);
        }
        JsonObject data = order.deepCopy();
        data.add("gun", order.get("oil_gun"));
        data.add("station", station.get("station_name"));
        data.add("station_balance", station.get("station_balance"));
        return reply(200, "ok", data);
    }

    /** One page of the station's classes, newest (the current one) first. */
    public JsonObject classRecord(Map<String, String> request) {
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement shift : classes) {
            if (shift.getAsJsonObject().get("station_id").getAsString().equals(request.get("station_id"))) {
                found.add(shift);
            }
        }
        return reply(200, "ok", page(found, request));
    }

    /** Moves a paid order into the refund-requested state, booked to the class the app sends. */
    public JsonObject applyRefund(Map<String, String> request) {
        JsonObject order = orders.get(request.get("order_code"));
        if (order == null) {
            return reply(400, "订单不存在", null);
        }
        if (order.get("status").getAsInt() != PAID) {
            return reply(400, "该订单已申请过退款", null);
        }
        order.addProperty("status", REFUND_APPLIED);
        order.addProperty("refund_class_id", request.get("class_id"));
        return reply(200, "退款申请已提交", null);
    }

    /** The refund progress of an order in a refund state, in the steps RefundStatusActivity lists. */
    public JsonObject refundProgress(Map<String, String> request) {
        JsonObject order = orders.get(request.get("order_code"));
        if (order == null || order.get("status").getAsInt() == PAID) {
            return reply(400, "该订单没有退款记录", null);
        }
        boolean refunded = order.get("status").getAsInt() == REFUNDED;
        JsonArray steps = new JsonArray();
        String[] names = {"提交申请", "油站审核", "退款"};
        int[] states = {3, refunded ? 3 : 1, refunded ? 3 : 2};
        for (int i = 0; i < names.length; i++) {
            JsonObject step = new JsonObject();
            step.addProperty("step_name", names[i]);
            step.addProperty("iscurrent", states[i]);
            step.addProperty("position", i);
            steps.add(step);
        }
        JsonObject data = new JsonObject();
        data.add("st_name", station.get("station_name"));
        data.addProperty("st_thumbnail", "");
        data.add("amt", order.get("actual_amount"));
        data.add("phone", order.get("phone"));
        data.addProperty("get_money_time", refunded ? "已到账" : "预计3个工作日内到账");
        data.add("refund_status", steps);
        return reply(200, "ok", data);
    }

    /** The page the request's page and perpage ask for, in the list replies' paging shape. */
    public static JsonObject page(List<JsonElement> found, Map<String, String> request) {
        int page = Integer.parseInt(request.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(request.getOrDefault("perpage", "10"));
        JsonArray data = new JsonArray();
        found.subList(Math.min(found.size(), (page - 1) * perPage), Math.min(found.size(), page * perPage)).forEach(data::add);
        JsonObject reply = new JsonObject();
        reply.addProperty("current_page", page);
        reply.addProperty("per_page", perPage);
        reply.addProperty("last_page", Math.max(1, (found.size() + perPage - 1) / perPage));
        reply.addProperty("total", found.size());
        reply.add("data", data);
        return reply;
    }

    public static String minutesAgo(int minutes) {
        return LocalDateTime.now().minusMinutes(minutes).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    public static JsonObject reply(int status, String info, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("info", info);
        reply.add("data", data == null ? new JsonObject() : data);
        return reply;
    }

    /** The query's and the form body's fields; a "data" field holding a JSON object adds its members. */
    public static Map<String, String> fields(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), fields);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(body);
        parse(body.toString(StandardCharsets.UTF_8), fields);
        String data = fields.get("data");
        if (data != null && data.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> member : JsonParser.parseString(data).getAsJsonObject().entrySet()) {
                JsonElement value = member.getValue();
                fields.put(member.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return fields;
    }

    public static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.putIfAbsent(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }
}
