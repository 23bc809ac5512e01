// Part of the stand-in backend (see StubServer): the paths of the app's "live" feature — live
// rooms (create, enter, refresh, quit, close, share, recommended products), anchors and their
// home pages, follows and fans, fans rankings, the anchor's favourites and cart for the product picker.
// State is kept here, seeded from seed.json; every reply is computed from it and the request.
// The logged-in user is server.user(ut); a user's live profile is linked to the account by mobile.
package stubserver;

import com.garlavio.p2p.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class LiveRoutes {

    /** The anchor's live was ended elsewhere; LIVE_REFRESH answers it and the anchor screen closes. */
    private static final String LIVE_ENDED = "11200409";
    /** Points a fan gives the anchor by following during a live (the chat line shows "+50"). */
    private static final int FOLLOW_POINTS = 50;
    private static final int MAX_RECOMMEND = 50;

    private final StubServer server;
    /** Live profiles by live user id: userId, nickname, headPicUrl, sex, isAuthed, mobile (optional). */
    private final Map<String, JsonObject> profiles = new LinkedHashMap<>();
    /** Live rooms by id, in creation order; see live(). */
    private final Map<String, JsonObject> lives = new LinkedHashMap<>();
    /** Who follows whom: fan user id -> anchor user ids. */
    private final Map<String, Set<String>> follows = new LinkedHashMap<>();
    /** Points given to anchors: {anchorUserId, vlId, fanUserId, point}. */
    private final List<JsonObject> fanPoints = new ArrayList<>();
    private long nextLiveId = 50001;
    private long nextUserId = 3001;

    LiveRoutes(StubServer server) {
        this.server = server;
        for (JsonElement e : server.array("liveUsers")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject account = u.has("mobile") ? server.users.get(u.get("mobile").getAsString()) : null;
            if (account != null) {
                fillFromAccount(u, account);
            }
            profiles.put(u.get("userId").getAsString(), u);
            nextUserId = Math.max(nextUserId, Long.parseLong(u.get("userId").getAsString()) + 1);
        }
        for (JsonElement e : server.array("liveRooms")) {
            JsonObject live = e.getAsJsonObject();
            live.add("viewers", new JsonArray());
            lives.put(live.get("id").getAsString(), live);
            nextLiveId = Math.max(nextLiveId, live.get("id").getAsLong() + 1);
        }
        for (JsonElement e : server.array("liveFollows")) {
            JsonObject f = e.getAsJsonObject();
            follow(f.get("fanUserId").getAsString(), f.get("anchorUserId").getAsString());
        }
        for (JsonElement e : server.array("liveFanPoints")) {
            fanPoints.add(e.getAsJsonObject());
        }
        // The live list's banner is an ad slot of the page APP_LIVE_PAGE (served by StubServer's ad path).
        JsonElement ads = server.seed.get("ads");
        JsonElement liveAds = server.seed.get("liveAds");
        if (ads != null && liveAds != null && !ads.getAsJsonObject().has("APP_LIVE_PAGE")) {
            ads.getAsJsonObject().add("APP_LIVE_PAGE", liveAds);
        }

        // ---- lives ----
        server.route(Constants.CHECK_USER_LIVE_LUTH, p -> withUser(p, me -> {
            JsonObject data = new JsonObject();
            data.addProperty("isAuthed", me.has("isAuthed") ? me.get("isAuthed").getAsInt() : 0);
            return StubServer.ok(data);
        }));
        server.route(Constants.RE_MEN, this::liveList);
        server.route(Constants.LAST_VIDEOLIVE, p -> withUser(p, me -> {
            JsonObject last = null;
            for (JsonObject live : lives.values()) {
                if (live.get("anchorUserId").getAsString().equals(id(me))) {
                    last = live;
                }
            }
            return StubServer.ok(last == null ? null : detail(last, me));
        }));
        server.route(Constants.CREATE_LIVE, p -> withUser(p, me -> createLive(p, me)));
        server.route(Constants.LIVE_BROADCAST_DETAIL, p -> withLive(p, "id", (me, live) -> StubServer.ok(detail(live, me))));
        server.route(Constants.ENTER_VIDEOLIVE, p -> withUser(p, me -> withLive(p, "id", (m, live) -> enter(live, me))));
        server.route(Constants.LIVE_REFRESH, p -> withUser(p, me -> withLive(p, "roomId", (m, live) -> {
            if (live.get("status").getAsInt() != 0) {
                return StubServer.fail(LIVE_ENDED, "直播已结束");
            }
            live.addProperty("refreshTime", System.currentTimeMillis());
            return StubServer.ok(null);
        })));
        server.route(Constants.QUIT_VIDEOLIVE, p -> withUser(p, me -> withLive(p, "vlId", (m, live) -> quit(live, me))));
        server.route(Constants.VIDEO_CLOSE, p -> withUser(p, me -> withLive(p, "id", (m, live) -> close(live, me))));
        server.route(Constants.ENTER_CHATROOM, p -> withUser(p, me -> {
            JsonObject data = new JsonObject();
            data.addProperty("userId", id(me));
            data.addProperty("nickname", nickname(me));
            // The chat room shows a message's sender by this name.
            data.addProperty("easemobUsername", nickname(me));
            data.addProperty("easemobPassword", "em" + id(me));
            data.addProperty("forceInit", p.get("forceInit"));
            return StubServer.ok(data);
        }));
        server.route(Constants.SHARE, p -> withUser(p, me -> withLive(p, "vlId", (m, live) -> share(p, live))));
        server.route(Constants.VEDIO_HISTORY, p -> {
            JsonObject anchor = profile(p.get("anchorUserId"));
            if (anchor == null) {
                return StubServer.fail("1", "用户不存在");
            }
            JsonObject me = me(p);
            List<JsonObject> list = livesOf(id(anchor));
            Collections.reverse(list);
            return StubServer.ok(page(list, p, live -> detail(live, me)));
        });
        server.route(Constants.RELEASE_NUM, p -> {
            JsonObject anchor = profile(p.get("anchorUserId"));
            if (anchor == null) {
                return StubServer.fail("1", "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("total", livesOf(id(anchor)).size());
            return StubServer.ok(data);
        });

        // ---- products of a live ----
        server.route(Constants.RECOMMED_PRODUT, p -> withLive(p, "vlId", (me, live) -> recommended(live, p)));
        server.route(Constants.UPDATE_SHOP, p -> withUser(p, me -> withLive(p, "vlId", (m, live) -> {
            if (!live.get("anchorUserId").getAsString().equals(id(me))) {
                return StubServer.fail("1", "只能修改自己直播间的商品");
            }
            JsonArray mpIds = mpIds(p.get("mpIds"));
            if (mpIds.size() > MAX_RECOMMEND) {
                return StubServer.fail("1", "最多推荐" + MAX_RECOMMEND + "件商品");
            }
            live.add("mpIds", mpIds);
            return StubServer.ok(null);
        })));
        server.route(Constants.FAVORITE_SHOP, p -> withUser(p, me -> {
            JsonArray list = new JsonArray();
            JsonObject account = server.users.get(mobile(me));
            JsonElement ids = account == null ? null : account.get("favoriteMpIds");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement mpId : ids.getAsJsonArray()) {
                    JsonObject product = server.products.get(mpId.getAsString());
                    if (product != null) {
                        list.add(product(product));
                    }
                }
            }
            JsonObject data = new JsonObject();
            data.add("data", list);
            return StubServer.ok(data);
        }));
        server.route(Constants.VIDEO_SHOP_CART, p -> withUser(p, this::cartProducts));
        server.route(Constants.ADDGOODS, p -> withUser(p, me -> withLive(p, "vlId", (m, live) -> {
            JsonObject product = server.products.get(String.valueOf(p.get("mpId")));
            if (product == null) {
                return StubServer.fail("1", "商品不存在");
            }
            live.addProperty("addedGoods", intOf(live, "addedGoods") + 1);
            return StubServer.ok(null);
        })));

        // ---- users, follows and fans ----
        server.route(Constants.USER_HOMEPAGE, p -> withUser(p, me -> homepage(p, me)));
        server.route(Constants.BASE_INFO, p -> {
            JsonObject user = profile(p.get("userId"));
            if (user == null) {
                return StubServer.fail("1", "用户不存在");
            }
            JsonObject data = userInfo(user, me(p));
            data.addProperty("id", id(user));
            data.addProperty("point", pointsOf(id(user), null, null));
            return StubServer.ok(data);
        });
        server.route(Constants.FANS_ATTENTION_NUM, p -> {
            JsonObject user = profile(p.get("anchorUserId"));
            if (user == null) {
                return StubServer.fail("1", "用户不存在");
            }
            JsonObject data = new JsonObject();
            data.addProperty("fanCount", fansOf(id(user)).size());
            data.addProperty("followCount", followsOf(id(user)).size());
            return StubServer.ok(data);
        });
        server.route(Constants.GET_FOLLOW_STATUS, p -> withUser(p, me -> {
            JsonObject data = new JsonObject();
            data.addProperty("isFollow", followsOf(id(me)).contains(idParam(p.get("anchorUserId"))) ? 1 : 0);
            return StubServer.ok(data);
        }));
        server.route(Constants.ADD_FOLLOW, p -> withUser(p, me -> addFollow(p, me)));
        server.route(Constants.FANS_FOLLOW, p -> withUser(p, me -> addFollow(p, me)));
        server.route(Constants.FANS_ISNOTFOLLOW, p -> withUser(p, me -> {
            String anchorId = idParam(p.get("anchorUserId"));
            Set<String> mine = follows.get(id(me));
            if (mine == null || !mine.remove(anchorId)) {
                return StubServer.fail("2", "还没有关注Ta");
            }
            JsonObject data = new JsonObject();
            data.addProperty("isFollow", 0);
            return StubServer.ok(data);
        }));
        server.route(Constants.PEOPLE_LIST, p -> withUser(p, me -> people(p, me, true)));
        server.route(Constants.FANS_INFO, p -> withUser(p, me -> people(p, me, false)));
        server.route(Constants.FANS_RANKING_VIDEO, this::ranking);
        server.route(Constants.USER_SUMPOINT, p -> withUser(p, me -> {
            JsonObject data = userInfo(me, me);
            data.addProperty("point", pointsOf(idParam(p.get("anchorUserId")), null, id(me)));
            return StubServer.ok(data);
        }));
    }

    // ---------------------------------------------------------------- users

    interface UserHandler {
        Object handle(JsonObject me);
    }

    interface LiveHandler {
        Object handle(JsonObject me, JsonObject live);
    }

    private synchronized Object withUser(Map<String, String> p, UserHandler handler) {
        JsonObject me = me(p);
        return me == null ? StubServer.needLogin() : handler.handle(me);
    }

    private synchronized Object withLive(Map<String, String> p, String key, LiveHandler handler) {
        JsonObject live = lives.get(String.valueOf(p.get(key)));
        if (live == null) {
            return StubServer.fail("1", "直播不存在");
        }
        return handler.handle(me(p), live);
    }

    /** The live profile of the logged-in user, made from the account the first time; null when not logged in. */
    private JsonObject me(Map<String, String> p) {
        JsonObject account = server.user(p.get("ut"));
        if (account == null) {
            return null;
        }
        String mobile = account.get("mobile").getAsString();
        for (JsonObject profile : profiles.values()) {
            if (profile.has("mobile") && mobile.equals(profile.get("mobile").getAsString())) {
                fillFromAccount(profile, account);
                return profile;
            }
        }
        JsonObject profile = new JsonObject();
        String id = account.has("userId") ? account.get("userId").getAsString() : "";
        if (!id.matches("\\d{1,15}") || profiles.containsKey(id)) {
            id = String.valueOf(nextUserId++);
        }
        profile.addProperty("userId", id);
        profile.addProperty("mobile", mobile);
        profile.addProperty("isAuthed", 0);
        fillFromAccount(profile, account);
        profiles.put(id, profile);
        return profile;
    }

    /** Name, picture and sex follow the account unless the live profile sets them. */
    private static void fillFromAccount(JsonObject profile, JsonObject account) {
        if (!profile.has("nickname")) {
            String nick = str(account, "nickname");
            profile.addProperty("nickname", nick.isEmpty() ? str(account, "mobile") : nick);
        }
        if (!profile.has("headPicUrl")) {
            profile.addProperty("headPicUrl", str(account, "headPicUrl"));
        }
        if (!profile.has("sex")) {
            String sex = str(account, "sex");
            profile.addProperty("sex", sex.isEmpty() ? "1" : sex);
        }
    }

    /** A profile by user id; "" and "null" (an id the app did not know) find nothing. */
    private JsonObject profile(String id) {
        return profiles.get(idParam(id));
    }

    private static String idParam(String id) {
        return id == null ? "" : id.trim();
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private static String nickname(JsonObject user) {
        return str(user, "nickname");
    }

    private static String mobile(JsonObject user) {
        return str(user, "mobile");
    }

    /** A picture path the server keeps ("/upload/...") as the full URL the app loads. */
    private static String url(String path) {
        return path.startsWith("/") ? Constants.BASEURL + path : path;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static boolean same(JsonObject a, JsonObject b) {
        return a != null && b != null && id(a).equals(id(b));
    }

    private JsonObject userInfo(JsonObject user, JsonObject me) {
        JsonObject data = new JsonObject();
        data.addProperty("userId", id(user));
        data.addProperty("nickname", nickname(user));
        data.addProperty("headPicUrl", str(user, "headPicUrl"));
        data.addProperty("sex", str(user, "sex").isEmpty() ? "1" : str(user, "sex"));
        data.addProperty("isLoginUser", same(user, me) ? 1 : 0);
        return data;
    }

    // ---------------------------------------------------------------- follows and points

    private void follow(String fanId, String anchorId) {
        Set<String> set = follows.get(fanId);
        if (set == null) {
            set = new LinkedHashSet<>();
            follows.put(fanId, set);
        }
        set.add(anchorId);
    }

    private Set<String> followsOf(String userId) {
        Set<String> set = follows.get(userId);
        return set == null ? Collections.<String>emptySet() : set;
    }

    private List<String> fansOf(String userId) {
        List<String> fans = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) {
            if (e.getValue().contains(userId)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    /** Sum of points given to the anchor, limited to one live and/or one fan when those are given. */
    private int pointsOf(String anchorId, String vlId, String fanId) {
        int sum = 0;
        for (JsonObject p : fanPoints) {
            if (p.get("anchorUserId").getAsString().equals(anchorId)
                    && (vlId == null || p.get("vlId").getAsString().equals(vlId))
                    && (fanId == null || p.get("fanUserId").getAsString().equals(fanId))) {
                sum += p.get("point").getAsInt();
            }
        }
        return sum;
    }

    private Object addFollow(Map<String, String> p, JsonObject me) {
        JsonObject anchor = profile(p.get("anchorUserId"));
        if (anchor == null) {
            return StubServer.fail("1", "用户不存在");
        }
        if (same(anchor, me)) {
            return StubServer.fail("1", "不能关注自己");
        }
        if (followsOf(id(me)).contains(id(anchor))) {
            return StubServer.fail("2", "已经关注过Ta了");
        }
        follow(id(me), id(anchor));
        JsonObject live = liveNow(id(anchor));
        if (live != null) {
            JsonObject points = new JsonObject();
            points.addProperty("anchorUserId", id(anchor));
            points.addProperty("vlId", live.get("id").getAsString());
            points.addProperty("fanUserId", id(me));
            points.addProperty("point", FOLLOW_POINTS);
            fanPoints.add(points);
        }
        JsonObject data = new JsonObject();
        data.addProperty("isFollow", 1);
        return StubServer.ok(data);
    }

    /** followsList true: the people the user follows; false: the user's fans. */
    private Object people(Map<String, String> p, JsonObject me, boolean followsList) {
        String userId = idParam(p.get("anchorUserId"));
        JsonObject user = userId.isEmpty() ? me : profile(userId);
        if (user == null) {
            return StubServer.fail("1", "用户不存在");
        }
        List<String> ids = followsList ? new ArrayList<>(followsOf(id(user))) : fansOf(id(user));
        Collections.reverse(ids);
        List<JsonObject> rows = new ArrayList<>();
        for (String id : ids) {
            JsonObject other = profiles.get(id);
            if (other == null) {
                continue;
            }
            JsonObject row = userInfo(other, me);
            row.addProperty("count", fansOf(id).size());
            row.addProperty("isFollow", followsOf(id(me)).contains(id) ? 1 : 0);
            rows.add(row);
        }
        return StubServer.ok(page(rows, p, row -> row));
    }

    private Object ranking(Map<String, String> p) {
        synchronized (this) {
            JsonObject anchor = profile(p.get("anchorUserId"));
            if (anchor == null) {
                return StubServer.fail("1", "用户不存在");
            }
            String vlId = p.get("vlId");
            if (vlId != null && vlId.trim().isEmpty()) {
                vlId = null;
            }
            final Map<String, Integer> byFan = new LinkedHashMap<>();
            for (JsonObject points : fanPoints) {
                if (points.get("anchorUserId").getAsString().equals(id(anchor))
                        && (vlId == null || points.get("vlId").getAsString().equals(vlId))) {
                    String fan = points.get("fanUserId").getAsString();
                    Integer sum = byFan.get(fan);
                    byFan.put(fan, (sum == null ? 0 : sum) + points.get("point").getAsInt());
                }
            }
            List<String> fans = new ArrayList<>(byFan.keySet());
            Collections.sort(fans, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return byFan.get(b) - byFan.get(a);
                }
            });
            int size = parseInt(p.get("pageSize"), 10);
            JsonObject me = me(p);
            JsonArray list = new JsonArray();
            for (String fan : fans.subList(0, Math.min(size, fans.size()))) {
                JsonObject user = profiles.get(fan);
                if (user == null) {
                    continue;
                }
                JsonObject row = userInfo(user, me);
                row.addProperty("fanUserId", fan);
                row.addProperty("anchorUserId", id(anchor));
                row.addProperty("vlId", vlId == null ? "" : vlId);
                row.addProperty("point", byFan.get(fan));
                list.add(row);
            }
            return StubServer.ok(list);
        }
    }

    private Object homepage(Map<String, String> p, JsonObject me) {
        String userId = idParam(p.get("anchorUserId"));
        JsonObject user = userId.isEmpty() || "null".equals(userId) ? me : profile(userId);
        if (user == null) {
            return StubServer.fail("1", "用户不存在");
        }
        JsonObject data = userInfo(user, me);
        data.addProperty("id", id(user));
        data.addProperty("followCount", followsOf(id(user)).size());
        data.addProperty("fanCount", fansOf(id(user)).size());
        data.addProperty("videoLiveCount", String.valueOf(livesOf(id(user)).size()));
        data.addProperty("isFollow", followsOf(id(me)).contains(id(user)) ? 1 : 0);
        data.addProperty("point", String.valueOf(pointsOf(id(user), null, null)));
        JsonObject live = liveNow(id(user));
        if (live != null) {
            JsonObject vo = detail(live, me);
            vo.addProperty("isLoginUser", String.valueOf(same(user, me) ? 1 : 0));
            data.add("videoLiveVO", vo);
        }
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- lives

    private List<JsonObject> livesOf(String anchorId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject live : lives.values()) {
            if (live.get("anchorUserId").getAsString().equals(anchorId)) {
                list.add(live);
            }
        }
        return list;
    }

    /** The anchor's live that is on now, or null. */
    private JsonObject liveNow(String anchorId) {
        for (JsonObject live : livesOf(anchorId)) {
            if (live.get("status").getAsInt() == 0) {
                return live;
            }
        }
        return null;
    }

    /** A live as the app reads it (list rows, details, the user page's live). */
    private JsonObject detail(JsonObject live, JsonObject me) {
        JsonObject anchor = profiles.get(live.get("anchorUserId").getAsString());
        JsonObject d = new JsonObject();
        for (String key : new String[]{"id", "anchorUserId", "chatroomId", "title", "location", "coverSource",
                "coverUrl", "pushUrl", "pullUrl", "status", "startTime", "endTime", "createTime", "maxViewers"}) {
            if (live.has(key)) {
                d.add(key, live.get(key));
            }
        }
        d.addProperty("coverUrl", url(str(live, "coverUrl")));
        d.addProperty("viewersCount", live.getAsJsonArray("viewers").size());
        d.addProperty("anchorName", anchor == null ? "" : nickname(anchor));
        d.addProperty("anchorPicture", anchor == null ? "" : str(anchor, "headPicUrl"));
        d.addProperty("point", String.valueOf(pointsOf(live.get("anchorUserId").getAsString(), live.get("id").getAsString(), null)));
        d.addProperty("shareCount", intOf(live, "shareCount"));
        d.addProperty("isLoginUser", same(anchor, me) ? 1 : 0);
        return d;
    }

    /** RE_MEN: lives on now first, then ended ones, newest first; follow=1 keeps the followed anchors' lives. */
    private Object liveList(Map<String, String> p) {
        synchronized (this) {
            JsonObject me = me(p);
            boolean followed = "1".equals(p.get("follow"));
            if (followed && me == null) {
                return StubServer.needLogin();
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject live : lives.values()) {
                if (!followed || followsOf(id(me)).contains(live.get("anchorUserId").getAsString())) {
                    list.add(live);
                }
            }
            Collections.sort(list, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int byStatus = a.get("status").getAsInt() - b.get("status").getAsInt();
                    return byStatus != 0 ? byStatus : Long.compare(b.get("startTime").getAsLong(), a.get("startTime").getAsLong());
                }
            });
            final JsonObject viewer = me;
            return StubServer.ok(page(list, p, live -> detail(live, viewer)));
        }
    }

    private Object createLive(Map<String, String> p, JsonObject me) {
        if (intOf(me, "isAuthed") != 1) {
            return StubServer.fail("1", "没有直播权限");
        }
        String title = p.get("title") == null ? "" : p.get("title").trim();
        if (title.isEmpty()) {
            return StubServer.fail("1", "请输入直播标题");
        }
        if (p.get("coverUrl") == null || p.get("coverUrl").trim().isEmpty()) {
            return StubServer.fail("1", "请设置封面");
        }
        JsonArray mpIds = mpIds(p.get("mpIds"));
        if (mpIds.size() > MAX_RECOMMEND) {
            return StubServer.fail("1", "最多推荐" + MAX_RECOMMEND + "件商品");
        }
        // One live at a time: a live still on is ended first (its anchor screen learns it on refresh).
        JsonObject old = liveNow(id(me));
        if (old != null) {
            end(old);
        }
        long now = System.currentTimeMillis();
        String id = String.valueOf(nextLiveId++);
        JsonObject live = new JsonObject();
        live.addProperty("id", id);
        live.addProperty("anchorUserId", id(me));
        live.addProperty("title", title);
        live.addProperty("coverUrl", p.get("coverUrl"));
        live.addProperty("coverSource", parseInt(p.get("coverSource"), 0));
        live.addProperty("location", p.get("location") == null ? "" : p.get("location"));
        live.addProperty("chatroomId", "room" + id);
        live.addProperty("pushUrl", "rtmp://127.0.0.1/live/" + id + "?role=push");
        live.addProperty("pullUrl", "rtmp://127.0.0.1/live/" + id);
        live.addProperty("status", 0);
        live.addProperty("startTime", now);
        live.addProperty("createTime", now);
        live.addProperty("maxViewers", 0);
        live.add("mpIds", mpIds);
        live.add("viewers", new JsonArray());
        lives.put(id, live);
        return StubServer.ok(detail(live, me));
    }

    private Object enter(JsonObject live, JsonObject me) {
        JsonArray viewers = live.getAsJsonArray("viewers");
        if (live.get("status").getAsInt() == 0 && !live.get("anchorUserId").getAsString().equals(id(me))
                && !viewers.contains(me.get("userId"))) {
            viewers.add(me.get("userId"));
            live.addProperty("maxViewers", Math.max(intOf(live, "maxViewers"), viewers.size()));
        }
        return StubServer.ok(detail(live, me));
    }

    private Object quit(JsonObject live, JsonObject me) {
        live.getAsJsonArray("viewers").remove(me.get("userId"));
        JsonObject data = new JsonObject();
        data.addProperty("vlId", live.get("id").getAsString());
        data.addProperty("fanUserId", id(me));
        data.addProperty("inOut", 0);
        return StubServer.ok(data);
    }

    private void end(JsonObject live) {
        live.addProperty("status", 1);
        live.addProperty("endTime", System.currentTimeMillis());
        live.add("viewers", new JsonArray());
    }

    private Object close(JsonObject live, JsonObject me) {
        if (!live.get("anchorUserId").getAsString().equals(id(me))) {
            return StubServer.fail("1", "只能结束自己的直播");
        }
        if (live.get("status").getAsInt() == 0) {
            end(live);
        }
        JsonObject data = detail(live, me);
        long seconds = (live.get("endTime").getAsLong() - live.get("startTime").getAsLong()) / 1000;
        data.addProperty("liveTime", (int) Math.max(seconds, 0));
        return StubServer.ok(data);
    }

    private Object share(Map<String, String> p, JsonObject live) {
        int target = parseInt(p.get("shareTarget"), 0);
        if (target < 1 || target > 5) {
            return StubServer.fail("1", "不支持的分享渠道");
        }
        live.addProperty("shareCount", intOf(live, "shareCount") + 1);
        JsonObject anchor = profiles.get(live.get("anchorUserId").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("title", str(live, "title"));
        data.addProperty("nickname", anchor == null ? "" : nickname(anchor));
        data.addProperty("coverUrl", url(str(live, "coverUrl")));
        data.addProperty("shareUrl", Constants.BASEURL + "/live/share.html?vlId=" + live.get("id").getAsString());
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- products

    private static JsonArray mpIds(String text) {
        JsonArray ids = new JsonArray();
        if (text != null) {
            for (String id : text.split(",")) {
                if (!id.trim().isEmpty() && !ids.contains(new JsonPrimitive(id.trim()))) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    private static double number(JsonObject product, String key) {
        String s = str(product, key);
        try {
            return s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int stock(JsonObject product) {
        return product.has("stock") ? (int) number(product, "stock") : (int) number(product, "stockNum");
    }

    private static int managementState(JsonObject product) {
        return product.has("managementState") ? product.get("managementState").getAsInt() : 1;
    }

    /** A catalogue product in the shape the live product lists read. */
    private static JsonObject product(JsonObject product) {
        JsonObject row = new JsonObject();
        row.addProperty("mpId", str(product, "mpId"));
        row.addProperty("name", str(product, "name"));
        row.addProperty("chineseName", str(product, "name"));
        row.addProperty("picUrl", str(product, "picUrl"));
        row.addProperty("price", number(product, "price"));
        row.addProperty("promotionPrice", number(product, "promotionPrice"));
        row.addProperty("stockNum", stock(product));
        row.addProperty("managementState", managementState(product));
        return row;
    }

    private Object recommended(JsonObject live, Map<String, String> p) {
        JsonArray list = new JsonArray();
        int size = parseInt(p.get("pageSize"), MAX_RECOMMEND);
        JsonArray ids = live.has("mpIds") ? live.getAsJsonArray("mpIds") : new JsonArray();
        int row = 0;
        for (JsonElement mpId : ids) {
            JsonObject product = server.products.get(mpId.getAsString());
            if (product == null || list.size() >= size) {
                continue;
            }
            JsonObject merchant = product(product);
            // Stock as text: "0" is shown as sold out.
            merchant.addProperty("lackOfStock", String.valueOf(stock(product)));
            JsonObject item = new JsonObject();
            item.addProperty("id", live.get("id").getAsLong() * 100 + (++row));
            item.addProperty("vlId", live.get("id").getAsLong());
            item.addProperty("mpId", mpId.getAsString());
            item.addProperty("anchorUserId", live.get("anchorUserId").getAsString());
            item.add("merchantProduct", merchant);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", list.size());
        data.add("listObj", list);
        return StubServer.ok(data);
    }


    private JsonArray cart(JsonObject me) {
        JsonArray cart = server.carts.get(mobile(me));
        if (cart == null) {
            cart = new JsonArray();
            server.carts.put(mobile(me), cart);
        }
        return cart;
    }

    /** The user's cart for the picker's "最近购买" tab: products on sale, and the ones no longer on sale. */
    private Object cartProducts(JsonObject me) {
        JsonArray onSale = new JsonArray();
        JsonArray failure = new JsonArray();
        for (JsonElement e : cart(me)) {
            String mpId = str(e.getAsJsonObject(), "mpId");
            JsonObject product = server.products.get(mpId);
            if (product == null) {
                continue;
            }
            (managementState(product) == 0 ? failure : onSale).add(product(product));
        }
        JsonObject group = new JsonObject();
        group.add("productList", onSale);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject merchant = new JsonObject();
        merchant.add("productGroups", groups);
        JsonArray merchants = new JsonArray();
        merchants.add(merchant);
        JsonObject data = new JsonObject();
        data.add("merchantList", merchants);
        data.add("failureProducts", failure);
        return StubServer.ok(data);
    }

    // ---------------------------------------------------------------- paging

    interface Row {
        JsonObject of(JsonObject item);
    }

    /** {total, listObj} for page pageNo (from 1) of pageSize rows. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p, Row row) {
        int pageNo = Math.max(parseInt(p.get("pageNo"), 1), 1);
        int pageSize = Math.max(parseInt(p.get("pageSize"), 10), 1);
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
            list.add(row.of(all.get(i)));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", all.size());
        data.add("listObj", list);
        return data;
    }

    private static int parseInt(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
