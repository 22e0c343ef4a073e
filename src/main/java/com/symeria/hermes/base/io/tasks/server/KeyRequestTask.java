/*
 * Fetches a decryption key by POSTing the account credentials, the device reader id and the tenant
 * key as JSON to a URL built from the configured base, a type segment and the value. A success or
 * a 401 response is turned into a DecryptKey result. An empty body yields a key with source
 * "NONE", and for a 401 also a parameter state of "UNAUTHORIZED". Any other response goes to
 * handleErrorResponses. DataSetDownloadTask calls execAuthAction directly with TYPE_EDITION, and
 * ProductEntitlementStateTask extends this class for TYPE_PRODUCT.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;

import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.symeria.hermes.base.data.dto.DecryptKey;
import com.symeria.hermes.base.data.dto.KeyRequestEntity;
import com.symeria.hermes.base.io.tasks.AuthActionResult;
import com.symeria.hermes.base.io.tasks.HermesAuthAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import okhttp3.Response;

public class KeyRequestTask extends HermesAuthAsyncTask<DecryptKey>{

    /**
     * The type constants select the path segment inserted between the base URL and the value.
     */
    public static final int TYPE_PRODUCT = 1;
    public static final int TYPE_EDITION = 2;
    public static final int TYPE_TITLE = 3;
    public static final int TYPE_CONTENT = 4;

    private int keyType;
    /**
     * The value is protected so a subclass can assign it just before execAuthAction runs.
     */
    protected Object value;

    public KeyRequestTask(Context context, int keyType, Object value, BaseTaskCallback<DecryptKey> taskCallback){
        super(context, taskCallback);
        this.keyType = keyType;
        this.value = value;
    }


    @Override
    public AuthActionResult<DecryptKey> execAuthAction() throws Exception {

        String keyRequestUrl = ConfigUtil.getKeyRequestURL(context);
        switch (this.keyType){
            case TYPE_PRODUCT:
                keyRequestUrl += "product/";
                break;
            case TYPE_EDITION:
                keyRequestUrl += "edition/";
                break;
            case TYPE_TITLE:
                keyRequestUrl += "title/";
                break;
            case TYPE_CONTENT:
                keyRequestUrl += "content/";
                break;
            // An unknown type adds no segment, so the value is appended directly after the base
            // URL.
            default:
                break;
        }

        // The value is appended by string concatenation; for example TYPE_EDITION with edition id
        // 42 gives base + "edition/42".
        keyRequestUrl += this.value;
        KeyRequestEntity keyRequestEntity = new KeyRequestEntity();
        keyRequestEntity.credentials = BaobabAccountPreferences.get().getCredentials(context);
        keyRequestEntity.readerId = BaobabAccountPreferences.get().getDeviceReaderId(context);
        keyRequestEntity.tenantKey = ConfigUtil.getTenantKey(context);


        LogUtils.v("Running KeyRequest === " + keyRequestUrl);
        JsonPostRequest jsonPostRequest = new JsonPostRequest(keyRequestUrl, gson.toJson(keyRequestEntity));
        Response response = executeRequest(jsonPostRequest);
        if (response.isSuccessful()){
            String raw = response.body().string();
            DecryptKey decryptKey;
            if (raw.length() == 0){
                decryptKey = new DecryptKey();
                decryptKey.setKeySource("NONE");
            }else{
                decryptKey = gson.fromJson(raw, DecryptKey.class);
            }
            actionResult = new AuthActionResult<>(decryptKey);
        }else if (response.code() == 401){
            String raw = response.body().string();
            DecryptKey decryptKey;
            if (raw.isEmpty()) {
                decryptKey = new DecryptKey();
                decryptKey.setKeySource("NONE");
                DecryptKey.Parameters parameter = new DecryptKey.Parameters();
                parameter.setState("UNAUTHORIZED");
                decryptKey.setParameters(parameter);
            }else{
                decryptKey = gson.fromJson(raw, DecryptKey.class);
            }

            actionResult = new AuthActionResult<>(decryptKey);
        }else{
            actionResult = handleErrorResponses(response);
        }

        return actionResult;
    }
}
