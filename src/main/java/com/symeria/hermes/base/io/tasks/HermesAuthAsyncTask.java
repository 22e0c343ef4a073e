/*
 * Runs a server action that may need a fresh login. The subclass's execAuthAction result is
 * checked, and on RESULT_AUTH_FAILED doAuthenticateAction posts the stored credentials and device
 * identifier, saves the returned identifier, token and reader id in account preferences, and
 * execAuthAction runs once more. RESULT_OK and RESULT_NOT_MODIFIED yield the result; any other
 * status, or a thrown exception, sets taskFailed and taskException and yields null.
 * handleErrorResponses lets subclasses turn an unsuccessful HTTP response into an
 * AuthActionResult, with 412 mapped to the retry path.
 */
package com.symeria.hermes.base.io.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.symeria.hermes.base.data.dto.AuthenticateDto;
import com.symeria.hermes.base.data.dto.ErrorMessage;
import com.symeria.hermes.base.io.exception.HermesActionException;
import com.symeria.hermes.base.io.tasks.server.result.AuthResult;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import java.io.IOException;

import okhttp3.Response;

public abstract class HermesAuthAsyncTask<Result> extends HermesAsyncTask<Result> {

    protected AuthActionResult<Result> actionResult;

    public HermesAuthAsyncTask(Context context, BaseTaskCallback<Result> callback) {
        super(context, callback);
    }

    @Override
    public Result doInBackground(Void... params) {
        try {
            AuthActionResult<Result> result = execAuthAction();
            if (result.getStatus() == AuthActionResult.RESULT_AUTH_FAILED) {
                // The retry only happens if authentication succeeded. Its value is returned only on
                // RESULT_OK or RESULT_NOT_MODIFIED; otherwise the task is marked failed.
                if (this.doAuthenticateAction()) {
                    result = execAuthAction();
                    if (result.getStatus() == AuthActionResult.RESULT_OK || result.getStatus() == AuthActionResult.RESULT_NOT_MODIFIED) {
                        return result.getResult();
                    }
                    this.taskFailed = true;
                    taskException = result.getException();
                    return null;
                }
                // Authentication itself failed (non-success status or IOException), so no retry
                // happens and the task reports an unauthenticated error.
                this.taskFailed = true;
                taskException = HermesActionException.unauthenticatedException();
            }
            else if (result.getStatus() == AuthActionResult.RESULT_OK || result.getStatus() == AuthActionResult.RESULT_NOT_MODIFIED){
                return result.getResult();
            }
            else {
                this.taskFailed = true;
                taskException = result.getException();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            this.taskFailed = true;
            taskException = e;
        }
        return null;
    }

    /**
     * Not supported; subclasses implement {@link #execAuthAction()} instead.
     */
    @Override
    public Result exec() throws Exception{
        throw new UnsupportedOperationException("exec() not supported. Use execAuthAction() instead");
    }

    /***
     * To be overridden and implemented as standard resource/service calls for the specific Tasks.
     *
     * @return AuthActionResult instance to collect the result to process in the authAction.
     * @throws Exception
     */
    public abstract AuthActionResult<Result> execAuthAction() throws Exception;

    /**
     * Returns true only when the authenticate endpoint answers with a successful status and its
     * body parses; a non-success status or an IOException gives false, and other exceptions reach
     * the caller.
     */
    protected boolean doAuthenticateAction() {
        String url = ConfigUtil.getAuthenticateURL(context);

        AuthenticateDto authenticateDto = new AuthenticateDto();
        authenticateDto.credential = BaobabAccountPreferences.get().getCredentials(context, false);
        authenticateDto.deviceId = BaobabAccountPreferences.get().getDeviceCustomIdentifier(context);
        final JsonPostRequest request = new JsonPostRequest(url, gson.toJson(authenticateDto));

        boolean result = false;
        try {
            Response response = executeRequest(request);
            if (response.isSuccessful()) {
                AuthResult authResult = gson.fromJson(response.body().string(), AuthResult.class);
                // The account identifier is overwritten only when the server sends one; the token
                // and reader id are written as received.
                if (authResult.identifier != null)
                    BaobabAccountPreferences.get().setAccountIdentifier(context, authResult.identifier);
                BaobabAccountPreferences.get().setAcountSecurityToken(context, authResult.token);
                BaobabAccountPreferences.get().setDeviceReaderId(context, authResult.readerId);
                result = true;
            } else {
                // The failed response's body is never read, so it is closed here; the success path
                // reads it with string(), which consumes it.
                response.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Maps an unsuccessful response to an AuthActionResult holding a HermesActionException.
     * Example: a 412 whose body parses to an ErrorMessage with errorString "Session expired" gives
     * RESULT_AUTH_FAILED and an exception with code 412 and that text; a 500 gives RESULT_FAILED
     * and is also logged.
     */
    protected AuthActionResult<Result> handleErrorResponses(Response response) throws IOException {
        AuthActionResult<Result> result = null;
        String message = response.message();
        Exception e;
        int resultCode;
        // Read once before branching, because the body is both logged and parsed below.
        String errorBody = response.body().string();
        if (response.code() == 412) {
            resultCode = AuthActionResult.RESULT_AUTH_FAILED;
        } else if (response.code() == 304) {
            resultCode = AuthActionResult.RESULT_NOT_MODIFIED;
        } else {
            resultCode = AuthActionResult.RESULT_FAILED;
            LogUtils.w("Server error : " + message);
            LogUtils.w(errorBody);
        }

        // An empty body keeps the HTTP reason phrase as the message; a parsed ErrorMessage
        // replaces it with its errorString.
        if (!TextUtils.isEmpty(errorBody)) {
            ErrorMessage errorMessage = gson.fromJson(errorBody, ErrorMessage.class);
            if (errorMessage != null) {
                message = errorMessage.errorString;
            }
        }

        e = new HermesActionException(response.code(), message);
        result = new AuthActionResult<>(resultCode, null, e);
        return result;
    }

    /**
     * Builds a diagnostic string from the content keys, e.g. ("t", 3, "d", 9, "c") gives
     * titleKey='t'; editionId='3'; dataSetKey='d'; sectionId='9'; contentKey='c';.
     */
    protected String getErrorStringFor(String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey) {
        return "titleKey='" + titleKey + "'; editionId='" +  editionId + "'; dataSetKey='" + dataSetKey + "'; sectionId='" + sectionId + "'; contentKey='" + contentKey + "';";
    }
}
