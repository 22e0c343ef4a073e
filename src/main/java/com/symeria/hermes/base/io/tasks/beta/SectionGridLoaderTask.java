/*
 * Builds the list behind a section's grid screen from stored data only, without network calls. A
 * section with stored subsections yields grid items for the section itself followed by the
 * sections under it. Otherwise it yields the section's articles as feed items, with an ad item
 * after every adInterval articles when an ad unit id is configured, and with a web item before the
 * first article of one fixed section. The ad settings are read once, in the constructor.
 */
package com.symeria.hermes.base.io.tasks.beta;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.preferences.DfpPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;
import com.symeria.hermes.base.data.adapter.feed.FeedDfpAdItem;
import com.symeria.hermes.base.data.adapter.feed.FeedWebItem;
import com.symeria.hermes.base.data.adapter.feed.SectionGridItem;
import com.symeria.hermes.base.data.adapter.feed.SectionItemsDto;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;
import com.symeria.hermes.base.utils.DfpAdViewUtil;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.ArrayList;
import java.util.List;

public class SectionGridLoaderTask extends HermesAsyncTask<SectionItemsDto> {

    private String siteKey;
    private long siteId;
    private String localeCode;
    private long sectionId;
    /**
     * True when DfpAdViewUtil returns a non-empty ad unit id.
     */
    private boolean dfpAdsEnabled;
    /**
     * Articles between ads; at least 4 once the constructor has run.
     */
    private int adInterval;

    public SectionGridLoaderTask(Context context, String siteKey, long siteId, String localeCode, long sectionId, BaseTaskCallback<SectionItemsDto> callback) {
        super(context, callback);
        this.siteKey = siteKey;
        this.siteId = siteId;
        this.localeCode = localeCode;
        this.sectionId = sectionId;
        String dfpAdUnitId = DfpAdViewUtil.getDfpAdUnitId(context);
        dfpAdsEnabled = !TextUtils.isEmpty(dfpAdUnitId);
        adInterval = DfpPreferences.get().getAdCount(context);
        // A stored -1 falls back to 5 and anything below 4 is raised to 4; for example, 2 gives 4
        // and 7 stays 7.
        if (adInterval == -1) {
            adInterval = 5;
        } else if (adInterval < 4) {
            adInterval = 4;
        }
    }

    @Override
    protected SectionItemsDto exec() throws Exception {

        SectionItemsDto sectionItemsDto = new SectionItemsDto();
        sectionItemsDto.items = new ArrayList<>();

        int subsectionCount = getHermesDatabase().sectionDao().getSubsectionCount(siteKey, siteId, localeCode, sectionId);

        sectionItemsDto.showSubsections = subsectionCount > 0;

        if (sectionItemsDto.showSubsections) {

            List<SectionEntity> sectionEntityList = new ArrayList<>();

            // The section itself is the first grid item, ahead of its children, and every item
            // carries this section's id alongside its own.
            SectionEntity section = getHermesDatabase().sectionDao().getSectionById(siteKey, siteId, localeCode, sectionId);
            sectionEntityList.add(section);

            List<SectionEntity> sections = getHermesDatabase().sectionDao().getSectionsForRoot(siteKey, siteId, localeCode, sectionId);
            sectionEntityList.addAll(sections);

            for (SectionEntity sectionEntity : sectionEntityList) {
                SectionGridItem sectionGridItem = SectionGridItem.create(siteKey, siteId, localeCode, sectionEntity.sectionId, sectionId, sectionEntity.sectionLabel, sectionEntity.sectionIcon);
                sectionItemsDto.items.add(sectionGridItem);
            }

        } else {

            // The feed type and the label are read once and shared by every item built below.
            int continuousFeedType = HermesPreferences.get().getContinuousFeedType(context);
            String sectionLabel = getHermesDatabase().sectionDao().getSectionLabel(sectionId);

            // pageNumber numbers the ad items from 1, and articlesSinceLastAd counts articles
            // since the last ad or the start of the list.
            int pageNumber = 1;
            int articlesSinceLastAd = 0;
            List<ArticleEntity> contentArticles = getHermesDatabase().articleDao().getContentMappingForSection(siteKey, siteId, localeCode, sectionId);
            for (int articleIndex = 0; articleIndex < contentArticles.size(); articleIndex++) {

                // One particular section shows a financial indicators web item before its first article
                if (sectionId == 7174715L && articleIndex == 0) {
                    FeedWebItem companyInfo = FeedWebItem.create("Financial Indicator", "http://media.example/public/titles/sectionimages/financial-indicators.png",
                            "http://indicators.example/indicators.htm");
                    sectionItemsDto.items.add(companyInfo);
                }

                ArticleEntity article = contentArticles.get(articleIndex);
                FeedContentItem contentItem = FeedContentItem.create(continuousFeedType, false, article.uid, siteKey, siteId, localeCode, sectionId, article.contentKey,
                        article.headline, article.byline, article.summaryAbstract, article.publishDate, article.thumbnailURL, article.index,
                        article.bookmarked, sectionLabel, article.imageCount, article.videoCount, article.audioCount);
                sectionItemsDto.items.add(contentItem);
                articlesSinceLastAd = articlesSinceLastAd + 1;

                // With adInterval 4 and ten articles, ads follow articles 4 and 8 with page
                // numbers 1 and 2, and the last two articles get none; with ads disabled the
                // counter keeps growing but no ad is added.
                if (dfpAdsEnabled && articlesSinceLastAd == adInterval) {
                    FeedDfpAdItem dfpAdItem = FeedDfpAdItem.create(pageNumber, sectionLabel);
                    sectionItemsDto.items.add(dfpAdItem);
                    pageNumber = pageNumber + 1;
                    articlesSinceLastAd = 0;
                }
            }
        }

        // A section with no subsections and no articles gives an empty item list with
        // showSubsections false.
        return sectionItemsDto;
    }
}
