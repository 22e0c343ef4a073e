package com.google.android.flexbox;

/** Stand-in for Flexbox's JustifyContent (see FlexboxLayoutManager). */
public final class JustifyContent {
    public static final int FLEX_START = 0;
    public static final int FLEX_END = 1;
    public static final int CENTER = 2;

    private JustifyContent() {
    }
}
