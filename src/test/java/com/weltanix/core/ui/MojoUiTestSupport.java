package com.weltanix.core.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.symeria.athena.auth.LoginAccountHelper;
import com.symeria.athena.utils.PasswordHashUtil;
import com.symeria.hermes.base.ugc.UgcMainActivity;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.R;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.server.wordpress.WpClientRetrofit;
import com.weltanix.core.data.server.wordpress.dto.WpPost;
import com.weltanix.core.preferences.MojoAppPreferences;
import com.weltanix.stub.WordPressServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A mojo newsroom for the screen tests: the WordPress stand-in with the sites "Symeria" (id 2)
 * and "Freelance" (id 3, the freelance site of the app's settings), an admin and the reporter Jo (who signs in with her user name and its hash, as the app does),
 * and the sites' configs in the config bucket.
 */
public final class MojoUiTestSupport {

    public final WordPressServer wp;
    public final WordPressServer.Site site;
    public final WordPressServer.Site other;
    public final WordPressServer.User reporter;

    private MojoUiTestSupport(Context context, boolean freelanceFirst) throws Exception {
        MojoTestSupport.resetProcessState();
        // local broadcasts are process-wide too: an earlier test's screens would still receive them
        forgetLocalBroadcasts();
        // Firebase is process-wide: an earlier test's app (and its storage folder) would stay the default
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(context);
        // what the Facebook SDK's init provider does when the app starts on a device
        FacebookSdk.sdkInitialize(context);
        wp = MojoTestSupport.startWordPress(context);
        site = wp.addSite(2, "symeria", "Symeria");
        other = wp.addSite(3, "freelance", "Freelance");
        wp.addUser("admin", "admin-pass", "Admin", "admin@example.com", "administrator", 2, 3);
        reporter = wp.addUser("jo", PasswordHashUtil.encrypt("jo"), "Jo Doe", "jo@example.com", "author", 2, 3);
        MojoAppPreferences.get().setWpUser(context, "admin");
        MojoAppPreferences.get().setWpPass(context, "admin-pass");

        File bucket = new File(context.getFilesDir(), "firebase_storage/mojo-config");
        new File(bucket, "logos").mkdirs();
        Files.copy(new File("src/main/res/drawable/augmenta_logo.png").toPath(), new File(bucket, "logos/symeria.png").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        String symeria = siteConfig(2, "Symeria", wp.baseUrl(site));
        String freelance = siteConfig(3, "Freelance", wp.baseUrl(other));
        // the first site of the masterlist the account has becomes its active one
        String masterlist = "{\"sites\":[" + (freelanceFirst ? freelance + "," + symeria : symeria + "," + freelance) + "]}";
        Files.write(new File(bucket, "masterlist.json").toPath(), masterlist.getBytes(StandardCharsets.UTF_8));
    }

    private static String siteConfig(long id, String name, String baseUrl) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"baseUrl\":\"" + baseUrl
                + "\",\"cdnHost\":\"localhost\",\"themeAppLogo\":\"logos/symeria.png\",\"themeNavLogo\":\"logos/symeria.png\""
                + ",\"awsRegion\":\"us-east-1\",\"awsKey\":\"AK" + id + "\",\"awsSecret\":\"secret-" + id
                + "\",\"awsMojoSite\":\"site" + id + "\",\"awsBucketTranscode\":\"transcode-" + id
                + "\",\"awsBucketAssets\":\"assets-" + id + "\"}";
    }

    public static MojoUiTestSupport start(Context context) throws Exception {
        return new MojoUiTestSupport(context, false);
    }

    /** The same newsroom where Jo works on the freelance site. */
    public static MojoUiTestSupport startFreelance(Context context) throws Exception {
        return new MojoUiTestSupport(context, true);
    }

    /** Process-wide state of an earlier test's app: local broadcasts and the file provider's folders. */
    private static void forgetLocalBroadcasts() {
        try {
            java.lang.reflect.Field instance = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        wp.stop();
        // the next test's app starts Firebase and local broadcasts afresh
        FirebaseApp.clearInstancesForTest();
        forgetLocalBroadcasts();
    }

    /** Opens the mojo main screen and signs Jo in as a login helper does; waits for her posts. */
    public UgcMainActivity signedIn() throws Exception {
        ActivityController<UgcMainActivity> controller = Robolectric.buildActivity(UgcMainActivity.class).setup();
        final UgcMainActivity activity = controller.get();
        LoginAccountHelper.get().addAll(activity, "fb1", "jo@example.com", "Jo Doe", "Jo", "Doe", "", "facebook");
        activity.onHelperLogin();
        MojoTestSupport.waitFor(() -> shown(activity) instanceof com.weltanix.core.ui.fragment.PostListFragment);
        return activity;
    }

    /** Stores a post of Jo on Symeria; published ones go to WordPress first, as an upload does. */
    public PostEntity addPost(final Context context, String title, String status) throws Exception {
        return addPost(context, site, title, status);
    }

    public PostEntity addPost(final Context context, WordPressServer.Site site, String title, String status)
            throws Exception {
        final PostEntity post = new PostEntity();
        post.title = title;
        post.content = title + " story";
        post.status = status;
        post.blogId = site.blogId;
        post.authorId = reporter.id;
        if (!"draft".equals(status)) {
            WpPost wpPost = new WpPost();
            wpPost.title.raw = post.title;
            wpPost.content.raw = post.content;
            wpPost.status = status;
            final WpClientRetrofit client = new WpClientRetrofit(wp.baseUrl(site)
                    + context.getString(R.string.mojo_rest_api_suffix), "jo", PasswordHashUtil.encrypt("jo"), false);
            WpPost created = MojoTestSupport.onBackground(() -> client.createPost(wpPost).execute().body());
            post.extId = created.id;
            post.slug = created.link;
        }
        post.uid = MojoTestSupport.onBackground(() -> MojoDatabase.getInstance(context).postDao().insert(post));
        return post;
    }

    /** A photo taken into the media library (as the camera capture stores it). */
    public MediaEntity addLibraryImage(Context context, int width, int height) throws Exception {
        return addLibraryImage(context, "IMG_1.jpg", width, height);
    }

    public MediaEntity addLibraryImage(final Context context, String name, int width, int height) throws Exception {
        File file = new File(context.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        final MediaEntity media = new MediaEntity();
        media.type = MediaEntity.TYPE_IMAGE;
        media.uri = file.getPath();
        MojoTestSupport.Result<Boolean> added = new MojoTestSupport.Result<>();
        new com.weltanix.core.data.task.media.AddMediaToLibraryTask(context, media, added).run();
        added.await();
        for (MediaEntity stored : MojoTestSupport.onBackground(() -> MojoDatabase.getInstance(context).mediaDao().getAll())) {
            if (stored.uri.equals(media.uri)) media.uid = stored.uid;
        }
        return media;
    }

    /** A category of Symeria, made by the admin as in WordPress's admin screens. */
    public long addCategory(String name, String slug) throws Exception {
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(
                wp.baseUrl(site) + "/wp-json/wp/v2/categories").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        http.setRequestProperty("Authorization", "Basic " + java.util.Base64.getEncoder()
                .encodeToString("admin:admin-pass".getBytes(StandardCharsets.UTF_8)));
        http.getOutputStream().write(("{\"name\":\"" + name + "\",\"slug\":\"" + slug + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        String answer = new String(readAll(http.getInputStream()), StandardCharsets.UTF_8);
        return new com.google.gson.JsonParser().parse(answer).getAsJsonObject().get("id").getAsLong();
    }

    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    public static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }
}
