/*
 * Grid span lookup in which position 0 takes two spans and every other position takes one.
 */
package com.symeria.hermes.base.data.adapter.video;

import android.support.v7.widget.GridLayoutManager;

public class SectionGridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    @Override
    public int getSpanSize(final int position) {
        if (position == 0) {
            return 2;
        }
        return 1;
    }
}
