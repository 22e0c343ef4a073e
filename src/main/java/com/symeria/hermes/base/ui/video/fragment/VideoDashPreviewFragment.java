/*
 * Shows one dash carousel article as a thumbnail image and a headline, and opens the full video
 * screen when tapped. newInstance stores the article as a Parcelable argument. onViewCreated finds
 * the views and sets the click listener, then onActivityCreated reads the article back and binds
 * it, so binding relies on that call order.
 */
package com.symeria.hermes.base.ui.video.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.athena.utils.ImageUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;
import com.symeria.hermes.base.ui.video.VideoItemActivity;

public class VideoDashPreviewFragment extends BaseHermesFragment implements View.OnClickListener {

    private ArticleEntity article;
    private TextView titleView;
    private ImageView imageView;

    public VideoDashPreviewFragment() {
    }

    public static VideoDashPreviewFragment newInstance(ArticleEntity article) {

        Bundle args = new Bundle();
        // onActivityCreated reads the article back with this same key.
        args.putParcelable("com.symeria.hermes.base.extra.article_content", article);

        VideoDashPreviewFragment fragment = new VideoDashPreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_dash_preview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this);
        titleView = view.findViewById(R.id.tv_dash_preview_title);
        imageView = view.findViewById(R.id.iv_dash_preview);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        article = getArguments().getParcelable("com.symeria.hermes.base.extra.article_content");
        // With no article in the arguments nothing is bound, and clicks do nothing because article
        // stays null.
        if (article != null) {
            bindArticle(article);
        }
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    private void bindArticle(ArticleEntity article) {
        ImageUtil.loadImage(getContext(), imageView, article.thumbnailURL);
        titleView.setText(article.headline);
    }

    @Override
    public void onClick(View view) {
        if (article == null) {
            return;
        }
        // The article carries every key the video screen needs; its channelName is passed in the
        // section label position.
        String titleKey = article.titleKey;
        long editionId = article.editionId;
        String dataSetKey = article.dataSetKey;
        long sectionId = article.sectionId;
        String contentKey = article.contentKey;
        String sectionLabel = article.channelName;
        VideoItemActivity.start(getContext(), titleKey, editionId, dataSetKey, sectionId, contentKey, sectionLabel);
    }
}
