package standin;

import static standin.ApiServer.now;
import static standin.ApiServer.o;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The find tab's pages of the API stand-in (ApiServer.page hands them on): the school quiz, today's
 * fate (each user's three questions, a fate a day among those who set theirs, answers and unlocks),
 * the voice wall's likes, hidden love (crushes on phone numbers ("tel,name," pairs), chances
 * a day), meet (each asker's last position, the others nearest first), show case applications, and the
 * voice community's acts (jokes, songs, voice tasks and their answers, uploaded voices with their
 * likes), with the state in memory; the lists only a server fills come from data.json.
 */
final class FindPages {

    /**
     * The server whose data file, accounts, tokens, spaces, stored files, random source and base
     * address these pages read and write.
     */
    final ApiServer api;
    /** school answers: uid -> question guid -> {val, time} */
    final Map<Integer, Map<String, double[]>> schoolAnswers = new LinkedHashMap<>();

    /** fate questions: uid -> [{guid, topic, options, answer}] */
    final Map<Integer, JSONArray> fateQuestions = new LinkedHashMap<>();
    /** fates: {fateguid, from (who answers), to (whose questions), day, allanswer, match, status (1 seen by "to")} */
    final List<JSONObject> fates = new ArrayList<>();
    /**
     * One counter shared by fate question guids ("fq" + n) and fate guids ("f" + n), so each new
     * one takes the next number.
     */
    int nextGuid = 1;
    /** voice wall likes: "owner:liker" */
    final java.util.Set<String> voiceLikes = new java.util.HashSet<>();
    /** crushes: {from uid, tel, message, day} */
    final List<Object[]> crushes = new ArrayList<>();
    /** meet: uid -> {lat, lng, time} */
    final Map<Integer, double[]> positions = new LinkedHashMap<>();
    /** show case applications: uid -> {labels, sex, time} */
    final Map<Integer, JSONObject> applications = new LinkedHashMap<>();

    /** uploaded voices: {vid, uid, vtype, title, desc, vlong, pub, vtime, url, zan: [uid], god: [uid]} */
    final List<JSONObject> voices = new ArrayList<>();
    /** the voice task of each type last handed out (taskrand names no user) */
    final Map<String, JSONObject> lastTasks = new LinkedHashMap<>();
    /**
     * Gives each upload both its vid and its file name voice-n.wav, then moves on by one.
     */
    int nextVoice = 1;

    FindPages(ApiServer api) {
        this.api = api;
    }

