// Part of the stand-in backend (see StubServer): the paths of the app's "my" feature — the "我的"
// page (account summary, order badges, daily sign-in), points, favourites and browsing history,
// feedback and help, fans and partners, marketing articles, report center and the seller's goods
// management, and the plain H5 pages the "我的" entries open (/my/, /group/, /cut/). State is
// kept per user (mobile) and seeded from seed.json (times there are given
// as "daysAgo" so that today / this week counts stay meaningful); every reply is computed from it
// and from the shared state (users, catalogue, orders).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class MyRoutes {

    static final String ACCOUNT_SUMMARY = "/api/my/accountSummary";
    static final String ORDER_SUMMARY = "/api/my/order/summary";
    static final String SIGN_LIST = "/api/my/sign/list";
    static final String DO_SIGN = "/api/my/sign/doSign";
    static final String POINT_ACCOUNT = "/api/my/point/account";
    static final String POINT_LIST = "/api/my/point/list";
    static final String FAVORITE_LIST = "/api/my/favorite/list";
    static final String FAVORITE_ARTICLES = "/api/my/favorite/articleList";
    static final String FAVORITE_DELETE = "/api/my/favorite/delete";
    static final String FAVORITE_ADD = "/api/my/favorite/add";
    static final String FOOTSTEP_LIST = "/api/my/footstep/list";
    static final String FOOTSTEP_DELETE = "/api/my/footstep/delete";
    static final String FOOTSTEP_ADD = "/api/my/footstep/add";
    static final String FEEDBACK_CREATE = "/api/my/feedback/create";
    static final String FEEDBACK_LIST = "/api/my/feedback/list";
    static final String FEEDBACK_DETAIL = "/api/my/feedback/detail";
    static final String HELP_LIST = "/api/my/help/list";
    static final String FANS_SUMMARY = "/api/seller/fans/summary";
    static final String FANS_LIST = "/api/seller/fans/list";
    static final String FANS_DISTRIBUTOR = "/agent-fx-web/api/distributor/list.do";
    static final String SUB_STATISTIC = "/api/seller/distributor/subStatistics";
    static final String DISTRIBUTOR_LIST = "/api/seller/distributor/list";
    static final String QUERY_SUB_LIST = "/api/seller/distributor/querySubList";
    static final String ARTICLE = "/api/social/live/article/";
    static final String SHARE_PROMOTE_IMG = "/api/share/sharePromoteImg";
    static final String REPORT = "/obi-web/api/reportCenter/";
    static final String SELLER_PRODUCT = "/api/seller/product/";

    /** Most goods a seller may recommend. */
    static final int MAX_RECOMMEND = 18;
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final StubServer server;
    /**
     * Points ledger by mobile: {createTime, actionType 1 gain / 2 spend, actionTypeName, sourceDetail,
     * balance}. The balance itself is the account's "points" field, which checkout (orders) also
     * spends and refunds; those moves are listed from the orders.
     */
    private final Map<String, JsonArray> points = new ConcurrentHashMap<>();
    /** Frozen and soon-expiring points by mobile. */
    private final Map<String, int[]> pointHolds = new ConcurrentHashMap<>();
    /** Sign-in days (yyyy-MM-dd) by mobile. */
    private final Map<String, Set<String>> signDays = new ConcurrentHashMap<>();
    private final int signReward;
    private final Map<String, JsonArray> feedback = new ConcurrentHashMap<>();
    /** Collected articles by mobile: {id, articleId, createTime}. */
    private final Map<String, JsonArray> articleFavorites = new ConcurrentHashMap<>();
    /** Browsing history by mobile: {mpId, time}, newest first. */
    private final Map<String, JsonArray> footsteps = new ConcurrentHashMap<>();
    /** Fans of each seller: {mobile (owner), nickName, type, registerTime, remarks, imgUrl}. */
    private final List<JsonObject> fans = new ArrayList<>();
    /** Distributors that are not app accounts: {mobile, name, distributorId, parentMobile, registrationTime}. */
    private final List<JsonObject> partners = new ArrayList<>();
    /** All articles, newest first. */
    private final List<JsonObject> articles = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Traffic figures by distributor mobile: {pv, uv, vip, share} each {today, yesterday, week, month}. */
    private final Map<String, JsonObject> traffic = new ConcurrentHashMap<>();
    /** Recommended goods by seller mobile, in recommendation order. */
    private final Map<String, List<String>> recommends = new ConcurrentHashMap<>();
    private final JsonArray help;
    private final AtomicInteger ids = new AtomicInteger(5000);

    MyRoutes(StubServer server) {
        this.server = server;
        long now = System.currentTimeMillis();
        for (JsonElement e : server.array("points")) {
            JsonObject seed = e.getAsJsonObject();
            String mobile = str(seed, "mobile");
            pointHolds.put(mobile, new int[]{(int) num(seed, "freezed"), (int) num(seed, "expiring")});
            JsonArray ledger = new JsonArray();
            for (JsonElement entry : seed.getAsJsonArray("entries")) {
                JsonObject row = entry.getAsJsonObject().deepCopy();
                row.addProperty("createTime", now - (long) (num(row, "daysAgo") * DAY));
                row.remove("daysAgo");
                ledger.add(row);
            }
            sortByTime(ledger, "createTime");
            points.put(mobile, ledger);
            JsonObject user = server.users.get(mobile);
            if (user != null && !user.has("points")) {
                user.addProperty("points", ledgerSum(ledger));
            }
        }
        JsonObject signin = server.seed.has("signin") ? server.seed.getAsJsonObject("signin") : new JsonObject();
        signReward = signin.has("reward") ? signin.get("reward").getAsInt() : 5;
        if (signin.has("signed")) {
            for (JsonElement e : signin.getAsJsonArray("signed")) {
                JsonObject row = e.getAsJsonObject();
                days(str(row, "mobile")).add(day(now - (long) (num(row, "daysAgo") * DAY)));
            }
        }
        for (JsonElement e : server.array("feedback")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(ids.incrementAndGet()));
            row.addProperty("content", str(seed, "content"));
            row.addProperty("createTime", now - (long) (num(seed, "daysAgo") * DAY));
            if (seed.has("replayContent")) {
                row.addProperty("replayContent", str(seed, "replayContent"));
                row.addProperty("replayTime", now - (long) (num(seed, "replyDaysAgo") * DAY));
            }
            list(feedback, str(seed, "mobile")).add(row);
        }
        for (JsonArray rows : feedback.values()) {
            sortByTime(rows, "createTime");
        }
        for (JsonElement e : server.array("articles")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            long time = now - (long) (num(row, "daysAgo") * DAY);
            row.remove("daysAgo");
            row.addProperty("createTime", time);
            row.addProperty("updateTime", time);
            articles.add(row);
        }
        articles.sort((a, b) -> Long.compare((long) num(b, "createTime"), (long) num(a, "createTime")));
        for (JsonElement e : server.array("articleFavorites")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", String.valueOf(ids.incrementAndGet()));
            row.addProperty("articleId", str(seed, "articleId"));
            row.addProperty("createTime", now - (long) (num(seed, "daysAgo") * DAY));
            list(articleFavorites, str(seed, "mobile")).add(row);
        }
        for (JsonArray rows : articleFavorites.values()) {
            sortByTime(rows, "createTime");
        }
        for (JsonElement e : server.array("productFavorites")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject user = server.users.get(str(seed, "mobile"));
            if (user != null) {
                JsonArray ids = favoriteMpIds(user);
                for (JsonElement id : seed.getAsJsonArray("mpIds")) {
                    if (!ids.contains(id)) {
                        ids.add(id);
                    }
                }
            }
        }
        for (JsonElement e : server.array("footsteps")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("mpId", str(seed, "mpId"));
            row.addProperty("time", now - (long) (num(seed, "daysAgo") * DAY));
            list(footsteps, str(seed, "mobile")).add(row);
        }
        for (JsonArray rows : footsteps.values()) {
            sortByTime(rows, "time");
        }
        for (JsonElement e : server.array("fans")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("registerTime", now - (long) (num(row, "daysAgo") * DAY));
            fans.add(row);
        }
        for (JsonElement e : server.array("partners")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("registrationTime", now - (long) (num(row, "daysAgo") * DAY));
            partners.add(row);
        }
        for (JsonElement e : server.array("reports")) {
            traffic.put(str(e.getAsJsonObject(), "mobile"), e.getAsJsonObject());
        }
        for (JsonElement e : server.array("recommends")) {
            List<String> mpIds = new ArrayList<>();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("mpIds")) {
                mpIds.add(id.getAsString());
            }
            recommends.put(str(e.getAsJsonObject(), "mobile"), Collections.synchronizedList(mpIds));
        }
        help = server.array("help");

        server.route(ACCOUNT_SUMMARY, p -> withUser(p, this::accountSummary));
        server.route(ORDER_SUMMARY, p -> withUser(p, this::orderSummary));
        server.route(SIGN_LIST, p -> withUser(p, m -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("isSigned", days(m).contains(day(System.currentTimeMillis())) ? 1 : 0);
            data.put("signDays", days(m).size());
            return StubServer.ok(data);
        }));
        server.route(DO_SIGN, p -> withUser(p, this::doSign));
        server.route(POINT_ACCOUNT, p -> withUser(p, this::pointAccount));
        server.route(POINT_LIST, p -> withUser(p, m -> pointList(m, p)));
        server.route(FAVORITE_LIST, p -> withUser(p, m -> favoriteProducts(m, p)));
        server.route(FAVORITE_ARTICLES, p -> withUser(p, m -> favoriteArticles(m, p)));
        server.route(FAVORITE_DELETE, p -> withUser(p, m -> deleteFavorites(m, p)));
        server.route(FAVORITE_ADD, p -> withUser(p, m -> addFavorite(m, p)));
        server.route(FOOTSTEP_LIST, p -> withUser(p, m -> footstepList(m, p)));
        server.route(FOOTSTEP_DELETE, p -> withUser(p, m -> deleteFootsteps(m, p)));
        server.route(FOOTSTEP_ADD, p -> withUser(p, m -> addFootstep(m, p)));
        server.route(FEEDBACK_CREATE, p -> withUser(p, m -> createFeedback(m, p)));
        server.route(FEEDBACK_LIST, p -> withUser(p, m -> feedbackList(m, p)));
        server.route(FEEDBACK_DETAIL, p -> withUser(p, m -> feedbackDetail(m, p)));
        server.route(HELP_LIST, p -> StubServer.ok(help));
        server.route(FANS_SUMMARY, p -> withUser(p, m -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("fansCount", fansOf(m, 1).size());
            data.put("customerCount", fansOf(m, 2).size());
            return StubServer.ok(data);
        }));
        server.route(FANS_LIST, p -> withUser(p, m -> fansList(m, p)));
        server.route(FANS_DISTRIBUTOR, p -> withUser(p, m -> distributorTotal(m, p)));
        server.route(SUB_STATISTIC, p -> withUser(p, m -> subStatistics(m, p)));
        server.route(DISTRIBUTOR_LIST, p -> withUser(p, m -> distributorList(m, p)));
        server.route(QUERY_SUB_LIST, p -> withUser(p, m -> querySubList(m, p)));
        server.route(ARTICLE + "list", this::articleList);
        server.route(ARTICLE + "detail", this::articleDetail);
        server.route(ARTICLE + "create", p -> withUser(p, m -> saveArticle(m, null, p)));
        server.route(ARTICLE + "update", p -> withUser(p, m -> saveArticle(m, p.get("id"), p)));
        server.route(ARTICLE + "deletelist", p -> withUser(p, m -> deleteArticles(m, p)));
        server.route(ARTICLE + "share", p -> withUser(p, m -> shareArticle(m, p)));
        server.route(SHARE_PROMOTE_IMG, p -> withUser(p, m -> {
            Map<String, Object> data = new LinkedHashMap<>();
            JsonObject user = server.users.get(m);
            data.put("sharePromoteImgUrl", "/share/promote/" + str(user, "distributorId") + "-" + p.get("type") + ".png");
            return StubServer.ok(data);
        }));
        server.route(REPORT + "trafficInfo.do", p -> withUser(p, this::trafficInfo));
        server.route(REPORT + "topProduct.do", p -> withUser(p, m -> topProducts(m, p)));
        server.route(REPORT + "saleAmountInfo.do", p -> withUser(p, m -> saleAmountInfo(m, p)));
        server.route(REPORT + "pageSubDistributor.do", p -> withUser(p, m -> pageSubDistributor(m, p)));
        server.route(SELLER_PRODUCT + "list", p -> withUser(p, m -> sellerProducts(m, p)));
        server.route(SELLER_PRODUCT + "recoList", p -> withUser(p, m -> recommendedProducts(m, p)));
        server.route(SELLER_PRODUCT + "recommend", p -> withUser(p, m -> recommend(m, p.get("mpId"), true)));
        server.route(SELLER_PRODUCT + "cancel", p -> withUser(p, m -> recommend(m, p.get("mpId"), false)));
        for (String prefix : PAGE_PREFIXES) {
            server.raw(prefix, this::h5Page);
        }
    }

    // ---------------------------------------------------------------- helpers

    private interface UserHandler {
        Object handle(String mobile);
    }

    /** Runs the handler for the logged-in user's mobile, or answers "need login". */
    private Object withUser(Map<String, String> p, UserHandler handler) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        return handler.handle(user.get("mobile").getAsString());
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        return o.get(key).getAsString();
    }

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

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Set<String> split(String csv) {
        Set<String> set = new LinkedHashSet<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.trim().isEmpty()) {
                    set.add(s.trim());
                }
            }
        }
        return set;
    }

    private static JsonArray list(Map<String, JsonArray> map, String mobile) {
        return map.computeIfAbsent(mobile, k -> new JsonArray());
    }

    private Set<String> days(String mobile) {
        return signDays.computeIfAbsent(mobile, k -> ConcurrentHashMap.newKeySet());
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(time);
    }

    private static String dateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(time);
    }

    private static void sortByTime(JsonArray rows, String key) {
        List<JsonElement> sorted = new ArrayList<>();
        for (JsonElement e : rows) {
            sorted.add(e);
        }
        sorted.sort((a, b) -> Long.compare((long) num(b.getAsJsonObject(), key), (long) num(a.getAsJsonObject(), key)));
        while (rows.size() > 0) {
            rows.remove(0);
        }
        for (JsonElement e : sorted) {
            rows.add(e);
        }
    }

    /** One page (pageNo from 1) of a list. */
    private static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        if (pageNo < 1 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static int totalPage(int count, int pageSize) {
        return (count + pageSize - 1) / pageSize;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A time in millis from a number or a "yyyy-MM-dd[ HH:mm[:ss]]" string; 0 when unknown. */
    private static long time(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return 0;
        }
        JsonPrimitive value = o.get(key).getAsJsonPrimitive();
        if (value.isNumber()) {
            return value.getAsLong();
        }
        String text = value.getAsString().trim();
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.CHINA).parse(text).getTime();
            } catch (ParseException ignored) {
                // try the next pattern
            }
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Start of today, yesterday, this week (Monday) and this month, in millis. */
    private static long[] periodStarts() {
        Calendar c = Calendar.getInstance(Locale.CHINA);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        long today = c.getTimeInMillis();
        Calendar w = (Calendar) c.clone();
        w.setFirstDayOfWeek(Calendar.MONDAY);
        w.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        if (w.getTimeInMillis() > today) {
            w.add(Calendar.DATE, -7);
        }
        Calendar m = (Calendar) c.clone();
        m.set(Calendar.DAY_OF_MONTH, 1);
        return new long[]{today, today - DAY, w.getTimeInMillis(), m.getTimeInMillis()};
    }

    /** Counts (or sums) by period: {today, yesterday, week, month}. */
    private static double[] byPeriod(List<long[]> timedValues) {
        long[] starts = periodStarts();
        double[] out = new double[4];
        for (long[] tv : timedValues) {
            long t = tv[0];
            double v = Double.longBitsToDouble(tv[1]);
            if (t >= starts[0]) {
                out[0] += v;
            }
            if (t >= starts[1] && t < starts[0]) {
                out[1] += v;
            }
            if (t >= starts[2]) {
                out[2] += v;
            }
            if (t >= starts[3]) {
                out[3] += v;
            }
        }
        return out;
    }

    private static long[] timed(long time, double value) {
        return new long[]{time, Double.doubleToLongBits(value)};
    }

    private static Map<String, Object> flow(double[] v, boolean asMoney) {
        Map<String, Object> f = new LinkedHashMap<>();
        String[] keys = {"today", "yesterday", "week", "month"};
        for (int i = 0; i < 4; i++) {
            f.put(keys[i], asMoney ? money(BigDecimal.valueOf(v[i])) : String.valueOf((long) v[i]));
        }
        return f;
    }

    // ---------------------------------------------------------------- "我的" page

    private static int ledgerSum(JsonArray ledger) {
        int balance = 0;
        for (JsonElement e : ledger) {
            JsonObject row = e.getAsJsonObject();
            balance += (num(row, "actionType") == 2 ? -1 : 1) * (int) num(row, "balance");
        }
        return balance;
    }

    private int pointBalance(String mobile) {
        JsonObject user = server.users.get(mobile);
        if (user != null && user.has("points")) {
            return (int) num(user, "points");
        }
        return ledgerSum(list(points, mobile));
    }

    /** The ledger plus the points that checkout spent on orders (and gave back on cancelled ones), newest first. */
    private List<JsonObject> pointMoves(String mobile) {
        List<JsonObject> moves = new ArrayList<>();
        JsonArray ledger = list(points, mobile);
        synchronized (ledger) {
            for (JsonElement e : ledger) {
                moves.add(e.getAsJsonObject());
            }
        }
        JsonArray orders = server.orders.get(mobile);
        if (orders != null) {
            synchronized (orders) {
                for (JsonElement e : orders) {
                    JsonObject order = e.getAsJsonObject();
                    int used = (int) num(order, "pointsUsed");
                    if (used <= 0) {
                        continue;
                    }
                    JsonObject spend = new JsonObject();
                    spend.addProperty("createTime", time(order, "createTime"));
                    spend.addProperty("actionType", 2);
                    spend.addProperty("actionTypeName", "积分抵现");
                    spend.addProperty("sourceDetail", "订单 " + str(order, "orderCode") + " 抵扣");
                    spend.addProperty("balance", used);
                    moves.add(spend);
                    if (num(order, "orderStatus") == 10) {
                        JsonObject back = new JsonObject();
                        back.addProperty("createTime", Math.max(time(order, "cancelTime"), time(order, "createTime")) + 1);
                        back.addProperty("actionType", 1);
                        back.addProperty("actionTypeName", "订单取消退回");
                        back.addProperty("sourceDetail", "订单 " + str(order, "orderCode") + " 取消");
                        back.addProperty("balance", used);
                        moves.add(back);
                    }
                }
            }
        }
        moves.sort((a, b) -> Long.compare((long) num(b, "createTime"), (long) num(a, "createTime")));
        return moves;
    }

    /** Settled commissions plus rewards, from the earnings seed data. */
    private BigDecimal income(String mobile) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonElement e : server.array("commissions")) {
            JsonObject row = e.getAsJsonObject();
            if (mobile.equals(str(row, "mobile")) && "settled".equals(str(row, "status"))) {
                total = total.add(BigDecimal.valueOf(num(row, "commission")));
            }
        }
        for (JsonElement e : server.array("income")) {
            JsonObject row = e.getAsJsonObject();
            if (mobile.equals(str(row, "mobile"))) {
                total = total.add(BigDecimal.valueOf(num(row, "advertiseRewardCommission")))
                        .add(BigDecimal.valueOf(num(row, "subRewardCommission")));
            }
        }
        return total;
    }

    private Object accountSummary(String mobile) {
        Map<String, Object> data = new LinkedHashMap<>();
        // this user's coupons and gift cards, as the orders feature keeps them
        int[] usable = OrdersRoutes.of(server).usableCounts(mobile);
        data.put("pointBalance", pointBalance(mobile));
        data.put("usableCouponNum", usable[0]);
        data.put("myIncome", money(income(mobile)));
        data.put("myGiftcardNum", usable[1]);
        return StubServer.ok(data);
    }

    private List<JsonObject> orders(String mobile) {
        List<JsonObject> out = new ArrayList<>();
        JsonArray list = OrdersRoutes.of(server).orders(mobile);
        if (list != null) {
            synchronized (list) {
                for (JsonElement e : list) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    /**
     * The user's orders for the badges. Before the user's first visit to the order pages the
     * orders feature has not yet given the account its sample orders, so those are counted
     * (an unpaid sample is long overdue and counts as cancelled).
     */
    private List<JsonObject> badgeOrders(String mobile) {
        if (server.orders.containsKey(mobile)) {
            return orders(mobile);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.array("sampleOrders")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject order = new JsonObject();
            int status = (int) num(s, "orderStatus");
            order.addProperty("orderStatus", status == 1 ? 10 : status);
            order.addProperty("commentStatus", (int) num(s, "commentStatus"));
            out.add(order);
        }
        return out;
    }

    private static boolean inAfterSale(JsonObject order) {
        if (order.has("afterSales") && order.get("afterSales").isJsonArray()) {
            return order.getAsJsonArray("afterSales").size() > 0;
        }
        return num(order, "isAfter") > 0 || num(order, "afterSaleStatus") > 0;
    }

    /** Order badges: 1 待付款, 2 待发货, received (4/8) and waiting for a comment (commentStatus 1) 待评价, after-sale. */
    private Object orderSummary(String mobile) {
        int unPay = 0;
        int unDelivery = 0;
        int unReceive = 0;
        int unEvaluate = 0;
        int isAfter = 0;
        for (JsonObject order : badgeOrders(mobile)) {
            int status = (int) num(order, "orderStatus");
            if (status == 1) {
                unPay++;
            } else if (status == 2) {
                unDelivery++;
            } else if (status == 3) {
                unReceive++;
            } else if ((status == 4 || status == 8) && num(order, "commentStatus") == 1) {
                unEvaluate++;
            }
            if (inAfterSale(order)) {
                isAfter++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("unPay", unPay);
        data.put("unDelivery", unDelivery);
        data.put("unReceive", unReceive);
        data.put("unEvaluate", unEvaluate);
        data.put("isAfter", isAfter);
        return StubServer.ok(data);
    }

    private Object doSign(String mobile) {
        long now = System.currentTimeMillis();
        if (!days(mobile).add(day(now))) {
            return StubServer.fail("1", "今天已经签到过了");
        }
        JsonObject row = new JsonObject();
        row.addProperty("createTime", now);
        row.addProperty("actionType", 1);
        row.addProperty("actionTypeName", "签到");
        row.addProperty("sourceDetail", "每日签到奖励");
        row.addProperty("balance", signReward);
        JsonArray ledger = list(points, mobile);
        synchronized (ledger) {
            ledger.add(row);
            sortByTime(ledger, "createTime");
        }
        JsonObject user = server.users.get(mobile);
        synchronized (user) {
            user.addProperty("points", pointBalance(mobile) + signReward);
        }
        return StubServer.ok(String.valueOf(signReward));
    }

    // ---------------------------------------------------------------- points

    private Object pointAccount(String mobile) {
        int[] holds = pointHolds.getOrDefault(mobile, new int[2]);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("amountBalance", String.valueOf(pointBalance(mobile)));
        data.put("amountFreezed", String.valueOf(holds[0]));
        data.put("amountExpiring", String.valueOf(holds[1]));
        return StubServer.ok(data);
    }

    /** pointStatus 0 all, 1 gains, 2 spending. */
    private Object pointList(String mobile, Map<String, String> p) {
        int status = parseInt(p.get("pointStatus"), 0);
        int pageNo = parseInt(p.get("pageNo"), 1);
        int pageSize = Math.max(1, parseInt(p.get("pageSize"), 10));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject row : pointMoves(mobile)) {
            int type = (int) num(row, "actionType");
            if (status != 0 && status != type) {
                continue;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            long created = (long) num(row, "createTime");
            out.put("createTime", created);
            out.put("createTimeStr", dateTime(created));
            out.put("actionType", type);
            out.put("actionTypeName", str(row, "actionTypeName"));
            out.put("sourceDetail", str(row, "sourceDetail"));
            out.put("balance", (int) num(row, "balance"));
            rows.add(out);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", page(rows, pageNo, pageSize));
        data.put("pageSize", pageSize);
        data.put("totalCount", rows.size());
        data.put("totalPage", totalPage(rows.size(), pageSize));
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- favourites and history

    /** The product favourites live on the account (shared with the product detail page). */
    private static JsonArray favoriteMpIds(JsonObject user) {
        if (!user.has("favoriteMpIds")) {
            user.add("favoriteMpIds", new JsonArray());
        }
        return user.getAsJsonArray("favoriteMpIds");
    }

    private static double payPrice(JsonObject product) {
        double promotion = num(product, "promotionPrice");
        return promotion > 0 ? promotion : num(product, "price");
    }

    private Object favoriteProducts(String mobile, Map<String, String> p) {
        JsonObject user = server.users.get(mobile);
        List<Map<String, Object>> rows = new ArrayList<>();
        synchronized (user) {
            JsonArray ids = favoriteMpIds(user);
            for (int i = ids.size() - 1; i >= 0; i--) {
                JsonObject product = server.products.get(ids.get(i).getAsString());
                if (product == null) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", str(product, "mpId"));
                row.put("mpId", str(product, "mpId"));
                row.put("name", str(product, "name"));
                row.put("picUrl", str(product, "picUrl"));
                row.put("price", payPrice(product));
                rows.add(row);
            }
        }
        int pageSize = Math.max(1, parseInt(p.get("pageSize"), 10));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCount", rows.size());
        data.put("data", page(rows, parseInt(p.get("pageNo"), 1), pageSize));
        return StubServer.ok(data);
    }

    private JsonObject article(String id) {
        synchronized (articles) {
            for (JsonObject a : articles) {
                if (str(a, "id").equals(id)) {
                    return a;
                }
            }
        }
        return null;
    }

    private Object favoriteArticles(String mobile, Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        JsonArray favorites = list(articleFavorites, mobile);
        synchronized (favorites) {
            for (JsonElement e : favorites) {
                JsonObject fav = e.getAsJsonObject();
                JsonObject a = article(str(fav, "articleId"));
                if (a == null) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", str(fav, "id"));
                row.put("articleId", str(a, "id"));
                row.put("title", str(a, "title"));
                row.put("picUrl", str(a, "sharePic"));
                row.put("createTimeStr", day((long) num(fav, "createTime")));
                rows.add(row);
            }
        }
        int pageSize = Math.max(1, parseInt(p.get("pageSize"), 10));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCount", rows.size());
        data.put("data", page(rows, parseInt(p.get("pageNo"), 1), pageSize));
        return StubServer.ok(data);
    }

    /**
     * ids: favourite ids, product mpIds or article ids, comma-separated (a trailing comma is
     * fine). Removes every favourite of the user that matches one of them.
     */
    private Object deleteFavorites(String mobile, Map<String, String> p) {
        Set<String> ids = split(p.get("ids"));
        if (ids.isEmpty()) {
            return StubServer.fail("1", "请选择要取消收藏的内容");
        }
        int removed = 0;
        JsonObject user = server.users.get(mobile);
        synchronized (user) {
            JsonArray mpIds = favoriteMpIds(user);
            for (int i = mpIds.size() - 1; i >= 0; i--) {
                if (ids.contains(mpIds.get(i).getAsString())) {
                    mpIds.remove(i);
                    removed++;
                }
            }
        }
        JsonArray favorites = list(articleFavorites, mobile);
        synchronized (favorites) {
            for (int i = favorites.size() - 1; i >= 0; i--) {
                JsonObject fav = favorites.get(i).getAsJsonObject();
                if (ids.contains(str(fav, "id")) || ids.contains(str(fav, "articleId"))) {
                    favorites.remove(i);
                    removed++;
                }
            }
        }
        if (removed == 0) {
            return StubServer.fail("1", "收藏不存在");
        }
        return StubServer.ok(removed);
    }

    /** arcId: collect an article; mpId: collect a product. */
    private Object addFavorite(String mobile, Map<String, String> p) {
        String arcId = p.get("arcId");
        if (!empty(arcId)) {
            if (article(arcId.trim()) == null) {
                return StubServer.fail("1", "文章不存在");
            }
            JsonArray favorites = list(articleFavorites, mobile);
            synchronized (favorites) {
                for (JsonElement e : favorites) {
                    if (str(e.getAsJsonObject(), "articleId").equals(arcId.trim())) {
                        return StubServer.fail("2", "已经收藏过了");
                    }
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", String.valueOf(ids.incrementAndGet()));
                row.addProperty("articleId", arcId.trim());
                row.addProperty("createTime", System.currentTimeMillis());
                favorites.add(row);
                sortByTime(favorites, "createTime");
            }
            return StubServer.ok(null);
        }
        String mpId = p.get("mpId");
        if (empty(mpId) || server.products.get(mpId.trim()) == null) {
            return StubServer.fail("1", "商品不存在");
        }
        JsonObject user = server.users.get(mobile);
        synchronized (user) {
            JsonPrimitive id = new JsonPrimitive(mpId.trim());
            if (!favoriteMpIds(user).contains(id)) {
                favoriteMpIds(user).add(id);
            }
        }
        return StubServer.ok(null);
    }

    /** History grouped by day (newest first); a page holds up to pageSize products. */
    private Object footstepList(String mobile, Map<String, String> p) {
        List<JsonObject> steps = new ArrayList<>();
        JsonArray rows = list(footsteps, mobile);
        synchronized (rows) {
            for (JsonElement e : rows) {
                if (server.products.get(str(e.getAsJsonObject(), "mpId")) != null) {
                    steps.add(e.getAsJsonObject());
                }
            }
        }
        int pageSize = Math.max(1, parseInt(p.get("pageSize"), 10));
        List<JsonObject> onPage = page(steps, parseInt(p.get("pageNo"), 1), pageSize);
        Map<String, List<Map<String, Object>>> groups = new LinkedHashMap<>();
        for (JsonObject step : onPage) {
            JsonObject product = server.products.get(str(step, "mpId"));
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("mpId", str(product, "mpId"));
            vo.put("name", str(product, "name"));
            vo.put("picUrl", str(product, "picUrl"));
            vo.put("price", money(BigDecimal.valueOf(payPrice(product))));
            vo.put("shelvesStatus", product.has("shelvesStatus") ? (int) num(product, "shelvesStatus") : (num(product, "stock") > 0 ? 1 : 0));
            groups.computeIfAbsent(day((long) num(step, "time")), k -> new ArrayList<>()).add(vo);
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> g : groups.entrySet()) {
            Map<String, Object> history = new LinkedHashMap<>();
            history.put("name", g.getKey());
            history.put("values", g.getValue());
            data.add(history);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("totalPage", totalPage(steps.size(), pageSize));
        out.put("data", data);
        return StubServer.ok(out);
    }

    private Object deleteFootsteps(String mobile, Map<String, String> p) {
        Set<String> mpIds = split(p.get("mpIds"));
        if (mpIds.isEmpty()) {
            return StubServer.fail("1", "请选择要删除的商品");
        }
        int removed = 0;
        JsonArray rows = list(footsteps, mobile);
        synchronized (rows) {
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (mpIds.contains(str(rows.get(i).getAsJsonObject(), "mpId"))) {
                    rows.remove(i);
                    removed++;
                }
            }
        }
        return removed == 0 ? StubServer.fail("1", "足迹不存在") : StubServer.ok(removed);
    }

    /** Records a product view (the latest view of a product replaces the earlier one). */
    private Object addFootstep(String mobile, Map<String, String> p) {
        String mpId = p.get("mpId");
        if (empty(mpId) || server.products.get(mpId.trim()) == null) {
            return StubServer.fail("1", "商品不存在");
        }
        JsonArray rows = list(footsteps, mobile);
        synchronized (rows) {
            for (int i = rows.size() - 1; i >= 0; i--) {
                if (str(rows.get(i).getAsJsonObject(), "mpId").equals(mpId.trim())) {
                    rows.remove(i);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("mpId", mpId.trim());
            row.addProperty("time", System.currentTimeMillis());
            rows.add(row);
            sortByTime(rows, "time");
        }
        return StubServer.ok(null);
    }

    // ---------------------------------------------------------------- feedback

    private Object createFeedback(String mobile, Map<String, String> p) {
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (content.isEmpty()) {
            return StubServer.fail("1", "请输入内容");
        }
        if (content.length() > 200) {
            return StubServer.fail("2", "反馈内容不能超过200字");
        }
        JsonObject row = new JsonObject();
        row.addProperty("id", String.valueOf(ids.incrementAndGet()));
        row.addProperty("content", content);
        row.addProperty("createTime", System.currentTimeMillis());
        JsonArray rows = list(feedback, mobile);
        synchronized (rows) {
            rows.add(row);
            sortByTime(rows, "createTime");
        }
        return StubServer.ok(str(row, "id"));
    }

    private Object feedbackList(String mobile, Map<String, String> p) {
        List<Map<String, Object>> all = new ArrayList<>();
        JsonArray rows = list(feedback, mobile);
        synchronized (rows) {
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("id", str(row, "id"));
                out.put("content", str(row, "content"));
                out.put("createTime", dateTime((long) num(row, "createTime")));
                out.put("replayContent", str(row, "replayContent"));
                out.put("replayTime", row.has("replayTime") ? dateTime((long) num(row, "replayTime")) : "");
                out.put("status", row.has("replayContent") ? "1" : "0");
                all.add(out);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", all.size());
        data.put("listObj", page(all, parseInt(p.get("pageNo"), 1), Math.max(1, parseInt(p.get("pageSize"), 10))));
        return StubServer.ok(data);
    }

    private Object feedbackDetail(String mobile, Map<String, String> p) {
        JsonArray rows = list(feedback, mobile);
        synchronized (rows) {
            for (JsonElement e : rows) {
                JsonObject row = e.getAsJsonObject();
                if (str(row, "id").equals(p.get("feedbackId"))) {
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("id", str(row, "id"));
                    data.put("content", str(row, "content"));
                    data.put("createTime", (long) num(row, "createTime"));
                    data.put("replayContent", str(row, "replayContent"));
                    data.put("replayTime", (long) num(row, "replayTime"));
                    data.put("status", row.has("replayContent") ? "1" : "0");
                    return StubServer.ok(data);
                }
            }
        }
        return StubServer.fail("1", "反馈不存在");
    }

    // ---------------------------------------------------------------- fans and partners

    /** type 1 fans (seed), type 2 customers: seed customers plus accounts below this seller that are not distributors. */
    private List<JsonObject> fansOf(String mobile, int type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject fan : fans) {
            if (mobile.equals(str(fan, "mobile")) && num(fan, "type") == type) {
                out.add(fan);
            }
        }
        if (type == 2) {
            for (JsonObject user : server.users.values()) {
                if (mobile.equals(str(user, "parentMobile")) && !"1".equals(str(user, "isDistributor"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("nickName", str(user, "nickname"));
                    row.addProperty("type", 2);
                    row.addProperty("registerTime", (long) num(user, "createTime"));
                    row.addProperty("remarks", str(user, "remarks"));
                    row.addProperty("imgUrl", str(user, "headPicUrl"));
                    out.add(row);
                }
            }
        }
        out.sort((a, b) -> Long.compare((long) num(b, "registerTime"), (long) num(a, "registerTime")));
        return out;
    }

    private Object fansList(String mobile, Map<String, String> p) {
        int type = parseInt(p.get("type"), 1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject fan : fansOf(mobile, type)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("nickName", str(fan, "nickName"));
            row.put("typeName", type == 1 ? "粉丝" : "顾客");
            row.put("registerDateStr", day((long) num(fan, "registerTime")));
            row.put("remarks", empty(str(fan, "remarks")) ? null : str(fan, "remarks"));
            row.put("imgUrl", str(fan, "imgUrl"));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCount", rows.size());
        data.put("data", page(rows, parseInt(p.get("pageNo"), 1), Math.max(1, parseInt(p.get("pageSize"), 15))));
        return StubServer.ok(data);
    }

    /** Every distributor (accounts and seed partners) as {mobile, name, distributorId, parentMobile, registrationTime}. */
    private List<JsonObject> distributors() {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject user : server.users.values()) {
            if ("1".equals(str(user, "isDistributor"))) {
                JsonObject d = new JsonObject();
                d.addProperty("mobile", str(user, "mobile"));
                d.addProperty("name", empty(str(user, "identityCardName")) ? str(user, "nickname") : str(user, "identityCardName"));
                d.addProperty("distributorId", str(user, "distributorId"));
                d.addProperty("parentMobile", str(user, "parentMobile"));
                d.addProperty("registrationTime", (long) num(user, "createTime"));
                out.add(d);
            }
        }
        out.addAll(partners);
        return out;
    }

    private List<JsonObject> childrenOf(String mobile, List<JsonObject> all) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : all) {
            if (mobile.equals(str(d, "parentMobile")) && !mobile.equals(str(d, "mobile"))) {
                out.add(d);
            }
        }
        out.sort((a, b) -> Long.compare((long) num(b, "registrationTime"), (long) num(a, "registrationTime")));
        return out;
    }

    /** The distributors `level` steps below the seller (level 1 = direct). */
    private List<JsonObject> atLevel(String mobile, int level) {
        List<JsonObject> all = distributors();
        List<JsonObject> current = new ArrayList<>();
        JsonObject self = new JsonObject();
        self.addProperty("mobile", mobile);
        current.add(self);
        Set<String> seen = new HashSet<>();
        seen.add(mobile);
        for (int i = 0; i < level; i++) {
            List<JsonObject> next = new ArrayList<>();
            for (JsonObject d : current) {
                for (JsonObject child : childrenOf(str(d, "mobile"), all)) {
                    if (seen.add(str(child, "mobile"))) {
                        next.add(child);
                    }
                }
            }
            current = next;
        }
        return current;
    }

    private Object distributorTotal(String mobile, Map<String, String> p) {
        List<JsonObject> direct = atLevel(mobile, 1);
        int pageSize = Math.max(1, parseInt(p.get("itemsPerPage"), 10));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject d : page(direct, parseInt(p.get("currentPage"), 1), pageSize)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("distributorId", str(d, "distributorId"));
            row.put("nickName", str(d, "name"));
            rows.add(row);
        }
        Map<String, Object> reply = StubServer.ok(rows);
        reply.put("total", direct.size());
        return reply;
    }

    private Object subStatistics(String mobile, Map<String, String> p) {
        int level = parseInt(p.get("level"), 1);
        List<long[]> times = new ArrayList<>();
        List<JsonObject> members = atLevel(mobile, level);
        for (JsonObject d : members) {
            times.add(timed((long) num(d, "registrationTime"), 1));
        }
        double[] counts = byPeriod(times);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("todayCount", String.valueOf((long) counts[0]));
        data.put("lastDayCount", String.valueOf((long) counts[1]));
        data.put("weekCount", String.valueOf((long) counts[2]));
        data.put("monthCount", String.valueOf((long) counts[3]));
        data.put("totalCount", String.valueOf(members.size()));
        return StubServer.ok(data);
    }

    private static boolean matches(JsonObject d, String query) {
        if (empty(query)) {
            return true;
        }
        String q = query.trim();
        return str(d, "mobile").contains(q) || str(d, "name").contains(q) || str(d, "distributorId").contains(q);
    }

    private static Object distributorPage(List<JsonObject> found, Map<String, String> p) {
        int pageSize = Math.max(1, parseInt(p.get("pageSize"), 10));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject d : page(found, parseInt(p.get("pageNo"), 1), pageSize)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", str(d, "distributorId"));
            row.put("mobile", str(d, "mobile"));
            row.put("name", str(d, "name"));
            row.put("registrationTime", (long) num(d, "registrationTime"));
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageSize", pageSize);
        data.put("totalCount", found.size());
        data.put("totalPage", totalPage(found.size(), pageSize));
        data.put("data", rows);
        return StubServer.ok(data);
    }

    private Object distributorList(String mobile, Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : atLevel(mobile, parseInt(p.get("level"), 1))) {
            if (matches(d, p.get("queryCondition"))) {
                found.add(d);
            }
        }
        return distributorPage(found, p);
    }

    /** The direct sub-shops of one of the seller's partners (distributorId). */
    private Object querySubList(String mobile, Map<String, String> p) {
        String id = p.get("distributorId");
        JsonObject parent = null;
        for (int level = 1; level <= 3 && parent == null; level++) {
            for (JsonObject d : atLevel(mobile, level)) {
                if (str(d, "distributorId").equals(id)) {
                    parent = d;
                }
            }
        }
        if (parent == null) {
            return StubServer.fail("1", "店铺不存在");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject d : childrenOf(str(parent, "mobile"), distributors())) {
            if (matches(d, p.get("queryCondition"))) {
                found.add(d);
            }
        }
        return distributorPage(found, p);
    }

    // ---------------------------------------------------------------- articles

    private Map<String, Object> listItem(JsonObject a) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", str(a, "id"));
        row.put("title", str(a, "title"));
        row.put("categoryName", str(a, "categoryName"));
        row.put("synopsis", str(a, "synopsis"));
        JsonObject author = server.users.get(str(a, "authorMobile"));
        row.put("createHeadPicUrl", author == null ? "" : str(author, "headPicUrl"));
        row.put("sharePic", str(a, "sharePic"));
        row.put("status", (int) num(a, "status"));
        row.put("isTop", (int) num(a, "isTop"));
        row.put("createTime", (long) num(a, "createTime"));
        row.put("updateTime", (long) num(a, "updateTime"));
        return row;
    }

    /**
     * type 1 platform headlines, type 0 sellers' articles; with status only that status (2
     * published). type 0 without status lists the caller's own articles, drafts included.
     */
    private Object articleList(Map<String, String> p) {
        String type = p.get("type");
        String status = p.get("status");
        String query = p.get("titleQuery");
        JsonObject user = server.user(p.get("ut"));
        boolean mine = "0".equals(type) && empty(status);
        if (mine && user == null) {
            return StubServer.needLogin();
        }
        List<JsonObject> found = new ArrayList<>();
        synchronized (articles) {
            for (JsonObject a : articles) {
                if (!empty(type) && !str(a, "type").equals(type)) {
                    continue;
                }
                if (!empty(status) && !str(a, "status").equals(status)) {
                    continue;
                }
                if (mine && !str(a, "authorMobile").equals(str(user, "mobile"))) {
                    continue;
                }
                if (!empty(query) && !str(a, "title").contains(query.trim())) {
                    continue;
                }
                found.add(a);
            }
        }
        found.sort(Comparator.comparingInt((JsonObject a) -> -(int) num(a, "isTop"))
                .thenComparing((a, b) -> Long.compare((long) num(b, "updateTime"), (long) num(a, "updateTime"))));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject a : page(found, parseInt(p.get("pageNo"), 1), Math.max(1, parseInt(p.get("pageSize"), 10)))) {
            rows.add(listItem(a));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", found.size());
        data.put("listObj", rows);
        return StubServer.ok(data);
    }

    /** Drafts are visible only to their author. */
    private Object articleDetail(Map<String, String> p) {
        JsonObject a = article(p.get("id"));
        JsonObject user = server.user(p.get("ut"));
        if (a == null || ("0".equals(str(a, "status")) && (user == null || !str(a, "authorMobile").equals(str(user, "mobile"))))) {
            return StubServer.fail("1", "文章不存在");
        }
        Map<String, Object> data = listItem(a);
        data.put("content", str(a, "content"));
        return StubServer.ok(data);
    }

    /** The plain text of an article body, for its synopsis. */
    private static String synopsis(String content) {
        String text = content.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
        return text.length() > 60 ? text.substring(0, 60) : text;
    }

    /** First picture of an article body, for its list image. */
    private static String firstPicture(String content) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("src=[\"']?([^\"' >]+)").matcher(content);
        return m.find() ? m.group(1) : "";
    }

    /** type 1 publishes (status 2), 0 saves a draft (status 0). id null creates. */
    private Object saveArticle(String mobile, String id, Map<String, String> p) {
        String title = p.get("title") == null ? "" : p.get("title").trim();
        String content = p.get("content") == null ? "" : p.get("content").trim();
        if (title.isEmpty()) {
            return StubServer.fail("1", "请输入文章标题");
        }
        if (content.isEmpty()) {
            return StubServer.fail("2", "内容不能为空");
        }
        long now = System.currentTimeMillis();
        JsonObject a;
        if (id == null) {
            a = new JsonObject();
            a.addProperty("id", String.valueOf(ids.incrementAndGet()));
            a.addProperty("type", "0");
            a.addProperty("isTop", 0);
            a.addProperty("categoryName", "我的文章");
            a.addProperty("authorMobile", mobile);
            a.addProperty("createTime", now);
        } else {
            a = article(id);
            if (a == null || !str(a, "authorMobile").equals(mobile)) {
                return StubServer.fail("3", "文章不存在");
            }
        }
        a.addProperty("title", title);
        a.addProperty("content", content);
        a.addProperty("synopsis", synopsis(content));
        a.addProperty("sharePic", firstPicture(content));
        a.addProperty("status", "1".equals(p.get("type")) ? 2 : 0);
        a.addProperty("updateTime", now);
        if (id == null) {
            articles.add(0, a);
        }
        return StubServer.ok(str(a, "id"));
    }

    /** ids: comma-separated; only the caller's own articles are deleted. */
    private Object deleteArticles(String mobile, Map<String, String> p) {
        Set<String> wanted = split(p.get("ids"));
        int removed = 0;
        synchronized (articles) {
            for (int i = articles.size() - 1; i >= 0; i--) {
                JsonObject a = articles.get(i);
                if (wanted.contains(str(a, "id")) && str(a, "authorMobile").equals(mobile)) {
                    articles.remove(i);
                    removed++;
                }
            }
        }
        return removed == 0 ? StubServer.fail("1", "没有可删除的文章") : StubServer.ok(removed);
    }

    private Object shareArticle(String mobile, Map<String, String> p) {
        JsonObject a = article(p.get("id"));
        if (a == null) {
            return StubServer.fail("1", "文章不存在");
        }
        synchronized (a) {
            a.addProperty("shareCount", (int) num(a, "shareCount") + 1);
        }
        Map<String, Object> data = listItem(a);
        data.put("content", str(a, "content"));
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- report center

    private static double orderAmount(JsonObject order) {
        for (String key : new String[]{"amount", "orderAmount", "totalAmount", "payAmount"}) {
            if (order.has(key)) {
                return num(order, key);
            }
        }
        return 0;
    }

    private static long orderTime(JsonObject order) {
        for (String key : new String[]{"createTime", "orderCreateTime", "orderTime"}) {
            long t = time(order, key);
            if (t > 0) {
                return t;
            }
        }
        return 0;
    }

    private static boolean paid(JsonObject order) {
        int status = (int) num(order, "orderStatus");
        return status >= 2 && status <= 8;
    }

    /** Paid orders that customers placed in this shop (the order's sellerMobile). */
    private List<JsonObject> customerOrders(String mobile) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonArray> entry : server.orders.entrySet()) {
            if (entry.getKey().equals(mobile)) {
                continue;
            }
            for (JsonObject order : orders(entry.getKey())) {
                if (mobile.equals(str(order, "sellerMobile")) && paid(order)) {
                    out.add(order);
                }
            }
        }
        return out;
    }

    private List<JsonObject> ownOrders(String mobile) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject order : orders(mobile)) {
            if (paid(order)) {
                out.add(order);
            }
        }
        return out;
    }

    private static double[] salesByPeriod(List<JsonObject> orders) {
        List<long[]> values = new ArrayList<>();
        for (JsonObject order : orders) {
            values.add(timed(orderTime(order), orderAmount(order)));
        }
        return byPeriod(values);
    }

    private Map<String, Object> trafficFlow(String mobile, String key) {
        JsonObject figures = traffic.get(mobile);
        JsonObject f = figures != null && figures.has(key) ? figures.getAsJsonObject(key) : new JsonObject();
        double[] v = {num(f, "today"), num(f, "yesterday"), num(f, "week"), num(f, "month")};
        return flow(v, false);
    }

    private Object trafficInfo(String mobile) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String key : new String[]{"pv", "uv", "vip", "share"}) {
            data.put(key, trafficFlow(mobile, key));
        }
        return StubServer.ok(data);
    }

    /**
     * type 0: the seller's own sales — sales by customers earn a reward, the seller's own
     * purchases do not. type 1: the same totals summed over all sub-shops (levels 1-3).
     */
    private Object saleAmountInfo(String mobile, Map<String, String> p) {
        List<String> sellers = new ArrayList<>();
        if ("1".equals(p.get("type"))) {
            for (int level = 1; level <= 3; level++) {
                for (JsonObject d : atLevel(mobile, level)) {
                    sellers.add(str(d, "mobile"));
                }
            }
        } else {
            sellers.add(mobile);
        }
        List<JsonObject> reward = new ArrayList<>();
        List<JsonObject> noReward = new ArrayList<>();
        for (String seller : sellers) {
            reward.addAll(customerOrders(seller));
            noReward.addAll(ownOrders(seller));
        }
        List<JsonObject> all = new ArrayList<>(reward);
        all.addAll(noReward);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("rewardSaleAmount", flow(salesByPeriod(reward), true));
        data.put("noRewardSaleAmount", flow(salesByPeriod(noReward), true));
        data.put("totalSaleAmount", flow(salesByPeriod(all), true));
        return StubServer.ok(data);
    }

    /** Items of an order as (mpId, quantity). */
    private static Map<String, Integer> orderItems(JsonObject order) {
        Map<String, Integer> items = new HashMap<>();
        for (String key : new String[]{"productList", "items", "products"}) {
            if (order.has(key) && order.get(key).isJsonArray()) {
                for (JsonElement e : order.getAsJsonArray(key)) {
                    JsonObject item = e.getAsJsonObject();
                    int n = (int) Math.max(1, Math.max(num(item, "num"), Math.max(num(item, "quantity"), num(item, "productNum"))));
                    items.merge(str(item, "mpId"), n, Integer::sum);
                }
                break;
            }
        }
        return items;
    }

    /** The catalogue ranked by this month's sales through the seller (then by all-time sales). */
    private Object topProducts(String mobile, Map<String, String> p) {
        long monthStart = periodStarts()[3];
        Map<String, Integer> monthSale = new HashMap<>();
        List<JsonObject> sold = customerOrders(mobile);
        sold.addAll(ownOrders(mobile));
        for (JsonObject order : sold) {
            if (orderTime(order) >= monthStart) {
                for (Map.Entry<String, Integer> item : orderItems(order).entrySet()) {
                    monthSale.merge(item.getKey(), item.getValue(), Integer::sum);
                }
            }
        }
        JsonObject views = traffic.get(mobile) != null && traffic.get(mobile).has("productPv")
                ? traffic.get(mobile).getAsJsonObject("productPv") : new JsonObject();
        List<JsonObject> products = new ArrayList<>(server.products.values());
        products.sort((a, b) -> {
            int c = Integer.compare(monthSale.getOrDefault(str(b, "mpId"), 0), monthSale.getOrDefault(str(a, "mpId"), 0));
            return c != 0 ? c : Double.compare(num(b, "mpSalesVolume"), num(a, "mpSalesVolume"));
        });
        int top = Math.max(1, parseInt(p.get("top"), 20));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; i < products.size() && i < top; i++) {
            JsonObject product = products.get(i);
            String mpId = str(product, "mpId");
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("mpid", mpId);
            row.put("productName", str(product, "name"));
            row.put("picUrl_115x115", str(product, "picUrl"));
            row.put("price", money(BigDecimal.valueOf(payPrice(product))));
            row.put("stock", String.valueOf((long) num(product, "stock")));
            row.put("monthSale", String.valueOf(monthSale.getOrDefault(mpId, 0)));
            row.put("monthPv", String.valueOf((long) num(views, mpId)));
            rows.add(row);
        }
        return StubServer.ok(rows);
    }

    /** All sub-shops (levels 1-3) with share / pv / sale figures; searchPama filters by shop id. */
    private Object pageSubDistributor(String mobile, Map<String, String> p) {
        String search = p.get("searchPama");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int level = 1; level <= 3; level++) {
            for (JsonObject d : atLevel(mobile, level)) {
                if (!empty(search) && !str(d, "distributorId").contains(search.trim())) {
                    continue;
                }
                String sub = str(d, "mobile");
                List<JsonObject> sales = customerOrders(sub);
                sales.addAll(ownOrders(sub));
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("distributorId", str(d, "distributorId"));
                row.put("distributorCode", str(d, "distributorId"));
                row.put("level", level);
                row.put("pv", trafficFlow(sub, "pv"));
                row.put("share", trafficFlow(sub, "share"));
                row.put("sale", flow(salesByPeriod(sales), true));
                rows.add(row);
            }
        }
        return StubServer.ok(page(rows, parseInt(p.get("page"), 1), Math.max(1, parseInt(p.get("pageNum"), 10))));
    }

    // ---------------------------------------------------------------- seller goods management

    private List<String> recommended(String mobile) {
        return recommends.computeIfAbsent(mobile, k -> Collections.synchronizedList(new ArrayList<String>()));
    }

    private Map<String, Object> goodsItem(JsonObject product, boolean isRecommend) {
        Map<String, Object> row = new LinkedHashMap<>();
        String mpId = str(product, "mpId");
        row.put("mpId", mpId);
        row.put("productId", mpId);
        row.put("code", mpId);
        row.put("name", str(product, "name"));
        row.put("subTitle", str(product, "subTitle"));
        row.put("picUrl", str(product, "picUrl"));
        row.put("brandId", str(product, "brandId"));
        row.put("price", money(BigDecimal.valueOf(num(product, "price"))));
        double promotion = num(product, "promotionPrice");
        row.put("promotionPrice", promotion > 0 ? money(BigDecimal.valueOf(promotion)) : "");
        row.put("stockNum", String.valueOf((long) num(product, "stock")));
        row.put("volume4sale", (long) num(product, "mpSalesVolume"));
        // the seller's share of each sale: 10% of the paid price
        row.put("rake", BigDecimal.valueOf(payPrice(product) * 0.1).setScale(2, RoundingMode.HALF_UP).doubleValue());
        row.put("isRecommend", isRecommend ? 1 : 0);
        row.put("isrecommend", isRecommend ? 1 : 0);
        return row;
    }

    private boolean inCategory(String categoryId, Set<String> wanted) {
        JsonArray categories = server.array("categories");
        String id = categoryId;
        for (int guard = 0; guard < 10 && !empty(id) && !"0".equals(id); guard++) {
            if (wanted.contains(id)) {
                return true;
            }
            String parent = null;
            for (JsonElement e : categories) {
                if (str(e.getAsJsonObject(), "id").equals(id)) {
                    parent = str(e.getAsJsonObject(), "parentId");
                }
            }
            id = parent;
        }
        return false;
    }

    private static final String[][] SORTS = {{"0", "综合"}, {"1", "销量从高到低"}, {"2", "价格从低到高"}, {"3", "价格从高到低"}, {"5", "佣金从高到低"}};

    /**
     * keyword ("all" = everything), navCategoryIds, brandIds, priceRange "low-high", guideJson
     * {"attributeJson":[{"attributeId","attrValueIds":[..]}]}, sortTypes (codes of SORTS).
     */
    private Object sellerProducts(String mobile, Map<String, String> p) {
        String keyword = p.get("keyword");
        Set<String> categories = split(p.get("navCategoryIds"));
        Set<String> brands = split(p.get("brandIds"));
        Map<String, Set<String>> attrs = new HashMap<>();
        String guide = p.get("guideJson");
        if (!empty(guide)) {
            try {
                for (JsonElement e : new JsonParser().parse(guide).getAsJsonObject().getAsJsonArray("attributeJson")) {
                    Set<String> values = new HashSet<>();
                    for (JsonElement v : e.getAsJsonObject().getAsJsonArray("attrValueIds")) {
                        values.add(v.getAsString());
                    }
                    attrs.put(str(e.getAsJsonObject(), "attributeId"), values);
                }
            } catch (RuntimeException e) {
                return StubServer.fail("1", "筛选条件有误");
            }
        }
        double low = 0;
        double high = Double.MAX_VALUE;
        String range = p.get("priceRange");
        if (!empty(range) && range.contains("-")) {
            String[] parts = range.split("-", -1);
            try {
                low = parts[0].trim().isEmpty() ? 0 : Double.parseDouble(parts[0].trim());
                high = parts[1].trim().isEmpty() ? Double.MAX_VALUE : Double.parseDouble(parts[1].trim());
            } catch (NumberFormatException e) {
                return StubServer.fail("1", "价格区间有误");
            }
        }
        List<String> mine = recommended(mobile);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : server.products.values()) {
            if (!empty(keyword) && !"all".equals(keyword) && !str(product, "name").contains(keyword.trim())) {
                continue;
            }
            if (!categories.isEmpty() && !inCategory(str(product, "categoryId"), categories)) {
                continue;
            }
            if (!brands.isEmpty() && !brands.contains(str(product, "brandId"))) {
                continue;
            }
            double price = payPrice(product);
            if (price < low || price > high) {
                continue;
            }
            boolean ok = true;
            for (Map.Entry<String, Set<String>> a : attrs.entrySet()) {
                boolean hit = false;
                if (product.has("attrValueIds")) {
                    for (JsonElement v : product.getAsJsonArray("attrValueIds")) {
                        hit |= a.getValue().contains(v.getAsString());
                    }
                }
                ok &= hit;
            }
            if (ok) {
                found.add(product);
            }
        }
        String sort = empty(p.get("sortTypes")) ? "0" : p.get("sortTypes").trim();
        switch (sort) {
            case "1":
                found.sort((a, b) -> Double.compare(num(b, "mpSalesVolume"), num(a, "mpSalesVolume")));
                break;
            case "2":
                found.sort((a, b) -> Double.compare(payPrice(a), payPrice(b)));
                break;
            case "3":
                found.sort((a, b) -> Double.compare(payPrice(b), payPrice(a)));
                break;
            case "5":
                found.sort((a, b) -> Double.compare(payPrice(b), payPrice(a)));
                break;
            default:
                found.sort(Comparator.comparing((JsonObject a) -> str(a, "mpId")));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject product : page(found, parseInt(p.get("pageNo"), 1), Math.max(1, parseInt(p.get("pageSize"), 10)))) {
            rows.add(goodsItem(product, mine.contains(str(product, "mpId"))));
        }
        List<Map<String, Object>> sortByList = new ArrayList<>();
        int sortBy = 0;
        for (int i = 0; i < SORTS.length; i++) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("sortTypeCode", SORTS[i][0]);
            s.put("sortTypeDesc", SORTS[i][1]);
            sortByList.add(s);
            if (SORTS[i][0].equals(sort)) {
                sortBy = i;
            }
        }
        List<Map<String, Object>> attributeResult = new ArrayList<>();
        for (JsonElement e : server.array("attributes")) {
            JsonObject attr = e.getAsJsonObject();
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("id", str(attr, "id"));
            a.put("name", str(attr, "name"));
            List<Map<String, Object>> values = new ArrayList<>();
            if (attr.has("values")) {
                for (JsonElement v : attr.getAsJsonArray("values")) {
                    Map<String, Object> value = new LinkedHashMap<>();
                    value.put("id", str(v.getAsJsonObject(), "id"));
                    value.put("value", str(v.getAsJsonObject(), "value"));
                    values.add(value);
                }
            }
            a.put("attributeValues", values);
            attributeResult.add(a);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCount", String.valueOf(found.size()));
        data.put("productList", rows);
        data.put("sortByList", sortByList);
        data.put("sortBy", sortBy);
        data.put("attributeResult", attributeResult);
        return StubServer.ok(data);
    }

    private Object recommendedProducts(String mobile, Map<String, String> p) {
        List<JsonObject> found = new ArrayList<>();
        List<String> mine = recommended(mobile);
        synchronized (mine) {
            for (int i = mine.size() - 1; i >= 0; i--) {
                JsonObject product = server.products.get(mine.get(i));
                if (product != null) {
                    found.add(product);
                }
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject product : page(found, parseInt(p.get("pageNo"), 1), Math.max(1, parseInt(p.get("pageSize"), 10)))) {
            rows.add(goodsItem(product, true));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCount", String.valueOf(found.size()));
        data.put("data", rows);
        return StubServer.ok(data);
    }

    /** Recommend (at most MAX_RECOMMEND, code 11203001; again, 11203003) or cancel a product. */
    private Object recommend(String mobile, String mpId, boolean add) {
        if (empty(mpId) || server.products.get(mpId.trim()) == null) {
            return StubServer.fail("1", "商品不存在");
        }
        List<String> mine = recommended(mobile);
        synchronized (mine) {
            if (add) {
                if (mine.contains(mpId.trim())) {
                    return StubServer.fail("11203003", "该商品已经推荐过了");
                }
                if (mine.size() >= MAX_RECOMMEND) {
                    return StubServer.fail("11203001", "最多推荐" + MAX_RECOMMEND + "个商品");
                }
                mine.add(mpId.trim());
            } else if (!mine.remove(mpId.trim())) {
                return StubServer.fail("2", "该商品未推荐");
            }
        }
        return StubServer.ok(null);
    }

    // ---------------------------------------------------------------- H5 pages

    private static final String[] PAGE_PREFIXES = {"/my/", "/group/", "/cut/"};
    private static final String ARTICLE_PAGE = "/my/market-article-detail.html";
    /** The H5 pages the "我的" entries open (H5URL + path), with the titles the app gives them. */
    private static final Map<String, String> PAGE_TITLES = new HashMap<>();

    static {
        PAGE_TITLES.put("/group/my-group.html", "我的团");
        PAGE_TITLES.put("/cut/my-bargain.html", "我的砍价");
        PAGE_TITLES.put("/my/report-center.html", "报表中心");
        PAGE_TITLES.put("/my/my-income.html", "我的收入");
        PAGE_TITLES.put("/my/my-distributors.html", "我的分销商");
        PAGE_TITLES.put("/my/bill.html", "收支明细");
        PAGE_TITLES.put("/my/commission-income-list.html", "收支明细");
        PAGE_TITLES.put("/my/sjb.html", "收益");
        PAGE_TITLES.put("/my/real-name.html", "实名认证");
    }

    /** A plain page: its title and what the request asks for; an article page shows that published article. */
    private void h5Page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> q = HomeRoutes.query(exchange.getRequestURI().getRawQuery());
        String title = PAGE_TITLES.get(path);
        String body = "";
        if (ARTICLE_PAGE.equals(path)) {
            JsonObject a = article(q.get("id"));
            title = a == null || !"2".equals(str(a, "status")) ? null : str(a, "title");
            body = a == null ? "" : str(a, "content");
        } else if ("/my/real-name.html".equals(path)) {
            body = "1".equals(q.get("isEdit"))
                    ? "<form><p>真实姓名 <input name=\"realName\"></p><p>身份证号 <input name=\"idCard\"></p><button>提交认证</button></form>"
                    : "<p>实名信息已提交，无需修改。</p>";
        } else if ("/my/sjb.html".equals(path)) {
            body = "<p class=\"price\">累计收益 ¥" + q.getOrDefault("totalMoney", "0").replaceAll("[^0-9.E-]", "") + "</p>";
        }
        byte[] html = HomeRoutes.document(title == null ? "页面不存在" : title, title == null ? "<p>页面不存在或已下架。</p>" : body)
                .getBytes(StandardCharsets.UTF_8);
        HomeRoutes.send(exchange, title == null ? 404 : 200, "text/html; charset=utf-8", html);
    }
}
