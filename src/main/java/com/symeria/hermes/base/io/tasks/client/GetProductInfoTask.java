/*
 * Reads the single product row from the local database through the product DAO and returns it
 * unchanged. The task takes no arguments beyond the context and the callback.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.entities.ProductEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

public class GetProductInfoTask extends HermesAsyncTask<ProductEntity> {

    public GetProductInfoTask(Context context, BaseTaskCallback<ProductEntity> callback) {
        super(context, callback);
    }

    @Override
    protected ProductEntity exec() throws Exception {

        return getHermesDatabase().productDao().getProduct();
    }
}
