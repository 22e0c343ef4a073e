/*
 * Test list adapter that shows fifty rows with no backing data, each labelled from its position,
 * such as "Item 7" for position 7. onCreateViewHolder inflates the test layout and finds its text
 * view once per holder. onBindViewHolder then only sets the text, so a recycled row is relabelled
 * rather than rebuilt.
 */
package com.symeria.hermes.base.data.adapter.test;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.symeria.athena.ui.adapter.ClickableRecyclerViewAdapter;
import com.symeria.hermes.base.R;

public class StringRecyclerViewAdapter extends ClickableRecyclerViewAdapter<StringRecyclerViewAdapter.TestStringHolder> {


    public StringRecyclerViewAdapter(final Context context) {
        super(context);
    }

    @Override
    public TestStringHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v = inflater.inflate(R.layout.layout_test, parent, false);
        return new TestStringHolder(v);
    }

    @Override
    public void onBindViewHolder(TestStringHolder holder, int position) {
        holder.textView.setText(getItem(position));
    }

    /**
     * Builds the label from the index alone, so any int gives a value, even one outside the fifty
     * rows.
     */
    public String getItem(int i) {
        return "Item " + i;
    }

    @Override
    public int getItemCount() {
        return 50;
    }

    public class TestStringHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TestStringHolder(View v) {
            super(v);
            // The test layout needs a TextView with the platform id text1; otherwise textView is
            // null and setText in onBindViewHolder throws.
            textView = (TextView) v.findViewById(android.R.id.text1);
        }
    }
}
