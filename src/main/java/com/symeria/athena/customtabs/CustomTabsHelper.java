package com.symeria.athena.customtabs;

import android.app.Activity;
import android.content.ComponentName;
import android.net.Uri;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;

/**
 * Keeps a connection to the browser's Custom Tabs service while an activity is started, and opens
 * links in a Custom Tab of that browser.
 */
public class CustomTabsHelper {

    /**
     * Told when the Custom Tabs service connects and disconnects.
     */
    public interface ConnectionCallback {
        void onCustomTabsConnected();

        void onCustomTabsDisconnected();
    }

    private final String packageName;
    private CustomTabsClient client;
    private CustomTabsSession session;
    private CustomTabsServiceConnection connection;
    private ConnectionCallback connectionCallback;

    public CustomTabsHelper(Activity activity) {
        // null when no installed browser supports Custom Tabs
        packageName = CustomTabsClient.getPackageName(activity, null);
    }

    public void setConnectionCallback(ConnectionCallback connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    public void bindCustomTabsService(Activity activity) {
        if (client != null || packageName == null) {
            return;
        }
        connection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient tabsClient) {
                client = tabsClient;
                client.warmup(0L);
                if (connectionCallback != null) {
                    connectionCallback.onCustomTabsConnected();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                client = null;
                session = null;
                if (connectionCallback != null) {
                    connectionCallback.onCustomTabsDisconnected();
                }
            }
        };
        CustomTabsClient.bindCustomTabsService(activity, packageName, connection);
    }

    public void unbindCustomTabsService(Activity activity) {
        if (connection == null) {
            return;
        }
        activity.unbindService(connection);
        client = null;
        session = null;
        connection = null;
    }

    /**
     * Opens the link in a Custom Tab; without a Custom Tabs browser the intent goes to any app
     * that views it.
     */
    public void openDefaultCustomTab(Activity activity, Uri uri) {
        if (session == null && client != null) {
            session = client.newSession(null);
        }
        CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder(session).build();
        if (packageName != null) {
            tabsIntent.intent.setPackage(packageName);
        }
        tabsIntent.launchUrl(activity, uri);
    }
}
