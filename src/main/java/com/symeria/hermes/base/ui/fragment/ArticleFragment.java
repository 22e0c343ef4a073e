/*
 * Shows one article: it reads its keys from the fragment arguments, loads the article on every
 * resume, and binds the result into a data-binding layout. runDownloadArticleTask chooses a
 * download for the continuous title and a local lookup for any other title, and both report back
 * through the three BaseTaskCallback methods. A successful load fills the header media, the
 * entitlement banner and the bookmark icon. Unless the article was opened from a notification or
 * deep link, it also fills the next-articles list. Taps on next articles and text size changes go
 * out as local broadcasts, and this fragment receives the text size one to rebind its layout.
 */
package com.symeria.hermes.base.ui.fragment;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.utils.Broadcaster;
import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.ImageUtil;
import com.symeria.athena.utils.NetUtils;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.shared.ArticleRelatedAdapter;
import com.symeria.hermes.base.data.dto.ArticleNextDto;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;
import com.symeria.hermes.base.databinding.FragmentArticleBinding;
import com.symeria.hermes.base.io.HermesBroadcaster;
import com.symeria.hermes.base.io.tasks.client.GetArticleForContentKeyTask;
import com.symeria.hermes.base.io.tasks.client.GetNextArticlesTask;
import com.symeria.hermes.base.io.tasks.client.SetArticleBookmarkedTask;
import com.symeria.hermes.base.io.tasks.server.ArticleDownloadTask;
import com.symeria.hermes.base.ui.MediaGalleryActivity;
import com.symeria.hermes.base.utils.ActivityUtil;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.ShareUtil;
import com.symeria.hermes.base.utils.UiConfig;
import com.symeria.hermes.base.utils.analytics.HadesAnalytics;
import com.symeria.hermes.base.utils.preferences.BaobabAccountPreferences;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;
import com.symeria.iris.IrisVideoFragment;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own task callback, so the download and the local lookup both land in the same
 * success, null-result and failure methods.
 */
public class ArticleFragment extends BaseHermesFragment implements BaseTaskCallback<ArticleEntity> {

    private FragmentArticleBinding binding;

    private FrameLayout imageContainer;
    private LinearLayout bodyLayout;

    private ClickableRecyclerView relatedRecyclerView;

    private View progressView;
    private View errorView;
    private View entitlementView;

    /**
     * Marks a load that came from a notification or deep link. It is reset on every resume and set
     * again in downloadArticle. When set, failures close the screen and the next-articles list is
     * skipped.
     */
    private boolean openedFromPush;

    /**
     * Read from the arguments in onCreate and passed to every task, so it identifies the article
     * for loading, bookmarking and next-article lookup.
     */
    protected String contentKey;
    protected int contentIndex;
    /**
     * Null until the first successful load; the menu, share and bookmark code check it before use.
     */
    protected ArticleEntity article;

