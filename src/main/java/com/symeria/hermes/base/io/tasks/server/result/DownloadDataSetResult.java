package com.symeria.hermes.base.io.tasks.server.result;

import android.support.v4.util.SimpleArrayMap;

import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.SectionEntity;

import java.util.ArrayList;

/**
 * The data set that is downloaded from the server to display
 * all the articles & sections that will be seen by a user.
 */
public class DownloadDataSetResult {

    /**
     * All four fields start null. sections and sectionMappings share the SectionEntity type but
     * are kept as separate lists.
     */
    public SimpleArrayMap<String, ArticleEntity> articleMap;
    public ArrayList<String> imageUrls;
    public ArrayList<SectionEntity> sections;
    public ArrayList<SectionEntity> sectionMappings;
}
