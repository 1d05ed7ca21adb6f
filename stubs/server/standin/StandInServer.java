// Stand-in server for the app's unavailable backend (JDK com.sun.net.httpserver + res.Tu, state in memory).
// Every API call is POST <path> with a raw protobuf body; success is 200 + the Rsp message, a business error is
// 400 (401 for a missing or unknown `token` header) + RspCommon{code, msg}. Uploads: POST /upload?ext=<ext> with the
// raw bytes -> 200 text/plain hash; GET /<hash> serves the file for any Host, also proxy-style absolute URIs.
// GET /sns/... is the stand-in for WeChat's OAuth API (WeChatApi).
package standin;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import res.Tu;

public final class StandInServer implements AutoCloseable {

    /** A business error: HTTP status and the human-readable message put into RspCommon. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static Fail fail(String msg) {
        return new Fail(400, msg);
    }

    /** One request: the store, the `token` header and the Host the client used. */
    static final class Ctx {
        final Store store;
        final String token, host;

        Ctx(Store store, String token, String host) {
            this.store = store;
            this.token = token;
            this.host = host;
        }

        Store.User userOf(String t) {
            Integer id = t == null || t.isEmpty() ? null : store.tokens.get(t);
            if (id == null || !store.users.containsKey(id)) throw new Fail(401, "登录已失效，请重新登录");
            return store.users.get(id);
        }

        /** The requesting user, from the `token` header. */
        Store.User me() {
            return userOf(token);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "standin-http");
        t.setDaemon(true);
        return t;
    });
    final Store store = new Store();

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        String apk = System.getProperty("standin.apk");
        if (apk != null && !apk.isEmpty()) {
            store.putMedia(Files.readAllBytes(Paths.get(apk)), "apk");
        }
    }

    /** Starts a fresh server (empty state, seeded mood catalogue) on port (0 = any free port). */
    public static StandInServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        StandInServer s = new StandInServer(port);
        s.http.start();
        log("listening on port " + s.port());
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    @Override
    public void close() {
        stop();
    }

    public static void main(String[] args) throws IOException {
        start(Integer.getInteger("standin.port", 8086));
    }

    static void log(String line) {
        System.out.println("[standin] " + line);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String method = ex.getRequestMethod();
        try {
            byte[] body = readAll(ex.getRequestBody());
            String json;
            synchronized (store) {
                json = "GET".equals(method) ? WeChatApi.handle(path, ex.getRequestURI().getRawQuery(), store) : null;
            }
            if (json != null) {
                log("GET " + path + " -> 200");
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!"POST".equals(method)) {
                serveMedia(ex, path.length() > 1 ? path.substring(1) : "", "HEAD".equals(method));
                return;
            }
            if ("/upload".equals(path)) {
                upload(ex, body);
                return;
            }
            Message rsp;
            synchronized (store) {
                Ctx c = new Ctx(store, ex.getRequestHeaders().getFirst("token"), ex.getRequestHeaders().getFirst("Host"));
                rsp = AccountApi.handle(path, c, body);
                if (rsp == null) rsp = ContentApi.handle(path, c, body);
                if (rsp == null) rsp = RelationApi.handle(path, c, body);
                if (rsp == null) throw new Fail(404, "接口不存在");
            }
            log("POST " + path + " -> 200");
            send(ex, 200, "application/x-protobuf", rsp.toByteArray());
        } catch (Fail f) {
            error(ex, path, f.status, f.getMessage());
        } catch (InvalidProtocolBufferException e) {
            error(ex, path, 400, "请求数据格式错误");
        } catch (RuntimeException e) {
            e.printStackTrace();
            error(ex, path, 500, "服务器内部错误");
        }
    }

    private static void error(HttpExchange ex, String path, int status, String msg) throws IOException {
        log(ex.getRequestMethod() + " " + path + " -> " + status + " " + msg);
        send(ex, status, "application/x-protobuf", Tu.RspCommon.newBuilder().setCode(status).setMsg(msg).build().toByteArray());
    }

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String ext = "";
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String p : q.split("&")) {
                if (p.startsWith("ext=")) ext = p.substring(4).toLowerCase().replaceAll("[^a-z0-9]", "");
            }
        }
        if (body.length == 0) throw fail("上传的文件为空");
        if (ext.length() > 8) ext = ext.substring(0, 8);
        String hash;
        synchronized (store) {
            hash = store.putMedia(body, ext);
        }
        log("upload " + body.length + " bytes -> " + hash);
        send(ex, 200, "text/plain; charset=utf-8", hash.getBytes(StandardCharsets.UTF_8));
    }

    private void serveMedia(HttpExchange ex, String hash, boolean head) throws IOException {
        byte[] data;
        synchronized (store) {
            data = store.media.get(hash);
        }
        if (data == null) {
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> 404");
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = hash.contains(".") ? hash.substring(hash.lastIndexOf('.') + 1) : "";
        String type = ext.equals("png") ? "image/png" : ext.equals("jpg") || ext.equals("jpeg") ? "image/jpeg"
                : ext.equals("gif") ? "image/gif" : ext.equals("webp") ? "image/webp" : ext.equals("mp4") ? "video/mp4"
                : ext.equals("apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
        if (head) {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(200, -1);
            ex.close();
            return;
        }
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
