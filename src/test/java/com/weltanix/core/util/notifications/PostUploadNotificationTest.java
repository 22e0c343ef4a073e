/*
 * Shows upload notifications for posts 1 and 4, then reads the second back by its tag
 * "mojo_uploads_4" and id 1. It checks that the first action's pending intent carries post uid 4,
 * not 1.
 */
package com.weltanix.core.util.notifications;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** W11: each running upload's Cancel reaches its own post, not the one uploaded before it. */
@RunWith(RobolectricTestRunner.class)
public class PostUploadNotificationTest {

    @Test
    public void eachUploadCancelsItsOwnPost() {
        Context context = RuntimeEnvironment.getApplication();
        new PostUploadNotification(context, 1, "First").showNotification(context);
        new PostUploadNotification(context, 4, "Second").showNotification(context);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification second = shadowOf(manager).getNotification("mojo_uploads_4", 1);
        // The default of -1 makes a missing extra fail the check instead of matching.
        assertEquals(4, shadowOf(second.actions[0].actionIntent).getSavedIntent()
                .getLongExtra("com.weltanix.core.extra.post_uid", -1));
    }
}
