/*
 * Partial callback with empty failure and null-result handlers, so subclasses need implement only
 * onTaskSuccess.
 */
package com.symeria.athena.tasks.callbacks;

import android.os.AsyncTask;

public abstract class SimpleTaskCallback<Result> implements BaseTaskCallback<Result> {

    @Override
    public void onTaskFailure(AsyncTask task, String msg) {

    }

    @Override
    public void onTaskResultNull() {

    }
}
