// Stand-in for the Selvario/HMB backend the app talks to (auth, db, exec, selvario v2/v3 and stats APIs, and the
// image/audio downloads): a plain JDK HTTP server on 127.0.0.1 that serves only the calls the app makes, from the
// seed file (stubs/server/seed.json, or the file named by the "backend.seed" system property) and the state the
// app's posts build up. Answers are in the JSON the app's converters read: {"success":..,"content":..}.
package com.selvario.stub.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class BackendStandIn {

    private final HttpServer server;
    private final ExecutorService executor;
    private final State state;
    private final List<String> log = new ArrayList<>();

    private BackendStandIn(HttpServer server, ExecutorService executor, State state) {
        this.server = server;
        this.executor = executor;
        this.state = state;
    }

    /** Starts the server on 127.0.0.1:port (0: any free port) with the seed file. */
    public static BackendStandIn start(int port) {
        return start(port, Paths.get(System.getProperty("backend.seed", "stubs/server/seed.json")));
    }

    public static BackendStandIn start(int port, Path seed) {
        try {
            State state = new State(Json.MAPPER.readTree(Files.readAllBytes(seed)));
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            });
            BackendStandIn backend = new BackendStandIn(server, executor, state);
            server.createContext("/", backend::handle);
            server.setExecutor(executor);
            server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The calls served so far, as "METHOD raw-path -> status". */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** What the server holds: the seed and everything the app posted. */
    public State state() {
        return state;
    }

    // ------------------------------------------------------------------------------------------ HTTP

    /** A request: path segments and parameters URL-decoded and JSON-unquoted (the app's converter quotes every String). */
    private static final class Request {
        final HttpExchange exchange;
        final String method, rawPath;
        final List<String> path = new ArrayList<>();
        final Map<String, String> query = new LinkedHashMap<>();
        final byte[] body;
        List<String> args;
        List<String> rest;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            rawPath = exchange.getRequestURI().getRawPath();
            for (String segment : rawPath.split("/")) {
                if (!segment.isEmpty()) path.add(unquote(URLDecoder.decode(segment.replace("+", "%2B"), StandardCharsets.UTF_8)));
            }
            form(exchange.getRequestURI().getRawQuery()).forEach((name, values) -> query.put(name, values.get(0)));
            body = exchange.getRequestBody().readAllBytes();
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        JsonNode json() {
            try {
                return Json.MAPPER.readTree(body);
            } catch (IOException e) {
                throw new State.Failure(400, "malformed JSON body");
            }
        }

        int intArg(int i) {
            return number(args.get(i));
        }

        int intQuery(String name, int fallback) {
            return query.containsKey(name) ? number(query.get(name)) : fallback;
        }

        static int number(String s) {
            try {
                return Integer.parseInt(s.trim());
            } catch (NumberFormatException e) {
                throw new State.Failure(400, "not a number: " + s);
            }
        }
    }

    static String unquote(String s) {
        if (s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
            try {
                return Json.MAPPER.readValue(s, String.class);
            } catch (IOException e) {
                return s.substring(1, s.length() - 1);
            }
        }
        return s;
    }

    /** name -> values of a query string or url-encoded form, decoded and unquoted. */
    static Map<String, List<String>> form(String raw) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.computeIfAbsent(name, k -> new ArrayList<>()).add(unquote(value));
        }
        return map;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json;charset=utf-8";
        try {
            Request request = new Request(exchange);
            Object reply;
            synchronized (state) {
                reply = route(request);
            }
            if (reply instanceof State.Media) {
                out = ((State.Media) reply).bytes;
                type = ((State.Media) reply).contentType;
            } else {
                out = Json.MAPPER.writeValueAsBytes(reply);
            }
        } catch (State.Failure f) {
            status = f.status;
            out = Json.MAPPER.writeValueAsBytes(Json.error(f.status, f.getMessage()));
        } catch (RuntimeException e) {
            status = 500;
            out = Json.MAPPER.writeValueAsBytes(Json.error(500, String.valueOf(e)));
        }
        synchronized (log) {
            log.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawPath() + " -> " + status);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    /** Whether the request is 'method' on the path pattern ('*' = a parameter, kept in args) under the API's base. */
    private static boolean at(Request r, String method, String pattern) {
        String[] parts = pattern.split("/");
        if (!r.method.equals(method) || parts.length != r.rest.size()) return false;
        List<String> args = new ArrayList<>();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("*")) args.add(r.rest.get(i));
            else if (!parts[i].equals(r.rest.get(i))) return false;
        }
        r.args = args;
        return true;
    }

    /** Whether the path starts with the API base; the rest of the path is then matched by at(). */
    private static boolean under(Request r, String base) {
        List<String> prefix = Arrays.asList(base.split("/"));
        if (r.path.size() < prefix.size() || !r.path.subList(0, prefix.size()).equals(prefix)) return false;
        r.rest = r.path.subList(prefix.size(), r.path.size());
        return true;
    }

    private Object route(Request r) {
        checkHmac(r);
        if (under(r, "auth")) return auth(r);
        if (under(r, "selvario/api_noauth/user/v2")) return userV2(r);
        if (under(r, "selvario/api_noauth/user/v3")) return userV3(r);
        if (under(r, "selvario/api/client/v2") && r.rest.size() == 2 && r.method.equals("GET")
                && (r.rest.get(0).equals("image") || r.rest.get(0).equals("audio"))) {
            caller(r, true);
            State.Media m = state.media.get(r.rest.get(1));
            if (m == null || !m.contentType.startsWith(r.rest.get(0))) throw new State.Failure(404, "no such " + r.rest.get(0));
            return m;
        }
        State.User me = under(r, "db") || under(r, "exec") || under(r, "stats") || under(r, "selvario/api/client/v2")
                || under(r, "selvario/api/client/v3") ? caller(r, false) : null;
        if (me != null) {
            Object reply;
            switch (r.path.get(0)) {
                case "db": reply = db(r, me); break;
                case "exec": reply = exec(r, me); break;
                case "stats": reply = stats(r, me); break;
                default: reply = r.path.get(3).equals("v2") ? selvarioV2(r, me) : selvarioV3(r, me);
            }
            if (reply != null) return reply;
        }
        throw new State.Failure(404, "not served: " + r.method + " " + r.rawPath);
    }

    /** The caller of an authenticated API: X-Auth-Token and X-Auth-User (media downloads: or the URL's authToken). */
    private State.User caller(Request r, boolean media) {
        if (media && r.header("X-Auth-Token") == null && r.query.containsKey("authToken")) {
            return state.caller(r.query.get("authToken"), null);
        }
        String user = r.header("X-Auth-User");
        if (user == null || user.isEmpty()) throw new State.Failure(401, "missing X-Auth-User");
        return state.caller(unquote(r.header("X-Auth-Token")), user);
    }

    /** Verifies an HMAC Authorization header (hmac-auth, as HmacAuthInterceptor signs) when one is sent. */
    private void checkHmac(Request r) {
        String auth = r.header("Authorization");
        if (auth == null || !auth.regionMatches(true, 0, "hmac ", 0, 5) || state.hmacSecrets.isEmpty()) return;
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(auth);
        while (m.find()) fields.put(m.group(1), m.group(2));
        String secret = state.hmacSecrets.get(fields.get("username"));
        String algorithm = "hmac-sha1".equals(fields.get("algorithm")) ? "HmacSHA1"
                : "hmac-sha256".equals(fields.get("algorithm")) ? "HmacSHA256" : null;
        if (secret == null || algorithm == null || fields.get("signature") == null) throw new State.Failure(401, "bad hmac credentials");
        List<String> lines = new ArrayList<>();
        for (String h : fields.getOrDefault("headers", "date").trim().split("\\s+")) {
            if (h.equalsIgnoreCase("request-line")) lines.add(r.rawPath);
            else if (r.header(h) != null) lines.add(h.toLowerCase(Locale.ROOT) + ": " + r.header(h));
        }
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(secret.getBytes(), algorithm));
            byte[] expected = mac.doFinal(String.join("\n", lines).getBytes());
            if (!MessageDigest.isEqual(expected, Base64.getDecoder().decode(fields.get("signature")))) {
                throw new State.Failure(401, "bad hmac signature");
            }
        } catch (IllegalArgumentException | java.security.GeneralSecurityException e) {
            throw new State.Failure(401, "bad hmac signature");
        }
    }

    private static Map<String, Object> success(boolean value) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("success", value);
        return reply;
    }

    // ------------------------------------------------------------------------------------------ the APIs

    private Object auth(Request r) {
        if (at(r, "GET", "login")) return Json.ok(state.login(r.query.get("username"), r.query.get("password")));
        if (at(r, "GET", "jwt/signup")) {
            state.jwtSignup(unquote(r.header("X-Auth-Token")));
            return success(true);
        }
        throw new State.Failure(404, "not served: " + r.rawPath);
    }

    private Object userV2(Request r) {
        if (at(r, "GET", "validate/*")) return success(!state.users.containsKey(r.args.get(0)));
        throw new State.Failure(404, "not served: " + r.rawPath);
    }

    private Object userV3(Request r) {
        if (at(r, "POST", "user")) return success(state.register(r.json()));
        if (at(r, "GET", "user/*/ispending")) return success(state.isPending(r.args.get(0)));
        if (at(r, "PUT", "user/*/password")) {
            state.activate(r.args.get(0), r.text());
            return success(true);
        }
        throw new State.Failure(404, "not served: " + r.rawPath);
    }

    private Object db(Request r, State.User me) {
        if (at(r, "GET", "profile")) return Json.ok(Json.profile(me));
        if (at(r, "GET", "user")) return Json.ok(Json.user(me));
        if (at(r, "GET", "workflows/page/*/size/*")) {
            List<Object> list = new ArrayList<>();
            for (State.Segmentation s : state.segmentationsOf(me.id)) list.add(Json.segmentation(state, s));
            return Json.ok(Json.page(list, r.intArg(0), r.intArg(1)));
        }
        if (at(r, "GET", "tasks/page/*/size/*")) {
            List<Object> list = new ArrayList<>();
            for (State.Case c : state.casesOf(me.id)) list.add(Json.caseTasks(state, c));
            return Json.ok(Json.page(list, r.intArg(0), r.intArg(1)));
        }
        return null;
    }

    private Object exec(Request r, State.User me) {
        if (at(r, "POST", "workflow/*/accept")) {
            state.acceptWorkflow(me, r.args.get(0));
            return success(true);
        }
        if (at(r, "POST", "segmentation/*/accept")) {
            state.acceptSegmentation(me, r.args.get(0));
            return success(true);
        }
        if (r.rest.size() < 4 || !r.rest.get(0).equals("execution") || !r.rest.get(2).equals("case")) return null;
        State.Case c = state.caseOf(me, r.rest.get(1), r.rest.get(3));
        if (at(r, "GET", "execution/*/case/*/status")) {
            List<Object> list = new ArrayList<>();
            c.tasks.forEach((task, status) -> list.add(Json.obj("taskId", task, "status", status)));
            return Json.ok(list);
        }
        if (at(r, "POST", "execution/*/case/*/reevaluate")) return success(true);
        if (at(r, "GET", "execution/*/case/*/path/root/localcaseproperty/*/list")) {
            String name = r.args.get(2);
            List<JsonNode> values = new ArrayList<>();
            if (name.equals("game_points")) values.add(Json.integer(c.points));
            else c.props.values().forEach(p -> values.addAll(p.getOrDefault(name, List.of())));
            if (values.isEmpty()) throw new State.Failure(404, "property does not exist: " + name);
            return Json.ok(values);
        }
        if (r.rest.size() < 6 || !r.rest.get(4).equals("task")) return null;
        State.TaskDef t = state.taskOf(c, r.rest.get(5));
        if (at(r, "GET", "execution/*/case/*/task/*/pendingLocalProperties")) {
            List<Object> list = new ArrayList<>();
            for (String name : state.pendingProperties(c, t)) list.add(Json.property(name));
            return Json.ok(list);
        }
        if (at(r, "PUT", "execution/*/case/*/task/*/localcaseproperty/*")) {
            List<JsonNode> values = new ArrayList<>();
            for (String v : form(r.text()).getOrDefault("value", List.of())) {
                try {
                    values.add(Json.MAPPER.readTree(v));
                } catch (IOException e) {
                    throw new State.Failure(400, "value is not JSON: " + v);
                }
            }
            state.setProperty(me, c, t, r.args.get(3), values);
            return success(true);
        }
        if (at(r, "GET", "execution/*/case/*/task/*/localcaseproperty/*/list")) {
            List<JsonNode> values = c.props.getOrDefault(t.uri, Map.of()).get(r.args.get(3));
            if (values == null) throw new State.Failure(404, "property does not exist: " + r.args.get(3));
            return Json.ok(values);
        }
        if (at(r, "GET", "execution/*/case/*/task/*/userChoicePaths/tasks")) return Json.ok(state.choicePaths(c, t));
        return null;
    }

    private Object stats(Request r, State.User me) {
        if (at(r, "POST", "user/v2/registration/appusage")) {
            state.usage(me, r.json());
            return success(true);
        }
        return null;
    }

    private Object selvarioV2(Request r, State.User me) {
        if (at(r, "POST", "saveimage") || at(r, "POST", "audio")) {
            String kind = r.rest.get(0).equals("saveimage") ? "image" : "audio";
            Map<String, String> fields = new LinkedHashMap<>();
            String[] file = multipart(r, kind, fields);
            byte[] bytes = file == null ? null : file[1].getBytes(StandardCharsets.ISO_8859_1);
            return Json.ok(state.upload(me, kind, fields, file == null ? null : file[0], bytes).id);
        }
        if (at(r, "PUT", "secure/pushDeviceId/token")) {
            if (r.text().isBlank()) throw new State.Failure(400, "empty token");
            me.pushToken = unquote(r.text().trim());
            return success(true);
        }
        if (at(r, "GET", "allbadges")) {
            List<Object> list = new ArrayList<>();
            for (State.Badge b : state.badges.values()) list.add(Json.badge(b));
            return Json.ok(Json.page(list, r.intQuery("page", 0), r.intQuery("pageSize", 50)));
        }
        if (at(r, "GET", "badges")) {
            List<Object> list = new ArrayList<>();
            for (String b : me.badges.keySet()) {
                if (state.badges.containsKey(b)) list.add(Json.badge(state.badges.get(b)));
            }
            return Json.ok(list);
        }
        return null;
    }

    /**
     * The parts of a multipart/form-data body: text parts (JSON strings) into fields; answers the file part
     * {content type, bytes as ISO-8859-1 text} or null.
     */
    private static String[] multipart(Request r, String filePart, Map<String, String> fields) {
        String type = r.header("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        if (!b.find()) throw new State.Failure(400, "multipart body expected");
        String body = new String(r.body, StandardCharsets.ISO_8859_1);
        String[] file = null;
        for (String part : body.split("--" + Pattern.quote(b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            Matcher partType = Pattern.compile("(?i)content-type:\\s*([^\\r\\n;]+)").matcher(headers);
            if (name.group(1).equals(filePart)) {
                file = new String[]{partType.find() ? partType.group(1).trim() : "application/octet-stream", content};
            } else {
                fields.put(name.group(1), unquote(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)));
            }
        }
        return file;
    }

    private Object selvarioV3(Request r, State.User me) {
        if (at(r, "GET", "uvuc/users/page/*/pageSize/*") || at(r, "GET", "uvuc/users/query/*/page/*/pageSize/*")) {
            String query = r.args.size() == 3 ? r.args.get(0).toLowerCase(Locale.ROOT) : null;
            List<Object> list = new ArrayList<>();
            for (State.User u : state.ranking()) {
                String names = (u.id + " " + (u.completeName == null ? "" : u.completeName)).toLowerCase(Locale.ROOT);
                if (!u.id.equals(me.id) && (query == null || names.contains(query))) list.add(Json.extendedUser(u));
            }
            return Json.ok(Json.page(list, r.intArg(r.args.size() - 2), r.intArg(r.args.size() - 1)));
        }
        if (at(r, "GET", "uvuc/challenges/all")) {
            List<Object> list = new ArrayList<>();
            for (State.Challenge ch : state.challenges.values()) {
                if (ch.user1.equals(me.id) || ch.user2.equals(me.id)) list.add(Json.challenge(state, ch));
            }
            return Json.ok(list);
        }
        if (at(r, "POST", "uvuc/operation/startchallenge/target/user/*")) {
            return Json.ok(Json.challenge(state, state.startChallenge(me, r.args.get(0))));
        }
        if (at(r, "POST", "uvuc/operation/startchallenge/target/auto")) {
            return Json.ok(Json.challenge(state, state.startChallenge(me, null)));
        }
        if (at(r, "GET", "userinfo/property/*")) {
            String name = r.args.get(0);
            Object value = name.equals("completename") ? me.completeName : name.equals("points") ? (Object) me.points : me.props.get(name);
            if (value == null) throw new State.Failure(404, "no property " + name);
            return Json.ok(String.valueOf(value));
        }
        if (at(r, "GET", "execution/*/case/*/restart")) {
            state.restart(state.caseOf(me, r.args.get(0), r.args.get(1)));
            return success(true);
        }
        if (at(r, "GET", "ranking/pointrankingwtime")) {
            int first = r.intQuery("first", 3), window = r.intQuery("windowSize", 5);
            List<State.User> ranking = state.ranking();
            int mine = ranking.indexOf(me);
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < ranking.size(); i++) {
                if (i < first || (mine >= 0 && Math.abs(i - mine) <= window / 2)) rows.add(Json.rankingItem(ranking.get(i), i + 1));
            }
            return Json.ok(Json.obj("rankingCalcTime", System.currentTimeMillis(), "isFinished", false, "elements", rows));
        }
        if (at(r, "GET", "gamecategory/gamecategories/all")) {
            List<Object> list = new ArrayList<>();
            for (State.Category c : state.categories.values()) list.add(Json.category(c, state.seededAt));
            return Json.ok(list);
        }
        if (at(r, "GET", "userfeedback/myfeedback/all") || at(r, "GET", "userfeedback/myfeedback/sent/all")) {
            boolean sent = r.rest.size() == 4;
            List<Object> list = new ArrayList<>();
            for (State.Feedback f : state.feedback) {
                if (me.id.equals(sent ? f.createdBy : f.evaluatedUserId)) list.add(Json.feedback(state, f, true));
            }
            return Json.ok(list);
        }
        if (at(r, "POST", "userfeedback/userfeedback")) return Json.ok(Json.feedback(state, state.saveFeedback(me, r.json()), false));
        if (at(r, "GET", "usergroup/myusergroups")) {
            List<Object> list = new ArrayList<>();
            for (State.Group g : state.groupsOf(me.id)) list.add(Json.group(state, g));
            return Json.ok(list);
        }
        if (at(r, "GET", "usergroup/usergroup/*/users/page/*/pagesize/*")) {
            List<Object> list = new ArrayList<>();
            for (String id : state.group(r.args.get(0)).members) list.add(Json.user(state.user(id)));
            return Json.ok(Json.page(list, r.intArg(1), r.intArg(2)));
        }
        if (at(r, "GET", "usercareer/career")) {
            List<Object> list = new ArrayList<>();
            for (State.Case c : state.casesOf(me.id)) {
                if (c.finishedAt != null) {
                    list.add(Json.obj("caseId", c.caseId, "workflow", Json.workflow(state.workflow(c.workflowId), state.seededAt),
                            "timestamp", c.finishedAt, "position", state.careerPosition(c)));
                }
            }
            return Json.ok(list);
        }
        return null;
    }
}
