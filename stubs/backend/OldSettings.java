// Stand-in for the backend's paths of the settings screens of another version: feedback, the message center, the receipt print-code config and the unbinding of a WeChat phone.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Seeded under "old_settings": the station's notifications (newest first, times as minutes ago),
 * the print-code config by type and the phones bound to a WeChat account. Keeps the feedback sent;
 * a phone is unbound only after a verify code was sent to it (BackendStandIn.verifyCodes), which
 * the unbinding uses up.
 */
public class OldSettings implements BackendStandIn.Group {

    /** Notifications in one reply of the message list. */
    public static final int PAGE = 10;

    public final BackendStandIn backend;
    /** Each feedback sent: its fields and the user who sent it. */
    public final List<JsonObject> feedback = new ArrayList<>();
    public final List<JsonObject> notifications = new ArrayList<>();
    /** default_print and repair_print by print type (1 the pay receipt). */
    public final Map<String, JsonObject> printConfig = new HashMap<>();
    public final Set<String> wxPhones = new LinkedHashSet<>();

    public OldSettings(BackendStandIn backend) {
        this.backend = backend;
    }

    @Override
    public void reset(JsonObject seed) {
        JsonObject own = seed.getAsJsonObject("old_settings");
        feedback.clear();
        notifications.clear();
        for (JsonElement element : own.getAsJsonArray("notifications")) {
            JsonObject notification = element.getAsJsonObject().deepCopy();
            notification.addProperty("time", BackendStandIn.minutesAgo(notification.remove("minutes_ago").getAsInt()));
            notifications.add(notification);
        }
        printConfig.clear();
        for (Map.Entry<String, JsonElement> entry : own.getAsJsonObject("print_config").entrySet()) {
            printConfig.put(entry.getKey(), entry.getValue().getAsJsonObject().deepCopy());
        }
        wxPhones.clear();
        for (JsonElement phone : own.getAsJsonArray("wx_phones")) {
            wxPhones.add(phone.getAsString());
        }
    }

    @Override
    public JsonObject answer(String path, Map<String, String> request, JsonObject user) {
        switch (path) {
            case "/v1/feedback/feedback":
                return feedback(request, user);
            case "/v1/MessageCenter/getMessageList":
                return messageList(request);
            case "/v1/MessageCenter/getMessageDetail":
                for (JsonObject notification : notifications) {
                    if (notification.get("id").getAsString().equals(request.get("id"))) {
                        return BackendStandIn.reply(200, "ok", notification);
                    }
                }
                return BackendStandIn.reply(400, "该消息不存在", null);
            case "/v1/Invoice/getInvoicePrintConfig":
                JsonObject config = printConfig.get(request.get("type"));
                return config == null ? BackendStandIn.reply(400, "未知的打印类型", null) : BackendStandIn.reply(200, "ok", config);
            case "/v1/Invoice/setInvoicePrintInfo":
                return setPrintConfig(request);
            case "/v1/User/unbindWXPhone":
                return unbindWxPhone(request.getOrDefault("phone", ""));
            default:
                return null;
        }
    }

    public JsonObject feedback(Map<String, String> request, JsonObject user) {
        if (request.getOrDefault("content", "").trim().isEmpty()) {
            return BackendStandIn.reply(400, "请填写反馈内容", null);
        }
        JsonObject sent = new JsonObject();
        for (String field : new String[]{"content", "contact", "app_version", "system_version", "current_role", "reg_id", "device_id"}) {
            sent.addProperty(field, request.getOrDefault(field, ""));
        }
        sent.add("user_name", user.get("name"));
        sent.addProperty("time", BackendStandIn.minutesAgo(0));
        feedback.add(sent);
        return BackendStandIn.reply(200, "提交成功", null);
    }

    /** The notifications after the first "index" ones (-1: from the newest), PAGE at a time, under "item". */
    public JsonObject messageList(Map<String, String> request) {
        int from = Math.max(0, Integer.parseInt(request.getOrDefault("index", "-1")));
        JsonArray items = new JsonArray();
        for (JsonObject notification : notifications.subList(Math.min(from, notifications.size()), Math.min(from + PAGE, notifications.size()))) {
            JsonObject item = new JsonObject();
            item.add("id", notification.get("id"));
            item.add("title", notification.get("title"));
            item.add("time", notification.get("time"));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("item", items);
        return BackendStandIn.reply(200, "ok", data);
    }

    public JsonObject setPrintConfig(Map<String, String> request) {
        JsonObject config = printConfig.get(request.get("type"));
        if (config == null) {
            return BackendStandIn.reply(400, "未知的打印类型", null);
        }
        for (String field : new String[]{"default_print", "repair_print"}) {
            String value = request.getOrDefault(field, "");
            if (!value.equals("0") && !value.equals("1")) {
                return BackendStandIn.reply(400, "参数错误", null);
            }
            config.addProperty(field, Integer.parseInt(value));
        }
        return BackendStandIn.reply(200, "设置成功", config);
    }

    public JsonObject unbindWxPhone(String phone) {
        if (!wxPhones.contains(phone)) {
            return BackendStandIn.reply(400, "该手机号未绑定微信", null);
        }
        if (backend.verifyCodes.remove(phone) == null) {
            return BackendStandIn.reply(400, "请先获取验证码", null);
        }
        wxPhones.remove(phone);
        return BackendStandIn.reply(200, "解绑成功", null);
    }
}
