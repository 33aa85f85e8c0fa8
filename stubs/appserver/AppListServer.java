// Stand-in for the publisher's app-list server (there is no publisher server on these machines):
// a small HTTP server on 127.0.0.1 that serves stubs/appserver/apps.json, with ${base} replaced by its
// own base URL, and the icons beside it (/icons/NAME.png). Unknown paths give 404.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class AppListServer {
    private final HttpServer server;
    private final File dir;
    private final String baseUrl;

    private AppListServer(HttpServer server, File dir) {
        this.server = server;
        this.dir = dir;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static AppListServer start() throws IOException {
        HttpServer httpServer = HttpServer.create(
                new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        final AppListServer appServer = new AppListServer(httpServer,
                new File(System.getProperty("user.dir"), "stubs/appserver"));
        httpServer.createContext("/", exchange -> {
            try {
                appServer.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        httpServer.start();
        return appServer;
    }

    public String appListUrl() {
        return baseUrl + "/apps.json";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/apps.json")) {
            String json = new String(Files.readAllBytes(new File(dir, "apps.json").toPath()),
                    StandardCharsets.UTF_8).replace("${base}", baseUrl);
            send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (path.matches("/icons/[A-Za-z0-9_]+\\.png")) {
            File icon = new File(dir, path.substring(1));
            if (icon.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(icon.toPath()));
                return;
            }
        }
        send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body)
            throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
