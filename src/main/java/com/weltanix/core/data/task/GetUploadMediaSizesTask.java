/*
 * Estimates upload sizes for every media file attached to one post. Per type it records a count
 * and the total size on disk, and for images and videos it adds an estimated size after
 * compression. Files missing on disk are skipped entirely. Byte totals are then turned into
 * display strings only for types that had at least one file.
 */
package com.weltanix.core.data.task;

import android.content.Context;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;

import com.symeria.athena.tasks.callbacks.BaseTaskCallback;
import com.symeria.athena.utils.StringUtil;
import com.weltanix.core.data.room.dto.UploadSizesDto;
import com.weltanix.core.data.room.entities.PostMediaEntity;
import com.weltanix.core.videos.compression.EncodingType;

import java.io.File;
import java.util.List;

public class GetUploadMediaSizesTask extends MojoAsyncTask<UploadSizesDto> {

	private long postId;

	public GetUploadMediaSizesTask(Context context, long postId, BaseTaskCallback<UploadSizesDto> callback) {
		super(context, callback);
		this.postId = postId;
	}

	@Override
	protected UploadSizesDto exec() throws Exception {
		UploadSizesDto dto = new UploadSizesDto();

		// Media rows are read for the active blog and this post.
		List<PostMediaEntity> entities = getMojoDatabase().postMediaDao().getAllForPost(blogId, postId);
		for (PostMediaEntity entity : entities) {
			File file = new File(entity.uri);
			if(!file.exists()) {
				continue;
			}

			// Type strings are compared exactly, so any type other than "image", "video" or
			// "audio" is ignored.
			if (entity.type.equals("image")) {
				dto.imageCount++;
				dto.imageSize += file.length();

				// Missing or non-numeric EXIF dimensions make parseInt throw. The catch then skips
				// only the compression estimate, so the raw size is still counted.
				try {
					ExifInterface exif = new ExifInterface(entity.uri);
					String width = exif.getAttribute(ExifInterface.TAG_IMAGE_WIDTH);
					String height = exif.getAttribute(ExifInterface.TAG_IMAGE_LENGTH);

					int w = Integer.parseInt(width);
					int h = Integer.parseInt(height);

					// The divisor scales the shorter side down to 1000. For a 3000x4000 image, w <
					// h gives factor 3. For 4000x4000 the else branch gives factor 4. An image
					// whose shorter side is at most 1000 keeps factor 1.
					float factor = 1;
					if (w < h) {
						// check width
						if (w > 1000) {
							factor = w / 1000.0f;
						}
					} else {
						// check height
						if (h > 1000) {
							factor = h / 1000.0f;
						}
					}

					// The estimate assumes file size shrinks linearly with the shorter side. For
					// example, 6,000,000 bytes with factor 3 gives 2,000,000.
					float compressSize = file.length() / factor;
					dto.imageCompress += compressSize;
				} catch (Exception ex) {
					// don't do anything
				}
			} else if (entity.type.equals("video")) {
				dto.videoCount++;
				dto.videoSize += file.length();

				// check if video needs to be compressed
				MediaMetadataRetriever retriever = new MediaMetadataRetriever();
				// A setDataSource failure is not caught here and ends the whole task through the
				// base class failure path.
				retriever.setDataSource(entity.uri);

				String bitRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
				String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				retriever.release();

				int bitrate = 0;
				try {
					bitrate = Integer.parseInt(bitRate);
				} catch (NumberFormatException ex) {
					bitrate = 0;
				}


				// The metadata bitrate is in bits per second; dividing by 1000 gives kbps for the
				// comparison with WIDE_720p.bitrate.
				int iBitRate = bitrate / 1000;

				// An unreadable bitrate parses to 0, so the video is counted at its full file
				// size.
				if (iBitRate > EncodingType.WIDE_720p.bitrate) {
					int d = 0;

					try {
						d = Integer.parseInt(duration);
					} catch (NumberFormatException ex) {
						d = 0;
					}

					int durationSecs = d / 1000;

					// The estimate is duration times target bitrate divided by 8, plus 96 kbps
					// audio, scaled by 1024. For a 60 s clip the audio part is 60*96/8 = 720
					// before scaling.
					long vCompressSize = durationSecs * EncodingType.WIDE_720p.bitrate / 8;
					long aCompressSize = (durationSecs * 96) / 8;      // lower quality audio
					long compressedVFileSize = (vCompressSize + aCompressSize) * 1024;

					dto.videoCompress += compressedVFileSize;
				} else {
					// Videos already at or below the target bitrate are assumed to upload
					// unchanged.
					dto.videoCompress += file.length();
				}
			} else if (entity.type.equals("audio")) {
				dto.audioCount++;
				// Audio gets no compression estimate, only a count and a size.
				dto.audioSize += file.length();
			}
		}

		// format data
		if (dto.imageCount > 0) {
			dto.imageSizeStr = StringUtil.getBytesString(dto.imageSize);
		}
		if (dto.videoCount > 0) {
			dto.videoSizeStr = StringUtil.getBytesString(dto.videoSize);
		}
		if (dto.audioCount > 0) {
			dto.audioSizeStr = StringUtil.getBytesString(dto.audioSize);
		}

		return dto;
	}
}
