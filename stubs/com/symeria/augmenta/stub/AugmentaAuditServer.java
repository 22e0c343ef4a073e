/* Stand-in for the Augmenta campaign audit REST API (scan and click reports behind an x-api-key),
 * which the app reaches through R.string.augmenta_client_audit_url and augmenta_click_url. Plain JDK
 * HTTP server: tests start it in-process; `main` runs it on its own. */
package com.symeria.augmenta.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * PUT /audit/scan?target=&name=&client=&user=&device=&app=&lat=&lng=&os=&token= keeps a scan report
 * and answers its audit id (text/plain). PUT /audit/click/{auditId} counts a call-to-action click on
 * that report (404 for an unknown id). GET /audit/scans lists the reports as JSON. Requests without
 * an x-api-key header are refused with 403.
 */
public class AugmentaAuditServer {

    public static final int DEFAULT_PORT = 18081;

    /** One scan as reported by the app, with the clicks reported against its audit id. */
    public static class ScanReport {
        public long id;
        public String apiKey;
        public String target;
        public String name;
        public String client;
        public String user;
        public String device;
        public String app;
        public String lat;
        public String lng;
        public String os;
        public String token;
        public int clicks;
    }

    private final HttpServer server;
    private final Map<Long, ScanReport> reports = new LinkedHashMap<>();
    private long nextId = 1;
    private final Gson gson = new Gson();

    public AugmentaAuditServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/audit/scan", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleScan(exchange);
            }
        });
        server.createContext("/audit/click/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                handleClick(exchange);
            }
        });
        server.createContext("/audit/scans", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                respond(exchange, 200, "application/json", gson.toJson(scans()));
            }
        });
    }

    public AugmentaAuditServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized List<ScanReport> scans() {
        return new ArrayList<>(reports.values());
    }

    private void handleScan(HttpExchange exchange) throws IOException {
        if (!checkRequest(exchange)) {
            return;
        }
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        if (q.get("target") == null || q.get("target").isEmpty()) {
            respond(exchange, 400, "text/plain", "target missing");
            return;
        }
        ScanReport report = new ScanReport();
        report.apiKey = exchange.getRequestHeaders().getFirst("x-api-key");
        report.target = q.get("target");
        report.name = q.get("name");
        report.client = q.get("client");
        report.user = q.get("user");
        report.device = q.get("device");
        report.app = q.get("app");
        report.lat = q.get("lat");
        report.lng = q.get("lng");
        report.os = q.get("os");
        report.token = q.get("token");
        synchronized (this) {
            report.id = nextId++;
            reports.put(report.id, report);
        }
        respond(exchange, 200, "text/plain", String.valueOf(report.id));
    }

    private void handleClick(HttpExchange exchange) throws IOException {
        if (!checkRequest(exchange)) {
            return;
        }
        String path = exchange.getRequestURI().getPath();
        long id;
        try {
            id = Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            respond(exchange, 400, "text/plain", "bad audit id");
            return;
        }
        synchronized (this) {
            ScanReport report = reports.get(id);
            if (report == null) {
                respond(exchange, 404, "text/plain", "no such scan");
                return;
            }
            report.clicks++;
        }
        respond(exchange, 200, "text/plain", "");
    }

    private boolean checkRequest(HttpExchange exchange) throws IOException {
        if (!"PUT".equals(exchange.getRequestMethod())) {
            respond(exchange, 405, "text/plain", "PUT only");
            return false;
        }
        String key = exchange.getRequestHeaders().getFirst("x-api-key");
        if (key == null || key.isEmpty()) {
            respond(exchange, 403, "text/plain", "x-api-key missing");
            return false;
        }
        return true;
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return params;
    }

    private static void respond(HttpExchange exchange, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new AugmentaAuditServer(port).start();
        System.out.println("Augmenta audit stand-in on http://localhost:" + port);
    }
}
