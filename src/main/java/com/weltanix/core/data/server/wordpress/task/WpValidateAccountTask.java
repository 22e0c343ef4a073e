package com.weltanix.core.data.server.wordpress.task;

import android.content.Context;

import com.symeria.athena.auth.LoginAccountHelper;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.weltanix.core.data.task.MojoAsyncTask;

/**
 * Asks the server for the logged-in user's email. An HTTP error status gives false; a transport
 * failure throws out of exec.
 */
public class WpValidateAccountTask extends MojoAsyncTask<Boolean> {

    public WpValidateAccountTask(Context context, BaseTaskCallback<Boolean> callback) {
        super(context, callback);
    }

    @Override
    protected Boolean exec() throws Exception {
        String email = LoginAccountHelper.get().getUserEmail(context);

        return getAdminClientRetrofit().getUserFromEmail(email).execute().isSuccessful();
    }
}
