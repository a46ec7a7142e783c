/*
 * Starts one StubServer on a free port for the whole class and drives it over real HTTP: the
 * calligraphy backend's JSON endpoints, a form-posted dictionary page, a signature maker and an
 * image host. Every request goes through call, which puts the server's base URL in front of bare
 * paths and reads the error stream for statuses of 400 and above. count and first pull numbers and
 * links out of the raw text, and assertImage checks that a link serves a decodable picture of the
 * expected format. All tests share the one server, so what one test POSTs stays stored for the
 * others.
 */
package stubserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Each endpoint family of the stand-in server answers what its rule computes from the data set. */
public class StubServerTest {
    private static StubServer server;
    /**
     * The backend host is carried as the first path segment, the way the tests address every host
     * on this server.
     */
    private static final String BACKEND = "/www.calligraphy-backend.example/";

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and call reads the base URL from the server for
        // each request.
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Status and raw body of one exchange; the bytes stay raw so images can be decoded, and text()
     * reads them as UTF-8.
     */
    private static final class Reply {
        int status;
        byte[] bytes;

        String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    private static Reply call(String method, String pathOrUrl, String type, String body) throws IOException {
        // Absolute URLs, such as the image links the server hands out, are used unchanged;
        // anything else is a path on this server.
        String url = pathOrUrl.startsWith("http") ? pathOrUrl : server.baseUrl() + pathOrUrl;
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        // Only a request with a body gets a Content-Type and an output stream; GET calls pass null
        // for both.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        Reply r = new Reply();
        r.status = c.getResponseCode();
        // getInputStream throws for error statuses, so those bodies come from getErrorStream,
        // which can be null; the reply then has zero bytes.
        try (InputStream in = r.status < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) in.transferTo(buf);
            r.bytes = buf.toByteArray();
        }
        return r;
    }

    private static String get(String path) throws IOException {
        return call("GET", path, null, null).text();
    }

    private static String post(String path, String type, String body) throws IOException {
        return call("POST", path, type, body).text();
    }

    /**
     * A limit of -1 keeps trailing empty pieces, so the piece count minus one is the number of
     * occurrences: "a,b," split on "," gives 3 pieces, so count is 2. Quoting makes the needle
     * literal.
     */
    private static int count(String text, String needle) {
        return text.split(Pattern.quote(needle), -1).length - 1;
    }

