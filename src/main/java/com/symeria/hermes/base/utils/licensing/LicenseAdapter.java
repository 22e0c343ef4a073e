/*
 * Binds Library objects to list rows, showing each library's name in a single text view and
 * reusing recycled rows through a ViewHolder kept as the row's tag.
 */
package com.symeria.hermes.base.utils.licensing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.utils.licensing.libraries.Library;

public class LicenseAdapter extends ArrayAdapter<Library> {

    public LicenseAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Only a new row is inflated and searched for text1; a recycled row gets its holder back
        // from the tag, so findViewById is not repeated.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_license, parent, false);
            viewHolder.nameText = convertView.findViewById(android.R.id.text1);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Library library = getItem(position);
        viewHolder.nameText.setText(library.getName());

        return convertView;
    }

    /**
     * Caches the name view for one row.
     */
    public class ViewHolder {
        TextView nameText;
    }
}
