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
import com.weltanix.core.preferences.MojoAppPreferences;
import com.weltanix.stub.WordPressServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A mojo newsroom for the screen tests: the WordPress stand-in with the site "Symeria" (id 2),
 * an admin and the reporter Jo (who signs in with her user name and its hash, as the app does),
 * two categories, and the site's config in the config bucket.
 */
public final class MojoUiTestSupport {

    public final WordPressServer wp;
    public final WordPressServer.Site site;
    public final WordPressServer.Site other;
    public final WordPressServer.User reporter;

    private MojoUiTestSupport(Context context) throws Exception {
        MojoTestSupport.resetProcessState();
        // Firebase is process-wide: an earlier test's app (and its storage folder) would stay the default
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(context);
        // what the Facebook SDK's init provider does when the app starts on a device
        FacebookSdk.sdkInitialize(context);
        wp = MojoTestSupport.startWordPress(context);
        site = wp.addSite(2, "symeria", "Symeria");
        other = wp.addSite(5, "other", "Other");
        wp.addUser("admin", "admin-pass", "Admin", "admin@example.com", "administrator", 2, 5);
        reporter = wp.addUser("jo", PasswordHashUtil.encrypt("jo"), "Jo Doe", "jo@example.com", "author", 2, 5);
        MojoAppPreferences.get().setWpUser(context, "admin");
        MojoAppPreferences.get().setWpPass(context, "admin-pass");

        File bucket = new File(context.getFilesDir(), "firebase_storage/mojo-config");
        new File(bucket, "logos").mkdirs();
        Files.write(new File(bucket, "logos/symeria.png").toPath(), new byte[]{1, 2, 3});
        String masterlist = "{\"sites\":[" + siteConfig(2, "Symeria", wp.baseUrl(site)) + ","
                + siteConfig(5, "Other", wp.baseUrl(other)) + "]}";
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
        return new MojoUiTestSupport(context);
    }

    public void stop() {
        wp.stop();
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

    public static Fragment shown(AppCompatActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }
}
