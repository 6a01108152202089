// Stand-in for the fleet-card backend's shift settlement (班结): a class's totals (class_count) and closing the current class (set_station_class).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A class holds the station's orders paid in its time (from its start_time up to its end_time, or
 * on while it is open): the paid ones and those with a refund asked for count as takings, the
 * refunded ones apart. class_count sums them in the shape of the app's OutWorkBean: one tab
 * 油品 with tables (summary, by gun, by pay type) and the tab's totals. set_station_class closes
 * the open class at the time sent and opens the next from that time; a time not after the open
 * class's start belongs to a class already closed and is refused.
 */
public class Settlement implements BackendStandIn.Group {

    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public final BackendStandIn standIn;

    public Settlement(BackendStandIn standIn) {
        this.standIn = standIn;
    }

    @Override
    public void reset(JsonObject seed) {
        // the classes and orders are the stand-in's own, seeded with it
    }

    @Override
    public JsonObject answer(String path, Map<String, String> request, JsonObject user) {
        switch (path) {
            case "/api/v1/pos/class_count":
                return classCount(request);
            case "/api/v1/pos/set_station_class":
                return setStationClass(request, user);
            default:
                return null;
        }
    }

    /** The totals of the class asked for by class_id. */
    public JsonObject classCount(Map<String, String> request) {
        JsonObject shift = shift(request.get("class_id"));
        if (shift == null) {
            return BackendStandIn.reply(400, "班次不存在", null);
        }
        String start = shift.get("start_time").getAsString();
        String end = shift.get("end_time").isJsonNull() ? null : shift.get("end_time").getAsString();
        Totals taken = new Totals();
        Totals refunded = new Totals();
        Map<String, Totals> byGun = new TreeMap<>();
        Map<String, Totals> byPayment = new TreeMap<>();
        BigDecimal listing = BigDecimal.ZERO;
        for (JsonObject order : standIn.orders.values()) {
            String paid = order.get("paid_at").getAsString();
            if (!order.get("station_id").getAsString().equals(shift.get("station_id").getAsString())
                    || paid.compareTo(start) < 0 || end != null && paid.compareTo(end) >= 0) {
                continue;
            }
            if (order.get("status").getAsInt() == BackendStandIn.REFUNDED) {
                refunded.add(order);
                continue;
            }
            taken.add(order);
            byGun.computeIfAbsent(order.get("oil_gun").getAsString(), gun -> new Totals()).add(order);
            byPayment.computeIfAbsent(order.get("payment_method").getAsString(), method -> new Totals()).add(order);
            listing = listing.add(new BigDecimal(order.get("total_amount").getAsString()));
        }

        JsonArray items = new JsonArray();
        List<String[]> summary = new ArrayList<>();
        summary.add(new String[]{"", "笔数", "升数", "金额"});
        summary.add(taken.row("收款"));
        summary.add(refunded.row("退款"));
        items.add(table("汇总", summary));
        List<String[]> guns = new ArrayList<>();
        guns.add(new String[]{"油枪", "笔数", "升数", "金额"});
        byGun.forEach((gun, totals) -> guns.add(totals.row(gun + "号枪")));
        items.add(table("油枪统计", guns));
        List<String[]> payments = new ArrayList<>();
        payments.add(new String[]{"支付方式", "笔数", "升数", "金额"});
        byPayment.forEach((method, totals) -> payments.add(totals.row(method)));
        items.add(table("支付方式统计", payments));

        JsonObject tab = new JsonObject();
        tab.addProperty("tab_name", "油品");
        tab.addProperty("total_listing_amount", money(listing));
        tab.addProperty("total_agreement_amount", money(taken.amount));
        tab.addProperty("balance", new BigDecimal(standIn.station.get("station_balance").getAsString()));
        tab.add("items", items);
        JsonArray tabs = new JsonArray();
        tabs.add(tab);
        JsonArray tabNames = new JsonArray();
        tabNames.add("油品");
        JsonObject data = new JsonObject();
        data.addProperty("start_time", start);
        data.addProperty("end_time", end);
        // as SummaryActivityv3 reads them: the class's times again, and whether the operator password is set
        data.addProperty("start_time_date", start);
        data.addProperty("end_time_date", end);
        data.addProperty("has_password", standIn.passwords.containsKey("0") ? 1 : 0);
        data.add("tab_names", tabNames);
        data.add("tab_items", tabs);
        return BackendStandIn.reply(200, "ok", data);
    }

