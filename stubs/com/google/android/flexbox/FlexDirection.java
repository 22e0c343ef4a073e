package com.google.android.flexbox;

/** Stand-in for Flexbox's FlexDirection (see FlexboxLayoutManager). */
public final class FlexDirection {
    public static final int ROW = 0;
    public static final int ROW_REVERSE = 1;
    public static final int COLUMN = 2;
    public static final int COLUMN_REVERSE = 3;

    private FlexDirection() {
    }
}
