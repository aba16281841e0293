/*
 * Stand-in for the servers the app talks to: the shop's backend (JSON API under api/, web pages
 * under web/, images under images/), Google's web services (maps/api/) and, through ChatService,
 * the chat service (chat/). One JDK HTTP server on one port on localhost, over an in-memory Store
 * seeded from /stubserver/seed.json.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/**
 * Reads the seed JSON and binds an HTTP server to the loopback address. It passes that server to
 * ChatService.register, then routes every other request by path prefix to Backend, WebPages,
 * GoogleServices or the Store's images, holding the Store's lock so that this store work runs one
 * request at a time on the cached thread pool. The base URL handed to handlers comes from the
 * request's Host header, so links in replies point back at the address the client used. A null
 * reply becomes a 404 and a byte array an image, PNG for a .png path and JPEG otherwise. A
 * JsonElement becomes JSON, anything else HTML, and a RuntimeException a 500 carrying its text;
 * the exchange is closed in every case.
 */
public class StubServer {

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Store store;

    private StubServer(int port) throws IOException {
        JsonObject seed;
        try (Reader in = new InputStreamReader(StubServer.class.getResourceAsStream("/stubserver/seed.json"),
                StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ChatService chat = new ChatService(seed);
        chat.register(http);
        store = new Store(seed, chat);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server on the port (0 picks a free one). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    /** The code last texted to the device of os_id ("" when none is pending), for tests. */
    public String sentCode(String osId) {
        synchronized (store) {
            return Store.str(store.users.get(osId), "verify_code");
        }
    }

    /** Starts the server on the port given, else 8099, and says where it listens. */
    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Stand-in server listening on " + server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = params(ex.getRequestURI().getRawQuery());
            Map<String, byte[]> files = new HashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(ex.getRequestBody().readAllBytes(), type, q, files);
            }
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = host == null ? baseUrl() : "http://" + host + "/";
            Object reply;
            synchronized (store) {
                if (path.startsWith("/api/")) {
                    reply = Backend.handle(store, path.substring(5), q, files, base);
                } else if (path.startsWith("/web/")) {
                    reply = WebPages.handle(store, path.substring(5), q, base);
                } else if (path.startsWith("/maps/api/")) {
                    reply = GoogleServices.handle(store, path.substring(10), q);
                } else if (path.startsWith("/images/")) {
                    reply = store.image(path.substring(8));
                } else {
                    reply = null;
                }
            }
            if (reply == null) {
                send(ex, 404, "text/plain", "Not found: " + path);
            } else if (reply instanceof byte[]) {
                send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", (byte[]) reply);
            } else if (reply instanceof JsonElement) {
                send(ex, 200, "application/json; charset=utf-8", reply.toString());
            } else {
                send(ex, 200, "text/html; charset=utf-8", reply.toString());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", e.toString());
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, Object body) throws IOException {
        byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** Query parameters, decoded. */
    static Map<String, String> params(String rawQuery) {
        Map<String, String> q = new HashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            q.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Splits a multipart/form-data body: text parts into q, file parts into files. */
    static void multipart(byte[] body, String type, Map<String, String> q, Map<String, byte[]> files) {
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.endsWith("\r\n")) {
                String name = part.substring(0, head).replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                byte[] data = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                if (part.substring(0, head).contains("filename=")) {
                    files.put(name, data);
                } else {
                    q.put(name, new String(data, StandardCharsets.UTF_8));
                }
            }
        }
    }
}
