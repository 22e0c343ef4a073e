/*
 * Converts id lists and user-role lists to and from small JSON strings, turns WordPress post dates
 * into epoch milliseconds, and builds the multipart parts for uploading a media file. Images are
 * shrunk and re-encoded as JPEG before upload when possible. The validateMap helpers add a value
 * to a request map only when it is non-null, non-empty or not -1. All members are static, and the
 * only shared state is the date format.
 */
package com.weltanix.core.data.server.wordpress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.symeria.athena.utils.ImageUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.MimeUtil;
import com.weltanix.core.data.server.wordpress.dto.WpMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WpDataUtils {

    /**
     * The pattern ends in a zone field, which convertWpDateToLong supplies by appending " UTC" to
     * the zone-less WordPress string. The kk field reads hours as 1 to 24.
     */
    private static SimpleDateFormat sPostDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'kk:mm:ss zz", Locale.US);

    private static final String JSON_ARRAY_TAG_IDS = "tagIds";
    private static final String JSON_ARRAY_CATEGORY_IDS = "categoryIds";
    private static final String JSON_ARRAY_USER_ROLES = "userRoles";

    public static String makeCategoryString(List<Long> catIds) {
        return makeTaxonomyString(catIds, JSON_ARRAY_CATEGORY_IDS);
    }

    public static List<Long> makeCategoryIdList(String catIdsString) {
        return makeTaxonomyIdList(catIdsString, JSON_ARRAY_CATEGORY_IDS);
    }

    public static String makeTagString(List<Long> tagIds) {
        return makeTaxonomyString(tagIds, JSON_ARRAY_TAG_IDS);
    }


    public static List<Long> makeTagIdList(String tagIdsString) {
        return makeTaxonomyIdList(tagIdsString, JSON_ARRAY_TAG_IDS);
    }

    /**
     * Wraps the ids under rootTag, so [3, 7] with categoryIds gives {"categoryIds":[3,7]}. It
     * returns null only if building the JSON throws.
     */
    private static String makeTaxonomyString(List<Long> taxIds, String rootTag) {
        JSONObject taxonomyObject = new JSONObject();
        try {
            taxonomyObject.put(rootTag, new JSONArray(taxIds));
            return taxonomyObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * This reverses makeTaxonomyString. A null or empty string gives an empty list, while
     * malformed JSON or a missing rootTag key gives null, so callers must handle both. The rootTag
     * must match the one used when writing: a tag string read as categories fails the lookup and
     * returns null.
     */
    private static List<Long> makeTaxonomyIdList(String tagIdsString, String rootTag) {

        if (TextUtils.isEmpty(tagIdsString)) {
            return new ArrayList<Long>();
        }

        try {
            JSONObject jObject = new JSONObject(tagIdsString);
            JSONArray tagArray = jObject.getJSONArray(rootTag);

            List<Long> tagIds = new ArrayList<>();
            for (int i = 0; i < tagArray.length(); i++) {
                // getLong throws for an element that is not numeric, and that makes the whole call
                // return null rather than a partial list.
                tagIds.add(tagArray.getLong(i));
            }
            return tagIds;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the same wrapping as makeTaxonomyString, with role strings such as the WpConfig
     * USER_ROLE constants under the userRoles key.
     */
    public static String makeUserRoleString(List<String> userRoleList) {
        JSONObject userRolesObject = new JSONObject();
        try {
            userRolesObject.put(JSON_ARRAY_USER_ROLES, new JSONArray(userRoleList));
            return userRolesObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An empty input gives an empty list, and a parse failure gives null, the same as
     * makeTaxonomyIdList.
     */
    public static List<String> makeUserRoleListFromString(String userIdsString) {
        if (TextUtils.isEmpty(userIdsString)) {
            return new ArrayList<String>();
        }

        try {
            JSONObject jObject = new JSONObject(userIdsString);
            JSONArray tagArray = jObject.getJSONArray(JSON_ARRAY_USER_ROLES);

            List<String> userRoles = new ArrayList<>();
            for (int i = 0; i < tagArray.length(); i++) {
                userRoles.add(tagArray.getString(i));
            }
            return userRoles;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * -1 is the result for empty or unparseable input, and it is the same sentinel the
     * validateMapLongEntry check skips.
     */
    public static long convertWpDateToLong(String dateString) {
        if (TextUtils.isEmpty(dateString)) {
            return -1;
        }

        try {
            // the "UTC" dangling bit is quite key - get the long in UTC time and then when we display
            // the posts they will be adjusted to device time
            return sPostDateFormat.parse(dateString + " UTC").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1;
    }

    //-------------------
    // builds a map of multipart elements required for a Media item to be uploaded, including the
    // file itself

    public static Map<String, RequestBody> makeMediaItemUploadMap(WpMedia mediaItem, File file) {
        Map<String, RequestBody> map = new HashMap<>();

        String fileName = file.getName();

        map.put("title", toRequestBody(fileName));

        if (mediaItem.caption != null && !TextUtils.isEmpty(mediaItem.caption.raw)) {
            map.put("caption", toRequestBody(mediaItem.caption.raw));
        }

        // A post value of -1 means the media item is not attached to a post, so no post part is
        // sent.
        if (mediaItem.post != -1) {
            map.put("post", toRequestBody("" + mediaItem.post));
        }

        String mimeType = MimeUtil.getImageMimeType(file.getName());
        String uploadName = fileName;
        RequestBody fileBody;
        try {
            // do some scaling
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the image dimensions, so inSampleSize can be chosen
            // against 1280x720 before any pixels are loaded.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            options.inSampleSize = ImageUtil.calculateInSampleSize(options, 1280, 720);
            options.inJustDecodeBounds = false;
            Bitmap scaledBitmap;
            try (InputStream inputStream = new FileInputStream(file)) {
                // If decoding fails, decodeStream returns null, compress then throws, and the
                // catch below falls back to uploading the raw file.
                scaledBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            }
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The image is re-encoded as JPEG at quality 80 whatever its original format. The
            // part's media type and file name are set to JPEG to match.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            outputStream.flush();
            byte[] bytes = outputStream.toByteArray();
            outputStream.close();

            fileBody = RequestBody.create(MediaType.parse("image/jpeg"), bytes);
            // Only the last extension is replaced: "photo.png" becomes "photo.jpg", "a.tar.gz"
            // becomes "a.tar.jpg", and "img" becomes "img.jpg".
            uploadName = fileName.replaceFirst("\\.[^.]*$", "") + ".jpg";

        } catch (Exception ex) {
            LogUtils.w("Unable to resize bitmap for uploading", ex);
            // just generate directly from the file
            fileBody = RequestBody.create(MediaType.parse(mimeType), file);
        }

        // When this key is placed inside a quoted name="..." header value, its embedded quotes
        // close the name and add a filename parameter, giving name="file"; filename="photo.jpg".
        map.put("file\"; filename=\"" + uploadName + "\"", fileBody);
        return map;
    }

    private static RequestBody toRequestBody(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    public static void validateMapEntry(String tag, Object value, Map<String, Object> map) {
        if (notNull(value)) {
            map.put(tag, value);
        }
    }

    public static void validateMapStringEntry(String tag, String value, Map<String, String> map) {
        if (!TextUtils.isEmpty(value)) {
            map.put(tag, value);
        }
    }

    /**
     * -1 is treated as "unset", so fields with that sentinel, such as a failed date parse, are
     * left out of the map.
     */
    public static void validateMapLongEntry(String tag, long value, Map<String, Object> map) {
        if (value != -1) {
            map.put(tag, value);
        }
    }

    /**
     * Null and empty lists are both skipped, so an empty list never reaches the request.
     */
    public static <T> void validateMapListEntry(String tag, List<T> value, Map<String, Object> map) {
        if (value != null && value.size() > 0) {
            map.put(tag, value);
        }
    }

    private static boolean notNull(Object ob) {
        return ob != null;
    }
}
