package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;

/**
 * Stand-in for the app's own HTTP servers (README, "Stand-ins"), on one loopback port, its state in
 * memory: the API pages "&lt;n&gt;.aspx" (the base URL), the "api/" paths, the voice community's
 * "wy/" pages, the push server's "/server" and "/message", the device-id page
 * ("/func/iface_user_r.aspx"), the update check ("/getappupdate"), the files it was sent
 * ("/f/&lt;name&gt;") and the seed files under the same path (standin/files/: those data.json names,
 * the default head). API answers are the app's envelope {"code":1,"msg":...}; other codes are
 * errors, -200 an unknown token. Accounts, tokens, profiles, trends, chat messages, visits and
 * relations are made by the requests; the lists only a server fills come from data.json.
 */
public class ApiServer {

    /** an answer with a code other than 1 (an error, or a login's 2..4), or with extra top-level keys */
    static final class Answer extends RuntimeException {
        final int code;
        final Object msg;
        Object extend;

        Answer(int code, Object msg) {
            super(String.valueOf(msg), null, false, false);
            this.code = code;
            this.msg = msg;
        }
    }

    static final class Account {
        int uid, sex = -1, height = -1, prov, gold, signDays, level = 1;
        long birth;
        String token, tel = "", email = "", pwd, guid, recovery, signDay = "", smsDay = "";
        int smsCount;
        String nick = "", photo = "", city = "", solioquize = "";
        final Set<String> labels = new java.util.LinkedHashSet<>();
        boolean complete, activated = true;
    }

    static final class Mail {
        int id, from, to, type;
        String body = "", extend = "";
        double time;
        /** 2: a greeting (a chat text to someone who never wrote to its sender) */
        int group;
        /** its addressee's app has it (sent on over the chat socket, or in a history page) */
        boolean seen;
        /** a secretary message's own fields: "user" (whom a card or notice is about), "ps" (its button's words) */
        JSONObject more = new JSONObject();
    }

    static final class Trend {
        int id, uid, type, qiu, vl;
        String brcon, mood, video = "", image = "";
        JSONArray photos = new JSONArray();
        double time;
        final Map<Integer, Double> lauds = new LinkedHashMap<>();
        final List<JSONObject> comments = new ArrayList<>();
    }

    static final class Point {
        String guid, title, content;
        int uid, category, reads;
        double time;
        final JSONArray photos = new JSONArray();
        final Set<Integer> lauds = new HashSet<>(), keeps = new HashSet<>();
        final List<JSONObject> comments = new ArrayList<>();
    }

    static final int SECRETARY = 10000;

    final HttpServer http;
    final String base;
    final JSONObject data;
    ChatServer chat;
    StandIns push;

    int nextUid = 100001, nextMail = 1, nextTrend = 1, nextFile = 1;
    final Map<Integer, Account> accounts = new HashMap<>();
    final Map<String, Account> tokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    /** activation mails: the link last sent to an address, and the account each link's code activates */
    final Map<String, String> letters = new HashMap<>();
    final Map<String, Account> activations = new HashMap<>();
    /** the web version's login codes */
    final Map<String, Account> webCodes = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final List<Mail> mails = new ArrayList<>();
    final List<Trend> trends = new ArrayList<>();
    final List<double[]> visits = new ArrayList<>();
    final Set<String> relations = new HashSet<>();
    final Map<String, JSONObject> qas = new HashMap<>();
    final List<Point> points = new ArrayList<>();
    /** impressions: {from, to, type (1 grade, 2 query, 3 report), val} */
    final List<int[]> impressions = new ArrayList<>();
    final Map<Integer, Integer> shares = new HashMap<>();
    /** the space pages */
    final SpacePages spaces = new SpacePages(this);
    /** point notices: {to, time, actiontype, forguid (what it answers), point, read, comment} */
    final List<JSONObject> pointNotices = new ArrayList<>();
    final Random random = new Random();
    /** the find tab's pages */
    final FindPages find = new FindPages(this);
    /** the host that app ads link their downloads to ("{downloads}" in data.json) */
    final DownloadHost downloads = new DownloadHost();

