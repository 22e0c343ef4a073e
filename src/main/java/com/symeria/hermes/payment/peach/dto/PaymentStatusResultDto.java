/*
 * Holds a payment status. Its Gson TypeAdapter copies only the nested "result" object's "code" and
 * "description" into the flat top-level fields and skips everything else, so every other field
 * stays null in an instance built by this adapter.
 */
package com.symeria.hermes.payment.peach.dto;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PaymentStatusResultDto {

    public Object threeDSecure;
    public Object customer;
    public Object customerParameters;

    public String code;
    public String description;

    public String paymentBrand;
    public String paymentType;
    public String id;
    public String registrationId;
    public String timestamp;

    public String buildNumber;
    public String ndc;
    public Object card;

    public static class PaymentResponseDeserializer extends TypeAdapter<PaymentStatusResultDto> {

        @SuppressWarnings("cast")
        @Override
        public PaymentStatusResultDto read(JsonReader reader) throws IOException {
            // Starts empty, so any field the loop does not read keeps its default value.
            PaymentStatusResultDto response = new PaymentStatusResultDto();
            reader.beginObject();
            while (reader.hasNext()) {
                // Any top-level name other than "result" has its whole value skipped, nested or
                // not. For example, {"id":"x","result":{"code":"c1","description":"d"}} yields
                // code "c1" and description "d", with id left null.
                if ("result".equals(reader.nextName())) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String name = reader.nextName();
                        if ("code".equals(name)) {
                            // Gson's nextString also accepts a number and returns its text; a null
                            // or object value makes it throw and the read fails.
                            response.code = reader.nextString();
                        } else if ("description".equals(name)) {
                            response.description = reader.nextString();
                        } else {
                            reader.skipValue();
                        }
                    }
                    // Closes the result object before the outer loop moves to the next top-level
                    // name.
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return response;
        }

        @Override
        public void write(JsonWriter out, PaymentStatusResultDto value) throws IOException {

        }
    }
}
