/*
 * RecyclerView adapter that renders SectionEntity items through data binding. Each holder wraps an
 * inflated HolderVideoSectionItemBinding. Binding a position hands that position's entity to the
 * holder. The static binding adapter loads a section's icon into an ImageView for layouts that use
 * the bindSectionImage attribute.
 */
package com.symeria.hermes.base.data.adapter.video;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.symeria.athena.utils.ImageUtil;
import com.symeria.hermes.base.data.adapter.DataBindingRecyclerViewAdapter;
import com.symeria.hermes.base.data.adapter.holder.BaseDataBindingHolder;
import com.symeria.hermes.base.data.room.entities.SectionEntity;
import com.symeria.hermes.base.databinding.HolderVideoSectionItemBinding;

public class VideoSectionGridAdapter extends DataBindingRecyclerViewAdapter<SectionEntity> {

    public VideoSectionGridAdapter(final Context context) {
        super(context);
    }

    @Override
    public BaseDataBindingHolder onCreateViewHolder(final ViewGroup parent, final int
            viewType) {
        HolderVideoSectionItemBinding binding = HolderVideoSectionItemBinding.inflate(LayoutInflater.from(parent
                .getContext()), parent, false);
        return new BaseDataBindingHolder(binding);
    }

    @Override
    public void onBindViewHolder(final BaseDataBindingHolder holder, final int position) {

        SectionEntity sectionEntity = getItem(position);
        // The holder passes the entity to the binding, and the layout's expressions, including
        // bindSectionImage, fill the views from it.
        holder.bind(sectionEntity);
    }

    /**
     * Called by generated binding code for the bindSectionImage attribute. It passes the entity's
     * sectionIcon to ImageUtil along with the view's own context, and does nothing when the view
     * is null.
     */
    @BindingAdapter("bindSectionImage")
    public static void bindSectionImage(ImageView imageView, SectionEntity sectionEntity) {
        if (imageView == null) {
            return;
        }
        ImageUtil.loadImage(imageView.getContext(), imageView, sectionEntity.sectionIcon);
    }
}
