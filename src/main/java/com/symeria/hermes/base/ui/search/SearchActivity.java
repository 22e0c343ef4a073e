/*
 * Runs a content search for each ACTION_SEARCH intent, lists the hits, and opens
 * SearchArticleActivity for a tapped hit. onCreate sets up the list and adapter, then passes the
 * launch intent to handleIntent, and onNewIntent routes later intents the same way. search starts
 * SearchContentTask with the inherited titleKey and dataSetKey, and its callback fills the shared
 * searchAdapter and hides progressView. The options menu's SearchView is bound to this activity's
 * searchable configuration, so each submitted query returns here as a new ACTION_SEARCH intent.
 */
package com.symeria.hermes.base.ui.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.shared.SearchAdapter;
import com.symeria.hermes.base.data.dto.SearchResultsDto;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.io.tasks.server.SearchContentTask;
import com.symeria.hermes.base.ui.HermesActivity;
import com.symeria.hermes.base.utils.ConfigUtil;

/**
 * A {@link HermesActivity} with ability to handle {@link Intent#ACTION_SEARCH}.
 */
public class SearchActivity extends HermesActivity implements ClickableRecyclerView.OnItemClickListener {

    /**
     * Stays null until onCreateOptionsMenu runs, which happens after onCreate has already handled
     * the launch intent.
     */
    private MenuItem searchMenuItem;

    private View progressView;

    private SearchAdapter searchAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setupToolbar();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        // Both keys must be set before handleIntent below, because search passes them to the task.
        titleKey = ConfigUtil.getContinuousTitleKey(this);
        dataSetKey = ConfigUtil.getContinuousDataSetKey(this);

        progressView = findViewById(R.id.progress_toolbar);

        ClickableRecyclerView rv = (ClickableRecyclerView) findViewById(R.id.recycler_view_search);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        rv.setOnItemClickListener(this);

        searchAdapter = new SearchAdapter(this);
        rv.setAdapter(searchAdapter);

        // Runs last, so progressView and searchAdapter already exist when search uses them.
        handleIntent(getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, a query delivered to the running instance would be ignored and the old
        // results would stay on screen.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            search(query);
            setToolbarTitle("Search: " + query);
            // The null check covers the first intent, which is handled before the menu exists;
            // after that it collapses the search field once a query is submitted.
            if (searchMenuItem != null) {
                searchMenuItem.collapseActionView();
            }
        }
    }

    private void search(String query) {
        progressView.setVisibility(View.VISIBLE);
        // The fifth argument is passed as 0. Only onTaskSuccess is overridden, and it puts
        // resultsDto.content into the adapter before hiding the progress view.
        new SearchContentTask(this, titleKey, dataSetKey, query, 0,
                new SimpleTaskCallback() {
                    @Override
                    public void onTaskSuccess(Object result) {
                        showResults((SearchResultsDto) result);
                    }

                    public void showResults(SearchResultsDto resultsDto) {
                        searchAdapter.setData(resultsDto.content);
                        progressView.setVisibility(View.GONE);
                    }
                }).run();
    }

    @Override
    public void onItemClicked(int position, View view) {
        // Copies the tapped hit's content key, with the inherited title key and edition id, into
        // the extras that start SearchArticleActivity.
        ArticleEntity article = searchAdapter.getItem(position);

        Intent intent = new Intent(this, SearchArticleActivity.class);
        Bundle extras = new Bundle();
        extras.putString("com.symeria.hermes.base.extra.title_key", titleKey);
        extras.putLong("com.symeria.hermes.base.extra.edition_id", editionId);
        extras.putString("com.symeria.hermes.base.extra.content_key", article.contentKey);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Find the search menu handle, and attach search configuration
        getMenuInflater().inflate(R.menu.menu_search, menu);
        searchMenuItem = menu.findItem(R.id.menu_item_search);
        if (searchMenuItem.getItemId() == R.id.menu_item_search) {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
            // Binding the searchable info of this component makes the SearchView send each
            // submitted query back to this activity as an ACTION_SEARCH intent.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

}
