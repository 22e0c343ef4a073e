/*
 * Debounces autocomplete filtering: each text change cancels any pending filter request and
 * schedules a new one after autoCompleteDelay ms (750 by default), showing the optional
 * ProgressBar while it waits and hiding it when the filter reports completion.
 */
package com.weltanix.core.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class DelayedAutoCompleteTextView extends AppCompatAutoCompleteTextView {

    private int autoCompleteDelay = 750;
    private ProgressBar loadingIndicator;

    /**
     * With no Looper argument it posts to the Looper of the thread that builds the view;
     * obtainMessage(what, obj) leaves arg1 at 0, so the deferred filter gets keyCode 0.
     */
    private final Handler filterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            DelayedAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public DelayedAutoCompleteTextView(Context context) {
        super(context);
    }

    public DelayedAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayedAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingIndicator(ProgressBar loadingProgressBar) {
        loadingIndicator = loadingProgressBar;
    }

    public void setAutoCompleteDelay(int autoCompleteDelay) {
        this.autoCompleteDelay = autoCompleteDelay;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        // Removing the pending what=100 message is the debounce: typing a, ab, abc within 750 ms
        // of each other filters only abc, 750 ms after the last key.
        filterHandler.removeMessages(100);
        filterHandler.sendMessageDelayed(filterHandler.obtainMessage(100, text), autoCompleteDelay);
    }

    @Override
    public void onFilterComplete(int count) {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }
}
