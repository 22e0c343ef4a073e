/*
 * Returns the articles for the dashboard, first making sure each given section has at least one
 * stored article. Sections with no stored articles are fetched from the content host and seeded
 * with a single article. The dashboard query then runs against the database, and each result gets
 * its section label.
 */
package com.symeria.hermes.base.io.tasks.test;

import android.content.Context;
import android.text.TextUtils;

import com.symeria.athena.okhttp.request.JsonGetRequest;
import com.symeria.athena.preferences.HostPreferences;
import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.RoomUtil;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

import java.util.List;

import okhttp3.Response;

public class GetDashArticlesTask extends HermesAsyncTask<List<ArticleEntity>> {

    private List<SectionEntity> sections;

    public GetDashArticlesTask(Context context, List<SectionEntity> sections, BaseTaskCallback<List<ArticleEntity>> callback) {
        super(context, callback);
        this.sections = sections;
    }

    @Override
    protected List<ArticleEntity> exec() throws Exception {
        //Ensure that each section has content first
        for (SectionEntity section : sections) {
            int articleUidCount = getHermesDatabase().articleDao().getArticleCount(section.titleKey, section.editionId, section.dataSetKey, section.sectionId);

            // Only empty sections go to the network; a section with even one stored article is
            // left as is.
            if (articleUidCount == 0) {
                // fully bootstrap the section if it has no existing data
                String finalUrl = HostPreferences.get().getContentBaseHost(context) + section.sectionUri;
                // An unsuccessful response is closed and the section stays empty. Nothing is
                // thrown, so the loop moves on to the next section.
                final Response response = executeRequest(new JsonGetRequest(finalUrl, null), true);

                if (!response.isSuccessful()) {
                    response.close();
                } else {
                    // OkHttp's string() reads the whole body and closes it, so this path needs no
                    // separate close.
                    SectionEntity sectionEntity = gson.fromJson(response.body().string(), SectionEntity.class);
                    if (sectionEntity.contentMappingList != null && sectionEntity.contentMappingList.size() > 0) {
                        // Only the first mapping with a non-empty thumbnail is stored. If none has
                        // one, nothing is inserted for the section, and it will be fetched again
                        // on the next run.
                        for (int i = 0; i < sectionEntity.contentMappingList.size(); i++) {
                            ArticleEntity article = sectionEntity.contentMappingList.get(i);
                            if (!TextUtils.isEmpty(article.thumbnailURL)) {
                                //Insert the first article with a thumbnail and break out of the loop
                                RoomUtil.insertContentMappingEntity(getHermesDatabase(), section.titleKey, section.editionId,
                                        section.dataSetKey, section.sectionId, article);
                                break;
                            }
                        }
                    }
                }
            }
        }

        List<ArticleEntity> dashArticleEntities = getHermesDatabase().articleDao().getArticlesForDash();
        //Ensure that section label is populated
        for (ArticleEntity article : dashArticleEntities) {
            // One label lookup runs per article, and channelName is filled in on the returned
            // objects only.
            article.channelName = getHermesDatabase().sectionDao().getSectionLabel(article.sectionId);
        }
        return dashArticleEntities;
    }
}
