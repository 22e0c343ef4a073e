/*
 * Wraps FirebaseRemoteConfig for subclasses. init turns developer mode off, installs the XML
 * defaults and starts an asynchronous fetch. When the fetch completes, the values are activated
 * and onConfigReceived runs; on failure, onConfigError receives the task's exception. Subclasses
 * then read values through the protected getters, which all delegate to the same instance, and
 * they may pass results to the callback given at construction. init must run before any getter,
 * because remoteConfig stays null until it does.
 */
package com.symeria.athena.remoteconfig;

import android.support.annotation.NonNull;

import com.symeria.athena.R;
import com.symeria.athena.utils.LogUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Set;

public abstract class ConfigFetcher<Result> {

    protected abstract void onConfigReceived();

    protected abstract void onConfigError(Exception e);

    public interface ConfigFetcherCallback<T> {
        void onConfigReceived(T result);
    }

    /**
     * Stored here for subclasses; this class never calls it itself.
     */
    protected ConfigFetcherCallback<Result> callback;

    private FirebaseRemoteConfig remoteConfig;

    public ConfigFetcher(ConfigFetcherCallback<Result> callback) {
        this.callback = callback;
    }

    /**
     * This must be called to initialise the fetcher
     */
    public void init() {
        // setup remote config
        remoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        remoteConfig.setConfigSettings(configSettings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);

        fetchConfig();
    }

    private void fetchConfig() {
        // A cached value younger than this many seconds is served without going to the network.
        // Because init has just turned developer mode off, this stays 3600 when reached through
        // init.
        long cacheExpiration = 3600; // 1 hour
        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // Fetched values stay invisible to the getters until they are activated, so
                    // without this call onConfigReceived would read the earlier or default values.
                    remoteConfig.activateFetched();
                    LogUtils.v("Activated new remote config params");
                    onConfigReceived();
                } else {
                    LogUtils.w("Unable to fetch new remote config params", task.getException());
                    onConfigError(task.getException());
                }
            }
        });
    }

    protected FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfig;
    }

    protected String getConfigString(String param) {
        return remoteConfig.getString(param);
    }

    protected boolean getConfigBoolean(String param) {
        return remoteConfig.getBoolean(param);
    }

    protected byte[] getConfigByteArr(String param) {
        return remoteConfig.getByteArray(param);
    }

    protected double getConfigDouble(String param) {
        return remoteConfig.getDouble(param);
    }

    protected long getConfigLong(String param) {
        return remoteConfig.getLong(param);
    }

    /**
     * Returns every key that starts with the prefix, so "dfp" would return whichever of the dfp
     * parameters in Configs have a value.
     */
    protected Set<String> getConfigKeys(String groupName) {
        return remoteConfig.getKeysByPrefix(groupName);
    }

}
