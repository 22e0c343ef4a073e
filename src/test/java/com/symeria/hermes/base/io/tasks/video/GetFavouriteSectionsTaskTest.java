/*
 * After downloadSections(), loads the two section items with SectionSelectionLoaderTask and sets
 * the second item's isFavSection flag. It saves the whole list with SetMyNewsSectionFavouriteTask
 * and expects GetFavouriteSectionsTask to return only that section. The three tasks run in that
 * order, so the read sees the saved flag.
 */
package com.symeria.hermes.base.io.tasks.video;

import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.io.tasks.HermesServerTest;
import com.symeria.hermes.base.io.tasks.beta.SectionSelectionLoaderTask;
import com.symeria.hermes.base.io.tasks.beta.SetMyNewsSectionFavouriteTask;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class GetFavouriteSectionsTaskTest extends HermesServerTest {

    @Test
    public void favouritesChosenByTheReaderAreListed() throws Exception {
        checkIn();
        downloadSections();
        Outcome<List<FeedSectionItem>> loaded = new Outcome<>();
        List<FeedSectionItem> items = result(new SectionSelectionLoaderTask(context, "daily", 1, "JSON", loaded), loaded);
        assertEquals(2, items.size());
        // Only the flag on the loaded item changes; the whole list, including the unflagged item,
        // goes to the save task.
        items.get(1).isFavSection.set(true);
        Outcome<Boolean> saved = new Outcome<>();
        result(new SetMyNewsSectionFavouriteTask(context, items, saved), saved);

        Outcome<List<SectionEntity>> o = new Outcome<>();
        List<SectionEntity> favourites = result(new GetFavouriteSectionsTask(context, "daily", 1, "JSON", o), o);
        assertEquals(1, favourites.size());
        // Matched by sectionId, so the favourite is the very section that was flagged.
        assertEquals(items.get(1).sectionId, favourites.get(0).sectionId);
    }
}
