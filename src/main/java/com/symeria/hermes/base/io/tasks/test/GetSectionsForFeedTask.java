/*
 * Turns the stored sections under the root of one title, edition and data set into feed section
 * items. The items keep the order the database returns, and no network access is involved.
 */
package com.symeria.hermes.base.io.tasks.test;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.adapter.feed.BaseFeedItem;
import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class GetSectionsForFeedTask extends HermesAsyncTask<List<BaseFeedItem>> {
    private String titleKey;
    private long editionId;
    private String dataSetKey;

    public GetSectionsForFeedTask(Context context, String titleKey, long editionId, String dataSetKey, BaseTaskCallback<List<BaseFeedItem>> callback) {
        super(context, callback);
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
    }

    @Override
    protected List<BaseFeedItem> exec() throws Exception {
        List<BaseFeedItem> adapterItems = new ArrayList<>();
        List<SectionEntity> sections = getHermesDatabase().sectionDao().getSectionsForRoot(titleKey, editionId, dataSetKey, 0L);
        for (SectionEntity sec : sections) {
            // Each item gets an empty string in the slot after the label and a true flag. Colour,
            // index and bookmark state come straight from the stored section.
            FeedSectionItem sectionItem = FeedSectionItem.create(titleKey, editionId, dataSetKey, sec.sectionId, 0L,
                    sec.sectionLabel, "", sec.sectionColor, sec.sectionIndex, true, sec.bookmarked, sec.bookmarkedIndex);

            adapterItems.add(sectionItem);
        }
        return adapterItems;
    }
}
