/*
 * Sends a push message through FcmMessagingService with HermesNotificationHandler installed and
 * checks that one notification shows the article's headline. It opens the last intent of the
 * notification's content PendingIntent as ExternalArticleActivity and waits for the body text. It
 * then cancels all notifications, sends the same message again, and expects exactly one
 * notification.
 */
package com.symeria.hermes.base.ui;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;
import com.symeria.athena.fcm.FcmMessagingService;
import com.symeria.athena.fcm.NotificationUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.fcm.HermesNotificationHandler;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ExternalArticleActivityTest extends HermesUiTest {

    @Test
    public void pushMessageNotifiesAndOpensTheArticle() throws Exception {
        startApp();
        // The handler is set after startApp() and before any message arrives, so the service
        // passes the data on to it.
        NotificationUtil.getInstance().setNotificationHandler(new HermesNotificationHandler());

        // The article JSON names the title, edition, data set, section 10, content key n1, its
        // location and the headline.
        String article = "{\"titleKey\":\"daily\",\"editionId\":1,\"dataSetKey\":\"JSON\",\"sectionId\":10,"
                + "\"contentKey\":\"n1\",\"location\":\"daily/articles/n1.json\",\"headline\":\"Harbour bridge reopens\"}";
        // The JSON goes under the data key read from notif_data_key.
        RemoteMessage message = new RemoteMessage.Builder("hermes@fcm").addData(context.getString(R.string.notif_data_key), article).build();
        Robolectric.setupService(FcmMessagingService.class).onMessageReceived(message);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Harbour bridge reopens", shadowOf(shown.get(0)).getContentText());

        // tapping it opens the article screen over its parent stack
        Intent[] stack = shadowOf(shown.get(0).contentIntent).getSavedIntents();
        // The PendingIntent holds an intent stack, and its last intent is the activity on top.
        Intent open = stack[stack.length - 1];
        assertEquals(ExternalArticleActivity.class.getName(), open.getComponent().getClassName());
        final ExternalArticleActivity activity = Robolectric.buildActivity(ExternalArticleActivity.class, open).setup().get();
        // waitFor idles the main looper until the body contains the article's first sentence.
        waitFor("the pushed article", () -> {
            View body = activity.findViewById(R.id.layout_article_body);
            return body != null && text(body).contains("The bridge reopened this morning.");
        });

        // the tap cancelled it without its delete intent; the same article can be notified again
        manager.cancelAll();
        // cancelAll leaves the manager with no notifications, so a count of one shows the repeated
        // message posted a fresh notification.
        Robolectric.setupService(FcmMessagingService.class).onMessageReceived(message);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
