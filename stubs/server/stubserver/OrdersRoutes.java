// Part of the stand-in backend (see StubServer): the paths of the app's "orders" feature — checkout
// from the cart, orders, logistics, evaluation, after-sale, coupons, gift cards and payment. Orders
// live in the shared StubServer.orders (per user mobile); the rest of this feature's state is kept
// here, each user's coupons / gift cards / sample orders copied from the seed on first use.
// Payment stands in for a billing service: it answers "not paid" unless a test's own call to
// setPaymentSucceeds(true) says otherwise.
package stubserver;

import com.garlavio.p2p.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class OrdersRoutes {

    private static final long DAY = 24L * 3600 * 1000;
    /** An unpaid order is cancelled this long after it was placed. */
    private static final long PAY_TIME_LIMIT = 30L * 60 * 1000;
    private static final double FREE_DELIVERY_FROM = 99;
    private static final double DELIVERY_FEE = 10;
    /** Points per yuan when points pay part of an order. */
    private static final int POINTS_PER_YUAN = 100;

    private static final Map<StubServer, OrdersRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<StubServer, OrdersRoutes>());

    private final StubServer server;
    private final AtomicInteger seq = new AtomicInteger(1);
    private volatile boolean paymentSucceeds = false;

    private final Map<String, JsonArray> afterSales = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> coupons = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> redeemedCodes = new ConcurrentHashMap<>();
    /** Users (mobile) given the first-login coupon. */
    private final Set<String> firstLoginIssued = Collections.synchronizedSet(new HashSet<String>());
    private final Map<String, JsonArray> giftCards = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> givenCards = new ConcurrentHashMap<>();
    private final Set<String> boundCardNos = Collections.synchronizedSet(new HashSet<String>());
    /** Per user: the coupon and gift cards chosen for the next checkout. */
    private final Map<String, JsonObject> checkout = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> shopOrders = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> shopAfterSales = new ConcurrentHashMap<>();
    private final Set<String> sampled = Collections.synchronizedSet(new HashSet<String>());

    OrdersRoutes(StubServer server) {
        this.server = server;
        BY_SERVER.put(server, this);

        // ---- checkout ----
        server.route("/api/checkout/confirm", p -> withUser(p, (m, u) -> {
            choose(m, p);
            JsonObject bill = bill(m, u, "1".equals(p.get("usePoint")));
            return bill.has("error") ? StubServer.fail("1", bill.get("error").getAsString()) : StubServer.ok(bill);
        }));
        server.route("/api/checkout/submitOrder", p -> withUser(p, (m, u) -> submit(m, u, p)));
        server.route("/api/checkout/coupons", p -> withUser(p, (m, u) -> checkoutCoupons(m)));
        server.route("/api/checkout/useCoupon", p -> withUser(p, (m, u) -> useCoupon(m, p.get("couponId"))));
        server.route("/api/checkout/giftCards", p -> withUser(p, (m, u) -> checkoutGiftCards(m)));
        server.route("/api/checkout/useGiftCard", p -> withUser(p, (m, u) -> useGiftCards(m, p.get("giftCardIds"))));
        server.route("/api/checkout/payWayList", p -> withUser(p, (m, u) -> {
            JsonObject data = new JsonObject();
            data.add("paywaylist", server.array("payWays").deepCopy());
            return StubServer.ok(data);
        }));

        // ---- my orders ----
        server.route(Constants.OEDER_LIST, p -> withUser(p, (m, u) ->
                page(listItems(filter(ordersOf(m), m, p.get("orderStatus"), null)), p.get("pageNo"), p.get("pageSize"))));
        server.route(Constants.SEARCH_ORDER_LIST, p -> withUser(p, (m, u) -> search(ordersOf(m), m, p)));
        server.route("/api/my/order/detail", p -> withUser(p, (m, u) -> {
            JsonObject order = find(ordersOf(m), p.get("orderCode"));
            return order == null ? StubServer.fail("1", "订单不存在") : StubServer.ok(detail(order, m));
        }));
        server.route("/api/my/order/logistics", p -> withUser(p, (m, u) -> logistics(ordersOf(m), p)));
        server.route("/api/my/order/cancel", p -> withUser(p, (m, u) -> cancel(m, p.get("orderCode"))));
        server.route("/api/my/order/confirmReceive", p -> withUser(p, (m, u) -> {
            JsonObject order = find(ordersOf(m), p.get("orderCode"));
            if (order == null) {
                return StubServer.fail("1", "订单不存在");
            }
            if (order.get("orderStatus").getAsInt() != 3) {
                return StubServer.fail("1", "当前订单状态不能确认收货");
            }
            receive(order);
            return StubServer.ok(null);
        }));
        server.route("/api/my/order/evaluate", p -> withUser(p, (m, u) -> evaluate(m, p)));

        // ---- shop (seller) orders ----
        server.route("/api/seller/order/list", p -> withUser(p, (m, u) ->
                page(listItems(filter(shopOrdersOf(m), m, p.get("orderStatus"), null)), p.get("pageNo"), p.get("pageSize"))));
        server.route("/api/seller/order/search", p -> withUser(p, (m, u) -> search(shopOrdersOf(m), m, p)));
        server.route("/api/seller/order/detail", p -> withUser(p, (m, u) -> {
            JsonObject order = find(shopOrdersOf(m), p.get("orderCode"));
            return order == null ? StubServer.fail("1", "订单不存在") : StubServer.ok(detail(order, m));
        }));
        server.route("/api/seller/order/logistics", p -> withUser(p, (m, u) -> logistics(shopOrdersOf(m), p)));
        server.route("/api/seller/AfterSale/list", p -> withUser(p, (m, u) -> {
            Set<Integer> types = new HashSet<>();
            for (String t : (p.get("types") == null ? "1,2,4" : p.get("types")).split(",")) {
                types.add(Integer.parseInt(t.trim()));
            }
            JsonArray list = new JsonArray();
            for (JsonElement e : shopAfterSalesOf(m)) {
                if (types.contains(e.getAsJsonObject().get("type").getAsInt())) {
                    list.add(e);
                }
            }
            return afterSalePage(list, p);
        }));

        // ---- after-sale ----
        server.route(Constants.AFTERSALELIST, p -> withUser(p, (m, u) -> {
            boolean inProgress = !"2".equals(p.get("queryType"));
            JsonArray list = new JsonArray();
            for (JsonElement e : afterSalesOf(m)) {
                if (active(e.getAsJsonObject()) == inProgress) {
                    list.add(e);
                }
            }
            return afterSalePage(list, p);
        }));
        server.route("/api/my/afterSale/detail", p -> withUser(p, (m, u) -> {
            JsonObject a = findAfterSale(afterSalesOf(m), p.get("orderAfterSalesId"));
            if (a == null) {
                a = findAfterSale(shopAfterSalesOf(m), p.get("orderAfterSalesId"));
            }
            return a == null ? StubServer.fail("1", "售后单不存在") : StubServer.ok(afterSaleDetail(a));
        }));
        server.route("/api/my/afterSale/apply", p -> withUser(p, (m, u) -> applyAfterSale(m, p)));
        server.route("/api/my/afterSale/cancel", p -> withUser(p, (m, u) -> {
            JsonObject a = findAfterSale(afterSalesOf(m), p.get("orderAfterSalesId"));
            if (a == null) {
                return StubServer.fail("1", "售后单不存在");
            }
            if (a.get("type").getAsInt() == 1 || a.get("returnStatus").getAsInt() != 1) {
                return StubServer.fail("1", "当前状态不能撤销");
            }
            a.addProperty("returnStatus", 9);
            return StubServer.ok(null);
        }));
        server.route("/api/my/afterSale/submitLogistics", p -> withUser(p, (m, u) -> {
            JsonObject a = findAfterSale(afterSalesOf(m), p.get("orderAfterSalesId"));
            if (a == null) {
                return StubServer.fail("1", "售后单不存在");
            }
            if (a.get("type").getAsInt() == 1 || a.get("returnStatus").getAsInt() != 2) {
                return StubServer.fail("1", "当前状态不能填写物流");
            }
            if (empty(p.get("courierCompany")) || empty(p.get("courierNumber"))) {
                return StubServer.fail("1", "请填写物流公司和运单号");
            }
            a.addProperty("courierCompany", p.get("courierCompany"));
            a.addProperty("courierNumber", p.get("courierNumber"));
            a.addProperty("returnStatus", 4);
            return StubServer.ok(null);
        }));
        server.route("/api/my/afterSale/logisticsCompany", p -> StubServer.ok(server.array("logisticsCompanies")));

        // ---- coupons ----
        server.route("/api/my/coupon/list", p -> withUser(p, (m, u) -> {
            int status = p.get("couponStatus") == null ? 0 : Integer.parseInt(p.get("couponStatus"));
            JsonArray list = new JsonArray();
            for (JsonElement e : couponsOf(m)) {
                JsonObject c = couponView(e.getAsJsonObject());
                if (c.get("status").getAsInt() == status) {
                    c.addProperty("isAvailable", status == 0 ? 1 : 0);
                    list.add(c);
                }
            }
            JsonObject data = new JsonObject();
            data.add("canUseCouponList", list);
            return StubServer.ok(data);
        }));
        server.route("/api/my/coupon/bind", p -> withUser(p, (m, u) -> {
            String code = p.get("couponCode") == null ? "" : p.get("couponCode").trim();
            JsonObject template = null;
            for (JsonElement e : server.array("couponCodes")) {
                if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
                    template = e.getAsJsonObject();
                }
            }
            if (template == null) {
                return StubServer.fail("1", "兑换码无效");
            }
            Set<String> used = redeemedCodes.computeIfAbsent(m, k -> Collections.synchronizedSet(new HashSet<String>()));
            if (!used.add(template.get("code").getAsString())) {
                return StubServer.fail("1", "该兑换码已兑换过");
            }
            couponsOf(m).add(newCoupon(template));
            return StubServer.ok(null);
        }));
        // MainImpl.ISSUE_FIRST_LOGIN_COUPON: the seed config's first-login coupon, once per user.
        server.route("/api/promotion/coupon/issueFirstLogin", p -> withUser(p, (m, u) -> {
            if (!firstLoginIssued.add(m)) {
                return StubServer.fail("1", "首次登录优惠券已发放");
            }
            JsonObject coupon = newCoupon(server.seed.getAsJsonObject("config").getAsJsonObject("firstLoginCoupon"));
            couponsOf(m).add(coupon);
            return StubServer.ok(couponView(coupon));
        }));

        // ---- gift cards ----
        server.route(Constants.GIFT_CARD_LIST, p -> withUser(p, (m, u) -> giftCardList(m, "1".equals(p.get("isTurnover")))));
        server.route("/api/giftCard/bind", p -> withUser(p, (m, u) -> bindGiftCard(m, p)));
        server.route("/api/giftCard/consumeList", p -> withUser(p, (m, u) -> {
            JsonObject card = findCard(giftCardsOf(m), p.get("giftCardId"));
            boolean given = false;
            if (card == null) {
                card = findCard(givenCardsOf(m), p.get("giftCardId"));
                given = true;
            }
            if (card == null) {
                return StubServer.fail("1", "礼品卡不存在");
            }
            JsonObject data = new JsonObject();
            data.add("card", cardView(card, given));
            data.addProperty("canGive", !given && canGive(card) ? 1 : 0);
            data.add("records", card.getAsJsonArray("records").deepCopy());
            return StubServer.ok(data);
        }));
        server.route("/api/giftCard/give", p -> withUser(p, (m, u) -> giveGiftCard(m, p)));

        // ---- payment ----
        server.route("/api/pay/gatewayList", p -> withUser(p, (m, u) -> {
            JsonObject data = new JsonObject();
            data.add("payGatewayList", server.array("payGateways").deepCopy());
            return StubServer.ok(data);
        }));
        server.route("/api/pay/payInfo", p -> withUser(p, (m, u) -> pay(m, p)));
    }

    // ================= shared with the other routes and the tests =================

    /** The orders routes of a running stand-in server. */
    public static OrdersRoutes of(StubServer server) {
        return BY_SERVER.get(server);
    }

    /** The user's orders, the sample ones given on first use (the report centre sums them). */
    synchronized JsonArray orders(String mobile) {
        return ordersOf(mobile);
    }

    /** Billing stand-in: pay calls answer "not paid" until a test sets this. */
    public void setPaymentSucceeds(boolean succeeds) {
        this.paymentSucceeds = succeeds;
    }

    /** Stand-in for the merchant shipping a paid order (status 2 → 3) in one package. */
    public boolean shipOrder(String mobile, String orderCode) {
        JsonObject order = find(ordersOf(mobile), orderCode);
        if (order == null || order.get("orderStatus").getAsInt() != 2) {
            return false;
        }
        JsonObject pkg = new JsonObject();
        pkg.addProperty("packageCode", orderCode + "-1");
        pkg.addProperty("company", "顺丰速运");
        pkg.addProperty("expressNo", "SF" + (1000000000L + seq.getAndIncrement()));
        JsonArray nodes = new JsonArray();
        nodes.add(node("商家已发货", System.currentTimeMillis()));
        pkg.add("nodes", nodes);
        order.getAsJsonArray("packages").add(pkg);
        setStatus(order, 3);
        return true;
    }

    // ================= helpers: users and state =================

    private interface UserCall {
        Object call(String mobile, JsonObject user);
    }

    private Object withUser(Map<String, String> p, UserCall call) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        String mobile = user.get("mobile").getAsString();
        synchronized (this) {
            return call.call(mobile, user);
        }
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double round(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ms));
    }

    private static String day(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(ms));
    }

    private static double num(JsonObject o, String key, double def) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return def;
        }
        try {
            return e.getAsDouble();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    private static String str(JsonObject o, String... keys) {
        for (String key : keys) {
            JsonElement e = o.get(key);
            if (e != null && !e.isJsonNull() && e.isJsonPrimitive() && !e.getAsString().isEmpty()) {
                return e.getAsString();
            }
        }
        return "";
    }

    private static boolean truthy(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return false;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) {
            return p.getAsBoolean();
        }
        String s = p.getAsString();
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    private static JsonObject node(String remark, long at) {
        JsonObject n = new JsonObject();
        n.addProperty("remark", remark);
        n.addProperty("at", at);
        return n;
    }

    private String newOrderCode() {
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()) + String.format(Locale.ROOT, "%05d", seq.getAndIncrement());
    }

    /** The user's orders; the seed's sample orders are added the first time. Overdue unpaid ones get cancelled. */
    private JsonArray ordersOf(String mobile) {
        JsonArray orders = server.orders.computeIfAbsent(mobile, k -> new JsonArray());
        if (sampled.add(mobile)) {
            Map<String, JsonObject> byKey = new LinkedHashMap<>();
            for (JsonElement e : server.array("sampleOrders")) {
                JsonObject order = sampleOrder(e.getAsJsonObject(), "S" + tail(mobile));
                byKey.put(e.getAsJsonObject().get("key").getAsString(), order);
                orders.add(order);
            }
            JsonArray list = afterSalesOf(mobile);
            for (JsonElement e : server.array("sampleAfterSales")) {
                list.add(sampleAfterSale(e.getAsJsonObject(), byKey));
            }
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("orderStatus").getAsInt() == 1 && order.get("cancelTime").getAsLong() < now) {
                cancelUnpaid(mobile, order);
            }
        }
        return orders;
    }

    private static String tail(String mobile) {
        return mobile.length() > 4 ? mobile.substring(mobile.length() - 4) : mobile;
    }

    private JsonObject sampleOrder(JsonObject s, String prefix) {
        long created = System.currentTimeMillis() - (long) (num(s, "daysAgo", 0) * DAY) - 3600 * 1000;
        JsonObject order = new JsonObject();
        String code = prefix + "2026" + s.get("key").getAsString();
        order.addProperty("orderCode", code);
        order.addProperty("userId", "");
        order.addProperty("createTime", created);
        order.addProperty("cancelTime", created + PAY_TIME_LIMIT);
        order.addProperty("commentStatus", (int) num(s, "commentStatus", 0));
        order.addProperty("isPaid", s.get("paid").getAsBoolean() ? 1 : 0);
        order.addProperty("buyer", str(s, "buyer"));
        JsonArray items = s.getAsJsonArray("items").deepCopy();
        double amount = 0;
        for (JsonElement e : items) {
            amount += num(e.getAsJsonObject(), "price", 0) * num(e.getAsJsonObject(), "num", 1);
        }
        order.add("items", items);
        order.addProperty("productAmount", round(amount));
        double fee = amount >= FREE_DELIVERY_FROM ? 0 : DELIVERY_FEE;
        order.addProperty("deliveryFee", fee);
        order.addProperty("couponDiscount", 0);
        order.addProperty("giftCardDiscount", 0);
        order.addProperty("pointsDiscount", 0);
        order.addProperty("amount", round(amount + fee));
        JsonObject receiver = new JsonObject();
        receiver.addProperty("receiverName", str(s, "buyer").isEmpty() ? "收货人" : str(s, "buyer"));
        receiver.addProperty("receiverMobile", "138****0000");
        receiver.addProperty("detailAddress", "上海市徐汇区漕溪北路 88 号");
        order.add("receiver", receiver);
        order.addProperty("remark", "");
        JsonArray packages = new JsonArray();
        int i = 1;
        for (JsonElement e : s.has("packages") ? s.getAsJsonArray("packages") : new JsonArray()) {
            JsonObject ps = e.getAsJsonObject();
            JsonObject pkg = new JsonObject();
            pkg.addProperty("packageCode", code + "-" + i++);
            pkg.addProperty("company", ps.get("company").getAsString());
            pkg.addProperty("expressNo", ps.get("expressNo").getAsString());
            JsonArray nodes = new JsonArray();
            int n = 0;
            JsonArray src = ps.getAsJsonArray("nodes");
            for (JsonElement r : src) {
                nodes.add(node(r.getAsString(), created + DAY / 2 + n++ * (DAY / 3)));
            }
            pkg.add("nodes", nodes);
            packages.add(pkg);
        }
        order.add("packages", packages);
        setStatus(order, s.get("orderStatus").getAsInt());
        order.addProperty("canAfterSale", order.get("orderStatus").getAsInt() >= 3 && order.get("orderStatus").getAsInt() <= 8 ? 1 : 0);
        return order;
    }

    private JsonObject sampleAfterSale(JsonObject s, Map<String, JsonObject> orders) {
        JsonObject order = orders.get(s.get("orderKey").getAsString());
        JsonArray mpIds = s.has("mpIds") ? s.getAsJsonArray("mpIds") : new JsonArray();
        List<String> ids = new ArrayList<>();
        for (JsonElement e : mpIds) {
            ids.add(e.getAsString());
        }
        if (ids.isEmpty()) {
            for (JsonElement e : order.getAsJsonArray("items")) {
                ids.add(e.getAsJsonObject().get("mpId").getAsString());
            }
        }
        JsonObject a = newAfterSale(order, s.get("type").getAsInt(), str(s, "reason"), ids,
                System.currentTimeMillis() - (long) (num(s, "daysAgo", 0) * DAY));
        a.addProperty("returnStatus", (int) num(s, "returnStatus", 0));
        a.addProperty("cancelStatus", (int) num(s, "cancelStatus", 0));
        if (a.get("returnStatus").getAsInt() == 8 && a.get("type").getAsInt() == 2) {
            a.addProperty("actualReturnAmount", a.get("applyReturnAmount").getAsDouble());
        }
        return a;
    }

    private JsonArray afterSalesOf(String mobile) {
        return afterSales.computeIfAbsent(mobile, k -> new JsonArray());
    }

    /** The shop orders of a distributor: the seed's sample shop orders plus buyers' orders placed in this shop. */
    private JsonArray shopOrdersOf(String mobile) {
        JsonArray own = shopOrders.computeIfAbsent(mobile, k -> {
            JsonArray list = new JsonArray();
            Map<String, JsonObject> byKey = new LinkedHashMap<>();
            for (JsonElement e : server.array("sampleShopOrders")) {
                JsonObject order = sampleOrder(e.getAsJsonObject(), "M" + tail(mobile));
                byKey.put(e.getAsJsonObject().get("key").getAsString(), order);
                list.add(order);
            }
            JsonArray sales = new JsonArray();
            for (JsonElement e : server.array("sampleShopAfterSales")) {
                sales.add(sampleAfterSale(e.getAsJsonObject(), byKey));
            }
            shopAfterSales.put(mobile, sales);
            return list;
        });
        JsonArray all = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : server.orders.entrySet()) {
            for (JsonElement e : entry.getValue()) {
                if (mobile.equals(str(e.getAsJsonObject(), "sellerMobile"))) {
                    all.add(e);
                }
            }
        }
        all.addAll(own);
        return all;
    }

    private JsonArray shopAfterSalesOf(String mobile) {
        shopOrdersOf(mobile);
        JsonArray all = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : afterSales.entrySet()) {
            for (JsonElement e : entry.getValue()) {
                if (mobile.equals(str(e.getAsJsonObject(), "sellerMobile"))) {
                    all.add(e);
                }
            }
        }
        all.addAll(shopAfterSales.get(mobile));
        return all;
    }

    private static JsonObject find(JsonArray orders, String orderCode) {
        for (JsonElement e : orders) {
            if (e.getAsJsonObject().get("orderCode").getAsString().equals(orderCode)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ================= order views =================

    private static final Map<Integer, String> STATUS_NAMES = new LinkedHashMap<>();

    static {
        STATUS_NAMES.put(1, "待付款");
        STATUS_NAMES.put(2, "待发货");
        STATUS_NAMES.put(3, "待收货");
        STATUS_NAMES.put(4, "已签收");
        STATUS_NAMES.put(8, "已完成");
        STATUS_NAMES.put(10, "已取消");
    }

    private static void setStatus(JsonObject order, int status) {
        order.addProperty("orderStatus", status);
        order.addProperty("orderStatusName", STATUS_NAMES.get(status));
    }

    /** Orders for a list tab: 0 / empty all, 1..10 by status, 20 those that can still take an after-sale request. */
    private JsonArray filter(JsonArray orders, String mobile, String statusParam, String keyword) {
        int status = empty(statusParam) ? 0 : Integer.parseInt(statusParam.trim());
        JsonArray result = new JsonArray();
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            int s = order.get("orderStatus").getAsInt();
            boolean match;
            if (status == 0) {
                match = true;
            } else if (status == 20) {
                match = (s == 3 || s == 4 || s == 8) && order.get("canAfterSale").getAsInt() == 1
                        && !hasActiveAfterSale(mobile, order.get("orderCode").getAsString());
            } else {
                match = s == status;
            }
            if (match && keyword != null) {
                match = order.get("orderCode").getAsString().contains(keyword);
                for (JsonElement item : order.getAsJsonArray("items")) {
                    match |= str(item.getAsJsonObject(), "name").contains(keyword);
                }
            }
            if (match) {
                result.add(order);
            }
        }
        return result;
    }

    private Object search(JsonArray orders, String mobile, Map<String, String> p) {
        if (empty(p.get("keyword"))) {
            return StubServer.fail("1", "请输入搜索内容");
        }
        return page(listItems(filter(orders, mobile, "0", p.get("keyword").trim())), p.get("pageNo"), p.get("pageSize"));
    }

    private static JsonArray listItems(JsonArray orders) {
        JsonArray list = new JsonArray();
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("orderCode", order.get("orderCode").getAsString());
            item.addProperty("userId", str(order, "userId"));
            item.addProperty("orderStatus", order.get("orderStatus").getAsInt());
            item.addProperty("orderStatusName", order.get("orderStatusName").getAsString());
            item.addProperty("commentStatus", order.get("commentStatus").getAsInt());
            item.addProperty("amount", order.get("amount").getAsDouble());
            item.addProperty("orderCreateTimeStr", time(order.get("createTime").getAsLong()));
            int count = 0;
            JsonArray products = new JsonArray();
            for (JsonElement i : order.getAsJsonArray("items")) {
                JsonObject it = i.getAsJsonObject();
                count += (int) num(it, "num", 1);
                JsonObject pic = new JsonObject();
                pic.addProperty("mpId", str(it, "mpId"));
                pic.addProperty("name", str(it, "name"));
                pic.addProperty("picUrl", str(it, "picUrl"));
                products.add(pic);
            }
            item.addProperty("totalCount", count);
            item.add("productList", products);
            JsonArray packages = new JsonArray();
            for (JsonElement pk : order.getAsJsonArray("packages")) {
                JsonObject code = new JsonObject();
                code.addProperty("packageCode", pk.getAsJsonObject().get("packageCode").getAsString());
                packages.add(code);
            }
            item.add("packageList", packages);
            list.add(item);
        }
        return list;
    }

    private static Map<String, Object> page(JsonArray all, String pageNoParam, String pageSizeParam) {
        int pageNo = empty(pageNoParam) ? 1 : Math.max(1, Integer.parseInt(pageNoParam));
        int pageSize = empty(pageSizeParam) ? 10 : Math.max(1, Integer.parseInt(pageSizeParam));
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
            items.add(all.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalCount", all.size());
        data.add("orderList", items);
        return StubServer.ok(data);
    }

    private JsonObject detail(JsonObject order, String mobile) {
        JsonObject d = new JsonObject();
        String code = order.get("orderCode").getAsString();
        d.addProperty("orderCode", code);
        d.addProperty("userId", str(order, "userId"));
        d.addProperty("orderStatus", order.get("orderStatus").getAsInt());
        d.addProperty("orderStatusName", order.get("orderStatusName").getAsString());
        d.addProperty("commentStatus", order.get("commentStatus").getAsInt());
        d.addProperty("orderType", 1);
        d.addProperty("orderBusinessType", 0);
        int s = order.get("orderStatus").getAsInt();
        d.addProperty("canAfterSale", (s == 3 || s == 4 || s == 8) && order.get("canAfterSale").getAsInt() == 1
                && !hasActiveAfterSale(mobile, code) ? 1 : 0);
        d.addProperty("cancelTime", order.get("cancelTime").getAsLong());
        d.addProperty("orderCreateTimeStr", time(order.get("createTime").getAsLong()));
        d.addProperty("remark", str(order, "remark"));
        d.addProperty("productAmount", money(order.get("productAmount").getAsDouble()));
        d.addProperty("promotionAmount", "0.00");
        d.addProperty("taxAmount", "0.00");
        d.addProperty("orderDeliveryFeeAccounting", money(order.get("deliveryFee").getAsDouble()));
        d.addProperty("orderPaidByCoupon", money(order.get("couponDiscount").getAsDouble()));
        d.addProperty("orderPaidByCard", money(order.get("giftCardDiscount").getAsDouble()));
        d.addProperty("orderPaidByPoint", money(order.get("pointsDiscount").getAsDouble()));
        d.addProperty("orderPaidByCommission", "0.00");
        d.addProperty("paymentAmount", money(order.get("amount").getAsDouble()));
        d.addProperty("amount", money(order.get("amount").getAsDouble()));
        d.add("receiver", order.get("receiver").deepCopy());
        if (order.has("refund")) {
            d.add("orderRefund", order.get("refund").deepCopy());
        }
        JsonArray packages = new JsonArray();
        JsonArray shipped = order.getAsJsonArray("packages");
        if (shipped.size() == 0) {
            JsonObject pkg = new JsonObject();
            pkg.add("productList", productList(order.getAsJsonArray("items")));
            packages.add(pkg);
        } else {
            for (JsonElement e : shipped) {
                JsonObject pkg = new JsonObject();
                pkg.addProperty("packageCode", e.getAsJsonObject().get("packageCode").getAsString());
                pkg.add("productList", productList(order.getAsJsonArray("items")));
                packages.add(pkg);
            }
        }
        JsonObject child = new JsonObject();
        child.addProperty("orderCode", code);
        child.add("packageList", packages);
        JsonArray children = new JsonArray();
        children.add(child);
        d.add("childOrderList", children);
        return d;
    }

    private static JsonArray productList(JsonArray items) {
        JsonArray list = new JsonArray();
        for (JsonElement e : items) {
            JsonObject it = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.addProperty("mpId", str(it, "mpId"));
            p.addProperty("name", str(it, "name"));
            p.addProperty("picUrl", str(it, "picUrl"));
            p.addProperty("price", money(num(it, "price", 0)));
            p.addProperty("num", (int) num(it, "num", 1));
            p.addProperty("isGift", (int) num(it, "isGift", 0));
            list.add(p);
        }
        return list;
    }

    private Object logistics(JsonArray orders, Map<String, String> p) {
        JsonObject order = find(orders, p.get("orderCode"));
        if (order == null) {
            return StubServer.fail("1", "订单不存在");
        }
        for (JsonElement e : order.getAsJsonArray("packages")) {
            JsonObject pkg = e.getAsJsonObject();
            if (pkg.get("packageCode").getAsString().equals(p.get("packageCode"))) {
                JsonObject data = new JsonObject();
                data.addProperty("orderCode", order.get("orderCode").getAsString());
                data.addProperty("packageCode", pkg.get("packageCode").getAsString());
                data.addProperty("deliveryCompanyName", pkg.get("company").getAsString());
                data.addProperty("deliveryExpressNbr", pkg.get("expressNo").getAsString());
                int s = order.get("orderStatus").getAsInt();
                data.addProperty("statusName", s == 3 ? "运输中" : "已签收");
                JsonArray nodes = new JsonArray();
                JsonArray src = pkg.getAsJsonArray("nodes");
                for (int i = src.size() - 1; i >= 0; i--) {
                    JsonObject n = new JsonObject();
                    n.addProperty("remark", src.get(i).getAsJsonObject().get("remark").getAsString());
                    n.addProperty("time", time(src.get(i).getAsJsonObject().get("at").getAsLong()));
                    nodes.add(n);
                }
                data.add("list", nodes);
                return StubServer.ok(data);
            }
        }
        return StubServer.fail("1", "暂无该包裹的物流信息");
    }

    // ================= order actions =================

    private Object cancel(String mobile, String orderCode) {
        JsonObject order = find(ordersOf(mobile), orderCode);
        if (order == null) {
            return StubServer.fail("1", "订单不存在");
        }
        int s = order.get("orderStatus").getAsInt();
        if (s == 1) {
            cancelUnpaid(mobile, order);
            return StubServer.ok(null);
        }
        if (s == 2 && !order.has("refund")) {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : order.getAsJsonArray("items")) {
                ids.add(e.getAsJsonObject().get("mpId").getAsString());
            }
            JsonObject a = newAfterSale(order, 1, "取消订单", ids, System.currentTimeMillis());
            a.addProperty("cancelStatus", 1);
            a.addProperty("applyReturnAmount", order.get("amount").getAsDouble());
            afterSalesOf(mobile).add(a);
            JsonObject refund = new JsonObject();
            refund.addProperty("refundAmount", money(order.get("amount").getAsDouble()));
            refund.addProperty("refundStatus", 1);
            refund.addProperty("refundStatusName", "取消申请已提交，等待商家审核");
            order.add("refund", refund);
            return StubServer.ok(null);
        }
        return StubServer.fail("1", "当前订单状态不能取消");
    }

    /** Cancels an unpaid order: stock, coupon, gift-card balance and points go back. */
    private void cancelUnpaid(String mobile, JsonObject order) {
        setStatus(order, 10);
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject product = server.products.get(str(e.getAsJsonObject(), "mpId"));
            if (product != null && product.has("stock")) {
                product.addProperty("stock", (int) num(product, "stock", 0) + (int) num(e.getAsJsonObject(), "num", 1));
            }
        }
        String couponId = str(order, "couponId");
        for (JsonElement e : couponsOf(mobile)) {
            if (e.getAsJsonObject().get("couponId").getAsString().equals(couponId)) {
                e.getAsJsonObject().addProperty("status", 0);
            }
        }
        if (order.has("giftCardUse")) {
            for (Map.Entry<String, JsonElement> use : order.getAsJsonObject("giftCardUse").entrySet()) {
                JsonObject card = findCard(giftCardsOf(mobile), use.getKey());
                if (card != null) {
                    card.addProperty("balance", round(card.get("balance").getAsDouble() + use.getValue().getAsDouble()));
                    card.getAsJsonArray("records").add(record(-use.getValue().getAsDouble(), order.get("orderCode").getAsString(), "订单取消退回"));
                }
            }
        }
        int points = (int) num(order, "pointsUsed", 0);
        JsonObject user = server.users.get(mobile);
        if (points > 0 && user != null) {
            user.addProperty("points", (int) num(user, "points", 0) + points);
        }
    }

    private void receive(JsonObject order) {
        setStatus(order, 4);
        order.addProperty("commentStatus", 1);
        order.addProperty("canAfterSale", 1);
        for (JsonElement e : order.getAsJsonArray("packages")) {
            e.getAsJsonObject().getAsJsonArray("nodes").add(node("已签收，签收人：本人", System.currentTimeMillis()));
        }
    }

    private Object evaluate(String mobile, Map<String, String> p) {
        JsonObject order = find(ordersOf(mobile), p.get("orderCode"));
        if (order == null) {
            return StubServer.fail("1", "订单不存在");
        }
        int s = order.get("orderStatus").getAsInt();
        boolean additional = "1".equals(p.get("additional"));
        int comment = order.get("commentStatus").getAsInt();
        if ((s != 4 && s != 8) || (additional ? comment != 2 : comment != 1)) {
            return StubServer.fail("1", "该订单不能评价");
        }
        JsonArray evaluations;
        try {
            evaluations = new JsonParser().parse(p.get("evaluations")).getAsJsonArray();
        } catch (RuntimeException e) {
            return StubServer.fail("1", "请填写评价内容");
        }
        Set<String> ids = new HashSet<>();
        for (JsonElement e : order.getAsJsonArray("items")) {
            if (num(e.getAsJsonObject(), "isGift", 0) != 1) {
                ids.add(str(e.getAsJsonObject(), "mpId"));
            }
        }
        for (JsonElement e : evaluations) {
            JsonObject ev = e.getAsJsonObject();
            if (!ids.remove(str(ev, "mpId")) || empty(str(ev, "content"))) {
                return StubServer.fail("1", "请填写评价内容");
            }
            int rate = (int) num(ev, "rate", 0);
            if (!additional && (rate < 1 || rate > 5)) {
                return StubServer.fail("1", "请为每件商品打分");
            }
            ev.addProperty("anonymous", "1".equals(p.get("anonymous")) ? 1 : 0);
            ev.addProperty("time", time(System.currentTimeMillis()));
        }
        if (!ids.isEmpty()) {
            return StubServer.fail("1", "请评价订单中的每件商品");
        }
        String key = additional ? "additionalEvaluations" : "evaluations";
        order.add(key, evaluations);
        order.addProperty("commentStatus", 2);
        setStatus(order, 8);
        return StubServer.ok(null);
    }

    // ================= checkout =================

    private JsonArray checkedRows(String mobile) {
        JsonArray rows = new JsonArray();
        JsonArray cart = server.carts.get(mobile);
        if (cart != null) {
            for (JsonElement e : cart) {
                if (truthy(e.getAsJsonObject().get("checked"))) {
                    rows.add(e);
                }
            }
        }
        return rows;
    }

    /** What this checkout is for: buy now's mpId and num (else the checked cart rows), and the address chosen for it. */
    private void choose(String mobile, Map<String, String> p) {
        JsonObject chosen = checkout.computeIfAbsent(mobile, k -> new JsonObject());
        chosen.remove("buyNow");
        if (!empty(p.get("mpId"))) {
            JsonObject row = new JsonObject();
            row.addProperty("mpId", p.get("mpId"));
            row.addProperty("num", empty(p.get("num")) ? "1" : p.get("num"));
            chosen.add("buyNow", row);
        }
        chosen.addProperty("addressId", empty(p.get("addressId")) ? "" : p.get("addressId"));
    }

    /** The address chosen for this checkout, else the default one (else the first). */
    private JsonObject receiverOf(String mobile, String addressId) {
        JsonArray list = server.addresses.get(mobile);
        if (list == null || list.size() == 0) {
            return null;
        }
        JsonObject chosen = list.get(0).getAsJsonObject();
        for (JsonElement e : list) {
            JsonObject a = e.getAsJsonObject();
            if (truthy(a.get("isDefault")) || truthy(a.get("defaultIs"))) {
                chosen = a;
            }
        }
        for (JsonElement e : list) {
            if (!empty(addressId) && addressId.equals(str(e.getAsJsonObject(), "id", "receiverId", "addressId"))) {
                chosen = e.getAsJsonObject();
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("receiverId", str(chosen, "id", "receiverId", "addressId"));
        r.addProperty("receiverName", str(chosen, "receiverName", "name", "userName", "consignee"));
        r.addProperty("receiverMobile", str(chosen, "receiverMobile", "mobile", "phone"));
        String area = str(chosen, "provinceName") + str(chosen, "cityName") + str(chosen, "areaName", "regionName");
        r.addProperty("detailAddress", area + str(chosen, "detailAddress", "address"));
        r.addProperty("isDefault", truthy(chosen.get("isDefault")) || truthy(chosen.get("defaultIs")) ? 1 : 0);
        return r;
    }

    /**
     * The bill, at the prices the buyer pays, for buy now's product or else the user's checked cart rows, with
     * the chosen coupon / gift cards / points and address; "error" when it can't be made.
     */
    private JsonObject bill(String mobile, JsonObject user, boolean usePoint) {
        JsonObject bill = new JsonObject();
        JsonObject chosen = checkout.computeIfAbsent(mobile, k -> new JsonObject());
        JsonArray rows = checkedRows(mobile);
        if (chosen.has("buyNow")) {
            rows = new JsonArray();
            rows.add(chosen.get("buyNow"));
        }
        if (rows.size() == 0) {
            bill.addProperty("error", "请先在购物车选择商品");
            return bill;
        }
        Map<String, JsonObject> merchants = new LinkedHashMap<>();
        JsonArray items = new JsonArray();
        double productAmount = 0;
        int totalNum = 0;
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            JsonObject product = server.products.get(str(row, "mpId"));
            if (product == null) {
                continue;
            }
            int n = (int) num(row, "num", 1);
            double price = num(product, "promotionPrice", 0) > 0 ? num(product, "promotionPrice", 0) : num(product, "price", 0);
            JsonObject item = new JsonObject();
            item.addProperty("mpId", str(product, "mpId"));
            item.addProperty("name", str(product, "name"));
            item.addProperty("picUrl", str(product, "picUrl"));
            item.addProperty("price", price);
            item.addProperty("num", n);
            item.addProperty("isGift", 0);
            items.add(item);
            String merchantName = str(product, "merchantName", "shopName");
            merchantName = merchantName.isEmpty() ? "自营" : merchantName;
            JsonObject merchant = merchants.get(merchantName);
            if (merchant == null) {
                merchant = new JsonObject();
                merchant.addProperty("merchantName", merchantName);
                merchant.addProperty("totalNum", 0);
                merchant.addProperty("amount", 0);
                merchant.add("productList", new JsonArray());
                merchants.put(merchantName, merchant);
            }
            merchant.getAsJsonArray("productList").add(item);
            merchant.addProperty("totalNum", merchant.get("totalNum").getAsInt() + n);
            merchant.addProperty("amount", round(merchant.get("amount").getAsDouble() + price * n));
            productAmount += price * n;
            totalNum += n;
        }
        if (items.size() == 0) {
            bill.addProperty("error", "所选商品已下架");
            return bill;
        }
        productAmount = round(productAmount);
        double deliveryFee = productAmount >= FREE_DELIVERY_FROM ? 0 : DELIVERY_FEE;

        // coupon
        int available = 0;
        JsonObject coupon = null;
        for (JsonElement e : couponsOf(mobile)) {
            JsonObject c = couponView(e.getAsJsonObject());
            if (c.get("status").getAsInt() == 0 && productAmount >= c.get("useLimit").getAsDouble()) {
                available++;
                if (c.get("couponId").getAsString().equals(str(chosen, "couponId"))) {
                    coupon = c;
                }
            }
        }
        double couponDiscount = coupon == null ? 0 : Math.min(coupon.get("couponValue").getAsDouble(), productAmount);
        JsonObject allCoupon = new JsonObject();
        allCoupon.addProperty("availableQuantity", available);
        if (coupon != null) {
            allCoupon.addProperty("couponId", coupon.get("couponId").getAsString());
            allCoupon.addProperty("couponName", coupon.get("couponName").getAsString());
        }
        double due = round(productAmount + deliveryFee - couponDiscount);

        // points
        int points = (int) num(user, "points", 0);
        int pointsUsed = 0;
        double pointsDiscount = 0;
        if (usePoint && points > 0) {
            pointsDiscount = Math.min(Math.floor(points / (double) POINTS_PER_YUAN * 100) / 100, due);
            pointsUsed = (int) Math.round(pointsDiscount * POINTS_PER_YUAN);
            due = round(due - pointsDiscount);
        }

        // gift cards
        double giftCardDiscount = 0;
        int usableCards = 0;
        double usableBalance = 0;
        JsonObject giftCardUse = new JsonObject();
        List<String> chosenCards = chosenCardIds(mobile);
        for (JsonElement e : giftCardsOf(mobile)) {
            JsonObject card = e.getAsJsonObject();
            if (usable(card)) {
                usableCards++;
                usableBalance += card.get("balance").getAsDouble();
            }
        }
        for (String id : chosenCards) {
            JsonObject card = findCard(giftCardsOf(mobile), id);
            if (card != null && usable(card) && due - giftCardDiscount > 0) {
                double use = round(Math.min(card.get("balance").getAsDouble(), due - giftCardDiscount));
                giftCardDiscount = round(giftCardDiscount + use);
                giftCardUse.addProperty(id, use);
            }
        }
        JsonObject giftCard = new JsonObject();
        giftCard.addProperty("availableQuantity", usableCards);
        giftCard.addProperty("balance", round(usableBalance));
        giftCard.addProperty("selectedQuantity", giftCardUse.size());
        JsonObject pointsInfo = new JsonObject();
        pointsInfo.addProperty("available", points);
        pointsInfo.addProperty("used", pointsUsed);

        bill.add("receiver", receiverOf(mobile, str(chosen, "addressId")));
        bill.add("merchantList", new JsonArray());
        for (JsonObject m : merchants.values()) {
            bill.getAsJsonArray("merchantList").add(m);
        }
        bill.add("allCoupon", allCoupon);
        bill.add("giftCard", giftCard);
        bill.add("points", pointsInfo);
        bill.addProperty("productAmount", productAmount);
        bill.addProperty("taxAmount", 0);
        bill.addProperty("deliveryFee", deliveryFee);
        bill.addProperty("couponDiscount", round(couponDiscount));
        bill.addProperty("giftCardDiscount", giftCardDiscount);
        bill.addProperty("pointsDiscount", round(pointsDiscount));
        bill.addProperty("brokerageDiscount", 0);
        bill.addProperty("amount", round(Math.max(0, due - giftCardDiscount)));
        bill.addProperty("totalNum", totalNum);
        // kept for submit, not read by the app
        bill.add("items", items);
        bill.addProperty("pointsUsed", pointsUsed);
        bill.add("giftCardUse", giftCardUse);
        return bill;
    }

    private Object submit(String mobile, JsonObject user, Map<String, String> p) {
        choose(mobile, p);
        JsonObject bill = bill(mobile, user, "1".equals(p.get("usePoint")));
        if (bill.has("error")) {
            return StubServer.fail("1", bill.get("error").getAsString());
        }
        if (bill.get("receiver").isJsonNull()) {
            return StubServer.fail("1", "请先添加收货地址");
        }
        JsonArray items = bill.getAsJsonArray("items");
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject product = server.products.get(str(item, "mpId"));
            if (product.has("stock") && num(product, "stock", 0) < item.get("num").getAsInt()) {
                return StubServer.fail("1", "商品“" + str(item, "name") + "”库存不足");
            }
        }
        long now = System.currentTimeMillis();
        String code = newOrderCode();
        JsonObject order = new JsonObject();
        order.addProperty("orderCode", code);
        order.addProperty("userId", str(user, "userId"));
        order.addProperty("createTime", now);
        order.addProperty("cancelTime", now + PAY_TIME_LIMIT);
        order.addProperty("commentStatus", 0);
        order.addProperty("canAfterSale", 0);
        order.add("items", items);
        order.addProperty("productAmount", bill.get("productAmount").getAsDouble());
        order.addProperty("deliveryFee", bill.get("deliveryFee").getAsDouble());
        order.addProperty("couponDiscount", bill.get("couponDiscount").getAsDouble());
        order.addProperty("giftCardDiscount", bill.get("giftCardDiscount").getAsDouble());
        order.addProperty("pointsDiscount", bill.get("pointsDiscount").getAsDouble());
        order.addProperty("pointsUsed", bill.get("pointsUsed").getAsInt());
        order.addProperty("amount", bill.get("amount").getAsDouble());
        order.add("receiver", bill.get("receiver"));
        order.addProperty("remark", p.get("remark") == null ? "" : p.get("remark"));
        order.add("packages", new JsonArray());
        order.add("giftCardUse", bill.get("giftCardUse"));
        String seller = str(user, "parentMobile", "distributorMobile");
        if (!seller.isEmpty()) {
            order.addProperty("sellerMobile", seller);
        }
        boolean paid = bill.get("amount").getAsDouble() <= 0;
        order.addProperty("isPaid", paid ? 1 : 0);
        setStatus(order, paid ? 2 : 1);

        // stock, cart, coupon, gift cards, points
        Set<String> bought = new HashSet<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            bought.add(str(item, "mpId"));
            JsonObject product = server.products.get(str(item, "mpId"));
            if (product.has("stock")) {
                product.addProperty("stock", (int) num(product, "stock", 0) - item.get("num").getAsInt());
            }
        }
        JsonArray cart = server.carts.get(mobile);
        JsonArray left = new JsonArray();
        for (JsonElement e : cart == null ? new JsonArray() : cart) {
            // buy now leaves the cart as it is
            if (checkout.get(mobile).has("buyNow") || !(truthy(e.getAsJsonObject().get("checked")) && bought.contains(str(e.getAsJsonObject(), "mpId")))) {
                left.add(e);
            }
        }
        server.carts.put(mobile, left);
        JsonElement couponId = bill.getAsJsonObject("allCoupon").get("couponId");
        if (couponId != null) {
            order.addProperty("couponId", couponId.getAsString());
            for (JsonElement e : couponsOf(mobile)) {
                if (e.getAsJsonObject().get("couponId").getAsString().equals(couponId.getAsString())) {
                    e.getAsJsonObject().addProperty("status", 1);
                }
            }
        }
        for (Map.Entry<String, JsonElement> use : bill.getAsJsonObject("giftCardUse").entrySet()) {
            JsonObject card = findCard(giftCardsOf(mobile), use.getKey());
            card.addProperty("balance", round(card.get("balance").getAsDouble() - use.getValue().getAsDouble()));
            card.getAsJsonArray("records").add(record(use.getValue().getAsDouble(), code, "订单消费"));
        }
        int pointsUsed = bill.get("pointsUsed").getAsInt();
        if (pointsUsed > 0) {
            user.addProperty("points", (int) num(user, "points", 0) - pointsUsed);
        }
        checkout.remove(mobile);
        ordersOf(mobile);
        server.orders.get(mobile).add(order);
        moveNewestFirst(server.orders.get(mobile));

        JsonObject data = new JsonObject();
        data.addProperty("orderCode", code);
        data.addProperty("userId", str(user, "userId"));
        data.addProperty("amount", money(order.get("amount").getAsDouble()));
        data.addProperty("orderWebStatus", order.get("orderStatus").getAsInt());
        data.addProperty("isPaid", paid ? 1 : 0);
        data.addProperty("deliveryFee", (int) order.get("deliveryFee").getAsDouble());
        return StubServer.ok(data);
    }

    private static void moveNewestFirst(JsonArray orders) {
        List<JsonElement> list = new ArrayList<>();
        for (JsonElement e : orders) {
            list.add(e);
        }
        list.sort((a, b) -> Long.compare(b.getAsJsonObject().get("createTime").getAsLong(), a.getAsJsonObject().get("createTime").getAsLong()));
        while (orders.size() > 0) {
            orders.remove(0);
        }
        for (JsonElement e : list) {
            orders.add(e);
        }
    }

    // ================= payment =================

    private Object pay(String mobile, Map<String, String> p) {
        JsonObject order = find(ordersOf(mobile), p.get("orderCode"));
        if (order == null) {
            return StubServer.fail("1", "订单不存在");
        }
        if (order.get("orderStatus").getAsInt() != 1) {
            return StubServer.fail("1", "订单已支付或已取消");
        }
        boolean gatewayKnown = false;
        for (JsonElement e : server.array("payGateways")) {
            gatewayKnown |= e.getAsJsonObject().get("paymentGateway").getAsString().equals(p.get("paymentGateway"));
        }
        if (!gatewayKnown) {
            return StubServer.fail("1", "不支持的支付方式");
        }
        double amount;
        try {
            amount = Double.parseDouble(p.get("amount"));
        } catch (RuntimeException e) {
            return StubServer.fail("1", "支付金额与订单不符");
        }
        if (Math.abs(amount - order.get("amount").getAsDouble()) > 0.005) {
            return StubServer.fail("1", "支付金额与订单不符");
        }
        order.addProperty("payAttempts", (int) num(order, "payAttempts", 0) + 1);
        JsonObject data = new JsonObject();
        data.addProperty("orderCode", order.get("orderCode").getAsString());
        if (paymentSucceeds) {
            order.addProperty("isPaid", 1);
            order.addProperty("payGateway", p.get("paymentGateway"));
            order.addProperty("payTime", System.currentTimeMillis());
            setStatus(order, 2);
            data.addProperty("paid", 1);
            data.addProperty("payMessage", "支付成功");
        } else {
            data.addProperty("paid", 0);
            data.addProperty("payMessage", "支付未完成，请稍后重试");
        }
        return StubServer.ok(data);
    }

    // ================= after-sale =================

    private JsonObject newAfterSale(JsonObject order, int type, String reason, List<String> mpIds, long at) {
        JsonObject a = new JsonObject();
        a.addProperty("id", "AS" + String.format(Locale.ROOT, "%06d", seq.getAndIncrement()));
        a.addProperty("type", type);
        a.addProperty("orderCode", order.get("orderCode").getAsString());
        a.addProperty("applyTime", at);
        a.addProperty("reason", reason);
        a.addProperty("returnStatus", type == 1 ? 0 : 1);
        a.addProperty("cancelStatus", 0);
        a.addProperty("actualReturnAmount", 0);
        if (order.has("sellerMobile")) {
            a.addProperty("sellerMobile", order.get("sellerMobile").getAsString());
        }
        JsonArray products = new JsonArray();
        double amount = 0;
        int count = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            if (mpIds.contains(str(it, "mpId"))) {
                JsonObject p = new JsonObject();
                p.addProperty("mpId", str(it, "mpId"));
                p.addProperty("chineseName", str(it, "name"));
                p.addProperty("productPicPath", str(it, "picUrl"));
                p.addProperty("returnProductItemNum", (int) num(it, "num", 1));
                p.addProperty("productPayPrice", num(it, "price", 0));
                products.add(p);
                amount += num(it, "price", 0) * num(it, "num", 1);
                count += (int) num(it, "num", 1);
            }
        }
        a.add("afterSalesProductVOs", products);
        a.addProperty("productAmount", count);
        a.addProperty("applyReturnAmount", type == 4 ? 0 : round(amount));
        return a;
    }

    /** Still being handled: returns / exchanges 1, 2, 4, 5; refunds 1, 2. */
    private static boolean active(JsonObject a) {
        if (a.get("type").getAsInt() == 1) {
            int c = a.get("cancelStatus").getAsInt();
            return c == 1 || c == 2;
        }
        int r = a.get("returnStatus").getAsInt();
        return r == 1 || r == 2 || r == 4 || r == 5;
    }

    private boolean hasActiveAfterSale(String mobile, String orderCode) {
        for (JsonElement e : afterSalesOf(mobile)) {
            if (e.getAsJsonObject().get("orderCode").getAsString().equals(orderCode) && active(e.getAsJsonObject())) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject findAfterSale(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("orderCode").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, Object> afterSalePage(JsonArray all, Map<String, String> p) {
        List<JsonElement> sorted = new ArrayList<>();
        for (JsonElement e : all) {
            sorted.add(e);
        }
        sorted.sort((a, b) -> Long.compare(b.getAsJsonObject().get("applyTime").getAsLong(), a.getAsJsonObject().get("applyTime").getAsLong()));
        int pageNo = empty(p.get("pageNum")) ? 1 : Math.max(1, Integer.parseInt(p.get("pageNum")));
        int pageSize = empty(p.get("pageSize")) ? 10 : Math.max(1, Integer.parseInt(p.get("pageSize")));
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < sorted.size() && i < pageNo * pageSize; i++) {
            items.add(sorted.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", sorted.size());
        data.add("orderRefundVOs", items);
        return StubServer.ok(data);
    }

    private static JsonObject afterSaleDetail(JsonObject a) {
        JsonObject d = a.deepCopy();
        d.addProperty("applyTimeStr", time(a.get("applyTime").getAsLong()));
        String name;
        if (a.get("type").getAsInt() == 1) {
            name = new String[]{"", "待审核", "待退款", "已退款", "审核不通过"}[a.get("cancelStatus").getAsInt()];
        } else {
            name = new String[]{"", "等待审核", "审核通过，请寄回商品", "审核不通过", "待收件", "验货通过", "验货不通过", "", "已完成", "已撤销"}[a.get("returnStatus").getAsInt()];
        }
        d.addProperty("statusName", name);
        return d;
    }

    private Object applyAfterSale(String mobile, Map<String, String> p) {
        JsonObject order = find(ordersOf(mobile), p.get("orderCode"));
        if (order == null) {
            return StubServer.fail("1", "订单不存在");
        }
        int s = order.get("orderStatus").getAsInt();
        if ((s != 3 && s != 4 && s != 8) || order.get("canAfterSale").getAsInt() != 1) {
            return StubServer.fail("1", "该订单不能申请售后");
        }
        int type = empty(p.get("type")) ? 0 : Integer.parseInt(p.get("type"));
        if (type != 2 && type != 4) {
            return StubServer.fail("1", "请选择售后类型");
        }
        if (empty(p.get("reason"))) {
            return StubServer.fail("1", "请填写售后原因");
        }
        List<String> ids = new ArrayList<>();
        Set<String> inOrder = new HashSet<>();
        for (JsonElement e : order.getAsJsonArray("items")) {
            inOrder.add(str(e.getAsJsonObject(), "mpId"));
        }
        for (String id : (p.get("mpIds") == null ? "" : p.get("mpIds")).split(",")) {
            if (inOrder.contains(id.trim())) {
                ids.add(id.trim());
            }
        }
        if (ids.isEmpty()) {
            return StubServer.fail("1", "请选择售后商品");
        }
        if (hasActiveAfterSale(mobile, order.get("orderCode").getAsString())) {
            return StubServer.fail("1", "该订单已有处理中的售后申请");
        }
        afterSalesOf(mobile).add(newAfterSale(order, type, p.get("reason").trim(), ids, System.currentTimeMillis()));
        return StubServer.ok(null);
    }

    // ================= coupons =================

    private JsonArray couponsOf(String mobile) {
        return coupons.computeIfAbsent(mobile, k -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.array("coupons")) {
                JsonObject c = newCoupon(e.getAsJsonObject());
                c.addProperty("status", (int) num(e.getAsJsonObject(), "status", 0));
                list.add(c);
            }
            return list;
        });
    }

    private JsonObject newCoupon(JsonObject template) {
        long now = System.currentTimeMillis();
        JsonObject c = new JsonObject();
        c.addProperty("couponId", "C" + String.format(Locale.ROOT, "%06d", seq.getAndIncrement()));
        c.addProperty("couponName", str(template, "couponName"));
        c.addProperty("couponValue", num(template, "couponValue", 0));
        c.addProperty("useLimit", num(template, "useLimit", 0));
        c.addProperty("couponDesc", str(template, "couponDesc"));
        c.addProperty("start", now - DAY);
        c.addProperty("end", now + (long) (num(template, "validDays", 30) * DAY));
        c.addProperty("status", 0);
        return c;
    }

    /** A coupon as the app reads it: an unused one past its end date shows as expired (2). */
    private static JsonObject couponView(JsonObject c) {
        JsonObject v = new JsonObject();
        v.addProperty("couponId", c.get("couponId").getAsString());
        v.addProperty("couponName", c.get("couponName").getAsString());
        v.addProperty("couponValue", c.get("couponValue").getAsDouble());
        v.addProperty("useLimit", c.get("useLimit").getAsDouble());
        v.addProperty("couponDesc", c.get("couponDesc").getAsString());
        v.addProperty("startTime", day(c.get("start").getAsLong()));
        v.addProperty("endTime", day(c.get("end").getAsLong()));
        int status = c.get("status").getAsInt();
        if (status == 0 && c.get("end").getAsLong() < System.currentTimeMillis()) {
            status = 2;
        }
        v.addProperty("status", status);
        return v;
    }

    private Object checkoutCoupons(String mobile) {
        JsonObject bill = bill(mobile, server.users.get(mobile), false);
        double productAmount = bill.has("productAmount") ? bill.get("productAmount").getAsDouble() : 0;
        JsonArray list = new JsonArray();
        for (JsonElement e : couponsOf(mobile)) {
            JsonObject c = couponView(e.getAsJsonObject());
            if (c.get("status").getAsInt() == 0) {
                c.addProperty("isAvailable", bill.has("error") || productAmount < c.get("useLimit").getAsDouble() ? 0 : 1);
                list.add(c);
            }
        }
        JsonObject data = new JsonObject();
        data.add("canUseCouponList", list);
        JsonObject chosen = checkout.get(mobile);
        if (chosen != null && chosen.has("couponId")) {
            data.addProperty("selectedCouponId", chosen.get("couponId").getAsString());
        }
        return StubServer.ok(data);
    }

    private Object useCoupon(String mobile, String couponId) {
        JsonObject chosen = checkout.computeIfAbsent(mobile, k -> new JsonObject());
        if (empty(couponId)) {
            chosen.remove("couponId");
            return StubServer.ok(null);
        }
        JsonObject bill = bill(mobile, server.users.get(mobile), false);
        for (JsonElement e : couponsOf(mobile)) {
            JsonObject c = couponView(e.getAsJsonObject());
            if (c.get("couponId").getAsString().equals(couponId) && c.get("status").getAsInt() == 0
                    && !bill.has("error") && bill.get("productAmount").getAsDouble() >= c.get("useLimit").getAsDouble()) {
                chosen.addProperty("couponId", couponId);
                return StubServer.ok(null);
            }
        }
        return StubServer.fail("1", "该优惠券不可用");
    }

    // ================= gift cards =================

    private JsonArray giftCardsOf(String mobile) {
        return giftCards.computeIfAbsent(mobile, k -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.array("giftCards")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject card = newCard(t);
                card.addProperty("balance", num(t, "balance", num(t, "faceValue", 0)));
                card.addProperty("status", (int) num(t, "status", 1));
                for (JsonElement r : t.has("records") ? t.getAsJsonArray("records") : new JsonArray()) {
                    JsonObject rec = record(num(r.getAsJsonObject(), "amount", 0), null, str(r.getAsJsonObject(), "remark"));
                    rec.addProperty("time", time(System.currentTimeMillis() - (long) (num(r.getAsJsonObject(), "daysAgo", 0) * DAY)));
                    card.getAsJsonArray("records").add(rec);
                }
                list.add(card);
            }
            return list;
        });
    }

    private JsonArray givenCardsOf(String mobile) {
        return givenCards.computeIfAbsent(mobile, k -> new JsonArray());
    }

    private JsonObject newCard(JsonObject t) {
        JsonObject card = new JsonObject();
        card.addProperty("giftCardId", "G" + String.format(Locale.ROOT, "%06d", seq.getAndIncrement()));
        card.addProperty("cardNo", str(t, "cardNo"));
        card.addProperty("name", str(t, "name"));
        card.addProperty("faceValue", num(t, "faceValue", 0));
        card.addProperty("balance", num(t, "faceValue", 0));
        card.addProperty("end", System.currentTimeMillis() + (long) (num(t, "validDays", 365) * DAY));
        card.addProperty("status", 1);
        card.add("records", new JsonArray());
        return card;
    }

    private static JsonObject record(double amount, String orderCode, String remark) {
        JsonObject r = new JsonObject();
        r.addProperty("amount", round(amount));
        if (orderCode != null) {
            r.addProperty("orderCode", orderCode);
        }
        r.addProperty("remark", remark);
        r.addProperty("time", time(System.currentTimeMillis()));
        return r;
    }

    private static boolean usable(JsonObject card) {
        return card.get("status").getAsInt() == 1 && card.get("balance").getAsDouble() > 0
                && card.get("end").getAsLong() >= System.currentTimeMillis();
    }

    /** The user's coupons and gift cards that can be used now: {coupons, gift cards} (the "我的" page counts them). */
    int[] usableCounts(String mobile) {
        int[] n = new int[2];
        for (JsonElement e : couponsOf(mobile)) {
            n[0] += couponView(e.getAsJsonObject()).get("status").getAsInt() == 0 ? 1 : 0;
        }
        for (JsonElement e : giftCardsOf(mobile)) {
            n[1] += usable(e.getAsJsonObject()) ? 1 : 0;
        }
        return n;
    }

    private static boolean canGive(JsonObject card) {
        return usable(card) && card.get("balance").getAsDouble() == card.get("faceValue").getAsDouble();
    }

    private static JsonObject findCard(JsonArray cards, String id) {
        for (JsonElement e : cards) {
            if (e.getAsJsonObject().get("giftCardId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject cardView(JsonObject card, boolean given) {
        JsonObject v = new JsonObject();
        for (String key : Arrays.asList("giftCardId", "cardNo", "name")) {
            v.addProperty(key, card.get(key).getAsString());
        }
        v.addProperty("faceValue", card.get("faceValue").getAsDouble());
        v.addProperty("balance", card.get("balance").getAsDouble());
        v.addProperty("expireTime", day(card.get("end").getAsLong()));
        String status;
        if (given) {
            status = "已转赠";
        } else if (card.get("status").getAsInt() != 1) {
            status = "未激活";
        } else if (card.get("end").getAsLong() < System.currentTimeMillis()) {
            status = "已过期";
        } else if (card.get("balance").getAsDouble() <= 0) {
            status = "已用完";
        } else {
            status = "可用";
        }
        v.addProperty("statusName", status);
        v.addProperty("isOpen", 0);
        return v;
    }

    private Object giftCardList(String mobile, boolean turnedOver) {
        JsonArray usableList = new JsonArray(), used = new JsonArray(), expired = new JsonArray(), inactive = new JsonArray();
        if (turnedOver) {
            for (JsonElement e : givenCardsOf(mobile)) {
                usableList.add(cardView(e.getAsJsonObject(), true));
            }
        } else {
            for (JsonElement e : giftCardsOf(mobile)) {
                JsonObject card = e.getAsJsonObject();
                JsonObject v = cardView(card, false);
                if (card.get("status").getAsInt() != 1) {
                    inactive.add(v);
                } else if (card.get("end").getAsLong() < System.currentTimeMillis()) {
                    expired.add(v);
                } else if (card.get("balance").getAsDouble() <= 0) {
                    used.add(v);
                } else {
                    usableList.add(v);
                }
            }
        }
        JsonObject data = new JsonObject();
        data.add("giftCardList", usableList);
        data.add("usedList", used);
        data.add("expiredList", expired);
        data.add("inactiveGiftCardList", inactive);
        return StubServer.ok(data);
    }

    private Object bindGiftCard(String mobile, Map<String, String> p) {
        String cardNo = p.get("cardNo") == null ? "" : p.get("cardNo").trim();
        for (JsonElement e : server.array("giftCardStock")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("cardNo").getAsString().equalsIgnoreCase(cardNo)) {
                if (!t.get("password").getAsString().equals(p.get("cardPwd"))) {
                    break;
                }
                if (!boundCardNos.add(t.get("cardNo").getAsString())) {
                    return StubServer.fail("1", "该卡已被绑定");
                }
                giftCardsOf(mobile).add(newCard(t));
                return StubServer.ok(null);
            }
        }
        return StubServer.fail("1", "卡号或密码错误");
    }

    private Object giveGiftCard(String mobile, Map<String, String> p) {
        JsonObject card = findCard(giftCardsOf(mobile), p.get("giftCardId"));
        if (card == null) {
            return StubServer.fail("1", "礼品卡不存在");
        }
        String target = p.get("mobile") == null ? "" : p.get("mobile").trim();
        if (target.equals(mobile)) {
            return StubServer.fail("1", "不能转赠给自己");
        }
        if (!server.users.containsKey(target)) {
            return StubServer.fail("1", "该手机号尚未注册");
        }
        if (!canGive(card)) {
            return StubServer.fail("1", "只有未使用过的可用礼品卡才能转赠");
        }
        JsonArray mine = giftCardsOf(mobile);
        for (int i = 0; i < mine.size(); i++) {
            if (mine.get(i) == card) {
                mine.remove(i);
                break;
            }
        }
        JsonObject given = card.deepCopy();
        given.addProperty("givenTo", target);
        givenCardsOf(mobile).add(given);
        card.getAsJsonArray("records").add(record(0, null, "好友转赠"));
        giftCardsOf(target).add(card);
        JsonObject chosen = checkout.get(mobile);
        if (chosen != null) {
            chosen.remove("giftCardIds");
        }
        return StubServer.ok(null);
    }

    private List<String> chosenCardIds(String mobile) {
        List<String> ids = new ArrayList<>();
        JsonObject chosen = checkout.get(mobile);
        if (chosen != null && chosen.has("giftCardIds")) {
            for (JsonElement e : chosen.getAsJsonArray("giftCardIds")) {
                ids.add(e.getAsString());
            }
        }
        return ids;
    }

    private Object checkoutGiftCards(String mobile) {
        JsonArray usableList = new JsonArray();
        for (JsonElement e : giftCardsOf(mobile)) {
            if (usable(e.getAsJsonObject())) {
                usableList.add(cardView(e.getAsJsonObject(), false));
            }
        }
        JsonObject data = new JsonObject();
        data.add("giftCardList", usableList);
        JsonArray chosen = new JsonArray();
        for (String id : chosenCardIds(mobile)) {
            chosen.add(id);
        }
        data.add("chosenIds", chosen);
        return StubServer.ok(data);
    }

    private Object useGiftCards(String mobile, String idsParam) {
        JsonArray ids = new JsonArray();
        for (String id : (idsParam == null ? "" : idsParam).split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            JsonObject card = findCard(giftCardsOf(mobile), id.trim());
            if (card == null || !usable(card)) {
                return StubServer.fail("1", "所选礼品卡不可用");
            }
            ids.add(id.trim());
        }
        checkout.computeIfAbsent(mobile, k -> new JsonObject()).add("giftCardIds", ids);
        return StubServer.ok(null);
    }
}
