/*
 * Imitates a WordPress multisite's REST API in memory, with a custom mojo/v1/user-sites route
 * beside the wp/v2 routes. Lists are not paginated and carry no X-WP-Total headers. The raw text
 * of titles, content and captions is returned in every context, whereas WordPress shows it only
 * with context=edit. Rendered text is only HTML-escaped, not passed through WordPress's filters
 * such as paragraph wrapping.
 */
package com.weltanix.stub;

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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Stand-in for a WordPress multisite network and the subset of its REST API (wp/v2) the mojo
 * client calls, plus the network's "user sites" route (mojo/v1/user-sites?email=). Each site lives
 * under its own path: http://host:port/&lt;site&gt;/wp-json/wp/v2/... Users sign requests with basic
 * auth; posts, post meta, categories and media (files kept in a folder and served under
 * /&lt;site&gt;/wp-content/uploads/) are kept per site in memory. Start: new WordPressServer(port,
 * uploadsDir).start(), or main(port, uploadsDir).
 */
public class WordPressServer {

    public static class User {
        public long id;
        public String username;
        public String password;
        public String name;
        public String email;
        public String role;
        final Set<Long> siteIds = new LinkedHashSet<>();
    }

    public static class Site {
        public final long blogId;
        public final String path;
        public final String name;
        final Map<Long, JsonObject> posts = new LinkedHashMap<>();
        final Map<Long, Map<Long, JsonObject>> meta = new LinkedHashMap<>();
        final Map<Long, JsonObject> categories = new LinkedHashMap<>();
        final Map<Long, JsonObject> media = new LinkedHashMap<>();

        Site(long blogId, String path, String name) {
            this.blogId = blogId;
            this.path = path;
            this.name = name;
        }
    }

    private final HttpServer server;
    private final File uploadsDir;
    private final Map<String, Site> sites = new LinkedHashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private long nextId = 1;
    private final Gson gson = new Gson();

