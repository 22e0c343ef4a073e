/*
 * Loads the title entity for the continuous title key from the configuration and attaches its
 * title-level custom parameters as a map.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.RoomUtil;
import com.symeria.hermes.base.data.room.entities.TitleEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;

public class GetSingleEditionTitleTask extends HermesAsyncTask<TitleEntity> {

    public GetSingleEditionTitleTask(Context ctx, BaseTaskCallback<TitleEntity> callback) {
        super(ctx, callback);
    }

    @Override
    protected TitleEntity exec() throws Exception {
        String singleTitleKey = ConfigUtil.getContinuousTitleKey(context);

        TitleEntity titleEntity = getHermesDatabase().titleDao().getSingleEditionTitle(singleTitleKey);
        // The parameters are looked up with the titleKey read back from the loaded entity, under
        // the "title" parameter type.
        titleEntity.parameters = RoomUtil.getCustomParamMap(getHermesDatabase(), "title", titleEntity.titleKey);
        return titleEntity;
    }
}
