/*
 * Shows one search hit: it reads the content key from the launching intent and hosts a
 * SearchArticleFragment built from that key and the inherited title and data-set keys.
 */
package com.symeria.hermes.base.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.ui.HermesActivity;
import com.symeria.hermes.base.utils.ConfigUtil;

public class SearchArticleActivity extends HermesActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_article);
        setupToolbar();

        dataSetKey = ConfigUtil.getContinuousDataSetKey(this);

        Intent intent = getIntent();
        String contentKey = intent.getStringExtra("com.symeria.hermes.base.extra.content_key");
        SearchArticleFragment fragment = SearchArticleFragment.newInstance(titleKey,
            dataSetKey, contentKey);
        // A fragment is built on every create but added only the first time; after recreation the
        // fragment manager restores the earlier one into frame_content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.frame_content, fragment).commit();
        }
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

}
