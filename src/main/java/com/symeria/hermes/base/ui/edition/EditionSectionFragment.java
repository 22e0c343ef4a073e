/*
 * Shows the articles of one edition section and reacts to taps and bookmark toggles on them. The
 * recycler uses a grid of three or two columns, or a single list, depending on tablet size and
 * orientation. The same rules apply when the view is built and when the configuration changes.
 * Articles are fetched again on every onResume, using the inherited title, edition, data set and
 * section fields. A tap opens HermesArticleActivity at the article's data position. A bookmark
 * toggle is stored by a task, and the task's result is written back into the adapter row.
 */
package com.symeria.hermes.base.ui.edition;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.utils.DeviceUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.data.adapter.shared.ArticleContentRecyclerViewAdapter;
import com.symeria.hermes.base.data.room.entities.ArticleEntity;
import com.symeria.hermes.base.io.tasks.client.GetArticlesForSectionTask;
import com.symeria.hermes.base.io.tasks.client.UpdateArticleBookmarkTask;
import com.symeria.hermes.base.ui.HermesArticleActivity;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;

import java.util.List;

public class EditionSectionFragment extends BaseHermesFragment implements ClickableRecyclerView.OnItemClickListener, ArticleContentRecyclerViewAdapter.ContentItemListener {

    private ClickableRecyclerView recyclerView;
    private ArticleContentRecyclerViewAdapter adapter;

    private String sectionLabel;

    /**
     * Seven values go into the arguments bundle. Of these, this class reads back only the section
     * label, title logo and title color.
     */
    public static EditionSectionFragment newInstance(String titleKey, long editionId, String dataSetKey, long sectionId, String titleColor, String titleLogo, String sectionLabel) {

        EditionSectionFragment fragment = new EditionSectionFragment();
        Bundle args = new Bundle();
        args.putString("com.symeria.hermes.base.extra.title_key", titleKey);
        args.putString("com.symeria.hermes.base.extra.section_label", sectionLabel);
        args.putLong("com.symeria.hermes.base.extra.edition_id", editionId);
        args.putString("com.symeria.hermes.base.extra.data_set_key", dataSetKey);
        args.putLong("com.symeria.hermes.base.extra.section_id", sectionId);
        args.putString("com.symeria.hermes.base.extra.title_color", titleColor);
        args.putString("com.symeria.hermes.base.extra.title_logo", titleLogo);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edition_sections, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The label is passed both to the adapter and to the article screen opened on a tap.
        sectionLabel = getArguments().getString("com.symeria.hermes.base.extra.section_label");
        recyclerView = (ClickableRecyclerView) view.findViewById(R.id.recycler_view_edition_section_content);

        // Extra-large tablets in landscape get three columns. Any other extra-large tablet, or any
        // tablet in landscape, gets two. Everything else gets a single vertical list.
        if (DeviceUtil.isTabletXLargeInLandscape(getContext())) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        } else if (DeviceUtil.isTabletXLarge(getContext()) || DeviceUtil.isTabletInLandscape(getContext())) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }

        recyclerView.setOnItemClickListener(this);

        adapter = new ArticleContentRecyclerViewAdapter(getContext(), 2, sectionLabel, this);
        // No data is loaded here; onResume supplies it, so the adapter starts out empty.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only when the host activity handles the change itself instead of
        // being recreated. The column rules repeat those in onViewCreated and must be kept in step
        // with them.
        super.onConfigurationChanged(newConfig);

        if (DeviceUtil.isTabletXLargeInLandscape(getContext())) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        } else if (DeviceUtil.isTabletXLarge(getContext()) || DeviceUtil.isTabletInLandscape(getContext())) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, including the first, so the list is fetched again whenever the
        // fragment returns to the foreground.
        loadArticles();
    }

    private void loadArticles() {
        new GetArticlesForSectionTask(getContext(), titleKey, editionId, dataSetKey, sectionId, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                //noinspection unchecked
                setArticles((List<ArticleEntity>) result);
            }

            public void setArticles(List<ArticleEntity> data) {
                adapter.setData(data);
            }
        }).run();
    }

    /**
     * The adapter position is turned into a data position for the article screen. The content key,
     * however, is still looked up with the adapter position through getDataItem.
     */
    @Override
    public void onItemClicked(int position, View view) {
        String titleLogo = getArguments().getString("com.symeria.hermes.base.extra.title_logo");
        String titleColor = getArguments().getString("com.symeria.hermes.base.extra.title_color");
        // get the position of the item in the dataset, not in the adapter
        int dataPosition = adapter.getDataItemPosition(position);

        HermesArticleActivity.start(getContext(), titleKey, editionId, dataSetKey, sectionId, adapter.getDataItem(position).contentKey, dataPosition, titleColor, titleLogo, sectionLabel);
    }

    /**
     * Stores the new flag through the task, then copies the Boolean the task reports into the
     * row's item and redraws only that row. The position is the adapter position captured when the
     * toggle happened.
     */
    @Override
    public void onItemBookmarked(final int position, final String contentKey, boolean bookmarked) {
        new UpdateArticleBookmarkTask(getContext(), titleKey, editionId, dataSetKey, sectionId, contentKey, bookmarked, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object result) {
                setBookmarked((Boolean) result);
            }

            public void setBookmarked(Boolean b) {
                adapter.getDataItem(position).bookmarked = b;
                adapter.notifyItemChanged(position);
            }
        }).execute();
    }

    /**
     * Returns false: unlike the PDF fragment, this fragment sets up no receiver.
     */
    @Override
    public boolean hasBroadcasts() {
        return false;
    }

}
