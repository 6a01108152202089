// Stand-in for the backend's settings paths (help centre, station passwords, registration, the app's version), a group of BackendStandIn.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The help items, searched by key word in their titles and texts and listed a page at a time
 * after the id the app sends as index, and their details; the station's passwords by type in
 * BackendStandIn.passwords, each set once and then changed only with the old one; the
 * registrations received, refused when the phone or e-mail is malformed; the newest version of
 * the app, offered to an app of an older version code with the address of its file, which
 * download serves.
 */
public class Settings implements BackendStandIn.Group {

    /** Help items a page. */
    public static final int HELP_PAGE = 10;
    /** Where the app's files are fetched, without a token, as a download manager fetches them. */
    public static final String DOWNLOADS = "/download/";

    public final BackendStandIn backend;
    /** The help items by ascending id: id, title, content (HTML), time. */
    public final List<JsonObject> help = new ArrayList<>();
    /** The registrations received, in order. */
    public final List<JsonObject> registrations = new ArrayList<>();
    /** The newest version of the app: code, name, content (notes split by ';'), is_force. */
    public JsonObject version;

    public Settings(BackendStandIn backend) {
        this.backend = backend;
    }

    @Override
    public void reset(JsonObject seed) {
        help.clear();
        for (JsonElement item : seed.getAsJsonObject("settings").getAsJsonArray("help")) {
            JsonObject copy = item.getAsJsonObject().deepCopy();
            copy.addProperty("time", BackendStandIn.minutesAgo(copy.remove("minutes_ago").getAsInt()));
            help.add(copy);
        }
        registrations.clear();
        version = seed.getAsJsonObject("settings").getAsJsonObject("version").deepCopy();
    }

    @Override
    public JsonObject answer(String path, Map<String, String> request, JsonObject user) {
        switch (path) {
            case "/v1/HelpCenter/getHelpList":
                return helpList(request);
            case "/v1/HelpCenter/getHelpDetail":
                return helpDetail(request);
            case "/v1/Password/hasPassword":
                JsonObject state = new JsonObject();
                state.addProperty("has_password", backend.passwords.containsKey(request.get("type")) ? 1 : 0);
                return BackendStandIn.reply(200, "ok", state);
            case "/v1/Password/setPassword":
                if (backend.passwords.containsKey(request.get("type"))) {
                    return BackendStandIn.reply(400, "密码已设置，请使用修改密码", null);
                }
                backend.passwords.put(request.get("type"), request.get("password"));
                return BackendStandIn.reply(200, "密码设置成功", null);
            case "/v1/Password/changePassword":
                String old = backend.passwords.get(request.get("type"));
                if (old == null) {
                    return BackendStandIn.reply(400, "尚未设置密码", null);
                }
                if (!old.equals(request.get("old_password"))) {
                    return BackendStandIn.reply(400, "原始密码错误", null);
                }
                backend.passwords.put(request.get("type"), request.get("new_password"));
                return BackendStandIn.reply(200, "密码修改成功", null);
            case "/v1/MpUser/saveRegisterInfo":
                return register(request);
            case "/v1/version/checkVersion":
                JsonObject newest = version.deepCopy();
                newest.addProperty("is_update", Integer.parseInt(request.getOrDefault("code", "0")) < version.get("code").getAsInt() ? 1 : 0);
                newest.addProperty("url", "http://127.0.0.1:" + backend.server.getAddress().getPort() + file());
                return BackendStandIn.reply(200, "ok", newest);
            default:
                return null;
        }
    }

    /** The items whose title or text holds the key word, the page after the item whose id is index. */
    public JsonObject helpList(Map<String, String> request) {
        String keyWord = request.getOrDefault("key_word", "");
        int after = Integer.parseInt(request.getOrDefault("index", "-1"));
        JsonArray items = new JsonArray();
        for (JsonObject item : help) {
            if (items.size() < HELP_PAGE && item.get("id").getAsInt() > after
                    && (item.get("title").getAsString().contains(keyWord) || item.get("content").getAsString().contains(keyWord))) {
                JsonObject row = new JsonObject();
                row.add("id", item.get("id"));
                row.add("title", item.get("title"));
                row.add("time", item.get("time"));
                items.add(row);
            }
        }
        JsonObject data = new JsonObject();
        data.add("item", items);
        return BackendStandIn.reply(200, "ok", data);
    }

    public JsonObject helpDetail(Map<String, String> request) {
        for (JsonObject item : help) {
            if (item.get("id").getAsString().equals(request.get("id"))) {
                return BackendStandIn.reply(200, "ok", item.deepCopy());
            }
        }
        return BackendStandIn.reply(400, "帮助内容不存在", null);
    }

    /** Stores a registration whose phone is a mainland mobile number and whose e-mail has a domain. */
    public JsonObject register(Map<String, String> request) {
        if (!request.getOrDefault("phone_number", "").matches("1\\d{10}")) {
            return BackendStandIn.reply(400, "手机号格式不正确", null);
        }
        if (!request.getOrDefault("email", "").matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return BackendStandIn.reply(400, "邮箱格式不正确", null);
        }
        JsonObject registration = new JsonObject();
        for (String field : new String[]{"username", "gender", "phone_number", "st_name", "email"}) {
            registration.addProperty(field, request.get(field));
        }
        registrations.add(registration);
        return BackendStandIn.reply(200, "提交成功，我们会尽快与您联系", null);
    }

    /** The path of the newest version's file. */
    public String file() {
        return DOWNLOADS + "app_" + version.get("code").getAsInt() + ".apk";
    }

    /** Serves the newest version's file (the package of that version); any other file is not found. */
    public void download(HttpExchange exchange) throws IOException {
        byte[] body;
        synchronized (backend) {
            body = exchange.getRequestURI().getPath().equals(file())
                    ? ("package " + version.get("name").getAsString()).getBytes(StandardCharsets.UTF_8) : null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }
}
