/*
 * Shows one video article with a player, its title, byline and description, a
 * VideoSectionListFragment for its section, and share, bookmark and feed type actions. newInstance
 * packs the keys into arguments; onActivityCreated adds the section list and, when a content key
 * was given, calls selectVideo, which pauses any current player and runs VideoDownloadTask, whose
 * success goes to showArticle. showArticle stores the article and its bookmark state, fills the
 * text views, creates or reuses the player, and invalidates the options menu so
 * onPrepareOptionsMenu redraws the icons from that state.
 */
package com.symeria.hermes.base.ui.video.fragment;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.athena.utils.StringUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;
import com.symeria.hermes.base.io.HermesBroadcaster;
import com.symeria.hermes.base.io.tasks.client.SetArticleBookmarkedTask;
import com.symeria.hermes.base.io.tasks.video.VideoDownloadTask;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;
import com.symeria.hermes.base.utils.ShareUtil;
import com.symeria.hermes.base.utils.UiConfig;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;
import com.symeria.iris.IrisVideoFragment;

public class VideoItemFragment extends BaseHermesFragment {

    private CoordinatorLayout coordinatorLayout;
    private View progressView;

    private IrisVideoFragment videoFragment;

    private ArticleEntity article;
    /**
     * Local copy of the article's bookmark flag, set in showArticle and flipped by toggleBookmark;
     * onPrepareOptionsMenu draws the bookmark icon from it.
     */
    private boolean bookmarked;

    /**
     * Read from the arguments in onActivityCreated and passed on to the section list fragment.
     */
    private boolean bookmarksMode;

