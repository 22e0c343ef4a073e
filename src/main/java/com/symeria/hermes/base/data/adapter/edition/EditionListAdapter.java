/*
 * Lists the available edition dates as formatted rows and highlights one selected row. The
 * selected position is stored as a plain index, separately from the data. It can be set together
 * with new data or changed alone, and each row's selected state is worked out from it at bind
 * time.
 */
package com.symeria.hermes.base.data.adapter.edition;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symeria.athena.utils.DateUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.ArrayRecyclerViewAdapter;
import com.symeria.hermes.base.data.dto.TitleEditionDto;

import java.util.Date;
import java.util.List;

/**
 * Adapter to handle the edition date listings.
 */
public class EditionListAdapter extends ArrayRecyclerViewAdapter<EditionListAdapter.EditionDateHolder, TitleEditionDto> {

    /**
     * Starts at 0, so the first row shows as selected until a caller sets another position.
     */
    private int selectedPosition = 0;

    public EditionListAdapter(Context context) {
        super(context);
    }

    @Override
    public EditionDateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.holder_edition_listing, parent, false);
        return new EditionDateHolder(v);
    }

    @Override
    public void onBindViewHolder(EditionDateHolder holder, int position) {
        TitleEditionDto item = getItem(position);

        // editionDate is read as epoch milliseconds. The pattern gives a short weekday, the day of
        // the month, a short month name and a four-digit year.
        String dateString = DateUtil.formatDateToString(new Date(item.editionDate), "EE, d MMM yyyy");
        holder.textView.setText(dateString);

        // Only the row whose index equals selectedPosition is marked selected. An index outside
        // the data range leaves every row unselected.
        holder.itemView.setSelected(position == selectedPosition);
    }

    public void setData(List<TitleEditionDto> data, int selectedPosition) {
        // The position is stored before the data is replaced, so rows bound from the new data
        // already use the new selection.
        this.selectedPosition = selectedPosition;
        super.setData(data);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinding every row clears the previously selected row as well as marking the new one.
        notifyDataSetChanged();
    }

    /**
     * ViewHolder to handle our edition date items.
     */
    public class EditionDateHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public EditionDateHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(android.R.id.text1);
        }
    }

}
