/*
 * Exercises DataSetDownloadTask for the "weekly" title, checking both the returned
 * DownloadDataSetResult and the articles saved in the database. Each test calls checkIn() before
 * downloading. download() runs the task with a fresh Outcome and returns that Outcome. stored()
 * reads one saved article, by content key, from section 1 through db(). Two tests rewrite the data
 * copy of edition 102's package before checking in: one adds a section whose mapping list is null,
 * the other replaces the package with a deflated zip that stops after an entry header.
 */
package com.symeria.hermes.base.io.tasks.server;

import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.io.tasks.HermesServerTest;
import com.symeria.hermes.base.io.tasks.server.result.DownloadDataSetResult;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DataSetDownloadTaskTest extends HermesServerTest {

    /**
     * Callers read result, failed or message from the returned Outcome, which is the same object
     * the task was given.
     */
    private Outcome<DownloadDataSetResult> download(long editionId, String dataSetKey) throws Exception {
        Outcome<DownloadDataSetResult> o = new Outcome<>();
        return run(new DataSetDownloadTask(context, "weekly", editionId, dataSetKey, o), o);
    }

    /**
     * Looks only in section 1, so both packaged and JSON data sets are expected to place w2 and w1
     * there.
     */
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
        // Edition 101's JSON data set holds a single section.
        assertEquals(1, download(101, "JSON").result.sections.size());
        assertEquals("Week in review", stored(101, "JSON", "w1").headline);
    }

    @Test
    public void packagedFreeDatasetIsUnpacked() throws Exception {
        checkIn();
        // Edition 102's free data set comes as a package, and after unpacking its articleMap holds
        // one entry.
        assertEquals(1, download(102, "FREECONTENTJSON").result.articleMap.size());
        assertEquals("Storm season ahead", stored(102, "FREECONTENTJSON", "w2").headline);
    }

    @Test
    public void packagedPaidDatasetOpensForAnEntitledReaderOnly() throws Exception {
        checkIn();
        // Before any subscription, the paid JSON data set of the same edition fails; after
        // subscribe() the identical call succeeds and saves w2.
        assertTrue(download(102, "JSON").failed);

        subscribe("weekly@example.org");
        assertEquals(1, download(102, "JSON").result.sections.size());
        assertEquals("Storm season ahead", stored(102, "JSON", "w2").headline);
    }

    @Test
    public void packagedSectionWithoutArticleListIsSavedWithTheOthers() throws Exception {
        // Section 2 gets contentMappingList null while section 1 keeps its mapping for w2. Passing
        // o.message to assertFalse makes a failure show the task's own reason.
        Files.write(new File(dataCopy(), "weekly/102/package/manifest.json").toPath(), ("{\"sections\":["
                + "{\"id\":1,\"label\":\"Front\",\"index\":0,\"contentMappingList\":[{\"contentKey\":\"w2\",\"type\":\"Article\",\"location\":\"weekly/102/w2\"}]},"
                + "{\"id\":2,\"label\":\"Adverts\",\"index\":1,\"contentMappingList\":null}]}").getBytes(StandardCharsets.UTF_8));
        checkIn();
        Outcome<DownloadDataSetResult> o = download(102, "FREECONTENTJSON");
        assertFalse(o.message, o.failed);
        assertEquals("Storm season ahead", stored(102, "FREECONTENTJSON", "w2").headline);
    }

    @Test
    public void packageBrokenOffAfterItsManifestFailsAndIsNotMarkedDownloaded() throws Exception {
        File pkg = new File(dataCopy(), "weekly/102/package");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // The ZipOutputStream is never finished or closed, so the bytes hold the complete manifest
        // entry and only the local header of w2.json, with no central directory.
        ZipOutputStream z = new ZipOutputStream(zip);
        z.putNextEntry(new ZipEntry("/manifest.json"));
        z.write(Files.readAllBytes(new File(pkg, "manifest.json").toPath()));
        z.putNextEntry(new ZipEntry("w2.json")); // the download breaks off after this entry's header
        ByteArrayOutputStream free = new ByteArrayOutputStream();
        // The truncated zip is deflated once more. Try-with-resources closes the
        // DeflaterOutputStream, so its final block is in free before toByteArray() is called.
        try (DeflaterOutputStream d = new DeflaterOutputStream(free)) {
            d.write(zip.toByteArray());
        }
        // Files are deleted before the directory because File.delete() does not remove a non-empty
        // directory; package.free then takes the package's place.
        for (File f : pkg.listFiles()) f.delete();
        pkg.delete();
        Files.write(new File(pkg.getParentFile(), "package.free").toPath(), free.toByteArray());
        checkIn();

        // Besides the failed outcome, the stored data set row for edition 102's FREECONTENTJSON
        // must keep dataSetDownloaded false.
        assertTrue(download(102, "FREECONTENTJSON").failed);
        assertFalse(db(new Callable<Boolean>() {
            public Boolean call() {
                return database().dataSetDao().getDataSet("weekly", 102, "FREECONTENTJSON").dataSetDownloaded;
            }
        }));
    }
}
