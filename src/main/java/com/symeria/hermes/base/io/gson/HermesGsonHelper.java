package com.symeria.hermes.base.io.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.symeria.athena.gson.ByteArrayToBase64TypeAdapter;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;

/**
 * Gson for the hermes data: byte arrays as Base64 and articles read by ContentDeserializer.
 */
public class HermesGsonHelper {

    public static Gson getGsonParser() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter());
        builder.registerTypeAdapter(ArticleEntity.class, new ContentDeserializer());
        return builder.create();
    }
}
