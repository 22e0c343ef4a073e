/*
 * Pages video previews built from two fixed parallel arrays of stream and thumbnail addresses
 * instead of from the article data the base adapter holds. getItem pairs the entries at the same
 * index into an IrisVideoPreviewFragment and stores it in a per-position cache, so asking for a
 * position again returns the same fragment instance.
 */
package com.symeria.hermes.base.ui.video.adapter;

import android.support.v4.app.FragmentManager;
import android.util.ArrayMap;

import com.symeria.hermes.base.data.adapter.ArrayFragmentPagerAdapter;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.iris.IrisVideoPreviewFragment;

public class VideoContentPagerAdapter extends ArrayFragmentPagerAdapter<ArticleEntity> {

    /**
     * Parallel with thumbnailUrls: index i of each array belongs to the same page, so both must
     * keep the same length and order.
     */
    private String[] videoUrls = {
            "http://stream.example:1935/live/live_360p/playlist.m3u8",
            "https://cdn.example/public/media/video/2018/05/11/106623/1/LIVE.mov",
            "http://stream.example:1935/live/live_360p/manifest.mpd",
            "https://cdn.example/public/media/2018/05/11/live-streams/live/wowza-1526057901754.mp4",
            "https://cdn.example/public/media/video/2018/05/11/106620/1/SCHOOLS%20PKG.mov"
    };
    private String[] thumbnailUrls = {
            "https://cdn.example/public/media/video/2018/05/11/106623/1/LIVE.png",
            "https://cdn.example/public/media/video/2018/05/11/106621/1/CHAT.png",
            "https://cdn.example/public/media/video/2018/05/11/106622/1/EYE%20TEST%20VOX-00003.png",
            "https://cdn.example/public/media/2018/05/11/live-streams/live/wowza-1526057901754.jpg",
            "https://cdn.example/public/media/video/2018/05/11/106620/1/SCHOOLS%20PKG-00005.png"
    };

    /**
     * Keyed by page position; entries are never removed, so every fragment built stays referenced
     * here.
     */
    private ArrayMap<Integer, IrisVideoPreviewFragment> fragmentCache = new ArrayMap<>();

    public VideoContentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public IrisVideoPreviewFragment getItem(int position) {
        if (fragmentCache.containsKey(position)) {
            return fragmentCache.get(position);
        }
        // Valid positions are 0 to 4; a larger one throws ArrayIndexOutOfBoundsException here,
        // before anything is cached.
        IrisVideoPreviewFragment fragment = IrisVideoPreviewFragment.newInstance(videoUrls[position], thumbnailUrls[position]);
        fragmentCache.put(position, fragment);
        return fragment;
    }
}
