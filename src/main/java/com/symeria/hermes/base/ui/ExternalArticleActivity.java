package com.symeria.hermes.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.symeria.athena.fcm.BaseNotificationReceiver;
import com.symeria.athena.fcm.NotificationUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.ui.fragment.ArticleFragment;

/**
 * Shows one article opened from outside the app's lists: a push notification built by
 * HermesNotificationHandler. Its extras carry the article keys plus the content location and key
 * index, which ArticleFragment uses only when the article_notif flag is set.
 */
public class ExternalArticleActivity extends HermesActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_external_article);
        setupToolbar();

        if (savedInstanceState == null) {
            NotificationUtil.getInstance().removeNotification(
                    getIntent().getIntExtra(BaseNotificationReceiver.EXTRA_NOTIF_ID, -1));
            final String contentKey = getIntent().getStringExtra("com.symeria.hermes.base.extra.content_key");
            final ArticleFragment fragment = ArticleFragment.newInstance(titleKey, editionId, dataSetKey, sectionId, null, contentKey, 0);
            final Bundle args = fragment.getArguments();
            args.putBoolean("com.symeria.hermes.base.extra.article_notif", true);
            args.putString("com.symeria.hermes.base.location", getIntent().getStringExtra("com.symeria.hermes.base.location"));
            args.putString("com.symeria.hermes.base.keyindex", getIntent().getStringExtra("com.symeria.hermes.base.keyindex"));
            getSupportFragmentManager().beginTransaction().add(R.id.frame_content, fragment).commit();
        }
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }
}
