/*
 * Holds shared constants for the server layer: integer media upload states, post status strings,
 * post meta keys, media variant names, regexes that match gallery and media shortcodes, and a
 * video preview file prefix. Three static helpers sit alongside them. The first folds key/value
 * extra rows into a map, the second joins any list into a comma-separated string, and the third
 * builds a variant MediaEntity that takes its type and visibility from a parent. None of the
 * helpers keeps state, so they can be called in any order.
 */
package com.weltanix.core.data.server;

import com.symeria.athena.utils.LogUtils;
import com.weltanix.core.data.room.entities.MediaEntity;
import com.weltanix.core.data.room.entities.base.BaseExtraEntity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MojoStuffs {

  public static final int MEDIA_STATE_NEW = 0;
  public static final int MEDIA_STATE_UPLOADED = 1;
  public static final int MEDIA_STATE_ERROR = 2;
  public static final int MEDIA_STATE_EXTERNAL = 3;

  public static final String POST_STATUS_UPLOADED_WITH_ERROR = "upload_with_error";
  public static final String POST_STATUS_PUBLISH = "publish";
  public static final String POST_STATUS_DRAFT = "draft";
  public static final String POST_STATUS_PUBLISHED_PRIVATE = "private";
  public static final String POST_STATUS_TRASH = "trash";
  public static final String POST_STATUS_ERROR = "upload_error";
  public static final String POST_STATUS_UPLOADING = "uploading";
  public static final String POST_STATUS_UPLOAD_QUEUED = "upload_queued";
  public static final String POST_STATUS_CANCELLED = "upload_cancelled";

  public static final String REMOTE_CONFIG_WP_USER = "wpUser";
  public static final String REMOTE_CONFIG_WP_PASS = "wpPass";

  public static final String META_KEY_PUBLISH_STATE = "publish_state";
  public static final String META_KEY_POST_LIKES = "az_post_likes";
  public static final String META_KEY_UPLOAD_ERRORS = "upload_errors";
  public static final String META_KEY_UPLOAD_WARNINGS = "upload_warnings";
  public static final String META_KEY_IMAGES_EXPECTED = "az_images_expected";
  public static final String META_KEY_AUDIO_EXPECTED = "az_audio_expected";
  public static final String META_KEY_VIDEOS_EXPECTED = "az_videos_expected";
  public static final String META_KEY_LATITUDE = "az_latitude";
  public static final String META_KEY_LONGITUDE = "az_longitude";
  public static final String META_KEY_ADDRESS = "az_address";
  public static final String META_KEY_MAP = "az_map";
  public static final String META_KEY_APP_VERSION = "mojo_version";
  public static final String META_KEY_IMAGES = "az_images";
  public static final String META_KEY_AUDIO = "az_audio";
  public static final String META_KEY_VIDEOS = "az_videos";

  public static final String VARIANT_IMAGE_RESIZE_1000 = "resize_1000";
  public static final String VARIANT_IMAGE_CROPPED = "cropped";
  public static final String VARIANT_VIDEO_720P = "720p";

  public static final String META_KEY_GALLERY_IMAGES = "az_gallery_images";
  public static final String META_KEY_GALLERY_AUDIO = "az_gallery_audio";
  public static final String META_KEY_GALLERY_VIDEOS = "az_gallery_videos";

  /**
   * Matches a paragraph holding a gallery shortcode whose ids are digits with optional commas; the
   * repeated group keeps only its last repetition, not the whole list.
   */
  public static final String REGEX_IMAGE_GALLERY = "<p>.*\\[gallery ids=\"(\\d+,?)*\"]<\\/p>";
  /**
   * The outer group captures the whole quoted list, so "12,34" yields 12,34 in group 1.
   */
  public static final String REGEX_IMAGE_ID = "\"((\\d+,?)*)\"";
  /**
   * The lazy group stops at the first closing bracket, so [baobab_audio url=a.mp3] captures a.mp3.
   */
  public static final String REGEX_AUDIO_GALLERY = "\\[baobab_audio url=(.+?)\\]";
  public static final String REGEX_VIDEO_GALLERY = "\\[baobab_video url=(.+?)\\]";

  public static final String MOJO_VIDEO_PREVIEW_PREFIX = "video-preview-";

  public static Map<String, String> makeMapFromExtras(List<? extends BaseExtraEntity> mediaMetas) {
    Map<String, String> extrasMap = new HashMap<>();
    // A null list or null element throws inside the try; the stack trace is printed and the
    // entries gathered so far are returned, so a null list gives an empty map.
    try {
      for (BaseExtraEntity media : mediaMetas) {
        // A later duplicate key overwrites an earlier one, so keys a,a with values 1,2 give {a=2}.
        extrasMap.put(media.key, media.value);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return extrasMap;
  }

  public static String makeCommaSeparatedList(List<? extends Object> ids) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < ids.size(); i++) {
      // append(Object) writes "null" for a null element, and a comma follows every element but the
      // last, so [3, 7, 9] becomes "3,7,9" and an empty list becomes "".
      sb.append(ids.get(i));
      if ((i < ids.size() - 1))
        sb.append(",");
    }
    return sb.toString();
  }


  public static MediaEntity makeMediaVariant(MediaEntity parentEntity, String path, String variantName) {
    MediaEntity mediaEntity = new MediaEntity();
    mediaEntity.isVariant = true;
    // The variant links back to its parent by uid, and its own uid is left at the default.
    mediaEntity.parentUid = parentEntity.uid;
    mediaEntity.variantType = variantName;
    mediaEntity.type = parentEntity.type;
    mediaEntity.uri = path;
    mediaEntity.visibility = parentEntity.visibility;
    try {
      // File.length and lastModified return 0 for a missing file rather than throwing, so a bad
      // path gives size 0 and date 0; if reading does throw, a warning is logged and the entity is
      // still returned.
      File f = new File(path);
      long length = f.length();
      mediaEntity.size = length;
      long date = f.lastModified();
      mediaEntity.date = date;
    } catch (Exception e) {
      LogUtils.w("Unable to read file for mediaVariant", e);
    }
    return mediaEntity;
  }
}
