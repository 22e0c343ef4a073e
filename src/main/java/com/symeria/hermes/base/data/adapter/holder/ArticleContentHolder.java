/*
 * Binds an ArticleEntity to an article card in a RecyclerView. The constructor looks up the child
 * views once; the text views, image, bookmark button and media indicator row may be absent from a
 * layout, and bind checks each of these for null before use. bind fills the texts, the media count
 * indicators, the date, the thumbnail and the bookmark icon, setting or hiding each one on every
 * call so a recycled holder keeps nothing from its previous article.
 */
package com.symeria.hermes.base.data.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeria.athena.utils.DateUtil;
import com.symeria.athena.utils.ImageUtil;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.athena.utils.StringUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;

public class ArticleContentHolder extends RecyclerView.ViewHolder {

    private ImageView holderImage;
    private TextView headlineView;
    private TextView bylineView;
    private TextView dateView;
    private TextView summaryView;
    /**
     * Public; bind only changes its icon, through setBookmarkState.
     */
    public ImageButton btnBookmark;

    private int imageHeight;

    private LinearLayout mediaIndicators;
    private TextView imageCountView;
    private ImageView imageCountIcon;
    private TextView videoCountView;
    private ImageView videoCountIcon;
    private TextView audioCountView;
    private ImageView audioCountIcon;

    public ArticleContentHolder(View itemView) {
        super(itemView);
        holderImage = (ImageView) itemView.findViewById(R.id.iv_holder_image);
        headlineView = (TextView) itemView.findViewById(R.id.tv_holder_headline);
        dateView = (TextView) itemView.findViewById(R.id.tv_holder_date);
        bylineView = (TextView) itemView.findViewById(R.id.tv_holder_byline);
        summaryView = (TextView) itemView.findViewById(R.id.tv_holder_summary);
        btnBookmark = (ImageButton) itemView.findViewById(R.id.btn_holder_bookmark);

        mediaIndicators = (LinearLayout) itemView.findViewById(R.id.v_article_media_indicators);
        // The indicator row is optional, but bind uses its six children without further null
        // checks, so a layout that has the row must include all of them.
        if (mediaIndicators != null) {
            imageCountView = (TextView) mediaIndicators.findViewById(R.id.tv_item_article_media_image);
            imageCountIcon = (ImageView) mediaIndicators.findViewById(R.id.iv_item_article_media_image);
            videoCountView = (TextView) mediaIndicators.findViewById(R.id.tv_item_article_media_video);
            videoCountIcon = (ImageView) mediaIndicators.findViewById(R.id.iv_item_article_media_video);
            audioCountView = (TextView) mediaIndicators.findViewById(R.id.tv_item_article_media_audio);
            audioCountIcon = (ImageView) mediaIndicators.findViewById(R.id.iv_item_article_media_audio);
        }

        imageHeight = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.card_item_image_height_large);
    }

    /**
     * Each step sets or hides its own views independently of the others, so no earlier article's
     * content survives a rebind.
     */
    public void bind(ArticleEntity article) {
        setTextOrHide(headlineView, article.headline);
        setTextOrHide(bylineView, article.byline);
        setTextOrHide(summaryView, article.summaryAbstract);
        if (mediaIndicators != null) {
            boolean shouldBeVisible = false;
            // Images need more than one to show a count, while video and audio show from one:
            // imageCount 1 hides the image indicator, videoCount 1 shows 1.
            if (article.imageCount > 1) {
                imageCountView.setText("" + article.imageCount);
                imageCountView.setVisibility(View.VISIBLE);
                imageCountIcon.setVisibility(View.VISIBLE);
                shouldBeVisible = true;
            } else {
                imageCountView.setVisibility(View.GONE);
                imageCountIcon.setVisibility(View.GONE);
            }
            if (article.videoCount > 0) {
                videoCountView.setText("" + article.videoCount);
                videoCountView.setVisibility(View.VISIBLE);
                videoCountIcon.setVisibility(View.VISIBLE);
                shouldBeVisible = true;
            } else {
                videoCountView.setVisibility(View.GONE);
                videoCountIcon.setVisibility(View.GONE);
            }
            if (article.audioCount > 0) {
                audioCountView.setText("" + article.audioCount);
                audioCountView.setVisibility(View.VISIBLE);
                audioCountIcon.setVisibility(View.VISIBLE);
                shouldBeVisible = shouldBeVisible || true;
            } else {
                audioCountView.setVisibility(View.GONE);
                audioCountIcon.setVisibility(View.GONE);
            }
            // The row is hidden whenever no count is shown, e.g. imageCount 1, videoCount 0 and
            // audioCount 0 hide it entirely.
            mediaIndicators.setVisibility(shouldBeVisible ? View.VISIBLE : View.GONE);
        }
        // A publishDate of 0 counts as unset and hides dateView.
        if (article.publishDate != 0) {
            // The formatted text goes through setTextOrHide, so a null or empty result also hides
            // the date.
            String time = DateUtil.formatPrettyTime(article.publishDate);
            setTextOrHide(dateView, time);
        } else {
            setTextOrHide(dateView, null);
        }
        loadImage(holderImage, article.thumbnailURL);
        setBookmarkState(article.bookmarked);
    }

    /**
     * Null views are skipped for layouts without them; null or empty text hides the view,
     * otherwise the text passes through StringUtil.stripTags and then Html.fromHtml before
     * display.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(Html.fromHtml(StringUtil.stripTags(text)));
            textView.setVisibility(View.VISIBLE);
        }
    }

    private void loadImage(ImageView imageView, String thumbnailUrl) {
        if (imageView != null) {
            // Clears the bitmap first so a recycled view does not show the previous article's
            // thumbnail while the new one loads or when there is none.
            imageView.setImageBitmap(null);
            if (TextUtils.isEmpty(thumbnailUrl)) {
                imageView.setVisibility(View.GONE);
            } else {
                ImageUtil.loadThumbnail(itemView.getContext(), imageView, thumbnailUrl);
            }
        }
    }

    /**
     * Bookmarked shows a filled icon tinted with bookmark_icon_tint; otherwise an outline icon
     * tinted white.
     */
    private void setBookmarkState(boolean isBookmarked) {
        if (btnBookmark == null)
            return;
        if (isBookmarked) {
            btnBookmark.setImageDrawable(ResourceUtil.getDrawableTinted(itemView.getResources(), R.drawable.ic_bookmark_black_24dp, R.color
                    .bookmark_icon_tint));
        } else {
            btnBookmark.setImageDrawable(ResourceUtil.getDrawableTinted(itemView.getResources(), R.drawable.ic_bookmark_border_black_24dp, android
                    .R.color.white));
        }
    }
}
