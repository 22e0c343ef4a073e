/*
 * A TabLayout whose tabs, when made through newTab, each get a custom view inflated from a layout
 * resource; the constructors and addTab only forward to the base class.
 */
package com.symeria.athena.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.symeria.athena.R;

public class AthenaTabsLayout extends TabLayout {
    public AthenaTabsLayout(Context context) {
        super(context);
    }

    public AthenaTabsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AthenaTabsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addTab(@NonNull Tab tab) {
        super.addTab(tab);
    }

    @NonNull
    @Override
    public Tab newTab() {

        Tab tab = super.newTab();
        // Setting the custom view by layout id inflates it, so getCustomView() below returns a
        // view whose id can be read.
        tab.setCustomView(R.layout.layout_custom_tab_view);
        int id = tab.getCustomView().getId();

        System.out.println("============ custom id : " + id);
        return tab;
    }
}
