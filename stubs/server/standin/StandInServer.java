// Stand-in for the app's server (the real one can't be had): computes every reply from its seed data and the request.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.JSONPath;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Answers the app's HTTP calls from an in-memory copy of seed.json. POST bodies go through
 * answer(), which does three things: it parses the params and any queued submits; it finds the
 * handler that the constructor registered under the URL path; and it maps the X-Client-Code header
 * to a signed-in user through sessions. It then wraps the handler's result as
 * {"rt":{"s":1,"d":...},"dp":[...]}, where dp holds the data-push entries the handler added
 * through Call.dp. GET requests get HTML pages: news, rankings, or pages from the seed. Paths
 * under video/ and ebook/ get files that are made up from catalogue fields. Handlers change the
 * seed objects in place, so users, orders, coupons and progress last only as long as this server
 * object. A seed unit that no handler claims gets a handler that pushes its text as u.<unit>.
 */
public class StandInServer {
    private static final int NEWS_PAGE = 5;
    private static final int MESSAGE_PAGE = 5;
    /** How long a new user may open the new-user gift. */
    private static final long GIFT_DAYS = 7;
    private static final int NOTE_PAGE = 5;
    private static final int FAVORITE_PAGE = 5;
    private static final int WALLET_PAGE = 3;
    private static final int FACTOR_PAGE = 3;
    private static final int ORDER_PAGE = 3;
    private static final int TASK_RECORD_PAGE = 5;
    /** A video file is sent in pieces of this many bytes, one each 100 ms: about a third of a megabyte a second. */
    private static final int VIDEO_PIECE = 32 * 1024;
    private static final long VIDEO_PIECE_MS = 100;

    public interface Area {
        JSONObject handle(Call call) throws Refusal;
    }

    /** Turns into the error reply {"rt":{"s":0,"msg":message}}. */
    public static class Refusal extends Exception {
        public Refusal(String message) {
            super(message);
        }
    }

    public static class Call {
        public final String area;
        public final JSONObject params;
        public final String clientCode;
        /** The signed-in user's seed record, or null. */
        public final JSONObject user;
        private final JSONArray dp = new JSONArray();

        Call(String area, JSONObject params, String clientCode, JSONObject user) {
            this.area = area;
            this.params = params;
            this.clientCode = clientCode;
            this.user = user;
        }

        public void dp(String path, Object value) {
            JSONObject entry = new JSONObject(true);
            entry.put("k", path);
            entry.put("v", value);
            dp.add(entry);
        }
    }

    /**
     * The seed is read once for each StandInServer and is then changed in place. Nothing is
     * written back, so a new server always starts again from seed.json.
     */
    private final JSONObject seed = loadSeed();
    private final Map<String, Area> areas = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, List<JSONObject>> submitted = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    /** Verification codes sent by the stand-in SMS, by "type:mobile". */
    private final Map<String, String> codes = new HashMap<>();
    /** WeChat identities that signed in without a bound mobile, by client code. */
    private final Map<String, JSONObject> unbound = new HashMap<>();
    /** Feedback sent from the settings page, oldest first. */
    private final List<JSONObject> feedbacks = new ArrayList<>();
    /** Messages each user deleted, by user id. */
    private final Map<String, Set<String>> deletedMessages = new HashMap<>();
    /** Error reports sent from the practice pages, oldest first. */
    private final List<JSONObject> corrections = new ArrayList<>();
    /** Payments sent to Alipay or WeChat pay, by payment number. */
    private final Map<String, JSONObject> payments = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;
    private ExecutorService exchanges;

    public StandInServer() {
        areas.put("startup_first", this::startup);
        areas.put("startup/init", this::startup);
        areas.put("portal/login", this::login);
        areas.put("portal/user_wx", this::weixin);
        areas.put("portal/visitor", call -> cmd(firstTabCmd(seed.getJSONObject("config"))));
        areas.put("user_reg/sendCode", call -> sendCode(call, call.params.getString("type")));
        areas.put("user_reg/register", call -> signIn(call, newUser(call, null)));
        areas.put("user_reg/resetPassword", this::resetPassword);
        areas.put("binding/binding_mobile", this::bindMobile);
        areas.put("news/listInfo", this::newsList);
        areas.put("home/newUserGift", this::newUserGift);
        areas.put("point/submit", this::submitSubject);
        areas.put("subjectgroup/submit", this::submitSubjectGroup);
        areas.put("settings/sendCode", call -> sendCode(call, "update"));
        areas.put("settings/upadteUserInfo", this::updateUserInfo);
        areas.put("settings/feedback", this::feedback);
        areas.put("settings/loginOut", this::signOut);
        areas.put("user_center/deleteUser", this::deleteUser);
        areas.put("message/messageList", this::messageList);
        areas.put("message/del_message", this::deleteMessage);
        areas.put("address/save_add", this::saveAddress);
        areas.put("address/del_address", this::deleteAddress);
        areas.put("coupon/useCoupon", this::useCoupon);
        areas.put("coupon/canGetCoupon", this::canGetCoupon);
        areas.put("coupon/getCoupon", this::getCoupon);
        areas.put("coupon/exchange", this::redeem);
        areas.put("course/sourceList", this::sourceList);
        areas.put("download/listData", this::downloads);
        areas.put("study/baseInfo", this::studyInfo);
        areas.put("course/addVirtual", call -> own(call, "free", "领取成功"));
        areas.put("question_set/addVirtual", call -> own(call, "free", "领取成功"));
        areas.put("do_exercises/resetSchedule", this::resetSchedule);
        areas.put("do_exercises/getQuestion", this::getQuestion);
        areas.put("do_exercises/examCover", this::examCover);
        areas.put("do_exercises/submit", this::submitAnswers);
        areas.put("do_exercises/getQuestionsFavorite", this::questionFavorites);
        areas.put("do_exercises/actionFavorite", this::favoriteQuestion);
        areas.put("do_exercises/getQuestionsNotes", this::questionNotes);
        areas.put("do_exercises/addNote", this::addNote);
        areas.put("do_exercises/actionPraise", this::praiseNote);
        areas.put("do_exercises/addCorrection", this::addCorrection);
        areas.put("share/unlock", call -> own(call, "share", "解锁成功"));
        areas.put("share/point_unlock", this::unlockPoint);
        areas.put("progress/getReport", this::report);
        areas.put("progress/getContinue", this::lastPractice);
        areas.put("progress/resetSchedule", this::resetProgress);
        areas.put("favorite/submit", this::favorite);
        areas.put("favorite/QblistData", this::favoriteQuestions);
        areas.put("notes/listData", this::ownNotes);
        areas.put("notes/deleteNotes", this::deleteNote);
        areas.put("wrongs/qvList", this::wrongSets);
        areas.put("history/listData", this::history);
        areas.put("stores_product/mixedList", this::mixedList);
        areas.put("stores_product/mixedSuccess", this::mixedMembers);
        areas.put("stores_product/recommendInfo", this::recommendInfo);
        areas.put("user_transaction", this::checkout);
        areas.put("user_transaction/buy", this::buy);
        areas.put("user_transaction/prepared_pay", this::preparePay);
        areas.put("user_transaction/check_pay_result", this::payResult);
        areas.put("pay/notify", this::paid);
        areas.put("user_order/listData", call -> page(orderList(call), call.params.getIntValue("page"), ORDER_PAGE));
        areas.put("user_order/detail", this::orderDetail);
        areas.put("user_wallet/get_recordlist", call -> page(userList(call, "wallet", call.params.getString("type"))
                .toJavaList(JSONObject.class), call.params.getIntValue("page"), WALLET_PAGE));
        areas.put("factor/info", this::factorInfo);
        areas.put("factor/lists", this::factorList);
        areas.put("factor/add", this::addPromoter);
        areas.put("factor/del", this::revokePromoter);
        areas.put("special_exam/examNumber", this::examNumber);
        areas.put("special_exam/bookExam", this::bookExam);
        areas.put("code/exchange", call -> {
            JSONObject d = redeem(call);
            d.put("cmd", "openUnit://coupon");
            return d;
        });
        areas.put("task/lists", this::taskLists);
        areas.put("task/apply", this::applyTask);
        areas.put("task/task_record", call -> data(clockedDays(call, joinedTask(call))));
        areas.put("task/save", this::clockIn);
        areas.put("task/task_result_record", this::taskRecords);
        areas.put("task/task_praise", this::praiseTaskRecord);
        for (Object task : seed.getJSONArray("tasks")) {
            ((JSONObject) task).put("starttime", day(((JSONObject) task).getIntValue("from")));
            ((JSONObject) task).put("endtime", day(((JSONObject) task).getIntValue("to")));
        }
        for (Object record : seed.getJSONArray("task_records")) {
            ((JSONObject) record).put("time", day(((JSONObject) record).getIntValue("on")));
            ((JSONObject) record).put("created", day(((JSONObject) record).getIntValue("on")) + " 20:00");
        }
        for (String unit : seed.getJSONObject("units").keySet()) {
            areas.putIfAbsent(unit, call -> {
                call.dp("u." + unit, units().get(unit));
                return new JSONObject();
            });
        }
    }

