// Part of the stand-in backend (see StubServer): the paths of the app's "profit" feature — income
// summary and commission details, withdrawals, bank cards, bills, real-name info and rewards.
// State is kept per user (mobile) and seeded from seed.json; every reply is computed from it.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

class ProfitRoutes {

    /** Real-name info, also read by MyProfitPresenterImpl. */
    /** Claim a reward, PrizeImpl. */
    static final String RECEIVE_REWARD = "/api/my/reward/receive";

    private static final String INCOME = "/api/seller/income/";
    private static final String WITHDRAW = "/api/seller/withdraw/";
    private static final String BANK = "/api/my/bank/";

    private static final Pattern CARD_NO = Pattern.compile("\\d{12,19}");
    private static final Pattern ID_CARD = Pattern.compile("\\d{15}|\\d{17}[\\dXx]");
    private static final Pattern AMOUNT = Pattern.compile("\\d+(\\.\\d{1,2})?");
    private static final Pattern CAPTCHA = Pattern.compile("\\d{6}");

    private final StubServer server;
    /** Commission records by mobile: level 0 self, 1/2 sub-shops; status settled / paid / unpaid. */
    private final Map<String, JsonArray> commissions = new ConcurrentHashMap<>();
    /** Per-user extras by mobile: distributorId, advertiseRewardCommission, subRewardCommission. */
    private final Map<String, JsonObject> income = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> bankCards = new ConcurrentHashMap<>();
    /** Withdrawals by mobile, newest first. */
    private final Map<String, JsonArray> withdrawals = new ConcurrentHashMap<>();
    /** Shopping bill rows by mobile (payments and refunds). */
    private final Map<String, JsonArray> bills = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> prizes = new ConcurrentHashMap<>();
    private final JsonArray banks;
    private final JsonObject withdrawConfig;
    private final AtomicInteger ids = new AtomicInteger(1000);

    ProfitRoutes(StubServer server) {
        this.server = server;
        banks = server.array("banks");
        JsonElement config = server.seed.get("withdrawConfig");
        withdrawConfig = config == null ? new JsonObject() : config.getAsJsonObject();
        groupByMobile("commissions", commissions);
        groupByMobile("bankCards", bankCards);
        groupByMobile("withdrawals", withdrawals);
        groupByMobile("bills", bills);
        groupByMobile("prizes", prizes);
        for (JsonElement e : server.array("income")) {
            income.put(e.getAsJsonObject().get("mobile").getAsString(), e.getAsJsonObject());
        }

        // ---- income summary and commission details ----
        server.route(INCOME + "incomeSummary.do", p -> withUser(p, this::incomeSummary));
        server.route(INCOME + "incomeList.do", p -> withUser(p, m -> incomeList(m, p)));
        server.route(INCOME + "settledSelfCommissionSummary.do", p -> withUser(p, m -> selfSummary(m, "settled")));
        server.route(INCOME + "predictSelfCommissionSummary.do", p -> withUser(p, m -> selfSummary(m, predictStatus(p))));
        server.route(INCOME + "settledSelfCommissionOrderList.do", p -> withUser(p, m -> selfOrders(m, "settled", p)));
        server.route(INCOME + "predictSelfCommissionOrderList.do", p -> withUser(p, m -> selfOrders(m, predictStatus(p), p)));
        server.route(INCOME + "reconSelfCommissionDetail.do", p -> withUser(p, m -> reconSelf(m, p)));
        server.route(INCOME + "reconSubCommissionDetail.do", p -> withUser(p, m -> reconSub(m, p)));
        server.route(INCOME + "reconCommissionDetail", p -> withUser(p, m -> reconAll(m, p)));
        server.route(INCOME + "settledSubCommissionList.do", p -> withUser(p, m -> subList(m, "settled", p)));
        server.route(INCOME + "predictSubCommissionList.do", p -> withUser(p, m -> subList(m, predictStatus(p), p)));
        server.route(INCOME + "settledSubCommissionDetail.do", p -> withUser(p, m -> subDetail(m, "settled", p)));
        server.route(INCOME + "predictSubCommissionDetail.do", p -> withUser(p, m -> subDetail(m, predictStatus(p), p)));
        server.route(INCOME + "settledSubCommissionOrderList.do", p -> withUser(p, m -> subOrders(m, "settled", p)));
        server.route(INCOME + "predictSubCommissionOrderList.do", p -> withUser(p, m -> subOrders(m, predictStatus(p), p)));
        server.route(INCOME + "bill", p -> withUser(p, m -> incomeBill(m, p)));

        // ---- withdrawal ----
        server.route(WITHDRAW + "regulation", p -> withUser(p, m -> regulation()));
        server.route(WITHDRAW + "usableAmount.do", p -> withUser(p, m -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("usableWithdrawAmount", money(usable(m)));
            return StubServer.ok(data);
        }));
        server.route(WITHDRAW + "calcFee.do", p -> withUser(p, m -> calcFee(m, p)));
        server.route(WITHDRAW + "apply.do", p -> withUser(p, m -> apply(m, p)));
        server.route(WITHDRAW + "recordList.do", p -> withUser(p, m -> {
            List<JsonElement> rows = page(list(withdrawals, m), p);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("recordList", rows);
            return StubServer.ok(data);
        }));

