/*
 * Shows a swipeable pager of media entities: either the whole media library, or one item together
 * with its variants, chosen by an intent flag at creation. onCreate picks the matching adapter.
 * loadMedia then runs a task whose callback fills that adapter, moves to the requested page and
 * refreshes the buttons. The delete and export callbacks call loadMedia again to rebuild the list.
 * Every button handler reads the entity under the pager's current page from the active adapter, so
 * showingVariants must stay fixed after onCreate. Edit opens a video or crop screen for a result,
 * and any RESULT_OK closes this screen.
 */
package com.weltanix.core.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.ApiUtil;
import com.symeria.athena.utils.DialogUtil;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.MediaPreviewPagerAdapter;
import com.weltanix.core.data.adapter.MediaVariantsPagerAdapter;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.media.DeleteMediaEntitiesTask;
import com.weltanix.core.data.task.media.ExportMediaTask;
import com.weltanix.core.data.task.media.GetMediaLibraryItemsTask;
import com.weltanix.core.data.task.media.GetMediaWithVariantsTask;
import com.weltanix.core.ui.dialog.MediaInfoDialogFragment;
import com.weltanix.core.videos.ui.VideoEditingActivity;
import com.weltanix.core.util.ActivityUtil;

import java.io.File;
import java.util.List;

public class MediaPreviewActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener {
    
    private ViewPager pager;
    /**
     * Fixed by the intent in onCreate; it selects which adapter every later lookup of the current
     * entity uses.
     */
    private boolean showingVariants;
    /**
     * Read from the intent only in variants mode; otherwise it stays 0 and is never passed to a
     * task.
     */
    private long mediaItemUid;
    private View editButton, exportButton;
    
    private MediaPreviewPagerAdapter previewAdapter;
    private MediaVariantsPagerAdapter variantsAdapter;
    
    /**
     * Page to show after each load. It comes from the intent as -1 when the extra is absent or -2
     * for the last item, and onPageSelected keeps it in step with the selected page, so a reload
     * after delete or export returns to about the same page.
     */
    private int scrollPosition = 0;
    
    @Override
    public boolean hasBroadcasts() {
        // Returns false, unlike PostEditorActivity, which returns true and registers upload
        // actions.
        return false;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_preview);
        setupToolbar();
        
        showingVariants = getIntent().getBooleanExtra("com.weltanix.core.extra.media.variants", false);
        scrollPosition = getIntent().getIntExtra("com.weltanix.core.extra.media_scroll_pos", -1);
        if (showingVariants) mediaItemUid = getIntent().getLongExtra("com.weltanix.core.extra.media_item", -1L);
        
        pager = (ViewPager) findViewById(R.id.view_pager_media_preview);
        // Page selection updates scrollPosition and the buttons through onPageSelected.
        pager.addOnPageChangeListener(this);
        
        if (showingVariants) {
            variantsAdapter = new MediaVariantsPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(variantsAdapter);
        } else {
            previewAdapter = new MediaPreviewPagerAdapter(getSupportFragmentManager());
            pager.setAdapter(previewAdapter);
        }
        
        editButton = findViewById(R.id.btn_media_edit);
        exportButton = findViewById(R.id.btn_media_export);
        
