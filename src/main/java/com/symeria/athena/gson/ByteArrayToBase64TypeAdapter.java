/*
 * Gson adapter that stores byte arrays as Base64 strings in JSON and reads them back.
 */
package com.symeria.athena.gson;

import android.util.Base64;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Converts byte arrays to and from Base64 strings.
 */
public class ByteArrayToBase64TypeAdapter  implements JsonDeserializer<byte[]>, JsonSerializer<byte[]> {

    /**
     * Reads the element as a string and decodes it. Input that is not valid Base64 makes
     * Base64.decode throw IllegalArgumentException.
     */
    @Override
    public byte[] deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return Base64.decode(json.getAsString(), Base64.NO_WRAP);
    }

    /**
     * NO_WRAP keeps the output on one line with no line breaks. For example, bytes 1, 2, 3
     * serialize as "AQID".
     */
    @Override
    public JsonElement serialize(byte[] src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(Base64.encodeToString(src, Base64.NO_WRAP));
    }
}
