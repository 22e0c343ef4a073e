/*
 * Fetches the app-wide contact list from a URL stored as a global custom parameter for the tenant,
 * and stream-parses the JSON into an AppContactInfo. exec looks up the URL and runs a GET. On
 * success it parses the body; otherwise it throws a HermesActionException with the HTTP code and
 * message, and the response is closed either way. The parser reads two top-level keys,
 * "appContacts" (a flat array of name/details objects) and "groups" (named arrays of such
 * objects), and skips every other key.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;
import android.text.TextUtils;
import android.util.JsonReader;

import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.AppContactInfo;
import com.symeria.hermes.base.io.exception.HermesActionException;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class GetAppContactInfo extends HermesAsyncTask<AppContactInfo> {


    public GetAppContactInfo(Context context, BaseTaskCallback<AppContactInfo> taskCallback) {
        super(context, taskCallback);
    }

    @Override
    protected AppContactInfo exec() throws Exception {
        // The URL is looked up with scope "global", the tenant key and the name "contactInfo". A
        // missing or empty value throws code -1 before any request is made.
        String contactInfoUrl = getHermesDatabase().customParamDao().getCustomParam("global", ConfigUtil.getTenantKey(context), "contactInfo");
        if (TextUtils.isEmpty(contactInfoUrl)){
            throw new HermesActionException(-1, "Contact info url is null");
        }

        JsonGetRequest getRequest = new JsonGetRequest(contactInfoUrl);
        Response response = executeRequest(getRequest);
        try {
            if (response.isSuccessful()){
                // Parsing runs inside the try, so the body is fully read before the finally closes
                // the response. This uses Android's JsonReader.
                return parseContactInfo(new JsonReader(response.body().charStream()));
            }else{
                throw new HermesActionException(response.code(), response.message());
            }
        } finally {
            response.close();
        }
    }

    private AppContactInfo parseContactInfo(JsonReader reader) throws IOException {
        AppContactInfo contactInfo = new AppContactInfo();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("appContacts")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();
                    // Name and details are reset for each contact object. A contact missing either
                    // key is still added, with null for the missing value.
                    String contactName = null;
                    String contactDetails = null;
                    while (reader.hasNext()) {
                        String contactPropName = reader.nextName();
                        if (contactPropName.equals("name")) {
                            contactName = reader.nextString();
                        } else if (contactPropName.equals("details")) {
                            contactDetails = reader.nextString();
                        } else {
                            reader.skipValue();
                        }
                    }
                    contactInfo.addItem(contactName, contactDetails);
                    reader.endObject();
                }
                reader.endArray();
            } else if (name.equals("groups")){
                reader.beginArray();
                while (reader.hasNext()) {
                    reader.beginObject();

                    String groupName = null;
                    // Contacts are buffered because "groupName" may come after "contacts" within
                    // the same object. For example {"contacts":[...],"groupName":"Sales"} still
                    // files every contact under "sales" once the object has been read.
                    List<String[]> groupContacts = new ArrayList<>();
                    while (reader.hasNext()) {
                        String groupPropName = reader.nextName();
                        if (groupPropName.equals("groupName")){
                            groupName = reader.nextString();
                        }else if (groupPropName.equals("contacts")){
                            reader.beginArray();
                            while (reader.hasNext()) {
                                reader.beginObject();
                                String contactName = null;
                                String contactDetails = null;
                                while (reader.hasNext()) {
                                    String contactPropName = reader.nextName();
                                    if (contactPropName.equals("name")) {
                                        contactName = reader.nextString();
                                    } else if (contactPropName.equals("details")) {
                                        contactDetails = reader.nextString();
                                    } else {
                                        reader.skipValue();
                                    }
                                }
                                // Each pair is stored as a two-element array: index 0 is the name
                                // and index 1 is the details.
                                groupContacts.add(new String[]{contactName, contactDetails});
                                reader.endObject();
                            }
                            reader.endArray();
                        }else {
                            reader.skipValue();
                        }
                    }
                    // A group object without a groupName key drops all its buffered contacts
                    // without error.
                    if (groupName != null) {
                        for (String[] groupContact : groupContacts) {
                            // Group names are lower-cased with the default locale, so "Sales" and
                            // "SALES" end up in the same group.
                            contactInfo.addGroupItem(groupName.toLowerCase(), groupContact[0], groupContact[1]);
                        }
                    }

                    reader.endObject();
                }
                reader.endArray();
            }else {
                reader.skipValue();
            }
        }
        reader.endObject();

        return contactInfo;
    }
}