        // Data arrives later in the task callback; until then the adapter is empty and
        // updateControls is not called.
        loadMedia();
    }
    
    /**
     * Called by onCreate, delete and export; the two branches differ only in the task they run and
     * the adapter they fill.
     */
    private void loadMedia() {
        if (showingVariants) {
            new GetMediaWithVariantsTask(this, mediaItemUid, new SimpleTaskCallback<List<MediaEntity>>() {
                @Override
                public void onTaskSuccess(List<MediaEntity> mediaItems) {
                    variantsAdapter.setData(mediaItems);
                    // -2 requests the last item
                    if (scrollPosition == -2) {
                        // With 5 items, -2 becomes 4; on an empty list it becomes -1.
                        scrollPosition = mediaItems.size() - 1;
                    }
                    // ViewPager clamps out-of-range positions, so -1 (no extra) or a stale index
                    // past the end after a delete lands on the first or last page.
                    pager.setCurrentItem(scrollPosition);
                    // On an empty list this returns early, so the buttons keep their previous
                    // visibility.
                    updateControls();
                }
            }).run();
            
        } else {
            new GetMediaLibraryItemsTask(this, new SimpleTaskCallback<List<MediaEntity>>() {
                @Override
                public void onTaskSuccess(List<MediaEntity> mediaItems) {
                    previewAdapter.setData(mediaItems);
                    // -2 requests the last item
                    if (scrollPosition == -2) {
                        scrollPosition = mediaItems.size() - 1;
                    }
                    pager.setCurrentItem(scrollPosition);
                    updateControls();
                }
            }).run();
        }
    }
    
    /**
     * Routes a button click by view id; ids other than these five are ignored.
     */
    public void mediaBtnClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_media_edit) {
            editCurrentMedia();
            
        } else if (id == R.id.btn_media_info) {
            showMediaInfo();
            
        } else if (id == R.id.btn_media_share) {
            shareCurrentMedia();
            
        } else if (id == R.id.btn_media_delete) {
            confirmDeleteMedia();
            
        } else if (id == R.id.btn_media_export) {
            exportCurrentMedia();
        }
    }
    
    private void editCurrentMedia() {
    
        MediaEntity media;
        if (showingVariants) {
            media = variantsAdapter.getDataItem(pager.getCurrentItem());
        } else {
            media = previewAdapter.getDataItem(pager.getCurrentItem());
        }
        
        // Types other than video and image, such as audio, launch nothing; media.type must be
        // non-null or equals throws.
        if (media.type.equals("video")) {
            Intent intent = new Intent(MediaPreviewActivity.this, VideoEditingActivity.class);
            intent.putExtra("com.weltanix.core.extra.media_item", media.uid);
            // The result comes back through onActivityResult, which closes this screen on
            // RESULT_OK.
            startActivityForResult(intent, ActivityUtil.REQUEST_CODE_EDIT_VIDEO);
            
        } else if (media.type.equals("image")) {
            Intent intent = new Intent(MediaPreviewActivity.this, CroppingActivity.class);
            intent.putExtra("com.weltanix.core.extra.media_item", media.uid);
            intent.putExtra("com.yalantis.ucrop.InputUri", Uri.parse("file://" + media.uri));
            startActivityForResult(intent, ActivityUtil.REQUEST_CODE_CROP);
        }
    }
    
    private void showMediaInfo() {
    
        MediaEntity media;
        if (showingVariants) {
            media = variantsAdapter.getDataItem(pager.getCurrentItem());
        } else {
            media = previewAdapter.getDataItem(pager.getCurrentItem());
        }
        
        // The dialog gets only the type and the path, and is tagged with the class's simple name.
        MediaInfoDialogFragment
                .newDialog(media.type, media.uri)
                .show(
                        getSupportFragmentManager(),
                        MediaInfoDialogFragment.class.getSimpleName()
                );
    }
    
    private void shareCurrentMedia() {
        MediaEntity media;
        if (showingVariants) {
            media = variantsAdapter.getDataItem(pager.getCurrentItem());
        } else {
            media = previewAdapter.getDataItem(pager.getCurrentItem());
        }
        
        String mimeType = null;
        // A type outside these three leaves mimeType null.
        switch (media.type) {
            case "video":
                mimeType = "video/*";
                break;
            case "audio":
                mimeType = "audio/*";
                break;
            case "image":
                mimeType = "image/*";
                break;
        }
        
        Uri mediaUri;
        if (ApiUtil.supportsNougat()) {
            mediaUri = FileProvider.getUriForFile(
                    this, getPackageName() + ".provider", new File(media.uri)
            );
        } else {
            mediaUri = Uri.fromFile(new File(media.uri));
        }
        
        Intent sendIntent = new Intent();
        sendIntent.setType(mimeType);
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_STREAM, mediaUri);
        startActivity(Intent.createChooser(
                sendIntent, getResources().getText(R.string.text_share_media)
        ));
    }
    
    private void confirmDeleteMedia() {
        // Final so that the dialog's Yes listener deletes the entity that was current when the
        // dialog opened.
        final MediaEntity mediaEntity;
        if (showingVariants) {
            mediaEntity = variantsAdapter.getDataItem(pager.getCurrentItem());
        } else {
            mediaEntity = previewAdapter.getDataItem(pager.getCurrentItem());
        }
        
        Dialog dialog = DialogUtil
                .getDialogBuilder(MediaPreviewActivity.this)
                .setMessage(getResources().getQuantityString(
                        R.plurals.text_action_confirm_multi_delete, 1, Integer.valueOf(1)
                ))
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int index) {
                        deleteMedia(mediaEntity);
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int index) {
                        dialogInterface.dismiss();
                    }
                }).create();
        dialog.show();
    }
    
    private void deleteMedia(MediaEntity entity) {
        new DeleteMediaEntitiesTask(this, entity, new SimpleTaskCallback<Boolean>() {
            @Override
            public void onTaskSuccess(Boolean result) {
                // The reload rebuilds the list without the deleted entity; scrollPosition still
                // holds the old page, which the pager clamps if it is now past the end.
                loadMedia();
            }
        }).run();
    }
    
    private void exportCurrentMedia() {
    
        final MediaEntity media;
        if (showingVariants) {
            media = variantsAdapter.getDataItem(pager.getCurrentItem());
        } else {
            media = previewAdapter.getDataItem(pager.getCurrentItem());
        }
        
        new ExportMediaTask(
                this, media.uid, new SimpleTaskCallback<Boolean>() {
            @Override
            public void onTaskSuccess(Boolean success) {
                showToast("Media exported to device library");
                // Reloads after a successful export so the buttons are recomputed from freshly
                // loaded entities.
                loadMedia();
            }
        }).run();
    }
    
    private void updateControls() {
        // Nothing is done on an empty list, since there is no current entity to read.
        if (pager.getAdapter().getCount() == 0) return;
        // Export is offered only for private entities; edit is hidden for variants.
        exportButton.setVisibility(isCurrentVisible() ? View.VISIBLE : View.GONE);
        editButton.setVisibility(isCurrentVariant() ? View.GONE : View.VISIBLE);
        
        if (showingVariants) {
            // The toolbar title is the raw type string of the current entity.
            setToolbarTitle(variantsAdapter.getDataItem(pager.getCurrentItem()).type);
        } else {
            setToolbarTitle(previewAdapter.getDataItem(pager.getCurrentItem()).type);
        }
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
    
    }
    
    @Override
    public void onPageSelected(int position) {
        // Stored so that loadMedia can return to this page after a reload.
        scrollPosition = position;
        updateControls();
    }
    
    /**
     * Returns true exactly when the current entity's visibility equals VISIBILITY_PRIVATE;
     * updateControls uses it to show or hide export.
     */
    private boolean isCurrentVisible() {
    
        boolean visible = false;
        if (showingVariants) {
            // Only a private entity counts as visible here.
            visible = variantsAdapter.getDataItem(pager.getCurrentItem()).visibility == MediaEntity.VISIBILITY_PRIVATE;
        } else {
            visible = previewAdapter.getDataItem(pager.getCurrentItem()).visibility == MediaEntity.VISIBILITY_PRIVATE;
        }
        return visible;
    }
    
    /**
     * Reads the isVariant flag of the current entity; a variant gets no edit button.
     */
    private boolean isCurrentVariant() {
    
        boolean isVariant = false;
        if (showingVariants) {
            isVariant = variantsAdapter.getDataItem(pager.getCurrentItem()).isVariant;
        } else {
            isVariant = previewAdapter.getDataItem(pager.getCurrentItem()).isVariant;
        }
        return isVariant;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so a successful result from either video editing or cropping
        // finishes this screen instead of reloading it.
        if (resultCode == RESULT_OK) {
            this.finish();
        }
    }
}
