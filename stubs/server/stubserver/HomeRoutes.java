// Part of the stand-in backend (see StubServer): the paths of the app's "home" feature — headlines,
// seckill sessions and hot products of the home tab, the share panel (share info, share images,
// group-buy pictures and instances), the shop card of the QR page, the message centre, the scan
// history, the upgrade check and the package it hands out. State is kept per user (mobile) and seeded from seed.json;
// every reply is computed from it, from the shared state (users, catalogue) and from the request.
//
// The home tab's ad slots are the "ads" key of seed.json (served by StubServer). Their pictures and
// web links are written as paths ("/home/img/…", "/cms/view/h5/…"); they are made absolute here,
// because the app hands them to Glide and to the WebView as they are. The small web pages the home,
// school and service screens open (H5 pages, share and register pages) and the placeholder
// pictures are served by this class too (plain HTML and solid-colour PNGs).
package stubserver;

import com.garlavio.p2p.Constants;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Gets its state from the server at construction (the seed, the users, the catalogue and base URL)
 * and keeps per-user messages, scan records and group-buy instances in concurrent maps keyed by
 * mobile; each per-user JsonArray is also the lock that guards its own contents, so it is emptied
 * and refilled in place rather than replaced.
 */
class HomeRoutes {

    // Paths the home feature's own classes define (QrImpl, HomeFragmentImpl, MessageCenterImpl,
    // SysMessageListImpl, ScanHistoryImpl) and the main screen's message summary and upgrade check.
    static final String SHOP_INFO = "/api/seller/shop/info";
    static final String LUCKY_LIST = "/api/promotion/lucky/list";
    static final String SHOP_RECOMMEND = "/api/seller/shop/recommend";
    static final String MSG_SUMMARY = "/api/message/summary";
    static final String MESSAGE_CENTER = "/api/message/center";
    static final String MESSAGE_LIST = "/api/message/list";
    static final String MESSAGE_READ = "/api/message/read";
    static final String SCAN_ADD = "/api/scan/history/add";
    static final String SCAN_LIST = "/api/scan/history/list";
    static final String SCAN_CLEAR = "/api/scan/history/clear";
    static final String UPGRADE = "/api/app/upgrade";
    /** MainImpl.CHAT_INFO: the customer-service chat setting of a chatType, from the seed's config. */
    static final String CHAT_INFO = "/api/chat/info";
    /** The group-buy page of the main screen's tab 2 (H5URL + this). */
    static final String GROUP_PAGE_ID = "1137022600000704";
    /** At most this many scan records are kept per user. */
    static final int SCAN_LIMIT = 50;

    private static final long HOUR = 3600_000L;
    private static final long MINUTE = 60_000L;
    /**
     * Matches a picture name such as "p1001-E57373-400x400.png": the optional greedy prefix
     * swallows everything up to the last colour part, group 1 is the six hex digits, groups 2 and
     * 3 the width and height (one to four digits, so parsing them cannot overflow).
     */
    private static final Pattern IMAGE = Pattern.compile("(?:.*-)?([0-9A-Fa-f]{6})-(\\d{1,4})x(\\d{1,4})\\.png");
    /**
     * The article id may not contain a slash, question mark, hash or dot, so
     * "/cms/view/h5/article/12.html" gives "12" while a nested path does not match.
     */
    private static final Pattern ARTICLE_PAGE = Pattern.compile("/cms/view/h5/article/([^/?#.]+)\\.html");
    /**
     * Unlike ARTICLE_PAGE this accepts slashes, so it also matches article paths; pageFor
     * therefore tries ARTICLE_PAGE first.
     */
    private static final Pattern CMS_PAGE = Pattern.compile("/cms/view/h5/([^?#]+)\\.html");

    private final StubServer server;
    /** The server's own address, e.g. http://127.0.0.1:41234 — for absolute links in replies. */
    private final String base;
    /** Messages by mobile, newest first: {id, type, title, content, createTime, isRead, linkUrl}. */
    private final Map<String, JsonArray> messages = new ConcurrentHashMap<>();
    /** Scan records by mobile, newest first: {id, content, scanTime}. */
    private final Map<String, JsonArray> scans = new ConcurrentHashMap<>();
    /** Group-buy instances a distributor opened: mobile + "/" + patchGrouponId -> instanceId. */
    private final Map<String, String> instances = new ConcurrentHashMap<>();
    /**
     * One counter for message ids, scan-record ids and group-buy instance ids alike, so the first
     * id handed out is 90001 and no two of them repeat within a run.
     */
    private final AtomicLong ids = new AtomicLong(90000);

    HomeRoutes(StubServer server) {
        this.server = server;
        // The base must be read before absoluteAds runs, because that step prefixes it to every ad
        // path.
        base = server.baseUrl();
        absoluteAds();
        // Raw handlers take the whole exchange for a path prefix: pictures and the web pages write
        // bytes themselves instead of a JSON reply; the method reference here picks the
        // HttpExchange overload of page, not the list pager.
        server.raw("/home/img/", this::image);
        server.raw("/cms/view/h5/", this::page);
        server.raw("/h5/", this::page);

        server.route(Constants.HEAD_LIST, this::headLines);
        server.route(Constants.SECONDKILL_LIST, this::secondKill);
        server.route(Constants.HOT_LIST, this::hotList);
        server.route(LUCKY_LIST, p -> luckyList());
        // Routes wrapped in withUser reply with the server's need-login answer when the "ut" token
        // matches no user; the others answer anyone.
        server.route(SHOP_RECOMMEND, p -> withUser(p, user -> shopRecommend(p)));
        server.route(SHOP_INFO, p -> withUser(p, this::shopInfo));
        server.route(Constants.SHARE_INFO, p -> withUser(p, user -> shareInfo(user, p.get("type"), p.get("paramId"))));
        // An article share is the same as a share of type 4, with the article id taken from "id"
        // instead of "paramId".
        server.route(Constants.SHARE_ARTICLE, p -> withUser(p, user -> shareInfo(user, "4", p.get("id"))));
        server.route(Constants.SHARE_IMG, p -> withUser(p, user -> shareImage(user, p)));
        server.route(Constants.PATCH_GROUPON_INFO, this::grouponInfo);
        server.route(Constants.GET_VIRTUAL_INSTANCE_ID, p -> withUser(p, user -> virtualInstance(user, p)));
        server.route(MSG_SUMMARY, p -> withUser(p, this::messageSummary));
        server.route(MESSAGE_CENTER, p -> withUser(p, this::messageCenter));
        server.route(MESSAGE_LIST, p -> withUser(p, user -> messageList(user, p)));
        server.route(MESSAGE_READ, p -> withUser(p, user -> messageRead(user, p)));
        server.route(SCAN_ADD, p -> withUser(p, user -> scanAdd(user, p)));
        server.route(SCAN_LIST, p -> withUser(p, this::scanList));
        server.route(SCAN_CLEAR, p -> withUser(p, this::scanClear));
        server.route(UPGRADE, this::upgrade);
        server.route(CHAT_INFO, this::chatInfo);
    }

