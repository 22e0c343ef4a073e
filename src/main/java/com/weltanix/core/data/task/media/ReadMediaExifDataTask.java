/*
 * Builds the info rows shown for one media file, branching on the type string "image", "video" or
 * "audio". Each branch first adds a date row, then a details row headed by the path. Images also
 * get a camera row when EXIF has a make. Image dates come from EXIF DateTime and fall back to the
 * file's modified time; video and audio always use the modified time. Any other type gives an
 * empty list, and parse or read failures throw out of exec.
 */
package com.weltanix.core.data.task.media;

import android.content.Context;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.StringUtil;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.dto.MediaInfoDto;
import com.weltanix.core.data.task.MojoAsyncTask;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ReadMediaExifDataTask extends MojoAsyncTask<List<MediaInfoDto>> {

    private String mediaType;
    private String path;

    public ReadMediaExifDataTask(Context context, String mediaType, String path, BaseTaskCallback<List<MediaInfoDto>> callback) {
        super(context, callback);
        this.mediaType = mediaType;
        this.path = path;
    }

    @Override
    protected List<MediaInfoDto> exec() throws Exception {
        List<MediaInfoDto> mediaInfoItems = new ArrayList<>();

        // mediaType must not be null, because equals is called on it directly.
        if (mediaType.equals("image")) {
            ExifInterface exifInterface = new ExifInterface(path);
            File imageFile = new File(path);

            // The pattern matches the EXIF DateTime layout "yyyy:MM:dd kk:mm:ss", where kk is the
            // hour from 1 to 24. Locale.US keeps parsing of this fixed ASCII form independent of
            // the device language.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd kk:mm:ss", Locale.US);
            String exifDateStr = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            long exifDate;

            if (!TextUtils.isEmpty(exifDateStr)) {
                // Parsing uses the formatter's default time zone, because the EXIF string carries
                // no zone.
                exifDate = sdf.parse(exifDateStr).getTime();
            } else {
                exifDate = imageFile.lastModified();
            }

            MediaInfoDto date = new MediaInfoDto();
            date.imageRes = R.drawable.ic_today_black_24dp;

            Date d = new Date(exifDate);

            // The same formatter is reused, and applyLocalizedPattern replaces the parse pattern.
            // Parsing must therefore happen before this line.
            sdf.applyLocalizedPattern("d MMMM yyyy");
            // The header gives day, full English month name and year; the sub text gives weekday
            // and 24-hour time, such as "Wednesday 14:05".
            date.headerText = sdf.format(d);

            sdf.applyLocalizedPattern("EEEE HH:mm");
            date.subText = sdf.format(d);

            mediaInfoItems.add(date);

            // Info

            MediaInfoDto info = new MediaInfoDto();
            info.imageRes = R.drawable.ic_image_black_24dp;
            info.headerText = this.path;

            String width = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
            String height = exifInterface.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);

            String dimensions = width + " x " + height;

            // Megapixels are truncated by integer division: 4000 x 3000 is 12,000,000, which gives
            // "12MP   4000 x 3000   " followed by the size. An image of 1920 x 1080 shows as 2MP.
            info.subText = Integer.parseInt(width) * Integer.parseInt(height) / 1000000 + "MP   "
                    + dimensions + "   " + StringUtil.getBytesString(imageFile.length());

            mediaInfoItems.add(info);

            // Camera

            String make = exifInterface.getAttribute(ExifInterface.TAG_MAKE);
            String model = exifInterface.getAttribute(ExifInterface.TAG_MODEL);

            // The camera row is only added when a make is present; the model is appended as read.
            if (!(TextUtils.isEmpty(make))) {
                MediaInfoDto camera = new MediaInfoDto();
                camera.imageRes = R.drawable.ic_camera_black_24dp;

                camera.headerText = make + " " + model;

                String iso = exifInterface.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS);
                String focal = exifInterface.getAttribute(ExifInterface.TAG_FOCAL_LENGTH);
                String exposure = exifInterface.getAttribute(ExifInterface.TAG_EXPOSURE_TIME);
                String aperture = exifInterface.getAttribute(ExifInterface.TAG_F_NUMBER);

                StringBuilder sb = new StringBuilder();
                if (!(TextUtils.isEmpty(aperture))) {
                    sb.append("f/");
                    // Only the first three characters of the f-number are kept, so "2.8" shows as
                    // "f/2.8".
                    sb.append(aperture.substring(0, 3));
                    sb.append("   ");
                }
                // Exposures of one second or more, and zero, are shown as stored, so "2.0" becomes
                // "2.0s".
                if (!(TextUtils.isEmpty(exposure)) && (Double.parseDouble(exposure) >= 1 || Double.parseDouble(exposure) == 0)) {
                    sb.append(exposure);
                    sb.append("s   ");
                } else if (!(TextUtils.isEmpty(exposure))) {
                    double x = Double.parseDouble(exposure);
                    // This counts the digits after the decimal point. For "0.008", the point is at
                    // index 1 and the length is 5, which gives 3.
                    int dec = exposure.length() - 1 - exposure.indexOf('.');
                    int mul = 1;
                    for (int t = 0; t < dec; t++) {
                        x *= 10;
                        mul *= 10;
                    }
                    // Both values are scaled by ten per decimal digit. For "0.008", x becomes 8
                    // and mul becomes 1000, so the result is 125 and the text is "1/125". For
                    // "0.05", the result is "1/20".
                    int result = mul / (int) Math.round(x);
                    sb.append("1/");
                    sb.append(result);
                    sb.append("   ");
                }
                if (!(TextUtils.isEmpty(focal))) {
                    // The focal length is a rational "numerator/denominator", so "4150/1000" gives
                    // 4.15 and shows as "4.15 mm".
                    String[] focalArr = focal.split("/");
                    float finalFocal = (float) (Integer.parseInt(focalArr[0])) / (float) (Integer.parseInt(focalArr[1]));
                    sb.append(finalFocal);
                    sb.append(" mm");
                    sb.append("   ");
                }
                if (!(TextUtils.isEmpty(iso))) {
                    // No space is added, so an ISO of 100 shows as "ISO100".
                    sb.append("ISO");
                    sb.append(iso);
                }

                // Fields are joined by three spaces, and a trailing separator remains when later
                // fields are missing.
                camera.subText = sb.toString();

                mediaInfoItems.add(camera);
            }

        } else if (mediaType.equals("video")) {
            File videoFile = new File(path);

            // The construction pattern is never used for parsing here; both output patterns
            // replace it before formatting.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd kk:mm:ss", Locale.US);
            long exifDate = videoFile.lastModified();

            MediaInfoDto date = new MediaInfoDto();
            date.imageRes = R.drawable.ic_today_black_24dp;

            Date d = new Date(exifDate);

            sdf.applyLocalizedPattern("d MMMM yyyy");
            date.headerText = sdf.format(d);

            sdf.applyLocalizedPattern("EEEE HH:mm");
            date.subText = sdf.format(d);

            mediaInfoItems.add(date);

            // The finally block releases the retriever. A failure in setDataSource still
            // propagates out of exec.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String widthString;
            String heightString;
            try {
                retriever.setDataSource(path);
                widthString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                heightString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            } finally {
                retriever.release();
            }

            String size = StringUtil.getBytesString(videoFile.length());
            String resolutionString = widthString + " x " + heightString;
            // This uses the same truncating division as images: 1920 x 1080 gives 2MP.
            int mpx = Integer.parseInt(widthString) * Integer.parseInt(heightString) / 1000000;

            MediaInfoDto info = new MediaInfoDto();
            info.imageRes = R.drawable.ic_image_black_24dp;
            info.headerText = this.path;
            info.subText = mpx + "MP   " + resolutionString + "   " + size;

            mediaInfoItems.add(info);
        } else if (mediaType.equals("audio")) {
            File mediaFile = new File(path);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd kk:mm:ss", Locale.US);
            long exifDate = mediaFile.lastModified();

            MediaInfoDto date = new MediaInfoDto();
            date.imageRes = R.drawable.ic_today_black_24dp;

            Date d = new Date(exifDate);

            sdf.applyLocalizedPattern("d MMMM yyyy");
            date.headerText = sdf.format(d);

            sdf.applyLocalizedPattern("EEEE HH:mm");
            date.subText = sdf.format(d);

            mediaInfoItems.add(date);

            MediaInfoDto info = new MediaInfoDto();
            // The audio details row has only a header; its sub text stays unset.
            info.imageRes = R.drawable.ic_headset_black_24dp;
            info.headerText = this.path;

            mediaInfoItems.add(info);
        }

        return mediaInfoItems;
    }
}
