/*
 * Base for background tasks. A subclass implements exec, which runs off the main thread inside
 * doInBackground; any exception it throws is recorded instead of propagated. onPostExecute then
 * reports to the callback as a failure with the exception message, a success with a non-null
 * result, or a null result. run submits the task to the shared pool, while runOnSerialExecutor
 * queues it behind earlier serial tasks. Helpers build and run HTTP requests on a lazily created
 * OkHttp client, and Gson is built with a type-hierarchy adapter for byte arrays.
 */
package com.symeria.athena.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.symeria.athena.gson.ByteArrayToBase64TypeAdapter;
import com.symeria.athena.okhttp.OkHttpClientUtil;
import com.symeria.athena.okhttp.request.JsonRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.Response;

public abstract class BaseAsyncTask<Result> extends AsyncTask<Void, Void, Result> {

    private static final Executor THREAD_POOL_EXECUTOR = AsyncTaskPoolExecutor.getInstance();
    private static final Executor SERIAL_EXECUTOR = AsyncTaskSerialExecutor.getInstance();

    /**
     * Set only by doInBackground and read by onPostExecute, which runs after it.
     */
    protected boolean taskFailed = false;
    protected Exception taskException;

    protected Context context;
    protected BaseTaskCallback<Result> callback;
    protected Gson gson;

    private OkHttpClient httpClient;

    public BaseAsyncTask(Context ctx, BaseTaskCallback<Result> callback) {
        this.context = ctx;
        this.callback = callback;
        gson = getGsonBuilder().create();
    }

    /**
     * The constructor calls this before any subclass field initialisers have run. An override that
     * starts from super.getGsonBuilder() keeps the byte-array adapter.
     */
    protected GsonBuilder getGsonBuilder() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter());
        return builder;
    }

    /**
     * The child should not call execute() directly, but rather {@link #run(Void[])}.
     * Calling this will ensure that the task is run in the AsyncTaskPoolExecutor.
     */
    public void run(Void... voids) {
        executeOnExecutor(THREAD_POOL_EXECUTOR, voids);
    }

    /**
     * Same as {@link #run(Void[])}, but will run the task serially
     */
    public void runOnSerialExecutor(Void... voids) {
        executeOnExecutor(SERIAL_EXECUTOR, voids);
    }

    @Override
    protected Result doInBackground(Void... voids) {
        try {
            return exec();
        } catch (Exception e) {
            e.printStackTrace();
            taskFailed = true;
            taskException = e;
            // A failed task also delivers null, so onPostExecute has to check taskFailed before it
            // treats null as an empty result.
            return null;
        }
    }

    protected abstract Result exec() throws Exception;

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);

        try {
            if (callback != null) {
                if (taskFailed) {
                    // The exception may have no message, in which case the callback receives null.
                    callback.onTaskFailure(this, taskException.getMessage());
                } else {
                    if (result != null) {
                        callback.onTaskSuccess(result);
                    } else {
                        callback.onTaskResultNull();
                    }
                }
            }
        } catch (Exception e) {
            // A callback that throws is logged here, so the exception does not escape
            // onPostExecute on the main thread.
            LogUtils.e("Unable to execute callback for task : " + this.getClass().getSimpleName(), e);
        }
    }

    /**
     * Asks for the ETag to be added by default.
     */
    protected Response executeRequest(JsonRequest jsonRequest) throws IOException {
        return executeRequest(jsonRequest, true);
    }

    protected Response executeRequest(JsonRequest jsonRequest, boolean addETag) throws IOException {

        // One client is created per task, on first use, and then reused for its later requests.
        if (httpClient == null) {
            httpClient = OkHttpClientUtil.getOkHttpClient(context);
        }

        okhttp3.Request request = jsonRequest.getRequest(addETag);
        // OkHttp's execute blocks until the response arrives, so this belongs inside exec on the
        // background thread. The caller owns the returned Response and has to close it.
        return httpClient.newCall(request).execute();
    }

    protected boolean isResponseNotModified(Response response) {
        // This is true for a 304 response, which a server sends when the cached copy named by the
        // ETag is still current.
        return response.code() == HttpURLConnection.HTTP_NOT_MODIFIED;
    }

}