    public WordPressServer(int port, File uploadsDir) throws IOException {
        this.uploadsDir = uploadsDir;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        WordPressServer wp = new WordPressServer(Integer.parseInt(args[0]), new File(args[1]));
        wp.start();
        System.out.println("WordPress stand-in on port " + wp.getPort());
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

    /** The base url of a site, as a site config's baseUrl names it. */
    public String baseUrl(Site site) {
        return "http://localhost:" + getPort() + "/" + site.path;
    }

    // ---- network administration (what the WordPress admin screens do)

    public synchronized Site addSite(long blogId, String path, String name) {
        Site site = new Site(blogId, path, name);
        sites.put(path, site);
        return site;
    }

    public synchronized User addUser(String username, String password, String name, String email,
                                     String role, long... siteIds) {
        User user = new User();
        user.id = nextId++;
        user.username = username;
        user.password = password;
        user.name = name;
        user.email = email;
        user.role = role;
        for (long id : siteIds) {
            user.siteIds.add(id);
        }
        users.put(user.id, user);
        return user;
    }

    public synchronized JsonObject addCategory(Site site, String name, String slug, long parent) {
        return addCategory(site, nextId, name, slug, parent);
    }

    /** A category under a given id, as on a site whose earlier terms took the ids before it. */
    public synchronized JsonObject addCategory(Site site, long id, String name, String slug, long parent) {
        JsonObject category = new JsonObject();
        nextId = Math.max(nextId, id + 1);
        category.addProperty("id", id);
        category.addProperty("name", escapeHtml(name));
        category.addProperty("slug", slug);
        category.addProperty("parent", parent);
        site.categories.put(id, category);
        return category.deepCopy();
    }

    // ---- state, read by whoever runs the server

    public synchronized JsonObject getPost(Site site, long id) {
        JsonObject post = site.posts.get(id);
        return post == null ? null : post.deepCopy();
    }

    public synchronized List<JsonObject> getPosts(Site site) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject post : site.posts.values()) {
            result.add(post.deepCopy());
        }
        return result;
    }

    public synchronized Map<String, String> getPostMeta(Site site, long postId) {
        Map<String, String> result = new LinkedHashMap<>();
        Map<Long, JsonObject> entries = site.meta.get(postId);
        if (entries != null) {
            for (JsonObject m : entries.values()) {
                result.put(m.get("key").getAsString(), m.get("value").getAsString());
            }
        }
        return result;
    }

    public synchronized List<JsonObject> getMedia(Site site) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject m : site.media.values()) {
            result.add(m.deepCopy());
        }
        return result;
    }

    public File mediaFile(Site site, JsonObject media) {
        return new File(new File(uploadsDir, site.path), media.get("slug").getAsString() + "." +
                media.get("extension").getAsString());
    }

    // ---- HTTP

    private static class HttpError extends Exception {
        final int status;
        final String code;

        HttpError(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        byte[] body;
        String type = "application/json; charset=UTF-8";
        try {
            Object result;
            synchronized (this) {
                result = route(exchange);
            }
            if (result instanceof byte[]) {
                body = (byte[]) result;
                type = "application/octet-stream";
                status = 200;
            } else {
                status = "POST".equals(exchange.getRequestMethod()) && isCreate(exchange) ? 201 : 200;
                body = gson.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (HttpError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", e.code);
            error.addProperty("message", e.getMessage());
            JsonObject data = new JsonObject();
            data.addProperty("status", e.status);
            error.add("data", data);
            body = gson.toJson(error).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            body = ("{\"code\":\"internal_error\",\"message\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static boolean isCreate(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        return path.endsWith("/posts") || path.endsWith("/meta") || path.endsWith("/media")
                || path.endsWith("/categories") || path.endsWith("/users");
    }

    private Object route(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());

        if (path.equals("/wp-json/mojo/v1/user-sites") && method.equals("GET")) {
            return userSites(query.get("email"));
        }

        String[] parts = path.substring(1).split("/");
        Site site = parts.length > 0 ? sites.get(parts[0]) : null;
        if (site == null) {
            throw new HttpError(404, "rest_no_route", "No site at " + path);
        }
        if (parts.length == 4 && parts[1].equals("wp-content") && parts[2].equals("uploads")) {
            File file = new File(new File(uploadsDir, site.path), parts[3]);
            if (!file.isFile()) throw new HttpError(404, "not_found", "No file " + parts[3]);
            return Files.readAllBytes(file.toPath());
        }
        if (parts.length < 4 || !parts[1].equals("wp-json") || !parts[2].equals("wp") || !parts[3].equals("v2")) {
            throw new HttpError(404, "rest_no_route", "No route " + path);
        }

        User user = authenticate(exchange, site);
        String resource = parts.length > 4 ? parts[4] : "";
        Long id = parts.length > 5 ? parseId(parts[5]) : null;

        switch (resource) {
            case "users":
                if (method.equals("GET") && id == null) return searchUsers(user, site, query);
                break;
            case "categories":
                if (method.equals("GET") && id == null) return listCategories(site, query);
                if (method.equals("POST") && id == null) return createCategory(user, site, readJson(exchange));
                break;
            case "posts":
                if (id == null) {
                    if (method.equals("POST")) return savePost(user, site, null, readJson(exchange));
                    break;
                }
                JsonObject post = site.posts.get(id);
                if (post == null) throw new HttpError(404, "rest_post_invalid_id", "Invalid post ID.");
                if (parts.length == 6) {
                    if (method.equals("GET")) return post.deepCopy();
                    if (method.equals("POST")) return savePost(user, site, post, readJson(exchange));
                    if (method.equals("DELETE")) return deletePost(user, site, post, "true".equals(query.get("force")));
                } else if (parts[6].equals("meta")) {
                    Long metaId = parts.length > 7 ? parseId(parts[7]) : null;
                    return postMeta(user, site, post, metaId, method, exchange);
                }
                break;
            case "media":
                if (id == null && method.equals("GET")) return listMedia(site, query);
                if (id == null && method.equals("POST")) return createMedia(user, site, exchange);
                if (id != null && method.equals("POST")) return updateMedia(user, site, id, readJson(exchange));
                break;
            default:
        }
        throw new HttpError(404, "rest_no_route", "No route was found matching the URL and request method.");
    }

    private static Long parseId(String s) throws HttpError {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new HttpError(404, "rest_no_route", "Not an id: " + s);
        }
    }

    /**
     * The account password is accepted over Basic auth. WordPress core accepts Basic auth only
     * with an application password and also offers cookie auth, which is absent here.
     */
    private User authenticate(HttpExchange exchange, Site site) throws HttpError {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Basic ")) {
            throw new HttpError(401, "rest_not_logged_in", "You are not currently logged in.");
        }
        String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        int colon = decoded.indexOf(':');
        String name = colon < 0 ? decoded : decoded.substring(0, colon);
        String password = colon < 0 ? "" : decoded.substring(colon + 1);
        for (User user : users.values()) {
            if (user.username.equals(name) && user.password.equals(password)) {
                if (!user.siteIds.contains(site.blogId)) {
                    throw new HttpError(403, "rest_forbidden", "Sorry, you are not a member of this site.");
                }
                return user;
            }
        }
        throw new HttpError(401, "invalid_username", "Unknown username or incorrect password.");
    }

    private static boolean canEditOthers(User user) {
        return "administrator".equals(user.role) || "editor".equals(user.role);
    }

    private static boolean canPublish(User user) {
        return canEditOthers(user) || "author".equals(user.role);
    }

    /**
     * Ownership alone lets a user edit or delete a post here. WordPress also stops contributors
     * from editing or deleting their own posts once those are published.
     */
    private void checkCanEdit(User user, JsonObject post) throws HttpError {
        if (!canEditOthers(user) && post.get("author").getAsLong() != user.id) {
            throw new HttpError(403, "rest_cannot_edit", "Sorry, you are not allowed to edit this post.");
        }
    }

    // ---- users and sites

    private JsonArray userSites(String email) {
        JsonArray result = new JsonArray();
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                for (Site site : sites.values()) {
                    if (user.siteIds.contains(site.blogId)) {
                        JsonObject entry = new JsonObject();
                        entry.addProperty("userBlogId", site.blogId);
                        entry.addProperty("blogName", site.name);
                        entry.addProperty("domain", "localhost:" + getPort());
                        result.add(entry);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Every member of the site is listed here. Without context=edit, WordPress lists only users
     * who have published posts unless the caller may list users. Its search also wraps the term in
     * wildcards, so an email can match in part, not only exactly as it must here.
     */
    private JsonArray searchUsers(User user, Site site, Map<String, String> query) throws HttpError {
        boolean edit = "edit".equals(query.get("context"));
        if (edit && !"administrator".equals(user.role)) {
            throw new HttpError(403, "rest_forbidden_context", "Sorry, you are not allowed to list users.");
        }
        String search = query.get("search");
        JsonArray result = new JsonArray();
        for (User u : users.values()) {
            if (!u.siteIds.contains(site.blogId)) continue;
            boolean match = search == null || search.isEmpty()
                    || (search.contains("@") ? u.email.equalsIgnoreCase(search)
                    : (u.username.contains(search) || u.name.contains(search)));
            if (!match) continue;
            JsonObject entry = new JsonObject();
            entry.addProperty("id", u.id);
            entry.addProperty("name", u.name);
            entry.addProperty("slug", u.username.toLowerCase(Locale.US));
            if (edit) {
                entry.addProperty("username", u.username);
                entry.addProperty("email", u.email);
            }
            result.add(entry);
        }
        return result;
    }

    // ---- categories

    private JsonArray listCategories(Site site, Map<String, String> query) {
        // per_page has no cap and page is ignored. WordPress rejects a per_page above 100 with 400
        // rest_invalid_param, and it rejects a non-numeric one the same way, which here throws and
        // ends as 500.
        String slug = query.get("slug");
        int perPage = query.containsKey("per_page") ? Integer.parseInt(query.get("per_page")) : 10;
        JsonArray result = new JsonArray();
        for (JsonObject category : site.categories.values()) {
            if (slug != null && !slug.equals(category.get("slug").getAsString())) continue;
            if (result.size() >= perPage) break;
            result.add(category.deepCopy());
        }
        return result;
    }

    private JsonObject createCategory(User user, Site site, JsonObject body) throws HttpError {
        if (!canEditOthers(user)) {
            throw new HttpError(403, "rest_cannot_create", "Sorry, you are not allowed to create terms.");
        }
        // Duplicates are caught only by slug. WordPress also reports term_exists for the same name
        // under the same parent.
        String name = body.has("name") ? body.get("name").getAsString() : "";
        if (name.isEmpty()) throw new HttpError(400, "rest_missing_callback_param", "Missing parameter(s): name");
        String slug = body.has("slug") ? body.get("slug").getAsString() : slugify(name);
        for (JsonObject c : site.categories.values()) {
            if (c.get("slug").getAsString().equals(slug)) {
                throw new HttpError(400, "term_exists", "A term with the name provided already exists.");
            }
        }
        JsonObject category = new JsonObject();
        long id = nextId++;
        category.addProperty("id", id);
        category.addProperty("name", escapeHtml(name));
        category.addProperty("slug", slug);
        category.addProperty("parent", body.has("parent") ? body.get("parent").getAsLong() : 0);
        site.categories.put(id, category);
        return category.deepCopy();
    }

    // ---- posts

    private JsonObject savePost(User user, Site site, JsonObject existing, JsonObject body) throws HttpError {
        boolean create = existing == null;
        JsonObject post = create ? new JsonObject() : existing;
        if (!create) checkCanEdit(user, post);

        String status = body.has("status") && !body.get("status").isJsonNull() ?
                body.get("status").getAsString() : (create ? "draft" : post.get("status").getAsString());
        if (("publish".equals(status) || "private".equals(status)) && !canPublish(user)) {
            throw new HttpError(403, "rest_cannot_publish", "Sorry, you are not allowed to publish posts as this user.");
        }
        long featured = body.has("featured_media") ? body.get("featured_media").getAsLong() :
                (create ? 0 : post.get("featured_media").getAsLong());
        if (featured > 0 && !site.media.containsKey(featured)) {
            throw new HttpError(400, "rest_invalid_featured_media", "Invalid featured media ID.");
        }
        JsonArray categories = null;
        if (body.has("categories") && body.get("categories").isJsonArray()) {
            categories = new JsonArray();
            for (JsonElement c : body.getAsJsonArray("categories")) {
                if (!site.categories.containsKey(c.getAsLong())) {
                    throw new HttpError(400, "rest_invalid_param", "Invalid parameter(s): categories");
                }
                categories.add(c.getAsLong());
            }
        }

        String now = gmtNow();
        if (create) {
            long id = nextId++;
            post.addProperty("id", id);
            // An author value from a user who cannot edit others' posts is dropped silently, where
            // WordPress refuses it with 403 rest_cannot_edit_others. An author sent when updating
            // is ignored here altogether.
            post.addProperty("author", canEditOthers(user) && body.has("author") && body.get("author").getAsLong() > 0
                    ? body.get("author").getAsLong() : user.id);
            post.addProperty("date_gmt", now);
            post.add("categories", new JsonArray());
            post.addProperty("format", "standard");
            post.add("title", text(""));
            post.add("content", text(""));
            site.posts.put(id, post);
            site.meta.put(id, new LinkedHashMap<Long, JsonObject>());
        }
        // as WordPress: a text is set from a string or an object with a non-empty raw
        if (rawOf(body.get("title")) != null) post.add("title", text(rawOf(body.get("title"))));
        if (rawOf(body.get("content")) != null) post.add("content", text(rawOf(body.get("content"))));
        if (categories != null) post.add("categories", categories);
        if (body.has("format") && !body.get("format").isJsonNull()) post.addProperty("format", body.get("format").getAsString());
        post.addProperty("featured_media", Math.max(featured, 0));
        post.addProperty("status", status);
        String slug = body.has("slug") && !body.get("slug").isJsonNull() ? body.get("slug").getAsString() : null;
        // Drafts get a slug as soon as they are created. WordPress leaves a draft's slug empty and
        // makes one unique only once the post leaves draft or pending.
        if (slug == null && (create || !post.has("slug") || post.get("slug").getAsString().isEmpty())) {
            slug = slugify(post.getAsJsonObject("title").get("raw").getAsString());
        }
        if (slug != null) post.addProperty("slug", uniqueSlug(site, slug, post.get("id").getAsLong()));
        post.addProperty("modified_gmt", now);
        post.addProperty("link", baseUrl(site) + "/" + post.get("slug").getAsString() + "/");
        return post.deepCopy();
    }

    private JsonObject deletePost(User user, Site site, JsonObject post, boolean force) throws HttpError {
        checkCanEdit(user, post);
        if (force) {
            site.posts.remove(post.get("id").getAsLong());
            site.meta.remove(post.get("id").getAsLong());
            JsonObject result = new JsonObject();
            result.addProperty("deleted", true);
            result.add("previous", post);
            return result;
        }
        if ("trash".equals(post.get("status").getAsString())) {
            throw new HttpError(410, "rest_already_trashed", "The post has already been deleted.");
        }
        post.addProperty("status", "trash");
        post.addProperty("modified_gmt", gmtNow());
        return post.deepCopy();
    }

    private Object postMeta(User user, Site site, JsonObject post, Long metaId, String method,
                            HttpExchange exchange) throws Exception {
        Map<Long, JsonObject> entries = site.meta.get(post.get("id").getAsLong());
        if (metaId == null) {
            if (method.equals("GET")) {
                JsonArray result = new JsonArray();
                for (JsonObject m : entries.values()) result.add(m.deepCopy());
                return result;
            }
            if (method.equals("POST")) {
                checkCanEdit(user, post);
                JsonObject body = readJson(exchange);
                if (!body.has("key") || body.get("key").isJsonNull()) {
                    throw new HttpError(400, "rest_missing_callback_param", "Missing parameter(s): key");
                }
                JsonObject meta = new JsonObject();
                long id = nextId++;
                meta.addProperty("id", id);
                meta.addProperty("key", body.get("key").getAsString());
                meta.addProperty("value", body.has("value") && !body.get("value").isJsonNull() ? body.get("value").getAsString() : "");
                entries.put(id, meta);
                return meta.deepCopy();
            }
        } else {
            JsonObject meta = entries.get(metaId);
            if (meta == null) throw new HttpError(404, "rest_meta_invalid_id", "Invalid meta ID.");
            if (method.equals("GET")) return meta.deepCopy();
            checkCanEdit(user, post);
            if (method.equals("POST")) {
                JsonObject body = readJson(exchange);
                if (body.has("key") && !body.get("key").isJsonNull()
                        && !body.get("key").getAsString().equals(meta.get("key").getAsString())) {
                    throw new HttpError(400, "rest_meta_invalid_key", "Meta key mismatch.");
                }
                if (body.has("value") && !body.get("value").isJsonNull()) {
                    meta.addProperty("value", body.get("value").getAsString());
                }
                return meta.deepCopy();
            }
            if (method.equals("DELETE")) {
                entries.remove(metaId);
                return meta;
            }
        }
        throw new HttpError(404, "rest_no_route", "No route for meta.");
    }

    // ---- media

    private JsonArray listMedia(Site site, Map<String, String> query) {
        String slug = query.get("slug");
        JsonArray result = new JsonArray();
        for (JsonObject m : site.media.values()) {
            if (slug == null || slug.equals(m.get("slug").getAsString())) result.add(publicMedia(m));
        }
        return result;
    }

    /**
     * Any site member may upload a file of any type here. WordPress requires the upload_files
     * capability, which contributors lack, and rejects file types it does not allow. It also
     * accepts a raw body with a Content-Disposition header, which gets 400 here.
     */
    private JsonObject createMedia(User user, Site site, HttpExchange exchange) throws Exception {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType == null || !contentType.startsWith("multipart/form-data")) {
            throw new HttpError(400, "rest_upload_no_data", "No data supplied.");
        }
        Map<String, Part> parts = Multipart.parse(contentType, readBody(exchange));
        Part file = parts.get("file");
        if (file == null || file.filename == null || file.data.length == 0) {
            throw new HttpError(400, "rest_upload_no_data", "No data supplied.");
        }
        long postId = parts.containsKey("post") ? Long.parseLong(parts.get("post").text()) : 0;
        if (postId > 0) {
            JsonObject post = site.posts.get(postId);
            if (post == null) throw new HttpError(400, "rest_invalid_param", "Invalid parent post.");
            checkCanEdit(user, post);
        }
        String filename = file.filename;
        int dot = filename.lastIndexOf('.');
        String base = dot > 0 ? filename.substring(0, dot) : filename;
        String extension = dot > 0 ? filename.substring(dot + 1).toLowerCase(Locale.US) : "bin";

        JsonObject media = new JsonObject();
        long id = nextId++;
        String slug = uniqueMediaSlug(site, slugify(base));
        media.addProperty("id", id);
        media.addProperty("slug", slug);
        media.addProperty("extension", extension);
        media.addProperty("author", user.id);
        media.add("title", text(parts.containsKey("title") ? parts.get("title").text() : base));
        media.add("caption", text(parts.containsKey("caption") ? parts.get("caption").text() : ""));
        String mime = file.contentType != null ? file.contentType : "application/octet-stream";
        media.addProperty("mime_type", mime);
        media.addProperty("media_type", mime.startsWith("image/") ? "image" : "file");
        media.addProperty("type", "attachment");
        media.addProperty("post", postId);
        // Files are stored flat under the site path. WordPress multisite puts a non-main site's
        // uploads under uploads/sites/<blog id>/, with year/month subfolders by default, and names
        // the file after the sanitized upload name rather than the media slug.
        media.addProperty("source_url", baseUrl(site) + "/wp-content/uploads/" + slug + "." + extension);

        File dir = new File(uploadsDir, site.path);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Unable to create " + dir);
        Files.write(new File(dir, slug + "." + extension).toPath(), file.data);
        site.media.put(id, media);
        return publicMedia(media);
    }

    private JsonObject updateMedia(User user, Site site, long id, JsonObject body) throws HttpError {
        JsonObject media = site.media.get(id);
        if (media == null) throw new HttpError(404, "rest_post_invalid_id", "Invalid post ID.");
        if (!canEditOthers(user) && media.get("author").getAsLong() != user.id) {
            throw new HttpError(403, "rest_cannot_edit", "Sorry, you are not allowed to edit this post.");
        }
        if (rawOf(body.get("title")) != null) media.add("title", text(rawOf(body.get("title"))));
        if (rawOf(body.get("caption")) != null) media.add("caption", text(rawOf(body.get("caption"))));
        if (body.has("post")) {
            long postId = body.get("post").getAsLong();
            if (postId > 0 && !site.posts.containsKey(postId)) {
                throw new HttpError(400, "rest_invalid_param", "Invalid parent post.");
            }
            media.addProperty("post", Math.max(postId, 0));
        }
        return publicMedia(media);
    }

    private static JsonObject publicMedia(JsonObject media) {
        JsonObject copy = media.deepCopy();
        copy.remove("extension");
        return copy;
    }

    // ---- helpers

    private static JsonObject text(String raw) {
        JsonObject text = new JsonObject();
        text.addProperty("raw", raw);
        text.addProperty("rendered", escapeHtml(raw));
        return text;
    }

    /** The text a title/content/caption field sets; null when it sets none. */
    private static String rawOf(JsonElement element) {
        if (element == null || element.isJsonNull()) return null;
        if (element.isJsonObject()) {
            JsonElement raw = element.getAsJsonObject().get("raw");
            return raw == null || raw.isJsonNull() || raw.getAsString().isEmpty() ? null : raw.getAsString();
        }
        return element.getAsString();
    }

    private static String escapeHtml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String slugify(String s) {
        // Unlike WordPress's sanitize_title, any run of other characters becomes one hyphen
        // instead of being dropped or transliterated. For example, "Tom's Café" gives "tom-s-caf"
        // here but "toms-cafe" in WordPress.
        String slug = s.toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-+|-+$)", "");
        return slug.isEmpty() ? "untitled" : slug;
    }

    private static String uniqueSlug(Site site, String slug, long postId) {
        String candidate = slug;
        int n = 2;
        boolean taken = true;
        while (taken) {
            taken = false;
            for (JsonObject p : site.posts.values()) {
                if (p.get("id").getAsLong() != postId && p.has("slug") && p.get("slug").getAsString().equals(candidate)) {
                    taken = true;
                    candidate = slug + "-" + n++;
                    break;
                }
            }
        }
        return candidate;
    }

    private static String uniqueMediaSlug(Site site, String slug) {
        String candidate = slug;
        int n = 2;
        boolean taken = true;
        while (taken) {
            taken = false;
            for (JsonObject m : site.media.values()) {
                if (m.get("slug").getAsString().equals(candidate)) {
                    taken = true;
                    candidate = slug + "-" + n++;
                    break;
                }
            }
        }
        return candidate;
    }

    private static String gmtNow() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            query.put(key, value);
        }
        return query;
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Only JSON bodies are read, so form-encoded parameters, which WordPress also accepts, are
     * lost. Text that Gson cannot parse throws and ends as 500, where WordPress answers 400
     * rest_invalid_json.
     */
    private static JsonObject readJson(HttpExchange exchange) throws IOException, HttpError {
        String body = new String(readBody(exchange), StandardCharsets.UTF_8);
        if (body.trim().isEmpty()) return new JsonObject();
        JsonElement element = new JsonParser().parse(body);
        if (!element.isJsonObject()) throw new HttpError(400, "rest_invalid_json", "Invalid JSON body passed.");
        return element.getAsJsonObject();
    }

    static class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** multipart/form-data parser for the media upload. */
    static class Multipart {
        static Map<String, Part> parse(String contentType, byte[] body) throws HttpError {
            int b = contentType.indexOf("boundary=");
            if (b < 0) throw new HttpError(400, "rest_upload_no_data", "No multipart boundary.");
            String boundary = contentType.substring(b + 9).replace("\"", "").trim();
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            Map<String, Part> parts = new LinkedHashMap<>();
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0) break;
                int next = indexOf(body, delimiter, headerEnd + 4);
                if (next < 0) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Part part = new Part();
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.US);
                    if (lower.startsWith("content-disposition:")) {
                        part.name = attribute(line, "name");
                        part.filename = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        part.contentType = line.substring(13).trim();
                    }
                }
                int dataEnd = next - 2; // CRLF before the delimiter
                part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(dataEnd, headerEnd + 4));
                if (part.name != null) parts.put(part.name, part);
                pos = next;
            }
            return parts;
        }

        private static String attribute(String line, String name) {
            int i = line.indexOf("; " + name + "=\"");
            if (i < 0) return null;
            int start = i + name.length() + 4;
            int end = line.indexOf('"', start);
            return end < 0 ? null : line.substring(start, end);
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }
}
