/*
 * Partial callback that ignores successful results and logs each failure with the failing task's
 * class name, leaving subclasses to supply onTaskResultNull.
 */
package com.symeria.athena.tasks.callbacks;

import android.os.AsyncTask;

import com.symeria.athena.utils.LogUtils;

public abstract class SimpleNoResultTaskCallback<Result> implements BaseTaskCallback<Result> {
    @Override
    public void onTaskSuccess(Result result) {
    }

    @Override
    public void onTaskFailure(AsyncTask task, String msg) {
        LogUtils.w("Error while running task (" + task.getClass().getSimpleName() + ") : " + msg);
    }
}
