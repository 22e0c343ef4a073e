/*
 * Lets the user pick a rectangle on an image file and saves that area as a new cropped variant of
 * a stored media item. onCreate reads the media uid and input uri from the intent, decodes the
 * file and places a CropView in the container. The confirm menu item calls saveCrop. saveCrop
 * takes the frame from CropView.getCropRect, writes a JPEG and runs AddMediaVariantTask. On
 * success it returns both uids as the activity result. CropView keeps the frame in image pixels
 * and converts touches using the on-screen rectangle computed in onDraw, so touches rely on at
 * least one draw having run.
 */
package com.weltanix.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.MediaUtil;
import com.symeria.athena.utils.ResourceUtil;
import com.weltanix.core.R;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.task.media.AddMediaVariantTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Crops a media item's image into a new "crop" variant. Input: extras
 * "com.weltanix.core.extra.media_item" (media uid) and "com.yalantis.ucrop.InputUri" (file uri).
 * Result: the media uid and the new variant's uid ("com.weltanix.core.extra.media_variant_uid"),
 * as MediaManagerFragment and MediaPreviewActivity read them.
 */
public class CroppingActivity extends BaseActivity {

    public static final String VARIANT_CROP = "crop";

    private long mediaUid;
    private Uri inputUri;
    private CropView cropView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_container);
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Falls back to -1 when the media extra is missing. That value is then copied into the
        // variant's parentUid and the result.
        mediaUid = getIntent().getLongExtra("com.weltanix.core.extra.media_item", -1);
        inputUri = getIntent().getParcelableExtra("com.yalantis.ucrop.InputUri");

        // Decodes from the uri's path, so the uri must point at a local file. A missing uri or an
        // unreadable file leaves bitmap null.
        Bitmap bitmap = inputUri != null ? BitmapFactory.decodeFile(inputUri.getPath()) : null;
        if (bitmap == null) {
            showToast("Unable to open the image");
            finish();
            // Returning here keeps cropView null. getCropView then returns null for this finishing
            // activity.
            return;
        }
        cropView = new CropView(this, bitmap);
        ViewGroup container = (ViewGroup) findViewById(R.id.frame_container);
        container.addView(cropView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_cropping, menu);
        for (int i = 0; i < menu.size(); i++) {
            // Tints every inflated menu item white, so the loop covers however many items
            // menu_cropping defines.
            ResourceUtil.tintMenuItemWhite(getResources(), menu.getItem(i));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_crop_confirm) {
            saveCrop();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public CropView getCropView() {
        return cropView;
    }

    /**
     * Writes the cropped area as a JPEG variant file and stores it as a variant of the media.
     */
    private void saveCrop() {
        Rect area = cropView.getCropRect();
        // The rectangle is already clamped to the bitmap and at least 1 px in each direction. For
        // a 1000x800 image with the default frame this copies a 800x640 area starting at (100,80).
        Bitmap cropped = Bitmap.createBitmap(cropView.bitmap, area.left, area.top, area.width(), area.height());
        File out = MediaUtil.getImageVariantFile(this, inputUri.getPath(), VARIANT_CROP);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // JPEG at quality 90. The try-with-resources closes the stream even when compress
            // fails.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        } catch (Exception e) {
            LogUtils.w("Unable to write the cropped image", e);
            showToast("Unable to save the cropped image");
            // A failed write stops before any entity is created, so no variant record points at a
            // missing file.
            return;
        }

        MediaEntity variant = new MediaEntity();
        variant.isVariant = true;
        variant.parentUid = mediaUid;
        variant.variantType = VARIANT_CROP;
        variant.type = MediaEntity.TYPE_IMAGE;
        variant.uri = out.getPath();
        // Visibility is 1 when the media-store preference switch is on and 0 otherwise, defaulting
        // to off when the preference was never set.
        variant.visibility = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(getString(R.string.pref_key_switch_media_store), false) ? 1 : 0;

        showProgress("Creating media variant...");
        // Only onTaskSuccess is overridden. On success the progress is hidden and the activity
        // finishes with RESULT_OK and both uids.
        new AddMediaVariantTask(this, variant, new SimpleTaskCallback<Long>() {
            @Override
            public void onTaskSuccess(Long variantUid) {
                hideProgress();
                Intent data = new Intent();
                data.putExtra("com.weltanix.core.extra.media_item", mediaUid);
                data.putExtra("com.weltanix.core.extra.media_variant_uid", variantUid);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        }).run();
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    /**
     * Shows the image fitted to the view with a crop frame. Dragging near a corner moves that
     * corner, dragging inside moves the frame.
     */
    public static class CropView extends View {

        /**
         * The decoded source image. saveCrop reads it directly to cut out the cropped area.
         */
        private final Bitmap bitmap;
        /** Crop frame in image coordinates; starts as the image inset by a tenth on each side. */
        private final RectF crop;
        /**
         * Where the bitmap was last drawn, in view pixels. onDraw rewrites it each time and
         * onTouchEvent reads its left and top to map touches back into image pixels.
         */
        private final RectF shown = new RectF();
        private final Paint framePaint = new Paint();
        private final Paint shadePaint = new Paint();
        /**
         * -1 means no gesture, 0 to 3 are the corners (top-left, top-right, bottom-left,
         * bottom-right), and 4 means the whole frame is being moved.
         */
        private int dragCorner = -1;
        /**
         * Previous touch point in image pixels. Each move applies only the change since the last
         * event.
         */
        private float lastX, lastY;

        public CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            // For a 1000x800 image this gives (100,80,900,720).
            crop = new RectF(w / 10, h / 10, w - w / 10, h - h / 10);
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setStrokeWidth(4);
            framePaint.setColor(Color.WHITE);
            // Half-transparent black for the area outside the frame.
            shadePaint.setColor(0x80000000);
        }

        /** The crop frame in image pixels, kept inside the image and at least 1 px. */
        public Rect getCropRect() {
            // Rounds each edge, then intersect trims the rectangle to the bitmap bounds.
            Rect r = new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
            r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Widens an empty result to 1 px without passing the image edge. For example, a frame
            // set to (20,30,20,60) through setCropRect becomes (20,30,21,60).
            if (r.width() < 1) r.right = Math.min(bitmap.getWidth(), r.left + 1);
            if (r.height() < 1) r.bottom = Math.min(bitmap.getHeight(), r.top + 1);
            return r;
        }

        /** Sets the crop frame in image pixels. */
        public void setCropRect(Rect rect) {
            // Stores the rectangle as given, without clamping. Bounds are applied only later by
            // getCropRect.
            crop.set(rect);
            invalidate();
        }

        private float scale() {
            // Before layout the view has no size, so 1 is used rather than a zero scale.
            if (getWidth() == 0 || getHeight() == 0) return 1f;
            // Fits the whole image inside the view. For a 500x800 view and a 1000x800 image,
            // min(0.5, 1.0) gives 0.5.
            return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float s = scale();
            // Centres the scaled image. With the numbers above, dx = (500-500)/2 = 0 and dy =
            // (800-400)/2 = 200.
            float dx = (getWidth() - bitmap.getWidth() * s) / 2, dy = (getHeight() - bitmap.getHeight() * s) / 2;
            shown.set(dx, dy, dx + bitmap.getWidth() * s, dy + bitmap.getHeight() * s);
            canvas.drawBitmap(bitmap, null, shown, null);
            // The frame in view pixels. It uses the same scale and offset as the image, so with s
            // = 0.5 the frame (100,80,900,720) appears at (50,240,450,560).
            RectF frame = new RectF(dx + crop.left * s, dy + crop.top * s, dx + crop.right * s, dy + crop.bottom * s);
            // Four bands shade the outside of the frame without overlapping. The top and bottom
            // bands span the full width, and the left and right bands cover only the frame's
            // height.
            canvas.drawRect(shown.left, shown.top, shown.right, frame.top, shadePaint);
            canvas.drawRect(shown.left, frame.bottom, shown.right, shown.bottom, shadePaint);
            canvas.drawRect(shown.left, frame.top, frame.left, frame.bottom, shadePaint);
            canvas.drawRect(frame.right, frame.top, shown.right, frame.bottom, shadePaint);
            canvas.drawRect(frame, framePaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float s = scale();
            // Converts the touch to image pixels by undoing the offset and scale used in onDraw.
            float x = (event.getX() - shown.left) / s, y = (event.getY() - shown.top) / s;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    float[][] corners = {{crop.left, crop.top}, {crop.right, crop.top},
                            {crop.left, crop.bottom}, {crop.right, crop.bottom}};
                    // The grab distance is 48 view pixels turned into image pixels. At s = 0.5
                    // that is 96 image pixels in each axis.
                    float reach = 48 / s;
                    dragCorner = 4;
                    // Corners are checked in array order and the first one in reach wins. If none
                    // is in reach, dragCorner stays 4 and the whole frame moves.
                    for (int i = 0; i < 4; i++) {
                        if (Math.abs(corners[i][0] - x) < reach && Math.abs(corners[i][1] - y) < reach) {
                            dragCorner = i;
                            break;
                        }
                    }
                    lastX = x;
                    lastY = y;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float mx = x - lastX, my = y - lastY;
                    if (dragCorner == 4) {
                        // Limits the shift so the frame stays inside the image. With left 100,
                        // right 900 and width 1000, a shift of 150 becomes min(100, 150) = 100.
                        mx = Math.max(-crop.left, Math.min(bitmap.getWidth() - crop.right, mx));
                        my = Math.max(-crop.top, Math.min(bitmap.getHeight() - crop.bottom, my));
                        crop.offset(mx, my);
                    } else {
                        // Moved edges are clamped to the image and kept at least 1 px from the
                        // opposite edge. Corners 0 and 2 move the left edge and the others move
                        // the right edge.
                        if (dragCorner == 0 || dragCorner == 2) crop.left = clamp(crop.left + mx, 0, crop.right - 1);
                        else crop.right = clamp(crop.right + mx, crop.left + 1, bitmap.getWidth());
                        // Corners 0 and 1 move the top edge and the others move the bottom edge,
                        // with the same 1 px minimum.
                        if (dragCorner == 0 || dragCorner == 1) crop.top = clamp(crop.top + my, 0, crop.bottom - 1);
                        else crop.bottom = clamp(crop.bottom + my, crop.top + 1, bitmap.getHeight());
                    }
                    // Updating the last point after every move keeps each step relative, so
                    // clamped movement is not remembered and replayed later.
                    lastX = x;
                    lastY = y;
                    invalidate();
                    return true;
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    // Extra fingers are consumed but change nothing, so the gesture keeps
                    // following the first pointer's coordinates.
                    return true;
                default:
                    // Any other action, such as the last pointer going up or a cancel, ends the
                    // current drag.
                    dragCorner = -1;
                    return true;
            }
        }

        private static float clamp(float v, float min, float max) {
            return Math.max(min, Math.min(max, v));
        }
    }
}
