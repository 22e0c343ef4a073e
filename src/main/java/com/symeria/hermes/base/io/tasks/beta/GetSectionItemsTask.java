/*
 * Loads one section's feed, or signals that its subsections should be shown instead. When
 * subsections are allowed and the database has at least one for the section, showSubsections is
 * set and items stays empty. Otherwise every article mapped to the section is listed, with a web
 * item before the first one for section id 7174715 and an ad after each adCount articles when an
 * ad unit id is configured.
 */
package com.symeria.hermes.base.io.tasks.beta;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.preferences.DfpPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.adapter.feed.BaseFeedItem;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;
import com.symeria.hermes.base.data.adapter.feed.FeedDfpAdItem;
import com.symeria.hermes.base.data.adapter.feed.FeedWebItem;
import com.symeria.hermes.base.data.adapter.feed.SectionItemsDto;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.DfpAdViewUtil;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.ArrayList;
import java.util.List;

public class GetSectionItemsTask extends HermesAsyncTask<SectionItemsDto>  {

    private String titleKey;
    private long editionId;
    private String dataSetKey;
    private long sectionId;
    private boolean dfpAdsEnabled;
    private int adCount;
    private boolean allowSubsections;

    public GetSectionItemsTask(Context context, String titleKey, long editionId, String dataSetKey, long sectionId, boolean allowSubsections, BaseTaskCallback<SectionItemsDto> callback) {
        super(context, callback);

        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
        this.sectionId = sectionId;
        this.allowSubsections = allowSubsections;

        // No tablet override applies here: the interval is the preference, with -1 becoming 5 and
        // values under 4 raised to 4.
        dfpAdsEnabled = !TextUtils.isEmpty(DfpAdViewUtil.getDfpAdUnitId(context));
        adCount = DfpPreferences.get().getAdCount(context);
        if (adCount == -1) {
            adCount = 5;
        }
        else if (adCount < 4)
            adCount = 4;
    }

    @Override
    protected SectionItemsDto exec() throws Exception {

        SectionItemsDto sectionItemsDto = new SectionItemsDto();
        List<BaseFeedItem> feedItems = new ArrayList<>();

        /**
         * decide if we show the subsections instead
         */
        sectionItemsDto.showSubsections = allowSubsections &&
                getHermesDatabase().sectionDao().getSubsectionCount(titleKey, editionId, dataSetKey, sectionId) > 0;

        // When subsections are shown, no article query runs and items is set to an empty list, not
        // null.
        if (!sectionItemsDto.showSubsections) {
            int continuousFeedType = HermesPreferences.get().getContinuousFeedType(context);
            // The label is looked up by sectionId alone and is used on every content item and
            // every ad.
            String sectionName = getHermesDatabase().sectionDao().getSectionLabel(sectionId);
            List<ArticleEntity> articleEntities = getHermesDatabase().articleDao().getContentMappingForSection(titleKey, editionId, dataSetKey, sectionId);

            int count = 0;
            int dfpCount = 1;
            for (int a = 0; a < articleEntities.size(); a++) {
                if (sectionId == 7174715 && a == 0) {
                    feedItems.add(FeedWebItem.create("Financial Indicator",
                            "http://assets.example/public/titles/sectionimages/financial-indicators.png",
                            "http://indicators.example/indicators.htm"));
                }
                ArticleEntity articleEntity = articleEntities.get(a);
                // The second argument is false for every item in this task.
                feedItems.add(FeedContentItem.create(continuousFeedType, false, articleEntity.uid, titleKey, editionId, dataSetKey, sectionId, articleEntity.contentKey,
                        articleEntity.headline, articleEntity.byline, articleEntity.summaryAbstract, articleEntity.publishDate, articleEntity.thumbnailURL,
                        articleEntity.index, articleEntity.bookmarked,
                        sectionName, articleEntity.imageCount, articleEntity.videoCount, articleEntity.audioCount));

                count++;
                // Example: adCount 4 and 9 articles give ads numbered 1 and 2 after articles 4 and
                // 8; the last article is not followed by an ad.
                if (dfpAdsEnabled && count == adCount) {
                    feedItems.add(FeedDfpAdItem.create(dfpCount, sectionName));
                    dfpCount++;
                    count = 0;
                }
            }
        }

        sectionItemsDto.items = feedItems;

        return sectionItemsDto;
    }
}
