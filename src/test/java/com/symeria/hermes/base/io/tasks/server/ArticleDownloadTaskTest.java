package com.symeria.hermes.base.io.tasks.server;

import android.content.Context;
import android.net.ConnectivityManager;

import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.io.tasks.HermesServerTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleDownloadTaskTest extends HermesServerTest {

    private ArticleEntity download(String contentKey) throws Exception {
        Outcome<ArticleEntity> o = new Outcome<>();
        return result(new ArticleDownloadTask(context, "daily", 1, "JSON", 10, contentKey, o), o);
    }

    @Test
    public void paidArticleShowsOnlyItsTeaserToAReaderWithoutEntitlement() throws Exception {
        checkIn();
        downloadSections();
        ArticleEntity free = download("n1");
        assertEquals(3, free.bodyElements.size());
        assertTrue(free.downloaded);

        ArticleEntity paid = download("n2");
        assertEquals(1, paid.bodyElements.size());
        assertTrue(paid.encryptedBodyHTML.length > 0);
    }

    @Test
    public void offlineReaderGetsTheStoredArticle() throws Exception {
        checkIn();
        downloadSections();
        download("n1");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
        assertEquals(2, paid.bodyElements.size());
        assertEquals("<p>The paid part: a deal is close.</p>", paid.bodyElements.get(1).html);
    }
}
