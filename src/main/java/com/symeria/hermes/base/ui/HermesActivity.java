package com.symeria.hermes.base.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.DateUtil;
import com.symeria.hermes.base.io.tasks.server.CheckInTask;
import com.symeria.hermes.base.io.tasks.server.result.CheckInResult;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

/**
 * Base of the hermes screens. Takes the title, edition, data set and section from the standard
 * extras (screens that have none set the fields themselves), and checks in once a day while a
 * screen is resumed; subclasses refresh in {@link #onCheckInDone()}.
 */
public abstract class HermesActivity extends BaseActivity {

    protected String titleKey;
    protected long editionId;
    protected String dataSetKey;
    protected long sectionId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            titleKey = intent.getStringExtra("com.symeria.hermes.base.extra.title_key");
            editionId = intent.getLongExtra("com.symeria.hermes.base.extra.edition_id", 0L);
            dataSetKey = intent.getStringExtra("com.symeria.hermes.base.extra.data_set_key");
            sectionId = intent.getLongExtra("com.symeria.hermes.base.extra.section_id", 0L);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!CheckInTask.sRunning && !DateUtil.isToday(HermesPreferences.get().getLastCheckInDate(this))) {
            runCheckIn();
        }
    }

    private void runCheckIn() {
        new CheckInTask(this, true, new SimpleTaskCallback<CheckInResult>() {
            @Override
            public void onTaskSuccess(CheckInResult result) {
                CheckInTask.sRunning = false;
                if (!isFinishing()) {
                    onCheckInDone();
                }
            }

            @Override
            public void onTaskResultNull() {
                CheckInTask.sRunning = false;
            }

            @Override
            public void onTaskFailure(AsyncTask task, String msg) {
                CheckInTask.sRunning = false;
            }
        }).run();
    }

    /**
     * Called on the main thread after a successful check-in has stored the new titles, editions
     * and manifests.
     */
    protected void onCheckInDone() {
    }
}
