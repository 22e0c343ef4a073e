/*
 * Builds the flat list of adapter items for the continuous feed on a background task. For each
 * bookmarked section it first refreshes that section's articles from the content API into the
 * local database. It then reads back up to adCount stored articles and emits them, followed by a
 * section "more" item and, when an ad unit is configured, an ad item. The constructor fixes the
 * per-section article limit once, and exec applies that limit to every section.
 */
package com.symeria.hermes.base.io.tasks.test;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.preferences.DfpPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.DeviceUtil;
import com.symeria.hermes.base.data.adapter.feed.BaseFeedItem;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;
import com.symeria.hermes.base.data.adapter.feed.FeedDfpAdItem;
import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;
import com.symeria.hermes.base.data.adapter.feed.FeedWebItem;
import com.symeria.hermes.base.data.room.RoomUtil;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.gson.ContentApiDeserializer;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.DfpAdViewUtil;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class GetContentForFeedTask extends HermesAsyncTask<List<BaseFeedItem>> {
    private String titleKey;
    private long editionId;
    private String dataSetKey;

    private boolean dfpAdsEnabled;
    private int adCount;

    public GetContentForFeedTask(Context context, String titleKey, long editionId, String dataSetKey, BaseTaskCallback<List<BaseFeedItem>> callback) {
        super(context, callback);
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;

        // Ads are on only when an ad unit id is configured for this context. The flag is read once
        // here and applies to every section of this run.
        this.dfpAdsEnabled = !TextUtils.isEmpty(DfpAdViewUtil.getDfpAdUnitId(context));
        // adCount also caps how many stored articles each section shows. A stored -1 gives 5, and
        // values below 4 are raised to 4, so a stored 2 becomes 4 on a phone. The tablet checks
        // below then override whatever was stored: 7 in landscape, 5 otherwise.
        this.adCount = DfpPreferences.get().getAdCount(context);
        if (this.adCount == -1) {
            this.adCount = 5;
        } else {
            //force a minimum of 4
            if (this.adCount < 4) {
                this.adCount = 4;
            }
        }

        if (DeviceUtil.isTabletInLandscape(context)) {
            this.adCount = 7;
        } else if (DeviceUtil.isTablet(context)) {
            this.adCount = 5;
        }
    }

    @Override
    protected List<BaseFeedItem> exec() throws Exception {
        List<BaseFeedItem> adapterItems = new ArrayList<>();
        int type = HermesPreferences.get().getContinuousFeedType(context);
        // Starts at 1 and rises by one per emitted ad item, so with ads on, the ad after the third
        // section gets 3.
        int adCounter = 1;
        List<SectionEntity> sections = getHermesDatabase().sectionDao().getSectionsBookmarked(titleKey, editionId, dataSetKey, 0L);
        for (SectionEntity sec : sections) {

            String sectionUrl = ConfigUtil.getContentApiSectionContent(context, sec.sectionId);

            // A failed request still lets the section render from whatever is already stored,
            // because the article list below is read from the database rather than from this
            // response.
            final Response response = executeRequest(new JsonGetRequest(sectionUrl));
            try {
                if (response.isSuccessful()) {
                    final List<ArticleEntity> parsedContent = gson.fromJson(response.body().charStream(), ContentApiDeserializer.getContentParsingType());
                    for (ArticleEntity articleEntity : parsedContent) {
                        RoomUtil.insertContentMappingEntity(getHermesDatabase(), titleKey, editionId, dataSetKey, sec.sectionId, articleEntity);
                    }
                }
            } finally {
                // Closing in finally releases the connection even when parsing or an insert
                // throws.
                response.body().close();
            }

            FeedSectionItem sectionMore = FeedSectionItem.createSectionMore(titleKey, editionId, dataSetKey, sec.sectionId, 0L,
                    sec.sectionLabel, sec.sectionIndex);

            // Reading back after the insert means the items reflect the merged local data,
            // including content stored by earlier runs.
            List<ArticleEntity> articles = getHermesDatabase().articleDao().getArticlesWithLimit(titleKey, editionId, dataSetKey, sec.sectionId, adCount);
            for (int i = 0; i < articles.size(); i++) {
                // For this one section id, a web item is placed just before its first article.
                // With no stored articles the loop never runs, so no web item is added.
                if (sec.sectionId == 7174715L && i == 0) {
                    String imageUrl = "http://media.example/public/titles/sectionimages/financial-indicators.png";
                    String financialIndicatorUrl = "http://indicators.example/indicators.htm";
                    String name = "Financial Indicator";

                    FeedWebItem feedWebItem = FeedWebItem.create(name, imageUrl, financialIndicatorUrl);
                    adapterItems.add(feedWebItem);
                }
                ArticleEntity item = articles.get(i);
                FeedContentItem contentItem = FeedContentItem.create(type, true, item.uid, titleKey, editionId,
                        dataSetKey, sec.sectionId, item.contentKey, item.headline, item.byline, item.summaryAbstract,
                        item.publishDate, item.thumbnailURL, item.index, item.bookmarked, sec.sectionLabel, item.imageCount, item.videoCount, item.audioCount);
                adapterItems.add(contentItem);
            }

            // Per section the order is: optional web item, articles, the more item, then the
            // optional ad. For example, two sections with ads give articles, more, ad 1, articles,
            // more, ad 2.
            adapterItems.add(sectionMore);

            if (dfpAdsEnabled) {
                adapterItems.add(FeedDfpAdItem.create(adCounter, sec.sectionLabel));
                adCounter++;
            }
        }


        return adapterItems;
    }
}
