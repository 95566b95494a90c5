package standin;

import static standin.ApiServer.now;
import static standin.ApiServer.o;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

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
        int noticeMode = 3;
        String noticeBegin = "", noticeEnd = "";
    }

    final ApiServer api;
    final Map<Integer, Space> spaces = new HashMap<>();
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
                        s.info.put(f.getKey(), f.getValue());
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
                return s.audioCheck == 0 && !s.audio.isEmpty() ? "语音介绍已提交，审核通过后会显示在你的空间" : "{}";
            case 220: {
                Space a = of(api.user(num(p, "uid", 0)));
                if (!a.audioLauds.add(me.uid)) throw new ApiServer.Answer(-1, "已经赞过了");
                return "";
            }
        }
        return null;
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

    static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
