/*
 * Fetches the signed-in user's details by posting the stored credentials, then parses the reply by
 * hand into a User and saves the full name to account preferences. Error replies are turned into
 * the result by the base task's handleErrorResponses. parseUser reads the identifier and names
 * from the top level, then fills any name still empty from the nested person JSON text.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;

import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.data.dto.PersonDto;
import com.symeria.hermes.base.data.dto.User;
import com.symeria.hermes.base.io.tasks.AuthActionResult;
import com.symeria.hermes.base.io.tasks.HermesAuthAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import java.io.IOException;
import java.io.StringReader;

import okhttp3.Response;

public class UserDetailsDownloadTask extends HermesAuthAsyncTask<User> {
    public UserDetailsDownloadTask(Context context, BaseTaskCallback<User> callback) {
        super(context, callback);
    }

    @Override
    public AuthActionResult<User> execAuthAction() throws Exception {
        String url = ConfigUtil.getFetchUserURL(context);
        Credentials creds = BaobabAccountPreferences.get().getCredentials(context, false);

        JsonPostRequest request = new JsonPostRequest(url, gson.toJson(creds));
        Response response = executeRequest(request);

        if (response.isSuccessful()) {
            String json = response.body().string();

            // The name saved here may be null or empty when neither the top level nor person
            // supplied it.
            User user = parseUser(json);
            BaobabAccountPreferences.get().setUserFullName(context, user.name_first, user.name_last);

            actionResult = new AuthActionResult<>(user);

        } else {
            actionResult = handleErrorResponses(response);
        }

        return actionResult;
    }

    private User parseUser(String json) throws IOException {
        User user = new User();

        JsonReader reader = new JsonReader(new StringReader(json));
        reader.beginObject();
        PersonDto personDto = null;

        while (reader.hasNext()) {
            String name = reader.nextName();
            boolean nullElement = false;

            // Null members are skipped rather than read, since nextString would throw on them.
            if (reader.peek() == JsonToken.NULL) {
                nullElement = true;
            }

            if (name.equals("identifier") && !nullElement) {
                user.id = reader.nextString();
            } else if (name.equals("person") && !nullElement) {
                // person is the PersonDto as JSON text, as registration sends it
                try {
                    String s = reader.nextString();
                    personDto = gson.fromJson(s, PersonDto.class);
                } catch (IllegalStateException e) {
                    // An IllegalStateException here is logged and leaves personDto null, so no
                    // name fallback happens.
                    LogUtils.w("Unable to read Person object from JSON", e);
                }

            } else if (name.equals("firstName") && !nullElement) {
                user.name_first = reader.nextString();
            } else if (name.equals("lastName") && !nullElement) {
                user.name_last = reader.nextString();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();

        // Top-level names win and person names only fill blanks: a firstName of "" with a person
        // first name present takes the person's value, while a non-empty firstName is kept.
        if (personDto != null) {
            if (!TextUtils.isEmpty(personDto.firstName) && TextUtils.isEmpty(user.name_first)) {
                user.name_first = personDto.firstName;
            }

            if (!TextUtils.isEmpty(personDto.lastName) && TextUtils.isEmpty(user.name_last)) {
                user.name_last = personDto.lastName;
            }
        }

        return user;
    }
}
