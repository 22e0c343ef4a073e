/*
 * Registers a finished checkout. The configured register URL has its {checkoutId} and {productKey}
 * placeholders filled from the constructor argument and from the product key in the local
 * database. The stored credentials are posted as JSON and the body is parsed into
 * RegisterResponseDto whatever the HTTP status. When that status is "error", the text after
 * "error-message=" in the message is copied into the error field.
 */
package com.symeria.hermes.payment.peach.task;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.okhttp.request.JsonPostRequest;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.Credentials;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.symeria.hermes.payment.peach.dto.RegisterResponseDto;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Response;

public class PeachRegisterPaymentTask extends HermesAsyncTask<RegisterResponseDto> {
    private String checkoutId;
    /**
     * The group is greedy, so it runs up to the last comma in the message: "error-message=A, b=1,
     * c=2" yields "A, b=1".
     */
    private String errorPattern = "error-message=(.*),";

    public PeachRegisterPaymentTask(Context context, String checkoutId, BaseTaskCallback<RegisterResponseDto> baseTaskCallback) {
        super(context, baseTaskCallback);

        this.checkoutId = checkoutId;
    }

    @Override
    protected RegisterResponseDto exec() throws Exception {
        String productKey = getHermesDatabase().productDao().getProductKey();
        String registerPaymentUrl = ConfigUtil.getPeachesRegisterURL(context);
        // String.replace substitutes every occurrence of the placeholder and throws
        // NullPointerException if checkoutId or productKey is null.
        registerPaymentUrl = registerPaymentUrl.replace("{checkoutId}", checkoutId);
        registerPaymentUrl = registerPaymentUrl.replace("{productKey}", productKey);
        Credentials credentials = BaobabAccountPreferences.get().getCredentials(context);

        JsonPostRequest request = new JsonPostRequest(registerPaymentUrl, gson.toJson(credentials));
        Response response = executeRequest(request);

        if (response == null) {
            throw new Exception("Response is null from register payment");
        }

        String body = response.body().string();
        RegisterResponseDto dto = gson.fromJson(body, RegisterResponseDto.class);
        // TextUtils.equals tolerates a null status, so responses without one skip extraction.
        if (TextUtils.equals(dto.status, "error")) {
            Pattern pattern = Pattern.compile(errorPattern);
            Matcher matcher = pattern.matcher(dto.message);
            // When the pattern does not match, dto.error keeps whatever value was parsed from the
            // body.
            if (matcher.find()) {
                dto.error = matcher.group(1);
            }
        }
        return dto;
    }
}
