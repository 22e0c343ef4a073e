package com.symeria.hermes.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the hermes backend (the REST API under /api/v1/: check-in, accounts, key requests,
 * search, purchase registration, Peach checkout) and its content host (/content/: manifests,
 * products, sections, articles, datasets, PDF lists, contact info, images) with its image service
 * (/images/resize/&lt;image url&gt; and /images/crop/&lt;image url&gt;?...: the named image, neither scaled
 * nor cropped; one of its own content host from the data folder, one of another host fetched from
 * there), on one localhost port.
 * Readers, accounts, tokens, entitlements and content keys live in memory; a new reader is not
 * entitled. Content comes from a small data folder; paid article bodies and entitled editions are
 * encrypted with keys this server makes and hands out only to entitled readers. Payments stand in
 * for outside gateways: a Peach checkout or a Play purchase counts as paid only after
 * {@link #completeCheckout} / {@link #acceptPlayPurchase} (a test's own call).
 * Start: java -cp target/classes:&lt;gson&gt; com.symeria.hermes.stub.HermesStubServer [port] [dataDir]
 */
public class HermesStubServer {

    public static final int DEFAULT_PORT = 18080;
    public static final String DEFAULT_DATA = "stubs/com/symeria/hermes/stub/data";
    private static final int DEVICE_LIMIT = 3;
    private static final long SUBSCRIPTION_MILLIS = 30L * 24 * 3600 * 1000;

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final File data;
    private final HttpServer server;

    private final AtomicLong nextReaderId = new AtomicLong(1000);
    /** reader id -> product key -> paid-until time */
    private final Map<Long, Map<String, Long>> entitlements = new HashMap<>();
    /** reader id -> product key -> end of a free trial */
    private final Map<Long, Map<String, Long>> trials = new HashMap<>();
    private final Set<Long> readers = new HashSet<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<String, byte[]> keys = new HashMap<>();
    private final Map<String, Checkout> checkouts = new HashMap<>();
    private final Set<String> acceptedPlayTokens = new HashSet<>();
    private final Map<String, Long> playTokenReaders = new HashMap<>();
    private final JsonArray vouchers;

    static class Account {
        String identifier, type, password, person;
        long readerId;
        boolean temporaryPassword, unvalidatedEmail = true;
        Set<String> devices = new HashSet<>();
    }

    static class Checkout {
        String id, identifier;
        double amount;
        String currency, cardBrand, cardLast4Digits;
        boolean paid;
    }

    static class HttpError extends Exception {
        final int code;
        final String body;

        HttpError(int code, String body) {
            this.code = code;
            this.body = body;
        }
    }

    public HermesStubServer(int port, File dataDir) throws IOException {
        this.data = dataDir;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/", this::handleApi);
        server.createContext("/content/", this::handleContent);
        server.createContext("/images/", this::handleImage);
        server.setExecutor(Executors.newFixedThreadPool(4));
        File voucherList = new File(data, "vouchers.json");
        vouchers = voucherList.isFile() ? parse(voucherList).getAsJsonArray() : new JsonArray();
        for (JsonElement v : vouchers) {
            JsonObject voucher = v.getAsJsonObject();
            issueVoucher(str(voucher, "username"), str(voucher, "code"), str(voucher, "productKey"));
        }
    }

    public HermesStubServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dir = new File(args.length > 1 ? args[1] : DEFAULT_DATA);
        new HermesStubServer(port, dir).start();
        System.out.println("hermes stand-in on http://localhost:" + port + "/ serving " + dir.getAbsolutePath());
    }

    // ---- outside gateways: what a test's own call sets ----

    /** The Peach gateway reports this checkout as paid with the given card. */
    public synchronized void completeCheckout(String checkoutId, String cardBrand, String cardLast4Digits) {
        Checkout c = checkouts.get(checkoutId);
        if (c != null) {
            c.paid = true;
            c.cardBrand = cardBrand;
            c.cardLast4Digits = cardLast4Digits;
        }
    }

    /** Google Play reports this purchase token as a valid purchase. */
    public synchronized void acceptPlayPurchase(String purchaseToken) {
        acceptedPlayTokens.add(purchaseToken);
    }

    /** A free trial of the product for this reader, ending after the given days (a test's own setup). */
    public synchronized void startTrial(long readerId, String productKey, int days) {
        trials.computeIfAbsent(readerId, k -> new HashMap<>()).put(productKey, System.currentTimeMillis() + days * 24L * 3600 * 1000);
    }

    /**
     * A voucher the publisher hands out (the data folder's vouchers.json): an email account named
     * username whose password is the code in the upper case the manifest publishes it in,
     * entitled to the product.
     */
    private void issueVoucher(String username, String code, String productKey) {
        Account account = new Account();
        account.identifier = username;
        account.type = "baobab_email";
        account.password = code.toUpperCase(Locale.US);
        account.unvalidatedEmail = false;
        account.readerId = newReader();
        accounts.put(username, account);
        entitle(account.readerId, productKey);
    }

    // ---- API ----

    private void handleApi(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/api/v\\d+/", "");
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            JsonObject body = readJson(ex);
            String[] p = path.split("/");
            Object reply;
            synchronized (this) {
                reply = route(ex, p, query, body);
            }
            if (reply == null) {
                send(ex, 200, "");
            } else {
                send(ex, 200, reply instanceof String ? (String) reply : gson.toJson(reply));
            }
        } catch (HttpError e) {
            send(ex, e.code, e.body);
        } catch (RuntimeException e) {
            send(ex, 400, error(400, String.valueOf(e.getMessage())));
        }
    }

    private Object route(HttpExchange ex, String[] p, Map<String, String> q, JsonObject body) throws HttpError, IOException {
        switch (p[0]) {
            case "checkin":
                return checkIn(ex, body);
            case "authenticate":
                return authenticate(obj(body, "credential"), str(body, "deviceId"));
            case "user":
                switch (p[1]) {
                    case "register": return register(ex.getRequestMethod(), body);
                    case "fetch": return fetchUser(body);
                    case "update": return updateUser(body);
                    case "resetpassword": return resetPassword(body);
                    case "logout": return logout(body);
                }
                break;
            case "keyrequest":
                return keyRequest(p[1], URLDecoder.decode(p[2], "UTF-8"), q.get("keyIndex"), body);
            case "search":
                if (p.length > 4 && p[3].equals("lookup")) return searchLookup(p[1], p[4], body);
                return search(p[1], q.get("term"), Integer.parseInt(q.get("page")), Integer.parseInt(q.get("size")), body);
            case "purchase":
                return registerPlayPurchase(body);
            case "peaches":
                switch (p[1]) {
                    case "checkout": return peachCheckout(body);
                    case "register": return peachRegister(p[2], p[3], body);
                    case "card": return peachCard(body);
                }
                break;
        }
        throw new HttpError(404, error(404, "No such endpoint"));
    }

    private Object checkIn(HttpExchange ex, JsonObject body) throws HttpError {
        JsonObject appInfo = obj(body, "appInfo");
        String deviceId = appInfo == null ? null : str(appInfo, "deviceId");
        long readerId;
        Account account = caller(obj(body, "credentials"));
        if (account != null) {
            if (deviceId != null && !account.devices.contains(deviceId) && account.devices.size() >= DEVICE_LIMIT) {
                throw new HttpError(401, "{\"error-code\":150,\"error-message\":\"Check-in limit reached\"}");
            }
            if (deviceId != null) account.devices.add(deviceId);
            readerId = account.readerId;
        } else {
            readerId = knownReader(str(body, "readerId"));
            if (readerId < 0) readerId = newReader();
        }
        JsonObject r = new JsonObject();
        r.addProperty("userAuthenticated", account != null);
        r.addProperty("readerId", readerId);
        r.addProperty("contentBaseURL", host(ex) + "content/");
        r.addProperty("sessionKey", Long.toHexString(random.nextLong()));
        JsonArray manifests = new JsonArray();
        File[] files = new File(data, "manifests").listFiles();
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File f : files) manifests.add("manifests/" + f.getName());
        }
        r.add("manifestUrls", manifests);
        r.add("previewManifestUrls", new JsonArray());
        return r;
    }

    private Object authenticate(JsonObject credential, String deviceId) throws HttpError {
        Account account = caller(credential);
        if (account == null) throw new HttpError(401, error(101, "No credentials"));
        if (deviceId != null) account.devices.add(deviceId);
        return authResult(account);
    }

    private JsonObject authResult(Account account) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, account);
        JsonObject r = new JsonObject();
        r.addProperty("readerId", String.valueOf(account.readerId));
        r.addProperty("token", token);
        r.addProperty("identifier", account.identifier);
        r.addProperty("unvalidatedEmail", account.unvalidatedEmail);
        r.addProperty("temporaryPassword", account.temporaryPassword);
        r.addProperty("authenticated", true);
        return r;
    }

    private Object register(String method, JsonObject body) throws HttpError {
        JsonObject c = obj(body, "credential");
        String identifier = c == null ? null : str(c, "identifier");
        String type = c == null ? null : str(c, "type");
        if (identifier == null || identifier.isEmpty() || type == null) throw new HttpError(400, error(102, "Credential missing"));
        boolean email = "baobab_email".equals(type);
        if (email != "PUT".equals(method)) throw new HttpError(405, error(103, "Email accounts register with PUT, others with POST"));
        if (email && (str(c, "secret") == null || str(c, "secret").isEmpty())) throw new HttpError(400, error(104, "Password missing"));
        Account account = accounts.get(identifier);
        if (account != null) {
            if (email || !type.equals(account.type)) throw new HttpError(409, error(105, "Account already registered"));
            return authResult(account);
        }
        account = new Account();
        account.identifier = identifier;
        account.type = type;
        account.password = str(c, "secret");
        account.person = str(body, "person");
        account.unvalidatedEmail = email;
        long reader = knownReader(str(body, "readerId"));
        account.readerId = reader >= 0 && !readerOwned(reader) ? reader : newReader();
        accounts.put(identifier, account);
        return authResult(account);
    }

    private Object fetchUser(JsonObject body) throws HttpError {
        Account account = requireAccount(body);
        JsonObject r = new JsonObject();
        r.addProperty("identifier", account.identifier);
        r.addProperty("person", account.person);
        return r;
    }

    private Object updateUser(JsonObject body) throws HttpError {
        Account account = requireAccount(obj(body, "credential"));
        JsonObject nc = obj(body, "newCredential");
        if (nc != null && str(nc, "secret") != null && !str(nc, "secret").isEmpty()) {
            account.password = str(nc, "secret");
            account.temporaryPassword = false;
        }
        JsonObject person = obj(body, "newPerson");
        if (person != null) {
            JsonObject stored = account.person == null || account.person.isEmpty() ? new JsonObject()
                    : new JsonParser().parse(account.person).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : person.entrySet()) stored.add(e.getKey(), e.getValue());
            account.person = stored.toString();
        }
        return null;
    }

    private Object resetPassword(JsonObject body) throws HttpError {
        Account account = accounts.get(str(body, "identifier"));
        if (account == null || !account.type.equals(str(body, "type"))) throw new HttpError(404, error(106, "Unknown account"));
        // the new password goes to the reader by mail; this stand-in keeps no outbox
        account.password = Long.toHexString(random.nextLong());
        account.temporaryPassword = true;
        return null;
    }

    private Object logout(JsonObject body) throws HttpError {
        requireAccount(body);
        tokens.remove(str(body, "secret"));
        return "{\"loggedOut\":true,\"readerId\":" + newReader() + "}";
    }

    private Object keyRequest(String type, String value, String keyIndex, JsonObject body) throws HttpError, IOException {
        long reader = readerOf(body);
        String titleKey;
        String keyName;
        switch (type) {
            case "product":
                titleKey = null;
                keyName = null;
                break;
            case "edition":
                titleKey = titleOfEdition(value);
                keyName = "edition/" + value;
                break;
            case "title":
                titleKey = value;
                keyName = "title/" + value;
                break;
            case "content":
                titleKey = titleOfArticle(value);
                if (keyIndex == null) throw new HttpError(400, error(107, "keyIndex missing"));
                keyName = "content/" + keyIndex;
                break;
            default:
                throw new HttpError(404, error(404, "Unknown key type"));
        }
        Map<String, Long> owned = reader < 0 ? null : entitlements.get(reader);
        long until = 0;
        if (owned != null) {
            for (Map.Entry<String, Long> e : owned.entrySet()) {
                boolean covers = type.equals("product") ? e.getKey().equals(value) : productTitles(e.getKey()).contains(titleKey);
                if (covers && e.getValue() > System.currentTimeMillis()) until = Math.max(until, e.getValue());
            }
        }
        String source = "PEACHES";
        String state = "SUBSCRIPTION_ACTIVE";
        Map<String, Long> trial = reader < 0 || until > 0 ? null : trials.get(reader);
        if (trial != null) {
            for (Map.Entry<String, Long> e : trial.entrySet()) {
                boolean covers = type.equals("product") ? e.getKey().equals(value) : productTitles(e.getKey()).contains(titleKey);
                if (covers && e.getValue() > System.currentTimeMillis()) until = Math.max(until, e.getValue());
            }
            source = "FREE_TRIAL";
            state = "FREE_TRIAL_ACTIVE";
        }
        JsonObject r = new JsonObject();
        JsonObject params = new JsonObject();
        r.add("parameters", params);
        if (until == 0) {
            r.addProperty("keySource", "NONE");
            r.addProperty("entitled", false);
            params.addProperty("state", "UNAUTHORIZED");
            params.addProperty("daysLeft", 0);
            throw new HttpError(401, r.toString());
        }
        r.addProperty("id", reader);
        if (keyName != null) r.addProperty("key", Base64.getEncoder().encodeToString(key(keyName)));
        r.addProperty("keySource", source);
        r.addProperty("foundType", type.toUpperCase(Locale.US));
        r.addProperty("entitled", true);
        params.addProperty("state", state);
        params.addProperty("daysLeft", (int) Math.ceil((until - System.currentTimeMillis()) / (24.0 * 3600 * 1000)));
        return r;
    }

    private Object search(String titleKey, String term, int page, int size, JsonObject body) throws IOException {
        List<JsonObject> hits = new ArrayList<>();
        String t = term == null ? "" : term.toLowerCase(Locale.ROOT);
        for (JsonObject a : articles(titleKey)) {
            String text = (str(a, "headline") + " " + str(a, "summaryAbstract")).toLowerCase(Locale.ROOT);
            if (!t.isEmpty() && text.contains(t)) {
                JsonObject s = new JsonObject();
                for (String k : new String[]{"contentKey", "headline", "summaryAbstract", "byline", "publishDate", "location", "thumbnailURL", "type"}) {
                    if (a.has(k)) s.add(k, a.get(k));
                }
                hits.add(s);
            }
        }
        JsonObject r = new JsonObject();
        JsonArray content = new JsonArray();
        for (int i = page * size; i < Math.min(hits.size(), (page + 1) * size); i++) content.add(hits.get(i));
        r.add("content", content);
        r.addProperty("totalElements", hits.size());
        return r;
    }

    private Object searchLookup(String titleKey, String contentKey, JsonObject body) throws IOException {
        JsonObject r = new JsonObject();
        JsonArray content = new JsonArray();
        for (JsonObject a : articles(titleKey)) {
            if (contentKey.equals(str(a, "contentKey"))) content.add(servedArticle(a));
        }
        r.add("content", content);
        return r;
    }

    private Object registerPlayPurchase(JsonObject body) throws HttpError {
        long reader = readerOf(body);
        if (reader < 0) throw new HttpError(412, error(108, "Unknown reader"));
        JsonObject purchase = new JsonParser().parse(str(body, "purchaseData")).getAsJsonObject();
        String token = str(purchase, "purchaseToken");
        // A token counts as verified only once a test has accepted it. The productId entitled
        // below comes from the app's own purchaseData, whereas Google Play ties each purchase
        // token to one product.
        if (!acceptedPlayTokens.contains(token)) throw new HttpError(402, error(109, "Purchase not verified"));
        Long linked = playTokenReaders.get(token);
        if (linked != null && linked != reader) throw new HttpError(484, error(484, "Purchase linked to another reader"));
        playTokenReaders.put(token, reader);
        entitle(reader, str(purchase, "productId"));
        return null;
    }

    private Object peachCheckout(JsonObject body) throws HttpError {
        Account account = requireAccount(obj(body, "credential"));
        JsonObject req = obj(body, "checkoutId");
        Checkout c = new Checkout();
        c.identifier = account.identifier;
        c.id = Long.toHexString(random.nextLong()).toUpperCase(Locale.US);
        c.amount = req.get("amount").getAsDouble();
        c.currency = str(req, "currency");
        checkouts.put(c.id, c);
        JsonObject result = new JsonObject();
        result.addProperty("code", "000.200.100");
        result.addProperty("description", "successfully created checkout");
        JsonObject r = new JsonObject();
        r.add("result", result);
        r.addProperty("buildNumber", "stand-in");
        r.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
        r.addProperty("ndc", c.id + ".stand-in");
        r.addProperty("id", c.id);
        return r;
    }

    private Object peachRegister(String checkoutId, String productKey, JsonObject body) throws HttpError {
        Account account = requireAccount(body);
        Checkout c = checkouts.get(checkoutId);
        JsonObject r = new JsonObject();
        if (c == null || !c.paid || !c.identifier.equals(account.identifier)) {
            r.addProperty("status", "error");
            r.addProperty("message", "result{error-message=" + (c == null ? "Unknown checkout" : "Payment not completed") + ",}");
            return r;
        }
        entitle(account.readerId, productKey);
        r.addProperty("status", "OK");
        return r;
    }

    private Object peachCard(JsonObject body) throws HttpError {
        Account account = requireAccount(body);
        for (Checkout c : checkouts.values()) {
            if (c.paid && c.identifier.equals(account.identifier)) {
                JsonObject r = new JsonObject();
                r.addProperty("checkoutId", c.id);
                r.addProperty("amount", c.amount);
                r.addProperty("currency", c.currency);
                r.addProperty("paymentBrand", c.cardBrand);
                JsonObject card = new JsonObject();
                card.addProperty("last4Digits", c.cardLast4Digits);
                r.add("card", card);
                return r;
            }
        }
        throw new HttpError(404, error(110, "No card registered"));
    }

    // ---- readers, accounts, entitlements, keys ----

    private long newReader() {
        long id = nextReaderId.incrementAndGet();
        readers.add(id);
        return id;
    }

    private long knownReader(String readerId) {
        try {
            long id = Long.parseLong(readerId);
            return readers.contains(id) ? id : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private boolean readerOwned(long reader) {
        for (Account a : accounts.values()) if (a.readerId == reader) return true;
        return false;
    }

    /** The account the credentials name, null without credentials; 412 for a stale token, 401 for a wrong secret. */
    private Account caller(JsonObject c) throws HttpError {
        if (c == null || str(c, "identifier") == null || str(c, "identifier").isEmpty()) return null;
        if ("SecurityToken".equals(str(c, "type"))) {
            Account a = tokens.get(str(c, "secret"));
            if (a == null || !a.identifier.equals(str(c, "identifier"))) throw new HttpError(412, error(111, "Security token expired"));
            return a;
        }
        Account a = accounts.get(str(c, "identifier"));
        if (a == null || !a.type.equals(str(c, "type"))) throw new HttpError(401, error(112, "Unknown account"));
        if ("baobab_email".equals(a.type) && !a.password.equals(str(c, "secret"))) throw new HttpError(401, error(113, "Wrong password"));
        return a;
    }

    private Account requireAccount(JsonObject c) throws HttpError {
        Account a = caller(c);
        if (a == null) throw new HttpError(401, error(101, "No credentials"));
        return a;
    }

    /** The reader of a body with credentials and/or readerId; -1 when unknown. */
    private long readerOf(JsonObject body) throws HttpError {
        Account a = caller(obj(body, "credentials"));
        return a != null ? a.readerId : knownReader(str(body, "readerId"));
    }

    private void entitle(long reader, String productKey) {
        entitlements.computeIfAbsent(reader, k -> new HashMap<>()).put(productKey, System.currentTimeMillis() + SUBSCRIPTION_MILLIS);
    }

    private byte[] key(String name) {
        return keys.computeIfAbsent(name, n -> {
            byte[] k = new byte[16];
            random.nextBytes(k);
            return k;
        });
    }

    private byte[] encrypt(String keyName, byte[] plain) {
        return aes(key(keyName), plain);
    }

    private static byte[] aes(byte[] key, byte[] plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(plain);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Set<String> productTitles(String productKey) {
        Set<String> titles = new HashSet<>();
        File[] files = new File(data, "products").listFiles();
        if (files == null) return titles;
        for (File f : files) {
            JsonObject platforms = parse(f).getAsJsonObject().getAsJsonObject("products");
            for (Map.Entry<String, JsonElement> e : platforms.entrySet()) {
                for (JsonElement p : e.getValue().getAsJsonArray()) {
                    if (productKey.equals(str(p.getAsJsonObject(), "productKey"))) {
                        for (JsonElement t : p.getAsJsonObject().getAsJsonArray("titleKeys")) titles.add(t.getAsString());
                    }
                }
            }
        }
        return titles;
    }

    private String titleOfEdition(String editionId) {
        for (JsonObject title : titles()) {
            for (JsonElement e : title.getAsJsonArray("editions")) {
                if (editionId.equals(e.getAsJsonObject().get("id").getAsString())) return str(title, "key");
            }
        }
        return null;
    }

    private String titleOfArticle(String contentKey) throws IOException {
        for (JsonObject title : titles()) {
            for (JsonObject a : articles(str(title, "key"))) {
                if (contentKey.equals(str(a, "contentKey"))) return str(title, "key");
            }
        }
        return null;
    }

    private List<JsonObject> titles() {
        List<JsonObject> titles = new ArrayList<>();
        File[] files = new File(data, "manifests").listFiles();
        if (files != null) {
            for (File f : files) {
                for (JsonElement t : parse(f).getAsJsonObject().getAsJsonArray("titles")) titles.add(t.getAsJsonObject());
            }
        }
        return titles;
    }

    private List<JsonObject> articles(String titleKey) throws IOException {
        List<JsonObject> list = new ArrayList<>();
        File[] files = new File(data, titleKey + "/articles").listFiles();
        if (files != null) {
            java.util.Arrays.sort(files);
            for (File f : files) list.add(parse(f).getAsJsonObject());
        }
        return list;
    }

    // ---- content host ----

    private void handleContent(HttpExchange ex) throws IOException {
        serveContent(ex, ex.getRequestURI().getPath().substring("/content/".length()));
    }

    /**
     * The image service: resize/&lt;image url&gt; or crop/&lt;image url&gt; answers with that image as it
     * is, one of the content host from the data folder, one of another host fetched from there.
     */
    private void handleImage(HttpExchange ex) throws IOException {
        String named = ex.getRequestURI().getPath().replaceFirst("^/images/(resize|crop)/", "")
                .replaceFirst("^(https?):/+", "$1://");
        String content = host(ex) + "content/";
        if (named.startsWith(content)) {
            serveContent(ex, named.substring(content.length()));
            return;
        }
        if (!named.matches("^https?://.+")) {
            send(ex, 404, "");
            return;
        }
        // an image of another host (a WordPress upload, say) is fetched from there
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(named).openConnection();
        try {
            if (http.getResponseCode() != 200) {
                send(ex, http.getResponseCode() == 404 ? 404 : 502, "");
                return;
            }
            byte[] out;
            try (InputStream in = http.getInputStream()) {
                out = readAll(in);
            }
            ex.getResponseHeaders().add("Content-Type", String.valueOf(http.getContentType()));
            sendOk(ex, out);
        } catch (IOException e) {
            send(ex, 502, String.valueOf(e.getMessage()));
        } finally {
            http.disconnect();
        }
    }

    private void serveContent(HttpExchange ex, String path) throws IOException {
        File file = new File(data, path);
        if (path.contains("..")) {
            send(ex, 404, "");
            return;
        }
        byte[] out;
        String ext = path.substring(path.lastIndexOf('.') + 1);
        File packageDir = new File(data, path.substring(0, path.lastIndexOf('.')));
        try {
            if (("zip".equals(ext) || "free".equals(ext) || "enc".equals(ext)) && packageDir.isDirectory()) {
                out = zip(packageDir);
                if (!"zip".equals(ext)) out = deflate(out);
                if ("enc".equals(ext)) out = encrypt("edition/" + packageDir.getParentFile().getName(), out);
            } else if (file.isFile() && path.contains("/articles/")) {
                out = gson.toJson(servedArticle(parse(file).getAsJsonObject())).getBytes(StandardCharsets.UTF_8);
            } else if (file.isFile() && !"json".equals(ext)) {
                out = Files.readAllBytes(file.toPath());
            } else if (file.isFile()) {
                String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).replace("{host}", host(ex));
                if (path.startsWith("manifests/")) text = withTenantParameters(text);
                out = text.getBytes(StandardCharsets.UTF_8);
            } else {
                send(ex, 404, "");
                return;
            }
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e.getMessage()));
            return;
        }
        String etag = "\"" + sha1(out) + "\"";
        ex.getResponseHeaders().add("ETag", etag);
        if (etag.equals(ex.getRequestHeaders().getFirst("If-None-Match"))) {
            ex.sendResponseHeaders(304, -1);
            ex.close();
            return;
        }
        sendOk(ex, out);
    }

    private static void sendOk(HttpExchange ex, byte[] out) throws IOException {
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** A manifest goes out with its tenant's parameters: the vouchers, codes in the app's voucher form. */
    private String withTenantParameters(String manifestJson) {
        JsonObject manifest = new JsonParser().parse(manifestJson).getAsJsonObject();
        JsonArray details = new JsonArray();
        for (JsonElement v : vouchers) {
            JsonObject voucher = v.getAsJsonObject().deepCopy();
            voucher.addProperty("code", voucherCode(str(voucher, "code")));
            details.add(voucher);
        }
        JsonObject parameters = new JsonObject();
        parameters.addProperty("voucherDetails", details.toString());
        manifest.add("parameters", parameters);
        return manifest.toString();
    }

    /** A voucher code as the app compares it: upper case, AES with the app's fixed key, Base64. */
    private static String voucherCode(String code) {
        return Base64.getEncoder().encodeToString(aes("athena.pass.hash".getBytes(StandardCharsets.UTF_8),
                code.toUpperCase(Locale.US).getBytes(StandardCharsets.UTF_8)));
    }

    /** A paid article goes out with its first body element as a teaser and the whole body encrypted. */
    private JsonObject servedArticle(JsonObject article) {
        JsonObject a = article.deepCopy();
        if (a.has("paid") && a.remove("paid").getAsBoolean()) {
            JsonObject body = a.getAsJsonObject("body");
            String keyIndex = str(a, "keyIndex");
            a.addProperty("encryptedBody", Base64.getEncoder().encodeToString(
                    encrypt("content/" + keyIndex, body.toString().getBytes(StandardCharsets.UTF_8))));
            JsonObject teaser = new JsonObject();
            JsonArray first = new JsonArray();
            first.add(body.getAsJsonArray("elements").get(0));
            teaser.add("elements", first);
            a.add("body", teaser);
        }
        return a;
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = dir.listFiles();
            java.util.Arrays.sort(files);
            for (File f : files) {
                zip.putNextEntry(new ZipEntry(f.getName().equals("manifest.json") ? "/manifest.json" : f.getName()));
                zip.write(Files.readAllBytes(f.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] deflate(byte[] in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(bytes)) {
            d.write(in);
        }
        return bytes.toByteArray();
    }

    // ---- plumbing ----

    private static String host(HttpExchange ex) {
        return "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
    }

    private JsonObject readJson(HttpExchange ex) throws IOException {
        String s = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
        if (s.isEmpty() || s.equals("null")) return new JsonObject();
        return new JsonParser().parse(s).getAsJsonObject();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        return bytes.toByteArray();
    }

    private static JsonElement parse(File f) {
        try {
            return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) q.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return q;
    }

    private static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static String error(int code, String message) {
        JsonObject e = new JsonObject();
        e.addProperty("errorCode", code);
        e.addProperty("error-message", message);
        return e.toString();
    }

    private static String sha1(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(b);
            }
        }
        ex.close();
    }
}
