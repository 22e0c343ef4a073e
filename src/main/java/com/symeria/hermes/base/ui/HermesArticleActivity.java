package com.symeria.hermes.base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.shared.ArticleFragmentPagerAdapter;
import com.symeria.hermes.base.io.tasks.client.GetArticleIdsTask;
import com.symeria.hermes.base.ui.fragment.BaseSectionListFragment;

import java.util.List;

/**
 * Pages through the articles of one section, opening at the given index. The last page lists the
 * root sections; choosing one pages through that section instead. A tap on a "next" article in an
 * article page moves the pager to that article.
 */
public class HermesArticleActivity extends HermesActivity implements BaseSectionListFragment.Callback {

    protected ViewPager viewPager;
    private ArticleFragmentPagerAdapter pagerAdapter;
    private TextView toolbarTitleView;
    private String sectionLabel;
    /**
     * -1 once the start index has been applied, or when none was given.
     */
    private int initialIndex = -1;

    public static void start(Context context, String titleKey, long editionId, String dataSetKey, long sectionId,
                             String contentKey, int contentIndex, String titleColor, String titleLogo, String sectionLabel) {
        final Intent intent = new Intent(context, HermesArticleActivity.class);
        intent.putExtra("com.symeria.hermes.base.extra.title_key", titleKey);
        intent.putExtra("com.symeria.hermes.base.extra.edition_id", editionId);
        intent.putExtra("com.symeria.hermes.base.extra.data_set_key", dataSetKey);
        intent.putExtra("com.symeria.hermes.base.extra.section_id", sectionId);
        intent.putExtra("com.symeria.hermes.base.extra.content_key", contentKey);
        intent.putExtra("com.symeria.hermes.base.extra.content_index", contentIndex);
        intent.putExtra("com.symeria.hermes.base.extra.title_color", titleColor);
        intent.putExtra("com.symeria.hermes.base.extra.title_logo", titleLogo);
        intent.putExtra("com.symeria.hermes.base.extra.section_label", sectionLabel);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        setupToolbar();

        sectionLabel = getIntent().getStringExtra("com.symeria.hermes.base.extra.section_label");
        initialIndex = getIntent().getIntExtra("com.symeria.hermes.base.extra.content_index", -1);

        // The section label is shown in a custom title view.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.layout_toolbar_article_title);
            toolbarTitleView = (TextView) actionBar.getCustomView().findViewById(R.id.tv_toolbar_article_title);
            toolbarTitleView.setText(sectionLabel);
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager_articles);
        pagerAdapter = new ArticleFragmentPagerAdapter(getSupportFragmentManager(), titleKey, editionId, dataSetKey, sectionId, true, 0);
        pagerAdapter.changeSection(sectionId, sectionLabel);
        viewPager.setAdapter(pagerAdapter);

        runGetArticlesTask();
    }

    /**
     * Loads the content keys of the current section and pages to the start index once.
     */
    public void runGetArticlesTask() {
        new GetArticleIdsTask(this, titleKey, editionId, dataSetKey, sectionId, new SimpleTaskCallback<List<String>>() {
            @Override
            public void onTaskSuccess(List<String> contentKeys) {
                if (isFinishing()) {
                    return;
                }
                pagerAdapter.setData(contentKeys);
                if (initialIndex != -1) {
                    viewPager.setCurrentItem(initialIndex, false);
                    initialIndex = -1;
                }
            }
        }).run();
    }

    @Override
    public void onSectionSelected(long sectionId, String sectionLabel) {
        this.sectionId = sectionId;
        this.sectionLabel = sectionLabel;
        pagerAdapter.changeSection(sectionId, sectionLabel);
        if (toolbarTitleView != null) {
            toolbarTitleView.setText(sectionLabel);
        }
        initialIndex = 0;
        runGetArticlesTask();
    }

    @Override
    public boolean hasBroadcasts() {
        return true;
    }

    @Override
    protected void onRegisterReceiver() {
        registerBroadcastAction("com.symeria.hermes.base.action.article.next");
    }

    @Override
    protected void onBroadcastReceived(String action, Bundle extras) throws Exception {
        if ("com.symeria.hermes.base.action.article.next".equals(action) && extras != null) {
            // The position is the tapped row of the next-articles list: its header row is 0, so
            // next article n (the pager's page current + 1 + n) is at row n + 1.
            final int position = extras.getInt("com.symeria.hermes.base.extra.article.next_position");
            viewPager.setCurrentItem(viewPager.getCurrentItem() + position);
        }
    }
}
