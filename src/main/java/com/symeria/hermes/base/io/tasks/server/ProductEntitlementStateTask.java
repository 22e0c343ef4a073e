/*
 * Refreshes the stored product entitlement state through a product key request for the key held in
 * ProductPreferences. Before the request it stores a placeholder DecryptKey with source "NONE" and
 * state "UNKNOWN". Only a status-0 result replaces that placeholder, so a failed request leaves
 * the state UNKNOWN.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;

import com.symeria.athena.preferences.ProductPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.DecryptKey;
import com.symeria.hermes.base.io.exception.HermesActionException;
import com.symeria.hermes.base.io.tasks.AuthActionResult;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

public class ProductEntitlementStateTask extends KeyRequestTask{


    public ProductEntitlementStateTask(Context context, BaseTaskCallback<DecryptKey> taskCallback) {
        super(context, TYPE_PRODUCT, null, taskCallback);
    }

    @Override
    public AuthActionResult<DecryptKey> execAuthAction() throws Exception {
        // The value is set here because the constructor passes null. A null product key returns an
        // error result before any request is made, and the stored state stays unchanged.
        this.value = ProductPreferences.get().getKey(context);
        if (this.value == null){
            return new AuthActionResult<>(new HermesActionException(-1, "Value for ProductEntitlementState is null"));
        }

        DecryptKey decryptKey = new DecryptKey();
        decryptKey.setKeySource("NONE");
        DecryptKey.Parameters parameters = new DecryptKey.Parameters();
        parameters.setState("UNKNOWN");
        decryptKey.setParameters(parameters);

        BaobabAccountPreferences.get().setProductState(context, decryptKey);

        // The parent builds its URL from the value set above and the TYPE_PRODUCT type passed in
        // the constructor, giving base + "product/" + key.
        AuthActionResult<DecryptKey> actionResult = super.execAuthAction();
        if (actionResult.getStatus() == 0){
            BaobabAccountPreferences.get().setProductState(context, actionResult.getResult());
        }

        return actionResult;
    }
}
