/*
 * Lists selectable titles, either all of them or only the favourites, and passes the continuous
 * title key to each title query. Before the list is returned, each title gets its latest edition
 * date and its title-level custom parameters.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.RoomUtil;
import com.symeria.hermes.base.data.room.entities.TitleEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;

import java.util.List;

public class GetTitlesTask extends HermesAsyncTask<List<TitleEntity>> {

    private boolean favouritesOnly;

    public GetTitlesTask(Context ctx, boolean favouritesOnly, BaseTaskCallback<List<TitleEntity>> callback) {
        super(ctx, callback);
        this.favouritesOnly = favouritesOnly;
    }

    @Override
    protected List<TitleEntity> exec() throws Exception {

        String contTitleKey = ConfigUtil.getContinuousTitleKey(context);
        List<TitleEntity> titleEntities;
        if (favouritesOnly) {
            titleEntities = getHermesDatabase().titleDao().getTitlesSelectionFavs(contTitleKey);
        } else {
            titleEntities = getHermesDatabase().titleDao().getTitlesSelection(contTitleKey);
        }

        // When favourites are asked for but none are found, setAllTitlesSelected writes to the
        // database and the favourites query runs again. An empty favourite set therefore turns
        // into the selection that call produces instead of an empty result.
        if (favouritesOnly && titleEntities.size() == 0) {
            getHermesDatabase().titleDao().setAllTitlesSelected(contTitleKey);
            titleEntities = getHermesDatabase().titleDao().getTitlesSelectionFavs(contTitleKey);
        }

        // Each title costs two further queries here, one for the edition date and one for the
        // parameter map.
        for (TitleEntity titleEntity : titleEntities) {
            titleEntity.latestEditionDate = getHermesDatabase().editionDao().getLatestEditionDate(titleEntity.titleKey);
            titleEntity.parameters = RoomUtil.getCustomParamMap(getHermesDatabase(), "title", titleEntity.titleKey);
        }

        return titleEntities;
    }
}
