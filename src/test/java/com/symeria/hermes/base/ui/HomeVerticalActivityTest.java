/*
 * Drives HomeVerticalActivity after startApp(), built from an intent with the HOME_VERTICAL
 * action, and reads the fragment in frame_main_content through shown(). With no favourites chosen,
 * the home shows FeedSelectionAdapter; the first test selects all sections, drags Sport to the
 * top, saves, and expects My News to list Sport before News. The other tests set the favourites
 * flag first, then check the section grid, the bookmarks and titles tabs, the entries to AR, mojo,
 * video and account, and that a retained fragment survives recreation.
 */
package com.symeria.hermes.base.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symeria.augmenta.ui.ArActivity;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.continuous.FeedSelectionAdapter;
import com.symeria.hermes.base.data.adapter.edition.TitleRecyclerViewAdapter;
import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;
import com.symeria.hermes.base.databinding.HolderFeedContentBinding;
import com.symeria.hermes.base.io.tasks.client.SetArticleBookmarkedTask;
import com.symeria.hermes.base.ugc.UgcMainActivity;
import com.symeria.hermes.base.ui.bookmark.BookmarkFragment;
import com.symeria.hermes.base.ui.edition.TitleFragment;
import com.symeria.hermes.base.ui.feed.FeedMyNewsFragment;
import com.symeria.hermes.base.ui.fragment.SectionGridFragment;
import com.symeria.hermes.base.ui.video.VideoHomeActivity;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vertical home's tabs and its entries into the other parts, as the launcher opens it after
 * the setup.
 */
public class HomeVerticalActivityTest extends HermesUiTest {

    /**
     * startApp() runs before the activity is built, so check-in is done and the sections are
     * stored when the home starts.
     */
    private HomeVerticalActivity home() throws Exception {
        startApp();
        return Robolectric.buildActivity(HomeVerticalActivity.class, new Intent("com.symeria.hermes.HOME_VERTICAL")).setup().get();
    }

