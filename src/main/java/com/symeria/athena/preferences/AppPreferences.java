/*
 * Stores app-wide values in the prefs.app file: whether the first start is done, whether videos
 * autoplay, and when remote config was last fetched. isConfigStale reads that fetch time and asks
 * DateUtil whether it is older than eight hours. get() creates one instance on first use and
 * returns it afterwards.
 */
package com.symeria.athena.preferences;

import android.content.Context;

import com.symeria.athena.utils.DateUtil;

public class AppPreferences extends BasePreferenceHelper {

    private static final String PREF_FIRST_START_DONE = "first_start_done";

    private static final String PREF_LAST_CONFIG_FETCHED = "last_config_fetched_date";

    private static final String PREF_VIDEOS_AUTOPLAY = "videos_autoplay";

    private static AppPreferences instance;

    public static AppPreferences get() {

        if (instance == null) {
            instance = new AppPreferences();
        }

        return instance;
    }

    private static final int DEFAULT_CONFIG_STALE_TIME_IN_HOURS = 8;

    public boolean isConfigStale(Context context) {
        // If no fetch time was ever stored, this reads -1, the base class default for longs, and
        // DateUtil judges that value.
        long lastFetchedTime = getLastConfigFecthed(context);

        return DateUtil.isOlderThan(lastFetchedTime, DEFAULT_CONFIG_STALE_TIME_IN_HOURS);
    }

    /**
     * Marks that the first start is done
     */
    public void setFirstStartDone(Context context, boolean done) {
        putBooleanPref(context, PREF_FIRST_START_DONE, done);
    }

    /**
     * True if the first start is done
     */
    public boolean isFirstStartDone(Context context) {
        // Reads false until set, because false is the base default for booleans.
        return getBooleanPref(context, PREF_FIRST_START_DONE);
    }

    public void setLastConfigFetched(Context context, long lastTime) {
        putLongPref(context, PREF_LAST_CONFIG_FETCHED, lastTime);
    }

    public long getLastConfigFecthed(Context context) {
        return getLongPref(context, PREF_LAST_CONFIG_FETCHED);
    }

    public void setVideosAutoplay(Context context, boolean autoplay) {
        putBooleanPref(context, PREF_VIDEOS_AUTOPLAY, autoplay);
    }

    public boolean getVideosAutoplay(Context context) {
        // Autoplay reads as off until it has been set.
        return getBooleanPref(context, PREF_VIDEOS_AUTOPLAY);
    }

    @Override
    protected String getPreferencesType() {
        // Gives the file name prefs.app, which keeps these keys apart from the other helpers'
        // files.
        return "app";
    }

}
