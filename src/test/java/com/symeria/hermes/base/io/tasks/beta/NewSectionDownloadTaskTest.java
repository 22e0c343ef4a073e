/*
 * Checks that downloading one section of the daily dataset stores only that section's articles and
 * marks it as downloaded. The root section is fetched first with its own task, because the section
 * download depends on the stored root.
 */
package com.symeria.hermes.base.io.tasks.beta;

import com.symeria.hermes.base.io.tasks.HermesServerTest;
import com.symeria.hermes.base.io.tasks.server.RootSectionDownloadTask;
import com.symeria.hermes.base.data.room.entities.SectionEntity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class NewSectionDownloadTaskTest extends HermesServerTest {

    @Test
    public void sectionDownloadStoresItsArticles() throws Exception {
        checkIn();
        Outcome<SectionEntity> root = new Outcome<>();
        // The last argument is false here, whereas downloadSections passes true.
        result(new RootSectionDownloadTask(context, "daily", 1, "JSON", false, root), root);

        Outcome<Boolean> o = new Outcome<>();
        assertTrue(result(new NewSectionDownloadTask(context, "daily", 1, "JSON", 20, 1, false, o), o));
        db(new Callable<Void>() {
            public Void call() {
                // Section 10 gets no article and section 20 gets exactly one, so only the
                // requested section was filled.
                assertEquals(0, database().articleDao().getArticleCount("daily", 1, "JSON", 10));
                assertEquals(1, database().articleDao().getArticleCount("daily", 1, "JSON", 20));
                assertTrue(database().sectionDao().getSectionById("daily", 1, "JSON", 20).downloaded);
                return null;
            }
        });
    }
}
