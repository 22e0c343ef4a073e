/*
 * Posts a user update and, on success, mirrors it into account preferences. The new secret is
 * always stored there, and the full name only when a new person was sent. Error replies become the
 * result through handleErrorResponses.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;

import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.UpdateUserDto;
import com.symeria.hermes.base.io.tasks.AuthActionResult;
import com.symeria.hermes.base.io.tasks.HermesAuthAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import okhttp3.Response;

public class UserDetailsUpdateTask extends HermesAuthAsyncTask<Void> {
    private UpdateUserDto updateUserDto;

    public UserDetailsUpdateTask(Context context, UpdateUserDto updateUserDto, BaseTaskCallback<Void> callback) {
        super(context, callback);

        this.updateUserDto = updateUserDto;
    }

    @Override
    public AuthActionResult<Void> execAuthAction() throws Exception {
        String url = ConfigUtil.getUpdateUserURL(context);
        JsonPostRequest request = new JsonPostRequest(url, gson.toJson(updateUserDto));
        Response response = executeRequest(request);

        if (response.isSuccessful()) {
            // newCredential must be set whenever the server accepts the update, since its secret
            // is read unconditionally here.
            BaobabAccountPreferences.get().setAccountSecret(context, updateUserDto.newCredential.secret);

            if (updateUserDto.newPerson != null) {
                BaobabAccountPreferences.get().setUserFullName(context,
                        updateUserDto.newPerson.firstName, updateUserDto.newPerson.lastName);
            }

            actionResult = new AuthActionResult<>(0);
        } else {
            actionResult = handleErrorResponses(response);
        }

        return actionResult;
    }
}
