/*
 * Binds post list rows and wires three buttons in each row. The media button toggles the DTO's
 * showMedia flag and rebinds that row; the menu and share buttons report the row back through the
 * PostListItemCallback given to the constructor. The share button is shown only for a freelance
 * user, as SitePreferences reports, and only when the post has a link. The media button is shown
 * only when the post has media. Listeners read the holder's adapter position at click time rather
 * than the bound position, so they stay correct after items move.
 */
package com.weltanix.core.data.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.weltanix.core.R;
import com.weltanix.core.data.adapter.dto.PostListItemDto;
import com.weltanix.core.data.adapter.holder.BaseDataBindingHolder;
import com.weltanix.core.data.blogs.SitePreferences;
import com.weltanix.core.databinding.HolderPostListItemBinding;

public class PostListAdapter extends BaseDataBindingAdapter<PostListItemDto> {

  /**
   * May be null; each click handler checks it before calling.
   */
  private PostListItemCallback callback;

  /**
   * Receives the clicks that the adapter does not handle itself; the positions passed are adapter
   * positions at the time of the click.
   */
  public interface PostListItemCallback {

    void onShare(int position);

    void onShowMenu(View view, int position);
  }

  public PostListAdapter(Context context, PostListItemCallback callback) {
    super(context);
    this.callback = callback;
  }

  @Override
  public BaseDataBindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    HolderPostListItemBinding binding = HolderPostListItemBinding.inflate(inflater,
        parent, false);

    return new BaseDataBindingHolder(binding);
  }

  @Override
  public void onBindViewHolder(final BaseDataBindingHolder holder, int position) {
    PostListItemDto postListItemDto = getItem(position);

    holder.bind(postListItemDto);

    // Looked up by id on every bind, and its listener is replaced each time, so a recycled view
    // never keeps a listener that belongs to an older row.
    ImageButton btnMedia = (ImageButton) holder.itemView.findViewById(R.id.btn_post_item_media);

    btnMedia.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int adapterPosition = holder.getAdapterPosition();
        // getAdapterPosition is negative (NO_POSITION) while the holder is being removed or the
        // adapter is mid-update, so clicks at that moment are ignored.
        if (adapterPosition >= 0) {
          toggleMedia(adapterPosition);
        }
      }
    });

    // Hidden when the media list is null or empty, so toggling media can only be reached for posts
    // that have some.
    if (postListItemDto.mediaList != null && postListItemDto.mediaList.size() > 0) {
      btnMedia.setVisibility(View.VISIBLE);
    } else {
      btnMedia.setVisibility(View.GONE);
    }

    ImageButton btnMenu = (ImageButton) holder.itemView.findViewById(R.id.btn_post_item_menu);

    btnMenu.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (callback != null && holder.getAdapterPosition() >= 0) {
          callback.onShowMenu(v, holder.getAdapterPosition());
        }
      }
    });

    ImageButton btnShare = (ImageButton) holder.itemView.findViewById(R.id.btn_post_item_share);

    // Both conditions must hold: SitePreferences reports a freelance user for this context and the
    // post link is non-empty; otherwise the button is set to GONE.
    if (SitePreferences.get().isFreelanceUser(context) && !TextUtils.isEmpty(postListItemDto.link)) {
      btnShare.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (callback != null && holder.getAdapterPosition() >= 0) {
            callback.onShare(holder.getAdapterPosition());
          }
        }
      });
      btnShare.setVisibility(View.VISIBLE);
    } else {
      btnShare.setVisibility(View.GONE);
    }

    // Reset on every bind so recycled views don't carry over another row's selection.
    holder.itemView.setSelected(isHolderSelected(position));
  }

  @Override
  public long getItemId(int position) {

    return getItem(position).postUid;
  }

  /**
   * Returns the status field stored in the DTO at that position.
   */
  public String getItemStatus(int position) {

    return getItem(position).status;
  }

  private void toggleMedia(int position) {
    // Flips showMedia on the DTO and rebinds only that row, so its layout reads the new flag; a
    // collapsed row at position 4 expands the next time position 4 is bound.
    boolean showMedia = getItem(position).showMedia;
    getItem(position).showMedia = !showMedia;
    notifyItemChanged(position);
  }
}