    /**
     * Page numbers not handled below fall through to the final throw with code -1.
     */
    Object page(int n, ApiServer.Account me, Map<String, String> p) throws Exception {
        switch (n) {
            case 242:
                return schoolQuestions(me, p);
            case 243: {
                // question() throws if the guid is unknown, so an answer is only stored for a
                // question that exists in the data file.
                JSONObject q = question(p.get("guid"));
                Map<String, double[]> mine = schoolAnswers.computeIfAbsent(me.uid, k -> new LinkedHashMap<>());
                if (mine.containsKey(q.getString("brguid"))) throw new ApiServer.Answer(-600, "此题已经回答过了");
                // The answer is stored under the question's brguid with the current time; a
                // missing or non-numeric val is stored as 0.
                mine.put(q.getString("brguid"), new double[] {num(p, "val", 0), now()});
                return "";
            }
            case 246: {
                // getDayOfWeek is 1 for Monday, so subtracting value - 1 days gives this week's
                // Monday at local midnight; on a Wednesday that is two days back.
                double weekStart = LocalDate.now().minusDays(LocalDate.now().getDayOfWeek().getValue() - 1)
                        .atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
                double dayStart = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
                int week = 0, today = 0, total = 0;
                for (Map.Entry<String, double[]> a : schoolAnswers.getOrDefault(me.uid, new LinkedHashMap<>()).entrySet()) {
                    // A right answer adds 10 points and a wrong one takes 5 away. "week" sums
                    // points since Monday, but "today" counts answers rather than points.
                    int points = question(a.getKey()).getInt("answer") == a.getValue()[0] ? 10 : -5;
                    total += points;
                    if (a.getValue()[1] >= weekStart) week += points;
                    if (a.getValue()[1] >= dayStart) today++;
                }
                JSONArray levels = api.data.getJSONArray("schoolLevels");
                int level = 0;
                while (level + 1 < levels.length() && total >= levels.getJSONArray(level + 1).getInt(0)) level++;
                // At the top level there is no next threshold, so sec is 0.
                int sec = level + 1 < levels.length() ? levels.getJSONArray(level + 1).getInt(0) - total : 0;
                return o("level", levels.getJSONArray(level).getString(1), "today", today, "week", week,
                        "addper", 0, "subper", 0, "sec", sec);
            }
            case 215: {
                String guid = question(p.get("guid")).getString("brguid");
                JSONArray out = new JSONArray();
                // Goes through users in the order they first answered anything. It lists the
                // others who chose the option given in "type", up to "num" (default 8).
                for (Map.Entry<Integer, Map<String, double[]>> u : schoolAnswers.entrySet()) {
                    double[] a = u.getValue().get(guid);
                    if (u.getKey() != me.uid && a != null && a[0] == num(p, "type", 0) && out.length() < num(p, "num", 8)) {
                        out.put(o("time", a[1], "user", api.user(api.accounts.get(u.getKey()), me)));
                    }
                }
                return out;
            }
            case 211: {
                JSONArray wall = api.data.getJSONArray("voiceWall"), out = new JSONArray();
                for (int i = 0; i < wall.length() && out.length() < num(p, "num", 10); i++) {
                    JSONObject v = wall.getJSONObject(i);
                    ApiServer.Account a = byTel(v.getString("tel"));
                    // A missing or bad "sex" falls back to the owner's own sex, so every entry
                    // passes that filter.
                    if (a.sex != num(p, "sex", a.sex)) continue;
                    int lauds = 0;
                    // Likes are kept as "owner:liker", so counting the keys that start with
                    // "owner:" gives this owner's total likes.
                    for (String l : voiceLikes) lauds += l.startsWith(a.uid + ":") ? 1 : 0;
                    // Entry i is shown i + 1 hours old, so the list runs newest first.
                    out.put(o("src", v.getString("src"), "vl", v.getDouble("vl"), "time", now() - 3600 * (i + 1), "laudnum", lauds,
                            "haslaud", voiceLikes.contains(a.uid + ":" + me.uid) ? 1 : 0, "user", api.user(a, me)));
                }
                return out;
            }
            case 212:
                // Set.add returns false for a key already present, so a second like from the same
                // liker to the same owner is refused.
                if (!voiceLikes.add(api.accounts.containsKey(num(p, "uid", 0)) ? num(p, "uid", 0) + ":" + me.uid : "")) {
                    throw new ApiServer.Answer(-1, "已经赞过了");
                }
                return "";
            case 316:
                // Both counts are the chances left today. There is no separate SVIP allowance
                // here.
                return o("mobile", me.tel.isEmpty() ? 0 : 1, "num", crushesLeft(me), "svipnum", crushesLeft(me));
            case 317: {
                List<String> tels = new ArrayList<>();
                String[] list = p.getOrDefault("list", "").split(",");
                // In "tel,name,tel,name," the even indexes hold phone numbers; a trailing comma
                // adds no element, and blank numbers are skipped.
                for (int i = 0; i < list.length; i += 2) {
                    if (!list[i].trim().isEmpty()) tels.add(list[i].trim());
                }
                if (me.tel.isEmpty()) throw new ApiServer.Answer(-1, "使用暗恋功能需绑定手机号");
                if (tels.isEmpty()) throw new ApiServer.Answer(-1, "请选择暗恋的人");
                // The request is all or nothing: if more numbers are asked than chances remain,
                // none are saved. Example: 3 chances and two numbers leave 1.
                if (tels.size() > crushesLeft(me)) throw new ApiServer.Answer(-1, "暗恋次数不够了");
                for (String tel : tels) crushes.add(new Object[] {me.uid, tel, p.get("s"), LocalDate.now().toString()});
                return o("num", crushesLeft(me));
            }
            case 307: {
                JSONArray social = api.data.getJSONArray("social"), out = new JSONArray();
                for (int i = 0; i < social.length() && out.length() < num(p, "num", 10); i++) {
                    JSONObject j = social.getJSONObject(i);
                    // Each entry is shown one hour older than the one before it.
                    out.put(o("time", (long) now() - 3600 * (i + 1), "social", j.getJSONArray("social"),
                            "user", api.user(byTel(j.getString("tel")), me)));
                }
                return out;
            }
            case 312: {
                // lat and lng are required. A missing one makes parseDouble throw, and this
                // happens before any position is stored.
                double lat = Double.parseDouble(p.get("lat")), lng = Double.parseDouble(p.get("lng"));
                JSONArray seeds = api.data.getJSONArray("positions");
                for (int i = 0; i < seeds.length(); i++) {
                    JSONObject at = seeds.getJSONObject(i);
                    // putIfAbsent seeds the data file's users only once, so a seeded user who has
                    // since posted a real position keeps it. Seed times are taken from the first
                    // meet request.
                    positions.putIfAbsent(byTel(at.getString("tel")).uid, new double[] {at.getDouble("lat"), at.getDouble("lng"), now()});
                }
                positions.put(me.uid, new double[] {lat, lng, now()});
                JSONArray out = new JSONArray();
                // Everyone except the asker, nearest first by great-circle distance, up to "num"
                // (default 10).
                positions.entrySet().stream().filter(e -> e.getKey() != me.uid)
                        .sorted(java.util.Comparator.comparingDouble(e -> km(lat, lng, e.getValue())))
                        .limit(num(p, "num", 10)).forEach(e -> {
                            ApiServer.Account a = api.accounts.get(e.getKey());
                            out.put(o("user", api.user(a, me), "online", "1", "geo", 1,
                                    "dis", String.format("%.1fkm", km(lat, lng, e.getValue())), "time", e.getValue()[2],
                                    "solioquize", a.solioquize));
                        });
                return out;
            }
            case 352: {
                JSONArray photos = api.data.getJSONArray("photoWall"), out = new JSONArray();
                // the users' photos uploaded from the wall, newest first, then the data file's
                List<JSONObject> uploads = new ArrayList<>();
                for (Map.Entry<Integer, SpacePages.Space> s : api.spaces.spaces.entrySet()) {
                    // Copies are made through a toString round trip, so the removes and puts below
                    // leave the stored space photos unchanged.
                    for (JSONObject ph : s.getValue().photos) if (ph.optBoolean("wall")) uploads.add(new JSONObject(ph.toString()).put("uid", s.getKey()));
                }
                uploads.sort(java.util.Comparator.comparingDouble((JSONObject ph) -> ph.optDouble("time")).reversed());
                for (JSONObject ph : uploads) {
                    // "lovers" is replaced by a count and by whether the viewer is among them;
                    // "uid" is replaced by the rendered user.
                    JSONArray lovers = (JSONArray) ph.remove("lovers");
                    out.put(ph.put("lovenum", lovers.length()).put("lovephoto", has(lovers, me.uid) ? 1 : 0).put("audio", "")
                            .put("user", api.user(api.accounts.get((Integer) ph.remove("uid")), me)));
                }
                for (int i = 0; i < photos.length(); i++) {
                    JSONObject ph = new JSONObject(photos.getJSONObject(i).toString());
                    // Data file photos come after the uploads, each one a minute older than the
                    // one before it.
                    out.put(ph.put("time", now() - 60 * i).put("user", api.user(byTel((String) ph.remove("tel")), me)));
                }
                return o("photo", out, "nextlimit", 3600);
            }
            case 353:
                return fateQuestions.getOrDefault(me.uid, new JSONArray());
            case 354:
                // Type 2 keeps the existing guids; see saveFateQuestions.
                return saveFateQuestions(me, num(p, "type", 1) == 2, new JSONArray(p.get("json")));
            case 355:
                return todayFate(me);
            case 356: {
                JSONObject f = fate(p.get("guid"));
                // Only the user the fate was made for ("from") may answer it, and only once.
                if (f.getInt("from") != me.uid) throw new ApiServer.Answer(-1, "缘分不存在");
                if (!f.getString("allanswer").isEmpty()) throw new ApiServer.Answer(-1, "已经回答过了");
                JSONArray questions = fateQuestions.get(f.getInt("to"));
                String[] answers = p.getOrDefault("answer", "").split(",");
                StringBuilder all = new StringBuilder();
                int right = 0;
                // Exactly three answers are graded against the other user's three questions, and a
                // missing answer counts as wrong. Example: "1,3,2" against right answers 1, 2, 2
                // gives "101": two right, so it is a match and the user is revealed.
                for (int i = 0; i < 3; i++) {
                    boolean ok = i < answers.length && answers[i].trim().equals(String.valueOf(questions.getJSONObject(i).getInt("answer")));
                    all.append(ok ? '1' : '0');
                    if (ok) right++;
                }
                f.put("allanswer", all.toString()).put("match", right >= 2 ? 1 : 0).put("time", now());
                return o("allanswer", all.toString(), "match", f.getInt("match"),
                        "user", right >= 2 ? fateUser(api.accounts.get(f.getInt("to")), me) : null);
            }
            case 357: {
                boolean mine = num(p, "type", 0) == 1;
                JSONArray out = new JSONArray();
                for (int i = fates.size() - 1; i >= 0; i--) {
                    JSONObject f = fates.get(i);
                    if (f.getString("allanswer").isEmpty() || f.getInt(mine ? "to" : "from") != me.uid) continue;
                    out.put(o("allanswer", f.getString("allanswer"), "status", mine ? f.getInt("status") : 1,
                            "user", api.user(api.accounts.get(f.getInt(mine ? "from" : "to")), me)));
                    // My fates are marked seen after they are listed, so the first listing shows
                    // status 0 and later ones show 1.
                    if (mine) f.put("status", 1);
                }
                return out;
            }
            case 395: {
                // the SVIP gift: an SVIP member (level 14 and up, as the app reads it, or a paid SVIP term) unlocks the fate
                JSONObject f = fate(p.get("guid"));
                if (num(p, "type", 0) != 101 || f.getInt("from") != me.uid) throw new ApiServer.Answer(-1, "操作失败");
                // Passing needs either a level of at least 14 or an SVIP term that ends after now.
                if (me.level < 14 && api.spaces.of(me).svipEnd <= now()) throw new ApiServer.Answer(-1, "开通SVIP后才能使用");
                // Unlocking sets the match without checking the answers.
                f.put("match", 1);
                return fateUser(api.accounts.get(f.getInt("to")), me);
            }
            case 396: {
                JSONObject f = fate(p.get("guid"));
                if (num(p, "type", 0) != 6002 || f.getInt("from") != me.uid) throw new ApiServer.Answer(-1, "操作失败");
                // Five gold is taken before the match is set, and a balance below 5 is refused
                // with no change.
                if (me.gold < 5) throw new ApiServer.Answer(-1, "金币不足");
                me.gold -= 5;
                f.put("match", 1);
                return "";
            }
        }
        throw new ApiServer.Answer(-1, "不支持的请求: " + n);
    }

