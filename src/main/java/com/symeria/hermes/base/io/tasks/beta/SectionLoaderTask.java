/*
 * The tree is built by loadSectionsForRoot, which queries the children of one id, attaches each
 * child's icon from its custom parameters and recurses into that child, so the returned list holds
 * the first level and each entry's sectionMappings holds the next.
 */
package com.symeria.hermes.base.io.tasks.beta;

import android.content.Context;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.HermesAsyncTask;

import java.util.List;

/**
 * Loads the whole section tree under the root section stored for this site, edition and locale,
 * with each section's icon.
 */
public class SectionLoaderTask extends HermesAsyncTask<List<SectionEntity>> {

    private String siteKey;
    private long siteId;
    private String localeCode;

    public SectionLoaderTask(Context context, String siteKey, long siteId, String localeCode, BaseTaskCallback<List<SectionEntity>> callback) {
        super(context, callback);
        this.siteKey = siteKey;
        this.siteId = siteId;
        this.localeCode = localeCode;
    }


    @Override
    protected List<SectionEntity> exec() throws Exception {

        long rootSectionId = getHermesDatabase().sectionDao().getRootSectionId(siteKey, siteId, localeCode);

        List<SectionEntity> sections = loadSectionsForRoot(rootSectionId);

        return sections;
    }

    /**
     * Depth-first; the recursion stops at a section whose child query returns an empty list, and
     * each section costs one child query and one icon query.
     */
    private List<SectionEntity> loadSectionsForRoot(long rootId) {
        List<SectionEntity> sections = getHermesDatabase().sectionDao().getSectionsForRoot(siteKey, siteId, localeCode, rootId);
        for (SectionEntity section : sections) {
            section.sectionIcon = loadSectionImage(section.sectionId);
            List<SectionEntity> sectionMappings = loadSectionsForRoot(section.sectionId);
            section.sectionMappings = sectionMappings;
        }
        return sections;
    }

    /**
     * Uses the same key that the download tasks pass to insertCustomParams: type "section" with
     * the id as a string.
     */
    private String loadSectionImage(long sectionId) {
        return getHermesDatabase().customParamDao().getCustomParam("section", "" + sectionId, "sectionImage");
    }

}
