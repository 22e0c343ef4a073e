/*
 * Looks up the signed-in user's email through the admin WordPress client. When at least one
 * matching WordPress user comes back, it stores the first one's id, username and name in
 * WpPreferences. The task result is only whether the HTTP call succeeded, so a successful lookup
 * that matches no user still yields true.
 */
package com.weltanix.core.data.server.wordpress.task;

import android.content.Context;

import com.symeria.athena.auth.LoginAccountHelper;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.server.wordpress.WpPreferences;
import com.weltanix.core.data.server.wordpress.dto.WpUser;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.util.List;

import retrofit2.Response;

public class WpValidateAccountTask extends MojoAsyncTask<Boolean> {

    public WpValidateAccountTask(Context context, BaseTaskCallback<Boolean> callback) {
        super(context, callback);
    }

    @Override
    protected Boolean exec() throws Exception {
        String email = LoginAccountHelper.get().getUserEmail(context);

        Response<List<WpUser>> response = getAdminClientRetrofit().getUserFromEmail(email).execute();
        // The WordPress account with this email becomes the user the app posts as.
        if (response.isSuccessful() && response.body() != null && response.body().size() > 0) {
            // Only the first match is kept, and any further users in the list are ignored.
            WpUser user = response.body().get(0);
            WpPreferences.get().setWordPressUser(context, user.id, user.username, user.name);
        }

        return response.isSuccessful();
    }
}
