package com.symeria.hermes.base.io.tasks;

/**
 * Class to manage the response from an authenticated action. If the action returns with {@link AuthActionResult#RESULT_AUTH_FAILED},
 * it gives a chance to {@link HermesAuthAsyncTask} to call the authenticate action
 * and then retry the {@link HermesAuthAsyncTask#execAuthAction()}
 *
 * @param <Result> Description of the result for the particular Auth Action
 */
public class AuthActionResult<Result> {

    /**
     * Status codes. RESULT_AUTH_FAILED makes HermesAuthAsyncTask re-authenticate once and retry.
     * Only RESULT_OK and RESULT_NOT_MODIFIED are treated as success there.
     */
    public static final int RESULT_OK = 0;
    public static final int RESULT_FAILED = 1;
    public static final int RESULT_AUTH_FAILED = 2;
    public static final int RESULT_NOT_MODIFIED = 3;
    public static final int RESULT_SKIPPED = 4;

    private int status;
    private Result result;
    private Exception exception;

    public AuthActionResult(int status, Result result, Exception exception) {
        this.status = status;
        this.result = result;
        this.exception = exception;
    }

    public AuthActionResult(int status) {
        this(status, null, null);
    }

    /**
     * Success wrapper: the status is RESULT_OK and the exception is null.
     */
    public AuthActionResult(Result result) {
        this(RESULT_OK, result, null);
    }

    /**
     * Failure wrapper: the status is RESULT_FAILED and the result is null.
     */
    public AuthActionResult(Exception e) {
        this(RESULT_FAILED, null, e);
    }

    public int getStatus() {
        return status;
    }

    public Result getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
