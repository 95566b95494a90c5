package standin;

import static standin.ApiServer.now;
import static standin.ApiServer.o;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * The space pages of the API stand-in (ApiServer.page hands them on): profiles and "about me",
 * the voice introduction, albums and photos, head history, presents, credit, SVIP and coin orders,
 * star and ID checks, account binding, notice times, feedback; each user's state in memory, the
 * catalogues a server fills (presents, SVIP privileges) from data.json.
 */
final class SpacePages {

    /** the "about me" fields (323/324) and the profile rows that count towards completeness (328) */
    static final List<String> ABOUT = Arrays.asList("goodpoint", "lacking", "wishcity", "torism", "book", "film",
            "author", "singer", "brand", "sport", "hateoppositetype");
    static final List<String> USER_FIELDS = Arrays.asList("curstatus", "findtype");
    static final List<String> COMPLETE = Arrays.asList("curstatus", "education", "income", "position", "house");

    /** one user's space: what the pages below keep */
    static final class Space {
        final Map<String, String> info = new LinkedHashMap<>();
        final Map<String, String> about = new LinkedHashMap<>();
        final Map<Integer, String> remarks = new HashMap<>();
        String audio = "", background = "";
        int vl, audioCheck = -1, star, credit, svipEnd;
        final Set<Integer> audioLauds = new LinkedHashSet<>();
        final List<JSONObject> heads = new ArrayList<>(), albums = new ArrayList<>(), photos = new ArrayList<>();
        final List<JSONObject> presents = new ArrayList<>(), orders = new ArrayList<>();
        final Set<Integer> readTrends = new LinkedHashSet<>();
        final Map<String, String> applications = new LinkedHashMap<>();
        final Map<String, JSONObject> socials = new HashMap<>();
        final List<String> feedback = new ArrayList<>();
        int noticeMode = 3, nextAlbum = 1;
        String passAccount;
        String noticeBegin = "", noticeEnd = "";
    }

    final ApiServer api;
    final Map<Integer, Space> spaces = new HashMap<>();
    /** coin and SVIP orders: {orderid, uid, identifier, gold | month, paid}; the accounts whose next order the provider pays */
    final List<JSONObject> orders = new ArrayList<>();
    final Set<Integer> payNext = new LinkedHashSet<>();
    /** pass accounts registered by mail (51): address -> password, empty until the mail's link sets one (data.json: those set) */
    final Map<String, String> passAccounts = new HashMap<>();
    int nextId = 500001;

    SpacePages(ApiServer api) {
        this.api = api;
    }

    Space of(ApiServer.Account a) {
        return spaces.computeIfAbsent(a.uid, k -> new Space());
    }

    /** the space page 319 answers, with what this class keeps */
    JSONObject fill(JSONObject space, ApiServer.Account a, ApiServer.Account viewer) throws JSONException {
        Space s = of(a);
        JSONArray material = new JSONArray(), photos = new JSONArray(), presents = new JSONArray();
        for (String v : s.info.values()) if (!v.isEmpty()) material.put(v);
        for (JSONObject p : s.photos) if (photos.length() < 4) photos.put(photo(p, viewer));
        for (JSONObject p : s.presents) if (p.getInt("status") == 1) presents.put(p);
        int point = (a.tel.isEmpty() ? 0 : 30) + ((s.credit & 4) != 0 ? 40 : 0) + percent(a) / 5;
        int credit = s.credit | (a.tel.isEmpty() ? 0 : 1);
        space.put("material", material).put("photo", photos).put("presents", presents).put("photonum", s.photos.size())
                .put("credit", o("status", credit, "point", point, "level", point >= 60 ? "h" : point >= 30 ? "m" : "l"));
        space.getJSONObject("user").put("star", s.star);
        if (!s.audio.isEmpty()) {
            space.put("audio", o("src", s.audio, "vl", s.vl, "check", s.audioCheck, "islaud", s.audioLauds.contains(viewer.uid) ? 1 : 0));
        }
        return space;
    }

    /** the profile's completeness, in percent: 10 a row among nick, height, city, intro, photo and the COMPLETE rows */
    int percent(ApiServer.Account a) {
        int rows = (a.nick.isEmpty() ? 0 : 1) + (a.height > 0 ? 1 : 0) + (a.city.isEmpty() ? 0 : 1)
                + (a.solioquize.isEmpty() ? 0 : 1) + (a.photo.isEmpty() ? 0 : 1);
        for (String f : COMPLETE) if (!of(a).info.getOrDefault(f, "").isEmpty()) rows++;
        return 10 * rows;
    }

