package com.oppwa.mobile.connect.payment;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the OPPWA mobile SDK's BrandsValidation (card payment SDK, not served): the brands
 * the provider knows for a checkout.
 */
public class BrandsValidation implements Serializable {

    private final HashMap<String, Boolean> brandsValidationMap;

    public BrandsValidation(Map<String, Boolean> brandsValidationMap) {
        this.brandsValidationMap = new HashMap<>(brandsValidationMap);
    }

    public Map<String, Boolean> getBrandsValidationMap() {
        return brandsValidationMap;
    }
}
