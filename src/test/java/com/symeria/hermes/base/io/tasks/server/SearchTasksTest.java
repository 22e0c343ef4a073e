/*
 * Runs SearchContentTask twice on daily/JSON: once for a word with two hits, where n1 comes first,
 * and once for a word with none, which gives an empty content list. SearchDownloadArticleTask then
 * loads article s1, and the test checks its headline and that its body is stored as elements.
 */
package com.symeria.hermes.base.io.tasks.server;

import com.symeria.hermes.base.data.dto.SearchResultsDto;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.io.tasks.HermesServerTest;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTasksTest extends HermesServerTest {

    @Test
    public void searchFindsMatchingArticlesAndLookupLoadsOne() throws Exception {
        checkIn();
        Outcome<SearchResultsDto> found = new Outcome<>();
        // Both searches pass 0 as the final argument; only the query word differs between them.
        SearchResultsDto results = result(new SearchContentTask(context, "daily", "JSON", "harbour", 0, found), found);
        assertEquals(2, results.content.size());
        assertEquals("n1", results.content.get(0).contentKey);

        Outcome<SearchResultsDto> none = new Outcome<>();
        assertTrue(result(new SearchContentTask(context, "daily", "JSON", "volcano", 0, none), none).content.isEmpty());

        Outcome<ArticleEntity> lookup = new Outcome<>();
        // Loads s1 by content key alone, with no edition or section given.
        ArticleEntity article = result(new SearchDownloadArticleTask(context, "daily", "JSON", "s1", lookup), lookup);
        assertEquals("Harbour regatta won by locals", article.headline);
        assertEquals(ArticleEntity.BODY_TYPE_ELEMENTS, article.bodyType);
    }
}
