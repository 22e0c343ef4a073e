/*
 * Holds the label of a section row, found under the platform id android.R.id.text1, for callers to
 * set directly.
 */
package com.symeria.hermes.base.data.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class SectionItemHolder extends RecyclerView.ViewHolder {

    public TextView tvSectionLabel;

    public SectionItemHolder(View itemView) {
        super(itemView);
        tvSectionLabel = (TextView) itemView.findViewById(android.R.id.text1);
    }
}
