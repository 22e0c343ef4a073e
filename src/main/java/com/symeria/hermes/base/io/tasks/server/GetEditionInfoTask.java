/*
 * Loads the contact entries of one title. exec reads the URL from the title's custom parameter
 * "titleContactInfo" and GETs it. It then parses a top-level JSON array into TitleContactInfo
 * values, one per object, in array order. A non-success response throws a HermesActionException
 * with the HTTP code and message, and the response is closed in all cases. Parsing uses Gson's
 * streaming JsonReader.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.TitleContactInfo;
import com.symeria.hermes.base.io.exception.HermesActionException;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class GetEditionInfoTask extends HermesAsyncTask<List<TitleContactInfo>> {

    private String titleKey;

    public GetEditionInfoTask(Context context, String titleKey, BaseTaskCallback<List<TitleContactInfo>> taskCallback) {
        super(context, taskCallback);
        this.titleKey = titleKey;
    }

    @Override
    protected List<TitleContactInfo> exec() throws Exception {
        // The URL is looked up with scope "title" and this title's key. A missing or empty value
        // throws code -1 before any request is made.
        String contactInfoUrl = getHermesDatabase().customParamDao().getCustomParam("title", this.titleKey, "titleContactInfo");
        if (TextUtils.isEmpty(contactInfoUrl)){
            throw new HermesActionException(-1, "Contact info url is null");
        }

        List<TitleContactInfo> titleContactInfo = new ArrayList<>();

        JsonGetRequest getRequest = new JsonGetRequest(contactInfoUrl);
        Response response = executeRequest(getRequest);
        try {
        if (response.isSuccessful()){
            JsonReader reader = new JsonReader(response.body().charStream());
            // The body must be a JSON array. Any other top-level value makes beginArray throw, and
            // the error propagates out of exec after the response is closed.
            reader.beginArray();
            while (reader.hasNext()){
                reader.beginObject();
                // The caller opens and closes each object, and parseTitleContactInfo reads only
                // the properties between them.
                titleContactInfo.add(parseTitleContactInfo(reader));
                reader.endObject();
            }
            reader.endArray();
        }else{
            throw new HermesActionException(response.code(), response.message());
        }
        } finally {
            response.close();
        }

        return titleContactInfo;
    }

    /**
     * Key matching is case-sensitive: "label" and "name" are lowercase, while "Phone", "Fax" and
     * "Email" are capitalised. A key such as "phone" is skipped, and any field whose key is absent
     * is left unset.
     */
    private TitleContactInfo parseTitleContactInfo(JsonReader reader) throws IOException {
        TitleContactInfo info = new TitleContactInfo();

        while (reader.hasNext()){
            String propName = reader.nextName();
            if (propName.equals("label")){
                info.label = reader.nextString();
            }else if (propName.equals("name")){
                info.name = reader.nextString();
            }else if (propName.equals("Phone")){
                info.phone = reader.nextString();
            }else if (propName.equals("Fax")){
                info.fax = reader.nextString();
            }else if (propName.equals("Email")){
                info.email = reader.nextString();
            }else{
                reader.skipValue();
            }
        }

        return info;
    }
}
