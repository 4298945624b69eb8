// Backend stand-in for the app's tests and runs: a small HTTP server on 127.0.0.1 that answers the
// app's requests from data seeded by stubs/data/seed.json. It is not the real backend.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Starts the server, routes each path to the endpoint of its area and serves the image paths
 * the app builds with placeholder pictures. Requests are handled one at a time on the shared data.
 */
public class BackendServer {

    /** The image folders the app shows pictures from; the video frame prefix is "/video/". */
    static final String[] IMAGE_PREFIXES = {"/business/", "/menu/", "/user/", "/group/", "/carouselMap/", "/video/", "/comment/"};

    private final HttpServer server;
    private final ExecutorService executor;
    private final Data data;
    private final Map<String, Endpoint> routes = new HashMap<>();

    private BackendServer(HttpServer server, Data data) {
        this.server = server;
        this.data = data;
        new UserApi(data).register(routes);
        new StoreApi(data).register(routes);
        new MenuApi(data).register(routes);
        new OrderApi(data).register(routes);
        new MessageApi(data).register(routes);
        new HomeApi(data).register(routes);
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
    }

    /** Starts a server on 127.0.0.1 at port (0 picks a free port) with the seed data. */
    public static BackendServer start(int port) throws IOException {
        Data data = Data.load(System.getProperty("stubserver.data", "stubs/data/seed.json"));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        BackendServer backend = new BackendServer(http, data);
        http.start();
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The data this server works on (read by tests that check what the app stored). */
    public Data getData() {
        return data;
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer backend = start(port);
        System.out.println("Backend stand-in at http://127.0.0.1:" + backend.getPort());
        new java.util.concurrent.CountDownLatch(1).await();
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Endpoint endpoint = routes.get(path);
            if (endpoint != null) {
                Req req = Req.parse(exchange);
                Object reply;
                synchronized (data) {
                    reply = endpoint.handle(req);
                }
                if (reply instanceof String) {
                    send(exchange, "text/plain; charset=UTF-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
                } else {
                    send(exchange, "application/json; charset=UTF-8",
                            data.json().toJson(reply).getBytes(StandardCharsets.UTF_8));
                }
            } else if (isImagePath(path)) {
                String name = path.substring(path.indexOf('/', 1) + 1);
                byte[] bytes;
                synchronized (data) {
                    bytes = data.uploads.get(name);
                }
                if (bytes != null) {
                    send(exchange, "application/octet-stream", bytes);
                } else {
                    send(exchange, "image/png", Images.placeholder(name));
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, "text/plain; charset=UTF-8", "error".getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static boolean isImagePath(String path) {
        for (String prefix : IMAGE_PREFIXES) {
            if (path.startsWith(prefix) && path.length() > prefix.length()) {
                return true;
            }
        }
        return false;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** One endpoint: a String reply goes out as text/plain, anything else as JSON. */
    interface Endpoint {
        Object handle(Req req);
    }
}
