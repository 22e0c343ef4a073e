/*
 * Pairs the checkout request fields with a Credentials value in one payload object.
 */
package com.symeria.hermes.payment.peach.dto;

import com.symeria.hermes.base.data.dto.Credentials;

@SuppressWarnings({"unused", "WeakerAccess"})
public class PeachCheckoutDto {

    public CheckoutRequestDto checkoutId;
    public Credentials credential;
}
