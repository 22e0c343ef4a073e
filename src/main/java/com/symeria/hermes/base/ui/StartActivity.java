package com.symeria.hermes.base.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.migrations.AthenaMigrationTask;
import com.symeria.athena.tasks.InitialSetupTask;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.io.tasks.test.HermesSetupTask;
import com.symeria.hermes.base.utils.ActivityUtil;
import com.symeria.hermes.base.utils.HermesMigrationTask;

/**
 * The launcher: migrates the settings of an older install when there are any, runs the initial
 * setup (remote config, check-in, manifests) showing its status messages, then opens the home
 * screen the config chooses and finishes.
 */
public class StartActivity extends BaseActivity {

    private TextView statusView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        statusView = (TextView) findViewById(R.id.tv_start_status);

        if (AthenaMigrationTask.hasMigration(this)) {
            new HermesMigrationTask(getApplicationContext(), new StepCallback() {
                @Override
                void onStepDone() {
                    runSetup();
                }
            }).run();
        } else {
            runSetup();
        }
    }

    private void runSetup() {
        HermesSetupTask.runInitialSetup(getApplicationContext(), new StepCallback() {
            @Override
            void onStepDone() {
                // Without a network the setup fails; the home screens show what is stored.
                if (!isFinishing()) {
                    ActivityUtil.startHomeActivity(StartActivity.this);
                    finish();
                }
            }
        });
    }

    @Override
    protected boolean hasBroadcasts() {
        return true;
    }

    @Override
    protected void onRegisterReceiver() {
        registerBroadcastAction(InitialSetupTask.ACTION_START_STATUS);
    }

    @Override
    protected void onBroadcastReceived(String action, Bundle extras) {
        if (extras != null) {
            statusView.setText(extras.getString(InitialSetupTask.EXTRA_MSG));
        }
    }

    /**
     * Goes on to the next step whatever the outcome of this one.
     */
    private abstract static class StepCallback implements BaseTaskCallback<Boolean> {

        abstract void onStepDone();

        @Override
        public void onTaskSuccess(Boolean result) {
            onStepDone();
        }

        @Override
        public void onTaskResultNull() {
            onStepDone();
        }

        @Override
        public void onTaskFailure(AsyncTask task, String msg) {
            LogUtils.w("Start step failed: " + msg);
            onStepDone();
        }
    }
}
