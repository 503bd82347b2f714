// Stand-in for the app's server (the real one can't be had): computes every reply from its seed data and the request.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInServer {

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

    private final JSONObject seed = loadSeed();
    private final Map<String, Area> areas = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, List<JSONObject>> submitted = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    private HttpServer http;

    public StandInServer() {
        areas.put("startup_first", this::startup);
        areas.put("startup/init", this::startup);
    }

    public static void main(String[] args) {
        System.out.println(new StandInServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8086).url());
    }

    public StandInServer start(int port) {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        http.createContext("/", this::exchange);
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
    }

    public synchronized List<String> calls() {
        return new ArrayList<>(calls);
    }

    public synchronized List<JSONObject> submitted(String clientCode) {
        return new ArrayList<>(submitted.getOrDefault(clientCode, Collections.<JSONObject>emptyList()));
    }

    private void exchange(HttpExchange ex) throws IOException {
        String code = ex.getRequestHeaders().getFirst("X-Client-Code");
        byte[] reply = answer(ex.getRequestURI().getPath().substring(1), read(ex.getRequestBody()), code == null ? "" : code);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, reply.length);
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
            JSONObject params = receive(body, clientCode);
            Area handler = areas.get(area);
            if (handler == null) throw new Refusal("未知接口: " + area);
            String userId = sessions.get(clientCode);
            Call call = new Call(area, params, clientCode, userId == null ? null : user(userId));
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

    /** Parses the body into the call's params, recording its submit queue {"s": {group: {key: entry}}}. */
    private JSONObject receive(String body, String clientCode) throws Refusal {
        JSONObject params;
        List<JSONObject> entries = new ArrayList<>();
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
        JSONObject c = copy(seed.getJSONObject("config"));
        JSONObject dpstatus = new JSONObject(true);
        dpstatus.put("updated", System.currentTimeMillis() / 1000);
        c.put("dpstatus", dpstatus);
        JSONObject p = copy(seed.getJSONObject("public"));
        p.put("user", call.user == null ? new JSONObject() : userData(call.user));
        call.dp("c", c);
        call.dp("u", seed.getJSONObject("units"));
        call.dp("p", p);
        JSONObject d = new JSONObject(true);
        d.put("cmd", call.user == null ? "openUnit://portal" : firstTabCmd(c));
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
        return in != null ? in : Files.newInputStream(Paths.get("stubs/server/seed.json"));
    }
}
