package com.symeria.athena.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base class that handles common functions for managing shared SharedPreferences
 */
public abstract class BasePreferenceHelper<T extends BasePreferenceHelper<T>> {

    private SharedPreferences.Editor editor;

    /**
     * Single-thread executor shared by every preference helper.
     */
    private static final ExecutorService sDiskIO = Executors.newSingleThreadExecutor();

    /**
     * Unset strings read as null.
     */
    protected static final String DEFAULT_STRING = null; // matches SharedPrefs

    /**
     * Unset long, int and float values read as -1, so a real -1 cannot be told apart from "never
     * set".
     */
    private static final long DEFAULT_LONG = -1L;

    private static final int DEFAULT_INT = -1;

    private static final float DEFAULT_FLOAT = -1F;

    private static final boolean DEFAULT_BOOLEAN = false; // matches SharedPrefs

    /**
     * Returns a preference type for a given definition of a SharedPreferences file
     *
     * @return preference type. Should be unique
     */
    protected abstract String getPreferencesType();

    private static final String PREF_NAME_PREFIX = "prefs.";

    private String getPrefName() {
        // Each subclass gets its own file, for example "prefs.dfp"; two subclasses with the same
        // type share one file.
        return PREF_NAME_PREFIX + getPreferencesType();
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(getPrefName(), Context.MODE_PRIVATE);
    }

    /**
     * Each single put opens its own editor and writes through apply, so changes show in memory at
     * once and reach disk asynchronously.
     */
    protected void putStringPref(final Context context, String key, String value) {

        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putString(key, value);
        editor.apply();
    }

    protected void putStringSetPref(final Context context, String key, Set<String> value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putStringSet(key, value);
        editor.apply();
    }

    protected void putLongPref(final Context context, String key, long value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    protected void putBooleanPref(final Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    protected void putIntegerPref(final Context context, String key, int value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    protected void putFloatPrefs(final Context context, String key, float value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Used to start an editor to add multiple entries and then commit them all at once
     *
     * @param context context to use
     * @return the class that owns this context
     */
    protected T edit(Context context) {
        // Opens a batch shared by the whole instance; calling it again drops any values added but
        // not yet committed.
        this.editor = getPreferences(context).edit();
        // Returns this instance as T so add calls can be chained.
        return (T)this; //TODO - check dodgy cast
    }

    /**
     * Used to remove an entry before committing
     *
     * @param key key of the value to remove
     * @return the class owning this entry
     */
    protected T removeValue(String key) {
        // Needs edit() called first.
        editor.remove(key);

        return (T)this; //TODO - check dodgy cast
    }

    /**
     * Used to set name/value string pair before committing
     *
     * @param key name to store
     * @param value value ot store
     * @return the class owning this entry
     */
    protected T addStringPref(String key, String value) {

        // add calls before edit() throw IllegalStateException.
        if (editor != null) {
            editor.putString(key, value);
        } else {
            throw new IllegalStateException("Editor has not been opened");
        }

        return (T)this; //TODO - check dodgy cast
    }

    /**
     * Used to set name/value string set pair before committing
     *
     * @param key name to store
     * @param values values ot store
     * @return the class owning this entry
     */
    protected T addStringSetPref(String key, Set<String> values) {

        if (editor != null) {
            editor.putStringSet(key, values);
        } else {
            throw new IllegalStateException("Editor has not been opened");
        }

        return (T)this; //TODO - check dodgy cast

    }

    /**
     * Used to set name/value long pair before committing
     *
     * @param key name to store
     * @param value values ot store
     * @return the class owning this entry
     */
    protected T addLongPref(String key, long value) {

        if (editor != null) {
            editor.putLong(key, value);
        } else {
            throw new IllegalStateException("Editor has not been opened");
        }

        return (T)this; //TODO - check dodgy cast

    }

    /**
     * Used to set name/value boolean pair before committing
     *
     * @param key name to store
     * @param value values ot store
     * @return the class owning this entry
     */
    protected T addBooleanPref(String key, boolean value) {

        if (editor != null) {
            editor.putBoolean(key, value);
        } else {
            throw new IllegalStateException("Editor has not been opened");
        }

        return (T)this; //TODO - check dodgy cast
    }

    /**
     * Used to set name/value integer pair before committing
     *
     * @param key name to store
     * @param value values ot store
     * @return the class owning this entry
     */
    protected T addIntegerPref(String key, int value) {

        if (editor != null) {
            editor.putInt(key, value);
        } else {
            throw new IllegalStateException("Editor has not been opened");
        }

        return (T)this; //TODO - check dodgy cast

    }

    /**
     * Used to set name/value float pair before committing
     *
     * @param key name to store
     * @param value values ot store
     * @return the class owning this entry
     */
    protected T addFloatPref(String key, float value) {

        if (editor != null) {
            editor.putFloat(key, value);
        } else {
            throw new IllegalStateException("Editor has not been opened");
        }

        return (T)this; //TODO - check dodgy cast

    }

    /**
     * Commits all the values added via add**Pref()
     */
    protected void commit() {
        // Despite the name this uses apply, so the batch is written asynchronously. Needs edit()
        // called first.
        editor.apply();
    }

    //Getters

    protected String getStringPref(Context context, String key, String defaultValue) {
        SharedPreferences pref = getPreferences(context);
        return pref.getString(key, defaultValue);
    }

    protected String getStringPref(Context context, String key) {
        return getStringPref(context, key, DEFAULT_STRING);
    }

    protected Set<String> getStringSetPref(Context context, String key) {
        SharedPreferences pref = getPreferences(context);
        // Missing set reads as null, not as an empty set.
        return pref.getStringSet(key, null);
    }

    protected long getLongPref(Context context, String key, long defaultValue) {
        SharedPreferences pref = getPreferences(context);
        return pref.getLong(key, defaultValue);
    }

    protected long getLongPref(Context context, String key) {
        return getLongPref(context, key, DEFAULT_LONG);
    }

    protected int getIntegerPref(Context context, String key, int defaultValue) {
        SharedPreferences pref = getPreferences(context);
        return pref.getInt(key, defaultValue);
    }

    protected int getIntegerPref(Context context, String key) {
        return getIntegerPref(context, key, DEFAULT_INT);
    }

    protected float getFloatPref(Context context, String key, float defaultValue) {
        SharedPreferences pref = getPreferences(context);
        return pref.getFloat(key, defaultValue);
    }

    protected float getFloatPref(Context context, String key) {
        return getFloatPref(context, key, DEFAULT_FLOAT);
    }

    protected boolean getBooleanPref(Context context, String key, boolean defaultValue) {
        SharedPreferences pref = getPreferences(context);
        return pref.getBoolean(key, defaultValue);
    }

    protected boolean getBooleanPref(Context context, String key) {
        return getBooleanPref(context, key, DEFAULT_BOOLEAN);
    }

    protected void removePref(Context context, String key) {

        SharedPreferences pref = getPreferences(context);
        // Removal is asynchronous, like the put methods.
        pref.edit().remove(key).apply();
    }

    protected void clearPrefs(Context context) {

        SharedPreferences pref = getPreferences(context);

        // Clears only this helper's file.
        pref.edit().clear().apply();
    }

}
