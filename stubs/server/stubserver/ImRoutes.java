// Part of the stand-in backend (see StubServer): the paths of the app's "im" feature — the chat-room
// service under /chat-frontier-web/ (category tree, room list and search, room detail, my rooms,
// joining and quitting, join applications and their review, notices, members, silencing and moving
// out, room files, the user's chat identity and the message history).
//
// Chat messages themselves travel over MQTT (topic r/vendor/tenant/<roomId>) through the broker, not
// through this server. To keep a history, this server also listens on the broker (address from the
// same host as this server, port 1883) and records every message of every room;
// system messages it sends itself (a user joined, was silenced or moved out, a new notice) go to the
// room topic the same way and are recorded even when no broker is running.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pellavex.IM.weight.ByteMessage;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ImRoutes {

    static final String BASE = "/chat-frontier-web/";
    static final String TOPIC_PREFIX = "r/vendor/tenant/";
    /** The broker the server's own MQTT client publishes room messages through (mosquitto on loopback). */
    static final String DEFAULT_BROKER = "tcp://127.0.0.1:1883";

    /** Roles in a room; a silenced member has status 3. */
    static final int ROLE_OWNER = 0, ROLE_ADMIN = 1, ROLE_GUEST = 2, ROLE_MEMBER = 3;
    static final int STATUS_NORMAL = 0, STATUS_SILENT = 3;
    /** Join application states, as ListForJoinAdapter reads them. */
    static final String APPLY_PENDING = "1", APPLY_AGREED = "2", APPLY_IGNORED = "3";

    private static final int PAGE_SIZE = 20;
    private static final Map<StubServer, ImRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** The IM routes of a server (for tests that read its state). */
    public static ImRoutes of(StubServer server) {
        return BY_SERVER.get(server);
    }

    private final StubServer server;
    /** Rooms by id. */
    public final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    /** Members per room: userId -> {userId, userRole, userStatus, joinTime}. */
    public final Map<String, Map<String, JsonObject>> members = new ConcurrentHashMap<>();
    /** Join applications per room, oldest first. */
    public final Map<String, List<JsonObject>> applications = new ConcurrentHashMap<>();
    /** Users moved out with isBlack=1, per room. */
    public final Map<String, Set<String>> blacklist = new ConcurrentHashMap<>();
    /** Message history per room, in arrival order. */
    public final Map<String, List<JsonObject>> history = new ConcurrentHashMap<>();
    /** System notices: global ones (no userId) and per-user ones. */
    public final List<JsonObject> notices = Collections.synchronizedList(new ArrayList<JsonObject>());
    /** Chat identities that are not app accounts, by userId. */
    private final Map<String, JsonObject> chatUsers = new HashMap<>();
    private final List<JsonObject> files = new ArrayList<>();
    private final JsonArray categories;
    private final AtomicInteger sequence = new AtomicInteger();

    private MqttClient mqtt;
    private long lastBrokerTry;

    ImRoutes(StubServer server) {
        this.server = server;
        BY_SERVER.put(server, this);
        categories = server.array("imCategories");
        for (JsonElement e : server.array("imUsers")) {
            chatUsers.put(str(e.getAsJsonObject(), "userId"), e.getAsJsonObject());
        }
        for (JsonElement e : server.array("imRooms")) {
            JsonObject room = e.getAsJsonObject().deepCopy();
            rooms.put(str(room, "id"), room);
            members.put(str(room, "id"), new ConcurrentHashMap<String, JsonObject>());
            history.put(str(room, "id"), Collections.synchronizedList(new ArrayList<JsonObject>()));
            applications.put(str(room, "id"), Collections.synchronizedList(new ArrayList<JsonObject>()));
            blacklist.put(str(room, "id"), ConcurrentHashMap.<String>newKeySet());
        }
        for (JsonElement e : server.array("imMembers")) {
            JsonObject m = e.getAsJsonObject();
            addMember(str(m, "chatroomId"), str(m, "userId"), m.get("userRole").getAsInt(), STATUS_NORMAL,
                    m.has("joinTime") ? m.get("joinTime").getAsLong() : 0L);
        }
        for (JsonElement e : server.array("imApplications")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            a.addProperty("joinStatus", APPLY_PENDING);
            applications.get(str(a, "chatroomId")).add(a);
        }
        for (JsonElement e : server.array("imHistory")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            history.get(str(m, "toId")).add(m);
        }
        for (JsonElement e : server.array("imNotices")) {
            notices.add(e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : server.array("imFiles")) {
            files.add(e.getAsJsonObject());
        }

        route("chatroomUser/updateToken", this::updateToken);
        route("chatroom/getCategoryTree", (me, p) -> {
            JsonObject root = new JsonObject();
            root.addProperty("id", "0");
            root.addProperty("name", "全部");
            root.add("children", categories.deepCopy());
            return StubServer.ok(root);
        });
        route("chatroom/list", this::list);
        route("chatroom/detail", this::detail);
        route("chatroom/recommandLabel", this::recommend);
        route("chatroom/update", this::updateNotice);
        route("chatroomUser/listMyChatroom", this::myRooms);
        route("chatroomUser/getRelation", this::relation);
        route("chatroomUser/join", this::join);
        route("chatroomUser/applyJoin", this::applyJoin);
        route("chatroomUser/listJoinApplication", this::listApplications);
        route("chatroomUser/verifyJoin", this::verifyJoin);
        route("chatroomUser/quit", this::quit);
        route("chatroomUser/listJoinedUser", this::listMembers);
        route("chatroomUser/delSpecialGuest", this::delGuest);
        route("chatroomUser/silentUser", (me, p) -> silent(me, p, true));
        route("chatroomUser/cancelSilentUser", (me, p) -> silent(me, p, false));
        route("chatroomUser/moveOut", this::moveOut);
        route("chatroomTimeline/listNoticeByPage", this::listNotices);
        route("chatroomTimeline/listFiles", this::listFiles);
        route("chatroomMsg/syncMessage", this::sync);
        // A room file's bytes, at the url listFiles gives (a plain file link, no login, as the app
        // downloads it without its token); StubServer sends a byte[] reply as it is.
        server.route(BASE + "file/download.do", p -> {
            for (JsonObject f : files) {
                if (str(f, "id").equals(p.get("id"))) {
                    return str(f, "content").getBytes(StandardCharsets.UTF_8);
                }
            }
            return StubServer.fail("1", "文件不存在");
        });
    }

    private interface ImHandler {
        Object handle(JsonObject me, Map<String, String> params);
    }

    /** Every IM call needs a logged-in user; the body is read as JSON. */
    private void route(String api, ImHandler handler) {
        server.route(BASE + api + ".do", p -> {
            broker();
            JsonObject me = server.user(p.get("ut"));
            if (me == null) {
                return StubServer.needLogin();
            }
            return handler.handle(me, p);
        });
    }

    // ---------------------------------------------------------------- request helpers

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String param(Map<String, String> p, String key) {
        String value = p.get(key);
        return value == null ? "" : value.trim();
    }

    private static int intParam(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(param(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static long longParam(Map<String, String> p, String key, long def) {
        try {
            return Long.parseLong(param(p, key));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    // ---------------------------------------------------------------- users

    /** The chat identity (userId) of an app account. */
    static String imId(JsonObject user) {
        return str(user, "userId");
    }

    /** Name and photo of a chat identity (an app account or a chat-only user). */
    private JsonObject profile(String userId) {
        JsonObject out = new JsonObject();
        out.addProperty("userId", userId);
        JsonObject chatUser = chatUsers.get(userId);
        if (chatUser != null) {
            out.addProperty("userName", str(chatUser, "userName"));
            out.addProperty("userPhotoUrl", str(chatUser, "userPhotoUrl"));
            return out;
        }
        for (JsonObject user : server.users.values()) {
            if (userId.equals(str(user, "userId"))) {
                String nick = str(user, "nickname");
                out.addProperty("userName", nick.isEmpty() ? str(user, "mobile") : nick);
                out.addProperty("userPhotoUrl", str(user, "headPicUrl"));
                return out;
            }
        }
        out.addProperty("userName", "用户" + userId);
        out.addProperty("userPhotoUrl", "");
        return out;
    }

    private void addMember(String roomId, String userId, int role, int status, long joinTime) {
        JsonObject m = new JsonObject();
        m.addProperty("userId", userId);
        m.addProperty("userRole", role);
        m.addProperty("userStatus", status);
        m.addProperty("joinTime", joinTime);
        members.get(roomId).put(userId, m);
    }

    /** The member entry of a user in a room, or null. */
    private JsonObject member(String roomId, String userId) {
        Map<String, JsonObject> m = members.get(roomId);
        return m == null ? null : m.get(userId);
    }

    private static int role(JsonObject member) {
        return member == null ? -1 : member.get("userRole").getAsInt();
    }

    private static boolean isAdmin(JsonObject member) {
        int role = role(member);
        return role == ROLE_OWNER || role == ROLE_ADMIN;
    }

    private void notice(String userId, String content) {
        JsonObject n = new JsonObject();
        n.addProperty("userId", userId);
        n.addProperty("content", content);
        n.addProperty("createTime", System.currentTimeMillis());
        notices.add(n);
    }

    // ---------------------------------------------------------------- rooms

    private JsonObject roomItem(JsonObject room) {
        JsonObject item = room.deepCopy();
        String id = str(room, "id");
        item.addProperty("currentUsers", members.get(id).size());
        long created = room.has("createTime") ? room.get("createTime").getAsLong() : 0L;
        item.addProperty("createTimeStr", created > 0 ? time(created) : "");
        return item;
    }

    private JsonObject items(JsonArray items) {
        JsonObject data = new JsonObject();
        data.add("items", items);
        data.addProperty("total", items.size());
        return data;
    }

    private Object roomOrFail(Map<String, String> p, String key) {
        JsonObject room = rooms.get(param(p, key));
        return room == null ? StubServer.fail("1", "聊天室不存在") : room;
    }

    /** Hall and search: name keyword, first- and second-level category, paged. */
    private Object list(JsonObject me, Map<String, String> p) {
        String name = param(p, "name");
        String l1 = param(p, "categoryL1Id");
        String l2 = param(p, "categoryL2Id");
        int pageNo = Math.max(1, intParam(p, "pageNo", 1));
        int pageSize = Math.max(1, intParam(p, "pageSize", PAGE_SIZE));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject room : rooms.values()) {
            if (!name.isEmpty() && !str(room, "name").contains(name)) continue;
            if (!l1.isEmpty() && !l1.equals(str(room, "categoryL1Id"))) continue;
            if (!l2.isEmpty() && !l2.equals(str(room, "categoryL2Id"))) continue;
            found.add(room);
        }
        JsonArray page = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < found.size() && i < pageNo * pageSize; i++) {
            page.add(roomItem(found.get(i)));
        }
        JsonObject data = items(page);
        data.addProperty("total", found.size());
        data.addProperty("pageNo", pageNo);
        return StubServer.ok(data);
    }

    private Object detail(JsonObject me, Map<String, String> p) {
        Object room = roomOrFail(p, "chatroomId");
        if (!(room instanceof JsonObject)) return room;
        JsonObject item = roomItem((JsonObject) room);
        for (JsonObject m : members.get(str(item, "id")).values()) {
            if (role(m) == ROLE_OWNER) {
                item.addProperty("ownerName", str(profile(str(m, "userId")), "userName"));
            }
        }
        return StubServer.ok(item);
    }

    /** Rooms sharing a label with the given one, that the user is not in. */
    private Object recommend(JsonObject me, Map<String, String> p) {
        Object room = roomOrFail(p, "chatroomId");
        if (!(room instanceof JsonObject)) return room;
        List<String> labels = new ArrayList<>();
        for (String label : str((JsonObject) room, "labels").split(" ")) {
            if (!label.isEmpty()) labels.add(label);
        }
        JsonArray out = new JsonArray();
        for (JsonObject other : rooms.values()) {
            String id = str(other, "id");
            if (id.equals(str((JsonObject) room, "id")) || members.get(id).containsKey(imId(me))) continue;
            for (String label : str(other, "labels").split(" ")) {
                if (labels.contains(label)) {
                    out.add(roomItem(other));
                    break;
                }
            }
        }
        return StubServer.ok(items(out));
    }

    private Object updateNotice(JsonObject me, Map<String, String> p) {
        Object room = roomOrFail(p, "id");
        if (!(room instanceof JsonObject)) return room;
        String id = str((JsonObject) room, "id");
        if (!isAdmin(member(id, imId(me)))) {
            return StubServer.fail("1", "只有群主和管理员可以修改公告");
        }
        String notice = param(p, "notice");
        if (notice.isEmpty()) {
            return StubServer.fail("1", "公告内容不能为空");
        }
        ((JsonObject) room).addProperty("notice", notice);
        systemMessage(id, "1", "", -1, -1, "", notice, null);
        return StubServer.ok(null);
    }

    /** The user's rooms, newest activity first; chatroomName filters by name. */
    private Object myRooms(JsonObject me, Map<String, String> p) {
        String name = param(p, "chatroomName");
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject room : rooms.values()) {
            String id = str(room, "id");
            if (members.get(id).containsKey(imId(me)) && (name.isEmpty() || str(room, "name").contains(name))) {
                JsonObject item = roomItem(room);
                long last = members.get(id).get(imId(me)).get("joinTime").getAsLong();
                List<JsonObject> h = history.get(id);
                synchronized (h) {
                    if (!h.isEmpty()) last = Math.max(last, h.get(h.size() - 1).get("sendTime").getAsLong());
                }
                item.addProperty("lastTime", last);
                item.addProperty("createTime", last > 0 ? time(last) : "");
                mine.add(item);
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("lastTime").getAsLong(), a.get("lastTime").getAsLong()));
        JsonArray out = new JsonArray();
        mine.forEach(out::add);
        return StubServer.ok(items(out));
    }

    // ---------------------------------------------------------------- membership

    private Object updateToken(JsonObject me, Map<String, String> p) {
        JsonObject data = profile(imId(me));
        data.addProperty("userRole", ROLE_MEMBER);
        data.addProperty("userStatus", STATUS_NORMAL);
        return StubServer.ok(data);
    }

    /** The user in a room: role and status when a member; joinStatus 0 none, 1 applied, 2 member. */
    private Object relation(JsonObject me, Map<String, String> p) {
        Object room = roomOrFail(p, "chatroomId");
        if (!(room instanceof JsonObject)) return room;
        String id = str((JsonObject) room, "id");
        JsonObject data = profile(imId(me));
        JsonObject m = member(id, imId(me));
        data.addProperty("userRole", m == null ? -1 : role(m));
        data.addProperty("userStatus", m == null ? STATUS_NORMAL : m.get("userStatus").getAsInt());
        data.addProperty("joinStatus", m != null ? "2" : pending(id, imId(me)) != null ? "1" : "0");
        return StubServer.ok(data);
    }

    private JsonObject pending(String roomId, String userId) {
        for (JsonObject a : applications.get(roomId)) {
            if (userId.equals(str(a, "userId")) && APPLY_PENDING.equals(str(a, "joinStatus"))) return a;
        }
        return null;
    }

    private Object join(JsonObject me, Map<String, String> p) {
        Object room = roomOrFail(p, "chatroomId");
        if (!(room instanceof JsonObject)) return room;
        String id = str((JsonObject) room, "id");
        if (members.get(id).containsKey(imId(me))) {
            return StubServer.fail("1", "您已在该聊天室中");
        }
        if (blacklist.get(id).contains(imId(me))) {
            return StubServer.fail("1", "您已被移出该聊天室，不能再加入");
        }
        if (!"1".equals(str((JsonObject) room, "isCanJoin"))) {
            return StubServer.fail("1", "该聊天室需要申请加入");
        }
        enter(id, imId(me));
        return StubServer.ok(null);
    }

    /** Adds a member and tells the room (cmd 20 carries the new user for the others' user lists). */
    private void enter(String roomId, String userId) {
        addMember(roomId, userId, ROLE_MEMBER, STATUS_NORMAL, System.currentTimeMillis());
        JsonObject who = profile(userId);
        systemMessage(roomId, "20", userId, ROLE_MEMBER, STATUS_NORMAL, "",
                str(who, "userName") + " 加入了聊天室", who);
    }

    private Object applyJoin(JsonObject me, Map<String, String> p) {
        Object room = roomOrFail(p, "chatroomId");
        if (!(room instanceof JsonObject)) return room;
        String id = str((JsonObject) room, "id");
        String reason = param(p, "joinApplication");
        if (reason.isEmpty()) {
            return StubServer.fail("1", "请填写申请理由");
        }
        if (members.get(id).containsKey(imId(me))) {
            return StubServer.fail("1", "您已在该聊天室中");
        }
        if (blacklist.get(id).contains(imId(me))) {
            return StubServer.fail("1", "您已被移出该聊天室，不能再申请");
        }
        if (pending(id, imId(me)) != null) {
            return StubServer.fail("1", "您已提交过申请，请等待审核");
        }
        JsonObject a = new JsonObject();
        a.addProperty("chatroomId", id);
        a.addProperty("userId", imId(me));
        a.addProperty("joinApplication", reason);
        a.addProperty("createTime", System.currentTimeMillis());
        a.addProperty("joinStatus", APPLY_PENDING);
        applications.get(id).add(a);
        return StubServer.ok(null);
    }

    private Object listApplications(JsonObject me, Map<String, String> p) {
        Object room = roomOrFail(p, "chatroomId");
        if (!(room instanceof JsonObject)) return room;
        String id = str((JsonObject) room, "id");
        if (!isAdmin(member(id, imId(me)))) {
            return StubServer.fail("1", "只有群主和管理员可以查看入群申请");
        }
        int pageNo = Math.max(1, intParam(p, "pageNo", 1));
        int pageSize = Math.max(1, intParam(p, "pageSize", PAGE_SIZE));
        List<JsonObject> all = new ArrayList<>(applications.get(id));
        Collections.reverse(all);
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
            JsonObject a = all.get(i).deepCopy();
            JsonObject who = profile(str(a, "userId"));
            a.addProperty("userName", str(who, "userName"));
            a.addProperty("userPhotoUrl", str(who, "userPhotoUrl"));
            a.addProperty("createTimeStr", time(a.get("createTime").getAsLong()));
            out.add(a);
        }
        return StubServer.ok(items(out));
    }

    /** pass 1 agrees (the applicant becomes a member), 2 refuses. */
    private Object verifyJoin(JsonObject me, Map<String, String> p) {
        Object room = roomOrFail(p, "chatroomId");
        if (!(room instanceof JsonObject)) return room;
        String id = str((JsonObject) room, "id");
        if (!isAdmin(member(id, imId(me)))) {
            return StubServer.fail("1", "只有群主和管理员可以审核入群申请");
        }
        String userId = param(p, "userId");
        JsonObject a = pending(id, userId);
        if (a == null) {
            return StubServer.fail("1", "该申请已处理");
        }
        String name = str((JsonObject) room, "name");
        int pass = intParam(p, "pass", 0);
        if (pass == 1) {
            a.addProperty("joinStatus", APPLY_AGREED);
            if (!members.get(id).containsKey(userId)) {
                enter(id, userId);
            }
            notice(userId, "您加入聊天室「" + name + "」的申请已通过");
        } else if (pass == 2) {
            a.addProperty("joinStatus", APPLY_IGNORED);
            notice(userId, "您加入聊天室「" + name + "」的申请未通过");
        } else {
            return StubServer.fail("1", "审核结果不正确");
        }
        return StubServer.ok(null);
    }

    private Object quit(JsonObject me, Map<String, String> p) {
        Object room = roomOrFail(p, "chatroomId");
        if (!(room instanceof JsonObject)) return room;
        String id = str((JsonObject) room, "id");
        JsonObject m = member(id, imId(me));
        if (m == null) {
            return StubServer.fail("1", "您不在该聊天室中");
        }
        if (role(m) == ROLE_OWNER) {
            return StubServer.fail("1", "群主不能退出聊天室");
        }
        members.get(id).remove(imId(me));
        return StubServer.ok(null);
    }

    private Object listMembers(JsonObject me, Map<String, String> p) {
        Object room = roomOrFail(p, "chatroomId");
        if (!(room instanceof JsonObject)) return room;
        String id = str((JsonObject) room, "id");
        if (member(id, imId(me)) == null) {
            return StubServer.fail("1", "您不是该聊天室成员");
        }
        String name = param(p, "userName");
        JsonArray out = new JsonArray();
        for (JsonObject m : members.get(id).values()) {
            JsonObject item = profile(str(m, "userId"));
            if (!name.isEmpty() && !str(item, "userName").contains(name)) continue;
            item.addProperty("userRole", role(m));
            item.addProperty("userStatus", m.get("userStatus").getAsInt());
            out.add(item);
        }
        return StubServer.ok(items(out));
    }

    /** The owner takes the guest (嘉宾) role back: the guest becomes a plain member. */
    private Object delGuest(JsonObject me, Map<String, String> p) {
        Object room = roomOrFail(p, "chatroomId");
        if (!(room instanceof JsonObject)) return room;
        String id = str((JsonObject) room, "id");
        if (role(member(id, imId(me))) != ROLE_OWNER) {
            return StubServer.fail("1", "只有群主可以取消嘉宾");
        }
        JsonObject target = member(id, param(p, "userId"));
        if (role(target) != ROLE_GUEST) {
            return StubServer.fail("1", "该用户不是嘉宾");
        }
        target.addProperty("userRole", ROLE_MEMBER);
        systemMessage(id, "7", param(p, "userId"), ROLE_MEMBER, -1, "您已不再是嘉宾", "", null);
        return StubServer.ok(null);
    }

    /** The owner may act on admins, guests and members; an admin only on members. */
    private static boolean mayManage(JsonObject actor, JsonObject target) {
        int mine = role(actor), theirs = role(target);
        return (mine == ROLE_OWNER && theirs >= ROLE_ADMIN) || (mine == ROLE_ADMIN && theirs == ROLE_MEMBER);
    }

    private Object silent(JsonObject me, Map<String, String> p, boolean silence) {
        Object room = roomOrFail(p, "chatroomId");
        if (!(room instanceof JsonObject)) return room;
        String id = str((JsonObject) room, "id");
        String userId = param(p, "userId");
        JsonObject target = member(id, userId);
        if (target == null) {
            return StubServer.fail("1", "该用户已退出聊天室");
        }
        if (!mayManage(member(id, imId(me)), target)) {
            return StubServer.fail("1", "没有权限");
        }
        String name = str((JsonObject) room, "name");
        if (silence) {
            int hours = Math.max(1, intParam(p, "silentHours", 24));
            target.addProperty("userStatus", STATUS_SILENT);
            String text = "您在聊天室「" + name + "」被禁言" + hours + "小时";
            systemMessage(id, "5", userId, -1, STATUS_SILENT, text, "", null);
            notice(userId, text);
            return done();
        }
        target.addProperty("userStatus", STATUS_NORMAL);
        String text = "您在聊天室「" + name + "」的禁言已解除";
        systemMessage(id, "6", userId, -1, STATUS_NORMAL, text, "", null);
        notice(userId, text);
        return done();
    }

    private Object moveOut(JsonObject me, Map<String, String> p) {
        Object room = roomOrFail(p, "chatroomId");
        if (!(room instanceof JsonObject)) return room;
        String id = str((JsonObject) room, "id");
        String userId = param(p, "userId");
        JsonObject target = member(id, userId);
        if (target == null) {
            return StubServer.fail("1", "该用户已退出聊天室");
        }
        if (!mayManage(member(id, imId(me)), target)) {
            return StubServer.fail("1", "没有权限");
        }
        members.get(id).remove(userId);
        if (intParam(p, "isBlack", 0) == 1) {
            blacklist.get(id).add(userId);
        }
        String text = "您已被移出聊天室「" + str((JsonObject) room, "name") + "」";
        systemMessage(id, "3", userId, -1, -1, text, "", null);
        notice(userId, text);
        return done();
    }

    /** Success with no message: the chat screen then shows its own text (禁言成功, 移出成功…). */
    private static Map<String, Object> done() {
        Map<String, Object> reply = StubServer.ok(null);
        reply.put("message", "");
        return reply;
    }

    // ---------------------------------------------------------------- notices, files, history

    private Object listNotices(JsonObject me, Map<String, String> p) {
        int pageNo = Math.max(1, intParam(p, "pageNo", 1));
        List<JsonObject> mine = new ArrayList<>();
        synchronized (notices) {
            for (JsonObject n : notices) {
                if (str(n, "userId").isEmpty() || str(n, "userId").equals(imId(me))) mine.add(n);
            }
        }
        mine.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonArray out = new JsonArray();
        for (int i = (pageNo - 1) * PAGE_SIZE; i < mine.size() && i < pageNo * PAGE_SIZE; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("content", str(mine.get(i), "content"));
            item.addProperty("createTime", mine.get(i).get("createTime").getAsLong());
            item.addProperty("createTimeStr", time(mine.get(i).get("createTime").getAsLong()));
            out.add(item);
        }
        return StubServer.ok(items(out));
    }

    private Object listFiles(JsonObject me, Map<String, String> p) {
        Object room = roomOrFail(p, "chatroomId");
        if (!(room instanceof JsonObject)) return room;
        String id = str((JsonObject) room, "id");
        if (member(id, imId(me)) == null) {
            return StubServer.fail("1", "您不是该聊天室成员");
        }
        JsonArray out = new JsonArray();
        for (JsonObject f : files) {
            if (!id.equals(str(f, "chatroomId"))) continue;
            JsonObject item = profile(str(f, "userId"));
            JsonObject uploader = member(id, str(f, "userId"));
            item.addProperty("userRole", uploader == null ? ROLE_MEMBER : role(uploader));
            item.addProperty("id", str(f, "id"));
            item.addProperty("fileName", str(f, "fileName"));
            item.addProperty("fileSize", str(f, "content").getBytes(StandardCharsets.UTF_8).length);
            item.addProperty("url", BASE.substring(1) + "file/download.do?id=" + str(f, "id"));
            item.addProperty("createTimeStr", time(f.get("createTime").getAsLong()));
            out.add(item);
        }
        return StubServer.ok(items(out));
    }

    /**
     * Messages of a room sent after sendTimeFrom (and not after sendTimeTo when it is given), oldest
     * first; at most pageSize, the newest ones.
     */
    private Object sync(JsonObject me, Map<String, String> p) {
        String id = param(p, "chatroomId");
        if (!rooms.containsKey(id)) {
            return StubServer.fail("1", "聊天室不存在");
        }
        if (member(id, imId(me)) == null) {
            return StubServer.fail("1", "您不是该聊天室成员");
        }
        long from = longParam(p, "sendTimeFrom", 0L);
        long to = longParam(p, "sendTimeTo", 0L);
        int pageSize = Math.max(1, intParam(p, "pageSize", 50));
        List<JsonObject> found = new ArrayList<>();
        List<JsonObject> h = history.get(id);
        synchronized (h) {
            for (JsonObject m : h) {
                long t = m.get("sendTime").getAsLong();
                if (t > from && (to <= 0 || t <= to)) found.add(m);
            }
        }
        found.sort((a, b) -> Long.compare(a.get("sendTime").getAsLong(), b.get("sendTime").getAsLong()));
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, found.size() - pageSize); i < found.size(); i++) {
            out.add(found.get(i).deepCopy());
        }
        return StubServer.ok(items(out));
    }

    // ---------------------------------------------------------------- broker

    /** Connects to the broker and listens on every room (at most one try every 5 s while it is down). */
    private synchronized MqttClient broker() {
        if (mqtt != null && mqtt.isConnected()) {
            return mqtt;
        }
        long now = System.currentTimeMillis();
        if (now - lastBrokerTry < 5000) {
            return null;
        }
        lastBrokerTry = now;
        try {
            MqttClient client = new MqttClient(DEFAULT_BROKER,
                    "stubserver-im-" + UUID.randomUUID().toString().substring(0, 8), new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setConnectionTimeout(2);
            client.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                }

                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    record(topic.substring(topic.lastIndexOf('/') + 1), ByteMessage.decode(message.getPayload()));
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            client.connect(options);
            client.subscribe(TOPIC_PREFIX + "+", 1);
            mqtt = client;
        } catch (Exception e) {
            mqtt = null;
        }
        return mqtt;
    }

    /** Keeps a message in its room's history (once per uuid). */
    private void record(String roomId, byte[] json) {
        List<JsonObject> h = history.get(roomId);
        if (h == null) {
            return;
        }
        JsonObject m;
        try {
            m = new JsonParser().parse(new String(json, StandardCharsets.UTF_8)).getAsJsonObject();
            m.addProperty("sendTime", m.get("sendTime").getAsLong());
        } catch (RuntimeException e) {
            return;
        }
        String uuid = str(m, "uuid");
        synchronized (h) {
            if (!uuid.isEmpty()) {
                for (JsonObject old : h) {
                    if (uuid.equals(str(old, "uuid"))) return;
                }
            }
            h.add(m);
        }
    }

    /**
     * A system message (msgType 9) to a room: param carries the target user, the role or status
     * (-1 = unchanged) and the text for the target; extra the user's name and photo.
     */
    private void systemMessage(String roomId, String cmd, String targetUserId, int role, int status,
                               String targetMessage, String text, JsonObject user) {
        long now = System.currentTimeMillis();
        JsonObject param = new JsonObject();
        param.addProperty("targetUserId", targetUserId);
        param.addProperty("targetUserRole", role < 0 ? "" : String.valueOf(role));
        param.addProperty("targetUserStatus", status < 0 ? "" : String.valueOf(status));
        param.addProperty("targetUserMessage", targetMessage);
        param.addProperty("sendTime", String.valueOf(now));
        JsonObject extra = new JsonObject();
        if (user != null) {
            extra.addProperty("userName", str(user, "userName"));
            extra.addProperty("userPhotoUrl", str(user, "userPhotoUrl"));
            extra.addProperty("nickName", str(user, "userName"));
        }
        JsonObject m = new JsonObject();
        m.addProperty("fromId", "0");
        m.addProperty("toType", "2");
        m.addProperty("toId", roomId);
        m.addProperty("sendTime", String.valueOf(now));
        m.addProperty("msgType", "9");
        m.addProperty("cmd", cmd);
        m.addProperty("text", text);
        m.addProperty("uuid", "sys-" + now + "-" + sequence.incrementAndGet());
        m.addProperty("param", param.toString());
        m.addProperty("extra", extra.toString());
        byte[] json = m.toString().getBytes(StandardCharsets.UTF_8);
        record(roomId, json);
        MqttClient client = broker();
        if (client != null) {
            try {
                MqttMessage message = new MqttMessage(ByteMessage.encode(json));
                message.setQos(1);
                client.publish(TOPIC_PREFIX + roomId, message);
            } catch (Exception ignored) {
                // the history already has it
            }
        }
    }
}
