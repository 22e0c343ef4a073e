/*
 * Displays the user's stored card. On creation the activity runs PeachGetCardDetailsTask, and on
 * success it parses the returned JSON string and writes the payment brand and last four digits
 * into a text view. It is launched through startManagement with the manage request code, and
 * PeachPaymentsProvider reports any result for that code as success.
 */
package com.symeria.hermes.payment.peach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.symeria.athena.BaseActivity;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.hermes.R;
import com.symeria.hermes.base.data.room.entities.ProductEntity;
import com.symeria.hermes.payment.peach.task.PeachGetCardDetailsTask;

public class PeachManageActivity extends BaseActivity {

    /**
     * The request code is the one PeachPaymentsProvider matches for card management.
     */
    public static void startManagement(Activity activity, ProductEntity product) {
        Intent intent = new Intent(activity, PeachManageActivity.class);
        intent.putExtra("com.symeria.hermes.base.extra.product", product);
        activity.startActivityForResult(intent, PeachPaymentsProvider.REQUEST_CODE_PEACHES_MANAGE);
    }

    private ProductEntity product;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage);

        product = getIntent().getParcelableExtra("com.symeria.hermes.base.extra.product");

        loadCardDetails();

    }

    private void loadCardDetails() {
        // Only the success path is handled here; the card text is filled once the task returns the
        // JSON string.
        new PeachGetCardDetailsTask(this, new SimpleTaskCallback<String>() {
            @Override
            public void onTaskSuccess(String result) {
                PeachManageActivity.this.handleCardDetails(result);
            }
        }).run();
    }

    private void handleCardDetails(String cards) {
        // Expects a top-level string "paymentBrand" and a nested "card" object with "last4Digits".
        // For example, {"paymentBrand":"VISA","card":{"last4Digits":"1234"}} formats manage_card
        // with VISA and 1234.
        JsonObject card = new JsonParser().parse(cards).getAsJsonObject();
        ((TextView) findViewById(R.id.tv_manage_card)).setText(getString(R.string.manage_card,
                card.get("paymentBrand").getAsString(), card.getAsJsonObject("card").get("last4Digits").getAsString()));
    }

    //region Overrides

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    //endregion
}
