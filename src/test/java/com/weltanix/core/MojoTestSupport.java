package com.weltanix.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.symeria.athena.crypto.AndroidKeyStoreStandIn;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.server.wordpress.WpConfig;
import com.weltanix.stub.WordPressServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;


/**
 * Shared test plumbing for the mojo jobs: the WordPress stand-in on the port of the app's
 * settings, waiting for tasks, database reads off the main thread, and a device key store.
 */
public final class MojoTestSupport {

    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private MojoTestSupport() {
    }

    /** The WordPress stand-in on the port the app's user-sites setting names. */
    public static WordPressServer startWordPress(Context context) throws Exception {
        int port = Uri.parse(context.getString(R.string.mojo_user_sites_url, "x")).getPort();
        File uploads = Files.createTempDirectory("wp-uploads").toFile();
        WordPressServer server = new WordPressServer(port, uploads);
        server.start();
        return server;
    }

    /**
     * The state after login and site selection: the WordPress admin credentials from the remote
     * config, the given site active (its base url on the stand-in) and the given WordPress user.
     */
    public static void useSite(Context context, WordPressServer wp, WordPressServer.Site site,
                               WordPressServer.User user) {
        com.weltanix.core.data.blogs.dto.MojoSiteDto dto = new com.weltanix.core.data.blogs.dto.MojoSiteDto();
        dto.id = site.blogId;
        dto.name = site.name;
        dto.baseUrl = wp.baseUrl(site);
        com.weltanix.core.data.blogs.SitePreferences.get().setActiveSiteConfig(context, dto);
        com.weltanix.core.preferences.MojoAppPreferences.get().setWpUser(context, "admin");
        com.weltanix.core.preferences.MojoAppPreferences.get().setWpPass(context, "admin-pass");
        if (user != null) {
            com.weltanix.core.data.server.wordpress.WpPreferences.get()
                    .setWordPressUser(context, user.id, user.username, user.name);
        }
    }

    /** The network's admin (as the remote config names it) and an author whose password the app derives. */
    public static WordPressServer.User addUsers(WordPressServer wp, long... siteIds) {
        wp.addUser("admin", "admin-pass", "Admin", "admin@example.com", "administrator", siteIds);
        return wp.addUser("jo", com.symeria.athena.utils.PasswordHashUtil.encrypt("jo"), "Jo Doe",
                "jo@example.com", "author", siteIds);
    }

    /** Forgets the process-wide database and WordPress client of an earlier test. */
    public static void resetProcessState() throws Exception {
        Field instance = MojoDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        WpConfig.logout();
        for (String name : new String[]{"sS3Client", "sCreds"}) {
            Field field = com.symeria.athena.aws.AwsUtil.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        AndroidKeyStoreStandIn.install();
        // Firebase keeps the first test's app (and its files folder) for the whole sandbox
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        com.google.firebase.FirebaseApp.initializeApp(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Runs a read or write on a background thread, as Room requires. */
    public static <T> T onBackground(Callable<T> work) throws Exception {
        return BACKGROUND.submit(work).get();
    }

    /** Records the one outcome a task reports. */
    public static class Result<T> implements BaseTaskCallback<T> {
        public volatile boolean done;
        public volatile T value;
        public volatile String failure;

        @Override
        public void onTaskSuccess(T result) {
            value = result;
            done = true;
        }

        @Override
        public void onTaskResultNull() {
            done = true;
        }

        @Override
        public void onTaskFailure(AsyncTask task, String msg) {
            failure = msg == null ? "failed" : msg;
            done = true;
        }

        /** Idles the main looper until the outcome arrived (10 s at most). */
        public Result<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            if (!done) throw new AssertionError("task did not finish");
            return this;
        }
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("condition not met");
    }
}
