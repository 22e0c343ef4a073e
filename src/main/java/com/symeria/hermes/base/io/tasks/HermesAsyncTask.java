/*
 * Base for tasks that read the local Room database and parse JSON. It adds ArticleEntity handling
 * through ContentDeserializer to the parent's Gson setup, and gives subclasses one HermesDatabase
 * per task, fetched on first use.
 */
package com.symeria.hermes.base.io.tasks;

import android.content.Context;

import com.symeria.athena.tasks.BaseAsyncTask;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.HermesDatabase;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.io.gson.ContentDeserializer;
import com.google.gson.GsonBuilder;

public abstract class HermesAsyncTask<Result> extends BaseAsyncTask<Result> {

    private HermesDatabase database;

    public HermesAsyncTask(Context context, BaseTaskCallback<Result> callback) {
        super(context, callback);
    }

    @Override
    public GsonBuilder getGsonBuilder() {
        GsonBuilder gsonBuilder = super.getGsonBuilder();
        gsonBuilder.registerTypeAdapter(ArticleEntity.class, new ContentDeserializer());
        return gsonBuilder;
    }

    protected HermesDatabase getHermesDatabase() {
        // Looked up lazily from the inherited context and kept in the field, so later calls in the
        // same task reuse it.
        if (database == null)
            database = HermesDatabase.getInstance(context);
        return database;
    }
}
