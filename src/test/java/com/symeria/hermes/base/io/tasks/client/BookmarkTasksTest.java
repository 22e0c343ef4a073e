/*
 * Sets a bookmark on an article, reads it back through the bookmark list and removes it again. The
 * check-in and section download come first so that the article and its section label exist
 * locally.
 */
package com.symeria.hermes.base.io.tasks.client;

import com.symeria.hermes.base.data.dto.BookmarkItemDto;
import com.symeria.hermes.base.io.tasks.HermesServerTest;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BookmarkTasksTest extends HermesServerTest {

    private List<BookmarkItemDto> bookmarks() throws Exception {
        Outcome<List<BookmarkItemDto>> o = new Outcome<>();
        return result(new GetBookmarkedItemsTask(context, o), o);
    }

    @Test
    public void bookmarkIsSetListedAndRemoved() throws Exception {
        checkIn();
        downloadSections();
        Outcome<Boolean> set = new Outcome<>();
        result(new SetArticleBookmarkedTask(context, "daily", 1, "JSON", 20, "s1", true, set), set);

        List<BookmarkItemDto> items = bookmarks();
        assertEquals(1, items.size());
        assertEquals("s1", items.get(0).contentKey);
        // The label comes from the article's section, which is section 20 of the daily dataset.
        assertEquals("Sport", items.get(0).sectionLabel);

        Outcome<Boolean> removed = new Outcome<>();
        // The items just listed are passed back unchanged, so removal works on the same DTOs the
        // list returned.
        result(new RemoveArticleBookmarksTask(context, items, removed), removed);
        assertTrue(bookmarks().isEmpty());
    }
}
