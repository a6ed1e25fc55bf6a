// Stand-in for the app's backend: the in-memory data (from seed.json) and every action the app sends.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Data and actions. Every call runs under the object lock. Seed times given as numbers are days from start. */
class Store {
    static final int PAGE = 5;
    private static final long DAY = 24L * 3600 * 1000;
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Map<String, String> sms = new HashMap<>();
    private final Map<String, List<Long>> rankings = new HashMap<>();
    private final Random random = new Random();
    private Map<String, String> form;

    Store() {
        JsonObject seed = new JsonParser().parse(new InputStreamReader(Objects.requireNonNull(
                Store.class.getResourceAsStream("/seed.json"), "seed.json is not on the class path"),
                StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement el : e.getValue().getAsJsonArray()) {
                JsonObject o = el.getAsJsonObject();
                for (Map.Entry<String, JsonElement> f : o.entrySet()) {
                    if (f.getKey().endsWith("Time") && f.getValue().getAsJsonPrimitive().isNumber()) {
                        f.setValue(new JsonPrimitive(fmt.format(new Date(now + (long) (f.getValue().getAsDouble() * DAY)))));
                    }
                }
                rows.add(o);
            }
            db.put(e.getKey(), rows);
        }
    }

    synchronized String smsCode(String phone) {
        return sms.get(phone);
    }