    /** type 1: my answered questions, newest first (before time); else the next one of tab "mode" I haven't answered, or the last one I have */
    private Object schoolQuestions(ApiServer.Account me, Map<String, String> p) throws Exception {
        // Type 1 lists my answers in reverse answer order. The "time" parameter acts as a cursor:
        // only answers strictly older are listed, up to "num".
        JSONArray all = api.data.getJSONArray("school"), out = new JSONArray();
        Map<String, double[]> mine = schoolAnswers.getOrDefault(me.uid, new LinkedHashMap<>());
        if (num(p, "type", -1) == 1) {
            List<String> answered = new ArrayList<>(mine.keySet());
            double before = p.containsKey("time") ? Double.parseDouble(p.get("time")) : Double.MAX_VALUE;
            for (int i = answered.size() - 1; i >= 0 && out.length() < num(p, "num", 10); i--) {
                double[] a = mine.get(answered.get(i));
                if (a[1] < before) out.put(new JSONObject(question(answered.get(i)).toString()).put("mypoll", (int) a[0]).put("time", a[1]));
            }
            return out;
        }
        JSONObject last = null;
        for (int i = 0; i < all.length(); i++) {
            JSONObject q = all.getJSONObject(i);
            if (q.getInt("mode") != num(p, "mode", 0)) continue;
            double[] a = mine.get(q.getString("brguid"));
            if (a == null) return out.put(q);
            last = new JSONObject(q.toString()).put("mypoll", (int) a[0]);
        }
        return last == null ? out : out.put(last);
    }

