/*
 * Exercises the video home through Robolectric: the first-run choice of sections leading to the
 * dash, the section grid opening a video screen, the drawer's live stream and bookmarking a video.
 * Every activity built through open is recorded, so the After method can pause, stop and destroy
 * it, which stops players still running. Helpers read the fragment in the main content frame and
 * chain the home into the video item screen by replaying the intent each click records.
 */
package com.symeria.hermes.base.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.continuous.FeedSelectionAdapter;
import com.symeria.hermes.base.ui.HermesUiTest;
import com.symeria.hermes.base.ui.video.fragment.VideoDashFragment;
import com.symeria.hermes.base.ui.video.fragment.VideoLiveStreamFragment;
import com.symeria.hermes.base.ui.video.fragment.VideoSectionGridFragment;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;
import com.symeria.iris.IrisVideoFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video home, opened from the home's drawer after the setup.
 */
public class VideoHomeActivityTest extends HermesUiTest {

    /**
     * Controllers opened by the current test, in opening order, and JUnit makes a new instance per
     * test, so the list starts empty each time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Each screen built through here is recorded first and then created, started and resumed by
     * setup.
     */
    private <A extends Activity> A open(ActivityController<A> controller) {
        opened.add(controller);
        return controller.setup().get();
    }

    /** Closes the screens, so their players stop. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Each screen goes through pause and stop before destroy, in the order a device would
            // use.
            controller.pause().stop().destroy();
        }
    }

    private VideoHomeActivity videoHome() throws Exception {
        startApp();
        return open(Robolectric.buildActivity(VideoHomeActivity.class));
    }

    private static Fragment shown(VideoHomeActivity home) {
        // This is null while nothing is in the main content frame, and the instanceof checks on it
        // are then false.
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_main_content);
    }

    /** Opens the first section of the grid in the video item screen and waits for its first video. */
    private VideoItemActivity openFirstSection(VideoHomeActivity home) throws Exception {
        home.onNavigationItemSelected(new RoboMenuItem(R.id.menu_item_nav_explore_sections));
        // The menu selection's fragment change is run by idling the main looper before the shown
        // fragment is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof VideoSectionGridFragment);
        final RecyclerView grid = shown(home).getView().findViewById(R.id.recycler_view_section_grid);
        // The grid loads asynchronously, and two sections are expected from the test data.
        waitFor("the section grid", () -> grid.getAdapter().getItemCount() == 2);
        ((VideoSectionGridFragment) shown(home)).onItemClicked(0, null);

        // The click only records the started intent, so the item screen is built from it here and
        // registered for teardown.
        Intent item = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoItemActivity.class.getName(), item.getComponent().getClassName());
        final VideoItemActivity activity = open(Robolectric.buildActivity(VideoItemActivity.class, item));
        final TextView title = activity.findViewById(R.id.tv_video_title);
        final RecyclerView list = activity.findViewById(R.id.recycler_view_section_video);
        // no video named: the section's first one plays, the section's list below it
        waitFor("the section's videos and the first one", () -> list.getAdapter().getItemCount() > 0 && title.getText().length() > 0);
        return activity;
    }

    @Test
    public void firstRunChoiceOfSectionsFillsTheDashWithTheirVideos() throws Exception {
        final VideoHomeActivity home = videoHome();
        final FeedSelectionAdapter selection = (FeedSelectionAdapter)
                ((RecyclerView) shown(home).getView().findViewById(R.id.recycler_view_feed)).getAdapter();
        // The choice list fills asynchronously, and only the first of the two sections is switched
        // on before saving.
        waitFor("the sections to choose from", () -> selection.getItemCount() == 2);
        selection.switchItemState(0);
        shown(home).getView().findViewById(R.id.fab_home_save).performClick();

        // Saving replaces the home's content fragment, so each poll reads the frame again instead
        // of holding the old fragment.
        waitFor("the dash", () -> shown(home) instanceof VideoDashFragment);
        final ViewPager tabs = shown(home).getView().findViewById(R.id.view_pager_dash_sections);
        final ViewPager dash = shown(home).getView().findViewById(R.id.view_pager_home_dash);
        // With one section chosen, the wait needs exactly one tab page and one dash page.
        waitFor("the favourite section's tab and its latest video", () -> tabs.getAdapter().getCount() == 1 && dash.getAdapter().getCount() == 1);
        assertEquals(selection.getData().get(0).sectionLabel, tabs.getAdapter().getPageTitle(0));
        // the latest video's preview image, its title clear of the page dots
        waitFor("the preview image", () -> showsImage((ImageView) dash.findViewById(R.id.iv_dash_preview)));
        View title = dash.findViewById(R.id.tv_dash_preview_title);
        // A zero height would let the bottom-edge check below pass for a title that was never laid
        // out with text.
        assertTrue(title.getHeight() > 0);
        assertTrue(title.getBottom() <= shown(home).getView().findViewById(R.id.pager_indicator_home_dash).getTop());
    }

    @Test
    public void sectionGridOpensAVideoWithItsSectionList() throws Exception {
        // The favourite sections are flagged as already chosen before the home is built, unlike in
        // the first-run test.
        HermesPreferences.get().setFavSectionsSelected(context, true);
        openFirstSection(videoHome());
    }

    @Test
    public void liveStreamAndABookmarkedVideo() throws Exception {
        HermesPreferences.get().setFavSectionsSelected(context, true);
        final VideoHomeActivity home = videoHome();
        // the drawer offers the live stream; the stand-in's stream plays
        MenuItem live = home.navigationView.getMenu().findItem(R.id.menu_item_nav_livestream);
        assertTrue(live.isVisible());
        // Calls the selection listener directly instead of opening the drawer and tapping.
        home.onNavigationItemSelected(live);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof VideoLiveStreamFragment);
        // The live stream fragment holds the player fragment as a child, so the child manager is
        // searched, not the activity's.
        assertTrue(shown(home).getChildFragmentManager().findFragmentById(R.id.frame_content) instanceof IrisVideoFragment);
        final PlayerView player = shown(home).getView().findViewById(R.id.player_view);
        waitFor("the live stream playing", () -> {
            // the player's thread runs on the host's clock, which moves only when the test moves it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // the host's audio output takes the short clip at once, so it may have played to its end
            return player.getPlayer() != null && (player.getPlayer().isPlaying() || player.getPlayer().getPlaybackState() == Player.STATE_ENDED);
        });
        // A known audio format shows the player decoded the stream's audio, not only that it
        // changed state.
        assertNotNull(((SimpleExoPlayer) player.getPlayer()).getAudioFormat());

        VideoItemActivity item = openFirstSection(home);
        // The title is captured before bookmarking so the bookmarks screen can be matched against
        // the same video.
        final String title = ((TextView) item.findViewById(R.id.tv_video_title)).getText().toString();
        shadowOf(item).clickMenuItem(R.id.menu_item_bookmarks);

        home.onNavigationItemSelected(new RoboMenuItem(R.id.menu_item_nav_bookmarks));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoBookmarkActivity.class.getName(), intent.getComponent().getClassName());
        final VideoBookmarkActivity bookmarks = open(Robolectric.buildActivity(VideoBookmarkActivity.class, intent));
        final RecyclerView list = bookmarks.findViewById(R.id.recycler_view_section_video);
        // Exactly one bookmark is expected, and contentEquals compares the captured String with
        // the CharSequence the view returns.
        waitFor("the bookmarked video", () -> list.getAdapter().getItemCount() == 1
                && title.contentEquals(((TextView) bookmarks.findViewById(R.id.tv_video_title)).getText()));
    }
}