    /**
     * Closes the station's open class at settle_time and opens the next one from then, for user_id.
     * Without station_id and user_id (SummaryActivityv3 sends neither), the logged-in user's.
     */
    public JsonObject setStationClass(Map<String, String> request, JsonObject user) {
        String stationId = standIn.station.get("station_id").getAsString();
        if (!stationId.equals(request.getOrDefault("station_id", stationId))) {
            return BackendStandIn.reply(400, "油站不存在", null);
        }
        JsonObject open = null;
        int lastId = 0;
        for (JsonElement element : standIn.classes) {
            JsonObject shift = element.getAsJsonObject();
            lastId = Math.max(lastId, shift.get("id").getAsInt());
            if (shift.get("end_time").isJsonNull()) {
                open = shift;
            }
        }
        String time = request.get("settle_time");
        try {
            time = LocalDateTime.parse(time, TIME).format(TIME);
        } catch (RuntimeException e) {
            return BackendStandIn.reply(400, "班结时间有误", null);
        }
        if (open == null || time.compareTo(open.get("start_time").getAsString()) <= 0) {
            return BackendStandIn.reply(400, "该班次已班结", null);
        }
        open.addProperty("end_time", time);
        JsonObject next = new JsonObject();
        next.addProperty("id", lastId + 1);
        next.addProperty("user_id", Integer.parseInt(request.getOrDefault("user_id", user.get("user_id").getAsString())));
        next.add("station_id", standIn.station.get("station_id"));
        next.addProperty("start_time", time);
        next.add("end_time", null);
        standIn.classes.asList().add(0, next);
        JsonObject data = new JsonObject();
        data.add("class_id", open.get("id"));
        data.addProperty("end_time", time);
        return BackendStandIn.reply(200, "班结成功", data);
    }

    public JsonObject shift(String id) {
        for (JsonElement shift : standIn.classes) {
            if (shift.getAsJsonObject().get("id").getAsString().equals(id)) {
                return shift.getAsJsonObject();
            }
        }
        return null;
    }

    /** One of the app's tables: a title and rows of four cells, the first column twice as wide. */
    public static JsonObject table(String title, List<String[]> rows) {
        JsonObject column = new JsonObject();
        JsonArray details = new JsonArray();
        for (int i = 0; i < 4; i++) {
            column.addProperty("t" + (i + 1), i == 0 ? 2 : 1);
        }
        for (String[] row : rows) {
            JsonObject cells = new JsonObject();
            for (int i = 0; i < 4; i++) {
                cells.addProperty("t" + (i + 1), row[i]);
            }
            details.add(cells);
        }
        JsonObject table = new JsonObject();
        table.addProperty("title", title);
        table.addProperty("row_num", 4);
        table.add("column", column);
        table.add("details", details);
        return table;
    }

    public static String money(BigDecimal amount) {
        return amount.setScale(2).toPlainString();
    }

    /** The count, litres and paid amount of some orders. */
    public static class Totals {
        public int count;
        public BigDecimal liters = BigDecimal.ZERO;
        public BigDecimal amount = BigDecimal.ZERO;

        public void add(JsonObject order) {
            count++;
            liters = liters.add(new BigDecimal(order.get("liters").getAsString()));
            amount = amount.add(new BigDecimal(order.get("actual_amount").getAsString()));
        }

        public String[] row(String name) {
            return new String[]{name, count + "", liters.setScale(2).toPlainString(), money(amount)};
        }
    }
}
