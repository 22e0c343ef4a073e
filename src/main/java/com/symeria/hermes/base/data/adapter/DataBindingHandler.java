/*
 * Provides static data-binding adapters that layouts name by attribute, turning feed items,
 * bookmarks and stored article entities into view state. Most adapters return early on a null
 * view, hide the view with GONE when the value is empty or unset, and otherwise fill and show it.
 * The article adapters rebuild their containers each time they bind. The body adapter clears its
 * LinearLayout and appends one child per body part, chosen by body type. The extras adapter pulls
 * tweet ids and a story id out of embedded markup and loads both into one container, and the media
 * adapter picks a lead item and wires a gallery launch. Text sizing goes through setTextHtmlSize,
 * which reads the stored text-size preference and which the body adapter also calls directly on
 * each text child it creates.
 */
package com.symeria.hermes.base.data.adapter;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeria.athena.utils.DateUtil;
import com.symeria.athena.utils.ImageUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.athena.utils.StringUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;
import com.symeria.hermes.base.data.dto.BookmarkItemDto;
import com.symeria.hermes.base.data.dto.ContentElement;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.data.room.entities.ArticleExtrasEntity;
import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;
import com.symeria.hermes.base.ui.MediaGalleryActivity;
import com.symeria.hermes.base.ui.widget.ArticleVideoPlayer;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static methods that the binding framework finds by their BindingAdapter attribute
 * strings, so renaming an attribute means changing every layout that uses it.
 */
public class DataBindingHandler {
  @BindingAdapter("setBookmarked")
  public static void setBookmarked(ImageButton imageButton, FeedContentItem item) {
    if (imageButton == null) {
      return;
    }
    if (item.bookmarked) {
      imageButton.setImageDrawable(ResourceUtil.getDrawableTinted(imageButton.getResources(), R.drawable.ic_bookmark_black_24dp, android.R.color.white));
    } else {
      imageButton.setImageDrawable(ResourceUtil.getDrawableTinted(imageButton.getResources(), R.drawable.ic_bookmark_border_black_24dp, android.R.color.white));
    }
  }

  @BindingAdapter("setTextField")
  public static void setTextField(TextView textView, String value) {
    if (textView == null) {
      return;
    }
    if (TextUtils.isEmpty(value)) {
      textView.setVisibility(View.GONE);
    } else {
      textView.setText(Html.fromHtml(value));
      textView.setVisibility(View.VISIBLE);
    }
  }

  @BindingAdapter("setTextColor")
  public static void setTextColor(TextView textView, String colourString) {
    if (textView == null) {
      return;
    }
    // null means the colour could not be parsed; white (-1) is a valid colour
    Integer colour = null;
    try {
      // Accepts forms such as "#RRGGBB" or a colour name. Any exception from parsing, including
      // the one a null string causes, leaves colour null so the fallback below applies.
      colour = Color.parseColor(colourString);
    } catch (Exception e) {
    }
    textView.setTextColor(colour == null ? textView.getResources().getColor(R.color.colorPrimary) : colour);
  }

  @BindingAdapter("setDateField")
  public static void setDateField(TextView textView, long value) {
    if (textView == null) {
      return;
    }
    if (value < 1) {
      textView.setVisibility(View.GONE);
    } else {
      textView.setText(DateUtil.formatPrettyTime(value));
      textView.setVisibility(View.VISIBLE);
    }
  }

  @BindingAdapter("setVideoDuration")
  public static void setVideoDuration(TextView textView, String value) {
  }

  @BindingAdapter("loadImage")
  public static void loadImage(ImageView imageView, String imagePath) {
    imageView.setImageBitmap(null);
    if (TextUtils.isEmpty(imagePath)) {
      imageView.setVisibility(View.GONE);
    } else {
      ImageUtil.loadImage(imageView.getContext(), imageView, imagePath);
    }
  }

  @BindingAdapter("loadThumbImage")
  public static void loadThumbImage(ImageView imageView, String imagePath) {
    imageView.setImageBitmap(null);
    if (TextUtils.isEmpty(imagePath)) {
      imageView.setVisibility(View.GONE);
    } else {
      ImageUtil.loadThumbnail(imageView.getContext(), imageView, imagePath);
    }
  }

