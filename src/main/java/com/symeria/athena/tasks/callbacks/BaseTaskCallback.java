/*
 * Receives a task's outcome: a result, a null result, or a failure message.
 */
package com.symeria.athena.tasks.callbacks;

import android.os.AsyncTask;

public interface BaseTaskCallback<Result> {
    void onTaskSuccess(Result result);
    void onTaskResultNull();
    void onTaskFailure(AsyncTask task, String msg);
}
