/*
 * Downloads articles of section 10 of the daily dataset for readers with and without entitlement,
 * and while offline. Every case checks in and downloads the sections first so the articles are
 * known locally. One case edits the article JSON on a data copy before the server answers.
 */
package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;
import android.net.ConnectivityManager;

import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;
import com.symeria.hermes.base.io.tasks.HermesServerTest;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleDownloadTaskTest extends HermesServerTest {

    private ArticleEntity download(String contentKey) throws Exception {
        Outcome<ArticleEntity> o = new Outcome<>();
        // Every call targets the daily dataset, edition 1, JSON, section 10; only the content key
        // varies.
        return result(new ArticleDownloadTask(context, "daily", 1, "JSON", 10, contentKey, o), o);
    }

    @Test
    public void paidArticleShowsOnlyItsTeaserToAReaderWithoutEntitlement() throws Exception {
        checkIn();
        downloadSections();
        ArticleEntity free = download("n1");
        // The free article "n1" arrives with all 3 body elements.
        assertEquals(3, free.bodyElements.size());
        assertTrue(free.downloaded);

        ArticleEntity paid = download("n2");
        // For the paid article "n2", only the teaser element is readable, and the rest stays as
        // encrypted bytes.
        assertEquals(1, paid.bodyElements.size());
        assertTrue(paid.encryptedBodyHTML.length > 0);
    }

    @Test
    public void offlineReaderGetsTheStoredArticle() throws Exception {
        checkIn();
        downloadSections();
        download("n1");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and the server stopped, the second download must be answered from
        // the database.
        shadowOf(cm).setActiveNetworkInfo(null);
        server.stop();
        ArticleEntity cached = download("n1");
        assertEquals("Harbour bridge reopens", cached.headline);
        assertEquals(3, cached.bodyElements.size());
    }

    @Test
    public void paidArticleIsDecryptedForAnEntitledReader() throws Exception {
        checkIn();
        downloadSections();
        subscribe("reader@example.org");
        ArticleEntity paid = download("n2");
        // After subscribe() the paid body is decrypted into a second element, next to the teaser.
        assertEquals(2, paid.bodyElements.size());
        assertEquals("<p>The paid part: a deal is close.</p>", paid.bodyElements.get(1).html);
    }

    @Test
    public void aVideoFigureAddsItsVideoOnce() throws Exception {
        // dataCopy restarts the server on a temporary copy, so this edit does not reach the other
        // cases.
        Path n1 = new File(dataCopy(), "daily/articles/n1.json").toPath();
        String json = new String(Files.readAllBytes(n1), StandardCharsets.UTF_8);
        // the second figure of the last element is a video: the element holds an image figure and a video figure
        Files.write(n1, json.replace("<figure><img src=\\\"http://localhost:18080/content/images/crane.png\\\"/>Cranes at work</figure>",
                "<figure>[video](http://localhost:18080/content/live/stream.wav)</figure>").getBytes(StandardCharsets.UTF_8));
        checkIn();
        downloadSections();
        int videos = 0;
        // Counts the media of type "video" in the stored article; exactly one is expected,
        // although the element holds two figures.
        for (MediaResourceEntity m : download("n1").media) if (m.type.equals("video")) videos++;
        assertEquals(1, videos);
    }
}
