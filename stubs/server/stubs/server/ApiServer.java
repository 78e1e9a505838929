// Stand-in for the app's back-end, which can't be had: a small working replacement for the tests and the start command.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's back-end (http://HOST/api/index.php?a=ACTION, reached by the app
 * through NetworkManager when the system property api.server points at it). Plain JDK HTTP
 * server on a free loopback port; the action in "a" (query or form), fields from the query
 * (GET) and from the body (POST, url-encoded or multipart, UTF-8). Every answer is
 * {"code", "info", "data"}: code "0" for success. State lives in memory for the life of the
 * JVM, seeded from stubs/server/data.json (see {@link Backend}).
 */
public final class ApiServer {

    public static final String PATH = "/api/index.php";
    static final String DATA_FILE = "stubs/server/data.json";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpServer server;
    private static Backend backend;

    private ApiServer() {
    }

    /** Starts the server once per JVM (later calls return the running one); gives "http://127.0.0.1:PORT". */
    public static synchronized String start() {
        if (server == null) {
            try (Reader in = new InputStreamReader(new java.io.FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
                backend = new Backend(new Gson().fromJson(in, Seed.class));
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
                s.createContext(PATH, ApiServer::handle);
                s.start();
                server = s;
            } catch (IOException e) {
                throw new IllegalStateException("api server: " + e, e);
            }
        }
        return baseUrl();
    }

    public static synchronized String baseUrl() {
        return server == null ? null : "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            backend = null;
        }
    }

    /** The last code sendcode made for this mobile (no SMS is sent), or null. */
    public static synchronized String smsCode(String mobile) {
        return backend == null ? null : backend.smsCode(mobile);
    }

    /** Runs the server on its own until the process is stopped; prints its base URL. */
    public static void main(String[] args) throws InterruptedException {
        System.out.println(start() + PATH);
        Thread.currentThread().join();
    }

    private static void handle(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        byte[] out;
        int status = 200;
        try {
            if (!PATH.equals(ex.getRequestURI().getPath())) {
                status = 404;
                out = new byte[0];
            } else {
                parseUrlEncoded(ex.getRequestURI().getRawQuery(), p);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] body = readAll(ex.getRequestBody());
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    parseMultipart(type, body, p);
                } else if (body.length > 0) {
                    parseUrlEncoded(new String(body, StandardCharsets.UTF_8), p);
                }
                Backend.Reply reply;
                synchronized (ApiServer.class) {
                    reply = backend == null ? Backend.Reply.fail("服务未启动") : backend.call(p);
                }
                out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            out = GSON.toJson(Backend.Reply.fail("服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    private static void parseUrlEncoded(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            if (!k.isEmpty()) {
                p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern PART_NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** Text fields of a multipart/form-data body (file parts are skipped). */
    private static void parseMultipart(String type, byte[] body, Map<String, String> p) {
        Matcher b = BOUNDARY.matcher(type);
        if (!b.find()) {
            return;
        }
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) {
                continue;
            }
            String headers = part.substring(0, head);
            Matcher n = PART_NAME.matcher(headers);
            if (!n.find() || headers.contains("filename=")) {
                continue;
            }
            String value = part.substring(head + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            p.put(n.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }
}