    public static VideoItemFragment newInstance(String titleKey, long editionId, String dataSetKey, long sectionId, String contentKey, String sectionLabel, boolean bookmarksMode) {
        VideoItemFragment fragment = new VideoItemFragment();
        Bundle args = new Bundle();
        args.putString("com.symeria.hermes.base.extra.title_key", titleKey);
        args.putLong("com.symeria.hermes.base.extra.edition_id", editionId);
        args.putString("com.symeria.hermes.base.extra.data_set_key", dataSetKey);
        args.putLong("com.symeria.hermes.base.extra.section_id", sectionId);
        args.putString("com.symeria.hermes.base.extra.content_key", contentKey);
        args.putString("com.symeria.hermes.base.extra.section_label", sectionLabel);
        // Each value is read back later under these same keys, so a key changed here must also
        // change where it is read.
        args.putBoolean("com.symeria.hermes.base.extra.is_bookmarks", bookmarksMode);

        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_item, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        coordinatorLayout = view.findViewById(R.id.coordinator);
        progressView = view.findViewById(R.id.frame_progress);

        Button shareButton = view.findViewById(R.id.btn_video_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareArticle();
            }
        });

        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before showSection, which passes it to the section list.
        bookmarksMode = getArguments().getBoolean("com.symeria.hermes.base.extra.is_bookmarks");
        showSection();
    }

    private void showSection() {
        String sectionLabel = getArguments().getString("com.symeria.hermes.base.extra.section_label");
        String contentKey = getArguments().getString("com.symeria.hermes.base.extra.content_key");
        long sectionId = getArguments().getLong("com.symeria.hermes.base.extra.section_id");
        // The last flag is true only when no content key was given, that is, when this screen
        // opens without a video to load.
        VideoSectionListFragment sectionFragment = VideoSectionListFragment.newInstance(sectionId, sectionLabel, bookmarksMode, TextUtils.isEmpty(contentKey));
        // The list is added only if the container is empty, so after recreation the restored list
        // is kept instead of a second one being stacked on it; the instance built above is then
        // left unused.
        if (getFragmentManager().findFragmentById(R.id.frame_video_section) == null) {
            getFragmentManager().beginTransaction().add(R.id.frame_video_section, sectionFragment).commit();
        }
        if (!TextUtils.isEmpty(contentKey)) {
            selectVideo(sectionId, contentKey);
        }
    }

    /**
     * Takes only the section id and content key; the title key, edition id and data set key always
     * come from this fragment's arguments.
     */
    public void selectVideo(long sectionId, String contentKey) {
        progressView.setVisibility(View.VISIBLE);
        if (videoFragment != null) {
            // The current video stops while the next one loads; if the new article has no video
            // entry, it stays paused on its old URL.
            videoFragment.pause();
        }
        String titleKey = getArguments().getString("com.symeria.hermes.base.extra.title_key");
        long editionId = getArguments().getLong("com.symeria.hermes.base.extra.edition_id");
        String dataSetKey = getArguments().getString("com.symeria.hermes.base.extra.data_set_key");
        new VideoDownloadTask(getContext(), titleKey, editionId, dataSetKey, sectionId, contentKey, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                onVideoLoaded((ArticleEntity) result);
            }

            public void onVideoLoaded(ArticleEntity articleEntity) {
                showArticle(articleEntity);
            }
        }).run();
    }

    private void showArticle(ArticleEntity articleEntity) {
        article = articleEntity;
        // Stored before the menu is invalidated at the end, so the bookmark icon matches the
        // loaded article.
        bookmarked = article.bookmarked;

        TextView titleView = coordinatorLayout.findViewById(R.id.tv_video_title);
        TextView bylineView = coordinatorLayout.findViewById(R.id.tv_video_byline);
        TextView descriptionView = coordinatorLayout.findViewById(R.id.tv_video_description);

        // Each text field is set in its own try, so a failure in one still lets the others and the
        // player be shown; byline and description are hidden on failure, while the title keeps its
        // previous text.
        try {
            titleView.setText(article.headline);
        } catch (Exception e) {
            // sanity check
        }
        try {
            bylineView.setText(Html.fromHtml(article.byline));
            bylineView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // sanity check
            bylineView.setVisibility(View.GONE);
        }
        try {
            // The body goes through StringUtil.stripTags and is trimmed before Html.fromHtml turns
            // what remains into displayable text.
            descriptionView.setText(Html.fromHtml(StringUtil.stripTags(article.bodyHTML).trim()));
            descriptionView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // sanity check
            descriptionView.setVisibility(View.GONE);
        }

        if (article.media != null && article.media.size() > 0) {
            MediaResourceEntity video = null;
            // Only the first media entry whose type is "video" is played; with none found the
            // player is left as it was.
            for (MediaResourceEntity mr : article.media) {
                if (mr.type.equals("video")) {
                    video = mr;
                    break;
                }
            }

            if (video != null) {
                // The player is created once and then reused by swapping its URL; the autoplay
                // preference is read only at creation. After recreation the restored one is reused.
                if (videoFragment == null) {
                    videoFragment = (IrisVideoFragment) getFragmentManager().findFragmentById(R.id.frame_content);
                }
                if (videoFragment == null) {
                    videoFragment = IrisVideoFragment
                            .newInstance(video.resourceUri, null, true, true,
                                    HermesPreferences.get().getVideosAutoplay(getContext()));
                    getFragmentManager().beginTransaction().add(R.id.frame_content, videoFragment).commit();
                } else {
                    videoFragment.setVideoUrl(video.resourceUri);
                }
            }
        }

        AppBarLayout appBarLayout = coordinatorLayout.findViewById(R.id.app_bar);
        // Expands the app bar without animation, so each newly shown article starts with the app
        // bar fully open.
        appBarLayout.setExpanded(true, false);
        // Hidden only on success; selectVideo showed it.
        progressView.setVisibility(View.GONE);

        // Triggers onPrepareOptionsMenu, which redraws the bookmark icon from the new bookmarked
        // value.
        getActivity().invalidateOptionsMenu();
    }

    private void shareArticle() {
        // Does nothing until an article has loaded.
        if (article != null) {
            ShareUtil.shareFromArticle(getActivity(), article.headline, null, article.publicUrl);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_video_item, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            MenuItem feedToggler = menu.findItem(R.id.menu_item_feed_toggler);

            if (feedToggler != null) {
                boolean showFeedToggle = UiConfig.showToolbarFeedToggle(getContext());
                feedToggler.setVisible(showFeedToggle);
                if (showFeedToggle) {
                    // Feed type 1 shows the stream icon; any other value shows the headline icon.
                    if (HermesPreferences.get().getContinuousFeedType(getContext()) == 1) {
                        feedToggler.setIcon(R.drawable.ic_view_stream_black_24dp);
                    } else {
                        feedToggler.setIcon(R.drawable.ic_view_headline_black_24dp);
                    }
                    ResourceUtil.tintMenuItem(getResources(), feedToggler, R.color.colorToolbarTint);
                }
            }

            MenuItem bookmarksItem = menu.findItem(R.id.menu_item_bookmarks);
            // Filled icon when bookmarked, outline otherwise; both are tinted with the toolbar
            // colour.
            int iconId = bookmarked ? R.drawable.ic_bookmark_black_24dp : R.drawable.ic_bookmark_border_black_24dp;
            Drawable icon = ResourceUtil.getDrawableTinted(getResources(), iconId, R.color.colorToolbarTint);
            bookmarksItem.setIcon(icon);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.menu_item_feed_toggler) {
            toggleFeedType();
        } else if (itemId == R.id.menu_item_bookmarks) {
            toggleBookmark();
        }
        // The superclass result is returned even for the two items handled here.
        return super.onOptionsItemSelected(item);
    }

    private void toggleFeedType() {
        // Alternates between 1 and 2; any value other than 1, such as 0, becomes 1. Type 2 is the
        // one VideoSectionContentAdapter shows with its large layout.
        if (HermesPreferences.get().getContinuousFeedType(getActivity()) == 1) {
            HermesPreferences.get().setContinuousFeedType(getActivity(), 2);
        } else {
            HermesPreferences.get().setContinuousFeedType(getActivity(), 1);
        }
        getActivity().invalidateOptionsMenu();
        HermesBroadcaster.broadcastFeedTypeToggled(getActivity());
    }

    private void toggleBookmark() {
        if (article != null) {
            // Flipped before the save so the menu, redrawn when the task succeeds, already shows
            // the new state; the task receives the target value rather than being asked to toggle.
            bookmarked = !bookmarked;
            new SetArticleBookmarkedTask(getContext(), article.titleKey, article.editionId, article.dataSetKey, article.sectionId, article.contentKey, bookmarked, new SimpleTaskCallback() {
                @Override
                public void onTaskSuccess(Object result) {
                    onBookmarkSaved((Boolean) result);
                }

                public void onBookmarkSaved(Boolean success) {
                    // The Boolean result is not checked; any success callback redraws the menu.
                    getActivity().invalidateOptionsMenu();
                }
            }).run();
        }
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Landscape hides the whole coordinator layout, with the title, byline and description
        // views it holds, and any other orientation shows it again. This runs only when the
        // activity handles configuration changes itself instead of being recreated.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            coordinatorLayout.setVisibility(View.GONE);
        } else {
            coordinatorLayout.setVisibility(View.VISIBLE);
        }
    }
}
