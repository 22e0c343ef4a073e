/*
 * Binds a plain list of SectionEntity rows, showing only each section's label in a
 * SectionItemHolder inflated from holder_section_item. The entities come from the inherited array
 * data, and no click or selection handling is added here.
 */
package com.symeria.hermes.base.data.adapter.edition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.ArrayRecyclerViewAdapter;
import com.symeria.hermes.base.data.adapter.holder.SectionItemHolder;
import com.symeria.hermes.base.data.room.entities.SectionEntity;

public class SectionListRecyclerViewAdapter extends ArrayRecyclerViewAdapter<SectionItemHolder, SectionEntity> {

    public SectionListRecyclerViewAdapter(Context context) {
        super(context);
    }

    @Override
    public SectionItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_section_item, parent, false);
        return new SectionItemHolder(v);
    }

    @Override
    public void onBindViewHolder(SectionItemHolder holder, int position) {
        SectionEntity section = getItem(position);
        // The label is shown as plain text, unlike the HTML rendering used in
        // FeedSelectionAdapter.
        holder.tvSectionLabel.setText(section.sectionLabel);
    }

}
