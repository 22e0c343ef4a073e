/*
 * Keeps app-wide settings in the AppPreferences store through one lazily created instance: the
 * last check-in time, the edition, section and feed type of the continuous feed, selection and
 * onboarding flags, and the article text size. Each setter writes one fixed key and its matching
 * getter reads that same key back, so renaming a key means changing both.
 */
package com.symeria.hermes.base.utils.preferences;

import android.content.Context;

import com.symeria.athena.preferences.AppPreferences;

public class HermesPreferences extends AppPreferences {

    private static HermesPreferences instance;

    /**
     * Creates the instance on first use and hands back the same object on later calls; the private
     * constructor keeps other code from making a second one.
     */
    public static HermesPreferences get() {
        if (instance == null) {
            instance = new HermesPreferences();
        }
        return instance;
    }

    private HermesPreferences() {
        super();
    }

    public void setLastCheckInDate(Context context, long lastCheckInDate) {
        putLongPref(context, "last_checkin_date", lastCheckInDate);
    }

    /**
     * Read with the two-argument getLongPref, so an unset date yields whatever default the base
     * class applies.
     */
    public long getLastCheckInDate(Context context) {
        return getLongPref(context, "last_checkin_date");
    }

    public void setContinuousEditionId(Context context, long editionId) {
        putLongPref(context, "continuous_edition_id", editionId);
    }

    public long getContinuousEditionId(Context context) {
        return getLongPref(context, "continuous_edition_id");
    }

    public void setContinuousSectionId(Context context, long sectionId) {
        putLongPref(context, "continuous_section_id", sectionId);
    }

    public long getContinuousSectionId(Context context) {
        return getLongPref(context, "continuous_section_id");
    }

    public void setContinuousFeedType(Context context, int continuousFeedType) {
        putIntegerPref(context, "continuous_feed_type", continuousFeedType);
    }

    public int getContinuousFeedType(Context context) {
        return getIntegerPref(context, "continuous_feed_type");
    }

    public void setFavSectionsSelected(Context context, boolean favSectionsSelected) {
        putBooleanPref(context, "fav_sections_selected", favSectionsSelected);
    }

    public boolean hasFavSectionsSelected(Context context) {
        return getBooleanPref(context, "fav_sections_selected");
    }

    public void setTitlesSelected(Context context, boolean titlesSelected) {
        putBooleanPref(context, "titles_selected", titlesSelected);
    }

    public boolean hasTitlesSelected(Context context) {
        return getBooleanPref(context, "titles_selected");
    }

    public void setTextSize(Context context, int textSize) {
        putIntegerPref(context, "article_text_size", textSize);
    }

    /**
     * Passes 0 as the fallback, so a text size that was never set reads as 0.
     */
    public int getTextSize(Context context) {
        return getIntegerPref(context, "article_text_size", 0);
    }

    public void setWelcomeTrialShown(Context context, boolean welcomeTrialShown) {
        putBooleanPref(context, "welcome_trial_shown", welcomeTrialShown);
    }

    public boolean isWelcomeTrialShown(Context context) {
        return getBooleanPref(context, "welcome_trial_shown");
    }

}
