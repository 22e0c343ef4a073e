/*
 * Builds feed lists from the local database in two modes chosen by the factory methods. My news
 * (feedType 0) walks the sections under the edition's root. With showAll it lists every section as
 * a tile with image, colour and bookmark state. Otherwise it takes the bookmarked sections and
 * adds up to adCount articles for each, then a "more" item and an ad. Section feed (feedType 1)
 * lists every article of one section with an ad after each adCount articles, then each subsection
 * that has articles. Ad numbers from dfpCount run on across the whole list.
 */
package com.symeria.hermes.base.io.tasks.beta;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.preferences.DfpPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.DeviceUtil;
import com.symeria.hermes.base.data.adapter.feed.BaseFeedItem;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;
import com.symeria.hermes.base.data.adapter.feed.FeedDfpAdItem;
import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;
import com.symeria.hermes.base.data.adapter.feed.FeedWebItem;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.DfpAdViewUtil;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.ArrayList;
import java.util.List;

public class GetFeedItemsTask extends HermesAsyncTask<List<BaseFeedItem>>  {

    // 0 = my news feed, 1 = section feed
    private int feedType;
    private String titleKey;
    private long editionId;
    private String dataSetKey;
    private long sectionId;
    private boolean showAll;
    private boolean dfpAdsEnabled;
    private int adCount;

    /**
     * My-news mode; sectionId is set to -1 because exec looks up the root section itself.
     */
    public static GetFeedItemsTask forMyNews(Context context, String titleKey, long editionId, String dataSetKey, boolean showAll, BaseTaskCallback<List<BaseFeedItem>> callback) {
        return new GetFeedItemsTask(context, 0, titleKey, editionId, dataSetKey, -1, showAll, callback);
    }

    /**
     * Section mode for one section; showAll is only read in my-news mode, so it is passed as
     * false.
     */
    public static GetFeedItemsTask forSectionVertical(Context context, String titleKey, long editionId, String dataSetKey, long sectionId, BaseTaskCallback<List<BaseFeedItem>> callback) {
        return new GetFeedItemsTask(context, 1, titleKey, editionId, dataSetKey, sectionId, false, callback);
    }

    private GetFeedItemsTask(Context context, int feedType, String titleKey, long editionId, String dataSetKey, long sectionId, boolean showAll, BaseTaskCallback<List<BaseFeedItem>> callback) {
        super(context, callback);

        this.feedType = feedType;
        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
        this.sectionId = sectionId;
        this.showAll = showAll;

        // On phones -1 becomes 5 and anything under 4 becomes 4, e.g. 3 becomes 4; tablets then
        // override it with 7 in landscape or 5 otherwise.
        dfpAdsEnabled = !TextUtils.isEmpty(DfpAdViewUtil.getDfpAdUnitId(context));
        adCount = DfpPreferences.get().getAdCount(context);
        if (adCount == -1) {
            adCount = 5;
        }
        else if (adCount < 4)
            adCount = 4;

        if (DeviceUtil.isTabletInLandscape(context))
            adCount = 7;
        else if (DeviceUtil.isTablet(context))
            adCount = 5;
    }

