/*
 * Lists the user's bookmarked articles and plays the chosen one in an IrisVideoFragment shown with
 * the list. loadBookmarks fetches the list and selects the first entry automatically.
 * onItemClicked downloads the picked article with VideoDownloadTask, and showArticle then fills
 * the text views, starts or retargets the one shared player, and records the article and its
 * bookmark flag. Those two fields drive the share button and the bookmark menu icon, which
 * toggleBookmark flips before the save completes. Feed-type toggles and orientation changes adjust
 * the list dividers, the toolbar and the system-bar flags.
 */
package com.symeria.hermes.base.ui.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.athena.utils.StringUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;
import com.symeria.hermes.base.io.HermesBroadcaster;
import com.symeria.hermes.base.io.tasks.client.GetBookmarkedArticlesTask;
import com.symeria.hermes.base.io.tasks.client.SetArticleBookmarkedTask;
import com.symeria.hermes.base.io.tasks.video.VideoDownloadTask;
import com.symeria.hermes.base.ui.HermesActivity;
import com.symeria.hermes.base.ui.video.adapter.VideoSectionContentAdapter;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.ShareUtil;
import com.symeria.hermes.base.utils.UiConfig;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;
import com.symeria.iris.IrisVideoFragment;

import java.util.List;

public class VideoBookmarkActivity extends HermesActivity implements ClickableRecyclerView.OnItemClickListener, IrisVideoFragment.IrisVideoCallback {

    private View progressFrame;
    private View emptyFrame;

    private CoordinatorLayout coordinatorLayout;
    private ClickableRecyclerView recyclerView;
    private VideoSectionContentAdapter adapter;
    private DividerItemDecoration itemDecoration;
    /**
     * Created for the first video shown and reused for every later one; after recreation, onCreate
     * looks it up again in frame_content.
     */
    private IrisVideoFragment videoFragment;

