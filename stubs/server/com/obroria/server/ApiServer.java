// Stands in for the app's HTTP API server (the host behind ApiUrls): a JDK HttpServer on
// 127.0.0.1 and a free port, keeping its state in memory. Every reply is a JSON object whose
// "state" is 0 on success; otherwise "state" is an error code and "msg" says why.
package com.obroria.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server: routes a path to an Endpoint. Start it, point ApiUrls.setBase at baseUrl(), stop it
 * at the end. Each part of the API registers its endpoints in the constructor (see StartApi).
 */
public class ApiServer {
    /** Where the data files the server answers from are kept. */
    public static final File DATA = new File("stubs/server/data");

    /** One API call. Returns the reply object (see ok/fail) or, for a file, a Raw. */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    /** A file reply, sent as it is. */
    public static class Raw {
        final String contentType;
        final byte[] bytes;

        public Raw(String contentType, byte[] bytes) {
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    /** A call as the server received it. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        /** The request body as sent (a multipart upload is read from it). */
        public byte[] body = new byte[0];

        Request(String path) {
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public String header(String name) {
            String value = headers.get(name.toLowerCase());
            return value == null ? "" : value;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** Paths ending in "/" that also take whatever follows them. */
    private final Map<String, Endpoint> prefixes = new ConcurrentHashMap<>();
    public final StartApi start;
    public final ListApi list;
    public final UserApi user;
    public final PlaceApi place;
    public final PostApi post;
    public final LoginApi login;
    public final DetailApi detail;
    public final MeApi me;

    private ApiServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        start = new StartApi(this);
        try {
            list = new ListApi(this);
            user = new UserApi(this);
            place = new PlaceApi(this);
            post = new PostApi(this);
            login = new LoginApi(this, user);
            detail = new DetailApi(this);
            me = new MeApi(this);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    public static ApiServer start() throws IOException {
        ApiServer server = new ApiServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void route(String path, Endpoint endpoint) {
        if (path.endsWith("/")) {
            prefixes.put(path, endpoint);
        } else {
            endpoints.put(path, endpoint);
        }
    }

    public static JSONObject ok() {
        return ok(new JSONObject());
    }

    public static JSONObject ok(JSONObject reply) {
        try {
            return reply.put("state", 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static JSONObject fail(int code, String msg) {
        try {
            return new JSONObject().put("state", code).put("msg", msg);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] readData(String name) throws IOException {
        return Files.readAllBytes(new File(DATA, name).toPath());
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Request request = new Request(path);
            exchange.getRequestHeaders().forEach((k, v) -> request.headers.put(k.toLowerCase(), v.get(0)));
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                parse(query, request.params, true);
            }
            // A form body is URL-encoded (HttpRequest.buildQuery); a multipart body is read as it is.
            request.body = readAll(exchange.getRequestBody());
            parse(new String(request.body, StandardCharsets.UTF_8), request.params,
                    request.header("content-type").startsWith("application/x-www-form-urlencoded"));
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                for (Map.Entry<String, Endpoint> e : prefixes.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        endpoint = e.getValue();
                    }
                }
            }
            Object reply = endpoint == null ? null : endpoint.handle(request);
            if (reply == null) {
                send(exchange, 404, "application/json", fail(404, "no such call: " + path).toString().getBytes(StandardCharsets.UTF_8));
            } else if (reply instanceof Raw) {
                // A resumed download asks for the rest ("Range: bytes=<from>-"): 206 and the bytes from there.
                byte[] bytes = ((Raw) reply).bytes;
                String range = request.header("Range");
                int from = range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : -1;
                if (from >= 0) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
                }
                send(exchange, from >= 0 ? 206 : 200, ((Raw) reply).contentType,
                        java.util.Arrays.copyOfRange(bytes, Math.max(from, 0), bytes.length));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(exchange, 500, "application/json", fail(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void parse(String text, Map<String, String> into, boolean decode) throws IOException {
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String value = pair.substring(eq + 1);
                into.put(pair.substring(0, eq), decode ? URLDecoder.decode(value, "UTF-8") : value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
