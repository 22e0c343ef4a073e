package com.symeria.athena.versioning;

import android.content.Context;
import android.support.annotation.NonNull;

import com.symeria.athena.remoteconfig.ConfigFetcher;
import com.symeria.athena.utils.DateUtil;
import com.symeria.athena.utils.DeviceUtil;

/**
 * Compares the installed app version code with the version codes from remote config
 * and tells the listener whether an update is forced or available.
 */
public class VersionChecker extends ConfigFetcher<Void> {

    private Context    context;
    private VersioningListener listener;

    public static Builder with(@NonNull Context context) {
        return new Builder(context);
    }

    private VersionChecker(Context context, VersioningListener listener) {
        super(null);

        this.context = context;
        this.listener = listener;
    }

    /**
     * The fetched values are stored, and the check time stamped, before comparing, so the
     * comparison uses the new codes.
     */
    @Override
    public void onConfigReceived() {
        // new config from firebase
        VersioningPreferences.get().addAll(context, getRemoteConfig());

        // check with new values
        fetchConfig();
    }

    @Override
    public void onConfigError(Exception e) {
    }

    /**
     * Checks the app version code against the stored version codes and notifies the listener.
     */
    private void fetchConfig() {
        int appVersion = DeviceUtil.getAppVersionCode(context);

        // A forced update needs both the force flag and an installed code below the minimum code.
        // Otherwise any code below the latest only offers an update. Example: installed 40,
        // minimum 42, latest 45 with the flag set forces an update; with the flag cleared it only
        // offers one.
        if (VersioningPreferences.get().getVersionForceMinimum(context) && appVersion < VersioningPreferences.get().getVersionMinimum(context)) {
            listener.onForceUpdate();
        } else if (appVersion < VersioningPreferences.get().getVersionLatest(context)) {
            listener.onUpdateAvailable();
        }
    }

    /**
     * At most one callback fires per check; when the installed code is at or above the latest,
     * neither is called.
     */
    public interface VersioningListener {
        void onForceUpdate();

        void onUpdateAvailable();
    }

    public static class Builder {

        private Context            context;
        private VersioningListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(VersioningListener listener) {
            this.listener = listener;
            return this;
        }

        public void fetchRemoteConfig() {
            // A check younger than 8 hours compares the stored codes without fetching. Otherwise
            // init() runs and the comparison happens once onConfigReceived is called.
            if (!DateUtil.isOlderThan(VersioningPreferences.get().getLastCheck(context), 8)) {
                new VersionChecker(context, listener).fetchConfig();
            } else {
                // new config from firebase
                new VersionChecker(context, listener).init();
            }
        }

    }
}
