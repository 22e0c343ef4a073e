/*
 * Builds a feed list for a section from the local database. With only that section, it lists every
 * article and adds an ad after each run of adInterval articles. With the section and those under
 * it, it lists each one cut to adInterval articles, closed by a "more" item and, when an ad unit
 * id is set, an ad. The constructor fixes the ad interval from preferences and device type, and
 * exec assembles web, content, section and ad items in display order.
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

public class FeedSectionsItemsTask extends HermesAsyncTask<List<BaseFeedItem>> {

    private String titleKey;
    private long editionId;
    private String dataSetKey;
    private long sectionId;
    private boolean sectionOnly;
    private boolean dfpAdsEnabled;
    private int adInterval;
    private boolean tabletLayout;

    public FeedSectionsItemsTask(Context context, String titleKey, long editionId, String dataSetKey, long sectionId, boolean sectionOnly, BaseTaskCallback<List<BaseFeedItem>> callback) {
        super(context, callback);

        this.titleKey = titleKey;
        this.editionId = editionId;
        this.dataSetKey = dataSetKey;
        this.sectionId = sectionId;
        this.sectionOnly = sectionOnly;

        // Ads are added only when an ad unit id is configured.
        dfpAdsEnabled = !TextUtils.isEmpty(DfpAdViewUtil.getDfpAdUnitId(context));
        // A preference of -1 becomes 5 and anything below 4 is raised to 4 (e.g. 2 becomes 4, 9
        // stays 9); tablets then override it with 6 in landscape or 4 otherwise and switch on
        // tabletLayout.
        adInterval = DfpPreferences.get().getAdCount(context);
        if (adInterval == -1) {
            adInterval = 5;
        }
        else if (adInterval < 4)
            adInterval = 4;

        if (DeviceUtil.isTabletInLandscape(context)) {
            adInterval = 6;
            tabletLayout = true;
        }
        else if (DeviceUtil.isTablet(context)) {
            adInterval = 4;
            tabletLayout = true;
        }
    }

    @Override
    protected List<BaseFeedItem> exec() throws Exception {

        List<BaseFeedItem> feedItems = new ArrayList<>();
        int continuousFeedType = HermesPreferences.get().getContinuousFeedType(context);
        List<SectionEntity> sections;

        if (sectionOnly) {
            SectionEntity sectionMain = getHermesDatabase().sectionDao().getSectionById(titleKey, editionId, dataSetKey, sectionId);
            sections = new ArrayList<>();
            sections.add(sectionMain);
        }
        else {
            sections = new ArrayList<>();
            sections.add(getHermesDatabase().sectionDao().getSectionById(titleKey, editionId, dataSetKey, sectionId));
            sections.addAll(getHermesDatabase().sectionDao().getSectionsForRoot(titleKey, editionId, dataSetKey, sectionId));
        }

        // override if there is a single section.
        if (sections.size() == 1) sectionOnly = true;

        int count = 0;
        int dfpCount = 1;
        // When the list holds one section, sectionOnly has just been forced true and every article
        // is listed with inline ads; with several, each section gives at most adInterval articles
        // and inline ad counting is skipped.
        for (SectionEntity sectionEntity : sections) {

            List<ArticleEntity> articleEntities = sections.size() > 1 ?
                    getHermesDatabase().articleDao().getArticlesWithLimit(titleKey, editionId, dataSetKey, sectionEntity.sectionId, adInterval) :
                    getHermesDatabase().articleDao().getArticlesForSection(titleKey, editionId, dataSetKey, sectionEntity.sectionId);

            for (int a = 0; a < articleEntities.size(); a++) {
                // A fixed web item goes before the first article of the section with id 7174715.
                if (sectionEntity.sectionId == 7174715 && a == 0) {
                    feedItems.add(FeedWebItem.create("Financial Indicator",
                            "http://assets.example/public/titles/sectionimages/financial-indicators.png",
                            "http://indicators.example/indicators.htm"));
                }
                ArticleEntity articleEntity = articleEntities.get(a);

                // The second argument is true only in multi-section mode, since sectionOnly was
                // forced true for a single-section list.
                feedItems.add(FeedContentItem.create(continuousFeedType, !sectionOnly, articleEntity.uid, titleKey, editionId, dataSetKey, sectionEntity.sectionId, articleEntity.contentKey,
                        articleEntity.headline, articleEntity.byline, articleEntity.summaryAbstract, articleEntity.publishDate, articleEntity.thumbnailURL,
                        articleEntity.index, articleEntity.bookmarked,
                        sectionEntity.sectionLabel, articleEntity.imageCount, articleEntity.videoCount, articleEntity.audioCount));

                if (sections.size() > 1)
                    continue;

                count++;
                // On tablets the first ad comes one article later; tabletLayout is then cleared so
                // later ads follow every adInterval articles. Example, tablet landscape (interval
                // 6) with 14 articles: ads after articles 7 and 13.
                if (dfpAdsEnabled && (tabletLayout ? count == adInterval + 1 : count == adInterval)) {
                    feedItems.add(FeedDfpAdItem.create(dfpCount++, sectionEntity.sectionLabel));
                    tabletLayout = false;
                    count = 0;
                }
            }

            // In multi-section mode each section ends with a "more" item, then an ad numbered by
            // dfpCount, which runs on across sections.
            if (sections.size() > 1) {
                feedItems.add(FeedSectionItem.createSectionMore(titleKey, editionId, dataSetKey,
                        sectionEntity.sectionId, sectionEntity.parentId,
                        sectionEntity.sectionLabel, sectionEntity.sectionIndex));

                if (dfpAdsEnabled) feedItems.add(FeedDfpAdItem.create(dfpCount++, sectionEntity.sectionLabel));
            }
        }
        return feedItems;
    }
}
