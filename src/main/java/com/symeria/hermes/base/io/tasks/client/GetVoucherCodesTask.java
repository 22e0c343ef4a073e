/*
 * Reads voucher details stored as a JSON string in the global custom parameter for the configured
 * tenant and parses them into VoucherInfoItem objects.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.VoucherInfoItem;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GetVoucherCodesTask extends HermesAsyncTask<List<VoucherInfoItem>> {

    public GetVoucherCodesTask(Context ctx, BaseTaskCallback<List<VoucherInfoItem>> callback) {
        super(ctx, callback);
    }

    @Override
    protected List<VoucherInfoItem> exec() throws Exception {
        List<VoucherInfoItem> voucherCodes = null;

        String tenantKey = ConfigUtil.getTenantKey(context);
        String voucherCodesStr = getHermesDatabase().customParamDao().getCustomParam("global", tenantKey, "voucherDetails");
        // When the parameter is absent, the task returns null rather than an empty list, so
        // callers must handle both.
        if (voucherCodesStr != null) {
            Type listType = new TypeToken<ArrayList<VoucherInfoItem>>() {
            }.getType();
            // Uses the gson field from the superclass with a TypeToken that keeps the ArrayList
            // element type.
            voucherCodes = gson.fromJson(voucherCodesStr, listType);
        }

        return voucherCodes;
    }
}