    public ApiServer(int port) throws IOException {
        // Listens only on loopback, and a port of 0 takes any free one (base is read back from
        // it), unlike the app's servers, which are reached over the network.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        try (InputStream in = ApiServer.class.getResourceAsStream("data.json")) {
            data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)
                    .replace("{downloads}", downloads.base));
            seed();
        } catch (JSONException e) {
            throw new IOException(e);
        }
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "api-stand-in");
            t.setDaemon(true);
            return t;
        }));
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void start() {
        http.start();
    }

    public void stop() {
        http.stop(0);
        downloads.stop();
    }

    /** the code the last SMS to this number carried (the stand-in's "phone") */
    public synchronized String smsCode(String tel) {
        return smsCodes.get(tel);
    }

    /** the start ad that 281 hands out, as the server's operator sets it */
    public synchronized void startAd(JSONObject ad) throws JSONException {
        data.put("startad", ad);
    }

    /** the activation link the last mail to this address carried (the stand-in's "mailbox") */
    public synchronized String letter(String email) {
        return letters.get(email.toLowerCase());
    }

    /** the payment provider pays this account's next order (its notice to the server credits the order) */
    public synchronized void payNextOrder(String tel) {
        // No payment provider is contacted here; the uid is only queued in spaces.payNext.
        spaces.payNext.add(byTel(tel).uid);
    }

    /** the id of the account with this phone number */
    public synchronized int uid(String tel) {
        return byTel(tel).uid;
    }

    private void seed() throws JSONException {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            JSONObject u = users.getJSONObject(i);
            Account a = create();
            a.tel = u.getString("tel");
            a.nick = u.getString("nick");
            a.sex = u.getInt("sex");
            a.height = u.getInt("height");
            a.birth = u.getLong("birth");
            a.prov = u.getInt("prov");
            a.city = u.getString("city");
            a.solioquize = u.optString("solioquize");
            a.level = u.optInt("level", 1);
            JSONArray labels = u.optJSONArray("labels");
            for (int k = 0; labels != null && k < labels.length(); k++) a.labels.add(labels.getString(k));
            a.complete = true;
        }
    }

    // ---- HTTP

    private void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> parts = new HashMap<>();
            parse(x, p, parts);
            Object answer;
            synchronized (this) {
                answer = route(path, p, parts);
            }
            if (answer instanceof byte[]) {
                body = (byte[]) answer;
                type = "application/octet-stream";
            } else {
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (NoSuchFile e) {
            status = 404;
            body = new byte[0];
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(body);
        }
    }

    static final class NoSuchFile extends Exception {
    }

    private Object route(String path, Map<String, String> p, Map<String, byte[]> parts) throws Exception {
        if (path.matches("/\\d+\\.aspx")) {
            return envelope(() -> page(Integer.parseInt(path.substring(1, path.indexOf('.'))), p, parts));
        } else if (path.startsWith("/api/")) {
            return envelope(() -> api(path.substring(5), p));
        } else if (path.matches("/wy/\\w+\\.aspx")) {
            return wy(path.substring(4, path.indexOf('.')), p, parts);
        } else if (path.equals("/server")) {
            return push.gateway();
        } else if (path.equals("/message")) {
            return push.waiting(p.get("token"));
        } else if (path.equals("/func/iface_user_r.aspx")) {
            return deviceId(p);
        } else if (path.equals("/activate") && activations.containsKey(p.get("code"))) {
            activations.remove(p.get("code")).activated = true;
            return "邮箱已激活";
        } else if (path.equals("/secret/MobileL.aspx") && "gencode".equals(p.get("act"))) {
            return envelope(() -> webCode(p.get("token")));
        } else if (path.equals("/getappupdate")) {
            return envelope(() -> update(p.get("appver")));
        } else if (path.startsWith("/f/") && files.containsKey(path.substring(3))) {
            return files.get(path.substring(3));
        } else if (path.matches("/f/[\\w.-]+") && ApiServer.class.getResource("files/" + path.substring(3)) != null) {
            // a seed file: one that data.json names, or the default head
            try (InputStream file = ApiServer.class.getResourceAsStream("files/" + path.substring(3))) {
                return file.readAllBytes();
            }
        }
        throw new NoSuchFile();
    }

    interface Page {
        Object serve() throws Exception;
    }

    private static JSONObject envelope(Page page) throws Exception {
        Object msg;
        int code = 1;
        Object extend = null;
        try {
            msg = page.serve();
        } catch (Answer a) {
            code = a.code;
            msg = a.msg;
            extend = a.extend;
        }
        if (msg instanceof Answer) {
            Answer a = (Answer) msg;
            code = a.code;
            extend = a.extend;
            msg = a.msg;
        }
        return o("code", code, "msg", msg, "extend", extend);
    }

    private Object page(int n, Map<String, String> p, Map<String, byte[]> parts) throws Exception {
        switch (n) {
            case 7000:
                return data.getJSONObject("push");
            case 281:
                return "startad".equals(p.get("clientkey")) ? o("startad", data.get("startad"))
                        : o("finding", data.get("finding"));
            case 294:
                return "1".equals(p.get("act")) ? sendCode(p.get("tel")) : phoneLogin(p);
            case 48:
                return login(byDevice(p.get("guid")), false);
            case 2:
                return emailLogin(p.get("email"), p.get("pwd"));
            case 296: {
                Account a = accounts.get(num(p, "uid", 0));
                if (a == null || a.recovery == null || !a.recovery.equalsIgnoreCase(p.get("code"))) {
                    throw new Answer(-1, "用户ID或补救码不正确");
                }
                return login(a, true);
            }
            case 295:
                // with "use", a logged-in user binds or unbinds a social account (SpacePages); without, a sign-in with one
                if (!p.containsKey("use")) return socialLogin(num(p, "social", 0), p.getOrDefault("url", ""));
                break;
            case 4:
                return profile(me(p), p);
            case 276: {
                Account a = me(p);
                if (a.recovery == null) {
                    a.recovery = String.format("HF%08d", random.nextInt(100000000));
                }
                return o("uid", a.uid, "code", a.recovery);
            }
            case 5: {
                Account a = me(p);
                a.photo = save(parts, "img");
                spaces.head(a, a.photo);
                return a.photo;
            }
            case 8:
                me(p).email = p.get("email");
                sendActivation(me(p));
                return "";
            case 26:
                // a logout also ends a session that has already expired (the app logs out after a -200)
                tokens.remove(p.get("t"));
                return "";
            case 398:
                return signIn(me(p), "1".equals(p.get("on")));
            case 289:
                return tips(me(p), dbl(p, "time", -1));
            case 278:
                return history(me(p), num(p, "flag", 1), dbl(p, "time", now()));
            case 229:
                return secretary(me(p), num(p, "flag", 1), dbl(p, "time", now()), num(p, "num", 50));
            case 399:
                // the secretary is the operators' account, with a profile of its own
                if (num(p, "uid", 0) == SECRETARY) return o("uid", SECRETARY, "nick", "领爱小秘书", "photo", "", "sex", 0, "level", 1);
                return user(user(num(p, "uid", 0)), me(p));
            case 319:
                return space(me(p), user(num(p, "uid", 0)));
            case 200:
                return trends(me(p), p);
            case 400:
                if ("adv/quanadv/list".equals(p.get("node"))) {
                    return data.get("ads");
                } else if (String.valueOf(p.get("node")).startsWith("hunlianqa/")) {
                    return loveQa(me(p), p.get("node").substring(10), p);
                } else if (String.valueOf(p.get("node")).startsWith("usets/")) {
                    return spaces.usets(me(p), p.get("node"), p);
                }
                break;
            case 231: {
                Account me = me(p);
                int id = num(p, "mailid", 0);
                mails.removeIf(m -> m.id == id && (m.from == me.uid || m.to == me.uid));
                return "";
            }
            case 204:
                return relate(me(p), user(num(p, "uid", 0)), num(p, "type", 0), "1".equals(p.get("del")));
            case 208:
                if (num(p, "type", 7) == 3) return circles(me(p));
                return contacts(me(p), num(p, "type", 7), "1".equals(p.get("fans")), num(p, "flag", 2),
                        num(p, "num", 20), dbl(p, "time", now()));
            case 232:
                return String.valueOf(relation(me(p).uid, num(p, "uid", 0)));
            case 359:
                return o("flag", greetsToday(me(p)) >= data.getInt("greetLimit") ? 1 : 0).toString();
            case 318:
                return restriction(me(p), num(p, "uid", 0) == -1 ? me(p) : user(num(p, "uid", 0)));
            case 257: {
                Account a = me(p), to = user(num(p, "uid", 0));
                if (restriction(a, to).getInt("reason") != -1) throw new Answer(-1, "对方拒绝接收你的消息");
                if (restriction(a, to).getInt("freenum") <= 0) throw new Answer(-1, "今天的免费短信已用完");
                a.smsCount++;
                Mail m = mail(a.uid, to.uid, 1, p.get("s"), "");
                return new Answer(chat.deliver(m) ? 1 : 0, "");
            }
            case 93:
                return media(me(p), p, parts);
            case 233:
                return publish(me(p), p, parts);
            case 234:
                return trend(trend(p.get("brid")), me(p));
            case 235: {
                Account me = me(p);
                JSONArray list = new JSONArray();
                for (Map.Entry<Integer, Double> l : trend(p.get("id")).lauds.entrySet()) {
                    list.put(o("time", l.getValue(), "user", user(accounts.get(l.getKey()), me)));
                }
                return list;
            }
            case 240: {
                Account me = me(p);
                Trend t = trend(p.get("id"));
                if (t.lauds.containsKey(me.uid)) throw new Answer(-1, "不可重复点赞");
                t.lauds.put(me.uid, now());
                return "";
            }
            case 219:
                return comment(me(p), trend(p.get("guid")), p, parts);
            case 259: {
                Account me = me(p);
                for (Trend t : trends) {
                    t.comments.removeIf(c -> c.optString("guid").equals(p.get("guid"))
                            && (t.uid == me.uid || c.optJSONObject("user").optInt("uid") == me.uid));
                }
                return "";
            }
            case 239:
                trend(p.get("id"));
                return "";
            case 241: {
                Account me = me(p);
                Trend t = trend(p.get("id"));
                if (t.uid != me.uid) throw new Answer(-1, "只能删除自己的动态");
                trends.remove(t);
                return "";
            }
            case 290: {
                Account me = me(p), a = user(num(p, "uid", me.uid));
                JSONObject space = (JSONObject) space(me, a, false), applied = find.applications.get(a.uid);
                if (num(p, "on", 0) == 548 && a == me && applied != null) {
                    return space.put("applystatus", applied.get("applystatus")).put("label", applied.get("labels"));
                }
                return space.put("title", "标签").put("label", new JSONArray(a.labels));
            }
            case 309:
                return data.get("labels");
            case 56: {
                Account me = me(p);
                JSONArray groups = data.getJSONArray("labels"), out = new JSONArray();
                int id = 0;
                for (int i = 0; i < groups.length(); i++) {
                    JSONArray names = groups.getJSONObject(i).getJSONArray("label"), labels = new JSONArray();
                    for (int k = 0; k < names.length(); k++) {
                        labels.put(o("id", ++id, "name", names.getString(k), "on", me.labels.contains(names.getString(k)) ? 1 : 0));
                    }
                    out.put(o("title", groups.getJSONObject(i).getString("title"), "label", labels));
                }
                return out;
            }
            case 57: {
                Account me = me(p);
                for (String l : p.getOrDefault("del", "").split(",")) me.labels.remove(l.trim());
                for (String l : p.getOrDefault("s", "").split(",")) {
                    if (!l.trim().isEmpty()) me.labels.add(l.trim());
                }
                return "";
            }
            case 308: {
                Account me = me(p);
                JSONArray out = new JSONArray();
                for (Account a : accounts.values()) {
                    if (a != me && a.labels.contains(p.get("s")) && out.length() < num(p, "num", 10)) {
                        out.put(o("user", user(a, me), "time", now(), "title", "标签", "label", new JSONArray(a.labels)));
                    }
                }
                return out;
            }
            case 270:
                return impression(me(p), user(num(p, "uid", 0)), p);
            case 282: {
                me(p);
                int type = num(p, "type", 0);
                shares.merge(type, 1, Integer::sum);
                return String.valueOf(shares.get(type));
            }
            case 330:
                return data.get("pointSorts");
            case 329:
            case 331:
            case 332:
            case 333:
            case 334:
            case 335:
            case 336:
            case 337:
                return points(n, me(p), p, parts);
            case 305:
            case 306:
            case 313:
                return rank(data.getJSONObject("ranks").getJSONArray(String.valueOf(n)));
            case 106:
                return prices(me(p), p.getOrDefault("type", "alipaygold"));
            case 242:
            case 243:
            case 246:
            case 215:
            case 353:
            case 354:
            case 355:
            case 356:
            case 357:
            case 395:
            case 396:
            case 211:
            case 212:
            case 316:
            case 317:
            case 307:
            case 312:
            case 352:
                return find.page(n, me(p), p);
            case 410: {
                Account a = me(p);
                return o("wytoken", a.token, "wyid", a.uid, "isnew", 0);
            }
        }
        Object space = spaces.page(n, me(p), p, parts);
        if (space != null) return space;
        throw new Answer(-1, "不支持的请求: " + n);
    }

    private Object api(String path, Map<String, String> p) throws Exception {
        Account me = me(p);
        if (path.equals("showwindow/pagepassed")) {
            int sex = num(p, "sex", 1 - Math.max(me.sex, 0));
            JSONArray list = data.getJSONArray("showcase"), out = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                JSONObject j = list.getJSONObject(i);
                Account a = byTel(j.getString("tel"));
                if (a.sex == sex) {
                    out.put(o("applyuser", a.uid, "applystatus", 1, "applytime", "", "sex", a.sex, "_id", j.get("_id"),
                            "profile", j.get("profile"), "time", (int) now(), "lbls", j.get("lbls"),
                            "photo", new JSONArray(), "user", user(a, me)));
                }
            }
            return out;
        } else if (path.equals("showwindow/applyshow")) {
            return find.applyShow(me, p);
        } else if (path.equals("showwindow/setapplylbls")) {
            return find.setApplyLabels(me, p);
        }
        throw new Answer(-1, "不支持的请求: " + path);
    }

    /** the voice community's pages: their own envelope, code 1000 for success */
    private Object wy(String page, Map<String, String> p, Map<String, byte[]> parts) throws Exception {
        if (page.equals("cons") && "tasktype".equals(p.get("act"))) {
            return o("code", 1000, "msg", data.get("tasks"));
        }
        return find.wy(page, p, parts);
    }

    // ---- accounts and logins

    private Account create() {
        Account a = new Account();
        a.uid = nextUid++;
        a.token = md5(a.uid + ":" + random.nextLong());
        accounts.put(a.uid, a);
        tokens.put(a.token, a);
        return a;
    }

    private Account byTel(String tel) {
        for (Account a : accounts.values()) {
            if (a.tel.equals(tel)) return a;
        }
        return null;
    }

    private Account byDevice(String guid) {
        if (guid == null || guid.isEmpty()) throw new Answer(-1, "缺少设备标识");
        for (Account a : accounts.values()) {
            if (guid.equals(a.guid)) return a;
        }
        Account a = create();
        a.guid = guid;
        return a;
    }

    private Account me(Map<String, String> p) {
        Account a = tokens.get(p.get("t"));
        if (a == null) throw new Answer(-200, "令牌失效，请重新登录");
        return a;
    }

    Account user(int uid) {
        Account a = accounts.get(uid);
        if (a == null) throw new Answer(-1, "用户不存在");
        return a;
    }

    private Object sendCode(String tel) {
        if (tel == null || !tel.matches("1\\d{10}")) throw new Answer(-1, "手机号码不正确");
        String code = String.valueOf(1000 + random.nextInt(9000));
        smsCodes.put(tel, code);
        // No SMS is sent; the code is only stored and printed, where the real service texts it to
        // the number.
        System.out.println("[stand-in] SMS to " + tel + ": 验证码 " + code);
        return "";
    }

    private Object phoneLogin(Map<String, String> p) {
        String tel = p.get("tel");
        String code = smsCodes.get(tel);
        if (code == null || !code.equals(p.get("code"))) throw new Answer(-1, "验证码不正确");
        smsCodes.remove(tel);
        Account a = byTel(tel);
        if (a == null) {
            a = create();
            a.tel = tel;
        }
        if (a.guid == null) a.guid = p.get("guid");
        return login(a, false);
    }

    private Object emailLogin(String email, String pwd) {
        if (email == null || !email.contains("@") || pwd == null || pwd.isEmpty()) {
            throw new Answer(-1, "邮箱或密码不正确");
        }
        for (Account a : accounts.values()) {
            if (a.email.equalsIgnoreCase(email)) {
                if (!pwd.equals(a.pwd)) throw new Answer(-1, "邮箱或密码不正确");
                return a.activated ? login(a, true) : notActivated(a);
            }
        }
        Account a = create();
        a.email = email;
        a.pwd = pwd;
        a.activated = false;
        sendActivation(a);
        return notActivated(a);
    }

    /**
     * A QQ (social 2) or Weibo (0) sign-in: url is the web sign-in's callback address, whose uid or openid names the
     * social account (or the QQ SDK's openid itself). It logs in the account bound to that social account, else
     * makes one bound to it, whose profile is to complete.
     */
    private Object socialLogin(int social, String url) {
        String id = url.replaceAll("^https?://[^?]*\\?(.*&)?(uid|openid)=([^&]*).*$", "$3"), name = social == 2 ? "qq" : "sina";
        if (id.isEmpty() || id.startsWith("http")) throw new Answer(-1, "授权失败");
        for (Map.Entry<Integer, SpacePages.Space> s : spaces.spaces.entrySet()) {
            JSONObject bound = s.getValue().socials.get(name);
            if (bound != null && id.equals(bound.optString("url"))) return login(accounts.get(s.getKey()), false);
        }
        Account a = create();
        spaces.of(a).socials.put(name, o("url", id, "type", social));
        return login(a, false);
    }

    /** a new code for the web version's login, good for this account until the next one */
    private Object webCode(String token) {
        Account a = me(Map.of("t", String.valueOf(token)));
        String code = String.format("%06d", random.nextInt(1000000));
        webCodes.values().remove(a);
        webCodes.put(code, a);
        return code;
    }

    /** code 4: the address is not activated yet (the account and a token come along, to resend the mail) */
    private Object notActivated(Account a) {
        login(a, true);
        return new Answer(4, account(a));
    }

    private void sendActivation(Account a) {
        String code = md5(a.email + random.nextLong());
        activations.put(code, a);
        letters.put(a.email.toLowerCase(), base + "/activate?code=" + code);
        // No mail is sent; the link is only stored and printed, where the real server mails it to
        // the address.
        System.out.println("[stand-in] mail to " + a.email + ": 激活 " + letters.get(a.email.toLowerCase()));
    }

    /** code 1 with the account, or 3 (profile to complete) with the account or only its token */
    private Object login(Account a, boolean wholeAccount) {
        tokens.values().remove(a);
        a.token = md5(a.uid + ":" + random.nextLong());
        tokens.put(a.token, a);
        if (a.complete) return account(a);
        return new Answer(3, wholeAccount ? account(a) : a.token);
    }

    private Object profile(Account a, Map<String, String> p) throws Exception {
        String nick = p.get("nick");
        if (nick == null || nick.trim().isEmpty()) throw new Answer(-1, "请填写昵称");
        a.nick = nick.trim();
        a.sex = num(p, "sex", 0);
        a.height = num(p, "height", -1);
        a.birth = (long) dbl(p, "birth", 0);
        a.prov = num(p, "prov", 0);
        a.city = p.getOrDefault("city", "");
        if (!a.complete) {
            a.complete = true;
            mail(SECRETARY, a.uid, 100, data.getString("welcome"), "-1");
        }
        return account(a);
    }

    JSONObject user(Account a, Account viewer) {
        int age = a.birth == 0 ? -1 : Period.between(LocalDate.ofEpochDay(a.birth / 86400),
                LocalDate.now(ZoneId.systemDefault())).getYears();
        JSONArray provinces = data.optJSONArray("provinces");
        // a user without a head of their own shows the default head's address (a seed file)
        return o("uid", a.uid, "photo", a.photo.isEmpty() ? base + "/f/nohead.png" : a.photo, "nick", a.nick, "sex", a.sex,
                "age", age, "height", a.height,
                "prov", a.prov > 0 && a.prov <= provinces.length() ? provinces.opt(a.prov - 1) : "", "city", a.city,
                "star", 0, "level", a.level, "contact", viewer == null ? 0 : relation(viewer.uid, a.uid),
                "nocheck", 0);
    }

    private JSONObject account(Account a) {
        JSONObject j = user(a, null);
        try {
            return j.put("email", a.email).put("tel", a.tel).put("token", a.token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** today: 1 when the day was signed before this request (so a sign-in that counts answers 0) */
    private Object signIn(Account a, boolean sign) {
        LocalDate today = LocalDate.now();
        boolean signed = today.toString().equals(a.signDay);
        if (sign && !signed) {
            a.signDays = today.minusDays(1).toString().equals(a.signDay) ? a.signDays + 1 : 1;
            a.signDay = today.toString();
            a.gold += data.optInt("signGold");
        }
        return o("today", signed ? 1 : 0, "gold", today.toString().equals(a.signDay) ? data.optInt("signGold") : 0,
                "days", a.signDays);
    }

    // ---- chat

    synchronized Mail mail(int from, int to, int type, String body, String extend) {
        Mail m = new Mail();
        m.id = nextMail++;
        m.from = from;
        m.to = to;
        m.type = type;
        m.body = body == null ? "" : body;
        m.extend = extend == null ? "" : extend;
        m.time = Math.max(now(), mails.isEmpty() ? 0 : mails.get(mails.size() - 1).time + 0.001);
        mails.add(m);
        return m;
    }

    /** a message as the app reads it in lists: contact is the other side, isauthor 1 for the viewer's own */
    static JSONObject mailJson(Mail m, int viewer) {
        JSONObject j = o("type", m.type, "contact", m.from == viewer ? m.to : m.from, "mailid", m.id, "time", m.time,
                "status", 3, "isauthor", m.from == viewer ? 1 : 0, "body", m.body, "extend", m.extend, "mailgroup", m.group);
        try {
            for (java.util.Iterator<String> k = m.more.keys(); k.hasNext(); ) {
                String key = k.next();
                j.put(key, m.more.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return j;
    }

    /** whether this user never wrote to that one (a text to such a user is a greeting) */
    synchronized boolean neverWrote(int uid, int to) {
        for (Mail m : mails) {
            if (m.from == uid && m.to == to) return false;
        }
        return true;
    }

    /** the secretary writes to this user (type 100): body, extend "kind|..."; about (a card's user, by phone) and ps may be null */
    public synchronized void fromSecretary(String tel, String body, String extend, String about, String ps) {
        Mail m = mail(SECRETARY, byTel(tel).uid, 100, body, extend);
        m.more = o("user", about == null ? null : user(byTel(about), null), "ps", ps);
        chat.deliver(m);
    }

    /** no such addressee, or it blocked the sender */
    synchronized boolean refuses(int from, int to) {
        return !accounts.containsKey(to) || relations.contains(to + ":" + from + ":0");
    }

    synchronized Account byToken(String token) {
        return tokens.get(token);
    }

    private Object history(Account me, int flag, double time) throws JSONException {
        List<Mail> page = new ArrayList<>();
        for (Mail m : mails) {
            if ((m.from == me.uid || m.to == me.uid) && m.from != SECRETARY && m.to != SECRETARY
                    && (flag == 2 ? m.time > time : m.time < time)) {
                page.add(m);
            }
        }
        page.sort(Comparator.comparingDouble((Mail m) -> m.time));
        if (flag != 2 && page.size() > 20) page = page.subList(page.size() - 20, page.size());
        if (flag != 2) java.util.Collections.reverse(page);
        JSONArray list = new JSONArray(), users = new JSONArray();
        Set<Integer> seen = new HashSet<>();
        for (Mail m : page) {
            // status 1: new to its addressee, who was away when it came
            list.put(mailJson(m, me.uid).put("status", m.to == me.uid && !m.seen ? 1 : 3));
            m.seen |= m.to == me.uid;
            int other = m.from == me.uid ? m.to : m.from;
            if (seen.add(other)) users.put(user(accounts.get(other), me));
        }
        Answer a = new Answer(1, list);
        a.extend = users;
        return a;
    }

    private Object secretary(Account me, int flag, double time, int num) {
        JSONArray list = new JSONArray();
        for (int i = mails.size() - 1; i >= 0 && list.length() < num; i--) {
            Mail m = mails.get(i);
            if (m.from == SECRETARY && m.to == me.uid && (flag == 2 ? m.time > time : m.time < time)) {
                list.put(mailJson(m, me.uid));
            }
        }
        return list;
    }

    private Object tips(Account me, double since) {
        int count = 0;
        Mail last = null;
        for (Mail m : mails) {
            if (m.from == SECRETARY && m.to == me.uid) {
                last = m;
                if (m.time > since) count++;
            }
        }
        int interactions = 0;
        for (Trend t : trends) {
            if (t.uid != me.uid) continue;
            for (Map.Entry<Integer, Double> l : t.lauds.entrySet()) {
                if (l.getKey() != me.uid && l.getValue() > since) interactions++;
            }
            for (JSONObject c : t.comments) {
                if (c.optDouble("owertime") > since && c.optJSONObject("user").optInt("uid") != me.uid) interactions++;
            }
        }
        return o("mishu", last == null ? null : o("num", count, "info", mailJson(last, me.uid)),
                "tixing", o("num", interactions));
    }

    private int greetsToday(Account me) {
        double dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
        Set<Integer> before = new HashSet<>(), today = new HashSet<>();
        for (Mail m : mails) {
            if (m.from != me.uid && m.to != me.uid) continue;
            int other = m.from == me.uid ? m.to : m.from;
            if (m.time < dayStart) before.add(other);
            else if (m.from == me.uid && !before.contains(other)) today.add(other);
        }
        return today.size();
    }

    private Object media(Account me, Map<String, String> p, Map<String, byte[]> parts) {
        int type = num(p, "type", 0);
        Account to = user(num(p, "uid", 0));
        String url = save(parts, "data");
        String extend;
        if (type == 1000) {
            extend = p.getOrDefault("time", "0") + "|" + url;
        } else if (type == 1001) {
            extend = url + "|" + url;
        } else if (type == 1002) {
            extend = p.getOrDefault("time", "0") + "|" + parts.get("data").length + "|" + save(parts, "img") + "|" + url;
        } else {
            throw new Answer(-1, "不支持的消息类型");
        }
        if (refuses(me.uid, to.uid)) throw new Answer(-1, "对方拒绝接收你的消息");
        Mail m = mail(me.uid, to.uid, type, url, extend);
        chat.deliver(m);
        return o("i", num(p, "id", 0), "u", to.uid, "m", o("mailid", m.id, "time", m.time, "extend", extend));
    }

    // ---- spaces, trends, relations

    private Object space(Account me, Account a) throws JSONException {
        return space(me, a, true);
    }

    private Object space(Account me, Account a, boolean visited) throws JSONException {
        if (a != me && visited) {
            double[] visit = {a.uid, me.uid, now()};
            visits.add(visit);
            JSONObject m = user(me, a);
            chat.notice(a.uid, 19, m.put("time", visit[2]));
        }
        Trend last = null;
        int count = 0;
        for (Trend t : trends) {
            if (t.uid == a.uid) {
                last = t;
                count++;
            }
        }
        return spaces.fill(o("user", user(a, me), "solioquize", a.solioquize, "material", new JSONArray(), "photo", new JSONArray(),
                "dynamic", last == null ? null : trend(last, me), "credit", o("status", 0, "level", "l", "point", 0),
                "label", new JSONArray(a.labels), "dynamicnum", count, "photonum", 0, "labelnum", a.labels.size()), a, me);
    }

    JSONObject trend(Trend t, Account viewer) {
        JSONArray lauds = new JSONArray();
        for (Map.Entry<Integer, Double> l : t.lauds.entrySet()) {
            lauds.put(o("time", l.getValue(), "user", user(accounts.get(l.getKey()), viewer)));
        }
        return o("id", t.id, "type", t.type, "brid", String.valueOf(t.id), "time", t.time, "brcon", t.brcon,
                "mood", t.mood, "photo", t.photos, "video", t.video, "brimg", t.image, "vl", t.vl, "contype", 1,
                "laudnum", t.lauds.size(), "haslaud", t.lauds.containsKey(viewer.uid) ? 1 : 0,
                "commnum", t.comments.size(), "hotvalue", hot(t), "qiu", t.qiu, "contact", relation(viewer.uid, t.uid),
                "user", user(accounts.get(t.uid), viewer), "lauduser", lauds, "brcomm", new JSONArray(t.comments));
    }

    private Trend trend(String id) {
        for (Trend t : trends) {
            if (String.valueOf(t.id).equals(id)) return t;
        }
        throw new Answer(-1, "动态不存在");
    }

    /** a mood (text), photos (image1..n) or a short video (video and its image) */
    private Object publish(Account me, Map<String, String> p, Map<String, byte[]> parts) {
        Trend t = new Trend();
        t.uid = me.uid;
        t.type = num(p, "type", 17);
        t.qiu = num(p, "qiu", 0);
        t.vl = (int) dbl(p, "vl", 0);
        t.brcon = p.getOrDefault("s", "");
        t.mood = p.getOrDefault("mood", "");
        for (int i = 1; i <= num(p, "num", 0); i++) {
            String url = save(parts, "image" + i), name = url.substring(url.lastIndexOf('/') + 1);
            t.photos.put(sized(o("pid", name, "host", base + "/f/", "small", name, "mid", name, "big", name,
                    "audio", parts.containsKey("audio" + i) ? save(parts, "audio" + i) : "", "time", now()), parts.get("image" + i)));
        }
        if (parts.containsKey("video")) t.video = save(parts, "video");
        if (parts.containsKey("image")) t.image = save(parts, "image");
        if (t.brcon.isEmpty() && t.photos.length() == 0 && t.video.isEmpty()) throw new Answer(-1, "内容不能为空");
        t.id = nextTrend++;
        t.time = now();
        trends.add(t);
        for (Account a : accounts.values()) {
            if (a != me) chat.notice(a.uid, 13, String.valueOf(1 | ((relation(a.uid, me.uid) & 32) != 0 ? 2 : 0)));
        }
        return String.valueOf(t.id);
    }

    /** a stored photo with its picture's width, height and ratio (width / height), read from the picture; none for a file that is no picture */
    private static JSONObject sized(JSONObject photo, byte[] picture) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
            if (image != null) {
                photo.put("width", image.getWidth()).put("height", image.getHeight()).put("ratio", (double) image.getWidth() / image.getHeight());
            }
        } catch (IOException | JSONException e) {
            // no picture: no size
        }
        return photo;
    }

    /** a comment (text, or voice in "audio"), perhaps a reply to a user ("reply": the user's id); its owner and that user get the c=10 notice */
    private Object comment(Account me, Trend t, Map<String, String> p, Map<String, byte[]> parts) {
        int contype = num(p, "contype", 0);
        String content = parts.containsKey("audio") ? save(parts, "audio") : p.getOrDefault("s", "");
        if (content.isEmpty() || content.equals("null")) throw new Answer(-1, "评论不能为空");
        Account reply = accounts.get(num(p, "reply", 0));
        JSONObject c = o("guid", "c" + (nextFile++), "contype", contype, "content", content,
                "replyguid", p.get("reply"), "owertime", now(), "vl", dbl(p, "vl", 0),
                "reply", reply == null ? null : user(reply, me), "user", user(me, null),
                "groupuser", me.uid == t.uid && reply != null ? reply.uid : me.uid);
        t.comments.add(c);
        for (int uid : new int[]{t.uid, reply == null ? t.uid : reply.uid}) {
            if (uid != me.uid) chat.notice(uid, 10, o("nick", me.nick));
            if (reply == null || reply.uid == t.uid) break;
        }
        return c.optString("guid");
    }

    private static int hot(Trend t) {
        return t.lauds.size() + 2 * t.comments.size();
    }

    /** type 0 newest, 5 hottest; flag 2 the first page, else the page before time; ages and online as asked */
    private Object trends(Account me, Map<String, String> p) {
        int type = num(p, "type", 0), min = num(p, "minage", 0), max = num(p, "maxage", 0), count = num(p, "num", 20);
        boolean first = num(p, "flag", 2) == 2, online = num(p, "on", 0) > 0;
        double time = dbl(p, "time", now());
        List<Trend> list = new ArrayList<>();
        for (Trend t : trends) {
            int age = user(accounts.get(t.uid), null).optInt("age");
            if ((first || t.time < time) && (min <= 0 || age >= min) && (max <= 0 || age <= max)
                    && (!online || chat.online(t.uid))) {
                list.add(t);
            }
        }
        list.sort(type == 5 ? Comparator.comparingInt(ApiServer::hot).thenComparingDouble(t -> t.time).reversed()
                : Comparator.comparingDouble((Trend t) -> t.time).reversed());
        JSONArray out = new JSONArray();
        for (Trend t : list.subList(0, Math.min(count, list.size()))) out.put(trend(t, me));
        return out;
    }

    private static final int[][] BITS = {{0, 2}, {13, 16}, {14, 32}};

    /** the relation bits from one user to another, as the app keeps them: 2 block, 16 star, 32 circle, 256 mutual circle */
    public synchronized int relation(int from, int to) {
        int bits = 0;
        for (int[] b : BITS) {
            if (relations.contains(from + ":" + to + ":" + b[0])) bits |= b[1];
        }
        if ((bits & 32) != 0 && relations.contains(to + ":" + from + ":14")) bits |= 256;
        return bits;
    }

    private Object relate(Account me, Account other, int type, boolean delete) {
        String key = me.uid + ":" + other.uid + ":" + type;
        if (delete) relations.remove(key);
        else if (relations.add(key) && type == 13) chat.deliver(mail(me.uid, other.uid, 108, me.nick + "收藏了你", ""));
        if (type == 0 && !delete) relations.removeAll(List.of(me.uid + ":" + other.uid + ":14", me.uid + ":" + other.uid + ":13"));
        if (type == 14 && !delete) relations.remove(me.uid + ":" + other.uid + ":0");
        int circles = 0;
        for (String r : relations) {
            if (r.startsWith(me.uid + ":") && r.endsWith(":14")) circles++;
        }
        return o("mutual", relations.contains(other.uid + ":" + me.uid + ":14") ? 1 : 0, "num", circles);
    }

    /** type 7: visits (fans: who visited me, else whom I visited); else the users with that relation to me (fans) or from me */
    private Object contacts(Account me, int type, boolean fans, int flag, int num, double time) {
        List<double[]> rows = new ArrayList<>();
        if (type == 7) {
            Map<Integer, Double> last = new HashMap<>();
            for (double[] v : visits) {
                if ((int) v[fans ? 0 : 1] == me.uid) last.put((int) v[fans ? 1 : 0], v[2]);
            }
            last.forEach((uid, t) -> rows.add(new double[]{uid, t}));
        } else {
            for (String r : relations) {
                String[] k = r.split(":");
                if (Integer.parseInt(k[2]) == type && Integer.parseInt(k[fans ? 1 : 0]) == me.uid) {
                    rows.add(new double[]{Integer.parseInt(k[fans ? 0 : 1]), 0});
                }
            }
        }
        rows.sort(Comparator.comparingDouble((double[] r) -> r[1]).reversed());
        JSONArray out = new JSONArray();
        for (double[] r : rows) {
            if (out.length() < num && (flag == 2 || r[1] < time)) {
                out.put(o("time", (long) r[1], "sviponly", 0, "user", user(accounts.get((int) r[0]), me)));
            }
        }
        return out;
    }

    /** the users I starred (13) and those in my circle (14, with "mutual":1 when they circled me too) */
    private Object circles(Account me) throws JSONException {
        JSONArray star = new JSONArray(), circle = new JSONArray();
        for (String r : relations) {
            String[] k = r.split(":");
            if (Integer.parseInt(k[0]) != me.uid) continue;
            Account a = accounts.get(Integer.parseInt(k[1]));
            if (k[2].equals("13")) star.put(user(a, me));
            if (k[2].equals("14")) circle.put(user(a, me).put("mutual", (relation(me.uid, a.uid) & 256) != 0 ? 1 : 0));
        }
        return o("star", star, "circle", circle);
    }

    /**
     * Love Q&amp;A: the questions (data.json), a questionnaire sent to a user (a type-105 chat message naming it),
     * read back, and answered (status 1; a type-106 message to the asker).
     */
    private Object loveQa(Account me, String node, Map<String, String> p) throws JSONException {
        switch (node) {
            case "listAllQuestions": {
                JSONArray all = data.getJSONArray("questions"), out = new JSONArray();
                double time = dbl(p, "time", Double.MAX_VALUE);
                for (int i = 0; i < all.length() && out.length() < num(p, "num", 20); i++) {
                    if (all.getJSONObject(i).getDouble("ctime") < time) out.put(all.get(i));
                }
                return out;
            }
            case "addQA": {
                JSONObject qa = new JSONObject(p.get("qa"));
                Account to = user(qa.getInt("to"));
                JSONObject saved = o("_id", "qa" + (qas.size() + 1), "from", String.valueOf(me.uid),
                        "to", String.valueOf(to.uid), "status", 0, "volume", qa.getJSONArray("volume"));
                qas.put(saved.getString("_id"), saved);
                chat.deliver(mail(me.uid, to.uid, 105, "", saved.getString("_id")));
                return "";
            }
            case "listQA": {
                JSONObject qa = qas.get(p.get("qaid"));
                if (qa == null) throw new Answer(-1, "问卷不存在");
                return qa;
            }
            case "updateQA": {
                JSONObject answer = new JSONObject(p.get("qa"));
                JSONObject qa = qas.get(answer.optString("_id"));
                if (qa == null || !qa.getString("to").equals(String.valueOf(me.uid))) throw new Answer(-1, "问卷不存在");
                qa.put("volume", answer.getJSONArray("volume")).put("status", 1);
                chat.deliver(mail(me.uid, Integer.parseInt(qa.getString("from")), 106, "", qa.getString("_id")));
                return qa;
            }
        }
        throw new Answer(-1, "不支持的请求: " + node);
    }

    /** the opinions (points): publish, lists, detail, comments, read/zan/collect/delete, and the notices they make */
    private Object points(int n, Account me, Map<String, String> p, Map<String, byte[]> parts) throws JSONException {
        int num = num(p, "num", 20), type = num(p, "type", 0);
        double time = dbl(p, "time", Double.MAX_VALUE);
        if (time > 1e11) time /= 1000;
        boolean older = num(p, "flag", 0) == 1;
        JSONArray out = new JSONArray();
        switch (n) {
            case 329: {
                Point pt = new Point();
                // numbered from a counter: the list's size repeats a guid once an opinion is deleted
                pt.guid = "p" + (nextFile++);
                pt.uid = me.uid;
                pt.category = num(p, "category", 5);
                pt.title = p.getOrDefault("title", "");
                pt.content = p.getOrDefault("content", "");
                if (pt.title.trim().isEmpty() || pt.content.trim().isEmpty()) throw new Answer(-1, "标题和内容不能为空");
                for (int i = 0; parts.containsKey("photo" + i); i++) pt.photos.put(save(parts, "photo" + i));
                pt.time = now();
                points.add(pt);
                return pt.guid;
            }
            case 331:
                for (int i = points.size() - 1; i >= 0 && out.length() < num; i--) {
                    Point pt = points.get(i);
                    if ((num(p, "category", 0) == 0 || pt.category == num(p, "category", 0)) && (!older || pt.time < time)) {
                        out.put(point(pt, me));
                    }
                }
                return out;
            case 332: {
                Point pt = point(p.get("guid"));
                JSONObject category = null;
                JSONArray sorts = data.getJSONArray("pointSorts");
                for (int i = 0; i < sorts.length(); i++) {
                    if (sorts.getJSONObject(i).getInt("category") == pt.category) category = sorts.getJSONObject(i);
                }
                return o("marriagejoin", "", "item", point(pt, me), "itemcategory", category);
            }
            case 333: {
                // newest first, as the app pages them (flag 1: those older than the last one shown)
                List<JSONObject> comments = point(p.get("guid")).comments;
                for (int i = comments.size() - 1; i >= 0; i--) {
                    JSONObject c = comments.get(i);
                    if (out.length() < num && (!older || c.getDouble("time") < time)) out.put(pointComment(c, me));
                }
                return out;
            }
            case 334: {
                Point pt = point(p.get("guid"));
                String content = p.getOrDefault("content", "");
                if (content.trim().isEmpty()) throw new Answer(-1, "评论不能为空");
                JSONObject quote = null;
                for (JSONObject c : pt.comments) {
                    if (c.getString("guid").equals(p.get("quoteguid"))) quote = c;
                }
                JSONObject c = o("guid", pt.guid + "c" + (nextFile++), "uid", me.uid, "content", content, "time", now(),
                        "quote", quote == null ? null : o("uid", quote.getInt("uid"), "content", quote.getString("content")));
                c.put("lauds", new JSONArray());
                pt.comments.add(c);
                // a comment notice (actiontype 1) names what it answers in forguid: the opinion, or the quoted comment
                // (one notice a user: a reply to the author's own comment tells of the comment)
                int[] whom = {pt.uid, quote == null ? me.uid : quote.getInt("uid")};
                for (int i = 0; i < 2; i++) {
                    if (whom[i] != me.uid && (i == 1 || whom[0] != whom[1])) {
                        pointNotices.add(o("to", whom[i], "time", now(), "actiontype", 1, "forguid", i == 0 ? pt.guid
                                : quote.getString("guid"), "point", pt.guid, "read", 0, "comment", c.getString("guid")));
                    }
                }
                return c.getString("guid");
            }
            case 335: {
                if (type == 20 || type == 21) {
                    for (java.util.Iterator<JSONObject> i = pointNotices.iterator(); i.hasNext(); ) {
                        JSONObject notice = i.next();
                        String guid = p.getOrDefault("guid", "");
                        if (notice.getInt("to") == me.uid && (guid.isEmpty() || notice.getString("comment").equals(guid))) {
                            if (type == 20) i.remove();
                            else notice.put("read", 1);
                        }
                    }
                    return "";
                }
                if (type == 10 || type == 11) {
                    for (Point pt : points) {
                        for (JSONObject c : pt.comments) {
                            if (!c.getString("guid").equals(p.get("guid"))) continue;
                            if (type == 11) c.getJSONArray("lauds").put(me.uid);
                            // a deleted comment's notices go with it
                            else if ((c.getInt("uid") == me.uid || pt.uid == me.uid) && pt.comments.remove(c)) {
                                pointNotices.removeIf(notice -> c.optString("guid").equals(notice.optString("comment")));
                            }
                            return "";
                        }
                    }
                    throw new Answer(-1, "评论不存在");
                }
                Point pt = point(p.get("guid"));
                if (type == 0) pt.reads++;
                // a deleted opinion's notices go with it
                else if (type == 1 && pt.uid == me.uid && points.remove(pt)) {
                    pointNotices.removeIf(notice -> pt.guid.equals(notice.optString("point")));
                }
                else if (type == 2) pt.keeps.add(me.uid);
                else if (type == 3) pt.lauds.add(me.uid);
                else if (type == 4) pt.keeps.remove(me.uid);
                else throw new Answer(-1, "不支持的操作");
                return "";
            }
            case 336: {
                int notices = 0, unread = 0, published = 0;
                for (JSONObject notice : pointNotices) {
                    if (notice.getInt("to") != me.uid) continue;
                    notices++;
                    if (notice.getInt("read") == 0) unread++;
                }
                for (Point pt : points) {
                    if (pt.uid == me.uid) published++;
                }
                return o("notice", notices, "noticenew", unread, "publish", published);
            }
            default: {
                // 337: 0 notices, 2 published, 3 collected, 4 commented on or zanned
                List<JSONObject> rows = new ArrayList<>();
                if (type == 0) {
                    for (JSONObject notice : pointNotices) {
                        if (notice.getInt("to") != me.uid) continue;
                        Point pt = point(notice.getString("point"));
                        JSONObject comment = null;
                        for (JSONObject c : pt.comments) {
                            if (c.getString("guid").equals(notice.getString("comment"))) {
                                // a notice the user has opened is flag 4
                                comment = pointComment(c, me).put("flag", notice.getInt("read") == 1 ? 4 : 0);
                            }
                        }
                        rows.add(o("time", (long) notice.getDouble("time"), "actiontype", notice.getInt("actiontype"),
                                "forguid", notice.getString("forguid"), "item", point(pt, me), "comment", comment));
                    }
                } else {
                    for (Point pt : points) {
                        boolean commented = false;
                        for (JSONObject c : pt.comments) commented |= c.getInt("uid") == me.uid;
                        // 4: commented on (actiontype 1) or zanned (3)
                        if (type == 2 ? pt.uid == me.uid : type == 3 ? pt.keeps.contains(me.uid) : commented || pt.lauds.contains(me.uid)) {
                            rows.add(o("time", (long) pt.time, "actiontype", type != 4 ? type : commented ? 1 : 3, "forguid", pt.guid,
                                    "item", point(pt, me)));
                        }
                    }
                }
                rows.sort(Comparator.comparingLong((JSONObject r) -> r.optLong("time")).reversed());
                for (JSONObject r : rows) {
                    if (out.length() < num && (!older || r.optLong("time") < time)) out.put(r);
                }
                return out;
            }
        }
    }

    private Point point(String guid) {
        for (Point pt : points) {
            if (pt.guid.equals(guid)) return pt;
        }
        throw new Answer(-1, "观点不存在");
    }

    private JSONObject point(Point pt, Account viewer) {
        return o("guid", pt.guid, "user", user(accounts.get(pt.uid), viewer), "category", pt.category,
                "iskeep", pt.keeps.contains(viewer.uid) ? 1 : 0, "type", 1, "flag", 0, "timedesc", "", "title", pt.title,
                "content", pt.content, "photo", pt.photos, "cover", pt.photos, "islaud", pt.lauds.contains(viewer.uid) ? 1 : 0,
                "readnum", pt.reads, "time", (long) pt.time, "laudnum", pt.lauds.size(), "commnum", pt.comments.size(),
                "comnum", pt.comments.size());
    }

    private JSONObject pointComment(JSONObject c, Account viewer) throws JSONException {
        JSONArray lauds = c.getJSONArray("lauds");
        boolean lauded = false;
        for (int i = 0; i < lauds.length(); i++) lauded |= lauds.getInt(i) == viewer.uid;
        JSONObject quote = c.optJSONObject("quote");
        return o("guid", c.getString("guid"), "user", user(accounts.get(c.getInt("uid")), viewer), "flag", 0,
                "laudnum", lauds.length(), "islaud", lauded ? 1 : 0, "content", c.getString("content"),
                "time", c.getDouble("time"), "timedesc", "", "quote", quote == null ? null
                        : o("user", user(accounts.get(quote.getInt("uid")), viewer), "content", quote.getString("content")));
    }

    /** type 1 a grade (val), 2 a query, 3 a report (val: its reason); the answer sums up what this user got */
    private Object impression(Account me, Account to, Map<String, String> p) {
        int type = num(p, "type", 0), report = 0;
        if (type > 0) {
            boolean reported = false;
            for (int[] i : impressions) reported |= i[0] == me.uid && i[1] == to.uid && i[2] == 3;
            report = type == 3 ? (reported ? 1 : 2) : 0;
            if (type != 3 || !reported) impressions.add(new int[]{me.uid, to.uid, type, num(p, "val", 0)});
        }
        int my = -1, sum = 0, grades = 0, query = 0;
        for (int[] i : impressions) {
            if (i[1] != to.uid) continue;
            if (i[2] == 1) {
                sum += i[3];
                grades++;
                if (i[0] == me.uid) my = i[3];
            }
            if (i[2] == 2 && i[0] == me.uid) query = 1;
        }
        return o("report", report, "distruct", query, "my", my, "guid", p.getOrDefault("guid", ""), "uid", to.uid,
                "exttype", num(p, "exttype", 0), "avg", grades == 0 ? 0 : Math.round(10.0 * sum / grades) / 10.0);
    }

    /** whether my free messages (257) may go to this user (-1, else 0x40 I blocked them, 0x80 they blocked me), and how many are left today */
    private JSONObject restriction(Account me, Account to) {
        int reason = (relation(me.uid, to.uid) & 2) != 0 ? 0x40 : 0;
        if ((relation(to.uid, me.uid) & 2) != 0) reason |= 0x80;
        String today = LocalDate.now().toString();
        if (!today.equals(me.smsDay)) {
            me.smsDay = today;
            me.smsCount = 0;
        }
        return o("reason", reason == 0 ? -1 : reason, "freenum", Math.max(0, data.optInt("freeSms") - me.smsCount),
                "mode", spaces.of(to).noticeMode, "time", "", "gift", 0, "gold", me.gold, "pay", 0);
    }

    private Object rank(JSONArray board) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < board.length(); i++) {
            JSONObject j = board.getJSONObject(i);
            out.put(o("num", j.getInt("num"), "score", 0, "declare", j.optString("declare"), "rank", String.valueOf(i + 1),
                    "time", now(), "user", user(byTel(j.getString("tel")), null)));
        }
        return out;
    }

    /** the wallet and the price list; the list goes DES-encrypted, as the app reads it */
    private Object prices(Account me, String type) throws Exception {
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("KEY_XXXX".getBytes())),
                new IvParameterSpec("IV__XXXX".getBytes()));
        String products = Base64.getEncoder().encodeToString(
                c.doFinal(data.getJSONObject("prices").getJSONArray(type).toString().getBytes(StandardCharsets.UTF_8)));
        return o("voucher", 0, "grandtotal", me.gold, "balance", me.gold, "products", products);
    }

    // ---- the update check and the device-id page

    /** a new version as the server's operator publishes it: what the update check (/getappupdate) offers from then on */
    public synchronized void release(JSONObject update) throws JSONException {
        data.put("update", update);
    }

    private Object update(String appver) throws JSONException {
        JSONObject u = data.getJSONObject("update");
        String newest = u.optString("appver");
        if (newest.isEmpty() || appver == null || compareVersions(newest, appver) <= 0) return new JSONObject();
        return u;
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0)
                    - (i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    /** "0,&lt;id&gt;": one id for each device, in the device-id service's cipher (DES/ECB, upper-case hex) */
    private Object deviceId(Map<String, String> p) throws Exception {
        String device = p.getOrDefault("deviceId", p.get("mac"));
        if (device == null) return "-1,";
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("KEY_0003".getBytes())));
        StringBuilder hex = new StringBuilder("0,");
        for (byte b : c.doFinal(md5(device + p.get("model")).getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    // ---- helpers

    String save(Map<String, byte[]> parts, String name) {
        byte[] bytes = parts.get(name);
        if (bytes == null) throw new Answer(-1, "没有收到文件");
        // named as a file server names it: with the uploaded file's own extension (the app names its downloads by it; .dat without one)
        String upload = new String(parts.getOrDefault(name + ":filename", new byte[0]), StandardCharsets.UTF_8);
        upload = upload.substring(upload.lastIndexOf('/') + 1);
        String file = (nextFile++) + "_" + name + (upload.matches(".*\\.\\w+") ? upload.substring(upload.lastIndexOf('.')) : ".dat");
        files.put(file, bytes);
        return base + "/f/" + file;
    }

    static double now() {
        return System.currentTimeMillis() / 1000.0;
    }

    private static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static double dbl(Map<String, String> p, String key, double def) {
        try {
            return Double.parseDouble(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject();
        try {
            for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return j;
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** the query, then the body: form-urlencoded, or multipart (text parts into p, files into parts, each with its file name as "&lt;name&gt;:filename") */
    private static void parse(HttpExchange x, Map<String, String> p, Map<String, byte[]> parts) throws IOException {
        form(x.getRequestURI().getRawQuery(), p);
        byte[] body = x.getRequestBody().readAllBytes();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            form(new String(body, StandardCharsets.UTF_8), p);
            return;
        }
        byte[] delimiter = ("--" + type.substring(b + 9).trim()).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd > 0 && headEnd < next) {
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') end -= 2;
                byte[] content = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(end, headEnd + 4));
                String name = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=")) {
                    parts.put(name, content);
                    parts.put(name + ":filename", head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").getBytes(StandardCharsets.UTF_8));
                } else p.put(name, new String(content, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
