/*
 * Checks the media gallery with a Robolectric activity: a plain activity launches it with an
 * image, a video and an audio entry, and the gallery is built from the intent that launch
 * recorded. The pager puts an overview grid at page 0 and one media page per entry after it, each
 * page's fragment type following the entry's type. The action bar title follows the current page,
 * and the grid menu item takes the pager back to page 0.
 */
package com.symeria.hermes.base.ui;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;
import com.symeria.hermes.base.ui.fragment.MediaGridFragment;
import com.symeria.hermes.base.ui.fragment.PreviewImageFragment;
import com.symeria.iris.IrisAudioFragment;
import com.symeria.iris.IrisVideoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaGalleryActivityTest {

    /**
     * Sets only type, URI and caption; every other field of the entity keeps its default.
     */
    private static MediaResourceEntity media(String type, String uri, String caption) {
        MediaResourceEntity m = new MediaResourceEntity();
        m.type = type;
        m.resourceUri = uri;
        m.caption = caption;
        return m;
    }

    @Test
    public void galleryPagesThroughImageVideoAndAudioAfterTheOverviewGrid() {
        List<MediaResourceEntity> list = new ArrayList<>();
        list.add(media("image", "http://localhost:18080/content/images/bridge.png", "The bridge"));
        list.add(media("video", "http://localhost:18080/content/media/bridge.mp4", "Opening"));
        list.add(media("audio", "http://localhost:18080/content/media/interview.mp3", "Interview"));

        // A bare activity is enough as the caller, since start only needs something to start the
        // gallery from; building the gallery from getNextStartedActivity hands it exactly the
        // extras start put in.
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        MediaGalleryActivity.start(article, list);
        MediaGalleryActivity gallery = Robolectric.buildActivity(MediaGalleryActivity.class,
                shadowOf(article).getNextStartedActivity()).setup().get();

        ViewPager pager = gallery.findViewById(R.id.view_pager_media_gallery);
        // Three media entries plus the grid page give 4.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(page(pager, 0) instanceof MediaGridFragment);
        assertEquals("Media gallery", gallery.getSupportActionBar().getTitle());

        pager.setCurrentItem(1);
        assertTrue(page(pager, 1) instanceof PreviewImageFragment);
        // The title counts media entries, not pager pages: page 1 is entry 1 of 3, and page 3
        // later reads "3 of 3".
        assertEquals("1 of 3", gallery.getSupportActionBar().getTitle());
        pager.setCurrentItem(2);
        assertTrue(page(pager, 2) instanceof IrisVideoFragment);
        pager.setCurrentItem(3);
        assertTrue(page(pager, 3) instanceof IrisAudioFragment);
        assertEquals("3 of 3", gallery.getSupportActionBar().getTitle());

        shadowOf(gallery).clickMenuItem(R.id.menu_item_grid);
        assertEquals(0, pager.getCurrentItem());
    }

    /**
     * instantiateItem returns the object the adapter keeps for a position; the cast holds because
     * every page of this pager is a support Fragment.
     */
    private static Fragment page(ViewPager pager, int position) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }
}