    /**
     * Fails the test with the pattern and the text when nothing matches; otherwise returns group 1
     * of the first match.
     */
    private static String first(String regex, String text) {
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex + " in " + text, m.find());
        return m.group(1);
    }

    private static void assertImage(String url, String ext) throws IOException {
        Reply r = call("GET", url, null, null);
        assertEquals(url, 200, r.status);
        assertNotNull(url, ImageIO.read(new ByteArrayInputStream(r.bytes)));
        // A PNG file starts with byte 0x89 and a JPEG file with 0xFF, so the first byte shows
        // which format the server wrote.
        if (ext.equals("png")) assertEquals((byte) 0x89, r.bytes[0]);
        else assertEquals((byte) 0xFF, r.bytes[0]);
    }

    @Test
    public void copybooksFilterAndLookUp() throws IOException {
        String xing = get(BACKEND + "lanrotia/shuti?shuti=xing");
        assertTrue(xing.startsWith("{\"code\":0,"));
        assertEquals(2, count(xing, "\"shuti\":\"xing\""));
        assertFalse(xing.contains("多宝塔碑"));
        String one = get(BACKEND + "lanrotia/id?id=3");
        assertTrue(one.contains("\"name\":\"兰亭序\"") && one.contains("\"image_count\":4"));
        // get ignores the HTTP status, so the unknown id is judged only by the code field in the
        // body.
        assertTrue(get(BACKEND + "lanrotia/id?id=999").startsWith("{\"code\":404,"));
        assertEquals(1, count(get(BACKEND + "lanrotia/text?text=%E5%AF%92%E9%A3%9F"), "\"id\":"));  // 寒食
        assertEquals(2, count(get(BACKEND + "lanrotia/shujia?shujia=%E4%BD%9A%E5%90%8D"), "\"id\":")); // 佚名
    }

    @Test
    public void calligraphersAndTheoryPage() throws IOException {
        // With count=1 the page holds exactly one calligrapher, the one at startIndex 1.
        String tang = get(BACKEND + "shujia/chaodai-code?chaodaiCode=3&startIndex=1&count=1");
        assertEquals(1, count(tang, "\"id\":"));
        assertTrue(tang.contains("\"name\":\"欧阳询\""));
        assertTrue(get(BACKEND + "shujia?name=%E8%8B%8F").contains("\"name\":\"苏轼\"")); // 苏
        String shulun = get(BACKEND + "shulun?title=%E4%B9%A6&startIndex=2&count=10");   // 书
        assertEquals(2, count(shulun, "\"title\":"));
        assertTrue(shulun.contains("续书谱"));
        assertEquals(3, count(get(BACKEND + "external-sites"), "\"icon_url\":"));
    }

    @Test
    public void sealImageAndSts() throws IOException {
        String seal = get(BACKEND + "genfontimg?text=%E5%8D%B0&fontType=2&fontSize=160"
                + "&fontColor=%23000000&backgroundColor=%23ffffff");
        // The data field holds an image URL, which first extracts and assertImage fetches as a
        // PNG.
        assertImage(first("\"data\":\"([^\"]+)\"", seal), "png");
        // With fontType 9 the data field is the string "0" instead of a link.
        assertTrue(get(BACKEND + "genfontimg?text=%E5%8D%B0&fontType=9&fontSize=160").contains("\"data\":\"0\""));
        assertTrue(get(BACKEND + "common/aliyun/oss/sts").contains("\"securityToken\":"));
    }

    @Test
    public void registrationAlwaysRefused() throws IOException {
        for (String path : new String[] {"register", "register/code", "register/check"}) {
            // The body carries a registration code, yet every endpoint gives the same refusal.
            String answer = post(BACKEND + path, "application/json", "{\"registerCode\":\"A1\"}");
            assertTrue(answer, answer.startsWith("{\"code\":1001,\"message\":\"注册码无效\""));
        }
    }

    @Test
    public void postsAreStoredAndListed() throws IOException {
        assertEquals("{\"code\":0,\"message\":\"ok\",\"data\":true}",
                post(BACKEND + "common/feedback", "application/json", "{\"content\":\"hello ink\"}"));
        post(BACKEND + "dict/missing-word", "application/json", "{\"word\":\"龘\"}");
        // /_stored/... is a path on the server itself, with no host segment, and lists what the
        // earlier POSTs saved.
        assertTrue(get("/_stored/feedback").contains("hello ink"));
        assertTrue(get("/_stored/missing-word").contains("龘"));
    }

    @Test
    public void dictionaryPageLinksImagesOfTheScript() throws IOException {
        String page = post("/www.dictionary.example/s.php", "application/x-www-form-urlencoded",
                "wd=%E6%B0%B8&sort=8"); // 永, running script
        // Each class="mbpho" marks one result, so two images of 永 in running script are expected.
        assertEquals(2, count(page, "class=\"mbpho\""));
        assertTrue(page.contains("title=\"东晋 · 王羲之 · 兰亭序\""));
        // The first href and the first src in the page must both load as JPEG images.
        assertImage(first("href=\"([^\"]+)\"", page), "jpg");
        assertImage(first("src=\"([^\"]+)\"", page), "jpg");
        assertFalse(post("/www.dictionary.example/s.php", "application/x-www-form-urlencoded",
                "wd=%E9%BE%98&sort=8").contains("mbpho")); // 龘: not in the data
    }

    @Test
    public void artSignatureNamesAnImage() throws IOException {
        String json = post("/www.signature.example/make.php?file=b13y&page=2309",
                "application/x-www-form-urlencoded",
                "id=%E7%8E%8B%E6%98%8E&zhenbi=20191123&id2=901&id4=%23000000&id5=%230000FF&id6=%23FFFFFE");
        // Named under the maker's host, which the setting sends back here: /<host>/sig/...
        String link = first("\"info\":\\[\"http://(www\\.signature\\.example/sig/[^\"]+)\"", json);
        // The captured link has no scheme, so a leading slash turns it into a path on this server
        // under the host segment.
        assertImage("/" + link, "png");
    }

    @Test
    public void imageHostDrawsKnownIdsOnly() throws IOException {
        // The query string does not stop the image from being served.
        assertImage("/img.example/bt/p/1/2.jpg?Expires=1&Signature=x", "jpg");
        assertImage("/bt/c/5.png", "png");
        assertImage("/sj/h/2.jpg", "jpg");
        assertImage("/127.0.0.1/sj/h/2.jpg", "jpg"); // a server URL rewritten once more
        // Ids outside the data set give 404 instead of a drawn image.
        assertEquals(404, call("GET", "/bt/p/1/9.jpg", null, null).status);
        assertEquals(404, call("GET", "/sj/h/99.jpg", null, null).status);
    }
}
