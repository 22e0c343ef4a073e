package com.oppwa.mobile.connect.payment.token;

/**
 * Stand-in for the OPPWA mobile SDK's Token (card payment SDK, not served): a stored payment
 * method. unnamed.CheckoutListener names the type only.
 */
public class Token {
}
