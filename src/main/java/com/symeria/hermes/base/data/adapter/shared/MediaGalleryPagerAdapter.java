/*
 * Serves one pager fragment per media item, picking a YouTube player, video player, audio player
 * or image preview from the item's type. With more than one item, an extra grid page is put at
 * index 0. getCount and getDataItem then shift every other page by one, so page n shows item n-1.
 */
package com.symeria.hermes.base.data.adapter.shared;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.symeria.hermes.base.data.adapter.ArrayFragmentPagerAdapter;
import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;
import com.symeria.hermes.base.ui.fragment.MediaGridFragment;
import com.symeria.hermes.base.ui.fragment.PreviewImageFragment;
import com.symeria.iris.IrisAudioFragment;
import com.symeria.iris.IrisVideoFragment;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import java.util.List;

public class MediaGalleryPagerAdapter extends ArrayFragmentPagerAdapter<MediaResourceEntity>
{
    /**
     * Fixed in the constructor. It is true only for lists of two or more items, so null, empty and
     * single-item lists get no grid page.
     */
    private boolean overviewGrid = false;
    private boolean autoPlay;

    public MediaGalleryPagerAdapter(FragmentManager fm, List<MediaResourceEntity> data, boolean autoPlay)
    {
        super(fm, data);
        if (data != null && data.size() > 1) {
            overviewGrid = true;
        }
        this.autoPlay = autoPlay;
    }

    @Override
    public Fragment getItem(int position)
    {
        // The grid page gets the whole list rather than a single item.
        if (overviewGrid && position == 0) {
            return MediaGridFragment.newInstance(getData());
        } else {
            final String type = getDataItem(position).type;
            if (type.equals("video.youtube_link")) {
                // The video id is the last path segment of resourceUri.
                final String videoId = Uri.parse(getDataItem(position).resourceUri).getLastPathSegment();
                YouTubePlayerSupportFragment youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                // Setup finishes in the success callback. Full screen is turned off there, and
                // cueVideo loads the video without starting playback.
                youTubePlayerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
                    @Override
                    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                        youTubePlayer.setFullscreen(false);
                        youTubePlayer.setShowFullscreenButton(false);
                        youTubePlayer.cueVideo(videoId);
                    }

                    @Override
                    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                                        YouTubeInitializationResult result) {
                        // YouTube error
                    }
                });
                return youTubePlayerFragment;
            } else if (MediaResourceEntity.isVideoType(type)) {
                // Only this player receives the autoPlay flag. YouTube and audio pages do not use
                // it.
                return IrisVideoFragment.newInstance(getDataItem(position).resourceUri, "", true, false, autoPlay);
            } else if (MediaResourceEntity.isAudioType(type)) {
                return IrisAudioFragment.newInstance(getDataItem(position).resourceUri,
                        getDataItem(position).caption,
                        getDataItem(position).thumbnailURL);
            } else {
                return PreviewImageFragment.newInstance(getDataItem(position));
            }
        }
    }

    @Override
    public int getCount()
    {
        if (overviewGrid) {
            // For example, three items give four pages, counting the grid.
            return super.getCount() + 1;
        } else {
            return super.getCount();
        }
    }

    @Override
    public MediaResourceEntity getDataItem(int position)
    {
        if (overviewGrid) {
            // With the grid, page 1 maps to item 0. Page 0 is handled by getItem and never reaches
            // here.
            return super.getDataItem(position - 1);
        } else {
            return super.getDataItem(position);
        }
    }

    public boolean shouldShowOverviewGrid()
    {
        return overviewGrid;
    }
}