    @Override
    protected List<BaseFeedItem> exec() throws Exception {

        List<BaseFeedItem> feedItems = new ArrayList<>();
        int continuousFeedType = HermesPreferences.get().getContinuousFeedType(context);

        if (feedType == 0) {
            // The root id scopes both section queries; showAll picks between all sections under
            // the root and only the bookmarked ones.
            long rootSectionId = getHermesDatabase().sectionDao().getRootSectionId(titleKey, editionId, dataSetKey);
            List<SectionEntity> sections = showAll ? getHermesDatabase().sectionDao().getSectionsForRoot(titleKey, editionId, dataSetKey, rootSectionId) :
                    getHermesDatabase().sectionDao().getSectionsBookmarked(titleKey, editionId, dataSetKey, rootSectionId);

            int dfpCount = 1;
            for (SectionEntity section : sections) {
                String sectionImage = getSectionImage(section.sectionId);
                // Tile mode: one FeedSectionItem per section carrying showAll and the bookmark
                // fields, with no articles or ads.
                if (showAll) {
                    feedItems.add(FeedSectionItem.create(titleKey, editionId, dataSetKey, section.sectionId, rootSectionId,
                            section.sectionLabel, sectionImage, section.sectionColor, section.sectionIndex,
                            showAll, section.bookmarked, section.bookmarkedIndex));
                }
                else {
                    // Created first but appended after the section's articles, so each bookmarked
                    // section reads: articles, "more" item, ad.
                    FeedSectionItem feedSectionItem = FeedSectionItem.createSectionMore(titleKey, editionId, dataSetKey,
                            section.sectionId, rootSectionId, section.sectionLabel, section.sectionIndex);

                    // adCount is also passed as the per-section article limit, so a phone with 5
                    // shows at most 5 articles per section.
                    List<ArticleEntity> articleEntities = getHermesDatabase().articleDao().getArticlesWithLimit(titleKey, editionId, dataSetKey, section.sectionId, adCount);
                    for (int a = 0; a < articleEntities.size(); a++) {
                        // The web item for section id 7174715 goes before its first article; if
                        // that section has no articles, none is added.
                        if (section.sectionId == 7174715 && a == 0) {
                            feedItems.add(FeedWebItem.create("Financial Indicator", "http://assets.example/public/titles/sectionimages/financial-indicators.png", "http://indicators.example/indicators.htm"));
                        }
                        ArticleEntity articleEntity = articleEntities.get(a);
                        // feedType == 0 is always true on this branch and always false in the
                        // section branch below.
                        feedItems.add(FeedContentItem.create(continuousFeedType, feedType == 0, articleEntity.uid, titleKey, editionId, dataSetKey,
                                section.sectionId, articleEntity.contentKey, articleEntity.headline, articleEntity.byline, articleEntity.summaryAbstract,
                                articleEntity.publishDate, articleEntity.thumbnailURL,
                                articleEntity.index, articleEntity.bookmarked, section.sectionLabel,
                                articleEntity.imageCount, articleEntity.videoCount, articleEntity.audioCount));
                    }

                    feedItems.add(feedSectionItem);
                    // One ad per section in this mode, however many articles it had.
                    if (dfpAdsEnabled) {
                        feedItems.add(FeedDfpAdItem.create(dfpCount, section.sectionLabel));
                        dfpCount++;
                    }
                }
            }
        }
        else {
            SectionEntity sectionMain = getHermesDatabase().sectionDao().getSectionById(titleKey, editionId, dataSetKey, sectionId);
            // Every article of the main section is listed, unlike the subsections below, whose
            // lists are limited to adCount.
            List<ArticleEntity> articleEntities = getHermesDatabase().articleDao().getArticlesForSection(titleKey, editionId, dataSetKey, sectionMain.sectionId);
            int count = 0;
            int dfpCount = 1;
            for (int a = 0; a < articleEntities.size(); a++) {
                if (sectionMain.sectionId == 7174715 && a == 0) {
                    feedItems.add(FeedWebItem.create("Financial Indicator", "http://assets.example/public/titles/sectionimages/financial-indicators.png", "http://indicators.example/indicators.htm"));
                }
                ArticleEntity articleEntity = articleEntities.get(a);
                feedItems.add(FeedContentItem.create(continuousFeedType, feedType == 0, articleEntity.uid, titleKey, editionId, dataSetKey, sectionMain.sectionId, articleEntity.contentKey,
                        articleEntity.headline, articleEntity.byline, articleEntity.summaryAbstract, articleEntity.publishDate, articleEntity.thumbnailURL,
                        articleEntity.index, articleEntity.bookmarked,
                        sectionMain.sectionLabel, articleEntity.imageCount, articleEntity.videoCount, articleEntity.audioCount));

                count++;
                // Ad after each adCount articles. Example, phone with adCount 5 and 11 articles:
                // ads numbered 1 and 2 after articles 5 and 10, and the first subsection ad
                // becomes 3.
                if (dfpAdsEnabled && count == adCount) {
                    feedItems.add(FeedDfpAdItem.create(dfpCount, sectionMain.sectionLabel));
                    dfpCount++;
                    count = 0;
                }
            }

            // Subsections without any article are skipped entirely: no header and no ad.
            List<SectionEntity> sections = getHermesDatabase().sectionDao().getSubsections(titleKey, editionId, dataSetKey, sectionMain.sectionId);
            for (SectionEntity section : sections) {


                String sectionImage = getSectionImage(section.sectionId);
                articleEntities = getHermesDatabase().articleDao().getArticlesWithLimit(titleKey, editionId, dataSetKey, section.sectionId, adCount);

                if (articleEntities.size() > 0) {
                    // The parent id passed is the requested sectionId; showAll and bookmarked are
                    // fixed to false here.
                    feedItems.add(FeedSectionItem.create(titleKey, editionId, dataSetKey, section.sectionId,
                            sectionId, section.sectionLabel, sectionImage, section.sectionColor,
                            section.sectionIndex, false, false, section.bookmarkedIndex));

                    for (ArticleEntity articleEntity : articleEntities) {
                        feedItems.add(FeedContentItem.create(continuousFeedType, feedType == 0, articleEntity.uid, titleKey, editionId, dataSetKey,
                                section.sectionId, articleEntity.contentKey, articleEntity.headline, articleEntity.byline, articleEntity.summaryAbstract,
                                articleEntity.publishDate, articleEntity.thumbnailURL,
                                articleEntity.index, articleEntity.bookmarked, section.sectionLabel,
                                articleEntity.imageCount, articleEntity.videoCount, articleEntity.audioCount));
                    }
                    if (dfpAdsEnabled) {
                        feedItems.add(FeedDfpAdItem.create(dfpCount, section.sectionLabel));
                        dfpCount++;
                    }
                }

            }
        }
        return feedItems;
    }

    /**
     * Reads the sectionImage custom parameter keyed by the section id as text, e.g. 42 becomes
     * "42".
     */
    private String getSectionImage(long sectionId) {
        return getHermesDatabase().customParamDao().getCustomParam("section", "" + sectionId, "sectionImage");
    }
}
