/*
 * An ArticleFragment whose download step runs SearchDownloadArticleTask; newInstance packs the
 * title, data-set and content keys into the argument Bundle.
 */
package com.symeria.hermes.base.ui.search;

import android.os.Bundle;

import com.symeria.hermes.base.io.tasks.server.SearchDownloadArticleTask;
import com.symeria.hermes.base.ui.fragment.ArticleFragment;

public class SearchArticleFragment extends ArticleFragment {

    public static SearchArticleFragment newInstance(final String titleKey, final String dataSetKey, final String contentKey) {
        Bundle args = new Bundle();
        args.putString("com.symeria.hermes.base.extra.title_key", titleKey);
        args.putString("com.symeria.hermes.base.extra.data_set_key", dataSetKey);
        args.putString("com.symeria.hermes.base.extra.content_key", contentKey);

        SearchArticleFragment f = new SearchArticleFragment();
        f.setArguments(args);
        return f;
    }


    @Override
    public void runDownloadArticleTask() {
        // Passes the fragment itself as the last argument, along with the titleKey, dataSetKey and
        // contentKey fields it inherits.
        new SearchDownloadArticleTask(getContext(), titleKey, dataSetKey, contentKey, this).run();
    }
}
