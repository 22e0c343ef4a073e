/*
 * Test pager adapter with exactly five pages; each page is a new TestFragment whose label is built
 * from its position.
 */
package com.symeria.hermes.base.data.adapter.test;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.symeria.hermes.base.data.adapter.ArrayFragmentPagerAdapter;
import com.symeria.hermes.base.ui.fragment.TestFragment;

public class StringFragmentPagerAdapter extends ArrayFragmentPagerAdapter<String> {

    public StringFragmentPagerAdapter(final FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    @Override
    public Fragment getItem(final int position) {
        // Builds a fresh fragment on every call, so position 3 gets the label "Fragment 3".
        return TestFragment.newInstance("Fragment " + position);
    }

    @Override
    public int getCount() {
        return 5;
    }
}
