package com.symeria.hermes.base.data.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pager over a plain list of items, one page per item. Subclasses build the pages and
 * may use the title, edition, dataset and section they show.
 */
public abstract class ArrayFragmentPagerAdapter<T> extends FragmentPagerAdapter {

    protected String titleKey;
    protected long editionId;
    protected String dataSetKey;
    protected long sectionId;

    private List<T> data;

    public ArrayFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ArrayFragmentPagerAdapter(FragmentManager fm, List<T> data) {
        super(fm);
        this.data = data;
    }

    public T getDataItem(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Assign the list of items and refresh the pages
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }
}
