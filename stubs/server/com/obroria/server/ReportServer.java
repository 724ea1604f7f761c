// Stands in for the bug-report SDK's report server (the host behind HttpSender.serverUrl): a JDK
// HttpServer on 127.0.0.1 and a free port that takes the JSON records the SDK posts, bug and crash
// records on "record" and status records on "sync", and keeps them in memory.
package com.obroria.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Start it, point HttpSender.serverUrl at baseUrl(), stop it at the end. */
public class ReportServer {
    /** The posted records, as JSON text, in the order they came. */
    public final BlockingQueue<String> records = new LinkedBlockingQueue<>();
    public final BlockingQueue<String> syncs = new LinkedBlockingQueue<>();
    private final HttpServer http;

    private ReportServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/record", exchange -> take(exchange, records));
        http.createContext("/sync", exchange -> take(exchange, syncs));
    }

    public static ReportServer start() throws IOException {
        ReportServer server = new ReportServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    private static void take(HttpExchange exchange, BlockingQueue<String> into) throws IOException {
        into.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        exchange.sendResponseHeaders(200, -1);
        exchange.close();
    }
}
