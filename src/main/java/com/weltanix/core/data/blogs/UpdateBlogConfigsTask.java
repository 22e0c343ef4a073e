/*
 * Refreshes the stored blog rows and per-key config rows for the sites the current user can reach.
 * exec first fetches the user's site list from the user sites URL and collects the site ids into a
 * LongSparseArray. It then parses the config JSON bytes given to the constructor. For each listed
 * site it encrypts the AWS credentials, inserts or updates the blog row, and updates or inserts
 * one config row per remaining public field. Existing rows are updated in place and nothing is
 * deleted. Finally it records the update time and the config byte size, and returns true whenever
 * no exception escapes.
 */
package com.weltanix.core.data.blogs;

import android.content.Context;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.symeria.athena.auth.LoginAccountHelper;
import com.symeria.athena.crypto.CryptoException;
import com.symeria.athena.crypto.KeyStoreUtil;
import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.google.gson.reflect.TypeToken;
import com.weltanix.core.R;
import com.weltanix.core.data.blogs.dto.MojoConfigsDto;
import com.weltanix.core.data.blogs.dto.MojoMultiSite;
import com.weltanix.core.data.blogs.dto.MojoSiteDto;
import com.weltanix.core.data.room.entities.BlogConfigEntity;
import com.weltanix.core.data.room.entities.BlogEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;

public class UpdateBlogConfigsTask extends MojoAsyncTask<Boolean> {

    /**
     * Raw site config JSON, decoded with the platform default charset in exec; its length is also
     * stored as the last size.
     */
    private byte[] configBytes;

    public UpdateBlogConfigsTask(Context context, byte[] configBytes, BaseTaskCallback<Boolean> callback) {
        super(context, callback);
        this.configBytes = configBytes;
    }

    @Override
    protected Boolean exec() throws Exception {

        // Part 1 - query the user sites API to determine which sites to update
        String userEmail = LoginAccountHelper.get().getUserEmail(context);
        String userSitesUrl = context.getString(R.string.mojo_user_sites_url, userEmail);

        LongSparseArray<String> userBlogNames = new LongSparseArray<>();

        // If the response is not successful, userBlogNames stays empty, so no site is updated
        // below, but the timestamps are still written when the config parses.
        Response response = executeRequest(new JsonGetRequest(userSitesUrl));
        try {
        if (response.isSuccessful()) {
            // The anonymous TypeToken subclass captures the generic List<MojoMultiSite> type, so
            // Gson builds MojoMultiSite elements instead of plain maps.
            Type type = new TypeToken<List<MojoMultiSite>>() {}.getType();
            List<MojoMultiSite> userBlogs = getGsonParser().fromJson(response.body().charStream(), type);

            for (MojoMultiSite userBlog : userBlogs) {

                // do not store the root blog (id 1) in the user blogs
                if (userBlog.userBlogId != 1) {
                    // Only the presence of the key is checked later; the stored name is not read
                    // in this task.
                    userBlogNames.put(userBlog.userBlogId, userBlog.blogName);
                }
            }
        }
        } finally {
            // Closing in finally releases the connection even when reading or parsing the body
            // throws.
            response.close();
        }

        // Part 2 - parse the blog config data and look for blogs that the user has access to
        String mojoConfigString = new String(configBytes);
        MojoConfigsDto mojoConfigs = getGsonParser().fromJson(mojoConfigString, MojoConfigsDto.class);
        // Gson returns null for empty input; in that case no site is touched and no preference is
        // written.
        if (mojoConfigs != null) {

            for (MojoSiteDto site : mojoConfigs.sites) {

                // find the sites that the user has access to and update their data
                if (userBlogNames.indexOfKey(site.id) >= 0) {
                    // This runs before the reflection loop, so the stored awsKey and awsSecret are
                    // ciphertext, or are skipped after being cleared to null.
                    encryptSiteSecrets(site);

                    if (getMojoDatabase().blogDao().getBlogById(site.id) == null) {
                        BlogEntity blog = new BlogEntity();
                        blog.blogId = site.id;
                        blog.title = site.name;
                        blog.baseUrl = site.baseUrl;
                        blog.baseUrlStaging = site.baseUrlStaging;
                        getMojoDatabase().blogDao().insert(blog);
                    } else {
                        getMojoDatabase().blogDao().updateBlog(site.id, site.name, site.baseUrl, site.baseUrlStaging);
                    }

                    // Iterate attributes in Site and update DB
                    for (Field field : site.getClass().getFields()) {

                        try {
                            String fieldName = field.getName();
                            if (!fieldName.equals("id") && !fieldName.equals("name") && !fieldName.equals("baseUrl") && !fieldName.equals("baseUrlStaging")) {
                                String fieldValue = field.get(site) != null ? field.get(site).toString() : null;
                                // Null values are skipped, so a field that is now null keeps
                                // whatever value was stored for it earlier.
                                if (fieldValue != null) {
                                    // Update first; a result of 0 rows means no row exists yet for
                                    // this site and key, so one is inserted.
                                    int rows = getMojoDatabase().blogConfigDao().updateConfigValue(site.id, fieldName, fieldValue);

                                    if (rows == 0) {
                                        BlogConfigEntity config = new BlogConfigEntity();
                                        config.blogId = site.id;
                                        config.key = fieldName;
                                        config.value = fieldValue;
                                        getMojoDatabase().blogConfigDao().insertConfig(config);
                                    }
                                }
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // This check sits outside the access test, so it runs for every site in the
                // config.
                if (blogId == site.id) {
                    SitePreferences.get().setActiveSiteConfig(context, site);
                }
            }

            SitePreferences.get().setLastUpdate(context, System.currentTimeMillis());
            SitePreferences.get().setLastSize(context, configBytes.length);
        }

        return true;
    }

    /**
     * Does nothing when awsKey is null or empty, which leaves awsSecret as parsed. On
     * CryptoException both fields are set to null, and exec then skips them, so previously stored
     * values stay in place.
     */
    private void encryptSiteSecrets(MojoSiteDto site) {

        // only encrypt if AWS key exists
        if (TextUtils.isEmpty(site.awsKey)) {
            return;
        }

        try {
            site.awsKey = KeyStoreUtil.encryptMessage(context, site.awsKey);
            site.awsSecret = KeyStoreUtil.encryptMessage(context, site.awsSecret);
        } catch (CryptoException e) {
            e.printStackTrace();
            site.awsKey = null;
            site.awsSecret = null;
        }
    }
}
