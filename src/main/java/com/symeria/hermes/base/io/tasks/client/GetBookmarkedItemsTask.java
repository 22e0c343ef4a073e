/*
 * Builds display rows for bookmarks from the same two-data-set bookmark query used by the
 * bookmarked-articles task. Each bookmarked article is copied into a BookmarkItemDto and then
 * given title and section labels and styling. The continuous title gets the app's primary colour,
 * while any other title takes its tint colour and logo URL from title-level custom parameters.
 * Rows keep the order of the DAO result.
 */
package com.symeria.hermes.base.io.tasks.client;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.dto.BookmarkItemDto;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;

import java.util.ArrayList;
import java.util.List;

public class GetBookmarkedItemsTask extends HermesAsyncTask<List<BookmarkItemDto>> {

    public GetBookmarkedItemsTask(Context ctx, BaseTaskCallback<List<BookmarkItemDto>> callback) {
        super(ctx, callback);
    }

    @Override
    protected List<BookmarkItemDto> exec() throws Exception {

        List<BookmarkItemDto> items = new ArrayList<>();
        String dataSetKey = BaobabAccountPreferences.get().getDataSetKeyForAcc(context);

        String contDataSetKey = ConfigUtil.getContinuousDataSetKey(context);
        List<ArticleEntity> articles = getHermesDatabase().articleDao().getBookmarkedArticles(dataSetKey, contDataSetKey);
        // Each article triggers its own label and custom-parameter lookups, so the number of
        // queries grows with the number of bookmarks.
        for (ArticleEntity article : articles) {
            BookmarkItemDto item = new BookmarkItemDto();
            item.uid = article.uid;
            item.titleKey = article.titleKey;
            item.editionId = article.editionId;
            item.dataSetKey = article.dataSetKey;
            item.sectionId = article.sectionId;
            item.contentKey = article.contentKey;
            item.headline = article.headline;
            item.summary = article.summaryHeadline;
            item.date = article.publishDate;
            item.thumbnailUrl = article.thumbnailURL;
            item.titleLabel = getHermesDatabase().titleDao().getTitleLabel(item.titleKey);
            // The section label is looked up by section id alone, without title or edition.
            item.sectionLabel = getHermesDatabase().sectionDao().getSectionLabel(item.sectionId);
            if (item.titleKey.equals(ConfigUtil.getContinuousTitleKey(context))) {
                // Continuous-title rows leave titleLogo unset. Their colour is the resolved
                // colorPrimary value turned into a string through ResourceUtil.
                item.titleColor = ResourceUtil.getColorStringFromInt(context.getResources().getColor(R.color.colorPrimary));
            } else {
                item.titleColor = getHermesDatabase().customParamDao().getCustomParam("title", item.titleKey, "tintColour");
                item.titleLogo = getHermesDatabase().customParamDao().getCustomParam("title", item.titleKey, "android_logo_url");
            }
            items.add(item);
        }

        return items;
    }
}
