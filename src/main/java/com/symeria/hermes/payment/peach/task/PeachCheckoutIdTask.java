/*
 * Asks the server for a payment checkout id. exec rejects an empty currency or an amount below 1,
 * then builds a checkout request with payment type "PA", registration enabled, a server
 * notification URL, an app callback URL and the stored account credentials. It posts this as JSON
 * and returns the id from the parsed answer. A non-successful HTTP status gives null, while
 * validation, network and parse failures are thrown out of exec.
 */
package com.symeria.hermes.payment.peach.task;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.tasks.BaseAsyncTask;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.R;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.symeria.hermes.payment.peach.dto.CheckoutRequestDto;
import com.symeria.hermes.payment.peach.dto.CheckoutResponseDto;
import com.symeria.hermes.payment.peach.dto.PeachCheckoutDto;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class PeachCheckoutIdTask extends BaseAsyncTask<String> {

    private String currency;
    private double amount;

    public PeachCheckoutIdTask(Context context, String currency, double amount, BaseTaskCallback<String> callback) {
        super(context, callback);
        this.currency = currency;
        this.amount = amount;
    }

    @Override
    protected String exec() throws Exception {
        // The amount check rejects zero, negative and fractional amounts under one, such as 0.5,
        // and TextUtils.isEmpty also rejects a null currency.
        if (TextUtils.isEmpty(currency) || amount < 1) {
            throw new IllegalArgumentException("Invalid currency or amount : " + currency + "/" + amount);
        }

        String baseURL = ConfigUtil.getBaseURL(context);
        String peachesCheckoutURL = ConfigUtil.getPeachesCheckoutURL(context);

        PeachCheckoutDto peachCheckoutDto = new PeachCheckoutDto();
        peachCheckoutDto.checkoutId = new CheckoutRequestDto();
        peachCheckoutDto.checkoutId.amount = amount;
        peachCheckoutDto.checkoutId.paymentType = "PA";
        peachCheckoutDto.checkoutId.createRegistration = true;
        peachCheckoutDto.checkoutId.currency = currency;
        // The path is appended with no separator, so the base URL has to end with "/" for the
        // notification URL to be well formed.
        peachCheckoutDto.checkoutId.notificationUrl = baseURL + "peaches/notification";
        peachCheckoutDto.checkoutId.shopperResultUrl = context.getString(R.string.peach_callback_scheme) + "://" + context.getString(R.string.peach_callback_host);
        //Credentials
        peachCheckoutDto.credential = BaobabAccountPreferences.get().getCredentials(context);

        JsonPostRequest request = new JsonPostRequest(peachesCheckoutURL, gson.toJson(peachCheckoutDto));
        Response executedResponse = executeRequest(request);

        // On success, string() reads the whole body and closes it. On failure the response is
        // closed explicitly so its connection is released before null is returned.
        if (executedResponse.isSuccessful()) {
            ResponseBody responseBody = executedResponse.body();
            String body = responseBody.string();
            CheckoutResponseDto dto = gson.fromJson(body, CheckoutResponseDto.class);
            return dto.id;
        } else {
            executedResponse.close();
            return null;
        }
    }
}