    /** the voice community's acts (cons, voice, user pages): their envelope, code 1000 for success */
    Object wy(String page, Map<String, String> p, Map<String, byte[]> parts) throws Exception {
        ApiServer.Account me = api.tokens.get(p.get("token"));
        String act = page + "/" + p.get("act");
        // Only cons/taskrand can be called without a known token; every other act answers 1001.
        if (me == null && !act.equals("cons/taskrand")) return o("code", 1001, "msg", "请重新登录");
        switch (act) {
            case "cons/getjoke":
                return o("code", 1000, "msg", api.data.getJSONArray("jokes"));
            case "cons/randsong": {
                JSONArray songs = api.data.getJSONArray("songs");
                return o("code", 1000, "msg", songs.get(api.random.nextInt(songs.length())));
            }
            case "cons/taskrand": {
                JSONArray tasks = api.data.getJSONArray("wyTasks");
                List<JSONObject> ofType = new ArrayList<>();
                for (int i = 0; i < tasks.length(); i++) {
                    if (tasks.getJSONObject(i).getInt("ttype") == num(p, "tasktype", -1)) ofType.add(tasks.getJSONObject(i));
                }
                if (ofType.isEmpty()) return o("code", 1001, "msg", "暂时没有这类任务");
                String key = p.get("tasktype");
                // indexOf finds the task handed out last, since getJSONObject returns the stored
                // objects themselves. An unknown type gives -1, so rotation starts at index 0.
                // Example: with three tasks and index 2 last, the next is index 0.
                JSONObject task = ofType.get((ofType.indexOf(lastTasks.get(key)) + 1) % ofType.size());
                // The last task is remembered by task type alone, not per user, and cons/dotask
                // grades against it.
                lastTasks.put(key, task);
                JSONObject answer = new JSONObject(task.toString());
                // The copy drops the answer, so the client never receives it.
                answer.remove("answer");
                return o("code", 1000, "msg", answer.put("ttime", LocalDate.now() + " 08:00:00"));
            }
            case "cons/dotask": {
                JSONObject task = lastTasks.get(p.get("tasktype"));
                if (task == null) return o("code", 1001, "msg", "任务不存在");
                String reply = p.getOrDefault("reply", "").trim();
                // A reply is right when it is non-empty and is found anywhere in the answer text.
                // The message reads "tid|reply|1" for right and "|0" for wrong.
                boolean right = !reply.isEmpty() && task.getString("answer").contains(reply);
                return o("code", 1000, "msg", task.getInt("tid") + "|" + reply + "|" + (right ? 1 : 0));
            }
            case "voice/upvoice": {
                if (!parts.containsKey("data")) return o("code", 1001, "msg", "没有收到录音");
                String file = "voice-" + nextVoice + ".wav";
                // The recording is stored in api.files and is then served from base + "/f/" + the
                // file name.
                api.files.put(file, parts.get("data"));
                JSONObject v = o("vid", String.valueOf(nextVoice++), "uid", me.uid, "vtype", num(p, "vtype", 0),
                        "title", p.getOrDefault("title", ""), "desc", p.getOrDefault("desc", ""), "vlong", num(p, "vlong", 0),
                        "pub", num(p, "pub", 0), "vtime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '),
                        "url", api.base + "/f/" + file, "zan", new JSONArray(), "god", new JSONArray());
                voices.add(v);
                return o("code", 1000, "msg", o("vid", v.get("vid")));
            }
            case "voice/personvoice": {
                JSONArray out = new JSONArray();
                for (int i = voices.size() - 1; i >= 0; i--) {
                    JSONObject v = voices.get(i);
                    if (!String.valueOf(v.getInt("uid")).equals(p.get("uid"))) continue;
                    ApiServer.Account a = api.accounts.get(v.getInt("uid"));
                    out.put(o("vid", v.get("vid"), "uid", String.valueOf(a.uid), "nickname", a.nick, "title", v.get("title"),
                            "vtime", v.get("vtime"), "vlong", v.get("vlong"), "pub", v.get("pub"),
                            "up", has(v.getJSONArray("zan"), me.uid) ? 1 : 0, "upnum", v.getJSONArray("zan").length(),
                            "iszan", has(v.getJSONArray("zan"), me.uid) ? 1 : 0,
                            "shenqu", has(v.getJSONArray("god"), me.uid) ? 1 : 0,
                            "pointnum", 10 * v.getJSONArray("zan").length(), "godnum", v.getJSONArray("god").length()));
                }
                // Every voice is returned on page 1 and later pages are empty.
                return o("code", 1000, "msg", num(p, "page", 1) > 1 ? new JSONArray() : out);
            }
            case "voice/opevoice": {
                for (JSONObject v : voices) {
                    if (!v.getString("vid").equals(p.get("vid"))) continue;
                    // Opetype 2 adds the user to "god" and any other value to "zan". Each list
                    // takes a user once, so a repeat answers 1004.
                    JSONArray who = v.getJSONArray(num(p, "opetype", 3) == 2 ? "god" : "zan");
                    if (has(who, me.uid)) return o("code", 1004, "msg", "你已经赞过啦");
                    who.put(me.uid);
                    return o("code", 1000, "msg", "");
                }
                return o("code", 1001, "msg", "语音不存在");
            }
        }
        return o("code", 1001, "msg", "暂不支持");
    }