    synchronized String sms(String phone) {
        if (!phone.matches("\\d{6,15}")) {
            return fail("手机号不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(phone, code);
        // This stub only prints the code to standard output and keeps it in memory for the
        // login_phone check, instead of texting it to the phone as a real SMS service does.
        System.out.println("SMS code for " + phone + ": " + code);
        return done("验证码已发送");
    }

    synchronized String call(String t, Map<String, String> params, Map<String, List<String>> files) {
        form = params;
        String uid = p("uid");
        JsonObject user = find("users", "UserGuid", uid);
        String entCode = s(user, "EntCode");
        String now = now();
        switch (t) {
            case "index_ads": case "yellow_ads": case "discovery_ads":
            case "need_ads": case "hotpro_ads": case "seckill_ads":
                return ok(rows("ads").filter(eq("Pos", t)).sorted(byNum("OrderNum", false)).map(a ->
                        pick(a, false, "AdName", "AdImg", "LinkUrl", "OrderNum")));
            case "index_newenter":
                return ok(rows("companies").sorted(byStr("JoinTime", true)).limit(10).map(c ->
                        put(pick(c, false, "EntLabel", "Company"), "BrowserImg", s(c, "Logo"))));
            case "index_hotent":
                return ok(rows("companies").sorted(byNum("ClickNum", true)).limit(12).map(c ->
                        put(pick(c, false, "Company", "Logo"), "LinkUrl", "http://" + s(c, "SiteDomain"))));
            case "index_seckill":
                return ok(rows("products").filter(open(now)).limit(6).map(this::withEnt).map(r -> pick(r, false,
                        "EndTime", "ProductImg", "ProductName", "RetailPriceMin", "RetailPriceMax", "SaleNum",
                        "VirtualSaleNum", "Company", "Logo", "SiteDomain", "ProductCode")));
            case "index_hotpro":
            case "guessyoulike":
                return ok(rows("products").filter(t.equals("guessyoulike") ? x -> true : bool("Hot"))
                        .sorted(t.equals("guessyoulike") ? byNum("ClickNum", true) : bySales()).limit(6)
                        .map(this::withEnt).map(r -> put(pick(r, false, "Company", "Logo", "ProductName", "RetailPriceMin",
                                "SaleNum", "VirtualSaleNum", "ProductImg", "SiteDomain", "ProductCode"),
                                "WholesalePriceMin", s(r, "WholesalePriceMin"), "BrowserImg", s(r, "ProductImg"))));
            case "index_discovery":
                return reply("0", String.valueOf(rows("discoveries").filter(fresh()).count()),
                        arr(page(rows("discoveries")).map(this::indexDiscover)));
            case "index_need":
                return reply("0", String.valueOf(rows("needs").filter(fresh()).count()),
                        arr(page(rows("needs").filter(open(now))).map(n -> {
                            JsonObject c = ent(s(n, "EntCode"));
                            return put(pick(n, true, "CreateTime", "EndTime", "ProName", "ClickNum", "NeedCode"),
                                    "Company", s(c, "Company"), "Logo", s(c, "Logo"), "CategoryName", cateName(s(n, "CategoryCode")));
                        })));
            case "hotpro_list":
            case "seckill_list": {
                Comparator<JsonObject> sort = p("sortType").equals("10") ? bySales()
                        : p("sortType").equals("20") ? byNum("RetailPriceMin", false) : (a, b) -> 0;
                return ok(page(rows("products").filter(t.equals("hotpro_list") ? bool("Hot") : open(now))
                        .filter(has("ProductName", p("keyWord"))).filter(cate(p("cateCode"))).sorted(sort))
                        .map(this::withEnt).map(r -> pick(r, true, "ProductCode", "ProductImg", "ProductName", "Logo",
                                "Company", "WholesalePriceMin", "RetailPriceMin", "SaleNum", "VirtualSaleNum", "SiteDomain", "EndTime")));
            }
            case "usercenter_ranking": {
                if (ent(p("entcode")) == null) {
                    return fail("企业不存在");
                }
                List<Long> times = rankings.computeIfAbsent(p("entcode"), k -> new ArrayList<>());
                long ms = System.currentTimeMillis();
                times.removeIf(x -> x < ms - DAY);
                if (times.size() >= 2) {
                    return fail("24小时内最多刷新两次");
                }
                times.add(ms);
                return done("刷新成功");
            }
            case "yellow_class": case "yellow_one_class": case "need_class": case "discovery_class":
                return ok(rows("categories").filter(eq("ParentCode", "")).map(this::category));
            case "yellow_two_class":
                return ok(rows("categories").filter(eq("ParentCode", p("cid"))).map(this::category));
            case "yellow_recommend":
            case "yellow_hot_ent":
                return ok(rows("companies").filter(t.equals("yellow_recommend") ? bool("Recommend") : x -> true)
                        .sorted(byNum("ClickNum", true)).limit(6).map(c -> pick(c, false,
                                "Logo", "Company", "EntSub", "EntLabel", "EntSubInfo", "EntCode", "SiteDomain")));
            case "yellow_newenter":
                return ok(page(rows("companies").sorted(byStr("JoinTime", true))).map(c -> put(pick(c, false, "Logo",
                        "Company", "Mobile", "QQ", "Addr", "EntSub", "EntLabel", "EntCode", "SiteDomain"), "CTel", s(c, "Landline"))));
            case "yellow_page": {
                String order = p("orderby");
                Comparator<JsonObject> sort = order.equals("1") ? byStr("JoinTime", true)
                        : order.equals("2") ? byNum("ClickNum", true) : order.equals("3") ? byStr("Company", false) : (a, b) -> 0;
                String city = p("CityCode");
                return ok(page(rows("companies").filter(x -> p("MerchantType").isEmpty() || eq("MerchantType", p("MerchantType")).test(x))
                        .filter(has("Company", p("keyword")).or(has("ZyPro", p("keyword"))).or(has("EntSub", p("keyword"))))
                        .filter(c -> city.isEmpty() || list(s(c, "Addr")).contains(city))
                        .filter(c -> p("catecode").isEmpty() || list(s(c, "CategoryCode")).stream().anyMatch(x -> x.startsWith(p("catecode"))))
                        .sorted(sort)).map(this::bookDetail));
            }
            case "yellow_ent_detail": {
                JsonObject c = ent(p("entcode"));
                if (c == null) {
                    return fail("企业不存在");
                }
                inc(c, "ClickNum");
                JsonObject card = rows("cards").filter(eq("EntCode", s(c, "EntCode"))).filter(eq("IsDefault", "1")).findFirst().orElse(null);
                JsonObject detail = bookDetail(c);
                if (card != null) { // the whole contact from the default card
                    put(detail, "EntContacts", s(card, "Contacts"), "ContactsJob", s(card, "ContactsJob"),
                            "mobile", s(card, "Mobile"), "Landline", s(card, "Tel"), "QQ", s(card, "QQ"));
                }
                return reply("0", put(new JsonObject(), "Contacts", s(detail, "EntContacts")), detail);
            }
            case "yellow_isenter": {
                String state = user == null ? "0" : s(user, "EnterState");
                return reply(state, "", new JsonPrimitive(state));
            }
            case "ententer": {
                if (user == null) {
                    return fail("请先登录");
                }
                if (!s(user, "EnterState").equals("0")) {
                    return reply("2", s(user, "EnterState").equals("20") ? "已入驻" : "申请审核中", null);
                }
                if (p("company").isEmpty() || p("mobile").isEmpty()) {
                    return fail("请填写公司名称和手机号");
                }
                JsonObject app = pick(toJson(form), false, "company", "entContacts", "tel", "mobile", "qq", "province",
                        "city", "area", "cateCode", "entSub", "remark", "uid");
                db.computeIfAbsent("applications", k -> new ArrayList<>()).add(put(app, "CreateTime", now));
                put(user, "EnterState", "10");
                return done("申请已提交，请等待审核");
            }
            case "discovery_page":
                return ok(page(rows("discoveries").filter(cate(p("catecode"))).map(this::discover)
                        .filter(has("detail", p("keyword")).or(has("name", p("keyword"))).or(has("spname", p("keyword"))))));
            case "discovery_detail": {
                JsonObject d = find("discoveries", "id", p("id"));
                if (d == null) {
                    return fail("内容不存在");
                }
                inc(d, "ClickNum");
                JsonObject c = ent(s(d, "EntCode"));
                return ok(put(pick(d, false, "CreateTime", "Detail"), "DisImg", s(d, "Imgs"),
                        "CategoryName", cateName(s(d, "CategoryCode")), "Company", s(c, "Company"), "Logo", s(c, "Logo")));
            }
            case "my_discoverys":
                return ok(rows("discoveries").filter(mine(uid)).map(this::discover));
            case "my_discovery_del":
                return delete("discoveries", "id", p("id"), uid);
            case "ent_tradingarea_discovery":
                return ok(rows("discoveries").filter(eq("EntCode", p("entcode"))).map(this::discover));
            case "ent_tradingarea_need":
                return ok(rows("needs").filter(eq("EntCode", p("entcode"))).map(n -> need(n, true)));
            case "discovery_sp_link": {
                int size = Math.max(1, num(p("size"), PAGE));
                int pg = num(p("page"), 1);
                return ok(rows("products").filter(eq("EntCode", entCode))
                        .filter(cate(p("catecode"))).skip((long) Math.max(0, pg - 1) * size).limit(pg < 1 ? 0 : size)
                        .map(this::withEnt).map(r -> pick(r, true, "ProductCode", "ProductName", "ProductImg",
                                "RetailPriceMin", "MarketPriceMin", "SiteDomain")));
            }
            case "need_page":
                return ok(page(rows("needs").filter(open(now)).filter(cate(p("catecode")))
                        .filter(has("ProName", p("keyword")).or(has("Brand", p("keyword"))).or(has("Config", p("keyword")))))
                        .map(n -> need(n, false)));
            case "need_urgent":
                return ok(rows("needs").filter(open(now)).filter(bool("Urgent")).sorted(byStr("EndTime", false))
                        .limit(4).map(n -> need(n, false)));
            case "need_detail": {
                JsonObject n = find("needs", "NeedCode", p("needcode"));
                if (n == null) {
                    return fail("需求不存在");
                }
                inc(n, "ClickNum");
                return ok(put(pick(n, false, "EntCode", "CategoryCode", "ProName", "Config", "Brand", "ProNum",
                        "TotalPrice", "Remark", "EndTime", "CreateTime", "NeedCode"), "Imgs", s(n, "Imgs")));
            }
            case "need_offer": {
                JsonObject n = find("needs", "NeedCode", p("needcode"));
                double price = dbl(p("price"));
                if (user == null) {
                    return fail("请先登录");
                } else if (n == null || !open(now).test(n)) {
                    return fail("需求不存在或已截止");
                } else if (uid.equals(s(n, "UserGuid"))) {
                    return fail("不能给自己的需求报价");
                } else if (!(price > 0)) {
                    return fail("请输入正确的报价");
                }
                JsonObject o = put(new JsonObject(), "ID", nextId("offers", "ID"), "NeedCode", s(n, "NeedCode"),
                        "UserGuid", uid, "Price", price, "Remark", p("remark"), "CreateTime", now);
                db.get("offers").add(o);
                return done("报价成功");
            }
            case "my_needs":
                return ok(rows("needs").filter(mine(uid)).map(n -> need(n, true)));
            case "my_need_del":
                return delete("needs", "NeedCode", p("needcode"), uid);
            case "my_offers":
                return ok(rows("offers").filter(mine(uid)).map(o -> {
                    JsonObject n = find("needs", "NeedCode", s(o, "NeedCode"));
                    return put(offer(o, ent(s(n, "EntCode"))), "NeedCode", s(o, "NeedCode"), "ProName", s(n, "ProName"));
                }));
            case "need_offer_list":
                return ok(rows("offers").filter(eq("NeedCode", p("needcode"))).map(o -> {
                    JsonObject u = find("users", "UserGuid", s(o, "UserGuid"));
                    JsonObject c = ent(s(u, "EntCode"));
                    return c != null ? offer(o, c) : put(offer(o, u), "Name", s(u, "NickName"), "Logo", s(u, "HeadImg"));
                }));
            case "login_account": {
                JsonObject u = find("users", "LoginId", p("loginid"));
                if (u == null || p("loginpwd").isEmpty() || !p("loginpwd").equals(s(u, "Pwd"))) {
                    return fail("账号或密码错误");
                }
                return reply("0", "登录成功", new JsonPrimitive(s(u, "UserGuid")));
            }
            case "login_phone": {
                String phone = p("loginid");
                JsonObject u = find("users", "Mobile", phone);
                if (p("phonecode").isEmpty() || !p("phonecode").equals(sms.get(phone))) {
                    return fail("验证码错误");
                } else if (u == null) {
                    return fail("该手机号未注册");
                }
                sms.remove(phone);
                return reply("0", "登录成功", new JsonPrimitive(s(u, "UserGuid")));
            }
            case "getuserinfo": {
                if (user == null) {
                    return fail("用户不存在");
                }
                JsonObject msg = put(new JsonObject(), "PartnerState", s(user, "EnterState").equals("20") ? 1 : 0,
                        "EntCode", s(user, "EntCode"));
                return reply("0", msg, pick(user, false, "UserGuid", "Email", "EntCode", "Mobile", "HeadImg", "NickName"));
            }
            case "bb_user_have":
                return ok(new JsonPrimitive(String.valueOf(rows("coins").filter(mine(uid))
                        .mapToInt(c -> c.get("Type").getAsInt() * c.get("BCoinsNum").getAsInt()).sum())));
            case "bb_list": {
                String type = p("coinsType");
                return ok(page(rows("coins").filter(mine(uid))
                        .filter(c -> type.equals("-100") || type.isEmpty() || s(c, "Type").equals(type)))
                        .map(c -> pick(c, true, "BCoinsNum", "Remark", "CreateTime")));
            }
            case "my_card_list":
                return ok(rows("cards").filter(eq("EntCode", p("entcode")))
                        .map(c -> pick(c, false, "ID", "EntCode", "Contacts", "ContactsJob", "Tel", "Mobile", "QQ", "IsDefault")));
            case "edit_card": {
                if (entCode.isEmpty()) {
                    return fail("请先入驻企业");
                } else if (p("contacts").isEmpty() || p("mobile").isEmpty()) {
                    return fail("请填写联系人和手机号");
                }
                JsonObject card;
                if (p("id").isEmpty() || p("id").equals("0")) {
                    boolean first = rows("cards").noneMatch(eq("EntCode", entCode));
                    card = put(new JsonObject(), "ID", nextId("cards", "ID"), "EntCode", entCode, "IsDefault", first ? "1" : "0");
                    db.get("cards").add(card);
                } else {
                    card = find("cards", "ID", p("id"));
                    if (card == null || !s(card, "EntCode").equals(entCode)) {
                        return fail("名片不存在");
                    }
                }
                put(card, "Contacts", p("contacts"), "ContactsJob", p("contactsJob"), "Mobile", p("mobile"), "Tel", p("tel"), "QQ", p("qq"));
                return done("保存成功");
            }
            case "def_card": {
                JsonObject card = find("cards", "ID", p("id"));
                if (card == null || !s(card, "EntCode").equals(p("entcode"))) {
                    return fail("名片不存在");
                }
                rows("cards").filter(eq("EntCode", p("entcode"))).forEach(c -> put(c, "IsDefault", c == card ? "1" : "0"));
                return done("设置成功");
            }
            case "del_card": {
                JsonObject card = find("cards", "ID", p("id"));
                if (card == null) {
                    return fail("名片不存在");
                }
                db.get("cards").remove(card);
                if (s(card, "IsDefault").equals("1")) {
                    rows("cards").filter(eq("EntCode", s(card, "EntCode"))).findFirst().ifPresent(c -> put(c, "IsDefault", "1"));
                }
                return done("删除成功");
            }
            case "need_post": {
                int num = num(p("ProNum"), -1);
                int total = num(p("TotalPrice"), -1);
                if (entCode.isEmpty()) {
                    return fail("请先入驻企业");
                } else if (p("ProName").isEmpty() || num <= 0 || total < 0 || !p("EndTime").matches("\\d{4}-\\d{2}-\\d{2}")) {
                    return fail("请填写完整的需求");
                }
                int id = nextId("needs", "ID");
                JsonObject n = pick(toJson(form), false, "CategoryCode", "ProName", "Config", "Brand", "Remark");
                db.get("needs").add(put(n, "ID", id, "NeedCode", "N" + (3000 + id), "EntCode", entCode, "UserGuid", uid,
                        "ProNum", num, "TotalPrice", total, "EndTime", p("EndTime") + "T23:59:59", "CreateTime", now,
                        "Urgent", false, "ClickNum", 0, "Imgs", String.join(",", files.getOrDefault("img", Collections.emptyList()))));
                return reply("0", "发布成功", new JsonPrimitive(s(n, "NeedCode")));
            }
            case "discovery_post": {
                JsonObject product = find("products", "ProductCode", p("ProductCode"));
                if (entCode.isEmpty()) {
                    return fail("请先入驻企业");
                } else if (p("Detail").isEmpty() || (!p("ProductCode").isEmpty() && product == null)) {
                    return fail("请填写内容");
                }
                int id = nextId("discoveries", "id");
                // first in the table: a post made in the same second as another lists above it
                db.get("discoveries").add(0, put(new JsonObject(), "id", id, "EntCode", entCode, "UserGuid", uid,
                        "CategoryCode", p("CategoryCode"), "Detail", p("Detail"), "ProductCode", p("ProductCode"),
                        "PriceMode", num(p("PriceMode"), 0), "ClickNum", 0, "CreateTime", now,
                        "Imgs", String.join(",", files.getOrDefault("img", Collections.emptyList()))));
                return reply("0", "发布成功", new JsonPrimitive(String.valueOf(id)));
            }
            case "ent_edit": {
                JsonObject c = ent(p("EntCode"));
                if (c == null || uid.isEmpty() || !uid.equals(s(c, "UserGuid"))) {
                    return fail("无权修改该企业");
                } else if (p("EntName").isEmpty()) {
                    return fail("请填写企业名称");
                }
                put(c, "Company", p("EntName"), "Addr", p("Province") + "," + p("City") + "," + p("Area"), "AddrText", p("Addr"),
                        "ZyPro", p("EntMain"), "EntSub", p("EntSub"), "CategoryCode", p("CategoryCode"));
                String[][] images = {{"entHeadImg", "Logo"}, {"entCardImg", "CardImg"}, {"entBussImg", "BussImg"}};
                for (String[] img : images) {
                    if (files.containsKey(img[0])) {
                        put(c, img[1], String.join(",", files.get(img[0])));
                    }
                }
                return done("保存成功");
            }
            default:
                return reply("404", "unknown action: " + t, null);
        }
    }

    // ---- rows in the app's entity shapes

    private JsonObject category(JsonObject c) {
        return put(pick(c, false, "ID", "CategoryCode", "CategoryName", "ParentCode", "CategoryImg", "Level"),
                "HaveChild", rows("categories").anyMatch(eq("ParentCode", s(c, "CategoryCode"))));
    }

    /** BookDetail, also the BookSearch rows of yellow_page. */
    private JsonObject bookDetail(JsonObject c) {
        List<String> label = list(s(c, "EntLabel"));
        return put(new JsonObject(), "wholesale", label.contains("1") ? "1" : "", "zcy", label.contains("2") ? "2" : "",
                "retail", label.contains("3") ? "3" : "", "ZyPro", s(c, "ZyPro"), "name", s(c, "Company"),
                "Landline", s(c, "Landline"), "mobile", s(c, "Mobile"), "QQ", s(c, "QQ"), "area", s(c, "AddrText"),
                "EntContacts", s(c, "EntContacts"), "ContactsJob", s(c, "ContactsJob"), "img", s(c, "Logo"),
                "entcode", s(c, "EntCode"), "SiteDomain", s(c, "SiteDomain"),
                "entExt", pick(c, true, "EntSub", "CardImg"), "entItem", pick(c, true, "Addr", "SiteDomain", "UserGuid", "Logo"));
    }

    /** Demand (all strings) or, with ints, Demand3. */
    private JsonObject need(JsonObject n, boolean ints) {
        JsonObject c = ent(s(n, "EntCode"));
        long offers = rows("offers").filter(eq("NeedCode", s(n, "NeedCode"))).count();
        long fresh = rows("offers").filter(eq("NeedCode", s(n, "NeedCode"))).filter(fresh()).count();
        JsonObject r = put(pick(n, !ints, "NeedCode", "ClickNum"), "logo", s(c, "Logo"), "name", s(c, "Company"),
                "catename", cateName(s(n, "CategoryCode")), "spname", s(n, "ProName"), "createTime", s(n, "CreateTime"),
                "enddateTime", s(n, "EndTime"), "endTime", s(n, "EndTime"),
                "bjNum", ints ? offers : String.valueOf(offers), "xqNum", ints ? n.get("ProNum") : s(n, "ProNum"));
        return !ints ? r : put(r, "id", n.get("ID"), "newBjNum", fresh, "noReadNum", fresh, "TotalPrice", n.get("TotalPrice"),
                "remark", s(n, "Remark"), "status", open(now()).test(n) ? "进行中" : "已截止");
    }

    private JsonObject discover(JsonObject d) {
        JsonObject c = ent(s(d, "EntCode"));
        JsonObject pr = find("products", "ProductCode", s(d, "ProductCode"));
        JsonArray imgs = new JsonArray();
        list(s(d, "Imgs")).forEach(imgs::add);
        return put(pick(d, false, "id", "ClickNum"), "logo", s(c, "Logo"), "name", s(c, "Company"),
                "catename", cateName(s(d, "CategoryCode")), "detail", s(d, "Detail"), "spname", s(pr, "ProductName"),
                "splink", link(pr), "retailPrice", pr == null ? 0 : pr.get("RetailPriceMin"),
                "whosePrice", pr == null ? 0 : pr.get("WholesalePriceMin"), "createTime", s(d, "CreateTime"),
                "ShowProPrice", d.get("PriceMode"), "centcode", s(d, "EntCode"), "lisgImg", imgs);
    }

    private JsonObject indexDiscover(JsonObject d) {
        JsonObject c = ent(s(d, "EntCode"));
        JsonObject pr = find("products", "ProductCode", s(d, "ProductCode"));
        return put(pick(d, false, "CreateTime", "ClickNum"), "ID", s(d, "id"), "DisUrl", link(pr), "ProductName", s(pr, "ProductName"),
                "Company", s(c, "Company"), "Logo", s(c, "Logo"), "DisImg", s(d, "Imgs"), "Detail", s(d, "Detail"),
                "RetailPriceMin", s(pr, "RetailPriceMin"), "WholesalePriceMin", s(pr, "WholesalePriceMin"));
    }

    /** OfferPrice / OfferCard: Name and Logo from who (a company). */
    private JsonObject offer(JsonObject o, JsonObject who) {
        String time = s(o, "CreateTime").replace('T', ' ');
        return put(pick(o, true, "Price", "Remark"), "Name", s(who, "Company"), "Logo", s(who, "Logo"),
                "TimeMs", time.length() > 16 ? time.substring(0, 16) : time);
    }

    private String link(JsonObject product) {
        if (product == null) {
            return "";
        }
        return "http://" + s(ent(s(product, "EntCode")), "SiteDomain") + "/product/" + s(product, "ProductCode") + ".html";
    }

    private JsonObject withEnt(JsonObject product) {
        JsonObject c = ent(s(product, "EntCode"));
        return put(product.deepCopy(), "Company", s(c, "Company"), "Logo", s(c, "Logo"), "SiteDomain", s(c, "SiteDomain"));
    }

    // ---- helpers

    private String delete(String table, String key, String value, String uid) {
        JsonObject row = find(table, key, value);
        if (row == null) {
            return fail("记录不存在");
        } else if (uid.isEmpty() || !uid.equals(s(row, "UserGuid"))) {
            return fail("只能删除自己发布的内容");
        }
        db.get(table).remove(row);
        return done("删除成功");
    }

    private String p(String key) {
        String v = form.get(key);
        return v == null ? "" : v.trim();
    }

    /** A table's rows, newest first where they have a CreateTime (a stable sort: others keep seed order). */
    private Stream<JsonObject> rows(String table) {
        return new ArrayList<>(db.getOrDefault(table, Collections.emptyList())).stream().sorted(byStr("CreateTime", true));
    }

    private Stream<JsonObject> page(Stream<JsonObject> rows) {
        int page = num(form.containsKey("p") ? p("p") : p("page"), 1);
        return page < 1 ? Stream.empty() : rows.skip((long) (page - 1) * PAGE).limit(PAGE);
    }

    private JsonObject find(String table, String key, String value) {
        return value.isEmpty() ? null : rows(table).filter(eq(key, value)).findFirst().orElse(null);
    }

    private JsonObject ent(String code) {
        return find("companies", "EntCode", code);
    }

    private String cateName(String code) {
        return s(find("categories", "CategoryCode", code), "CategoryName");
    }

    private int nextId(String table, String key) {
        return rows(table).mapToInt(r -> r.get(key).getAsInt()).max().orElse(0) + 1;
    }

    private String now() {
        return fmt.format(new Date());
    }

    private static Predicate<JsonObject> eq(String key, String value) {
        return r -> s(r, key).equals(value);
    }

    private static Predicate<JsonObject> mine(String uid) {
        return r -> !uid.isEmpty() && uid.equals(s(r, "UserGuid"));
    }

    private static Predicate<JsonObject> has(String key, String text) {
        return r -> text.isEmpty() || s(r, key).toLowerCase().contains(text.toLowerCase());
    }

    private static Predicate<JsonObject> bool(String key) {
        return r -> r.has(key) && r.get(key).getAsBoolean();
    }

    private static Predicate<JsonObject> cate(String code) {
        return r -> code.isEmpty() || s(r, "CategoryCode").startsWith(code);
    }

    private static Predicate<JsonObject> open(String now) {
        return r -> s(r, "EndTime").compareTo(now) > 0;
    }

    private Predicate<JsonObject> fresh() { // created in the last 24 h
        String day = fmt.format(new Date(System.currentTimeMillis() - DAY));
        return r -> s(r, "CreateTime").compareTo(day) > 0;
    }

    private static Comparator<JsonObject> byStr(String key, boolean desc) {
        Comparator<JsonObject> c = Comparator.comparing(r -> s(r, key));
        return desc ? c.reversed() : c;
    }

    private static Comparator<JsonObject> byNum(String key, boolean desc) {
        Comparator<JsonObject> c = Comparator.comparingDouble(r -> r.get(key).getAsDouble());
        return desc ? c.reversed() : c;
    }

    /** By the sales a row shows: SaleNum + VirtualSaleNum, most first. */
    private static Comparator<JsonObject> bySales() {
        Comparator<JsonObject> c = Comparator.comparingDouble(r -> r.get("SaleNum").getAsDouble() + r.get("VirtualSaleNum").getAsDouble());
        return c.reversed();
    }

    private static void inc(JsonObject r, String key) {
        r.addProperty(key, r.get(key).getAsInt() + 1);
    }

    static String s(JsonObject r, String key) {
        if (r == null || !r.has(key) || r.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = r.get(key);
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static List<String> list(String commaList) {
        return Stream.of(commaList.split(",")).map(String::trim).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    private static int num(String text, int fallback) {
        double d = dbl(text);
        return d == Math.rint(d) ? (int) d : fallback;
    }

    private static double dbl(String text) {
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** A new row with the given keys of r; asText turns numbers and booleans into strings. */
    private static JsonObject pick(JsonObject r, boolean asText, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, asText ? new JsonPrimitive(s(r, k)) : r.has(k) ? r.get(k) : new JsonPrimitive(""));
        }
        return o;
    }

    /** Sets key/value pairs on o (strings, numbers, booleans or JSON). */
    private static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) {
                double d = ((Number) v).doubleValue();
                v = d == Math.rint(d) ? (long) d : v;
            }
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean
                    ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(v.toString()));
        }
        return o;
    }

    private static JsonObject toJson(Map<String, String> map) {
        JsonObject o = new JsonObject();
        map.forEach(o::addProperty);
        return o;
    }

    private static JsonArray arr(Stream<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private String ok(Stream<JsonObject> rows) {
        return ok(arr(rows));
    }

    private String done(String msg) {
        return reply("0", msg, null);
    }

    private String fail(String msg) {
        return reply("1", msg, null);
    }

    private String ok(JsonElement data) {
        return reply("0", "", data);
    }

    private String reply(String code, Object msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("msg", msg instanceof JsonElement ? (JsonElement) msg : new JsonPrimitive(String.valueOf(msg)));
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return gson.toJson(o);
    }
}