        // ---- bank cards ----
        server.route(BANK + "bankList.do", p -> {
            JsonArray list = new JsonArray();
            for (JsonElement bank : banks) {
                JsonObject row = new JsonObject();
                row.add("bankId", bank.getAsJsonObject().get("bankId"));
                row.add("bankName", bank.getAsJsonObject().get("bankName"));
                list.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bankList", list);
            return StubServer.ok(data);
        });
        server.route(BANK + "list.do", p -> withUser(p, m -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : page(list(bankCards, m), p)) {
                JsonObject card = e.getAsJsonObject();
                JsonObject bank = bank(str(card, "bankId"));
                JsonObject row = new JsonObject();
                row.addProperty("bankCardId", str(card, "bankCardId"));
                row.addProperty("cardNo", str(card, "cardNo"));
                row.addProperty("bankName", str(bank, "bankName"));
                row.addProperty("bankIconUrl", str(bank, "bankIconUrl"));
                row.addProperty("backColorType", bank == null ? 0 : bank.get("backColorType").getAsInt());
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("bankCardList", rows);
            return StubServer.ok(data);
        }));
        server.route(BANK + "detail.do", p -> withUser(p, m -> {
            JsonObject card = card(m, p.get("bankCardId"));
            if (card == null) {
                return StubServer.fail("1", "银行卡不存在");
            }
            JsonObject data = card.deepCopy();
            data.addProperty("bankName", str(bank(str(card, "bankId")), "bankName"));
            data.addProperty("branchBankProvinceName", areaName(str(card, "branchBankProvinceCode")));
            data.addProperty("branchBankCityName", areaName(str(card, "branchBankCityCode")));
            data.addProperty("branchBankRegionName", areaName(str(card, "branchBankRegionCode")));
            data.addProperty("mobile", m);
            return StubServer.ok(data);
        }));
        server.route(BANK + "add", p -> withUser(p, m -> saveCard(m, null, p)));
        server.route(BANK + "update", p -> withUser(p, m -> {
            JsonObject card = card(m, p.get("bankCardId"));
            if (card == null) {
                return StubServer.fail("1", "银行卡不存在");
            }
            String captchas = p.get("captchas");
            if (captchas == null || !CAPTCHA.matcher(captchas).matches() || !smsCodeMatches(m, captchas)) {
                return StubServer.fail("1", "验证码错误");
            }
            Object reply = saveCard(m, card, p);
            if ("0".equals(((Map<?, ?>) reply).get("code"))) {
                // a code is good for one change
                AccountRoutes.of(server).smsCodes.remove(m);
            }
            return reply;
        }));
        server.route(BANK + "delete", p -> withUser(p, m -> {
            JsonObject card = card(m, p.get("bankCardId"));
            if (card == null) {
                return StubServer.fail("1", "银行卡不存在");
            }
            list(bankCards, m).remove(card);
            return StubServer.ok(null);
        }));

        // ---- shopping bill ----
        server.route("/api/my/bill", p -> withUser(p, m -> billPage(shoppingRows(m), p)));