    private static Fragment shown(HomeVerticalActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_main_content);
    }

    /** The texts on screen under the view. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof RecyclerView) {
            // Only a RecyclerView gets exact 480x2000 specs and a layout, so that it creates child
            // rows before they are walked.
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 480, 2000);
        }
        // Walks depth first and skips views that are not VISIBLE, so list indices follow the view
        // tree's order.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void firstRunForcesTheChoiceOfFavouritesWhoseOrderMyNewsKeeps() throws Exception {
        final HomeVerticalActivity home = home();
        final RecyclerView list = shown(home).getView().findViewById(R.id.recycler_view_feed);
        final FeedSelectionAdapter selection = (FeedSelectionAdapter) list.getAdapter();
        // The selection list must reach the two sections before they are chosen.
        waitFor("the sections to choose from", () -> selection.getItemCount() == 2);

        // choose both, then drag Sport above News
        selection.selectAll();
        // Sport's current position is found by label, and onItemMove then moves it to position 0.
        int sport = labels(selection.getData()).indexOf("Sport");
        selection.onItemMove(sport, 0);
        shown(home).getView().findViewById(R.id.fab_home_save).performClick();

        waitFor("My News", () -> shown(home) instanceof FeedMyNewsFragment);
        assertTrue(HermesPreferences.get().hasFavSectionsSelected(home));
        waitFor("the favourite sections' articles", () -> {
            List<String> texts = texts(shown(home).getView());
            // Sport must come before News, and the bridge headline must be on screen.
            int sportAt = texts.indexOf("Sport"), newsAt = texts.indexOf("News");
            return sportAt >= 0 && newsAt > sportAt && texts.contains("Harbour bridge reopens");
        });
        // a plain row (the section's second article) shows its thumbnail over its own headline
        RecyclerView feed = shown(home).getView().findViewById(R.id.recycler_view_feed);
        HolderFeedContentBinding row = null;
        // Keeps the last child bound as HolderFeedContentBinding, so row is the last plain row
        // laid out.
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (DataBindingUtil.getBinding(feed.getChildAt(i)) instanceof HolderFeedContentBinding) {
                row = DataBindingUtil.getBinding(feed.getChildAt(i));
            }
        }
        assertEquals("Budget talks resume", row.tvHolderHeadline.getText().toString());
        assertEquals(View.VISIBLE, row.ivHolderImage.getVisibility());
        // The image's bottom at or above the headline's top means the thumbnail sits over the
        // headline.
        assertTrue(row.ivHolderImage.getBottom() <= row.tvHolderHeadline.getTop());
    }

    @Test
    public void sectionGridOpensTheSectionBrowser() throws Exception {
        // Setting the favourites flag before home() keeps the selection list seen in the first
        // test from showing.
        HermesPreferences.get().setFavSectionsSelected(context, true);
        final HomeVerticalActivity home = home();
        home.findViewById(R.id.v_home_item_sections).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof SectionGridFragment);

        final RecyclerView grid = shown(home).getView().findViewById(R.id.recycler_view_section_grid);
        waitFor("the section grid", () -> texts(grid).contains("Sport"));
        // Uses the index in texts as a child index, which holds while each grid child yields
        // exactly one text.
        grid.getChildAt(texts(grid).indexOf("Sport")).performClick();

        Intent section = shadowOf(home).getNextStartedActivity();
        assertEquals(SectionBrowserActivity.class.getName(), section.getComponent().getClassName());
        assertEquals("Sport", section.getStringExtra("com.symeria.hermes.base.extra.section_label"));
    }

    @Test
    public void bookmarksAndEditionsTabs() throws Exception {
        HermesPreferences.get().setFavSectionsSelected(context, true);
        final HomeVerticalActivity home = home();

        Outcome<Boolean> bookmarked = new Outcome<>();
        // Bookmarks s1 in section 20 before the tab is opened, so the bookmark list has one entry.
        result(new SetArticleBookmarkedTask(context, TITLE, 1, DATA_SET, 20, "s1", true, bookmarked), bookmarked);

        home.onNavigationItemSelected(new RoboMenuItem(R.id.menu_item_nav_bookmarks));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof BookmarkFragment);
        assertEquals(home.getString(R.string.home_item_bookmarks), home.getSupportActionBar().getTitle());
        final RecyclerView list = shown(home).getView().findViewById(R.id.recycler_view_base_bookmark);
        waitFor("the bookmark", () -> list.getAdapter().getItemCount() == 1);
        ((BookmarkFragment) shown(home)).onItemClicked(0, null);
        assertEquals("com.symeria.hermes.BOOKMARK", shadowOf(home).getNextStartedActivity().getAction());

        home.findViewById(R.id.v_home_item_papers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(home) instanceof TitleFragment);
        final TitleRecyclerViewAdapter titles = (TitleRecyclerViewAdapter)
                ((RecyclerView) shown(home).getView().findViewById(R.id.recycler_view_titles)).getAdapter();
        // The titles list holds a single item, the weekly title.
        waitFor("the edition title", () -> titles.getItemCount() == 1 && "weekly".equals(titles.getItem(0).titleKey));
    }

    @Test
    public void arMojoVideoAndAccountOpenFromTheHomeBarAndTheDrawer() throws Exception {
        HermesPreferences.get().setFavSectionsSelected(context, true);
        HomeVerticalActivity home = home();

        // Each home bar entry starts its activity, read off the started-activity queue one at a
        // time.
        home.findViewById(R.id.v_home_item_augmenta).performClick();
        assertEquals(ArActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.v_home_item_mojo).performClick();
        assertEquals(UgcMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The drawer items are taken from navigationView's own menu, so these ids must exist in
        // it.
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.menu_item_nav_ar));
        assertEquals(ArActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.menu_item_nav_ugc));
        assertEquals(UgcMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the video home is reached from the drawer too
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.menu_item_nav_video));
        assertEquals(VideoHomeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // and the account, whatever the reader's state
        home.onNavigationItemSelected(home.navigationView.getMenu().findItem(R.id.menu_item_nav_account));
        assertEquals("com.symeria.hermes.ACCOUNT", shadowOf(home).getNextStartedActivity().getAction());
    }

    /**
     * Gathers sectionLabel in list order, so indexOf gives an item's adapter position.
     */
    private static List<String> labels(List<FeedSectionItem> items) {
        List<String> labels = new ArrayList<>();
        for (FeedSectionItem item : items) {
            labels.add(item.sectionLabel);
        }
        return labels;
    }

    @Test
    public void recreatedHomeKeepsTheTabAndItsFragment() throws Exception {
        HermesPreferences.get().setFavSectionsSelected(context, true);
        startApp();
        // Built without the HOME_VERTICAL intent, unlike home().
        ActivityController<HomeVerticalActivity> controller = Robolectric.buildActivity(HomeVerticalActivity.class).setup();
        controller.get().findViewById(R.id.v_home_item_sections).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment grid = shown(controller.get());
        grid.setRetainInstance(true); // the same object comes back if the home finds it again

        // recreate() destroys and rebuilds the activity, and assertSame then requires the exact
        // fragment object in frame_main_content.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(grid, shown(controller.get()));
    }
}