    /** an application to the show case: two labels, one a user; it waits for the shop's review */
    Object applyShow(ApiServer.Account me, Map<String, String> p) throws Exception {
        // String.split drops trailing empty strings, so "a,b," counts as two labels, while an
        // empty parameter gives one empty label and is refused.
        String[] labels = p.getOrDefault("labels", "").split(",");
        if (labels.length != 2) throw new ApiServer.Answer(-1, "请选择适合您的两个标签");
        // Only one application is allowed per user. It starts with applystatus 0.
        if (applications.containsKey(me.uid)) throw new ApiServer.Answer(-1, "您已经申请过了");
        applications.put(me.uid, o("labels", new JSONArray(labels), "sex", num(p, "sex", me.sex), "time", now(), "applystatus", 0));
        return "";
    }

    /** an applicant's labels changed: two again */
    Object setApplyLabels(ApiServer.Account me, Map<String, String> p) throws Exception {
        // The labels are read from "lbls" here, whereas applyShow reads "labels".
        String[] labels = p.getOrDefault("lbls", "").split(",");
        if (labels.length != 2) throw new ApiServer.Answer(-1, "请选择适合您的两个标签");
        if (!applications.containsKey(me.uid)) throw new ApiServer.Answer(-1, "您还没有申请");
        applications.get(me.uid).put("labels", new JSONArray(labels));
        return "";
    }

