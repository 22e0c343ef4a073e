package com.symeria.athena.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonHelper {

    /**
     * <p>This gives you a Gson parser with hierarchy type adapters and the {@link ByteArrayToBase64TypeAdapter}.</p>
     */
    public static Gson getGsonParser() {
        // A new Gson is built per call. Through the hierarchy adapter, every byte[] becomes a
        // Base64 string rather than a number array.
        GsonBuilder builder = new GsonBuilder();

        // You can add other hierarchy adapters if necessary
        builder.registerTypeHierarchyAdapter(byte[].class,
                new ByteArrayToBase64TypeAdapter());
        return builder.create();
    }

}