    /**
     * Packs every key into the arguments bundle so the base class onCreate and this class can
     * restore them when the system recreates the fragment. The notification and deep link flags
     * read by downloadArticle are not set here, so Bundle.getBoolean reads them as false.
     */
    public static ArticleFragment newInstance(String titleKey, long editionId, String dataSetKey, long sectionId, String sectionLabel, String contentKey, int index) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putString("com.symeria.hermes.base.extra.title_key", titleKey);
        args.putLong("com.symeria.hermes.base.extra.edition_id", editionId);
        args.putString("com.symeria.hermes.base.extra.data_set_key", dataSetKey);
        args.putLong("com.symeria.hermes.base.extra.section_id", sectionId);
        args.putString("com.symeria.hermes.base.extra.section_label", sectionLabel);
        args.putString("com.symeria.hermes.base.extra.content_key", contentKey);
        args.putInt("com.symeria.hermes.base.extra.content_index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already filled titleKey, editionId, dataSetKey and sectionId; only
        // the content key belongs to this class.
        if (getArguments() != null) {
            contentKey = getArguments().getString("com.symeria.hermes.base.extra.content_key");
        }
        // Required so the menu callbacks below run for the text size, share and bookmark items.
        setHasOptionsMenu(true);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned root itself;
        // the binding is kept for onTaskSuccess and the refresh broadcast.
        binding = FragmentArticleBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            contentIndex = getArguments().getInt("com.symeria.hermes.base.extra.content_index");
        }
        // The progress and error frames may be missing from the layout, so their visibility
        // changes go through setViewVisible, which ignores null views.
        progressView = view.findViewById(R.id.frame_progress);
        errorView = view.findViewById(R.id.frame_error_article);
        if (errorView != null) {
            Button btnRetry = (Button) errorView.findViewById(R.id.btn_error_retry);
            if (btnRetry != null) {
                btnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry repeats the same choice between download and local lookup that
                        // onResume makes.
                        runDownloadArticleTask();
                    }
                });
            }
        }

        entitlementView = view.findViewById(R.id.v_article_entitlement);

        imageContainer = (FrameLayout) view.findViewById(R.id.v_article_image_container);
        bodyLayout = (LinearLayout) view.findViewById(R.id.layout_article_body);

        // Unlike the frames above, the recycler is used without a null check, so the layout must
        // contain it.
        relatedRecyclerView = (ClickableRecyclerView) view.findViewById(R.id.recycler_view_article_related);
        relatedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        relatedRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        relatedRecyclerView.setOnItemClickListener(new ClickableRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClicked(int position, View item) {
                // The position is not handled here; it is sent as a local broadcast for whichever
                // receiver listens for the next-article action.
                sendNextArticleBroadcast(position);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reset before each load so an earlier notification load does not keep closing the screen
        // on later failures; downloadArticle sets it again while the arguments still carry the
        // flags.
        openedFromPush = false;
        // Because this runs on every resume, returning to the fragment reloads the article and
        // refreshes the bookmark and entitlement state.
        runDownloadArticleTask();
    }

    protected void runDownloadArticleTask() {
        // The title key is lowercased before it is compared with the configured continuous key, so
        // a mixed-case key matches a lowercase config value. titleKey must be non-null here.
        if (TextUtils.equals(titleKey.toLowerCase(), ConfigUtil.getContinuousTitleKey(getActivity()))) {
            downloadArticle();
        } else {
            fetchArticleForContentKey();
        }
    }

    private void downloadArticle() {
        // The spinner is shown and any earlier error is hidden before the task runs.
        // onTaskSuccess, or the non-push branch of either failure callback, hides the spinner
        // again.
        setProgressVisible(true);
        setErrorVisible(false);
        ArticleDownloadTask downloadTask;
        // Either flag selects the longer constructor, which also passes the location and key index
        // from the arguments. getArguments must be non-null on this path.
        if (getArguments().getBoolean("com.symeria.hermes.base.extra.article_notif") || (getArguments().getBoolean("com.symeria.hermes.base.extra.article_deeplink"))) {
            openedFromPush = true;
            String location = getArguments().getString("com.symeria.hermes.base.location");
            String keyIndex = getArguments().getString("com.symeria.hermes.base.keyindex");
            downloadTask = new ArticleDownloadTask(getContext(), titleKey, editionId, dataSetKey, sectionId, contentKey, location, keyIndex, true, this);
        } else {
            downloadTask = new ArticleDownloadTask(getContext(), titleKey, editionId, dataSetKey, sectionId, contentKey, this);
        }
        downloadTask.run();
    }

    private void fetchArticleForContentKey() {
        // The lookup leaves the progress and error views as they are, unlike downloadArticle.
        GetArticleForContentKeyTask task = new GetArticleForContentKeyTask(getContext(), titleKey, editionId, dataSetKey, sectionId, contentKey, this);
        task.run();
    }


    // BaseTaskCallback<ArticleEntity> implementation

    @Override
    public void onTaskSuccess(ArticleEntity article) {
        // Stored before the menu is invalidated, because onPrepareOptionsMenu reads the bookmark
        // flag from this field.
        this.article = article;
        binding.setObj(article);
        // Pushes the bound values into the views now rather than on the next frame, before the
        // media and entitlement views are adjusted.
        binding.executePendingBindings();
        // Without media, showMedia is not called, so the container keeps the visibility the layout
        // gives it.
        if (article.media != null && article.media.size() > 0) {
            showMedia(imageContainer, article.media);
        }
        if (UiConfig.hasEntitlement(getContext())) {
            updateEntitlementState();
        }
        getActivity().invalidateOptionsMenu();
        setProgressVisible(false);
        setErrorVisible(false);
        // Notification and deep link loads skip the next-articles list and are logged as push
        // reads.
        if (!openedFromPush) {
            loadNextArticles();
            HadesAnalytics.logArticleRead(this.article.contentKey, this.article.headline);
        } else {
            HadesAnalytics.logPushArticleRead(this.article.contentKey, this.article.headline);
        }
    }

    @Override
    public void onTaskResultNull() {
        // A load that came from a notification or deep link shows no error frame; the host
        // activity's back handling closes it. getBaseActivity returns null when the host is not a
        // HermesActivity.
        if (openedFromPush) {
            getBaseActivity().onBackPressed();
        } else {
            TextView errorText = (TextView) errorView.findViewById(R.id.tv_error_text);
            // The message only tells a missing connection apart from any other cause.
            if (!NetUtils.isConnected(getContext())) {
                errorText.setText(R.string.error_net_content_unavailable);
            } else {
                errorText.setText(R.string.error_content_unavailable);
            }
            setErrorVisible(true);
            setProgressVisible(false);
        }
    }

    @Override
    public void onTaskFailure(AsyncTask task, String errorMessage) {
        if (openedFromPush) {
            getBaseActivity().onBackPressed();
        } else {
            TextView errorText = (TextView) errorView.findViewById(R.id.tv_error_text);
            if (!NetUtils.isConnected(getContext())) {
                errorText.setText(R.string.error_net_content_unavailable);
            } else {
                errorText.setText(R.string.error_content_unavailable);
            }
            setErrorVisible(true);
            setProgressVisible(false);
        }
    }

    /**
     * Fills the header media area in one of two modes. A single video is embedded as a child
     * fragment. Any other mix shows one preview image with count badges and opens the gallery on
     * tap.
     */
    private void showMedia(FrameLayout container, final List<MediaResourceEntity> mediaList) {
        if (container == null) {
            return;
        }
        if (mediaList == null || mediaList.size() == 0) {
            container.setVisibility(View.GONE);
            return;
        }
        // Looked up on the imageContainer field rather than on the container argument; the only
        // caller passes that same field.
        final FrameLayout mediaFrame = (FrameLayout) imageContainer.findViewById(R.id.frame_article_media);
        // Embedding needs exactly one item, and that item must be a video. A list with a video
        // plus an image falls through to the preview path.
        if (mediaList.size() == 1 && (mediaList.get(0).isVideo() || mediaList.get(0).isVideoYoutube())) {
            MediaResourceEntity mediaResourceEntity = mediaList.get(0);
            Fragment videoFragment;
            if (mediaResourceEntity.isVideo()) {
                videoFragment = IrisVideoFragment.newInstance(mediaResourceEntity.resourceUri, mediaResourceEntity.thumbnailURL, false, true, false);
            } else {
                Uri uri = Uri.parse(mediaResourceEntity.resourceUri);
                // The video id is taken as the last path segment of the resource URI; for example,
                // a URI ending in /embed/abc123 gives abc123.
                final String videoId = uri.getLastPathSegment();
                videoFragment = new YouTubePlayerSupportFragment();
                ((YouTubePlayerSupportFragment)videoFragment).initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
                        // cueVideo loads the video's thumbnail and waits for the user to press
                        // play instead of starting playback.
                        youTubePlayer.cueVideo(videoId);
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                    }
                });
            }

            // The child fragment manager ties the video fragment to this fragment's lifecycle, and
            // replace swaps out any fragment an earlier load put in the same frame.
            getChildFragmentManager().beginTransaction()
                    .replace(mediaFrame.getId(), videoFragment)
                    .commit();
        } else {

            List<MediaResourceEntity> videoMediaList = new ArrayList<>();
            List<MediaResourceEntity> imageMediaList = new ArrayList<>();
            List<MediaResourceEntity> audioMediaList = new ArrayList<>();

            // Items that are not video, image or audio go into no list, so they are not counted in
            // any badge.
            for (MediaResourceEntity mediaResource : mediaList) {
                if (mediaResource.isVideo() || mediaResource.isVideoYoutube()) {
                    videoMediaList.add(mediaResource);
                } else if (mediaResource.isImage()) {
                    imageMediaList.add(mediaResource);
                } else if (mediaResource.isAudio()) {
                    audioMediaList.add(mediaResource);
                }
            }

            MediaResourceEntity defaultMedia;
            // The preview prefers the first image, then the first video, then the first item of
            // any kind; for a list of audio, video and image, the image is shown.
            if (imageMediaList.size() > 0) {
                defaultMedia = imageMediaList.get(0);
            } else if (videoMediaList.size() > 0) {
                defaultMedia = videoMediaList.get(0);
            } else {
                defaultMedia = mediaList.get(0);
            }

            // Inflated with the frame as parent only to get layout params, then attached
            // explicitly by addView below.
            ImageView imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.viewstub_media_image, mediaFrame, false);
            // When the default item is a video or audio, its resourceUri is still loaded as the
            // preview image.
            ImageUtil.loadCroppedImage(getContext(), imageView, defaultMedia.resourceUri, null, defaultMedia.cropWidth, defaultMedia.cropHeight, defaultMedia.cropOffsetX, defaultMedia.cropOffsetY);
            mediaFrame.addView(imageView);
            if (!TextUtils.isEmpty(defaultMedia.caption)) {
                TextView captionView = (TextView) container.findViewById(R.id.tv_article_media_caption);
                captionView.setText(defaultMedia.caption);
                captionView.setVisibility(View.VISIBLE);
            }

            //Media Indicators
            if (imageMediaList.size() > 1) {
                // The image badge needs more than one image because the preview already shows the
                // first one; the video and audio badges appear from a single item.
                container.findViewById(R.id.iv_item_article_media_image).setVisibility(View.VISIBLE);
                TextView imageCountTextView = (TextView) container.findViewById(R.id.tv_item_article_media_image);
                // Concatenation with an empty string turns the count into text; for example, three
                // images show as 3.
                imageCountTextView.setText("" + imageMediaList.size());
                imageCountTextView.setVisibility(View.VISIBLE);
            }

            if (videoMediaList.size() > 0) {
                container.findViewById(R.id.iv_item_article_media_video).setVisibility(View.VISIBLE);
                TextView videoCountTextView = (TextView) container.findViewById(R.id.tv_item_article_media_video);
                videoCountTextView.setText("" + videoMediaList.size());
                videoCountTextView.setVisibility(View.VISIBLE);
            }

            if (audioMediaList.size() > 0) {
                container.findViewById(R.id.iv_item_article_media_audio).setVisibility(View.VISIBLE);
                TextView audioCountTextView = (TextView) container.findViewById(R.id.tv_item_article_media_audio);
                audioCountTextView.setText("" + audioMediaList.size());
                audioCountTextView.setVisibility(View.VISIBLE);
            }

            // The indicator strip appears whenever at least one badge above was made visible,
            // using the same three conditions.
            if (imageMediaList.size() > 1 || videoMediaList.size() > 0 || audioMediaList.size() > 0) {
                container.findViewById(R.id.v_article_media_indicators).setVisibility(View.VISIBLE);
            }

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The gallery receives the full list, including items that no badge counts.
                    MediaGalleryActivity.start(view.getContext(), mediaList);
                }
            });

        }

        // Both branches reach this line, so the area is visible whether it holds a video fragment
        // or a preview.
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.base_article, menu);
        // Each item is tinted after inflation so the icons match the toolbar colour.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (item != null) {
                ResourceUtil.tintMenuItem(getResources(), item, R.color.colorToolbarTint);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Before the first load, the bookmark item keeps the icon from the menu resource.
        if (article == null) {
            return;
        }
        // A bookmarked article gets the filled icon and any other the outline. The item is tinted
        // again because setIcon replaces the drawable tinted in onCreateOptionsMenu.
        int bookmarkIcon = this.article.bookmarked ? R.drawable.ic_bookmark_black_24dp : R.drawable.ic_bookmark_border_black_24dp;
        MenuItem bookmarkItem = menu.findItem(R.id.menu_item_bookmarks);
        bookmarkItem.setIcon(bookmarkIcon);
        ResourceUtil.tintMenuItem(getResources(), bookmarkItem, R.color.colorToolbarTint);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_text_size) {
            showTextSizeDialog();
            return true;
        } else if (item.getItemId() == R.id.menu_item_share) {
            shareArticle();
            return true;
        } else if (item.getItemId() == R.id.menu_item_bookmarks) {
            toggleBookmark();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showTextSizeDialog() {
        // The chosen index is stored as the text size preference, so 0 is Small, 1 is Medium and 2
        // is Large; the stored value also preselects the choice.
        final String[] items = new String[]{"Small", "Medium", "Large"};
        int selectedItem = HermesPreferences.get().getTextSize(getActivity());
        DialogUtil.getDialogBuilder(getContext()).setTitle(R.string.menu_item_text_size)
                .setIcon(R.drawable.ic_text_fields_black_24dp)
                .setSingleChoiceItems(items, selectedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        HermesPreferences.get().setTextSize(getActivity(), i);
                        // Fragments that are started and registered for the refresh action, this
                        // one included, rebind through onBroadcastReceived; the dialog stays open
                        // until Close.
                        HermesBroadcaster.broadcastArticleForceRefresh(getContext());
                    }
                }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }

    protected void shareArticle() {
        if (article == null) {
            return;
        }
        // Shares the headline, summary and public URL; nothing is shared before the article has
        // loaded.
        ShareUtil.shareFromArticle(getBaseActivity(), article.headline, article.summaryAbstract, article.publicUrl);
        HadesAnalytics.logArticleShared(article.contentKey, article.headline);
    }

    private void toggleBookmark() {
        if (article != null) {
            // The message is picked from the state before the flip, so an article that was
            // bookmarked reports removal.
            int toastText = article.bookmarked ? R.string.bookmark_removed : R.string.bookmark_added;
            // The flag is flipped locally first, so the task receives the new value and the
            // rebuilt menu shows it.
            article.bookmarked = !article.bookmarked;
            showToast(getString(toastText));
            SetArticleBookmarkedTask setBookmarkTask = new SetArticleBookmarkedTask(getContext(), titleKey, editionId, dataSetKey, sectionId, contentKey, article.bookmarked, new SimpleTaskCallback() {
                @Override
                public void onTaskSuccess(Object result) {
                    Boolean isBookmarked = (Boolean) result;
                    // The Boolean result only triggers a menu rebuild, and the rebuild reads
                    // article.bookmarked instead of this value.
                    onBookmarkChanged(isBookmarked);
                }

                public void onBookmarkChanged(Boolean isBookmarked) {
                    getActivity().invalidateOptionsMenu();
                }
            });
            setBookmarkTask.run();
            // Logged for both adding and removing a bookmark.
            HadesAnalytics.logArticleBookmarked(this.article.contentKey, this.article.headline);
        }
    }

    /**
     * Decides the paywall banner. It is hidden for an entitled product. It is shown for the
     * continuous title or the free-content data set when the matching UI flag is on, and hidden
     * otherwise. Its button says subscribe when an account exists and sign in when none does, and
     * both open the account screen.
     */
    private void updateEntitlementState() {
        // Hiding the banner outright needs both a stored product state and entitlement.
        if (BaobabAccountPreferences.get().hasProductState(getContext())
                && BaobabAccountPreferences.get().isProductEntitled(getContext())) {
            //User has product so entitlement view is not visible
            entitlementView.setVisibility(View.GONE);
        } else if (titleKey.equals(ConfigUtil.getContinuousTitleKey(getContext())) && UiConfig.hasEntitlementForFeed(getContext())) {
            // This branch compares titleKey without lowercasing, unlike runDownloadArticleTask.
            Button btn = (Button) entitlementView.findViewById(R.id.btn_article_subscribe);
            if (BaobabAccountPreferences.get().hasAccount(getContext())) {
                btn.setText(getString(R.string.article_premium_action_subscribe));
            } else {
                btn.setText(getString(R.string.article_premium_action_sign_in));
            }
            entitlementView.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAccountSignIn();
                }
            });
        } else if (dataSetKey.equals("FREECONTENTJSON") && UiConfig.hasEntitlementForEdition(getContext())) {
            // This branch is reached only when the continuous-title branch did not match, and it
            // needs the data set key FREECONTENTJSON plus the edition-level flag.
            Button btn = (Button) entitlementView.findViewById(R.id.btn_article_subscribe);
            if (BaobabAccountPreferences.get().hasAccount(getContext())) {
                btn.setText(getString(R.string.article_premium_action_subscribe));
            } else {
                btn.setText(getString(R.string.article_premium_action_sign_in));
            }
            entitlementView.setVisibility(View.VISIBLE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startAccountSignIn();
                }
            });
        } else {
            entitlementView.setVisibility(View.GONE);
        }
    }

    private void startAccountSignIn() {
        ActivityUtil.startAccountActivity(getContext());
    }

    private void loadNextArticles() {
        // Requested only after a successful non-push load; the list stays hidden when the result
        // is null or empty.
        GetNextArticlesTask nextArticlesTask = new GetNextArticlesTask(getContext(), titleKey, editionId, dataSetKey, sectionId, contentKey, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                // The cast is unchecked, so a wrong element type would only fail once the adapter
                // reads an item.
                List<ArticleNextDto> relatedArticles = (List<ArticleNextDto>) result;
                onNextArticlesLoaded(relatedArticles);
            }

            public void onNextArticlesLoaded(List<ArticleNextDto> relatedArticles) {
                if (relatedArticles != null && relatedArticles.size() > 0) {
                    // Each load builds a new adapter, replacing any adapter set on an earlier
                    // resume.
                    ArticleRelatedAdapter adapter = new ArticleRelatedAdapter(getContext());
                    adapter.setData(relatedArticles);
                    relatedRecyclerView.setAdapter(adapter);
                    relatedRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
        nextArticlesTask.run();
    }

    private void sendNextArticleBroadcast(int position) {
        Bundle extras = new Bundle();
        // Only the position in the related list is sent, so the receiver must map it to an article
        // itself.
        extras.putInt("com.symeria.hermes.base.extra.article.next_position", position);
        Broadcaster.sendLocalBroadcastMsg(getContext(), "com.symeria.hermes.base.action.article.next", extras);
    }

    private void setProgressVisible(boolean visible) {
        setViewVisible(progressView, visible);
    }

    private void setErrorVisible(boolean visible) {
        setViewVisible(errorView, visible);
    }

    /**
     * Null views are ignored, which lets a layout leave out the progress or error frame.
     */
    private void setViewVisible(View v, boolean visible) {
        if (v == null) {
            return;
        }
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    // BroadcastReceiver

    @Override
    protected boolean hasBroadcasts() {
        // Returning true makes the base class create the receiver in onStart and then call
        // onRegisterReceiver.
        return true;
    }

    @Override
    protected void onRegisterReceiver() {
        // Only the force refresh action is registered, and onBroadcastReceived checks for that
        // same action.
        registerBroadcastAction("com.symeria.hermes.base.action.article_force_refresh");
    }

    @Override
    protected void onBroadcastReceived(String action, Bundle data) throws Exception {
        if (action.equals("com.symeria.hermes.base.action.article_force_refresh")) {
            // invalidateAll recomputes every binding expression, for example after a text size
            // change, without reloading the article.
            binding.invalidateAll();
        }
    }
}
