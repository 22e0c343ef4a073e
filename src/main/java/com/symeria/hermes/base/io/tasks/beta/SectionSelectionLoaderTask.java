/*
 * Builds the section picker list from the sections directly under the stored root. Each becomes a
 * FeedSectionItem carrying its label, image parameter, colour, index and bookmark state, and the
 * list is returned in FeedSectionItem's natural ordering.
 */
package com.symeria.hermes.base.io.tasks.beta;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SectionSelectionLoaderTask extends HermesAsyncTask<List<FeedSectionItem>> {

    private String siteKey;
    private long siteId;
    private String localeCode;

    public SectionSelectionLoaderTask(Context context, String siteKey, long siteId, String localeCode, BaseTaskCallback<List<FeedSectionItem>> callback) {
        super(context, callback);
        this.siteKey = siteKey;
        this.siteId = siteId;
        this.localeCode = localeCode;
    }


    @Override
    protected List<FeedSectionItem> exec() throws Exception {

        List<FeedSectionItem> feedSectionItems = new ArrayList<>();
        // The root is looked up in the section table, as in SectionLoaderTask.
        long rootSectionId = getHermesDatabase().sectionDao().getRootSectionId(siteKey, siteId, localeCode);
        // Only one level is loaded, unlike the recursive walk in SectionLoaderTask.
        List<SectionEntity> sections = getHermesDatabase().sectionDao().getSectionsForRoot(siteKey, siteId, localeCode, rootSectionId);

        for (SectionEntity mSection : sections) {
            String sectionImage = loadSectionImage(mSection.sectionId);

            FeedSectionItem feedSectionItem = FeedSectionItem.create(siteKey, siteId, localeCode, mSection.sectionId, rootSectionId, mSection.sectionLabel,
                    sectionImage, mSection.sectionColor, mSection.sectionIndex, true, mSection.bookmarked, mSection.bookmarkedIndex);
            feedSectionItems.add(feedSectionItem);
        }

        // Sorting relies on FeedSectionItem's own comparison, so the database order is not kept.
        Collections.sort(feedSectionItems);

        return feedSectionItems;
    }

    /**
     * Same key as insertCustomParams in the download tasks: type "section", the id as a string and
     * the "sectionImage" name.
     */
    private String loadSectionImage(long sectionId) {
        return getHermesDatabase().customParamDao().getCustomParam("section", "" + sectionId, "sectionImage");
    }
}
