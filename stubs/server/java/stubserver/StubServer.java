package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's servers on this machine (not part of the app): the backend REST API
 * ({code, message, data} answers), the dictionary search page, the art-signature maker, the seal
 * image maker and the image host, all on one port over the small data set in stubs/server/data.
 *
 * <p>Routing is by path only. A request may carry the original host as its first path segment
 * (http://127.0.0.1:PORT/&lt;host&gt;/&lt;path&gt;, the app-side rewrite) or any other prefix: the
 * path is matched against the known routes from its first segment on, then from its second, and
 * so on, so "/www.example.com/api/lanrotia/id" and "/lanrotia/id" both reach the same route.
 * Links the server hands out (images, pages) are absolute URLs on this server, built from the
 * request's Host header; the art-signature maker's are named under the host that leads its path.
 */
public final class StubServer {
    public static final int DEFAULT_PORT = 8765;

    private final HttpServer http;
    private final ExecutorService pool;
    private final DataSet data;
    private final String baseUrl;
    private final List<Route> routes = new ArrayList<>();
    /** Posted feedback, install reports, missing words and registration attempts, by kind. */
    private final Map<String, List<Map<String, Object>>> stored = new ConcurrentHashMap<>();

    private StubServer(int port, DataSet data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        defineRoutes();
    }

    /** Starts the server on port (0 = a free port) with the data set of stubs/server/data. */
    public static StubServer start(int port) throws IOException {
        return start(port, null);
    }

    /** Starts the server on port (0 = a free port) with the data set in dataDir (null = default). */
    public static StubServer start(int port, String dataDir) throws IOException {
        System.setProperty("java.awt.headless", "true");
        StubServer server = new StubServer(port, DataSet.load(dataDir));
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Usage: StubServer [port [dataDir]]; port defaults to 8765. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer server = start(port, args.length > 1 ? args[1] : null);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("font: " + Images.FONT.getFontName());
        System.out.println(server.baseUrl());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private interface Handler {
        Answer handle(Request r, Matcher m) throws IOException;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    static final class Request {
        final String method;
        final String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final String contentType;
        final String body;
        final String base;

        Request(HttpExchange ex, String fallbackBase) throws IOException {
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            path = ex.getRequestURI().getPath();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            contentType = type == null ? "" : type;
            body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            if (contentType.contains("application/x-www-form-urlencoded")) parseForm(body, params);
            String host = ex.getRequestHeaders().getFirst("Host");
            base = host == null || host.isEmpty() ? fallbackBase : "http://" + host;
        }

        String param(String name) {
            String v = params.get(name);
            return v == null ? null : v.trim();
        }

        String required(String name) {
            String v = param(name);
            if (v == null || v.isEmpty()) throw new ApiError(400, "missing parameter " + name);
            return v;
        }

        int intParam(String name, Integer fallback) {
            String v = param(name);
            if ((v == null || v.isEmpty()) && fallback != null) return fallback;
            try {
                return Integer.parseInt(required(name));
            } catch (NumberFormatException e) {
                throw new ApiError(400, "parameter " + name + " is not a number");
            }
        }
    }

    static final class Answer {
        final int status;
        final String type;
        final byte[] body;

        Answer(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Answer json(int status, Object value) {
            return new Answer(status, "application/json; charset=utf-8",
                    Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        static Answer html(String html) {
            return new Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Answer notFound(String what) {
            return new Answer(404, "text/plain; charset=utf-8", ("not found: " + what).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An error answer of the backend: HTTP 200 with {code != 0, message, data: null}. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Answer ok(Object data) {
        return Answer.json(200, Json.obj("code", 0, "message", "ok", "data", data));
    }

    private void handle(HttpExchange ex) throws IOException {
        Answer answer;
        try {
            answer = dispatch(new Request(ex, baseUrl));
        } catch (ApiError e) {
            answer = Answer.json(200, Json.obj("code", e.code, "message", e.getMessage(), "data", null));
        } catch (RuntimeException | IOException e) {
            answer = Answer.json(500, Json.obj("code", 500, "message", String.valueOf(e), "data", null));
        }
        ex.getResponseHeaders().set("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(answer.body);
        }
    }

    private Answer dispatch(Request r) throws IOException {
        String[] segments = r.path.replaceAll("^/+", "").split("/");
        boolean wrongMethod = false;
        for (int i = 0; i < segments.length; i++) {
            String suffix = String.join("/", java.util.Arrays.copyOfRange(segments, i, segments.length));
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(suffix);
                if (!m.matches()) continue;
                if (!route.method.equals("*") && !route.method.equals(r.method)) {
                    wrongMethod = true;
                    continue;
                }
                return route.handler.handle(r, m);
            }
        }
        if (wrongMethod) return Answer.json(405, Json.obj("code", 405, "message", "method not allowed", "data", null));
        return Answer.json(404, Json.obj("code", 404, "message", "no such endpoint: " + r.path, "data", null));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static <T> List<T> page(List<T> rows, int startIndex, int count) {
        if (startIndex < 0 || count < 0) throw new ApiError(400, "startIndex and count must not be negative");
        int from = Math.min(startIndex, rows.size());
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + count)));
    }

    private static boolean contains(Object field, String needle) {
        return field != null && field.toString().contains(needle);
    }

    // ---------------------------------------------------------------- routes

    private void defineRoutes() {
        // Backend REST API: {code, message, data}, code 0 = success.
        routes.add(new Route("GET", "lanrotia/shuti", (r, m) -> {
            String shuti = r.required("shuti");
            return ok(books(r, b -> shuti.equals(b.get("shuti")) || shuti.equals(b.get("shuti_detail"))));
        }));
        routes.add(new Route("GET", "lanrotia/id", (r, m) -> {
            int id = r.intParam("id", null);
            List<Map<String, Object>> found = books(r, b -> Integer.valueOf(id).equals(b.get("id")));
            if (found.isEmpty()) throw new ApiError(404, "copybook " + id + " not found");
            return ok(found);
        }));
        routes.add(new Route("GET", "lanrotia/text", (r, m) -> {
            String text = r.required("text");
            return ok(books(r, b -> contains(b.get("name"), text) || contains(b.get("shujia"), text)
                    || contains(b.get("shiwen"), text)));
        }));
        routes.add(new Route("GET", "lanrotia/shujia", (r, m) -> {
            String name = r.required("shujia");
            return ok(books(r, b -> name.equals(b.get("shujia")) || name.equals(b.get("shujia_id"))));
        }));
        routes.add(new Route("GET", "shujia/chaodai-code", (r, m) -> {
            int code = r.intParam("chaodaiCode", null);
            List<Map<String, Object>> rows = calligraphers(r, s -> Integer.valueOf(code).equals(s.get("chaodai_code")));
            return ok(page(rows, r.intParam("startIndex", 0), r.intParam("count", 10)));
        }));
        routes.add(new Route("GET", "shujia", (r, m) -> {
            String name = r.required("name");
            return ok(calligraphers(r, s -> contains(s.get("name"), name) || contains(s.get("alias"), name)));
        }));
        routes.add(new Route("GET", "shulun", (r, m) -> {
            String title = r.param("title");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> s : data.shulun) {
                if (title != null && !title.isEmpty() && !contains(s.get("title"), title)) continue;
                Map<String, Object> row = new LinkedHashMap<>(s);
                row.put("active_fl", 1);
                rows.add(row);
            }
            return ok(page(rows, r.intParam("startIndex", 0), r.intParam("count", 10)));
        }));
        routes.add(new Route("GET", "external-sites", (r, m) -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> s : data.sites) {
                Map<String, Object> row = new LinkedHashMap<>(s);
                row.put("icon_url", r.base + "/site/" + s.get("id") + ".png");
                rows.add(row);
            }
            return ok(rows);
        }));
        routes.add(new Route("GET", "genfontimg", (r, m) -> {
            String text = r.param("text");
            int type = r.intParam("fontType", 1);
            int size = r.intParam("fontSize", 160);
            int n = text == null ? 0 : (int) text.codePoints().count();
            if (n < 1 || n > 10 || type < 1 || type > 6 || size < 16 || size > 512) {
                return Answer.json(200, Json.obj("code", 0, "message", "0", "data", "0"));
            }
            String url = r.base + "/seal/" + type + ".png?text=" + enc(text) + "&size=" + size
                    + "&fg=" + enc(String.valueOf(r.param("fontColor")).replace("#", ""))
                    + "&bg=" + enc(String.valueOf(r.param("backgroundColor")).replace("#", ""));
            return ok(url);
        }));
        routes.add(new Route("GET", "common/aliyun/oss/sts", (r, m) -> {
            String expiration = Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString();
            Map<String, Object> creds = Json.obj("accessKeyId", "STS.stand-in", "accessKeySecret", "stand-in-secret",
                    "securityToken", "stand-in-token", "expiration", expiration,
                    "bucket", "stand-in", "endpoint", r.base);
            Map<String, Object> answer = Json.obj("code", 0, "message", "ok", "data", creds,
                    "StatusCode", 200, "AccessKeyId", creds.get("accessKeyId"),
                    "AccessKeySecret", creds.get("accessKeySecret"),
                    "SecurityToken", creds.get("securityToken"), "Expiration", expiration);
            return Answer.json(200, answer);
        }));
        // Activation (licence) server that always refuses.
        routes.add(new Route("POST", "register(/code|/check)?", (r, m) -> {
            store("register", r);
            return Answer.json(200, Json.obj("code", 1001, "message", "注册码无效",
                    "data", "/code".equals(m.group(1)) ? null : Boolean.FALSE));
        }));
        routes.add(new Route("POST", "common/(feedback|install)|dict/(missing-word)", (r, m) -> {
            if (r.body.trim().isEmpty()) throw new ApiError(400, "empty body");
            store(m.group(1) != null ? m.group(1) : m.group(2), r);
            return ok(Boolean.TRUE);
        }));
        routes.add(new Route("GET", "_stored/([a-z-]+)", (r, m) ->
                ok(new ArrayList<>(stored.getOrDefault(m.group(1), Collections.emptyList())))));

        // Dictionary search page (form or query: wd = character, sort = script code).
        routes.add(new Route("*", "s\\.php", (r, m) -> dictionaryPage(r)));
        // Art-signature maker.
        routes.add(new Route("*", "make\\.php", (r, m) -> {
            String name = r.param("id");
            int n = name == null ? 0 : (int) name.codePoints().count();
            List<Object> entries = new ArrayList<>();
            if (n >= 1 && n <= 10) {
                String style = r.param("zhenbi") == null ? "0" : r.param("zhenbi");
                // Under the setting the maker's host leads the path (/<host>/make.php): its images
                // are named under that host, so the setting's rewrite brings them back here over
                // plain HTTP whatever scheme the app gives them.
                String host = r.path.replaceAll("^/+|/*make\\.php$", "");
                String url = (host.isEmpty() ? r.base : "http://" + host) + "/sig/" + enc(style)
                        + ".png?text=" + enc(name)
                        + "&fg=" + enc(String.valueOf(r.param("id4")).replace("#", ""))
                        + "&bg=" + enc(String.valueOf(r.param("id6")).replace("#", ""));
                entries.add(Json.obj("info", List.of(url)));
            }
            return Answer.json(200, Json.obj("zhenbi", entries));
        }));

        // Image host.
        routes.add(new Route("GET", "bt/p/(\\d+)/(\\d+)\\.(jpg|jpeg|png)", (r, m) -> {
            Map<String, Object> book = DataSet.byId(data.lanrotia, Integer.parseInt(m.group(1)));
            if (book == null) return Answer.notFound("copybook " + m.group(1));
            List<String> pages = DataSet.pages(book);
            int p = Integer.parseInt(m.group(2));
            if (p > pages.size()) return Answer.notFound("page " + p);
            int shown = Math.max(1, p);
            return image(Images.page(String.valueOf(book.get("shuti")), pages.get(shown - 1),
                    book.get("name") + " " + shown + "/" + pages.size()), m.group(3));
        }));
        routes.add(new Route("GET", "bt/[a-z]+/(\\d+)\\.(jpg|jpeg|png)", (r, m) -> {
            Map<String, Object> book = DataSet.byId(data.lanrotia, Integer.parseInt(m.group(1)));
            if (book == null) return Answer.notFound("copybook " + m.group(1));
            return image(Images.cover(String.valueOf(book.get("name")), String.valueOf(book.get("shujia"))), m.group(2));
        }));
        routes.add(new Route("GET", "sj/h/(\\d+)\\.(jpg|jpeg|png)", (r, m) -> {
            Map<String, Object> s = DataSet.byId(data.shujia, Integer.parseInt(m.group(1)));
            if (s == null) return Answer.notFound("calligrapher " + m.group(1));
            return image(Images.portrait(String.valueOf(s.get("name"))), m.group(2));
        }));
        routes.add(new Route("GET", "dict/([0-9a-z]+)/([0-9a-f]+)/(\\d+)(s?)\\.(jpg|jpeg|png)", (r, m) -> {
            String word = new String(Character.toChars(Integer.parseInt(m.group(2), 16)));
            List<Map<String, Object>> entries = dictEntries(m.group(1), word);
            int n = Integer.parseInt(m.group(3));
            if (n < 1 || n > entries.size()) return Answer.notFound("image " + n + " of " + word);
            boolean thumb = !m.group(4).isEmpty();
            return image(Images.dictChar(m.group(1), word, String.valueOf(entries.get(n - 1).get("shujia")),
                    thumb ? 160 : 400), m.group(5));
        }));
        routes.add(new Route("GET", "seal/(\\d+)\\.(png|jpg|jpeg)", (r, m) -> {
            String text = r.param("text");
            int type = Integer.parseInt(m.group(1));
            int size = r.intParam("size", 160);
            if (text == null || text.isEmpty() || type < 1 || type > 6 || size < 16 || size > 512) {
                return Answer.notFound("seal");
            }
            return image(Images.seal(text, type, size, Images.color(r.param("fg"), java.awt.Color.BLACK),
                    Images.color(r.param("bg"), java.awt.Color.WHITE)), m.group(2));
        }));
        routes.add(new Route("GET", "sig/([^/]+)\\.(png|jpg|jpeg)", (r, m) -> {
            String text = r.param("text");
            if (text == null || text.isEmpty()) return Answer.notFound("signature");
            double slant = -0.1 - Math.floorMod(m.group(1).hashCode(), 4) * 0.08;
            return image(Images.signature(text, slant, Images.color(r.param("fg"), java.awt.Color.BLACK),
                    Images.color(r.param("bg"), java.awt.Color.WHITE)), m.group(2));
        }));
        // Seal font previews (static/media/<name>.<hash>.png): the character 印 in that seal style.
        routes.add(new Route("GET", "static/media/([a-z]+)(?:\\.[0-9a-z]+)?\\.(png|jpg|jpeg)", (r, m) -> {
            int type = List.of("hyzs", "fzxz", "jwdz", "fjzs", "jgw", "jdz").indexOf(m.group(1)) + 1;
            if (type == 0) return Answer.notFound("font " + m.group(1));
            return image(Images.seal("印", type, 120, new java.awt.Color(0xB22222), java.awt.Color.WHITE), m.group(2));
        }));
        routes.add(new Route("GET", "site/(\\d+)\\.(png|jpg|jpeg)", (r, m) -> {
            Map<String, Object> s = DataSet.byId(data.sites, Integer.parseInt(m.group(1)));
            if (s == null) return Answer.notFound("site " + m.group(1));
            return image(Images.icon(Images.firstChar(String.valueOf(s.get("name")))), m.group(2));
        }));
        // Description pages (desc_url of copybooks and calligraphers).
        routes.add(new Route("GET", "desc/(lanrotia|shujia)/(\\d+)\\.html", (r, m) -> {
            boolean book = m.group(1).equals("lanrotia");
            Map<String, Object> row = DataSet.byId(book ? data.lanrotia : data.shujia, Integer.parseInt(m.group(2)));
            if (row == null) return Answer.notFound(m.group(1) + " " + m.group(2));
            String title = esc(String.valueOf(row.get("name")));
            return Answer.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h1>" + title + "</h1><p>" + esc(row.get("chaodai") + " · "
                    + (book ? row.get("shujia") : row.get("alias"))) + "</p><p>" + esc(String.valueOf(row.get("desc")))
                    + "</p></body></html>");
        }));
    }

    private interface Filter {
        boolean test(Map<String, Object> row);
    }

    /** Copybooks passing the filter, as LanrotiaBean JSON with the URLs of this server. */
    private List<Map<String, Object>> books(Request r, Filter f) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : data.lanrotia) {
            if (!f.test(b)) continue;
            Map<String, Object> row = new LinkedHashMap<>(b);
            row.put("desc_url", r.base + "/desc/lanrotia/" + b.get("id") + ".html");
            row.put("cover_image", r.base + "/bt/c/" + b.get("id") + ".jpg");
            out.add(row);
        }
        return out;
    }

    /** Calligraphers passing the filter, as ShujiaInfo JSON with the URLs of this server. */
    private List<Map<String, Object>> calligraphers(Request r, Filter f) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> s : data.shujia) {
            if (!f.test(s)) continue;
            Map<String, Object> row = new LinkedHashMap<>(s);
            row.put("active_fl", 1);
            row.put("image_url", r.base + "/sj/h/" + s.get("id") + ".jpg");
            row.put("desc_url", r.base + "/desc/shujia/" + s.get("id") + ".html");
            out.add(row);
        }
        return out;
    }

    private List<Map<String, Object>> dictEntries(String sort, String word) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> d : data.dict) {
            if (sort.equals(d.get("sort")) && word.equals(d.get("word"))) out.add(d);
        }
        return out;
    }

    /**
     * The dictionary result page: one div class="mbpho" per image of the first character of wd in
     * script sort, holding a link (href = full image, title = "dynasty · calligrapher · copybook")
     * around an img (src = thumbnail). No match gives the page without any mbpho element.
     */
    private Answer dictionaryPage(Request r) {
        String wd = r.param("wd") == null ? "" : r.param("wd");
        String sort = r.param("sort") == null ? "9" : r.param("sort");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(wd)).append("</title></head><body><div id=\"result\">");
        if (!wd.isEmpty()) {
            String word = Images.firstChar(wd);
            List<Map<String, Object>> entries = dictEntries(sort, word);
            String dir = r.base + "/dict/" + enc(sort) + "/" + Integer.toHexString(word.codePointAt(0)) + "/";
            for (int i = 0; i < entries.size(); i++) {
                Map<String, Object> d = entries.get(i);
                String title = d.get("chaodai") + " · " + d.get("shujia") + " · " + d.get("lanrotia");
                html.append("<div class=\"mbpho\"><a href=\"").append(dir).append(i + 1).append(".jpg\" title=\"")
                        .append(esc(title)).append("\" target=\"_blank\"><img src=\"").append(dir).append(i + 1)
                        .append("s.jpg\" alt=\"").append(esc(word)).append("\"></a></div>");
            }
            if (entries.isEmpty()) html.append("<p class=\"empty\">没有找到</p>");
        }
        return Answer.html(html.append("</div></body></html>").toString());
    }

    private void store(String kind, Request r) {
        stored.computeIfAbsent(kind, k -> Collections.synchronizedList(new ArrayList<>()))
                .add(Json.obj("time", Instant.now().toString(), "path", r.path,
                        "contentType", r.contentType, "body", r.body));
    }

    private static Answer image(java.awt.image.BufferedImage img, String ext) throws IOException {
        return new Answer(200, Images.mime(ext), Images.encode(img, ext));
    }
}
