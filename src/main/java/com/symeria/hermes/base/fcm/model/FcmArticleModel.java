package com.symeria.hermes.base.fcm.model;

/**
 * Payload model filled by Gson from FCM content. headline becomes the notification text.
 */
public class FcmArticleModel {

  public String titleKey;
  public long editionId;
  public String dataSetKey;
  public long sectionId;
  public String contentKey;
  public String location;
  public String keyIndex;

  public String headline; // for notification content purpose

  public FcmArticleModel() {
  }

  /**
   * A numeric contentKey is used as is, so "1234" gives 1234. Otherwise the id is location's hash
   * code, and location must then be non-null.
   */
  public int getNotifId() {
    // retrieve the notif id based on uniqueness of content id
    int notifId;
    try {
      // check if content key contains int data
      notifId = Integer.parseInt(contentKey);
    } catch (Exception ex) {
      notifId = location.hashCode(); // fallback using location hashCode
    }

    return notifId;
  }
}
