/*
 * A base activity that sends upload-start and maintenance requests to MojoUploadService as local
 * broadcasts, binding to the service first when needed. A request made before the connection
 * arrives is kept in pendingConfig or maintenanceRequested. dispatchPending replays it from
 * onServiceConnected. bindRequested records that bindService was called, so onDestroy knows to
 * unbind.
 */
package com.weltanix.core.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.utils.Broadcaster;
import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.data.service.MojoUploadService;
import com.weltanix.core.data.service.upload.TaskConfig;

public class BaseMojoActivity extends BaseActivity {

    /**
     * True only between a connect callback and a disconnect callback. Both request methods check
     * it to choose between broadcasting now and queuing.
     */
    private boolean bound = false;
    private boolean bindRequested = false;
    /**
     * Holds a single config. A second startUpload before the connection arrives overwrites the
     * first, so only the latest config is sent.
     */
    private TaskConfig pendingConfig;
    private boolean maintenanceRequested = false;
    private MojoUploadService uploadService;

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the binder to be a MojoUploadService.ServiceBinder; any other
            // binder throws ClassCastException.
            MojoUploadService.ServiceBinder binder = (MojoUploadService.ServiceBinder) service;
            uploadService = binder.getService();
            bound = true;
            // bound is set before this call, so the replayed requests take the broadcast branch
            // instead of queuing again.
            dispatchPending();
            LogUtils.v("MojoUploadService has been connected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Once disconnected, new requests take the queuing branch and call bindService again.
            bound = false;
            LogUtils.v("MojoUploadService has been disconnected");
        }
    };

    // Runs the request that was queued while the service was not yet bound
    private void dispatchPending() {
        // Maintenance is sent first. If both were requested before binding, the queued config is
        // sent after it and then cleared.
        if (maintenanceRequested) {
            runMaintenance();
        }
        if (pendingConfig != null) {
            TaskConfig config = pendingConfig;
            // The field is cleared before sending, so a later reconnection cannot resend the same
            // config.
            pendingConfig = null;
            startUpload(config);
        }
    }

    protected void startUpload(TaskConfig config) {
        if (bound) {
            Bundle bundle = new Bundle();
            // The receiver has to read the config under this same extra key and action string.
            bundle.putParcelable("com.weltanix.core.extra.upload_config", config);
            Broadcaster.sendLocalBroadcastMsg(this, "com.weltanix.core.action.upload_start", bundle);
        } else {
            pendingConfig = config;
            bindRequested = true;
            bindService(new Intent(this, MojoUploadService.class), serviceConnection, BIND_AUTO_CREATE);
        }
    }


    protected void runMaintenance() {

        if (bound) {
            Broadcaster.sendLocalBroadcastMsg(this, "com.weltanix.core.action.upload_maintenance", null);
            // Clearing the flag after broadcasting keeps dispatchPending from repeating
            // maintenance on a later connection.
            maintenanceRequested = false;
        } else {
            maintenanceRequested = true;
            bindRequested = true;
            bindService(new Intent(this, MojoUploadService.class), serviceConnection, BIND_AUTO_CREATE);
        }

    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unbinds whenever bindService was called, whether or not the connection completed or
        // was later reported lost.
        if (bindRequested) {
            unbindService(serviceConnection);
            bindRequested = false;
        }
    }
}
