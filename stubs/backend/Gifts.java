// Stand-in for the backend's points and gifts paths: members' credits, the station's gifts, exchanges, credit changes and adding credit (job A18).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Seeded under "gifts": the station's members (phone, credits, the JF_ code that names them), its
 * gifts (credits needed, stock), the exchange records and credit changes (newest first, times as
 * minutes ago) and whether the station adds large credits (is_big_credits). An exchange of a gift
 * deducts its credits and stock, a manual exchange deducts credits; either is refused when the
 * member's credits or the stock fall short, and both are recorded as an exchange and a credit
 * change. Adding credit (one credit per yuan of the order price) records a change; the operator
 * password is checked before it by the core path, and sent with a large credit, which a new member
 * also needs the verify code for (BackendStandIn.verifyCodes).
 */
public class Gifts implements BackendStandIn.Group {

    /** exc_type of a gift exchange (cost per gift) and of a manual credit exchange (cost in total). */
    public static final int GIFT = 0;
    public static final int MANUAL = 1;

    public final BackendStandIn backend;
    public boolean bigCredits;
    /** Members by phone: credits, exchanged (credits spent on exchanges), code. */
    public final Map<String, JsonObject> members = new LinkedHashMap<>();
    public final Map<String, JsonObject> gifts = new LinkedHashMap<>();
    /** Exchange records, newest first. */
    public final List<JsonObject> exchanges = new ArrayList<>();
    /** Credit changes, newest first; credit is signed. */
    public final List<JsonObject> creditChanges = new ArrayList<>();

    public Gifts(BackendStandIn backend) {
        this.backend = backend;
    }

    @Override
    public void reset(JsonObject seed) {
        JsonObject own = seed.getAsJsonObject("gifts");
        bigCredits = own.get("is_big_credits").getAsInt() == 1;
        members.clear();
        for (JsonElement element : own.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject().deepCopy();
            member.addProperty("exchanged", 0);
            members.put(member.get("phone").getAsString(), member);
        }
        gifts.clear();
        for (JsonElement gift : own.getAsJsonArray("gifts")) {
            gifts.put(gift.getAsJsonObject().get("gift_id").getAsString(), gift.getAsJsonObject().deepCopy());
        }
        exchanges.clear();
        for (JsonElement element : own.getAsJsonArray("exchanges")) {
            JsonObject exchange = element.getAsJsonObject().deepCopy();
            exchange.addProperty("exc_time", BackendStandIn.minutesAgo(exchange.remove("minutes_ago").getAsInt()));
            JsonObject member = members.get(exchange.get("phone").getAsString());
            member.addProperty("exchanged", member.get("exchanged").getAsInt() + spent(exchange));
            exchanges.add(exchange);
        }
        creditChanges.clear();
        for (JsonElement element : own.getAsJsonArray("credit_changes")) {
            JsonObject change = element.getAsJsonObject().deepCopy();
            change.addProperty("credit_time", BackendStandIn.minutesAgo(change.remove("minutes_ago").getAsInt()));
            creditChanges.add(change);
        }
    }

    @Override
    public JsonObject answer(String path, Map<String, String> request, JsonObject user) {
        switch (path) {
            case "/v1/mp/getStationCreditGifts":
            case "/v1/mp/getStationCreditGiftsByPhone":
            case "/v1/mp/exchangeStationCreditGift":
            case "/v1/mp/doSubtrCreditByOper":
            case "/v1/Credit/getStationCreditGiftSummaryV2":
            case "/v1/Credit/getExcRecords":
            case "/v1/mp/getCreditDetailByPhone":
            case "/v1/mp/doAddCreditByOper":
            case "/v1/Credit/getCreditType":
                // the station the app names (st_id, or stid for the credit type) must be this one
                String station = request.getOrDefault("st_id", request.get("stid"));
                if (!backend.station.get("station_id").getAsString().equals(station)) {
                    return BackendStandIn.reply(400, "油站不存在", null);
                }
                break;
            case "/v1/Credit/getStationCreditGiftDetailV2":
            case "/v1/Credit/addBigCredits":
                break;
            default:
                return null;
        }
        switch (path) {
            case "/v1/mp/getStationCreditGifts":
                return giftList(byCode(request.get("user_code")));
            case "/v1/mp/getStationCreditGiftsByPhone":
                return giftList(members.get(request.get("phone")));
            case "/v1/mp/exchangeStationCreditGift":
                return exchangeGift(request);
            case "/v1/mp/doSubtrCreditByOper":
                return exchangeCredit(request);
            case "/v1/Credit/getStationCreditGiftSummaryV2":
                return records(exchanges, "exc_time", request);
            case "/v1/Credit/getExcRecords":
                return records(creditChanges, "credit_time", request);
            case "/v1/Credit/getStationCreditGiftDetailV2":
                return exchangeDetail(request);
            case "/v1/mp/getCreditDetailByPhone":
                return queryCredits(request);
            case "/v1/mp/doAddCreditByOper":
                return addCredit(request);
            case "/v1/Credit/getCreditType":
                JsonObject type = new JsonObject();
                type.addProperty("is_big_credits", bigCredits ? 1 : 0);
                return BackendStandIn.reply(200, "ok", type);
            default:
                return addBigCredits(request);
        }
    }

