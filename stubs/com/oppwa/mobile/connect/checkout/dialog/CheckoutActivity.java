package com.oppwa.mobile.connect.checkout.dialog;

import android.app.Activity;

/**
 * Stand-in for the OPPWA mobile SDK's CheckoutActivity (card payment SDK's checkout screen, not
 * served). unnamed.DropInButton names it only as the screen its intents open.
 */
public class CheckoutActivity extends Activity {
}
