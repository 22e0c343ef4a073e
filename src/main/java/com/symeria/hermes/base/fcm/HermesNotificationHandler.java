/*
 * Turns an FCM payload, given as JSON text, into an article notification. It parses the payload
 * into an FcmArticleModel and derives the notification id from it. A tap on the notification opens
 * ExternalArticleActivity with the article keys as extras and the activity's parent stack behind
 * it. The returned id is -1 when parsing fails or yields no model, and in that case the builder is
 * left as it was. When the FCM token changes, it re-subscribes with Amazon SNS, but only after
 * first start is done.
 */
package com.symeria.hermes.base.fcm;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.symeria.athena.aws.sns.AmazonSnsTask;
import com.symeria.athena.fcm.BaseNotificationReceiver;
import com.symeria.athena.fcm.NotificationHandler;
import com.symeria.athena.utils.LogUtils;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.fcm.model.FcmArticleModel;
import com.symeria.hermes.base.io.gson.HermesGsonHelper;
import com.symeria.hermes.base.ui.ExternalArticleActivity;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;
import com.google.gson.JsonSyntaxException;

public class HermesNotificationHandler implements NotificationHandler {

  public HermesNotificationHandler() {
  }

  @Override
  public boolean hasSharedNotifications() {
    return false;
  }

  @Override
  public boolean hasCustomDeleteIntent() {
    return false;
  }

  @Override
  public int buildNotification(Context context, NotificationCompat.Builder notifBuilder,
      String content) {
    // transform the content into different model
    FcmArticleModel fcmArticleModel = null;

    try {
      // parse data
      fcmArticleModel = HermesGsonHelper.getGsonParser().fromJson(content, FcmArticleModel.class);
    } catch (JsonSyntaxException e) {
      LogUtils.w("*** FCM : Unable to parse received data: " + content, e);

      // return the default notif id to construct default notification
      return -1;
    }

    int notifId = -1;
    if (fcmArticleModel != null) {
      // A numeric content key gives the id directly and any other key falls back to the location
      // hash; for example, content key "1234" yields id 1234.
      notifId = fcmArticleModel.getNotifId();

      Intent notifyIntent = new Intent(context, ExternalArticleActivity.class);
      notifyIntent.putExtras(makeExtrasBundle(fcmArticleModel));
      // A tap cancels the notification without sending its delete intent, so the article screen
      // releases the id.
      notifyIntent.putExtra(BaseNotificationReceiver.EXTRA_NOTIF_ID, notifId);

      // With the parent stack added, Back from the article goes to its declared parent activity
      // rather than leaving the app.
      TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
      stackBuilder.addParentStack(ExternalArticleActivity.class);
      stackBuilder.addNextIntent(notifyIntent);

      notifBuilder.setContentIntent(
          stackBuilder.getPendingIntent(
              notifId,
              PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE
          )
      );

      // Sets notification title from resources.
      notifBuilder.setContentTitle(
          context.getString(
              R.string.notif_title,
              context.getString(R.string.app_name)
          )
      ).setContentText(fcmArticleModel.headline); // content from model
    }

    return notifId;
  }

  private Bundle makeExtrasBundle(FcmArticleModel fcmArticleModel) {
    Bundle bundle = new Bundle();
    // This title key string is the same one HermesBroadcaster uses for title selection; the two
    // long ids hold 0 when the payload omits them.
    bundle.putString("com.symeria.hermes.base.extra.title_key", fcmArticleModel.titleKey);
    bundle.putLong("com.symeria.hermes.base.extra.edition_id", fcmArticleModel.editionId);
    bundle.putString("com.symeria.hermes.base.extra.data_set_key", fcmArticleModel.dataSetKey);
    bundle.putLong("com.symeria.hermes.base.extra.section_id", fcmArticleModel.sectionId);
    bundle.putString("com.symeria.hermes.base.extra.content_key", fcmArticleModel.contentKey);
    bundle.putString("com.symeria.hermes.base.location", fcmArticleModel.location);
    bundle.putString("com.symeria.hermes.base.keyindex", fcmArticleModel.keyIndex);

    return bundle;
  }

  @Override
  public void onTokenChanged(Context context, String token) {
    if (HermesPreferences.get().isFirstStartDone(context)) {
      // update registered FCM with AWS SNS
      AmazonSnsTask.subscribe(context).run();
    }
  }
}