    Object page(int n, ApiServer.Account me, Map<String, String> p, Map<String, byte[]> parts) throws Exception {
        Space s = of(me);
        switch (n) {
            case 321: {
                ApiServer.Account a = api.user(num(p, "uid", me.uid));
                JSONObject user = api.user(a, me).put("star", of(a).star), detail = new JSONObject();
                for (Map.Entry<String, String> f : of(a).info.entrySet()) {
                    (USER_FIELDS.contains(f.getKey()) ? user : detail).put(f.getKey(), f.getValue());
                }
                return o("user", user, "detail", detail);
            }
            case 322:
                for (Map.Entry<String, String> f : p.entrySet()) {
                    if (f.getKey().equals("t")) continue;
                    if (f.getKey().equals("nick")) {
                        if (f.getValue().trim().isEmpty() || f.getValue().matches("\\d+")) throw new ApiServer.Answer(-1, "昵称不能为纯数字");
                        me.nick = f.getValue().trim();
                    } else {
                        s.info.put(f.getKey(), option(f.getKey(), f.getValue()));
                    }
                }
                return "";
            case 323: {
                Space a = of(api.user(num(p, "uid", me.uid)));
                JSONObject about = new JSONObject();
                for (String f : ABOUT) about.put(f, a.about.getOrDefault(f, ""));
                return about;
            }
            case 324: {
                String type = p.getOrDefault("type", ""), text = p.getOrDefault("s", "").trim();
                if (ABOUT.contains(type)) s.about.put(type, text);
                else if (text.isEmpty()) throw new ApiServer.Answer(-1, "内容不能为空");
                else me.solioquize = text;
                return "";
            }
            case 325:
                s.remarks.put(api.user(num(p, "uid", 0)).uid, p.getOrDefault("nick", ""));
                return "";
            case 328:
                return o("percent", percent(me), "audiovisit", percent(me) >= 60 ? 1 : 0);
            case 500:
                return new JSONArray().put(api.save(parts, "kkk"));
            case 216: {
                JSONArray heads = new JSONArray();
                for (JSONObject h : s.heads) heads.put(new JSONObject(h.toString()).put("cur", h.getString("url").equals(me.photo) ? 1 : 0));
                return heads;
            }
            case 213: {
                int id = num(p, "id", 0);
                for (JSONObject h : s.heads) {
                    if (h.getInt("id") == id) {
                        me.photo = h.getString("url");
                        return me.photo;
                    }
                }
                s.readTrends.add(id);
                return "";
            }
            case 275: {
                int star = num(p, "star", 0);
                if (star > 3 && !"1".equals(s.applications.get("star" + star))) {
                    boolean applied = s.applications.containsKey("star" + star);
                    throw new ApiServer.Answer(-38, o("status", applied ? 0 : 1, "tip",
                            applied ? "你的" + star + "星申请正在审核中" : "4星及以上需要提交资料申请，审核通过后生效").toString());
                }
                s.star = star;
                return "";
            }
            case 274:
                if (p.getOrDefault("company", "").trim().isEmpty()) throw new ApiServer.Answer(-1, "请填写完整的申请资料");
                s.applications.put("star" + num(p, "star", 0), "0");
                return "";
            case 358:
                if (!parts.containsKey("photo_front") || !parts.containsKey("photo_back")) throw new ApiServer.Answer(-1, "请上传身份证照片");
                s.applications.put("idcard", p.get("name") + "|" + p.get("code") + "|" + api.save(parts, "photo_front") + "|" + api.save(parts, "photo_back"));
                return "";
            case 60: {
                s.audio = api.save(parts, "file");
                s.vl = num(p, "vl", 0);
                s.audioCheck = 0;
                s.audioLauds.clear();
                return s.audio;
            }
            case 350:
                s.audio = "";
                return "";
            case 320:
                return s.audioCheck == 0 && !s.audio.isEmpty() ? "语音介绍已收到，审核通过后会显示在你的空间" : "{}";
            case 201: {
                JSONArray albums = new JSONArray();
                for (JSONObject album : albums(me)) {
                    JSONArray photos = photos(me, album.getInt("id"));
                    albums.put(new JSONObject(album.toString()).put("bg", photos.length() == 0 ? null : photos.getJSONObject(0).getString("host")
                            + photos.getJSONObject(0).getString("mid")));
                }
                return albums;
            }
            case 203: {
                String name = p.getOrDefault("name", "").trim();
                if (name.isEmpty()) throw new ApiServer.Answer(-1, "相册名称不能为空");
                if (num(p, "mode", 1) == 1) {
                    s.albums.add(o("id", s.nextAlbum++, "name", name));
                    return "";
                }
                for (JSONObject album : s.albums) if (album.getInt("id") == num(p, "albumid", 0)) album.put("name", name);
                return "";
            }
            case 210: {
                ApiServer.Account a = api.user(num(p, "uid", me.uid));
                int album = num(p, "albumid", num(p, "album", 1) == 101 ? -2 : -1);
                if (album == 0) album = -1;
                double time = SpacePages.dbl(p, "time", Double.MAX_VALUE);
                JSONArray page = new JSONArray(), all = photos(a, album);
                for (int i = 0; i < all.length() && page.length() < num(p, "num", 21); i++) {
                    if (num(p, "flag", 0) != 1 || all.getJSONObject(i).getDouble("time") < time) page.put(photo(all.getJSONObject(i), me));
                }
                return page;
            }
            case 202: {
                int album = num(p, "album", -1) == 0 ? -1 : num(p, "album", -1);
                if (album != -1 && album != -2 && s.albums.stream().noneMatch(x -> x.optInt("id") == album)) throw new ApiServer.Answer(-1, "相册不存在");
                for (int i = 1; i <= num(p, "num", 0); i++) {
                    String url = api.save(parts, "image" + i), name = url.substring(url.lastIndexOf('/') + 1);
                    // type 1: uploaded from the photo wall, which shows it (FindPages, 352)
                    s.photos.add(0, o("pid", "ph" + nextId++, "album", album, "host", api.base + "/f/", "small", name, "mid", name, "big", name,
                            "time", now(), "lovers", new JSONArray(), "wall", num(p, "type", 0) == 1));
                }
                return "";
            }
            case 55: {
                JSONObject photo = photo(p.get("guid"));
                JSONArray lovers = photo.getJSONArray("lovers");
                for (int i = 0; i < lovers.length(); i++) if (lovers.getInt(i) == me.uid) throw new ApiServer.Answer(-1, "已经赞过了");
                lovers.put(me.uid);
                return "";
            }
            case 75:
                if (!s.photos.remove(photo(p.get("guid")))) throw new ApiServer.Answer(-1, "只能删除自己的照片");
                return "";
            case 209: {
                ApiServer.Account a = api.user(num(p, "uid", me.uid));
                double time = SpacePages.dbl(p, "time", Double.MAX_VALUE);
                JSONArray page = new JSONArray();
                for (int i = api.trends.size() - 1; i >= 0 && page.length() < 20; i--) {
                    ApiServer.Trend t = api.trends.get(i);
                    if (t.uid == a.uid && (num(p, "flag", 0) != 1 || t.time < time)) page.put(api.trend(t, me));
                }
                return page;
            }
            case 218: {
                List<JSONObject> list = new ArrayList<>();
                for (ApiServer.Trend t : api.trends) {
                    if (t.uid != me.uid) continue;
                    String image = t.photos.length() == 0 ? t.image : t.photos.getJSONObject(0).getString("host") + t.photos.getJSONObject(0).getString("small");
                    JSONObject base = o("mid", t.id, "brid", String.valueOf(t.id), "brtype", t.type, "read", s.readTrends.contains(t.id) ? 1 : 0,
                            "oricon", t.brcon, "oriimg", image, "orivl", -1);
                    for (Map.Entry<Integer, Double> l : t.lauds.entrySet()) {
                        if (l.getKey() != me.uid) list.add(new JSONObject(base.toString()).put("type", 102).put("at", l.getValue()).put("time", l.getValue().longValue())
                                .put("user", api.user(api.accounts.get(l.getKey()), me)));
                    }
                    for (JSONObject c : t.comments) {
                        if (c.getJSONObject("user").getInt("uid") == me.uid) continue;
                        boolean voice = c.optInt("contype") == 2;
                        list.add(new JSONObject(base.toString()).put("type", 1).put("at", c.getDouble("owertime")).put("time", (long) c.getDouble("owertime"))
                                .put("body", c.getString("content")).put("vl", voice ? c.optDouble("vl") : null).put("user", c.get("user")));
                    }
                }
                list.sort((x, y) -> Double.compare(y.optDouble("at"), x.optDouble("at")));
                JSONArray page = new JSONArray();
                for (JSONObject m : list) if (page.length() < num(p, "num", 20) && m.getLong("time") <= SpacePages.dbl(p, "time", Double.MAX_VALUE)) page.put(m);
                return page;
            }
            case 300:
                return o("present", api.data.getJSONObject("presents"));
            case 301: {
                JSONObject present = api.data.getJSONObject("presents").optJSONObject(p.getOrDefault("prtype", ""));
                ApiServer.Account to = api.user(num(p, "uid", 0));
                if (present == null) throw new ApiServer.Answer(-1, "礼物不存在");
                if (me.gold < present.getInt("cost")) throw new ApiServer.Answer(-43, "金币不足");
                me.gold -= present.getInt("cost");
                JSONObject from = api.user(me, to);
                of(to).presents.add(0, o("guid", "pr" + nextId++, "uid", me.uid, "nick", me.nick, "photo", me.photo, "sphoto", me.photo,
                        "age", from.get("age"), "prov", from.get("prov"), "city", me.city, "sex", me.sex, "level", from.get("level"), "star", of(me).star,
                        "name", present.getString("name"), "prtype", present.getInt("prtype"), "cost", present.getInt("cost"),
                        "words", p.getOrDefault("words", ""), "time", String.valueOf((long) now()),
                        "sendtime", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
                        "status", 0, "isdefault", 0, "pur", 0));
                return "";
            }
            case 302: {
                JSONArray list = new JSONArray();
                for (JSONObject present : of(api.user(num(p, "uid", me.uid))).presents) {
                    if (num(p, "flag", 0) != 1 || present.getLong("time") < SpacePages.dbl(p, "time", Double.MAX_VALUE)) list.put(present);
                }
                return o("presents", list);
            }
            case 303:
                for (JSONObject present : s.presents) {
                    if (present.getString("guid").equals(p.get("guid"))) {
                        present.put("status", num(p, "flag", 1));
                        return "";
                    }
                }
                throw new ApiServer.Answer(-1, "礼物不存在");
            case 326: {
                JSONObject svip = api.data.getJSONObject("svip");
                return o("voucher", 0, "grandtotal", me.gold, "balance", me.gold, "svipendtime", s.svipEnd,
                        "sviphot", svip.getJSONArray("sviphot"), "svipmore", svip.getJSONArray("svipmore"));
            }
            case 107: {
                String identifier = des(p.getOrDefault("identifier", ""), false);
                JSONObject item = null;
                for (String type : new String[] {"alipaygold", "alipaysvip"}) {
                    JSONArray items = api.data.getJSONObject("prices").getJSONArray(type);
                    for (int i = 0; i < items.length(); i++) if (items.getJSONObject(i).getString("identifier").equals(identifier)) item = items.getJSONObject(i);
                }
                if (item == null) throw new ApiServer.Answer(-1, "商品不存在");
                JSONObject order = o("orderid", "o" + nextId++, "uid", me.uid, "identifier", identifier, "gold", item.optInt("gold"),
                        "month", item.optInt("month"), "paid", false);
                orders.add(order);
                if (payNext.remove(me.uid)) paid(order);
                return des(o("ext", "out_trade_no=\"" + order.getString("orderid") + "\"&subject=\"" + item.getString("text")
                        + "\"&total_fee=\"" + item.getString("price") + "\"", "orderid", order.getString("orderid"), "identifier", identifier).toString(), true);
            }
            case 327: {
                JSONObject bind = o("tel", me.tel);
                for (String social : new String[] {"qq", "sina"}) bind.put(social, s.socials.getOrDefault(social, o("url", "", "type", 0)));
                return bind;
            }
            case 295: {
                String social = num(p, "social", 0) == 2 ? "qq" : "sina";
                if (num(p, "use", 3) == 2) s.socials.remove(social);
                else if (p.getOrDefault("mode", "").isEmpty()) throw new ApiServer.Answer(-1, "授权失败");
                else s.socials.put(social, o("url", p.get("mode"), "type", num(p, "social", 0)));
                return "";
            }
            case 256: {
                int mode = num(p, "mode", 3);
                if (mode != 0 && mode != 1 && mode != 3) throw new ApiServer.Answer(-1, "接收时间不正确");
                s.noticeMode = mode;
                s.noticeBegin = p.getOrDefault("begin", "");
                s.noticeEnd = p.getOrDefault("end", "");
                return "";
            }
            case 397:
                if (p.getOrDefault("s", "").trim().isEmpty()) throw new ApiServer.Answer(-1, "反馈内容不能为空");
                s.feedback.add(p.getOrDefault("type", "") + "|" + p.get("s") + "|" + p.getOrDefault("link", ""));
                return "";
            case 51:
            case 52: {
                String email = p.getOrDefault("email", "").trim(), password = p.get("password");
                if (email.isEmpty()) throw new ApiServer.Answer(-1, "请输入邮箱帐号");
                if (!email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) throw new ApiServer.Answer(-2, "邮箱格式不正确");
                if (email.toLowerCase().endsWith("@henhaoji.com")) throw new ApiServer.Answer(-3, "不支持henhaoji邮箱");
                String known = passAccounts.getOrDefault(email, api.data.getJSONObject("passAccounts").optString(email, ""));
                if (n == 51) {
                    if (!known.isEmpty()) throw new ApiServer.Answer(-35, "该邮箱地址已经激活");
                    passAccounts.put(email, "");
                    return "";
                }
                if (password == null || !password.matches(".{6,16}")) throw new ApiServer.Answer(-4, "密码格式不正确");
                if (s.passAccount != null) throw new ApiServer.Answer(-600, "设备帐号已绑定过星联通");
                if (known.isEmpty() || !password.equals(known)) throw new ApiServer.Answer(-32, "密码不正确");
                s.passAccount = email;
                return "";
            }
            case 214: {
                if (me.recovery == null) me.recovery = String.format("HF%08d", api.random.nextInt(100000000));
                return o("uid", me.uid, "code", me.recovery);
            }
            case 220: {
                ApiServer.Account owner = api.user(num(p, "uid", 0));
                if (!of(owner).audioLauds.add(me.uid)) throw new ApiServer.Answer(-1, "已经赞过了");
                api.relations.add(me.uid + ":" + owner.uid + ":16");
                return "";
            }
        }
        return null;
    }

