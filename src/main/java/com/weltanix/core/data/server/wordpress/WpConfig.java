package com.weltanix.core.data.server.wordpress;

import android.content.Context;

import com.weltanix.core.R;
import com.weltanix.core.data.blogs.SitePreferences;
import com.weltanix.core.preferences.MojoAppPreferences;

/**
 * Holds the configuration required by a given wordpress app.
 */
public class WpConfig {

    public static final String USER_ROLE_ADMIN = "administrator";
    public static final String USER_ROLE_USERADMIN = "useradmin";
    public static final String USER_ROLE_EDITOR = "editor";
    public static final String USER_ROLE_AUTHOR = "author";
    public static final String USER_ROLE_CONTRIBUTOR = "contributor";
    public static final String USER_ROLE_SUBSCRIBER = "subscriber";

    private static WpClientRetrofit sWpClientRetrofit;

    /**
     * Creates a new {@link WpClientRetrofit} using the WordPress credentials stored in the app preferences.
     */
    public static WpClientRetrofit getAdminClient(Context context) {
        // Builds a fresh client on every call from the stored credentials. It is never cached in
        // sWpClientRetrofit, so it neither replaces nor affects the shared client from getClient.
        String baseUrl = SitePreferences.get().getBaseUrl(context) + context.getString(R.string.mojo_rest_api_suffix);
        WpClientRetrofit client = new WpClientRetrofit(baseUrl, MojoAppPreferences.get().getWpUser(context), MojoAppPreferences.get().getWpPass(context), false);
        return client;
    }

    /**
     * Returns the shared {@link WpClientRetrofit}, creating it with the given credentials on first use.
     * Once created, later credentials are ignored until {@link #logout()} is called.
     */
    public static WpClientRetrofit getClient(Context context, String userName, String password) {
        // Only the first call sets the base URL and credentials. Later calls return the same
        // instance, even if they pass another user or the site base URL has changed.
        if (sWpClientRetrofit == null) {
            String baseUrl = SitePreferences.get().getBaseUrl(context) + context.getString(R.string.mojo_rest_api_suffix);
            sWpClientRetrofit = new WpClientRetrofit(baseUrl, userName, password, false);
        }
        return sWpClientRetrofit;
    }

    /**
     * After this, the next getClient call builds a new client with the credentials it is given.
     */
    public static void logout() {
        if (sWpClientRetrofit != null) {
            sWpClientRetrofit = null;
        }
    }
}
