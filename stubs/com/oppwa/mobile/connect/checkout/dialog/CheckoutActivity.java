package com.oppwa.mobile.connect.checkout.dialog;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the OPPWA mobile SDK's CheckoutActivity (card payment SDK's checkout screen, not
 * served; billing). No card form is shown: the screen closes at once, unpaid (RESULT_CANCELED).
 */
public class CheckoutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