  @BindingAdapter("loadMedia")
  public static void loadMedia(ImageView imageView, List<MediaResourceEntity> values) {
    if (values == null || values.size() == 0) {
      imageView.setVisibility(View.GONE);
    } else {
      MediaResourceEntity mediaItem = null;
      for (MediaResourceEntity item : values) {
        if (item.isImage()) {
          mediaItem = item;
          break;
        }
      }
      if (mediaItem != null) {
        ImageUtil.loadImage(imageView.getContext(), imageView, mediaItem.resourceUri);
      } else {
        imageView.setVisibility(View.GONE);
      }
    }
  }

  @BindingAdapter("tintImage")
  public static void tintImage(ImageView imageView, String colourString) {
    if (imageView == null || TextUtils.isEmpty(colourString)) {
      return;
    }
    try {
      int colour = Color.parseColor(colourString);

      Drawable mDrawable = imageView.getDrawable();
      mDrawable.mutate();
      Drawable wrapped = DrawableCompat.wrap(mDrawable);
      DrawableCompat.setTint(wrapped, colour);
      imageView.setImageDrawable(wrapped);
    } catch (IllegalArgumentException e) {
      // Ignore
    }
  }

  @BindingAdapter("setMediaIndicators")
  public static void setMediaIndicators(LinearLayout v, FeedContentItem item) {
    if (v != null) {
      // Get UI Controls
      TextView tvImage = v.findViewById(R.id.tv_item_article_media_image);
      ImageView ivImageIcon = v.findViewById(R.id.iv_item_article_media_image);

      TextView tvVideo = v.findViewById(R.id.tv_item_article_media_video);
      ImageView ivVideoIcon = v.findViewById(R.id.iv_item_article_media_video);

      TextView tvAudio = v.findViewById(R.id.tv_item_article_media_audio);
      ImageView ivAudioIcon = v.findViewById(R.id.iv_item_article_media_audio);

      // Set Visibility
      boolean hasMediaIndicator = false;

      if (item.imageCount > 1) {
        tvImage.setText((item.imageCount + ""));
        tvImage.setVisibility(View.VISIBLE);
        ivImageIcon.setVisibility(View.VISIBLE);
        hasMediaIndicator = true;
      } else {
        tvImage.setVisibility(View.GONE);
        ivImageIcon.setVisibility(View.GONE);
      }

      if (item.videoCount > 0) {
        tvVideo.setText((item.videoCount + ""));
        tvVideo.setVisibility(View.VISIBLE);
        ivVideoIcon.setVisibility(View.VISIBLE);
        hasMediaIndicator = true;
      } else {
        tvVideo.setVisibility(View.GONE);
        ivVideoIcon.setVisibility(View.GONE);
      }

      if (item.audioCount > 0) {
        tvAudio.setText((item.audioCount + ""));
        tvAudio.setVisibility(View.VISIBLE);
        ivAudioIcon.setVisibility(View.VISIBLE);
        hasMediaIndicator = true;
      } else {
        tvAudio.setVisibility(View.GONE);
        ivAudioIcon.setVisibility(View.GONE);
      }

      // The row stays visible only if at least one of the three groups above was shown.
      v.setVisibility(hasMediaIndicator ? View.VISIBLE : View.GONE);
    }
  }

  @BindingAdapter("setTextHtml")
  public static void setTextHtml(TextView textView, String textValue) {
    if (textView == null) {
      return;
    }
    if (TextUtils.isEmpty(textValue)) {
      textView.setVisibility(View.GONE);
    } else {
      textView.setText(Html.fromHtml(textValue));
      textView.setMovementMethod(new LinkMovementMethod());
      textView.setVisibility(View.VISIBLE);
    }
  }

