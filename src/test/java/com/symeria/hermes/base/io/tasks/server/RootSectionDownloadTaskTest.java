/*
 * Runs RootSectionDownloadTask for edition 1 of the "daily" title's JSON data set, either as a
 * fresh download or after downloadSections() has stored it along with an etag. The first test
 * checks the continuous section id preference, the two section mappings, the article counts per
 * section and the downloaded flag. The second test moves that preference to 99 and still expects
 * the stored sections in their order.
 */
package com.symeria.hermes.base.io.tasks.server;

import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.HermesServerTest;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RootSectionDownloadTaskTest extends HermesServerTest {

    @Test
    public void rootSectionStoresSectionsAndTheirArticles() throws Exception {
        checkIn();
        Outcome<SectionEntity> o = new Outcome<>();
        // This test passes true as the boolean argument, and the second test passes false. The
        // root's id 1 ends up as the continuous section id.
        SectionEntity root = result(new RootSectionDownloadTask(context, "daily", 1, "JSON", true, o), o);

        assertEquals(1L, HermesPreferences.get().getContinuousSectionId(context));
        assertEquals(2, root.sectionMappings.size());
        assertEquals("News", root.sectionMappings.get(0).sectionLabel);
        db(new Callable<Void>() {
            public Void call() {
                // Section 10 holds two articles and section 20 holds one; the data set must also
                // be marked downloaded.
                assertEquals(2, database().articleDao().getArticleCount("daily", 1, "JSON", 10));
                assertEquals(1, database().articleDao().getArticleCount("daily", 1, "JSON", 20));
                assertTrue(database().dataSetDao().isDownloaded("daily", 1, "JSON"));
                return null;
            }
        });
    }

    @Test
    public void unchangedRootAnswersFromTheStoredSections() throws Exception {
        checkIn();
        downloadSections();
        String etag = db(new Callable<String>() {
            public String call() {
                return database().dataSetDao().getEtag("daily", 1, "JSON");
            }
        });
        // An ETag is a quoted string, so a length over 2 means the quotes enclose a value.
        assertTrue(etag.length() > 2);
        // another data set's root was downloaded last
        HermesPreferences.get().setContinuousSectionId(context, 99);
        Outcome<SectionEntity> o = new Outcome<>();
        // Even with the preference pointing at 99, the task returns the two stored sections, with
        // Sport second.
        SectionEntity again = result(new RootSectionDownloadTask(context, "daily", 1, "JSON", false, o), o);
        assertEquals(2, again.sectionMappings.size());
        assertEquals("Sport", again.sectionMappings.get(1).sectionLabel);
    }
}
