package com.symeria.hermes.base.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.PlayerView;
import com.symeria.iris.PlayerManager;

/**
 * Inline player for a video element of an article body. The video is prepared but only starts
 * when the reader presses play; the player is released when the view leaves the window.
 */
public class ArticleVideoPlayer extends FrameLayout {

    private final PlayerView playerView;
    private final PlayerManager playerManager;

    public ArticleVideoPlayer(Context context) {
        super(context);
        playerView = new PlayerView(context);
        addView(playerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        playerManager = new PlayerManager(context);
    }

    public void setUri(String uri) {
        playerManager.init(getContext(), playerView, uri, false, null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 16:9 frame across the body width
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        playerManager.release();
    }
}
