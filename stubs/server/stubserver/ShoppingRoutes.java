// Part of the stand-in backend (see StubServer): the paths of the app's "shopping" feature —
// search, categories, product detail, price and stock, product favourites, the cart and the
// receiving addresses. Everything is computed from the seed catalogue and the shared state.
// Cart rows (StubServer.carts, per user mobile) are {mpId, num, checked (1/0), giftMpIds[]};
// addresses (StubServer.addresses) are {id, userName, mobile, province/city/region Code+Name,
// detailAddress, defaultIs (1/0)}; a user's product favourites are the "favoriteMpIds" array on
// the user object.
package stubserver;

import com.garlavio.p2p.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class ShoppingRoutes {

    private final StubServer server;
    private int nextAddressId = 1;

    ShoppingRoutes(StubServer server) {
        this.server = server;
        // search
        server.route(Constants.GET_SEARCH_LIST, this::search);
        server.route(Constants.SEARCH_LIST, this::search);
        server.route("/api/search/hotWords", p -> StubServer.ok(server.array("hotWords")));
        server.route("/api/search/defaultWord", p -> {
            JsonArray words = new JsonArray();
            if (server.seed.has("defaultWord")) {
                words.add(server.seed.get("defaultWord"));
            }
            return StubServer.ok(words);
        });
        server.route("/api/search/suggest", this::suggest);
        server.route("/api/search/isBrand", this::isBrand);
        // categories
        server.route("/api/category/list", p -> {
            Map<String, Object> data = new HashMap<>();
            data.put("categorys", children("0", false));
            return StubServer.ok(data);
        });
        server.route("/api/category/children", p -> {
            String id = p.get("categoryId");
            if (category(id) == null) {
                return StubServer.fail("1", "类目不存在");
            }
            Map<String, Object> data = new HashMap<>();
            data.put("categorys", children(id, true));
            return StubServer.ok(data);
        });
        // product
        server.route("/api/product/detail", this::detail);
        server.route("/api/product/spec", p -> {
            JsonObject product = server.products.get(String.valueOf(p.get("mpId")));
            if (product == null) {
                return StubServer.fail("1", "商品不存在");
            }
            // the series: the products sharing its seriesId (or the product alone), each with its spec
            List<Map<String, Object>> serial = new ArrayList<>();
            for (JsonObject other : catalogue()) {
                if (other == product || (!str(product, "seriesId").isEmpty() && str(product, "seriesId").equals(str(other, "seriesId")))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("mpId", str(other, "mpId"));
                    row.put("spec", str(other, "spec"));
                    row.put("price", payPrice(other));
                    row.put("stockNum", (long) num(other, "stock"));
                    serial.add(row);
                }
            }
            Map<String, Object> data = new HashMap<>();
            data.put("mpId", product.get("mpId").getAsString());
            data.put("stockNum", product.get("stock").getAsLong());
            data.put("specName", str(product, "specName"));
            data.put("serialProducts", serial);
            return StubServer.ok(data);
        });
        server.route("/api/product/comments", this::comments);
        server.route(Constants.PRODUCT_CURRENT_PRICE, this::currentPrice);
        server.route(Constants.PRODUCT_RECOMMMEND, this::recommend);
        // favourites of products
        server.route("/api/product/favorite/add", p -> favorite(p, true));
        server.route("/api/product/favorite/cancel", p -> favorite(p, false));
        server.route("/api/product/favorite/check", p -> {
            JsonObject user = server.user(p.get("ut"));
            if (user == null) {
                return StubServer.needLogin();
            }
            return StubServer.ok(favorites(user).contains(new JsonParser().parse("\"" + p.get("mpId") + "\"")));
        });
        // cart
        server.route(Constants.ADD_SHOPPING, this::cartAdd);
        server.route("/api/cart/list", this::cartList);
        server.route("/api/cart/count", p -> {
            JsonObject user = server.user(p.get("ut"));
            return user == null ? StubServer.needLogin() : StubServer.ok(cartCount(cart(user)));
        });
        server.route("/api/cart/editItemNum", this::cartEditNum);
        server.route("/api/cart/editItemCheck", this::cartCheck);
        server.route("/api/cart/removeItem", this::cartRemove);
        server.route("/api/cart/clearFailure", this::cartClearFailure);
        server.route("/api/cart/updateGift", this::cartUpdateGift);
        // receiving addresses
        server.route("/api/address/list", p -> {
            JsonObject user = server.user(p.get("ut"));
            return user == null ? StubServer.needLogin() : StubServer.ok(addresses(user));
        });
        server.route("/api/address/add", p -> saveAddress(p, false));
        server.route("/api/address/update", p -> saveAddress(p, true));
        server.route("/api/address/delete", this::deleteAddress);
        server.route("/api/address/setDefault", this::setDefaultAddress);
    }

    // ---------------------------------------------------------------- catalogue helpers

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    /** A cart row's "checked": 1/0 here, true/false or "1"/"true" where other features write it. */
    private static boolean checked(JsonObject row) {
        JsonElement e = row.get("checked");
        if (e == null || e.isJsonNull()) {
            return false;
        }
        String s = e.getAsString();
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    private static int count(JsonObject row) {
        return (int) num(row, "num");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The price a buyer pays: the promotion price when there is one. */
    private static double payPrice(JsonObject product) {
        double promotion = num(product, "promotionPrice");
        return promotion > 0 ? promotion : num(product, "price");
    }

    private JsonObject category(String id) {
        for (JsonElement e : server.array("categories")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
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

    /** Child categories of parentId; with nested, each carries its own children. */
    private List<Map<String, Object>> children(String parentId, boolean nested) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : server.array("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "parentId").equals(parentId)) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", str(c, "id"));
                row.put("categoryName", str(c, "categoryName"));
                row.put("pictureUrl", str(c, "pictureUrl"));
                if (nested) {
                    row.put("children", children(str(c, "id"), false));
                }
                list.add(row);
            }
        }
        return list;
    }

    /** True when the category is id or lies under it. */
    private boolean inCategory(String categoryId, String id) {
        String current = categoryId;
        for (int depth = 0; depth < 10 && !empty(current) && !"0".equals(current); depth++) {
            if (current.equals(id)) {
                return true;
            }
            JsonObject c = category(current);
            current = c == null ? null : str(c, "parentId");
        }
        return false;
    }

    /** Names of the product's category and its ancestors, for keyword matching. */
    private String categoryNames(String categoryId) {
        StringBuilder names = new StringBuilder();
        String current = categoryId;
        for (int depth = 0; depth < 10 && !empty(current) && !"0".equals(current); depth++) {
            JsonObject c = category(current);
            if (c == null) {
                break;
            }
            names.append(' ').append(str(c, "categoryName"));
            current = str(c, "parentId");
        }
        return names.toString();
    }

    private List<JsonObject> catalogue() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.array("products")) {
            JsonObject seeded = e.getAsJsonObject();
            JsonObject product = server.products.get(str(seeded, "mpId"));
            if (product != null && num(product, "isGift") != 1) {
                list.add(product);
            }
        }
        return list;
    }

    /** A product as the app's list beans read it (ResultBean.ProductBean, LoveBean.ProductBean). */
    private Map<String, Object> listItem(JsonObject p) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("mpId", str(p, "mpId"));
        row.put("name", str(p, "name"));
        row.put("picUrl", str(p, "picUrl"));
        row.put("url400x400", str(p, "picUrl"));
        row.put("price", num(p, "price"));
        if (num(p, "promotionPrice") > 0) {
            // absent when not on promotion: list beans that read it as text take any value as a price
            row.put("promotionPrice", num(p, "promotionPrice"));
        }
        row.put("marketPrice", num(p, "marketPrice"));
        row.put("mpSalesVolume", (long) num(p, "mpSalesVolume"));
        row.put("stockNum", (long) num(p, "stock"));
        row.put("brandId", str(p, "brandId"));
        row.put("categoryId", str(p, "categoryId"));
        row.put("isPresell", (int) num(p, "isPresell"));
        row.put("promotionIconUrls", new ArrayList<String>());
        row.put("promotionInfo", new ArrayList<Object>());
        return row;
    }

    private static Set<String> split(String csv) {
        Set<String> set = new HashSet<>();
        if (!empty(csv)) {
            for (String part : csv.split(",")) {
                if (!part.trim().isEmpty()) {
                    set.add(part.trim());
                }
            }
        }
        return set;
    }

    // ---------------------------------------------------------------- search

    private Object search(Map<String, String> p) {
        String keyword = p.get("keyword");
        if (keyword != null && keyword.replace("*", "").trim().isEmpty()) {
            keyword = null;
        }
        Set<String> brandIds = split(p.get("brandIds"));
        Set<String> categoryIds = split(p.get("navCategoryIds"));
        Set<String> promotionIds = split(p.get("promotionIds"));
        int pageNo = Math.max(1, parseInt(p.get("pageNo"), 1));
        int pageSize = Math.max(1, parseInt(p.get("pageSize"), 20));

        // keyword, brand, category and promotion first: the attribute filter is built from these
        List<JsonObject> base = new ArrayList<>();
        for (JsonObject product : catalogue()) {
            if (keyword != null) {
                JsonObject brand = brand(str(product, "brandId"));
                String text = str(product, "name") + " " + str(product, "subTitle") + " "
                        + (brand == null ? "" : str(brand, "name")) + categoryNames(str(product, "categoryId"));
                if (!text.toLowerCase().contains(keyword.trim().toLowerCase())) {
                    continue;
                }
            }
            if (!brandIds.isEmpty() && !brandIds.contains(str(product, "brandId"))) {
                continue;
            }
            if (!categoryIds.isEmpty()) {
                boolean hit = false;
                for (String id : categoryIds) {
                    hit |= inCategory(str(product, "categoryId"), id);
                }
                if (!hit) {
                    continue;
                }
            }
            if (!promotionIds.isEmpty()) {
                JsonObject promotion = product.getAsJsonObject("giftPromotion");
                if (promotion == null || !promotionIds.contains(str(promotion, "promotionId"))) {
                    continue;
                }
            }
            base.add(product);
        }
        List<Map<String, Object>> attributeResult = attributes(base);

        // attribute values (shoppingGuideJson) and price range
        Map<String, Set<String>> wanted = new HashMap<>();
        String guide = p.get("shoppingGuideJson");
        if (!empty(guide)) {
            JsonObject json = new JsonParser().parse(guide).getAsJsonObject();
            for (JsonElement e : json.getAsJsonArray("attributeJson")) {
                Set<String> values = new HashSet<>();
                for (JsonElement v : e.getAsJsonObject().getAsJsonArray("attrValueIds")) {
                    values.add(v.getAsString());
                }
                wanted.put(str(e.getAsJsonObject(), "attributeId"), values);
            }
        }
        double low = 0;
        double high = Double.MAX_VALUE;
        String range = p.get("priceRange");
        if (!empty(range) && range.contains("-")) {
            String lowText = range.substring(0, range.indexOf('-')).trim();
            String highText = range.substring(range.indexOf('-') + 1).trim();
            low = lowText.isEmpty() ? 0 : Double.parseDouble(lowText);
            high = highText.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(highText);
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : base) {
            double price = payPrice(product);
            if (price < low || price > high) {
                continue;
            }
            boolean ok = true;
            for (Set<String> values : wanted.values()) {
                boolean any = false;
                for (JsonElement v : product.getAsJsonArray("attrValueIds")) {
                    any |= values.contains(v.getAsString());
                }
                ok &= any;
            }
            if (ok) {
                found.add(product);
            }
        }
        sort(found, p.get("sortType"));

        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (pageNo - 1) * pageSize; i < found.size() && i < pageNo * pageSize; i++) {
            page.add(listItem(found.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCount", found.size());
        data.put("productList", page);
        List<Map<String, Object>> brands = new ArrayList<>();
        for (String id : brandIds) {
            JsonObject brand = brand(id);
            if (brand != null) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", id);
                row.put("name", str(brand, "name"));
                row.put("logo", str(brand, "logo"));
                brands.add(row);
            }
        }
        data.put("brand", brands);
        data.put("brandResult", brands);
        data.put("attributeResult", attributeResult);
        data.put("sortByList", sortByList());
        List<Map<String, Object>> zero = new ArrayList<>();
        if (found.isEmpty() && pageNo == 1) {
            List<JsonObject> all = catalogue();
            sort(all, "1");
            for (int i = 0; i < all.size() && i < 4; i++) {
                zero.add(listItem(all.get(i)));
            }
            JsonArray hot = server.array("hotWords");
            data.put("zeroRecommendWord", hot.size() > 0 ? hot.get(0).getAsString() : "");
            data.put("maybeInterestedKeywords", hot);
        }
        data.put("zeroRecommendResult", zero);
        return StubServer.ok(data);
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Sort codes: 1 sales, 2 price up, 3 price down, 4 / first_shelf_time_desc newest, 15 sales; else as listed. */
    private static void sort(List<JsonObject> list, String sortType) {
        Comparator<JsonObject> order = null;
        if ("1".equals(sortType) || "15".equals(sortType)) {
            order = (a, b) -> Double.compare(num(b, "mpSalesVolume"), num(a, "mpSalesVolume"));
        } else if ("2".equals(sortType)) {
            order = (a, b) -> Double.compare(payPrice(a), payPrice(b));
        } else if ("3".equals(sortType)) {
            order = (a, b) -> Double.compare(payPrice(b), payPrice(a));
        } else if ("4".equals(sortType) || "first_shelf_time_desc".equals(sortType)) {
            order = (a, b) -> Double.compare(num(b, "shelfTime"), num(a, "shelfTime"));
        }
        if (order != null) {
            Collections.sort(list, order);
        }
    }

    private static List<Map<String, Object>> sortByList() {
        String[][] sorts = {{"0", "综合"}, {"2", "价格从低到高"}, {"3", "价格从高到低"}, {"4", "新品优先"}};
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] s : sorts) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("sortTypeCode", s[0]);
            row.put("sortTypeDesc", s[1]);
            list.add(row);
        }
        return list;
    }

    /** The attributes whose values occur among the products, with only those values. */
    private List<Map<String, Object>> attributes(List<JsonObject> products) {
        Set<String> present = new HashSet<>();
        for (JsonObject product : products) {
            for (JsonElement v : product.getAsJsonArray("attrValueIds")) {
                present.add(v.getAsString());
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : server.array("attributes")) {
            JsonObject attr = e.getAsJsonObject();
            List<Map<String, Object>> values = new ArrayList<>();
            for (JsonElement v : attr.getAsJsonArray("values")) {
                if (present.contains(str(v.getAsJsonObject(), "id"))) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", str(v.getAsJsonObject(), "id"));
                    row.put("value", str(v.getAsJsonObject(), "value"));
                    values.add(row);
                }
            }
            if (!values.isEmpty()) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("id", str(attr, "id"));
                row.put("name", str(attr, "name"));
                row.put("attributeValues", values);
                list.add(row);
            }
        }
        return list;
    }

    private Object suggest(Map<String, String> p) {
        String keyword = p.get("keyword");
        JsonArray words = new JsonArray();
        if (empty(keyword)) {
            return StubServer.ok(words);
        }
        Set<String> seen = new HashSet<>();
        for (JsonElement e : server.array("categories")) {
            String name = str(e.getAsJsonObject(), "categoryName");
            if (name.contains(keyword.trim()) && seen.add(name)) {
                words.add(name);
            }
        }
        for (JsonObject product : catalogue()) {
            String name = str(product, "name");
            if (name.contains(keyword.trim()) && seen.add(name)) {
                words.add(name);
            }
        }
        return StubServer.ok(words);
    }

    private Object isBrand(Map<String, String> p) {
        String keyword = p.get("keyword");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isBrand", 0);
        for (JsonElement e : server.array("brands")) {
            JsonObject brand = e.getAsJsonObject();
            if (keyword != null && str(brand, "name").equals(keyword.trim())) {
                data.put("isBrand", 1);
                data.put("brandId", Long.parseLong(str(brand, "id")));
                data.put("brandPageUrl", str(brand, "brandPageUrl"));
            }
        }
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- product

    private Object detail(Map<String, String> p) {
        JsonObject product = server.products.get(String.valueOf(p.get("mpId")));
        if (product == null) {
            return StubServer.fail("1", "商品不存在");
        }
        Map<String, Object> row = listItem(product);
        row.put("subTitle", str(product, "subTitle"));
        row.put("stock", (long) num(product, "stock"));
        row.put("description", str(product, "description"));
        row.put("isCoupon", (int) num(product, "isCoupon"));
        List<String> pics = new ArrayList<>();
        pics.add(str(product, "picUrl"));
        row.put("pics", pics);
        JsonObject brand = brand(str(product, "brandId"));
        row.put("brandName", brand == null ? "" : str(brand, "name"));
        row.put("brandImgUrl", brand == null ? "" : str(brand, "logo"));
        row.put("brandPageUrl", brand == null ? "" : str(brand, "brandPageUrl"));
        List<Object> data = new ArrayList<>();
        data.add(row);
        return StubServer.ok(data);
    }

    private Object comments(Map<String, String> p) {
        String mpId = String.valueOf(p.get("mpId"));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : server.array("comments")) {
            if (str(e.getAsJsonObject(), "mpId").equals(mpId)) {
                list.add(e.getAsJsonObject());
            }
        }
        int good = 0;
        for (JsonObject c : list) {
            if (num(c, "rate") >= 4) {
                good++;
            }
        }
        int pageNo = Math.max(1, parseInt(p.get("pageNo"), 1));
        int pageSize = Math.max(1, parseInt(p.get("pageSize"), 10));
        List<JsonObject> page = new ArrayList<>();
        for (int i = (pageNo - 1) * pageSize; i < list.size() && i < pageNo * pageSize; i++) {
            page.add(list.get(i));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ratingUserCount", String.valueOf(list.size()));
        data.put("positiveRate", list.isEmpty() ? 0 : Math.round(good * 100f / list.size()));
        data.put("totalCount", list.size());
        data.put("mpcList", page);
        return StubServer.ok(data);
    }

    /** Params: data={"mpIds":[..]} (or mpIds=a,b). */
    private Object currentPrice(Map<String, String> p) {
        Set<String> ids = new java.util.LinkedHashSet<>();
        if (!empty(p.get("data"))) {
            for (JsonElement e : new JsonParser().parse(p.get("data")).getAsJsonObject().getAsJsonArray("mpIds")) {
                ids.add(e.getAsString());
            }
        }
        ids.addAll(split(p.get("mpIds")));
        List<Map<String, Object>> plist = new ArrayList<>();
        for (String id : ids) {
            JsonObject product = server.products.get(id);
            if (product == null) {
                continue;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            long stock = (long) num(product, "stock");
            row.put("mpId", id);
            row.put("price", num(product, "price"));
            row.put("marketPrice", num(product, "marketPrice"));
            row.put("promotionPrice", num(product, "promotionPrice"));
            row.put("availablePrice", payPrice(product));
            row.put("stockNum", stock);
            row.put("lackOfStock", stock > 0 ? 0 : 1);
            row.put("isSeckill", 0);
            row.put("isPresell", (int) num(product, "isPresell"));
            plist.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("plist", plist);
        data.put("timestamp", System.currentTimeMillis());
        return StubServer.ok(data);
    }

    /** Same brand (brandId) or same top category as mpId, best sellers first; the rest fill up. */
    private Object recommend(Map<String, String> p) {
        String mpId = p.get("mpId");
        String brandId = p.get("brandId");
        JsonObject current = mpId == null ? null : server.products.get(mpId);
        int pageSize = Math.max(1, parseInt(p.get("pageSize"), 10));
        List<JsonObject> near = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject product : catalogue()) {
            if (str(product, "mpId").equals(mpId)) {
                continue;
            }
            boolean close = !empty(brandId) ? str(product, "brandId").equals(brandId)
                    : current != null && topCategory(str(product, "categoryId")).equals(topCategory(str(current, "categoryId")));
            (close ? near : rest).add(product);
        }
        sort(near, "1");
        sort(rest, "1");
        near.addAll(rest);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < near.size() && i < pageSize; i++) {
            list.add(listItem(near.get(i)));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalCount", list.size());
        data.put("productList", list);
        return StubServer.ok(data);
    }

    private String topCategory(String categoryId) {
        String current = categoryId;
        for (int depth = 0; depth < 10; depth++) {
            JsonObject c = category(current);
            if (c == null || "0".equals(str(c, "parentId"))) {
                return current == null ? "" : current;
            }
            current = str(c, "parentId");
        }
        return current;
    }

    // ---------------------------------------------------------------- favourites

    private static JsonArray favorites(JsonObject user) {
        if (!user.has("favoriteMpIds")) {
            user.add("favoriteMpIds", new JsonArray());
        }
        return user.getAsJsonArray("favoriteMpIds");
    }

    /** Params: mpId or mpIds (comma-separated), ut. */
    private Object favorite(Map<String, String> p, boolean add) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        Set<String> ids = split(p.get("mpIds"));
        if (!empty(p.get("mpId"))) {
            ids.add(p.get("mpId").trim());
        }
        if (ids.isEmpty()) {
            return StubServer.fail("1", "请选择商品");
        }
        synchronized (user) {
            JsonArray list = favorites(user);
            for (String id : ids) {
                if (server.products.get(id) == null) {
                    return StubServer.fail("1", "商品不存在");
                }
                JsonElement value = new JsonParser().parse("\"" + id + "\"");
                if (add && !list.contains(value)) {
                    list.add(value);
                } else if (!add) {
                    list.remove(value);
                }
            }
        }
        return StubServer.ok(null);
    }

    // ---------------------------------------------------------------- cart

    private JsonArray cart(JsonObject user) {
        return server.carts.computeIfAbsent(user.get("mobile").getAsString(), k -> new JsonArray());
    }

    private static JsonObject row(JsonArray cart, String mpId) {
        for (JsonElement e : cart) {
            if (str(e.getAsJsonObject(), "mpId").equals(mpId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static int cartCount(JsonArray cart) {
        int count = 0;
        for (JsonElement e : cart) {
            count += count(e.getAsJsonObject());
        }
        return count;
    }

    /** Params: mpId, num, ut. */
    private Object cartAdd(Map<String, String> p) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        JsonObject product = server.products.get(String.valueOf(p.get("mpId")));
        if (product == null) {
            return StubServer.fail("1", "商品不存在");
        }
        if (num(product, "isCoupon") == 1) {
            return StubServer.fail("1", "该商品不能加入购物车");
        }
        int add = parseInt(p.get("num"), 1);
        if (add < 1) {
            return StubServer.fail("1", "数量不正确");
        }
        long stock = (long) num(product, "stock");
        if (stock <= 0) {
            return StubServer.fail("1", "商品已售罄");
        }
        JsonArray cart = cart(user);
        synchronized (cart) {
            JsonObject row = row(cart, str(product, "mpId"));
            int total = add + (row == null ? 0 : count(row));
            if (total > stock) {
                return StubServer.fail("1", "库存不足");
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("mpId", str(product, "mpId"));
                row.addProperty("checked", 1);
                row.add("giftMpIds", new JsonArray());
                JsonObject promotion = product.getAsJsonObject("giftPromotion");
                if (promotion != null && promotion.getAsJsonArray("giftMpIds").size() > 0) {
                    row.getAsJsonArray("giftMpIds").add(promotion.getAsJsonArray("giftMpIds").get(0));
                }
                cart.add(row);
            }
            row.addProperty("num", total);
            return StubServer.ok(cartCount(cart));
        }
    }

    private Object cartList(Map<String, String> p) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        JsonArray cart = cart(user);
        List<Map<String, Object>> products = new ArrayList<>();
        List<Map<String, Object>> failures = new ArrayList<>();
        double totalPrice = 0;
        int totalNum = 0;
        int checkedNum = 0;
        boolean allChecked = true;
        synchronized (cart) {
            for (JsonElement e : cart) {
                JsonObject row = e.getAsJsonObject();
                JsonObject product = server.products.get(str(row, "mpId"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("mpId", str(row, "mpId"));
                item.put("num", count(row));
                item.put("checked", checked(row) ? 1 : 0);
                if (product == null || num(product, "stock") <= 0) {
                    item.put("name", product == null ? "商品已下架" : str(product, "name"));
                    item.put("picUrl", product == null ? "" : str(product, "picUrl"));
                    item.put("price", product == null ? 0 : payPrice(product));
                    item.put("stock", 0);
                    failures.add(item);
                    continue;
                }
                item.put("name", str(product, "name"));
                item.put("picUrl", str(product, "picUrl"));
                item.put("price", payPrice(product));
                item.put("stock", (long) num(product, "stock"));
                item.put("spec", str(product, "spec"));
                JsonObject promotion = product.getAsJsonObject("giftPromotion");
                if (promotion != null) {
                    Map<String, Object> promo = new LinkedHashMap<>();
                    promo.put("promotionId", str(promotion, "promotionId"));
                    promo.put("promotionName", str(promotion, "promotionName"));
                    promo.put("canSelectedNum", (int) num(promotion, "canSelectedNum"));
                    item.put("promotion", promo);
                    List<Map<String, Object>> gifts = new ArrayList<>();
                    for (JsonElement g : promotion.getAsJsonArray("giftMpIds")) {
                        JsonObject gift = server.products.get(g.getAsString());
                        if (gift == null) {
                            continue;
                        }
                        Map<String, Object> giftRow = new LinkedHashMap<>();
                        giftRow.put("mpId", g.getAsString());
                        giftRow.put("name", str(gift, "name"));
                        giftRow.put("picUrl", str(gift, "picUrl"));
                        giftRow.put("checked", row.has("giftMpIds") && row.getAsJsonArray("giftMpIds").contains(g));
                        gifts.add(giftRow);
                    }
                    Map<String, Object> giftList = new LinkedHashMap<>();
                    giftList.put("giftProducts", gifts);
                    item.put("gifts", giftList);
                }
                int n = count(row);
                totalNum += n;
                if (checked(row)) {
                    checkedNum += n;
                    totalPrice += payPrice(product) * n;
                } else {
                    allChecked = false;
                }
                products.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("products", products);
        data.put("failureProducts", failures);
        data.put("totalPrice", Math.round(totalPrice * 100) / 100.0);
        data.put("totalNum", totalNum);
        data.put("checkedNum", checkedNum);
        data.put("isSelectAll", !products.isEmpty() && allChecked ? 1 : 0);
        return StubServer.ok(data);
    }

    /** Params: mpId, num (at least 1, at most the stock), newMpId (optional: the row takes this product of the series), ut. */
    private Object cartEditNum(Map<String, String> p) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        JsonArray cart = cart(user);
        synchronized (cart) {
            JsonObject row = row(cart, String.valueOf(p.get("mpId")));
            if (row == null) {
                return StubServer.fail("1", "购物车里没有该商品");
            }
            int n = parseInt(p.get("num"), 0);
            if (n < 1) {
                return StubServer.fail("1", "数量不能少于1件");
            }
            String mpId = empty(p.get("newMpId")) ? str(row, "mpId") : p.get("newMpId");
            JsonObject product = server.products.get(mpId);
            if (product == null || n > num(product, "stock")) {
                return StubServer.fail("1", "库存不足");
            }
            if (!mpId.equals(str(row, "mpId"))) {
                // another spec of the series: this row becomes that product (merging a row already holding it)
                JsonObject current = server.products.get(str(row, "mpId"));
                if (current == null || str(current, "seriesId").isEmpty() || !str(current, "seriesId").equals(str(product, "seriesId"))) {
                    return StubServer.fail("1", "该规格不属于此商品");
                }
                cart.remove(row(cart, mpId));
                row.addProperty("mpId", mpId);
                row.add("giftMpIds", new JsonArray());
            }
            row.addProperty("num", n);
        }
        return StubServer.ok(null);
    }

    /** Params: mpId (absent = every row), checked 1/0, ut. */
    private Object cartCheck(Map<String, String> p) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        int checked = "1".equals(p.get("checked")) ? 1 : 0;
        JsonArray cart = cart(user);
        synchronized (cart) {
            String mpId = p.get("mpId");
            if (empty(mpId)) {
                for (JsonElement e : cart) {
                    e.getAsJsonObject().addProperty("checked", checked);
                }
            } else {
                JsonObject row = row(cart, mpId);
                if (row == null) {
                    return StubServer.fail("1", "购物车里没有该商品");
                }
                row.addProperty("checked", checked);
            }
        }
        return StubServer.ok(null);
    }

    /** Params: mpIds (comma-separated), ut. */
    private Object cartRemove(Map<String, String> p) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        Set<String> ids = split(p.get("mpIds"));
        if (ids.isEmpty()) {
            return StubServer.fail("1", "请选择要删除的商品");
        }
        JsonArray cart = cart(user);
        synchronized (cart) {
            for (int i = cart.size() - 1; i >= 0; i--) {
                if (ids.contains(str(cart.get(i).getAsJsonObject(), "mpId"))) {
                    cart.remove(i);
                }
            }
        }
        return StubServer.ok(null);
    }

    private Object cartClearFailure(Map<String, String> p) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        JsonArray cart = cart(user);
        synchronized (cart) {
            for (int i = cart.size() - 1; i >= 0; i--) {
                JsonObject product = server.products.get(str(cart.get(i).getAsJsonObject(), "mpId"));
                if (product == null || num(product, "stock") <= 0) {
                    cart.remove(i);
                }
            }
        }
        return StubServer.ok(null);
    }

    /** Params: promotionId, mpIds (the chosen gifts, comma-separated), ut. */
    private Object cartUpdateGift(Map<String, String> p) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        Set<String> chosen = split(p.get("mpIds"));
        JsonArray cart = cart(user);
        synchronized (cart) {
            for (JsonElement e : cart) {
                JsonObject row = e.getAsJsonObject();
                JsonObject product = server.products.get(str(row, "mpId"));
                JsonObject promotion = product == null ? null : product.getAsJsonObject("giftPromotion");
                if (promotion == null || !str(promotion, "promotionId").equals(p.get("promotionId"))) {
                    continue;
                }
                if (chosen.size() > num(promotion, "canSelectedNum")) {
                    return StubServer.fail("1", "最多可选" + (int) num(promotion, "canSelectedNum") + "件赠品");
                }
                JsonArray gifts = new JsonArray();
                for (String id : chosen) {
                    JsonElement value = new JsonParser().parse("\"" + id + "\"");
                    if (!promotion.getAsJsonArray("giftMpIds").contains(value)) {
                        return StubServer.fail("1", "赠品不属于该促销");
                    }
                    gifts.add(value);
                }
                row.add("giftMpIds", gifts);
                return StubServer.ok(null);
            }
        }
        return StubServer.fail("1", "购物车里没有参加该促销的商品");
    }

    // ---------------------------------------------------------------- addresses

    private JsonArray addresses(JsonObject user) {
        return server.addresses.computeIfAbsent(user.get("mobile").getAsString(), k -> new JsonArray());
    }

    private static JsonObject address(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Params: [id,] userName, mobile, province/city/region Code and Name, detailAddress, defaultIs, ut. */
    private Object saveAddress(Map<String, String> p, boolean update) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        if (empty(p.get("userName"))) {
            return StubServer.fail("1", "请填写收货人姓名");
        }
        if (p.get("mobile") == null || !p.get("mobile").matches("1\\d{10}")) {
            return StubServer.fail("1", "手机号码格式不正确");
        }
        if (empty(p.get("detailAddress"))) {
            return StubServer.fail("1", "请填写详细地址");
        }
        JsonArray list = addresses(user);
        synchronized (list) {
            JsonObject address;
            if (update) {
                address = address(list, String.valueOf(p.get("id")));
                if (address == null) {
                    return StubServer.fail("1", "地址不存在");
                }
            } else {
                if (empty(p.get("regionCode"))) {
                    return StubServer.fail("1", "请选择所在地区");
                }
                address = new JsonObject();
                synchronized (this) {
                    address.addProperty("id", String.valueOf(nextAddressId++));
                }
                address.addProperty("defaultIs", 0);
                list.add(address);
            }
            for (String key : new String[]{"userName", "mobile", "detailAddress", "provinceCode", "provinceName",
                    "cityCode", "cityName", "regionCode", "regionName"}) {
                if (p.get(key) != null) {
                    address.addProperty(key, p.get(key));
                }
            }
            if ("1".equals(p.get("defaultIs")) || list.size() == 1) {
                makeDefault(list, address);
            } else if ("0".equals(p.get("defaultIs"))) {
                address.addProperty("defaultIs", 0);
            }
            return StubServer.ok(address.get("id").getAsString());
        }
    }

    private static void makeDefault(JsonArray list, JsonObject chosen) {
        for (JsonElement e : list) {
            e.getAsJsonObject().addProperty("defaultIs", e.getAsJsonObject() == chosen ? 1 : 0);
        }
    }

    private Object deleteAddress(Map<String, String> p) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        JsonArray list = addresses(user);
        synchronized (list) {
            JsonObject address = address(list, String.valueOf(p.get("id")));
            if (address == null) {
                return StubServer.fail("1", "地址不存在");
            }
            list.remove(address);
            if (num(address, "defaultIs") == 1 && list.size() > 0) {
                makeDefault(list, list.get(0).getAsJsonObject());
            }
        }
        return StubServer.ok(null);
    }

    private Object setDefaultAddress(Map<String, String> p) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        JsonArray list = addresses(user);
        synchronized (list) {
            JsonObject address = address(list, String.valueOf(p.get("id")));
            if (address == null) {
                return StubServer.fail("1", "地址不存在");
            }
            makeDefault(list, address);
        }
        return StubServer.ok(null);
    }
}
