package com.symeria.hermes.base.io.tasks.server;

import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.io.tasks.HermesServerTest;
import com.symeria.hermes.base.io.tasks.server.result.DownloadDataSetResult;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DataSetDownloadTaskTest extends HermesServerTest {

    private Outcome<DownloadDataSetResult> download(long editionId, String dataSetKey) throws Exception {
        Outcome<DownloadDataSetResult> o = new Outcome<>();
        return run(new DataSetDownloadTask(context, "weekly", editionId, dataSetKey, o), o);
    }

    private ArticleEntity stored(final long editionId, final String dataSetKey, final String contentKey) throws Exception {
        return db(new Callable<ArticleEntity>() {
            public ArticleEntity call() {
                return database().articleDao().getArticleByContentKey("weekly", editionId, dataSetKey, 1, contentKey);
            }
        });
    }

    @Test
    public void jsonEditionDatasetStoresSectionsAndArticles() throws Exception {
        checkIn();
        assertEquals(1, download(101, "JSON").result.sections.size());
        assertEquals("Week in review", stored(101, "JSON", "w1").headline);
    }

    @Test
    public void packagedFreeDatasetIsUnpacked() throws Exception {
        checkIn();
        assertEquals(1, download(102, "FREECONTENTJSON").result.articleMap.size());
        assertEquals("Storm season ahead", stored(102, "FREECONTENTJSON", "w2").headline);
    }

    @Test
    public void packagedPaidDatasetOpensForAnEntitledReaderOnly() throws Exception {
        checkIn();
        assertTrue(download(102, "JSON").failed);

        subscribe("weekly@example.org");
        assertEquals(1, download(102, "JSON").result.sections.size());
        assertEquals("Storm season ahead", stored(102, "JSON", "w2").headline);
    }
}
