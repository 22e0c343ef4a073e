/*
 * Defines the shared skeleton of a login helper. The constructor stores weak references to the
 * activity and the callback, then calls the subclass's init() before any subclass constructor body
 * or field initializer runs. Subclasses drive a flow through start(), handle activity results in
 * onActivityResult(), and report outcomes through HelperCallback. onStop() runs the subclass's
 * onPreStop() cleanup and then clears isStarted.
 */
package com.symeria.athena.auth;

import android.content.Intent;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.utils.LogUtils;

import java.lang.ref.WeakReference;

/**
 * Base class for all login helpers. Holds weak references to the activity and the callback.
 */
public abstract class BaseLoginHelper {

    public static final int STATE_SUCCESS = 0;
    public static final int STATE_FAILED = 1;
    public static final int STATE_CANCELLED = 2;
    public static final int STATE_UNKNOWN = -1;
    /**
     * Starts at STATE_UNKNOWN; subclasses set it to one of the STATE_ constants when a flow ends.
     */
    protected int currentState = STATE_UNKNOWN;
    protected String message = null;
    protected boolean isStarted = false;
    /**
     * Weak references keep the helper from holding the activity or callback alive, so the
     * accessors below can return null once either is collected.
     */
    protected WeakReference<BaseActivity> activityReference;
    protected WeakReference<HelperCallback> callbackReference;


    public BaseLoginHelper(BaseActivity activity, HelperCallback callback) {
        this.activityReference = new WeakReference<>(activity);
        this.callbackReference = new WeakReference<>(callback);

        // Runs during construction, so any subclass field that has an initializer is reset after
        // init() returns.
        init();
    }

    public abstract void init();

    public abstract void start();

    public abstract void logout();

    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent intent);

    public abstract void onPreStop();

    /**
     * Logs a warning and returns null once the activity has been collected, so callers must check
     * the result.
     */
    protected BaseActivity getActivity() {
        BaseActivity activity = activityReference.get();
        if (activity == null) {
            LogUtils.w("Helper lost reference to activity");
        }

        return activity;
    }

    protected HelperCallback getCallback() {
        HelperCallback callback = callbackReference.get();
        if (callback == null) {
            LogUtils.w("Helper lost reference to callback");
        }

        return callback;
    }

    /**
     * Subclass cleanup runs first, and only then is the started flag cleared.
     */
    protected void onStop() {
        onPreStop();
        isStarted = false;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public interface HelperCallback {
        void onHelperLogin();

        void onHelperFailure(String message);

        void onHelperCancelled();

        void onHelperLogout();
    }
}
