/*
 * Browses a section as a stack of fragments inside one activity, starting from a section grid
 * added once on first creation. Tapping a section adds a content fragment on the back stack and
 * pushes the current toolbar title onto titleStack. A back-stack pop then restores that title, so
 * the two stacks grow and shrink together. Web and article items leave to a link or the article
 * screen. The options menu carries a feed-type toggle that flips a stored preference and
 * broadcasts the change.
 */
package com.symeria.hermes.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import com.symeria.athena.utils.ResourceUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.feed.BaseFeedItem;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;
import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;
import com.symeria.hermes.base.data.adapter.feed.FeedWebItem;
import com.symeria.hermes.base.data.adapter.feed.SectionGridItem;
import com.symeria.hermes.base.io.HermesBroadcaster;
import com.symeria.hermes.base.ui.feed.FeedBaseFragment;
import com.symeria.hermes.base.ui.feed.SectionGridBrowserFragment;
import com.symeria.hermes.base.ui.feed.VerticalSectionContentFragment;
import com.symeria.hermes.base.utils.UiConfig;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

import java.util.ArrayList;
import java.util.Stack;

public class SectionBrowserActivity extends HermesActivity implements FragmentManager.OnBackStackChangedListener,
        FeedBaseFragment.FeedCallback {

    /**
     * Holds one toolbar title per back-stack entry, oldest at the bottom. It is saved and restored
     * across recreation so its size still matches the restored back stack.
     */
    private Stack<String> titleStack;

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    /**
     * Packs the section coordinates as extras. The parent id and label keys must match the ones
     * onCreate reads.
     */
    public static void openSection(final Context context, String titleKey, long editionId, String dataSetKey,
                                   long sectionId, long parentId, String sectionLabel) {
        final Bundle args = new Bundle();
        args.putString("com.symeria.hermes.base.extra.title_key", titleKey);
        args.putLong("com.symeria.hermes.base.extra.edition_id", editionId);
        args.putString("com.symeria.hermes.base.extra.data_set_key", dataSetKey);
        args.putLong("com.symeria.hermes.base.extra.section_id", sectionId);
        args.putLong("com.symeria.hermes.base.extra.parent_id", parentId);
        args.putString("com.symeria.hermes.base.extra.section_label", sectionLabel);

        final Intent intent = new Intent(context, SectionBrowserActivity.class);
        intent.putExtras(args);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_browser);

        // -1 is used as the parent id when the extra is missing.
        final long pid = getIntent().getLongExtra("com.symeria.hermes.base.extra.parent_id", -1L);
        final String label = getIntent().getStringExtra("com.symeria.hermes.base.extra.section_label");
        setupToolbar();
        titleStack = new Stack<>();
        if (savedInstanceState != null) {
            final ArrayList<String> savedTitles = savedInstanceState.getStringArrayList("com.symeria.hermes.base.state.title_stack");
            if (savedTitles != null) {
                // A Stack iterates from bottom to top, so addAll restores the titles in their
                // original order.
                titleStack.addAll(savedTitles);
            }
        }

        getSupportFragmentManager().addOnBackStackChangedListener(this);

        // Only on first creation; after recreation the fragment manager restores the grid itself.
        // titleStack is restored from the saved state after recreation.
        if (savedInstanceState == null) {
            // The root grid is added without addToBackStack, so back at the root leaves the
            // activity rather than emptying the frame. Its tag is the class name plus "-" plus the
            // section id.
            SectionGridBrowserFragment f = SectionGridBrowserFragment.newInstance(titleKey, editionId, dataSetKey, sectionId, pid, label);
            final String fragName = f.getClass().getSimpleName() + "-" + sectionId;
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .add(R.id.frame_main_content, f, fragName)
                    .commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("com.symeria.hermes.base.state.title_stack", new ArrayList<>(titleStack));
    }

    @Override
    public void onItemSelected(BaseFeedItem item) {
        // Both section item types open the same content fragment and differ only in where the
        // label is read from. The title is pushed before the transaction so onBackStackChanged has
        // it to pop.
        if (item instanceof FeedSectionItem || item instanceof SectionGridItem) {
            // push current title and add section content fragment
            titleStack.push(getToolbar().getTitle().toString());

            String label = item instanceof FeedSectionItem ? ((FeedSectionItem) item).sectionLabel : ((SectionGridItem) item).sectionLabel;

            VerticalSectionContentFragment f = VerticalSectionContentFragment.newInstance(item.titleKey, item.editionId, item.dataSetKey, item
                    .sectionId, item.parentId, label, true);
            final String fragName = VerticalSectionContentFragment.class.getSimpleName() + "-" + item.sectionId;
            // add, rather than replace, keeps the previous fragment underneath. The pop animations
            // slide it back in from the left.
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                    .add(R.id.frame_main_content, f, fragName)
                    .addToBackStack(fragName)
                    .commit();
        } else if (item instanceof FeedWebItem) {
            // open link
            openWebItem((FeedWebItem) item);
        } else if (item instanceof FeedContentItem) {
            // open HermesArticleActivity
            HermesArticleActivity.start(this, titleKey, editionId, dataSetKey, item.sectionId, item.contentKey,
                    ((FeedContentItem) item).contentIndex, null, null, ((FeedContentItem) item).sectionLabel);
        }
    }

    @Override
    public void onSectionSelected(BaseFeedItem item) {
        if (item instanceof FeedContentItem) {
            // push current title so the back stack and title stack stay aligned
            titleStack.push(getToolbar().getTitle().toString());
            VerticalSectionContentFragment f = VerticalSectionContentFragment.newInstance(item.titleKey, item.editionId, item.dataSetKey, item
                    .sectionId, item.parentId, ((FeedContentItem) item).sectionLabel, true);
            final String fragName = VerticalSectionContentFragment.class.getSimpleName() + "-" + item.sectionId;
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                    .add(R.id.frame_main_content, f, fragName)
                    .addToBackStack(fragName)
                    .commit();
        }
    }

    private void openWebItem(FeedWebItem item) {
        openLink(item.webUrl);
    }

    @Override
    public void onBackStackChanged() {
        // reset title on backstack pop
        if (getSupportFragmentManager().getBackStackEntryCount() < titleStack.size()) {
            setToolbarTitle(titleStack.pop());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feed, menu);

        // Every inflated item gets the toolbar tint, not only the toggle.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item != null) {
                ResourceUtil.tintMenuItem(getResources(), item, R.color.colorToolbarTint);
            }
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem toggle = menu.findItem(R.id.menu_item_feed_toggler);
        if (toggle != null) {
            final boolean showToggle = UiConfig.showToolbarFeedToggle(this);
            toggle.setVisible(showToggle);

            if (showToggle) {
                // Feed type 1 shows the stream icon and every other value shows the headline icon.
                // The icon is tinted again because it was just replaced.
                if (HermesPreferences.get().getContinuousFeedType(this) == 1) {
                    toggle.setIcon(R.drawable.ic_view_stream_black_24dp);
                } else {
                    toggle.setIcon(R.drawable.ic_view_headline_black_24dp);
                }
                ResourceUtil.tintMenuItem(getResources(), toggle, R.color.colorToolbarTint);
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_feed_toggler) {
            toggleFeedType();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void toggleFeedType() {
        // invert feed type
        if (HermesPreferences.get().getContinuousFeedType(this) == 1) {
            HermesPreferences.get().setContinuousFeedType(this, 2);
        } else {
            HermesPreferences.get().setContinuousFeedType(this, 1);
        }

        // Re-runs onPrepareOptionsMenu so the toggle icon matches the new type before the
        // broadcast goes out.
        invalidateOptionsMenu();

        HermesBroadcaster.broadcastFeedTypeToggled(this);
    }

    @Override
    public boolean bindCustomTabs() {
        return true;
    }
}
