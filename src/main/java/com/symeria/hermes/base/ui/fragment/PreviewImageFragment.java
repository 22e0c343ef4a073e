/*
 * Shows one media resource as a zoomable image with an optional caption and a share action. The
 * resource arrives as a parcelable argument. An http-prefixed URI goes to
 * ImageUtil.loadCroppedImage along with the resource's crop size and offset. Any other non-empty
 * URI goes to ImageBitmapTask. A missing resource or an empty URI shows the error frame instead.
 * The caption and the PhotoView are kept in fields so the share menu item can pass them to
 * ShareUtil.shareFromGallery.
 */
package com.symeria.hermes.base.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symeria.athena.tasks.media.ImageBitmapTask;
import com.symeria.athena.utils.ImageUtil;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.room.entities.MediaResourceEntity;
import com.symeria.hermes.base.utils.ShareUtil;

import uk.co.senab.photoview.PhotoView;

public class PreviewImageFragment extends Fragment {

  /**
   * Set only when the resource has a non-empty caption; otherwise it stays null and is passed to
   * the share call that way.
   */
  private String caption;
  /**
   * Assigned only on the branch where a URI exists.
   */
  private PhotoView previewView;

  public static PreviewImageFragment newInstance(MediaResourceEntity resource) {
    PreviewImageFragment fragment = new PreviewImageFragment();

    Bundle args = new Bundle();
    args.putParcelable("com.symeria.hermes.base.extra.resource_type", resource);
    fragment.setArguments(args);

    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_media_image, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Enables the options menu so that onCreateOptionsMenu adds the share item.
    setHasOptionsMenu(true);

    View progressView = view.findViewById(R.id.v_progress_media);
    MediaResourceEntity resource = getArguments().getParcelable("com.symeria.hermes.base.extra.resource_type");

    if (resource != null && !TextUtils.isEmpty(resource.resourceUri)) {
      previewView = view.findViewById(R.id.iv_media_preview);
      final TextView captionView = view.findViewById(R.id.tv_media_preview_caption);

      // The prefix test also matches "https", so both schemes use the cropped remote loader; other
      // URIs go to ImageBitmapTask.
      if (resource.resourceUri.startsWith("http")) {
        ImageUtil.loadCroppedImage(
            getContext(), previewView, resource.resourceUri, progressView,
            resource.cropWidth, resource.cropHeight, resource.cropOffsetX, resource.cropOffsetY);
        // The progress view is hidden as soon as loadCroppedImage returns; progressView is also
        // passed into that call.
        if (null != progressView) {
          progressView.setVisibility(View.GONE);
        }
      } else {
        final ImageBitmapTask task = new ImageBitmapTask(getContext(), previewView, progressView, resource.resourceUri);
        task.run();
      }

      // Without a caption, captionView keeps its visibility from the layout.
      if (!TextUtils.isEmpty(resource.caption)) {
        caption = resource.caption;
        captionView.setText(resource.caption);
        captionView.setVisibility(View.VISIBLE);
      }
    } else {
      // Reached when the argument is absent or its URI is empty.
      view.findViewById(R.id.frame_error).setVisibility(View.VISIBLE);
      progressView.setVisibility(View.GONE);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.menu_gallery_image, menu);
    final MenuItem shareMenu = menu.findItem(R.id.menu_item_share);
    // Must follow inflate, because findItem only finds the share item once the menu resource has
    // been added.
    ResourceUtil.tintMenuItemWhite(getResources(), shareMenu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handles only the share item; any other id goes to the superclass.
    if (item.getItemId() == R.id.menu_item_share) {
      ShareUtil.shareFromGallery(getActivity(), previewView, caption);
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
