/*
 * Gives two entry points to the shared initial setup task. runInitialSetup runs it with the
 * install check, and runRefreshConfig skips that check to reload configuration. The private
 * constructor forces callers through these two methods, and runAppConfiguration only defers to the
 * parent.
 */
package com.symeria.augmenta.data.tasks;

import android.content.Context;

import com.symeria.athena.tasks.InitialSetupTask;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;

public class AugmentaStartUpTask extends InitialSetupTask {

    public static void runInitialSetup(final Context context, final BaseTaskCallback<Boolean> callback) {
        new AugmentaStartUpTask(context, false, callback).run();
    }

    public static void runRefreshConfig(final Context context, final BaseTaskCallback<Boolean> callback) {
        new AugmentaStartUpTask(context, true, callback).run();
    }

    private AugmentaStartUpTask(final Context context, final boolean skipInstallCheck, final BaseTaskCallback<Boolean> callback) {
        super(context, skipInstallCheck, callback);
    }

    @Override
    public void runAppConfiguration() throws Exception {
        super.runAppConfiguration();
    }

}