    private int crushesLeft(ApiServer.Account me) throws Exception {
        int today = 0;
        // Counts my crushes whose stored day is today's ISO date, so the chances start again each
        // calendar day.
        for (Object[] c : crushes) today += (int) c[0] == me.uid && LocalDate.now().toString().equals(c[3]) ? 1 : 0;
        // The result is floored at 0, so it never goes negative.
        return Math.max(0, api.data.getInt("crushChances") - today);
    }

    /**
     * Returns the first account with this phone number, or null if there is none.
     */
    private ApiServer.Account byTel(String tel) {
        for (ApiServer.Account a : api.accounts.values()) {
            if (a.tel.equals(tel)) return a;
        }
        return null;
    }

    /** the distance in km between a position and a {lat, lng} */
    static double km(double lat, double lng, double[] to) {
        double dLat = Math.toRadians(to[0] - lat), dLng = Math.toRadians(to[1] - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(to[0])) * Math.pow(Math.sin(dLng / 2), 2);
        // Haversine formula. 12742 is twice the 6371 km mean Earth radius. Example: points one
        // degree of latitude apart give about 111.2 km.
        return 12742 * Math.asin(Math.sqrt(h));
    }

    /** three questions, each with a topic, two or three options and the right one among them */
    private Object saveFateQuestions(ApiServer.Account me, boolean update, JSONArray json) throws Exception {
        JSONArray old = fateQuestions.get(me.uid), saved = new JSONArray();
        for (int i = 0; i < json.length(); i++) {
            JSONObject q = json.getJSONObject(i);
            JSONArray options = q.getJSONArray("options");
            // Each question needs a non-blank topic and two or three options, and "answer" is a
            // 1-based option index within range.
            if (q.optString("topic").trim().isEmpty() || options.length() < 2 || options.length() > 3
                    || q.optInt("answer") < 1 || q.optInt("answer") > options.length()) {
                throw new ApiServer.Answer(-1, "问题不完整");
            }
            // An update of an existing set keeps the guid the client sends in "update"; otherwise
            // a fresh "fq" guid is taken.
            String guid = update && old != null ? q.optString("update") : "fq" + nextGuid++;
            saved.put(o("guid", guid, "topic", q.getString("topic"), "options", options, "answer", q.getInt("answer")));
        }
        // The count is checked only after every question passes, and a refused set leaves the
        // stored one unchanged.
        if (saved.length() != 3) throw new ApiServer.Answer(-1, "要设置三个问题");
        fateQuestions.put(me.uid, saved);
        return saved;
    }

