package com.weltanix.core.ui.widget;

import android.support.v7.widget.GridLayoutManager;

public class MediaSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    // the first item spans two columns, all others one
    @Override
    public int getSpanSize(int pos) {
        // The grid needs at least 2 spans, or GridLayoutManager rejects position 0.
        if (pos == 0)
            return 2;
        else
            return 1;
    }
}
