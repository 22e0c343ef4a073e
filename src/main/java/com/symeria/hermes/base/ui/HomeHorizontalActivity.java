package com.symeria.hermes.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.feed.BaseFeedItem;
import com.symeria.hermes.base.data.adapter.feed.FeedContentItem;
import com.symeria.hermes.base.data.adapter.feed.FeedSectionItem;
import com.symeria.hermes.base.data.adapter.feed.FeedWebItem;
import com.symeria.hermes.base.ui.feed.FeedBaseFragment;
import com.symeria.hermes.base.ui.feed.FeedHorizontalContainerFragment;
import com.symeria.hermes.base.utils.ConfigUtil;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

/**
 * Home for the horizontal feed: the continuous title's sections as tabs, each paging its
 * articles. Sections open in the section browser, articles in the article pager.
 */
public class HomeHorizontalActivity extends HermesNavDrawerActivity implements FeedBaseFragment.FeedCallback {

    @Override
    protected int getMenu() {
        return R.menu.menu_feed;
    }

    @Override
    protected int getCurrentNavItem() {
        return R.id.menu_item_nav_feed;
    }

    @Override
    protected int getNavDrawerHeader() {
        return R.layout.layout_drawer_header;
    }

    @Override
    protected int getNavDrawerMenu() {
        return R.menu.nav_drawer_vertical;
    }

    @Override
    protected int getViewStubContent() {
        return R.layout.viewstub_home_horizontal;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleKey = ConfigUtil.getContinuousTitleKey(this);
        editionId = HermesPreferences.get().getContinuousEditionId(this);
        dataSetKey = ConfigUtil.getContinuousDataSetKey(this);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_main_content, FeedHorizontalContainerFragment.newInstance(titleKey, editionId, dataSetKey))
                    .commit();
        }
    }

    @Override
    public void onItemSelected(BaseFeedItem item) {
        if (item instanceof FeedSectionItem) {
            SectionBrowserActivity.openSection(this, item.titleKey, item.editionId, item.dataSetKey, item.sectionId, item.parentId, ((FeedSectionItem) item).sectionLabel);
        } else if (item instanceof FeedWebItem) {
            openLink(((FeedWebItem) item).webUrl);
        } else if (item instanceof FeedContentItem) {
            FeedContentItem content = (FeedContentItem) item;
            HermesArticleActivity.start(this, content.titleKey, content.editionId, content.dataSetKey, content.sectionId, content.contentKey, content.contentIndex, null, null, content.sectionLabel);
        }
    }

    @Override
    public void onSectionSelected(BaseFeedItem item) {
        if (item instanceof FeedContentItem) {
            SectionBrowserActivity.openSection(this, item.titleKey, item.editionId, item.dataSetKey, item.sectionId, item.parentId, ((FeedContentItem) item).sectionLabel);
        }
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    @Override
    public boolean bindCustomTabs() {
        return true;
    }
}
