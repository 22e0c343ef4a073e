/*
 * Shows related articles below a single fixed header row. Position 0 is always the header and
 * position n shows data item n - 1, so getItemCount adds one row only when there is data, and an
 * empty list shows nothing, not even the header. Row ids are simply the positions.
 */
package com.symeria.hermes.base.data.adapter.shared;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.athena.utils.ImageUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.ArrayRecyclerViewAdapter;
import com.symeria.hermes.base.data.dto.ArticleNextDto;

public class ArticleRelatedAdapter extends ArrayRecyclerViewAdapter<ArticleRelatedAdapter.RelatedArticleHolder, ArticleNextDto> {

    private int headerViewType = 0;
    private int itemViewType = 1;

    public ArticleRelatedAdapter(Context context) {
        super(context);
    }

    @Override
    public RelatedArticleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        if (viewType == headerViewType){
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_article_related_header, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.holder_article_related, parent, false);
        }
        return new RelatedArticleHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RelatedArticleHolder holder, int position) {
        // Nothing is bound to the header row, so its holder's text and image fields are never
        // read.
        if(position > 0){
            // Position 1 is the first data item, index 0.
            ArticleNextDto item = getItem(position -1);
            holder.textView.setText(item.headline);
            ImageUtil.loadImage(holder.itemView.getContext(), holder.imageView, item.imageUrl);
        }
    }

    @Override
    public int getItemCount() {
        if(super.getItemCount() > 0)
            return super.getItemCount() +1;
        else
            return super.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0){
            return headerViewType;
        } else {
            return itemViewType;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever items are inserted or removed before
        // it.
        return position;
    }

    public class RelatedArticleHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public ImageView imageView;

        public RelatedArticleHolder(View itemView) {
            super(itemView);

            // In the header layout these lookups return null if the layout lacks these ids;
            // onBindViewHolder never reads them for position 0.
            imageView = (ImageView) itemView.findViewById(R.id.iv_article_related);
            textView = (TextView) itemView.findViewById(R.id.tv_article_related);
        }
    }
}