  @BindingAdapter("setTextHtmlSize")
  public static void setTextHtmlSize(TextView textView, float dimensionSize) {
    if (textView == null) {
      return;
    }
    int textSize = HermesPreferences.get().getTextSize(textView.getContext());
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getTextSizeForScale(dimensionSize, textSize));
  }

  @BindingAdapter("loadSectionImage")
  public static void loadSectionImage(ImageView imageView, String imagePath) {
    if (imageView == null || imageView.getVisibility() == View.GONE) {
      return;
    }

    imageView.setImageBitmap(null);
    if (TextUtils.isEmpty(imagePath)) {
      imageView.setImageResource(R.drawable.section_default);
    } else {
      ImageUtil.loadImage(imageView.getContext(), imageView, imagePath);
    }
  }

  @BindingAdapter("setSectionColorBg")
  public static void setSectionColorBg(View root, String colourString) {
    if (TextUtils.isEmpty(colourString)) {
      return;
    }

    Drawable mDrawable = root.getResources().getDrawable(R.drawable.bg_item_section_grid);
    mDrawable.mutate();
    DrawableCompat.setTint(DrawableCompat.wrap(mDrawable), Color.parseColor(colourString));
    root.setBackground(mDrawable);
  }

  @BindingAdapter("setArticleDate")
  public static void setArticleDate(TextView textView, long timestamp) {
    if (textView == null) {
      return;
    }

    if (timestamp == 0) {
      textView.setVisibility(View.GONE);
      return;
    }

    textView.setText(DateUtil.formatDateToString(new Date(timestamp), "h:mm a, d MMM yyyy"));
    textView.setVisibility(View.VISIBLE);
  }

  @BindingAdapter("setArticleBody")
  public static void setArticleBody(LinearLayout bodyContainer, ArticleEntity article) {
    if (article == null || article.hasEmptyBody()) {
      return;
    }

    try {
      // Shared full-width, wrap-content params for text and web children; the video, image and
      // YouTube children are added without them.
      final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

      // Clear the body
      bodyContainer.removeAllViews();

      // An unrecognised bodyType matches no case, so the container is left empty after clearing.
      switch (article.bodyType) {
        case "BODY_HTML": {
          TextView tvBody = (TextView) LayoutInflater.from(bodyContainer.getContext()).inflate(R.layout.layout_text_item_body, bodyContainer, false);

          tvBody.setText(Html.fromHtml(article.bodyHTML));
          // Called directly rather than through binding, so body text follows the same text-size
          // preference as bound text. Unlike the other text branches, this one installs no
          // movement method for links.
          setTextHtmlSize(tvBody, bodyContainer.getContext().getResources().getDimension(R.dimen.text_size_small));
          bodyContainer.addView(tvBody, params);

          break;
        }
        case "BODY_PARAGRAPHS": {
          // In this mode bodyHTML holds JSON whose content_body_array strings become trimmed
          // paragraphs. For example, the entries " a " and "b" build "<p>a</p><p>b</p>".
          List<String> body = StringUtil.stringArrayFromJson(article.bodyHTML, "content_body_array");
          StringBuilder htmlBody = new StringBuilder();
          for (String paragraph : body) {
            htmlBody.append("<p>");
            htmlBody.append(paragraph.trim());
            htmlBody.append("</p>");
          }

          TextView tvBody = (TextView) LayoutInflater.from(bodyContainer.getContext()).inflate(R.layout.layout_text_item_body, bodyContainer, false);

          tvBody.setText(Html.fromHtml(htmlBody.toString()));
          tvBody.setMovementMethod(LinkMovementMethod.getInstance());
          setTextHtmlSize(tvBody, bodyContainer.getContext().getResources().getDimension(R.dimen.text_size_small));
          bodyContainer.addView(tvBody, params);

          break;
        }
        case "BODY_ELEMENTS": {
          final Context context = bodyContainer.getContext();

          // Elements are appended in list order, and each recognised type adds at most one child
          // view. An unknown element type adds nothing.
          for (final ContentElement element : article.bodyElements) {

            switch (element.type) {
              case "html": {
                // This content has a TextView
                TextView tvBody = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_text_item_body, bodyContainer, false);

                Spanned spanned = Html.fromHtml(element.html);
                // Skips elements whose HTML renders to no text, so no empty TextView is added.
                if (spanned != null && spanned.length() > 0) {
                  tvBody.setText(spanned);
                  tvBody.setMovementMethod(LinkMovementMethod.getInstance());
                  setTextHtmlSize(tvBody, bodyContainer.getContext().getResources().getDimension(R.dimen.text_size_small));
                  bodyContainer.addView(tvBody, params);
                }

                break;
              }
              case "video": {
                // This content is a video played in the article player
                ArticleVideoPlayer articleVideoPlayer = new ArticleVideoPlayer(bodyContainer.getContext());
                articleVideoPlayer.setUri(element.url);
                bodyContainer.addView(articleVideoPlayer);

                break;
              }
              case "picture": {
                // This content has an ImageView
                final View imgBody = LayoutInflater.from(bodyContainer.getContext()).inflate(R.layout.layout_item_article_image, bodyContainer, false);
                ImageView ivBody = imgBody.findViewById(R.id.iv_article_body_image);
                // A tap opens the gallery with a one-item list built from this element's image URL
                // and caption, not with the article's other media.
                ivBody.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    ArrayList<MediaResourceEntity> otherMedia = new ArrayList<>();
                    MediaResourceEntity media = new MediaResourceEntity();
                    media.type = "image";
                    media.resourceUri = element.imageURL;
                    media.caption = element.caption;
                    otherMedia.add(media);

                    MediaGalleryActivity.start(v.getContext(), otherMedia);
                  }
                });

                if (!TextUtils.isEmpty(element.caption)) {
                  TextView tvCaption = imgBody.findViewById(R.id.tv_article_body_image_caption);
                  tvCaption.setText(element.caption);
                  tvCaption.setVisibility(View.VISIBLE);
                }

                ImageUtil.loadImage(bodyContainer.getContext(), ivBody, element.imageURL);
                bodyContainer.addView(imgBody);
                break;
              }
              case "video-oembed": {
                // A null providerName throws here, and the outer catch then stops processing of
                // all remaining elements.
                if (element.providerName.equals("YouTube")) {
                  final View layoutYouTube = LayoutInflater.from(context).inflate(R.layout.layout_item_youtube, bodyContainer, false);

                  final ImageView videoThumb = layoutYouTube.findViewById(R.id.video_thumb);

                  DisplayMetrics dm = context.getResources().getDisplayMetrics();
                  // The usable width is the screen width minus two default margins, and the
                  // thumbnail size is multiplied by density. For example, with density 2,
                  // widthPixels 1080 and a 32px margin, screenWidth is 1016. A 640x360 thumbnail
                  // becomes 1280x720, the ratio is about 1.26, and the result is 1016x571.
                  // Thumbnails that already fit keep their scaled size.
                  int screenWidth = (int) (dm.widthPixels - (context.getResources().getDimension(R.dimen.margin_default) * 2));
                  int thumbWidth = (int) (element.thumbnailWidth * dm.density);
                  int thumbHeight = (int) (element.thumbnailHeight * dm.density);

                  if (thumbWidth > screenWidth) {
                    float ratio = (float) thumbWidth / (float) screenWidth;
                    thumbWidth = screenWidth;
                    thumbHeight = (int) ((float) thumbHeight / ratio);
                  }

                  FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(thumbWidth, thumbHeight);
                  imageParams.gravity = Gravity.CENTER;
                  videoThumb.setLayoutParams(imageParams);
                  videoThumb.setScaleType(ImageView.ScaleType.FIT_XY);

                  ImageUtil.loadImage(context, videoThumb, element.thumbnailUrl);
                  bodyContainer.addView(layoutYouTube);
                } else {
                  // This content has a WebView
                  WebView webView = new WebView(context);
                  webView.getSettings().setJavaScriptEnabled(true); // enable javascript
                  webView.setWebViewClient(new WebViewClient());
                  webView.loadUrl(element.html);
                  bodyContainer.addView(webView, params);
                }
                break;
              }
            }
          }
          break;
        }
      }

    } catch (Exception e) {
      LogUtils.w("Unable to set body for content : " + article.contentKey, e);
    }
  }

  @BindingAdapter("setArticleExtras")
  public static void setArticleExtras(final LinearLayout linTweetContainer, List<ArticleExtrasEntity> extras) {
    if (linTweetContainer == null) {
      return;
    }

    if (extras == null || extras.size() == 0) {
      linTweetContainer.setVisibility(View.GONE);
    } else {
      // Clearing first keeps a rebinding from stacking a second copy of the tweets and story.
      linTweetContainer.removeAllViews();
      // Captured by the callback to skip a tweet id that appears more than once in the returned
      // list. A new list is made on each binding, so repeats are tracked only within one load.
      final ArrayList<Long> addedTweetIds = new ArrayList<>();
      List<Long> tweetIds = new ArrayList<>();
      String storifyStoryId = null;

      for (ArticleExtrasEntity extra : extras) {
        if (extra.type.equals("tweet")) {
          // For each status link, group 2 is the digit run after "/status/" or "/statuses/". Every
          // match is collected, so one extra can contribute several ids.
          Pattern tweetIdPattern = Pattern.compile("https?:\\/\\/twitter.com\\/?(\\w+)\\/status(?:es)?\\/(\\d+).?");
          Matcher tweetIdMatcher = tweetIdPattern.matcher(extra.extra);
          while (tweetIdMatcher.find()) {
            // A digit run too long for a long makes parseLong throw, and this method does not
            // catch it.
            tweetIds.add(Long.parseLong(tweetIdMatcher.group(2)));
          }
        } else if (extra.type.equals("storify")) {
          Pattern storifyIdPattern = Pattern.compile("src=\\\"//storify.com/exampleAccount/(.+)/embed?");
          Matcher storifyIdMatcher = storifyIdPattern.matcher(extra.extra);
          while (storifyIdMatcher.find()) {
            // Each later match overwrites the earlier one, so only the last story id in the extras
            // is kept.
            storifyStoryId = storifyIdMatcher.group(1);
          }
        }
      }

      // Load tweet layout?
      if (tweetIds.size() > 0) {
        TweetUtils.loadTweets(tweetIds, new Callback<List<Tweet>>() {
          @Override
          public void success(Result<List<Tweet>> result) {
            for (int i = 0; i < result.data.size(); i++) {
              Tweet tweet = result.data.get(i);
              LogUtils.d("Tweet=" + tweet.getId());
              if (addedTweetIds.contains(tweet.getId())) {
                LogUtils.d("Tweet already loaded=" + tweet.getId());
              } else {
                LogUtils.d("Tweet has not been loaded=" + tweet.getId());
                TweetView tweetView = new TweetView(linTweetContainer.getContext(), tweet);
                linTweetContainer.addView(tweetView);

                // Add divider between tweets
                if (i < (result.data.size() - 1)) {
                  View divider = LayoutInflater.from(linTweetContainer.getContext()).inflate(R.layout.layout_view_divider, linTweetContainer, false);
                  linTweetContainer.addView(divider);
                }
                addedTweetIds.add(tweet.getId());
              }
            }

            // Visibility is set again here because this runs after the outer method has already
            // returned.
            if (linTweetContainer.getChildCount() > 0) {
              linTweetContainer.setVisibility(View.VISIBLE);
            }
          }

          @Override
          public void failure(TwitterException exception) {
            LogUtils.w("Unable to load tweets", exception);
          }
        });
      }

      // Load Storify story?
      if (!TextUtils.isEmpty(storifyStoryId)) {
        // The extracted story id fills the placeholder in the storify_base_url format string.
        String storifyUrl = linTweetContainer.getContext().getString(R.string.storify_base_url, storifyStoryId);
        WebView webView = new WebView(linTweetContainer.getContext());
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(storifyUrl);
        linTweetContainer.addView(webView);
      }

      // When only tweets were requested, the container has no children yet at this point and keeps
      // its earlier visibility until the callback shows it.
      if (linTweetContainer.getChildCount() > 0) {
        linTweetContainer.setVisibility(View.VISIBLE);
      }
    }
  }

  @BindingAdapter("setArticleMedia")
  public static void setArticleMedia(FrameLayout mediaContainer, final List<MediaResourceEntity> media) {
    if (mediaContainer == null) {
      return;
    }

    if (media == null || media.size() == 0) {
      mediaContainer.setVisibility(View.GONE);
    } else {
      final List<MediaResourceEntity> videos = new ArrayList<>();
      final List<MediaResourceEntity> images = new ArrayList<>();

      for (MediaResourceEntity item : media) {
        if (item.isVideo() || item.isVideoYoutube()) {
          videos.add(item);
        } else if (item.isImage()) {
          images.add(item);
        }
      }

      // Get media object
      MediaResourceEntity mainMedia = media.get(0);

      // Load image view with thumbnail
      ImageView ivFeature = mediaContainer.findViewById(R.id.iv_article_image);
      String imagePath = null;
      if (mainMedia.isImage()) {
        imagePath = mainMedia.resourceUri;
      } else if (mainMedia.isVideo()) {
        imagePath = mainMedia.thumbnailURL;
      }
      ImageUtil.loadCroppedImage(mediaContainer.getContext(), ivFeature, imagePath, null, mainMedia.cropWidth, mainMedia.cropHeight, mainMedia.cropOffsetX, mainMedia.cropOffsetY);

      // Set Caption
      if (!TextUtils.isEmpty(mainMedia.caption)) {
        TextView tvCaption = mediaContainer.findViewById(R.id.tv_article_media_caption);
        tvCaption.setText(mainMedia.caption);
        tvCaption.setVisibility(View.VISIBLE);
      }

      // Toggle visibility of media meta
      if (images.size() > 1) {
        mediaContainer.findViewById(R.id.iv_item_article_media_image).setVisibility(View.VISIBLE);
        TextView tvImage = mediaContainer.findViewById(R.id.tv_item_article_media_image);
        tvImage.setText(images.size() + "");
        tvImage.setVisibility(View.VISIBLE);
      }

      if (videos.size() > 0) {
        mediaContainer.findViewById(R.id.iv_item_article_media_video).setVisibility(View.VISIBLE);
        TextView tvVideo = mediaContainer.findViewById(R.id.tv_item_article_media_video);
        tvVideo.setText(videos.size() + "");
        tvVideo.setVisibility(View.VISIBLE);
      }

      if (images.size() > 1 || videos.size() > 0) {
        mediaContainer.findViewById(R.id.v_article_media_indicators).setVisibility(View.VISIBLE);
      }

      mediaContainer.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // With fewer than two images and at least one video, the gallery opens only the videos.
          // For example, 1 image and 2 videos opens the 2 videos. Otherwise it receives the full
          // list in its original order.
          if (images.size() < 2 && videos.size() > 0) {
            MediaGalleryActivity.start(v.getContext(), videos);
          } else {
            MediaGalleryActivity.start(v.getContext(), media);
          }
        }
      });

      mediaContainer.setVisibility(View.VISIBLE);
    }
  }


  @BindingAdapter("setBookmarkTitle")
  public static void setBookmarkTitle(TextView textView, BookmarkItemDto bookmark) {
    if (textView == null) {
      return;
    }

    StringBuilder title = new StringBuilder();
    if (!TextUtils.isEmpty(bookmark.titleLabel)) {
      title.append(bookmark.titleLabel);
    }
    if (!TextUtils.isEmpty(bookmark.sectionLabel)) {
      if (title.length() > 0) {
        title.append(" - ");
      }
      title.append(bookmark.sectionLabel.toUpperCase());
    }

    if (!TextUtils.isEmpty(bookmark.titleColor)) {
      textView.setTextColor(Color.parseColor(bookmark.titleColor));
    }

    textView.setText(title.toString());
  }

  @BindingAdapter("setBookmarkDate")
  public static void setBookmarkDate(TextView textView, BookmarkItemDto bookmark) {
    if (textView == null) {
      return;
    }
    if (bookmark.date < 1) {
      textView.setVisibility(View.GONE);
    } else {
      if (!TextUtils.isEmpty(bookmark.titleColor)) {
        textView.setTextColor(Color.parseColor(bookmark.titleColor));
      }
      textView.setText(DateUtil.formatPrettyTime(bookmark.date));
      textView.setVisibility(View.VISIBLE);
    }
  }

}
