/*
 * Fetches the decryption key for one key index as a background task and hands it to the callback
 * boxed as Byte[]. exec first consults the shared KeyCache singleton and posts a key request to
 * the server only when the cache has no mapping for the index, storing a successful reply back in
 * the cache for later tasks.
 */
package com.symeria.hermes.base.io.service;

import android.content.Context;

import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.DecryptKey;
import com.symeria.hermes.base.data.dto.KeyRequestEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import okhttp3.Response;

public class GetDecryptKeyTask extends HermesAsyncTask<Byte[]> {

    private String contentKey;
    private String keyIndex;

    private KeyCache keyCache;

    public GetDecryptKeyTask(Context context, String contentKey, String keyIndex, BaseTaskCallback<Byte[]> callback) {
        super(context, callback);

        this.contentKey = contentKey;
        this.keyIndex = keyIndex;

        keyCache = KeyCache.getInstance();
    }

    @Override
    protected Byte[] exec() throws Exception {
        // FIRST TRY DECRYPTION KEY CACHE
        byte[] decryptKey = new byte[0];

        // This branch is chosen by hasKeyIndex, which looks at the content-key mapping rather than
        // the stored key bytes.
        if (keyCache.hasKeyIndex(keyIndex)) {
            decryptKey = keyCache.getDecryptionKeyFromCache(keyIndex);

        } else {
            // For contentKey "abc" and keyIndex "7" the URL is the configured base followed by
            // "content/abc?keyIndex=7".
            String keyRequestUrl = ConfigUtil.getKeyRequestURL(context) + "content/" + contentKey + "?keyIndex=" + keyIndex;
            Response response = executeRequest(new JsonPostRequest(keyRequestUrl, buildKeyRequestJson()));
            try {
                // An unsuccessful reply leaves decryptKey empty, so the callback gets a
                // zero-length array and nothing is cached.
                if (response.isSuccessful()) {
                    decryptKey = gson.fromJson(response.body().charStream(), DecryptKey.class).getKey();
                    keyCache.addDecryptionKeyToCache(keyIndex, decryptKey);
                }
            } finally {
                // Closing in finally releases the response even when parsing throws.
                response.close();
            }
        }

        // Copies each byte into a boxed Byte, since the task's result type is Byte[].
        Byte[] bytes = new Byte[decryptKey.length];
        int counter = 0;
        for (byte b : decryptKey) {
            bytes[counter++] = b;
        }

        return bytes;
    }

    /**
     * Builds the POST body from the stored credentials, device reader id and tenant key.
     */
    private String buildKeyRequestJson() {
        KeyRequestEntity entity = new KeyRequestEntity();
        entity.credentials = BaobabAccountPreferences.get().getCredentials(context);
        entity.readerId = BaobabAccountPreferences.get().getDeviceReaderId(context);
        entity.tenantKey = ConfigUtil.getTenantKey(context);
        return gson.toJson(entity);
    }

}
