/*
 * Saves the user's title selection: each title in the given list gets its list position as its
 * selection order, and that order is written to the database together with its selected flag. The
 * task returns true if at least one title is selected.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.entities.TitleEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

import java.util.List;

public class SetTitlesSelectedTask extends HermesAsyncTask<Boolean> {

    private List<TitleEntity> titleEntities;

    public SetTitlesSelectedTask(final Context context, final List<TitleEntity> titleEntities,
                                 final BaseTaskCallback<Boolean> callback) {
        super(context, callback);
        this.titleEntities = titleEntities;
    }

    @Override
    protected Boolean exec() throws Exception {
        boolean selected = false;
        for (int i = 0; i < titleEntities.size(); i++) {
            TitleEntity titleEntity = titleEntities.get(i);
            // The order comes from the list position whether or not the title is selected. For
            // example, with three titles the orders are 0, 1 and 2. An empty list writes nothing
            // and returns false.
            titleEntity.selectedOrder = i;
            getHermesDatabase().titleDao().updateTitleSelection(titleEntity.titleKey, titleEntity.selected, titleEntity.selectedOrder);
            if (titleEntity.selected) {
                selected = true;
            }
        }
        return selected;
    }
}
