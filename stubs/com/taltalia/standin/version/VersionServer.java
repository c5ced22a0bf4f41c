package com.taltalia.standin.version;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the app's version server (no address of it is in the code): on loopback, GET /
 * answers the newest release it is told by the settings standin.version.latest (default "1.0", the
 * app's own version: no update), standin.version.force and standin.version.desc. start() points
 * app.version.url at it unless that is set.
 */
public final class VersionServer {
    private VersionServer() {
    }

    public static void start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String json = "{\"version\":\"" + System.getProperty("standin.version.latest", "1.0")
                        + "\",\"force\":" + Boolean.parseBoolean(System.getProperty("standin.version.force", "false"))
                        + ",\"desc\":\"" + System.getProperty("standin.version.desc", "") + "\",\"url\":\"\"}";
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(body);
                }
            }
        });
        server.setExecutor(null);
        server.start();
        if (System.getProperty("app.version.url") == null) {
            System.setProperty("app.version.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        }
    }
}
