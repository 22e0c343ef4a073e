/*
 * Saves the favourite flag of every given feed section and gives the favourite ones consecutive
 * order numbers. It first checks that at least one section is a favourite. If none is, it writes
 * nothing and returns false. Otherwise it writes each section's flag and number through the
 * section DAO and returns true.
 */
package com.symeria.hermes.base.io.tasks.beta;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

import java.util.List;

public class SetMyNewsSectionFavouriteTask extends HermesAsyncTask<Boolean> {

    private List<FeedSectionItem> sections;

    public SetMyNewsSectionFavouriteTask(Context ctx, List<FeedSectionItem> sections, BaseTaskCallback<Boolean> callback) {
        super(ctx, callback);
        this.sections = sections;
    }

    @Override
    protected Boolean exec() throws Exception {
        boolean hasFav = false;
        for (FeedSectionItem section : sections) {
            if (section.isFavSection.get()) {
                hasFav = true;
                break;
            }
        }

        if (!hasFav) {
            return false;
        }

        // Favourites get 0, 1, 2 and so on in list order, and non-favourites always get 0. For
        // example, flags [true, false, true] write the numbers 0, 0, 1.
        int favId = 0;
        for (FeedSectionItem section : sections) {
            boolean fav = section.isFavSection.get();
            getHermesDatabase().sectionDao().setBookmarked(section.titleKey, section.editionId, section.dataSetKey, section.sectionId, fav, (fav ? favId : 0));
            if (fav) {
                favId++;
            }
        }

        return true;
    }
}