    public static void main(String[] args) {
        // With no argument the server listens on 8086 and prints its base URL. Handlers also put
        // this URL wherever the seed texts say {server}.
        System.out.println(new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8086).url());
    }

    public StandInServer start(int port) {
        try {
            // Only the loopback address is bound, so only clients on this machine can reach the
            // server. A port of 0 lets the system pick a free port, which port() and url() then
            // read back from the bound socket.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::exchange);
        exchanges = Executors.newCachedThreadPool();
        http.setExecutor(exchanges);
        http.start();
        return this;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        exchanges.shutdownNow();
    }

    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public synchronized List<JSONObject> submitted(String clientCode) {
        return new ArrayList<>(submitted.getOrDefault(clientCode, Collections.<JSONObject>emptyList()));
    }

    /** The last code the stand-in SMS sent to this mobile. */
    public synchronized String sentCode(String mobile) {
        String code = null;
        for (Map.Entry<String, String> sent : codes.entrySet()) {
            if (sent.getKey().endsWith(":" + mobile)) code = sent.getValue();
        }
        return code;
    }

    public synchronized List<JSONObject> corrections() {
        return new ArrayList<>(corrections);
    }

    public synchronized List<JSONObject> feedbacks() {
        return new ArrayList<>(feedbacks);
    }

    private void exchange(HttpExchange ex) throws IOException {
        String code = ex.getRequestHeaders().getFirst("X-Client-Code");
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] reply;
        if (path.startsWith("video/")) {
            video(ex, path.substring(6).replace(".mp4", ""));
            return;
        }
        if (path.startsWith("ebook/")) {
            ebook(ex, path.substring(6).replace(".pdf", ""));
            return;
        }
        if ("GET".equals(ex.getRequestMethod())) {
            String page = path.startsWith("news/") ? newsPage(path.substring(5))
                    : path.equals("special_exam/ranking") ? rankingPage(ex.getRequestURI().getQuery())
                    : path.equals("task/ranking") ? taskRankingPage(ex.getRequestURI().getQuery())
                    : seed.getJSONObject("pages").getString(path);
            reply = (page == null ? "<html><head><title>404</title></head></html>" : page.replace("{server}", url()))
                    .getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(page == null ? 404 : 200, reply.length);
        } else {
            reply = answer(path, read(ex.getRequestBody()), code == null ? "" : code);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, reply.length);
        }
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    private synchronized byte[] answer(String area, String body, String clientCode) {
        calls.add(area);
        JSONObject rt = new JSONObject(true);
        JSONObject reply = new JSONObject(true);
        reply.put("rt", rt);
        try {
            List<JSONObject> entries = new ArrayList<>();
            JSONObject params = receive(body, clientCode, entries);
            Area handler = areas.get(area);
            if (handler == null) throw new Refusal("未知接口: " + area);
            String userId = sessions.get(clientCode);
            Call call = new Call(area, params, clientCode, userId == null ? null : user(userId));
            watched(call, entries);
            JSONObject d = handler.handle(call);
            rt.put("s", 1);
            rt.put("d", d);
            reply.put("dp", call.dp);
        } catch (Refusal r) {
            rt.put("s", 0);
            rt.put("msg", r.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            rt.put("s", 0);
            rt.put("msg", "服务器内部错误: " + area);
        }
        return JSON.toJSONBytes(reply, SerializerFeature.DisableCircularReferenceDetect);
    }

    /** Parses the body into the call's params, recording its submit queue {"s": {group: {key: entry}}} in entries. */
    private JSONObject receive(String body, String clientCode, List<JSONObject> entries) throws Refusal {
        JSONObject params;
        try {
            params = body.trim().isEmpty() ? new JSONObject() : JSON.parseObject(body, Feature.OrderedField);
            JSONObject queue = params.getJSONObject("s");
            params.remove("s");
            if (queue != null) {
                for (String group : queue.keySet()) {
                    JSONObject items = queue.getJSONObject(group);
                    for (String key : items.keySet()) entries.add(items.getJSONObject(key));
                }
            }
        } catch (RuntimeException e) {
            throw new Refusal("请求数据格式错误");
        }
        submitted.computeIfAbsent(clientCode, k -> new ArrayList<>()).addAll(entries);
        return params;
    }

    private JSONObject startup(Call call) {
        JSONObject c = JSON.parseObject(seed.getJSONObject("config").toJSONString().replace("{server}", url()),
                Feature.OrderedField);
        JSONObject dpstatus = new JSONObject(true);
        dpstatus.put("updated", System.currentTimeMillis() / 1000);
        c.put("dpstatus", dpstatus);
        JSONObject p = copy(seed.getJSONObject("public"));
        p.put("user", call.user == null ? new JSONObject() : userData(call.user));
        call.dp("c", c);
        call.dp("u", units());
        call.dp("p", p);
        return cmd(call.user == null ? "openUnit://portal" : firstTabCmd(c));
    }

    /** Unit texts with {server} pointing here, and the home news block's list: the latest news. */
    private JSONObject units() {
        JSONObject u = JSON.parseObject(seed.getJSONObject("units").toJSONString().replace("{server}", url()),
                Feature.OrderedField);
        List<JSONObject> latest = news(null);
        u.getJSONObject("home").getJSONObject("blocks_news").put("list", latest.subList(0, Math.min(3, latest.size())));
        return u;
    }

    /** The news of a category (all when null), newest first, without their content. */
    private List<JSONObject> news(String gid) {
        List<JSONObject> list = new ArrayList<>();
        for (Object item : seed.getJSONArray("news")) {
            JSONObject news = copy((JSONObject) item);
            if (gid != null && !gid.equals(news.getString("gid"))) continue;
            news.remove("content");
            list.add(news);
        }
        list.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        return list;
    }

    /** One page of a category's news: page 1 is the newest NEWS_PAGE items; past the end the list is empty. */
    private JSONObject newsList(Call call) throws Refusal {
        String gid = call.params.getString("gid");
        int page = call.params.getIntValue("page");
        if (gid == null || page < 1) throw new Refusal("参数错误");
        return page(news(gid), page, NEWS_PAGE);
    }

    /** One page of a list: {"data": the items of that page}, empty past the end. */
    private static JSONObject page(List<JSONObject> all, int page, int size) {
        int from = Math.min((page - 1) * size, all.size());
        return data(all.subList(from, Math.min(from + size, all.size())));
    }

    private synchronized String newsPage(String id) {
        for (Object item : seed.getJSONArray("news")) {
            JSONObject news = (JSONObject) item;
            if (news.getString("id").equals(id)) {
                return "<html><head><title>" + news.getString("title") + "</title></head><body><p>" + news.getString("time")
                        + "</p>" + news.getString("content") + "</body></html>";
            }
        }
        return null;
    }

    /** A special exam's ranking: the users who handed it in, best score first, the asking user's row marked. */
    private synchronized String rankingPage(String query) {
        String id = queryParam(query, "id");
        JSONObject exam = seed.getJSONObject("public").getJSONObject("special_exam").getJSONObject(id);
        if (exam == null) return null;
        StringBuilder rows = new StringBuilder();
        for (JSONObject user : ranked(id)) {
            JSONObject profile = user.getJSONObject("profile");
            rows.append("<li>").append(profile.getString("nickname")).append(" ")
                    .append(JSONPath.eval(user, "$.progress.special." + id + ".score")).append("分")
                    .append(profile.getString("uniquecode").equals(queryParam(query, "code")) ? "（我）" : "").append("</li>");
        }
        return "<html><head><title>" + exam.getString("name") + "排名</title></head><body><ol>" + rows + "</ol></body></html>";
    }

    /** A parameter of a URL's query, or "". */
    private static String queryParam(String query, String key) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(key + "=")) return pair.substring(key.length() + 1);
        }
        return "";
    }

    /** The new-user gift, for a signed-in user still within the gift period that registration set. */
    private JSONObject newUserGift(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        if (call.user.getJSONObject("profile").getLongValue("deadline") * 1000 < System.currentTimeMillis()) {
            throw new Refusal("新人礼包已过期");
        }
        return data(seed.getJSONObject("new_user_gift"));
    }

    /** Chooses the user's subject: one of the subjects of the user's subject group. */
    private JSONObject submitSubject(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        JSONObject profile = call.user.getJSONObject("profile");
        String subject = call.params.getString("subject_key");
        if (!groupSubjects(profile.getString("subjectgroup")).contains(subject)) throw new Refusal("该科目不在所选科类中");
        profile.put("subject", subject);
        call.dp("p.user.profile.subject", subject);
        return new JSONObject();
    }

    /** Sets the user's exam category; a chosen subject of another category no longer holds. */
    private JSONObject submitSubjectGroup(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        String key = call.params.getString("sg_key");
        if (groupSubjects(key).isEmpty()) throw new Refusal("科类不存在");
        JSONObject profile = call.user.getJSONObject("profile");
        profile.put("subjectgroup", key);
        call.dp("p.user.profile.subjectgroup", key);
        if (!groupSubjects(key).contains(profile.getString("subject"))) {
            profile.remove("subject");
            call.dp("p.user.profile.subject", "");
        }
        return new JSONObject();
    }

    /** The subjects of a subject group. */
    private JSONArray groupSubjects(String key) {
        for (Object group : seed.getJSONObject("public").getJSONArray("subjectgroup")) {
            JSONObject sg = find(((JSONObject) group).getJSONArray("child"), "key", key);
            if (sg != null) return sg.getJSONArray("subject");
        }
        return new JSONArray();
    }

    private JSONObject login(Call call) throws Refusal {
        JSONObject user = userByMobile(call.params.getString("mobile"));
        if (user == null || !user.getString("password").equals(call.params.getString("password"))) {
            throw new Refusal("手机号或密码错误");
        }
        return signIn(call, user);
    }

    /** A bound WeChat identity signs in; an unknown one is kept for this client until a mobile is bound to it. */
    private JSONObject weixin(Call call) throws Refusal {
        String openid = call.params.getString("openid");
        if (openid == null || openid.isEmpty()) throw new Refusal("微信授权失败");
        for (Object user : seed.getJSONArray("users")) {
            if (openid.equals(((JSONObject) user).getString("wx_openid"))) return signIn(call, (JSONObject) user);
        }
        unbound.put(call.clientCode, call.params);
        return cmd("openUnit://binding?from=weixin");
    }

    private JSONObject bindMobile(Call call) throws Refusal {
        JSONObject identity = unbound.get(call.clientCode);
        if (!"weixin".equals(call.params.getString("from")) || identity == null) throw new Refusal("请先使用微信登录");
        JSONObject user = newUser(call, identity);
        unbound.remove(call.clientCode);
        return signIn(call, user);
    }

    /**
     * Sends a code for "regist" or "update" (a new mobile) or "reset" (a registered one) through the stand-in SMS:
     * stdout.
     */
    private JSONObject sendCode(Call call, String type) throws Refusal {
        String mobile = call.params.getString("mobile");
        if (!isMobile(mobile)) throw new Refusal("请输入正确的手机号");
        boolean newMobile = "regist".equals(type) || "update".equals(type);
        if (newMobile && userByMobile(mobile) != null) throw new Refusal("该手机号已注册");
        if ("reset".equals(type) && userByMobile(mobile) == null) throw new Refusal("该手机号未注册");
        if (!newMobile && !"reset".equals(type)) throw new Refusal("验证码类型错误");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + mobile, code);
        System.out.println("stand-in SMS to " + mobile + ": " + code);
        return msg("验证码已发送");
    }

    private void checkCode(Call call, String type) throws Refusal {
        String key = type + ":" + call.params.getString("mobile");
        if (!codes.containsKey(key) || !codes.get(key).equals(call.params.getString("code"))) {
            throw new Refusal("验证码错误");
        }
        codes.remove(key);
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static void checkPassword(String password) throws Refusal {
        if (password == null || password.length() < 6) throw new Refusal("密码至少6位");
    }

    /** Adds a user for a mobile whose "regist" code checks, from the seed's new_profile (and a WeChat identity). */
    private JSONObject newUser(Call call, JSONObject identity) throws Refusal {
        checkPassword(call.params.getString("password"));
        checkCode(call, "regist");
        String mobile = call.params.getString("mobile");
        JSONArray users = seed.getJSONArray("users");
        String id = String.valueOf(1001 + users.size());
        JSONObject profile = copy(seed.getJSONObject("new_profile"));
        profile.put("id", id);
        profile.put("mobile", mobile);
        profile.put("uniquecode", "u" + id);
        profile.put("nickname", identity == null ? "用户" + mobile.substring(7) : identity.getString("nickname"));
        profile.put("deadline", System.currentTimeMillis() / 1000 + GIFT_DAYS * 24 * 3600);
        JSONObject user = new JSONObject(true);
        user.put("id", id);
        user.put("mobile", mobile);
        user.put("password", call.params.getString("password"));
        if (identity != null) {
            user.put("wx_openid", identity.getString("openid"));
            profile.put("icon", identity.getString("portrait"));
        }
        user.put("profile", profile);
        JSONArray coupons = new JSONArray();
        for (Object gift : seed.getJSONObject("new_user_gift").getJSONArray("list")) {
            if ("coupon".equals(((JSONObject) gift).getString("type"))) grant(coupons, ((JSONObject) gift).getString("no"), "gift", "");
        }
        user.put("coupon", coupons);
        users.add(user);
        return user;
    }

    private JSONObject resetPassword(Call call) throws Refusal {
        checkPassword(call.params.getString("password"));
        checkCode(call, "reset");
        userByMobile(call.params.getString("mobile")).put("password", call.params.getString("password"));
        return msg("密码已重置，请使用新密码登录");
    }

    /** Changes one thing of the signed-in user's: nickname, avatar, mobile (with an "update" code) or password. */
    private JSONObject updateUserInfo(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        JSONObject profile = call.user.getJSONObject("profile");
        JSONObject params = call.params;
        if (params.containsKey("nickname")) {
            String nickname = params.getString("nickname").trim();
            if (nickname.isEmpty()) throw new Refusal("请填写您的昵称");
            profile.put("nickname", nickname);
        } else if (params.containsKey("icon")) {
            profile.put("icon", params.getString("icon"));
        } else if (params.containsKey("mobile")) {
            checkCode(call, "update");
            call.user.put("mobile", params.getString("mobile"));
            profile.put("mobile", params.getString("mobile"));
        } else if (params.containsKey("password")) {
            if (!call.user.getString("password").equals(params.getString("old_password"))) throw new Refusal("原密码错误");
            checkPassword(params.getString("password"));
            call.user.put("password", params.getString("password"));
        } else {
            throw new Refusal("参数错误");
        }
        call.dp("p.user.profile", profile);
        return msg("修改成功");
    }

    /** Keeps a feedback: its content, and its type when it is one that u.settings.feedback.list offers. */
    private JSONObject feedback(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        String content = call.params.getString("content");
        if (content == null || content.trim().isEmpty()) throw new Refusal("请输入反馈内容");
        String type = call.params.getString("type");
        if (type != null) {
            boolean offered = false;
            for (Object item : seed.getJSONObject("units").getJSONObject("settings").getJSONObject("feedback").getJSONArray("list")) {
                offered |= type.equals(((JSONObject) item).getString("type"));
            }
            if (!offered) throw new Refusal("反馈类型错误");
        }
        JSONObject feedback = new JSONObject(true);
        feedback.put("user", call.user.getString("id"));
        feedback.put("type", type);
        feedback.put("content", content);
        feedbacks.add(feedback);
        return msg("感谢您的反馈");
    }

    /** Ends this client's sign-in and clears p.user. */
    private JSONObject signOut(Call call) {
        sessions.remove(call.clientCode);
        call.dp("p.user", new JSONObject());
        return new JSONObject();
    }

    /** Removes the signed-in user: every client's sign-in of it ends and it can no longer log in. */
    private JSONObject deleteUser(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        seed.getJSONArray("users").remove(call.user);
        sessions.values().removeIf(call.user.getString("id")::equals);
        call.dp("p.user", new JSONObject());
        return msg("账号已注销");
    }

    /** The user's messages that the user has not deleted, newest first. */
    private List<JSONObject> messages(JSONObject user) {
        Set<String> deleted = deletedMessages.getOrDefault(user.getString("id"), Collections.<String>emptySet());
        List<JSONObject> list = new ArrayList<>();
        for (Object item : JSON.parseArray(seed.getJSONArray("messages").toJSONString().replace("{server}", url()))) {
            if (!deleted.contains(((JSONObject) item).getString("id"))) list.add((JSONObject) item);
        }
        list.sort((a, b) -> b.getString("addtime").compareTo(a.getString("addtime")));
        return list;
    }

    private JSONObject messageList(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        int page = call.params.getIntValue("page");
        if (page < 1) throw new Refusal("参数错误");
        return page(messages(call.user), page, MESSAGE_PAGE);
    }

    private JSONObject deleteMessage(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        String id = call.params.getString("mid");
        if (messages(call.user).stream().noneMatch(message -> message.getString("id").equals(id))) {
            throw new Refusal("消息不存在");
        }
        deletedMessages.computeIfAbsent(call.user.getString("id"), k -> new HashSet<>()).add(id);
        return new JSONObject();
    }

    /** The promoter's direct team size, and its commissions of this month and in all. */
    private JSONObject factorInfo(Call call) throws Refusal {
        String id = promoter(call).getString("id");
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        double monthly = 0, total = 0;
        for (JSONObject income : factor("income", "promoter", id)) {
            total += income.getDoubleValue("money");
            if (income.getString("time").startsWith(month)) monthly += income.getDoubleValue("money");
        }
        JSONObject data = new JSONObject(true);
        data.put("number", String.valueOf(factor("members", "parent", id).size()));
        data.put("month", String.format("%.2f", monthly));
        data.put("total", String.format("%.2f", total));
        return data(data);
    }

    /** A page of the promoter's team (type my), commissions (type record), or the team of a promoter in it (fid). */
    private JSONObject factorList(Call call) throws Refusal {
        String id = promoter(call).getString("id");
        int page = call.params.getIntValue("page");
        if ("record".equals(call.params.getString("type"))) return page(factor("income", "promoter", id), page, FACTOR_PAGE);
        String fid = call.params.getString("fid");
        if (fid != null) {
            JSONObject lower = find(seed.getJSONObject("factor").getJSONArray("members"), "id", fid);
            if (lower == null || !id.equals(lower.getString("parent"))) throw new Refusal("无权查看该团队");
            id = fid;
        }
        List<JSONObject> team = new ArrayList<>();
        for (JSONObject member : factor("members", "parent", id)) {
            JSONObject row = copy(member);
            row.put("fid", member.getString("id"));
            row.put("number", String.valueOf(factor("members", "parent", member.getString("id")).size()));
            double spent = 0;
            for (JSONObject income : factor("income", "member", member.getString("id"))) spent += income.getDoubleValue("amount");
            row.put("amount", String.format("%.2f", spent));
            team.add(row);
        }
        return page(team, page, FACTOR_PAGE);
    }

    /** A first-level promoter makes a member of the team, or a new person, a promoter under them with a commission. */
    private JSONObject addPromoter(Call call) throws Refusal {
        String id = promoter(call).getString("id");
        JSONObject factor = call.user.getJSONObject("factor");
        if (factor == null || factor.getIntValue("level") != 1) throw new Refusal("仅一级推广员可添加推广员");
        String mobile = call.params.getString("mobile");
        if (!isMobile(mobile)) throw new Refusal("手机号码格式错误");
        JSONArray members = seed.getJSONObject("factor").getJSONArray("members");
        JSONObject member = find(members, "mobile", mobile);
        if (member != null && (!id.equals(member.getString("parent")) || "1".equals(member.getString("role")))) {
            throw new Refusal("该用户已是推广员或已有上级");
        }
        if (member == null) {
            member = new JSONObject(true);
            member.put("id", String.valueOf(2001 + members.size()));
            member.put("parent", id);
            member.put("nickname", call.params.getString("name"));
            member.put("mobile", mobile);
            member.put("portrait", "");
            members.add(member);
        }
        member.put("role", "1");
        member.put("scale", call.params.getString("scale") + "%");
        return msg("添加成功");
    }

    /** Takes the promoter standing from a promoter of the caller's team, who stays a member. */
    private JSONObject revokePromoter(Call call) throws Refusal {
        String id = promoter(call).getString("id");
        JSONObject member = find(seed.getJSONObject("factor").getJSONArray("members"), "id", call.params.getString("id"));
        if (member == null || !id.equals(member.getString("parent")) || !"1".equals(member.getString("role"))) {
            throw new Refusal("推广员不存在");
        }
        member.put("role", "0");
        member.put("scale", "");
        return msg("已取消推广资格");
    }

    /** The signed-in user, whose shares may bring a team (p.user.factor level 0 until made a promoter). */
    private static JSONObject promoter(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        return call.user;
    }

    /** The promoter records (members, income) of the seed's factor data whose key holds this value. */
    private List<JSONObject> factor(String records, String key, String value) {
        List<JSONObject> found = new ArrayList<>();
        for (Object record : seed.getJSONObject("factor").getJSONArray(records)) {
            if (value.equals(((JSONObject) record).getString(key))) found.add((JSONObject) record);
        }
        return found;
    }

    /** Adds an address, or changes the one with this id; a default address makes the others not default. */
    private JSONObject saveAddress(Call call) throws Refusal {
        JSONArray addresses = userList(call, "address");
        JSONObject params = call.params;
        for (String field : new String[]{"consignee", "text", "address"}) {
            if (params.getString(field) == null || params.getString(field).trim().isEmpty()) throw new Refusal("请填写完整的收货信息");
        }
        if (!isMobile(params.getString("phone"))) throw new Refusal("手机号码格式错误");
        JSONObject address;
        if (params.getString("id") == null || params.getString("id").isEmpty()) {
            address = new JSONObject(true);
            address.put("id", nextId(addresses));
            addresses.add(address);
        } else {
            address = byId(addresses, params.getString("id"), "地址不存在");
        }
        for (String field : new String[]{"consignee", "phone", "text", "address"}) {
            address.put(field, params.getString(field).trim());
        }
        boolean isDefault = "1".equals(params.getString("default"));
        if (isDefault) {
            for (Object item : addresses) ((JSONObject) item).put("default", "0");
        }
        address.put("default", isDefault ? "1" : "0");
        call.dp("p.user.address", addresses);
        return msg("保存成功");
    }

    private JSONObject deleteAddress(Call call) throws Refusal {
        JSONArray addresses = userList(call, "address");
        addresses.remove(byId(addresses, call.params.getString("id"), "地址不存在"));
        call.dp("p.user.address", addresses);
        return msg("删除成功");
    }

    /** A list of the signed-in user's record (address, coupon), made when missing. */
    private static JSONArray userList(Call call, String key) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        if (!call.user.containsKey(key)) call.user.put(key, new JSONArray());
        return call.user.getJSONArray(key);
    }

    /** The id after the largest in this list, 1 for an empty one. */
    private static String nextId(JSONArray items) {
        int id = 1;
        for (Object item : items) id = Math.max(id, ((JSONObject) item).getIntValue("id") + 1);
        return String.valueOf(id);
    }

    /** Uses an experience coupon of the user's that is unused and still in its period. */
    private JSONObject useCoupon(Call call) throws Refusal {
        JSONArray coupons = userList(call, "coupon");
        JSONObject coupon = byId(coupons, call.params.getString("id"), "优惠券不存在");
        if (!"exp".equals(coupon.getString("type"))) throw new Refusal("该优惠券请在下单时使用");
        if (!"0".equals(coupon.getString("used")) || coupon.getLongValue("pd_to") * 1000 <= System.currentTimeMillis()) {
            throw new Refusal("优惠券已失效");
        }
        coupon.put("used", "1");
        call.dp("p.user.coupon", coupons);
        return msg("使用成功");
    }

    /** The coupons of these numbers that can be claimed. */
    private JSONObject canGetCoupon(Call call) throws Refusal {
        JSONArray nos = call.params.getJSONArray("coupons");
        if (nos == null) throw new Refusal("参数错误");
        JSONArray data = new JSONArray();
        for (Object no : nos) {
            JSONObject coupon = seed.getJSONObject("coupons").getJSONObject(String.valueOf(no));
            if (coupon != null) data.add(coupon);
        }
        return data(data);
    }

    /** Claims one of a product's coupons for the user, once per product. */
    private JSONObject getCoupon(Call call) throws Refusal {
        String productNo = call.params.getString("p_no");
        String no = call.params.getString("no");
        JSONObject product = seed.getJSONObject("public").getJSONObject("product").getJSONObject(productNo);
        if (product == null || product.getJSONArray("coupons") == null || !product.getJSONArray("coupons").contains(no)) {
            throw new Refusal("该商品没有这张优惠券");
        }
        JSONArray coupons = userList(call, "coupon");
        if (has(coupons, no, "get", productNo)) throw new Refusal("已领取过该优惠券");
        grant(coupons, no, "get", productNo);
        call.dp("p.user.coupon", coupons);
        return msg("领取成功");
    }

    /** Exchanges a redeem code for its coupon, once per user. */
    private JSONObject redeem(Call call) throws Refusal {
        String code = call.params.getString("code") == null ? "" : call.params.getString("code").trim();
        if (code.isEmpty()) throw new Refusal("请输入兑换码");
        String no = seed.getJSONObject("coupon_codes").getString(code);
        if (no == null) throw new Refusal("兑换码无效");
        JSONArray coupons = userList(call, "coupon");
        if (has(coupons, no, "exchange", code)) throw new Refusal("该兑换码已兑换过");
        grant(coupons, no, "exchange", code);
        call.dp("p.user.coupon", coupons);
        return msg("兑换成功");
    }

    /** Whether the list holds a coupon of this number that this source gave. */
    private static boolean has(JSONArray coupons, String no, String sourceType, String reference) {
        for (Object item : coupons) {
            JSONObject coupon = (JSONObject) item;
            if (no.equals(coupon.getString("c_no")) && sourceType.equals(coupon.getString("source_type"))
                    && reference.equals(coupon.getString("source_reference_no"))) {
                return true;
            }
        }
        return false;
    }

    /** Adds a coupon of this number to the list, usable from now for its period's days. */
    private void grant(JSONArray coupons, String no, String sourceType, String reference) {
        JSONObject coupon = copy(seed.getJSONObject("coupons").getJSONObject(no));
        long now = System.currentTimeMillis() / 1000;
        coupon.remove("no");
        coupon.put("id", nextId(coupons));
        coupon.put("c_no", no);
        coupon.put("pd_from", String.valueOf(now));
        coupon.put("pd_to", String.valueOf(now + coupon.getLongValue("period_value") * 24 * 3600));
        coupon.put("used", "0");
        coupon.put("source_type", sourceType);
        coupon.put("source_reference_no", reference);
        coupons.add(coupon);
    }

    private JSONObject product(String no) throws Refusal {
        JSONObject product = no == null ? null : seed.getJSONObject("public").getJSONObject("product").getJSONObject(no);
        if (product == null) throw new Refusal("商品不存在");
        return product;
    }

    /** A course's catalogue: groups with their items. */
    private JSONObject sourceList(Call call) throws Refusal {
        return data(JSON.parse(seed.getJSONObject("sources").getJSONArray(product(call.params.getString("no"))
                .getString("no")).toJSONString().replace("{server}", url()), Feature.OrderedField));
    }

    /** The watch times a queued submit_look_time sends ({"datas": {no: {"times": seconds}}}), kept as the user's. */
    private static void watched(Call call, List<JSONObject> entries) {
        if (call.user == null) return;
        for (JSONObject entry : entries) {
            if (!"submit_look_time".equals(entry.getString("action"))) continue;
            JSONObject datas = entry.getJSONObject("datas");
            for (String no : datas.keySet()) lookTimes(call.user).put(no, datas.getJSONObject(no).getIntValue("times"));
        }
    }

    private static JSONObject lookTimes(JSONObject user) {
        if (!user.containsKey("look_times")) user.put("look_times", new JSONObject(true));
        return user.getJSONObject("look_times");
    }

    /**
     * A catalogue item to study, free or of a product the user owns: its labels as JSON texts (a live one's chat room
     * first, with the user's and the teacher's IM accounts) and its base, with where the user stopped watching.
     */
    private JSONObject studyInfo(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        String no = call.params.getString("id");
        String productNo = catalogueOf(no);
        if (productNo == null) throw new Refusal("课程内容不存在");
        JSONObject source = sourceItem(seed.getJSONObject("sources").getJSONArray(productNo), no);
        if (source.getIntValue("is_free") != 1 && !owns(call, product(productNo))) throw new Refusal("购买后可学习");
        JSONArray label = new JSONArray();
        if (source.containsKey("chatroom")) {
            JSONObject data = new JSONObject(true);
            // The IM accounts are just "u" followed by the user id, and "admin" for the teacher.
            // imAccount gives each one a random sig.
            data.put("user", imAccount("u" + call.user.getString("id")));
            data.put("admin", imAccount("admin"));
            data.put("chatroom", source.getString("chatroom"));
            JSONObject chat = new JSONObject(true);
            chat.put("type", "chatroom");
            chat.put("name", "互动");
            chat.put("data", data);
            label.add(chat.toJSONString());
        }
        for (Object intro : source.containsKey("label") ? source.getJSONArray("label") : new JSONArray()) {
            label.add(((JSONObject) intro).toJSONString());
        }
        JSONObject base = new JSONObject(true);
        base.put("id", no);
        base.put("name", source.getString("name"));
        base.put("img", "");
        base.put("url", videoUrl(no));
        base.put("sd_url", videoUrl(no));
        base.put("process", lookTimes(call.user).getIntValue(no));
        base.put("download", source.getIntValue("download"));
        JSONObject data = new JSONObject(true);
        data.put("label", label);
        data.put("base", base);
        return data(data);
    }

    private static JSONObject imAccount(String account) {
        JSONObject im = new JSONObject(true);
        im.put("account", account);
        // The sig is a new random UUID on each call. No IM service issued it, so it only fills the
        // field.
        im.put("sig", UUID.randomUUID().toString());
        return im;
    }

    /**
     * A product's catalogue items that may be cached and, as study/baseInfo allows, studied (free, or of a product the
     * user owns); chapters keep only those, each with its file's URL here.
     */
    private JSONObject downloads(Call call) throws Refusal {
        JSONObject product = product(call.params.getString("no"));
        return data(downloadable(sources(product), owns(call, product)));
    }

    private JSONArray downloadable(JSONArray items, boolean owned) {
        JSONArray kept = new JSONArray();
        for (Object item : items) {
            JSONObject source = copy((JSONObject) item);
            if (source.containsKey("child")) {
                source.put("child", downloadable(source.getJSONArray("child"), owned));
                if (!source.getJSONArray("child").isEmpty()) kept.add(source);
            } else if (source.getIntValue("download") == 1 && (owned || source.getIntValue("is_free") == 1)) {
                source.put("url", videoUrl(source.getString("no")));
                int seconds = Arrays.stream(source.getString("time").split(":")).mapToInt(Integer::parseInt)
                        .reduce(0, (sum, part) -> sum * 60 + part);
                // The m3u8 text is a one-segment playlist that points at the whole .mp4 file, not
                // a list of media segments. Both its target duration and its single segment length
                // are the item's "time" in seconds. For example, "12:30" becomes 12*60+30 = 750,
                // and "1:02:03" becomes (1*60+2)*60+3 = 3723.
                source.put("m3u8", "#EXTM3U\n#EXT-X-TARGETDURATION:" + seconds + "\n#EXTINF:" + seconds + ",\n"
                        + source.getString("url") + "\n#EXT-X-ENDLIST\n");
                kept.add(source);
            }
        }
        return kept;
    }

    /** A cacheable item's file: as many bytes as its size in megabytes, from a Range's start on, at a slow line's pace. */
    private void video(HttpExchange ex, String no) throws IOException {
        JSONObject source = seedSource(no);
        if (source == null || source.getIntValue("download") != 1) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        // The body length comes from the catalogue's "size" text. For example, "1.5M" gives 1.5 ×
        // 1048576 = 1572864 bytes. Every byte sent is zero, so the file has the length of a video
        // but none of its content.
        long size = (long) (Double.parseDouble(source.getString("size").replace("M", "")) * 1024 * 1024);
        String range = ex.getRequestHeaders().getFirst("Range");
        // Only the start of a Range header is read. Both "bytes=1000-" and "bytes=1000-1999" give
        // from = 1000, and the 206 reply runs to the last byte either way, so any end the client
        // asks for is ignored.
        long from = range == null ? 0 : Long.parseLong(range.replaceAll("\\D*(\\d+)-.*", "$1"));
        if (range != null) ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        ex.getResponseHeaders().set("Content-Type", "video/mp4");
        ex.sendResponseHeaders(range == null ? 200 : 206, size - from);
        byte[] piece = new byte[VIDEO_PIECE];
        try (OutputStream out = ex.getResponseBody()) {
            for (long at = from; at < size; at += piece.length) {
                out.write(piece, 0, (int) Math.min(piece.length, size - at));
                out.flush();
                Thread.sleep(VIDEO_PIECE_MS);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** An ebook's PDF: its pages ("pages" of the catalogue item), each blank. */
    private void ebook(HttpExchange ex, String no) throws IOException {
        JSONObject source = seedSource(no);
        if (source == null || !"ebook".equals(source.getString("type"))) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int pages = source.getIntValue("pages");
        StringBuilder kids = new StringBuilder();
        // The PDF is built by hand. Object 1 is the catalog and object 2 is the page tree. Then
        // comes one page object per page, numbered from 3, so 2 pages give Kids "3 0 R 4 0 R". The
        // xref records each object's byte offset. The pages have a 595×842 point (A4) box and no
        // content stream. PDFPagerAdapter counts pages by their "/Type /Page" entries, which the
        // "/Type /Pages" tree does not match.
        for (int i = 0; i < pages; i++) kids.append(i == 0 ? "" : " ").append(3 + i).append(" 0 R");
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        for (int i = 0; i < pages; i++) objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        byte[] reply = pdf.toString().getBytes(StandardCharsets.US_ASCII);
        ex.getResponseHeaders().set("Content-Type", "application/pdf");
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Gives the user a product of this usability (free, or unlocked by a share) without payment. */
    private JSONObject own(Call call, String usability, String done) throws Refusal {
        JSONObject product = product(call.params.getString("no"));
        if (!usability.equals(product.getString("usability"))) throw new Refusal("该商品需购买");
        give(call.user, product);
        call.dp("p.user.virtual_goods." + product.getString("type"), userList(call, "virtual_goods", product.getString("type")));
        return msg(done);
    }

    /** Zeroes the user's record of one practice (type qv: a question set's chapter, kept as <product>_<chapter>). */
    private JSONObject resetSchedule(Call call) throws Refusal {
        String type = call.params.getString("type");
        if ("point".equals(type)) {
            JSONObject states = userRecord(call, "answers", type);
            Set<String> points = new LinkedHashSet<>();
            for (String id : pointQuestions(point(call.params.getString("no")))) {
                if (states.remove(id) != null) points.add(question(id).getString("pk"));
            }
            for (String pk : points) countPoints(call, pk);
            return msg("已重置");
        }
        String key = product(call.params.getString("item_no")).getString("no") + "_" + call.params.getString("no");
        JSONObject record = new JSONObject(true);
        record.put("exercise", 0);
        record.put("wrong", 0);
        record.put("consolidate", 0);
        userRecord(call, "progress", type).put(key, record);
        userRecord(call, "answers", type).remove(key);
        call.dp("p.user.progress." + type + "." + key, record);
        return msg("已重置");
    }

    /**
     * A practice chapter or exam paper of a product, with the user's saved answers: only free items or items of an
     * owned product. An exam starts afresh in mode 1 and 0, continues in mode 2 and is reviewed in mode 3.
     */
    private JSONObject getQuestion(Call call) throws Refusal {
        String type = call.params.getString("type");
        if ("point".equals(type)) return pointQuestion(call);
        if ("wrong".equals(type)) return wrongQuestion(call);
        if ("favorite".equals(type) || "note".equals(type)) {
            String qid = question(call.params.getString("no")).getString("id");
            return practice(type + "_" + qid, qid, "", Collections.singletonList(qid), "0");
        }
        if ("special".equals(type)) return specialQuestion(call);
        JSONObject product = product(call.params.getString("item_no"));
        String no = call.params.getString("no");
        JSONObject item = sourceItem(sources(product), no);
        if (item == null) throw new Refusal("题目不存在");
        if (item.getIntValue("is_free") != 1 && !owns(call, product)) throw new Refusal("请先购买");
        String mode = call.params.getString("mode");
        return sheet(call, type, product.getString("no"), no, "0".equals(mode) || "1".equals(mode));
    }

    /**
     * A special exam's paper: taken (mode 1 afresh, 2 going on) while the exam is open and the user has not handed
     * it in, its analysis (mode 3) once handed in, and a retake, kept as an exam (mode 4 afresh, 5 going on), once
     * handed in or over.
     */
    private JSONObject specialQuestion(Call call) throws Refusal {
        String id = call.params.getString("item_no");
        JSONObject exam = specialExam(id);
        long now = System.currentTimeMillis() / 1000;
        boolean over = exam.getLongValue("submit_time") != 0 && now >= exam.getLongValue("submit_time");
        boolean handedIn = specialHandedIn(call, id);
        String mode = call.params.getString("mode");
        if ("1".equals(mode) || "2".equals(mode)) {
            if (now < exam.getLongValue("start_time")) throw new Refusal("考试未开始");
            if (over) throw new Refusal("考试已结束");
            if (handedIn) throw new Refusal("您已交卷");
        } else if ("3".equals(mode)) {
            if (!handedIn) throw new Refusal("交卷后才能查看解析");
        } else if (!handedIn && !over) {
            throw new Refusal("考试结束后才能补考");
        }
        String type = "4".equals(mode) || "5".equals(mode) ? "exam" : "special";
        return sheet(call, type, id, exam.getString("qv_no"), "1".equals(mode) || "4".equals(mode));
    }

    /** A paper to answer, kept as <item>_<paper>, with the user's saved answers unless it starts afresh. */
    private JSONObject sheet(Call call, String type, String itemNo, String no, boolean afresh) throws Refusal {
        JSONObject paper = paper(no);
        String key = itemNo + "_" + no;
        JSONObject saved = afresh ? null : userRecord(call, "answers", type).getJSONObject(key);
        JSONObject data = new JSONObject(true);
        data.put("type", "exam".equals(type) || "special".equals(type) ? "exam" : "normal");
        data.put("commit", "1");
        data.put("id", key);
        data.put("no", no);
        data.put("item_no", itemNo);
        data.put("answer_time", saved == null ? 0 : saved.getIntValue("answer_time"));
        data.put("cover", paper.get("cover"));
        data.put("groups", paper.get("groups"));
        data.put("qd", paper.get("qd"));
        putQuestions(data, paper.getJSONArray("questions"));
        if (saved != null) data.put("answer", saved.getJSONObject("answer"));
        return data(data);
    }

    /** Puts the groups of questions of these ids, each with its answer statistics, and their scores. */
    private void putQuestions(JSONObject data, JSONArray idGroups) throws Refusal {
        JSONArray groups = new JSONArray();
        JSONObject scores = new JSONObject(true);
        for (Object ids : idGroups) {
            JSONArray group = new JSONArray();
            for (Object id : (JSONArray) ids) {
                JSONObject question = copy(question((String) id));
                int answered = question.getIntValue("answered");
                int wrong = question.getIntValue("wrong");
                question.put("w", String.valueOf(wrong));
                question.put("p", answered == 0 ? "" : String.valueOf((answered - wrong) * 100 / answered));
                scores.put((String) id, question.remove("score"));
                question.remove("answered");
                question.remove("wrong");
                group.add(question);
            }
            groups.add(group);
        }
        data.put("questions", groups);
        data.put("scores", scores);
    }

    /**
     * A round of a knowledge point's practice: the questions of the point and the points under it that the user has
     * not answered or has got wrong, or all of them once each is answered right. A share-locked point waits for a share.
     */
    private JSONObject pointQuestion(Call call) throws Refusal {
        JSONObject point = point(call.params.getString("no"));
        if (point.getIntValue("share") == 1 && !userList(call, "share_point").contains(point.getString("key"))) {
            throw new Refusal("分享后即可解锁");
        }
        List<String> all = pointQuestions(point);
        if (all.isEmpty()) throw new Refusal("该知识点暂无题目");
        JSONObject states = userRecord(call, "answers", "point");
        List<String> round = new ArrayList<>();
        for (String id : all) {
            if (!states.containsKey(id) || "wrong".equals(states.getString(id))) round.add(id);
        }
        return practice("point_" + point.getString("key"), point.getString("key"), "", round.isEmpty() ? all : round, "1");
    }

    /**
     * A practice of the user's wrong answers, of a knowledge point (mode point) or of a question set or one of its
     * chapters (mode qv): the ones consolidated since (consolidate 1) or the ones still waiting (consolidate 0).
     */
    private JSONObject wrongQuestion(Call call) throws Refusal {
        String no = call.params.getString("no");
        boolean consolidated = "1".equals(call.params.getString("consolidate"));
        Set<String> ids = new LinkedHashSet<>();
        if ("point".equals(call.params.getString("mode"))) {
            JSONObject states = userRecord(call, "answers", "point");
            for (String id : pointQuestions(point(no))) {
                if ((consolidated ? "consolidated" : "wrong").equals(states.getString(id))) ids.add(id);
            }
        } else {
            for (String key : sheetKeys(call)) {
                for (String id : wrongAnswers(userRecord(call, "answers", "qv").getJSONObject(key))) {
                    if (consolidated(call, "qv", key).contains(id) == consolidated) ids.add(id);
                }
            }
        }
        if (ids.isEmpty()) throw new Refusal("暂无错题");
        return practice("wrong_" + no, no, call.params.getString("item_no"), new ArrayList<>(ids), "1");
    }

    /** The user's practice sheets of a product (no is the product) or of one chapter of it (<product>_<chapter>). */
    private List<String> sheetKeys(Call call) throws Refusal {
        String product = product(call.params.getString("item_no")).getString("no");
        String no = call.params.getString("no");
        List<String> keys = new ArrayList<>();
        for (String key : userRecord(call, "answers", "qv").keySet()) {
            if (key.equals(product + "_" + no) || product.equals(no) && key.startsWith(product + "_")) keys.add(key);
        }
        return keys;
    }

    /** The questions of an answer sheet that were answered wrong. */
    private List<String> wrongAnswers(JSONObject sheet) throws Refusal {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Object> given : sheet.getJSONObject("answer").entrySet()) {
            if (!isRight(question(given.getKey()), ((JSONObject) given.getValue()).getJSONArray("a"))) ids.add(given.getKey());
        }
        return ids;
    }

    /** The questions of a sheet that the user has answered right in a wrong-answer practice since. */
    private static JSONArray consolidated(Call call, String type, String key) throws Refusal {
        JSONObject sheets = userRecord(call, "consolidated", type);
        if (!sheets.containsKey(key)) sheets.put(key, new JSONArray());
        return sheets.getJSONArray(key);
    }

    /** A practice of these questions in one group, handed in to be recorded (commit 1) or only answered (commit 0). */
    private JSONObject practice(String id, String no, String itemNo, List<String> ids, String commit) throws Refusal {
        JSONObject data = new JSONObject(true);
        data.put("type", "normal");
        data.put("commit", commit);
        data.put("id", id);
        data.put("no", no);
        data.put("item_no", itemNo);
        data.put("answer_time", 0);
        JSONArray groups = new JSONArray();
        groups.add(new JSONArray(new ArrayList<>(ids)));
        putQuestions(data, groups);
        return data(data);
    }

    /** The knowledge point of this key. */
    private JSONObject point(String key) throws Refusal {
        List<JSONObject> path = pointPath(key);
        return path.get(path.size() - 1);
    }

    /** The knowledge points from a subject's top level down to the point of this key. */
    private List<JSONObject> pointPath(String key) throws Refusal {
        for (Object tree : seed.getJSONObject("public").getJSONObject("point").values()) {
            List<JSONObject> path = pointPath((JSONArray) tree, key);
            if (path != null) return path;
        }
        throw new Refusal("知识点不存在");
    }

    private static List<JSONObject> pointPath(JSONArray points, String key) {
        for (Object item : points == null ? new JSONArray() : points) {
            JSONObject point = (JSONObject) item;
            List<JSONObject> path = point.getString("key").equals(key) ? new ArrayList<>() : pointPath(point.getJSONArray("child"), key);
            if (path != null) {
                path.add(0, point);
                return path;
            }
        }
        return null;
    }

    /** The questions of a knowledge point and of the points under it. */
    private List<String> pointQuestions(JSONObject point) {
        Set<String> keys = new HashSet<>();
        pointKeys(point, keys);
        return questionsOf(keys);
    }

    /** The questions of these knowledge points. */
    private List<String> questionsOf(Set<String> points) {
        List<String> ids = new ArrayList<>();
        for (Object item : seed.getJSONObject("questions").values()) {
            if (points.contains(((JSONObject) item).getString("pk"))) ids.add(((JSONObject) item).getString("id"));
        }
        return ids;
    }

    private static void pointKeys(JSONObject point, Set<String> keys) {
        keys.add(point.getString("key"));
        for (Object child : point.containsKey("child") ? point.getJSONArray("child") : new JSONArray()) {
            pointKeys((JSONObject) child, keys);
        }
    }

    /**
     * Marks a knowledge point's round: a question answered right after being wrong is consolidated. Then recounts the
     * points of the answered questions.
     */
    private JSONObject submitPoint(Call call) throws Refusal {
        JSONObject states = userRecord(call, "answers", "point");
        Set<String> points = new LinkedHashSet<>();
        for (Object item : call.params.getJSONArray("answer")) {
            JSONObject given = (JSONObject) item;
            JSONObject question = question(given.getString("id"));
            boolean right = isRight(question, given.getJSONArray("a"));
            String before = states.getString(question.getString("id"));
            if (before == null) countAnswer(question, right);
            states.put(question.getString("id"), !right ? "wrong" : before == null || "right".equals(before) ? "right" : "consolidated");
            points.add(question.getString("pk"));
        }
        for (String pk : points) countPoints(call, pk);
        if ("point".equals(call.params.getString("type"))) remember(call, point(call.params.getString("no")).getString("name"));
        return handedIn(call);
    }

    /**
     * Recounts the user's record of each point on the way to this one: the questions of that point itself that were
     * answered, got wrong (consolidated ones too) and consolidated.
     */
    private void countPoints(Call call, String key) throws Refusal {
        JSONObject states = userRecord(call, "answers", "point");
        JSONObject progress = userRecord(call, "progress", "point");
        for (JSONObject point : pointPath(key)) {
            int exercise = 0;
            int wrong = 0;
            int consolidate = 0;
            for (String id : states.keySet()) {
                if (!point.getString("key").equals(question(id).getString("pk"))) continue;
                exercise++;
                if (!"right".equals(states.getString(id))) wrong++;
                if ("consolidated".equals(states.getString(id))) consolidate++;
            }
            JSONObject record = new JSONObject(true);
            record.put("exercise", exercise);
            record.put("wrong", wrong);
            record.put("consolidate", consolidate);
            progress.put(point.getString("key"), record);
            call.dp("p.user.progress.point." + point.getString("key"), record);
        }
    }

    /** Keeps the practice just handed in as the user's last one, to continue from the study report. */
    private static void remember(Call call, String name) {
        JSONObject last = new JSONObject(true);
        for (String field : new String[]{"type", "no", "item_no"}) last.put(field, call.params.getString(field));
        last.put("name", name);
        call.user.put("last_practice", last);
    }

    /** Unlocks a share-locked knowledge point for the user. */
    private JSONObject unlockPoint(Call call) throws Refusal {
        String key = point(call.params.getString("no")).getString("key");
        JSONArray shared = userList(call, "share_point");
        if (!shared.contains(key)) shared.add(key);
        call.dp("p.user.share_point", shared);
        return msg("解锁成功");
    }

    /**
     * The user's study report over the questions of the subject group: questions answered in any practice, exam or
     * knowledge point, those whose last answer of a kind is wrong, favourited questions and notes written.
     */
    private JSONObject report(Call call) throws Refusal {
        List<String> group = questionsOf(groupPoints(call));
        Set<String> answered = new HashSet<>();
        Set<String> wrong = new HashSet<>();
        JSONObject answers = call.user.containsKey("answers") ? call.user.getJSONObject("answers") : new JSONObject();
        for (String type : answers.keySet()) {
            for (Map.Entry<String, Object> entry : answers.getJSONObject(type).entrySet()) {
                if ("point".equals(type)) {
                    answered.add(entry.getKey());
                    if ("wrong".equals(entry.getValue())) wrong.add(entry.getKey());
                    continue;
                }
                answered.addAll(((JSONObject) entry.getValue()).getJSONObject("answer").keySet());
                wrong.addAll(wrongAnswers((JSONObject) entry.getValue()));
            }
        }
        answered.retainAll(group);
        wrong.retainAll(group);
        Set<String> favorites = new HashSet<>();
        for (Object favorite : userList(call, "question_favorite")) favorites.add(((JSONObject) favorite).getString("qid"));
        favorites.retainAll(group);
        int notes = 0;
        for (String id : group) notes += notes(id, call.user.getString("id"), true).size();
        JSONObject data = new JSONObject(true);
        data.put("exercise", String.valueOf(answered.size()));
        data.put("wrong", String.valueOf(wrong.size()));
        data.put("favorite", String.valueOf(favorites.size()));
        data.put("note", String.valueOf(notes));
        return data(data);
    }

    /** The keys of the knowledge points of the user's subject group. */
    private Set<String> groupPoints(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        Set<String> keys = new HashSet<>();
        for (Object subject : groupSubjects(call.user.getJSONObject("profile").getString("subjectgroup"))) {
            JSONArray points = seed.getJSONObject("public").getJSONObject("point").getJSONArray((String) subject);
            for (Object point : points == null ? new JSONArray() : points) pointKeys((JSONObject) point, keys);
        }
        return keys;
    }

    /** The practice the user handed in last, or "" when there is none. */
    private JSONObject lastPractice(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        return data(call.user.containsKey("last_practice") ? call.user.get("last_practice") : "");
    }

    /**
     * Clears the user's practice of the subject group: the answers and records of its knowledge points and of its
     * products' chapters and exams, and the last practice. Special exams, which are no product's, stay.
     */
    private JSONObject resetProgress(Call call) throws Refusal {
        Set<String> points = groupPoints(call);
        List<String> questions = questionsOf(points);
        String sg = call.user.getJSONObject("profile").getString("subjectgroup");
        for (String key : new String[]{"answers", "progress"}) {
            JSONObject records = call.user.containsKey(key) ? call.user.getJSONObject(key) : new JSONObject();
            for (String type : records.keySet()) {
                for (String item : new ArrayList<>(records.getJSONObject(type).keySet())) {
                    JSONObject product = seed.getJSONObject("public").getJSONObject("product").getJSONObject(item.split("_")[0]);
                    boolean inGroup = "point".equals(type) ? points.contains(item) || questions.contains(item)
                            : product != null && product.getJSONArray("sg_key").contains(sg);
                    if (inGroup) records.getJSONObject(type).remove(item);
                }
            }
            call.dp("p.user." + key, records);
        }
        call.user.remove("last_practice");
        return msg("已重置");
    }

    /** An exam paper's name, total score, time (minutes), explanation and number of questions. */
    private JSONObject examCover(Call call) throws Refusal {
        JSONObject paper = paper(call.params.getString("no"));
        int score = 0;
        int number = 0;
        for (Object ids : paper.getJSONArray("questions")) {
            for (Object id : (JSONArray) ids) {
                score += question((String) id).getIntValue("score");
                number++;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("name", paper.getString("name"));
        data.put("score", score);
        data.put("test_time", paper.getIntValue("test_time"));
        data.put("explanation", paper.getString("explanation"));
        data.put("question_number", number);
        return data(data);
    }

    /**
     * Marks an answer sheet against the keys, keeps it for continuing and reviewing, counts each newly answered
     * question in its statistics and updates the user's progress: an exam's time, answered number, score and status,
     * a practice's answered, wrong and consolidated numbers; the item goes first in the user's study history. A special
     * exam (or its retake, kept as an exam) is not a product's item and stays out of the history.
     */
    private JSONObject submitAnswers(Call call) throws Refusal {
        String type = call.params.getString("type");
        if ("point".equals(type)) return submitPoint(call);
        if ("wrong".equals(type)) return submitWrong(call);
        String itemNo = call.params.getString("item_no");
        boolean special = seed.getJSONObject("public").getJSONObject("special_exam").containsKey(itemNo);
        if ("special".equals(type) && specialHandedIn(call, itemNo)) throw new Refusal("您已交卷");
        JSONObject product = special ? specialExam(itemNo) : product(itemNo);
        String key = itemNo + "_" + call.params.getString("no");
        paper(call.params.getString("no"));
        JSONObject sheets = userRecord(call, "answers", type);
        JSONObject previous = sheets.containsKey(key) ? sheets.getJSONObject(key).getJSONObject("answer") : new JSONObject();
        JSONObject answer = new JSONObject(true);
        int score = 0;
        for (Object item : call.params.getJSONArray("answer")) {
            JSONObject given = (JSONObject) item;
            JSONObject question = question(given.getString("id"));
            boolean right = isRight(question, given.getJSONArray("a"));
            if (right) score += question.getIntValue("score");
            if (!previous.containsKey(given.getString("id"))) countAnswer(question, right);
            JSONObject a = new JSONObject(true);
            a.put("a", given.getJSONArray("a"));
            answer.put(given.getString("id"), a);
        }
        JSONObject sheet = new JSONObject(true);
        sheet.put("answer", answer);
        sheet.put("answer_time", call.params.getIntValue("answer_time"));
        sheets.put(key, sheet);
        if (!special) study(call, product, call.params.getString("no"));
        if ("special".equals(type)) {
            specialRecord(call, answer.size(), score);
        } else if ("exam".equals(type)) {
            JSONObject record = new JSONObject(true);
            record.put("answer_time", call.params.getIntValue("answer_time"));
            record.put("answer_number", answer.size());
            record.put("score", score);
            record.put("status", call.params.getString("status"));
            userRecord(call, "progress", type).put(key, record);
            call.dp("p.user.progress." + type + "." + key, record);
        } else {
            countSheet(call, type, key);
            remember(call, sourceItem(sources(product), call.params.getString("no")).getString("name"));
        }
        JSONObject d = handedIn(call);
        d.put("score", score);
        return d;
    }

    /**
     * Marks a wrong-answer practice of a question set: a question answered right is consolidated in the sheets
     * practised, one answered wrong again is not. A knowledge point's is marked as its own practice.
     */
    private JSONObject submitWrong(Call call) throws Refusal {
        if ("point".equals(call.params.getString("mode"))) return submitPoint(call);
        List<String> keys = sheetKeys(call);
        for (Object item : call.params.getJSONArray("answer")) {
            JSONObject given = (JSONObject) item;
            boolean right = isRight(question(given.getString("id")), given.getJSONArray("a"));
            for (String key : keys) {
                consolidated(call, "qv", key).remove(given.getString("id"));
                if (right) consolidated(call, "qv", key).add(given.getString("id"));
            }
        }
        for (String key : keys) countSheet(call, "qv", key);
        return handedIn(call);
    }

    /** Recounts the user's record of a practice sheet: the questions answered, those wrong, and of them consolidated. */
    private void countSheet(Call call, String type, String key) throws Refusal {
        JSONObject sheet = userRecord(call, "answers", type).getJSONObject(key);
        List<String> wrong = wrongAnswers(sheet);
        JSONObject record = new JSONObject(true);
        record.put("exercise", sheet.getJSONObject("answer").size());
        record.put("wrong", wrong.size());
        wrong.retainAll(consolidated(call, type, key));
        record.put("consolidate", wrong.size());
        userRecord(call, "progress", type).put(key, record);
        call.dp("p.user.progress." + type + "." + key, record);
    }

    /** The user's record of a special exam: handed in (status 1, with its place by score) or going on (status 2). */
    private void specialRecord(Call call, int answered, int score) throws Refusal {
        String id = call.params.getString("item_no");
        JSONObject records = userRecord(call, "progress", "special");
        JSONObject record = records.containsKey(id) ? records.getJSONObject(id) : examId(call, id);
        record.put("status", "1".equals(call.params.getString("status")) ? 1 : 2);
        record.put("score", score);
        record.put("answer_number", answered);
        record.put("answer_time", call.params.getIntValue("answer_time"));
        records.put(id, record);
        record.put("ranking", record.getIntValue("status") == 1 ? ranked(id).indexOf(call.user) + 1 : 0);
        call.dp("p.user.progress.special." + id, record);
    }

    /** A new record of the user in a special exam, with the user's exam id, not yet taken. */
    private static JSONObject examId(Call call, String id) {
        JSONObject record = new JSONObject(true);
        record.put("id", id + "_" + call.user.getString("id"));
        for (String field : new String[]{"status", "ranking", "score", "answer_number", "answer_time"}) record.put(field, 0);
        return record;
    }

    /** Registers the user for a special exam that has not begun, once. */
    private JSONObject bookExam(Call call) throws Refusal {
        String id = call.params.getString("id");
        JSONObject exam = specialExam(id);
        JSONObject records = userRecord(call, "progress", "special");
        if (records.containsKey(id)) throw new Refusal("您已报名");
        if (System.currentTimeMillis() / 1000 >= exam.getLongValue("start_time")) throw new Refusal("考试已开始");
        records.put(id, examId(call, id));
        call.dp("p.user.progress.special." + id, records.get(id));
        return msg("报名成功");
    }

    /** The number of users registered for a special exam or taking it. */
    private JSONObject examNumber(Call call) throws Refusal {
        String id = call.params.getString("id");
        specialExam(id);
        int number = 0;
        for (Object user : seed.getJSONArray("users")) {
            if (JSONPath.eval(user, "$.progress.special." + id) != null) number++;
        }
        return data(number);
    }

    /** The users who handed a special exam in, best score first. */
    private List<JSONObject> ranked(String id) {
        List<JSONObject> users = new ArrayList<>();
        for (Object user : seed.getJSONArray("users")) {
            if (Objects.equals(JSONPath.eval(user, "$.progress.special." + id + ".status"), 1)) users.add((JSONObject) user);
        }
        users.sort((a, b) -> Integer.compare((Integer) JSONPath.eval(b, "$.progress.special." + id + ".score"),
                (Integer) JSONPath.eval(a, "$.progress.special." + id + ".score")));
        return users;
    }

    private JSONObject specialExam(String id) throws Refusal {
        JSONObject exam = id == null ? null : seed.getJSONObject("public").getJSONObject("special_exam").getJSONObject(id);
        if (exam == null) throw new Refusal("考试不存在");
        return exam;
    }

    private boolean specialHandedIn(Call call, String id) throws Refusal {
        JSONObject record = userRecord(call, "progress", "special").getJSONObject(id);
        return record != null && record.getIntValue("status") == 1;
    }

    /** Puts a product's catalogue item first in the user's study history. */
    private static void study(Call call, JSONObject product, String source) throws Refusal {
        JSONArray history = userList(call, "history");
        history.removeIf(item -> product.getString("no").equals(((JSONObject) item).getString("no"))
                && source.equals(((JSONObject) item).getString("source")));
        JSONObject entry = new JSONObject(true);
        entry.put("no", product.getString("no"));
        entry.put("source", source);
        entry.put("time", System.currentTimeMillis());
        history.add(0, entry);
    }

    /** The user's study history, newest first: the items studied since this Monday, and those before. */
    private JSONObject history(Call call) throws Refusal {
        long monday = LocalDate.now().with(DayOfWeek.MONDAY).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JSONObject data = new JSONObject(true);
        data.put("week", new JSONArray());
        data.put("other", new JSONArray());
        for (Object item : userList(call, "history")) {
            JSONObject entry = (JSONObject) item;
            JSONObject product = product(entry.getString("no"));
            JSONObject source = copy(sourceItem(sources(product), entry.getString("source")));
            source.put("question_number", source.getString("number"));
            JSONObject studied = pick(product, "no", "name", "type", "item_no");
            studied.put("source", source);
            data.getJSONArray(entry.getLongValue("time") >= monday ? "week" : "other").add(studied);
        }
        return data(data);
    }

    /** The reply to a sheet: handed in (status 1) or only saved. */
    private static JSONObject handedIn(Call call) {
        return msg("1".equals(call.params.getString("status")) ? "交卷成功" : "已保存");
    }

    /** Counts a user's first answer to a question in the question's answer statistics. */
    private static void countAnswer(JSONObject question, boolean right) {
        question.put("answered", question.getIntValue("answered") + 1);
        if (!right) question.put("wrong", question.getIntValue("wrong") + 1);
    }

    /** A choice is right when the chosen marks are the key's, a fill-in when each blank matches in order. */
    private static boolean isRight(JSONObject question, JSONArray given) {
        if ("5".equals(question.getString("t"))) {
            JSONArray key = question.getJSONArray("oa");
            if (given == null || given.size() != key.size()) return false;
            for (int i = 0; i < key.size(); i++) {
                if (!key.getString(i).equals(given.getString(i).trim())) return false;
            }
            return true;
        }
        return given != null && new HashSet<>(given).equals(new HashSet<>(question.getJSONObject("oa").getJSONArray("a")));
    }

    /** Which of these questions the user has favourited. */
    private JSONObject questionFavorites(Call call) throws Refusal {
        JSONArray favorites = userList(call, "question_favorite");
        JSONArray data = new JSONArray();
        for (Object id : call.params.getJSONArray("ids")) {
            if (find(favorites, "qid", (String) id) != null) data.add(id);
        }
        return data(data);
    }

    private JSONObject favoriteQuestion(Call call) throws Refusal {
        String qid = question(call.params.getString("qid")).getString("id");
        JSONArray favorites = userList(call, "question_favorite");
        boolean add = "add".equals(call.params.getString("action"));
        favorites.remove(find(favorites, "qid", qid));
        if (add) {
            JSONObject favorite = new JSONObject(true);
            favorite.put("qid", qid);
            favorite.put("addtime", now());
            favorites.add(favorite);
        }
        return msg(add ? "收藏成功" : "已取消收藏");
    }

    /** The user's favourited questions, newest first: page 1 from the newest, a later page after the row last_id. */
    private JSONObject favoriteQuestions(Call call) throws Refusal {
        List<JSONObject> all = new ArrayList<>();
        int from = 0;
        for (Object item : userList(call, "question_favorite")) {
            JSONObject favorite = (JSONObject) item;
            JSONObject data = new JSONObject(true);
            data.put("id", favorite.getString("qid"));
            data.put("qid", favorite.getString("qid"));
            data.put("content", question(favorite.getString("qid")).getString("q"));
            data.put("addtime", favorite.getString("addtime"));
            all.add(0, data);
        }
        for (int i = 0; i < all.size(); i++) {
            if (call.params.getIntValue("page") > 1 && all.get(i).getString("id").equals(call.params.getString("last_id"))) {
                from = i + 1;
            }
        }
        return page(all.subList(from, all.size()), 1, FAVORITE_PAGE);
    }

    /**
     * With "ids": the user's own note and the first page of the others' notes of each question; with "qid" and
     * "page": that page (from 1) of the others' notes of one question.
     */
    private JSONObject questionNotes(Call call) throws Refusal {
        String self = call.user == null ? "" : call.user.getString("id");
        if (!call.params.containsKey("ids")) {
            return page(otherNotes(call.params.getString("qid"), self), call.params.getIntValue("page"), NOTE_PAGE);
        }
        JSONObject mine = new JSONObject(true);
        JSONObject others = new JSONObject(true);
        for (Object qid : call.params.getJSONArray("ids")) {
            for (JSONObject note : notes((String) qid, self, true)) mine.put((String) qid, noteData(note, self));
            others.put((String) qid, page(otherNotes((String) qid, self), 1, NOTE_PAGE).get("data"));
        }
        JSONObject data = new JSONObject(true);
        data.put("self", mine);
        data.put("other", others);
        return data(data);
    }

    /** A question's notes in the order written: this user's own, or the other users'. */
    private List<JSONObject> notes(String qid, String user, boolean own) {
        List<JSONObject> notes = new ArrayList<>();
        for (Object item : seed.getJSONArray("notes")) {
            JSONObject note = (JSONObject) item;
            if (note.getString("qid").equals(qid) && note.getString("user").equals(user) == own) notes.add(note);
        }
        return notes;
    }

    /** The other users' notes of a question, as this user sees them. */
    private List<JSONObject> otherNotes(String qid, String self) {
        List<JSONObject> seen = new ArrayList<>();
        for (JSONObject note : notes(qid, self, false)) seen.add(noteData(note, self));
        return seen;
    }

    private static JSONObject noteData(JSONObject note, String self) {
        JSONObject data = pick(note, "id", "content", "addtime", "nickname", "portrait");
        data.put("praise", note.getJSONArray("praisers").size());
        data.put("_praised", note.getJSONArray("praisers").contains(self) ? 1 : 0);
        return data;
    }

    /** Writes the user's note on a question, or rewrites it. */
    private JSONObject addNote(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        String content = call.params.getString("content");
        if (content == null || content.trim().isEmpty()) throw new Refusal("请输入内容");
        String qid = question(call.params.getString("qid")).getString("id");
        JSONArray notes = seed.getJSONArray("notes");
        List<JSONObject> own = notes(qid, call.user.getString("id"), true);
        JSONObject note = own.isEmpty() ? null : own.get(0);
        if (note == null) {
            note = new JSONObject(true);
            note.put("id", nextId(notes));
            note.put("qid", qid);
            note.put("user", call.user.getString("id"));
            note.put("nickname", call.user.getJSONObject("profile").getString("nickname"));
            note.put("portrait", call.user.getJSONObject("profile").getString("icon"));
            note.put("praisers", new JSONArray());
            notes.add(note);
        }
        note.put("content", content.trim());
        note.put("addtime", now());
        JSONObject data = new JSONObject(true);
        data.put("id", note.getString("id"));
        data.put("addtime", note.getString("addtime"));
        JSONObject d = msg("保存成功");
        d.put("data", data);
        return d;
    }

    /** The user's own notes, newest first, a page at a time, each with its question. */
    private JSONObject ownNotes(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        List<JSONObject> own = new ArrayList<>();
        for (Object item : seed.getJSONArray("notes")) {
            JSONObject note = (JSONObject) item;
            if (!note.getString("user").equals(call.user.getString("id"))) continue;
            JSONObject data = pick(note, "id", "qid", "content", "addtime");
            data.put("question", question(note.getString("qid")).getString("q"));
            own.add(0, data);
        }
        own.sort((a, b) -> b.getString("addtime").compareTo(a.getString("addtime")));
        return page(own, call.params.getIntValue("page"), NOTE_PAGE);
    }

    private JSONObject deleteNote(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        JSONObject note = byId(seed.getJSONArray("notes"), call.params.getString("id"), "笔记不存在");
        if (!note.getString("user").equals(call.user.getString("id"))) throw new Refusal("笔记不存在");
        seed.getJSONArray("notes").remove(note);
        return msg("删除成功");
    }

    /** The products of these practice sheets (<product>_<chapter>), each with its chapters among them. */
    private JSONObject wrongSets(Call call) throws Refusal {
        Map<String, JSONObject> sets = new LinkedHashMap<>();
        for (Object key : call.params.getJSONArray("key")) {
            JSONObject product = product(((String) key).substring(0, ((String) key).indexOf('_')));
            String no = ((String) key).substring(((String) key).indexOf('_') + 1);
            JSONObject set = sets.get(product.getString("no"));
            if (set == null) {
                sets.put(product.getString("no"), set = wrongSet(product.getString("no"), product.getString("name"), product));
                set.put("child", new JSONArray());
            }
            set.getJSONArray("child").add(wrongSet(no, sourceItem(sources(product), no).getString("name"), product));
        }
        return data(new ArrayList<>(sets.values()));
    }

    private static JSONObject wrongSet(String no, String name, JSONObject product) {
        JSONObject set = new JSONObject(true);
        set.put("no", no);
        set.put("name", name);
        set.put("product_id", product.getString("no"));
        return set;
    }

    /** Praises another user's note, or takes the praise back. */
    private JSONObject praiseNote(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        JSONArray praisers = byId(seed.getJSONArray("notes"), call.params.getString("id"), "笔记不存在").getJSONArray("praisers");
        praisers.remove(call.user.getString("id"));
        if ("add".equals(call.params.getString("action"))) praisers.add(call.user.getString("id"));
        return new JSONObject();
    }

    /** The date this many days from today, as yyyy-MM-dd. */
    private static String day(int fromToday) {
        return LocalDate.now().plusDays(fromToday).toString();
    }

    /** The ids of the tasks the signed-in user joined. */
    private static JSONArray joinedTasks(Call call) throws Refusal {
        return userList(call, "task", "joined");
    }

    /** The task of the call's id, which the user joined. */
    private JSONObject joinedTask(Call call) throws Refusal {
        JSONObject task = byId(seed.getJSONArray("tasks"), call.params.getString("id"), "任务不存在");
        if (!joinedTasks(call).contains(task.getString("id"))) throw new Refusal("请先加入打卡任务");
        return task;
    }

    /** A task's check-ins, oldest first. */
    private List<JSONObject> recordsOf(JSONObject task) {
        List<JSONObject> records = new ArrayList<>();
        for (Object record : seed.getJSONArray("task_records")) {
            if (((JSONObject) record).getString("task").equals(task.getString("id"))) records.add((JSONObject) record);
        }
        return records;
    }

    /** The days the user checked in to this task. */
    private List<String> clockedDays(Call call, JSONObject task) {
        List<String> days = new ArrayList<>();
        for (JSONObject record : recordsOf(task)) {
            if (record.getString("user").equals(call.user.getString("id"))) days.add(record.getString("time"));
        }
        return days;
    }

    /** The tasks by how the user stands: joined and running (doing), joined and ended (done), not joined and running (waiting). */
    private JSONObject taskLists(Call call) throws Refusal {
        JSONArray joined = joinedTasks(call);
        Map<String, JSONArray> lists = new LinkedHashMap<>();
        for (String type : new String[]{"doing", "waiting", "done"}) lists.put(type, new JSONArray());
        for (Object item : seed.getJSONArray("tasks")) {
            JSONObject task = (JSONObject) item;
            boolean ended = task.getString("endtime").compareTo(day(0)) < 0;
            String type = joined.contains(task.getString("id")) ? (ended ? "done" : "doing") : ended ? null : "waiting";
            if (type != null) lists.get(type).add(pick(task, "id", "title", "starttime", "endtime", "freq", "summary", "retroactive"));
        }
        if ("all".equals(call.params.getString("type"))) {
            lists.remove("done");
            return data(lists);
        }
        if (!lists.containsKey(call.params.getString("type"))) throw new Refusal("参数错误");
        return data(lists.get(call.params.getString("type")));
    }

    private JSONObject applyTask(Call call) throws Refusal {
        JSONObject task = byId(seed.getJSONArray("tasks"), call.params.getString("id"), "任务不存在");
        if (task.getString("endtime").compareTo(day(0)) < 0) throw new Refusal("任务已结束");
        if (!joinedTasks(call).contains(task.getString("id"))) joinedTasks(call).add(task.getString("id"));
        return msg("加入成功");
    }

    /** A check-in of a joined task: on a day of its period up to today, past days only if it allows making up, once a day, not empty. */
    private JSONObject clockIn(Call call) throws Refusal {
        JSONObject task = joinedTask(call);
        String time = String.valueOf(call.params.getString("time"));
        if (time.compareTo(task.getString("starttime")) < 0 || time.compareTo(task.getString("endtime")) > 0 || time.compareTo(day(0)) > 0) {
            throw new Refusal("不在打卡时间内");
        }
        if (time.compareTo(day(0)) < 0 && !"1".equals(task.getString("retroactive"))) throw new Refusal("该任务不允许补卡");
        if (clockedDays(call, task).contains(time)) throw new Refusal("这一天已经打过卡了");
        String content = String.valueOf(call.params.getOrDefault("content", "")).trim();
        JSONArray img = call.params.containsKey("img") ? call.params.getJSONArray("img") : new JSONArray();
        String video = call.params.getOrDefault("video", "").toString();
        String voice = call.params.getOrDefault("voice", "").toString();
        if (content.isEmpty() && img.isEmpty() && video.isEmpty() && voice.isEmpty()) throw new Refusal("请填写打卡内容");
        JSONArray records = seed.getJSONArray("task_records");
        JSONObject record = new JSONObject(true);
        record.put("id", nextId(records));
        record.put("task", task.getString("id"));
        record.put("user", call.user.getString("id"));
        record.put("nickname", call.user.getJSONObject("profile").getString("nickname"));
        record.put("portrait", call.user.getJSONObject("profile").getString("icon"));
        record.put("time", time);
        record.put("created", now());
        record.put("content", content);
        record.put("img", img);
        record.put("video", video);
        record.put("voice", voice);
        record.put("praisers", new JSONArray());
        records.add(record);
        return msg("打卡成功");
    }

    /** A joined task's check-ins, newest first, a page at a time: everyone's (all) or the user's own (mine). */
    private JSONObject taskRecords(Call call) throws Refusal {
        JSONObject task = joinedTask(call);
        String self = call.user.getString("id");
        boolean mine = "mine".equals(call.params.getString("type"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject record : recordsOf(task)) {
            if (mine && !record.getString("user").equals(self)) continue;
            JSONObject data = pick(record, "id", "portrait", "nickname", "content", "img", "video", "voice");
            data.put("time", record.getString("created"));
            data.put("can_praised", record.getString("user").equals(self) ? 0 : 1);
            data.put("is_praised", record.getJSONArray("praisers").contains(self) ? 1 : 0);
            data.put("praise", record.getJSONArray("praisers").size());
            list.add(data);
        }
        list.sort((a, b) -> b.getString("time").compareTo(a.getString("time")));
        return page(list, call.params.getIntValue("page"), TASK_RECORD_PAGE);
    }

    /** Likes another user's check-in (add), or takes the like back (del). */
    private JSONObject praiseTaskRecord(Call call) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        JSONObject record = byId(seed.getJSONArray("task_records"), call.params.getString("id"), "打卡记录不存在");
        if (!record.getString("task").equals(call.params.getString("ut_id"))) throw new Refusal("打卡记录不存在");
        if (record.getString("user").equals(call.user.getString("id"))) throw new Refusal("不能给自己点赞");
        JSONArray praisers = record.getJSONArray("praisers");
        praisers.remove(call.user.getString("id"));
        if ("add".equals(call.params.getString("type"))) praisers.add(call.user.getString("id"));
        return new JSONObject();
    }

    /** A task's ranking: who checked in on the most days, the asking user's row marked. */
    private synchronized String taskRankingPage(String query) {
        JSONObject task = find(seed.getJSONArray("tasks"), "id", queryParam(query, "id"));
        if (task == null) return null;
        Map<String, Integer> days = new LinkedHashMap<>();
        Map<String, String> names = new HashMap<>();
        for (JSONObject record : recordsOf(task)) {
            days.merge(record.getString("user"), 1, Integer::sum);
            names.put(record.getString("user"), record.getString("nickname"));
        }
        String asking = "";
        for (Object user : seed.getJSONArray("users")) {
            if (((JSONObject) user).getJSONObject("profile").getString("uniquecode").equals(queryParam(query, "code"))) {
                asking = ((JSONObject) user).getString("id");
            }
        }
        StringBuilder rows = new StringBuilder();
        List<String> ranked = new ArrayList<>(days.keySet());
        ranked.sort((a, b) -> days.get(b) - days.get(a));
        for (String user : ranked) {
            rows.append("<li>").append(names.get(user)).append(" ").append(days.get(user)).append("天")
                    .append(asking.equals(user) ? "（我）" : "").append("</li>");
        }
        return "<html><head><title>" + task.getString("title") + "排行榜</title></head><body><ol>" + rows + "</ol></body></html>";
    }

    /** Keeps a report of an error in a question; it needs at least one kind of error. */
    private JSONObject addCorrection(Call call) throws Refusal {
        String qid = question(call.params.getString("qid")).getString("id");
        String type = call.params.getString("type");
        if (type == null || type.isEmpty()) throw new Refusal("请选择纠错类型");
        JSONObject correction = new JSONObject(true);
        correction.put("qid", qid);
        correction.put("type", type);
        correction.put("content", call.params.getString("content"));
        correction.put("user", call.user == null ? "" : call.user.getString("id"));
        corrections.add(correction);
        return msg("提交成功，感谢纠错");
    }

    private JSONObject paper(String no) throws Refusal {
        JSONObject paper = no == null ? null : seed.getJSONObject("papers").getJSONObject(no);
        if (paper == null) throw new Refusal("试卷不存在");
        return paper;
    }

    private JSONObject question(String id) throws Refusal {
        JSONObject question = id == null ? null : seed.getJSONObject("questions").getJSONObject(id);
        if (question == null) throw new Refusal("题目不存在");
        return question;
    }

    /** A product's catalogue: a course's from the sources, a question set's its own. */
    private JSONArray sources(JSONObject product) {
        JSONArray own = product.getJSONArray("source");
        return own != null ? own : seed.getJSONObject("sources").getJSONArray(product.getString("no"));
    }

    /** The no of the product whose catalogue in the seed holds the item of this no, or null. */
    private String catalogueOf(String no) {
        for (Map.Entry<String, Object> items : seed.getJSONObject("sources").entrySet()) {
            if (sourceItem((JSONArray) items.getValue(), no) != null) return items.getKey();
        }
        return null;
    }

    /** The catalogue item of this no in any product's catalogue of the seed, or null. */
    private JSONObject seedSource(String no) {
        String productNo = catalogueOf(no);
        return productNo == null ? null : sourceItem(seed.getJSONObject("sources").getJSONArray(productNo), no);
    }

    /** Where the stand-in sends a catalogue item's file (GET video/<no>.mp4). */
    private String videoUrl(String no) {
        return url() + "video/" + no + ".mp4";
    }

    /** The catalogue item of this no, looked for in the groups' children too. */
    private static JSONObject sourceItem(JSONArray items, String no) {
        for (Object item : items == null ? new JSONArray() : items) {
            JSONObject source = (JSONObject) item;
            if (source.getString("no").equals(no)) return source;
            JSONObject child = sourceItem(source.getJSONArray("child"), no);
            if (child != null) return child;
        }
        return null;
    }

    /** Whether the user owns the product, or a membership tier that includes it. */
    private boolean owns(Call call, JSONObject product) throws Refusal {
        for (Object tier : userList(call, "virtual_goods", "identity")) {
            JSONArray included = product(((JSONObject) tier).getString("key")).getJSONArray("product_nos");
            if (included != null && included.contains(product.getString("no"))) return true;
        }
        return find(userList(call, "virtual_goods", product.getString("type")), "key", product.getString("no")) != null;
    }

    /** A keyed record of this type in the signed-in user's record (answers, progress), made when missing. */
    private static JSONObject userRecord(Call call, String key, String type) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        JSONObject records = call.user.getJSONObject(key);
        if (records == null) call.user.put(key, records = new JSONObject(true));
        if (!records.containsKey(type)) records.put(type, new JSONObject(true));
        return records.getJSONObject(type);
    }

    /** Adds a product to the user's favourites or takes it out. */
    private JSONObject favorite(Call call) throws Refusal {
        JSONObject product = product(call.params.getString("item_no"));
        JSONArray favorites = userList(call, "favorite", product.getString("type"));
        JSONObject favorite = find(favorites, "no", product.getString("no"));
        boolean add = "add".equals(call.params.getString("action"));
        if (add && favorite == null) {
            favorite = new JSONObject(true);
            favorite.put("no", product.getString("no"));
            favorite.put("addtime", now());
            favorites.add(favorite);
        } else if ("del".equals(call.params.getString("action"))) {
            favorites.remove(favorite);
        }
        call.dp("p.user.favorite." + product.getString("type"), favorites);
        return msg(add ? "收藏成功" : "已取消收藏");
    }

    /** A group-buy product's groups that still need people, and the key of the user's own group. */
    private JSONObject mixedList(Call call) throws Refusal {
        JSONObject product = product(call.params.getString("no"));
        int people = product.getJSONArray("case_list").getJSONObject(0).getIntValue("people");
        String self = "";
        JSONArray list = new JSONArray();
        for (Object item : seed.getJSONArray("mixed_groups")) {
            JSONObject group = (JSONObject) item;
            JSONArray members = group.getJSONArray("members");
            if (!product.getString("no").equals(group.getString("product"))) continue;
            if (call.user != null && members.contains(call.user.getString("id"))) self = group.getString("key");
            if (members.size() >= people) continue;
            JSONObject open = new JSONObject(true);
            open.put("id", members.getString(0));
            open.put("nickname", group.getString("nickname"));
            open.put("portrait", group.getString("portrait"));
            open.put("key", group.getString("key"));
            open.put("number", members.size());
            list.add(open);
        }
        JSONObject d = new JSONObject(true);
        d.put("selfmixed", self);
        d.put("list", list);
        return d;
    }

    /** The shop's other goods and packages in the product's category, most recommended first. */
    private JSONObject recommendInfo(Call call) throws Refusal {
        String no = product(call.params.getString("no")).getString("no");
        List<JSONObject> list = new ArrayList<>();
        for (Object item : seed.getJSONObject("public").getJSONObject("product").values()) {
            JSONObject product = (JSONObject) item;
            if (!no.equals(product.getString("no")) && Arrays.asList("physicalgoods", "package").contains(product.getString("type"))
                    && product.getJSONArray("stores_id").contains(call.params.getString("st_id"))) list.add(product);
        }
        list.sort(Comparator.comparingInt((JSONObject product) -> product.getIntValue("recommend")).reversed());
        return data(list);
    }

    /** The members of a group buy, its opener first. */
    private JSONObject mixedMembers(Call call) throws Refusal {
        JSONObject group = find(seed.getJSONArray("mixed_groups"), "key", call.params.getString("key"));
        if (group == null) throw new Refusal("拼团不存在");
        JSONArray members = group.getJSONArray("members");
        JSONArray data = new JSONArray();
        for (int i = 0; i < members.size(); i++) {
            JSONObject record = user(members.getString(i));
            JSONObject profile = record == null ? null : record.getJSONObject("profile");
            JSONObject member = new JSONObject(true);
            member.put("id", members.getString(i));
            member.put("nickname", i == 0 ? group.getString("nickname") : profile == null ? "拼课学员" : profile.getString("nickname"));
            member.put("portrait", i == 0 ? group.getString("portrait") : profile == null ? "" : profile.getString("icon"));
            member.put("key", group.getString("key"));
            member.put("number", members.size());
            data.add(member);
        }
        return data(data);
    }

    /** An order of the call's products priced for the signed-in user: coupons chosen, then the balance if it covers the rest. */
    private class Quote {
        final List<JSONObject> products = new ArrayList<>();
        final List<JSONObject> cases = new ArrayList<>();
        final List<Integer> counts = new ArrayList<>();
        final JSONArray usable = new JSONArray();
        final JSONArray chosen = new JSONArray();
        BigDecimal total = BigDecimal.ZERO;
        final BigDecimal couponCut;
        BigDecimal balanceCut = BigDecimal.ZERO;
        final BigDecimal pay;
        boolean physical;
        int pieces;
        /** The group buy joined, null when none or when it opens one. */
        JSONObject group;

        Quote(Call call) throws Refusal {
            JSONArray items = call.params.getJSONArray("products");
            if (items == null || items.isEmpty()) throw new Refusal("请选择商品");
            for (Object each : items) {
                JSONObject item = (JSONObject) each;
                JSONObject product = product(item.getString("no"));
                if (!"pay".equals(product.getString("usability"))) throw new Refusal("该商品无需购买");
                JSONObject productCase = find(product.getJSONArray("case_list"), "id", item.getString("case"));
                if (productCase == null) throw new Refusal("商品方案不存在");
                int count = Math.max(1, item.getIntValue("count"));
                products.add(product);
                cases.add(productCase);
                counts.add(count);
                total = total.add(new BigDecimal(productCase.getString("amount")).multiply(BigDecimal.valueOf(count)));
                physical |= "physicalgoods".equals(product.getString("type"));
                pieces += count;
            }
            long now = System.currentTimeMillis() / 1000;
            for (Object each : userList(call, "coupon")) {
                JSONObject coupon = (JSONObject) each;
                if ("0".equals(coupon.getString("used")) && coupon.getLongValue("pd_to") > now && !"exp".equals(coupon.getString("type"))
                        && total.compareTo(new BigDecimal(coupon.getString("preq"))) >= 0) usable.add(coupon);
            }
            if ("mixed".equals(cases.get(0).getString("type"))) group = joining(call, products.get(0), cases.get(0));
            JSONArray ids = call.params.getJSONArray("coupons");
            for (Object id : ids == null ? new JSONArray() : ids) {
                JSONObject coupon = find(usable, "id", String.valueOf(id));
                if (coupon == null) throw new Refusal("优惠券不可用");
                if (!chosen.isEmpty() && ("0".equals(coupon.getString("superposition"))
                        || "0".equals(chosen.getJSONObject(0).getString("superposition")))) throw new Refusal("该优惠券不能与其他优惠券同时使用");
                chosen.add(coupon);
            }
            BigDecimal rest = total;
            for (Object each : chosen) {
                JSONObject coupon = (JSONObject) each;
                if ("cash".equals(coupon.getString("type"))) rest = rest.subtract(new BigDecimal(coupon.getString("value")));
            }
            for (Object each : chosen) {
                JSONObject coupon = (JSONObject) each;
                if ("disc".equals(coupon.getString("type"))) rest = rest.multiply(new BigDecimal(coupon.getString("value"))).divide(BigDecimal.TEN);
            }
            rest = rest.max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
            couponCut = total.subtract(rest);
            if (rest.signum() > 0 && balance(call.user).compareTo(rest) >= 0) balanceCut = rest;
            pay = rest.subtract(balanceCut);
        }
    }

    /** The open group of a group-buy product that the call joins (extras.mixed_key), or null when it opens one. */
    private JSONObject joining(Call call, JSONObject product, JSONObject productCase) throws Refusal {
        JSONObject extras = call.params.getJSONObject("extras");
        String key = extras == null ? null : extras.getString("mixed_key");
        if (key == null || key.isEmpty()) return null;
        JSONObject group = find(seed.getJSONArray("mixed_groups"), "key", key);
        if (group == null || !product.getString("no").equals(group.getString("product"))) throw new Refusal("拼团不存在");
        if (group.getJSONArray("members").contains(call.user.getString("id"))) throw new Refusal("您已在该拼团中");
        if (group.getJSONArray("members").size() >= productCase.getIntValue("people")) throw new Refusal("该拼团已满");
        return group;
    }

    private static BigDecimal balance(JSONObject user) {
        String balance = user.getJSONObject("profile").getString("balance");
        return new BigDecimal(balance == null || balance.isEmpty() ? "0" : balance);
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The checkout page of the param's action: the recharge texts, or the order's goods, bills and payment. */
    private JSONObject checkout(Call call) throws Refusal {
        JSONObject texts = seed.getJSONObject("units").getJSONObject("user_transaction");
        JSONObject d;
        if ("recharge".equals(call.params.getString("action"))) {
            d = copy(texts.getJSONObject("recharge"));
        } else {
            Quote quote = new Quote(call);
            d = copy(texts.getJSONObject("transaction"));
            if (!quote.physical) d.remove("address");
            d.put("coupons", quote.usable);
            JSONObject bills = (JSONObject) d.remove("bills");
            JSONObject products = d.getJSONObject("products");
            JSONArray list = new JSONArray();
            for (int i = 0; i < quote.products.size(); i++) {
                JSONObject line = new JSONObject(true);
                line.put("label", quote.products.get(i).getString("name"));
                line.put("img", quote.products.get(i).getString("img"));
                line.put("number", "x" + quote.counts.get(i));
                line.put("amount", quote.cases.get(i).getString("amount"));
                list.add(line);
            }
            products.put("list", list);
            String pieces = "共" + quote.pieces + "件";
            products.put("total", bill(bills.getString("total"), pieces, quote.total));
            if (quote.balanceCut.signum() > 0) {
                products.put("cost_balance", bill(bills.getString("cost_balance"), "余额¥" + money(balance(call.user)), quote.balanceCut));
            }
            products.put("cost_coupons", bill(bills.getString("cost_coupons"),
                    quote.chosen.isEmpty() ? quote.usable.size() + "张可用" : "已选" + quote.chosen.size() + "张", quote.couponCut));
            products.put("cost_payment", bill(bills.getString("cost_payment"), pieces, quote.pay));
            JSONObject first = quote.products.get(0);
            String type = first.getString("type");
            boolean ownPage = "course".equals(type) || "question_set".equals(type) || "identity".equals(type);
            d.put("result", cmd(ownPage ? "openUnit://" + type + "?no=" + first.getString("no") : "openUnit://user_order"));
            d.put("parameters", quote.pay.signum() > 0 ? "0" : "1");
            d.put("case_type", quote.cases.get(0).getString("type"));
            d.put("case_people", quote.cases.get(0).getString("people"));
        }
        d.getJSONObject("pay_method").put("pay_type", texts.get("pay_type"));
        return d;
    }

    private static JSONObject bill(String text, String number, BigDecimal amount) {
        JSONObject bill = new JSONObject(true);
        bill.put("text", text);
        bill.put("number", number);
        bill.put("amount", money(amount));
        return bill;
    }

    /** Buys an order that the balance covers, or that costs nothing after coupons; refused when the balance is short. */
    private JSONObject buy(Call call) throws Refusal {
        Quote quote = new Quote(call);
        if (quote.pay.signum() > 0) throw new Refusal("余额不足，请选择其他支付方式");
        settle(call.user, order(call, quote));
        sendPurchases(call);
        return data("");
    }

    /** A new unpaid order of the quote, first in the user's orders; goods to ship need the address. */
    private JSONObject order(Call call, Quote quote) throws Refusal {
        JSONObject address = call.params.getJSONObject("address_data");
        if (quote.physical && address == null) throw new Refusal("请选择收货地址");
        JSONArray orders = userList(call, "order");
        JSONObject order = new JSONObject(true);
        order.put("id", nextId(orders));
        order.put("no", new SimpleDateFormat("'D'yyyyMMddHHmmss").format(new Date()) + order.getString("id"));
        order.put("created", now());
        order.put("status", 3);
        order.put("status_name", "待支付");
        order.put("number", "共" + quote.pieces + "件");
        order.put("amount", money(quote.total.subtract(quote.couponCut)));
        JSONArray products = new JSONArray();
        for (int i = 0; i < quote.products.size(); i++) {
            JSONObject product = new JSONObject(true);
            for (String key : new String[]{"no", "type", "name", "img"}) product.put(key, quote.products.get(i).getString(key));
            product.put("number", "x" + quote.counts.get(i));
            product.put("amount", quote.cases.get(i).getString("amount"));
            product.put("mixed", "mixed".equals(quote.cases.get(i).getString("type")));
            products.add(product);
        }
        order.put("products", products);
        if (quote.physical) {
            JSONObject to = new JSONObject(true);
            to.put("consignee", address.getString("consignee"));
            to.put("mobile", address.getString("phone"));
            to.put("text", address.getString("text") + address.getString("address"));
            order.put("address", to);
        }
        JSONArray coupons = new JSONArray();
        for (Object coupon : quote.chosen) coupons.add(((JSONObject) coupon).getString("id"));
        order.put("coupons", coupons);
        order.put("balance", money(quote.balanceCut));
        order.put("mixed_key", quote.group == null ? "" : quote.group.getString("key"));
        orders.add(0, order);
        return order;
    }

    /** Pays an order: takes its balance part, uses its coupons, gives its goods (a group buy's once the group is full). */
    private void settle(JSONObject user, JSONObject order) {
        BigDecimal fromBalance = new BigDecimal(order.getString("balance"));
        if (fromBalance.signum() > 0) {
            user.getJSONObject("profile").put("balance", money(balance(user).subtract(fromBalance)));
            walletRecord(user, "-" + money(fromBalance), "购买商品", "余额支付", order.getString("no"));
        }
        for (Object id : order.getJSONArray("coupons")) find(user.getJSONArray("coupon"), "id", (String) id).put("used", "1");
        boolean ship = false;
        for (Object each : order.getJSONArray("products")) {
            JSONObject item = (JSONObject) each;
            JSONObject product = seed.getJSONObject("public").getJSONObject("product").getJSONObject(item.getString("no"));
            if ("physicalgoods".equals(product.getString("type"))) {
                ship = true;
            } else if (item.getBooleanValue("mixed")) {
                joinGroup(user, product, order.getString("mixed_key"));
            } else {
                give(user, product);
            }
        }
        order.put("status", ship ? 0 : 1);
        order.put("status_name", ship ? "待发货" : "已完成");
    }

    /** Puts the user in the group of this key, or in a new group, and gives every member the product once it is full. */
    private void joinGroup(JSONObject user, JSONObject product, String key) {
        JSONArray groups = seed.getJSONArray("mixed_groups");
        JSONObject group = find(groups, "key", key);
        if (group == null) {
            group = new JSONObject(true);
            group.put("key", "m" + (groups.size() + 1));
            group.put("product", product.getString("no"));
            group.put("nickname", user.getJSONObject("profile").getString("nickname"));
            group.put("portrait", user.getJSONObject("profile").getString("icon"));
            group.put("members", new JSONArray());
            groups.add(group);
        }
        JSONArray members = group.getJSONArray("members");
        members.add(user.getString("id"));
        if (members.size() < product.getJSONArray("case_list").getJSONObject(0).getIntValue("people")) return;
        for (Object id : members) {
            JSONObject member = user((String) id);
            if (member != null) give(member, product);
        }
    }

    /** Adds a product to the user's virtual goods for good. */
    private static void give(JSONObject user, JSONObject product) {
        JSONArray goods = list(user, "virtual_goods", product.getString("type"));
        if (find(goods, "key", product.getString("no")) != null) return;
        JSONObject good = new JSONObject(true);
        good.put("key", product.getString("no"));
        good.put("expiry", "永久有效");
        goods.add(good);
    }

    /** Adds a record to the top of the user's balance records. */
    private static void walletRecord(JSONObject user, String amount, String description, String paymentType, String reference) {
        JSONArray records = list(user, "wallet", "balance");
        JSONObject record = new JSONObject(true);
        record.put("reference_no", reference);
        record.put("id", nextId(records));
        record.put("userid", user.getString("id"));
        record.put("description", description);
        record.put("paymenttype", paymentType);
        record.put("amount", amount);
        record.put("created", now());
        records.add(0, record);
    }

    /** Sends the user's balance, coupons and goods after a payment. */
    private static void sendPurchases(Call call) throws Refusal {
        call.dp("p.user.profile", call.user.getJSONObject("profile"));
        call.dp("p.user.coupon", userList(call, "coupon"));
        call.dp("p.user.virtual_goods", call.user.getJSONObject("virtual_goods"));
    }

    /**
     * Sends a recharge, or an order that the balance doesn't cover, to Alipay or WeChat pay (the stand-ins in stubs/):
     * the payment waits for their notice at pay/notify.
     */
    private JSONObject preparePay(Call call) throws Refusal {
        JSONObject payment = new JSONObject(true);
        String amount = call.params.getString("amount");
        String method = call.params.getString("paymentmethod");
        if (!"alipay".equals(method) && !"weixin".equals(method)) throw new Refusal("不支持的支付方式");
        String subject;
        if ("recharge".equals(call.params.getString("reason"))) {
            if (call.user == null) throw new Refusal("请先登录");
            if (amount == null || !amount.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(amount).signum() <= 0) {
                throw new Refusal("请输入正确的充值金额");
            }
            subject = "余额充值";
        } else {
            Quote quote = new Quote(call);
            if (quote.pay.signum() <= 0 || amount == null || new BigDecimal(amount).compareTo(quote.pay) != 0) {
                throw new Refusal("订单金额有变，请重新下单");
            }
            payment.put("order", order(call, quote).getString("id"));
            subject = quote.products.get(0).getString("name");
        }
        String no = new SimpleDateFormat("'P'yyyyMMddHHmmss").format(new Date()) + (payments.size() + 1);
        payment.put("no", no);
        payment.put("reason", call.params.getString("reason"));
        payment.put("user", call.user.getString("id"));
        payment.put("amount", money(new BigDecimal(amount)));
        payment.put("method", "alipay".equals(method) ? "支付宝" : "微信支付");
        payments.put(no, payment);
        String notify = url() + "pay/notify";
        JSONObject d = new JSONObject(true);
        d.put("id", payment.containsKey("order") ? payment.getString("order") : no);
        d.put("no", no);
        if ("alipay".equals(method)) {
            try {
                d.put("create_data", "app_id=standin&method=alipay.trade.app.pay&notify_url=" + URLEncoder.encode(notify, "UTF-8")
                        + "&out_trade_no=" + no + "&total_amount=" + payment.getString("amount") + "&subject=" + URLEncoder.encode(subject, "UTF-8"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        } else {
            JSONObject wechat = new JSONObject(true);
            wechat.put("appid", "standin");
            wechat.put("partnerid", "standin");
            wechat.put("prepayid", no);
            wechat.put("noncestr", Long.toHexString(random.nextLong()));
            wechat.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wechat.put("package", "Sign=WXPay");
            wechat.put("sign", "standin");
            wechat.put("extdata", notify);
            d.put("create_data", wechat.toJSONString());
        }
        return d;
    }

    /** Alipay's or WeChat pay's notice that a payment was paid: a recharge adds to the balance, an order is settled. */
    private JSONObject paid(Call call) throws Refusal {
        // Only out_trade_no is read from the notice. No signature, amount or method is compared
        // with the stored payment. A repeat notice for a payment that is already paid changes
        // nothing and again answers "success".
        JSONObject payment = payments.get(call.params.getString("out_trade_no"));
        if (payment == null) throw new Refusal("支付单不存在");
        if (!payment.getBooleanValue("paid")) {
            payment.put("paid", true);
            JSONObject user = user(payment.getString("user"));
            if (payment.containsKey("order")) {
                settle(user, find(user.getJSONArray("order"), "id", payment.getString("order")));
            } else {
                user.getJSONObject("profile").put("balance", money(balance(user).add(new BigDecimal(payment.getString("amount")))));
                walletRecord(user, "+" + payment.getString("amount"), "充值", payment.getString("method"), payment.getString("no"));
            }
        }
        return msg("success");
    }

    /** Whether the user's payment is paid (1) or still waits (2); once paid, the app gets the user's new balance and goods. */
    private JSONObject payResult(Call call) throws Refusal {
        JSONObject payment = payments.get(call.params.getString("no"));
        if (payment == null || call.user == null || !call.user.getString("id").equals(payment.getString("user"))) {
            throw new Refusal("支付单不存在");
        }
        boolean paid = payment.getBooleanValue("paid");
        if (paid) sendPurchases(call);
        JSONObject d = new JSONObject(true);
        d.put("status", paid ? 1 : 2);
        d.put("data", "");
        return d;
    }

    /** The user's orders, newest first. */
    private static List<JSONObject> orderList(Call call) throws Refusal {
        List<JSONObject> list = new ArrayList<>();
        for (Object order : userList(call, "order")) {
            JSONObject item = pick((JSONObject) order, "id", "no", "status", "status_name", "number", "amount");
            JSONArray products = new JSONArray();
            for (Object product : ((JSONObject) order).getJSONArray("products")) products.add(pick((JSONObject) product, "type", "img", "name"));
            item.put("products", products);
            list.add(item);
        }
        return list;
    }

    private JSONObject orderDetail(Call call) throws Refusal {
        JSONObject order = byId(userList(call, "order"), call.params.getString("id"), "订单不存在");
        JSONObject data = pick(order, "no", "created", "status", "status_name", "address", "amount");
        // Orders carry no shipment tracking, even those marked as waiting to ship.
        data.put("logistics", null);
        JSONArray products = new JSONArray();
        for (Object product : order.getJSONArray("products")) products.add(pick((JSONObject) product, "type", "name", "img", "number", "amount"));
        data.put("products", products);
        return data(data);
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        JSONObject picked = new JSONObject(true);
        for (String key : keys) picked.put(key, from.get(key));
        return picked;
    }

    /** A list of this type in the signed-in user's record (virtual_goods, favorite, task), made when missing. */
    private static JSONArray userList(Call call, String key, String type) throws Refusal {
        if (call.user == null) throw new Refusal("请先登录");
        return list(call.user, key, type);
    }

    /** A list of this type in a user's record, made when missing. */
    private static JSONArray list(JSONObject user, String key, String type) {
        JSONObject lists = user.getJSONObject(key);
        if (lists == null) user.put(key, lists = new JSONObject(true));
        if (!lists.containsKey(type)) lists.put(type, new JSONArray());
        return lists.getJSONArray(type);
    }

    private static JSONObject find(JSONArray items, String key, String value) {
        for (Object item : items) {
            if (Objects.equals(value, ((JSONObject) item).getString(key))) return (JSONObject) item;
        }
        return null;
    }

    /** The item of this id in a user's list, else refused with the message. */
    private static JSONObject byId(JSONArray items, String id, String missing) throws Refusal {
        JSONObject item = find(items, "id", id);
        if (item == null) throw new Refusal(missing);
        return item;
    }

    /** Binds the user to this client, sends p.user and returns the first tab's command. */
    private JSONObject signIn(Call call, JSONObject user) {
        // A sign-in is only this client code mapped to the user id. No token is issued, so any
        // later request with the same X-Client-Code header acts as this user until signOut or
        // deleteUser removes the mapping.
        sessions.put(call.clientCode, user.getString("id"));
        call.dp("p.user", userData(user));
        return cmd(firstTabCmd(seed.getJSONObject("config")));
    }

    private JSONObject userByMobile(String mobile) {
        for (Object user : seed.getJSONArray("users")) {
            if (((JSONObject) user).getString("mobile").equals(mobile)) return (JSONObject) user;
        }
        return null;
    }

    /** The time now as the app shows it. */
    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JSONObject cmd(String cmd) {
        JSONObject d = new JSONObject(true);
        d.put("cmd", cmd);
        return d;
    }

    /** The reply {"data": data}. */
    private static JSONObject data(Object data) {
        JSONObject d = new JSONObject(true);
        d.put("data", data);
        return d;
    }

    private static JSONObject msg(String msg) {
        JSONObject d = new JSONObject(true);
        d.put("msg", msg);
        return d;
    }

    private static String firstTabCmd(JSONObject config) {
        for (Object entry : config.getJSONObject("container").getJSONArray("main")) {
            for (Object tab : ((JSONObject) entry).values()) {
                if (((JSONObject) tab).getBooleanValue("display")) return ((JSONObject) tab).getString("cmd");
            }
        }
        throw new IllegalStateException("c.container.main has no displayed tab");
    }

    /** What the app sees of a user, as p.user: the seed record without its password. */
    private static JSONObject userData(JSONObject user) {
        JSONObject data = copy(user);
        data.remove("password");
        JSONObject factor = new JSONObject(true);
        factor.put("level", 0);
        factor.put("text", "普通用户");
        factor.put("name", user.getJSONObject("profile").getString("nickname"));
        data.putIfAbsent("factor", factor);
        return data;
    }

    private JSONObject user(String id) {
        for (Object user : seed.getJSONArray("users")) {
            if (id.equals(((JSONObject) user).getString("id"))) return (JSONObject) user;
        }
        return null;
    }

    private static JSONObject copy(JSONObject json) {
        return JSON.parseObject(json.toJSONString(), Feature.OrderedField);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) bytes.write(chunk, 0, n);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JSONObject loadSeed() {
        try (InputStream in = openSeed()) {
            return JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class, Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static InputStream openSeed() throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("/seed.json");
        // The classpath copy is used first. The fallback path is relative to the working
        // directory, so it resolves only when the server runs from the folder that holds stubs/.
        return in != null ? in : Files.newInputStream(Paths.get("stubs/server/seed.json"));
    }
}
