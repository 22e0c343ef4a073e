package com.weltanix.core.data.blogs;

import android.content.Context;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.symeria.athena.crypto.CryptoException;
import com.symeria.athena.crypto.KeyStoreUtil;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.R;
import com.weltanix.core.data.blogs.dto.MojoConfigsDto;
import com.weltanix.core.data.blogs.dto.MojoSiteDto;
import com.weltanix.core.data.room.entities.BlogConfigEntity;
import com.weltanix.core.data.room.entities.BlogEntity;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This task is used during authentication sequence to store the blog configurations of sites the user has access to.<br><br>
 * If the default site is enforced or the user has no sites, the default site is stored and made active; otherwise
 * every accessible site is stored and the first one becomes active if no site is active yet.
 * <p>
 */
public class StoreConfigsForUserSitesTask extends MojoAsyncTask<Boolean> {

    private byte[] configBytes;
    /**
     * Keys are site ids the user can access; only the keys are read here, and a size of 0 switches
     * to the default site.
     */
    private LongSparseArray<String> userBlogNames;

    /**
     * Holds the site config JSON data as bytes to access later
     */
    public StoreConfigsForUserSitesTask(Context context, byte[] configBytes, LongSparseArray<String> userBlogNames, BaseTaskCallback<Boolean> callback) {
        super(context, callback);
        this.configBytes = configBytes;
        this.userBlogNames = userBlogNames;
    }

    @Override
    protected Boolean exec() throws Exception {

        // Decoded with the platform default charset, which is UTF-8 on Android.
        String mojoConfigString = new String(configBytes);
        MojoConfigsDto mojoConfigs = getGsonParser().fromJson(mojoConfigString, MojoConfigsDto.class);
        boolean moreThanOne = false;

        // If parsing yields null, nothing is stored or deleted and the task returns false.
        if (mojoConfigs != null) {

            String defaultMojoSiteName = context.getString(R.string.mojo_default_site_name);
            boolean enforceDefaultSite = context.getResources().getBoolean(R.bool.enforce_default_mojo_site);

            // Set from the user's site count even when the default site is enforced.
            SitePreferences.get().setHasMultiSites(context, userBlogNames.size() > 1);

            List<Long> userSiteIds = new ArrayList<>();

            // either use the default site by name or the sites the user has access to
            if (enforceDefaultSite || userBlogNames.size() == 0) {

                // If no site carries the default name, nothing is stored or made active and
                // userSiteIds stays empty.
                for (MojoSiteDto site : mojoConfigs.sites) {

                    // find & use the default site, which may or may not exist in the config
                    if (TextUtils.equals(site.name, defaultMojoSiteName)) {

                        // Secrets must be encrypted before storeSiteConfigs, which copies awsKey
                        // and awsSecret into config rows.
                        encryptSiteSecrets(site);
                        SitePreferences.get().setActiveSiteConfig(context, site);

                        storeSiteConfigs(site);

                        userSiteIds.add(site.id);
                        break;
                    }
                }

            } else {

                // store every site the user has access to, the first one becomes active if none is set
                for (MojoSiteDto site : mojoConfigs.sites) {

                    if (userBlogNames.indexOfKey(site.id) >= 0) {
                        LogUtils.v("User has access to site : " + site.id + ", " + site.name);

                        // Encrypt first so the stored config rows hold the encrypted secrets.
                        encryptSiteSecrets(site);
                        storeSiteConfigs(site);

                        userSiteIds.add(site.id);

                        // -1 means no active site, so the first accessible site in config order
                        // wins and an existing choice is kept.
                        if (SitePreferences.get().getActiveSite(context) == -1) {
                            SitePreferences.get().setActiveSiteConfig(context, site);
                        }
                    } else {
                        LogUtils.v("User does not have access to site : " + site.id + ", " + site.name);
                    }
                }

                // True whenever this branch runs, even if only one site matched.
                moreThanOne = true;
            }

            // Only ever set to true here; without a freelance site the earlier flag is left
            // unchanged.
            if(userSiteIds.contains(SitePreferences.get().getFreelanceSiteId(context))) {
                SitePreferences.get().setHasFreelanceSite(context, true);
            }

            // Runs after storing, with the ids just stored as the ones to keep.
            deleteStaleBlogData(userSiteIds);

            new SiteLogoDownloadTask(context).exec();
        }

        return moreThanOne;
    }

    /**
     * Replaces awsKey and awsSecret with their encrypted forms. On CryptoException the error is
     * printed, both values are cleared and the site is still stored without them.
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

    private void deleteStaleBlogData(List<Long> userBlogIds) {
        // Each delete has its own try, so a failure in one still lets the others and the timestamp
        // update run.
        try {
            getMojoDatabase().categoryDao().deleteAllForBlogs(userBlogIds);
        } catch (Exception e) {
            LogUtils.w("Unable to delete categories for old blogs", e);
        }
        try {
            getMojoDatabase().blogConfigDao().deleteAllForBlogs(userBlogIds);
        } catch (Exception e) {
            LogUtils.w("Unable to delete configs for old blogs", e);
        }
        try{
            int rows = getMojoDatabase().blogDao().deleteOldBlogs(userBlogIds);
            LogUtils.v("Deleted " + rows + " old entries from blogs table");
        } catch (Exception e) {
            LogUtils.w("Unable to delete old blogs", e);
        }

        // Set even if any delete above failed.
        SitePreferences.get().setLastUpdate(context, System.currentTimeMillis());
    }

    private void storeSiteConfigs(MojoSiteDto site) {

        // id, name and URLs are stored directly in the blogs table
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

        // Iterate attributes in the Site
        List<BlogConfigEntity> configs = new ArrayList<>();
        // Every public field other than the four kept in the blogs row becomes a row keyed by its
        // field name, e.g. themeColor gives (site.id, "themeColor", its value). Null fields are
        // stored with a null value.
        for (Field field : site.getClass().getFields()) {

            try {
                String fieldName = field.getName();
                if (!fieldName.equals("id") &&
                        !fieldName.equals("name") &&
                        !fieldName.equals("baseUrl") &&
                        !fieldName.equals("baseUrlStaging")) {
                    Object value = field.get(site);
                    BlogConfigEntity config = new BlogConfigEntity();
                    config.blogId = site.id;
                    config.key = fieldName;
                    config.value = value != null ? value.toString() : null;
                    configs.add(config);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        getMojoDatabase().blogConfigDao().insert(configs);
    }

}