        // ---- rewards (real-name info is the account feature's) ----
        server.route(RECEIVE_REWARD, p -> withUser(p, m -> receiveReward(m, p)));
    }

    // ------------------------------------------------------------------ helpers: users, lists

    private interface UserCall {
        Object handle(String mobile);
    }

    /** Runs the call for the logged-in user, or asks for login. */
    private Object withUser(Map<String, String> p, UserCall call) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        return call.handle(user.get("mobile").getAsString());
    }

    private void groupByMobile(String seedKey, Map<String, JsonArray> target) {
        for (JsonElement e : server.array(seedKey)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            String mobile = row.remove("mobile").getAsString();
            list(target, mobile).add(row);
        }
    }

    private static JsonArray list(Map<String, JsonArray> map, String mobile) {
        return map.computeIfAbsent(mobile, k -> new JsonArray());
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        return o.get(key).getAsString();
    }

    private static BigDecimal dec(JsonObject o, String key) {
        String s = str(o, key);
        return s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        if (v == null || v.isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** One page (pageNo from 1, pageSize default 10) of a list. */
    private static <T> List<T> page(Iterable<T> all, Map<String, String> p) {
        int pageNo = Math.max(1, intParam(p, "pageNo", 1));
        int pageSize = Math.max(1, intParam(p, "pageSize", 10));
        List<T> items = new ArrayList<>();
        for (T t : all) {
            items.add(t);
        }
        int from = Math.min(items.size(), (pageNo - 1) * pageSize);
        return new ArrayList<>(items.subList(from, Math.min(items.size(), from + pageSize)));
    }

    // ------------------------------------------------------------------ income and commissions

    /** predictType 1: orders paid, commission not settled yet; 2: orders not paid yet. */
    private static String predictStatus(Map<String, String> p) {
        return "2".equals(p.get("predictType")) ? "unpaid" : "paid";
    }

    /** Commission rows of a user, newest first, that match the level set and status. */
    private List<JsonObject> rows(String mobile, String status, int... levels) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(commissions, mobile)) {
            JsonObject row = e.getAsJsonObject();
            if (!status.equals(str(row, "status"))) {
                continue;
            }
            int level = row.get("level").getAsInt();
            for (int l : levels) {
                if (l == level) {
                    out.add(row);
                    break;
                }
            }
        }
        out.sort((a, b) -> str(b, "createTime").compareTo(str(a, "createTime")));
        return out;
    }

    private static BigDecimal sum(List<JsonObject> rows, String key) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject row : rows) {
            total = total.add(dec(row, key));
        }
        return total;
    }

    private BigDecimal reward(String mobile, String key) {
        return dec(income.get(mobile), key);
    }

    private BigDecimal totalIncome(String mobile) {
        return sum(rows(mobile, "settled", 0, 1, 2), "commission")
                .add(reward(mobile, "advertiseRewardCommission"))
                .add(reward(mobile, "subRewardCommission"));
    }

    /** Settled income less what has been withdrawn. */
    private BigDecimal usable(String mobile) {
        BigDecimal withdrawn = BigDecimal.ZERO;
        for (JsonElement e : list(withdrawals, mobile)) {
            withdrawn = withdrawn.add(dec(e.getAsJsonObject(), "withdrawAmount"));
        }
        return totalIncome(mobile).subtract(withdrawn);
    }

    private String distributorId(String mobile) {
        JsonObject user = server.users.get(mobile);
        String id = str(user, "distributorId");
        return id.isEmpty() ? str(income.get(mobile), "distributorId") : id;
    }

    private Object incomeSummary(String mobile) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalIncome", totalIncome(mobile).setScale(2, RoundingMode.HALF_UP).doubleValue());
        data.put("settledSelfCommission", money(sum(rows(mobile, "settled", 0), "commission")));
        data.put("settledSubCommission", money(sum(rows(mobile, "settled", 1, 2), "commission")));
        data.put("paidPredictSelfCommission", money(sum(rows(mobile, "paid", 0), "commission")));
        data.put("paidPredictSubCommission", money(sum(rows(mobile, "paid", 1, 2), "commission")));
        data.put("notPaidPredictSelfCommission", money(sum(rows(mobile, "unpaid", 0), "commission")));
        data.put("notPaidPredictSubCommission", money(sum(rows(mobile, "unpaid", 1, 2), "commission")));
        data.put("advertiseRewardCommission", money(reward(mobile, "advertiseRewardCommission")));
        data.put("subRewardCommission", money(reward(mobile, "subRewardCommission")));
        data.put("withdrawAmount", money(usable(mobile)));
        return StubServer.ok(data);
    }

    /** One line per reconciliation statement, newest first. */
    private Object incomeList(String mobile, Map<String, String> p) {
        TreeMap<String, BigDecimal[]> byRecon = new TreeMap<>(Collections.reverseOrder());
        for (JsonObject row : rows(mobile, "settled", 0, 1, 2)) {
            BigDecimal[] sums = byRecon.computeIfAbsent(str(row, "reconCode"),
                    k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
            int level = row.get("level").getAsInt();
            sums[level] = sums[level].add(dec(row, "commission"));
        }
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map.Entry<String, BigDecimal[]> e : byRecon.entrySet()) {
            BigDecimal[] s = e.getValue();
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("reconCode", e.getKey());
            line.put("totalCommission", money(s[0].add(s[1]).add(s[2])));
            line.put("zeroLevelCommission", money(s[0]));
            line.put("firstLevelCommission", money(s[1]));
            line.put("secondLevelCommission", money(s[2]));
            lines.add(line);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("data", page(lines, p));
        return StubServer.ok(data);
    }

    private static Map<String, Object> orderRow(JsonObject row) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("orderType", row.get("orderType").getAsInt());
        out.put("orderCode", str(row, "orderCode"));
        out.put("orderCreateTimeStr", str(row, "createTime"));
        out.put("orderAmount", money(dec(row, "orderAmount")));
        out.put("orderCommission", money(dec(row, "commission")));
        out.put("distributorId", str(row, "distributorId"));
        return out;
    }

    private static List<Map<String, Object>> orderRows(List<JsonObject> rows) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject row : rows) {
            out.add(orderRow(row));
        }
        return out;
    }

    private Object selfSummary(String mobile, String status) {
        List<JsonObject> rows = rows(mobile, status, 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderAmount", money(sum(rows, "orderAmount")));
        data.put("commission", money(sum(rows, "commission")));
        return StubServer.ok(data);
    }

    /** Orders behind the self-sale commission, filtered by order date (yyyy-MM-dd, both inclusive). */
    private Object selfOrders(String mobile, String status, Map<String, String> p) {
        String start = p.get("startTimeStr");
        String end = p.get("endTimeStr");
        if (start != null && !start.isEmpty() && end != null && !end.isEmpty() && start.compareTo(end) > 0) {
            return StubServer.fail("1", "开始日期不能晚于结束日期");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : rows(mobile, status, 0)) {
            String day = str(row, "createTime").substring(0, 10);
            if ((start == null || start.isEmpty() || day.compareTo(start) >= 0)
                    && (end == null || end.isEmpty() || day.compareTo(end) <= 0)) {
                rows.add(row);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderList", orderRows(page(rows, p)));
        return StubServer.ok(data);
    }

    private List<JsonObject> recon(String mobile, String reconCode, int level) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : rows(mobile, "settled", level)) {
            if (str(row, "reconCode").equals(reconCode)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private Object reconSelf(String mobile, Map<String, String> p) {
        List<JsonObject> rows = recon(mobile, p.get("reconCode"), 0);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderAmount", money(sum(rows, "orderAmount")));
        data.put("commission", money(sum(rows, "commission")));
        data.put("orderCount", String.valueOf(rows.size()));
        data.put("orderList", orderRows(page(rows, p)));
        return StubServer.ok(data);
    }

    private Object reconSub(String mobile, Map<String, String> p) {
        int level = intParam(p, "commissionLevel", 0);
        if (level != 1 && level != 2) {
            return StubServer.fail("1", "佣金级别只能是 1 或 2");
        }
        List<JsonObject> rows = recon(mobile, p.get("reconCode"), level);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("distributorId", distributorId(mobile));
        data.put("orderAmount", money(sum(rows, "orderAmount")));
        data.put("commission", money(sum(rows, "commission")));
        data.put("orderCount", String.valueOf(rows.size()));
        data.put("orderList", orderRows(page(rows, p)));
        return StubServer.ok(data);
    }

    /** Every order of a statement, all levels (ComOrderListBean: numbers, isIncome). */
    private Object reconAll(String mobile, Map<String, String> p) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonObject row : rows(mobile, "settled", 0, 1, 2)) {
            if (!str(row, "reconCode").equals(p.get("reconCode"))) {
                continue;
            }
            Map<String, Object> vo = new LinkedHashMap<>();
            vo.put("isIncome", dec(row, "commission").signum() >= 0 ? 1 : 0);
            vo.put("orderCode", str(row, "orderCode"));
            vo.put("orderAmount", dec(row, "orderAmount").doubleValue());
            vo.put("orderCommission", dec(row, "commission").doubleValue());
            vo.put("orderType", row.get("orderType").getAsInt());
            out.add(vo);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderList", page(out, p));
        return StubServer.ok(data);
    }

    /** Sub-shop rows grouped by distributor: id, level, name, mobile, commission, order count. */
    private Map<String, Map<String, Object>> subShops(String mobile, String status) {
        Map<String, Map<String, Object>> shops = new LinkedHashMap<>();
        Map<String, BigDecimal[]> sums = new LinkedHashMap<>();
        for (JsonObject row : rows(mobile, status, 1, 2)) {
            String id = str(row, "distributorId");
            Map<String, Object> shop = shops.get(id);
            if (shop == null) {
                shop = new LinkedHashMap<>();
                shop.put("distributorId", id);
                shop.put("level", row.get("level").getAsInt());
                shop.put("distributorName", str(row, "distributorName"));
                shop.put("distributorMobile", str(row, "distributorMobile"));
                shops.put(id, shop);
                sums.put(id, new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
            }
            BigDecimal[] s = sums.get(id);
            s[0] = s[0].add(dec(row, "commission"));
            s[1] = s[1].add(dec(row, "orderAmount"));
            s[2] = s[2].add(BigDecimal.ONE);
        }
        List<Map<String, Object>> ordered = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : shops.entrySet()) {
            BigDecimal[] s = sums.get(e.getKey());
            e.getValue().put("commission", money(s[0]));
            e.getValue().put("orderAmount", money(s[1]));
            e.getValue().put("orderCount", s[2].toPlainString());
            ordered.add(e.getValue());
        }
        // first-level shops first, then by shop number
        ordered.sort((a, b) -> a.get("level").equals(b.get("level"))
                ? String.valueOf(a.get("distributorId")).compareTo(String.valueOf(b.get("distributorId")))
                : (Integer) a.get("level") - (Integer) b.get("level"));
        Map<String, Map<String, Object>> sorted = new LinkedHashMap<>();
        for (Map<String, Object> shop : ordered) {
            sorted.put((String) shop.get("distributorId"), shop);
        }
        return sorted;
    }

    private Object subList(String mobile, String status, Map<String, String> p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> shop : subShops(mobile, status).values()) {
            Map<String, Object> row = new LinkedHashMap<>(shop);
            row.remove("orderAmount");
            rows.add(row);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("subCommissionList", page(rows, p));
        return StubServer.ok(data);
    }

    private Object subDetail(String mobile, String status, Map<String, String> p) {
        Map<String, Object> shop = subShops(mobile, status).get(p.get("subDistributorId"));
        if (shop == null) {
            return StubServer.fail("1", "没有该下属商家的佣金");
        }
        return StubServer.ok(shop);
    }

    private Object subOrders(String mobile, String status, Map<String, String> p) {
        String id = p.get("subDistributorId");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject row : rows(mobile, status, 1, 2)) {
            if (str(row, "distributorId").equals(id)) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("orderCreateTimeStr", str(row, "createTime"));
                out.put("orderCode", str(row, "orderCode"));
                out.put("orderAmount", money(dec(row, "orderAmount")));
                out.put("orderCommission", money(dec(row, "commission")));
                rows.add(out);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("subCommissionOrderList", page(rows, p));
        return StubServer.ok(data);
    }

    // ------------------------------------------------------------------ withdrawal

    private BigDecimal config(String key, String def) {
        String v = str(withdrawConfig, key);
        return new BigDecimal(v.isEmpty() ? def : v);
    }

    private Object regulation() {
        List<String> descs = new ArrayList<>();
        descs.add("1. 单笔提现金额不低于" + money(config("minAmount", "1")) + "元，最多两位小数，且不超过可提现余额。");
        descs.add("2. 手续费为提现金额的" + config("feeRate", "0.01").movePointRight(2).stripTrailingZeros().toPlainString()
                + "%，最低" + money(config("minFee", "1")) + "元。");
        descs.add("3. 单笔提现超过" + money(config("taxThreshold", "800")) + "元的部分，按"
                + config("taxRate", "0.2").movePointRight(2).stripTrailingZeros().toPlainString() + "%代扣偶然所得税。");
        descs.add("4. 提现到账银行卡为您选择的银行卡，实际到账金额为提现金额减去手续费和税费。");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("regulationDescs", descs);
        return StubServer.ok(data);
    }

    /** Checks the amount; returns an error reply, or null when it may be withdrawn. */
    private Object checkAmount(String mobile, String text) {
        if (text == null || text.trim().isEmpty()) {
            return StubServer.fail("1", "请输入提现金额");
        }
        if (!AMOUNT.matcher(text.trim()).matches()) {
            return StubServer.fail("1", "提现金额格式不正确");
        }
        BigDecimal amount = new BigDecimal(text.trim());
        if (amount.signum() <= 0) {
            return StubServer.fail("1", "提现金额必须大于0元");
        }
        if (amount.compareTo(config("minAmount", "1")) < 0) {
            return StubServer.fail("1", "单笔提现金额不能低于" + money(config("minAmount", "1")) + "元");
        }
        if (amount.compareTo(usable(mobile)) > 0) {
            return StubServer.fail("1", "提现金额超过了可提现余额");
        }
        return null;
    }

    /** Fee, tax and the amount that reaches the card. */
    private Map<String, Object> fee(BigDecimal amount) {
        BigDecimal fee = amount.multiply(config("feeRate", "0.01")).setScale(2, RoundingMode.HALF_UP)
                .max(config("minFee", "1")).min(amount);
        BigDecimal over = amount.subtract(config("taxThreshold", "800"));
        BigDecimal tax = over.signum() > 0 ? over.multiply(config("taxRate", "0.2")).setScale(2, RoundingMode.HALF_UP)
                : BigDecimal.ZERO;
        BigDecimal actual = amount.subtract(fee).subtract(tax).max(BigDecimal.ZERO);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("withdrawAmount", money(amount));
        out.put("withdrawFee", money(fee));
        out.put("donationTax", money(tax));
        out.put("actualWithdrawAmount", money(actual));
        return out;
    }

    private Object calcFee(String mobile, Map<String, String> p) {
        Object error = checkAmount(mobile, p.get("withdrawAmount"));
        return error != null ? error : StubServer.ok(fee(new BigDecimal(p.get("withdrawAmount").trim())));
    }

    private Object apply(String mobile, Map<String, String> p) {
        JsonObject card = card(mobile, p.get("bankCardId"));
        if (card == null) {
            return StubServer.fail("1", "请选择提现银行卡");
        }
        Object error = checkAmount(mobile, p.get("withdrawAmount"));
        if (error != null) {
            return error;
        }
        Map<String, Object> fee = fee(new BigDecimal(p.get("withdrawAmount").trim()));
        JsonObject record = new JsonObject();
        record.addProperty("withdrawId", "W" + ids.incrementAndGet());
        record.addProperty("bankCardId", str(card, "bankCardId"));
        String cardNo = str(card, "cardNo");
        record.addProperty("cardTail", cardNo.substring(Math.max(0, cardNo.length() - 4)));
        for (Map.Entry<String, Object> e : fee.entrySet()) {
            record.addProperty(e.getKey(), (String) e.getValue());
        }
        record.addProperty("applyTimeStr", now());
        JsonArray list = list(withdrawals, mobile);
        JsonArray updated = new JsonArray();
        updated.add(record);
        updated.addAll(list);
        withdrawals.put(mobile, updated);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("withdrawId", str(record, "withdrawId"));
        return StubServer.ok(data);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    // ------------------------------------------------------------------ bank cards

    /** Whether the code is the SMS code last sent to the mobile (Constants.GET_CAPTCHA, account routes). */
    private boolean smsCodeMatches(String mobile, String captchas) {
        AccountRoutes account = AccountRoutes.of(server);
        String expected = account == null ? null : account.smsCodes.get(mobile);
        return expected != null && expected.equals(captchas.trim());
    }

    private JsonObject bank(String bankId) {
        for (JsonElement e : banks) {
            if (str(e.getAsJsonObject(), "bankId").equals(bankId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject card(String mobile, String bankCardId) {
        for (JsonElement e : list(bankCards, mobile)) {
            if (str(e.getAsJsonObject(), "bankCardId").equals(bankCardId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String areaName(String code) {
        for (JsonElement e : server.array("areas")) {
            if (str(e.getAsJsonObject(), "code").equals(code)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** Adds a card (existing == null) or updates one, after checking every field. */
    private Object saveCard(String mobile, JsonObject existing, Map<String, String> p) {
        String cardNo = p.get("cardNo");
        if (cardNo == null || !CARD_NO.matcher(cardNo).matches()) {
            return StubServer.fail("1", "银行卡号应为12到19位数字");
        }
        if (bank(p.get("bankId")) == null) {
            return StubServer.fail("1", "请选择开户银行");
        }
        String[] required = {"branchBankName", "cardholderName", "branchBankProvinceCode", "branchBankCityCode", "branchBankRegionCode"};
        String[] names = {"开户支行", "持卡人", "开户地区", "开户地区", "开户地区"};
        for (int i = 0; i < required.length; i++) {
            String v = p.get(required[i]);
            if (v == null || v.trim().isEmpty()) {
                return StubServer.fail("1", names[i] + "不能为空");
            }
        }
        if (areaName(p.get("branchBankRegionCode")).isEmpty()) {
            return StubServer.fail("1", "开户地区不存在");
        }
        String idCard = p.get("idCard");
        if (existing == null || idCard != null) {
            if (idCard == null || !ID_CARD.matcher(idCard).matches()) {
                return StubServer.fail("1", "身份证号不正确");
            }
        }
        for (JsonElement e : list(bankCards, mobile)) {
            if (e != existing && str(e.getAsJsonObject(), "cardNo").equals(cardNo)) {
                return StubServer.fail("1", "该银行卡已添加");
            }
        }
        JsonObject card = existing == null ? new JsonObject() : existing;
        if (existing == null) {
            card.addProperty("bankCardId", "BC" + ids.incrementAndGet());
        }
        card.addProperty("cardNo", cardNo);
        card.addProperty("bankId", p.get("bankId"));
        for (String key : required) {
            card.addProperty(key, p.get(key).trim());
        }
        if (idCard != null) {
            card.addProperty("idCard", idCard);
        }
        if (existing == null) {
            list(bankCards, mobile).add(card);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bankCardId", str(card, "bankCardId"));
        return StubServer.ok(data);
    }

    // ------------------------------------------------------------------ bills

    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Shopping bill rows of a user: the seeded history (payments isIncome 0, refunds isIncome 1)
     * and a payment row for every paid order in StubServer.orders.
     */
    private List<JsonObject> shoppingRows(String mobile) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(bills, mobile)) {
            rows.add(e.getAsJsonObject());
        }
        JsonArray orders = server.orders.get(mobile);
        if (orders != null) {
            SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            for (JsonElement e : orders) {
                JsonObject order = e.getAsJsonObject();
                if (!order.has("isPaid") || order.get("isPaid").getAsInt() != 1 || !order.has("createTime")) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("time", full.format(new Date(order.get("createTime").getAsLong())));
                row.addProperty("amount", dec(order, "amount").doubleValue());
                row.addProperty("isIncome", 0);
                row.addProperty("type", 1);
                row.addProperty("orderCode", str(order, "orderCode"));
                JsonArray items = order.has("items") ? order.getAsJsonArray("items") : new JsonArray();
                JsonObject first = items.size() > 0 ? items.get(0).getAsJsonObject() : null;
                row.addProperty("desc", "购买 " + str(first, "name") + (items.size() > 1 ? " 等" + items.size() + "件" : ""));
                row.addProperty("iconUrl", str(first, "picUrl"));
                rows.add(row);
            }
        }
        return rows;
    }

    /** Income bill rows: settled commissions and rewards (in), withdrawals (out). */
    private Object incomeBill(String mobile, Map<String, String> p) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : rows(mobile, "settled", 0, 1, 2)) {
            JsonObject row = new JsonObject();
            BigDecimal commission = dec(c, "commission");
            row.addProperty("time", str(c, "createTime"));
            row.addProperty("amount", commission.abs().doubleValue());
            row.addProperty("isIncome", commission.signum() >= 0 ? 1 : 0);
            row.addProperty("type", 0);
            row.addProperty("desc", (c.get("level").getAsInt() == 0 ? "自销佣金 " : "下属商家佣金 ") + str(c, "orderCode"));
            rows.add(row);
        }
        for (JsonElement e : list(withdrawals, mobile)) {
            JsonObject w = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("time", str(w, "applyTimeStr"));
            row.addProperty("amount", dec(w, "withdrawAmount").doubleValue());
            row.addProperty("isIncome", 0);
            row.addProperty("type", 0);
            row.addProperty("desc", "提现到尾号" + str(w, "cardTail") + "的银行卡");
            rows.add(row);
        }
        return billPage(rows, p);
    }

    /**
     * Filters the rows by date (startTimeStr / endTimeStr, yyyy-MM-dd, inclusive), groups them by
     * month, newest first, and returns one page of months (pageSize months a page).
     */
    private Object billPage(List<JsonObject> rows, Map<String, String> p) {
        String start = p.get("startTimeStr");
        String end = p.get("endTimeStr");
        if (start != null && !start.isEmpty() && end != null && !end.isEmpty() && start.compareTo(end) > 0) {
            return StubServer.fail("1", "开始日期不能晚于结束日期");
        }
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        SimpleDateFormat full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String thisMonth = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        Map<String, List<Map<String, Object>>> months = new LinkedHashMap<>();
        for (JsonObject row : sorted) {
            String time = str(row, "time");
            String day = time.substring(0, 10);
            if ((start != null && !start.isEmpty() && day.compareTo(start) < 0)
                    || (end != null && !end.isEmpty() && day.compareTo(end) > 0)) {
                continue;
            }
            String month = time.substring(0, 7);
            String name = month.equals(thisMonth) ? "本月" : month.substring(0, 4) + "年" + month.substring(5, 7) + "月";
            Map<String, Object> value = new LinkedHashMap<>();
            value.put("amount", row.get("amount").getAsDouble());
            value.put("dayOrWeek", week(full, time));
            value.put("time", time.substring(11, 16));
            value.put("type", row.has("type") ? row.get("type").getAsInt() : 0);
            value.put("iconUrl", str(row, "iconUrl"));
            value.put("desc", str(row, "desc"));
            value.put("yearOrMonth", month);
            value.put("orderCode", str(row, "orderCode"));
            value.put("isIncome", row.get("isIncome").getAsInt());
            months.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : months.entrySet()) {
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("name", e.getKey());
            group.put("values", e.getValue());
            groups.add(group);
        }
        int pageSize = Math.max(1, intParam(p, "pageSize", 10));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pageSize", pageSize);
        data.put("totalPage", (groups.size() + pageSize - 1) / pageSize);
        data.put("totalCount", groups.size());
        data.put("data", page(groups, p));
        return StubServer.ok(data);
    }

    /** "今天", "昨天", else the weekday and date, e.g. "周三 03-15". */
    private static String week(SimpleDateFormat full, String time) {
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(full.parse(time));
            Calendar today = Calendar.getInstance();
            if (same(day, today)) {
                return "今天";
            }
            today.add(Calendar.DATE, -1);
            if (same(day, today)) {
                return "昨天";
            }
            return WEEK[day.get(Calendar.DAY_OF_WEEK) - 1] + " " + time.substring(5, 10);
        } catch (ParseException e) {
            return time.substring(5, 10);
        }
    }

    private static boolean same(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    // ------------------------------------------------------------------ rewards

    private Object receiveReward(String mobile, Map<String, String> p) {
        String rewardId = p.get("activityRewardId");
        JsonObject prize = null;
        for (JsonElement e : list(prizes, mobile)) {
            if (str(e.getAsJsonObject(), "rewardId").equals(rewardId)) {
                prize = e.getAsJsonObject();
            }
        }
        if (prize == null) {
            return StubServer.fail("1", "奖励不存在");
        }
        if (prize.has("addressId")) {
            return StubServer.fail("1", "奖励已领取");
        }
        String addressId = p.get("addressId");
        boolean found = false;
        JsonArray addresses = server.addresses.get(mobile);
        if (addresses != null && addressId != null) {
            for (JsonElement e : addresses) {
                if (addressId.equals(str(e.getAsJsonObject(), "id"))) {
                    found = true;
                }
            }
        }
        if (!found) {
            return StubServer.fail("1", "请选择收货地址");
        }
        prize.addProperty("addressId", addressId);
        prize.addProperty("receiveTime", now());
        return StubServer.ok(null);
    }
}
