/*
 * Keeps path-style S3 objects and multipart uploads in memory. Unlike Amazon S3, it has no HTTP
 * call to create, list or delete buckets, to delete objects or to abort an upload; createBucket is
 * a Java call only. It never checks a request or chunk signature, so the secrets given to
 * addAccessKey are stored but never read.
 */
package com.weltanix.stub;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Amazon S3 REST API as the AWS SDK calls it with path-style addressing
 * (http://host:port/&lt;bucket&gt;/&lt;key&gt;): PUT/GET/HEAD object and multipart upload (initiate,
 * upload part, complete). Objects and pending uploads are kept in memory per bucket; requests must
 * be signed with a known access key (the Authorization header's Credential). Aws-chunked bodies
 * (STREAMING-AWS4-HMAC-SHA256-PAYLOAD) are decoded. Start: new S3Server(port).start().
 */
public class S3Server {

    private static final Pattern CREDENTIAL = Pattern.compile("Credential=([^/,\\s]+)");

    private final HttpServer server;
    private final Map<String, String> accessKeys = new HashMap<>();
    private final Map<String, Map<String, byte[]>> buckets = new HashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new HashMap<>();
    private final Map<String, String> uploadTargets = new HashMap<>();

    public S3Server(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        S3Server s3 = new S3Server(Integer.parseInt(args[0]));
        for (int i = 1; i + 1 < args.length; i += 2) {
            s3.addAccessKey(args[i], args[i + 1]);
        }
        s3.start();
        System.out.println("S3 stand-in on port " + s3.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public synchronized void addAccessKey(String accessKey, String secret) {
        accessKeys.put(accessKey, secret);
    }

    public synchronized void createBucket(String bucket) {
        if (!buckets.containsKey(bucket)) buckets.put(bucket, new LinkedHashMap<String, byte[]>());
    }

    public synchronized byte[] getObject(String bucket, String key) {
        Map<String, byte[]> objects = buckets.get(bucket);
        return objects == null ? null : objects.get(key);
    }

    public synchronized int pendingUploads() {
        return uploads.size();
    }

    private static class S3Error extends Exception {
        final int status;
        final String code;

        S3Error(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Headers responseHeaders = exchange.getResponseHeaders();
        int status = 200;
        byte[] body = new byte[0];
        boolean head = exchange.getRequestMethod().equals("HEAD");
        try {
            synchronized (this) {
                body = route(exchange, responseHeaders);
            }
        } catch (S3Error e) {
            status = e.status;
            body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + e.code + "</Code><Message>"
                    + e.getMessage() + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
            responseHeaders.set("Content-Type", "application/xml");
        } catch (Exception e) {
            status = 500;
            body = ("<Error><Code>InternalError</Code><Message>" + e + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
        }
        responseHeaders.set("x-amz-request-id", UUID.randomUUID().toString());
        if (head) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] route(HttpExchange exchange, Headers out) throws Exception {
        checkSignature(exchange);
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String method = exchange.getRequestMethod();

        String trimmed = path.startsWith("/") ? path.substring(1) : path;
        int slash = trimmed.indexOf('/');
        // A bucket-only path gets 400 InvalidRequest here, including a PUT that would create a
        // bucket in S3. Virtual-hosted addressing, with the bucket in the Host header, is not
        // understood either.
        if (slash <= 0 || slash == trimmed.length() - 1) {
            throw new S3Error(400, "InvalidRequest", "Path-style bucket/key expected: " + path);
        }
        String bucket = trimmed.substring(0, slash);
        String key = URLDecoder.decode(trimmed.substring(slash + 1).replace("+", "%2B"), "UTF-8");
        Map<String, byte[]> objects = buckets.get(bucket);
        if (objects == null) throw new S3Error(404, "NoSuchBucket", "The specified bucket does not exist");

        if (method.equals("PUT") && query.containsKey("uploadId")) {
            String uploadId = query.get("uploadId");
            TreeMap<Integer, byte[]> parts = uploads.get(uploadId);
            if (parts == null || !uploadTargets.get(uploadId).equals(bucket + "/" + key)) {
                throw new S3Error(404, "NoSuchUpload", "The specified upload does not exist.");
            }
            byte[] data = readContent(exchange);
            // Parts of any size are kept. S3 rejects parts under 5 MiB, other than the last, with
            // EntityTooSmall when the upload completes.
            parts.put(Integer.parseInt(query.get("partNumber")), data);
            out.set("ETag", "\"" + md5(data) + "\"");
            return new byte[0];
        }
        if (method.equals("PUT")) {
            byte[] data = readContent(exchange);
            objects.put(key, data);
            out.set("ETag", "\"" + md5(data) + "\"");
            return new byte[0];
        }
        if (method.equals("POST") && query.containsKey("uploads")) {
            readContent(exchange);
            String uploadId = UUID.randomUUID().toString().replace("-", "");
            uploads.put(uploadId, new TreeMap<Integer, byte[]>());
            uploadTargets.put(uploadId, bucket + "/" + key);
            out.set("Content-Type", "application/xml");
            return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><InitiateMultipartUploadResult><Bucket>" + bucket
                    + "</Bucket><Key>" + xml(key) + "</Key><UploadId>" + uploadId
                    + "</UploadId></InitiateMultipartUploadResult>").getBytes(StandardCharsets.UTF_8);
        }
        if (method.equals("POST") && query.containsKey("uploadId")) {
            String uploadId = query.get("uploadId");
            TreeMap<Integer, byte[]> parts = uploads.get(uploadId);
            if (parts == null) throw new S3Error(404, "NoSuchUpload", "The specified upload does not exist.");
            String request = new String(readContent(exchange), StandardCharsets.UTF_8);
            // Parts may be listed in any order and are joined in the order listed, whereas S3
            // requires ascending part numbers (InvalidPartOrder). The upload is not checked
            // against this request's bucket and key either, unlike in the part PUT above.
            Matcher m = Pattern.compile("<PartNumber>(\\d+)</PartNumber>\\s*<ETag>\"?([^<\"]*)\"?</ETag>").matcher(request);
            ByteArrayOutputStream whole = new ByteArrayOutputStream();
            StringBuilder etags = new StringBuilder();
            int count = 0;
            while (m.find()) {
                byte[] part = parts.get(Integer.parseInt(m.group(1)));
                if (part == null || !md5(part).equals(m.group(2))) {
                    throw new S3Error(400, "InvalidPart", "One or more of the specified parts could not be found.");
                }
                whole.write(part);
                etags.append(m.group(2));
                count++;
            }
            if (count == 0) throw new S3Error(400, "MalformedXML", "No parts listed.");
            objects.put(key, whole.toByteArray());
            uploads.remove(uploadId);
            uploadTargets.remove(uploadId);
            // S3 hashes the concatenated binary part digests, not their hex text, so this ETag
            // differs from S3's for the same parts, though the "-count" suffix matches.
            String etag = md5(etags.toString().getBytes(StandardCharsets.US_ASCII)) + "-" + count;
            out.set("Content-Type", "application/xml");
            return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><CompleteMultipartUploadResult><Location>http://localhost:"
                    + getPort() + "/" + bucket + "/" + xml(key) + "</Location><Bucket>" + bucket + "</Bucket><Key>"
                    + xml(key) + "</Key><ETag>\"" + etag + "\"</ETag></CompleteMultipartUploadResult>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        if (method.equals("GET") || method.equals("HEAD")) {
            byte[] data = objects.get(key);
            if (data == null) throw new S3Error(404, "NoSuchKey", "The specified key does not exist.");
            out.set("ETag", "\"" + md5(data) + "\"");
            // The Content-Type sent with the PUT is not stored, and a Range header is ignored. The
            // whole object comes back with 200, where S3 answers 206 with just the range.
            out.set("Content-Type", "application/octet-stream");
            if (method.equals("HEAD")) {
                out.set("Content-Length", String.valueOf(data.length));
                return new byte[0];
            }
            return data;
        }
        throw new S3Error(405, "MethodNotAllowed", "The specified method is not allowed against this resource.");
    }

    private void checkSignature(HttpExchange exchange) throws S3Error {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        Matcher m = authorization == null ? null : CREDENTIAL.matcher(authorization);
        String accessKey = null;
        if (m != null && m.find()) {
            accessKey = m.group(1);
        } else if (authorization != null && authorization.startsWith("AWS ")) {
            accessKey = authorization.substring(4, authorization.indexOf(':'));
        }
        if (accessKey == null) throw new S3Error(403, "AccessDenied", "Access Denied");
        if (!accessKeys.containsKey(accessKey)) {
            throw new S3Error(403, "InvalidAccessKeyId", "The AWS Access Key Id you provided does not exist in our records.");
        }
    }

    /** The request body, with aws-chunked framing removed when the SDK streams it signed. */
    private static byte[] readContent(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) buffer.write(chunk, 0, n);
        }
        byte[] raw = buffer.toByteArray();
        String sha = exchange.getRequestHeaders().getFirst("x-amz-content-sha256");
        if (sha == null || !sha.startsWith("STREAMING-")) return raw;

        ByteArrayOutputStream decoded = new ByteArrayOutputStream();
        int pos = 0;
        while (pos < raw.length) {
            int lineEnd = pos;
            while (lineEnd + 1 < raw.length && !(raw[lineEnd] == '\r' && raw[lineEnd + 1] == '\n')) lineEnd++;
            String header = new String(raw, pos, lineEnd - pos, StandardCharsets.US_ASCII);
            int semicolon = header.indexOf(';');
            int size = Integer.parseInt(semicolon < 0 ? header.trim() : header.substring(0, semicolon), 16);
            pos = lineEnd + 2;
            if (size == 0) break;
            decoded.write(raw, pos, size);
            pos += size + 2;
        }
        return decoded.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
