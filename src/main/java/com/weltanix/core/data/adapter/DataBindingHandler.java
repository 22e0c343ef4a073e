/*
 * Static binding setters that fill list rows for posts, post media, the media library, categories,
 * media info, audio and uploads from DTOs and Room entities. A post's status string is turned into
 * an index that selects entries from three parallel arrays: label, icon and background colour.
 * Thumbnails are loaded by task objects started at bind time. Optional text views are shown or
 * hidden according to whether their data is empty. Because rows are recycled, each setter resets
 * the views it touches instead of assuming a fresh layout.
 */
package com.weltanix.core.data.adapter;

import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.tasks.media.ImageThumbTask;
import com.symeria.athena.tasks.media.VideoExternalThumbTask;
import com.symeria.athena.tasks.media.VideoThumbTask;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.utils.DateUtil;
import com.symeria.athena.utils.ImageUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.MimeUtil;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.athena.utils.StringUtil;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.dto.AudioItemDto;
import com.weltanix.core.data.adapter.dto.MediaInfoDto;
import com.weltanix.core.data.adapter.dto.PostCategoryDto;
import com.weltanix.core.data.adapter.dto.PostListItemDto;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.data.server.MojoStuffs;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Custom binding attributes and set handlers. {@link BindingAdapter} annotation automatically adds
 * the custom attrs to layouts e.g. {@link #setPostItemStatus(LinearLayout, PostListItemDto)} will add an app:setPostItemStatus=ObjectBeingBound
 * eg. app:setPostItemStatus=model.dto
 */
public class DataBindingHandler {

    /**
     * The label, icon and colour arrays each hold ten entries, indexed by the status number from
     * setPostItemStatus; a new status must be added at the same index in all three.
     */
    private static final String[] statusLabels = {
            "Draft",
            "Uploaded",
            "Modified",
            "Trashed",
            "Uploading",
            "Upload Queued",
            "Uploaded with errors",
            "Error uploading",
            "Uploaded (PRIVATE)",
            "Upload Cancelled"
    };
    /**
     * Same index as statusLabels; for example index 3 (Trashed) uses the delete icon.
     */
    private static final int[] statusIcons = {
            R.drawable.ic_create_black_24dp,
            R.drawable.ic_cloud_done_black_24dp,
            R.drawable.ic_cloud_upload_black_24dp,
            R.drawable.ic_delete_black_24dp,
            R.drawable.ic_cloud_upload_black_24dp,
            R.drawable.ic_cloud_upload_black_24dp,
            R.drawable.ic_cloud_black_24dp,
            R.drawable.ic_cloud_black_24dp,
            R.drawable.ic_cloud_off_black_24dp,
            R.drawable.ic_create_black_24dp
    };
    /**
     * Colour resource ids used as the row background; for example index 7 (Error uploading) gives
     * holo_red_light.
     */
    private static final int[] statusColors = {
            android.R.color.holo_blue_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_red_light,
            android.R.color.holo_purple,
            android.R.color.holo_purple,
            android.R.color.holo_red_light,
            android.R.color.holo_red_light,
            android.R.color.holo_green_light,
            android.R.color.holo_orange_light
    };
    /**
     * "kk" counts hours 1 to 24, so a time of 00:05 prints as "24:05".
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat( "kk:mm, dd MMMM yyyy", Locale.US );

    /*
        POST LIST
     */

    @BindingAdapter ("setPostItemStatus")
    public static void setPostItemStatus( LinearLayout holder, PostListItemDto dto ) {
        // The row layout must use the platform ids text1 and icon for the status text and image.
        TextView status = holder.findViewById( android.R.id.text1 );
        ImageView image = holder.findViewById( android.R.id.icon );
        ImageView menu = holder.findViewById( android.R.id.icon1 );

        // TextUtils.equals accepts null, so a null or unknown status falls through to 0, shown as
        // "Draft".
        int statusInt;

        if ( TextUtils.equals( dto.status, "uploading" ) ) {
            statusInt = 4;

        } else if ( TextUtils.equals( dto.status, "upload_queued" ) ) {
            statusInt = 5;

        } else if ( TextUtils.equals( dto.status, "publish" ) ) {
            // A published post with local edits shows "Modified" (2) instead of "Uploaded" (1).
            statusInt = dto.updatedLocally ? 2 : 1; // unuploaded changes

        } else if ( TextUtils.equals( dto.status, "private" ) ) {
            // Private posts follow the same rule: "Modified" (2) when edited locally, otherwise
            // "Uploaded (PRIVATE)" (8).
            statusInt = dto.updatedLocally ? 2 : 8;

        } else if ( TextUtils.equals( dto.status, "upload_with_error" ) ) {
            statusInt = 6;

        } else if ( TextUtils.equals( dto.status, "upload_error" ) ) {
            statusInt = 7;

        } else if ( TextUtils.equals( dto.status, "trash" ) ) {
            statusInt = 3;

        } else if ( TextUtils.equals( dto.status, "upload_cancelled" ) ) {
            statusInt = 9;

        } else {
            statusInt = 0;

        }

        // A missing view or resource in the row throws inside the try and is only logged with the
        // post title, leaving the row partly set.
        try {
            status.setText( statusLabels[statusInt] );
            image.setImageResource( statusIcons[statusInt] );

            holder.setBackgroundResource( statusColors[statusInt] );

        } catch ( Exception e ) {
            LogUtils.w( "Unable to set status on article item : '" + dto.title + "'" );

        }
    }

    @BindingAdapter ("setPostItemTitle")
    public static void setPostItemTitle( TextView holder, PostListItemDto dto ) {
        if ( TextUtils.isEmpty( dto.title ) ) {// unset title for article
            // For example, an untitled post with postUid 12 gets the text_post_item_title string
            // formatted with 12.
            holder.setText( holder.getContext().getString( R.string.text_post_item_title, dto.postUid ) );
        } else {
            holder.setText( dto.title );
        }
    }

    @BindingAdapter ("setPostItemDate")
    public static void setPostTitleDate( TextView holder, PostListItemDto dto ) {
        // The string stays null for a locally updated post whose localUpdateTime is 0, which hides
        // the view below.
        String string = null;

        if ( dto.updatedLocally ) {
            if ( dto.localUpdateTime != 0 ) {
                string = "Modified : " + dateFormat.format( new Date( dto.localUpdateTime ) );
            }

        } else {
            // -1 in both fields marks a post that was never uploaded; otherwise the later of the
            // two is shown, e.g. date 1000 and modified 5000 shows the modified time.
            if ( ( dto.date == -1 ) && ( dto.modified == -1 ) ) {
                string = "Not uploaded yet";

            } else if ( dto.modified > dto.date ) {
                string = "Uploaded : " + dateFormat.format( new Date( dto.modified ) );

            } else {
                string = "Uploaded : " + dateFormat.format( new Date( dto.date ) );

            }
        }

        // A null string hides the view, so a recycled row does not keep the previous post's date.
        if ( !TextUtils.isEmpty( string ) ) {
            holder.setText( string );
            holder.setVisibility( View.VISIBLE );

        } else {
            holder.setVisibility( View.GONE );

        }
    }

    @BindingAdapter ("setPostItemMediaIndicators")
    public static void setPostItemMediaIndicators( LinearLayout holder, PostListItemDto dto ) {
        TextView image = holder.findViewById( R.id.tv_post_item_media_image );
        TextView video = holder.findViewById( R.id.tv_post_item_media_video );
        TextView audio = holder.findViewById( R.id.tv_post_item_media_audio );
        ImageView location = holder.findViewById( R.id.iv_post_item_location );

        // Counts are shown as plain numbers, including "0".
        image.setText( Integer.toString( dto.imageCount ) );

        video.setText( Integer.toString( dto.videoCount ) );

        audio.setText( Integer.toString( dto.audioCount ) );

        location.setVisibility( dto.hasLocation ? View.VISIBLE : View.GONE );
    }

    @BindingAdapter ("setPostItemMedia")
    public static void setPostItemMedia( ClickableRecyclerView holder, PostListItemDto dto ) {
        // A new adapter and horizontal layout manager are made on each bind; a null or empty list
        // clears the adapter so a recycled row does not show another post's media.
        if ( ( dto.mediaList != null ) && ( dto.mediaList.size() > 0 ) ) {
            PostListMediaAdapter adapter = new PostListMediaAdapter( holder.getContext() );
            adapter.setData( dto.mediaList );

            holder.setLayoutManager( new LinearLayoutManager( holder.getContext(), LinearLayoutManager.HORIZONTAL, false ) );
            holder.setAdapter( adapter );
        } else {
            holder.setAdapter( null );
        }
    }

    @BindingAdapter ("setMediaItem")
    public static void setMediaItem( ConstraintLayout holder, PostMediaEntity entity ) {
        // An entity with no type, or with neither a uri nor a slug, leaves the whole row
        // untouched.
        if ( entity != null && !TextUtils.isEmpty( entity.type ) && ( !TextUtils.isEmpty( entity.uri ) || !TextUtils.isEmpty( entity.slug ) ) ) {
            ImageView imageView = holder.findViewById( R.id.iv_media_item );
            ImageView typeImage = holder.findViewById( R.id.iv_media_item_type );
            TextView caption = holder.findViewById( R.id.tv_media_item_caption );
            View progress = holder.findViewById( R.id.frame_progress );

            // The thumbnail size in pixels, passed to ImageThumbTask as its target height.
            int height = holder.getContext().getResources().getDimensionPixelSize( R.dimen.media_thumb_size );

            // -1 means no type icon, which stays the case for any type other than image, video or
            // audio.
            int typeImageRes = -1;

            // Cleared because the audio branch sets a translucent background that a recycled row
            // would otherwise keep.
            holder.setBackgroundResource( 0 );

            // set images
            if ( entity.type.equals( "image" ) ) {
                imageView.setScaleType( ImageView.ScaleType.CENTER_CROP );

                // A slug is used first; the local uri is read only when there is no slug.
                if ( !TextUtils.isEmpty( entity.slug ) ) {
                    ImageUtil.loadImage( holder.getContext(), imageView, entity.slug, progress );

                } else {
                    // The extension is taken from the file URI, so "/sdcard/a.gif" gives "gif" and
                    // the MIME type "image/gif"; tryGif is true only when the type is known and
                    // MimeUtil.isImageMedia accepts it.
                    String contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension( MimeTypeMap.getFileExtensionFromUrl( Uri.fromFile( new File( entity.uri ) ).toString() ) );
                    boolean tryGif = ( contentType != null ) && MimeUtil.isImageMedia( contentType );

                    new ImageThumbTask( holder.getContext(), entity.uri, imageView, progress, height, tryGif ).run();
                }

                typeImageRes = R.drawable.ic_camera_alt_black_24dp;

            } else if ( entity.type.equals( "video" ) ) {
                imageView.setScaleType( ImageView.ScaleType.CENTER_CROP );

                // VideoExternalThumbTask hands the Bitmap to the callback, which sets it and hides
                // the progress frame.
                if ( entity.state == MojoStuffs.MEDIA_STATE_EXTERNAL ) {// thumbnail is loaded from the remote slug
                    VideoExternalThumbTask task = new VideoExternalThumbTask( holder.getContext(), entity.slug, new SimpleTaskCallback() {
                        @Override
                        public void onTaskSuccess( Object data ) {
                            showThumbnail( ( Bitmap ) data );
                        }

                        public void showThumbnail( Bitmap bitmap ) {
                            imageView.setImageBitmap( bitmap );

                            if ( progress != null ) {
                                progress.setVisibility( View.GONE );

                            }
                        }
                    } );

                    // The progress frame is shown before the task runs, so it is visible while the
                    // thumbnail loads; only onTaskSuccess hides it again.
                    if ( progress != null ) {
                        progress.setVisibility( View.VISIBLE );
                    }

                    task.run();

                } else {
                    // Other states build the thumbnail from the local file at entity.uri.
                    new VideoThumbTask( holder.getContext(), entity.uri, imageView, progress ).run();

                }

                typeImageRes = R.drawable.ic_videocam_black_24dp;

            } else if ( entity.type.equals( "audio" ) ) {
                // Audio has no picture, so a tinted note icon on a translucent background stands
                // in for one.
                holder.setBackgroundResource( R.color.transparent_black );
                imageView.setScaleType( ImageView.ScaleType.CENTER_INSIDE );
                imageView.setImageDrawable( ResourceUtil.getDrawableTintedWhite( holder.getResources(), R.drawable.ic_music_note_black_24dp ) );
                progress.setVisibility( View.GONE );

                typeImageRes = R.drawable.ic_headset_black_24dp;

            }

            // The type icon is tinted by state: green when uploaded, red on error, white
            // otherwise.
            if ( ( typeImage != null ) && ( typeImageRes != -1 ) ) {
                int color = android.R.color.white;

                if ( entity.state == MojoStuffs.MEDIA_STATE_UPLOADED ) {
                    color = android.R.color.holo_green_light;

                } else if ( entity.state == MojoStuffs.MEDIA_STATE_ERROR ) {
                    color = android.R.color.holo_red_light;

                }

                typeImage.setImageDrawable( ResourceUtil.getDrawableTinted( holder.getContext().getResources(), typeImageRes, color ) );
            }

            // An empty caption hides the view, so a recycled row does not keep an old caption.
            if ( caption != null ) {
                if ( !TextUtils.isEmpty( entity.caption ) ) {
                    caption.setText( entity.caption );
                    caption.setVisibility( View.VISIBLE );
                } else {
                    caption.setVisibility( View.GONE );
                }
            }
        }
    }

    /*
        CATEGORY
     */
    @BindingAdapter ("setCategoryItem")
    public static void setCategoryItem( TextView holder, PostCategoryDto dto ) {
        // The selected flag lets the view's selected state follow the dto.
        holder.setText( dto.categoryEntity.title );
        holder.setSelected( dto.selected );
    }

    /*
        MEDIA
     */

    @BindingAdapter ("setMediaLibraryItem")
    public static void setMediaLibraryItem( View holder, MediaEntity entity ) {
        ImageView thumb = holder.findViewById( R.id.iv_media_item );
        ImageView type = holder.findViewById( R.id.iv_media_item_type );
        TextView date = holder.findViewById( R.id.tv_media_date );
        TextView size = holder.findViewById( R.id.tv_media_size );
        TextView caption = holder.findViewById( R.id.tv_media_label );

        // clear bitmap in case of re-use and old bitmap still being shown while current task is still loading
        thumb.setImageBitmap( null );

        // Passed to ImageThumbTask as the target height; the tasks here get no progress view.
        int height = holder.getContext().getResources().getDimensionPixelSize( R.dimen.media_thumb_size );

        if ( entity.type.equals( "image" ) ) {
            type.setImageResource( R.drawable.ic_image_black_24dp );
            thumb.setScaleType( ImageView.ScaleType.CENTER_CROP );
            // Library thumbnails never try GIF handling, unlike setMediaItem.
            new ImageThumbTask( holder.getContext(), entity.uri, thumb, null, height, false ).run();

        } else if ( entity.type.equals( "video" ) ) {
            type.setImageResource( R.drawable.ic_movie_creation_black_24dp );
            // Video thumbnails keep whatever scale type the layout or an earlier bind left.
            new VideoThumbTask( holder.getContext(), entity.uri, thumb, null ).run();

        } else if ( entity.type.equals( "audio" ) ) {
            type.setImageResource( R.drawable.ic_headset_black_24dp );
            thumb.setScaleType( ImageView.ScaleType.CENTER_INSIDE );

            // A stored thumbUrl wins; without one the note icon is shown.
            if ( !TextUtils.isEmpty( entity.thumbUrl ) ) {
                thumb.setImageBitmap( ImageUtil.loadBitmap( holder.getContext(), entity.thumbUrl ) );

            } else {
                thumb.setImageResource( R.drawable.ic_music_note_black_24dp );

            }

        }

        // A size of 0 or below counts as unknown and hides the view.
        if ( entity.size < 1 ) {
            size.setVisibility( View.GONE );

        } else {
            size.setText( StringUtil.getBytesString( entity.size ) );
            size.setVisibility( View.VISIBLE );

        }

        // A date of 0 or below is hidden; today's items show the time, e.g. "09:15", and older
        // ones the day and month, e.g. "3 Mar".
        if ( entity.date < 1 ) {
            date.setVisibility( View.GONE );

        } else {
            if ( DateUtil.isToday( entity.date ) ) {
                date.setText( DateUtil.formatDateToString( new Date( entity.date ), "HH:mm" ) );

            } else {
                date.setText( DateUtil.formatDateToString( new Date( entity.date ), "d MMM" ) );

            }

            date.setVisibility( View.VISIBLE );

        }

        if ( ( caption != null ) ) {
            // The file name is shown only if the file at entity.uri still exists. Otherwise the
            // caption is cleared.
            File file = new File( entity.uri );
            if ( file.exists() ) {
                caption.setText( file.getName() );
            } else {
                caption.setText( null );
            }
        }
    }

    /*
        MEDIA INFO
     */

    @BindingAdapter ("setMediaInfoItem")
    public static void setMediaInfoItem( ConstraintLayout holder, MediaInfoDto dto ) {
        ImageView icon = holder.findViewById( R.id.iv_media_info_row );
        TextView header = holder.findViewById( R.id.tv_media_info_row_1 );
        TextView body = holder.findViewById( R.id.tv_media_info_row_2 );

        // The three dto fields are copied to the row as they are.
        icon.setImageResource( dto.imageRes );
        header.setText( dto.headerText );
        body.setText( dto.subText );
    }

    /*
        AUDIO LIST
     */

    @BindingAdapter ("setAudioItem")
    public static void setAudioItem( ConstraintLayout holder, AudioItemDto dto ) {
        TextView label = holder.findViewById( R.id.tv_audio_item_label );
        TextView date = holder.findViewById( R.id.tv_audio_item_date );
        TextView size = holder.findViewById( R.id.tv_audio_item_size );
        TextView duration = holder.findViewById( R.id.tv_audio_item_duration );

        // The label is always set; size, date and duration below are each hidden when empty.
        label.setText( dto.label );

        if ( TextUtils.isEmpty( dto.size ) ) {
            size.setVisibility( View.GONE );

        } else {
            size.setText( dto.size );
            size.setVisibility( View.VISIBLE );

        }

        if ( TextUtils.isEmpty( dto.date ) ) {
            date.setVisibility( View.GONE );

        } else {
            date.setText( dto.date );
            date.setVisibility( View.VISIBLE );

        }

        if ( TextUtils.isEmpty( dto.duration ) ) {
            duration.setVisibility( View.GONE );

        } else {
            duration.setText( dto.duration );
            duration.setVisibility( View.VISIBLE );

        }
    }

    /*
        UPLOADS
     */

    @BindingAdapter ("setUploadMedia")
    public static void setUploadMedia( ImageView holder, String type ) {
        // An empty type returns without changing the icon, so a recycled view keeps its previous
        // one.
        if ( TextUtils.isEmpty( type ) ) {
            // TODO error image/icon
            return;

        } else if ( type.startsWith( "audio" ) ) {
            // Matching is by prefix, so "audio/mpeg" gets the headset icon; a type matching none
            // of the three prefixes also leaves the icon unchanged.
            holder.setImageResource( R.drawable.ic_headset_black_24dp );

        } else if ( type.startsWith( "image" ) ) {
            holder.setImageResource( R.drawable.ic_image_black_24dp );

        } else if ( type.startsWith( "video" ) ) {
            holder.setImageResource( R.drawable.ic_movie_creation_black_24dp );

        }
    }
}
