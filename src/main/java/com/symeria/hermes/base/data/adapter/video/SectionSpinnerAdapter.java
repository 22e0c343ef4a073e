/*
 * Spinner adapter over SectionEntity rows that shows each section's label, both in the closed
 * spinner and in its drop-down list. It starts with an empty list, and setData replaces the
 * contents. Item ids come from each entity's uid, so the selected id names the section rather than
 * its position.
 */
package com.symeria.hermes.base.data.adapter.video;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.room.entities.SectionEntity;

import java.util.ArrayList;
import java.util.List;

public class SectionSpinnerAdapter extends ArrayAdapter<SectionEntity> {

    public SectionSpinnerAdapter(@NonNull Context context) {
        super(context, R.layout.simple_spinner_item, android.R.id.text1, new ArrayList<SectionEntity>());
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        // Reuses a recycled row when one is passed and inflates only when none is.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.simple_spinner_item, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(getItem(position).sectionLabel);
        return convertView;
    }

    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // The drop-down uses the platform drop-down row layout, while the closed spinner uses
            // the app's simple_spinner_item.
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
        textView.setText(getItem(position).sectionLabel);
        return convertView;
    }

    /**
     * Clears and then adds, so the adapter ends up holding exactly the given list and the old
     * items are dropped.
     */
    public void setData(List<SectionEntity> data) {
        clear();
        addAll(data);
    }

    @Override
    public long getItemId(final int position) {
        // The id follows the entity, so it stays the same when the section moves to another
        // position.
        return getItem(position).uid;
    }
}
