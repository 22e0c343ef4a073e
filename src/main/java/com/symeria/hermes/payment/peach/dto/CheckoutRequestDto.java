package com.symeria.hermes.payment.peach.dto;

/**
 * Plain field holder for a checkout request, nested in PeachCheckoutDto beside the credentials.
 */
public class CheckoutRequestDto {

    public double amount;
    public String currency;
    public String paymentType;
    public boolean createRegistration;
    public String notificationUrl;
    public String shopperResultUrl;

}