    // ---------------------------------------------------------------- helpers

    private interface UserHandler {
        /**
         * Receives the logged-in user's object as the server holds it, so changes made to it are
         * changes to that user.
         */
        Object handle(JsonObject user);
    }

    /**
     * Resolves the "ut" parameter to a user through the server; a missing or unknown token never
     * reaches the handler.
     */
    private Object withUser(Map<String, String> p, UserHandler handler) {
        JsonObject user = server.user(p.get("ut"));
        return user == null ? StubServer.needLogin() : handler.handle(user);
    }

    /**
     * A missing key and a JSON null both read as "", so callers test isEmpty instead of null.
     */
    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        return o.get(key).getAsString();
    }

    /**
     * A missing key, a JSON null or a value Gson cannot read as a number (for example the string
     * "abc") all give 0.
     */
    private static double num(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return 0;
        }
        try {
            return o.get(key).getAsDouble();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * A null string throws on trim and lands in the catch too, so a missing parameter gives def
     * just like a malformed one: parseInt(null, 10) is 10, parseInt(" 3 ", 10) is 3.
     */
    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static String enc(String s) {
        try {
            // UTF-8 is always supported by the JDK, so the catch below is not reached in practice;
            // note that a space is encoded as "+".
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String html(String s) {
        // The ampersand is replaced first; doing it later would turn the "&lt;" just written into
        // "&amp;lt;".
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Pages are 1-based and a page number below 1 is read as 1: with 25 rows and pageSize 10, page
     * 3 gives rows 20 to 24, page 4 an empty list.
     */
    private static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        List<T> rows = new ArrayList<>();
        // Both bounds are checked so a last, short page stops at the end of the list instead of
        // failing.
        for (int i = (Math.max(pageNo, 1) - 1) * pageSize; i < all.size() && i < Math.max(pageNo, 1) * pageSize; i++) {
            rows.add(all.get(i));
        }
        return rows;
    }

    private JsonObject homeSeed(String key) {
        JsonElement e = server.seed.get(key);
        // A missing or non-object seed entry gives an empty object, so the handlers that use it
        // fall back to the defaults of str and num.
        return e == null || !e.isJsonObject() ? new JsonObject() : e.getAsJsonObject();
    }

    /** A placeholder picture of this server: name, colour RRGGBB and size in px. */
    private String img(String name, String color, int w, int h) {
        // The name built here is the one image() parses back: a product "1001" with colour
        // "E57373" at 400 by 400 becomes ".../home/img/p1001-E57373-400x400.png".
        return base + "/home/img/" + name + "-" + color + "-" + w + "x" + h + ".png";
    }

    private static final String[] COLORS = {"E57373", "64B5F6", "81C784", "FFB74D", "BA68C8", "4DB6AC", "F06292", "A1887F"};

    private static String color(String key) {
        // The same key always picks the same colour, so a placeholder keeps its colour across
        // requests and restarts.
        return COLORS[Math.abs(key.hashCode()) % COLORS.length];
    }

    /** The code a user's share links carry (the one registration reads as shareCode). */
    private static String shareCode(JsonObject user) {
        String code = str(user, "distributorId");
        // Users without a distributorId share under their userId; invitePage looks users up by
        // this same value.
        return code.isEmpty() ? str(user, "userId") : code;
    }

    /** The picture of a catalogue product (a placeholder of this server when it has none). */
    private String productPic(JsonObject product) {
        String pic = str(product, "picUrl");
        // The placeholder uses the product's mpId both in the name and as the key of its colour.
        return pic.isEmpty() ? img("p" + str(product, "mpId"), color(str(product, "mpId")), 400, 400) : pic;
    }

    /**
     * A catalogue product as the home tab's beans read it (LoveBean.ProductBean): prices as text,
     * promotionPrice only while the product is on promotion.
     */
    private Map<String, Object> loveProduct(JsonObject product) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("mpId", str(product, "mpId"));
        row.put("name", str(product, "name"));
        row.put("price", money(num(product, "price")));
        // promotionPrice and marketPrice are left out entirely when zero or missing rather than
        // sent as "0.00".
        if (num(product, "promotionPrice") > 0) {
            row.put("promotionPrice", money(num(product, "promotionPrice")));
        }
        if (num(product, "marketPrice") > 0) {
            row.put("marketPrice", money(num(product, "marketPrice")));
        }
        row.put("url400x400", productPic(product));
        // Whole numbers are sent as numbers here, while the prices above are sent as text with two
        // decimals.
        row.put("mpSalesVolume", (long) num(product, "mpSalesVolume"));
        row.put("isPresell", (int) num(product, "isPresell"));
        return row;
    }

    private static String money(double value) {
        // Locale.ROOT keeps the decimal point a dot whatever the machine's locale: 12.5 becomes
        // "12.50".
        return String.format(java.util.Locale.ROOT, "%.2f", value);
    }

    private JsonObject article(String id) {
        // A linear scan of the seed array on every call; the first entry with a matching id wins.
        for (JsonElement e : server.array("articles")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject groupon(String id) {
        for (JsonElement e : server.array("groupons")) {
            if (str(e.getAsJsonObject(), "patchGrouponId").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject brand(String id) {
        for (JsonElement e : server.array("brands")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- ad slots

    /**
     * Makes the pictures and web links of the ad slots absolute (they are written as paths of this
     * server) and fills each product slot's refObject from the catalogue (refMpId).
     */
    private void absoluteAds() {
        // Runs once from the constructor and changes the seed objects in place, so every later
        // reply of the "ads" key already carries absolute links; the structure is expected to be
        // page code -> slot -> array of ad objects.
        JsonElement ads = server.seed.get("ads");
        if (ads == null || !ads.isJsonObject()) {
            return;
        }
        for (Map.Entry<String, JsonElement> pageCode : ads.getAsJsonObject().entrySet()) {
            for (Map.Entry<String, JsonElement> slot : pageCode.getValue().getAsJsonObject().entrySet()) {
                for (JsonElement e : slot.getValue().getAsJsonArray()) {
                    JsonObject ad = e.getAsJsonObject();
                    for (String key : new String[]{"imageUrl", "linkUrl"}) {
                        String value = str(ad, key);
                        // Only values starting with "/" are prefixed; values that are already
                        // absolute, or empty, are kept as they are.
                        if (value.startsWith("/")) {
                            ad.addProperty(key, base + value);
                        }
                    }
                    // An ad whose refMpId is not in the catalogue keeps no refObject and its own
                    // imageUrl.
                    if (ad.has("refMpId")) {
                        JsonObject product = server.products.get(str(ad, "refMpId"));
                        if (product != null) {
                            // The product is stored as a JSON tree in the same shape the home tab
                            // reads for products elsewhere; a catalogue picture only fills
                            // imageUrl when the ad has none.
                            ad.add("refObject", new Gson().toJsonTree(loveProduct(product)));
                            if (str(ad, "imageUrl").isEmpty()) {
                                ad.addProperty("imageUrl", productPic(product));
                            }
                        }
                    }
                }
            }
        }
    }

    // ---------------------------------------------------------------- home tab

    /** Platform headlines (the published articles of type 1), newest first. */
    private Object headLines(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.array("articles")) {
            JsonObject a = e.getAsJsonObject();
            // Only articles of type "1" count, and an article without a status counts as
            // published; any status other than "2" hides it.
            if ("1".equals(str(a, "type")) && (!a.has("status") || "2".equals(str(a, "status")))) {
                found.add(a);
            }
        }
        // Ascending daysAgo puts the newest article first; articles with the same value keep their
        // seed order because List.sort is stable.
        found.sort((a, b) -> Double.compare(num(a, "daysAgo"), num(b, "daysAgo")));
        int pageNo = parseInt(p.get("currentPage"), 1);
        int pageSize = Math.max(1, parseInt(p.get("itemsPerPage"), 10));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject a : page(found, pageNo, pageSize)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", str(a, "id"));
            row.put("displayTitle", str(a, "title"));
            row.put("articleLink", base + "/cms/view/h5/article/" + str(a, "id") + ".html");
            rows.add(row);
        }
        Map<String, Object> pageResult = new LinkedHashMap<>();
        // total is the number of all matching headlines, not of the rows on this page.
        pageResult.put("total", found.size());
        pageResult.put("listObj", rows);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageResult", pageResult);
        data.put("categoryLink", base + "/cms/view/h5/headlines.html");
        return StubServer.ok(data);
    }

    /**
     * Seckill sessions: the day is cut into sessions of sessionHours; the running session (status
     * 4) comes first, then the next ones (status 2). Each holds the seeded products at their
     * seckill price.
     */
    private Object secondKill(Map<String, String> p) {
        JsonObject seckill = homeSeed("seckill");
        int count = parseInt(p.get("promotionCount"), 1);
        int productCount = parseInt(p.get("promotionProductCount"), 10);
        if (count < 1 || productCount < 1) {
            // A count or product count below 1 is refused; missing parameters default to one
            // session of up to ten products.
            return StubServer.fail("1", "参数错误");
        }
        // A missing or non-positive sessionHours becomes one hour, which keeps the division below
        // from dividing by zero.
        long sessionLength = Math.max(1, (long) num(seckill, "sessionHours")) * HOUR;
        long now = System.currentTimeMillis();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(now);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Rounds now down to the start of the running session counted from local midnight: with
        // sessions of 2 hours at 13:25, the elapsed time is cut to 12 hours, so the first session
        // runs from 12:00 to 14:00; later sessions may run into the next day.
        long start = day.getTimeInMillis() + (now - day.getTimeInMillis()) / sessionLength * sessionLength;
        JsonArray seeded = seckill.has("products") ? seckill.getAsJsonArray("products") : new JsonArray();
        List<Map<String, Object>> sessions = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            long from = start + i * sessionLength;
            List<Map<String, Object>> products = new ArrayList<>();
            for (JsonElement e : seeded) {
                JsonObject item = e.getAsJsonObject();
                JsonObject product = server.products.get(str(item, "mpId"));
                // Seeded entries whose product is not in the catalogue are skipped, and once
                // productCount products are in the session the rest are skipped too; every session
                // holds the same products.
                if (product == null || products.size() >= productCount) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("mpId", Long.parseLong(str(product, "mpId")));
                row.put("name", str(product, "name"));
                row.put("picUrl", productPic(product));
                row.put("promotionPrice", num(item, "promotionPrice"));
                row.put("originalPrice", num(product, "price"));
                row.put("stockNum", (long) num(product, "stock"));
                products.add(row);
            }
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(from);
            Map<String, Object> session = new LinkedHashMap<>();
            // The id is the session's start as digits of the four-digit year, month, day and hour,
            // so sessions of one day differ only in the last two digits.
            session.put("promotionId", Long.parseLong(String.format(java.util.Locale.ROOT, "%tY%<tm%<td%<tH", at)));
            session.put("startTime", from);
            session.put("endTime", from + sessionLength);
            session.put("sysTime", now);
            // Only the first session, which contains now, is marked running; all later ones are
            // upcoming.
            session.put("status", i == 0 ? 4 : 2);
            session.put("statusStr", i == 0 ? "抢购中" : "即将开始");
            session.put("merchantProducts", products);
            sessions.add(session);
        }
        return StubServer.ok(sessions);
    }

    /** Hot products in the seeded order, one page. */
    private Object hotList(Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : server.array("hotProducts")) {
            // The seed's hotProducts is a list of mpIds; ids missing from the catalogue are
            // dropped and are not counted in totalCount.
            JsonObject product = server.products.get(e.getAsString());
            if (product != null) {
                found.add(product);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject product : page(found, parseInt(p.get("pageNo"), 1), Math.max(1, parseInt(p.get("pageSize"), 10)))) {
            rows.add(loveProduct(product));
        }
        Map<String, Object> reply = StubServer.ok(rows);
        // totalCount goes on the reply map itself, beside the data list, not inside it.
        reply.put("totalCount", found.size());
        return reply;
    }

    /** Winners of the free-order draw, their numbers masked. */
    private Object luckyList() {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonElement e : server.array("luckyList")) {
            JsonObject lucky = e.getAsJsonObject();
            String mobile = str(lucky, "mobile");
            Map<String, Object> row = new LinkedHashMap<>();
            // An 11-character number keeps its first three and last four characters, so
            // "12345678901" becomes "123****8901"; any other length is shown as it is.
            row.put("phoneNo", mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile);
            row.put("amount", money(num(lucky, "amount")));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("luckyList", rows);
        return StubServer.ok(data);
    }

    /** The shop's recommended products: the catalogue by sales, one page. */
    private Object shopRecommend(Map<String, String> p) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject product : server.products.values()) {
            // Products without a positive price are left out of both the page and the total.
            if (num(product, "price") > 0) {
                all.add(product);
            }
        }
        // Highest sales first; the arguments are swapped against headLines to sort descending.
        all.sort((a, b) -> Double.compare(num(b, "mpSalesVolume"), num(a, "mpSalesVolume")));
        int pageNo = parseInt(p.get("currentPage"), 1);
        int pageSize = Math.max(1, parseInt(p.get("itemsPerPage"), 10));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject product : page(all, pageNo, pageSize)) {
            Map<String, Object> row = loveProduct(product);
            row.put("productId", str(product, "mpId"));
            row.put("picUrl", productPic(product));
            row.put("categoryId", str(product, "categoryId"));
            // stockNum is sent as text here, whereas secondKill sends it as a number.
            row.put("stockNum", str(product, "stock"));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", all.size());
        data.put("pageSize", pageSize);
        data.put("currentPage", pageNo);
        data.put("data", rows);
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- shop and share

    private Object shopInfo(JsonObject user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("headPicUrl", str(user, "headPicUrl"));
        data.put("nickname", str(user, "nickname"));
        data.put("mobile", str(user, "mobile"));
        return StubServer.ok(data);
    }

    /**
     * What a share shows and links to. type 1 the user's shop, 2 a product (paramId mpId), 3 a
     * brand (brandId), 4 an article (article id). Links carry the user's share code.
     */
    private Object shareInfo(JsonObject user, String type, String paramId) {
        // Every link below carries the code, so a sale or registration made from the shared page
        // can be traced back to this user.
        String code = shareCode(user);
        Map<String, Object> data = new LinkedHashMap<>();
        if ("1".equals(type)) {
            data.put("title", str(user, "nickname") + "的小店");
            data.put("content", "好物精选，快来我的小店看看吧");
            // Without a profile picture the shop share gets a placeholder coloured by the share
            // code.
            data.put("sharePicUrl", empty(str(user, "headPicUrl")) ? img("shop" + code, color(code), 400, 400) : str(user, "headPicUrl"));
            data.put("linkUrl", base + "/h5/share.html?shareCode=" + enc(code));
        } else if ("2".equals(type)) {
            // A blank paramId is treated as not found; a given one is trimmed before the lookup.
            JsonObject product = empty(paramId) ? null : server.products.get(paramId.trim());
            if (product == null) {
                return StubServer.fail("1", "商品不存在");
            }
            // The price in the text is the promotion price when there is one, otherwise the normal
            // price.
            double pay = num(product, "promotionPrice") > 0 ? num(product, "promotionPrice") : num(product, "price");
            data.put("title", str(product, "name"));
            data.put("content", "¥" + money(pay) + " " + str(product, "subTitle"));
            data.put("sharePicUrl", productPic(product));
            data.put("linkUrl", base + "/h5/product.html?mpId=" + enc(str(product, "mpId")) + "&shareCode=" + enc(code));
            data.put("mpId", str(product, "mpId"));
        } else if ("3".equals(type)) {
            JsonObject brand = empty(paramId) ? null : brand(paramId.trim());
            if (brand == null) {
                return StubServer.fail("1", "品牌不存在");
            }
            data.put("title", str(brand, "name"));
            data.put("content", str(brand, "name") + "品牌专场");
            data.put("sharePicUrl", empty(str(brand, "logo")) ? img("brand" + str(brand, "id"), color(str(brand, "id")), 400, 400) : str(brand, "logo"));
            data.put("linkUrl", base + "/h5/brand.html?brandId=" + enc(str(brand, "id")) + "&shareCode=" + enc(code));
        } else if ("4".equals(type)) {
            JsonObject article = empty(paramId) ? null : article(paramId.trim());
            if (article == null) {
                return StubServer.fail("1", "文章不存在");
            }
            data.put("title", str(article, "title"));
            data.put("content", str(article, "synopsis").isEmpty() ? str(article, "title") : str(article, "synopsis"));
            data.put("sharePicUrl", empty(str(article, "sharePic")) ? img("article" + str(article, "id"), color(str(article, "id")), 400, 400) : str(article, "sharePic"));
            data.put("linkUrl", base + "/cms/view/h5/article/" + enc(str(article, "id")) + ".html?shareCode=" + enc(code));
        } else {
            // A missing type lands here too, since it equals none of the four codes.
            return StubServer.fail("1", "不支持的分享类型");
        }
        return StubServer.ok(data);
    }

    /**
     * A share picture made for the request. With picList (the group-buy multi-picture share) it is
     * a poster of those pictures for the group buy; otherwise a card of what shareInfo describes.
     */
    private Object shareImage(JsonObject user, Map<String, String> p) {
        if (p.containsKey("picList")) {
            JsonObject groupon = groupon(p.get("patchGrouponId"));
            if (groupon == null) {
                return StubServer.fail("1", "拼团活动不存在");
            }
            if (empty(p.get("picList"))) {
                return StubServer.fail("1", "请选择图片");
            }
            // The number of comma-separated entries in picList: "a,b,c" counts as 3 pictures.
            int pictures = p.get("picList").split(",").length;
            // Hashing the picture list together with the share code gives the same poster URL when
            // the same user picks the same pictures again, and a different one otherwise.
            String key = str(groupon, "patchGrouponId") + "-" + Integer.toHexString((p.get("picList") + shareCode(user)).hashCode());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("title", empty(p.get("mpName")) ? str(groupon, "title") : p.get("mpName"));
            data.put("content", pictures + "张图 · 拼团价¥" + money(num(groupon, "price")));
            data.put("linkUrl", p.get("url"));
            // The poster grows by 200 px per picture up to four: 3 pictures give 600 by 1000, six
            // give 600 by 1200.
            data.put("shareImgUrl", img("poster" + key, color(key), 600, 400 + 200 * Math.min(pictures, 4)));
            return StubServer.ok(data);
        }
        // Without picList the reply is shareInfo's, including its failure replies, which are
        // passed back unchanged.
        Object info = shareInfo(user, p.get("type"), p.get("paramId"));
        @SuppressWarnings("unchecked")
        Map<String, Object> reply = (Map<String, Object>) info;
        if (!"0".equals(reply.get("code"))) {
            return reply;
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) reply.get("data");
        // The shop share (type 1) has no paramId, so the user's share code keys its picture
        // instead.
        String key = p.get("type") + "-" + (empty(p.get("paramId")) ? shareCode(user) : p.get("paramId").trim());
        data.put("shareImgUrl", img("share" + key, color(key), 600, 900));
        return reply;
    }

    /** A group buy: its product, price and the pictures that can be shared. */
    private Object grouponInfo(Map<String, String> p) {
        JsonObject groupon = groupon(p.get("patchGrouponId"));
        if (groupon == null) {
            return StubServer.fail("1", "拼团活动不存在");
        }
        // mpId is optional; when given it must be the group buy's own product.
        if (!empty(p.get("mpId")) && !p.get("mpId").trim().equals(str(groupon, "mpId"))) {
            return StubServer.fail("1", "该商品不在这个拼团里");
        }
        JsonObject product = server.products.get(str(groupon, "mpId"));
        List<Map<String, Object>> productInfo = new ArrayList<>();
        if (product != null) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("mpId", str(product, "mpId"));
            row.put("name", str(product, "name"));
            productInfo.add(row);
        }
        List<String> pictures = new ArrayList<>();
        // The seed's "pictures" holds colours, one per shareable picture; each becomes a 300 by
        // 300 placeholder numbered from 1.
        JsonArray colors = groupon.has("pictures") ? groupon.getAsJsonArray("pictures") : new JsonArray();
        for (int i = 0; i < colors.size(); i++) {
            pictures.add(img("group" + str(groupon, "patchGrouponId") + "_" + (i + 1), colors.get(i).getAsString(), 300, 300));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("productInfo", productInfo);
        data.put("patchGrouponPrice", num(groupon, "price"));
        data.put("smallPatchGrouponPicsUrl", pictures);
        return StubServer.ok(data);
    }

    /** A distributor opens (once) an instance of a group buy, to share as its own. */
    private Object virtualInstance(JsonObject user, Map<String, String> p) {
        JsonObject groupon = groupon(p.get("patchGrouponId"));
        if (groupon == null) {
            return StubServer.fail("1", "拼团活动不存在");
        }
        // Only users whose isDistributor is "1" may open an instance.
        if (!"1".equals(str(user, "isDistributor"))) {
            return StubServer.fail("1", "只有分销员可以开团");
        }
        String key = str(user, "mobile") + "/" + str(groupon, "patchGrouponId");
        // computeIfAbsent makes repeated requests by the same user for the same group buy return
        // the first id; two users get two ids.
        String instanceId = instances.computeIfAbsent(key, k -> String.valueOf(ids.incrementAndGet()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("instanceId", instanceId);
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- messages

    /** The user's messages, made from the seeded ones the first time they are asked for. */
    private JsonArray messagesOf(JsonObject user) {
        // The list is built once per mobile and then kept for the run, so createTime is fixed
        // relative to the first request and the user's nickname is filled in as it was then.
        return messages.computeIfAbsent(str(user, "mobile"), mobile -> {
            long now = System.currentTimeMillis();
            JsonArray rows = new JsonArray();
            for (JsonElement e : server.array("messages")) {
                JsonObject seed = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("id", String.valueOf(ids.incrementAndGet()));
                row.addProperty("type", str(seed, "type"));
                row.addProperty("title", str(seed, "title").replace("{nickname}", str(user, "nickname")));
                row.addProperty("content", str(seed, "content").replace("{nickname}", str(user, "nickname")));
                // minutesAgo 90 places the message an hour and a half before the first request.
                row.addProperty("createTime", now - (long) (num(seed, "minutesAgo") * MINUTE));
                row.addProperty("isRead", (int) num(seed, "isRead"));
                String link = str(seed, "linkUrl");
                // Links written as server paths get the base prepended; absolute ones are kept.
                row.addProperty("linkUrl", link.startsWith("/") ? base + link : link);
                rows.add(row);
            }
            List<JsonElement> sorted = new ArrayList<>();
            rows.forEach(sorted::add);
            // Newest first; messageCenter relies on this order when it takes the first message of
            // a type as the latest.
            sorted.sort((a, b) -> Double.compare(num(b.getAsJsonObject(), "createTime"), num(a.getAsJsonObject(), "createTime")));
            JsonArray result = new JsonArray();
            sorted.forEach(result::add);
            return result;
        });
    }

    private JsonObject messageType(String type) {
        for (JsonElement e : server.array("messageTypes")) {
            if (str(e.getAsJsonObject(), "type").equals(type)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Object messageSummary(JsonObject user) {
        int unread = 0;
        JsonArray rows = messagesOf(user);
        // The user's array is the lock that messageRead also takes, so a count never sees a
        // half-finished marking.
        synchronized (rows) {
            for (JsonElement e : rows) {
                if (num(e.getAsJsonObject(), "isRead") == 0) {
                    unread++;
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("unReadMsgCount", unread);
        return StubServer.ok(data);
    }

    private Object messageCenter(JsonObject user) {
        JsonArray rows = messagesOf(user);
        List<Map<String, Object>> types = new ArrayList<>();
        synchronized (rows) {
            // One row per seeded message type in the seed's order, including types the user has no
            // messages of (count 0, empty title, time 0).
            for (JsonElement t : server.array("messageTypes")) {
                String type = str(t.getAsJsonObject(), "type");
                int unread = 0;
                JsonObject last = null;
                for (JsonElement e : rows) {
                    JsonObject m = e.getAsJsonObject();
                    if (type.equals(str(m, "type"))) {
                        if (last == null) {
                            last = m;
                        }
                        if (num(m, "isRead") == 0) {
                            unread++;
                        }
                    }
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("type", type);
                row.put("typeName", str(t.getAsJsonObject(), "typeName"));
                row.put("unReadCount", unread);
                row.put("lastTitle", last == null ? "" : str(last, "title"));
                row.put("lastTime", last == null ? 0L : (long) num(last, "createTime"));
                types.add(row);
            }
        }
        return StubServer.ok(types);
    }

    private Object messageList(JsonObject user, Map<String, String> p) {
        String type = p.get("type");
        // The type must be one of the seeded message types; an unknown type is refused rather than
        // answered with an empty list.
        if (empty(type) || messageType(type.trim()) == null) {
            return StubServer.fail("1", "消息类型不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        JsonArray rows = messagesOf(user);
        synchronized (rows) {
            for (JsonElement e : rows) {
                if (type.trim().equals(str(e.getAsJsonObject(), "type"))) {
                    // Copies are taken inside the lock so the page, which is turned into JSON
                    // after the lock is released, cannot change under a concurrent messageRead.
                    found.add(e.getAsJsonObject().deepCopy());
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCount", found.size());
        data.put("listObj", page(found, parseInt(p.get("pageNo"), 1), Math.max(1, parseInt(p.get("pageSize"), 10))));
        return StubServer.ok(data);
    }

    /** Marks every message of the type read; replies how many were unread. */
    private Object messageRead(JsonObject user, Map<String, String> p) {
        String type = p.get("type");
        if (empty(type) || messageType(type.trim()) == null) {
            return StubServer.fail("1", "消息类型不存在");
        }
        int marked = 0;
        JsonArray rows = messagesOf(user);
        synchronized (rows) {
            for (JsonElement e : rows) {
                JsonObject m = e.getAsJsonObject();
                // Only messages still unread are counted, so a second call for the same type
                // replies 0.
                if (type.trim().equals(str(m, "type")) && num(m, "isRead") == 0) {
                    m.addProperty("isRead", 1);
                    marked++;
                }
            }
        }
        return StubServer.ok(marked);
    }

    // ---------------------------------------------------------------- scan history

    private JsonArray scansOf(JsonObject user) {
        // The array created here lives as long as the server and is the lock for every scan
        // operation of that user.
        return scans.computeIfAbsent(str(user, "mobile"), mobile -> new JsonArray());
    }

    /** Records a scan; scanning the same content again moves it to the top. */
    private Object scanAdd(JsonObject user, Map<String, String> p) {
        String content = p.get("content");
        if (empty(content)) {
            return StubServer.fail("1", "扫描内容为空");
        }
        JsonArray rows = scansOf(user);
        synchronized (rows) {
            // Walking backwards lets an entry be removed without skipping the one after it; every
            // older record of the same content is dropped.
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (content.equals(str(rows.get(i).getAsJsonObject(), "content"))) {
                    rows.remove(i);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(ids.incrementAndGet()));
            row.addProperty("content", content);
            row.addProperty("scanTime", System.currentTimeMillis());
            JsonArray updated = new JsonArray();
            updated.add(row);
            // The new record plus at most SCAN_LIMIT minus one older ones are kept, so the oldest
            // record falls off when the list is full.
            for (int i = 0; i < rows.size() && updated.size() < SCAN_LIMIT; i++) {
                updated.add(rows.get(i));
            }
            // The array is emptied and refilled in place, not replaced in the map, because other
            // threads may be waiting on this very object as their lock.
            while (rows.size() > 0) {
                rows.remove(0);
            }
            rows.addAll(updated);
        }
        return StubServer.ok(null);
    }

    private Object scanList(JsonObject user) {
        JsonArray rows = scansOf(user);
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (rows) {
            data.put("totalCount", rows.size());
            // A deep copy is sent, so the reply does not change if a scan is added while it is
            // being written.
            data.put("listObj", rows.deepCopy());
        }
        return StubServer.ok(data);
    }

    private Object scanClear(JsonObject user) {
        JsonArray rows = scansOf(user);
        synchronized (rows) {
            // Clearing an empty history is answered as a failure, not as success.
            if (rows.size() == 0) {
                return StubServer.fail("1", "暂无扫描记录");
            }
            while (rows.size() > 0) {
                rows.remove(0);
            }
        }
        return StubServer.ok(null);
    }

    // ---------------------------------------------------------------- upgrade

    /** updateFlag 1 when the seeded latest version is newer than the app's. */
    private Object upgrade(Map<String, String> p) {
        String version = p.get("version");
        if (empty(version)) {
            return StubServer.fail("1", "缺少版本号");
        }
        JsonObject latest = homeSeed("appVersion");
        Map<String, Object> data = new LinkedHashMap<>();
        // The app's version is compared with the seed's latest; an equal or older seed version
        // gives updateFlag 0 and no download details.
        boolean newer = compareVersions(str(latest, "versionName"), version.trim()) > 0;
        data.put("updateFlag", newer ? 1 : 0);
        data.put("updateType", newer ? (int) num(latest, "updateType") : 0);
        if (newer) {
            data.put("appName", str(latest, "appName"));
            data.put("describe", str(latest, "describe"));
            data.put("versionName", str(latest, "versionName"));
            data.put("versionCode", (int) num(latest, "versionCode"));
            data.put("packageSize", str(latest, "packageSize"));
            // This path falls under the "/h5/" prefix, so page() serves it, and only while it
            // names the seed's current versionName.
            data.put("obtainUrl", base + "/h5/download/ds-mall-" + str(latest, "versionName") + ".apk");
        }
        return StubServer.ok(data);
    }

    /** chatType: the chat site and that type's setting of the seed's config; an unknown type is refused. */
    private Object chatInfo(Map<String, String> p) {
        // Expects the seed to have config.chat; a chatType with no entry in its settingIds, or
        // none given, gets the failure reply.
        JsonObject chat = server.seed.getAsJsonObject("config").getAsJsonObject("chat");
        String settingId = str(chat.getAsJsonObject("settingIds"), p.get("chatType") == null ? "" : p.get("chatType"));
        if (settingId.isEmpty()) {
            return StubServer.fail("1", "客服类型不存在");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("siteId", str(chat, "siteId"));
        data.put("settingId", settingId);
        return StubServer.ok(data);
    }

    /** The package the upgrade check hands out: a zip (as an apk is) naming the version it holds. */
    private static byte[] upgradePackage(JsonObject latest) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The zip must be closed before the bytes are read, because closing writes the central
        // directory that makes the archive readable.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/version.txt"));
            zip.write((str(latest, "appName") + " " + str(latest, "versionName") + " (" + (int) num(latest, "versionCode") + ")\n")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** "1.10.0" > "1.9"; missing parts count as 0; non-numbers as 0. */
    static int compareVersions(String a, String b) {
        // Each part is reduced to its digits before parsing, so "2.0-beta" compares as 2.0, and a
        // part with no digits counts as 0.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int u = i < x.length ? parseInt(x[i].replaceAll("\\D", ""), 0) : 0;
            int v = i < y.length ? parseInt(y[i].replaceAll("\\D", ""), 0) : 0;
            if (u != v) {
                // The first differing part decides: "1.10.0" against "1.9" stops at 10 against 9
                // and returns 1; "1.0" against "1" returns 0.
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- web pages

    static Map<String, String> query(String raw) {
        // Splitting on "&" and "=" happens before decoding, so encoded ampersands inside a value
        // stay part of it; a pair without "=" maps to "", and a repeated key keeps its last value.
        Map<String, String> params = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is skipped
            }
        }
        return params;
    }

    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        JsonObject latest = homeSeed("appVersion");
        // The download is checked first since its path also starts with "/h5/" and would otherwise
        // get the 404 page.
        if (path.equals("/h5/download/ds-mall-" + str(latest, "versionName") + ".apk")) {
            send(exchange, 200, "application/vnd.android.package-archive", upgradePackage(latest));
            return;
        }
        String[] page = pageFor(path, q);
        if (page == null) {
            send(exchange, 404, "text/html; charset=utf-8",
                    document("页面不存在", "<p>页面不存在或已下架。</p>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, "text/html; charset=utf-8", document(page[0], page[1]).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Only the title is escaped here; the body is inserted as HTML, so every caller must escape
     * user or seed text it puts into it.
     */
    static String document(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\">"
                + "<title>" + html(title) + "</title>"
                + "<style>body{font-family:sans-serif;margin:16px;color:#333}a{color:#E93B3D}"
                + ".item{border-bottom:1px solid #eee;padding:12px 0}.price{color:#E93B3D}</style>"
                + "</head><body><h3>" + html(title) + "</h3>" + body + "</body></html>";
    }

    /** Title and body of the page at path, or null when there is no such page. */
    private String[] pageFor(String path, Map<String, String> q) {
        Matcher article = ARTICLE_PAGE.matcher(path);
        if (article.matches()) {
            JsonObject a = article(article.group(1));
            // An unknown article, or one whose status is present and not "2", gives the 404 page,
            // the same rule headLines uses.
            if (a == null || (a.has("status") && !"2".equals(str(a, "status")))) {
                return null;
            }
            return new String[]{str(a, "title"), str(a, "content")};
        }
        Matcher cms = CMS_PAGE.matcher(path);
        if (cms.matches()) {
            // The group-buy tab's fixed page id is built from the live group buys; every other CMS
            // page name is looked up in the seed's h5Pages, where a name may contain slashes.
            if (GROUP_PAGE_ID.equals(cms.group(1))) {
                return groupBuyPage();
            }
            JsonObject pages = homeSeed("h5Pages");
            JsonObject seeded = pages.has(cms.group(1)) ? pages.getAsJsonObject(cms.group(1)) : null;
            return seeded == null ? null : new String[]{str(seeded, "title"), str(seeded, "body")};
        }
        switch (path) {
            case "/h5/share.html":
            case "/h5/regis.html":
                // shareCode is used when present, otherwise regisCode; the path decides between
                // the register page and the shop page.
                return invitePage(empty(q.get("shareCode")) ? q.get("regisCode") : q.get("shareCode"), path.endsWith("regis.html"));
            case "/h5/product.html": {
                // The mpId is looked up as given, without the trimming shareInfo applies.
                JsonObject product = empty(q.get("mpId")) ? null : server.products.get(q.get("mpId"));
                if (product == null) {
                    return null;
                }
                return new String[]{str(product, "name"), "<p>" + html(str(product, "subTitle")) + "</p><p class=\"price\">¥"
                        + money(num(product, "promotionPrice") > 0 ? num(product, "promotionPrice") : num(product, "price"))
                        + "</p><p><a href=\"ds://productdetail?sp_id=" + enc(str(product, "mpId")) + "\">打开商品</a></p>"};
            }
            case "/h5/brand.html": {
                JsonObject brand = empty(q.get("brandId")) ? null : brand(q.get("brandId"));
                if (brand == null) {
                    return null;
                }
                return new String[]{str(brand, "name"), "<p><a href=\"ds://searchresult?brandIds=" + enc(str(brand, "id"))
                        + "\">查看" + html(str(brand, "name")) + "的商品</a></p>"};
            }
            case "/h5/group.html": {
                JsonObject groupon = groupon(q.get("patchGrouponId"));
                if (groupon == null) {
                    return null;
                }
                JsonObject product = server.products.get(str(groupon, "mpId"));
                String name = product == null ? str(groupon, "title") : str(product, "name");
                // The instance id from the query is shown as the group number when present and
                // escaped, since it comes straight from the link.
                String instance = empty(q.get("instanceId")) ? "" : "<p>团号：" + html(q.get("instanceId")) + "</p>";
                return new String[]{"拼团：" + name, instance + "<p class=\"price\">拼团价 ¥" + money(num(groupon, "price"))
                        + "</p><p>" + (int) num(groupon, "groupSize") + "人成团</p><p><a href=\"ds://productdetail?sp_id="
                        + enc(str(groupon, "mpId")) + "\">去参团</a></p>"};
            }
            default:
                return null;
        }
    }

    private String[] invitePage(String code, boolean register) {
        JsonObject inviter = null;
        // Every user is checked and the last one whose share code matches is the inviter; a blank
        // code matches nobody.
        for (JsonObject user : server.users.values()) {
            if (!empty(code) && code.equals(shareCode(user))) {
                inviter = user;
            }
        }
        if (inviter == null) {
            return null;
        }
        String name = str(inviter, "nickname");
        if (register) {
            return new String[]{name + "邀请你注册", "<p>注册后即可在" + html(name) + "的小店购物、分享赚收益。</p>"
                    + "<p>邀请码：" + html(code) + "</p><p><a href=\"ds://dsregisterfirst?shareCode=" + enc(code) + "\">立即注册</a></p>"};
        }
        return new String[]{name + "的小店", "<p>" + html(name) + "为你精选好物。</p><p><a href=\"ds://main?shareCode="
                + enc(code) + "\">进入小店</a></p>"};
    }

    /**
     * Tab 2: every group buy with its price and two links — join (the product) and share (the
     * app's share panel with the multi-picture entry).
     */
    private String[] groupBuyPage() {
        StringBuilder body = new StringBuilder();
        for (JsonElement e : server.array("groupons")) {
            JsonObject groupon = e.getAsJsonObject();
            JsonObject product = server.products.get(str(groupon, "mpId"));
            if (product == null) {
                continue;
            }
            String id = str(groupon, "patchGrouponId");
            String link = base + "/h5/group.html?patchGrouponId=" + enc(id);
            // The share link carries the page link, texts and picture encoded as query values;
            // groupUrl ends with "&instanceId=" so an instance id can be appended to it as it is.
            String share = "ds://share?url=" + enc(link)
                    + "&title=" + enc(str(groupon, "title"))
                    + "&description=" + enc(str(product, "name") + " 拼团价¥" + money(num(groupon, "price")))
                    + "&pic=" + enc(productPic(product))
                    + "&mpId=" + enc(str(product, "mpId"))
                    + "&groupUrl=" + enc(link + "&instanceId=")
                    + "&type=0&patchGrouponId=" + enc(id) + "&virtualGroup=1";
            body.append("<div class=\"item\"><b>").append(html(str(groupon, "title"))).append("</b><p>")
                    .append(html(str(product, "name"))).append("</p><p class=\"price\">拼团价 ¥")
                    .append(money(num(groupon, "price"))).append(" · ").append((int) num(groupon, "groupSize"))
                    .append("人成团</p><a href=\"ds://productdetail?sp_id=").append(enc(str(product, "mpId")))
                    .append("\">去参团</a> &nbsp; <a href=\"").append(html(share)).append("\">分享</a></div>");
        }
        // When no group buy has a catalogue product the page says there are none instead of being
        // blank.
        if (body.length() == 0) {
            body.append("<p>暂无拼团活动</p>");
        }
        return new String[]{"拼团", body.toString()};
    }

    // ---------------------------------------------------------------- pictures

    /** /home/img/<name>-<RRGGBB>-<w>x<h>.png: a solid picture of that colour and size. */
    private void image(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/home/img/".length());
        Matcher m = IMAGE.matcher(name);
        if (!m.matches()) {
            send(exchange, 404, "text/plain; charset=utf-8", "no such picture".getBytes(StandardCharsets.UTF_8));
            return;
        }
        // Width and height are clamped to 1 through 1200, so "0x0" gives a 1 by 1 picture and
        // "5000x10" a 1200 by 10 one.
        int w = Math.max(1, Math.min(1200, Integer.parseInt(m.group(2))));
        int h = Math.max(1, Math.min(1200, Integer.parseInt(m.group(3))));
        send(exchange, 200, "image/png", png(Integer.parseInt(m.group(1), 16), w, h));
    }

    static byte[] png(int rgb, int w, int h) throws IOException {
        // Each scanline is one filter byte (left 0, no filter) followed by w RGB triples; all
        // lines are the same, so one row is built and written h times.
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(row);
        }
        // A solid picture compresses to a few hundred bytes even at 1200 by 1200, since every line
        // repeats.
        Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            // deflate may need several rounds to drain its output; the loop stops only when the
            // compressor reports that all input has been written.
            compressed.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The fixed eight-byte PNG signature, which every PNG file must begin with.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        header.write(int32(w));
        header.write(int32(h));
        // Bit depth 8, colour type 2 (RGB without alpha), then the standard compression, filter
        // and no interlacing, matching the rows built above.
        header.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static byte[] int32(int v) {
        // Big-endian, as PNG requires for its lengths, sizes and checksums.
        return new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v};
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        // The length counts only the data, not the type or the checksum.
        out.write(int32(data.length));
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        // The CRC covers the chunk type and data but not the length, as the PNG format defines.
        crc.update(t);
        crc.update(data);
        out.write(int32((int) crc.getValue()));
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // The exact byte length is declared before the body is written, and closing the stream
        // finishes the exchange.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
