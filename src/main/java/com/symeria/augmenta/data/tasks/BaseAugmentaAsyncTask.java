/*
 * Base class for the app's background tasks that gives each subclass lazy access to the Room
 * database through getAugmentaDatabase.
 */
package com.symeria.augmenta.data.tasks;

import android.content.Context;

import com.symeria.athena.tasks.BaseAsyncTask;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.augmenta.data.room.AugmentaDatabase;

public abstract class BaseAugmentaAsyncTask<Result> extends BaseAsyncTask<Result> {

    private AugmentaDatabase database;

    public BaseAugmentaAsyncTask(final Context context, final BaseTaskCallback<Result> callback) {
        super(context, callback);
    }

    /**
     * Looks up the database instance on the first call and reuses it on later calls from the same
     * task.
     */
    protected AugmentaDatabase getAugmentaDatabase() {
        if (database == null) {
            database = AugmentaDatabase.getInstance(context);
        }

        return database;
    }

}