    public JsonObject byCode(String code) {
        for (JsonObject member : members.values()) {
            if (member.get("code").getAsString().equals(code)) {
                return member;
            }
        }
        return null;
    }

    /** The station's gifts for a member, each marked is_enough while it is in stock, and the member's credits. */
    public JsonObject giftList(JsonObject member) {
        if (member == null) {
            return BackendStandIn.reply(400, "会员不存在", null);
        }
        JsonArray items = new JsonArray();
        for (JsonObject gift : gifts.values()) {
            JsonObject item = new JsonObject();
            for (String field : new String[]{"gift_id", "gift_name", "gift_credit_cost"}) {
                item.add(field, gift.get(field));
            }
            item.addProperty("is_enough", gift.get("stock").getAsInt() > 0 ? 1 : 0);
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("phone", member.get("phone"));
        data.add("st_credit", member.get("credits"));
        data.add("items", items);
        return BackendStandIn.reply(200, "ok", data);
    }

    /** Exchanges gift_count of a gift for the member: refused when the stock or the credits fall short. */
    public JsonObject exchangeGift(Map<String, String> request) {
        JsonObject member = members.get(request.get("phone"));
        JsonObject gift = gifts.get(request.get("gift_id"));
        if (member == null || gift == null) {
            return BackendStandIn.reply(400, member == null ? "会员不存在" : "礼品不存在", null);
        }
        int count = Integer.parseInt(request.getOrDefault("gift_count", "0"));
        int cost = gift.get("gift_credit_cost").getAsInt();
        if (count <= 0 || count > gift.get("stock").getAsInt()) {
            return BackendStandIn.reply(400, "礼品库存不足", null);
        }
        if (cost * count > member.get("credits").getAsInt()) {
            return BackendStandIn.reply(400, "积分不足，兑换失败", null);
        }
        gift.addProperty("stock", gift.get("stock").getAsInt() - count);
        JsonObject exchange = exchange(member, GIFT, gift.get("gift_id").getAsString(), gift.get("gift_name").getAsString(), cost, count);
        return BackendStandIn.reply(200, "兑换成功", exchange);
    }

    /** Deducts the credit the operator typed, for the remark (the goods' name): refused when short. */
    public JsonObject exchangeCredit(Map<String, String> request) {
        JsonObject member = members.get(request.get("phone"));
        if (member == null) {
            return BackendStandIn.reply(400, "会员不存在", null);
        }
        int credit;
        try {
            credit = Integer.parseInt(request.getOrDefault("credit", ""));
        } catch (NumberFormatException e) {
            credit = 0;
        }
        if (credit <= 0) {
            return BackendStandIn.reply(400, "兑换积分不正确", null);
        }
        if (credit > member.get("credits").getAsInt()) {
            return BackendStandIn.reply(400, "积分不足，兑换失败", null);
        }
        JsonObject exchange = exchange(member, MANUAL, "", request.getOrDefault("remark", ""), credit, 1);
        JsonObject data = new JsonObject();
        data.addProperty("expend_credit", String.valueOf(credit));
        data.add("phone", member.get("phone"));
        data.addProperty("st_credit", member.get("credits").getAsString());
        data.add("st_name", backend.station.get("station_name"));
        data.add("credit_time", exchange.get("exc_time"));
        return BackendStandIn.reply(200, "兑换成功", data);
    }

    /** Deducts the credits, records the exchange and the credit change, and returns the record. */
    public JsonObject exchange(JsonObject member, int type, String giftId, String name, int cost, int count) {
        JsonObject exchange = new JsonObject();
        exchange.addProperty("exc_id", String.valueOf(exchanges.size() + 1));
        exchange.addProperty("exc_type", type);
        exchange.add("phone", member.get("phone"));
        exchange.addProperty("gift_id", giftId);
        exchange.addProperty("gift_name", name);
        exchange.addProperty("gift_credit_cost", cost);
        exchange.addProperty("exc_count", count);
        exchange.addProperty("exc_time", BackendStandIn.minutesAgo(0));
        int spent = spent(exchange);
        member.addProperty("credits", member.get("credits").getAsInt() - spent);
        member.addProperty("exchanged", member.get("exchanged").getAsInt() + spent);
        exchange.add("st_credit", member.get("credits"));
        exchanges.add(0, exchange);
        change(member, -spent, type == GIFT ? "礼品兑换" : "手动兑换积分", exchange.get("exc_time").getAsString());
        return exchange;
    }

    public static int spent(JsonObject exchange) {
        int cost = exchange.get("gift_credit_cost").getAsInt();
        return exchange.get("exc_type").getAsInt() == GIFT ? cost * exchange.get("exc_count").getAsInt() : cost;
    }

    public JsonObject change(JsonObject member, int credit, String channel, String time) {
        JsonObject change = new JsonObject();
        change.add("mobile", member.get("phone"));
        change.addProperty("credit", String.valueOf(credit));
        change.addProperty("credit_channel", channel);
        change.addProperty("credit_time", time);
        creditChanges.add(0, change);
        return change;
    }

    /**
     * The records from starttime to endtime, newest first, page_size of them: the app asks for the
     * next page up to the time of the last one it holds.
     */
    public JsonObject records(List<JsonObject> records, String timeField, Map<String, String> request) {
        String start = request.getOrDefault("starttime", "");
        String end = request.getOrDefault("endtime", "");
        int size = Integer.parseInt(request.getOrDefault("page_size", "10"));
        JsonArray items = new JsonArray();
        for (JsonObject record : records) {
            String time = record.get(timeField).getAsString();
            if (items.size() < size && time.compareTo(start) >= 0 && time.compareTo(end) <= 0) {
                JsonObject item = record.deepCopy();
                item.add("st_name", backend.station.get("station_name"));
                items.add(item);
            }
        }
        JsonObject data = new JsonObject();
        data.add("items", items);
        return BackendStandIn.reply(200, "ok", data);
    }

    public JsonObject exchangeDetail(Map<String, String> request) {
        for (JsonObject exchange : exchanges) {
            if (exchange.get("exc_id").getAsString().equals(request.get("exc_id"))
                    && exchange.get("exc_type").getAsString().equals(request.get("exc_type"))) {
                return BackendStandIn.reply(200, "ok", exchange);
            }
        }
        return BackendStandIn.reply(400, "兑换记录不存在", null);
    }

    /** A phone's credits and what it has exchanged; a phone that is no member yet is a new user with none. */
    public JsonObject queryCredits(Map<String, String> request) {
        String phone = request.getOrDefault("phone", "").replace(" ", "");
        if (!phone.matches("1\\d{10}")) {
            return BackendStandIn.reply(400, "手机号不正确", null);
        }
        JsonObject member = members.get(phone);
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        data.addProperty("st_credit", member == null ? "0" : member.get("credits").getAsString());
        data.addProperty("st_exc_credit", member == null ? "0" : member.get("exchanged").getAsString());
        data.addProperty("is_new_user", member == null ? 1 : 0);
        return BackendStandIn.reply(200, "ok", data);
    }

    /** Adds one credit per whole yuan of the order price to the phone, a new member if need be. */
    public JsonObject addCredit(Map<String, String> request) {
        String phone = request.getOrDefault("phone", "");
        BigDecimal price;
        try {
            price = new BigDecimal(request.getOrDefault("order_price", ""));
        } catch (NumberFormatException e) {
            price = BigDecimal.valueOf(-1);
        }
        if (!phone.matches("1\\d{10}") || price.signum() < 0) {
            return BackendStandIn.reply(400, "参数错误", null);
        }
        int credit = price.setScale(0, RoundingMode.DOWN).intValue();
        JsonObject member = add(phone, credit, "加油赠送");
        JsonObject data = new JsonObject();
        data.addProperty("phone", phone);
        data.addProperty("add_credit", String.valueOf(credit));
        data.addProperty("st_credit", member.get("credits").getAsString());
        data.addProperty("st_exc_credit", member.get("exchanged").getAsString());
        data.addProperty("is_new_user", 0);
        return BackendStandIn.reply(200, "添加成功", data);
    }

    /**
     * Adds a large credit with the operator password (type 0, as the app hashes it); a phone that is
     * no member yet also needs the verify code it was sent.
     */
    public JsonObject addBigCredits(Map<String, String> request) {
        String phone = request.getOrDefault("phone", "");
        if (!request.getOrDefault("password", "").equals(backend.passwords.get("0"))) {
            return BackendStandIn.reply(400, "操作密码错误", null);
        }
        if (!members.containsKey(phone) && !request.getOrDefault("code", "").equals(backend.verifyCodes.get(phone))) {
            return BackendStandIn.reply(400, "验证码错误", null);
        }
        int credit;
        try {
            credit = Integer.parseInt(request.getOrDefault("credits", ""));
        } catch (NumberFormatException e) {
            credit = 0;
        }
        if (!phone.matches("1\\d{10}") || credit <= 0) {
            return BackendStandIn.reply(400, "参数错误", null);
        }
        String remark = request.getOrDefault("remark", "");
        JsonObject member = add(phone, credit, remark.isEmpty() ? "大额积分" : "大额积分：" + remark);
        JsonObject data = creditChanges.get(0).deepCopy();
        data.addProperty("add_credit", String.valueOf(credit));
        data.addProperty("st_credit", member.get("credits").getAsString());
        return BackendStandIn.reply(200, "添加成功", data);
    }

    public JsonObject add(String phone, int credit, String channel) {
        JsonObject member = members.get(phone);
        if (member == null) {
            member = new JsonObject();
            member.addProperty("phone", phone);
            member.addProperty("code", "JF_" + phone);
            member.addProperty("credits", 0);
            member.addProperty("exchanged", 0);
            members.put(phone, member);
        }
        member.addProperty("credits", member.get("credits").getAsInt() + credit);
        change(member, credit, channel, BackendStandIn.minutesAgo(0));
        return member;
    }
}
