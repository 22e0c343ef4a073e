/*
 * Mirrors a checkout response as public fields, with its status code and description in the nested
 * CheckoutResult. toString prints every field for logging.
 */
package com.symeria.hermes.payment.peach.dto;

@SuppressWarnings({"unused", "WeakerAccess"})
public class CheckoutResponseDto {

    public CheckoutResult result;
    public String buildNumber;
    public String timestamp;
    public String ndc;
    public String id;

    @Override
    public String toString() {
        return "CheckoutResponseDto{" +
            "result=" + result +
            ", buildNumber='" + buildNumber + '\'' +
            ", timestamp='" + timestamp + '\'' +
            ", ndc='" + ndc + '\'' +
            ", id='" + id + '\'' +
            '}';
    }

    // Status pair; the outer toString embeds this one, and an absent result prints as "null".
    public static class CheckoutResult {

        public String code;
        public String description;

        @Override
        public String toString() {
            return "CheckoutResult{" +
                "code='" + code + '\'' +
                ", description='" + description + '\'' +
                '}';
        }
    }
}