    /**
     * The last article shown; it stays null until the first download succeeds, so share and
     * bookmark do nothing before then.
     */
    private ArticleEntity article;
    /**
     * The bookmark state the menu icon reflects; showArticle sets it from the article and
     * toggleBookmark flips it.
     */
    private boolean bookmarked;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_bookmark);
        setupToolbar();

        titleKey = ConfigUtil.getContinuousTitleKey(this);
        editionId = HermesPreferences.get().getContinuousEditionId(this);
        dataSetKey = ConfigUtil.getContinuousDataSetKey(this);

        progressFrame = findViewById(R.id.frame_progress);
        emptyFrame = findViewById(R.id.frame_empty);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);

        recyclerView = (ClickableRecyclerView) findViewById(R.id.recycler_view_section_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setOnItemClickListener(this);

        Button btnShare = (Button) findViewById(R.id.btn_video_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle();
            }
        });

        // Applies dividers for the stored feed type before the adapter is attached: type 1 adds
        // them, and any other value leaves none.
        setItemDecoration(HermesPreferences.get().getContinuousFeedType(this));
        adapter = new VideoSectionContentAdapter(this);
        recyclerView.setAdapter(adapter);

        // After recreation the fragment manager has restored the player; it is reused.
        if (savedInstanceState != null) {
            videoFragment = (IrisVideoFragment) getSupportFragmentManager().findFragmentById(R.id.frame_content);
        }

        // Runs on every create, so after recreation the first bookmark is selected again and, once
        // its download succeeds, showArticle points the restored player at it.
        loadBookmarks();
    }

    private void loadBookmarks() {
        // Shown here and hidden by every callback below, so success, a null result and a failure
        // all clear it.
        showProgress2();
        SimpleTaskCallback taskCallback = new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                showBookmarks((List<ArticleEntity>) result);
            }

            public void showBookmarks(List<ArticleEntity> bookmarks) {
                hideProgress();

                // A null or empty list shows the empty frame, the same as a null result or a
                // failed task.
                if (bookmarks == null || bookmarks.size() == 0) {
                    showEmpty();
                } else {
                    adapter.setData(bookmarks);
                    // Selects the first bookmark as if it were tapped; the null view is harmless
                    // because onItemClicked does not read it.
                    onItemClicked(0, null);
                }
            }

            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();
                hideProgress();
                showEmpty();
            }

            @Override
            public void onTaskFailure(AsyncTask task, String message) {
                super.onTaskFailure(task, message);
                hideProgress();
                showEmpty();
            }
        };
        new GetBookmarkedArticlesTask(this, taskCallback).run();
    }

    @Override
    public void onItemClicked(int position, View view) {
        ArticleEntity article = adapter.getItem(position);

        showProgress2();

        // Pauses the current video while the next article downloads, so playback stops even if
        // that download fails.
        if (videoFragment != null)
            videoFragment.pause();

        // The download uses the bookmark's own title, edition, data-set, section and content keys,
        // not the activity's keys.
        new VideoDownloadTask(this, article.titleKey, article.editionId, article.dataSetKey,
                article.sectionId, article.contentKey, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                showArticle((ArticleEntity) result);
            }

            public void showArticle(ArticleEntity article) {
                VideoBookmarkActivity.this.showArticle(article);
            }

            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();
                // On a null result or a failure only the progress frame is hidden; the previous
                // article, player and bookmark flag stay as they were.
                hideProgress();
            }

            @Override
            public void onTaskFailure(AsyncTask task, String message) {
                super.onTaskFailure(task, message);
                hideProgress();
            }
        }).run();
    }

    private void showArticle(ArticleEntity article) {
        this.article = article;
        // Copied into a field so toggleBookmark can flip it without changing the entity.
        bookmarked = this.article.bookmarked;

        TextView title = (TextView) coordinatorLayout.findViewById(R.id.tv_video_title);
        TextView byline = (TextView) coordinatorLayout.findViewById(R.id.tv_video_byline);
        TextView description = (TextView) coordinatorLayout.findViewById(R.id.tv_video_description);

        // Each field is set in its own try block, so one failure does not stop the others. A
        // byline or description whose conversion throws is hidden, and a headline that fails keeps
        // its previous text.
        try {
            title.setText(article.headline);
        } catch (Exception e) {
        }
        try {
            byline.setText(Html.fromHtml(article.byline));
            byline.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            byline.setVisibility(View.GONE);
        }
        try {
            description.setText(Html.fromHtml(StringUtil.stripTags(article.bodyHTML).trim()));
            description.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            description.setVisibility(View.GONE);
        }
        if (article.media != null && article.media.size() > 0) {

            MediaResourceEntity video = null;
            // Takes the first media entry typed "video"; for example, with an image followed by
            // two videos, the first of the two videos plays.
            for (MediaResourceEntity entity : article.media) {
                if (entity.type.equals("video")) {
                    video = entity;
                    break;
                }
            }

            if (video == null) {
                // No media entry is typed "video"; the player is left as it is.
            } else if (videoFragment == null) {
                // Reached only while no player exists; the last argument is the stored autoplay
                // preference.
                videoFragment = IrisVideoFragment.newInstance(
                        video.resourceUri,
                        null, true, true,
                        HermesPreferences.get().getVideosAutoplay(this));
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.frame_content, videoFragment)
                        .commit();
            } else {
                // Reuses the existing player by changing its URL, instead of adding a second
                // fragment to frame_content.
                videoFragment.setVideoUrl(video.resourceUri);
            }

        }

        AppBarLayout ab = (AppBarLayout) coordinatorLayout.findViewById(R.id.app_bar);
        // Re-expands the app bar without animation, so a bar collapsed while scrolling the
        // previous article appears again.
        ab.setExpanded(true, false);

        hideProgress();

        // Rebuilds the menu so onPrepareOptionsMenu redraws the bookmark icon from the new
        // bookmarked value.
        invalidateOptionsMenu();
    }

    private void shareArticle() {
        if (article != null) {
            // Shares the headline and public URL of the article currently shown; the third
            // argument is passed as null.
            ShareUtil.shareFromArticle(this, article.headline, null, article.publicUrl);
        }
    }

    private void showProgress2() {
        progressFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressFrame.setVisibility(View.GONE);
    }

    private void showEmpty() {
        // The null check lets a layout without frame_empty still work.
        if (emptyFrame != null) {
            emptyFrame.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Feed type 1 means dividers: the DividerItemDecoration is built once with divider_item and
     * then added. Any other type removes it, if it was ever built.
     */
    protected void setItemDecoration(int feedType) {
        if (feedType == 1) {
            if (itemDecoration == null) {
                itemDecoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
                itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_item));
            }
            recyclerView.addItemDecoration(itemDecoration);
        } else {
            if (itemDecoration != null)
                recyclerView.removeItemDecoration(itemDecoration);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_item, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            MenuItem feedToggler = menu.findItem(R.id.menu_item_feed_toggler);
            if (feedToggler != null) {

                // The toggle is visible only when UiConfig allows it. Its icon depends on the
                // stored type: the stream icon for 1, the headline icon otherwise.
                boolean visible = UiConfig.showToolbarFeedToggle(this);
                feedToggler.setVisible(visible);

                if (visible) {
                    if (HermesPreferences.get().getContinuousFeedType(this) == 1) {
                        feedToggler.setIcon(R.drawable.ic_view_stream_black_24dp);
                    } else {
                        feedToggler.setIcon(R.drawable.ic_view_headline_black_24dp);
                    }
                    ResourceUtil.tintMenuItem(getResources(), feedToggler, R.color.colorToolbarTint);
                }
            }

            MenuItem bookmarks = menu.findItem(R.id.menu_item_bookmarks);
            // A filled icon when bookmarked and an outline otherwise, both tinted with
            // colorToolbarTint.
            int resId = bookmarked ? R.drawable.ic_bookmark_black_24dp : R.drawable.ic_bookmark_border_black_24dp;
            bookmarks.setIcon(ResourceUtil.getDrawableTinted(getResources(), resId, R.color.colorToolbarTint));
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_feed_toggler) {
            toggleFeedType();
        } else if (id == R.id.menu_item_bookmarks) {
            toggleBookmark();
        }
        // super is called for every item, whether or not it was handled above.
        return super.onOptionsItemSelected(item);
    }


    private void toggleFeedType() {
        // Switches between 1 and 2; any stored value other than 1 becomes 1.
        if (HermesPreferences.get().getContinuousFeedType(this) == 1) {
            HermesPreferences.get().setContinuousFeedType(this, 2);
        } else {
            HermesPreferences.get().setContinuousFeedType(this, 1);
        }
        invalidateOptionsMenu();
        // The menu icon is refreshed here, while the list dividers change when onBroadcastReceived
        // gets the feed-type action.
        HermesBroadcaster.broadcastFeedTypeToggled(this);
    }

    private void toggleBookmark() {
        if (article != null) {
            // Flips the flag before saving, so the request carries the new value; for example,
            // false becomes true and true is sent.
            bookmarked = !bookmarked;

            SimpleTaskCallback taskCallback = new SimpleTaskCallback() {
                @Override
                public void onTaskSuccess(Object result) {
                    onBookmarkSaved((Boolean) result);
                }

                public void onBookmarkSaved(Boolean bookmarked) {
                    // The icon is redrawn only on success, so after a failure the reverted flag
                    // still matches the icon on screen.
                    invalidateOptionsMenu();
                }

                @Override
                public void onTaskFailure(AsyncTask task, String message) {
                    super.onTaskFailure(task, message);
                    // Undoes the flip made before the save, so a failed save leaves the state as
                    // it was.
                    VideoBookmarkActivity.this.bookmarked = !VideoBookmarkActivity.this.bookmarked;
                }
            };
            new SetArticleBookmarkedTask(this, article.titleKey, article.editionId,
                    article.dataSetKey, article.sectionId, article.contentKey, bookmarked,
                    taskCallback).run();
        }
    }

    @Override
    public void onToggleFullscreen() {
        // The player's fullscreen request switches orientation, and onConfigurationChanged then
        // hides or shows the toolbar and system bars.
        toggleFullscreen();
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // Watch for orientation changes
        super.onConfigurationChanged(newConfig);
        // Android calls this only when the activity is declared to handle orientation changes
        // itself. Otherwise the activity is recreated.
        // The bar flags are flipped only when they do not match the new orientation.
        final int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        // The OR leaves uiOptions unchanged only when IMMERSIVE_STICKY is already set, so this
        // tests that single bit.
        final boolean immersive = (uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getToolbar().setVisibility(View.GONE);
            // Landscape turns the bar flags on only if they are off, and portrait turns them off
            // only if they are on, so a repeated change never flips them back.
            if (!immersive) {
                toggleHideyBar();
            }
        } else {
            getToolbar().setVisibility(View.VISIBLE);
            if (immersive) {
                toggleHideyBar();
            }
        }
    }


    public void toggleFullscreen() {
        // Requests the opposite orientation; the sensor variants allow either side of landscape or
        // portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    public void toggleHideyBar() {

        // The UI options currently enabled are represented by a bitfield.
        // getSystemUiVisibility() gives us that bitfield.
        int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        boolean isImmersiveModeEnabled =
                ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.i("---- ExoVideo", "Turning immersive mode mode off. ");
        } else {
            Log.i("---- ExoVideo", "Turning immersive mode mode on.");
        }

        // Navigation bar hiding:  Backwards compatible to ICS.
        if (Build.VERSION.SDK_INT >= 14) {
            // Each XOR flips one flag, so the method toggles. With none set, one call sets
            // hide-navigation, fullscreen and immersive-sticky, and a second call clears all
            // three. Only the immersive-sticky bit decides the log message.
            newUiOptions ^= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        // Status bar hiding: Backwards compatible to Jellybean
        if (Build.VERSION.SDK_INT >= 16) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (Build.VERSION.SDK_INT >= 18) {
            newUiOptions ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
    }

    @Override
    public void onRegisterReceiver() {
        // Registers the one action that onBroadcastReceived handles.
        registerBroadcastAction("com.symeria.hermes.base.action.feed_type_toggled");
    }

    @Override
    public void onBroadcastReceived(String action, Bundle extras) throws Exception {
        if (action.equals("com.symeria.hermes.base.action.feed_type_toggled")) {
            // Reapplies dividers from the stored type and reloads the list, which also reselects
            // and downloads the first bookmark.
            setItemDecoration(HermesPreferences.get().getContinuousFeedType(this));
            loadBookmarks();
        }
    }

    @Override
    public boolean hasBroadcasts() {
        // Returns true, where both search activities return false; this is the only one of the
        // three with receiver hooks.
        return true;
    }

}
