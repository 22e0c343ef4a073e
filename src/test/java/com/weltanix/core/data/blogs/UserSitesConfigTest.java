/*
 * Checks site setup against a local WordPress server, resetting process-wide state and starting
 * the server before each test and stopping it after. The first test fetches the account's sites
 * and writes a config list and a logo under the app's files folder. It reads the list back through
 * the downloader and stores configs for the user's sites, checking the encrypted key, the active
 * site and the copied logo. The second stores configs for an account with no sites and expects the
 * default site.
 */
package com.weltanix.core.data.blogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.LongSparseArray;


import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.symeria.athena.auth.LoginAccountHelper;
import com.symeria.athena.crypto.KeyStoreUtil;
import com.weltanix.core.MojoTestSupport;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.preferences.MojoAwsPreferences;
import com.weltanix.stub.WordPressServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** W1: the account's sites from the network, then their configs from the config bucket. */
@RunWith(RobolectricTestRunner.class)
public class UserSitesConfigTest {

    private Context context;
    private WordPressServer wp;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Clears the database singleton and other static state that an earlier test in the same
        // process left behind.
        MojoTestSupport.resetProcessState();
        // The server listens on the port named by the app's user-sites URL, so the app's requests
        // reach it.
        wp = MojoTestSupport.startWordPress(context);
    }

    @After
    public void tearDown() {
        wp.stop();
    }

    @Test
    public void fetchesUserSitesAndStoresTheirConfigsWithEncryptedAwsKeys() throws Exception {
        wp.addSite(1, "network", "Network");
        WordPressServer.Site symeria = wp.addSite(2, "symeria", "Symeria");
        WordPressServer.Site other = wp.addSite(5, "other", "Other");
        wp.addSite(7, "closed", "Closed");
        // The user belongs to sites 1, 2 and 5, not 7, so site 7 is never returned.
        wp.addUser("jo", "secret", "Jo Doe", "jo@example.com", "author", 1, 2, 5);
        LoginAccountHelper.get().addAll(context, "fb1", "jo@example.com", "Jo Doe", "Jo", "Doe", "", "facebook");

        MojoTestSupport.Result<LongSparseArray<String>> sites = new MojoTestSupport.Result<>();
        new FetchUserSitesTask(context, sites).run();
        LongSparseArray<String> userSites = sites.await().value;
        // the network's main site (1) is never offered
        assertEquals(2, userSites.size());
        assertEquals("Symeria", userSites.get(2));
        assertEquals("Other", userSites.get(5));

        File bucket = new File(context.getFilesDir(), "firebase_storage/mojo-config");
        new File(bucket, "logos").mkdirs();
        Files.write(new File(bucket, "logos/symeria.png").toPath(), new byte[]{1, 2, 3});
        // Site 7 is listed first but is not one of the user's sites, and sites 5 and 2 follow in
        // that order, which decides the active site below.
        String masterlist = "{\"sites\":["
                + site(7, "Closed", "http://localhost:1/closed", "AKCLOSED", "")
                + "," + site(5, "Other", wp.baseUrl(other), "AKOTHER", "")
                + "," + site(2, "Symeria", wp.baseUrl(symeria), "AKSYMERIA", "logos/symeria.png") + "]}";
        Files.write(new File(bucket, "masterlist.json").toPath(), masterlist.getBytes(StandardCharsets.UTF_8));

        // A one-element array lets the anonymous listener store the bytes, since a captured local
        // must be effectively final.
        final byte[][] config = new byte[1][];
        FirebaseStorageDownloader.getMasterlist(context, new OnCompleteListener<byte[]>() {
            @Override
            public void onComplete(Task<byte[]> task) {
                config[0] = task.getResult();
            }
        });
        MojoTestSupport.waitFor(() -> config[0] != null);

        MojoTestSupport.Result<Boolean> stored = new MojoTestSupport.Result<>();
        // Only sites in both the config list and the user's sites are stored, so 2 and 5 are kept
        // and 7 is not.
        new StoreConfigsForUserSitesTask(context, config[0], userSites, stored).run();
        assertEquals(Boolean.TRUE, stored.await().value);

        final MojoDatabase db = MojoDatabase.getInstance(context);
        // Room rejects queries on the main thread, so each read goes through onBackground.
        List<Long> blogIds = MojoTestSupport.onBackground(() -> db.blogDao().getBlogIds());
        assertEquals(new HashSet<>(Arrays.asList(2L, 5L)), new HashSet<>(blogIds));
        String storedKey = MojoTestSupport.onBackground(() -> db.blogConfigDao().getConfigValue(2, "awsKey"));
        // The AWS key is stored encrypted with the device key store and only decrypts back to the
        // original.
        assertNotEquals("AKSYMERIA", storedKey);
        assertEquals("AKSYMERIA", KeyStoreUtil.decryptMessage(context, storedKey));
        assertEquals("transcode-2", MojoTestSupport.onBackground(() -> db.blogConfigDao().getConfigValue(2, "awsBucketTranscode")));

        // the first accessible site in config order becomes the active one
        assertEquals(5, SitePreferences.get().getActiveSite(context));
        assertEquals(wp.baseUrl(other), SitePreferences.get().getBaseUrl(context));
        assertEquals("AKOTHER", MojoAwsPreferences.get().getKey(context));
        assertEquals("secret-5", MojoAwsPreferences.get().getSecret(context));
        // The logo named in site 2's config is copied byte for byte from the bucket folder to the
        // external files folder.
        assertTrue(Arrays.equals(new byte[]{1, 2, 3},
                Files.readAllBytes(new File(context.getExternalFilesDir(null), "logos/symeria.png").toPath())));
    }

    private static String site(long id, String name, String baseUrl, String key, String logo) {
        // Every AWS field is derived from the id, so for id 5 the secret is secret-5 and the
        // transcode bucket is transcode-5, as the assertions expect.
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"baseUrl\":\"" + baseUrl + "\",\"cdnHost\":\"cdn" + id
                + ".localhost\",\"themeAppLogo\":\"" + logo + "\",\"awsRegion\":\"us-east-1\",\"awsKey\":\"" + key
                + "\",\"awsSecret\":\"secret-" + id + "\",\"awsMojoSite\":\"site" + id
                + "\",\"awsBucketTranscode\":\"transcode-" + id + "\",\"awsBucketAssets\":\"assets-" + id + "\"}";
    }

    @Test
    public void anAccountWithoutSitesGetsTheDefaultSite() throws Exception {
        String masterlist = "{\"sites\":[" + site(5, "Other", "http://localhost:1/other", "AKOTHER", "")
                + "," + site(2, "Symeria", "http://localhost:1/symeria", "AKSYMERIA", "") + "]}";

        MojoTestSupport.Result<Boolean> stored = new MojoTestSupport.Result<>();
        // An empty site map is an account with no sites, for which the task reports FALSE.
        new StoreConfigsForUserSitesTask(context, masterlist.getBytes(StandardCharsets.UTF_8),
                new LongSparseArray<String>(), stored).run();
        assertEquals(Boolean.FALSE, stored.await().value);

        final MojoDatabase db = MojoDatabase.getInstance(context);
        // Site 2 is stored and made active even though site 5 is listed first.
        assertEquals(Arrays.asList(2L), MojoTestSupport.onBackground(() -> db.blogDao().getBlogIds()));
        assertEquals(2, SitePreferences.get().getActiveSite(context));
        assertEquals("AKSYMERIA", MojoAwsPreferences.get().getKey(context));
    }
}
