/*
 * Sends app-local broadcasts that tell other screens about check-in limits, forced article
 * refreshes, feed type toggles, edition paging and going back from editions, and title selection.
 * Each method sends one fixed action string, and only title selection carries extras.
 */
package com.symeria.hermes.base.io;

import android.content.Context;
import android.os.Bundle;

import com.symeria.athena.utils.Broadcaster;

public class HermesBroadcaster {

  public static void broadcastCheckInLimit(Context context) {
    // A null bundle sends the action with no extras; receivers must match these action strings
    // exactly.
    Broadcaster.sendLocalBroadcastMsg(
        context,
        "com.symeria.hermes.base.action.check_in.limit",
        null
    );
  }

  public static void broadcastArticleForceRefresh(Context context) {
    Broadcaster.sendLocalBroadcastMsg(
        context,
        "com.symeria.hermes.base.action.article_force_refresh",
        null
    );
  }

  public static void broadcastFeedTypeToggled(Context context) {
    Broadcaster.sendLocalBroadcastMsg(
        context,
        "com.symeria.hermes.base.action.feed_type_toggled",
        null
    );
  }

  public static void broadcastTitleSelected(Context context, String title, String logo,
      String color) {
    // Receivers read the title key, logo and color under these three extra keys; a value is null
    // whenever the caller passed null.
    Bundle extras = new Bundle();
    extras.putString("com.symeria.hermes.base.extra.title_key", title);
    extras.putString("com.symeria.hermes.base.extra.title_logo", logo);
    extras.putString("com.symeria.hermes.base.extra.title_color", color);

    Broadcaster.sendLocalBroadcastMsg(
        context,
        "com.symeria.hermes.base.action.title.selected",
        extras
    );
  }

  public static void broadcastPageEditions(Context context) {
    Broadcaster.sendLocalBroadcastMsg(
        context,
        "com.symeria.hermes.base.action.page.edition",
        null
    );
  }

  public static void broadcastEditionsBack(Context context) {
    Broadcaster.sendLocalBroadcastMsg(
        context,
        "com.symeria.hermes.base.action.edition.back",
        null
    );
  }
}
