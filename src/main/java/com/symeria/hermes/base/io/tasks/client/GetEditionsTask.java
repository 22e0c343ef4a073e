/*
 * Lists the stored editions of one title as TitleEditionDto objects, copying uid, edition id and
 * edition date from each EditionEntity.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.dto.TitleEditionDto;
import com.symeria.hermes.base.data.room.entities.EditionEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class GetEditionsTask extends HermesAsyncTask<ArrayList<TitleEditionDto>> {

    private String titleKey;

    public GetEditionsTask(Context ctx, String titleKey, BaseTaskCallback<ArrayList<TitleEditionDto>> callback) {
        super(ctx, callback);
        this.titleKey = titleKey;
    }

    @Override
    protected ArrayList<TitleEditionDto> exec() throws Exception {

        // Always returns a new ArrayList, which is empty when the title has no editions, so
        // callers get a mutable list of their own.
        ArrayList<TitleEditionDto> editions = new ArrayList<>();
        List<EditionEntity> entities = getHermesDatabase().editionDao().getEditionsForTitle(titleKey);
        for (EditionEntity entity : entities) {
            TitleEditionDto dto = new TitleEditionDto();
            dto.uid = entity.uid;
            // The title key comes from the task argument, not from the entity, so every DTO
            // carries the requested key.
            dto.titleKey = titleKey;
            dto.editionId = entity.editionId;
            dto.editionDate = entity.editionDate;
            editions.add(dto);
        }
        return editions;
    }
}