    /** today's fate: one a day, someone of the other sex who set their questions and was not a fate before */
    private Object todayFate(ApiServer.Account me) throws Exception {
        String today = LocalDate.now().toString();
        JSONObject fate = null;
        // If the user already got a fate today, it is reused, so there is at most one per day.
        for (JSONObject f : fates) {
            if (f.getInt("from") == me.uid && f.getString("day").equals(today)) fate = f;
        }
        for (Map.Entry<Integer, JSONArray> q : fateQuestions.entrySet()) {
            ApiServer.Account a = api.accounts.get(q.getKey());
            // Skips the user themself, and skips the same sex unless the asker's sex is negative.
            // Once a fate is set, the remaining entries are skipped as well.
            if (fate != null || a == me || (me.sex >= 0 && a.sex == me.sex)) continue;
            boolean before = false;
            // A user who was already this asker's fate on any earlier day is never picked again.
            for (JSONObject f : fates) before |= f.getInt("from") == me.uid && f.getInt("to") == a.uid;
            if (!before) {
                fate = o("fateguid", "f" + nextGuid++, "from", me.uid, "to", a.uid, "day", today, "allanswer", "",
                        "match", 0, "status", 0);
                fates.add(fate);
            }
        }
        // An empty object means nobody is left to pick.
        if (fate == null) return new JSONObject();
        ApiServer.Account to = api.accounts.get(fate.getInt("to"));
        // The other user's questions are sent only while the fate is unanswered.
        return o("fateguid", fate.get("fateguid"), "allanswer", fate.get("allanswer"), "match", fate.get("match"),
                "user", fateUser(to, me), "question", fate.getString("allanswer").isEmpty() ? fateQuestions.get(to.uid) : "");
    }

    private JSONObject fateUser(ApiServer.Account a, ApiServer.Account viewer) throws Exception {
        // Fate pages also expect the photo and the three blank profile fields.
        return api.user(a, viewer).put("sphoto", a.photo).put("nation", "").put("constell", "").put("zodiac", "");
    }

    private JSONObject fate(String guid) throws Exception {
        for (JSONObject f : fates) {
            if (f.getString("fateguid").equals(guid)) return f;
        }
        throw new ApiServer.Answer(-1, "缘分不存在");
    }

    /**
     * A linear search of the data file's school list by brguid; an unknown guid throws code -1.
     */
    private JSONObject question(String guid) throws Exception {
        JSONArray all = api.data.getJSONArray("school");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("brguid").equals(guid)) return all.getJSONObject(i);
        }
        throw new ApiServer.Answer(-1, "题目不存在");
    }

    /**
     * Compares each element as an int, so the list must hold uids only.
     */
    static boolean has(JSONArray list, int uid) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getInt(i) == uid) return true;
        }
        return false;
    }

    /**
     * A missing key makes trim throw a NullPointerException and a non-number throws
     * NumberFormatException; both give the default. Example: " 5 " gives 5, while "abc" with a
     * default of 10 gives 10.
     */
    static int num(Map<String, String> p, String key, int def) {
        try {
            return Integer.parseInt(p.get(key).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