    /** a profile row that the app sends as its option's code (data.json's infoOptions) is kept as the option's text, which the app shows */
    String option(String field, String value) throws JSONException {
        JSONObject options = api.data.getJSONObject("infoOptions").optJSONObject(field);
        if (options == null) return value;
        if (!options.has(value.trim())) throw new ApiServer.Answer(-1, "选项不存在");
        return options.getString(value.trim());
    }

    /** the paid order's goods: coins, or SVIP months from today or from the current end */
    void paid(JSONObject order) throws JSONException {
        ApiServer.Account a = api.accounts.get(order.getInt("uid"));
        a.gold += order.getInt("gold");
        Space s = of(a);
        if (order.getInt("month") > 0) s.svipEnd = (int) Math.max(s.svipEnd, now()) + order.getInt("month") * 30 * 86400;
        order.put("paid", true);
    }

    /** a user's albums: the two every user has (-1 person photos, also named 0; -2 life photos), then the ones made */
    List<JSONObject> albums(ApiServer.Account a) {
        List<JSONObject> albums = new ArrayList<>();
        albums.add(o("id", -1, "name", "个人照"));
        albums.add(o("id", -2, "name", "生活照"));
        albums.addAll(of(a).albums);
        return albums;
    }

    JSONArray photos(ApiServer.Account a, int album) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : of(a).photos) if (p.getInt("album") == album) out.put(p);
        return out;
    }

    JSONObject photo(String guid) {
        for (Space s : spaces.values()) for (JSONObject p : s.photos) if (p.optString("pid").equals(guid)) return p;
        throw new ApiServer.Answer(-1, "照片不存在");
    }

    /** the "usets" node of page 400: a user's space background */
    Object usets(ApiServer.Account me, String node, Map<String, String> p) {
        if (node.equals("usets/setItem")) {
            of(me).background = p.getOrDefault("setdata", "");
            return "";
        }
        return of(api.user(num(p, "uid", me.uid))).background;
    }

    /** a head photo was uploaded (page 5): it joins the history, as the current one */
    void head(ApiServer.Account me, String url) {
        of(me).heads.add(o("id", nextId++, "url", url, "nocheck", 0, "json", String.valueOf((long) now())));
    }

    private JSONObject photo(JSONObject p, ApiServer.Account viewer) throws JSONException {
        JSONArray lovers = p.getJSONArray("lovers");
        boolean loved = false;
        for (int i = 0; i < lovers.length(); i++) loved |= lovers.getInt(i) == viewer.uid;
        return new JSONObject(p.toString()).put("lovenum", lovers.length()).put("lovephoto", loved ? 1 : 0);
    }

    /** the order's cipher, as the app's DesCipher has it (DES/CBC, Base64) */
    static String des(String text, boolean encrypt) throws Exception {
        Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
        c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec("KEY_XXXX".getBytes())), new IvParameterSpec("IV__XXXX".getBytes()));
        return encrypt ? Base64.getEncoder().encodeToString(c.doFinal(text.getBytes(StandardCharsets.UTF_8)))
                : new String(c.doFinal(Base64.getMimeDecoder().decode(text.replace(' ', '+'))), StandardCharsets.UTF_8);
    }

    static double dbl(Map<String, String> p, String key, double def) {
        try {
            return Double.parseDouble(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
