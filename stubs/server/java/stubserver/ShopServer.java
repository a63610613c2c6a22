// Part of the replacement server for the app's shop API: HTTP listener, start/stop and the media files.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves the shop API under /api/ and the seed's media files under /media/ on 127.0.0.1, with all
 * state in memory. Requests are handled one at a time.
 */
public class ShopServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, String> TYPES = Map.of("png", "image/png", "mp4", "video/mp4", "html", "text/html; charset=utf-8",
            "mp3", "audio/mpeg", "pdf", "application/pdf");

    private HttpServer http;
    private final Shop shop;
    private final File seedDir;

    private ShopServer(HttpServer http, Shop shop, File seedDir) {
        this.http = http;
        this.shop = shop;
        this.seedDir = seedDir;
    }

    /** args[0] = port, optional args[1] = seed dir (default stubs/server/seed). */
    public static void main(String[] args) {
        start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/server/seed"));
    }

    /** Loads seed.json from seedDir and listens on 127.0.0.1:port (0 = a free port). */
    public static ShopServer start(int port, File seedDir) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            String seed = new String(Files.readAllBytes(new File(seedDir, "seed.json").toPath()), UTF_8).replace("{{BASE}}", base);
            ShopServer server = new ShopServer(http, new Shop(JsonParser.parseString(seed).getAsJsonObject()), seedDir);
            http.createContext("/", server::handle);
            http.start();
            System.out.println("stub server up at " + base + "/api/");
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Listens again on the same port after stop(), with the shop's state kept. */
    public void restart() {
        try {
            http = HttpServer.create(http.getAddress(), 0);
            http.createContext("/", this::handle);
            http.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The last code "sent" by SMS to this number, or null. */
    public String lastSmsCode(String mobile) {
        return shop.lastSmsCode(mobile);
    }

    /** Offers this update (the seed's download link) in Users/GetSubscribedUserInfo from now on. */
    public void offerUpdate(int versionCode, boolean force) {
        shop.offerUpdate(versionCode, force);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/media/") && method.equals("GET")) {
                String name = path.substring(7);
                File f = new File(seedDir, name);
                String ext = name.substring(name.lastIndexOf('.') + 1);
                if (name.contains("/") || !TYPES.containsKey(ext) || !f.isFile()) {
                    status = 404;
                    out = "{\"error\":\"no such file\"}".getBytes(UTF_8);
                } else {
                    type = TYPES.get(ext);
                    out = Files.readAllBytes(f.toPath());
                }
            } else {
                String body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                Shop.Reply r = shop.handle(method, path, query(ex.getRequestURI().getRawQuery()),
                        ex.getRequestHeaders().getFirst("Authorization"), body);
                status = r.status;
                out = GSON.toJson(r.body).getBytes(UTF_8);
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            out = "{\"error\":\"bad query\"}".getBytes(UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = "{\"error\":\"server error\"}".getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw != null)
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (pair.isEmpty()) continue;
                q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), UTF_8),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), UTF_8));
            }
        return q;
    }
}
