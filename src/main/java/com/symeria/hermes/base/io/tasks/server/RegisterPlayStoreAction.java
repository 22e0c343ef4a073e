package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;

import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.PlayStoreRegistration;
import com.symeria.hermes.base.io.exception.HermesActionException;
import com.symeria.hermes.base.io.tasks.AuthActionResult;
import com.symeria.hermes.base.io.tasks.HermesAuthAsyncTask;
import com.symeria.hermes.base.io.tasks.server.result.PlayStoreRegisterResult;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import java.net.HttpURLConnection;

import okhttp3.Response;

/**
 * Sends a Play purchase and its signature to the server, together with the stored credentials and
 * device reader id, which a registration leaves unchanged.
 */
public class RegisterPlayStoreAction extends HermesAuthAsyncTask<PlayStoreRegisterResult> {
    private String dataSignature;
    private String purchaseData;

    public RegisterPlayStoreAction(Context context, String dataSignature, String purchaseData, BaseTaskCallback<PlayStoreRegisterResult> callback) {
        super(context, callback);

        this.dataSignature = dataSignature;
        this.purchaseData = purchaseData;
    }

    @Override
    public AuthActionResult<PlayStoreRegisterResult> execAuthAction() throws Exception {
        String url = ConfigUtil.getRegisterPlayPurchaseURL(context);
        PlayStoreRegistration registration = new PlayStoreRegistration();
        registration.credentials = BaobabAccountPreferences.get().getCredentials(context);
        registration.readerId = BaobabAccountPreferences.get().getDeviceReaderId(context);
        registration.dataSignature = dataSignature;
        registration.purchaseData = purchaseData;

        PlayStoreRegisterResult result = new PlayStoreRegisterResult();

        // The body is the JSON form of the registration object.
        JsonPostRequest request = new JsonPostRequest(url, gson.toJson(registration));
        Response response = executeRequest(request);

        if (response.isSuccessful()) {
            result.code = HttpURLConnection.HTTP_OK;
            result.message = response.message();
            actionResult = new AuthActionResult<>(result);
        } else if (response.code() == 484) {
            // Purchase is linked to another reader
            result.code = 484;
            result.message = "Please login with the user this purchase was linked to";
            actionResult = new AuthActionResult<>(result);
        } else {
            result.code = response.code();
            result.message = response.message();
            // Only this branch builds the result with the extra leading argument; 484 above is
            // wrapped the same way as a 2xx, carrying its own code and message. The failure
            // reaches the callback with the server's code and reason.
            actionResult = new AuthActionResult<>(1, result, new HermesActionException(response.code(), response.message()));
        }

        return actionResult;
    }
}
