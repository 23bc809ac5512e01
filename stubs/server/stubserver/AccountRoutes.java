// Part of the stand-in backend (see StubServer): the paths of the app's "account" feature —
// login and logout, registration, SMS and graphic captchas, password add / change / reset, phone
// rebinding, user info and profile updates, third-party (union) login and its phone binding, and
// picture uploads (kept and served back under /upload/).
// No SMS can be delivered: the last code sent to each mobile is kept in smsCodes, and the graphic
// code handed to each device in imageCodes, where a test reads them (AccountRoutes.of(server)).
package stubserver;

import com.garlavio.p2p.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Handlers are registered on the StubServer in the constructor and get the request parameters as a
 * string map. Accounts sit in server.users keyed by mobile, and server.sessions maps each ut to a
 * mobile, so changeMobile rewrites the user's key, its sessions, invitees' parentMobile and the
 * carts, addresses and orders filed under the old number. An SMS request stores a fresh six-digit
 * code and clears that mobile's verified mark. CHECK_CAPTCHA sets the mark, and a successful
 * register, reset, rebind, union bind or SMS login clears both.
 */
public class AccountRoutes {

    // Paths the app's account screens use that Constants does not name (literals of the app code).
    static final String IMAGE_CODE = "/ouser-web/mobileRegister/getImageCode.do";
    static final String REGISTER = "/ouser-web/mobileRegister/registerForm.do";
    static final String RESET_PASSWORD = "/ouser-web/mobileRegister/forgetPasswordForm.do";
    static final String MODIFY_PASSWORD = "/ouser-web/mobileRegister/modifyPasswordForm.do";
    static final String CHANGE_MOBILE = "/ouser-web/mobileRegister/changeBindMobile.do";
    static final String ADD_PASSWORD = "/ouser-web/unionLogin/setPassword.do";
    static final String CHECK_PASSWORD = "/ouser-web/unionLogin/checkPassword.do";
    static final String UNION_BIND_MOBILE = "/ouser-web/unionLogin/bindMobile.do";
    static final String GET_USER_INFO = "/api/my/user/info";
    static final String UPDATE_USER_INFO = "/api/my/user/updateInfo";
    static final String CERTIFICATION_INFO = "/api/my/user/certificationInfo";
    static final String UPLOAD_PHOTO = "/api/fileUpload/putObjectWithForm.do";

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,20}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    private static final Map<StubServer, AccountRoutes> BY_SERVER = Collections.synchronizedMap(new WeakHashMap<>());

    /** The account routes of a server (to read the codes it sent). */
    public static AccountRoutes of(StubServer server) {
        return BY_SERVER.get(server);
    }

    /** The last SMS code sent to each mobile. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The graphic code handed to each device (deviceNo); used up by one SMS request. */
    public final Map<String, String> imageCodes = new ConcurrentHashMap<>();
    /** Mobiles whose SMS code passed CHECK_CAPTCHA; the next step (register, reset, rebind) needs it. */
    public final Set<String> verified = ConcurrentHashMap.newKeySet();
    /** Third-party logins waiting for a phone: unionUt -> {platform, openId, nickname}. */
    public final Map<String, JsonObject> pendingUnions = new ConcurrentHashMap<>();

    private final StubServer server;
    private final Random random = new Random();
    private final AtomicInteger nextUserId = new AtomicInteger(30000);
    private final AtomicInteger uploads = new AtomicInteger();
    /** Uploaded pictures by path ("/upload/head1.jpg"). */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    AccountRoutes(StubServer server) {
        this.server = server;
        BY_SERVER.put(server, this);
        for (JsonObject user : server.users.values()) {
            nextUserId.set(Math.max(nextUserId.get(), user.get("userId").getAsInt()));
        }

        server.route(Constants.LOGIN, this::login);
        server.route(Constants.EXIT_ACCOUNT, p -> {
            String ut = p.get("ut");
            if (ut == null || server.sessions.remove(ut) == null) {
                return StubServer.needLogin();
            }
            return ok(null, "退出成功");
        });
        server.route(Constants.UNBUNDLE_ALIAS, p -> {
            String device = p.get("deviceNo");
            if (empty(device)) {
                return StubServer.fail("1", "deviceNo 不能为空");
            }
            server.aliases.remove(device);
            return ok(null, "解绑成功");
        });
        server.route(Constants.IS_REPEAT_PHONE, p -> {
            String mobile = p.get("mobile");
            Map<String, Object> bad = checkMobile(mobile);
            if (bad != null) {
                return bad;
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            if (server.users.containsKey(mobile)) {
                reply.put("code", "-1");
                reply.put("message", "该手机号已注册");
                reply.put("flag", 0);
            } else {
                reply.put("code", "0");
                reply.put("message", "该手机号未注册");
                reply.put("flag", 1);
            }
            return reply;
        });
        server.route(IMAGE_CODE, p -> {
            String device = p.get("deviceNo");
            if (empty(device)) {
                return StubServer.fail("1", "deviceNo 不能为空");
            }
            String code = digits(4);
            imageCodes.put(device, code);
            return StubServer.ok(Base64.getEncoder().encodeToString(CodeImage.png(code, random)));
        });
        server.route(Constants.GET_CAPTCHA, p -> {
            String mobile = p.get("mobile");
            Map<String, Object> bad = checkMobile(mobile);
            if (bad != null) {
                return bad;
            }
            if (p.containsKey("checkImageCode")) {
                String expected = empty(p.get("deviceNo")) ? null : imageCodes.remove(p.get("deviceNo"));
                if (expected == null || !expected.equalsIgnoreCase(p.get("checkImageCode").trim())) {
                    return StubServer.fail("3", "图形验证码错误");
                }
            }
            return sendCode(mobile);
        });
        server.route(Constants.SEND_SMS_CAPTCHA_TO_BINDED_MOBILE, p -> {
            JsonObject user = server.user(p.get("ut"));
            if (user == null) {
                return StubServer.needLogin();
            }
            if (!str(user, "mobile").equals(p.get("mobile"))) {
                return StubServer.fail("4", "只能向已绑定的手机号发送验证码");
            }
            return sendCode(p.get("mobile"));
        });
        server.route(Constants.CHECK_CAPTCHA, p -> {
            String mobile = p.get("mobile");
            if (!codeMatches(mobile, p.get("captchas"))) {
                return StubServer.fail("5", "验证码错误");
            }
            verified.add(mobile);
            return ok(null, "验证成功");
        });
        server.route(REGISTER, this::register);
        server.route(RESET_PASSWORD, p -> {
            String mobile = p.get("mobile");
            JsonObject user = mobile == null ? null : server.users.get(mobile);
            if (user == null) {
                return StubServer.fail("3", "该手机号未注册");
            }
            if (!verifiedOrCode(mobile, p.get("captchas"))) {
                return StubServer.fail("9", "请先验证手机号");
            }
            if (!validPassword(p.get("password"))) {
                return StubServer.fail("7", "密码格式不符合要求");
            }
            user.addProperty("password", p.get("password"));
            useCode(mobile);
            return ok(null, "密码重置成功，请重新登录");
        });
        server.route(ADD_PASSWORD, p -> {
            JsonObject user = server.user(p.get("ut"));
            if (user == null) {
                return StubServer.needLogin();
            }
            if (!str(user, "password").isEmpty()) {
                return StubServer.fail("10", "已设置过密码");
            }
            if (!validPassword(p.get("password"))) {
                return StubServer.fail("7", "密码格式不符合要求");
            }
            user.addProperty("password", p.get("password"));
            return ok(null, "密码设置成功");
        });
        server.route(CHECK_PASSWORD, p -> {
            JsonObject user = server.user(p.get("ut"));
            if (user == null) {
                return StubServer.needLogin();
            }
            return StubServer.ok(str(user, "password").isEmpty() ? "0" : "-1");
        });
        server.route(MODIFY_PASSWORD, p -> {
            JsonObject user = server.user(p.get("ut"));
            if (user == null) {
                return StubServer.needLogin();
            }
            if (!str(user, "password").equals(p.get("oldPassword"))) {
                return StubServer.fail("5", "原密码错误");
            }
            if (!validPassword(p.get("newPassword"))) {
                return StubServer.fail("7", "密码格式不符合要求");
            }
            user.addProperty("password", p.get("newPassword"));
            return ok(null, "密码修改成功");
        });
        server.route(CHANGE_MOBILE, this::changeMobile);
        server.route(Constants.UNION_LOGIN, this::unionLogin);
        server.route(UNION_BIND_MOBILE, this::unionBind);
        server.route(GET_USER_INFO, p -> userInfoReply(p.get("ut")));
        server.route(Constants.USER_INFO, p -> userInfoReply(p.get("ut")));
        server.route(UPDATE_USER_INFO, this::updateUserInfo);
        server.route(CERTIFICATION_INFO, p -> {
            JsonObject user = server.user(p.get("ut"));
            if (user == null) {
                return StubServer.needLogin();
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("realName", str(user, "identityCardName"));
            data.put("authStatus", user.has("authStatus") ? user.get("authStatus").getAsInt() : -1);
            data.put("mobile", str(user, "mobile"));
            return StubServer.ok(data);
        });
        // A picture upload (head photo, article pictures, live cover) comes as the multipart part "file";
        // each is kept under a new picture address on this server, which serves it back.
        server.raw("/upload/", exchange -> {
            byte[] picture = pictures.get(exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().set("Content-Type", picture == null ? "text/plain" : "image/jpeg");
            exchange.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(picture == null ? new byte[0] : picture);
            }
        });
        server.route(UPLOAD_PHOTO, p -> {
            if (!p.containsKey("file")) {
                return StubServer.fail("1", "没有收到图片");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            String path = "/upload/head" + uploads.incrementAndGet() + ".jpg";
            pictures.put(path, p.get("file.bytes").getBytes(StandardCharsets.ISO_8859_1));
            String url = server.baseUrl() + path;
            data.put("url", url);
            data.put("filePath", url);
            return StubServer.ok(data);
        });
    }

    // ---------- login, registration ----------

    /** mobile + password, or mobile + captchas (SMS login). */
    private Object login(Map<String, String> p) {
        String mobile = p.get("mobile");
        if (empty(mobile)) {
            return StubServer.fail("1", "手机号不能为空");
        }
        JsonObject user = server.users.get(mobile);
        if (p.containsKey("captchas")) {
            if (!codeMatches(mobile, p.get("captchas"))) {
                return StubServer.fail("5", "验证码错误");
            }
            if (user == null) {
                return StubServer.fail("3", "该手机号未注册");
            }
            useCode(mobile);
        } else {
            if (user == null) {
                return StubServer.fail("3", "该手机号未注册");
            }
            if (str(user, "password").isEmpty()) {
                return StubServer.fail("4", "该账号还没有设置密码，请使用验证码登录");
            }
            if (!str(user, "password").equals(p.get("password"))) {
                return StubServer.fail("5", "账号或密码错误");
            }
        }
        return loggedIn(user, "登录成功");
    }

    private Object register(Map<String, String> p) {
        String mobile = p.get("mobile");
        Map<String, Object> bad = checkMobile(mobile);
        if (bad != null) {
            return bad;
        }
        if (server.users.containsKey(mobile)) {
            return StubServer.fail("6", "该手机号已注册");
        }
        if (!verifiedOrCode(mobile, p.get("captchas"))) {
            return StubServer.fail("5", "验证码错误");
        }
        if (!validPassword(p.get("password"))) {
            return StubServer.fail("7", "密码格式不符合要求");
        }
        JsonObject parent = null;
        if (!empty(p.get("inviterMobile"))) {
            parent = server.users.get(p.get("inviterMobile").trim());
            if (parent == null) {
                return StubServer.fail("8", "邀请人不存在");
            }
        } else if (!empty(p.get("shareCode"))) {
            for (JsonObject u : server.users.values()) {
                if (p.get("shareCode").equals(str(u, "distributorId"))) {
                    parent = u;
                }
            }
        }
        JsonObject user = newUser(mobile, "用户" + mobile.substring(7));
        user.addProperty("password", p.get("password"));
        if (parent != null) {
            user.addProperty("parentMobile", str(parent, "mobile"));
        }
        server.users.put(mobile, user);
        useCode(mobile);
        return loggedIn(user, "注册成功");
    }

    // ---------- phone rebinding, third-party login ----------

    private Object changeMobile(Map<String, String> p) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        String oldMobile = str(user, "mobile");
        if (!empty(p.get("orgianlMobile")) && !oldMobile.equals(p.get("orgianlMobile"))) {
            return StubServer.fail("4", "原手机号不是当前账号绑定的手机号");
        }
        if (!verified.contains(oldMobile)) {
            return StubServer.fail("9", "请先验证原手机号");
        }
        String mobile = p.get("mobile");
        Map<String, Object> bad = checkMobile(mobile);
        if (bad != null) {
            return bad;
        }
        if (server.users.containsKey(mobile)) {
            return StubServer.fail("6", "该手机号已注册");
        }
        if (!codeMatches(mobile, p.get("captchas"))) {
            return StubServer.fail("5", "验证码错误");
        }
        useCode(mobile);
        useCode(oldMobile);
        server.users.remove(oldMobile);
        user.addProperty("mobile", mobile);
        server.users.put(mobile, user);
        for (Map.Entry<String, String> session : server.sessions.entrySet()) {
            if (session.getValue().equals(oldMobile)) {
                session.setValue(mobile);
            }
        }
        for (JsonObject u : server.users.values()) {
            if (oldMobile.equals(str(u, "parentMobile"))) {
                u.addProperty("parentMobile", mobile);
            }
        }
        move(server.carts, oldMobile, mobile);
        move(server.addresses, oldMobile, mobile);
        move(server.orders, oldMobile, mobile);
        return ok(null, "手机号更换成功");
    }

    private static void move(Map<String, JsonArray> perUser, String from, String to) {
        JsonArray value = perUser.remove(from);
        if (value != null) {
            perUser.put(to, value);
        }
    }

    /** platform (e.g. "Wechat"), openId, nickname: a bound account logs in, otherwise a unionUt to bind a phone with. */
    private Object unionLogin(Map<String, String> p) {
        String platform = p.get("platform");
        String openId = p.get("openId");
        if (empty(platform) || empty(openId)) {
            return StubServer.fail("1", "授权信息不完整");
        }
        for (JsonObject user : server.users.values()) {
            JsonObject unions = user.getAsJsonObject("unions");
            if (unions != null && unions.has(platform) && openId.equals(unions.get(platform).getAsString())) {
                return loggedIn(user, "登录成功");
            }
        }
        String unionUt = UUID.randomUUID().toString().replace("-", "");
        JsonObject pending = new JsonObject();
        pending.addProperty("platform", platform);
        pending.addProperty("openId", openId);
        pending.addProperty("nickname", empty(p.get("nickname")) ? "" : p.get("nickname"));
        pendingUnions.put(unionUt, pending);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("isBind", 0);
        data.put("unionUt", unionUt);
        Map<String, Object> reply = ok(data, "请绑定手机号");
        reply.put("unionUt", unionUt);
        return reply;
    }

    /** unionUt, mobile, captchas: binds the third-party account to the phone's account (made if absent) and logs in. */
    private Object unionBind(Map<String, String> p) {
        JsonObject pending = p.get("unionUt") == null ? null : pendingUnions.get(p.get("unionUt"));
        if (pending == null) {
            return StubServer.fail("11", "授权已失效，请重新登录");
        }
        String mobile = p.get("mobile");
        Map<String, Object> bad = checkMobile(mobile);
        if (bad != null) {
            return bad;
        }
        if (!codeMatches(mobile, p.get("captchas"))) {
            return StubServer.fail("5", "验证码错误");
        }
        JsonObject user = server.users.get(mobile);
        if (user == null) {
            String nickname = str(pending, "nickname");
            user = newUser(mobile, nickname.isEmpty() ? "用户" + mobile.substring(7) : nickname);
            server.users.put(mobile, user);
        }
        String platform = str(pending, "platform");
        JsonObject unions = user.getAsJsonObject("unions");
        if (unions == null) {
            unions = new JsonObject();
            user.add("unions", unions);
        }
        unions.addProperty(platform, str(pending, "openId"));
        if ("Wechat".equals(platform)) {
            user.addProperty("bindWechatStatus", 1);
        } else if ("QQ".equals(platform)) {
            user.addProperty("bindQQStatus", 1);
        }
        pendingUnions.remove(p.get("unionUt"));
        useCode(mobile);
        return loggedIn(user, "绑定成功");
    }

    // ---------- user info ----------

    private Object userInfoReply(String ut) {
        JsonObject user = server.user(ut);
        if (user == null) {
            return StubServer.needLogin();
        }
        return StubServer.ok(userInfo(user));
    }

    /** The fields the app's UserInfoBean classes read. */
    private Map<String, Object> userInfo(JsonObject user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", str(user, "userId"));
        data.put("username", str(user, "mobile"));
        data.put("mobile", str(user, "mobile"));
        data.put("nickname", str(user, "nickname"));
        data.put("headPicUrl", str(user, "headPicUrl"));
        data.put("url120x120", str(user, "headPicUrl"));
        data.put("identityCardName", str(user, "identityCardName"));
        int sex = user.has("sex") ? user.get("sex").getAsInt() : -1;
        data.put("sex", sex);
        data.put("sexName", sex == 0 ? "男" : sex == 1 ? "女" : "");
        data.put("birthday", str(user, "birthday"));
        data.put("birthdayStr", str(user, "birthday"));
        data.put("telephone", str(user, "telephone"));
        data.put("email", str(user, "email"));
        data.put("userProvince", str(user, "userProvince"));
        data.put("userCity", str(user, "userCity"));
        data.put("userRegion", str(user, "userRegion"));
        data.put("addressDetail", (str(user, "userProvince") + " " + str(user, "userCity") + " " + str(user, "userRegion")).trim());
        data.put("remarks", str(user, "remarks"));
        data.put("type", user.has("type") ? user.get("type").getAsInt() : 0);
        data.put("isDistributor", str(user, "isDistributor").isEmpty() ? "0" : str(user, "isDistributor"));
        data.put("distributorId", str(user, "distributorId"));
        data.put("bindWechatStatus", user.has("bindWechatStatus") ? user.get("bindWechatStatus").getAsInt() : 0);
        data.put("bindQQStatus", user.has("bindQQStatus") ? user.get("bindQQStatus").getAsInt() : 0);
        long created = user.has("createTime") ? user.get("createTime").getAsLong() : 0L;
        data.put("createTime", String.valueOf(created));
        data.put("createTimeStr", created == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(created)));
        JsonObject parent = str(user, "parentMobile").isEmpty() ? null : server.users.get(str(user, "parentMobile"));
        if (parent != null) {
            Map<String, Object> up = new LinkedHashMap<>();
            up.put("id", parent.get("userId").getAsLong());
            up.put("nickname", str(parent, "nickname"));
            up.put("mobile", str(parent, "mobile"));
            data.put("parentDistributor", up);
        }
        return data;
    }

    /** Only the fields sent are changed; each is checked first. */
    private Object updateUserInfo(Map<String, String> p) {
        JsonObject user = server.user(p.get("ut"));
        if (user == null) {
            return StubServer.needLogin();
        }
        String sex = p.get("sex");
        if (sex != null && !sex.equals("0") && !sex.equals("1")) {
            return StubServer.fail("12", "性别不正确");
        }
        String birthday = p.get("birthday");
        if (birthday != null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                format.setLenient(false);
                if (format.parse(birthday).after(new Date())) {
                    return StubServer.fail("12", "生日不能晚于今天");
                }
            } catch (ParseException e) {
                return StubServer.fail("12", "生日格式不正确");
            }
        }
        if (p.get("telephone") != null && !MOBILE.matcher(p.get("telephone")).matches()) {
            return StubServer.fail("12", "联系电话格式不正确");
        }
        if (p.get("email") != null && !EMAIL.matcher(p.get("email")).matches()) {
            return StubServer.fail("12", "邮箱格式不正确");
        }
        if (p.get("nickname") != null && p.get("nickname").trim().isEmpty()) {
            return StubServer.fail("12", "昵称不能为空");
        }
        String[] fields = {"headPicUrl", "nickname", "identityCardName", "birthday", "telephone", "email",
                "userProvince", "userCity", "userRegion", "remarks"};
        for (String field : fields) {
            if (p.get(field) != null) {
                user.addProperty(field, p.get(field));
            }
        }
        if (sex != null) {
            user.addProperty("sex", Integer.parseInt(sex));
        }
        return ok(null, "保存成功");
    }

    // ---------- helpers ----------

    private Map<String, Object> loggedIn(JsonObject user, String message) {
        String ut = server.login(user);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ut", ut);
        data.put("userId", str(user, "userId"));
        data.put("mobile", str(user, "mobile"));
        data.put("nickname", str(user, "nickname"));
        Map<String, Object> reply = ok(data, message);
        reply.put("ut", ut);
        return reply;
    }

    private JsonObject newUser(String mobile, String nickname) {
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("password", "");
        user.addProperty("userId", String.valueOf(nextUserId.incrementAndGet()));
        user.addProperty("nickname", nickname);
        user.addProperty("headPicUrl", "");
        user.addProperty("isDistributor", "0");
        user.addProperty("distributorId", "");
        user.addProperty("type", 0);
        user.addProperty("createTime", System.currentTimeMillis());
        user.add("unions", new JsonObject());
        return user;
    }

    private Map<String, Object> sendCode(String mobile) {
        String code = digits(6);
        smsCodes.put(mobile, code);
        verified.remove(mobile);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", "0");
        reply.put("message", "验证码已发送");
        reply.put("flag", server.users.containsKey(mobile) ? 0 : 1);
        return reply;
    }

    private boolean codeMatches(String mobile, String captchas) {
        String expected = mobile == null ? null : smsCodes.get(mobile);
        return expected != null && captchas != null && expected.equals(captchas.trim());
    }

    /** The SMS code itself, or (when none is sent) a mobile just verified by CHECK_CAPTCHA. */
    private boolean verifiedOrCode(String mobile, String captchas) {
        return empty(captchas) ? verified.contains(mobile) : codeMatches(mobile, captchas);
    }

    private void useCode(String mobile) {
        smsCodes.remove(mobile);
        verified.remove(mobile);
    }

    private static Map<String, Object> checkMobile(String mobile) {
        if (empty(mobile)) {
            return StubServer.fail("1", "手机号不能为空");
        }
        if (!MOBILE.matcher(mobile).matches()) {
            return StubServer.fail("2", "手机号格式不正确");
        }
        return null;
    }

    private static boolean validPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    private String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private static Map<String, Object> ok(Object data, String message) {
        Map<String, Object> reply = StubServer.ok(data);
        reply.put("message", message);
        return reply;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The graphic code as a small PNG: seven-segment digits on a light background, with noise dots. */
    static final class CodeImage {
        private static final int W = 100, H = 40, DIGIT_W = 16, DIGIT_H = 26, STROKE = 3;
        // segments a b c d e f g for 0-9
        private static final int[] SEGMENTS = {0x7E, 0x30, 0x6D, 0x79, 0x33, 0x5B, 0x5F, 0x70, 0x7F, 0x7B};

        static byte[] png(String code, Random random) {
            int[][] rgb = new int[H][W];
            for (int[] row : rgb) {
                java.util.Arrays.fill(row, 0xF2F2F2);
            }
            for (int i = 0; i < code.length(); i++) {
                int x0 = 10 + i * 22, y0 = 7 + random.nextInt(4);
                int color = 0x202060 + random.nextInt(0x60) * 0x10000;
                int bits = SEGMENTS[code.charAt(i) - '0'];
                if ((bits & 0x40) != 0) rect(rgb, x0, y0, DIGIT_W, STROKE, color);                            // a
                if ((bits & 0x20) != 0) rect(rgb, x0 + DIGIT_W - STROKE, y0, STROKE, DIGIT_H / 2, color);     // b
                if ((bits & 0x10) != 0) rect(rgb, x0 + DIGIT_W - STROKE, y0 + DIGIT_H / 2, STROKE, DIGIT_H / 2, color); // c
                if ((bits & 0x08) != 0) rect(rgb, x0, y0 + DIGIT_H - STROKE, DIGIT_W, STROKE, color);         // d
                if ((bits & 0x04) != 0) rect(rgb, x0, y0 + DIGIT_H / 2, STROKE, DIGIT_H / 2, color);          // e
                if ((bits & 0x02) != 0) rect(rgb, x0, y0, STROKE, DIGIT_H / 2, color);                        // f
                if ((bits & 0x01) != 0) rect(rgb, x0, y0 + DIGIT_H / 2 - 1, DIGIT_W, STROKE, color);          // g
            }
            for (int i = 0; i < 120; i++) {
                rgb[random.nextInt(H)][random.nextInt(W)] = 0x999999;
            }
            return encode(rgb);
        }

        private static void rect(int[][] rgb, int x, int y, int w, int h, int color) {
            for (int j = y; j < y + h && j < H; j++) {
                for (int i = x; i < x + w && i < W; i++) {
                    rgb[j][i] = color;
                }
            }
        }

        private static byte[] encode(int[][] rgb) {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int[] row : rgb) {
                raw.write(0);
                for (int c : row) {
                    raw.write(c >> 16 & 0xFF);
                    raw.write(c >> 8 & 0xFF);
                    raw.write(c & 0xFF);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!deflater.finished()) {
                z.write(buf, 0, deflater.deflate(buf));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            writeInt(ihdr, W);
            writeInt(ihdr, H);
            ihdr.write(8);
            ihdr.write(2);
            ihdr.write(0);
            ihdr.write(0);
            ihdr.write(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        }

        private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
            writeInt(out, data.length);
            byte[] t = type.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
            out.write(t, 0, t.length);
            out.write(data, 0, data.length);
            CRC32 crc = new CRC32();
            crc.update(t);
            crc.update(data);
            writeInt(out, (int) crc.getValue());
        }

        private static void writeInt(ByteArrayOutputStream out, int v) {
            out.write(v >>> 24);
            out.write(v >>> 16 & 0xFF);
            out.write(v >>> 8 & 0xFF);
            out.write(v & 0xFF);
        }
    }
}
