/*
 * Base class for the app's background jobs. Subclasses put their work in exec. doInBackground runs
 * it on a worker thread, and onPostExecute then hands the outcome to the callback on the main
 * thread as a failure, a success or a null result. Blog and author ids are read from preferences
 * once, when the task is constructed. The database, HTTP client, Gson and both WordPress clients
 * are created on first use and cached per task. Helpers cover raw requests, reading error bodies,
 * marking posts updated and making sure a post row exists.
 */
package com.weltanix.core.data.task;

import android.arch.persistence.db.SupportSQLiteQueryBuilder;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.symeria.athena.gson.ByteArrayToBase64TypeAdapter;
import com.symeria.athena.okhttp.OkHttpClientUtil;
import com.symeria.athena.okhttp.request.JsonRequest;
import com.symeria.athena.tasks.AsyncTaskPoolExecutor;
import com.symeria.athena.tasks.AsyncTaskSerialExecutor;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.PasswordHashUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.weltanix.core.data.blogs.SitePreferences;
import com.weltanix.core.data.room.MojoDatabase;
import com.weltanix.core.data.room.entities.PostEntity;
import com.weltanix.core.data.server.wordpress.WpClientRetrofit;
import com.weltanix.core.data.server.wordpress.WpConfig;
import com.weltanix.core.data.server.wordpress.WpPreferences;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class MojoAsyncTask<Result> extends AsyncTask<Void, Void, Result> {

    private static final String ERROR_NO_RESPONSE = "Response was null";
    /**
     * Both executors are static, so every task started with run shares one and every task started
     * with runOnSerialExecutor shares the other.
     */
    private static final Executor ASYNC_TASK_POOL_EXECUTOR = AsyncTaskPoolExecutor.getInstance();
    private static final Executor ASYNC_TASK_SERIAL_EXECUTOR = AsyncTaskSerialExecutor.getInstance();

    /**
     * Cached per task instance and built lazily by the getters below; subclasses should use the
     * getters rather than these fields.
     */
    private Gson gson;
    private OkHttpClient okHttpClient;
    private MojoDatabase mojoDatabase;
    private WpClientRetrofit clientRetrofit;
    private WpClientRetrofit adminClientRetrofit;

    /**
     * Written in doInBackground and read in onPostExecute, where a failure is reported ahead of
     * any result.
     */
    private boolean taskFailed = false;
    private Exception taskException;

    protected Context context;
    protected BaseTaskCallback<Result> callback;
    /**
     * Captured at construction, so a task keeps the site that was active when it was created even
     * if the site changes before it runs.
     */
    protected long blogId;
    protected long authorId;

    public MojoAsyncTask(Context context, BaseTaskCallback<Result> callback) {
        this.context = context;
        this.callback = callback;
        this.blogId = SitePreferences.get().getActiveSite(context);
        this.authorId = WpPreferences.get().getWordPressUserId(context);
    }

    protected Gson getGsonParser() {
        if (gson == null) {
            // Byte arrays are serialised through ByteArrayToBase64TypeAdapter, which also covers
            // subtypes because the adapter is registered on the type hierarchy.
            gson = new GsonBuilder()
                    .registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter())
                    .create();
        }

        return gson;
    }

    protected OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            // Uses the application context so the cached client does not hold on to an activity.
            okHttpClient = OkHttpClientUtil.getOkHttpClient(context.getApplicationContext());
        }

        return okHttpClient;
    }

    protected MojoDatabase getMojoDatabase() {
        if (mojoDatabase == null) {
            mojoDatabase = MojoDatabase.getInstance(context.getApplicationContext());
        }

        return mojoDatabase;
    }

    protected WpClientRetrofit getClientRetrofit() {
        if (clientRetrofit == null) {
            String username = WpPreferences.get().getWordPressUsername(context);
            // The client is built from the stored username and its PasswordHashUtil.encrypt form.
            // A username change after the first call is not seen by this instance.
            String encodedUsername = PasswordHashUtil.encrypt(username);

            clientRetrofit = WpConfig.getClient(context, username, encodedUsername);
        }

        return clientRetrofit;
    }

    protected WpClientRetrofit getAdminClientRetrofit() {
        if (adminClientRetrofit == null) {
            // Unlike the user client, the admin client needs only the context.
            adminClientRetrofit = WpConfig.getAdminClient(context);
        }

        return adminClientRetrofit;
    }

    public void run(Void... params) {
        // An AsyncTask can execute only once; calling run or runOnSerialExecutor a second time on
        // the same instance throws IllegalStateException.
        executeOnExecutor(ASYNC_TASK_POOL_EXECUTOR, params);
    }

    public void runOnSerialExecutor(Void... params) {
        executeOnExecutor(ASYNC_TASK_SERIAL_EXECUTOR, params);
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            // Any exception from exec is caught, printed and stored. null is then returned, and
            // onPostExecute turns it into onTaskFailure.
            return exec();
        } catch (Exception ex) {
            ex.printStackTrace();

            taskFailed = true;
            taskException = ex;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        super.onPostExecute(result);
        try {
            if (callback != null) {
                // The failure message comes from getMessage, which can be null for exceptions
                // created without one.
                if (taskFailed) {
                    callback.onTaskFailure(this, taskException.getMessage());
                }
                else if (result != null) {
                    callback.onTaskSuccess(result);
                } else{
                    // Reached when exec returned null without throwing.
                    callback.onTaskResultNull();
                }
            }

        } catch (Exception ex) {
            // Exceptions thrown by the callback are logged here instead of reaching the main
            // thread.
            LogUtils.e("Unable to execute callback for task : " + getClass().getSimpleName(), ex);
        }
    }

    protected Response executeRequest(JsonRequest jsonRequest) throws IOException {
        // Passes true for shouldUseCache.
        return executeRequest(jsonRequest, true);
    }

    protected Response executeRequest(JsonRequest jsonRequest, boolean shouldUseCache) throws IOException {
        // Runs synchronously on the calling thread, so it belongs inside exec. The caller must
        // close the returned response.
        return getOkHttpClient().newCall(jsonRequest.getRequest(shouldUseCache))
                .execute();
    }

    protected boolean isResponseNotModified(Response response) {
        // 304 is HTTP Not Modified.
        return response.code() == 304;
    }

    protected void setUpdatedFlag(long uid, boolean updated) {
        // Re-reads the user id from preferences instead of the authorId field, and stamps the post
        // with the current time.
        long authorId = WpPreferences.get().getWordPressUserId(context);
        getMojoDatabase().postDao().setPostUpdated(blogId, authorId, uid, updated, System.currentTimeMillis());
    }

    protected String parseErrorResponse(retrofit2.Response response) {
        // Checks run in order: a null response gives the fixed message; otherwise the error body
        // is read as text, and if reading fails it falls back to the HTTP status message.
        if (response == null) {
            return ERROR_NO_RESPONSE;
        }
        else if (response.errorBody() != null) {
            try {
                // Reading the body as text consumes it, so it cannot be read again afterwards.
                return response.errorBody().string();
            } catch (IOException e) {}
        }

        return response.message();
    }

    protected void onError(String message, ResponseBody errorBody) {
        LogUtils.w(message);

        if (errorBody != null) {
            try {
                // Logging consumes the error body.
                LogUtils.w("Response : " + errorBody.string());

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // if the post uid doesn't exist in the database, this will create an empty draft post to fill the gap
    protected long checkForPersistedPost(long uid) {

        // Returned unchanged when the row exists or the cursor is null.
        long newPostUid = uid;
        String[] projection = { "uid" };
        String[] args = new String[] { uid + "" };

        // Matches on uid alone, without filtering by blog.
        Cursor cursor = getMojoDatabase().query(
                SupportSQLiteQueryBuilder.builder("posts")
                        .columns(projection)
                        .selection("uid=?", args)
                        .create()
        );

        if (cursor != null) {
            // post not found, create new draft post
            if (cursor.getCount() == 0) {
                PostEntity post = new PostEntity();
                post.blogId = blogId;
                post.authorId = WpPreferences.get().getWordPressUserId(context);
                post.status = "draft";
                // The returned id is the new row's, which can differ from the uid passed in, so
                // callers must use the return value.
                newPostUid = getMojoDatabase().postDao().insert(post);
            }

            // The cursor is closed only after the count has been read.
            cursor.close();
        }

        return newPostUid;
    }

    // sub classes must implement this method
    protected abstract Result exec() throws Exception;
}
