/*
 * Each request runs on a cached thread pool. The path after the base path is tried against the
 * routes in the order they were added, and the first route whose method and whole-path pattern
 * both match handles it. Handlers run synchronized on the server instance, so one server runs one
 * handler at a time. A non-null answerAll skips routing, and no match gives a JSON 404. A reply
 * with an empty body is sent with length -1, so no body follows. tls() loads the PKCS#8 RSA key
 * and certificate in stubs/tls under an empty password, and clientTls() trusts that certificate
 * alone.
 */
package fpm.stubs.servers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * What the stand-in servers share: a server on 127.0.0.1, over HTTPS with the key in stubs/tls (the certificate the
 * app trusts as R.raw.fpl and R.raw.fpm) or plain HTTP, routes by method and path pattern, and JSON, form and
 * query helpers.
 */
abstract class StandInServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final List<Object[]> routes = new ArrayList<>();
    private HttpServer server;
    /** Test switch, set only through StandIns by a test: while not null, every call gets this answer. */
    volatile Reply answerAll;

    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    static final class Reply {
        final int status;
        final String body;
        final String type;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    static Reply json(Object body) {
        return json(200, body);
    }

    static Reply json(int status, Object body) {
        return new Reply(status, body instanceof JsonElement ? body.toString() : GSON.toJson(body), "application/json");
    }

    static Reply status(int status) {
        return new Reply(status, "", "text/plain");
    }

    /** One request: its path groups, query, form or JSON body and headers. */
    static final class Call {
        final HttpExchange exchange;
        final Matcher path;
        final Map<String, String> query;
        final String body;

        Call(HttpExchange exchange, Matcher path) throws IOException {
            this.exchange = exchange;
            this.path = path;
            this.query = decode(exchange.getRequestURI().getRawQuery());
            this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        }

        String group(int i) {
            return path.group(i);
        }

        Map<String, String> form() {
            return decode(body);
        }

        JsonElement jsonBody() {
            return JsonParser.parseString(body.isEmpty() ? "null" : body);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The value of one cookie of the Cookie header, or null. */
        String cookie(String name) {
            String all = header("Cookie");
            if (all == null) return null;
            for (String part : all.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) return kv[1];
            }
            return null;
        }
    }

    static Map<String, String> decode(String raw) {
        Map<String, String> values = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return values;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            values.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return values;
    }

    void route(String method, String pathPattern, Handler handler) {
        routes.add(new Object[] {method, Pattern.compile(pathPattern), handler});
    }

    /** Reads a data file of this stand-in (stubs/data/...). */
    static JsonElement data(String file) throws IOException {
        return JsonParser.parseString(Files.readString(Path.of("stubs/data", file)));
    }

    /** Serves on 127.0.0.1 over HTTPS (what the app pins) or, for a site the app reads with Jsoup, plain HTTP. */
    void start(int port, String basePath, boolean https) throws Exception {
        if (https) {
            HttpsServer tlsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            tlsServer.setHttpsConfigurator(new HttpsConfigurator(tls()));
            server = tlsServer;
        } else {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        }
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext(basePath, exchange -> {
            try (exchange) {
                String path = exchange.getRequestURI().getPath().substring(basePath.length());
                Reply reply = answerAll;
                if (reply == null) for (Object[] r : routes) {
                    Matcher m = ((Pattern) r[1]).matcher(path);
                    if (r[0].equals(exchange.getRequestMethod()) && m.matches()) {
                        synchronized (this) {
                            reply = ((Handler) r[2]).handle(new Call(exchange, m));
                        }
                        break;
                    }
                }
                if (reply == null) reply = json(404, Map.of("detail", "Not found."));
                System.out.println("[" + getClass().getSimpleName() + "] " + exchange.getRequestMethod() + " "
                        + exchange.getRequestURI() + " -> " + reply.status);
                byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", reply.type + "; charset=utf-8");
                reply.headers.forEach((k, v) -> exchange.getResponseHeaders().add(k, v));
                exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
                if (bytes.length > 0) try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            }
        });
        server.start();
    }

    void stop() {
        if (server != null) server.stop(0);
    }

    /** What a client of the stand-ins trusts: their certificate alone. */
    static SSLContext clientTls() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        try (var in = Files.newInputStream(Path.of("stubs/tls/cert.pem"))) {
            store.setCertificateEntry("ca", CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    static SSLContext tls() throws Exception {
        String pem = Files.readString(Path.of("stubs/tls/key.pem"));
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""));
        Certificate cert;
        try (var in = Files.newInputStream(Path.of("stubs/tls/cert.pem"))) {
            cert = CertificateFactory.getInstance("X.509").generateCertificate(in);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setKeyEntry("server", KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)),
                new char[0], new Certificate[] {cert});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, new char[0]);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }
}
